/*
 * Shows the confirmation panel for entering the special stage, with the cur_stage_diamond count
 * and two buttons whose selector strings in str_bt name the intogame and nointogame methods.
 * Either choice tears the panel down the same way. It removes its own children, removes child 1
 * and this layer from the ChoiceMapLayer, clears that layer's spe_stage, frees the panel textures
 * and drops the gameM reference. Only intogame spends one diamond, picks a special mode at random,
 * points the stage indices at big stage 4, small stage 0 and asks the map layer to load the
 * special stage.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.CharMapUtil;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

public class SpecialStageEnterLayer extends Layer {

	/**
	 * Each string must match a public method name below, because the buttons call their handler by
	 * this name.
	 */
	public final static String[] str_bt = { "intogame", "nointogame" };
	ChoiceMapLayer gameM;
	Sprite sp_bg;
	Sprite spr_title;
	Sprite spr_title1;
	public AtlasLabel diamond_atlas;
	Button bu1, but2;
	/**
	 * These are static, so the choice made by intogame outlives this layer; specialmodexIndex
	 * stays -1 until a mode is drawn.
	 */
	public static boolean isSpecialStage = false;
	public static int specialmodexIndex = -1;
	public static int[] specialmodexArray = { 0, 1, 2 };
	Sprite spr_nodiamond_number_tips;

	public SpecialStageEnterLayer(ChoiceMapLayer _gameM) {
		gameM = _gameM;
		sp_bg = Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240, 400);
		this.addChild(sp_bg);

		spr_title = Sprite.make(R.drawable.choicemap_03);
		Tools.setScaleNode(spr_title);
		Tools.setScaleNodePosition(spr_title, 240, 360);
		this.addChild(spr_title);

		spr_title1 = Sprite.make(R.drawable.shop_54);
		spr_title1.setScale(ddhActivity.screen_kx / ddhActivity.screen_density
				* 0.5f, ddhActivity.screen_ky / ddhActivity.screen_density
				* 0.5f);
		Tools.setScaleNodePosition(spr_title1, 240, 360);
		this.addChild(spr_title1);

		diamond_atlas = AtlasLabel.make(
				"" + PlayMainLayer.cur_stage_diamond,
				(Texture2D) Texture2D.makePNG(R.drawable.number1).autoRelease(),
				CharMapUtil.getNumCharMap(16, 22));
		diamond_atlas.setScale(0.66f);
		diamond_atlas.setAnchorX(0.0f);
		this.addChild(diamond_atlas, 1);
		Tools.setScaleNodePosition(diamond_atlas, 230, 375);

		bu1 = Button.make(R.drawable.choicemap_02, R.drawable.choicemap_01,
				this, str_bt[0]);
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 125, 445);
		this.addChild(bu1);
		// Both buttons get Integer.MAX_VALUE as their touch priority.
		bu1.setTouchPriority(Integer.MAX_VALUE);

		but2 = Button
				.make(R.drawable.task_18, R.drawable.bt_cacel, this, str_bt[1]);
		Tools.setScaleNode(but2);
		Tools.setScaleNodePosition(but2, 355, 445);
		this.addChild(but2);
		but2.setTouchPriority(Integer.MAX_VALUE);

		spr_nodiamond_number_tips = Sprite.make(R.drawable.chargediamondtips);
		Tools.setScaleNode(spr_nodiamond_number_tips);
		Tools.setScaleNodePosition(spr_nodiamond_number_tips, 240, 400);
		this.addChild(spr_nodiamond_number_tips);
		// The no-diamond tip is built here but starts hidden.
		spr_nodiamond_number_tips.setVisible(false);

		this.autoRelease(true);
	}

	/**
	 * Stage indices are set before releasGame and loadingIntoSprecialStage run. gameM is released
	 * and nulled last, so it must still be set when this is called.
	 */
	public void intogame() {
		isSpecialStage = true;
		PlayMainLayer.cur_stage_diamond--;
		// The random call gets 0 and the last index of specialmodexArray as its bounds.
		specialmodexIndex = specialmodexArray[Tools.getRandomInt(0,
				specialmodexArray.length - 1)];
		PlayMainLayer.cur_big_stage = 4;
		PlayMainLayer.cur_small_stage = 0;
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		this.removeAllChildren(true);
		gameM.removeChild(gameM.getChild(1), true);
		gameM.removeChild(this, true);
		gameM.spe_stage = null;
		releasGame();
		gameM.loadingIntoSprecialStage();
		gameM.autoRelease(true);
		gameM = null;
	}

	public void nointogame() {
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		this.removeAllChildren(true);
		gameM.removeChild(gameM.getChild(1), true);
		gameM.removeChild(this, true);
		gameM.spe_stage = null;
		releasGame();
		gameM.autoRelease(true);
		gameM = null;
	}

	/**
	 * Frees, by resource id, the background, title and button textures this panel loaded; it is
	 * called after the panel's sprites have been removed.
	 */
	public void releasGame() {
		TextureManager glTextureManager = TextureManager.getInstance();

		glTextureManager.removeTexture(R.drawable.task_27);

		glTextureManager.removeTexture(R.drawable.choicemap_03);
		glTextureManager.removeTexture(R.drawable.shop_54);

		glTextureManager.removeTexture(R.drawable.choicemap_02);
		glTextureManager.removeTexture(R.drawable.choicemap_01);
		glTextureManager.removeTexture(R.drawable.task_18);
		glTextureManager.removeTexture(R.drawable.bt_cacel);
	}

}
