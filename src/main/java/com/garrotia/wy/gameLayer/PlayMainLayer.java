/*
 * Runs one battle: the constructor picks the monster table for the current stage and mode, builds
 * the HUD and the shooter squad, then schedules update_game to run every frame. Each frame spawns
 * wave groups through portal sprites, turns finished portals into monsters, moves monsters and
 * bullets, resolves hits, items and skills, and checks the barrier and the win timer. Touch
 * handlers aim and fire, drag items onto the field and release charged skills; they stay inert
 * while any pause, dialog or end flag is set. Progress, crystals and unlocks live in statics,
 * which saveGame and loadgame persist. Every setWaitStart must be matched by a setWaitEnd, because
 * the wave timers subtract the waiting time they record.
 */
package com.garrotia.wy.gameLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.view.MotionEvent;

import com.garrotia.wy.dialog.PauseDialog;
import com.garrotia.wy.gameScene.LoadingScene;
import com.garrotia.wy.gameactivity.AttackArrowSprite;
import com.garrotia.wy.gameactivity.BOSS1MonsterSprite;
import com.garrotia.wy.gameactivity.BOSS3MonsterSprite;
import com.garrotia.wy.gameactivity.BaoJunMonsterSprite;
import com.garrotia.wy.gameactivity.BaoXiangMoveSprite;
import com.garrotia.wy.gameactivity.BaojunBulletSprite;
import com.garrotia.wy.gameactivity.BeforeMonsterSprite;
import com.garrotia.wy.gameactivity.BianfuMonsterSprite;
import com.garrotia.wy.gameactivity.BianfuSpecialMonsterSprite;
import com.garrotia.wy.gameactivity.BigYouLingMonsterSprite;
import com.garrotia.wy.gameactivity.Boss2MonsterSprite;
import com.garrotia.wy.gameactivity.BossYouLingMonsterSprite;
import com.garrotia.wy.gameactivity.BulletSprite;
import com.garrotia.wy.gameactivity.DeathMonster;
import com.garrotia.wy.gameactivity.FatMonsterSprite;
import com.garrotia.wy.gameactivity.ItemSprite;
import com.garrotia.wy.gameactivity.JiangshiMonsterSprite;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.garrotia.wy.gameactivity.MuBeiAndStoneSprite;
import com.garrotia.wy.gameactivity.MyQuadParticleSystem;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.SkillItemSprite;
import com.garrotia.wy.gameactivity.SkillMonsterSprite;
import com.garrotia.wy.gameactivity.SkillTankMonsterSprite;
import com.garrotia.wy.gameactivity.SkillkengSprite;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.CharMapUtil;
import com.garrotia.wy.util.Const;
import com.garrotia.wy.util.RoleComparator;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.afcanim.AuroraSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Battle layer of a stage: waves of monsters from Const, the shooter and its squad, items, anger
 * skills, the barrier, and the win/lose screens. Subclasses (tutorial, special stages, survive
 * mode) override the hooks that update_game calls every frame.
 */
public class PlayMainLayer extends Layer implements PageControl.IPageControlCallback {
	// ---------------- 存档数据(静态, 跨关卡) ----------------
	public static PlayMainLayer _main;
	/**
	 * Select the monster table in initStageData and the background and music; loadNextData
	 * advances them after a win.
	 */
	public static int cur_big_stage = 0, cur_small_stage = 0;
	/**
	 * Persisted crystal balances. gainItem adds to them only outside special stages, and finishWin
	 * and unlockProgress add stage rewards.
	 */
	public static int cur_blue_crystal = 1000, cur_purple_crystal = 5;
	/**
	 * Goes up by one each time unlockProgress marks a big stage as fully cleared.
	 */
	static int cur_stage_diamond = 0;
	static boolean isDiamondUseing;
	// 壁垒等级 0..2 和对应血量
	static int my_level = 0;
	/**
	 * Barrier maximum HP indexed by my_level; at level 1 the constructor sets cur_hp to 900, and
	 * updateBilei clamps cur_hp to that value every frame.
	 */
	static int[] my_totalHp = { 600, 900, 1200 };
	// 每个英雄(=子弹类型)的武器等级和弹夹
	static int[] arrow_level = { 0, 0, 0, 0, 0 };
	/**
	 * Magazine size per hero index. The constructor fills bullet_curNumber from it, and
	 * startRecharge divides 1200 by it to get the per-bullet recharge interval.
	 */
	static int[] bullet_totalNumber = { 5, 5, 5, 5, 5 };
	static int[][] bullet_increaseNumber = { { 7, 9 }, { 7, 9 }, { 7, 9 }, { 8, 10 }, { 6, 8 } };
	/**
	 * Recharge particle file and texture per hero index; loadGameUI builds one qu_machine entry
	 * from each pair, in the same order as bullet_type.
	 */
	static int[] mainMachine_raw_lizi = { R.raw.machine0, R.raw.machine1, R.raw.machine2, R.raw.machine3, R.raw.machine4 };
	static int[] mainMachine_res_lizi = { R.drawable.machine0, R.drawable.machine1, R.drawable.machine2,
			R.drawable.machine3, R.drawable.machine4 };
	static int choicePlayerTotalNumber;
	// 商店道具数量: 1 烈焰弹, 2 冰封导弹, 3 星际轨道炮
	static int item1_number, item2_number, item3_number;
	/**
	 * While isBossChargeSeond is true, isTouchBlocked returns false whatever the other flags say;
	 * isInshopfromLoseUi blocks both touches and pauseGame.
	 */
	static boolean isHaveUpdate, isBossChargeSeond, isInshopfromLoseUi;
	// ---------------- 战斗中的静态状态 ----------------
	public static int cur_hp;
	/**
	 * Damage taken while a boss charges; damageMonster interrupts the charge and zeroes it once it
	 * reaches a twentieth of that boss's total HP.
	 */
	public static int addBeAttackhP;
	/**
	 * isBileiBeAttack starts the red barrier flash and is cleared when it ends; isCanAnger is
	 * recomputed each frame from the anger bar; isGameHide makes update_game skip the frame
	 * completely, result screens included.
	 */
	public static boolean isBileiBeAttack, isCanAnger, isGameHide, isGamePause;
	/**
	 * Shield timer. It is created, or restarted from zero, when a shield item is tapped, and
	 * updateEffects hides the shield sprite after it expires.
	 */
	public static TimeTask timeWudi;
	/**
	 * totalwaittingSecond holds milliseconds of waiting inside the current wave and is zeroed by
	 * setReFlushMonserData; wave delays are compared against it. useing_timer_second counts the
	 * seconds shown on the clock.
	 */
	static long totalwaittingSecond, useing_timer_second;
	static int special_stage_cur_blue_number, special_stage_cur_purple_number;
	static long waitStartTime;// setWaitStart 的开始时间, 0 = 不在等待
	static int waitDepth;// 嵌套的等待区间数 (对话中切到后台又回来)

	// 关卡怪物表: [大关][小关]
	static final int[][][][][][] STAGE_DATA = {
			{ Const.stage1_1, Const.stage1_2, Const.stage1_3, Const.stage1_4 },
			{ Const.stage2_1, Const.stage2_2, Const.stage2_3, Const.stage2_4 },
			{ Const.stage3_1, Const.stage3_2, Const.stage3_3, Const.stage3_4 },
			{ Const.stage4_1, Const.stage4_2, Const.stage4_3, Const.stage4_4, Const.stage4_5, Const.stage4_6,
					Const.stage4_7 } };
	/**
	 * One table per special stage, chosen by specialmodexIndex 0..2 with the same shape as a
	 * STAGE_DATA entry.
	 */
	static final int[][][][][] SPECIAL_DATA = { Const.stage5_1, Const.stage5_2, Const.stage5_3 };
	// 战术板序号 -> 怪物id (WarTotalPlantLayer.mons_headid 的顺序)
	static final int[] WAR_MONS_ID = { 211, 214, 212, 225, 224, 213, 221, 233, 232, 234, 223, 240 };
	/**
	 * The position of an id in this array selects the matching boss dialog pair in loadStageDialog
	 * and runingWin.
	 */
	static final int[] BOSS_ID = { 233, 234, 231, 240 };

	// ---------------- 实例状态 ----------------
	public boolean isDialog, isgameloding = true;
	/**
	 * isGameWin is set as soon as the last wave is cleared, and isGameEnd when a result screen
	 * takes over. isGamePause1 follows the nesting of setWaitStart and setWaitEnd.
	 */
	boolean isGameEnd, isGameWin, isGamePause1;
	public Button bt_pause;
	PauseDialog pa;
	AuroraSprite spr_hand;
	// 计时与统计
	int gameTimeMinuteIndex, gameTimeSecondIndex, gameTimeCount;
	long gameTimeStart, gameTimeEnd;
	int total_fashe_bulnumebr, attack_mons_bul_number, chengjiunumber_6;
	/**
	 * total_start_seconds is reset at each new wave and anchors wave delays, while
	 * total_gamestart_seconds anchors chest times for the whole game.
	 */
	long total_end_seconds, total_gamestart_seconds, total_start_seconds;
	long totalwaittingSecond1, totalwaittingSecond2;// 整局等待时间, 上一次的整局等待
	List<Integer> list_chengjiu_gamewin = new ArrayList<Integer>();
	int stage_blue, stage_purple;// 本关获得的晶石
	// 刷怪
	int[][][][] stageData;
	/**
	 * One flag per group of each wave, so a group whose delay has passed is spawned once only.
	 */
	boolean[][] isHaveFlushMons;
	/**
	 * cur_bo_flush_number counts the groups spawned in the current wave against
	 * cur_bo_flush_totalnumber; monsShowId gives each new monster a unique id that pierce tracking
	 * and speed-ups key on.
	 */
	int cur_flush_index, cur_bo_flush_number, cur_bo_flush_totalnumber, total_flushNumber, monsShowId;
	boolean isFirstGameTips = true, isGameStageTips, isStartGameTimewrite;
	/**
	 * Rows of the tombstone and chest timing tables for this stage; both stay null in the
	 * tutorial, which makes flushExtras do nothing.
	 */
	int[][] mubiData, bxData;// 墓碑/宝箱的定时数据
	boolean[] mubiDone, bxDone;
	/**
	 * Wave index seen on the previous frame; a smaller current index resets the tombstone flags in
	 * flushExtras.
	 */
	int lastFlushIndex;
	/**
	 * Monsters, portals, items and effects go here so updateSortMonsterOrder can reorder them by
	 * depth without touching the HUD on this layer.
	 */
	Layer monster_layer;
	/**
	 * Each list mirrors nodes on a layer, so every removal must detach the node and drop the list
	 * entry together.
	 */
	List<MonsterSprite> list_monster = new ArrayList<MonsterSprite>();
	List<BeforeMonsterSprite> list_beforemonster = new ArrayList<BeforeMonsterSprite>();
	/**
	 * Portals whose monster appears exactly where the portal stands, such as spawns around
	 * tombstones and revived monsters; update_game converts them with keepPosition set.
	 */
	List<BeforeMonsterSprite> list_beforemonster_bilei = new ArrayList<BeforeMonsterSprite>();
	List<ItemSprite> list_item = new ArrayList<ItemSprite>();
	List<SkillItemSprite> list_itemSkill = new ArrayList<SkillItemSprite>();
	List<MuBeiAndStoneSprite> list_mubei = new ArrayList<MuBeiAndStoneSprite>();
	List<Button> list_page1 = new ArrayList<Button>();
	List<BulletSprite> list_bullet = new ArrayList<BulletSprite>();
	List<SkillkengSprite> list_keng = new ArrayList<SkillkengSprite>();
	List<BaoXiangMoveSprite> list_baoxiang = new ArrayList<BaoXiangMoveSprite>();
	List<BaojunBulletSprite> list_baojunbullet = new ArrayList<BaojunBulletSprite>();
	List<MyQuadParticleSystem> list_qu = new ArrayList<MyQuadParticleSystem>();
	List<DeathMonster> list_death = new ArrayList<DeathMonster>();
	List<Integer> list_speedup = new ArrayList<Integer>();// 已被加速的怪(showId)
	// 人物与子弹
	AttackArrowSprite spr_women;
	/**
	 * Hero indices 0..4 for up to three slots; cur_squad is the active slot and bullet_type its
	 * hero.
	 */
	int[] squad;// 出战的英雄序号
	int cur_squad;
	int bullet_type;
	/**
	 * Per-hero ammo and recharge timers, so switching hero keeps each hero's own magazine and
	 * reload; a non-null timer blocks firing for that hero.
	 */
	int[] bullet_curNumber = new int[5];
	TimeTask[] bul_timeTask = new TimeTask[5];
	QuadParticleSystem[] qu_machine = new QuadParticleSystem[5];
	TimeTask time_huoyan_limit, time_endStop;
	int bul_loadingchangeCount, TouchmoveTimes;
	/**
	 * The angle-limit flags report whether the last dragged aim was clamped at plus or minus
	 * limit_angel.
	 */
	boolean isbul_kuangFlash, isAttakc_big, isStartTouch, is_angel_limit_max, is_angel_limit_min;
	/**
	 * Aim angle in degrees from straight up, positive to the right and clamped to plus or minus 70
	 * by aimAt.
	 */
	float attck_rorate_angel, limit_angel = 70;
	/**
	 * Last aimed touch point; the type-4 normal bullet is placed there directly.
	 */
	float aim_x, aim_y;
	Sprite spr_bul_loading, spr_bul_loadingkuang_redflash, spr_wudi, spr_xuneng1, spr_xuneng2;
	ProgressTimer progress_angry, progress_bultime, progress_bilei;
	Sprite spr_bilei_add;
	Node angerMaxEffect;
	/**
	 * Anger fills to anger_Max; each hit from a non-big bullet adds 2, so 50 such hits fill it
	 * from empty.
	 */
	int cur_anger_number, anger_Max = 100, xuneng_count;
	TimeTask time_bilei_hit, time_bilei_add;
	/**
	 * Layout positions of the three hero buttons, one per squad slot.
	 */
	float[][] main_control_3 = { { 60, 640 }, { 60, 705 }, { 60, 755 } };
	// 道具
	Button[] item_bt = new Button[3];
	Sprite[] spr_item = new Sprite[3];
	Sprite spr_moveitem_bg;
	AtlasLabel item1_atlas, item2_atlas, item3_atlas, atlas_blue, atlas_purple;
	/**
	 * Per item slot, [0] is the image when empty and [1] the image when stocked.
	 */
	int[][] item_resid = { { R.drawable.useitem5, R.drawable.useitem5 }, { R.drawable.useitem1, R.drawable.useitem1 },
			{ R.drawable.useitem3, R.drawable.useitem3 } };
	float[][] ui_item_kuang = { { 25, 104 }, { 115, 104 }, { 297, 104 } };
	WYRect[] item_control_wyrect = new WYRect[3];
	/**
	 * [0] is the area where touches aim and fire, and [1] the area where dragged items 1 and 2 can
	 * be dropped.
	 */
	WYRect[] Ui_control_wyrect = new WYRect[2];
	float[][] skil_position = { { 150, 450 }, { 330, 450 }, { 150, 600 }, { 330, 600 } };
	SuperSkillLayer super_skill;
	TimeTask time_super_skill;
	int super_id;
	WarPlantLayer warUi;
	TimeTask time_warUi;
	SpecialLoseOrWinLayer spe_win;
	WinLayer win_ui;
	/**
	 * win_step indexes the next result element to reveal, and win_count counts frames between
	 * reveals.
	 */
	int win_step, win_count;
	ChargeLifeLayer charge_life;
	TimeTask time_charge_wait;
	boolean isBeginFuhuo_effect;
	int fuhuo_afterEffect;
	// 对话
	Sprite spr_diakuang, spr_head;
	Label lab_dia;
	Button bt_dig;
	int dia_index;
	String[] dia_lines;
	boolean isBossDialog, isEndDialog;
	AtlasLabel gamerunning_time_minute, gamerunning_time_second;
	// 震屏
	float[] quake = { 2, 4, 6, 8, 6, 4, 2, 1 };
	int quakeTime, quakeIndex;
	boolean isStartQuake, isStartSmallQuake, isQuakeFlash;
	float screen_positonY;
	TargetSelector target_flush_game;

