/*
 * Builds the weapon upgrade shop screen. The player cycles through six weapons with the left and
 * right buttons, sees each weapon's level badge, attribute pips and upgrade price in two crystal
 * counts, and spends crystals to raise its level. Buttons call back by method name, and the
 * scheduled flash(float) tick runs every timed effect: tip countdowns, the upgrade particle
 * sequence, the delayed exit after the back press, and the isGoingStage handoff to loading.
 * choiceWeaponIndex picks the row in the static tables and in PlayMainLayer.arrow_level; index 5
 * reads PlayMainLayer.my_level instead. The tutorial flags isDialog, isForceControl,
 * isForceControl1 and dia_index block most buttons while a guided step is shown.
 */
package com.garrotia.wy.gameLayer;

import android.util.Log;
import android.view.MotionEvent;

import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.GameShopScene;
import com.garrotia.wy.gameScene.LoadingScene;
import com.garrotia.wy.gameScene.UpdateGameScene;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.CharMapUtil;
import com.garrotia.wy.util.Const;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.afcanim.AuroraSprite;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

/**
 * The page control callbacks below do nothing; page scale and placement are set by
 * contorlPageUpdate whenever the selection changes.
 */
public class ShopWealevelLayer extends Layer implements  PageControl.IPageControlCallback{
	/**
	 * Selector names handed to Button.make; each must match a public no-argument method of this
	 * class, because the engine calls the method by that name when the button is tapped.
	 */
	public static final String[] str_bt = {"backgamemenu","startgame","updatelevel","buyitem1","updateWeapon","diamond"};

	/**
	 * Row is the selected weapon, column is the page; values are unscaled x positions multiplied
	 * by screen_kx at use. Every row holds the same values, so selecting a weapon changes page
	 * sizes but not page x positions.
	 */
	public static final float[][] datapositon = {
						 {240,422,604,786,968,1138},
						    {240,422,604,786,968,1138},
						    {240,422,604,786,968,1138},
						    {240,422,604,786,968,1138},
						    {240,422,604,786,968,1138},
						    {240,422,604,786,968,1138}
						    };
	/**
	 * Row is the selected weapon, column is the page. The selected page gets 0.8, the next two
	 * pages (wrapping past the end) get 0.42, and the rest get 0.3; for row 4, page5 is 0.8 and
	 * page6 and page1 are 0.42.
	 */
	public static final float[][] dataSnale ={
						   {0.8f,0.42f,0.42f,0.3f,0.3f,0.3f},
						   {0.3f,0.8f,0.42f,0.42f,0.3f,0.3f},
						   {0.3f,0.3f,0.8f,0.42f,0.42f,0.3f},
						   {0.3f,0.3f,0.3f,0.8f,0.42f,0.42f},
						   {0.42f,0.3f,0.3f,0.3f,0.8f,0.42f},
						   {0.42f,0.42f,0.3f,0.3f,0.3f,0.8f}
						   };
	/**
	 * Row is weapon index 0 to 4, column is arrow level 0 to 2; the value is how many update_31
	 * pips are drawn at y 410. There is no row 5, and callers only reach this table for indices 0
	 * to 4.
	 */
	public static final int[][] arrowAttribute1 = {
			                {2,4,7},
			                {2,3,4},
			                {3,4,6},
			                {1,3,4},
			                {4,6,9},
	};
	/**
	 * Same layout as arrowAttribute1, counting update_43 pips at y 470; weapon 3 at level 2 gives
	 * 9 pips spanning x 69 to 69 + 8 * 13 = 173.
	 */
	public static final int[][] arrowAttribute2 = {
                			{3,4,6},
                			{3,4,5},
                			{2,3,5},
                			{4,6,9},
                			{2,3,5},
	};
	public static final float item_kuang_position[][] ={
							   {410,198},
							   {410,283},
							   {410,370},
							   };
	/**
	 * Unscaled x and y of the three bottom buttons; the constructor raises each by 20 units when
	 * placing it.
	 */
	public static final float item_bt_position[][] ={
											   {184,575},
											   {288,575},
											   {395,575},
											   };

	/**
	 * Purple (1) and blue (2) crystal labels. They are static, so each new instance replaces them
	 * and they point at the most recently built layer.
	 */
	public static  AtlasLabel atlas_numer1,atlas_numer2;
	GameShopScene gameShopScene;
	
	private boolean  isgameloding;
	PageControl pageControl;
	Button control_left,control_right;
	LoadingLayer loading_layer;
	Sprite spr_item_1,spr_item_2,spr_level,spr_shuxing;
	Sprite spr_liang;
	Sprite spr_attack_black,spr_attackspeed_black,spr_bilei_jiangudu;
	Sprite spr_item_3[],spr_item_4[],spr_item_5[];
	Sprite page1,page2,page3,page4,page5,page6;
	AtlasLabel atlas_numer3,atlas_numer4;
	Sprite spr_tips_kuang,spr_tips;
	Button bt_buy;
	Sprite spr_diakuang,spr_head;
	Label lab_dia;
	Button bt_dig;
	int dia_index;
	/**
	 * -1 means no tip is shown; addUnOpenTips sets 0 and flash counts it up until the tip is
	 * removed.
	 */
	int unlock_tipCount = -1;
	/**
	 * Selected weapon, 0 to 5; left and right wrap it at both ends.
	 */
	int choiceWeaponIndex;
	int flash_timeCount;
	int charge_suc_tips_count;
	Sprite spr_charge_kuang,spr_charge_tips;
	/**
	 * Public static request flag; flash clears it on the next tick and starts loading through
	 * addLoadingUI.
	 */
	public static boolean isGoingStage;

	/**
	 * Builds every node in draw order, sets the widgets for weapon 0, starts the tick, then
	 * applies the page layout and effects. spr_liang is created before schedule because flash
	 * reads it on every tick.
	 */
	public ShopWealevelLayer(GameShopScene _gameShopScene) {
		gameShopScene =_gameShopScene;
		Texture2D tex2d_bg = Texture2D.makePNG(R.drawable.update_0);
		tex2d_bg.autoRelease();
		Sprite spr_bg = Sprite.make(tex2d_bg);
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 240, 400);
		addChild(spr_bg);
		
		Sprite spr_kuang = Sprite.make(R.drawable.update_4);
		Tools.setScaleNode(spr_kuang);
		Tools.setScaleNodePosition(spr_kuang, 240, 400);
		addChild(spr_kuang);

		Button bt_back = Button.make(R.drawable.update_18, 0, this, str_bt[0]);
		Tools.setScaleNode(bt_back);
		Tools.setScaleNodePosition(bt_back, 60, 25);
		bt_back.setTouchPriority(Integer.MAX_VALUE);
		addChild(bt_back);
		 
		
		Sprite spr_1 = Sprite.make(R.drawable.shop_21);
		Tools.setScaleNode(spr_1);
		Tools.setScaleNodePosition(spr_1, 240, 273);
		addChild(spr_1);
		
		Sprite spr_chenhao1 = Sprite.make(R.drawable.shop_40);
		Tools.setScaleNode(spr_chenhao1);
		Tools.setScaleNodePosition(spr_chenhao1, 90, 102);
		addChild(spr_chenhao1);
		
