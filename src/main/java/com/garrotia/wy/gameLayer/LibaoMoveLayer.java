/*
 * Static panel that places three item icons, each over a skill frame, on a background sprite, laid
 * out from libao_ui_position; releasGame frees the five textures the panel uses.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.TextureManager;

public class LibaoMoveLayer extends Layer {
	public static final String[] str_bt = { "quitgame", "noquitgame" };
	/**
	 * One {x, y} pair per slot, shared by frame and icon so each icon sits at the same point as
	 * its frame: x 140, 240 and 340, all at y 400.
	 */
	public static float[][] libao_ui_position = { { 140, 400 }, { 240, 400 },
			{ 340, 400 } };
	Sprite[] spr_skill_kuang = new Sprite[3];
	Sprite[] spr_skill = new Sprite[3];
	PlayMainLayer gameM;
	Sprite sp_bg;

	public LibaoMoveLayer(PlayMainLayer _gameM) {
		gameM = _gameM;
		sp_bg = Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240, 400);
		addChild(sp_bg);

		for (int i = 0; i < spr_skill_kuang.length; i++) {
			spr_skill_kuang[i] = Sprite.make(R.drawable.skill1);
			Tools.setScaleNode(spr_skill_kuang[i]);
			Tools.setScaleNodePosition(spr_skill_kuang[i], libao_ui_position[i][0],
					libao_ui_position[i][1]);
			addChild(spr_skill_kuang[i]);
		}
		for (int i = 0; i < spr_skill.length; i++) {
			// Slot 0 gets useitem5, slot 1 gets useitem1 and slot 2 gets useitem3.
			spr_skill[i] = Sprite.make(i == 0 ? R.drawable.useitem5 : ((i == 1 ? R.drawable.useitem1 : R.drawable.useitem3)));
			Tools.setScaleNode(spr_skill[i]);
			Tools.setScaleNodePosition(spr_skill[i], libao_ui_position[i][0], libao_ui_position[i][1]);
			addChild(spr_skill[i]);
		}
		autoRelease(true);
	}
	
	public void releasGame() {
		TextureManager tm = TextureManager.getInstance();
		// Frees the background, frame and three icon textures, matching the images made in the
		// constructor.
		tm.removeTexture(R.drawable.task_27);
		tm.removeTexture(R.drawable.skill1);	
		tm.removeTexture(R.drawable.useitem5);
		tm.removeTexture(R.drawable.useitem1);
		tm.removeTexture(R.drawable.useitem3);
	}

}