	// ===================== 构造 =====================
	public PlayMainLayer() {
		// _main points at the newest battle so the static wait methods can reach it. The statics
		// below outlive any one battle, so they are reset here first.
		_main = this;
		isGamePause = false;
		isBileiBeAttack = false;
		isCanAnger = false;
		timeWudi = null;
		addBeAttackhP = 0;
		totalwaittingSecond = 0;
		waitStartTime = 0;
		waitDepth = 0;
		useing_timer_second = 0;
		BOSS1MonsterSprite.isStartFS = false;
		Boss2MonsterSprite.isStartFT = false;
		// Order matters: loadPersonUI needs squad from initStageData, and updateAngerUi and
		// updateBulletUi need the progress bars built by loadGameUI.
		initStageData();
		loadGameRes();
		loadGameUI();
		loadPersonUI();
		cur_hp = my_totalHp[my_level];
		for (int i = 0; i < bullet_curNumber.length; i++) {
			bullet_curNumber[i] = bullet_totalNumber[i];
		}
		cur_anger_number = 0;
		updateAngerUi();
		updateBulletUi();
		Sound.stopMusicBg();
		Sound.playMusicBg(getBgMusicRawId(cur_big_stage), MusicSetLayer.isPlayMusicbg);
		// 特殊关卡倒计时: 2:00, 2:05, 1:30
		if (isSpecial()) {
			int[] secs = { 120, 125, 90 };
			int s = secs[SpecialStageEnterLayer.specialmodexIndex];
			gameTimeMinuteIndex = s / 60;
			gameTimeSecondIndex = s % 60;
			updateTimeLabel();
		}
		// The game clock and the first wave clock start at the same instant.
		total_gamestart_seconds = total_start_seconds = System.currentTimeMillis();
		// Only the plain battle class shows opening or boss dialogs; subclasses skip them.
		if (getClass() == PlayMainLayer.class) {
			loadStageDialog();
		}
		// The engine calls update_game by name with a float argument every frame, so renaming that
		// method breaks the loop.
		target_flush_game = new TargetSelector(this, "update_game(float)", new Object[] { 0f });
		schedule(target_flush_game);
		setTouchEnabled(true);
		isgameloding = false;
	}

	boolean isSpecial() {
		// The index range check keeps SPECIAL_DATA and the countdown table in bounds; survive mode
		// never counts as special.
		return SpecialStageEnterLayer.isSpecialStage && !GameMainMenuLayer.isSurviveMode
				&& SpecialStageEnterLayer.specialmodexIndex >= 0 && SpecialStageEnterLayer.specialmodexIndex < 3;
	}

	// 选择本关的刷怪表, 墓碑/宝箱表和出战英雄
	void initStageData() {
		// Survive mode uses tombstone row 7 and chest row 5, special stages use row 4 plus their
		// index, and normal stages use the big stage index for both.
		int mubiRow, bxRow, col;
		if (GameMainMenuLayer.isSurviveMode) {
			stageData = Const.survice_stage_data;
			mubiRow = 7;
			bxRow = 5;
			col = 0;
		} else if (isSpecial()) {
			col = SpecialStageEnterLayer.specialmodexIndex;
			stageData = SPECIAL_DATA[col];
			mubiRow = 4 + col;
			bxRow = 4;
		} else {
			int big = Math.max(0, Math.min(cur_big_stage, 3));
			// 大关0: 0-0 是教学, 0-1 / 0-2 用后两张表 (0-2 有第一个BOSS)
			col = big == 0 ? cur_small_stage + 1 : cur_small_stage;
			// The column is clamped, so an out-of-range small stage falls back to the last table
			// of that big stage.
			col = Math.max(0, Math.min(col, STAGE_DATA[big].length - 1));
			stageData = STAGE_DATA[big][col];
			mubiRow = bxRow = big;
		}
		total_flushNumber = stageData.length;
		isHaveFlushMons = new boolean[total_flushNumber][];
		for (int i = 0; i < total_flushNumber; i++) {
			// The flag array mirrors the group count of each wave.
			isHaveFlushMons[i] = new boolean[stageData[i].length];
		}
		cur_flush_index = 0;
		cur_bo_flush_number = 0;
		cur_bo_flush_totalnumber = stageData[0].length;
		// The tutorial leaves both tables null; mubiRow and bxRow are only read here.
		if (!(this instanceof TeachPlayMainLayer)) {
			int[][][] m = Const.stage_mubi_flush_data[mubiRow];
			// Columns beyond the table length reuse its last entry.
			mubiData = m[Math.min(col, m.length - 1)];
			mubiDone = new boolean[mubiData.length];
			int[][][] b = Const.stage_baoxiang_flush_data[bxRow];
			bxData = b[Math.min(col, b.length - 1)];
			bxDone = new boolean[bxData.length];
		}
		// 出战英雄: 教学关固定3人, 否则为选择的队伍
		List<Integer> team = new ArrayList<Integer>();
		if (this instanceof TeachPlayMainLayer) {
			team.add(0);
			team.add(2);
			team.add(4);
		} else {
			// Takes the first three distinct hero indices in 0..4 in list order; for example [4,
			// 4, 1, 7, 0] gives [4, 1, 0].
			for (int i = 0; i < UpdateGameLayer.list_inte.size() && team.size() < 3; i++) {
				int c = UpdateGameLayer.list_inte.get(i);
				if (c >= 0 && c < 5 && !team.contains(c))
					team.add(c);
			}
		}
		// An empty or fully invalid choice still yields a one-hero squad so setRole has a hero.
		if (team.isEmpty())
			team.add(0);
		squad = new int[team.size()];
		for (int i = 0; i < squad.length; i++)
			squad[i] = team.get(i);
	}

	// 关卡开场对话 / BOSS对话
	void loadStageDialog() {
		String[] lines = null;
		isBossDialog = false;
		// A boss stage shows its boss dialog; otherwise small stage 0 of big stages 1 to 3 shows
		// an opening dialog, and big stage 3 also uses the boss head for its first line.
		int boss = bossStageIndex();
		if (boss >= 0) {
			lines = new String[][] { Const.boos_dilog1, Const.boos_dilog2, Const.boos_dilog3, Const.boos_dilog4 }[boss];
			isBossDialog = true;
		} else if (cur_small_stage == 0 && cur_big_stage >= 1 && cur_big_stage <= 3) {
			lines = new String[][] { Const.stage2_dilog_start, Const.stage3_dilog_start, Const.stage4_dilog_start }[cur_big_stage - 1];
			isBossDialog = cur_big_stage == 3;
		}
		if (lines != null) {
			showDialogLines(lines, false);
		}
	}

	// 本关的BOSS序号 (0..3), 不是BOSS关时 -1
	int bossStageIndex() {
		// Subclasses never count as boss stages. Header rows (k = 0) are skipped, and the first
		// monster row containing any boss id decides the result.
		if (getClass() != PlayMainLayer.class)
			return -1;
		for (int i = 0; i < stageData.length; i++)
			for (int j = 0; j < stageData[i].length; j++)
				for (int k = 1; k < stageData[i][j].length; k++)
					for (int b = 0; b < BOSS_ID.length; b++)
						if (stageData[i][j][k][0] == BOSS_ID[b])
							return b;
		return -1;
	}

	void showDialogLines(String[] lines, boolean isEnd) {
		// The widgets are built hidden, then shown under a dim layer tagged 1, and a wait interval
		// starts that dialogdoing closes after the last line; lines must hold at least one entry.
		dia_lines = lines;
		isEndDialog = isEnd;
		initBossDialogData(getDialogHead(0), lines[0], "dialogdoing");
		setDialogNodeSeen();
		setWaitStart();
	}

	int getDialogHead(int index) {
		// Only the first line of a boss dialog uses the boss portrait.
		return isBossDialog && index == 0 ? R.drawable.bosshead : R.drawable.teachzd_boyzc;
	}

	// 资源预加载
	public void loadGameRes() {
		// Each texture is created and loaded at once; releasGameRes removes these and other battle
		// textures from the TextureManager.
		int[] res = { R.drawable.useitem1, R.drawable.useitem3, R.drawable.useitem5, R.drawable.skill1,
				R.drawable.blood1, R.drawable.blood2, R.drawable.number1, R.drawable.shuaguai };
		for (int i = 0; i < res.length; i++) {
			((Texture2D) Texture2D.makePNG(res[i]).autoRelease()).loadTexture();
		}
	}

	public void releasGameRes() {
		TextureManager tm = TextureManager.getInstance();
		int[] res = { R.drawable.useitem1, R.drawable.useitem3, R.drawable.useitem5, R.drawable.skill1,
				R.drawable.number1, R.drawable.shuaguai, R.drawable.shuaguaiboss, R.drawable.teach7,
				R.drawable.bt_gonn, R.drawable.pausebt, R.drawable.bingquyu, R.drawable.bingquyu1,
				R.drawable.zidan0, R.drawable.zidan1, R.drawable.zidan2, R.drawable.zidan3, R.drawable.zidan4,
				R.drawable.dapao0, R.drawable.dapao1, R.drawable.dapao2, R.drawable.dapao3, R.drawable.dapao4,
				getBgResId() };
		for (int i = 0; i < res.length; i++) {
			tm.removeTexture(res[i]);
		}
	}

	int getBgResId() {
		int[] bg = { R.drawable.playbg0, R.drawable.playbg1, R.drawable.playbg2, R.drawable.playbg3, R.drawable.playbg1,
				R.drawable.playbg3 };
		// Clamped to 0..5, so big stages 4 and 5 reuse backgrounds 1 and 3.
		return bg[Math.max(0, Math.min(cur_big_stage, bg.length - 1))];
	}

	// 界面: 背景, 怪物层, 道具栏, 血条, 怒气, 子弹, 计时, 晶石, 暂停
	void loadGameUI() {
		// Nodes are placed in a 480x800 layout through Tools, while the touch rectangles below are
		// built directly in screen units by multiplying by kx and ky.
		float kx = ddhActivity.screen_kx, ky = ddhActivity.screen_ky;
		Sprite bg = Sprite.make(getBgResId());
		Tools.setScaleNode(bg);
		Tools.setScaleNodePosition(bg, 240, 400);
		addChild(bg, 0);
		monster_layer = new Layer();
		addChild(monster_layer, 0);
		// 壁垒血条
		Sprite bilei_bg = Sprite.make(R.drawable.bileihpbg);
		Tools.setScaleNode(bilei_bg);
		Tools.setScaleNodePosition(bilei_bg, 240, 630);
		addChild(bilei_bg, 1);
		progress_bilei = ProgressTimer.make(R.drawable.bileihp);
		Tools.setScaleNode(progress_bilei);
		progress_bilei.setStyle(3);
		progress_bilei.setPercentage(100);
		Tools.setScaleNodePosition(progress_bilei, 240, 630);
		addChild(progress_bilei, 1);
		spr_bilei_add = makeSprite(R.drawable.bileiadd, 240, 610, 2);
		spr_wudi = makeSprite(R.drawable.wudi, 240, 610, 2);
		// 道具栏
		float[] slot_x = { 60, 150, 332 };
		int[] number = { item1_number, item2_number, item3_number };
		AtlasLabel[] atlas = new AtlasLabel[3];
		for (int i = 0; i < 3; i++) {
			item_bt[i] = Button.make(R.drawable.skill1, 0, this, "itemSlotClick");
			Tools.setScaleNode(item_bt[i]);
			Tools.setScaleNodePosition(item_bt[i], slot_x[i], 64);
			// The slot buttons never react; wyTouchesBegan tests item_control_wyrect itself.
			item_bt[i].setEnabled(false);
			item_bt[i].setTouchEnabled(false);
			addChild(item_bt[i], 3);
			spr_item[i] = Sprite.make(number[i] > 0 ? item_resid[i][1] : item_resid[i][0]);
			Tools.setScaleNode(spr_item[i]);
			Tools.setScaleNodePosition(spr_item[i], slot_x[i], 64);
			addChild(spr_item[i], 3);
			atlas[i] = makeNumber("" + number[i], slot_x[i] + 15, 85);
			// An 80x80 box around the slot centre, with its lower edge at 800 - 64 - 40 = 696
			// layout units.
			item_control_wyrect[i] = WYRect.make((slot_x[i] - 40) * kx, (800 - 64 - 40) * ky, 80 * kx, 80 * ky);
		}
		item1_atlas = atlas[0];
		item2_atlas = atlas[1];
		item3_atlas = atlas[2];
		spr_moveitem_bg = makeSprite(R.drawable.bingquyu1, 54, 64, 3);
		// 开火区域, 道具投放区域
		Ui_control_wyrect[0] = WYRect.make(0, 110 * ky, 480 * kx, 580 * ky);
		Ui_control_wyrect[1] = WYRect.make(0, 200 * ky, 480 * kx, 480 * ky);
		// 晶石
		makeSprite(R.drawable.money1, 375, 30, 3).setVisible(true);
		makeSprite(R.drawable.money2, 375, 60, 3).setVisible(true);
		atlas_blue = makeNumber("" + cur_blue_crystal, 392, 30);
		atlas_purple = makeNumber("" + cur_purple_crystal, 392, 60);
		// 计时
		gamerunning_time_minute = makeNumber("00", 200, 30);
		makeSprite(R.drawable.maohao, 240, 30, 3).setVisible(true);
		gamerunning_time_second = makeNumber("00", 250, 30);
		// 怒气
		makeSprite(R.drawable.angrybg, 400, 700, 1).setVisible(true);
		progress_angry = ProgressTimer.make(R.drawable.angrybar);
		Tools.setScaleNode(progress_angry);
		progress_angry.setStyle(3);
		Tools.setScaleNodePosition(progress_angry, 400, 700);
		addChild(progress_angry, 1);
		angerMaxEffect = makeSprite(R.drawable.angrymax, 400, 700, 2);
		spr_xuneng1 = makeSprite(R.drawable.xuneng1, 240, 690, 2);
		spr_xuneng2 = makeSprite(R.drawable.xuneng2, 240, 690, 2);
		// 子弹槽
		makeSprite(R.drawable.bulbg, 400, 740, 1).setVisible(true);
		progress_bultime = ProgressTimer.make(R.drawable.bulbar);
		Tools.setScaleNode(progress_bultime);
		progress_bultime.setStyle(3);
		Tools.setScaleNodePosition(progress_bultime, 400, 740);
		addChild(progress_bultime, 1);
		spr_bul_loadingkuang_redflash = makeSprite(R.drawable.bulredflash, 400, 740, 2);
		spr_bul_loading = makeSprite(R.drawable.bulloading, 330, 740, 2);
		// One recharge particle per hero, all hidden until that hero's magazine runs out.
		for (int i = 0; i < qu_machine.length; i++) {
			qu_machine[i] = ParticleLoader.load(mainMachine_raw_lizi[i]);
			qu_machine[i].setTexture((Texture2D) Texture2D.makePNG(mainMachine_res_lizi[i]).autoRelease());
			qu_machine[i].setScale(0.5f);
			qu_machine[i].setPosition(245 * kx, 100 * ky);
			qu_machine[i].setVisible(false);
			addChild(qu_machine[i], 2);
		}
		// 暂停
		bt_pause = Button.make(R.drawable.pausebt, 0, this, "pauseGame");
		Tools.setScaleNode(bt_pause);
		Tools.setScaleNodePosition(bt_pause, 450, 40);
		bt_pause.setClickScale(0.8f);
		addChild(bt_pause, 3);
	}

	// 隐藏的精灵(缩放并加到本层)
	Sprite makeSprite(int res, float x, float y, int z) {
		// Returned hidden; callers make it visible when needed.
		Sprite spr = Sprite.make(res);
		Tools.setScaleNode(spr);
		Tools.setScaleNodePosition(spr, x, y);
		spr.setVisible(false);
		addChild(spr, z);
		return spr;
	}

	AtlasLabel makeNumber(String text, float x, float y) {
		// Digits come from the number1 sheet with a 16x22 cell map; the left anchor makes longer
		// numbers grow to the right.
		AtlasLabel lab = AtlasLabel.make(text, (Texture2D) Texture2D.makePNG(R.drawable.number1).autoRelease(),
				CharMapUtil.getNumCharMap(16, 22));
		lab.setScale(0.66f);
		lab.setAnchorX(0);
		Tools.setScaleNodePosition(lab, x, y);
		addChild(lab, 3);
		return lab;
	}

	// 道具栏按钮不响应点击(拖拽由触摸处理), 只为满足 Button.make
	public void itemSlotClick() {
	}

	// ===================== 存档 =====================
	public static void saveGame() {
		// The key strings form the save format and must match loadgame exactly; indexed keys join
		// the name and the indices, so row 1, column 2 is stored as "stage_smallstates12".
		Tools.saveBoolean("isTeachStage", ddhActivity.isTeachStage);
		Tools.saveBoolean("isBuyGameStage", ddhActivity.isBuyGameStage);
		Tools.saveBoolean("hasActived", ddhActivity.hasActived);
		Tools.saveBoolean("isHaveUpdate", isHaveUpdate);
		Tools.saveBoolean("isBossChargeSeond", isBossChargeSeond);
		Tools.saveBoolean("isDiamondUseing", isDiamondUseing);
		for (int i = 0; i < ddhActivity.isOpenChoicePerson.length; i++)
			Tools.saveBoolean("isOpenChoicePerson" + i, ddhActivity.isOpenChoicePerson[i]);
		for (int i = 0; i < ChoiceMapLayer.stage_smallstates.length; i++)
			for (int j = 0; j < ChoiceMapLayer.stage_smallstates[i].length; j++)
				Tools.saveInt("stage_smallstates" + i + j, ChoiceMapLayer.stage_smallstates[i][j][0]);
		for (int i = 0; i < ChoiceMapLayer.stage_bigstates.length; i++)
			Tools.saveInt("stage_bigstates" + i, ChoiceMapLayer.stage_bigstates[i]);
		Tools.saveInt("cur_blue_crystal", cur_blue_crystal);
		Tools.saveInt("cur_purple_crystal", cur_purple_crystal);
		Tools.saveInt("cur_stage_diamond", cur_stage_diamond);
		Tools.saveInt("my_level", my_level);
		for (int i = 0; i < arrow_level.length; i++) {
			Tools.saveInt("arrow_level" + i, arrow_level[i]);
			Tools.saveInt("bullet_totalNumber" + i, bullet_totalNumber[i]);
		}
		Tools.saveInt("item1_number", item1_number);
		Tools.saveInt("item2_number", item2_number);
		Tools.saveInt("item3_number", item3_number);
		Tools.saveInt("cur_day", ddhActivity.cur_day);
		Tools.saveInt("last_day", ddhActivity.last_day);
		Tools.saveInt("taskid1", TaskLayer.taskid1);
		Tools.saveInt("taskid2", TaskLayer.taskid2);
		Tools.saveInt("taskid3", TaskLayer.taskid3);
		Tools.saveBoolean("isHaveGetQianDao", TaskLayer.isHaveGetQianDao);
		for (int i = 0; i < TaskLayer.number_task_mons.length; i++)
			Tools.saveInt("number_task_mons" + i, TaskLayer.number_task_mons[i]);
		for (int i = 0; i < TaskLayer.task_havedone.length; i++)
			Tools.saveBoolean("task_havedone" + i, TaskLayer.task_havedone[i]);
		for (int i = 0; i < WarTotalPlantLayer.isWarShow.length; i++)
			Tools.saveBoolean("isWarShow" + i, WarTotalPlantLayer.isWarShow[i]);
		Tools.saveBoolean("isCanUse1", UpdateGameLayer.isCanUse1);
		Tools.saveBoolean("isCanUse2", UpdateGameLayer.isCanUse2);
		Tools.saveBoolean("isCanUse3", UpdateGameLayer.isCanUse3);
		Tools.saveBoolean("isShowTips", UpdateGameLayer.isShowTips);
	}