		atlas_numer1 = AtlasLabel.make("10", (Texture2D)Texture2D.makePNG(R.drawable.shop_38).autoRelease(),CharMapUtil.getNumCharMap(19, 30));
		Tools.setScaleNode(atlas_numer1);
		Tools.setScaleNodePosition(atlas_numer1, 102, 102);
		atlas_numer1.setAnchorX(0);
		// The placeholder text "10" is replaced right away with the live purple crystal count.
		atlas_numer1.setText(PlayMainLayer.cur_purple_crystal + "");
		addChild(atlas_numer1);
		
		Sprite spr_chenhao2 = Sprite.make(R.drawable.shop_40);
		Tools.setScaleNode(spr_chenhao2);
		Tools.setScaleNodePosition(spr_chenhao2, 255, 102);
		addChild(spr_chenhao2);

		atlas_numer2 = AtlasLabel.make("10", (Texture2D)Texture2D.makePNG(R.drawable.shop_38).autoRelease(),CharMapUtil.getNumCharMap(19, 30));
		Tools.setScaleNode(atlas_numer2);
		Tools.setScaleNodePosition(atlas_numer2, 265, 102);
		atlas_numer2.setAnchorX(0);
		atlas_numer2.setText(PlayMainLayer.cur_blue_crystal + "");
		addChild(atlas_numer2);
		
		// When the shop was opened from the main menu or the lose screen, the start button uses
		// shop_45 with no pressed image and is disabled; startgame checks the same two flags.
		Button bt_startgame = Button.make(GameMainMenuLayer.isInShopFromMainMenu||PlayMainLayer.isInshopfromLoseUi?R.drawable.shop_45:R.drawable.shop_36,
				GameMainMenuLayer.isInShopFromMainMenu||PlayMainLayer.isInshopfromLoseUi?0:R.drawable.shop_37, this, str_bt[1]);
		Tools.setScaleNode(bt_startgame);
		Tools.setScaleNodePosition(bt_startgame, 408, 70);
		addChild(bt_startgame);
		if(GameMainMenuLayer.isInShopFromMainMenu||PlayMainLayer.isInshopfromLoseUi){
			bt_startgame.setEnabled(false);
		}
		
	
		
		Sprite spr_3 = Sprite.make(R.drawable.shop_39);
		Tools.setScaleNode(spr_3);
		Tools.setScaleNodePosition(spr_3, 235, 232);
		addChild(spr_3);
		
	    spr_shuxing = Sprite.make(R.drawable.shop_46);
		Tools.setScaleNode(spr_shuxing);
		Tools.setScaleNodePosition(spr_shuxing, 75, 410);
		addChild(spr_shuxing);
		
