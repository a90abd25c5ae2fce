/*
 * Builds and runs the shop's item page, where battle consumables are bought with blue and purple
 * crystals held as static counters on PlayMainLayer. The constructor draws the crystal counters,
 * one row per goods index and the tab bar, and wires each Button to a method of this class by
 * name. A scheduled tick, flash, drives two timed effects: the back-button highlight, which ends
 * by leaving the shop, and the short "not enough crystals" tip. Touch handlers share a guard,
 * canTouch, so that a pending dialog, the tutorial, a loading transition or the back highlight
 * blocks further input. Leaving the shop or starting a stage tears down both shop pages and drops
 * the textures listed in shop_resid.
 */
package com.garrotia.wy.gameLayer;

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
import com.wiyun.engine.afcanim.AuroraSprite;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Item page of the shop: sells the battle consumables for crystals and leads to the weapon page
 * (ShopWealevelLayer), the crystal purchase and the stage.
 */
public class ShopLayer extends Layer {
	/**
	 * Button callback names, looked up by reflection through Button.make; row i of the goods uses
	 * entry 4+i, so the order must match buy0..buy4.
	 */
	public static final String[] str_bt = {"backgamemenu","startgame","updateWeapon","diamond","buy0","buy1","buy2","buy3","buy4"};
	// Goods row i adds goods_amount[i] to consumable goods_item[i] (1..3 = PlayMainLayer.item1..3_number)
	// for Const.shop_itme_paymoney[i] = {blue, purple}.
	public static final int[] goods_item = {1,2,3,1,2};
	/**
	 * goods_item, goods_amount, goods_name, goods_y and Const.shop_itme_paymoney are parallel
	 * arrays indexed by goods row; all must stay the same length as goods_y.
	 */
	public static final int[] goods_amount = {1,1,1,3,3};
	public static final String[] goods_name = {"烈焰弹","冰封导弹","星际轨道炮","烈焰弹×3","冰封导弹×3"};
	/**
	 * Indexed by goods_item value minus one, so item 1 uses the first drawable.
	 */
	public static final int[] item_resid = {R.drawable.useitem5,R.drawable.useitem1,R.drawable.useitem3};
	/**
	 * One row every 80 units in the 480x800 design space that Tools.setScaleNodePosition maps to
	 * the screen.
	 */
	public static final float[] goods_y = {165,245,325,405,485};
	// Textures of both shop pages; dropped when the shop is left.
	public static final int[] shop_resid = {R.drawable.update_0,R.drawable.update_4,R.drawable.update_15,R.drawable.update_18,
			R.drawable.update_21,R.drawable.shop_0,R.drawable.shop_1,R.drawable.shop_3,R.drawable.shop_4,R.drawable.shop_32,
			R.drawable.shop_36,R.drawable.shop_37,R.drawable.shop_38,R.drawable.shop_40,R.drawable.shop_45,R.drawable.skill1,
			R.drawable.useitem5,R.drawable.useitem1,R.drawable.useitem3,R.drawable.charge_lan,R.drawable.charge_hong,
			R.drawable.shop_buy1,R.drawable.shop_buy2,R.drawable.task_27,R.drawable.cointips,R.drawable.shouzhi,
			R.drawable.shop_6,R.drawable.shop_7,R.drawable.shop_8,R.drawable.shop_9,R.drawable.shop_10,R.drawable.shop_11,
			R.drawable.shop_12,R.drawable.shop_131,R.drawable.shop_14,R.drawable.shop_15,R.drawable.shop_16,R.drawable.shop_17,
			R.drawable.shop_18,R.drawable.shop_21,R.drawable.shop_29,R.drawable.shop_30,R.drawable.shop_33,R.drawable.shop_39,
			R.drawable.shop_44,R.drawable.shop_46,R.drawable.shop_47,R.drawable.shop_48,R.drawable.shop_49,R.drawable.shop_50,
			R.drawable.update_2,R.drawable.update_3,R.drawable.update_8,R.drawable.update_9,R.drawable.update_31,
			R.drawable.update_32,R.drawable.update_43,R.drawable.zs_28,R.drawable.task_12,R.drawable.chargesucess1,
			R.drawable.unupdatetips,R.drawable.daojuxiaoguo,R.drawable.shenglixing1};

