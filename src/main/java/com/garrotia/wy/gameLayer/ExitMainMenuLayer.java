/*
 * Confirmation dialog shown over a PlayMainLayer's pause dialog, with two buttons that call the
 * methods named in str_bt. quitgame tears down the pause dialog and this dialog, starts the
 * loading screen, returns to the game menu and clears the special-stage and survival-mode flags.
 * noquitgame removes only this dialog and clears gameM.pa.exiM, so the pause dialog no longer
 * points at it.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;

public class ExitMainMenuLayer extends Layer {
	PlayMainLayer gameM;
	Sprite sp_bg;
	Button bu1, but2;
	public static final String[] str_bt = { "quitgame", "noquitgame" };

	public ExitMainMenuLayer(PlayMainLayer _gamem) {
		gameM = _gamem;
		sp_bg = Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240, 400);
		addChild(sp_bg);
		Sprite spr_title = Sprite.make(R.drawable.isbackgamem);
		Tools.setScaleNode(spr_title);
		Tools.setScaleNodePosition(spr_title, 240, 360);
		addChild(spr_title);
		// Buttons call back by method name: str_bt[0] is quitgame and str_bt[1] is noquitgame.
		bu1 = Button.make(R.drawable.music03, 0, this, str_bt[0]);
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 125, 445);
		addChild(bu1);
		bu1.setTouchPriority(Integer.MAX_VALUE);

		but2 = Button.make(R.drawable.music02, 0, this, str_bt[1]);
		Tools.setScaleNode(but2);
		Tools.setScaleNodePosition(but2, 355, 445);
		addChild(but2);
		but2.setTouchPriority(Integer.MAX_VALUE);

		autoRelease(true);
	}

	public void quitgame() {
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		gameM.pa.spr_bg.removeAllChildren(true);
		gameM.pa.removeAllChildren(true);
		gameM.removeChild(gameM.pa, true);
		removeAllChildren(true);
		gameM.removeChild(this, true);
		LoadingLayer.loadingStates = 1;
		gameM.addloadingSpecial();
		gameM.backGamemenu();
		gameM.autoRelease(true);
		// The exiM reference is cleared before gameM.pa and gameM themselves, since each step
		// reads through the reference that the next step clears.
		gameM.pa.exiM = null;
		gameM.pa = null;
		gameM = null;
		if (SpecialStageEnterLayer.isSpecialStage) {
			SpecialStageEnterLayer.isSpecialStage = false;
			SpecialStageEnterLayer.specialmodexIndex = -1;
		}
		if (GameMainMenuLayer.isSurviveMode) {
			// 返回的话，会将自己重新复位
			GameMainMenuLayer.isSurviveMode = false;
		}
	}

	public void noquitgame() {
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		removeAllChildren(true);
		gameM.removeChild(this, true);
		gameM.autoRelease(true);
		gameM.pa.exiM = null;
		gameM = null;

	}

}
