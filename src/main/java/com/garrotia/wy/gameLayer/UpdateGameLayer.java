/*
 * Builds the team-selection screen, where the player cycles through five characters with arrow
 * buttons, adds or removes them in three head slots, and then leaves for the shop or goes back to
 * the map or main menu. The chosen team lives in static state (spr_head_move, list_inte and
 * PlayMainLayer.choicePlayerTotalNumber), so a new instance rebuilds the slot sprites from it in
 * the constructor. The constructor schedules flash through tar_one, and flash then drives every
 * frame-counted timer: unlock tips, blink effects, particle cleanup, the tutorial steps and the
 * delayed scene change. On the teach stage, dia_index steps a scripted tutorial, and
 * isInDialogMode, isForeceControl and dia_index gate which buttons respond.
 */
package com.garrotia.wy.gameLayer;

import android.util.Log;
import android.view.MotionEvent;

import com.garrotia.wy.gameScene.ChoiceMapScene;
import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.GameShopScene;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.UpdateUiMoveSprite;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.afcanim.AuroraSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance fields hold this screen's nodes and timers; the public static fields keep the team and
 * the tip flags across instances of the layer.
 */
public class UpdateGameLayer extends Layer {
	/**
	 * True when the middle button means "add the shown character" and false when it means "remove
	 * it"; joinArmy branches on this flag, and updateMiddelButton, left and right keep it in step
	 * with the button texture.
	 */
	boolean isJoinArm=true;
	Sprite spr_tips_kuang,spr_tips;
	Sprite spr_teach1;
	Sprite spr_teach14;
	Sprite spr_diakuang,spr_head,spr_small_head;
	Label lab_dia;
	Button bt_dig;
	/**
	 * Gates showPersonTips: while true and a tip is counting, that method removes the tip after
	 * its frame count runs out.
	 */
	public static boolean isShowTips=false;
	/**
	 * Read only by the constructor here, to pick which single unlock tip to show when the screen
	 * opens.
	 */
	public static boolean isCanUse1=false;
	public static boolean isCanUse2=false;
	public static boolean isCanUse3=false;
	Button choice_ok;
	Button control_left,control_right;
	/**
	 * One entry per head slot (0..2); each sprite records its character index and slot position,
	 * and null means the slot is empty.
	 */
	public static UpdateUiMoveSprite spr_head_move[]=new UpdateUiMoveSprite[3];
	public static boolean isHavehead1=false;
	public static boolean isHavehead2=false;
	public static boolean isHavehead3=false;
	/**
	 * Design-space x,y of each head slot; the constructor places sprites with these directly,
	 * while joinArmy converts them to raw coordinates as (x*kx, (800-y)*ky).
	 */
	public static final float big_head[][]={{70,736},{180,736},{290,736},};
	WarTotalPlantLayer warTotal;
	/**
	 * Particle definition per character index 0..4, loaded by addQuaEffect.
	 */
	public static final int person_qu_effect_raw[]={
		R.raw.update_bingshuang,R.raw.update_huoyan,R.raw.update_shenghui,
		R.raw.update_jisu,R.raw.update_zidian
	};
	/**
	 * Highlight shown over the pressed exit button; while it is visible, flash counts frames and
	 * then changes scene according to back_type.
	 */
	Sprite spr_liang;
	/**
	 * Slot frame buttons; button i calls addPerson0, addPerson1 or addPerson2 by name, so tapping
	 * a slot empties it.
	 */
	Button[] spr_big_head_kuang=new Button[3];
	/**
	 * Looping pointer animation; it does not advance by itself, because flash calls tick on it
	 * each frame.
	 */
	AuroraSprite spr_hand;
	/**
	 * Binds flash(float) for the scheduler; the constructor schedules it and flash unschedules it
	 * once it has started a scene change.
	 */
	TargetSelector tar_one=new TargetSelector(this,"flash(float)", new Object[]{0.0f});
	/**
	 * Frame counter and on/off state for blinking spr_teach1 during tutorial step 4.
	 */
	int timeFlashCount;
	boolean isFlash;
	/**
	 * -1 means no exit pending, 0 returns to the map or main menu, and 1 goes to the shop; it is
	 * set together with showing spr_liang.
	 */
	int back_type=-1;
	/**
	 * While true, the dialog box owns input and most button handlers return without acting.
	 */
	boolean isInDialogMode=false;
	/**
	 * Tip images picked by addUnOpenTips: 0..2 for locked characters 2..4, 3 when choice_ok finds
	 * an empty team, and 4 when joinArmy finds the team full.
	 */
	public static final int unlock[]={
		R.drawable.update_64,R.drawable.update_63,R.drawable.update_65,
		R.drawable.update_66,R.drawable.update_67
	};
	/**
	 * -1 when idle; addPersonTips sets it to 0 and showPersonTips counts it up each frame until it
	 * passes 50.
	 */
	int showTipsTimecount=-1;
	/**
	 * -1 when idle; addUnOpenTips sets it to 0 and flash counts it up and removes the tip once it
	 * passes 40.
	 */
	int unlock_tipCount=-1;
	/**
	 * Character indices currently in the team, kept alongside spr_head_move; joinArmy's
	 * isHaveChoiced check stops an index from being added twice.
	 */
	public static List<Integer> list_inte=new ArrayList<Integer>();
	/**
	 * Index 0..4 of the character on display; left and right wrap it around at both ends.
	 */
	int choice_personindex;
	/**
	 * Head texture per character index, used for the slot sprites.
	 */
	public static final int headRes[]={
		R.drawable.update_5,R.drawable.update_36,R.drawable.update_47,
		R.drawable.update_41,R.drawable.update_53
	};
	/**
	 * Particle systems added by joinArmy and moveOver; flash removes each one once it has stopped
	 * running.
	 */
	List<QuadParticleSystem> list_qu=new ArrayList<QuadParticleSystem>();
	/**
	 * Slot index of the most recent join, read by moveOver when the trail animation ends to place
	 * the burst.
	 */
	int qu_positonindex;
	/**
	 * Set during tutorial step 4 so that left, right and choice_ok ignore taps until the join
	 * animation finishes.
	 */
	boolean isForeceControl;
	/**
	 * Tutorial lines indexed by dia_index 0..6; an empty entry leaves the label showing its
	 * previous text, because dialogdoing skips setText for it.
	 */
	public static final String dia_teach[]={
		"接下来战斗，就交给我和静香吧。",
		"点击左右箭头，切换角色。",
		"",
		"点击”编入军团“按钮，将新加入的战士编队！",
		"",
		"点击部署完毕进行下一步。",
		"",
	
	};
	int dia_index=0;
	/**
	 * Description per character index, shown in lab_tips.
	 */
	public static final String main_tips[]={
		"内心善良，时刻照顾大家，很可爱的女孩。",
		"热情奔放，性情有些懦弱，但是非常善良。",
		"他是小伙伴们最信赖的人，有个神奇口袋。",
		"机灵聪明，有些胆小，关键时刻却很勇敢。",
		"虽然比较笨，但是却非常勇猛，爱唱歌。",
	};
	
