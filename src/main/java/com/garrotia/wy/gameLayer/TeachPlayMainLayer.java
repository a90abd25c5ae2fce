package com.garrotia.wy.gameLayer;

import android.util.Log;
import android.view.MotionEvent;

import com.garrotia.wy.gameScene.LoadingScene;
import com.garrotia.wy.gameactivity.AttackArrowSprite;
import com.garrotia.wy.gameactivity.BOSS1MonsterSprite;
import com.garrotia.wy.gameactivity.BaoJunMonsterSprite;
import com.garrotia.wy.gameactivity.BeforeMonsterSprite;
import com.garrotia.wy.gameactivity.BianfuMonsterSprite;
import com.garrotia.wy.gameactivity.Boss2MonsterSprite;
import com.garrotia.wy.gameactivity.FatMonsterSprite;
import com.garrotia.wy.gameactivity.JiangshiMonsterSprite;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.SkillMonsterSprite;
import com.garrotia.wy.gameactivity.SkillTankMonsterSprite;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Const;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.afcanim.AuroraSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;


/**
 * Overrides the frame, spawn, control and touch hooks of PlayMainLayer and works on inherited
 * state such as the monster lists, item counts, anger and quake fields.
 */
public class TeachPlayMainLayer extends PlayMainLayer
{
	/**
	 * Black layer created once, when hit points first reach 0 in updateBilei; updateFilmEffect
	 * raises its alpha to 255, regameStateFromVeidio lowers it back to 0 and then removes it from
	 * the layer.
	 */
	ColorLayer colr_flim;
	/**
	 * Revival particle system; while it is non-null, updateWudiMode counts down time_qu_effect
	 * and, when that runs out, performs the revival and sets it back to null.
	 */
	QuadParticleSystem qu_effect;
	/**
	 * time_qu_effect decides how long the revival particles and diamond stay before updateMainAll
	 * runs; time_flush_bf spaces out the four bat waves that flush_monster spawns at step 100.
	 */
	TimeTask time_qu_effect=new TimeTask(2000),time_flush_bf=new TimeTask(1500);
	Sprite spr_diamond; 
	/**
	 * Static flags outlive this layer: isVedioEnd hands the finished fade-out to
	 * regameStateFromVeidio, isGameWudimode is set by the constructor and updateMainAll and
	 * cleared at step 21 and by reSetAllData, and isHaveBanshou is what step 12 of flush_monster
	 * waits for.
	 */
	public static boolean isVedioEnd,isGameWudimode=false,isCanAngerCulate,isHaveBanshou;
	
	
	/**
	 * While true, update_game only advances the fade and returns before any game logic runs;
	 * dialogdoing sets it when the player taps through entry 56.
	 */
	public static boolean isShowFlimEffect;
	/**
	 * Counts kills after item drops begin: during step 5 the first two kills drop item 3, and once
	 * isCanHaveItem is set the count carries on, so for example values 2 and 3 drop item 3, value
	 * 4 drops item 5 and records the hand spot, value 5 drops item 3, and from 6 on nothing drops.
	 */
	int dropnumber;
	/**
	 * Set when the dialog reaches entry 16; updateMonsterMoving only follows the dropnumber
	 * schedule for items while it is true.
	 */
	boolean isCanHaveItem;//道具预装填
	/**
	 * isShowBloodFlash makes update_game swap the red bullet-frame flash and the bullet progress
	 * bar every frame outside screen quakes; isBlood holds which of the two is showing.
	 */
	public boolean isShowBloodFlash,isBlood;
	/**
	 * showFlashTimeCount runs from 0 to 100 and flips isShowFlash whenever it is 6 more than a
	 * multiple of 8, so the control hint blinks about every 8 frames.
	 */
	int showFlashTimeCount;
	boolean isShowFlash;
	/**
	 * Frame counter and index into alphaArray for the opening tip fade in updateBeijiXing.
	 */
	int alphaTimeCount,alphaindex;
	/**
	 * Two looping light markers over the item slots at design x 60 and 150; update_game only ticks
	 * them while they are visible.
	 */
	MWSprite mw_item_tips,mw_item_tips1;
	/**
	 * Fade ramps of five alpha steps: alphaArray and film_alphaArray go from clear to opaque and
	 * film_Open_alphaArray goes back; the fade code clamps its index at 4, the last entry.
	 */
	int[] alphaArray=new int[]{0,50,125,200,255};
	int[] film_alphaArray=new int[]{0,50,125,200,255};
	int[] film_Open_alphaArray=new int[]{255,200,125,50,0};
	/**
	 * After free item practice begins at step 100, the item hints stay until Skill1ItemTimeCount
	 * passes 60, on the 61st frame, when update_game removes both hands and both hint images.
	 */
	boolean isShowSkill1Item;
	int Skill1ItemTimeCount;
	/**
	 * Tutorial progress: values 0 to 28 alternate between spawning a wave and waiting for a
	 * condition, 100 and 101 are the timed bat waves, and dialogdoing sets it directly at some
	 * entries to resume the script.
	 */
	int step=0;
	/**
	 * Screen position, already scaled, of the monster that dropped item 5, offset 10 units left
	 * and 50 down; loadHandAgt places the hand there.
	 */
	float handx;
	float handy;
	/**
	 * Selector that calls updateHand each frame so both hand animations keep playing;
	 * addloadingSpecial unschedules it.
	 */
	TargetSelector tar_hand_action;
	/**
	 * Shared by both film fades, so regameStateFromVeidio resets both to 0 before fading back in.
	 */
	int film_alphaTimeCount,film_alphaindex;
	/**
	 * While true, monsters do not move in updateMonsterMoving and touches go to the lesson at
	 * hand: a press starts charging at entries 14 and 31, and at entry 46 only item 3 can be used.
	 */
	boolean isCanForceControl;
	/**
	 * Number of bat waves already spawned in step 100; values 0 to 3 select 2, 4, 6 and 8 pits.
	 */
	int flush_bf_times;
	/**
	 * True from the end of the fade-out until the fade back in completes.
	 */
	boolean isOpenFilmEffect;
	/**
	 * Frames since the boss finished hatching at step 22; -1 means the count is idle, and after
	 * more than 50 frames the boss dialog opens and it returns to -1.
	 */
	int bossStandTimeCount=-1;
	Button bt_goon;
	
	/**
	 * Maps a dialog entry to the portrait shown from that entry on and returns -1 for entries
	 * without a case, for which updateDiaData hides the portrait. For example entry 2 has no case
	 * and yields -1, while entry 32 yields bosshead.
	 */
	public int getHeadResid( int index)
	{
		int headresid=-1;
		switch(index)//每句开头换头像
		{
		case 0:
			headresid=R.drawable.teachzd_girl1nu;
			break;
		case 1:
			headresid=R.drawable.teachzd_boynu;
			break;
		case 5:
			headresid=R.drawable. teachzd_girl1nu;
			break;
		case 7:
			headresid=R.drawable. shengguang_zc;
			break;
		case 29:
			headresid=R.drawable. teachzd_boynu;
			break;
		case 11:
			headresid=R.drawable.teachzd_girl5zc;
			break;
		case 15:
			headresid=R.drawable. teachzd_girl5zc;
			break;
		case 16:
			headresid=R.drawable.teachzd_girl5zc;
			break;
		case 22:
			headresid=R.drawable.teachzd_girl5zc;
			break;
		case 53:
			headresid=R.drawable. teachzd_girl1nu;
			break;
		case 32:
			headresid=R.drawable. bosshead;
			break;
		case 33:
			headresid=R.drawable. shengguang_nu;
			break;
		case 41:
			headresid=R.drawable.bosshead;
			break;
		case 42:
			headresid=R.drawable.bosshead;
			break;
		case 37:
			headresid=R.drawable.bosshead;
			break;
		case 36:
			headresid=R.drawable.bosshead;
			break;
		case 28:
			headresid=R.drawable.teachxiaoluoli;
			break;
		case 49:
			headresid=R.drawable.bosshead;
			break;
		case 50:
			headresid=R.drawable. shengguang_zc;
			break;
		case 44:
			headresid=R.drawable. teachzd_boynu;
			break;
		case 20:
			headresid=R.drawable.bosshead;
			break;
		case 19:
			headresid=R.drawable.bosshead;
			break;
		case 18:
			headresid=R.drawable.bosshead;
			break;
		
		case 56:
			headresid=R.drawable. shengguang_zc;
			break;
		case 31:
			headresid=R.drawable. bosshead;
			break;
		case 43:
			headresid=R.drawable. shengguang_zc;
			break;
		case 40:
			headresid=R.drawable. teachzd_girl1xiao;
			break;
		case 38:
			headresid=R.drawable. shengguang_nu;
			break;
		case 30:
			headresid=R.drawable.teachxiaoluoli;
			break;
		case 26:
			headresid=R.drawable.bosshead;
			break;
		case 23:
			headresid=R.drawable. teachzd_girlnu2xiao;
			break;
		case 47:
			headresid=R.drawable. bosshead;
			break;
		case 48:
			headresid=R.drawable. shengguang_zc;
			break;
		}
		return headresid;
	}
	
	/**
	 * Tutorial textures that loadGameRes loads after the base game's resources, ahead of their
	 * first use.
	 */
	public static final int[] teach_resid = {
		R.drawable.teach3,
		R.drawable.teach4, 
		R.drawable.teach5,
		R.drawable.teach7,
		R.drawable.teach9, 
		R.drawable.teach10, 
		R.drawable.teach12,
		R.drawable.teach13,
		R.drawable.teach16, 
		R.drawable.teach17, 
		R.drawable.yindao1, 
		R.drawable.baojun, 
		R.drawable.baojunzidan, 
		R.drawable.monster232, 
		R.drawable.monster233, 
		R.drawable.teach_jinse, 
		R.drawable.guangxian,
		
	};
	
	/**
	 * While true, taps go to dialogdoing, and update_game and flush_monster return early so the
	 * battle pauses.
	 */
	boolean isDialog;//处理对话关闭
	