	// 读档: 缺省值即各字段的初始值(只在启动时调用一次)
	public static void loadgame() {
		// Each default is the field's current value, so a key that was never saved leaves the
		// initial value untouched.
		ddhActivity.isTeachStage = Tools.loadBoolean("isTeachStage", ddhActivity.isTeachStage);
		ddhActivity.isBuyGameStage = Tools.loadBoolean("isBuyGameStage", ddhActivity.isBuyGameStage);
		ddhActivity.hasActived = Tools.loadBoolean("hasActived", ddhActivity.hasActived);
		isHaveUpdate = Tools.loadBoolean("isHaveUpdate", isHaveUpdate);
		isBossChargeSeond = Tools.loadBoolean("isBossChargeSeond", isBossChargeSeond);
		isDiamondUseing = Tools.loadBoolean("isDiamondUseing", isDiamondUseing);
		for (int i = 0; i < ddhActivity.isOpenChoicePerson.length; i++)
			ddhActivity.isOpenChoicePerson[i] = Tools.loadBoolean("isOpenChoicePerson" + i, ddhActivity.isOpenChoicePerson[i]);
		for (int i = 0; i < ChoiceMapLayer.stage_smallstates.length; i++)
			for (int j = 0; j < ChoiceMapLayer.stage_smallstates[i].length; j++)
				ChoiceMapLayer.stage_smallstates[i][j][0] = Tools.loadInt("stage_smallstates" + i + j, ChoiceMapLayer.stage_smallstates[i][j][0]);
		for (int i = 0; i < ChoiceMapLayer.stage_bigstates.length; i++)
			ChoiceMapLayer.stage_bigstates[i] = Tools.loadInt("stage_bigstates" + i, ChoiceMapLayer.stage_bigstates[i]);
		cur_blue_crystal = Tools.loadInt("cur_blue_crystal", cur_blue_crystal);
		cur_purple_crystal = Tools.loadInt("cur_purple_crystal", cur_purple_crystal);
		cur_stage_diamond = Tools.loadInt("cur_stage_diamond", cur_stage_diamond);
		my_level = Tools.loadInt("my_level", my_level);
		for (int i = 0; i < arrow_level.length; i++) {
			arrow_level[i] = Tools.loadInt("arrow_level" + i, arrow_level[i]);
			bullet_totalNumber[i] = Tools.loadInt("bullet_totalNumber" + i, bullet_totalNumber[i]);
		}
		item1_number = Tools.loadInt("item1_number", item1_number);
		item2_number = Tools.loadInt("item2_number", item2_number);
		item3_number = Tools.loadInt("item3_number", item3_number);
		ddhActivity.cur_day = Tools.loadInt("cur_day", ddhActivity.cur_day);
		ddhActivity.last_day = Tools.loadInt("last_day", ddhActivity.last_day);
		TaskLayer.taskid1 = Tools.loadInt("taskid1", TaskLayer.taskid1);
		TaskLayer.taskid2 = Tools.loadInt("taskid2", TaskLayer.taskid2);
		TaskLayer.taskid3 = Tools.loadInt("taskid3", TaskLayer.taskid3);
		// The active task list is rebuilt from the three saved ids in order.
		TaskLayer.list_task.clear();
		TaskLayer.list_task.add(TaskLayer.taskid1);
		TaskLayer.list_task.add(TaskLayer.taskid2);
		TaskLayer.list_task.add(TaskLayer.taskid3);
		TaskLayer.isHaveGetQianDao = Tools.loadBoolean("isHaveGetQianDao", TaskLayer.isHaveGetQianDao);
		for (int i = 0; i < TaskLayer.number_task_mons.length; i++)
			TaskLayer.number_task_mons[i] = Tools.loadInt("number_task_mons" + i, TaskLayer.number_task_mons[i]);
		for (int i = 0; i < TaskLayer.task_havedone.length; i++)
			TaskLayer.task_havedone[i] = Tools.loadBoolean("task_havedone" + i, TaskLayer.task_havedone[i]);
		for (int i = 0; i < WarTotalPlantLayer.isWarShow.length; i++)
			WarTotalPlantLayer.isWarShow[i] = Tools.loadBoolean("isWarShow" + i, WarTotalPlantLayer.isWarShow[i]);
		UpdateGameLayer.isCanUse1 = Tools.loadBoolean("isCanUse1", UpdateGameLayer.isCanUse1);
		UpdateGameLayer.isCanUse2 = Tools.loadBoolean("isCanUse2", UpdateGameLayer.isCanUse2);
		UpdateGameLayer.isCanUse3 = Tools.loadBoolean("isCanUse3", UpdateGameLayer.isCanUse3);
		UpdateGameLayer.isShowTips = Tools.loadBoolean("isShowTips", UpdateGameLayer.isShowTips);
	}

	// 不计入游戏时间的区间(对话, 暂停, 复活提示), 可以嵌套
	public static void setWaitStart() {
		// Only the outermost call records the start time; every call marks the battle as waiting.
		if (waitDepth++ == 0) {
			waitStartTime = System.currentTimeMillis();
		}
		if (_main != null) {
			_main.isGamePause1 = true;
		}
	}

	// 区间结束: 最外层结束时等待时间累加 (没有开始时忽略)
	public static void setWaitEnd() {
		// Inner ends just drop the depth. For example, a start at 1000 ms, a nested start at 1500,
		// an end at 2000 and a final end at 4000 add 3000 ms to both totals. An end with no open
		// interval adds nothing but still clears the waiting mark.
		if (waitDepth > 0 && --waitDepth > 0) {
			return;
		}
		if (waitStartTime != 0) {
			long wait = System.currentTimeMillis() - waitStartTime;
			totalwaittingSecond += wait;
			if (_main != null) {
				_main.totalwaittingSecond1 += wait;
				// Restarting the one-second measurement keeps the wait from being counted as clock
				// time.
				_main.gameTimeCount = 0;
			}
			waitStartTime = 0;
		}
		if (_main != null) {
			_main.isGamePause1 = false;
		}
	}

	public static void resetSpecial_Stage_money_number() {
		special_stage_cur_blue_number = 0;
		special_stage_cur_purple_number = 0;
	}

	// 怪物动画资源
	static int getMonsRawId(int id) {
		// Ids 224 and 225 share one animation, and any id not listed falls back to monster 211.
		switch (id) {
		case 211: return R.raw.monster211;
		case 212: return R.raw.monster212;
		case 213: return R.raw.monster213;
		case 214: return R.raw.monster214;
		case 221: return R.raw.monster221;
		case 223: return R.raw.monster223;
		case 224: case 225: return R.raw.monster224;
		case 231: return R.raw.monster231;
		case 232: return R.raw.monster232;
		case 233: return R.raw.monster233;
		case 234: return R.raw.monster234;
		case 235: return R.raw.monster235;
		case 240: return R.raw.monster240;
		case 300: return R.raw.monster300;
		}
		return R.raw.monster211;
	}

	/**
	 * The order of textures must match the animation file for that id; every call builds a new
	 * array.
	 */
	static Texture2D[] getMonsActionBitmap(int id) {
		int[] res;
		switch (id) {
		case 212: res = new int[] { R.drawable.jiangsi }; break;
		case 214: res = new int[] { R.drawable.monster214, R.drawable.bianfu }; break;
		case 300: res = new int[] { R.drawable.monster214, R.drawable.bianfu, R.drawable.qian1, R.drawable.qian2, R.drawable.bianfu2 }; break;
		case 224: case 225: res = new int[] { R.drawable.monster224 }; break;
		case 221: res = new int[] { R.drawable.monster221tx, R.drawable.monster221 }; break;
		case 232: res = new int[] { R.drawable.monster232, R.drawable.fangyu }; break;
		case 233: res = new int[] { R.drawable.monster233, R.drawable.fangyu }; break;
		case 231: res = new int[] { R.drawable.baojun }; break;
		case 213: res = new int[] { R.drawable.wangling1 }; break;
		case 223: res = new int[] { R.drawable.wangling2, R.drawable.wangling }; break;
		case 234: res = new int[] { R.drawable.wanglin3, R.drawable.wangling }; break;
		case 235: res = new int[] { R.drawable.monster235 }; break;
		case 240: res = new int[] { R.drawable.monster240, R.drawable.monster241, R.drawable.shiwang1 }; break;
		default: res = new int[] { R.drawable.monster211 }; break;
		}
		Texture2D[] tex = new Texture2D[res.length];
		for (int i = 0; i < res.length; i++) {
			tex[i] = (Texture2D) Texture2D.makePNG(res[i]).autoRelease();
		}
		return tex;
	}

	// ===================== 每帧 =====================
	public void update_game(float dt) {
		// Result screens keep animating while paused or ended, so updateResultUi runs before the
		// pause checks.
		if (isgameloding || isGameHide) {
			return;
		}
		updateResultUi();
		if (isGamePause || isGamePause1 || isDialog || isGameEnd) {
			return;
		}
		// Order: spawn, convert portals, timed extras, animation ticks, monster moves, bullet
		// hits, items, skills, shooter, barrier, effects, then the post-win timer.
		updateGameTime();
		flush_monster();
		convertBefore(list_beforemonster_bilei, true);
		flushExtras();
		tickSprites(dt);
		updateMonsterMoving();
		updateBullets();
		updateItems();
		updateSkills();
		updateShooter();
		updateBilei();
		updateEffects();
		runingWin();
	}

	// 计时(正计时), 特殊关卡子类改为倒计时
	public void updateGameTime() {
		// Counts wall-clock seconds: the first counted frame records a start, and once more than
		// 1000 ms pass the second increments, rolling 59 over into the next minute.
		if (!isStartGameTimewrite || isGameWin) {
			return;
		}
		if (gameTimeCount == 0) {
			gameTimeStart = System.currentTimeMillis();
		}
		gameTimeEnd = System.currentTimeMillis();
		if (gameTimeEnd - gameTimeStart > 1000) {
			gameTimeCount = 0;
			gameTimeStart = 0;
			gameTimeEnd = 0;
			gameTimeSecondIndex++;
			useing_timer_second++;
			if (gameTimeSecondIndex > 59) {
				gameTimeSecondIndex = 0;
				gameTimeMinuteIndex++;
			}
			updateTimeLabel();
		} else {
			gameTimeCount++;
		}
	}

	void updateTimeLabel() {
		gamerunning_time_second.setText((gameTimeSecondIndex < 10 ? "0" : "") + gameTimeSecondIndex);
		gamerunning_time_minute.setText((gameTimeMinuteIndex < 10 ? "0" : "") + gameTimeMinuteIndex);
	}

	// 按波刷怪: 每帧最多刷一组
	public void flush_monster() {
		// A group spawns once the time since the wave start reaches its delay plus the waiting
		// done in this wave; for example a 5 s delay after a 2000 ms dialog spawns at 7000 ms.
		if (isgameloding || isDialog) {
			return;
		}
		// The first call starts the game clock.
		if (cur_flush_index == 0 && isFirstGameTips) {
			isGameStageTips = true;
			isFirstGameTips = false;
			isStartGameTimewrite = true;
		}
		long totalSecond = System.currentTimeMillis() - total_start_seconds;
		int[][][] wave = stageData[cur_flush_index];
		for (int i = 0; i < wave.length && !isGameWin; i++) {
			if (isHaveFlushMons[cur_flush_index][i]
					|| totalSecond < wave[i][0][0] * 1000L + totalwaittingSecond) {
				continue;
			}
			isHaveFlushMons[cur_flush_index][i] = true;
			int count = wave[i].length - 1;
			// 首行长度为2的组随机坑位
			boolean isRandom = wave[i][0].length == 2;
			List<Integer> pits = new ArrayList<Integer>();
			for (int k = 0; k < count; k++) {
				int id = wave[i][k + 1][0];
				int pit = wave[i][k + 1][1] - 1;
				if (isRandom) {
					// Pits are drawn until an unused one appears; once all n pits have been taken,
					// duplicates are accepted so the loop ends.
					int n = getMonsKengSize(id);
					do {
						pit = Tools.getRandomInt(0, n - 1);
					} while (pits.contains(pit) && pits.size() < n);
					pits.add(pit);
				}
				addBeforeMonster(id, pit, getShuaGuaiRaw(id), getShuaGuaiResid(id));
			}
			cur_bo_flush_number++;
			Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
			// At most one group spawns per frame.
			break;
		}
		addMonsFrom_beforemonster();
		// 一波结束: 下一波或胜利 (特殊关卡靠倒计时取胜)
		if (cur_bo_flush_number == cur_bo_flush_totalnumber && list_monster.isEmpty()
				&& list_beforemonster.isEmpty() && list_beforemonster_bilei.isEmpty() && list_mubei.isEmpty() && !isGameWin) {
			// The wave ends only when every group has spawned and no monster, portal or tombstone
			// remains; the last wave wins unless the stage is special, which ends by its clock.
			if (cur_flush_index < total_flushNumber - 1) {
				setReFlushMonserData();
			} else if (!isSpecial()) {
				stageWin();
			}
		}
		updateSortMonsterOrder();
	}

	// 下一波
	public void setReFlushMonserData() {
		// Restarts the wave clock and the wave's waiting total; the whole-game waiting total is
		// left as it is.
		cur_flush_index++;
		cur_bo_flush_number = 0;
		cur_bo_flush_totalnumber = stageData[cur_flush_index].length;
		total_start_seconds = System.currentTimeMillis();
		totalwaittingSecond = 0;
	}

	// 刷怪传送门
	BeforeMonsterSprite addBeforeMonster(int id, int pit, int raw, int res) {
		BeforeMonsterSprite before = new BeforeMonsterSprite(raw, 0,
				new Texture2D[] { (Texture2D) Texture2D.makePNG(res).autoRelease() });
		Tools.setScaleSpriteNode(before);
		float kx = ddhActivity.screen_kx, ky = ddhActivity.screen_ky;
		// Bats 300 come up at height 240, the tyrant at his first spot shifted 45 units, bosses
		// 234 and 240 at fixed centre points, and the rest at their pit x at height 665.
		if (id == 300) {
			before.setPosition(getMonsKengType(id)[pit] * kx, 240 * ky);
		} else if (id == 231) {
			before.setPosition(BaoJunMonsterSprite.kengid_position[0][0] * kx + 45 * kx,
					BaoJunMonsterSprite.kengid_position[0][1] * ky);
		} else if (id == 234) {
			before.setPosition(240 * kx, 500 * ky);
		} else if (id == 240) {
			before.setPosition(240 * kx, 600 * ky);
		} else {
			before.setPosition(getMonsKengType(id)[pit] * kx, 665 * ky);
		}
		before.autoRelease();
		monster_layer.addChild(before, 0);
		before.updateSpriteAction();
		before.setPositionIndex(pit);
		before.setMonsterId(id);
		// New portals always join list_beforemonster; callers that want the monster to keep the
		// portal's own position move it to list_beforemonster_bilei.
		list_beforemonster.add(before);
		return before;
	}