	/**
	 * Title per character index, shown in lab_tips_title.
	 */
	public static final String main_title[]={
		"冰棱-静香",
		"炽焰-大雄",
		"圣辉-多拉A梦",
		"急速-小夫",
		"紫电-胖虎",
	};
	/**
	 * Textures that loadGamerRes preloads and releaseGamerRes removes together with headRes.
	 */
	public static final int gameIdRes[]={
		R.drawable.update_1
		,R.drawable.update_2
		,R.drawable.update_3
		,R.drawable.update_4
		,R.drawable.update_6
		,R.drawable.update_7
		,R.drawable.update_8
		,R.drawable.update_9
		,R.drawable.update_10
		,R.drawable.update_11
		,R.drawable.update_12
		,R.drawable.update_13
		,R.drawable.update_14
		,R.drawable.update_15
		,R.drawable.update_16
		,R.drawable.update_17
		,R.drawable.update_18
		,R.drawable.update_19
		,R.drawable.update_20
		,R.drawable.update_21
		,R.drawable.update_22
		,R.drawable.update_27
		,R.drawable.update_30
		,R.drawable.update_31
		,R.drawable.update_32
		,R.drawable.update_34
		,R.drawable.update_35
		,R.drawable.update_37
		,R.drawable.update_38
		,R.drawable.update_39
		,R.drawable.update_40
		,R.drawable.update_43
		,R.drawable.update_45
		,R.drawable.update_46
		,R.drawable.update_48
		,R.drawable.update_49
		,R.drawable.update_50
		,R.drawable.update_51
		,R.drawable.update_52
		,R.drawable.update_54
		,R.drawable.update_55
		,R.drawable.update_56
		,R.drawable.update_57
		,R.drawable.update_58
		,R.drawable.update_59
		,R.drawable.update_60
		,R.drawable.update_61
		,R.drawable.update_63
		,R.drawable.update_64
		,R.drawable.update_65
		,R.drawable.update_66
		,R.drawable.update_67
		,R.drawable.task_27
	};
	/**
	 * There is no bounds check, so an index outside 0..4 throws ArrayIndexOutOfBoundsException.
	 */
	public int getHeadRes(int index){
		return headRes[index];
		
	}
	
	/**
	 * Creates and loads a texture for every head and screen image so that later Sprite.make calls
	 * find them ready.
	 */
	public void loadGamerRes(){
		for(int i=0;i<headRes.length;i++){
			Texture2D t2 = (Texture2D)(Texture2D.makePNG(headRes[i]).autoRelease());
			t2.loadTexture();
		}
		for(int i=0;i<gameIdRes.length;i++){
			Texture2D t2 = (Texture2D)(Texture2D.makePNG(gameIdRes[i]).autoRelease());
			t2.loadTexture();
		}
	}
	
	/**
	 * Drops the same resource ids from the TextureManager; flash calls this just before it
	 * replaces the scene.
	 */
	public void releaseGamerRes(){
		TextureManager tm = TextureManager.getInstance();
		for(int i=0;i<headRes.length;i++){
			tm.removeTexture(headRes[i]);
		}
		for(int i=0;i<gameIdRes.length;i++){
			tm.removeTexture(gameIdRes[i]);
		}
	}
	
	/**
	 * Builds the tutorial overlay: the dialog box (z 5), the speaker head, the text label and the
	 * advance button (z 6), the hidden step images and hand, and a dim layer at z 3 under tag 1,
	 * which later steps remove through getChild(1).
	 */
	public void loadTeach(){
		Director.getInstance().getWindowSize();
		spr_diakuang=Sprite.make(R.drawable.teach7);
		Tools.setScaleNode(spr_diakuang);
		spr_diakuang.setAnchor(0, 0);
		spr_diakuang.setPosition(0, 0);
		addChild(spr_diakuang,5);

		spr_head=Sprite.make(R.drawable.teachzd_girlnu2xiao);
		Tools.setScaleNode(spr_head);
		Tools.setScaleNodePosition(spr_head, 90, 595);
		addChild(spr_head,4);

		// The hand stays hidden until dialogdoing reaches step 6.
		spr_hand = AuroraSprite.make(R.raw.shouzi, 0, (Texture2D)Texture2D.makePNG(R.drawable.shouzhi).autoRelease());
		spr_hand.setUnitInterval(0.1f);
		spr_hand.setLoopCount(-1);
		spr_hand.setIgnoreFrameOffset(true);
		spr_hand.setDebugDrawCollisionRect(true);
		Tools.setScaleNode(spr_hand);     
		spr_hand.setPosition(100, 400);
		addChild(spr_hand);
		spr_hand.setVisible(false);
		
		// Shows the line for the current dia_index, which is 0 on a fresh layer.
		lab_dia=Label.make(dia_teach[dia_index],22,0);
	lab_dia.setColor(new WYColor3B(37, 233, 245));
		lab_dia.setAnchorX(0f);

		// The wrap width is given in design units times the horizontal screen scale.
		lab_dia.setLineWidth(480*ddhActivity.screen_kx);
		lab_dia.setAlignment(0);
		Tools.setScaleNode(lab_dia);
		Tools.setScaleNodePosition(lab_dia, 40, 710);
		addChild(lab_dia,6);
		
		// Each tap advances the tutorial through dialogdoing.
		bt_dig=Button.make(R.drawable.bt_gonn, 0, this, "dialogdoing");
		Tools.setScaleNode(bt_dig);
		Tools.setScaleNodePosition(bt_dig, 390, 750);
		addChild(bt_dig,6);
		
		spr_teach1=Sprite.make(R.drawable.teach1);
		Tools.setScaleNode(spr_teach1);
		Tools.setScaleNodePosition(spr_teach1, 348,230);
		addChild(spr_teach1,4);
		spr_teach1.setVisible(false);
		
		spr_teach14=Sprite.make(R.drawable.teach14);
		Tools.setScaleNode(spr_teach14);
		Tools.setScaleNodePosition(spr_teach14, 155,555);
		addChild(spr_teach14,4);
		spr_teach14.setVisible(false);
		
		// dimming overlay, tagged 1 so it can be removed later
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		addChild(colr, 3, 1);
		
		// Keeps the other buttons disabled until a tutorial step hides the dialog.
		isInDialogMode=true;
		
	}
	
	/**
	 * Builds the whole screen for character 0, restores the team slots from static state, shows
	 * any pending unlock tip and starts the per-frame callback.
	 */
	public UpdateGameLayer(){
		
		
		Texture2D texture2d = (Texture2D)(Texture2D.makePNG(R.drawable.update_0).autoRelease());
		spr_bg = Sprite.make(texture2d);
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 240, 400);
		addChild(spr_bg);
		Sprite spr_kuang = Sprite.make(R.drawable.update_4);
		Tools.setScaleNode(spr_kuang);
		Tools.setScaleNodePosition(spr_kuang, 240, 400);
		addChild(spr_kuang);
		
		
		Button bt_back=Button.make(R.drawable.update_18, 0, this, "backGame");
		Tools.setScaleNode(bt_back);
		Tools.setScaleNodePosition(bt_back, 55, 25);
		bt_back.setClickScale(0.5f);
		addChild(bt_back);
		
		Sprite spr_intro_kuang=Sprite.make(R.drawable.update_14);
		Tools.setScaleNode(spr_intro_kuang);
		Tools.setScaleNodePosition(spr_intro_kuang, 250, 90);
		addChild(spr_intro_kuang);
		
		spr_small_head=Sprite.make(R.drawable.update_6);
		Tools.setScaleNode(spr_small_head);
		Tools.setScaleNodePosition(spr_small_head, 80, 115);
		addChild(spr_small_head);
		
		// choice_personindex is still 0 here, so the labels start with the first character's title
		// and text.
		lab_tips_title=Label.make(main_title[choice_personindex],18.0F,0);
		lab_tips_title.setColor(new WYColor3B(255, 255, 17));
		lab_tips_title.setAnchorX(0f);
		lab_tips_title.setLineWidth(270*ddhActivity.screen_kx);
		lab_tips_title.setAlignment(0);
		Tools.setScaleNodePosition(lab_tips_title, 140, 60);
		addChild(lab_tips_title, 1);
		
		lab_tips=Label.make(main_tips[choice_personindex],14,0);
		lab_tips.setColor(new WYColor3B(37, 233, 245));
		lab_tips.setAnchorX(0f);
		lab_tips.setLineWidth(270*ddhActivity.screen_kx);
		lab_tips.setAlignment(0);
		Tools.setScaleNodePosition(lab_tips, 140, 110);
		addChild(lab_tips, 1);