	/**
	 * Static, so it survives across instances; addloadingSpecial and the win branch set it back to
	 * 0 so the next run starts at the first entry.
	 */
	public static int dialogIndex=0;
	/**
	 * Entries are indexed by the number in each trailing comment; empty entries carry no text, so
	 * dialogdoing keeps the previous label text for them and uses them only to close the dialog or
	 * trigger a step.
	 */
	public static final String[] str_dia=new String[]
	{
		"小叮叮，小伙伴们集合完毕，请指示！",//0
		"我们一定要守卫这颗星球，将这些邪恶的僵尸送回地狱！",//1
		"用手指点击屏幕释放子弹，击打来犯的僵尸军团！",//2
		"",//3
		"",//4
		"可恶，居然是大型地狱裂缝！多拉A梦，对付这么多炮灰可不是我所擅长的！",//5
		"点击左下角兵团成员头像，快速切换小伙伴吧！",//6
		"迷途的邪恶生灵啊，让我来救赎你们吧！",//7
		"",//8
		"吼！~！~！……撕碎……摧毁！",//9
		"精英级敌人！？进行战术分析。",//10
		"目标代号tank，生命力较高，行动缓慢。推荐使用静香的特殊技能击败它们。",//11
		"当怒气燃烧时，点击屏幕任意位置蓄。蓄能完毕后,松手即可释放技能。",//12
		"长按阶段，滑动手指控制技能打击方向。",//13
		"",//14
		"静香，坚持住，胜利就在眼前！",//15
		"战斗结束后，点击场景中的道具即可使用它们。",//16
		"以上两种为及时生效道具，作用是修复和防御。",//17
		"…….轰轰轰",//18
		"这个世界，是逃脱不了被沦陷的命运！",//19
		"出来吧，孩子们！撕碎他们！",//20
		"",//21
		"远程精英？咱们的烈焰弹要派上用场了？",//22
		"使用方法非常简单，只需动动手指就能解决问题！",//23
		"将左上方物品栏中的道具，拖拽到目标位置！",//24
		"",//25
		"渺小的人类，你们是无法阻挡地狱大军的脚步！地狱之门！",//26
		"",//27
		"大家别怕，接下来就交给我吧！",//28
		"",//29
		"可恶的僵尸，不允许你们破坏我们的家园！",//30
		"哈哈~猎手，毁灭，一会你们都别动，这颗星球都是我的！",//31
		"哼~暴君，速战速决吧！王的怒火我们可承受不起！",//32
		"居然是地狱三领主，小伙伴们，这可能是一场艰苦的战斗。",//33
		"合理运用战斗技巧，抵挡敌人进攻，坚持到指挥官支援达到。",//34
		"",//35
		"吼！我感觉到了一股可怕的神圣力量。",//36
		"情况不妙，毁灭，我们一起上！",//37
		"我们的力量，名为希望，名为信仰！等待接受圣光的净化吧。",//38
		"",//39
		"终于胜利了？",//40
		"哈哈哈哈，你们居然能击败了我的废物手下？能抵挡住我伟大的黑暗之王吗？",//41
		"你们这些废物，给我爬起来！不死之光！",//42
		"我们已经没有力量了，这个世界真的要沦陷了吗？",//43
		"不!我们还有最后的希望，第九兵团最高长官呼叫星际部，准备引导星际轨道炮！",//44
		"点击使用右上方星际轨道炮，拯救我们的家园。",//45
		"",//46
		"不！我的孩子们！",//47
		"结束了吗？",//48
		"愚蠢的人类！这只是个开始，等着世界慢慢被黑暗所侵蚀吧，哈哈哈！",//49
		"你愿意和我们一起在这个支离破碎的世界中，战斗下去吗？",//50
		"",//51
		"",//52
		"我感觉体内充满了能量！",//53
		"怒气值满后，长按蓄能，松开释放特殊技能！",//54
		"我的孩儿们已全部复活，哈哈哈，颤抖吧人类！",//55
		"要在这里倒下了吗？我不甘心..",//56
		
	};

	public static final int[] teach_headResid = {
		R.drawable.teachzd_boynu,
		R.drawable.teachzd_girlnu2xiao,  
		R.drawable.teachzd_girl1xiao,
		R.drawable.teachzd_girlnu2nu,
		R.drawable.teachzd_girl5zc,
		R.drawable.teachzd_girl5ai,
		R.drawable.teachzd_girl1nu,
		R.drawable.teachzd_girl2ai,
		R.drawable.bosshead,
		R.drawable. shengguang_zc,
		R.drawable. shengguang_nu,
		R.drawable. teachxiaoluoli,
		R.drawable. teach_lianse,
		R.drawable. teach_fuhuoxiaoguo,
		
	};
	
	/**
	 * Turns on invincibility and clears the film flag, then builds the dialog frame anchored at
	 * the bottom-left corner, the portrait for the current entry at design point (90, 580) and the
	 * hidden slide-in hint panel, before init adds the label and the tutorial sprites.
	 */
	public TeachPlayMainLayer() {
		isGameWudimode=true;
		isVedioEnd=false;

		spr_diakuang=Sprite.make(R.drawable.teach7);
		Tools.setScaleNode(spr_diakuang);
		spr_diakuang.setAnchorX(0);
		spr_diakuang.setAnchorY(0);
		spr_diakuang.setPosition(0, 0);
		addChild(spr_diakuang,7);
		
		// Uses the current entry, which is 0 on a fresh run, so getHeadResid returns a real
		// portrait here.
		spr_head=Sprite.make(this.getHeadResid(dialogIndex));
		Tools.setScaleNode(spr_head);
		Tools.setScaleNodePosition(spr_head, 90, 580);
		this.addChild(spr_head,6);
		
		spr_move_kuang=Sprite.make(R.drawable.teach9);
		spr_move=Sprite.make(R.drawable.teach3);
		Tools.setScaleNode(spr_move_kuang);
		Tools.setScaleNode(spr_move);
		spr_move.setVisible(false);
		spr_move_kuang.setVisible(false);
		this.addChild(spr_move_kuang, 6);
		this.addChild(spr_move, 6);
		
		// Must follow the sprite creation above, because init calls setDialogNoSeen, which reads
		// spr_diakuang and spr_head.
		this.init();
		
		
		autoRelease(true);
		Log.e("教程战斗界面未释放对象", "教程战斗界面未释放对象");
		// Logs a marker and the engine's list of objects not yet released at the moment this layer
		// is built.
		Director.printUnreleasedObjects();
	}
	Sprite spr_diakuang,spr_head,spr_move_kuang,spr_move;
	@Override
	public void updateBilei() {
		super.updateBilei();
		if(cur_hp==0&&colr_flim==null)
		{
			colr_flim =ColorLayer.make(new WYColor4B(0, 0, 0, 0));
			colr_flim.autoRelease();
			this.addChild(colr_flim, 5);
			colr_flim.setVisible(false);
			ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
			colr.autoRelease();
			this.addChild(colr, 5, 1);
			this.setDialogNoSeen(true);
			this.setDialogShow(true);
			this.dialogIndex=56;
			lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
			lab_dia.setVisible(true);
			updateDiaData();
		}
	}
	/**
	 * Steps the black layer through film_alphaArray about every 16 frames, giving 50, 125, 200 and
	 * 255; on the fifth step the index is clamped at 4, the flag drops and isVedioEnd passes
	 * control to regameStateFromVeidio.
	 */
	public void updateFilmEffect()
	{
		if(isShowFlimEffect)
		{
			if(film_alphaTimeCount>15)
			{
				film_alphaindex++;
				if(film_alphaindex>film_alphaArray.length-1)
				{
					film_alphaindex=film_alphaArray.length-1;
					
					colr_flim.setAlpha(film_alphaArray[film_alphaindex]);
					isShowFlimEffect=false;
					isVedioEnd=true;
				}
				colr_flim.setAlpha(film_alphaArray[film_alphaindex]);
				film_alphaTimeCount=0;
			}
			film_alphaTimeCount++;
			
		}
	}
	/**
	 * Both setters place the portrait the same way through Tools.setScaleNodePosition, so the side
	 * depends only on the x the caller passes, 90 or 370 in updatePosion.
	 */
	public void setDialPositonLeft(float x,float y)
	{
		Tools.setScaleNodePosition(spr_head, x, y);
		
	}
	public void setDialPositonRight(float x,float y)
	{
		Tools.setScaleNodePosition(spr_head, x, y);
	}
	
	//修复坐标位置，左右
	public void updatePosion()
	{
		// Right-hand speakers go to x 370, the left-hand entries listed next to x 90 at y 580, and
		// the last group to x 90 at y 575; any other entry keeps the last position, so a new
		// speaker entry needs a case here as well as in getHeadResid.
		if(this.dialogIndex==1||this.dialogIndex==11||this.dialogIndex==29||this.dialogIndex==15||this.dialogIndex==44)
		{
			setDialPositonRight(370, 580);
			
		}
		else if(this.dialogIndex==5||this.dialogIndex==7||this.dialogIndex==42||this.dialogIndex==23)
		{
			setDialPositonLeft(90, 580);
		}
		else if(this.dialogIndex==16)
		{
			setDialPositonRight(370, 580);
		}
		else if(this.dialogIndex==22||this.dialogIndex==28||this.dialogIndex==3||this.dialogIndex==31)
		{
			setDialPositonLeft(90, 580);
		}
		else if(this.dialogIndex==18||this.dialogIndex==19||this.dialogIndex==20||this.dialogIndex==26||
				this.dialogIndex==32||this.dialogIndex==34||this.dialogIndex==36||this.dialogIndex==37||
				this.dialogIndex==53||this.dialogIndex==33
				||this.dialogIndex==40||this.dialogIndex==47||this.dialogIndex==48||this.dialogIndex==49)
		{
			setDialPositonLeft(90, 575);
			
		}
		
	}
	/**
	 * Passing true shows the dialog frame and portrait and false hides them; callers show or hide
	 * lab_dia on their own.
	 */
	public void setDialogNoSeen(boolean isSeen)
	{
		spr_diakuang.setVisible(isSeen);
		spr_head.setVisible(isSeen);
	}
	/**
	 * Sets isDialog, which gates dialogdoing and pauses the game loop and monster flushing.
	 */
	public void setDialogShow(boolean isShow)
	{
		isDialog=isShow;
	}
	Label lab_dia;
	/**
	 * spr_teach4 and spr_teach5 are the drag lesson's text hints; a non-null spr_control_ui means
	 * a control lesson is waiting, which stops monster updates and swallows touches.
	 */
	Sprite spr_teach4,spr_teach5,spr_control_ui,spr_beijixingTips;
	
