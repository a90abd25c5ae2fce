/*
 * Builds the defeat overlay on top of a PlayMainLayer and handles its buttons, each of which calls
 * the method on this layer named in str_bt. The back and restart handlers free this layer's
 * textures, detach it from the play layer, set LoadingLayer.loadingStates and start the special
 * loading through the play layer. The shop handler opens a GameShopScene as a child of the play
 * layer.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameScene.GameShopScene;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;

public class LoseLayer extends Layer {
	PlayMainLayer pl;
	/**
	 * Selector names passed to Button.make, so each entry must match a handler method name;
	 * renaming a handler requires changing its entry here.
	 */
	public static final String[] str_bt = { "backgamemenu", "regamestart",
			"increasebilei" };

	public void init() {
		Sprite spr_bg = Sprite.make(R.drawable.win6);
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 240, 400);
		addChild(spr_bg);
		Sprite spr_lose = Sprite.make(R.drawable.loseui1);
		Tools.setScaleNode(spr_lose);
		Tools.setScaleNodePosition(spr_lose, 240, 155);
		addChild(spr_lose);
		Sprite spr_char = Sprite.make(R.drawable.loseui0);
		Tools.setScaleNode(spr_char);
		Tools.setScaleNodePosition(spr_char, 240, 227);
		addChild(spr_char);
		Sprite spr_girlhead = Sprite.make(R.drawable.loseui3);
		Tools.setScaleNode(spr_girlhead);
		Tools.setScaleNodePosition(spr_girlhead, 185, 400);
		addChild(spr_girlhead);
		// The currency button is left out in the tutorial stage.
		if (!ddhActivity.isTeachStage) {
			Button bt_increaseBilei = Button.make(R.drawable.loseui4, 0, this,
					str_bt[2]);
			Tools.setScaleNode(bt_increaseBilei);
			Tools.setScaleNodePosition(bt_increaseBilei, 335, 490);
			bt_increaseBilei.setClickScale(0.5f);
			addChild(bt_increaseBilei);
		}
		Button bt_backgamemenu = Button.make(R.drawable.win5, 0, this,
				str_bt[0]);
		Tools.setScaleNode(bt_backgamemenu);
		Tools.setScaleNodePosition(bt_backgamemenu, 145, 565);
		bt_backgamemenu.setClickScale(0.5f);
		addChild(bt_backgamemenu);
		Button bt_regame = Button.make(R.drawable.loseui2, 0, this, str_bt[1]);
		Tools.setScaleNode(bt_regame);
		Tools.setScaleNodePosition(bt_regame, 335, 565);
		bt_regame.setClickScale(0.5f);
		addChild(bt_regame);
		autoRelease(true);
	}

	public LoseLayer(PlayMainLayer _pl) {
		pl = _pl;
		init();
	}

	/***
	 * 返回游戏菜单界面
	 */
	public void backgamemenu() {
		if (pl.isGameEnd) // 检测游戏是否结束(胜利/失败状态的游戏是否结束)
		{
			if (AudioManager.isBackgroundPlaying()) {
				Sound.stopMusicBg();
			}
			releaseRes();
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			removeAllChildren(true);
			pl.removeChild(this, true);
			// With loadingStates 1, the LoadingLayer opens the main menu when its count reaches
			// 100.
			LoadingLayer.loadingStates = 1;
			pl.addloadingSpecial();
			pl.backGamemenu();
			pl.autoRelease(true);
			pl = null;
		}
	}

	/***
	 * 重新开始游戏
	 */
	public void regamestart() {
		// Unlike backgamemenu, this handler has no isGameEnd check.
		releaseRes();
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		removeAllChildren(true);
		pl.removeChild(this, true);
		// With loadingStates 0, the loading ends in a new PlayScene.
		LoadingLayer.loadingStates = 0;
		pl.addloadingSpecial();
		pl.autoRelease(true);
		pl = null;

	}

	/***
	 * 打开商店增加游戏币
	 */
	public void increasebilei() {
		if (PlayMainLayer.isInshopfromLoseUi || pl.isDialog) // 防止一次打开两个shop
		{
			return;
		}
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		// Static flag set before the shop is added, so further taps return early while it stays
		// set.
		PlayMainLayer.isInshopfromLoseUi = true;
		GameShopScene shopScene = new GameShopScene(pl);
		// Added to the play layer rather than to this layer, with z-order 6 and tag 6.
		pl.addChild(shopScene, 6, 6);

	}
	
	/**
	 * Removes exactly the seven textures that init loads, by resource id; both exit handlers call
	 * it before removeAllChildren.
	 */
	public void releaseRes(){
		TextureManager tm = TextureManager.getInstance();
		tm.removeTexture(R.drawable.win6);
		tm.removeTexture(R.drawable.win5);
		tm.removeTexture(R.drawable.loseui0);
		tm.removeTexture(R.drawable.loseui1);
		tm.removeTexture(R.drawable.loseui2);
		tm.removeTexture(R.drawable.loseui3);
		tm.removeTexture(R.drawable.loseui4);
	}
}