	// 墓碑/宝箱按时间出现
	void flushExtras() {
		// Tombstone rows hold delay s, id, 1-based position, monster type and wave index, timed
		// from the wave start; chest rows hold a game-time delay and a type, and a negative delay
		// disables the row.
		if (mubiData == null || isGameWin) {
			return;
		}
		if (cur_flush_index < lastFlushIndex) {
			mubiDone = new boolean[mubiData.length];// 生存模式重新开始
		}
		lastFlushIndex = cur_flush_index;
		long now = System.currentTimeMillis();
		for (int k = 0; k < mubiData.length; k++) {
			int[] e = mubiData[k];
			if (!mubiDone[k] && e[4] == cur_flush_index && now - total_start_seconds >= e[0] * 1000L + totalwaittingSecond) {
				mubiDone[k] = true;
				int p = Math.max(0, Math.min(e[2] - 1, Const.bubei_positon.length - 1));
				addMubei(e[1], Const.bubei_positon[p][0], Const.bubei_positon[p][1], e[3], e[2]);
			}
		}
		// Chest time is the whole game minus all waiting; chest flags are never reset.
		long gameTime = now - total_gamestart_seconds - totalwaittingSecond1;
		for (int k = 0; k < bxData.length; k++) {
			int[] e = bxData[k];
			if (!bxDone[k] && e[0] >= 0 && gameTime >= e[0] * 1000L) {
				bxDone[k] = true;
				addBaoxiang(e[1]);
			}
		}
	}

	void addBaoxiang(int type) {
		BaoXiangMoveSprite bx = new BaoXiangMoveSprite(R.raw.baoxiang, 0,
				new Texture2D[] { (Texture2D) Texture2D.makePNG(R.drawable.baoxiang).autoRelease() });
		Tools.setScaleSpriteNode(bx);
		bx.setPosition(Tools.getRandomInt(100, 380) * ddhActivity.screen_kx, 720 * ddhActivity.screen_ky);
		bx.setStates(BaoXiangMoveSprite.states_move);
		// For example type 2 gives 50 HP.
		bx.setHp(30 + type * 10);
		bx.updateAinimation();
		monster_layer.addChild(bx, 1);
		list_baoxiang.add(bx);
	}

	// 传送门动画结束后生成怪物
	void addMonsFrom_beforemonster() {
		convertBefore(list_beforemonster, false);
	}

	void convertBefore(List<BeforeMonsterSprite> list, boolean keepPosition) {
		// Walks backwards so removing entries keeps the remaining indices valid.
		for (int i = list.size() - 1; i >= 0; i--) {
			BeforeMonsterSprite before = list.get(i);
			if (!before.getIsCandelete()) {
				continue;
			}
			// Portals finishing after a win are discarded without spawning.
			if (isGameWin) {// 胜利后不再出怪
				monster_layer.removeChild(before, true);
				list.remove(i);
				continue;
			}
			int id = before.getMonsterId();
			float kx = ddhActivity.screen_kx, ky = ddhActivity.screen_ky;
			float x, y;
			if (keepPosition) {
				x = before.getPositionX();
				y = before.getPositionY();
			} else if (id == 231) {
				x = BaoJunMonsterSprite.kengid_position[0][0] * kx;
				y = BaoJunMonsterSprite.kengid_position[0][1] * ky;
			} else {
				x = id == 234 || id == 240 ? 240 * kx : getMonsKengType(id)[before.getPositionIndex()] * kx;
				// The regular spawn height is 665 layout units lowered by 20 scaled units; the
				// tyrant from a wave portal is passed as a corner position, not centred.
				y = id == 300 ? 240 * ky : id == 234 ? 500 * ky : id == 240 ? 600 * ky : 665 * ky - 20 * kx;
			}
			createMonster(id, x, y, before.getPositionIndex(), id != 231 || keepPosition);
			// Bosses from wave portals switch to the boss music; revived ones do not.
			if (!keepPosition && (id == 231 || id == 232 || id == 233 || id == 234 || id == 240)) {
				Sound.stopMusicBg();
				Sound.playMusicBg(R.raw.bosscome, MusicSetLayer.isPlayMusicbg);
			}
			// A tactics card appears the first time each listed monster spawns.
			if (warIndex(id) >= 0 && !WarTotalPlantLayer.isWarShow[warIndex(id)]) {
				addWarPlantUi(id);
			}
			monster_layer.removeChild(before, true);
			list.remove(i);
		}
	}

	// 按id生成怪物; x 为坑位中心(centre=true)或左下角
	MonsterSprite createMonster(int id, float x, float y, int pit, boolean centre) {
		// The subclass is chosen by id; ids without a case become plain MonsterSprite.
		MonsterSprite mons;
		switch (id) {
		case 235: mons = new SkillMonsterSprite(); break;
		case 221: mons = new SkillTankMonsterSprite(); break;
		case 214: mons = new BianfuMonsterSprite(); break;
		case 224: case 225: mons = new FatMonsterSprite(); break;
		case 232: mons = new BOSS1MonsterSprite(); break;
		case 233: mons = new Boss2MonsterSprite(); break;
		case 231: mons = new BaoJunMonsterSprite(); break;
		case 212:
			mons = new JiangshiMonsterSprite();
			((JiangshiMonsterSprite) mons).setStartIndex(pit + 1);
			break;
		case 223: mons = new BigYouLingMonsterSprite(); break;
		case 234: mons = new BossYouLingMonsterSprite(); break;
		case 240: mons = new BOSS3MonsterSprite(); break;
		case 300:
			mons = new BianfuSpecialMonsterSprite();
			((BianfuSpecialMonsterSprite) mons).setKengid(pit);
			break;
		default: mons = new MonsterSprite(); break;
		}
		// Bosses 231 to 233 start standing with animation 0, and all others use animation 1.
		int action = 1;
		if (id == 231 || id == 232 || id == 233) {
			action = 0;
			mons.setStataes(MonsterSprite.states_stand);
		}
		mons.setMonsMW(getMonsRawId(id), action, getMonsActionBitmap(id));
		// The hit box is half the frame height for id 211 and 70% for all others.
		mons.setContentSize(mons.getFrameWidht(), id == 211 ? mons.getFrameHeight() / 2 : mons.getFrameHeight() * 0.7f);
		Tools.setScaleSpriteNode(mons);
		mons.getMonsMW().setPosition(mons.getFrameWidht() / 2, 0);
		if (centre) {
			// Centring subtracts half the width, and id 235 shifts a further 40 scaled units left.
			x -= mons.getWidth() / 2 + (id == 235 ? 40 * ddhActivity.screen_kx : 0);
		}
		mons.setPosition(x, y);
		if (id == 231) {
			mons.setBati(true);
		}
		mons.autoRelease();
		mons.getMonsMW().autoRelease();
		mons.addChild(mons.getMonsMW());
		monster_layer.addChild(mons, 0);
		mons.updateSpriteAction();
		mons.getMos_sprBlood().autoRelease();
		mons.getMonsProTimer().autoRelease();
		monster_layer.addChild(mons.getMos_sprBlood(), 1);
		monster_layer.addChild(mons.getMonsProTimer(), 1);
		mons.setMonsId(id);
		mons.initData();
		mons.setShowId(monsShowId++);
		if (id == 231 || id == 232 || id == 233) {
			// These bosses get 50 times their base HP; for example base 100 becomes 5000, and for
			// id 233 the phase marks become 2000 and 3500.
			mons.setMonsterHp(mons.getHp() * 50);
			mons.setTotalHp(mons.getHp());
			if (id == 233) {
				((Boss2MonsterSprite) mons).setHp1(mons.getTotalHp() * 40 / 100);
				((Boss2MonsterSprite) mons).setHp2(mons.getTotalHp() * 70 / 100);
			}
		}
		if (id == 225) {
			mons.setStataes(FatMonsterSprite.states_skill2);
			mons.setAction(5);
			mons.setBati(true);
		} else if (id == 223) {
			((BigYouLingMonsterSprite) mons).setMain(true);
			Sprite buff = ((BigYouLingMonsterSprite) mons).getSpr_youling();
			buff.autoRelease();
			monster_layer.addChild(buff, 1);
		}
		MWSprite effect = getBossEffect(mons);
		if (effect != null) {
			effect.setPosition(mons.getFrameWidht() / 2, 0);
			mons.addChild(effect);
		}
		list_monster.add(mons);
		return mons;
	}

	MWSprite getBossEffect(MonsterSprite ms) {
		if (ms instanceof BOSS1MonsterSprite)
			return ((BOSS1MonsterSprite) ms).getBossEffect();
		if (ms instanceof Boss2MonsterSprite)
			return ((Boss2MonsterSprite) ms).getBossEffect();
		if (ms instanceof BOSS3MonsterSprite)
			return ((BOSS3MonsterSprite) ms).getBossEffect();
		if (ms instanceof BossYouLingMonsterSprite)
			return ((BossYouLingMonsterSprite) ms).getBossEffect();
		if (ms instanceof BaoJunMonsterSprite)
			return ((BaoJunMonsterSprite) ms).getBossEffect();
		return null;
	}

	// 按y排序, 下方的怪物画在前面
	void updateSortMonsterOrder() {
		// Sorts a copy by RoleComparator and gives the i-th monster z = -i, so monsters never draw
		// above the portals, items and effects added at z 0 to 2.
		List<MonsterSprite> sorted = new ArrayList<MonsterSprite>(list_monster);
		Collections.sort(sorted, new RoleComparator());
		for (int i = 0; i < sorted.size(); i++) {
			monster_layer.reorderChild(sorted.get(i), -i);
		}
	}

	// 推进不自己调度的动画
	void tickSprites(float dt) {
		// These animations only advance here, so they freeze whenever update_game stops early.
		for (int i = 0; i < list_beforemonster.size(); i++)
			list_beforemonster.get(i).tick_update(dt);
		for (int i = 0; i < list_beforemonster_bilei.size(); i++)
			list_beforemonster_bilei.get(i).tick_update(dt);
		for (int i = 0; i < list_monster.size(); i++) {
			MonsterSprite ms = list_monster.get(i);
			if (ms.getMonsMW() != null) {
				ms.getMonsMW().tick(dt);
				MWSprite effect = getBossEffect(ms);
				if (effect != null && effect.isVisible())
					effect.tick(dt);
			}
		}
		for (int i = 0; i < list_bullet.size(); i++)
			list_bullet.get(i).tick_update(dt);
		for (int i = 0; i < list_item.size(); i++)
			list_item.get(i).tick_update(dt);
		for (int i = 0; i < list_mubei.size(); i++)
			list_mubei.get(i).tick_update(dt);
		for (int i = 0; i < list_baojunbullet.size(); i++)
			list_baojunbullet.get(i).getMW_bulet().tick(dt);
	}

	// 怪物移动, BOSS技能, 死亡
	public void updateMonsterMoving() {
		// Walks backwards; the bounds check guards against the list having shrunk during the
		// previous step.
		for (int i = list_monster.size() - 1; i >= 0; i--) {
			if (i >= list_monster.size())
				continue;
			MonsterSprite ms = list_monster.get(i);
			int id = ms.getId();
			// 先删除: move() 排队的动作切换不能落在已释放的怪物上
			boolean isEscape = id == 300 && ms.isOutScreen(ms.getPositionX(), ms.getPositionY());// 逃跑的蝙蝠
			// An escaped bat is removed without kill credit or drops.
			if (ms.getIsCandelet() || isEscape) {
				if (!isEscape) {
					onMonsterDead(ms);
				}
				removeMonster(ms);
				continue;
			}
			ms.move();
			ms.updateShowBlood();
			ms.updateCannotMove();
			if (id == 213 || id == 223 || id == 234) {
				ms.updateAlpha();
			}
			if (ms.getFire_qu() != null) {
				QuadParticleSystem fire = ms.getFire_qu();
				// The burn particle follows the bottom centre of its monster and is removed when
				// burning ends or the monster enters its death state.
				fire.setPosition(ms.getPositionX() + ms.getWidth() / 2, ms.getPositionY());
				ms.updateFireHp();
				if (ms.getIsCandeletQu() || !fire.isRunning() || ms.getStates() == MonsterSprite.states_death) {
					monster_layer.removeChild(fire, true);
					ms.realeaseQuadParticleSystem();
				}
			}
			updateBossSkill(ms);
		}
	}

	/**
	 * Detaches the burn effect, buff sprite, blood bar and HP timer before the monster, then drops
	 * the list entry by identity.
	 */
	void removeMonster(MonsterSprite ms) {
		if (ms.getFire_qu() != null) {
			monster_layer.removeChild(ms.getFire_qu(), true);
			ms.realeaseQuadParticleSystem();
		}
		if (ms instanceof BigYouLingMonsterSprite) {
			monster_layer.removeChild(((BigYouLingMonsterSprite) ms).getSpr_youling(), true);
		}
		monster_layer.removeChild(ms.getMos_sprBlood(), true);
		monster_layer.removeChild(ms.getMonsProTimer(), true);
		ms.releasse();
		monster_layer.removeChild(ms, true);
		list_monster.remove(ms);
	}

	// 击杀: 任务计数, 掉落, 复活记录
	void onMonsterDead(MonsterSprite ms) {
		// Boss clones and thrown axes are excluded because they are spawned as ordinary monsters.
		int id = ms.getId();
		// BOSS的分身和斧头不算击杀
		if ((ms instanceof BOSS1MonsterSprite && !((BOSS1MonsterSprite) ms).getIsReal())
				|| (ms instanceof Boss2MonsterSprite && ((Boss2MonsterSprite) ms).getIsFouTou())) {
			return;
		}
		int task = getTaskIndex(id);
		if (task >= 0) {
			TaskLayer.number_task_mons[task]++;
		}
		// Up to 12 normal kills are remembered as revive targets for boss 240.
		if (!ms.isSmallBoss() && !ms.isKing() && list_death.size() < 12) {
			list_death.add(new DeathMonster(id, ms.getPositionX(), ms.getPositionY()));
		}
		// r is 0..99: 0-19 blue, 20-22 purple, 23-28 repair, 29-31 shield, 32-34 a random shop
		// item 0..2, otherwise no drop; bats give blue 80% of the time and purple otherwise, and
		// bosses give both crystals.
		int r = Tools.getRandomInt(0, 99);
		if (id == 300) {
			addItem(ms, r < 80 ? ItemSprite.ITEM_4 : ItemSprite.ITEM_5);
		} else if (ms.isSmallBoss() || ms.isKing()) {
			addItem(ms, ItemSprite.ITEM_5);
			addItem(ms, ItemSprite.ITEM_4);
		} else if (r < 20) {
			addItem(ms, ItemSprite.ITEM_4);
		} else if (r < 23) {
			addItem(ms, ItemSprite.ITEM_5);
		} else if (r < 29) {
			addItem(ms, ItemSprite.ITEM_6);
		} else if (r < 32) {
			addItem(ms, ItemSprite.ITEM_7);
		} else if (r < 35) {
			addItem(ms, Tools.getRandomInt(0, 2));
		}
	}

	// 任务: 0 小奴仆, 1 蝙蝠, 2 石化巨兽, 3 剧毒, 4 地狱猎手, 5 毁灭巨兽, 6 喉管兽
	int getTaskIndex(int id) {
		switch (id) {
		case 211: case 212: case 213: return 0;
		case 214: case 300: return 1;
		case 221: return 2;
		case 224: case 225: return 3;
		case 232: return 4;
		case 233: return 5;
		case 235: case 223: return 6;
		}
		return -1;
	}