		spr_level = Sprite.make(R.drawable.shop_16);
		Tools.setScaleNode(spr_level);
		Tools.setScaleNodePosition(spr_level, 330, 225);
		addChild(spr_level);
		// Level badge for weapon 0: arrow level 1 shows shop_17, level 2 shows shop_18, any other
		// value shows shop_16.
		if(PlayMainLayer.arrow_level[0]==1){
			 spr_level.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shop_17).autoRelease());
		}else if(PlayMainLayer.arrow_level[0]==2){
			 spr_level.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shop_18).autoRelease());
		}else{
			spr_level.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shop_16).autoRelease());
		}
		
		Sprite spr_5 = Sprite.make(R.drawable.shop_33);
		Tools.setScaleNode(spr_5);
		Tools.setScaleNodePosition(spr_5, 337, 317);
		addChild(spr_5);
		
		Sprite spr_chenhaoxiaohao1 = Sprite.make(R.drawable.shop_40);
		Tools.setScaleNode(spr_chenhaoxiaohao1);
		Tools.setScaleNodePosition(spr_chenhaoxiaohao1, 320, 310);
		addChild(spr_chenhaoxiaohao1);
		
		 atlas_numer3 = AtlasLabel.make("10", (Texture2D)Texture2D.makePNG(R.drawable.shop_38).autoRelease(),CharMapUtil.getNumCharMap(19, 30));
		 // These two labels are scaled by hand to 0.8 of screen_kx/screen_density on each axis
		 // instead of going through Tools.setScaleNode.
		 atlas_numer3.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.8f, ddhActivity.screen_ky/ddhActivity.screen_density*0.8f);
		Tools.setScaleNodePosition(atlas_numer3, 330, 310);
		atlas_numer3.setAnchorX(0);
		// Prices come from Const.shop_arrow_update_paymoney[weapon][level][k], where k 0 is blue
		// and k 1 is purple, matching the checks in updatelevel. At level 2 the row is clamped to
		// 1, so a maxed weapon shows its last price row; this label shows purple, atlas_numer4
		// shows blue.
		atlas_numer3.setText(Const.shop_arrow_update_paymoney[choiceWeaponIndex][PlayMainLayer.arrow_level[choiceWeaponIndex]==2?1:PlayMainLayer.arrow_level[choiceWeaponIndex]][1] + "");
		addChild(atlas_numer3);
		
		Sprite spr_chenhaoxiao2 = Sprite.make(R.drawable.shop_40);
		Tools.setScaleNode(spr_chenhaoxiao2);
		Tools.setScaleNodePosition(spr_chenhaoxiao2, 320, 350);
		addChild(spr_chenhaoxiao2);

		 atlas_numer4 = AtlasLabel.make("10", (Texture2D)Texture2D.makePNG(R.drawable.shop_38).autoRelease(),CharMapUtil.getNumCharMap(19, 30));
		 atlas_numer4.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.8f, ddhActivity.screen_ky/ddhActivity.screen_density*0.8f);
		Tools.setScaleNodePosition(atlas_numer4, 330, 350);
		atlas_numer4.setAnchorX(0);
		atlas_numer4.setText(Const.shop_arrow_update_paymoney[choiceWeaponIndex][PlayMainLayer.arrow_level[choiceWeaponIndex]==2?1:PlayMainLayer.arrow_level[choiceWeaponIndex]][0] + "");
		addChild(atlas_numer4);
		
		// The upgrade button calls updatelevel; at level 2 both of its images are swapped to
		// shop_49.
		bt_buy = Button.make(R.drawable.shop_30, R.drawable.shop_29, this, str_bt[2]);
		Tools.setScaleNode(bt_buy);
		Tools.setScaleNodePosition(bt_buy, 345, 460);
		addChild(bt_buy);
		if(PlayMainLayer.arrow_level[choiceWeaponIndex]==2){
			bt_buy.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shop_49).autoRelease(),(Texture2D)Texture2D.makePNG(R.drawable.shop_49).autoRelease(),null,null);
		 }
	
		spr_attackspeed_black = Sprite.make(R.drawable.update_32);
		Tools.setScaleNode(spr_attackspeed_black);
		Tools.setScaleNodePosition(spr_attackspeed_black, 122,	410);
		addChild(spr_attackspeed_black);
		
		spr_attack_black = Sprite.make(R.drawable.update_32);
		Tools.setScaleNode(spr_attack_black);
		Tools.setScaleNodePosition(spr_attack_black, 122,470);
		addChild(spr_attack_black);
		
		// The bilei bar stays hidden until weapon 5 is selected, when updateWeaponData swaps it in
		// for the two attack bars.
		spr_bilei_jiangudu = Sprite.make(R.drawable.update_32);
		Tools.setScaleNode(spr_bilei_jiangudu);
		Tools.setScaleNodePosition(spr_bilei_jiangudu, 122,450);
		addChild(spr_bilei_jiangudu);
		spr_bilei_jiangudu.setVisible(false);
		
		spr_item_1 = Sprite.make(R.drawable.shop_6);
		Tools.setScaleNode(spr_item_1);
		Tools.setScaleNodePosition(spr_item_1, 160, 230);
		addChild(spr_item_1);
		
		spr_item_2 = Sprite.make(R.drawable.shop_11);
		Tools.setScaleNode(spr_item_2);
		Tools.setScaleNodePosition(spr_item_2, 350, 175);
		addChild(spr_item_2);
		
		// Draws the attribute pips for weapon 0, the starting selection.
		updateAttackAtributeDada();

		Sprite spr_downkuang = 	Sprite.make(R.drawable.shop_32);
		Tools.setScaleNode(spr_downkuang);
		Tools.setScaleNodePosition(spr_downkuang, 240, 655);
		addChild(spr_downkuang);
		
		// The three bottom buttons call buyitem1, updateWeapon and diamond through str_bt indices
		// 3 to 5.
		Button bt_buy1 = Button.make(R.drawable.shop_3, 0, this, str_bt[3]);
		Tools.setScaleNode(bt_buy1);
		Tools.setScaleNodePosition(bt_buy1, item_bt_position[0][0], item_bt_position[0][1]-20);
		addChild(bt_buy1);

		Button bt_buy2 = Button.make(R.drawable.shop_4, 0, this, str_bt[4]);
		Tools.setScaleNode(bt_buy2);
		Tools.setScaleNodePosition(bt_buy2, item_bt_position[1][0], item_bt_position[1][1]-20);
		addChild(bt_buy2);

		Button bt_buy3 = Button.make(R.drawable.shop_0,R.drawable.shop_1, this, str_bt[5]);
		Tools.setScaleNode(bt_buy3);
		Tools.setScaleNodePosition(bt_buy3, item_bt_position[2][0], item_bt_position[2][1]-20);
		addChild(bt_buy3);

		Sprite spr_xiakuang = Sprite.make(R.drawable.update_15);
		Tools.setScaleNode(spr_xiakuang);
		Tools.setScaleNodePosition(spr_xiakuang, 240, 793);
		addChild(spr_xiakuang);
		
		// The six pages use the same images that updateWeaponData puts on spr_item_1 for weapons 0
		// to 5, in that order.
		page1 = Sprite.make(R.drawable.shop_6);
		page2 = Sprite.make(R.drawable.shop_7);
		page3 = Sprite.make(R.drawable.shop_9);
		page4 = Sprite.make(R.drawable.shop_8);
		page5 = Sprite.make(R.drawable.shop_10);
		page6 = Sprite.make(R.drawable.shop_44);

		pageControl= PageControl.make();
		pageControl.setCallback(this);
		
		pageControl.setPageSpacing(0*ddhActivity.screen_kx);
		pageControl.setContentSize(480*ddhActivity.screen_kx, 500*ddhActivity.screen_ky);
		
		pageControl.setClipRect(WYRect.make(40*ddhActivity.screen_kx, -200*ddhActivity.screen_ky, 400*ddhActivity.screen_kx, 450*ddhActivity.screen_ky));
		pageControl.addPage(page1);
		pageControl.addPage(page2);
		pageControl.addPage(page3);
		pageControl.addPage(page4);
		pageControl.addPage(page5);
		pageControl.addPage(page6);
		pageControl.autoRelease(true);
		pageControl.setInitialPage(0);
		pageControl.setPosition(0, -255*ddhActivity.screen_ky);
		Tools.setScaleNode(pageControl);
		addChild(pageControl);
		// Swiping is disabled, so the page shown changes only through left and right, which call
		// setInitialPage.
		pageControl.setEnabled(false);

		// Shown by backgamemenu; flash waits 10 more ticks while it is visible and then leaves the
		// shop.
		spr_liang = Sprite.make(R.drawable.update_21);
		Tools.setScaleNode(spr_liang);
		Tools.setScaleNodePosition(spr_liang, 50, 25);
		addChild(spr_liang);
		spr_liang.setVisible(false);
		
		schedule(tar_one);
		
		control_left = Button.make(R.drawable.update_8, R.drawable.update_9, this, "left");
		Tools.setScaleNode(control_left);
		Tools.setScaleNodePosition(control_left, 60, 720);
		// Slides the button 15 units left over one second, then restarts from its start point,
		// forever; the right arrow below mirrors this to the right.
		RepeatForever re = (RepeatForever) RepeatForever.make(
				(MoveTo) MoveTo.make(1,control_left.getPositionX(), control_left.getPositionY(), control_left.getPositionX() - 15,
						control_left.getPositionY()).autoRelease()).autoRelease();
		control_left.runAction(re);
		addChild(control_left);

		control_right = Button
				.make(R.drawable.update_2, R.drawable.update_3, this,
						"right");
		Tools.setScaleNode(control_right);
		Tools.setScaleNodePosition(control_right, 430, 720);
		RepeatForever re1 = (RepeatForever) RepeatForever.make(
				(MoveTo) MoveTo.make(1,control_right.getPositionX(), control_right
						.getPositionY(), control_right.getPositionX() + 15,
						control_right.getPositionY()).autoRelease())
				.autoRelease();
		control_right.runAction(re1);
		addChild(control_right);
		contorlPageUpdate();
		addUpdateLevelLiEffect();
		addUpdateEffect();
		// In the tutorial stage the upgrade prompt is shown at once, which blocks other buttons
		// until it is dismissed.
		if(ddhActivity.isTeachStage){
			loadBossDialogCharge();
		}
		// Charge success frame and text are added hidden at z 2 and 3; flash hides them 40 ticks
		// after they become visible.
		spr_charge_kuang = Sprite.make(R.drawable.task_12);
		Tools.setScaleNode(spr_charge_kuang);
		Tools.setScaleNodePosition(spr_charge_kuang,240,400);
		addChild(spr_charge_kuang,2);
		spr_charge_kuang.setVisible(false);

		spr_charge_tips = Sprite.make(R.drawable.chargesucess1);
		Tools.setScaleNode(spr_charge_tips);
		Tools.setScaleNodePosition(spr_charge_tips,240,400);
		addChild(spr_charge_tips,3);
		spr_charge_tips.setVisible(false);

		autoRelease(true);
	}

	/**
	 * isDialog is true while a tutorial box is on screen and blocks almost every button.
	 * isForceControl is set after the first tutorial press and blocks back, start, item and
	 * diamond until updatelevel clears it.
	 */
	boolean isDialog;// 是否是对话
	boolean isForceControl;// 按钮强制控制对话
	AuroraSprite spr_hand;
	/**
	 * Set after a tutorial upgrade finishes; blocks left, right, back, buyitem1 and updatelevel
	 * until buyStageCharge clears it.
	 */
	boolean isForceControl1;
	/**
	 * Adds a dimming layer with tag 1, which the dismiss handlers later remove through
	 * getChild(1), then builds the dialog with charge_bt as its button and a hand pointer that
	 * stays hidden until dismissal.
	 */
	public void loadBossDialogCharge() {
		isDialog = true;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease();
		addChild(colr, 2, 1);
		initBossDialogData(R.drawable.teachzd_boyzc,
				"点击升级按钮提升大炮的各种属性!", "charge_bt");
		loadFirstLoseHand();
		spr_hand.setVisible(false);
	}

	/**
	 * Both branches hide the dialog, remove the dim layer and show the hand. The first press
	 * leaves dia_index at 1 and sets isForceControl; a later press, such as dismissing the box
	 * reshown by setDailogSeen_charge, resets dia_index to 0.
	 */
	public void charge_bt() {
		Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
		dia_index++;
		if (dia_index == 1) {
			isDialog = false;
			spr_hand.setVisible(true);
			removeChild(getChild(1), true);
			isForceControl = true;
			spr_diakuang.setVisible(false);
			spr_head.setVisible(false);
			lab_dia.setVisible(false);
			bt_dig.setVisible(false);
		}else {
			isDialog = false;
			spr_hand.setVisible(true);
			removeChild(getChild(1), true);
			spr_diakuang.setVisible(false);
			spr_head.setVisible(false);
			lab_dia.setVisible(false);
			bt_dig.setVisible(false);
			dia_index = 0;

		}
	}

	/**
	 * Creates the box, head, text label and button as new children each call and resets dia_index;
	 * bt_str is the selector name the button will call.
	 */
	public void initBossDialogData(int headIndex, String dialog, String bt_str) {
		dia_index = 0;
		spr_diakuang = Sprite.make(R.drawable.teach7);
		Tools.setScaleNode(spr_diakuang);
		spr_diakuang.setAnchorX(0);
		spr_diakuang.setAnchorY(0);
		spr_diakuang.setPosition(0, 0);
		addChild(spr_diakuang, 6);

		spr_head = Sprite.make(headIndex);
		Tools.setScaleNode(spr_head);
		Tools.setScaleNodePosition(spr_head, 90, 595);
		addChild(spr_head, 5);

		lab_dia = Label.make(dialog, 22.0f, 0);
		lab_dia.setColor(new WYColor3B(37, 233, 245));
		lab_dia.setAnchorX(0);
		lab_dia.setLineWidth(500*ddhActivity.screen_kx);
		lab_dia.setAlignment(0);
		Tools.setScaleNode(lab_dia);
		Tools.setScaleNodePosition(lab_dia, 40, 710);
		addChild(lab_dia, 7);

		bt_dig = Button.make(R.drawable.bt_gonn, 0, this, bt_str);
		Tools.setScaleNode(bt_dig);
		Tools.setScaleNodePosition(bt_dig, 390, 750);
		addChild(bt_dig, 7);
	}

	/**
	 * Adds a fresh tag 1 dim layer and reuses the nodes from initBossDialogData, so that method
	 * must have run first or lab_dia and the other nodes are null.
	 */
	public void setDailogSeen() {
		isDialog = true;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease();
		addChild(colr, 2, 1);

		lab_dia.setText("升级成功，点击返回，继续战斗吧");
		spr_diakuang.setVisible(true);
		spr_head.setVisible(true);
		lab_dia.setVisible(true);
		bt_dig.setVisible(true);
		Tools.setScaleNodePosition(spr_hand,35,80);
	}
	/**
	 * Called from flash after a tutorial upgrade's particle sequence ends; it moves the hand and
	 * keeps it hidden while the box is shown.
	 */
	public void setDailogSeen_charge() {
		isDialog = true;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease();
		addChild(colr, 2, 1);

		lab_dia.setText("升级成功，在下一关，试试新武器的威力吧。");
		spr_diakuang.setVisible(true);
		spr_head.setVisible(true);
		lab_dia.setVisible(true);
		bt_dig.setVisible(true);
		Tools.setScaleNodePosition(spr_hand,395,125);
		spr_hand.setVisible(false);
	}

	/**
	 * The animated hand loops without end (loop count -1) and is advanced by hand through
	 * spr_hand.tick in flash, not by the engine.
	 */
	public void loadFirstLoseHand() {
		spr_hand = AuroraSprite.make(R.raw.shouzi, 0, (Texture2D)Texture2D.makePNG(R.drawable.shouzhi).autoRelease());
		spr_hand.setUnitInterval(0.1f);
		spr_hand.setLoopCount(-1);
		spr_hand.setIgnoreFrameOffset(true);
		spr_hand.setDebugDrawCollisionRect(true);
		Tools.setScaleNode(spr_hand);
		Tools.setScaleNodePosition(spr_hand,330, 520);
		spr_hand.autoRelease();
		addChild(spr_hand, 7);
	}
	/**
	 * Same hand as loadFirstLoseHand, placed lower on screen and drawn at z 3 instead of 7.
	 */
	public void loadFirstChargeSecondHand() {
		spr_hand = AuroraSprite.make(R.raw.shouzi, 0, (Texture2D)Texture2D.makePNG(R.drawable.shouzhi).autoRelease());
		spr_hand.setUnitInterval(0.1f);
		spr_hand.setLoopCount(-1);
		spr_hand.setIgnoreFrameOffset(true);
		spr_hand.setDebugDrawCollisionRect(true);
		Tools.setScaleNode(spr_hand);
		Tools.setScaleNodePosition(spr_hand, 300,570);

		spr_hand.autoRelease();
		addChild(spr_hand, 3);
	}
	/**
	 * Takes over the hand from the scene's pl_main layer by removing it there and nulling its
	 * reference, then shows a tutorial dialog whose button calls dialogdoing.
	 */
	public void loadFirstLose() {
		gameShopScene.pl_main.removeChild(gameShopScene.pl_main.spr_hand, true);
		gameShopScene.pl_main.spr_hand = null;
		
		isDialog = true;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		colr.autoRelease();
		addChild(colr, 2, 1);
		initBossDialogData(R.drawable.shengguang_zc,
				"点击升级按钮，进入升级区!", "dialogdoing");
		loadFirstLoseHand();
	}
	
	

	/**
	 * Every press hides the dialog and removes the dim layer. The first press sets isForceControl;
	 * the second clears it, and from then on dia_index 2 blocks startgame, updatelevel, buyitem1
	 * and diamond through their dia_index != 2 checks.
	 */
	public void dialogdoing() {
		dia_index++;
		isDialog = false;
		removeChild(getChild(1), true);
		if (dia_index == 1) {
			isForceControl = true;
		}else if (dia_index == 2){
			isForceControl = false;
		}
		spr_diakuang.setVisible(false);
		spr_head.setVisible(false);
		lab_dia.setVisible(false);
		bt_dig.setVisible(false);
		Log.e("dia_index==",dia_index+"");
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}
	
	QuadParticleSystem  qua_update;
	/**
	 * A particle effect added at z 1 near the bottom centre at 0.4 scale.
	 */
	public void addUpdateLevelLiEffect() {
		qua_update = ParticleLoader.load(R.raw.daojuxiaoguo);
		qua_update.setTexture((Texture2D) Texture2D.makePNG(R.drawable.daojuxiaoguo)
				.autoRelease());
		qua_update.autoRelease();
		qua_update.setScale(0.4f);
		qua_update.setPosition(240*ddhActivity.screen_kx,40*ddhActivity.screen_ky);
		addChild(qua_update, 1);
	}
	QuadParticleSystem qu_machine[] = new QuadParticleSystem[5];

	/**
	 * One particle system per entry of PlayMainLayer's machine arrays, all at the same point and
	 * hidden; setUpdateLiziEfectViseble shows one of them during an upgrade.
	 */
	public void addUpdateEffect() {
		for (int i = 0; i < qu_machine.length; i++) {

			qu_machine[i] = ParticleLoader.load(PlayMainLayer.mainMachine_raw_lizi[i]);
			qu_machine[i].setTexture((Texture2D) Texture2D.makePNG(PlayMainLayer.mainMachine_res_lizi[i])
					.autoRelease());
			qu_machine[i].autoRelease();
			qu_machine[i].setScale(0.5f);
			qu_machine[i].setPosition(160*ddhActivity.screen_kx,565*ddhActivity.screen_ky);
			addChild(qu_machine[i], 2);
			qu_machine[i].setVisible(false);

		}
	}

	/**
	 * Shows only the system at choiceindex; with five entries an index of 5 or more hides all of
	 * them.
	 */
	public void setUpdateLiziEfectViseble(int choiceindex) {
		for (int i = 0; i < qu_machine.length; i++) {
			if (i == choiceindex) {
				qu_machine[i].setVisible(true);
			} else {
				qu_machine[i].setVisible(false);
			}

		}
	}
	/**
	 * Ignored during an upgrade sequence, a dialog, a charge or a forced tutorial step. Moving
	 * left from 0 wraps to 5; textures and labels are refreshed before the page layout and the
	 * page control are moved to the new index.
	 */
	public void left() {
		if(!isStartUpdateLevel && !isDialog && !ShopLayer.isForChargeing&&!isForceControl1){
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			choiceWeaponIndex--;
			choiceWeaponIndex = choiceWeaponIndex < 0 ? 5 : choiceWeaponIndex;
			updateWeaponData(choiceWeaponIndex);
			contorlPageUpdate();
			pageControl.setInitialPage(choiceWeaponIndex);
		}
		
	}

	/**
	 * Mirrors left: moving right from 5 wraps to 0.
	 */
	public void right() {
		if(!isStartUpdateLevel && !isDialog && !ShopLayer.isForChargeing&&!isForceControl1){
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			choiceWeaponIndex++;
			choiceWeaponIndex = choiceWeaponIndex > 5 ? 0 : choiceWeaponIndex;
			updateWeaponData(choiceWeaponIndex);
			contorlPageUpdate();
			pageControl.setInitialPage(choiceWeaponIndex);
		}
	}

	/**
	 * Applies the scale and x position of row choiceWeaponIndex to each page and keeps each page's
	 * current y.
	 */
	public void contorlPageUpdate() {
		page1.setScale(dataSnale[choiceWeaponIndex][0]);
		page1.setPosition(datapositon[choiceWeaponIndex][0]*ddhActivity.screen_kx, page1.getPositionY());
		page2.setScale(dataSnale[choiceWeaponIndex][1]);
		page2.setPosition(datapositon[choiceWeaponIndex][1]*ddhActivity.screen_kx, page2.getPositionY());
		page3.setScale(dataSnale[choiceWeaponIndex][2]);
		page3.setPosition(datapositon[choiceWeaponIndex][2]*ddhActivity.screen_kx, page3.getPositionY());
		page4.setScale(dataSnale[choiceWeaponIndex][3]);
		page4.setPosition(datapositon[choiceWeaponIndex][3]*ddhActivity.screen_kx, page4.getPositionY());
		page5.setScale(dataSnale[choiceWeaponIndex][4]);
		page5.setPosition(datapositon[choiceWeaponIndex][4]*ddhActivity.screen_kx, page5.getPositionY());
		page6.setScale(dataSnale[choiceWeaponIndex][5]);
		page6.setPosition(datapositon[choiceWeaponIndex][5]*ddhActivity.screen_kx, page6.getPositionY());
	}

	/**
	 * Does not leave at once; it only shows spr_liang, and flash performs the exit on the 11th
	 * tick after that.
	 */
	public void backgamemenu() {
		if(!ddhActivity.isTeachStage &&!isStartUpdateLevel&& !isDialog && !isForceControl && !PlayMainLayer.isBossChargeSeond && !ShopLayer.isForChargeing&&!isForceControl1){
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			spr_liang.setVisible(true);
		}
		
	}


	/**
	 * Starting clears the persisted tutorial flag. If the stage is not yet bought, this tap only
	 * runs buyStageCharge; otherwise loading starts when cur_big_stage is below 1 or the game is
	 * activated, and in any other case message 5 goes to the activity handler.
	 */
	public void startgame() {//点击前往关卡
		if (!GameMainMenuLayer.isInShopFromMainMenu && !PlayMainLayer.isInshopfromLoseUi	&& !isgameloding && !isStartUpdateLevel && !isDialog && !isForceControl && dia_index != 2 && !ShopLayer.isForChargeing) {
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			ddhActivity.isTeachStage = false;
			Tools.saveBoolean("isTeachStage", ddhActivity.isTeachStage);
			dia_index = 0;
			if (spr_hand != null) {
				spr_hand.setVisible(false);
			}
			// 通知购买
			if (!ddhActivity.isBuyGameStage) {
				if (!ShopLayer.isForChargeing) {
					buyStageCharge();
				}
			} else {
				if (PlayMainLayer.cur_big_stage < 1 || ddhActivity.hasActived) {
					addLoadingUI();
				}else {
					ddhActivity.myHandler.sendEmptyMessage(5);
				}
			}
		}
	}


	/**
	 * Marks the stage as bought, saves that flag and clears isForceControl1, so the next startgame
	 * tap goes past the purchase branch.
	 */
	public void buyStageCharge() {
		if (!ShopLayer.isForChargeing) {
			ShopLayer.isForChargeing = true;
			String s = "buystage" + System.currentTimeMillis();
			ShopLayer.isForChargeing = false;
		    ddhActivity.isBuyGameStage = true;
		    isForceControl1=false;
		    Tools.saveBoolean("isBuyGameStage", ddhActivity.isBuyGameStage);
		}
		
	}

	public void addLoadingUI() {
		addloadingSpecial();
	}

	/**
	 * Clears the page and shop nodes, releases shop resources, drops the scene reference and
	 * unschedules the tick before replacing the scene, so flash does not run again against the
	 * nulled gameShopScene.
	 */
	public void addloadingSpecial() {
		Sound.stopMusicBg();
		LoadingLayer.isLoadingSpeial = true;
		LoadingLayer.loadingTime = 0;
		
		pageControl.removeAllChildren(true);
		gameShopScene.getShop().removeAllChildren(true);
		gameShopScene.getShop().releasGameRes();
		gameShopScene.autoRelease(true);
		gameShopScene.removeAllChildren(true);
		gameShopScene = null;
		unschedule(tar_one);
		LoadingLayer.loadingStates = 3;
		Director.getInstance().replaceScene(new LoadingScene());
	}
	boolean isStartUpdateLevel;
	/**
	 * Weapon 5 is priced and levelled by my_level, the others by arrow_level[weapon]. The current
	 * level picks the price row, blue is compared with column 0 and purple with column 1, and both
	 * are subtracted on success. Success sets isStartUpdateLevel, which starts the particle
	 * sequence in flash and blocks left, right, back and buyitem1 until it ends; failure shows
	 * coin tip 1.
	 */
	public void updatelevel() {
		if (!isDialog && dia_index != 2&&!ShopLayer.isForChargeing&&!isForceControl1) {
			isForceControl = false;
			if (choiceWeaponIndex == 5) {// 控制神僧
				int lev = PlayMainLayer.my_level;
				// Level 2 is the cap, so a maxed weapon 5 does nothing.
				if (lev == 2) {
					return;
				}
				if (PlayMainLayer.cur_blue_crystal >= Const.shop_arrow_update_paymoney[choiceWeaponIndex][lev][0]&& PlayMainLayer.cur_purple_crystal >= Const.shop_arrow_update_paymoney[choiceWeaponIndex][lev][1]) {
					Sound.playMusicEffect(R.raw.taskdone,MusicSetLayer.isPlayMusicEffect);
					PlayMainLayer.cur_blue_crystal -= Const.shop_arrow_update_paymoney[choiceWeaponIndex][lev][0];
					PlayMainLayer.cur_purple_crystal -= Const.shop_arrow_update_paymoney[choiceWeaponIndex][lev][1];
					PlayMainLayer.my_level++;
					System.out.println("=level=:" + PlayMainLayer.my_level);
					if (PlayMainLayer.my_level == 1) {
						spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_17).autoRelease());
					} else if (PlayMainLayer.my_level == 2) {
						spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_18).autoRelease());
						bt_buy.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_49).autoRelease(), (Texture2D) Texture2D.makePNG(R.drawable.shop_49).autoRelease(), null, null);
					}

					// Prices refresh only while a next level exists; at level 2 the labels keep
					// the last paid price.
					if (PlayMainLayer.my_level <= 1) {
						atlas_numer3.setText("" + Const.shop_arrow_update_paymoney[5][PlayMainLayer.my_level][1]);
						atlas_numer4.setText("" + Const.shop_arrow_update_paymoney[5][PlayMainLayer.my_level][0]);
					}
					atlas_numer1.setText("" + PlayMainLayer.cur_purple_crystal);
					atlas_numer2.setText("" + PlayMainLayer.cur_blue_crystal);
                    isStartUpdateLevel=true;
                    // Weapon 5 has no particle system of its own, so the one at index 0 is used.
                    setUpdateLiziEfectViseble(0);
				} else {
					addUnOpenTips(1);
					if (!ddhActivity.isBuyGameStage) {
						return;
					}
				}

			} else {//控制箭
				if (PlayMainLayer.arrow_level[choiceWeaponIndex] == 2) {
					return;
				}
				// A weapon that cannot join yet gets tip 2 and costs nothing.
				if (!UpdateGameLayer.isCanJoinArmy(choiceWeaponIndex)) {
					addUnOpenTips(2);
					return;
				}
				if (PlayMainLayer.cur_blue_crystal >= Const.shop_arrow_update_paymoney[choiceWeaponIndex][PlayMainLayer.arrow_level[choiceWeaponIndex]][0]&& PlayMainLayer.cur_purple_crystal >= Const.shop_arrow_update_paymoney[choiceWeaponIndex][PlayMainLayer.arrow_level[choiceWeaponIndex]][1]) {
					Sound.playMusicEffect(R.raw.taskdone,MusicSetLayer.isPlayMusicEffect);
					PlayMainLayer.cur_blue_crystal -= Const.shop_arrow_update_paymoney[choiceWeaponIndex][PlayMainLayer.arrow_level[choiceWeaponIndex]][0];
					PlayMainLayer.cur_purple_crystal -= Const.shop_arrow_update_paymoney[choiceWeaponIndex][PlayMainLayer.arrow_level[choiceWeaponIndex]][1];
					PlayMainLayer.arrow_level[choiceWeaponIndex]++;
					// Clamps to 2, and the button shows the maxed image.
					if(PlayMainLayer.arrow_level[choiceWeaponIndex]>=2){
						PlayMainLayer.arrow_level[choiceWeaponIndex] = 2;
						bt_buy.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shop_49).autoRelease(),(Texture2D)Texture2D.makePNG(R.drawable.shop_49).autoRelease(),null,null);
					}
					// Ammo total is taken from the new level's column in bullet_increaseNumber;
					// reaching level 1 reads column 0, reaching level 2 reads column 1.
					PlayMainLayer.bullet_totalNumber[choiceWeaponIndex] = PlayMainLayer.bullet_increaseNumber[choiceWeaponIndex][PlayMainLayer.arrow_level[choiceWeaponIndex] - 1];
					if (PlayMainLayer.arrow_level[choiceWeaponIndex] == 1) {
						spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_17).autoRelease());
					} else if (PlayMainLayer.arrow_level[choiceWeaponIndex] == 2) {
						spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_18).autoRelease());
					}

					if (PlayMainLayer.arrow_level[choiceWeaponIndex] <= 1) {
						atlas_numer3.setText(""+ Const.shop_arrow_update_paymoney[choiceWeaponIndex][PlayMainLayer.arrow_level[choiceWeaponIndex]][1]);
						atlas_numer4.setText(""+ Const.shop_arrow_update_paymoney[choiceWeaponIndex][PlayMainLayer.arrow_level[choiceWeaponIndex]][0]);
					}
					atlas_numer1.setText("" + PlayMainLayer.cur_purple_crystal);
					atlas_numer2.setText("" + PlayMainLayer.cur_blue_crystal);
					Sound.playMusicEffect(R.raw.buyshopsucessful,MusicSetLayer.isPlayMusicEffect);
                    isStartUpdateLevel=true;
                    setUpdateLiziEfectViseble(choiceWeaponIndex);
					// Saves that an upgrade has happened.
					PlayMainLayer.isHaveUpdate=true;
					Tools.saveBoolean("isHaveUpdate", PlayMainLayer.isHaveUpdate);

				} else {
					addUnOpenTips(1);
					if (!ddhActivity.isBuyGameStage) {
						return;
					}
					Sound.playMusicEffect(R.raw.taskdone,MusicSetLayer.isPlayMusicEffect);
				}

			}
			isForceControl1 = false;
		}
	}

	/**
	 * Tip index 2 shows unupdatetips, 0 shows shop_50, and any other value shows cointips; the tip
	 * starts its countdown at 0 for flash to remove.
	 */
	public void addUnOpenTips(int index) {
		// While a tip is counting down, another tap adds none.
		if (unlock_tipCount >= 0) {
			return;
		}
		spr_tips_kuang = Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(spr_tips_kuang);
		Tools.setScaleNodePosition(spr_tips_kuang, 240, 400);
		spr_tips_kuang.autoRelease();
		addChild(spr_tips_kuang, 3);

		spr_tips = Sprite.make(index == 2 ? R.drawable.unupdatetips : index==0?R.drawable.shop_50:R.drawable.cointips);
		Tools.setScaleNode(spr_tips);
		Tools.setScaleNodePosition(spr_tips, 240, 400);
		spr_tips.autoRelease();
		addChild(spr_tips, 4);
		unlock_tipCount = 0;
	}

	/**
	 * Removes the current attack pips from the layer; the arrays keep their references until
	 * updateAttackAtributeDada replaces them.
	 */
	public void removeChildForSpr_data() {// 移除攻速，攻击力
		if (spr_item_3 != null) {
			for (int i = 0; i < spr_item_3.length; i++) {
				removeChild(spr_item_3[i], true);
			}
		}
		if (spr_item_4 != null) {
			for (int i = 0; i < spr_item_4.length; i++) {
				removeChild(spr_item_4[i], true);
			}
		}

	}

	/**
	 * Redraws both pip rows for the selected weapon at its arrow level, 13 units apart starting at
	 * x 69; the old pips are removed first so rows never stack.
	 */
	public void updateAttackAtributeDada() { 

		removeChildForSpr_data();
		int number = PlayMainLayer.arrow_level[choiceWeaponIndex];
		spr_item_4 = new Sprite[arrowAttribute1[choiceWeaponIndex][number]];
		for (int i = 0; i < spr_item_4.length; i++) {
			spr_item_4[i] = Sprite.make(R.drawable.update_31);
			Tools.setScaleNode(spr_item_4[i]);
			Tools.setScaleNodePosition(spr_item_4[i], i * 13 + 69, 410);
			spr_item_4[i].autoRelease();
			addChild(spr_item_4[i]);
		}

		spr_item_3 = new Sprite[arrowAttribute2[choiceWeaponIndex][number]];
		for (int i = 0; i < spr_item_3.length; i++) {
			spr_item_3[i] = Sprite.make(R.drawable.update_43);
			Tools.setScaleNode(spr_item_3[i]);
			Tools.setScaleNodePosition(spr_item_3[i], i * 13 + 69, 470);
			spr_item_3[i].autoRelease();
			addChild(spr_item_3[i]);
		}
	}

	public void removeChildForSpr_bileiJian() {
		if (spr_item_5 != null) {
			for (int i = 0; i < spr_item_5.length; i++) {
				removeChild(spr_item_5[i], true);
			}
		}
	}

	/**
	 * Pip count for weapon 5 is my_level * 3 + 3, so levels 0, 1 and 2 give 3, 6 and 9 pips at y
	 * 450.
	 */
	public void updateBiLerAtributeDada() {
		removeChildForSpr_bileiJian();
		int number = PlayMainLayer.my_level;
		spr_item_5 = new Sprite[number * 3 + 3];
		for (int i = 0; i < spr_item_5.length; i++) {
			spr_item_5[i] = Sprite.make(R.drawable.zs_28);
			Tools.setScaleNode(spr_item_5[i]);
			Tools.setScaleNodePosition(spr_item_5[i], i * 13 + 69, 450);
			addChild(spr_item_5[i]);
		}
	}

	/**
	 * Hides this layer and shows the scene's ShopLayer, first copying the current crystal counts
	 * into that layer's labels.
	 */
	public void buyitem1() {
		System.out.println("isForceControl1："+isForceControl1);
		if (!isStartUpdateLevel && !isDialog && !isForceControl && dia_index != 2&& !ShopLayer.isForChargeing&&!isForceControl1) {
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			setVisible(false);
			gameShopScene.getShop().setVisible(true);
			ShopLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal+"");
			ShopLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal+"" );
		}else{
			System.out.println("return..........");
		}	
	}

	public void updateWeapon() {
	}
	/**
	 * Adds 2000 blue and 300 purple crystals and refreshes both labels, guarded by the shared
	 * ShopLayer.isForChargeing flag.
	 */
	public void buyDiamond() {
		if(!ShopLayer.isForChargeing){
			ShopLayer.isForChargeing = true;
			Log.e("电信开始调用开启关卡界面", "电信开始调用开启关卡界面");
			String s = "buyDiamond"	+ System.currentTimeMillis();
			PlayMainLayer.cur_blue_crystal += 2000;
			PlayMainLayer.cur_purple_crystal += 300;
			atlas_numer1.setText("" + PlayMainLayer.cur_purple_crystal);
			atlas_numer2.setText("" + PlayMainLayer.cur_blue_crystal);
			ShopLayer.isForChargeing=false;
		}
		
	}
	/**
	 * Works only after the stage is bought; it records position 1 in buyDiamondPos and sends
	 * message 0 to the activity handler.
	 */
	public void diamond() {// 点开钻石图标
		if (!isDialog && !isForceControl && dia_index != 2&&!ShopLayer.isForChargeing) {
			if(ddhActivity.isBuyGameStage){
				Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
				ddhActivity.buyDiamondPos=1;
				ddhActivity.myHandler.sendEmptyMessage(0);
			}
		}
	}

	int StartUpdateLevelCount;
	/**
	 * Selector the constructor schedules; the engine calls flash(float) on each tick with the
	 * elapsed time.
	 */
	TargetSelector tar_one = new TargetSelector(this, "flash(float)",new Object[]{0F});

	/**
	 * Runs in order: the delayed exit, hand animation, tip countdown, upgrade sequence, charge tip
	 * and loading request. The exit branch clears the page control and both shop layers; a main
	 * menu entry goes back to GameMainMenuScene, a lose screen entry stays in this scene after
	 * removing pl_main's tag 6 child and restarting the music, and any other case opens
	 * UpdateGameScene. Each exit unschedules the tick first.
	 */
	public void flash(float dt) {
		if(spr_liang.isVisible()){
			flash_timeCount++;
			if(flash_timeCount>10)
			{
				spr_liang.setVisible(false);
				flash_timeCount = 0;
				pageControl.removeAllChildren(true);
			if(gameShopScene.getShop()!=null){
				gameShopScene.getShop().removeAllChildren(true);
				}
			if(gameShopScene.getShopw()!=null){
				gameShopScene.getShopw().removeAllChildren(true);
				}	
			   if(GameMainMenuLayer.isInShopFromMainMenu){
				   gameShopScene.getShop().releasGameRes();
				   unschedule(tar_one);
				   Director.getInstance().replaceScene(new GameMainMenuScene());
				   Tools.printTex2dNUmber();
				   return;
				   }
			   if(PlayMainLayer.isInshopfromLoseUi){
				   gameShopScene.getShop().releasGameRes();
				   PlayMainLayer.isInshopfromLoseUi = false;
				   unschedule(tar_one);
				   if(gameShopScene.pl_main.getChild(6)!=null){
					   gameShopScene.pl_main.removeChild(gameShopScene.pl_main.getChild(6), true);
				   }
				    Sound.stopMusicBg();
				    Sound.playMusicBg(R.raw.bg1,MusicSetLayer.isPlayMusicbg);
				   return;
				   }
			   gameShopScene.getShop().releasGameRes();
			   unschedule(tar_one);
			   Director.getInstance().replaceScene(new UpdateGameScene());
			   return;
			}
		}
		if(spr_hand!=null)
		  spr_hand.tick(dt);

		// The tip is removed on the tick the counter passes 60; that tick returns early and skips
		// the upgrade, charge and loading steps until the next tick.
		if(unlock_tipCount>-1){
			if(unlock_tipCount>60){
				removeChild(spr_tips, true);
				removeChild(spr_tips_kuang, true);
				unlock_tipCount=-1;
				return;
			}
			unlock_tipCount++;
		}

		
		// When the counter passes 60, the machine particles are hidden, a one-shot effect plays at
		// their position and removes itself, the tutorial gets its follow-up dialog, and the pips
		// are redrawn for the new level.
		if((isStartUpdateLevel)){
			System.out.println("==============:" + StartUpdateLevelCount);
			if(StartUpdateLevelCount>60){
				isStartUpdateLevel =false;
				StartUpdateLevelCount = 0;
				for(int i = 0 ;i <qu_machine.length;i++){
					qu_machine[i].setVisible(false);
				}

				QuadParticleSystem qu = ParticleLoader.load(R.raw.shenglixing1);
				qu.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shenglixing1)
						.autoRelease());
				qu.autoRelease();
				qu.setAutoRemoveOnFinish(true);
				qu.setPosition(qu_machine[0].getPositionX(),qu_machine[0].getPositionY());
				qu.setScale(1.0f);
				addChild(qu,2);
				if(ddhActivity.isTeachStage){
					isForceControl1=true;
					setDailogSeen_charge();
				}
				if(choiceWeaponIndex==5){
					updateBiLerAtributeDada();
				}else{
			    updateAttackAtributeDada();
				}
				
			}
			StartUpdateLevelCount++;
		}
		
		
		// The charge success tip hides once its counter passes 40, then the counter starts over.
		if(spr_charge_tips.isVisible()){
			if(charge_suc_tips_count>40){
				charge_suc_tips_count=0;
				spr_charge_tips.setVisible(false);
				spr_charge_kuang.setVisible(false);
			}
			charge_suc_tips_count++;
		}
		if(isGoingStage){
			isGoingStage = false;
			addLoadingUI();
		}
	}

	/**
	 * The page control is disabled and driven through setInitialPage, so these callbacks have no
	 * work to do.
	 */
	@Override
	public void onPageChanged(int pageControlPointer, int pagePointer) {

	}

	@Override
	public void onPageClicked(int pageControlPointer, int pagePointer) {
	}

	@Override
	public void onPagePositionChanged(int pageControlPointer, int pagePointer,float offset) {
	}

	/**
	 * index must be 0 to 5: a value outside that range skips the switch but then indexes
	 * arrow_level in the non-5 branch. Weapons 0 to 4 show the attack bars and pips; weapon 5
	 * shows the bilei bar, pips from my_level and the shop_47 attribute label.
	 */
	public void updateWeaponData(int index) {
		switch (index) {
		case 0:
			spr_item_1.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_6).autoRelease());
			spr_item_2.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_11).autoRelease());
			break;
		case 1:
			spr_item_1.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_7).autoRelease());
			spr_item_2.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_131).autoRelease());
			break;
		case 2:
			spr_item_1.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_9).autoRelease());
			spr_item_2.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_12).autoRelease());
			break;
		case 3:
			spr_item_1.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_8).autoRelease());
			spr_item_2.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_14).autoRelease());
			break;
		case 4:
			spr_item_1.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_10).autoRelease());
			spr_item_2.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_15).autoRelease());
			break;
		case 5:
			spr_item_1.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_44).autoRelease());
			spr_item_2.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.shop_48).autoRelease());
			break;
		default:
			break;
		}
		if (index != 5) {
			spr_bilei_jiangudu.setVisible(false);
			spr_attack_black.setVisible(true);
			spr_attackspeed_black.setVisible(true);
			removeChildForSpr_bileiJian();
			int index_level ;
			// A maxed weapon reads price row 1 and shows shop_49. Otherwise the normal button
			// images are put back, since the weapon shown before may have been maxed.
			if(PlayMainLayer.arrow_level[index]==2){
				index_level= PlayMainLayer.arrow_level[index]-1;
				bt_buy.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shop_49).autoRelease(),(Texture2D)Texture2D.makePNG(R.drawable.shop_49).autoRelease(),null,null);
			}else{
				index_level= PlayMainLayer.arrow_level[index];
				bt_buy.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shop_30).autoRelease(),(Texture2D)Texture2D.makePNG(R.drawable.shop_29).autoRelease(),null,null);
			}
			atlas_numer3.setText(""+ Const.shop_arrow_update_paymoney[index][index_level][1]);
			atlas_numer4.setText(""+ Const.shop_arrow_update_paymoney[index][index_level][0]);
			if (PlayMainLayer.arrow_level[index] == 1) {
				spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_17).autoRelease());
			} else if (PlayMainLayer.arrow_level[index] == 2) {
				spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_18).autoRelease());
			} else if (PlayMainLayer.arrow_level[index] == 0) {
				spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_16).autoRelease());
			}
			updateAttackAtributeDada();
			spr_shuxing.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_46).autoRelease());
		} else {
			spr_bilei_jiangudu.setVisible(true);
			spr_attack_black.setVisible(false);
			spr_attackspeed_black.setVisible(false);
			removeChildForSpr_data();
			updateBiLerAtributeDada();
			int index_level;
			
			// Same clamp as the arrows, based on my_level: level 2 reads row 1 and shows the maxed
			// button.
			if(PlayMainLayer.my_level==2){
				index_level = 1;
				bt_buy.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shop_49).autoRelease(),(Texture2D)Texture2D.makePNG(R.drawable.shop_49).autoRelease(),null,null);
			}else{
				 index_level = PlayMainLayer.my_level;
				 bt_buy.setTexture((Texture2D)Texture2D.makePNG(R.drawable.shop_30).autoRelease(),(Texture2D)Texture2D.makePNG(R.drawable.shop_29).autoRelease(),null,null);
			}
			
			atlas_numer3.setText(""+ Const.shop_arrow_update_paymoney[index][index_level][1]);
			atlas_numer4.setText(""+ Const.shop_arrow_update_paymoney[index][index_level][0]);
			if (PlayMainLayer.my_level == 0) {
				spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_16).autoRelease());
			} else if (PlayMainLayer.my_level == 1) {
				spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_17).autoRelease());
			} else if (PlayMainLayer.my_level == 2) {
				spr_level.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_18).autoRelease());
			}
			spr_shuxing.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shop_47).autoRelease());
		}
	}

}