	//黄闪圣光力量
	Sprite spr_wudi_special;
	/**
	 * spr_hand is the one pointing hand moved between lessons; spr_hand1 is the extra hand of the
	 * drag lesson and practice.
	 */
	AuroraSprite spr_hand,spr_hand1;
	Sprite spr_hand_big,spr_hand_big1;
	/**
	 * Builds the dialog label, the opening tip, the pointing hand, the golden invincibility sprite
	 * and the two item markers, all hidden or transparent at first, then schedules the hand
	 * animation.
	 */
	public void init()
	{
		isDialog=false;
		// step is still 0 here, so the label starts with entry 0, the text shown once the first
		// wave has hatched.
		lab_dia=Label.make(str_dia[step], 22, 0);
		lab_dia.setColor(new WYColor3B(37,233,245));
		lab_dia.setAnchorX(0);
		lab_dia.setLineWidth(480*ddhActivity.screen_kx);
		lab_dia.setAlignment(0);
		Tools.setScaleNode(lab_dia);
		lab_dia.setVisible(false);
		Tools.setScaleNodePosition(lab_dia, 40, 710);
		this.addChild(lab_dia,8);
		// Keeps frame and portrait hidden until flush_monster opens the first dialog.
		this.setDialogNoSeen(false);
		
		
		spr_beijixingTips=Sprite.make(R.drawable.yindao1);
		Tools.setScaleNode(spr_beijixingTips);
		spr_beijixingTips.setVisible(true);
		// Starts visible but fully transparent; updateBeijiXing fades it in and later hides it.
		spr_beijixingTips.setAlpha(0);
		Tools.setScaleNodePosition(spr_beijixingTips, 240, 200);
		addChild(spr_beijixingTips,1);
		
		
		final Texture2D tex2d_lan = (Texture2D) Texture2D.makePNG(R.drawable.shouzhi).autoRelease();
		spr_hand=AuroraSprite.make(com.garrotia.wy.gameactivity.R.raw.shouzi,0, tex2d_lan);
		spr_hand.setUnitInterval(0.1f);
		spr_hand.setLoopCount(-1);
		spr_hand.setIgnoreFrameOffset(true);
		spr_hand.setDebugDrawCollisionRect(true);
		spr_hand.setVisible(false);
		Tools.setScaleNode(spr_hand);
		addChild(spr_hand,6);
		
		
		spr_wudi_special=Sprite.make(R.drawable.teach_jinse);
		Tools.setScaleNode(spr_wudi_special);
		spr_wudi_special.setVisible(false);
		Tools.setScaleNodePosition(spr_wudi_special, 240, 555);
		addChild(spr_wudi_special,2);
		
		
		mw_item_tips=MWSprite.make(R.raw.guangxian, 0, 
				(Texture2D) Texture2D.makePNG(R.drawable.guangxian).autoRelease());
		Tools.setScaleNode(mw_item_tips);
		Tools.setScaleNodePosition(mw_item_tips, 60, 92);
		mw_item_tips.setUnitInterval(0.1f);
		mw_item_tips.setLoopCount(-1);
		mw_item_tips.setIgnoreFrameOffset(true);
		mw_item_tips.setDebugDrawCollisionRect(true);
		addChild(mw_item_tips,4);
		mw_item_tips.setVisible(false);
		
		
		mw_item_tips1=MWSprite.make(R.raw.guangxian, 0, 
				(Texture2D) Texture2D.makePNG(R.drawable.guangxian).autoRelease());
		Tools.setScaleNode(mw_item_tips1);
		Tools.setScaleNodePosition(mw_item_tips1, 150, 92);
		mw_item_tips1.setUnitInterval(0.1f);
		mw_item_tips1.setLoopCount(-1);
		mw_item_tips1.setIgnoreFrameOffset(true);
		mw_item_tips1.setDebugDrawCollisionRect(true);
		addChild(mw_item_tips1,4);
		mw_item_tips1.setVisible(false);
		
		// The engine calls updateHand through its name and signature string, so renaming that
		// method or changing its parameters breaks the hand animation without a compile error.
		tar_hand_action=new TargetSelector(this, "updateHand(float)", new Object[] { 0.0f });
		schedule(tar_hand_action);
	}
	/**
	 * Frames waited after the fade-out before the fade back in starts; regameStateFromVeidio waits
	 * until it passes 30 and resets it when done.
	 */
	int OpenFilmEffect=0;
	/**
	 * Only entries with a portrait change the head: it is shown, given a new texture and
	 * repositioned; for -1 it is hidden, so a narration entry never shows a stale face.
	 */
	public void updateDiaData()
	{
		int headResid=getHeadResid(dialogIndex);
		if(headResid!=-1)
		{
			spr_head.setVisible(true);
			spr_head.setTexture((Texture2D) Texture2D.makePNG(headResid).autoRelease());
			updatePosion();
		}
		else
		{
			spr_head.setVisible(false);
		}
	}
	@Override
	public void dialogdoing()
	{
		if(isDialog)
		{
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			// Entry 56 is the defeat line: tapping it closes the dialog, removes the overlay added
			// by updateBilei and starts the fade to black instead of advancing.
			if(dialogIndex==56)
			{
				lab_dia.setVisible(false);
				this.setDialogShow(false);
				this.setDialogNoSeen(false);
				this.removeChild(this.getChild(1), true);
				isShowFlimEffect=true;
				colr_flim.setVisible(true);
				return;
			}
			// Entry 52 closes the tank briefing and blinks the first control; entry 53, set by
			// maincontrol0, resumes at 13; entry 55 shows 32 and returns at once so no branch
			// below runs for it.
			if(dialogIndex==11)
			{
				dialogIndex=52;
			}
			else if(dialogIndex==53)
			{
				dialogIndex=13;
			}
			else if(dialogIndex==55)
			{
				dialogIndex=32;
				lab_dia.setText(str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				
				updateDiaData();
				return;
			}
			else
				dialogIndex++;
			// Empty entries leave the previous text in place; their branches below hide the label
			// anyway.
			if(!str_dia[dialogIndex].equals(""))
			{	
				updateDiaData();
				lab_dia.setText( str_dia[dialogIndex]);
			}
			// Entries 2, 6 and 13 slide a hint panel in with move1 and keep the dialog open.
			if(dialogIndex==2)
			{
				this.move1(R.drawable.teach3);
			}
			
			else if(dialogIndex==3)//隐藏对话背景
			{
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				removeChild(this.getChild(1), true);
				move2();
				this.setDialogShow(false);
				
			}
			else if(dialogIndex==6)
			{
				this.move1(R.drawable.teach13);
			}
			else if(dialogIndex==7)//操作区域闪烁教程
			{
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				move2();
				this.removeChild(this.getChild(1), true);
				this.addUserControlFlash();
				this.setDialogShow(false);
				
			}
			else if(dialogIndex==8)
			{
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.removeChild(this.getChild(1), true);
				this.setDialogShow(false);
				this.isCanAnger=false;
			}
			else if(dialogIndex==10)
				this.addWarPlantUi(221);
			else if(dialogIndex==11)
			{
				this.removeChild(this.getChild(1), true);
				MoveTo move=(MoveTo)MoveTo.make(0.3f, warUi.getPositionX(), 0,510*ddhActivity.screen_kx , 0).autoRelease();
				warUi.runAction(move);
			}
			else if(dialogIndex==52)
			{
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.removeChild(this.getChild(1), true);
				this.setDialogShow(false);
				this.addUserControlFlash0();
				
			}
			else if(dialogIndex==13)
			{
				this.move1(R.drawable.teach10);
			}
			else if(dialogIndex==14)
			{
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				this.move2();
				
				if(cur_anger_number!=anger_Max)
					cur_anger_number=anger_Max;
				isCanForceControl=true;
				this.loadFireBigBullet();
				this.isCanAnger=true;
			}
			else if(dialogIndex==16)//开始道具预装填
			{
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				removeChild(this.getChild(1), true);
				isCanHaveItem=true;
			}
			else if(dialogIndex==17)
			{
				removeChild(this.getChild(1), true);
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
			}
			else if(dialogIndex==18)
			{
				removeChild(this.getChild(1), true);
				move2();
				quakeTime = 0;
				quakeIndex = 0;
				isStartQuake=true;
				screen_positonY=this.getPositionY();
			}
			else if(dialogIndex==21)
			{
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				step=14;
			}
			else if(dialogIndex==25)
			{
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				removeChild(this.getChild(1), true);
			}
			else if(dialogIndex==26)
			{
			}
			else if(dialogIndex==27)
			{
				removeChild(this.getChild(1), true);
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				step=18;
			}
			else if(dialogIndex==29)
			{
				removeChild(this.getChild(1), true);
				this.addUserControlFlash2();
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				
			}
			else if(dialogIndex==31)
			{
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				step=21;
				isCanForceControl=true;
				this.isCanAnger=true;
				TouchmoveTimes=0;
				this.loadFireBigBullet();
			}
			else if(dialogIndex==35)
			{
				removeChild(this.getChild(1), true);
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				step=23;
				int[] kengid=new int[]
				{
					1,2,3,4,5,6
				};
				for(int k=0;k<kengid.length;k++)
					{
						BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(225), 0, 
								new Texture2D[] { (Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(225)).autoRelease() });
						Tools.setScaleSpriteNode(begore_mons);
						int kengId=kengid[k];
						begore_mons.setPosition(getMonsKengType(225)[kengId]*ddhActivity.screen_kx, 
								665*ddhActivity.screen_ky);
						monster_layer.addChild(begore_mons);
						begore_mons.autoRelease();//自动回收
						begore_mons.updateSpriteAction();//初始化监听动画播放结束
						begore_mons.setPositionIndex(kengId);
						begore_mons.setMonsterId(225);
						list_beforemonster.add(begore_mons);
					}
			}
			else if(dialogIndex==39)
			{
				isCanForceControl=false;
				removeChild(this.getChild(1), true);
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
			}
			else if(dialogIndex==43)
			{
				removeChild(this.getChild(1), true);
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				step=25;
			}
			else if(dialogIndex==46)
			{
				removeChild(this.getChild(1), true);
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				this.addXingjiHand();
				this.isCanForceControl=true;
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease(true);
				this.addChild(colr, 5, 1);
			}
			else if(dialogIndex==51)//打完星际攻击 进入下一关
			{
				// Reset because dialogIndex is static and would otherwise carry the last entry
				// into the next run.
				dialogIndex=0;
				isGameWin=true;
				quakeTime = 0;
				quakeIndex = 0;
				isStartQuake=false;
				isStartSmallQuake=false;
				isQuakeFlash=false;
				setPosition(getPositionX(),0);
				
				lab_dia.setVisible(false);
				this.setDialogNoSeen(false);
				this.setDialogShow(false);
				if(getChild(1)!=null)
					this.removeChild(this.getChild(1), true);
				// Marks the next small stage of the current big stage as open by setting its first
				// flag to 1.
				cur_small_stage++;
				ChoiceMapLayer.stage_smallstates[cur_big_stage][cur_small_stage][0]=1;
				// Saves the first flag of every small stage under a key joined from both indices,
				// for example "stage_smallstates12" for big stage 1, small stage 2.
				for(int i=0;i<ChoiceMapLayer.stage_smallstates.length;i++)
				{
					for(int j=0;j<ChoiceMapLayer.stage_smallstates[i].length;j++)
					{
						Tools.saveInt("stage_smallstates"+i+j,ChoiceMapLayer.stage_smallstates[i][j][0] );
					}
				}
				LoadingLayer.loadingStates=4;
				addloadingSpecial();
				return;//进入下一关
			}
		}
	}

	
	public void buyStageCharge() {
		
	}
	@Override
	public void addloadingSpecial()
	{
		Sound.stopMusicBg();
		if(getChild(1)!=null)
			this.removeChild(getChild(1), true);
		
		this.isGamePause=false;
		this.isGameEnd=false;
		cur_bo_flush_number=0;
		cur_flush_index=0;
		totalwaittingSecond = 0;
		clearListArray();
		isgameloding=true;
		LoadingLayer.isLoadingSpeial=true;
		releasGameRes();
		
		this.unschedule(target_flush_game);
		this.unschedule(tar_hand_action);
		// Needed because the static invincibility and anger flags would otherwise carry into the
		// next battle.
		reSetAllData();
		_main.autoRelease(true);
		_main=null;
		target_flush_game=null;
		target_flush_game=null;
		LoadingLayer.loadingTime=0;
		dialogIndex=0;
		removeAllChildren(true);
		Director.getInstance().replaceScene(new LoadingScene());
	}
	