		Sprite spr_middle_kuang=Sprite.make(R.drawable.update_12);
		Tools.setScaleNode(spr_middle_kuang);
		Tools.setScaleNodePosition(spr_middle_kuang, 240, 425);
		addChild(spr_middle_kuang);
			
		
		// Adds the particle effect for character 0; later switches replace it through
		// updateQuaEffect.
		addQuaEffect(choice_personindex);
		
		spr_women=Sprite.make(R.drawable.update_1);
		Tools.setScaleNode(spr_women);
		Tools.setScaleNodePosition(spr_women, 300, 425);
		addChild(spr_women);
		
		bt_middle_1=Button.make(R.drawable.update_16, R.drawable.update_17, this, "joinArmy");
		Tools.setScaleNode(bt_middle_1);
		Tools.setScaleNodePosition(bt_middle_1, 350, 233);
		addChild(bt_middle_1);
		
		bt_middle_2=Button.make(R.drawable.update_10, R.drawable.update_11, this, "warPlant");
		Tools.setScaleNode(bt_middle_2);
		Tools.setScaleNodePosition(bt_middle_2, 130, 610);
		addChild(bt_middle_2);
		
		Sprite spr_atr_kuang=Sprite.make(R.drawable.update_48);
		Tools.setScaleNode(spr_atr_kuang);
		Tools.setScaleNodePosition(spr_atr_kuang, 105, 268);
		addChild(spr_atr_kuang);
		
		spr_atr_1=Sprite.make(R.drawable.update_22);
		Tools.setScaleNode(spr_atr_1);
		Tools.setScaleNodePosition(spr_atr_1, 193, 220);
		addChild(spr_atr_1);
		
		spr_atr_2=Sprite.make(R.drawable.update_32);
		Tools.setScaleNode(spr_atr_2);
		Tools.setScaleNodePosition(spr_atr_2, 185, 255);
		addChild(spr_atr_2);
		
		spr_atr_3=Sprite.make(R.drawable.update_32);
		Tools.setScaleNode(spr_atr_3);
		Tools.setScaleNodePosition(spr_atr_3, 185, 282);
		addChild(spr_atr_3);
		
		// Draws the attribute bars for character 0 to match the initial selection.
		updateFivegirlAttribute(0);
		
		Sprite spr_down_kuang=Sprite.make(R.drawable.update_13);
		Tools.setScaleNode(spr_down_kuang);
		Tools.setScaleNodePosition(spr_down_kuang, 240, 735);
		addChild(spr_down_kuang);
		
		Sprite spr_waikuang=Sprite.make(R.drawable.update_15);
		Tools.setScaleNode(spr_waikuang);
		Tools.setScaleNodePosition(spr_waikuang, 240, 795);
		addChild(spr_waikuang);
		
		choice_ok=Button.make(R.drawable.update_19, 0, this, "choice_ok");
		Tools.setScaleNode(choice_ok);
		Tools.setScaleNodePosition(choice_ok, 405, 735);
		choice_ok.setClickScale(0.5f);
		addChild(choice_ok);
		
		for(int i=0;i<3;i++){
			// The handler name is built from the loop index, so button i calls addPerson0,
			// addPerson1 or addPerson2.
			spr_big_head_kuang[i]=Button.make(R.drawable.update_7, 0, this, "addPerson"+i);
			Tools.setScaleNode(spr_big_head_kuang[i]);
			Tools.setScaleNodePosition(spr_big_head_kuang[i], big_head[i][0], big_head[i][1]);
			addChild(spr_big_head_kuang[i]);
		}
		control_left=Button.make(R.drawable.update_8, R.drawable.update_9, this, "left");
		Tools.setScaleNode(control_left);
		Tools.setScaleNodePosition(control_left, 60, 410);
		
		// The move always starts from the arrow's home position, so each one-second pass slides it
		// 15 units outward and then snaps it back; the right arrow below mirrors this with +15.
		MoveTo moto = (MoveTo)(MoveTo.make(1f,control_left.getPositionX(),control_left.getPositionY(), control_left.getPositionX()-15, control_left.getPositionY())
		.autoRelease()); 
		RepeatForever rf = (RepeatForever)(RepeatForever.make(moto)
		.autoRelease()); 
		control_left.runAction(rf);
		addChild(control_left);
		
		control_right=Button.make(R.drawable.update_2, R.drawable.update_3, this, "right");
		Tools.setScaleNode(control_right);
		Tools.setScaleNodePosition(control_right, 430, 410);

		MoveTo moto1 = (MoveTo)(MoveTo.make(1f,control_right.getPositionX(),control_right.getPositionY(), control_right.getPositionX()+15, control_right.getPositionY())
		.autoRelease()); 
		RepeatForever rf1 = (RepeatForever)(RepeatForever.make(moto1)
		.autoRelease()); 
		control_right.runAction(rf1);

		addChild(control_right);
		
		spr_liang=Sprite.make(R.drawable.update_21);
		Tools.setScaleNode(spr_liang);
		addChild(spr_liang);
		spr_liang.setVisible(false);
		
		
		
		// The teach stage starts with character 0 in slot 0: list_inte becomes [0] and the team
		// count 1; the block below then rebuilds this sprite and adds it.
		if(ddhActivity.isTeachStage){
			loadTeach();
			list_inte.clear();
			list_inte.add(0);
			spr_head_move[0]=new UpdateUiMoveSprite(
					(Texture2D)(Texture2D.makePNG(getHeadRes(0)).autoRelease())
					,0,0);
			PlayMainLayer.choicePlayerTotalNumber=1;
		}
		// rebuild the head sprites chosen earlier on this layer
		if(spr_head_move[0]!=null){
			// Rebuilds the sprite from its stored character index and slot so that this layer owns
			// a fresh node; tag 2 marks head sprites.
			int choiceindex=spr_head_move[0].getChoiceindex();
			int position=spr_head_move[0].getPosition();
			spr_head_move[0]=null;
			spr_head_move[0]=new UpdateUiMoveSprite(
					(Texture2D)(Texture2D.makePNG(getHeadRes(choiceindex)).autoRelease())
					,choiceindex,position);
			Tools.setScaleNode(spr_head_move[0]);
			Tools.setScaleNodePosition(
					spr_head_move[0]
					, big_head[position][0], big_head[position][1]);
			spr_head_move[0].autoRelease();
			addChild(spr_head_move[0],1,2);
		}

		if(spr_head_move[1]!=null){
			int choiceindex=spr_head_move[1].getChoiceindex();
			int position=spr_head_move[1].getPosition();
			spr_head_move[1]=null;
			spr_head_move[1]=new UpdateUiMoveSprite(
					(Texture2D)(Texture2D.makePNG(getHeadRes(choiceindex)).autoRelease())
					,choiceindex,position);
			Tools.setScaleNode(spr_head_move[1]);
			Tools.setScaleNodePosition(
					spr_head_move[1]
					, big_head[position][0], big_head[position][1]);
			spr_head_move[1].autoRelease();
			addChild(spr_head_move[1],1,2);	
			}

		if(spr_head_move[2]!=null){
			int choiceindex=spr_head_move[2].getChoiceindex();
			int position=spr_head_move[2].getPosition();
			spr_head_move[2]=null;
			spr_head_move[2]=new UpdateUiMoveSprite(
					(Texture2D)(Texture2D.makePNG(getHeadRes(choiceindex)).autoRelease())
					,choiceindex,position);
			Tools.setScaleNode(spr_head_move[2]);
			Tools.setScaleNodePosition(
					spr_head_move[2]
					, big_head[position][0], big_head[position][1]);
			spr_head_move[2].autoRelease();
			addChild(spr_head_move[2],1,2);		
			}
		
		
		// Sets the middle button to "remove" when the shown character is already in the team.
		if(isHaveChoiced(choice_personindex)){
			bt_middle_1.setTexture(
					(Texture2D)(Texture2D.makePNG(R.drawable.update_55).autoRelease())
					,(Texture2D)(Texture2D.makePNG(R.drawable.update_56).autoRelease())
					,null
					,null);
			isJoinArm=false;
		}

