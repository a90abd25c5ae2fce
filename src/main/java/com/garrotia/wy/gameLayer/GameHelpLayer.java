/*
 * Paged help screen that can be opened from either GameMainMenuLayer or PlayMainLayer; the
 * constructor used decides which field is non-null and so where flash returns. loadUI builds the
 * background, a back button and a PageControl of eight frame sprites, each holding one tutorial
 * image. Pressing back only lights a highlight. The scheduled flash tick later empties the frames,
 * detaches this layer, rebuilds the caller's state and frees the help textures through releasGame.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.dialog.PauseDialog;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class GameHelpLayer extends Layer implements PageControl.IPageControlCallback {
	private GameMainMenuLayer gamemainmenuLayer;
	Sprite spr_liang;
	int flash_timeCount;
	/**
	 * Scheduled at the end of loadUI, so flash runs every tick whichever constructor was used.
	 */
	TargetSelector tar_one = new TargetSelector(this, "flash(float)",
			new Object[] { 0f });
	public static final String[] str_bt = { "backgamemenu", "regamestart" };
	PageControl pageControl;
	Sprite spr_kuang1, spr_kuang2, spr_kuang3, spr_kuang4, spr_kuang5,
			spr_kuang6, spr_kuang7, spr_kuang8;
	Sprite page1, page2, page3, page4, page5, page6, page7, page8;
	private PlayMainLayer gamemain;
	/**
	 * Texture ids freed by releasGame: the shared frame image teach9 followed by the eight page
	 * images, nine in all.
	 */
	public static final int[] res_tex2d_id = { R.drawable.teach3,
			R.drawable.teach9, R.drawable.teach10, R.drawable.teach12,
			R.drawable.teach13, R.drawable.teach18, R.drawable.teach19,
			R.drawable.teach22, R.drawable.teach23 };

	public GameHelpLayer(GameMainMenuLayer _gamemainmenuLayer) {
		gamemainmenuLayer = _gamemainmenuLayer;
		loadUI();
		autoRelease(true);
	}

	/**
	 * Constructor used when help opens from the play layer; only gamemain is set, which sends
	 * flash down its pause-dialog branch.
	 */
	public GameHelpLayer(PlayMainLayer _main) {
		gamemain = _main;
		loadUI();
		autoRelease(true);
	}

	public void loadUI() {
		Sprite spr_help_bg = Sprite.make(R.drawable.help0);
		Tools.setScaleNode(spr_help_bg);
		Tools.setScaleNodePosition(spr_help_bg, 240, 400);
		addChild(spr_help_bg);
		Sprite spr_help_char = Sprite.make(R.drawable.help1);
		Tools.setScaleNode(spr_help_char);
		Tools.setScaleNodePosition(spr_help_char, 240, 200);
		addChild(spr_help_char);
		Button bt_back = Button.make(R.drawable.update_18, 0, this, str_bt[0]);
		Tools.setScaleNode(bt_back);
		Tools.setScaleNodePosition(bt_back, 58, 204);
		bt_back.setClickScale(0.5f);
		addChild(bt_back);

		page1 = Sprite.make(R.drawable.teach3);
		page2 = Sprite.make(R.drawable.teach10);
		page3 = Sprite.make(R.drawable.teach12);
		page4 = Sprite.make(R.drawable.teach13);
		page5 = Sprite.make(R.drawable.teach18);
		page6 = Sprite.make(R.drawable.teach19);
		page7 = Sprite.make(R.drawable.teach22);
		page8 = Sprite.make(R.drawable.teach23);

		// Each help page sits centred in its own frame sprite
		pageControl = PageControl.make();
		spr_kuang1 = Sprite.make(R.drawable.teach9);
		page1.autoRelease();
		spr_kuang1.addChild(page1);
		page1.setPosition(spr_kuang1.getWidth() / 2, spr_kuang1.getHeight() / 2);
		spr_kuang2 = Sprite.make(R.drawable.teach9);
		page2.autoRelease();
		spr_kuang2.addChild(page2);
		page2.setPosition(spr_kuang1.getWidth() / 2, spr_kuang1.getHeight() / 2);
		spr_kuang3 = Sprite.make(R.drawable.teach9);
		page3.autoRelease();
		spr_kuang3.addChild(page3);
		page3.setPosition(spr_kuang1.getWidth() / 2, spr_kuang1.getHeight() / 2);
		spr_kuang4 = Sprite.make(R.drawable.teach9);
		page4.autoRelease();
		spr_kuang4.addChild(page4);
		page4.setPosition(spr_kuang1.getWidth() / 2, spr_kuang1.getHeight() / 2);
		spr_kuang5 = Sprite.make(R.drawable.teach9);
		page5.autoRelease();
		spr_kuang5.addChild(page5);
		page5.setPosition(spr_kuang5.getWidth() / 2, spr_kuang5.getHeight() / 2);
		spr_kuang6 = Sprite.make(R.drawable.teach9);
		page6.autoRelease();
		spr_kuang6.addChild(page6);
		page6.setPosition(spr_kuang6.getWidth() / 2, spr_kuang6.getHeight() / 2);
		spr_kuang7 = Sprite.make(R.drawable.teach9);
		page7.autoRelease();
		spr_kuang7.addChild(page7);
		page7.setPosition(spr_kuang7.getWidth() / 2, spr_kuang7.getHeight() / 2);
		spr_kuang8 = Sprite.make(R.drawable.teach9);
		page8.autoRelease();
		spr_kuang8.addChild(page8);
		page8.setPosition(spr_kuang8.getWidth() / 2, spr_kuang8.getHeight() / 2);
		spr_kuang1.autoRelease();
		spr_kuang2.autoRelease();
		spr_kuang3.autoRelease();
		spr_kuang4.autoRelease();
		spr_kuang5.autoRelease();
		spr_kuang6.autoRelease();
		spr_kuang7.autoRelease();
		spr_kuang8.autoRelease();
		pageControl.addPage(spr_kuang1);
		pageControl.addPage(spr_kuang2);
		pageControl.addPage(spr_kuang3);
		pageControl.addPage(spr_kuang4);
		pageControl.addPage(spr_kuang5);
		pageControl.addPage(spr_kuang6);
		pageControl.addPage(spr_kuang7);
		pageControl.addPage(spr_kuang8);
		pageControl.setCallback(this);
		// Pages are clipped to a band that starts at x = 10 and is 460 wide, times screen_kx, over
		// a height of 800 times screen_ky, with 25 times screen_kx between pages.
		pageControl.setClipRect(WYRect.make(10*ddhActivity.screen_kx, 0*ddhActivity.screen_ky, 460*ddhActivity.screen_kx, 800*ddhActivity.screen_ky));
		pageControl.setPageSpacing(25*ddhActivity.screen_kx);
		pageControl.setInitialPage(0);
		Tools.setScaleNode(pageControl);
		// The control sits 15 times screen_ky below the layer origin, drawn at z 2 above the
		// background.
		pageControl.setPosition(0, -15*ddhActivity.screen_ky);
		addChild(pageControl, 2);
		spr_liang = Sprite.make(R.drawable.update_21);
		Tools.setScaleNode(spr_liang);
		addChild(spr_liang, 2);
		spr_liang.setVisible(false);
		schedule(tar_one);
		autoRelease(true);
	}

	public void releaseOther() {
		// Empties each frame and the page control so the page sprites are detached before the
		// layer is removed; flash calls this in both return branches before the caller is rebuilt.
		spr_kuang1.removeAllChildren(true);
		spr_kuang2.removeAllChildren(true);
		spr_kuang3.removeAllChildren(true);
		spr_kuang4.removeAllChildren(true);
		spr_kuang5.removeAllChildren(true);
		spr_kuang6.removeAllChildren(true);
		spr_kuang7.removeAllChildren(true);
		spr_kuang8.removeAllChildren(true);
		pageControl.removeAllChildren(true);
	}

	// Once the back highlight is shown, closes the help after more than 10 ticks
	// and returns to whichever layer opened it
	public void flash(float dt) {
		if (spr_liang.isVisible()) {
			flash_timeCount++;
			// With the > 10 test the close runs on the 11th tick after the press, and resetting
			// the count makes a later press wait just as long.
			if (flash_timeCount > 10) {
				spr_liang.setVisible(false);
				flash_timeCount = 0;
				// The non-null field shows which layer opened the help; each branch nulls it after
				// use, and the highlight was hidden just above, so the close runs once.
				if (gamemainmenuLayer != null) {
					releaseOther();
					gamemainmenuLayer.removeChild(this, true);
					gamemainmenuLayer.removeChild(
							gamemainmenuLayer.getChild(1), true);
					// Restores the menu: its bt3 becomes visible again, its animation resumes, and
					// game_states and menuIndex go back to 0.
					gamemainmenuLayer.bt3.setVisible(true);
					gamemainmenuLayer.resumeAnimation();
					GameMainMenuLayer.game_states = 0;
					gamemainmenuLayer.menuIndex = 0;
					gamemainmenuLayer.setQuIsSeen(true);
					gamemainmenuLayer.autoRelease(true);
					gamemainmenuLayer = null;
				} else if (gamemain != null) {
					releaseOther();
					// Returning to play: the child found by getChild(11) is removed, a black
					// ColorLayer at alpha 125 of 255 is added at z 4 with tag 1, and a new
					// PauseDialog at z 5 is stored in gamemain.pa.
					gamemain.removeChild(gamemain.getChild(11), true);
					ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0,
							125));
					colr.autoRelease();
					gamemain.addChild(colr, 4, 1);
					gamemain.pa = new PauseDialog(gamemain);
					gamemain.addChild(gamemain.pa, 5);
					gamemain.autoRelease(true);
					gamemain = null;
				}
				// Runs for both branches, after releaseOther has detached the sprites that use
				// those textures.
				releasGame();
				if (MusicSetLayer.isPlayMusicbg)
					Sound.resumeMusicBg();
			}
		}
	}

	/**
	 * Only lights spr_liang at (35, 205) and plays the click; the close is left to flash.
	 */
	public void backgamemenu() {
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

	public void releasGame() {
		// Removes every id in res_tex2d_id from the shared TextureManager, one call per entry.
		TextureManager tm = TextureManager.getInstance();
		for (int i = 0; i < GameHelpLayer.res_tex2d_id.length; i++) {
			tm.removeTexture(GameHelpLayer.res_tex2d_id[i]);
		}
	}

}
