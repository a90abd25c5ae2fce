/*
 * Runs the game's main menu screen: it builds a backdrop, a blinking start prompt and a spark
 * particle effect, then, on the first touch, slides eight menu buttons in from both screen edges
 * with a fading wobble. Each button calls the handler named in str_bt, which plays a click, parks
 * the highlight sprite on the choice and usually slides the other buttons off-screen. The
 * scheduled updateBt acts on menuIndex once the highlight has been shown for 21 calls. It opens
 * the shop scene, an overlay layer for equipment, help or about, or the loading scene for story
 * and survival play. Static flags such as game_states, isHaveTouch and isInShopFromMainMenu carry
 * menu state from one instance of this layer to the next.
 */
package com.garrotia.wy.gameLayer;

import android.util.Log;
import android.view.MotionEvent;

import com.garrotia.wy.gameScene.GameShopScene;
import com.garrotia.wy.gameScene.LoadingScene;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.afcanim.AuroraSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class GameMainMenuLayer extends Layer {
	/**
	 * Blinking prompt shown before the buttons arrive; updateBt toggles its alpha and
	 * loadBtAnimation hides and disables it.
	 */
	Sprite bt_goon;
	/**
	 * Highlight over the chosen button; while it is visible, updateBt counts down to carrying out
	 * the choice held in menuIndex.
	 */
	Sprite spr_liang;
	Sprite spr_tips, spr_tips1;/*模式未解锁提示*/
	Sprite spr_tips_kuang;

	/**
	 * Menu buttons created in loadBtAnimation for str_bt[1] through str_bt[8]; they stay null
	 * until that runs, and resumeAnimation needs them to exist.
	 */
	Button bt1;
	Button bt2;
	Button bt3;
	Button bt4;
	Button bt5;
	Button bt6;
	Button bt7;
	Button bt8;

	/**
	 * Unlocked-survival notice; updateBt times its removal by testing spr_task_kuang for null.
	 */
	Sprite spr_task_kuang, spr_congradu;
	/**
	 * Set when the shop is entered from here; the next constructor clears it and shows the buttons
	 * at once instead of waiting for a touch.
	 */
	public static boolean isInShopFromMainMenu = false;
	public static boolean isInWarplantFromMainMenu = false;

	AuroraSprite spr_hand;
	public static int game_states = 0;// 0 在主菜单，1在外观菜单，2在装备菜单，3在帮助菜单，4在关于菜单，5在玩主游戏
	public static boolean isComeingExit;/* 判断是否正在退出 */

	/* 生存模式判定 */
	public static boolean isSurviveMode = false;
	/**
	 * -1 until the unlocked-survival notice has been shown; the constructor shows it when stage
	 * group 3 equals big_stage_state_all and this is still -1, and updateBt sets it to 0 when the
	 * notice goes, so later menus skip it.
	 */
	public static int isSurviveModeCanOpencode = -1;
	/**
	 * Call count for a locked-feature notice: -1 when none is shown, 0 to 61 while one is; shop
	 * and survimode ignore presses while it is 0 or more.
	 */
	int tipsTimeCount = -1;
	/**
	 * Handler method names; Button.make receives them with this layer as target, so renaming a
	 * handler means renaming its entry here. Index 0 is not given to any button in this class.
	 */
	public static final String[] str_bt = new String[] { "goongame", "shop",//外观
			"warplant",//装备
			"help",//帮助
			"about",//关于
			"dialogmode",//剧情
			"survimode",//生存模式
			"musicset",//设置
			"exitgame",//离开
			"moregame",//更多
			"gamequanquan", };// 全球排行榜

	/**
	 * Help images, preloaded in loadRes and removed from TextureManager in releaseRes.
	 */
	public static final int[] helpui_resid = new int[] { R.drawable.help0,
			R.drawable.help1, R.drawable.help2, R.drawable.help3,
			R.drawable.update_18, R.drawable.update_21, };
	/**
	 * True until the first touch slides the buttons in; because it is static, the constructor sets
	 * it again.
	 */
	public static boolean isHaveTouch = true;

	/**
	 * Last chosen entry, 0 shop through 5 survival, read by updateBt when the highlight runs out;
	 * it starts at 0, and the handlers for 1 to 4 ignore a repeat of their own index.
	 */
	int menuIndex;
	LoadingLayer loading_layer;
	/**
	 * Calls updateBt with argument 0 each time it fires; scheduled in the constructor and
	 * unscheduled before leaving for the shop or loading scene.
	 */
	TargetSelector tar = new TargetSelector(this, "updateBt(float)",
			new Object[] { 0 });
	/**
	 * Call counter shared by the prompt blink and the unlocked-survival notice timer; it wraps to
	 * 0 above 1000 and is also reset when the notice is removed.
	 */
	int changeTime;
	/**
	 * Design coordinates with y measured from the top of an 800-high layout; callers flip and
	 * scale them, so row 0, {85, 500}, becomes x 85*screen_kx and y (800-500)*screen_ky =
	 * 300*screen_ky.
	 */
	public static final float[][] bt_position = { { 85, 500 }, { 85, 567 },
			{ 85, 643 }, { 85, 721 }, { 364, 472 }, { 367, 610 },
			{ 240, 721 }, { 390, 721 }, { 85, 430 }, { 85, 360 }, };// 外观，装备，帮助，关于，剧情，生存模式，设置，退出，更多游戏，全球排行榜
	/**
	 * Counts updateBt calls while the highlight is visible; once past 20, the pending choice is
	 * carried out.
	 */
	int flash_timeCount;
	/**
	 * Set once the loading scene is requested; from then on, the menu handlers and the back dialog
	 * do nothing.
	 */
	private boolean isgameloding;

	/**
	 * musicset opens the settings panel only while this is null.
	 */
	public setLayer setlayer;
	/**
	 * The handlers from shop to survimode, and onBackButton, do nothing while this is non-null.
	 */
	public ExitLayer exi;

	QuadParticleSystem qu;// 火星

	/**
	 * Builds the fixed scene parts, starts updateBt, switches to the menu music and prepares the
	 * optional hand and notice; all placement scales by ddhActivity.screen_kx and screen_ky.
	 */
	public GameMainMenuLayer() {
		Texture2D tex_2d = Texture2D.makePNG(R.drawable.mainmenu_1);
		tex_2d.autoRelease();
		Sprite spr_bg = Sprite.make(tex_2d);
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 240, 400);
		addChild(spr_bg);

		Sprite spr_logo = Sprite.make(R.drawable.mainmenu_3);
		Tools.setScaleNode(spr_logo);
		Tools.setScaleNodePosition(spr_logo, 240, 95);
		addChild(spr_logo);

		bt_goon = Sprite.make(R.drawable.mainmenu_8);
		Tools.setScaleNode(bt_goon);
		Tools.setScaleNodePosition(bt_goon, 240, 700);
		addChild(bt_goon);

		spr_liang = Sprite.make(R.drawable.update_21);
		Tools.setScaleNode(spr_liang);
		// Order 2 keeps the highlight above the buttons, which are added without an order.
		addChild(spr_liang, 2);
		spr_liang.setVisible(false);

		schedule(tar);

		// Reset here because the flag is static and an earlier menu instance may have cleared it.
		isHaveTouch = true;

		// 如果是从商店返回主菜单的状况下
		if (isInShopFromMainMenu) {
			// Coming back from the shop skips the prompt: the buttons slide in straight away, and
			// clearing isHaveTouch keeps a touch from rebuilding them.
			isInShopFromMainMenu = false;
			bt_goon.setVisible(false);
			loadBtAnimation();
			isHaveTouch = false;
		}

		// Stops whatever background track is playing before starting the menu track.
		Sound.stopMusicBg();
		Sound.playMusicBg(R.raw.mainmenuandlastbg,
				MusicSetLayer.isPlayMusicbg);
		setTouchEnabled(true);
		loadPar();
		// With PlayMainLayer.isDiamondUseing set, a pointing-hand animation is prepared at (360,
		// 520) but stays hidden until the first touch; the same flag blocks most menu handlers.
		if (PlayMainLayer.isDiamondUseing) {
			loadDiamondHand(360, 520);
			spr_hand.setVisible(false);
		}
		/* 生存模式已解锁的提示 */
		if (ChoiceMapLayer.stage_bigstates[3] == ChoiceMapLayer.big_stage_state_all && isSurviveModeCanOpencode == -1)
			addOpenSurviveTips();
		autoRelease(true);
		Log.e("主菜单未释放对象", "主菜单未释放对象");
		Director.printUnreleasedObjects();
		// Marks the main menu as current, which onBackButton requires before it opens the exit
		// dialog.
		game_states = 0;
	}

	/**
	 * Frame at order 2 and message at order 3, both centred; only the constructor calls this, and
	 * updateBt removes both once changeTime passes 60, about 61 calls later in a new layer.
	 */
	public void addOpenSurviveTips() {
		spr_task_kuang = Sprite.make(R.drawable.task_12);
		Tools.setScaleNode(spr_task_kuang);
		Tools.setScaleNodePosition(spr_task_kuang, 240, 400);
		addChild(spr_task_kuang, 2);

		spr_congradu = Sprite.make(R.drawable.survice_opentips);
		Tools.setScaleNode(spr_congradu);
		Tools.setScaleNodePosition(spr_congradu, 240, 400);
		addChild(spr_congradu, 3);
	}

	/**
	 * Builds the hand animation at design point (x, y) at order 4; its frames advance only through
	 * the tick calls in updateBt, which happen while it is visible.
	 */
	public void loadDiamondHand(float x, float y) {
		spr_hand = AuroraSprite.make(R.raw.shouzi, 0,
				(Texture2D) Texture2D.makePNG(R.drawable.shouzhi)
						.autoRelease());
		// 0.1 s per frame, with a loop count of -1.
		spr_hand.setUnitInterval(0.1f);
		spr_hand.setLoopCount(-1);
		spr_hand.setIgnoreFrameOffset(true);
		spr_hand.setDebugDrawCollisionRect(true);
		Tools.setScaleNode(spr_hand);
		Tools.setScaleNodePosition(spr_hand, x, y);
		spr_hand.autoRelease();
		addChild(spr_hand, 4);
	}

	/**
	 * Spark emitter at order 3, placed on the bottom edge 80 scaled units left of centre;
	 * addloadingSpecial removes it and setQuIsSeen hides it when an overlay opens.
	 */
	public void loadPar() {
		WYSize s = Director.getInstance().getWindowSize();
		qu = ParticleLoader.load(R.raw.huoxing);
		addChild(qu, 3);
		qu.setTexture((Texture2D) Texture2D.makePNG(R.drawable.fire)
				.autoRelease());
		qu.setPosition(s.width / 2 - 80 * ddhActivity.screen_kx, 0);
	}

	/** 设置火星是否显示 */
	public void setQuIsSeen(boolean isSeen) {
		qu.setVisible(isSeen);
	}

	/**
	 *加载按钮动画
	 */
	public void loadBtAnimation() {
		// Each button is removed before it is rebuilt, so calling this again, from goongame or a
		// touch, does not stack duplicates.
		if (bt1 != null) {
			removeChild(bt1, true);
			bt1 = null;
		}
		// The target is this layer and the selector is str_bt[1], so a tap calls shop().
		bt1 = Button.make(R.drawable.mainmenu_6, 0, this, str_bt[1]);
		Tools.setScaleNode(bt1);
		bt1.setClickScale(0.5f);
		bt1.autoRelease();
		addChild(bt1);
		// Left-column buttons start at x = -60 scaled, off the left edge, and slide to their
		// column; y is the same at both ends, so the move is horizontal.
		loadmove(
				bt1,
				-60 * ddhActivity.screen_kx,
				(800 - bt_position[0][1]) * ddhActivity.screen_ky,
				bt_position[0][0] * ddhActivity.screen_kx,
				(800 - bt_position[0][1]) * ddhActivity.screen_ky);

		if (bt2 != null) {
			removeChild(bt2, true);
			bt2 = null;
		}
		bt2 = Button.make(R.drawable.mainmenu_7, 0, this, str_bt[2]);
		Tools.setScaleNode(bt2);
		bt2.setClickScale(0.5f);
		bt2.autoRelease();
		addChild(bt2);
		loadmove(
				bt2,
				-60 * ddhActivity.screen_kx,
				(800 - bt_position[1][1]) * ddhActivity.screen_ky,
				bt_position[1][0] * ddhActivity.screen_kx,
				(800 - bt_position[1][1]) * ddhActivity.screen_ky);

		if (bt3 != null) {
			removeChild(bt3, true);
			bt3 = null;
		}
		bt3 = Button.make(R.drawable.mainmenu_2, 0, this, str_bt[3]);
		Tools.setScaleNode(bt3);
		bt3.setClickScale(0.5f);
		bt3.autoRelease();
		addChild(bt3);
		loadmove(
				bt3,
				-60 * ddhActivity.screen_kx,
				(800 - bt_position[2][1]) * ddhActivity.screen_ky,
				bt_position[2][0] * ddhActivity.screen_kx,
				(800 - bt_position[2][1]) * ddhActivity.screen_ky);

		if (bt4 != null) {
			removeChild(bt4, true);
			bt4 = null;
		}
		bt4 = Button.make(R.drawable.mainmenu_5, 0, this, str_bt[4]);
		Tools.setScaleNode(bt4);
		bt4.setClickScale(0.5f);
		bt4.autoRelease();
		addChild(bt4);
		loadmove(
				bt4,
				-60 * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky,
				bt_position[3][0] * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky);

		if (bt5 != null) {
			removeChild(bt5, true);
			bt5 = null;
		}
		bt5 = Button.make(R.drawable.mainmenu_10, 0, this, str_bt[5]);
		Tools.setScaleNode(bt5);
		bt5.setClickScale(0.5f);
		bt5.autoRelease();
		addChild(bt5);
		// Right-side buttons start at x = 540 scaled, beyond the 480-wide design width, and use
		// the mirrored wobble of loadmove1.
		loadmove1(
				bt5,
				540 * ddhActivity.screen_kx,
				(800 - bt_position[4][1]) * ddhActivity.screen_ky,
				bt_position[4][0] * ddhActivity.screen_kx,
				(800 - bt_position[4][1]) * ddhActivity.screen_ky);

		if (bt6 != null) {
			removeChild(bt6, true);
			bt6 = null;
		}
		bt6 = Button.make(R.drawable.mainmenu_9, 0, this, str_bt[6]);
		Tools.setScaleNode(bt6);
		bt6.setClickScale(0.5f);
		bt6.autoRelease();
		addChild(bt6);
		loadmove1(
				bt6,
				540 * ddhActivity.screen_kx,
				(800 - bt_position[5][1]) * ddhActivity.screen_ky,
				bt_position[5][0] * ddhActivity.screen_kx,
				(800 - bt_position[5][1]) * ddhActivity.screen_ky);

		if (bt7 != null) {
			removeChild(bt7, true);
			bt7 = null;
		}
		bt7 = Button.make(R.drawable.mainmenu_15, 0, this, str_bt[7]);
		Tools.setScaleNode(bt7);
		bt7.setClickScale(0.5f);
		bt7.autoRelease();
		addChild(bt7);
		// bt7 and bt8 take their y from row 3; it is 721, the same as rows 6 and 7, so they land
		// on their own row.
		loadmove1(
				bt7,
				540 * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky,
				bt_position[6][0] * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky);

		if (bt8 != null) {
			removeChild(bt8, true);
			bt8 = null;
		}
		bt8 = Button.make(R.drawable.mainmenu_14, 0, this, str_bt[8]);
		Tools.setScaleNode(bt8);
		bt8.setClickScale(0.5f);
		bt8.autoRelease();
		addChild(bt8);
		loadmove1(
				bt8,
				540 * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky,
				bt_position[7][0] * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky);

		// Once the buttons exist, the prompt is hidden and disabled.
		bt_goon.setVisible(false);
		bt_goon.setEnabled(false);

		Sound.playMusicEffect(R.raw.mainmenuquake,
				MusicSetLayer.isPlayMusicEffect);
	}

	/** 从左侧移入并左右晃动 */
	public void loadmove(Node node, float x1, float y1, float x2, float y2) {
		// A 0.5 s slide from (x1, y1) to (x2, y2), then eight 0.1 s steps that swing left of x2 by
		// 30, 15, 8 and 2 units and back, 1.3 s in all. The swing steps start at y1 and end at y2,
		// so the path stays level only when the caller passes equal y values, as every call here
		// does; the swing offsets are not scaled.
		MoveTo move1 = (MoveTo) MoveTo.make(0.5f, x1, y1,
				x2, y2).autoRelease();
		MoveTo move2 = (MoveTo) MoveTo.make(0.1f, x2, y1,
				x2 - 30, y2).autoRelease();
		MoveTo move3 = (MoveTo) MoveTo.make(0.1f, x2 - 30, y1,
				x2, y2).autoRelease();
		MoveTo move4 = (MoveTo) MoveTo.make(0.1f, x2, y1,
				x2 - 15, y2).autoRelease();
		MoveTo move5 = (MoveTo) MoveTo.make(0.1f, x2 - 15, y1,
				x2, y2).autoRelease();
		MoveTo move6 = (MoveTo) MoveTo.make(0.1f, x2, y1,
				x2 - 8, y2).autoRelease();
		MoveTo move7 = (MoveTo) MoveTo.make(0.1f, x2 - 8, y1,
				x2, y2).autoRelease();
		MoveTo move8 = (MoveTo) MoveTo.make(0.1f, x2, y1,
				x2 - 2, y2).autoRelease();
		MoveTo move9 = (MoveTo) MoveTo.make(0.1f, x2 - 2, y1,
				x2, y2).autoRelease();
		IntervalAction seq = (IntervalAction) Sequence.make(move1, move2,
				move3, move4, move5, move6, move7, move8, move9).autoRelease();
		node.runAction(seq);
	}

	/** 从右侧移入并左右晃动 */
	public void loadmove1(Node node, float x1, float y1, float x2, float y2) {
		// Mirror of loadmove: the swing goes right of x2 by 30, 15, 8 and 2 units, for buttons
		// entering from the right.
		MoveTo move1 = (MoveTo) MoveTo.make(0.5f, x1, y1,
				x2, y2).autoRelease();
		MoveTo move2 = (MoveTo) MoveTo.make(0.1f, x2, y1,
				30 + x2, y2).autoRelease();
		MoveTo move3 = (MoveTo) MoveTo.make(0.1f, 30 + x2, y1,
				x2, y2).autoRelease();
		MoveTo move4 = (MoveTo) MoveTo.make(0.1f, x2, y1,
				15 + x2, y2).autoRelease();
		MoveTo move5 = (MoveTo) MoveTo.make(0.1f, 15 + x2, y1,
				x2, y2).autoRelease();
		MoveTo move6 = (MoveTo) MoveTo.make(0.1f, x2, y1,
				8 + x2, y2).autoRelease();
		MoveTo move7 = (MoveTo) MoveTo.make(0.1f, 8 + x2, y1,
				x2, y2).autoRelease();
		MoveTo move8 = (MoveTo) MoveTo.make(0.1f, x2, y1,
				2 + x2, y2).autoRelease();
		MoveTo move9 = (MoveTo) MoveTo.make(0.1f, 2 + x2, y1,
				x2, y2).autoRelease();
		IntervalAction seq = (IntervalAction) Sequence.make(move1, move2,
				move3, move4, move5, move6, move7, move8, move9).autoRelease();
		node.runAction(seq);
	}

	/**
	 * 恢复按钮原始位置
	 */
	public void resumeAnimation() {
		// Slides the eight existing buttons back in from their off-screen start points on the same
		// paths as loadBtAnimation, without rebuilding them.
		loadmove(
				bt1,
				-60 * ddhActivity.screen_kx,
				(800 - bt_position[0][1]) * ddhActivity.screen_ky,
				bt_position[0][0] * ddhActivity.screen_kx,
				(800 - bt_position[0][1]) * ddhActivity.screen_ky);
		loadmove(
				bt2,
				-60 * ddhActivity.screen_kx,
				(800 - bt_position[1][1]) * ddhActivity.screen_ky,
				bt_position[1][0] * ddhActivity.screen_kx,
				(800 - bt_position[1][1]) * ddhActivity.screen_ky);
		loadmove(
				bt3,
				-60 * ddhActivity.screen_kx,
				(800 - bt_position[2][1]) * ddhActivity.screen_ky,
				bt_position[2][0] * ddhActivity.screen_kx,
				(800 - bt_position[2][1]) * ddhActivity.screen_ky);
		loadmove(
				bt4,
				-60 * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky,
				bt_position[3][0] * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky);
		loadmove1(
				bt5,
				540 * ddhActivity.screen_kx,
				(800 - bt_position[4][1]) * ddhActivity.screen_ky,
				bt_position[4][0] * ddhActivity.screen_kx,
				(800 - bt_position[4][1]) * ddhActivity.screen_ky);
		loadmove1(
				bt6,
				540 * ddhActivity.screen_kx,
				(800 - bt_position[5][1]) * ddhActivity.screen_ky,
				bt_position[5][0] * ddhActivity.screen_kx,
				(800 - bt_position[5][1]) * ddhActivity.screen_ky);
		loadmove1(
				bt7,
				540 * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky,
				bt_position[6][0] * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky);
		loadmove1(
				bt8,
				540 * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky,
				bt_position[7][0] * ddhActivity.screen_kx,
				(800 - bt_position[3][1]) * ddhActivity.screen_ky);
	}

	/**
	 * Blocked while an exit dialog, loading, a locked notice or the diamond hand is active; unlike
	 * warplant through dialogmode it does not test menuIndex, which starts at 0, the shop's own
	 * value.
	 */
	public void shop() {
		if ((exi==null) && !isgameloding && (tipsTimeCount <= -1)
				&& (!PlayMainLayer.isDiamondUseing)) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			menuIndex = 0;
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, 70, 500);

			// In the teaching stage the buttons stay where they are and no shop flag is set;
			// updateBt then shows the locked-shop notice instead of leaving.
			if (!ddhActivity.isTeachStage) {
				isInShopFromMainMenu = true;
				// Slide-outs end at x = -80 scaled on the left and 860 scaled on the right, both
				// outside the 480-wide layout; every slide-out uses loadmove, so right-side
				// buttons swing leftwards after arriving.
				loadmove(bt2, bt2.getPositionX(),
						(800 - bt_position[1][1]) * ddhActivity.screen_ky,
						-80 * ddhActivity.screen_kx,
						(800 - bt_position[1][1]) * ddhActivity.screen_ky);
				loadmove(bt3, bt3.getPositionX(),
						(800 - bt_position[2][1]) * ddhActivity.screen_ky,
						-80 * ddhActivity.screen_kx,
						(800 - bt_position[2][1]) * ddhActivity.screen_ky);
				loadmove(bt4, bt4.getPositionX(),
						(800 - bt_position[3][1]) * ddhActivity.screen_ky,
						-80 * ddhActivity.screen_kx,
						(800 - bt_position[3][1]) * ddhActivity.screen_ky);
				loadmove(bt5, bt5.getPositionX(),
						(800 - bt_position[4][1]) * ddhActivity.screen_ky,
						860 * ddhActivity.screen_kx,
						(800 - bt_position[4][1]) * ddhActivity.screen_ky);
				loadmove(bt6, bt6.getPositionX(),
						(800 - bt_position[5][1]) * ddhActivity.screen_ky,
						860 * ddhActivity.screen_kx,
						(800 - bt_position[5][1]) * ddhActivity.screen_ky);
				loadmove(bt7, bt7.getPositionX(),
						(800 - bt_position[6][1]) * ddhActivity.screen_ky,
						860 * ddhActivity.screen_kx,
						(800 - bt_position[3][1]) * ddhActivity.screen_ky);
				loadmove(bt8, bt8.getPositionX(),
						(800 - bt_position[7][1]) * ddhActivity.screen_ky,
						860 * ddhActivity.screen_kx,
						(800 - bt_position[3][1]) * ddhActivity.screen_ky);
				Sound.pauseMusicBg();
			}
		}
	}

	/**
	 * Same pattern as shop for index 1, with the highlight at (50, 568); every button except bt2
	 * slides off-screen, and updateBt later opens the equipment layer.
	 */
	public void warplant() {
		if ((exi==null) && !isgameloding && (menuIndex != 1)
				&& (!PlayMainLayer.isDiamondUseing)) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			menuIndex = 1;
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, 50, 568);
			loadmove(bt1, bt1.getPositionX(),
					(800 - bt_position[0][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[0][1]) * ddhActivity.screen_ky);
			loadmove(bt3, bt3.getPositionX(),
					(800 - bt_position[2][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[2][1]) * ddhActivity.screen_ky);
			loadmove(bt4, bt4.getPositionX(),
					(800 - bt_position[3][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			loadmove(bt6, bt6.getPositionX(),
					(800 - bt_position[5][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[5][1]) * ddhActivity.screen_ky);
			loadmove(bt5, bt5.getPositionX(),
					(800 - bt_position[4][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[4][1]) * ddhActivity.screen_ky);
			loadmove(bt7, bt7.getPositionX(),
					(800 - bt_position[6][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			loadmove(bt8, bt8.getPositionX(),
					(800 - bt_position[7][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			Sound.pauseMusicBg();
		}
	}

	/**
	 * Index 2: the highlight goes 20 units left of bt3's design position, and every button but bt3
	 * slides off-screen.
	 */
	public void help() {
		if ((exi==null) && !isgameloding && (menuIndex != 2)
				&& (!PlayMainLayer.isDiamondUseing)) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			menuIndex = 2;
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, bt_position[2][0] - 20,
					bt_position[2][1]);
			loadmove(bt1, bt1.getPositionX(),
					(800 - bt_position[0][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[0][1]) * ddhActivity.screen_ky);
			loadmove(bt2, bt2.getPositionX(),
					(800 - bt_position[1][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[1][1]) * ddhActivity.screen_ky);
			loadmove(bt4, bt4.getPositionX(),
					(800 - bt_position[3][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			loadmove(bt6, bt6.getPositionX(),
					(800 - bt_position[5][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[5][1]) * ddhActivity.screen_ky);
			loadmove(bt5, bt5.getPositionX(),
					(800 - bt_position[4][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[4][1]) * ddhActivity.screen_ky);
			loadmove(bt7, bt7.getPositionX(),
					(800 - bt_position[6][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			loadmove(bt8, bt8.getPositionX(),
					(800 - bt_position[7][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			Sound.pauseMusicBg();
		}
	}

	/**
	 * Index 3: the highlight goes 20 units left of bt4's design position, and every button but bt4
	 * slides off-screen.
	 */
	public void about() {
		if ((exi==null) && !isgameloding && (menuIndex != 3)
				&& (!PlayMainLayer.isDiamondUseing)) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			menuIndex = 3;
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, bt_position[3][0] - 20,
					bt_position[3][1]);
			loadmove(bt1, bt1.getPositionX(),
					(800 - bt_position[0][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[0][1]) * ddhActivity.screen_ky);
			loadmove(bt2, bt2.getPositionX(),
					(800 - bt_position[1][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[1][1]) * ddhActivity.screen_ky);
			loadmove(bt3, bt3.getPositionX(),
					(800 - bt_position[2][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[2][1]) * ddhActivity.screen_ky);
			loadmove(bt6, bt6.getPositionX(),
					(800 - bt_position[5][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[5][1]) * ddhActivity.screen_ky);
			loadmove(bt5, bt5.getPositionX(),
					(800 - bt_position[4][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[4][1]) * ddhActivity.screen_ky);
			loadmove(bt7, bt7.getPositionX(),
					(800 - bt_position[6][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			loadmove(bt8, bt8.getPositionX(),
					(800 - bt_position[7][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			Sound.pauseMusicBg();
		}
	}

	/*************************************
	 * 
	 * 剧情模式
	 * 
	 ************************************/
	public void dialogmode() {
		// Story mode, index 4: unlike the handlers above, it is not blocked by the diamond hand;
		// every button but bt5 slides off-screen.
		if ((exi==null) && !isgameloding && (menuIndex != 4)) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			menuIndex = 4;
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, bt_position[4][0] - 20,
					bt_position[4][1]);
			loadmove(bt1, bt1.getPositionX(),
					(800 - bt_position[0][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[0][1]) * ddhActivity.screen_ky);
			loadmove(bt2, bt2.getPositionX(),
					(800 - bt_position[1][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[1][1]) * ddhActivity.screen_ky);
			loadmove(bt3, bt3.getPositionX(),
					(800 - bt_position[2][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[2][1]) * ddhActivity.screen_ky);
			loadmove(bt4, bt4.getPositionX(),
					(800 - bt_position[3][1]) * ddhActivity.screen_ky,
					-80 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			loadmove(bt6, bt6.getPositionX(),
					(800 - bt_position[5][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[5][1]) * ddhActivity.screen_ky);
			loadmove(bt7, bt7.getPositionX(),
					(800 - bt_position[6][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);
			loadmove(bt8, bt8.getPositionX(),
					(800 - bt_position[7][1]) * ddhActivity.screen_ky,
					860 * ddhActivity.screen_kx,
					(800 - bt_position[3][1]) * ddhActivity.screen_ky);

			// In the teaching stage the menu music is stopped rather than paused.
			if (ddhActivity.isTeachStage) {
				Sound.stopMusicBg();
			} else {
				Sound.pauseMusicBg();
			}

		}
	}

	/*
	 * 判断游戏进度是否全部完成
	 */
	public boolean isGameALlGo() {
		// True only when stage groups 0 to 3 all equal big_stage_state_all, or when
		// ddhActivity.isDebug is set; a single unfinished group gives false.
		if (((ChoiceMapLayer.stage_bigstates[0] == ChoiceMapLayer.big_stage_state_all)
				&& (ChoiceMapLayer.stage_bigstates[1] == ChoiceMapLayer.big_stage_state_all)
				&& (ChoiceMapLayer.stage_bigstates[2] == ChoiceMapLayer.big_stage_state_all) && (ChoiceMapLayer.stage_bigstates[3] == ChoiceMapLayer.big_stage_state_all))
				|| ddhActivity.isDebug) {
			return true;
		}

		return false;
	}

	/**
	 * Only records index 5 and shows the highlight; no buttons slide out, and updateBt checks the
	 * unlock later. It is not blocked by the diamond hand or by a repeat of index 5.
	 */
	public void survimode() {
		if ((exi==null) && !isgameloding && (tipsTimeCount <= -1)) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			menuIndex = 5;
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, bt_position[5][0] - 20,
					bt_position[5][1]);
		}
	}

	/**
	 * Opens the settings panel over a black layer with alpha 125 at order 2, tag 1; the panel
	 * starts 240 scaled units left of the origin and slides to 0 in 0.2 s at order 3.
	 */
	public void musicset() {
		if ((setlayer==null) && !PlayMainLayer.isDiamondUseing) {
			Sound.playMusicEffect(R.raw.tankuang,
					MusicSetLayer.isPlayMusicEffect);
			ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
			colr.autoRelease();
			addChild(colr, 2, 1);
			setlayer = new setLayer(this);
			setlayer.setPosition(-240 * ddhActivity.screen_kx, 0);
			MoveTo moto = (MoveTo) MoveTo.make(0.2f, setlayer.getPositionX(),
					0, 0, 0).autoRelease();
			setlayer.runAction(moto);
			addChild(setlayer, 3);
		}
	}

	/**
	 * Goes through onBackButton, so the same checks decide whether the exit dialog opens.
	 */
	public void exitgame() {
		if (!PlayMainLayer.isDiamondUseing)
			onBackButton();
	}

	/**
	 * Rebuilds and replays the button slide-in without any guard flags.
	 */
	public void goongame() {
		Sound.playMusicEffect(R.raw.bt_common,
				MusicSetLayer.isPlayMusicEffect);
		loadBtAnimation();

	}

	public void addLoadingUI() {
		addloadingSpecial();
	}

	/**
	 * Reached only from updateBt for story (menuIndex 4) or unlocked survival (menuIndex 5).
	 */
	public void addloadingSpecial() {

		removeChild(qu, true);

		// From here on, isgameloding blocks the menu handlers and the back dialog.
		isgameloding = true;
		LoadingLayer.isLoadingSpeial = true;
		// Loading state 2 for survival and 5 for the story route.
		if (menuIndex == 5)
			LoadingLayer.loadingStates = 2;
		else
			LoadingLayer.loadingStates = 5;

		// Stopping updateBt before the children go keeps later calls from reaching removed
		// sprites.
		unschedule(tar);

		// Textures are dropped from TextureManager before the nodes using them are removed and the
		// scene is replaced.
		releaseRes();
		removeAllChildren(true);
		Director.getInstance().replaceScene(new LoadingScene());
	}

	/**
	 * Called through tar; timing is done by counting calls, and dt is used only to advance the
	 * hand animation.
	 */
	public void updateBt(float dt) {
		// As changeTime counts up, the prompt dims to alpha 125 at 8, 28, 48 and so on, and
		// returns to 255 at 16, 36, 56, giving 8 calls dim and 12 bright.
		if (changeTime % 20 == 8) {
			bt_goon.setAlpha(125);
		} else if (changeTime % 20 == 16) {
			bt_goon.setAlpha(255);
		}
		changeTime++;
		if (changeTime > 1000) {
			changeTime = 0;
		}

		if (spr_hand != null && spr_hand.isVisible()) {
			spr_hand.tick(dt);
		}

		/* 生存模式解锁提示显示一段时间后移除 */
		if (spr_task_kuang != null) {
			// The notice shares changeTime with the blink; when it passes 60, both are reset, and
			// isSurviveModeCanOpencode becomes 0 so the notice is not shown again.
			if (changeTime > 60) {
				changeTime = 0;
				removeChild(spr_task_kuang, true);
				removeChild(spr_congradu, true);
				spr_congradu = null;
				spr_task_kuang = null;
				isSurviveModeCanOpencode = 0;
			}
		}

		/* 关于还未解锁模式的提示帧数 */
		if (tipsTimeCount > -1) {
			// tipsTimeCount runs from 0 to 61; on the call where it exceeds 60 the notice is
			// removed and updateBt returns early, skipping the highlight countdown for that call.
			if (tipsTimeCount > 60) {
				tipsTimeCount = -1;
				removeChild(spr_tips, true);
				removeChild(spr_tips1, true);
				removeChild(spr_tips_kuang, true);
				return;
			}
			tipsTimeCount++;
		}

		// The highlight stays for 21 calls after a choice; then it is hidden and the action for
		// menuIndex runs.
		if (spr_liang.isVisible()) {
			flash_timeCount++;
			if (flash_timeCount > 20) {
				spr_liang.setVisible(false);
				flash_timeCount = 0;
				// Story mode goes straight to the loading scene.
				if (menuIndex == 4) {
					if (AudioManager.isBackgroundPlaying()) {
						Sound.pauseMusicBg();
					}
					this.addLoadingUI();
				} else if (menuIndex == 0) {
					// Outside the teaching stage the shop replaces this scene; tar is unscheduled
					// first so updateBt stops running.
					if (!ddhActivity.isTeachStage) {
						if (AudioManager.isBackgroundPlaying()) {
							Sound.pauseMusicBg();
						}
						this.unschedule(tar);
						Director.getInstance().replaceScene(
								new GameShopScene());
						// game_states 1 marks the shop; onBackButton opens the exit dialog only at
						// 0.
						game_states = 1;
					} else {
						addUnOpenTipsShop();
					}
				} else if (menuIndex == 1) {
					// Equipment layer at order 1, tag 2; bt2 is the one button not slid out, so it
					// is hidden here along with the sparks.
					WarTotalPlantLayer warTotal = new WarTotalPlantLayer(
							GameMainMenuLayer.this);
					warTotal.autoRelease(true);
					addChild(warTotal, 1, 2);

					bt2.setVisible(false);
					spr_liang.setVisible(false);
					setQuIsSeen(false);
					isInWarplantFromMainMenu = true;
					game_states = 2;
				} else if (menuIndex == 2) {
					// Help: a dim layer at order 1, tag 1, below the help layer at order 2; bt3,
					// the one button left on screen, is hidden.
					ColorLayer colr = ColorLayer
							.make(new WYColor4B(0, 0, 0, 125));
					colr.autoRelease();
					addChild(colr, 1, 1);
					GameHelpLayer helpLayer = new GameHelpLayer(
							GameMainMenuLayer.this);
					helpLayer.autoRelease();
					addChild(helpLayer, 2);

					bt3.setVisible(false);
					spr_liang.setVisible(false);
					setQuIsSeen(false);

					game_states = 3;
				} else if (menuIndex == 3) {
					// About uses the same layering as help, with bt4 hidden.
					ColorLayer colr = ColorLayer
							.make(new WYColor4B(0, 0, 0, 125));
					colr.autoRelease();
					addChild(colr, 1, 1);
					GameAboutLayer aboutLayer = new GameAboutLayer(
							GameMainMenuLayer.this);
					aboutLayer.autoRelease();
					addChild(aboutLayer, 2);

					bt4.setVisible(false);
					spr_liang.setVisible(false);
					setQuIsSeen(false);

					game_states = 4;
				} else if (menuIndex == 5) {
					// Survival uses big stage 5 and small stage 0 and sets isSurviveMode before
					// loading; if it is still locked, game_states goes back to 0 and the locked
					// notice is shown.
					spr_liang.setVisible(false);
					/* 判定游戏是否通关 */
					if (isGameALlGo()) {
						game_states = 5;
						PlayMainLayer.cur_big_stage = 5;
						PlayMainLayer.cur_small_stage = 0;
						if (AudioManager.isBackgroundPlaying()) {
							Sound.pauseMusicBg();
						}
						isSurviveMode = true;
						addLoadingUI();
					} else {
						game_states = 0;
						addUnOpenTipsSurvive();
					}
				}
				flash_timeCount = 0;
			}
		}
	}

	/**
	 * Preloads mainmenu_1 to mainmenu_10 and every help image through Texture2D.loadTexture;
	 * releaseRes also drops mainmenu_11 to mainmenu_13, task_27, music02 and music03.
	 */
	public void loadRes() {
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_1).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_2).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_3).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_4).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_5).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_6).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_7).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_8).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_9).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mainmenu_10).autoRelease())
				.loadTexture();
		for (int index = 0; index < helpui_resid.length; index++) {
			((Texture2D) Texture2D.makePNG(helpui_resid[index]).autoRelease())
					.loadTexture();
		}

	}

	/**
	 * Drops the menu textures from TextureManager by resource id; called from addloadingSpecial
	 * just before the children are removed.
	 */
	public void releaseRes() {
		TextureManager tm = TextureManager.getInstance();
		tm.removeTexture(R.drawable.mainmenu_1);
		tm.removeTexture(R.drawable.mainmenu_2);
		tm.removeTexture(R.drawable.mainmenu_3);
		tm.removeTexture(R.drawable.mainmenu_4);
		tm.removeTexture(R.drawable.mainmenu_5);
		tm.removeTexture(R.drawable.mainmenu_6);
		tm.removeTexture(R.drawable.mainmenu_7);
		tm.removeTexture(R.drawable.mainmenu_8);
		tm.removeTexture(R.drawable.mainmenu_9);
		tm.removeTexture(R.drawable.mainmenu_10);
		tm.removeTexture(R.drawable.mainmenu_11);
		tm.removeTexture(R.drawable.mainmenu_12);
		tm.removeTexture(R.drawable.mainmenu_13);
		for (int index = 0; index < helpui_resid.length; index++) {
			tm.removeTexture(helpui_resid[index]);
		}

		tm.removeTexture(R.drawable.task_27);
		tm.removeTexture(R.drawable.music02);
		tm.removeTexture(R.drawable.music03);
		Log.e("释放资源", "释放资源");
	}

	/**
	 * Only the first touch after construction acts: it slides the buttons in, clears isHaveTouch
	 * and shows the hand if one was created. It returns true for every touch.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (isHaveTouch) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			loadBtAnimation();
			isHaveTouch = false;
			if (spr_hand != null)
				spr_hand.setVisible(true);

		}

		return true;
	}

	/**
	 * Opens the exit dialog only on the main menu (game_states 0), with nothing loading, no dialog
	 * open and isComeingExit clear, using the same dim-and-slide as musicset; it returns true in
	 * every case.
	 */
	@Override
	public  boolean onBackButton() {
		if (!isgameloding && (game_states == 0) && (exi==null)&&!isComeingExit) {
			Sound.playMusicEffect(R.raw.tankuang,
					MusicSetLayer.isPlayMusicEffect);
			ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
			colr.autoRelease();
			addChild(colr, 2, 1);
			exi = new ExitLayer(this);
			exi.setPosition(-240 * ddhActivity.screen_kx, 0);
			MoveTo moto = (MoveTo) MoveTo.make(0.2f, exi.getPositionX(), 0, 0,
					0).autoRelease();
			exi.runAction(moto);
			addChild(exi, 3);
		}
		return true;

	}

	/** 商店是未解锁提示 */
	public void addUnOpenTipsShop() {
		// Locked-shop notice: a frame at order 3 and two message sprites at order 4, with
		// mainmenu_12 as the second line; setting tipsTimeCount to 0 starts the 61-call timer in
		// updateBt and blocks shop and survimode until it ends.
		spr_tips_kuang = Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(spr_tips_kuang);
		Tools.setScaleNodePosition(spr_tips_kuang, 240, 400);
		spr_tips_kuang.autoRelease();
		addChild(spr_tips_kuang, 3);

		spr_tips = Sprite.make(R.drawable.mainmenu_13);
		Tools.setScaleNode(spr_tips);
		Tools.setScaleNodePosition(spr_tips, 240, 370);
		spr_tips.autoRelease();
		addChild(spr_tips, 4);

		spr_tips1 = Sprite.make(R.drawable.mainmenu_12);
		Tools.setScaleNode(spr_tips1);
		Tools.setScaleNodePosition(spr_tips1, 240, 420);
		spr_tips1.autoRelease();
		addChild(spr_tips1, 4);

		tipsTimeCount = 0;
	}

	/***********************************
	 * 
	 * 生存模式未解锁跳时的显示
	 * 
	 *********************************/
	public void addUnOpenTipsSurvive() {
		// Same layout and timer as addUnOpenTipsShop; only the second message sprite differs,
		// mainmenu_11.
		spr_tips_kuang = Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(spr_tips_kuang);
		Tools.setScaleNodePosition(spr_tips_kuang, 240, 400);
		spr_tips_kuang.autoRelease();
		addChild(spr_tips_kuang, 3);

		spr_tips = Sprite.make(R.drawable.mainmenu_13);
		Tools.setScaleNode(spr_tips);
		Tools.setScaleNodePosition(spr_tips, 240, 370);
		spr_tips.autoRelease();
		addChild(spr_tips, 4);

		spr_tips1 = Sprite.make(R.drawable.mainmenu_11);
		Tools.setScaleNode(spr_tips1);
		Tools.setScaleNodePosition(spr_tips1, 240, 420);
		spr_tips1.autoRelease();
		addChild(spr_tips1, 4);

		tipsTimeCount = 0;
	}
}