	/**
	 * Static so the weapon page can update them; atlas_numer1 shows purple crystals and
	 * atlas_numer2 shows blue ones.
	 */
	public static AtlasLabel atlas_numer1,atlas_numer2;
	// Set while a purchase or charge dialog is pending; every shop and squad button waits for it.
	static boolean isForChargeing;
	ChargeDiamondLayer charge_dia;
	GameShopScene gameShopScene;
	/**
	 * One stock counter per goods row; rows 0 and 3 both show the item 1 total.
	 */
	AtlasLabel[] atlas_count = new AtlasLabel[goods_y.length];
	Sprite spr_liang,spr_tips_kuang,spr_tips;
	AuroraSprite spr_hand;
	boolean isForceControl;// 教学：只响应武器页按钮
	boolean isgameloding;
	int flash_timeCount;
	int unlock_tipCount = -1;
	/**
	 * Calls flash(float) on every scheduled tick, starting with a delta of 0.
	 */
	TargetSelector tar_one = new TargetSelector(this, "flash(float)",new Object[]{0F});

	public ShopLayer(GameShopScene _gameShopScene) {
		gameShopScene = _gameShopScene;
		Texture2D tex2d_bg = Texture2D.makePNG(R.drawable.update_0);
		tex2d_bg.autoRelease();
		Sprite spr_bg = Sprite.make(tex2d_bg);
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 240, 400);
		addChild(spr_bg);
		addSprite(R.drawable.update_4, 240, 400);

		Button bt_back = addButton(R.drawable.update_18, 0, str_bt[0], 60, 25);
		// The highest touch priority lets the back button receive touches before the other
		// children.
		bt_back.setTouchPriority(Integer.MAX_VALUE);

		addSprite(R.drawable.shop_40, 90, 102);
		atlas_numer1 = addNumber(PlayMainLayer.cur_purple_crystal, 102, 102, 1);
		addSprite(R.drawable.shop_40, 255, 102);
		atlas_numer2 = addNumber(PlayMainLayer.cur_blue_crystal, 265, 102, 1);

		// A stage can't be started from the shop when it was opened from the main menu or from a
		// lost battle, so the start button is drawn greyed out and disabled.
		boolean noStart = GameMainMenuLayer.isInShopFromMainMenu||PlayMainLayer.isInshopfromLoseUi;
		Button bt_startgame = addButton(noStart?R.drawable.shop_45:R.drawable.shop_36, noStart?0:R.drawable.shop_37, str_bt[1], 408, 70);
		if(noStart){
			bt_startgame.setEnabled(false);
		}

		for (int i = 0; i < goods_y.length; i++) {
			float y = goods_y[i];
			addSprite(R.drawable.skill1, 70, y);
			addSprite(item_resid[goods_item[i]-1], 70, y);
			Label lab_name = Label.make(goods_name[i], 20.0f, 0);
			lab_name.setColor(new WYColor3B(37, 233, 245));
			lab_name.setAnchorX(0);
			Tools.setScaleNode(lab_name);
			Tools.setScaleNodePosition(lab_name, 120, y-18);
			addChild(lab_name);
			addSprite(R.drawable.shop_40, 125, y+18);
			atlas_count[i] = addNumber(getItemNumber(goods_item[i]), 135, y+18, 0.8f);
			int[] cost = Const.shop_itme_paymoney[i];
			// Blue cost sits at the row centre when there is no purple cost; otherwise blue and
			// purple are stacked at y-18 and y+18. For example, a row at y=245 costing 20 blue and
			// 5 purple puts blue at 227 and purple at 263.
			addSprite(R.drawable.charge_lan, 235, cost[1] > 0 ? y-18 : y);
			addNumber(cost[0], 255, cost[1] > 0 ? y-18 : y, 0.8f);
			if(cost[1] > 0){
				addSprite(R.drawable.charge_hong, 235, y+18);
				addNumber(cost[1], 255, y+18, 0.8f);
			}
			addButton(R.drawable.shop_buy1, R.drawable.shop_buy2, str_bt[4+i], 400, y);
		}