	// 只有本类能响应的BOSS/怪物技能标志
	void updateBossSkill(MonsterSprite ms) {
		float kx = ddhActivity.screen_kx, ky = ddhActivity.screen_ky;
		if (ms instanceof BaoJunMonsterSprite) {
			BaoJunMonsterSprite bj = (BaoJunMonsterSprite) ms;
			// Positions 1 and 3 open portals, 212 or 225, in the holes chosen by the count; for
			// example a count of 2 uses holes 2 and 3, which are pits 1 and 2. Other positions
			// raise a tombstone (position 4) or a stone.
			if (bj.getIsCanflushMons()) {
				bj.setCanFlushMons(false);
				int pos = bj.getCur_positonid();
				int n = bj.getFlush_number();
				if (pos == 3 || pos == 1) {
					int mid = pos == 3 ? 212 : 225;
					int[][] holes = { { 3 }, { 2, 3 }, { 1, 2, 3 }, { 1, 2, 3, 4 } };
					// Counts above 4 clamp to four holes; a count of zero or less spawns nothing
					// because the loop stops at k < n.
					int[] h = holes[Math.max(0, Math.min(n, 4) - 1)];
					for (int k = 0; k < h.length && k < n; k++) {
						addBeforeMonster(mid, h[k] - 1, getShuaGuaiRaw(mid), getShuaGuaiResid(mid));
					}
				} else {
					int p = pos == 0 ? 1 : pos == 2 ? 3 : 2;
					addMubei(pos == 4 ? 0 : 1, Const.bubei_positon[p][0], Const.bubei_positon[p][1], pos == 0 ? 2 : pos == 2 ? 3 : 1,
							pos == 0 ? 1 : pos == 2 ? 3 : 2);
				}
				bj.changeNextKengId();
			} else if (bj.getIsCanDropFireBall()) {
				bj.setCanDropFireBall(false);
				addBaojunBullet(bj, 0);
				bj.changeNextKengId();
			}
		} else if (ms instanceof BOSS1MonsterSprite) {
			// 分身: 真身闪现后在其他三个坑位出现假身
			if (BOSS1MonsterSprite.isStartFS && ((BOSS1MonsterSprite) ms).getIsReal()) {
				// The static flag is consumed by the real boss; a fake appears at each of the
				// other pits at two thirds of the 800-unit height, with a twentieth of the real
				// boss's total HP.
				BOSS1MonsterSprite.isStartFS = false;
				for (int k = 0; k < Const.monster_born_positon_keng4_x.length; k++) {
					if (k == BOSS1MonsterSprite.randomPositonIndex)
						continue;
					BOSS1MonsterSprite fake = (BOSS1MonsterSprite) createMonster(232,
							Const.monster_born_positon_keng4_x[k] * kx, 800 * ky * 2 / 3, k, true);
					fake.setReal(false);
					fake.setStataes(MonsterSprite.states_walk);
					fake.setMonsterHp(ms.getTotalHp() / 20);
					fake.setTotalHp(fake.getHp());
				}
			}
		} else if (ms instanceof Boss2MonsterSprite) {
			Boss2MonsterSprite b2 = (Boss2MonsterSprite) ms;
			// 扔出的斧头
			if (Boss2MonsterSprite.isStartFT && !b2.getIsFouTou()) {
				// The axe is a 30 HP copy of the boss at a random pit, with its boss effect
				// hidden; onMonsterDead ignores it.
				Boss2MonsterSprite.isStartFT = false;
				int k = Tools.getRandomInt(0, 3);
				Boss2MonsterSprite axe = (Boss2MonsterSprite) createMonster(233,
						Const.monster_born_positon_keng4_x[k] * kx, ms.getPositionY(), k, true);
				axe.setIsFouTou(true);
				axe.setAiSpecial(true);
				axe.setStataes(MonsterSprite.states_walk);
				axe.setMonsterHp(30);
				axe.setTotalHp(30);
				getBossEffect(axe).setVisible(false);
			}
			if (b2.isBossQuadStart()) {
				b2.setQuad_effectStart(false);
				setInitQuake();
			}
		} else if (ms instanceof BOSS3MonsterSprite) {
			BOSS3MonsterSprite b3 = (BOSS3MonsterSprite) ms;
			// 复活死去的怪物
			if (b3.getIsCanFuhuo()) {
				b3.setCanFuhuo(false);
				// Revives at most the first six recorded deaths at their own spots, then forgets
				// every recorded death.
				for (int k = 0; k < list_death.size() && k < 6; k++) {
					DeathMonster d = list_death.get(k);
					BeforeMonsterSprite before = addBeforeMonster(d.getMonsid(), 0, R.raw.fuhuo, R.drawable.fuhuo);
					before.setPosition(d.getDeath_positonx(), d.getDeath_positonY());
					list_beforemonster.remove(before);
					list_beforemonster_bilei.add(before);
				}
				list_death.clear();
			}
			if (b3.getIsCanDropFireBall()) {
				b3.setCanDropFireBall(false);
				// Three fireballs at random pits, which may repeat.
				for (int k = 0; k < 3; k++) {
					dropFireBall(Const.monster_born_positon_keng4_x[Tools.getRandomInt(0, 3)] * kx, 700 * ky);
				}
			}
		} else if (ms instanceof BossYouLingMonsterSprite) {
			BossYouLingMonsterSprite by = (BossYouLingMonsterSprite) ms;
			if (by.isCanSpeed()) {
				by.setIsCanSpeed(false);
				speedUpMonsters(ms);
			}
			if (by.isCanIncreaseMyLife()) {
				by.setIsIncreaseMyLife(false);
				by.setMonsterHp(Math.min(by.getTotalHp(), by.getHp() + by.getTotalHp() / 10));
				by.setProgessTimerPercent(by.getHp() * 100 / by.getTotalHp());
			}
		} else if (ms instanceof BigYouLingMonsterSprite) {
			BigYouLingMonsterSprite big = (BigYouLingMonsterSprite) ms;
			if (big.isCanSpeed()) {
				big.setIsCanSpeed(false);
				big.getSpr_youling().setVisible(true);
				speedUpMonsters(ms);
			}
		}
	}

	// 幽灵的加速光环: 每个怪只加速一次
	void speedUpMonsters(MonsterSprite source) {
		// Each monster other than the source and bosses is sped up by 1.3 once per battle, keyed
		// by showId; for example speed 2 becomes 2.6.
		for (int i = 0; i < list_monster.size(); i++) {
			MonsterSprite ms = list_monster.get(i);
			if (ms != source && !ms.isSmallBoss() && !ms.isKing() && !list_speedup.contains(ms.getShowId())) {
				list_speedup.add(ms.getShowId());
				ms.setSpeed(ms.getSpeed() * 1.3f);
			}
		}
	}

	// 墓碑(0)/石头(1): 出现后在周围刷怪
	void addMubei(int id, int x, int y, int monsType, int positionId) {
		MuBeiAndStoneSprite mb = new MuBeiAndStoneSprite(R.raw.mubei, 0,
				new Texture2D[] { (Texture2D) Texture2D.makePNG(R.drawable.mubei).autoRelease() });
		Tools.setScaleSpriteNode(mb);
		mb.setId(id);
		mb.setEndPosition(x, y);
		mb.setMonsType(monsType);
		mb.setpositon_id(positionId);
		mb.setStates(MuBeiAndStoneSprite.states_chusheng);
		mb.updateAinimation();
		// A stone enters from x 510, off the right edge, and travels to its end point; a tombstone
		// appears directly at its point, with y flipped from 800.
		if (id == 1) {
			mb.setPosition(510 * ddhActivity.screen_kx, 700 * ddhActivity.screen_ky);
			mb.initMoveTo();
		} else {
			mb.setPosition(x * ddhActivity.screen_kx, (800 - y) * ddhActivity.screen_ky);
		}
		mb.autoRelease();
		monster_layer.addChild(mb, 0);
		list_mubei.add(mb);
		Sound.playMusicEffect(R.raw.mubeiflush, MusicSetLayer.isPlayMusicEffect);
	}

	void updateMubei() {
		for (int i = list_mubei.size() - 1; i >= 0; i--) {
			MuBeiAndStoneSprite mb = list_mubei.get(i);
			if (mb.getCanDelete()) {
				monster_layer.removeChild(mb, true);
				list_mubei.remove(i);
				continue;
			}
			mb.update();
			// Types 1..5 map to 211, 221, 214, 212 and 225, for example type 4 spawns 212; types
			// 221 and 225 use the wider spot table, and position ids are clamped to 1..4.
			if (mb.getCanFlushMons()) {
				mb.setCanFlushMons(false);
				int[] ids = { 211, 221, 214, 212, 225 };
				int mid = ids[Math.max(0, Math.min(mb.getMonsType(), 5) - 1)];
				int p = Math.max(0, Math.min(mb.getPositionId() - 1, 3));
				int[][] spots = mid == 221 || mid == 225 ? Const.bubei_221positon[p] : Const.bubei_211positon[p];
				for (int k = 0; k < spots.length; k++) {
					BeforeMonsterSprite before = addBeforeMonster(mid, 0, getShuaGuaiRaw(mid), getShuaGuaiResid(mid));
					before.setPosition(spots[k][0] * ddhActivity.screen_kx, (800 - spots[k][1]) * ddhActivity.screen_ky);
					// Spawned around the stone, so they go to the keep-position list.
					list_beforemonster.remove(before);
					list_beforemonster_bilei.add(before);
				}
				// Only tombstones switch to the attack state after spawning.
				if (mb.getId() == 0) {
					mb.setStates(MuBeiAndStoneSprite.states_Attack_stone);
				}
			}
		}
	}

	// 暴君的火球
	void addBaojunBullet(BaoJunMonsterSprite bj, int type) {
		// The fireball starts at the tyrant's centre.
		dropFireBall(bj.getPositionX() + bj.getWidth() / 2, bj.getPositionY() + bj.getHeight() / 2);
	}

	void dropFireBall(float x, float y) {
		BaojunBulletSprite bul = new BaojunBulletSprite();
		bul.initMW(R.raw.baojunzidan, 0, new Texture2D[] { (Texture2D) Texture2D.makePNG(R.drawable.baojunzidan).autoRelease() });
		bul.updateSpriteAction();
		Tools.setScaleNode(bul.getMW_bulet());
		bul.addChild(bul.getMW_bulet());
		bul.setPosition(x, y);
		bul.autoRelease(true);
		monster_layer.addChild(bul, 2);
		list_baojunbullet.add(bul);
		Sound.playMusicEffect(R.raw.yunshidrop, MusicSetLayer.isPlayMusicEffect);
	}

	// 掉落道具: 0-2 道具, 3 蓝晶石, 4 紫晶石 (飞向界面); 5 修复, 6 护盾 (点击使用)
	void addItem(MonsterSprite ms, int itemId) {
		// Drops land near the monster's centre with up to 20 scaled units of random x jitter.
		float x = ms.getPositionX() + ms.getWidth() / 2 + Tools.getRandomInt(-20, 20) * ddhActivity.screen_kx;
		float y = ms.getPositionY() + 20 * ddhActivity.screen_ky;
		dropItem(itemId, x, y);
	}

	void dropItem(int itemId, float x, float y) {
		ItemSprite item = new ItemSprite(R.raw.daoju, itemId,
				new Texture2D[] { (Texture2D) Texture2D.makePNG(R.drawable.daoju).autoRelease() });
		item.initItemAttribute(itemId);
		item.updateSpriteAction();
		Tools.setScaleNode(item);
		item.setPosition(x, y);
		item.autoRelease();
		monster_layer.addChild(item, 2);
		list_item.add(item);
		// Crystals also get a particle on this layer above the battlefield; updateItems removes it
		// when it finishes.
		if (itemId == ItemSprite.ITEM_4 || itemId == ItemSprite.ITEM_5) {
			MyQuadParticleSystem qu = new MyQuadParticleSystem();
			qu.setId(itemId);
			qu.getQu().setPosition(x, y);
			qu.getQu().setScale(0.3f);
			addChild(qu.getQu(), 4);
			list_qu.add(qu);
		}
	}

	void updateItems() {
		for (int i = list_item.size() - 1; i >= 0; i--) {
			ItemSprite item = list_item.get(i);
			int id = item.getId();
			// Ids up to ITEM_5 are collected by themselves when their animation ends; repair and
			// shield only take effect when tapped in wyTouchesBegan.
			if (id <= ItemSprite.ITEM_5) {
				item.updateStopTime();
			}
			if (item.getIsCandelete()) {
				if (id <= ItemSprite.ITEM_5) {
					gainItem(id);
				}
				monster_layer.removeChild(item, true);
				list_item.remove(i);
			}
		}
		for (int i = list_qu.size() - 1; i >= 0; i--) {
			MyQuadParticleSystem qu = list_qu.get(i);
			qu.update();
			if (qu.getIsDelete()) {
				removeChild(qu.getQu(), true);
				list_qu.remove(i);
			}
		}
		updateMubei();
		updateBaoxiang();
		for (int i = list_baojunbullet.size() - 1; i >= 0; i--) {
			BaojunBulletSprite bul = list_baojunbullet.get(i);
			bul.moveToBilei();
			if (bul.getIsCandelete()) {
				bul.release();
				monster_layer.removeChild(bul, true);
				list_baojunbullet.remove(i);
			}
		}
	}

	// 道具飞到界面后入账
	void gainItem(int id) {
		// In special stages crystals go to the special counters instead of the balances, but
		// stage_blue and stage_purple always grow for the result screen.
		boolean special = isSpecial();
		if (id == ItemSprite.ITEM_4) {
			if (special)
				special_stage_cur_blue_number += 10;
			else
				cur_blue_crystal += 10;
			stage_blue += 10;
			Sound.playMusicEffect(R.raw.getbluemoney, MusicSetLayer.isPlayMusicEffect);
		} else if (id == ItemSprite.ITEM_5) {
			if (special)
				special_stage_cur_purple_number++;
			else
				cur_purple_crystal++;
			stage_purple++;
			Sound.playMusicEffect(R.raw.getpurmoney, MusicSetLayer.isPlayMusicEffect);
		} else if (id == ItemSprite.ITEM_1) {
			item1_number++;
		} else if (id == ItemSprite.ITEM_2) {
			item2_number++;
		} else if (id == ItemSprite.ITEM_3) {
			item3_number++;
		}
		// The crystal labels show the global balances, so special-stage gains do not change them.
		refreshItemUi();
		atlas_blue.setText("" + cur_blue_crystal);
		atlas_purple.setText("" + cur_purple_crystal);
	}

	void refreshItemUi() {
		item1_atlas.setText("" + item1_number);
		item2_atlas.setText("" + item2_number);
		item3_atlas.setText("" + item3_number);
		int[] number = { item1_number, item2_number, item3_number };
		for (int i = 0; i < 3; i++) {
			spr_item[i].setTexture((Texture2D) Texture2D.makePNG(number[i] > 0 ? item_resid[i][1] : item_resid[i][0]).autoRelease());
		}
	}

	// 宝箱: 打开给奖励, 不打开会自爆
	void updateBaoxiang() {
		for (int i = list_baoxiang.size() - 1; i >= 0; i--) {
			BaoXiangMoveSprite bx = list_baoxiang.get(i);
			bx.updateMove();
			if (bx.getIsCandelet()) {
				// Only an opened chest pays out: two blue crystals and one item that is purple
				// half the time and otherwise a random shop item 0..2.
				if (bx.getStates() == BaoXiangMoveSprite.states_open) {
					float x = bx.getPositionX(), y = bx.getPositionY();
					dropItem(ItemSprite.ITEM_4, x, y);
					dropItem(ItemSprite.ITEM_4, x + 20 * ddhActivity.screen_kx, y);
					dropItem(Tools.getRandomInt(0, 1) == 0 ? ItemSprite.ITEM_5 : Tools.getRandomInt(0, 2), x - 20 * ddhActivity.screen_kx, y);
				}
				monster_layer.removeChild(bx, true);
				list_baoxiang.remove(i);
			}
		}
	}

	// ===================== 子弹与伤害 =====================
	void updateBullets() {
		for (int i = list_bullet.size() - 1; i >= 0; i--) {
			BulletSprite bul = list_bullet.get(i);
			if (!bul.getIsHaveUse()) {
				bul.move();
			}
			// Type 4 bullets are never removed for leaving the screen, and used bullets stay until
			// their own delete flag so the hit animation can finish.
			if (bul.getIsCandelete() || (!bul.getIsHaveUse() && bul.getType() != 4 && bul.isOutScreen())) {
				removeChild(bul, true);
				list_bullet.remove(i);
			} else if (!bul.getIsHaveUse()) {
				collideBullet(bul);
			}
		}
	}

	// 穿透子弹(大招子弹, 闪电)记录已打过的怪
	void collideBullet(BulletSprite bul) {
		float bx = bul.getPositionX(), by = bul.getPositionY();
		// The hit test uses a square of half-side 8 scaled units, or half the frame width for type
		// 4 bullets.
		float r = bul.getType() == 4 ? bul.getFrameWidht() / 2 : 8 * ddhActivity.screen_kx;
		boolean pierce = bul.getIsBigBullet() || bul.getType() == 4;
		for (int j = 0; j < list_monster.size(); j++) {
			MonsterSprite ms = list_monster.get(j);
			if (ms.getStates() == MonsterSprite.states_death || ms.getHp() <= 0
					|| (pierce && Tools.isArraylistContansNumber(bul.attack_monsterShowId, ms.getShowId()))
					|| !isInRect(bx, by, r, ms.getPositionX(), ms.getPositionY(), ms.getWidth(), ms.getHeight())) {
				continue;
			}
			// Counts bullets that hit at least one target.
			if (bul.attack_monsterShowId.isEmpty()) {
				attack_mons_bul_number++;
			}
			bul.attack_monsterShowId.add(ms.getShowId());
			damageMonster(ms, bul.getAttack_hp(), bul.getType(), bul.getIsBigBullet());
			// A normal bullet stops at the first monster hit; a piercing one hits each monster
			// once, tracked by showId.
			if (!pierce) {
				stopBullet(bul);
				return;
			}
		}
		// Chests are only tested when the bullet has not stopped; a chest is hittable while
		// moving, idle or already hit, and opens at zero HP.
		for (int j = 0; j < list_baoxiang.size(); j++) {
			BaoXiangMoveSprite box = list_baoxiang.get(j);
			int st = box.getStates();
			WYRect rect = box.getFrameRectRelativeToWorld();
			if ((st == BaoXiangMoveSprite.states_move || st == BaoXiangMoveSprite.states_daiji || st == BaoXiangMoveSprite.states_beAttack)
					&& isInRect(bx, by, r, rect.minX(), rect.minY(), box.getFrameWidht(), box.getFrameHeight())) {
				box.setHp(box.getHp() - bul.getAttack_hp());
				box.setStates(box.getHp() <= 0 ? BaoXiangMoveSprite.states_open : BaoXiangMoveSprite.states_beAttack);
				if (!pierce) {
					stopBullet(bul);
					return;
				}
			}
		}
	}

	void stopBullet(BulletSprite bul) {
		bul.setBulletEffectUse(true);
		bul.setBulletEffect(true);
		bul.playAnimation(1);
	}

	static boolean isInRect(float px, float py, float r, float x, float y, float w, float h) {
		// True when the square around the point overlaps the rectangle; for example (100, 100)
		// with r 8 touches a rectangle starting at x 105.
		return px + r >= x && px - r <= x + w && py + r >= y && py - r <= y + h;
	}