	/**
	 * Opening tip fade: every 16 frames the alpha advances through 50, 125, 200 and 255; the fifth
	 * step clamps at 255 and starts a TimeTask(2000), and when that runs out the tip is hidden and
	 * isShowBeijixing drops, which unpauses play and touches.
	 */
	public void updateBeijiXing()
	{
		if(isShowBeijixing)
		{
			if(timeBeijixing==null)
			{
				alphaTimeCount++;
				
				if(alphaTimeCount>15)
				{
					alphaindex++;
					if(alphaindex>alphaArray.length-1)
					{
						alphaindex=alphaArray.length-1;
						timeBeijixing=new TimeTask(2000);
					}
					spr_beijixingTips.setAlpha(alphaArray[alphaindex]);
					alphaTimeCount=0;
					
				}
			}
			else
			{
				timeBeijixing.updateTimeRunning();
				if(timeBeijixing.isTimeOver())
				{
					timeBeijixing=null;
					isShowBeijixing=false;
					spr_beijixingTips.setVisible(false);
					alphaTimeCount=0;
				}
			}

		
		}
	}
	/**
	 * Starts true, so each run opens with the tip and the battle paused until updateBeijiXing
	 * finishes.
	 */
	boolean isShowBeijixing=true;
	TimeTask timeBeijixing;