		// Tab bar shared with the weapon page: items (this page), weapons, crystals.
		float[][] tab = ShopWealevelLayer.item_bt_position;
		addSprite(R.drawable.shop_32, 240, 655);
		addSprite(R.drawable.shop_3, tab[0][0], tab[0][1]-20);
		addButton(R.drawable.shop_4, 0, str_bt[2], tab[1][0], tab[1][1]-20);
		addButton(R.drawable.shop_0, R.drawable.shop_1, str_bt[3], tab[2][0], tab[2][1]-20);
		addSprite(R.drawable.update_15, 240, 793);

		spr_liang = addSprite(R.drawable.update_21, 50, 25);
		spr_liang.setVisible(false);
		spr_tips_kuang = addSprite(R.drawable.task_27, 240, 400);
		// Z orders 3 and 4 keep the tip box and its text above the rows and buttons.
		reorderChild(spr_tips_kuang, 3);
		spr_tips_kuang.setVisible(false);
		spr_tips = addSprite(R.drawable.cointips, 240, 400);
		reorderChild(spr_tips, 4);
		spr_tips.setVisible(false);

		// Must run before any highlight or tip is shown, since flash is what hides them again.
		schedule(tar_one);
		if(ddhActivity.isTeachStage){
			loadTeachHand();
		}
		// Opened from a lost battle the scene puts the weapon page above this one; it shows this
		// page again through buyitem1.
		if(gameShopScene.pl_main != null){
			setVisible(false);
		}
		// autoRelease(true) is called last, after all children exist.
		autoRelease(true);
	}

	Sprite addSprite(int resId, float x, float y) {
		Sprite spr = Sprite.make(resId);
		Tools.setScaleNode(spr);
		Tools.setScaleNodePosition(spr, x, y);
		addChild(spr);
		return spr;
	}

	Button addButton(int resId, int resId_sel, String method, float x, float y) {
		Button bt = Button.make(resId, resId_sel, this, method);
		Tools.setScaleNode(bt);
		Tools.setScaleNodePosition(bt, x, y);
		addChild(bt);
		return bt;
	}

	AtlasLabel addNumber(int number, float x, float y, float scale) {
		// The atlas is built with placeholder text and then given the real number; the 19x30 char
		// map slices the shop_38 digit strip.
		AtlasLabel atlas = AtlasLabel.make("10", (Texture2D)Texture2D.makePNG(R.drawable.shop_38).autoRelease(),CharMapUtil.getNumCharMap(19, 30));
		// Dividing by screen density cancels density scaling, and the extra factor shrinks row
		// counters to 0.8.
		atlas.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*scale, ddhActivity.screen_ky/ddhActivity.screen_density*scale);
		Tools.setScaleNodePosition(atlas, x, y);
		atlas.setAnchorX(0);
		atlas.setText(number + "");
		addChild(atlas);
		return atlas;
	}

	// 教学：手指指向武器页按钮
	public void loadTeachHand() {
		isForceControl = true;
		spr_hand = AuroraSprite.make(R.raw.shouzi, 0, (Texture2D)Texture2D.makePNG(R.drawable.shouzhi).autoRelease());
		spr_hand.setUnitInterval(0.1f);
		spr_hand.setLoopCount(-1);
		spr_hand.setIgnoreFrameOffset(true);
		Tools.setScaleNode(spr_hand);
		// Points just right of the weapon tab, the only button updateWeapon lets through while
		// isForceControl is set.
		Tools.setScaleNodePosition(spr_hand, ShopWealevelLayer.item_bt_position[1][0]+20, ShopWealevelLayer.item_bt_position[1][1]);
		spr_hand.autoRelease();
		addChild(spr_hand, 7);
	}

	static int getItemNumber(int item) {
		// Any item other than 1 or 2 falls through to item3_number.
		return item == 1 ? PlayMainLayer.item1_number : item == 2 ? PlayMainLayer.item2_number : PlayMainLayer.item3_number;
	}

	static void addItemNumber(int item, int number) {
		if(item == 1){
			PlayMainLayer.item1_number += number;
		}else if(item == 2){
			PlayMainLayer.item2_number += number;
		}else{
			PlayMainLayer.item3_number += number;
		}
	}

	boolean canTouch() {
		// getChild(1) finds the dim layer added by startgame under tag 1; while it exists the
		// charge dialog is open and the page ignores input.
		return isVisible() && !isForChargeing && !isForceControl && !isgameloding && !spr_liang.isVisible() && getChild(1) == null;
	}

	public void buy0() {
		buyGoods(0);
	}

	public void buy1() {
		buyGoods(1);
	}

	public void buy2() {
		buyGoods(2);
	}

	public void buy3() {
		buyGoods(3);
	}

	public void buy4() {
		buyGoods(4);
	}

	public void buyGoods(int index) {
		if(!canTouch()){
			return;
		}
		int[] cost = Const.shop_itme_paymoney[index];
		// cost[0] is the blue price and cost[1] the purple price; both must be covered, or neither
		// is spent.
		if(PlayMainLayer.cur_blue_crystal >= cost[0] && PlayMainLayer.cur_purple_crystal >= cost[1]){
			PlayMainLayer.cur_blue_crystal -= cost[0];
			PlayMainLayer.cur_purple_crystal -= cost[1];
			addItemNumber(goods_item[index], goods_amount[index]);
			// Saves right after the crystals and stock change, then refreshes the counters.
			PlayMainLayer.saveGame();
			updateNumbers();
			Sound.playMusicEffect(R.raw.buyshopsucessful,MusicSetLayer.isPlayMusicEffect);
		}else{
			// 水晶不足
			spr_tips_kuang.setVisible(true);
			spr_tips.setVisible(true);
			// Starts the tip timer; flash hides the tip once this count passes 60.
			unlock_tipCount = 0;
		}
	}

	public void updateNumbers() {
		atlas_numer1.setText(PlayMainLayer.cur_purple_crystal + "");
		atlas_numer2.setText(PlayMainLayer.cur_blue_crystal + "");
		for (int i = 0; i < atlas_count.length; i++) {
			atlas_count[i].setText(getItemNumber(goods_item[i]) + "");
		}
	}

	public void updateWeapon() {// 打开武器升级页
		// Skips the isForceControl and dim-layer checks of canTouch, so the tutorial can still
		// reach the weapon page.
		if(!isVisible() || isForChargeing || isgameloding || spr_liang.isVisible()){
			return;
		}
		Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
		isForceControl = false;
		if(spr_hand != null){
			spr_hand.setVisible(false);
		}
		setVisible(false);
		// The weapon page is created on first use and then only shown again; its own counters are
		// refreshed because purchases here may have changed the crystals.
		ShopWealevelLayer page = gameShopScene.getShopw();
		if(page == null){
			page = new ShopWealevelLayer(gameShopScene);
			gameShopScene.setShopWealevelLayer(page);
			gameShopScene.addChild(page);
		}else{
			page.setVisible(true);
			ShopWealevelLayer.atlas_numer1.setText(PlayMainLayer.cur_purple_crystal + "");
			ShopWealevelLayer.atlas_numer2.setText(PlayMainLayer.cur_blue_crystal + "");
		}
	}

	public void diamond() {// 点开钻石图标
		if(canTouch() && ddhActivity.isBuyGameStage){
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			ddhActivity.buyDiamondPos = 0;
			// The activity's handler receives MSG_GOLD with buyDiamondPos set to 0 for this page.
			ddhActivity.myHandler.sendEmptyMessage(ddhActivity.MSG_GOLD);
		}
	}

	public void startgame() {// 点击前往关卡
		if(GameMainMenuLayer.isInShopFromMainMenu || PlayMainLayer.isInshopfromLoseUi || !canTouch()){
			return;
		}
		Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
		// Starting a stage ends the tutorial for good; the flag is saved so it stays off after a
		// restart.
		ddhActivity.isTeachStage = false;
		Tools.saveBoolean("isTeachStage", ddhActivity.isTeachStage);
		if(!ddhActivity.isBuyGameStage){
			// The gift pack opens the stages; ChargeLayer removes the dim layer (tag 1) when it closes.
			addChild(ColorLayer.make(new WYColor4B(0, 0, 0, 125)), 6, 1);
			addChild(new ChargeLayer(this, 0), 7);
		}else if(PlayMainLayer.cur_big_stage < 1 || ddhActivity.hasActived){
			addloadingSpecial();
		}else{
			ddhActivity.myHandler.sendEmptyMessage(ddhActivity.MSG_JIHUO);
		}
	}

	public void backgamemenu() {
		if(!ddhActivity.isTeachStage && canTouch()){
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			// Only lights the back button; flash leaves the shop after the highlight has shown.
			// While it is visible, canTouch blocks repeat presses.
			spr_liang.setVisible(true);
		}
	}

	public void flash(float dt) {
		// The highlight stays for 11 ticks (count 1..11), then leaves the shop; while it shows,
		// the hand animation and the tip timer are paused.
		if(spr_liang.isVisible()){
			flash_timeCount++;
			if(flash_timeCount > 10){
				spr_liang.setVisible(false);
				flash_timeCount = 0;
				leaveShop();
			}
			return;
		}
		if(spr_hand != null){
			spr_hand.tick(dt);
		}
		// -1 means no tip is shown; from 0 the tip stays up for 61 ticks.
		if(unlock_tipCount > -1 && ++unlock_tipCount > 60){
			spr_tips_kuang.setVisible(false);
			spr_tips.setVisible(false);
			unlock_tipCount = -1;
		}
	}

	// Back: to the main menu, to the lost battle under this scene, or to the squad screen.
	void leaveShop() {
		// Unscheduled first so flash doesn't touch sprites once they have been removed.
		unschedule(tar_one);
		if(gameShopScene.getShopw() != null){
			gameShopScene.getShopw().removeAllChildren(true);
		}
		removeAllChildren(true);
		// Textures are dropped only after both pages' children are removed.
		releasGameRes();
		if(GameMainMenuLayer.isInShopFromMainMenu){
			Director.getInstance().replaceScene(new GameMainMenuScene());
		}else if(PlayMainLayer.isInshopfromLoseUi){
			PlayMainLayer.isInshopfromLoseUi = false;
			// When leaving after a lost battle, the child tagged 6 on the battle layer is removed
			// and the main background music restarts; the scene itself is not replaced here.
			if(gameShopScene.pl_main != null && gameShopScene.pl_main.getChild(6) != null){
				gameShopScene.pl_main.removeChild(gameShopScene.pl_main.getChild(6), true);
			}
			Sound.stopMusicBg();
			Sound.playMusicBg(R.raw.bg1,MusicSetLayer.isPlayMusicbg);
		}else{
			Director.getInstance().replaceScene(new UpdateGameScene());
		}
	}

	public void addloadingSpecial() {
		// Set first so canTouch and updateWeapon ignore input during the teardown.
		isgameloding = true;
		Sound.stopMusicBg();
		LoadingLayer.isLoadingSpeial = true;
		LoadingLayer.loadingTime = 0;
		unschedule(tar_one);
		if(gameShopScene.getShopw() != null){
			gameShopScene.getShopw().removeAllChildren(true);
		}
		removeAllChildren(true);
		releasGameRes();
		gameShopScene.autoRelease(true);
		gameShopScene.removeAllChildren(true);
		// LoadingScene reads these LoadingLayer statics, so they are set before the scene is
		// replaced.
		LoadingLayer.loadingStates = 3;
		Director.getInstance().replaceScene(new LoadingScene());
	}

	public void releasGameRes() {
		TextureManager tm = TextureManager.getInstance();
		for (int resId : shop_resid) {
			// Every texture of both shop pages is removed by its resource id, including ones that
			// may never have loaded.
			tm.removeTexture(resId);
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Reports every touch-down as handled.
		return true;
	}
}