		// Shows at most one unlock tip, checking the highest unlock first for each flag; the
		// opened flag is saved so the tip is not shown again.
		if(isShowTips){
			if(isCanUse1&&!isCanUse2&&!isCanUse3&&!ddhActivity.isOpenChoicePerson[0]){
				addPersonTips(2);
				ddhActivity.isOpenChoicePerson[0]=true;
				Tools.saveBoolean("isOpenChoicePerson"+0, ddhActivity.isOpenChoicePerson[0]);
			}
			else
				if(isCanUse2&&!isCanUse3&&!ddhActivity.isOpenChoicePerson[1]){
					addPersonTips(3);
					ddhActivity.isOpenChoicePerson[1]=true;
					Tools.saveBoolean("isOpenChoicePerson"+1, ddhActivity.isOpenChoicePerson[1]);
				}
				else
					if(isCanUse3&&!ddhActivity.isOpenChoicePerson[2]){
						addPersonTips(4);
						ddhActivity.isOpenChoicePerson[2]=true;
						Tools.saveBoolean("isOpenChoicePerson"+2, ddhActivity.isOpenChoicePerson[2]);
					}		
		}
		
		// Creates a pointer at raw position (390*kx, 25*ky); spr_hand now refers to this sprite,
		// so flash ticks this one.
		if(PlayMainLayer.isBossChargeSeond&&!PlayMainLayer.isHaveUpdate){
			spr_hand = AuroraSprite.make(R.raw.shouzi, 0, (Texture2D)Texture2D.makePNG(R.drawable.shouzhi).autoRelease());
			spr_hand.setUnitInterval(0.1f);
			spr_hand.setLoopCount(-1);
			spr_hand.setIgnoreFrameOffset(true);
			spr_hand.setDebugDrawCollisionRect(true);
			Tools.setScaleNode(spr_hand);     
			spr_hand.autoRelease();
			spr_hand.setPosition(390*ddhActivity.screen_kx, 25*ddhActivity.screen_ky);
			addChild(spr_hand,2);
		}
		