	/**
	 * Called once the fade back in ends: freezes monsters, dims the screen with tag 1, shows the
	 * diamond at design (240, 400) and plays the revival particles at half scale with a duration
	 * of 2 at (240, 320); setting qu_effect starts the countdown in updateWudiMode.
	 */
	public void loadDiamondAndLiziEffect()
	{
		isCanForceControl=true;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
		colr.autoRelease(true);
		this.addChild(colr, 5, 1);
		
		spr_diamond=Sprite.make(R.drawable.teach_lianse);
		Tools.setScaleNode(spr_diamond);
		Tools.setScaleNodePosition(spr_diamond, 240, 400);
		spr_diamond.autoRelease();
		addChild(spr_diamond,6);
		
		qu_effect = ParticleLoader.load(R.raw.teach_fuhuoxiaoguo);
		qu_effect.setTexture((Texture2D) Texture2D.makePNG(R.drawable.teach_fuhuoxiaoguo).autoRelease());
		qu_effect.autoRelease();
		qu_effect.setDuration(2);
		qu_effect.setAutoRemoveOnFinish(true);
		qu_effect.setScale(0.5f);
		qu_effect.setPosition(240*ddhActivity.screen_kx, 320*ddhActivity.screen_ky);
		addChild(qu_effect,6);
	}
	/**
	 * Revival: player level 2 with that level's full hit points, invincibility on, anger
	 * calculation off, both items at 99, every arrow level at 2, the golden sprite and item
	 * markers shown, and the current bullet type fully loaded.
	 */
	public void updateMainAll()
	{
		isGameWudimode=true;
		isCanAngerCulate=false;
		my_level=2;
		cur_hp=my_totalHp[my_level];
		isGameEnd=false;
		isShowBloodFlash=true;
		item1_number=item2_number=99;
		item1_atlas.setText(""+item1_number);
		item2_atlas.setText(""+item2_number);
		// Picks each slot texture from item_resid, column 1 when the count is above 0 and column 0
		// otherwise; with 99 both slots get column 1.
		for(int i=0;i<2;i++)
		{
			if(i==0)
			{
				spr_item[i].setTexture((Texture2D)Texture2D.makePNG(
						item1_number>0?item_resid[0][1]:this.item_resid[0][0]).autoRelease());
			}
			else if(i==1)
			{
				spr_item[i].setTexture((Texture2D)Texture2D.makePNG(
						item2_number>0?item_resid[1][1]:this.item_resid[1][0]).autoRelease());
			}
		}
		for(int i=0;i<arrow_level.length;i++)
		{
			arrow_level[i]=2;
		}
		
		spr_wudi_special.setVisible(true);
		mw_item_tips.setVisible(true);
		mw_item_tips1.setVisible(true);
		progress_bultime.setPercentage(100);
		bullet_curNumber[bullet_type]=bullet_totalNumber[bullet_type];
	}
	/**
	 * Fade back in: isVedioEnd starts it once, then after more than 30 frames the black layer
	 * steps through 255, 200, 125, 50 and 0 about every 11 frames; at 0 the layer is removed and
	 * loadDiamondAndLiziEffect runs.
	 */
	public void regameStateFromVeidio()
	{
		if(isVedioEnd)
		{
			isVedioEnd=false;
			isOpenFilmEffect=true;
			film_alphaindex=0;
			film_alphaTimeCount=0;
		}
		if(isOpenFilmEffect)
		{
			if(OpenFilmEffect>30)
			{
				if(film_alphaTimeCount>10)
				{
					film_alphaindex++;
					film_alphaTimeCount=0;
					if(film_alphaindex>film_Open_alphaArray.length-1)
					{
						film_alphaindex=film_Open_alphaArray.length-1;
						colr_flim.setAlpha(film_Open_alphaArray[film_alphaindex]);
						isOpenFilmEffect=false;
						this.removeChild(colr_flim, true);
						loadDiamondAndLiziEffect();
						OpenFilmEffect=0;
						return;
					}
					
				}
				colr_flim.setAlpha(film_Open_alphaArray[film_alphaindex]);
				film_alphaTimeCount++;
				
			}
			OpenFilmEffect++;
		}
		// Runs every frame whether or not a fade is active, so the revival countdown and the
		// pinned anger keep working.
		updateWudiMode();
		
	}
	/**
	 * Two duties: when the revival particles have run their time it revives the player, reopens
	 * the dialog at entry 36, sets monster 231 to 5000 of 5000 hit points and puts every other
	 * monster into death state; and while invincible from entry 36 on it keeps anger full every
	 * frame.
	 */
	public void updateWudiMode()
	{
		if(qu_effect!=null)
		{
			time_qu_effect.updateTimeRunning();
			if(time_qu_effect.isTimeOver())
			{
				// The overlay added by loadDiamondAndLiziEffect stays in place here and is removed
				// when the dialog reaches entry 39.
				removeChild(qu_effect, true);
				removeChild(spr_diamond, true);
				updateMainAll();
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				this.dialogIndex=36;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
				qu_effect=null;
				//修复boss血量
				for(int i=0;i<list_monster.size();i++)
				{
					MonsterSprite mons=list_monster.get(i);
					if(mons.getId()==231)
					{
						mons.setMonsterHp(5000);
						mons.setTotalHp(mons.getHp());
					}
					else
					{
						mons.setStataes(MonsterSprite.states_death);
					}
				}
				isBeginFuhuo_effect=true;

			}
		}

		if(isGameWudimode)
		{
			if(dialogIndex>=36)
			{
				this.cur_anger_number=anger_Max;
				this.isCanAnger=true;
			}
		}
	}
	/**
	 * Undoes the tutorial's boosts: invincibility, anger calculation and both flash flags off,
	 * arrow levels and both item counts to 0, player level 0.
	 */
	public void reSetAllData()
	{
		
		isGameWudimode=false;
		isCanAngerCulate=false;
		isShowBloodFlash=false;	
		isBlood=false;
		for(int i=0;i<arrow_level.length;i++)
		{
			arrow_level[i]=0;
		}
		item1_number=item2_number=0;
		item1_atlas.setText(""+item1_number);
		item2_atlas.setText(""+item2_number);
		my_level=0;
		
	}
	@Override
	public void update_game(float dt) {
		this.updateBeijiXing();
		updateFilmEffect();
		if(isDialog||isShowBeijixing||isShowFlimEffect)
			return;
		
		updateFuhuo_effect_4skill_one(skil_position);
		this.regameStateFromVeidio();
		super.update_game(dt);
		
		if(mw_item_tips!=null&&mw_item_tips.isVisible())
			mw_item_tips.tick(dt);
		if(mw_item_tips1!=null&&mw_item_tips1.isVisible())
			mw_item_tips1.tick(dt);
		
		//怒气满时显示提示效果
		if(step>=7)
		{
			if(this.cur_anger_number==this.anger_Max)
			{
				angerMaxEffect.setVisible(true);
			}
			else
				angerMaxEffect.setVisible(false);
		}
		
		
		// A charge lesson ends once the player is touching and the character reaches
		// action_xuli_over: control returns, anger and its bar drop to 0, and the hints and
		// overlay are removed; clearing isStartTouch keeps this from running again on the nulled
		// hint sprites.
		if((dialogIndex==14&&step==8)||(dialogIndex==31&&step==21))
		{
			if(this.isStartTouch&&spr_women.getCurrentAnimationIndex()==AttackArrowSprite.action_xuli_over)
			{
			this.isCanForceControl=false;
			this.isStartTouch=false;
			this.cur_anger_number=0;
			this.progress_angry.setPercentage(cur_anger_number*100/anger_Max);
			spr_hand_big.setVisible(false);
			removeChild(spr_hand_big, true);
			spr_hand_big=null;
			spr_hand_big1.setVisible(false);
			removeChild(spr_hand_big1, true);
			spr_hand_big1=null;
			this.removeChild(this.getChild(1), true);
			}
		}
		else if(step==100)
		{
			if(isShowSkill1Item)
			{
				Skill1ItemTimeCount++;
				if(Skill1ItemTimeCount>60)
				{
					Skill1ItemTimeCount=0;
					isShowSkill1Item=false;
					if(spr_hand1!=null)
					{
						spr_hand1.setVisible(false);
						removeChild(spr_hand1, true);
						spr_hand1=null;
					}
					
					spr_hand.setVisible(false);
					removeChild(spr_teach4, true);
					removeChild(spr_teach5, true);
					spr_teach4=null;
					spr_teach5=null;
				}
			}
		}
		//第二段 屏幕回血闪烁
		if(isShowBloodFlash)
		{
			if(!isStartQuake)
			{
				isBlood=!isBlood;
				if(isBlood)
				{
					spr_bul_loadingkuang_redflash.setVisible(true);
					progress_bultime.setVisible(false);
				}
				else
				{
					spr_bul_loadingkuang_redflash.setVisible(false);
					progress_bultime.setVisible(true);
				}
			}

		}
	
		
	}
	@Override
	public void flush_monster() {
		
		// Nothing spawns, hatches or advances while a dialog or the opening tip is showing.
		if(isDialog||isShowBeijixing)
		{
			return;
		}
		
		// Each one-time spawn step creates spawn-ins at pit x positions from getMonsKengType, all
		// at design y 665, then moves step on so it runs only once; step 0 places three monsters
		// 211 in pits 1 to 3.
		if(step==0)
		{
			{
				int[] kengid=new int[]
						{
							1,2,3
						};
				for(int k=0;k<3;k++)
				{
						BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(211), 0, 
								new Texture2D[] { (Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(211)).autoRelease() });
						Tools.setScaleSpriteNode(begore_mons);
						int kengId=kengid[k];
						begore_mons.setPosition(getMonsKengType(211)[kengId]*ddhActivity.screen_kx, 
								665*ddhActivity.screen_ky);
						monster_layer.addChild(begore_mons);
						begore_mons.autoRelease();//自动回收
						begore_mons.updateSpriteAction();//初始化监听动画播放结束
						begore_mons.setPositionIndex(kengId);
						begore_mons.setMonsterId(211);
						list_beforemonster.add(begore_mons);
				}
				Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
				step=1;
			}
		}
		else if(step==3)
		{
			{
					int[] kengid=new int[]
					{
						0,1,2,3,4,5,6,7
					};
					for(int k=0;k<kengid.length;k++)
					{
							BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(213), 0, 
									new Texture2D[]{(Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(213)).autoRelease() });
							Tools.setScaleSpriteNode(begore_mons);
							int kengId=kengid[k];
							begore_mons.setPosition(getMonsKengType(213)[kengId]*ddhActivity.screen_kx, 
									665*ddhActivity.screen_ky);
							monster_layer.addChild(begore_mons);
							begore_mons.autoRelease();//自动回收
							begore_mons.updateSpriteAction();//初始化监听动画播放结束
							begore_mons.setPositionIndex(kengId);
							begore_mons.setMonsterId(213);
							list_beforemonster.add(begore_mons);
					}
					Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
					step=4;
			}
				
		}
		else if(step==6)
		{
			{
					int[] kengid=new int[]
					{
						1,2
					};
					for(int k=0;k<kengid.length;k++)
					{
						BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(221), 0, 
								new Texture2D[] { (Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(221)).autoRelease() });
						Tools.setScaleSpriteNode(begore_mons);
						int kengId=kengid[k];
						begore_mons.setPosition(getMonsKengType(221)[kengId]*ddhActivity.screen_kx, 
								665*ddhActivity.screen_ky);
						begore_mons.autoRelease();
						monster_layer.addChild(begore_mons);
						begore_mons.updateSpriteAction();//初始化监听动画播放结束
						begore_mons.setPositionIndex(kengId);
						begore_mons.setMonsterId(221);
						list_beforemonster.add(begore_mons);
					}
					Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
					step=7;
					
			}
		}
		else if(step==9)
		{
			{
					int[] kengid=new int[]
					{
						1,2,3
					};
					for(int k=0;k<3;k++)
					{
						BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(211), 0, 
								new Texture2D[] { (Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(211)).autoRelease() });
						Tools.setScaleSpriteNode(begore_mons);
						int kengId=kengid[k];
						begore_mons.setPosition(getMonsKengType(211)[kengId]*ddhActivity.screen_kx, 
								665*ddhActivity.screen_ky);
						monster_layer.addChild(begore_mons);
						begore_mons.autoRelease();//自动回收
						begore_mons.updateSpriteAction();//初始化监听动画播放结束
						begore_mons.setPositionIndex(kengId);
						begore_mons.setMonsterId(211);
						list_beforemonster.add(begore_mons);
					}
					Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
					step=10;
			}
		}
		else if(step==12)
		{
			if(isHaveBanshou)
			{
				step=13;
				isHaveBanshou=false;
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				this.move1(R.drawable.teach12);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease(true);
				this.addChild(colr, 5, 1);
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
				spr_hand.setVisible(false);
			}
		}
		else if(step==14)
		{
			int[] kengid=new int[]
					{
						3,4,5
					};
					for(int k=0;k<3;k++)
					{
						BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(214), 0, 
								new Texture2D[]{(Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(214)).autoRelease() });
						Tools.setScaleSpriteNode(begore_mons);
						int kengId=kengid[k];
						begore_mons.setPosition(getMonsKengType(214)[kengId]*ddhActivity.screen_kx, 
								665*ddhActivity.screen_ky);
						monster_layer.addChild(begore_mons);
						begore_mons.autoRelease();//自动回收
						begore_mons.updateSpriteAction();//初始化监听动画播放结束
						begore_mons.setPositionIndex(kengId);
						begore_mons.setMonsterId(214);
						list_beforemonster.add(begore_mons);
					}
					Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
					step=15;
		}
		else if(step==18)
		{
			step=19;
			int[] kengid=new int[]{
					1,8,3,4,1,2,3,4,5,6,7,8
			};
			int[] guaiwuid=new int[]{
					214,214,221,221,211,211,211,211,211,211,211,211
			};
			for(int k=0;k<kengid.length;k++)
			{
				BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(guaiwuid[k]), 0, 
						new Texture2D[]{(Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(guaiwuid[k])).autoRelease() });
				Tools.setScaleSpriteNode(begore_mons);
				int kengId=kengid[k]-1;
				begore_mons.setPosition(getMonsKengType(guaiwuid[k])[kengId]*ddhActivity.screen_kx, 
						665*ddhActivity.screen_ky);
				monster_layer.addChild(begore_mons);
				begore_mons.autoRelease();//自动回收
				
				begore_mons.updateSpriteAction();//初始化监听动画播放结束
				begore_mons.setPositionIndex(kengId);
				begore_mons.setMonsterId(guaiwuid[k]);
				list_beforemonster.add(begore_mons);
			}
			Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
			addMubei(1, Const.bubei_positon[0][0], Const.bubei_positon[0][1], 1,1);
			addMubei(1, Const.bubei_positon[3][0], Const.bubei_positon[3][1], 2,2);
		}
		else if(step==25)
		{
			step=26;
			item3_number=1;
			item3_atlas.setText(""+item3_number);
			spr_item[2].setTexture((Texture2D)Texture2D.makePNG(
							item3_number>0?item_resid[2][1]:this.item_resid[2][0]).autoRelease());

			int[] kengid=new int[]{
					1,8,3,4,1,2,3,4,5,6,7,8
			};
			int[] guaiwuid=new int[]{
					214,214,221,221,211,211,211,211,211,211,211,211
			};
			for(int k=0;k<kengid.length;k++)
			{
				BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(R.raw.fuhuo, 0, 
						new Texture2D[]{(Texture2D) Texture2D.makePNG(R.drawable.fuhuo).autoRelease() });
				Tools.setScaleSpriteNode(begore_mons);
				int kengId=kengid[k]-1;
				begore_mons.setPosition(getMonsKengType(guaiwuid[k])[kengId]*ddhActivity.screen_kx, 
						665*ddhActivity.screen_ky);
				begore_mons.autoRelease();//自动回收
				begore_mons.updateSpriteAction();//初始化监听动画播放结束
				begore_mons.setPositionIndex(kengId);
				begore_mons.setMonsterId(guaiwuid[k]);
				monster_layer.addChild(begore_mons);
				list_beforemonster.add(begore_mons);

			}
			addMubei(1, Const.bubei_positon[0][0], Const.bubei_positon[0][1], 1,1);
			addMubei(1, Const.bubei_positon[3][0], Const.bubei_positon[3][1], 2,2);
			Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
		}
		else if(step==100)
		{
			int[] kengid=null;
			if(time_flush_bf!=null)
			{
				time_flush_bf.updateTimeRunning();
				if(time_flush_bf.isTimeOver())
				{
					time_flush_bf.setClear();
					time_flush_bf.setTime(0);
					if(flush_bf_times==0)
					{
						kengid=new int[]
								{
									4,5
								};
					}
					else if(flush_bf_times==1)
					{
						kengid=new int[]
								{
									2,3,4,5
								};
					}
					else if(flush_bf_times==2)
					{
						kengid=new int[]
								{
									1,2,3,4,5,6
								};
					}
					else if(flush_bf_times==3)
					{
						kengid=new int[]
								{
									0,1,2,3,4,5,6,7
								};
						step=101;
						flush_bf_times=0;
					}
				
					for(int k=0;k<kengid.length;k++)
					{
							BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(214), 0, 
									new Texture2D[]{(Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(214)).autoRelease() });
							Tools.setScaleSpriteNode(begore_mons);
							int kengId=kengid[k];
							begore_mons.setPosition(getMonsKengType(214)[kengId]*ddhActivity.screen_kx, 
									665*ddhActivity.screen_ky);
							monster_layer.addChild(begore_mons);
							begore_mons.autoRelease();//自动回收
							begore_mons.updateSpriteAction();//初始化监听动画播放结束
							begore_mons.setPositionIndex(kengId);
							begore_mons.setMonsterId(214);
							list_beforemonster.add(begore_mons);
					}
					flush_bf_times++;
					Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
				}
			}	
		}
		
		
		// A spawn-in whose animation has finished is replaced by a monster of the class its id
		// selects, with ids outside the list getting a plain MonsterSprite; the spawn-in is then
		// removed from the layer and the list.
		for(int i=0;i<list_beforemonster.size();i++)
		{
			BeforeMonsterSprite _before=list_beforemonster.get(i);
			if(_before.getIsCandelete())
			{
				MonsterSprite mons=null;
				if(_before.getMonsterId()==235)
				{
					mons=new SkillMonsterSprite();
				}
				else if(_before.getMonsterId()==221)
				{
					mons=new SkillTankMonsterSprite();
				}
				else if(_before.getMonsterId()==214)
					{
					mons=new BianfuMonsterSprite();
				}
				else if(_before.getMonsterId()==224||_before.getMonsterId()==225)
				{
					mons=new FatMonsterSprite();
				}
				else if(_before.getMonsterId()==232)
					mons=new BOSS1MonsterSprite();
				else if(_before.getMonsterId()==233)
					{
					mons=new Boss2MonsterSprite();
					((Boss2MonsterSprite)mons).setIsFouTou(false);
				}
				else if(_before.getMonsterId()==231)
					{
					mons=new BaoJunMonsterSprite();
				}
				else if(_before.getMonsterId()==212)
				{
					mons=new JiangshiMonsterSprite();
					((JiangshiMonsterSprite)mons).setStartIndex(_before.getPositionIndex());
				}
				else
					mons=new MonsterSprite();
				// The three boss ids start standing with action 0; all others use action 1.
				int actionid=1;
				if(_before.getMonsterId()==231||_before.getMonsterId()==233||_before.getMonsterId()==232)
				{
					actionid=0;
					mons.setStataes(MonsterSprite.states_stand);
				}
				else
					actionid=1;
				mons.setMonsMW(getMonsRawId(_before.getMonsterId()), actionid , getMonsActionBitmap(_before.getMonsterId()));
				// Monster 211 gets half its frame height as collision box, the others 70 percent.
				if(_before.getMonsterId()==211)
				{
					mons.setContentSize(mons.getFrameWidht(), mons.getFrameHeight()/2);//初始化对象监听和碰撞区域大小
				}
				else
					mons.setContentSize(mons.getFrameWidht(), mons.getFrameHeight()*0.7f);//初始化对象监听和碰撞区域大小
				Tools.setScaleSpriteNode(mons);
				mons.getMonsMW().setPosition(mons.getFrameWidht()/2, 0);
				// Monster 235 sits 40 scaled units further left than its pit centre, 231 uses its
				// fixed position and bati, and the others are centred on their pit x, 20 scaled
				// units below y 665.
				if(_before.getMonsterId()==235)
				{
					mons.setPosition(
							getMonsKengType(_before.getMonsterId())[_before.getPositionIndex()]*ddhActivity.screen_kx-mons.getWidth()/2-40*ddhActivity.screen_kx, 
							665*ddhActivity.screen_ky-20*ddhActivity.screen_kx);
				}
				else if(_before.getMonsterId()==231)
				{
					mons.setPosition(
							BaoJunMonsterSprite.kengid_position[0][0]*ddhActivity.screen_kx, 
							BaoJunMonsterSprite.kengid_position[0][1]*ddhActivity.screen_ky);
					mons.setBati(true);
				}
				else
					mons.setPosition(
							getMonsKengType(_before.getMonsterId())[_before.getPositionIndex()]*ddhActivity.screen_kx-mons.getWidth()/2, 
							665*ddhActivity.screen_ky-20*ddhActivity.screen_kx);
			
				mons.autoRelease();
				mons.getMonsMW().autoRelease();
				mons.addChild(mons.getMonsMW());
				monster_layer.addChild(mons,0);
				mons.updateSpriteAction();//初始化监听动画播放结束
				mons.getMos_sprBlood().autoRelease();//血量也自动回收
				mons.getMonsProTimer().autoRelease();//血条
				monster_layer.addChild(mons.getMos_sprBlood(),1);
				monster_layer.addChild(mons.getMonsProTimer(),1);
				mons.setMonsId(_before.getMonsterId());
				mons.initData();
				mons.setShowId(monsShowId);
				monsShowId++;
				// Bosses get 50 times their base hit points; for 233 the two thresholds are 40 and
				// 70 percent of the total, for example 2000 and 3500 when the base is 100.
				if(_before.getMonsterId()==231||_before.getMonsterId()==232)
				{
					mons.setMonsterHp(mons.getHp()*50);
					mons.setTotalHp(mons.getHp());
				}
				else if(_before.getMonsterId()==233)
				{
					mons.setMonsterHp(mons.getHp()*50);
					mons.setTotalHp(mons.getHp());
					((Boss2MonsterSprite)mons).setHp1(mons.getTotalHp()*40/100);
					((Boss2MonsterSprite)mons).setHp2(mons.getTotalHp()*70/100);
				}
				
				// Per-step tuning reads the step value left by the spawn, so steps 1 and 10 mean
				// the waves of monster 211, where a base of 100 becomes 20; steps 19 and 23 keep
				// the base value.
				if(step==15)
				{
					mons.setMonsterHp(mons.getHp()*5);
				}
				else if(step==19)
				{
					mons.setMonsterHp(mons.getHp());
				}
				else if(step==23)
				{
					mons.setMonsterHp(mons.getHp());
				}
				else if(step==7)
				{
					mons.setMonsterHp(mons.getHp()*10);
					mons.setSpeed(mons.getSpeed()*2);
				}
				else if(step==10||step==1)//修改血量
				{
					mons.setMonsterHp(mons.getHp()/5);
				}
				
				// Monster 225 hatches straight into its skill2 state with action 5 and bati.
				if(mons.getId()==225)
				{
					mons.setStataes(FatMonsterSprite.states_skill2);
					mons.setAction(5);
					mons.setBati(true);
				}
				
				list_monster.add(mons);
				monster_layer.removeChild(_before, true);
				list_beforemonster.remove(i);
			}
			
		}
		updateSortMonsterOrder();//重新管理生命体
		// Each waiting branch checks list sizes and, when they reach 0, opens a dialog with a tag
		// 1 overlay or moves step on.
		if(step==1)
		{
			// Step 1 opens the first dialog at entry 0 once all three spawn-ins have hatched.
			if(list_beforemonster.size()==0)
			{
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease(true);
				this.addChild(colr, 5, 1);
				step=2;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				
			}
		}
		else if(step==2)
		{
			// Step 2 waits for the field to clear before step 3 spawns its wave.
			if(list_monster.size()==0)
			{
				step=3;
			}
		}
		else if(step==4)
		{
			// Step 4 opens entry 5 as soon as the eight spawn-ins have hatched, before the fight.
			if(list_beforemonster.size()==0)
			{
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease(true);
				this.addChild(colr, 5, 1);
				step=5;
				dialogIndex=5;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
			}
		}
		else if(step==5)
		{
			if(list_monster.size()==0)
			{
				step=6;
			}
		}
		else if(step==7)
		{
			WYSize wysize=Director.getInstance().getWindowSize();
			// Waits until both spawn-ins have hatched and the first monster in the list has come
			// down to two thirds of the window height, for example 533 on an 800-high window, or
			// none is left. Every monster's hp is then set to 150.
			if(list_beforemonster.size()==0&&(list_monster.size()==0||list_monster.get(0).getPositionY()<=wysize.height*2/3))
			{
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease(true);
				this.addChild(colr, 5, 1);
				step=8;
				dialogIndex=9;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
				for(int i=0;i<list_monster.size();i++)
				{
					MonsterSprite mons=list_monster.get(i);
					mons.setMonsterHp(150);
				}
			}
		}
		else if(step==8)
		{
			if(list_monster.size()==0)
			{
				step=9;
			}
		}
		else if(step==10)
		{
			if(list_beforemonster.size()==0)
			{
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease(true);
				this.addChild(colr, 5, 1);
				step=11;
				dialogIndex=15;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
			}
		}
		else if(step==11)
		{
			if(list_monster.size()==0)
			{
				step=12;
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease(true);
				this.addChild(colr, 5, 1);
				dialogIndex=16;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
				loadHandAgt();
			}
		}
		else if(step==15)
		{
			if(list_beforemonster.size()==0)
			{
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease(true);
				this.addChild(colr, 5, 1);
				step=16;
				dialogIndex=22;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
			}
		}
		else if(step==16)
		{
			// Step 16 starts the drag lesson once the bats have come down to design y 610 or all
			// are gone; setting isCanForceControl here keeps it from repeating and freezes the
			// bats, and item 0's widgets and the monster layer are raised to z 5, the overlay's
			// level.
			if(list_beforemonster.size()==0&&(list_monster.size()==0||list_monster.get(0).getPositionY()<=610*ddhActivity.screen_ky))
			{
				if(!this.isCanForceControl)
				{
					this.addItmeTeachUseHand();
					isCanForceControl=true;
					ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
					colr.autoRelease(true);
					this.addChild(colr, 5, 1);
					this.reorderChild(item_bt[0], 5);
					this.reorderChild(spr_item[0], 5);
					this.reorderChild(item1_atlas, 5);
					this.reorderChild(monster_layer, 5);

					// One of each item for the lesson; textures follow the same rule as in
					// updateMainAll.
					item1_number=item2_number=1;
					item1_atlas.setText(""+item1_number);
					item2_atlas.setText(""+item2_number);
					for(int i=0;i<2;i++)
					{
						if(i==0)
						{
							spr_item[i].setTexture((Texture2D)Texture2D.makePNG(
									item1_number>0?item_resid[0][1]:this.item_resid[0][0]).autoRelease());
						}
						else if(i==1)
						{
							spr_item[i].setTexture((Texture2D)Texture2D.makePNG(
									item2_number>0?item_resid[1][1]:this.item_resid[1][0]).autoRelease());
						}
					}	
				}
			}
		}
		else if(step==17)//道具释放击杀烈焰弹
		{
			if(list_monster.size()==0)
			{
				step=100;
				item1_number=item2_number=99;
				item1_atlas.setText(""+item1_number);
				item2_atlas.setText(""+item2_number);
				this.mw_item_tips.setVisible(true);
				this.mw_item_tips1.setVisible(true);
				this.addItmeTeachUseHand();
				this.isShowSkill1Item=true;
			}
		}
		else if(step==101)
		{
			if(list_beforemonster.size()==0&&list_monster.size()==0)
			{
				step=18;
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease();
				this.addChild(colr, 5, 1);
				dialogIndex=26;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
				spr_hand.setVisible(false);
				if(spr_teach4!=null)
					removeChild(spr_teach4, true);
				if(spr_teach5!=null)
					removeChild(spr_teach5, true);
				mw_item_tips.setVisible(false);
				mw_item_tips1.setVisible(false);
				item1_number=item2_number=0;
				this.item1_atlas.setText(""+item1_number);
				this.item2_atlas.setText(""+item2_number);
			}
		}
		else if(step==19)
		{
			if(list_beforemonster.size()==0&&list_mubei.size()==0)
			{
				step=20;
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease();
				this.addChild(colr, 5, 1);
				dialogIndex=28;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
			}
		}
		else if(step==21)
		{
			if(list_monster.size()==0)
			{
				step=22;
              
				loadBossDialog();
				//修改血量
				cur_hp=25;
				
				//解放无敌模式
				isGameWudimode=false;
			}
		}
		else if(step==22)
		{
			if(list_beforemonster.size()==0&&!isDialog&&bossStandTimeCount==-1)
			{
				setInitQuake();
				bossStandTimeCount=0;
			}
			if(bossStandTimeCount>50&&this.isDialog==false)
			{
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease();
				this.addChild(colr, 5, 1);
				dialogIndex=31;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
				bossStandTimeCount=-1;
			}
			if(bossStandTimeCount>=0)
				bossStandTimeCount++;
			if(bossStandTimeCount>1000)
				bossStandTimeCount=0;
		}
		else if(step==23)
		{
			if(list_monster.size()==0&&list_mubei.size()==0&&list_beforemonster_bilei.size()==0&&list_itemSkill.size()==0)
			{
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease();
				this.addChild(colr, 5, 1);
				dialogIndex=40;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
				step=24;
			}
		}
		else if(step==26)
		{
			if(list_beforemonster.size()==0&&list_mubei.size()==0&&list_beforemonster_bilei.size()==0)
			{
				step=27;
				this.setDialogNoSeen(true);
				this.setDialogShow(true);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
				colr.autoRelease();
				this.addChild(colr, 5, 1);
				dialogIndex=43;
				lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
				lab_dia.setVisible(true);
				updateDiaData();
			}
		}
		else if(step==27)
		{
			if(list_monster.size()==0)
			{
				step=28;
				 this.setDialogNoSeen(true);
					this.setDialogShow(true);
					ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,125));
					colr.autoRelease();
					this.addChild(colr, 5, 1);
					dialogIndex=47;
					lab_dia.setText(TeachPlayMainLayer.str_dia[dialogIndex]);
					lab_dia.setVisible(true);
					updateDiaData();
			}
		}
		
		
		if(spr_control_ui!=null)//操作区域提示闪烁
		{
			// The toggle fires at counts 6, 14, 22 and so on up to 94, and the counter restarts
			// after 100.
			if(this.showFlashTimeCount%8==6)
				isShowFlash=!isShowFlash;
			if(isShowFlash)
				spr_control_ui.setAlpha(255);
			else
				spr_control_ui.setAlpha(0);
			showFlashTimeCount++;
			if(showFlashTimeCount>100)
				showFlashTimeCount=0;
		}

	}
	/**
	 * Summons boss 231 through a single spawn-in 45 scaled units right of its fixed hatch
	 * position, then swaps the background music for the boss track.
	 */
	public void loadBossDialog()
	{
		int[] monsid=new int[]
				{
					231
				};
		int[] kengid=new int[]
				{
					4
				};
		for(int k=0;k<monsid.length;k++)
		{
			BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(monsid[k]), 0, 
					new Texture2D[] { (Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(monsid[k])).autoRelease() });
			Tools.setScaleSpriteNode(begore_mons);
			if(monsid[k]==231)
			{
				begore_mons.setPosition(
						BaoJunMonsterSprite.kengid_position[0][0]*ddhActivity.screen_kx+45*ddhActivity.screen_kx, 
						BaoJunMonsterSprite.kengid_position[0][1]*ddhActivity.screen_ky);
			}
			else
			begore_mons.setPosition(getMonsKengType(monsid[k])[kengid[k]]*ddhActivity.screen_kx, 
					665*ddhActivity.screen_ky);
			monster_layer.addChild(begore_mons);
			begore_mons.autoRelease();//自动回收
			begore_mons.updateSpriteAction();//初始化监听动画播放结束
			begore_mons.setPositionIndex(kengid[k]);
			begore_mons.setMonsterId(monsid[k]);
			list_beforemonster.add(begore_mons);
		}
		Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
		Sound.stopMusicBg();
		Sound.playMusicBg(R.raw.bosscome, MusicSetLayer.isPlayMusicbg);
	}
	@Override
	public void maincontrol0()
	{
		// The first control only works from step 8 on, never during a dialog or the item 3 lesson;
		// with its blink hint up, pressing it removes the hint and overlay, sends page 0 back to z
		// 1 and opens entry 53.
		if(step<8)
			return;
		if(isDialog)
			return;
		if(this.isCanForceControl&&dialogIndex==46)
			return;
		super.maincontrol0() ;
		if(spr_control_ui!=null)
		{
			removeChild(this.getChild(1), true);
			removeChild(spr_control_ui, true);//从队列中删除
			spr_control_ui=null;
			
			reorderChild(list_page1.get(0), 1);
			this.setDialogNoSeen(true);
			this.setDialogShow(true);
			ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
			colr.autoRelease();
			this.addChild(colr, 5, 1);
			dialogIndex=53;
			lab_dia.setText(str_dia[dialogIndex]);
			lab_dia.setVisible(true);
			updateDiaData();
		}
	}
	@Override
	public void maincontrol1()
	{
		// The second control is locked before entry 7 and during the first charge lesson at step
		// 8.
		if(dialogIndex<7)
			return;
		if(isDialog)
			return;
		if(this.isCanForceControl&&dialogIndex==46)
			return;
		if(step==8&&(dialogIndex==52||dialogIndex==14))
			return;
		super.maincontrol1() ;
		// With this control's blink hint up, pressing it clears the hint, puts page 1 back to z 1
		// and opens entry 7.
		if(spr_control_ui!=null)
		{
			removeChild(this.getChild(1), true);
			removeChild(spr_control_ui, true);//从队列中删除
			spr_control_ui=null;

			reorderChild(list_page1.get(1), 1);
			this.setDialogNoSeen(true);
			this.setDialogShow(true);
			ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
			colr.autoRelease();
			this.addChild(colr, 5, 1);
			dialogIndex=7;
			lab_dia.setText(str_dia[dialogIndex]);
			lab_dia.setVisible(true);
			updateDiaData();
		}
	}
	@Override
	public void maincontrol2()
	{
		// The third control unlocks at entry 29; pressing it with the hint up clears the hint,
		// fills anger and opens entry 30.
		if(dialogIndex<29)
			return;
		if(isDialog)
			return;
		if(this.isCanForceControl&&dialogIndex==46)
			return;
		if(step==8&&(dialogIndex==52||dialogIndex==14))
			return;
		super.maincontrol2() ;
		if(spr_control_ui!=null)
		{
			removeChild(this.getChild(1), true);
			removeChild(spr_control_ui, true);//从队列中删除
			spr_control_ui=null;
			reorderChild(list_page1.get(2), 1);
			if(cur_anger_number!=anger_Max)
				cur_anger_number=anger_Max;
			this.setDialogNoSeen(true);
			this.setDialogShow(true);
			ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
			colr.autoRelease();
			this.addChild(colr, 5, 1);
			dialogIndex=30;
			lab_dia.setText(str_dia[dialogIndex]);
			lab_dia.setVisible(true);
			updateDiaData();
		}
	}
	//推进手指动画，由TargetSelector按名字调用
	public void updateHand(float dt)
	{
		// Either hand may be null: spr_hand after item 3 is used, spr_hand1 after the drag lesson
		// or practice.
		if(spr_hand!=null)
			spr_hand.tick(dt);
		if(spr_hand1!=null)
			spr_hand1.tick(dt);
	}
	/**
	 * Adds the two charge hint images at design (200, 400) and (200, 330); update_game removes and
	 * nulls both when the charge completes.
	 */
	public void loadFireBigBullet()
	{
		spr_hand_big=Sprite.make(R.drawable.teach20);
		Tools.setScaleNode(spr_hand_big);
		Tools.setScaleNodePosition(spr_hand_big, 200, 400);
		spr_hand_big.autoRelease();
		addChild(spr_hand_big,6);

		spr_hand_big1=Sprite.make(R.drawable.teach21);
		Tools.setScaleNode(spr_hand_big1);
		Tools.setScaleNodePosition(spr_hand_big1, 200, 330);
		spr_hand_big1.autoRelease();
		addChild(spr_hand_big1,6);
		
	}
	public void loadHandAgt()
	{
		spr_hand.setVisible(true);
		// A raw setPosition is used because handx and handy were captured already scaled.
		spr_hand.setPosition(handx, handy);
	}
	/**
	 * Points the hand at item 3 at design (330, 100) and lifts that slot's button, icon and count
	 * to z 5, the overlay's level; using item 3 puts them back to 3.
	 */
	public void addXingjiHand()
	{
		spr_hand.setVisible(true);
		Tools.setScaleNodePosition(spr_hand, 330, 100);
		
		this.reorderChild(item_bt[2], 5);
		this.reorderChild(spr_item[2], 5);
		this.reorderChild(item3_atlas, 5);
	}
	/**
	 * Points the main hand at item 0, adds the two text hints and a second looping hand at design
	 * (225, 235); while spr_hand1 exists wyTouchesBegan swallows touches that miss the item slots.
	 */
	public void addItmeTeachUseHand()
	{
		spr_hand.setVisible(true);
		Tools.setScaleNodePosition(spr_hand, 60, 100);
		
		spr_teach5=Sprite.make(R.drawable.teach5);
		Tools.setScaleNode(spr_teach5);
		Tools.setScaleNodePosition(spr_teach5, 140, 133);
		spr_teach5.autoRelease();
		addChild(spr_teach5,6);
		
		
		spr_teach4=Sprite.make(R.drawable.teach4);
		Tools.setScaleNode(spr_teach4);
		Tools.setScaleNodePosition(spr_teach4, 240, 180);
		spr_teach4.autoRelease();
		addChild(spr_teach4,6);
		
		spr_hand1=AuroraSprite.make(com.garrotia.wy.gameactivity.R.raw.shouzi,0, 
				(Texture2D) Texture2D.makePNG(R.drawable.shouzhi).autoRelease());
		spr_hand1.setUnitInterval(0.1f);
		spr_hand1.setLoopCount(-1);
		spr_hand1.setIgnoreFrameOffset(true);
		spr_hand1.setDebugDrawCollisionRect(true);
		Tools.setScaleNode(spr_hand1);
		spr_hand1.autoRelease();
		Tools.setScaleNodePosition(spr_hand1, 225, 235);
		addChild(spr_hand1,6);
		
	}
	@Override
	public void updateMonsterMoving() {
		
		// Everything here waits while a control hint blinks; under isCanForceControl monsters stop
		// moving but still update blood bars and death, so kills and drops keep working.
		if(spr_control_ui!=null)
		return;
		for (int i = 0; i < list_monster.size(); i++) {
			final MonsterSprite ms = list_monster.get(i);
			if(!isCanForceControl)
				ms.move();
			ms.updateShowBlood();
			ms.updateCannotMove();
			if(ms.getId()==231)
			{
				BaoJunMonsterSprite bj_ms=(BaoJunMonsterSprite) ms;
				// Boss 231 in summon mode spawns minions by its position id: at 3 monsters 212, at
				// 1 monsters 225, as many as the flush number from 1 to 4, in the pits listed for
				// that number; at 0, 2 or 4 it raises one tomb and spawns nothing. Either way it
				// moves on to its next position.
				if(bj_ms.getIsCanflushMons())
				{
					bj_ms.setCanFlushMons(false);
					int[] kengIdArray=null;
					int monsterId=0;
					int flushNmber=bj_ms.getFlush_number();
					if(flushNmber==4)
					{
						kengIdArray=new int[]
						{
							1,2,3,4
						};
					}
					else if(flushNmber==3)
					{
						kengIdArray=new int[]
						{
							1,2,3
						};
					}
					else if(flushNmber==2)
					{
						kengIdArray=new int[]
						{
							2,3
						};
					}
					else if(flushNmber==1)
					{
						kengIdArray=new int[]
						{
							3
						};
					}
					if(bj_ms.getCur_positonid()==3)
					{
						monsterId=212;
					}
					else if(bj_ms.getCur_positonid()==1)
					{
						monsterId=225;
					}
					else
					{
						flushNmber=0;
						if(bj_ms.getCur_positonid()==0)
						{
							addMubei(1, Const.bubei_positon[1][0], Const.bubei_positon[1][1],2,1);
						}
						else if(bj_ms.getCur_positonid()==2)
						{
							addMubei(1, Const.bubei_positon[3][0], Const.bubei_positon[3][1],3,3);
						}
						else if(bj_ms.getCur_positonid()==4)
						{
							addMubei(0, Const.bubei_positon[2][0], Const.bubei_positon[2][1],1,2);
						}
					}
					for(int k=0;k<flushNmber;k++)
					{
						// Converts the 1-based pit to an index, so flush number 2 uses pits 2 and
						// 3, indices 1 and 2.
						int kengId=kengIdArray[k]-1;
						BeforeMonsterSprite begore_mons = new BeforeMonsterSprite(this.getShuaGuaiRaw(monsterId), 0, 
								new Texture2D[] { (Texture2D) Texture2D.makePNG(this.getShuaGuaiResid(monsterId)).autoRelease() });
						Tools.setScaleSpriteNode(begore_mons);
						
						begore_mons.setPosition(getMonsKengType(monsterId)[kengId]*ddhActivity.screen_kx, 
								665*ddhActivity.screen_ky);
						
						begore_mons.autoRelease();//自动回收
						monster_layer.addChild(begore_mons);
						begore_mons.updateSpriteAction();//初始化监听动画播放结束
						begore_mons.setPositionIndex(kengId);
						begore_mons.setMonsterId(monsterId);
						list_beforemonster.add(begore_mons);
					}
					bj_ms.changeNextKengId();
				}
				else if(bj_ms.getIsCanDropFireBall())
				{
					bj_ms.setCanDropFireBall(false);
					addBaojunBullet(bj_ms, 0);
					bj_ms.changeNextKengId();
					
				}
			}
			// A dead monster may drop an item according to dropnumber, then its blood sprite,
			// timer bar and node are removed and it leaves list_monster.
			if (ms.getIsCandelet()) {
				if (this.step==5&&dropnumber<2) {
				addItem(ms,3);
				dropnumber++;
				}
				if(this.isCanHaveItem)
				{
					if(dropnumber==4)
					{
						addItem(ms, 5);
						dropnumber++;
						// Saves the hand spot 10 scaled units left of and 50 below the monster,
						// for loadHandAgt at step 12.
						handx= ms.getPositionX()-10*ddhActivity.screen_kx;
						handy= ms.getPositionY()-50*ddhActivity.screen_ky;
					}
					else
					{
						if(dropnumber<6)
							{
							addItem(ms, 3);
							}
						dropnumber++;
					}
					
				}
				// 从Hp进度条层中移除
				this.monster_layer.removeChild(ms.getMos_sprBlood(), true);
				this.monster_layer.removeChild(ms.getMonsProTimer(), true);
				ms.releasse();
				// 从关卡中移除
				this.monster_layer.removeChild(ms, true);
				// 从数组中移除
				this.list_monster.remove(i);
			}
		}
		
	}
	
	@Override
	public void move1(int resid)
	{
		// Gives the panel the requested texture, then slides the hint frame and panel from x 0 to
		// 240 scaled at y 400 over 0.3 with a pop sound.
		MoveTo moveto=(MoveTo) MoveTo.make(0.3f, 0, 400f*ddhActivity.screen_ky, 240f*ddhActivity.screen_kx, 400f*ddhActivity.screen_ky).autoRelease();
		MoveTo moveto1=(MoveTo) MoveTo.make(0.3f, 0, 400f*ddhActivity.screen_ky, 240f*ddhActivity.screen_kx, 400f*ddhActivity.screen_ky).autoRelease();
		spr_move.setTexture((Texture2D) Texture2D.makePNG(resid).autoRelease());
		spr_move_kuang.setVisible(true);
		spr_move.setVisible(true);
		spr_move_kuang.runAction(moveto);
		spr_move.runAction(moveto1);
		Sound.playMusicEffect(R.raw.tankuang, MusicSetLayer.isPlayMusicEffect);
	}
	@Override
	public void move2()
	{
		float positionx=spr_move_kuang.getPositionX();
		float positionx1=spr_move.getPositionX();
		// Slides both from their current x to 720 scaled at y 400; they stay visible, and move1
		// later slides them back in from x 0.
		MoveTo moveto=(MoveTo) MoveTo.make(0.3f, positionx, 400f*ddhActivity.screen_ky, 720f*ddhActivity.screen_kx, 400f*ddhActivity.screen_ky).autoRelease();
		MoveTo moveto1=(MoveTo) MoveTo.make(0.3f, positionx1, 400f*ddhActivity.screen_ky, 720f*ddhActivity.screen_kx, 400f*ddhActivity.screen_ky).autoRelease();
		spr_move_kuang.runAction(moveto);
		spr_move.runAction(moveto1);
		Sound.playMusicEffect(R.raw.tankuang, MusicSetLayer.isPlayMusicEffect);
		
	}
	/**
	 * Blinks the hint over the first control at design (60, 640) and lifts page 0 to z 6 above a
	 * 180-alpha overlay at z 5 with tag 1; maincontrol0 undoes both.
	 */
	public void addUserControlFlash0()
	{
		spr_control_ui=Sprite.make(R.drawable.teach16);
		Tools.setScaleNode(spr_control_ui);
		Tools.setScaleNodePosition(spr_control_ui, 60,640);
		spr_control_ui.autoRelease();
		this.addChild(spr_control_ui, 6);
		this.reorderChild(list_page1.get(0), 6);
		ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,180));
		colr.autoRelease();
		this.addChild(colr, 5, 1);
		
	}
	/**
	 * Same for the second control at y 705 and page 1, undone by maincontrol1.
	 */
	public void addUserControlFlash()
	{
		spr_control_ui=Sprite.make(R.drawable.teach16);
		Tools.setScaleNode(spr_control_ui);
		Tools.setScaleNodePosition(spr_control_ui, 60,705);
		spr_control_ui.autoRelease();
		this.addChild(spr_control_ui, 6);
		this.reorderChild(list_page1.get(1), 6);
		ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,180));
		colr.autoRelease();
		this.addChild(colr, 5, 1);
		
	}
	/**
	 * Same for the third control at y 755 and page 2, undone by maincontrol2.
	 */
	public void addUserControlFlash2()
	{
		spr_control_ui=Sprite.make(R.drawable.teach16);
		Tools.setScaleNode(spr_control_ui);
		Tools.setScaleNodePosition(spr_control_ui, 60,755);
		spr_control_ui.autoRelease();
		this.addChild(spr_control_ui, 6);
		this.reorderChild(list_page1.get(2), 6);
		ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,180));
		colr.autoRelease();
		this.addChild(colr, 5, 1);
		
	}
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		
		WYPoint loc1=Director.getInstance().convertToGL(event.getX(), event.getY());
		// dialogdoing runs first, so a tap that closes the dialog can go on to the checks below in
		// the same touch; touches are then swallowed while a control hint blinks, a dialog or tip
		// shows, or the revival wave of steps 25 and 26 runs.
		this.dialogdoing();
		if(this.spr_control_ui!=null||isDialog||isShowBeijixing||step==25||step==26)
			return true;
		boolean isOpera=false;
		// Dragging item 0 starts here: spr_moveitem_bg is shown and a half-transparent ghost is
		// added with tag 6, which wyTouchesEnded looks for.
		if(item_control_wyrect[0].containsPoint(loc1)&&this.item1_number>0
				&&!this.isGamePause&&!this.isGamePause1&&!this.isGameEnd)
		{
			// During the item 3 lesson the item 0 slot is ignored.
			if(isCanForceControl&&dialogIndex==46)
			{
				return true;
			}
			spr_moveitem_bg.setTexture((Texture2D) Texture2D.makePNG(R.drawable.bingquyu1).autoRelease());
			spr_moveitem_bg.setVisible(true);
			Tools.setScaleNodePosition(spr_moveitem_bg, 54, 64);
			Sprite spr=Sprite.make(R.drawable.useitem5);
			Tools.setScaleNode(spr);
			spr.setScale(1.1f);
			spr.setAlpha(125);
			spr.autoRelease();
			this.addChild(spr,3,6);
			isOpera=true;
		}
		else if(this.item_control_wyrect[2].containsPoint(loc1)&&item3_number>0)
		{
			// Using item 3 spends it, updates the slot, removes the overlay and the hand, returns
			// the slot widgets to z 3, hides the invincibility and marker effects and fires super
			// skill 5.
			item3_number--;
			this.item3_atlas.setText(""+item3_number);
			spr_item[2].setTexture((Texture2D) Texture2D.makePNG(
					item3_number>0?item_resid[2][1]:this.item_resid[2][0]).autoRelease());
			removeChild(this.getChild(1), true);
			if(spr_hand!=null)
			{
				spr_hand.setVisible(false);
				removeChild(spr_hand, true);
				spr_hand=null;
			}
			this.isCanForceControl=false;
			this.reorderChild(item_bt[2], 3);
			this.reorderChild(spr_item[2], 3);
			this.reorderChild(item3_atlas, 3);
			
			this.spr_wudi_special.setVisible(false);
			this.mw_item_tips.setVisible(false);
			this.mw_item_tips1.setVisible(false);
			this.addSuperSkill(5);
			isOpera=true;
		}
		else if(this.isCanForceControl&&(dialogIndex==14||dialogIndex==31))
		{
			isStartTouch=true;
			isOpera=true;
		}
		else if(this.isCanForceControl&&dialogIndex==46)
		{
			isOpera=true;
		}
		else
		{
			// While the drag hint hand exists, other touches are consumed instead of reaching the
			// base handler.
			if(spr_hand1!=null)
			{
				isOpera=true;
				
			}
			else
				isOpera=super.wyTouchesBegan(event);
		}
				
				
		return isOpera;
	}
	@Override
	public void onPageChanged(int pageControlPointer, int index) {
		super.onPageChanged(pageControlPointer, index);
	}
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// Drags are ignored before entry 14, during dialogs and the opening tip, and during the
		// item 3 lesson.
		if(this.isDialog||dialogIndex<14||isShowBeijixing)
			return true;
		if(isCanForceControl&&dialogIndex==46)
		{
			return true;
		}
		return super.wyTouchesMoved(event);
	}

	public boolean isCanRelease()
	{
		// True when the drag marker lies strictly inside design x 200 to 300 and y 555 to 666,
		// scaled to the screen.
		return spr_moveitem_bg.getPositionY()>555*ddhActivity.screen_ky&&spr_moveitem_bg.getPositionY()<666*ddhActivity.screen_ky
				&&spr_moveitem_bg.getPositionX()>200*ddhActivity.screen_kx&&spr_moveitem_bg.getPositionX()<300*ddhActivity.screen_kx;
	}
	
	@Override
	public boolean wyTouchesEnded(MotionEvent event)
	{
		WYPoint loc= Director.getInstance().convertToGL(event.getX(), event.getY());
		boolean isOpera=true;
		if(isDialog||isShowBeijixing)
			return true;
		if(step==100||step==101)
			return super.wyTouchesEnded(event);
		if(getChild(6)!=null&&dialogIndex==25)
		{
			if(this.isCanRelease())
			{
				removeChild(this.getChild(6), true);
				this.spr_moveitem_bg.setVisible(false);
				// The item is used only if the marker is inside the target area, the touch is
				// inside Ui_control_wyrect[1] and an item is left; then the lesson's hands, hints
				// and overlay are removed, the layers return to their z and step 17 waits for the
				// kill.
				if(Ui_control_wyrect[1].containsPoint(loc)&&item1_number>0)
				{
					item1_number--;
					item1_atlas.setText(""+item1_number);
					// Offsets the skill by 20 unscaled units right and up from the marker.
					addItemSkill1(spr_moveitem_bg.getPositionX()+20, spr_moveitem_bg.getPositionY()+20);
					if(spr_hand1!=null)
					{
						removeChild(spr_hand1, true);
						spr_hand1=null;
					}
					spr_hand.setVisible(false);
					removeChild(spr_teach4, true);
					removeChild(spr_teach5, true);
					spr_teach4=null;
					spr_teach5=null;
					this.isCanForceControl=false;
					removeChild(this.getChild(1), true);
					this.reorderChild(item_bt[0], 3);
					this.reorderChild(item1_atlas, 3);
					this.reorderChild(spr_item[0], 3);
					this.reorderChild(monster_layer, 0);
					step=17;
				}
			}
			else
			{
				removeChild(this.getChild(6), true);
				this.spr_moveitem_bg.setVisible(false);
			}
		}
		else
			isOpera=super.wyTouchesEnded(event);
		return isOpera;
	}
	@Override
	public void releasGameRes()
	{
		super.releasGameRes();
		
	}
	@Override
	public void loadGameRes() {
		super.loadGameRes();
		Texture2D texture = null;
		// Loads each tutorial texture after the base resources are in place.
		for (int i = 0; i < teach_resid.length; i++) {
			texture = (Texture2D) Texture2D.makePNG(teach_resid[i])
					.autoRelease();
			texture.loadTexture();
		}
	}
}
