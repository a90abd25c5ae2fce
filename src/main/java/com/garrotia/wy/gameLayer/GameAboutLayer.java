/*
 * About screen opened from GameMainMenuLayer: a background, a text panel and a back button whose
 * press only lights a highlight sprite. A scheduled flash tick sees the highlight and, after a
 * short delay, removes this layer and the menu child returned by getChild(1). It then makes the
 * menu's bt4 visible, resumes its animation, resets its state and resumes background music if that
 * is enabled. The page-control callbacks are implemented empty.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.TargetSelector;

public class GameAboutLayer extends Layer implements PageControl.IPageControlCallback {
	Sprite spr_liang;
	int flash_timeCount;
	/**
	 * Scheduled in the constructor, so flash runs on every tick for the layer's lifetime; the 0f
	 * only fills the float argument slot of flash.
	 */
	TargetSelector tar_one = new TargetSelector(this, "flash(float)",
			new Object[] { 0f });
	public static final String[] str_bt = { "backgamemenu" };
	private GameMainMenuLayer gamemainmenuLayer;

	public GameAboutLayer(GameMainMenuLayer _gamemainmenuLayer) {
		gamemainmenuLayer = _gamemainmenuLayer;
		Sprite spr_help_bg = Sprite.make(R.drawable.help0);
		Tools.setScaleNode(spr_help_bg);
		Tools.setScaleNodePosition(spr_help_bg, 240, 400);
		addChild(spr_help_bg);
		Sprite spr_help_char = Sprite.make(R.drawable.help2);
		Tools.setScaleNode(spr_help_char);
		Tools.setScaleNodePosition(spr_help_char, 240, 200);
		addChild(spr_help_char);
		Button bt_back = Button.make(R.drawable.update_18, 0, this, str_bt[0]);
		Tools.setScaleNode(bt_back);
		Tools.setScaleNodePosition(bt_back, 58, 204);
		bt_back.setClickScale(0.5f);
		addChild(bt_back);
		Sprite spr_about = Sprite.make(R.drawable.help3);
		Tools.setScaleNode(spr_about);
		Tools.setScaleNodePosition(spr_about, 240, 400);
		addChild(spr_about);
		spr_about.setVisible(true);
		spr_liang = Sprite.make(R.drawable.update_21);
		Tools.setScaleNode(spr_liang);
		addChild(spr_liang, 2);
		spr_liang.setVisible(false);
		schedule(tar_one);
		autoRelease(true);
	}

	// Once the back highlight is shown, closes the layer after more than 10 ticks
	public void flash(float dt) {
		if (spr_liang.isVisible()) {
			// Ticks are counted only while the highlight shows, so the close runs on the 11th
			// tick, and the count goes back to 0.
			flash_timeCount++;
			if (flash_timeCount > 10) {
				spr_liang.setVisible(false);
				flash_timeCount = 0;
				GameMainMenuLayer.game_states = 0;
				gamemainmenuLayer.removeChild(this, true);
				gamemainmenuLayer.removeChild(
						gamemainmenuLayer.getChild(1), true);
				gamemainmenuLayer.bt4.setVisible(true);
				gamemainmenuLayer.resumeAnimation();
				gamemainmenuLayer.menuIndex = 0;
				gamemainmenuLayer.setQuIsSeen(true);
				if (MusicSetLayer.isPlayMusicbg)
					Sound.resumeMusicBg();
			}
		}
	}

	public void backgamemenu() {
		// Closing is left to flash so the highlight stays visible for those ticks; it is placed at
		// (35, 205), just left of the back button at (58, 204).
		spr_liang.setVisible(true);
		Tools.setScaleNodePosition(spr_liang, 35, 204 + 1);
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
	}

	@Override
	public void onPageChanged(int arg0, int arg1) {

	}

	@Override
	public void onPageClicked(int arg0, int arg1) {

	}

	@Override
	public void onPagePositionChanged(int arg0, int arg1, float arg2) {

	}

}