	// 对怪物造成伤害: 冰冻, 燃烧, 受击, 死亡
	void damageMonster(MonsterSprite ms, float d, int type, boolean isBig) {
		// The special reactions come first: a zombie dodges its first hit in full, and a tank
		// raising its shield takes a quarter of the damage, for example 40 becomes 10.
		int st = ms.getStates();
		// 僵尸第一次受击时闪避
		if (ms instanceof JiangshiMonsterSprite && st == MonsterSprite.states_walk
				&& ((JiangshiMonsterSprite) ms).isGetCanSkill()) {
			((JiangshiMonsterSprite) ms).setCanSklli(false);
			ms.setStataes(JiangshiMonsterSprite.states_skill1);
			ms.setBati(true);
			((JiangshiMonsterSprite) ms).calCulatePositon();
			return;
		}
		// 坦克受击时举盾防御, 冷却后才能再举
		if (ms instanceof SkillTankMonsterSprite && (st == SkillTankMonsterSprite.states_skill
				|| ((st == MonsterSprite.states_stand || st == MonsterSprite.states_walk) && ((SkillTankMonsterSprite) ms).getIsCanPlaySkill()))) {
			ms.setStataes(SkillTankMonsterSprite.states_skill);
			st = SkillTankMonsterSprite.states_skill;
			d /= 4;
			Sound.playMusicEffect(R.raw.tankfangyu, MusicSetLayer.isPlayMusicEffect);
		}
		ms.setMonsterHp(ms.getHp() - d);
		ms.setProgessTimerPercent(Math.max(0, ms.getHp()) * 100 / ms.getTotalHp());
		ms.setShowBlood(true);
		ms.setShowBloodAlltrue();
		// Big bullets and skills add no anger.
		if (!isBig) {
			addAnger(2);
		}
		// BOSS冲锋中累计伤害, 够多时被打断
		if ((ms instanceof Boss2MonsterSprite && st == Boss2MonsterSprite.states_skill41)
				|| (ms instanceof BossYouLingMonsterSprite && st == MonsterSprite.states_attack)) {
			// For example a boss with 5000 total HP is knocked out of its charge after 250 damage.
			addBeAttackhP += d;
			if (addBeAttackhP >= ms.getTotalHp() / 20) {
				addBeAttackhP = 0;
				ms.setStataes(ms instanceof Boss2MonsterSprite ? Boss2MonsterSprite.states_beattack2
						: BossYouLingMonsterSprite.states_backWalk);
			}
		}
		// Death returns before any status effect or hit reaction.
		if (ms.getHp() <= 0) {
			ms.setStataes(MonsterSprite.states_death);
			Sound.playMusicEffect(ms.isSmallBoss() || ms.isKing() ? R.raw.daethbig : R.raw.daethsmall,
					MusicSetLayer.isPlayMusicEffect);
			return;
		}
		if (type == BulletSprite.TYPE_BING) {
			ms.setbeattackType(MonsterSprite.TYPE_BINGFENG);
		} else if (type == BulletSprite.TYPE_FIRE) {
			ms.setbeattackType(MonsterSprite.TYPE_RANSHAO);
			// The burn effect is created only once per monster.
			if (ms.getFire_qu() == null) {
				ms.setFire_qu();
				ms.setClear();
				ms.setQuiS(false);
				ms.getFire_qu().autoRelease();
				monster_layer.addChild(ms.getFire_qu(), 2);
			}
		} else {
			ms.setbeattackType(-1);
		}
		boolean boss = ms.isSmallBoss() || ms.isKing();
		if (ms instanceof SkillMonsterSprite && st == MonsterSprite.states_walk
				&& ((SkillMonsterSprite) ms).getIsCanPlaySecondSkill()) {
			ms.setStataes(SkillMonsterSprite.states_skill_second);
		} else if (!ms.getBati() && (st == MonsterSprite.states_stand || st == MonsterSprite.states_walk
				|| (st == MonsterSprite.states_attack && !boss))) {
			ms.setStataes(MonsterSprite.states_beattack);
		}
		Sound.playMusicEffect(R.raw.monsterbeattack, MusicSetLayer.isPlayMusicEffect);
	}

	void addAnger(int n) {
		// Clamped at anger_Max.
		cur_anger_number = Math.min(anger_Max, cur_anger_number + n);
	}

	// 技能范围伤害
	void areaDamage(float x, float y, float radius, float d, int type, boolean freeze) {
		// Hits every living monster whose centre lies within radius; big is passed as true, so
		// these hits add no anger, and freezing only applies to survivors.
		for (int i = 0; i < list_monster.size(); i++) {
			MonsterSprite ms = list_monster.get(i);
			if (ms.getStates() == MonsterSprite.states_death || ms.getHp() <= 0) {
				continue;
			}
			float cx = ms.getPositionX() + ms.getWidth() / 2, cy = ms.getPositionY() + ms.getHeight() / 2;
			if (Tools.getDoubleDistance(x, y, cx, cy) <= radius) {
				damageMonster(ms, d, type, true);
				if (freeze && ms.getStates() != MonsterSprite.states_death) {
					ms.setCannotMoveTimer();
				}
			}
		}
	}

	// ===================== 人物与操作 =====================
	public void loadPersonUI() {
		// The first hero starts active with a full-size button and the rest are shown at 70%;
		// buttons call maincontrol0 to maincontrol2 by name, which matches the squad limit of
		// three.
		setRole(squad[0]);
		for (int i = 0; i < squad.length; i++) {
			Button bt = Button.make(getControlHeadId(squad[i]), 0, this, "maincontrol" + i);
			float s = i == 0 ? 1 : 0.7f;
			bt.setScale(ddhActivity.screen_kx / ddhActivity.screen_density * s, ddhActivity.screen_ky / ddhActivity.screen_density * s);
			Tools.setScaleNodePosition(bt, main_control_3[i][0], main_control_3[i][1]);
			addChild(bt, 2);
			bt.setClickScale(0.5f);
			list_page1.add(bt);
		}
	}

	// 创建射手
	void setRole(int type) {
		// The old shooter node is removed before a new one is built for the hero's cannon.
		if (spr_women != null) {
			removeChild(spr_women, true);
		}
		spr_women = new AttackArrowSprite(getArrowId(type), 0, getArrowBitmapId(type));
		spr_women.updateSpriteAction();
		Tools.setScaleNode(spr_women);
		Tools.setScaleNodePosition(spr_women, 240, 760);
		spr_women.setAnchorY(0.3f);
		addChild(spr_women, 2);
		bullet_type = type;
	}

	public void maincontrol0() {
		changeRole(0);
	}

	public void maincontrol1() {
		changeRole(1);
	}

	public void maincontrol2() {
		changeRole(2);
	}

	// 切换出战英雄
	void changeRole(int slot) {
		// Switching is refused for the active slot, a missing slot, an ended or paused game, an
		// open dialog or a pending super skill.
		if (slot == cur_squad || slot >= squad.length || slot >= list_page1.size() || isGameEnd || isGameWin
				|| isGamePause || isDialog || super_skill != null) {
			return;
		}
		cur_squad = slot;
		setMachineEffectInit();
		isStartTouch = false;
		setRole(squad[slot]);
		spr_women.setAction(AttackArrowSprite.action_chusheng);
		for (int i = 0; i < list_page1.size(); i++) {
			float s = i == slot ? 1 : 0.7f;
			list_page1.get(i).setScale(ddhActivity.screen_kx / ddhActivity.screen_density * s,
					ddhActivity.screen_ky / ddhActivity.screen_density * s);
		}
		// If the new hero is still recharging, its reload indicator is shown again.
		if (bul_timeTask[bullet_type] != null) {
			isbul_kuangFlash = true;
			qu_machine[bullet_type].setVisible(true);
			spr_bul_loading.setVisible(true);
		}
		Sound.playMusicEffect(R.raw.dapaochange, MusicSetLayer.isPlayMusicEffect);
	}

	// 开火, 蓄力, 子弹充能, 怒气
	void updateShooter() {
		int t = bullet_type;
		// A shot leaves once the shooter animation reaches a pull state, and only once per
		// setIsCanAttack(true).
		if (spr_women.getIsCanAttack()) {
			int a = spr_women.getCurrentAnimationIndex();
			if (a == AttackArrowSprite.action_lagong || a == AttackArrowSprite.action_lagongforbig) {
				spr_women.setIsCanAttack(false);
				fireBullet(a == AttackArrowSprite.action_lagongforbig);
			}
		}
		// 怒气满时按住不放: 开火动作结束后开始蓄力
		int anim = spr_women.getCurrentAnimationIndex();
		// Holding a touch with full anger and no reload begins charging once the shot animation
		// returns to idle or pull.
		if (isStartTouch && isCanAnger && super_skill == null && bul_timeTask[t] == null && !spr_women.getIsCanAttack()
				&& (anim == AttackArrowSprite.action_daiji || anim == AttackArrowSprite.action_lagong)) {
			spr_women.setAction(AttackArrowSprite.action_xuli);
			isStartSmallQuake = true;
			Sound.playMusicEffect(R.raw.dapaoxuli, MusicSetLayer.isPlayMusicEffect);
		}
		spr_women.updateXuliTime();
		for (int i = 0; i < bul_timeTask.length; i++) {
			if (bul_timeTask[i] == null) {
				continue;
			}
			// Each expiry adds one bullet; for example a magazine of 5 gives TimeTask(240) per
			// bullet, and when full the timer is dropped and the indicator hidden if that hero is
			// active.
			bul_timeTask[i].updateTimeRunning();
			if (bul_timeTask[i].isTimeOver()) {
				bul_timeTask[i].setClear();
				bul_timeTask[i].setTime(0);
				bullet_curNumber[i]++;
				if (bullet_curNumber[i] >= bullet_totalNumber[i]) {
					bullet_curNumber[i] = bullet_totalNumber[i];
					bul_timeTask[i] = null;
					if (i == t) {
						setMachineEffectInit();
					}
				}
			}
		}
		if (isbul_kuangFlash) {
			bul_loadingchangeCount++;
			spr_bul_loadingkuang_redflash.setVisible(bul_loadingchangeCount % 10 < 5);
		}
		// In the tutorial, anger readiness only updates when TeachPlayMainLayer allows it.
		if (!(this instanceof TeachPlayMainLayer) || TeachPlayMainLayer.isCanAngerCulate) {
			isCanAnger = cur_anger_number >= anger_Max;
		}
		updateBulletUi();
		updateAngerUi();
		updateShowXuNengTips();
	}

	void updateBulletUi() {
		// The max with 1 keeps an empty magazine size from dividing by zero.
		progress_bultime.setPercentage(bullet_curNumber[bullet_type] * 100f / Math.max(1, bullet_totalNumber[bullet_type]));
	}

	void updateAngerUi() {
		progress_angry.setPercentage(cur_anger_number * 100f / anger_Max);
		angerMaxEffect.setVisible(cur_anger_number >= anger_Max);
	}

	// 发射一发子弹(大招子弹可穿透); 闪电直接落在目标点
	void fireBullet(boolean isBig) {
		// Nothing fires without ammo or during reload, and the weapon level is clamped to 0..2.
		int t = bullet_type;
		if (bullet_curNumber[t] <= 0 || bul_timeTask[t] != null) {
			return;
		}
		float kx = ddhActivity.screen_kx, ky = ddhActivity.screen_ky;
		int[] raw = isBig ? new int[] { R.raw.zidanbig0, R.raw.zidanbig1, R.raw.zidanbig2, R.raw.zidanbig3, R.raw.zidanbig4 }
				: new int[] { R.raw.zidan0, R.raw.zidan1, R.raw.zidan2, R.raw.zidan3, R.raw.zidan4 };
		int[] res = isBig ? new int[] { R.drawable.zidanbig0, R.drawable.zidanbig1, R.drawable.zidanbig2, R.drawable.zidanbig3,
				R.drawable.zidanbig4 } : new int[] { R.drawable.zidan0, R.drawable.zidan1, R.drawable.zidan2, R.drawable.zidan3,
				R.drawable.zidan4 };
		BulletSprite bul = new BulletSprite(raw[t], 0, new Texture2D[] { (Texture2D) Texture2D.makePNG(res[t]).autoRelease() },
				t, Math.max(0, Math.min(arrow_level[t], 2)), isBig);
		bul.updateSpriteAction();
		Tools.setScaleNode(bul);
		bul.setRotation(attck_rorate_angel);
		bul.setInitAngel(attck_rorate_angel);
		// The normal type-4 shot appears at the aim point and plays once; other shots start 60
		// units along the aim from the muzzle, for example at 30 degrees they start 30 units right
		// and about 52 units up.
		if (t == 4 && !isBig) {
			bul.setPosition(aim_x, aim_y);
			bul.setLoopCount(1);
		} else {
			double rad = Math.toRadians(attck_rorate_angel);
			bul.setPosition(245 * kx + (float) (60 * kx * Math.sin(rad)), 100 * ky + (float) (60 * ky * Math.cos(rad)));
		}
		bul.autoRelease();
		addChild(bul, 1);
		list_bullet.add(bul);
		total_fashe_bulnumebr++;
		bullet_curNumber[t]--;
		// Firing the last bullet starts the reload right away.
		if (bullet_curNumber[t] <= 0) {
			startRecharge(t);
		}
	}

	// 子弹打空: 开始充能
	void startRecharge(int t) {
		// A reload always refills from zero, and it cancels the held touch.
		bullet_curNumber[t] = 0;
		bul_timeTask[t] = new TimeTask(1200 / Math.max(1, bullet_totalNumber[t]));
		isbul_kuangFlash = true;
		bul_loadingchangeCount = 0;
		isStartTouch = false;
		qu_machine[t].setVisible(true);
		spr_bul_loading.setVisible(true);
		updateShowXuNengTips();
	}

	void setMachineEffectInit() {
		for (int i = 0; i < qu_machine.length; i++) {
			qu_machine[i].setVisible(false);
		}
		spr_bul_loading.setVisible(false);
		spr_bul_loadingkuang_redflash.setVisible(false);
		isbul_kuangFlash = false;
		bul_loadingchangeCount = 0;
	}

	// 怒气满时的蓄能提示
	void updateShowXuNengTips() {
		// While charging is possible, the two hint images alternate every 15 frames.
		boolean show = isCanAnger && bul_timeTask[bullet_type] == null && !isGameWin;
		xuneng_tick = show ? xuneng_tick + 1 : 0;
		spr_xuneng1.setVisible(show && xuneng_tick % 30 < 15);
		spr_xuneng2.setVisible(show && xuneng_tick % 30 >= 15);
	}

	int xuneng_tick;

	void bul_fashe_sound() {
		int[] normal = { R.raw.fashe1, R.raw.fashe3, R.raw.fashe4, R.raw.fashe1, R.raw.fashe5 };
		int[] big = { R.raw.fashebig1, R.raw.fashebig2, R.raw.bigbullet1, R.raw.fashebig1, R.raw.fashebig4 };
		// isAttakc_big picks the big firing sound for the current hero.
		Sound.playMusicEffect((isAttakc_big ? big : normal)[bullet_type], MusicSetLayer.isPlayMusicEffect);
	}

	// 炮口朝向触点
	void aimAt(float x, float y, boolean limit) {
		aim_x = x;
		aim_y = y;
		float dy = y - 100 * ddhActivity.screen_ky;
		float dx = x - 245 * ddhActivity.screen_kx;
		// Touches at or below muzzle height leave the aim unchanged.
		if (dy <= 0) {
			return;
		}
		// The angle is measured from straight up, for example dx = dy gives 45 degrees, and it is
		// clamped to plus or minus 70.
		float angel = (float) (Math.atan(dx / dy) * 180 / Math.PI);
		is_angel_limit_max = limit && angel >= limit_angel;
		is_angel_limit_min = limit && angel <= -limit_angel;
		attck_rorate_angel = Math.max(-limit_angel, Math.min(limit_angel, angel));
		spr_women.setRotation(attck_rorate_angel);
	}