		this.setTouchEnabled(true);
		// From here on, flash runs every frame until it unschedules itself on exit.
		this.schedule(tar_one);
		autoRelease(true);

	}
	
	/**
	 * Called by the CallFunc after the tutorial slide-in started by right(); it refreshes every
	 * display element for character 1, then shows unlock tip 1, whose countdown in showPersonTips
	 * later resumes the dialog at step 3.
	 */
	public void huoyan_moveOver(){
		person_qu_effect.setVisible(true);
		updatePerson(choice_personindex);
		updateQuaEffect(choice_personindex);
		updateFivegirlAttribute(choice_personindex);
		updateMiddelButton();
		reorderChild(control_right,0);
		
		isShowTips=true;
		addPersonTips(1);	
	}
	
	/**
	 * Advances the tutorial: dia_index is incremented before it is read, so the first tap leads to
	 * step 1, which lifts the arrows to z 5 above the z 3 dim layer. Step 2 hides the dialog and
	 * waits for right(), step 4 removes the dim layer and forces a join, and step 6 shows the
	 * hand. Steps 3 and 5 are set by showPersonTips and flash, so this button goes 3→4 and 5→6. At
	 * step 6 the button is disabled, so dia_index stays there.
	 */
	public void dialogdoing(){
		dia_index++;
		Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
		if(!dia_teach[dia_index].equals("")){
			lab_dia.setText(dia_teach[dia_index]);
		}
		if(dia_index==1){
			reorderChild(control_right,5);
			reorderChild(control_left,5);
		}
		else
			if(dia_index==2){
				// The right arrow keeps z 5 so it stays above the dim layer for the step-2 tap.
				reorderChild(control_left,0);

				lab_dia.setVisible(false);
				spr_diakuang.setVisible(false);
				bt_dig.setVisible(false);
				bt_dig.setEnabled(false);
				spr_head.setVisible(false);
				isInDialogMode=false;
			}
		
			else
				if(dia_index==4){
					spr_teach1.setVisible(true);
					// Blocks left, right and choice_ok until the join animation in moveOver and
					// the wait in flash finish this step.
					isForeceControl=true;
					
					lab_dia.setVisible(false);
					spr_diakuang.setVisible(false);
					bt_dig.setVisible(false);
					bt_dig.setEnabled(false);
					spr_head.setVisible(false);
					isInDialogMode=false;
					
					// Tag 1 is the dim ColorLayer; the null check covers the case where it was
					// already removed.
					if(getChild(1)!=null){
						removeChild(getChild(1), true);
					}
					

				}
			
			
		else
			if(dia_index==6){
				isInDialogMode=false;
				
				if(getChild(1)!=null){
					removeChild(getChild(1), true);
				}

				lab_dia.setVisible(false);
				spr_diakuang.setVisible(false);
				bt_dig.setVisible(false);
				bt_dig.setEnabled(false);
				spr_head.setVisible(false);
				
				// Raises the hand above the other nodes before showing it at its final position.
				reorderChild(spr_hand, 4);
				spr_hand.setVisible(true);
				Tools.setScaleNodePosition(spr_hand, 390, 790);
				
			
			}
	}
	
	/**
	 * Replaces the character's particle effect with a new one at the default spot. For characters
	 * 2, 3 and 4 it hides the effect while that character is locked, which means its
	 * isOpenChoicePerson flag (entry 0, 1 or 2) is false and the stage_bigstates entry of the same
	 * number is not 2.
	 */
	public void addQuaEffect(int choice_index){
		if(person_qu_effect!=null){
			removeChild(person_qu_effect, true);
			person_qu_effect=null;
		}
		
		person_qu_effect=ParticleLoader.load(person_qu_effect_raw[choice_index]);
		person_qu_effect.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_lizieffect).autoRelease());
		person_qu_effect.autoRelease();
		person_qu_effect.setScale(0.4f);
		person_qu_effect.setPosition(190*ddhActivity.screen_kx, 130*ddhActivity.screen_ky);
		addChild(person_qu_effect);

		Log.e("ddhActivity.isOpenChoicePerson[0]",""+ddhActivity.isOpenChoicePerson[0]);
		if(choice_index==2){
			if(!ddhActivity.isOpenChoicePerson[0]&&ChoiceMapLayer.stage_bigstates[0]!=2)
				person_qu_effect.setVisible(false);
		}
		else 
			if(choice_index==3){
				if(!ddhActivity.isOpenChoicePerson[1]&&ChoiceMapLayer.stage_bigstates[1]!=2)
					person_qu_effect.setVisible(false);
			}else
				if(choice_index==4){
					if(!ddhActivity.isOpenChoicePerson[2]&&ChoiceMapLayer.stage_bigstates[2]!=2)
						person_qu_effect.setVisible(false);
				}
		
		
	}
	
	/**
	 * Rebuilds the effect and moves it to a per-character offset, e.g. index 1 sits at (210*kx,
	 * 140*ky); an index outside 0..4 matches no branch and leaves the old effect in place.
	 */
	public void updateQuaEffect(int choiceIndex){
		if(choiceIndex==0){
			addQuaEffect(0);
			person_qu_effect.setPosition(190*ddhActivity.screen_kx, 130*ddhActivity.screen_ky);
		}else
			if(choiceIndex==1){
				addQuaEffect(1);
				person_qu_effect.setPosition(210*ddhActivity.screen_kx, 140*ddhActivity.screen_ky);
			}else
				if(choiceIndex==3){
					addQuaEffect(3);
					person_qu_effect.setPosition(230*ddhActivity.screen_kx, 140*ddhActivity.screen_ky);
				}else
					
					if(choiceIndex==2){
						addQuaEffect(2);
						person_qu_effect.setPosition(220*ddhActivity.screen_kx, 160*ddhActivity.screen_ky);	
					}
				else if(choiceIndex==4){
					addQuaEffect(4);
					person_qu_effect.setPosition(280*ddhActivity.screen_kx, 130*ddhActivity.screen_ky);					
				}
	}
	
	/**
	 * Called each frame from flash: once the tip counter reaches 51 it removes the three tip
	 * sprites and clears isShowTips. On the teach stage it then reopens the dialog at step 3 with
	 * a new tag-1 dim layer. Because the increment follows the reset, the counter then reads 0,
	 * and the isShowTips check keeps that from starting a new countdown.
	 */
	public void showPersonTips(){
		if(isShowTips){
			if(showTipsTimecount>-1){
				if(showTipsTimecount>50){
					removeChild(spr_task_kuang, true);
					removeChild(spr_congradu, true);
					removeChild(spr_congradu1, true);
					
					showTipsTimecount=-1;
					isShowTips=false;
					if(ddhActivity.isTeachStage){
						lab_dia.setVisible(true);
						spr_diakuang.setVisible(true);
						bt_dig.setVisible(true);
						bt_dig.setEnabled(true);
						spr_head.setVisible(true);
						
						 ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
						addChild(colr, 3, 1);	
						dia_index=3;
					lab_dia.setText(dia_teach[dia_index]);
						isInDialogMode=true;
					}
		
				}
				showTipsTimecount++;
			}
		}
	}
	
	/**
	 * Maps tip numbers 1..4 to their images; any other value returns -1.
	 */
	public int getShowTipsResid(int choice_index){
		
		int resid=-1;
		switch(choice_index){
		case 1:
			resid=R.drawable.update_68;
			break;
		case 2:
			resid=R.drawable.update_61;
		break;
		case 3:
			resid=R.drawable.update_60;
			break;
		case 4:
			resid=R.drawable.update_62;
			break;
		}
		return resid;
	}
	
	/**
	 * Shows the three tip sprites at z 2 and starts showTipsTimecount at 0; the fields keep the
	 * latest sprites so that showPersonTips can remove them.
	 */
	public void addPersonTips(int choice_index){
		spr_task_kuang=Sprite.make(R.drawable.task_12);
		Tools.setScaleNode(spr_task_kuang);
		Tools.setScaleNodePosition(spr_task_kuang, 240, 400);
		addChild(spr_task_kuang,2);
		
		spr_congradu=Sprite.make(R.drawable.update_57);
		Tools.setScaleNode(spr_congradu);
		Tools.setScaleNodePosition(spr_congradu, 210, 400);
		addChild(spr_congradu,2);
		
		spr_congradu1=Sprite.make(getShowTipsResid(choice_index));
		Tools.setScaleNode(spr_congradu1);
		Tools.setScaleNodePosition(spr_congradu1, 310, 400);
		addChild(spr_congradu1,2);
		showTipsTimecount=0;

	}


	Sprite spr_women;
	Sprite spr_atr_21[];
	Sprite spr_atr_31[];
	Sprite spr_atr_4[];
	
	Sprite spr_atr_1,spr_atr_2,spr_atr_3;
	Label lab_tips_title,lab_tips;
	
	Sprite spr_bg;
	Button bt_middle_1,bt_middle_2;

	/**
	 * Removes the previous attribute icons so that a rebuild does not stack new icons over old
	 * ones; the null checks cover the first call from the constructor.
	 */
	public void removeChildForSpr_data(){
		if(spr_atr_21!=null)
			for(int i=0;i<spr_atr_21.length;i++){
				removeChild(spr_atr_21[i], true);
			}
		if(spr_atr_31!=null)
			for(int i=0;i<spr_atr_31.length;i++){
				removeChild(spr_atr_31[i], true);
			}
		if(spr_atr_4!=null)
			for(int i=0;i<spr_atr_4.length;i++){
				removeChild(spr_atr_4[i], true);
			}
	}
	
	/**
	 * Draws three rows for the character's current level: the first two rows have as many icons as
	 * the ShopWealevelLayer tables give for that character and level, spaced 13 units apart from x
	 * 133, and the last row has level+1 icons spaced 28 units apart from x 135. For example, level
	 * 2 gives three icons at x 135, 163 and 191.
	 */
	public void updateFivegirlAttribute(int choiceindex){
		removeChildForSpr_data();
		int level=PlayMainLayer.arrow_level[choiceindex];
			spr_atr_21=new Sprite[ShopWealevelLayer.arrowAttribute1[choiceindex][level]];
			for(int i=0;i<spr_atr_21.length;i++){
				spr_atr_21[i]=Sprite.make(R.drawable.update_31);
				Tools.setScaleNode(spr_atr_21[i]);
				Tools.setScaleNodePosition(spr_atr_21[i], 133+i*13, 255);
				spr_atr_21[i].autoRelease();
				addChild(spr_atr_21[i]);
			}
			
			spr_atr_31=new Sprite[ShopWealevelLayer.arrowAttribute2[choiceindex][level]];
			for(int i=0;i<spr_atr_31.length;i++){
				spr_atr_31[i]=Sprite.make(R.drawable.update_43);
				Tools.setScaleNode(spr_atr_31[i]);
				Tools.setScaleNodePosition(spr_atr_31[i], 133+i*13, 282);
				spr_atr_31[i].autoRelease();
				addChild(spr_atr_31[i]);
			}
			
			spr_atr_4=new Sprite[level+1];
			for(int i=0;i<spr_atr_4.length;i++){
				spr_atr_4[i]=Sprite.make(R.drawable.update_49);
				Tools.setScaleNode(spr_atr_4[i]);
				Tools.setScaleNodePosition(spr_atr_4[i], 135+i*28, 315);
				spr_atr_4[i].autoRelease();
				addChild(spr_atr_4[i]);
			}		
	}
	
	/**
	 * Sets the "remove" texture and isJoinArm false when the shown character is in the team,
	 * otherwise the "add" texture and true; the locked texture is applied only by left and right.
	 */
	public void updateMiddelButton(){
		if(isHaveChoiced(choice_personindex)){
			bt_middle_1.setTexture(
					(Texture2D)(Texture2D.makePNG(R.drawable.update_55).autoRelease())
					,(Texture2D)(Texture2D.makePNG(R.drawable.update_56).autoRelease())
					,null
					,null);
			isJoinArm=false;
		}
		else{
			bt_middle_1.setTexture(
					(Texture2D)(Texture2D.makePNG(R.drawable.update_16).autoRelease())
					,(Texture2D)(Texture2D.makePNG(R.drawable.update_17).autoRelease())
					,null
					,null);
			isJoinArm=true;
		}
	
	}
	
	/**
	 * Empties slot 0 when it is tapped outside dialogs, the war-plan layer, tutorial step 2 and
	 * charging; it removes the sprite, its index in list_inte and one from the team count, then
	 * refreshes the middle button.
	 */
	public void addPerson0(){
		if(warTotal==null&&!isInDialogMode&&dia_index!=2&&!ShopLayer.isForChargeing){
			if(spr_head_move[0]!=null){
				spr_head_move[0].autoRelease();
				removeChild(spr_head_move[0], true);

				// Because joinArmy never adds a duplicate index, at most one entry matches, so
				// removing inside the loop drops exactly that entry.
				for(int i=0;i<list_inte.size();i++){
					if(list_inte.get(i)==spr_head_move[0].getChoiceindex()){
						list_inte.remove(i);
						Log.e("删除移动对象的位置", "删除移动对象的位置");
					}
				}
				
				spr_head_move[0]=null;
				PlayMainLayer.choicePlayerTotalNumber--;
				Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			}
			updateMiddelButton();
		}
	}
	
	/**
	 * Same as addPerson0, for slot 1.
	 */
	public void addPerson1(){
		if(warTotal==null&&!isInDialogMode&&dia_index!=2&&!ShopLayer.isForChargeing){
			if(spr_head_move[1]!=null){
				spr_head_move[1].autoRelease();
				removeChild(spr_head_move[1], true);
				
				for(int i=0;i<list_inte.size();i++){
					if(list_inte.get(i)==spr_head_move[1].getChoiceindex()){
						list_inte.remove(i);
						Log.e("删除移动对象的位置", "删除移动对象的位置");
					}
				}
				
				spr_head_move[1]=null;
				PlayMainLayer.choicePlayerTotalNumber--;
				Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			}
			updateMiddelButton();
		}
	}
	
	/**
	 * Same as addPerson0, for slot 2.
	 */
	public void addPerson2(){
		if(warTotal==null&&!isInDialogMode&&dia_index!=2&&!ShopLayer.isForChargeing){
			if(spr_head_move[2]!=null){
				
				spr_head_move[2].autoRelease();
				removeChild(spr_head_move[2], true);

				for(int i=0;i<list_inte.size();i++){
					if(list_inte.get(i)==spr_head_move[2].getChoiceindex()){
						list_inte.remove(i);
						Log.e("删除移动对象的位置", "删除移动对象的位置");
					}
				}
				
				spr_head_move[2]=null;
				PlayMainLayer.choicePlayerTotalNumber--;
				Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			}
			updateMiddelButton();
		}
	}
	
	// per-frame update scheduled through tar_one
	public void flash(float deltatime){
		// Each unloadSuccess flag marks character i+2 as unlocked: it is consumed here, the opened
		// flag is set and saved, tip 2, 3 or 4 is shown, the button and character are reset to the
		// unlocked look, and the game is saved.
		for(int i=0;i<ddhActivity.unloadSuccess.length;i++)
		if(ddhActivity.unloadSuccess[i]){
			ddhActivity.unloadSuccess[i]=false;
			ddhActivity.isOpenChoicePerson[i]=true;
			isShowTips=true;
			addPersonTips((i==0)?2:(i==1?3:4));
			Tools.saveBoolean("isOpenChoicePerson"+i, ddhActivity.isOpenChoicePerson[i]);
			bt_middle_1.setTexture(
					(Texture2D)(Texture2D.makePNG(R.drawable.update_16).autoRelease())
					,(Texture2D)(Texture2D.makePNG(R.drawable.update_17).autoRelease())
					,null
					,null);
			spr_women.setAlpha(255);	
			person_qu_effect.setVisible(true);
			PlayMainLayer.saveGame();
			
		}
		
		// The exit highlight stays for 11 frames, because the counter goes 1..11 and acts when it
		// exceeds 10. Then back_type picks the target scene, and the callback is unscheduled so
		// that no further frames touch this layer.
		if(spr_liang.isVisible()){
			flash_timeCount++;
			if(flash_timeCount>10){
				spr_liang.setVisible(false);
				flash_timeCount=0;	
				if(back_type==0){
					releaseGamerRes();
					removeAllChildren(true);
					// In survive mode the flag is cleared and the main menu is shown; otherwise
					// the map scene is shown.
					if(GameMainMenuLayer.isSurviveMode){
						GameMainMenuLayer.isSurviveMode=false;
						Director.getInstance().replaceScene(new GameMainMenuScene());
					}else{
						Director.getInstance().replaceScene(new ChoiceMapScene());
					}
				}else
					if(back_type==1){
						releaseGamerRes();
						Director.getInstance().replaceScene(new GameShopScene());
					}
				back_type=-1;
				this.unschedule(tar_one);
			}
		}
		
		// An unlock tip lasts until the counter exceeds 40; on the frame it is removed, flash
		// returns early and skips the rest of its work for that frame.
		if(unlock_tipCount>-1){
			if(unlock_tipCount>40){
				removeChild(spr_tips, true);
				removeChild(spr_tips_kuang, true);
				unlock_tipCount=-1;
				return ;
			}
			unlock_tipCount++;
		}
		
		// A finished particle system is removed in place; the entry that moves into the removed
		// one's index is checked on the next frame.
		for(int i=0;i<list_qu.size();i++){
			QuadParticleSystem qu=list_qu.get(i);
			if(!qu.isRunning()){
				removeChild(qu, true);
				list_qu.remove(i);
			}
		}
		
		if(spr_hand!=null)
		spr_hand.tick(deltatime);
		
		showPersonTips();
		if(ddhActivity.isTeachStage){
			if(dia_index==4){
				// The blink state flips once every 8 frames, when the counter modulo 8 equals 6,
				// and the counter wraps after 1000 to stay small.
				if(timeFlashCount%8==6){
					isFlash=!isFlash;
				}
				spr_teach1.setVisible(isFlash);	
				timeFlashCount++;
				if(timeFlashCount>1000)
					timeFlashCount=0;
			}
		}
		
		// Set by moveOver during tutorial step 4: after more than 20 further frames it restores
		// the dialog and dim layer, clears isForeceControl and moves to step 5.
		if(isWattingEffect){
			if(wattingEffectTimeCount>20){
				if(ddhActivity.isTeachStage){
					if(dia_index==4){
						spr_teach1.setVisible(false);
						isForeceControl=false;
						lab_dia.setVisible(true);
						spr_diakuang.setVisible(true);
						bt_dig.setVisible(true);
						bt_dig.setEnabled(true);
					
						 ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
					addChild(colr, 3, 1);	
						
						isInDialogMode=true;
						dia_index=5;
						lab_dia.setText(dia_teach[dia_index]);
						
						wattingEffectTimeCount=0;
						isWattingEffect=false;
					
					}
				}
			}
			wattingEffectTimeCount++;
		}
	}
	

	
	
	int flash_timeCount;
	
	QuadParticleSystem person_qu_effect;
    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
         return true;
    }
	/**
	 * Outside the teach stage and dialogs, shows the highlight at the back button and sets
	 * back_type 0, so flash leaves the screen 11 frames later.
	 */
	public void backGame(){
		if(!isInDialogMode&&!ddhActivity.isTeachStage&&warTotal==null&&!ShopLayer.isForChargeing){
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, 25, 25);
			back_type=0;
		}
	}
	
	/**
	 * With an empty team it shows tip 3; otherwise it highlights the confirm button and sets
	 * back_type 1, so flash opens the shop.
	 */
	public void choice_ok(){
		if(!isInDialogMode&&!isForeceControl&&warTotal==null&&dia_index!=2&&!ShopLayer.isForChargeing)
			if(list_inte.size()==0){
				addUnOpenTips(3);
			}else{
				Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
				spr_liang.setVisible(true);
				Tools.setScaleNodePosition(spr_liang, 373, 730);
				back_type=1;
			}
	}
	
	/**
	 * Linear scan of list_inte; the comparison unboxes each Integer, so it compares values.
	 */
	public boolean isHaveChoiced(int index){
		for(int i=0;i<list_inte.size();i++){
			if(list_inte.get(i)==index){
				return true;
			}
				
		}
		return false;
	}
	
	/**
	 * Acts only when unlock_tipCount is -1 or 0; while a tip is counting up, further calls are
	 * ignored until flash removes it.
	 */
	public void addUnOpenTips(int index){
		if(unlock_tipCount<=0){
			spr_tips_kuang=Sprite.make(R.drawable.task_27);
			Tools.setScaleNode(spr_tips_kuang);
			Tools.setScaleNodePosition(spr_tips_kuang, 240, 400);
			spr_tips_kuang.autoRelease();
			addChild(spr_tips_kuang, 3);
			
			spr_tips=Sprite.make(unlock[index]);
			Tools.setScaleNode(spr_tips);
			Tools.setScaleNodePosition(spr_tips, 240, 400);
			spr_tips.autoRelease();
			addChild(spr_tips, 4);
			unlock_tipCount=0;
		}
	}
	
	/**
	 * Characters 0 and 1 can always join; characters 2, 3 and 4 need stage_bigstates entry 0, 1 or
	 * 2 to equal 2, or the matching opened flag, or the debug flag.
	 */
	public static boolean isCanJoinArmy(int choice_index){
		boolean isCan=true;
		if(choice_index==2){
			if(ChoiceMapLayer.stage_bigstates[0]!=2&&!ddhActivity.isOpenChoicePerson[0]&&!ddhActivity.isDebug)
				isCan=false;
		}else
			if(choice_index==3){
				if(ChoiceMapLayer.stage_bigstates[1]!=2&&!ddhActivity.isOpenChoicePerson[1]&&!ddhActivity.isDebug)
					isCan=false;
			}else
				if(choice_index==4){
					if(ChoiceMapLayer.stage_bigstates[2]!=2&&!ddhActivity.isOpenChoicePerson[2]&&!ddhActivity.isDebug)
						isCan=false;
				}
		return isCan;
	}
	
	public void OpenGirlCharge(){
	}
	/**
	 * Reached from joinArmy only for a locked character, so choice_personindex is 2..4 and the
	 * message sent to the activity handler is 2, 3 or 4; the charging flag is cleared as soon as
	 * the message is sent.
	 */
	public void buyOpenPerson(){
		if(!ShopLayer.isForChargeing){
			ShopLayer.isForChargeing=true;
		int choice_index=choice_personindex-2;
		switch(choice_index){
		case 0:
			ddhActivity.myHandler.sendEmptyMessage(2);
			ShopLayer.isForChargeing=false;
			break;
		case 1:
			ddhActivity.myHandler.sendEmptyMessage(3);
			ShopLayer.isForChargeing=false;
			break;
		case 2:
			ddhActivity.myHandler.sendEmptyMessage(4);
			ShopLayer.isForChargeing=false;
			break;		
		}
		
		}
	}

	/**
	 * Adds or removes the shown character depending on isJoinArm. Adding requires the character
	 * not to be chosen, the team to have fewer than 3 members and the character to be unlocked.
	 * Otherwise it offers a purchase or shows the locked tip, or shows the full-team tip.
	 */
	public void joinArmy(){
		if(!isInDialogMode&&warTotal==null&&dia_index!=2&&!ShopLayer.isForChargeing){	
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			if(isJoinArm){
				if(!isHaveChoiced(choice_personindex)&&PlayMainLayer.choicePlayerTotalNumber!=3&&isCanJoinArmy(choice_personindex)){
					PlayMainLayer.choicePlayerTotalNumber++;
					int positonindex=0;
					int spr_index=0;
					// Picks the lowest free slot from the new count and which slots are filled.
					// For example, with slots 0 and 2 filled, the count becomes 3; slot 0 is
					// filled and slot 1 empty, so slot 1 is used. positonindex and spr_index
					// always end up equal.
					if(PlayMainLayer.choicePlayerTotalNumber==1){
							positonindex=0;
							spr_index=0;			
					}else
						if(PlayMainLayer.choicePlayerTotalNumber==2){
							if(spr_head_move[0]!=null){
								positonindex=1;
								spr_index=1;
							}
							else
								if(spr_head_move[0]==null){
									positonindex=0;
									spr_index=0;
								}
						}
						else
							if(PlayMainLayer.choicePlayerTotalNumber==3){
								if(spr_head_move[0]!=null){
									if(spr_head_move[1]==null){
										positonindex=1;
										spr_index=1;
									}
									else{
										positonindex=2;
										spr_index=2;
									}
								}else
									if(spr_head_move[0]==null){
										positonindex=0;
										spr_index=0;
									}	
							}

					qu_positonindex=positonindex;
					
					spr_head_move[spr_index]=new UpdateUiMoveSprite(
							(Texture2D)(Texture2D.makePNG(headRes[choice_personindex]).autoRelease())
							,choice_personindex,positonindex);
					
					Tools.setScaleNode(spr_head_move[spr_index]);
					
					// The head starts at raw (80*kx, 700*ky) and moves over 0.5 s to the slot;
					// slot 1 ends at (180*kx, (800-736)*ky) = (180*kx, 64*ky).
					spr_head_move[spr_index].setPosition(80*ddhActivity.screen_kx, 700*ddhActivity.screen_ky);
					
					MoveTo moto = (MoveTo)(MoveTo.make(0.5f,80*ddhActivity.screen_kx,700*ddhActivity.screen_ky
							,big_head[positonindex][0]
									*ddhActivity.screen_kx,(800-big_head[positonindex][1])*ddhActivity.screen_ky).autoRelease()); 
					
					spr_head_move[spr_index].runAction(moto);
					
					// A one-second particle trail follows the same path, and its Sequence calls
					// moveOver on arrival, which reads qu_positonindex set above.
					QuadParticleSystem qu_move=ParticleLoader.load(R.raw.lizi2);
					qu_move.setTexture((Texture2D)Texture2D.makePNG(R.drawable.lizi2).autoRelease());
					qu_move.autoRelease();
					qu_move.setDuration(1);
					qu_move.setPosition(80*ddhActivity.screen_kx,700*ddhActivity.screen_ky);
					qu_move.setAutoRemoveOnFinish(true);
					addChild(qu_move);
					
					MoveTo moto1 = (MoveTo)(MoveTo.make(0.5f,80*ddhActivity.screen_kx,700*ddhActivity.screen_ky
							,big_head[positonindex][0]*ddhActivity.screen_kx,
							(800-big_head[positonindex][1])*ddhActivity.screen_ky).autoRelease()); 
					CallFunc calfun = (CallFunc)CallFunc.make(this, "moveOver").autoRelease();
					IntervalAction seq=(IntervalAction)Sequence.make(
							moto1,
							calfun).autoRelease();
					qu_move.runAction(seq);
					
					
					list_qu.add(qu_move);
					
					addChild(spr_head_move[spr_index],1,2);
					
					bt_middle_1.setTexture(
							(Texture2D)(Texture2D.makePNG(R.drawable.update_55).autoRelease())
							,(Texture2D)(Texture2D.makePNG(R.drawable.update_56).autoRelease())
							,null
							,null);
					isJoinArm=false;
					list_inte.add(choice_personindex);
				}
				else
					if(!isCanJoinArmy(choice_personindex)){
						
						if(ddhActivity.isBuyGameStage){
							buyOpenPerson();
						}else{
							// Locked character 2, 3 or 4 maps to tip 0, 1 or 2.
							addUnOpenTips(choice_personindex==2?0:(choice_personindex==3?1:2));
						}
						
					}else
						if(PlayMainLayer.choicePlayerTotalNumber==3)
						{
							addUnOpenTips(4);
						}
				
			}else{
				// Remove mode: finds the slot holding the shown character, frees it, drops its
				// index from list_inte, decrements the count and switches the button back to
				// "add".
				for(int i=0;i<spr_head_move.length;i++){
					if(spr_head_move[i]!=null&&spr_head_move[i].getChoiceindex()==choice_personindex){
						removeChild(spr_head_move[i], true);
						
						for(int qq=0;qq<list_inte.size();qq++){
							if(list_inte.get(qq)==spr_head_move[i].getChoiceindex()){
								list_inte.remove(qq);
								Log.e("删除移动对象的位置", "删除移动对象的位置");
							}
						}
						
						spr_head_move[i]=null;
						PlayMainLayer.choicePlayerTotalNumber--;
						
						bt_middle_1.setTexture(
								(Texture2D)(Texture2D.makePNG(R.drawable.update_16).autoRelease())
								,(Texture2D)(Texture2D.makePNG(R.drawable.update_17).autoRelease())
								,null
								,null);
						isJoinArm=true;
					}
				}
			}
		}
	}
	
	Sprite spr_congradu,spr_congradu1,spr_task_kuang;
	boolean isWattingEffect;
	int wattingEffectTimeCount;
	/**
	 * Plays a burst at the slot of the last join, using the same raw coordinate formula as
	 * joinArmy; during tutorial step 4 it starts the wait that flash uses to move to step 5.
	 */
	public void moveOver(){
		float positonx=big_head[qu_positonindex][0]*ddhActivity.screen_kx;
		float positony=(800-big_head[qu_positonindex][1])*ddhActivity.screen_ky;
		
		QuadParticleSystem qu=ParticleLoader.load(R.raw.shenglixing1);
		qu.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shenglixing1).autoRelease());
		qu.autoRelease();
		qu.setAutoRemoveOnFinish(true);
		qu.setPosition(positonx, positony);
		addChild(qu,4);
		
		list_qu.add(qu);
		
		if(ddhActivity.isTeachStage){
			if(dia_index==4){
				 isWattingEffect=true;
				
			}
		}
		
	}
	/**
	 * Opens the war-plan layer over this one; a non-null warTotal then blocks the other buttons.
	 * dia_index reaches at most 6 in this class, so on the teach stage the dia_index<=7 test keeps
	 * this from opening.
	 */
	public void warPlant(){
		if(!isInDialogMode&&!(ddhActivity.isTeachStage&&dia_index<=7)&&warTotal==null&&unlock_tipCount==-1&&!ShopLayer.isForChargeing){	
			if(spr_hand!=null)
				spr_hand.setVisible(false);
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			warTotal=new WarTotalPlantLayer(this);
			warTotal.autoRelease(true);
			addChild(warTotal,1);
		}
	}
	
	public void left(){
		if(!isInDialogMode&&warTotal==null&&!isForeceControl&&dia_index!=2&&!ShopLayer.isForChargeing){	
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			choice_personindex--;
			// Going left from character 0 wraps to 4.
			choice_personindex=(choice_personindex<0)?4:choice_personindex;
			updateQuaEffect(choice_personindex);
			updatePerson(choice_personindex);
			updateFivegirlAttribute(choice_personindex);
			// updateMiddelButton sets only the add or remove look; the branch below repeats that
			// choice and also applies the locked texture for characters that cannot join.
			updateMiddelButton();
			if(isHaveChoiced(choice_personindex)){
				bt_middle_1.setTexture(
						(Texture2D)(Texture2D.makePNG(R.drawable.update_55).autoRelease())
						,(Texture2D)(Texture2D.makePNG(R.drawable.update_56).autoRelease())
						,null
						,null);
				isJoinArm=false;	
			}
			else{
				if(isCanJoinArmy(choice_personindex)){
					bt_middle_1.setTexture(
						(Texture2D)(Texture2D.makePNG(R.drawable.update_16).autoRelease())
						,(Texture2D)(Texture2D.makePNG(R.drawable.update_17).autoRelease())
						,null
						,null);
				}else{
					bt_middle_1.setTexture(
							(Texture2D)(Texture2D.makePNG(R.drawable.update_58).autoRelease())
							,(Texture2D)(Texture2D.makePNG(R.drawable.update_59).autoRelease())
							,null
							,null);
				}
				isJoinArm=true;	
			}
		
		}
	}
	
	public void right(){
		if(!isInDialogMode&&warTotal==null&&!isForeceControl&&!ShopLayer.isForChargeing){
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			// Tutorial step 2: instead of a normal switch, it hides the dialog and dim layer,
			// shows character 1 at alpha 50 (200/4) sliding from x 800*kx to 300*kx over 0.8 s,
			// and hands off to huoyan_moveOver. The particle stays hidden until that callback
			// shows it again.
			if(ddhActivity.isTeachStage&&dia_index==2)
				{
						person_qu_effect.setVisible(false);
						
						lab_dia.setVisible(false);
						spr_diakuang.setVisible(false);
						bt_dig.setVisible(false);
						bt_dig.setEnabled(false);
						spr_head.setVisible(false);
						isInDialogMode=false;
						
						if(getChild(1)!=null){
							removeChild(getChild(1), true);
						}
						choice_personindex=1;
						spr_women.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_34).autoRelease());
						spr_women.setAlpha(200/4);
						
						 MoveTo moto1 = (MoveTo)(MoveTo.make(0.8f,800*ddhActivity.screen_kx,375*ddhActivity.screen_ky
									,300*ddhActivity.screen_kx,375*ddhActivity.screen_ky).autoRelease()); 
							CallFunc calfun = (CallFunc)CallFunc.make(this, "huoyan_moveOver").autoRelease();
							IntervalAction seq=(IntervalAction)Sequence.make(
									moto1,
									calfun).autoRelease();
							spr_women.runAction(seq);
						
				}
				else{
					choice_personindex++;
					// Going right from character 4 wraps to 0.
					choice_personindex=(choice_personindex>4)?0:choice_personindex;
					updatePerson(choice_personindex);
					updateQuaEffect(choice_personindex);
					updateFivegirlAttribute(choice_personindex);
					if(isHaveChoiced(choice_personindex)){
						bt_middle_1.setTexture(
								(Texture2D)(Texture2D.makePNG(R.drawable.update_55).autoRelease())
								,(Texture2D)(Texture2D.makePNG(R.drawable.update_56).autoRelease())
								,null
								,null);
						isJoinArm=false;
					}
					else{
						if(isCanJoinArmy(choice_personindex)){
							bt_middle_1.setTexture(
								(Texture2D)(Texture2D.makePNG(R.drawable.update_16).autoRelease())
								,(Texture2D)(Texture2D.makePNG(R.drawable.update_17).autoRelease())
								,null
								,null);
						}else{
							bt_middle_1.setTexture(
									(Texture2D)(Texture2D.makePNG(R.drawable.update_58).autoRelease())
									,(Texture2D)(Texture2D.makePNG(R.drawable.update_59).autoRelease())
									,null
									,null);
						}
						isJoinArm=true;	
					}
				}
		}
	}
	
	/**
	 * Swaps the small head, large portrait and attribute icon for the character; for characters 2
	 * to 4 the portrait is drawn at alpha 50 while that character is locked (same test as
	 * addQuaEffect) and at full alpha otherwise. It then updates the text labels when they exist.
	 */
	public void updatePerson(int _choiceindex){
		switch(_choiceindex){
		case 0:
			spr_small_head.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_6).autoRelease());
			spr_women.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_1).autoRelease());
			spr_atr_1.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_22).autoRelease());
			spr_women.setAlpha(255);
			break;
		case 1:
			spr_small_head.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_35).autoRelease());
			spr_women.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_34).autoRelease());
			spr_atr_1.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_37).autoRelease());
			spr_women.setAlpha(255);
			break;
		case 2:
			spr_small_head.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_46).autoRelease());
	if(!ddhActivity.isOpenChoicePerson[0]&&ChoiceMapLayer.stage_bigstates[0]!=2){
			spr_women.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_45).autoRelease());
			spr_women.setAlpha(200/4);
	}else{
		spr_women.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_45).autoRelease());
		spr_women.setAlpha(255);	
	}
			spr_atr_1.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_30).autoRelease());
			break;
		case 3:
			spr_small_head.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_40).autoRelease());
	if(!ddhActivity.isOpenChoicePerson[1]&&ChoiceMapLayer.stage_bigstates[1]!=2){
			spr_women.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_38).autoRelease());
			spr_women.setAlpha(200/4);
	}else{
		spr_women.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_38).autoRelease());
		spr_women.setAlpha(255);		
	}
			spr_atr_1.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_39).autoRelease());
			break;
		case 4:
			spr_small_head.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_52).autoRelease());
	if(!ddhActivity.isOpenChoicePerson[2]&&ChoiceMapLayer.stage_bigstates[2]!=2){
			spr_women.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_51).autoRelease());
			spr_women.setAlpha(200/4);
	}else{
		spr_women.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_51).autoRelease());
		spr_women.setAlpha(255);		
	}
			spr_atr_1.setTexture((Texture2D)Texture2D.makePNG(R.drawable.update_27).autoRelease());
			break;
		}
		
		if(lab_tips!=null)
			lab_tips.setText(main_tips[_choiceindex]);
		
		if(lab_tips_title!=null){
			lab_tips_title.setText(main_title[_choiceindex]);
			if(_choiceindex==3)
				Tools.setScaleNodePosition(lab_tips_title, 140, 60);
			else
				Tools.setScaleNodePosition(lab_tips_title, 140, 60);
		}
	}
	
	
}