	boolean isTouchBlocked() {
		// When isBossChargeSeond is set, touches always pass.
		return !isBossChargeSeond && (isInshopfromLoseUi || isGameEnd || isGamePause || isGamePause1 || isGameWin
				|| isDialog || isgameloding || super_skill != null);
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		if (isTouchBlocked()) {
			return true;
		}
		// Checks run in order: tap a dropped repair or shield item, start dragging item 1 or 2,
		// tap item 3, then aim and fire.
		WYPoint loc = Director.getInstance().convertToGL(event.getX(), event.getY());
		// 点击掉落的修复/护盾
		for (int i = 0; i < list_item.size(); i++) {
			ItemSprite item = list_item.get(i);
			if (item.getId() < ItemSprite.ITEM_6) {
				continue;
			}
			WYRect rect = WYRect.make(item.getFrameRectRelativeToWorld().minX(), item.getFrameRectRelativeToWorld().minY(),
					item.getFrameWidht(), item.getFrameHeight());
			if (!rect.containsPoint(loc)) {
				continue;
			}
			if (item.getId() == ItemSprite.ITEM_6) {
				// Repair restores 35% of max HP, capped at max; at level 0 that is 600 * 35 / 100
				// = 210.
				cur_hp = Math.min(my_totalHp[my_level], cur_hp + my_totalHp[my_level] * 35 / 100);
				TeachPlayMainLayer.isHaveBanshou = true;
				Sound.playMusicEffect(R.raw.bileimend, MusicSetLayer.isPlayMusicEffect);
				addGameBiLeiAddHp();
			} else {
				// Tapping a shield while one is active restarts its timer.
				if (timeWudi == null) {
					timeWudi = new TimeTask(10000);
				} else {
					timeWudi.setTime(0);
				}
				spr_wudi.setVisible(true);
				Sound.playMusicEffect(R.raw.wudi, MusicSetLayer.isPlayMusicEffect);
			}
			monster_layer.removeChild(item, true);
			list_item.remove(i);
			return true;
		}
		// 拖拽道具1/2, 点击道具3
		for (int n = 0; n < 2; n++) {
			if (item_control_wyrect[n].containsPoint(loc) && (n == 0 ? item1_number : item2_number) > 0) {
				Tools.setScaleNodePosition(spr_moveitem_bg, n == 0 ? 54 : 144, 64);
				spr_moveitem_bg.setTexture((Texture2D) Texture2D.makePNG(n == 0 ? R.drawable.bingquyu1 : R.drawable.bingquyu).autoRelease());
				spr_moveitem_bg.setVisible(true);
				Sprite spr = Sprite.make(n == 0 ? R.drawable.useitem5 : R.drawable.useitem1);
				Tools.setScaleNode(spr);
				spr.setScale(1.1f);
				spr.setAlpha(125);
				spr.autoRelease();
				// The drag ghost's tag records the item, 6 for item 1 and 7 for item 2; the move
				// and end handlers find it by that tag.
				addChild(spr, 3, 6 + n);
				return true;
			}
		}
		if (item_control_wyrect[2].containsPoint(loc)) {
			if (item3_number > 0) {
				// In the tutorial's free mode the item is used without being consumed.
				if (!TeachPlayMainLayer.isGameWudimode) {
					item3_number--;
				}
				refreshItemUi();
				addSuperSkill(5);
			}
			return true;
		}
		// 瞄准开火
		if (!Ui_control_wyrect[0].containsPoint(loc) || bul_timeTask[bullet_type] != null) {
			return true;
		}
		// Touching with an empty magazine starts the reload instead of firing.
		if (bullet_curNumber[bullet_type] <= 0) {
			Sound.playMusicEffect(R.raw.cannotattackbul, MusicSetLayer.isPlayMusicEffect);
			startRecharge(bullet_type);
			return true;
		}
		isStartTouch = true;
		TouchmoveTimes = 0;
		aimAt(loc.x, loc.y, false);
		// Setting idle before the pull makes each touch restart the pull animation.
		spr_women.setAction(AttackArrowSprite.action_daiji);
		spr_women.setAction(isAttakc_big ? AttackArrowSprite.action_lagongforbig : AttackArrowSprite.action_lagong);
		spr_women.setIsCanAttack(true);
		bul_fashe_sound();
		return true;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		if (isTouchBlocked()) {
			return true;
		}
		WYPoint loc = Director.getInstance().convertToGL(event.getX(), event.getY());
		// A drag ghost follows the finger; otherwise a held fire touch re-aims with the
		// angle-limit flags set.
		Node ghost = getChild(6) != null ? getChild(6) : getChild(7);
		if (ghost != null) {
			ghost.setPosition(loc.x, loc.y);
			spr_moveitem_bg.setPosition(loc.x, loc.y);
		} else if (isStartTouch && Ui_control_wyrect[0].containsPoint(loc)) {
			TouchmoveTimes++;
			AttackArrowSprite.isTuoZhuai = true;
			aimAt(loc.x, loc.y, true);
		}
		return true;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		if (isTouchBlocked()) {
			return true;
		}
		WYPoint loc = Director.getInstance().convertToGL(event.getX(), event.getY());
		Node ghost = getChild(6) != null ? getChild(6) : getChild(7);
		if (ghost != null) {
			boolean isFire = ghost == getChild(6);
			removeChild(ghost, true);
			spr_moveitem_bg.setVisible(false);
			// An item only takes effect when released inside the drop area and while the count is
			// still positive.
			if (Ui_control_wyrect[1].containsPoint(loc) && (isFire ? item1_number : item2_number) > 0) {
				if (!TeachPlayMainLayer.isGameWudimode) {
					if (isFire)
						item1_number--;
					else
						item2_number--;
				}
				refreshItemUi();
				// The effect lands at the ghost background's position offset by 20 in each axis.
				float x = spr_moveitem_bg.getPositionX() + 20, y = spr_moveitem_bg.getPositionY() + 20;
				if (isFire) {
					addItemSkill1(x, y);
				} else {
					addItemSkill2(x, y);
				}
				Sound.playMusicEffect(isFire ? R.raw.skill1 : R.raw.skill2, MusicSetLayer.isPlayMusicEffect);
			}
			return true;
		}
		TouchmoveTimes = 0;
		isStartTouch = false;
		if (isStartSmallQuake) {
			isStartSmallQuake = false;
			quakeTime = 0;
			setPosition(getPositionX(), 0);
		}
		int a = spr_women.getCurrentAnimationIndex();
		spr_women.setXuliStart();
		// A finished charge empties anger, queues the hero's super skill and fires a big shot;
		// isAttakc_big is true only for choosing the sound. An unfinished charge returns to idle,
		// pointing straight up.
		if (a == AttackArrowSprite.action_xuli_over && super_skill == null) {
			// 蓄力完成: 释放英雄技能并打出一发大招子弹
			cur_anger_number = 0;
			isCanAnger = false;
			updateAngerUi();
			addSuperSkill(bullet_type);
			spr_women.setAction(AttackArrowSprite.action_lagongforbig);
			spr_women.setIsCanAttack(true);
			isAttakc_big = true;
			bul_fashe_sound();
			isAttakc_big = false;
		} else if (a == AttackArrowSprite.action_xuli) {
			spr_women.setAction(AttackArrowSprite.action_daiji);
			spr_women.setRotation(0);
		}
		return true;
	}

	/**
	 * The page-control callbacks are required by the interface and do nothing here.
	 */
	public void onPageChanged(int pageControlPointer, int index) {
	}

	public void onPageClicked(int pageControlPointer, int pagePointer) {
	}

	public void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset) {
	}

	// ===================== 技能与道具 =====================
	// 道具1 烈焰弹: 范围伤害并燃烧, 留下弹坑
	void addItemSkill1(float x, float y) {
		// Radius 120 scaled units, 150 fire damage, and a crater at z -1000 under everything on
		// the monster layer.
		addSkillSprite(0, R.drawable.skillitem0, x, y);
		areaDamage(x, y, 120 * ddhActivity.screen_kx, 150, BulletSprite.TYPE_FIRE, false);
		SkillkengSprite keng = new SkillkengSprite((Texture2D) Texture2D.makePNG(R.drawable.skillkeng).autoRelease());
		Tools.setScaleNode(keng);
		keng.setPosition(x, y);
		keng.autoRelease();
		monster_layer.addChild(keng, -1000);
		list_keng.add(keng);
	}

	// 道具2 冰封导弹: 范围伤害并冻住
	void addItemSkill2(float x, float y) {
		// Radius 150 scaled units, 60 ice damage, and survivors cannot move for a while.
		addSkillSprite(1, R.drawable.skillitem1, x, y);
		areaDamage(x, y, 150 * ddhActivity.screen_kx, 60, BulletSprite.TYPE_BING, true);
	}

	void addSkillSprite(int id, int res, float x, float y) {
		SkillItemSprite skill = new SkillItemSprite(R.raw.skillitem, 0,
				new Texture2D[] { (Texture2D) Texture2D.makePNG(res).autoRelease() });
		skill.setId(id);
		skill.updateSpriteAction();
		Tools.setScaleNode(skill);
		skill.setPosition(x, y);
		skill.autoRelease();
		monster_layer.addChild(skill, 2);
		list_itemSkill.add(skill);
	}

	// 英雄技能(0-4)或星际轨道炮(5): 先显示头像横幅, 结束时生效
	void addSuperSkill(int id) {
		// Only one super skill can be pending; touches and hero switching stay blocked until
		// updateSkills applies it after its 1500 timer.
		if (super_skill != null) {
			return;
		}
		super_id = id;
		super_skill = new SuperSkillLayer(id);
		addChild(super_skill, 5);
		time_super_skill = new TimeTask(1500);
		Sound.playMusicEffect(id == 5 ? R.raw.skill3 : id == 1 ? R.raw.huoyanchatu : R.raw.boychatu,
				MusicSetLayer.isPlayMusicEffect);
	}

	void applySuperSkill(int id) {
		for (int i = 0; i < list_monster.size(); i++) {
			MonsterSprite ms = list_monster.get(i);
			if (ms.getStates() == MonsterSprite.states_death || ms.getHp() <= 0) {
				continue;
			}
			// The orbital cannon (5) kills every living monster outright; hero skills deal
			// bul_angry_attack[id][level] times 10, for example 30 becomes 300.
			if (id == 5) {
				ms.setMonsterHp(0);
				ms.setProgessTimerPercent(0);
				ms.setStataes(MonsterSprite.states_death);
			} else {
				damageMonster(ms, BulletSprite.bul_angry_attack[id][Math.max(0, Math.min(arrow_level[id], 2))] * 10, id, true);
			}
		}
		Sound.playMusicEffect(id == 5 ? R.raw.daethbig : R.raw.bigbullet1, MusicSetLayer.isPlayMusicEffect);
		setInitQuake();
	}

	void updateSkills() {
		for (int i = list_itemSkill.size() - 1; i >= 0; i--) {
			if (list_itemSkill.get(i).getisCandelet()) {
				monster_layer.removeChild(list_itemSkill.get(i), true);
				list_itemSkill.remove(i);
			}
		}
		for (int i = list_keng.size() - 1; i >= 0; i--) {
			SkillkengSprite keng = list_keng.get(i);
			keng.tick_update();
			if (keng.getCandelete()) {
				monster_layer.removeChild(keng, true);
				list_keng.remove(i);
			}
		}
		if (time_super_skill != null) {
			time_super_skill.updateTimeRunning();
			if (time_super_skill.isTimeOver()) {
				time_super_skill = null;
				removeChild(super_skill, true);
				super_skill = null;
				applySuperSkill(super_id);
			}
		}
		if (time_warUi != null) {
			time_warUi.updateTimeRunning();
			if (time_warUi.isTimeOver()) {
				time_warUi = null;
				// After its timer the card slides off to the right in 0.3 s, then removeWarUi is
				// called by name.
				MoveTo move = (MoveTo) MoveTo.make(0.3f, warUi.getPositionX(), 0, 510 * ddhActivity.screen_kx, 0).autoRelease();
				warUi.runAction((IntervalAction) Sequence.make(move, (CallFunc) CallFunc.make(this, "removeWarUi").autoRelease()).autoRelease());
			}
		}
	}

	// 复活后的四连炸
	void updateFuhuo_effect_4skill_one(float[][] pos) {
		if (!isBeginFuhuo_effect) {
			return;
		}
		for (int k = 0; k < 4; k++) {
			// Frames 10, 30, 50 and 70 each drop a fire blast at the next of the four given
			// points; reaching 70 ends the effect and kills every monster.
			if (fuhuo_afterEffect == 10 + k * 20) {
				addItemSkill1(pos[k][0] * ddhActivity.screen_kx, pos[k][1] * ddhActivity.screen_ky);
			}
		}
		if (fuhuo_afterEffect >= 70) {
			isBeginFuhuo_effect = false;
			fuhuo_afterEffect = 0;
			for (int i = 0; i < list_monster.size(); i++) {
				list_monster.get(i).setStataes(MonsterSprite.states_death);
			}
			return;
		}
		fuhuo_afterEffect++;
	}

	// 第一次遇到的怪物: 显示战术卡片
	void addWarPlantUi(int monsterId) {
		int k = warIndex(monsterId);
		if (k < 0) {
			return;
		}
		// The card is marked as shown before it appears, and a card that is still on screen is
		// replaced.
		WarTotalPlantLayer.isWarShow[k] = true;
		if (warUi != null) {
			removeChild(warUi, true);
		}
		warUi = new WarPlantLayer(Sprite.make(WarTotalPlantLayer.mons_nameid[k]), Sprite.make(WarTotalPlantLayer.mons_headid[k]),
				WarTotalPlantLayer.mons_war_Date[k]);
		warUi.setPosition(-480 * ddhActivity.screen_kx, 0);
		warUi.runAction((MoveTo) MoveTo.make(0.3f, -480 * ddhActivity.screen_kx, 0, 0, 0).autoRelease());
		addChild(warUi, 5);
		time_warUi = new TimeTask(3000);
	}

	// 卡片滑出后删除 (CallFunc 按名字调用)
	public void removeWarUi() {
		if (warUi != null) {
			removeChild(warUi, true);
			warUi = null;
		}
	}

	int warIndex(int monsterId) {
		for (int i = 0; i < WAR_MONS_ID.length; i++) {
			if (WAR_MONS_ID[i] == monsterId) {
				return i;
			}
		}
		return -1;
	}

	// ===================== 壁垒 =====================
	public void updateBilei() {
		int max = my_totalHp[my_level];
		// HP is clamped before the bar is drawn.
		cur_hp = Math.max(0, Math.min(cur_hp, max));
		progress_bilei.setPercentage(cur_hp * 100f / max);
		// 受击: 提示后清除标志, 下一次攻击才能生效
		if (isBileiBeAttack) {
			// The red flash lasts one TimeTask(250); a new hit only restarts it after the flag has
			// been cleared.
			if (time_bilei_hit == null) {
				time_bilei_hit = new TimeTask(250);
				progress_bilei.setColor(new WYColor3B(255, 80, 80));
				Sound.playMusicEffect(R.raw.bileibeattack, MusicSetLayer.isPlayMusicEffect);
			}
			time_bilei_hit.updateTimeRunning();
			if (time_bilei_hit.isTimeOver()) {
				time_bilei_hit = null;
				isBileiBeAttack = false;
				progress_bilei.setColor(new WYColor3B(255, 255, 255));
			}
		}
		if (time_bilei_add != null) {
			time_bilei_add.updateTimeRunning();
			if (time_bilei_add.isTimeOver()) {
				time_bilei_add = null;
				spr_bilei_add.setVisible(false);
			}
		}
		// The tutorial never loses by barrier HP.
		if (cur_hp <= 0 && !isGameEnd && !isGameWin && !(this instanceof TeachPlayMainLayer)) {
			gameLose();
		}
	}

	// 修复壁垒的效果
	void addGameBiLeiAddHp() {
		spr_bilei_add.setVisible(true);
		time_bilei_add = new TimeTask(1000);
	}

	// 护盾, 震屏
	void updateEffects() {
		if (timeWudi != null) {
			timeWudi.updateTimeRunning();
			if (timeWudi.isTimeOver()) {
				timeWudi = null;
			}
		}
		if (timeWudi == null && spr_wudi.isVisible()) {
			spr_wudi.setVisible(false);
		}
		if (isStartQuake) {
			// Each offset is held six frames with alternating sign; after all eight the layer
			// returns to the y saved by setInitQuake. The small charge shake moves between -1.5
			// and +1.5 around zero.
			if (quakeTime > 5) {
				quakeTime = 0;
				quakeIndex++;
				if (quakeIndex >= quake.length) {
					isStartQuake = false;
					quakeIndex = 0;
					setPosition(getPositionX(), screen_positonY);
				}
			} else {
				isQuakeFlash = !isQuakeFlash;
				setPosition(getPositionX(), screen_positonY
						+ (isQuakeFlash ? quake[quakeIndex] : -quake[quakeIndex]) * ddhActivity.screen_ky);
				quakeTime++;
			}
		} else if (isStartSmallQuake) {
			isQuakeFlash = !isQuakeFlash;
			setPosition(getPositionX(), (isQuakeFlash ? 1.5f : -1.5f) * ddhActivity.screen_ky);
		}
	}

	void setInitQuake() {
		quakeTime = 0;
		quakeIndex = 0;
		isStartQuake = true;
		// Saves the rest height that the big shake returns to.
		screen_positonY = getPositionY();
	}

	// ===================== 暂停与对话 =====================
	public void pauseGame() {
		// Opens only during active play; the dim layer uses tag 1 and the wait interval stops wave
		// timers.
		if (isGamePause || isGameEnd || isGameWin || isDialog || isgameloding || isInshopfromLoseUi) {
			return;
		}
		isGamePause = true;
		setWaitStart();
		Sound.pauseMusicBg();
		isStartTouch = false;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease(true);
		addChild(colr, 4, 1);
		pa = new PauseDialog(this);
		addChild(pa, 5);
		bt_pause.setVisible(false);
	}

	void initBossDialogData(int headRes, String text, String selector) {
		// Old dialog widgets are removed before new ones are built; the button calls selector by
		// name.
		dia_index = 0;
		if (spr_diakuang != null) {
			removeChild(spr_diakuang, true);
			removeChild(spr_head, true);
			removeChild(lab_dia, true);
			removeChild(bt_dig, true);
		}
		spr_diakuang = Sprite.make(R.drawable.teach7);
		Tools.setScaleNode(spr_diakuang);
		spr_diakuang.setAnchorX(0);
		spr_diakuang.setAnchorY(0);
		spr_diakuang.setPosition(0, 0);
		addChild(spr_diakuang, 6);
		spr_head = Sprite.make(headRes);
		Tools.setScaleNode(spr_head);
		Tools.setScaleNodePosition(spr_head, 90, 595);
		addChild(spr_head, 5);
		lab_dia = Label.make(text, 22.0f, 0);
		lab_dia.setColor(new WYColor3B(37, 233, 245));
		lab_dia.setAnchorX(0);
		lab_dia.setLineWidth(500 * ddhActivity.screen_kx);
		lab_dia.setAlignment(0);
		Tools.setScaleNode(lab_dia);
		Tools.setScaleNodePosition(lab_dia, 40, 710);
		addChild(lab_dia, 7);
		bt_dig = Button.make(R.drawable.bt_gonn, 0, this, selector);
		Tools.setScaleNode(bt_dig);
		Tools.setScaleNodePosition(bt_dig, 390, 750);
		addChild(bt_dig, 7);
		setDialogVisible(false);
	}

	void setDialogVisible(boolean visible) {
		spr_diakuang.setVisible(visible);
		spr_head.setVisible(visible);
		lab_dia.setVisible(visible);
		bt_dig.setVisible(visible);
	}

	void setDialogNodeSeen() {
		isDialog = true;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease(true);
		addChild(colr, 4, 1);
		setDialogVisible(true);
	}

	void setDailogUnNotSeen() {
		isDialog = false;
		// Tag 1 is the dim layer added by setDialogNodeSeen.
		removeChild(getChild(1), true);
		setDialogVisible(false);
	}

	// 对话按钮: 下一句, 最后一句后关闭
	public void dialogdoing() {
		// Each press shows the next line with its portrait; after the last line the dialog closes,
		// the wait interval ends, and an end dialog goes on to finishWin.
		if (!isDialog || dia_lines == null) {
			return;
		}
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		dia_index++;
		if (dia_index < dia_lines.length) {
			lab_dia.setText(dia_lines[dia_index]);
			spr_head.setTexture((Texture2D) Texture2D.makePNG(getDialogHead(dia_index)).autoRelease());
			return;
		}
		dia_lines = null;
		setDailogUnNotSeen();
		setWaitEnd();
		if (isEndDialog) {
			isEndDialog = false;
			finishWin();
		}
	}

	// 提示图片滑入/滑出
	Sprite spr_move;

	public void move1(int resid) {
		if (spr_move == null) {
			spr_move = Sprite.make(resid);
			Tools.setScaleNode(spr_move);
			addChild(spr_move, 6);
		} else {
			spr_move.setTexture((Texture2D) Texture2D.makePNG(resid).autoRelease());
		}
		spr_move.setVisible(true);
		// Slides the hint in from the left edge to the centre; move2 slides it out to the right.
		spr_move.runAction((MoveTo) MoveTo.make(0.3f, 0, 400 * ddhActivity.screen_ky, 240 * ddhActivity.screen_kx,
				400 * ddhActivity.screen_ky).autoRelease());
		Sound.playMusicEffect(R.raw.tankuang, MusicSetLayer.isPlayMusicEffect);
	}

	public void move2() {
		if (spr_move != null) {
			spr_move.runAction((MoveTo) MoveTo.make(0.3f, spr_move.getPositionX(), 400 * ddhActivity.screen_ky,
					720 * ddhActivity.screen_kx, 400 * ddhActivity.screen_ky).autoRelease());
			Sound.playMusicEffect(R.raw.tankuang, MusicSetLayer.isPlayMusicEffect);
		}
	}

	// ===================== 胜负 =====================
	void stageWin() {
		// Remaining monsters die at once, and the win flag stops further spawning and portal
		// conversion.
		isGameWin = true;
		isStartTouch = false;
		total_end_seconds = System.currentTimeMillis();
		for (int i = 0; i < list_monster.size(); i++) {
			list_monster.get(i).setStataes(MonsterSprite.states_death);
		}
		time_endStop = new TimeTask(3000);
	}

	// 胜利后停顿3秒, BOSS关先显示结束对话
	public void runingWin() {
		// After the 3000 timer, boss stages show their closing dialog first; the others settle at
		// once.
		if (time_endStop == null) {
			return;
		}
		time_endStop.updateTimeRunning();
		if (!time_endStop.isTimeOver()) {
			return;
		}
		time_endStop = null;
		int boss = bossStageIndex();
		if (boss >= 0) {
			isBossDialog = true;
			showDialogLines(new String[][] { Const.boos_dilog1end, Const.boos_dilog2end, Const.boos_dilog3end,
					Const.boos_dilog4end }[boss], true);
		} else {
			finishWin();
		}
	}

	// 结算: 解锁, 奖励, 任务界面或胜利界面
	void finishWin() {
		isGameEnd = true;
		// Star rating uses the waiting total of the whole game.
		totalwaittingSecond = totalwaittingSecond1;// 评星用整局的等待时间
		// Stage reward is 100 plus 50 per big stage, for example 200 at big stage 2.
		int reward = 100 + 50 * cur_big_stage;
		cur_blue_crystal += reward;
		stage_blue += reward;
		unlockProgress();
		Sound.playMusicEffect(R.raw.gamewin, MusicSetLayer.isPlayMusicEffect);
		saveGame();
		// A newly met task target shows the task screen at tags 12 and 13 instead of the win
		// screen.
		if (isTaskJustDone()) {
			Sound.playMusicEffect(R.raw.taskdone, MusicSetLayer.isPlayMusicEffect);
			ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
			colr.autoRelease(true);
			addChild(colr, 5, 12);
			addChild(new TaskLayer(this), 6, 13);
		} else {
			addWinUi();
		}
	}

	boolean isTaskJustDone() {
		int[] ids = { TaskLayer.taskid1, TaskLayer.taskid2, TaskLayer.taskid3 };
		for (int i = 0; i < ids.length; i++) {
			// True if any active task has reached its goal without having been claimed.
			if (TaskLayer.number_task_mons[ids[i]] >= TaskLayer.task_done_totalnumber[ids[i]] && !TaskLayer.task_havedone[ids[i]]) {
				return true;
			}
		}
		return false;
	}

	// 打开下一小关; 大关打完后打开下一大关, 解锁英雄, 奖励传送宝石
	void unlockProgress() {
		int big = cur_big_stage, small = cur_small_stage;
		if (big < 0 || big > 3) {
			return;
		}
		int[][] row = ChoiceMapLayer.stage_smallstates[big];
		// Opens the next small stage once, with 2 purple crystals; clearing the last small stage
		// marks the big stage complete, opens the next one, unlocks a hero and gives 1 diamond and
		// 5 purple crystals, once only.
		if (small + 1 < row.length) {
			if (row[small + 1][0] < 1) {
				row[small + 1][0] = 1;
				cur_purple_crystal += 2;
				stage_purple += 2;
			}
			return;
		}
		if (ChoiceMapLayer.stage_bigstates[big] != ChoiceMapLayer.big_stage_state_all) {
			ChoiceMapLayer.stage_bigstates[big] = ChoiceMapLayer.big_stage_state_all;
			if (big < 3 && ChoiceMapLayer.stage_bigstates[big + 1] < ChoiceMapLayer.big_stage_state_doing) {
				ChoiceMapLayer.stage_bigstates[big + 1] = ChoiceMapLayer.big_stage_state_doing;
				ChoiceMapLayer.stage_smallstates[big + 1][0][0] = 1;
			}
			if (big == 0) {
				UpdateGameLayer.isCanUse1 = true;
				isDiamondUseing = true;
			} else if (big == 1) {
				UpdateGameLayer.isCanUse2 = true;
			} else if (big == 2) {
				UpdateGameLayer.isCanUse3 = true;
			}
			UpdateGameLayer.isShowTips = big < 3;
			cur_stage_diamond++;
			cur_purple_crystal += 5;
			stage_purple += 5;
		}
	}

	void addWinUi() {
		saveGame();
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease(true);
		addChild(colr, 5, 1);
		win_ui = new WinLayer(this);
		addChild(win_ui, 6);
		win_step = 0;
		win_count = 0;
	}

	// 结算界面的逐项显示, 复活等待超时
	void updateResultUi() {
		if (win_ui != null) {
			revealWinUi();
		}
		// The revive offer closes itself after its 10000 timer and leads to the lose screen,
		// ending the wait begun in gameLose.
		if (charge_life != null && charge_life.spr_congradu.isVisible()) {
			// 没有复活的支付渠道: 等待超时后按放弃处理, 不会免费复活
			if (time_charge_wait == null) {
				time_charge_wait = new TimeTask(10000);
			}
			time_charge_wait.updateTimeRunning();
			if (time_charge_wait.isTimeOver()) {
				time_charge_wait = null;
				ChargeLifeLayer layer = charge_life;
				layer.releasGame();
				layer.removeAllChildren(true);
				removeChild(getChild(1), true);
				removeChild(layer, true);
				addLoseUi();
				setWaitEnd();
			}
		}
	}

	void revealWinUi() {
		WinLayer w = win_ui;
		w.updateChangeMoney();
		// One element appears every 8 frames: the 16 result nodes, then the lit stars, then the
		// menu buttons.
		if (++win_count < 8) {
			return;
		}
		win_count = 0;
		Node[] seq = { w.atlas_numer1, w.spr_bf1, w.atlas_numer_time, w.spr_mh, w.atlas_numer_time1, w.atlas_numer_ok,
				w.spr_bf2, w.spr_w1, w.spr_chen1, w.atlas_numer_wuzhi1, w.spr_w2, w.spr_chen2, w.atlas_numer_wuzhi2,
				w.spr_xingxing[0], w.spr_xingxing[1], w.spr_xingxing[2] };
		int stars = w.spr_xingxing_liang.length;
		if (win_step < seq.length) {
			seq[win_step].setVisible(true);
			if (seq[win_step] == w.atlas_numer_wuzhi1) {
				w.atlas_numer_wuzhi1.setText("" + stage_blue);
				w.atlas_numer_wuzhi1.setScale(1);
				Sound.playMusicEffect(R.raw.getbluemoney, MusicSetLayer.isPlayMusicEffect);
			} else if (seq[win_step] == w.atlas_numer_wuzhi2) {
				w.atlas_numer_wuzhi2.setText("" + stage_purple);
				Sound.playMusicEffect(R.raw.getpurmoney, MusicSetLayer.isPlayMusicEffect);
			}
		} else if (win_step < seq.length + stars) {
			int k = win_step - seq.length;
			w.spr_xingxing_liang[k].setVisible(true);
			w.qu_win_smallMoney[k].setPosition(w.spr_xingxing_liang[k].getPositionX(), w.spr_xingxing_liang[k].getPositionY());
			w.qu_win_smallMoney[k].setVisible(true);
			Sound.playMusicEffect(R.raw.chengjiuget, MusicSetLayer.isPlayMusicEffect);
		} else {
			w.bt_backgamemenu.setVisible(true);
			w.bt_regame.setVisible(true);
			w.setIsGameEnd(true);
			win_ui = null;
			return;
		}
		win_step++;
	}

	// 壁垒被破: 普通关卡先给付费复活的机会, 特殊关卡和生存模式直接结算
	void gameLose() {
		// Special stages and survive mode go straight to their result screen; normal stages offer
		// a revive and start a wait interval.
		isGameEnd = true;
		isStartTouch = false;
		total_end_seconds = System.currentTimeMillis();
		Sound.playMusicEffect(R.raw.gamefail, MusicSetLayer.isPlayMusicEffect);
		if (isSpecial() || GameMainMenuLayer.isSurviveMode) {
			loadSpecialWinOrLoseUi();
			return;
		}
		saveGame();
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease(true);
		addChild(colr, 5, 1);
		charge_life = new ChargeLifeLayer(this);
		addChild(charge_life, 6);
		setWaitStart();
	}

	void addLoseUi() {
		charge_life = null;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease(true);
		addChild(colr, 5, 1);
		addChild(new LoseLayer(this), 6);
	}

	void loadSpecialWinOrLoseUi() {
		isGameEnd = true;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease(true);
		addChild(colr, 5, 1);
		spe_win = new SpecialLoseOrWinLayer(this);
		addChild(spe_win, 6);
		saveGame();
	}

	// 下一关的数据
	void loadNextData() {
		// Moves to the next small stage, then to stage 0 of the next big stage; at the last big
		// stage it stays on the final small stage.
		if (cur_big_stage < 0 || cur_big_stage > 3) {
			return;
		}
		cur_small_stage++;
		if (cur_small_stage >= ChoiceMapLayer.stage_smallstates[cur_big_stage].length) {
			if (cur_big_stage < 3) {
				cur_big_stage++;
				cur_small_stage = 0;
			} else {
				cur_small_stage--;
			}
		}
	}

	// ===================== 离开 =====================
	void backGamemenu() {
		// Leaving resets the mode flags so the next battle starts as a normal stage.
		isInshopfromLoseUi = false;
		GameMainMenuLayer.isSurviveMode = false;
		SpecialStageEnterLayer.isSpecialStage = false;
		Sound.stopMusicBg();
		saveGame();
	}

	public void addloadingSpecial() {
		// Tears down the battle before loading: resets the statics, detaches monsters, unschedules
		// update_game, releases this layer and replaces the scene.
		Sound.stopMusicBg();
		if (getChild(1) != null) {
			removeChild(getChild(1), true);
		}
		isGamePause = false;
		isGameEnd = false;
		cur_bo_flush_number = 0;
		cur_flush_index = 0;
		totalwaittingSecond = 0;
		waitStartTime = 0;
		waitDepth = 0;
		timeWudi = null;
		isBileiBeAttack = false;
		clearListArray();
		isgameloding = true;
		LoadingLayer.isLoadingSpeial = true;
		releasGameRes();
		if (target_flush_game != null) {
			unschedule(target_flush_game);
		}
		if (_main != null) {
			_main.autoRelease(true);
		}
		_main = null;
		target_flush_game = null;
		win_ui = null;
		charge_life = null;
		LoadingLayer.loadingTime = 0;
		removeAllChildren(true);
		Director.getInstance().replaceScene(new LoadingScene());
	}

	void clearListArray() {
		// Monsters without an animation node are only dropped with the list, not detached.
		for (int i = list_monster.size() - 1; i >= 0; i--) {
			MonsterSprite ms = list_monster.get(i);
			if (ms.getMonsMW() != null) {
				removeMonster(ms);
			}
		}
		for (int i = 0; i < list_baojunbullet.size(); i++) {
			list_baojunbullet.get(i).release();
		}
		list_monster.clear();
		list_beforemonster.clear();
		list_beforemonster_bilei.clear();
		list_item.clear();
		list_itemSkill.clear();
		list_mubei.clear();
		list_bullet.clear();
		list_keng.clear();
		list_baoxiang.clear();
		list_baojunbullet.clear();
		list_qu.clear();
		list_death.clear();
	}

	// ===================== 资源查询 =====================
	int getArrowId(int type) {
		return new int[] { R.raw.dapao0, R.raw.dapao1, R.raw.dapao2, R.raw.dapao3, R.raw.dapao4 }[type];
	}

	Texture2D[] getArrowBitmapId(int type) {
		int res = new int[] { R.drawable.dapao0, R.drawable.dapao1, R.drawable.dapao2, R.drawable.dapao3, R.drawable.dapao4 }[type];
		return new Texture2D[] { (Texture2D) Texture2D.makePNG(res).autoRelease() };
	}

	int getControlHeadId(int type) {
		return UpdateGameLayer.headRes[type];
	}

	int getBgMusicRawId(int bigStage) {
		int[] music = { R.raw.bg1, R.raw.bg2, R.raw.bg3, R.raw.bgdiyu, R.raw.bg1, R.raw.bgdiyu };
		return music[Math.max(0, Math.min(bigStage, music.length - 1))];
	}

	// 坑位x坐标(设计坐标); 补足8个, 随机坑位不会越界
	float[] getMonsKengType(int id) {
		float[] keng;
		switch (id) {
		case 224: case 225: keng = Const.monster_born_positon_keng7_x; break;
		case 212: case 221: case 232: keng = Const.monster_born_positon_keng4_x; break;
		case 300: keng = Const.monster_born_positon_special_bianfu; break;
		default: keng = Const.monster_born_positon_keng8_x; break;
		}
		float[] pad = new float[8];
		for (int i = 0; i < pad.length; i++) {
			pad[i] = keng[i % keng.length];
		}
		return pad;
	}

	int getMonsKengSize(int id) {
		// The random pit range for each id; 224 and 225 have 7 pits, 212, 221 and 232 have 4, bats
		// have 2 and all others 8.
		return id == 224 || id == 225 ? 7 : id == 212 || id == 221 || id == 232 ? 4 : id == 300 ? 2 : 8;
	}

	boolean isBossId(int id) {
		// Boss ids use the boss portal animation.
		return id == 231 || id == 232 || id == 233 || id == 234 || id == 240;
	}

	int getShuaGuaiRaw(int id) {
		return isBossId(id) ? R.raw.shuaguaiboss : R.raw.shuaguai;
	}

	int getShuaGuaiResid(int id) {
		return isBossId(id) ? R.drawable.shuaguaiboss : R.drawable.shuaguai;
	}
}
