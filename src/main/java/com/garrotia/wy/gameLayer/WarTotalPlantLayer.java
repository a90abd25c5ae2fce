/*
 * Shows a full-screen, vertically paged browser of twelve unit cards, each page a
 * WarPlantLayerSpecial built from one name sprite, one head sprite, one isWarShow flag and one
 * mons_war_Date row. loadUI builds everything, and on the first visit in a process it adds a
 * tutorial overlay that blocks input until dialogdoing dismisses it. The back button lights a
 * highlight sprite; the scheduled flash callback counts ticks while it is lit, then removes this
 * layer from whichever parent built it. isInDialogMode is the shared state that gates the back
 * button, the page sounds and the page scaling.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class WarTotalPlantLayer extends Layer implements PageControl.IPageControlCallback {
	/**
	 * Row i is handed whole to page i, so the row count must be at least totalMonsWarNumber.
	 */
	public static int[][] mons_war_Date = {
	{ 1, 3, 3 },
			{ 1, 2, 5 },
			{ 2, 2, 4 },
			{ 3, 6, 5 },
			{ 5, 7, 4 },
			{ 2, 2, 4 },
			{ 4, 7, 5 },
			{ 9, 8, 9 },
			{ 2, 2, 4 },
			{ 9, 9, 9 },
			{ 4, 6, 5 },
			{ 9, 9, 9 },
	};
	/**
	 * Sizes isWarShow, war, and both sprite arrays; mons_nameid and mons_headid must hold at least
	 * this many entries or loadWarDate indexes past their ends.
	 */
	public static int totalMonsWarNumber = 12;
	/**
	 * Java sets every entry to false; each value is copied into its page when loadUI runs.
	 */
	public static boolean[] isWarShow = new boolean[totalMonsWarNumber];
	public static int[] mons_nameid = { R.drawable.zs_22, R.drawable.zs_24,
			R.drawable.zs_20, R.drawable.zs_31, R.drawable.zs_16,
			R.drawable.zs_35, R.drawable.zs_18, R.drawable.zs_14,
			R.drawable.zs_8, R.drawable.zs_33, R.drawable.zs_6,
			R.drawable.zs_10 };

	public static int[] mons_headid = { R.drawable.zs_21, R.drawable.zs_23,
			R.drawable.zs_19, R.drawable.zs_30, R.drawable.zs_15,
			R.drawable.zs_34, R.drawable.zs_17, R.drawable.zs_13,
			R.drawable.zs_7, R.drawable.zs_32, R.drawable.zs_5,
			R.drawable.zs_9 };
	/**
	 * Only releasGameRes reads this list, to drop these textures from the TextureManager.
	 */
	public static final int[] res_tex2d_id = { R.drawable.update_0,// 0背景
			R.drawable.update_14,
			R.drawable.update_18, R.drawable.update_54,// 3
			R.drawable.update_15, R.drawable.update_21,// 5
			R.drawable.zs_29, R.drawable.zs_26, R.drawable.zs_28,// 8
			R.drawable.zs_2, R.drawable.zs_3, R.drawable.zs_4, R.drawable.zs_5,
			R.drawable.zs_6, R.drawable.zs_27, R.drawable.shop_42 };
	PageControl pageControl;
	WarPlantLayer warUi;
	/**
	 * True while the tutorial overlay is up; backGame and the page callbacks check it.
	 */
	boolean isInDialogMode = false;

	private GameMainMenuLayer mainmenuLayer;
	private UpdateGameLayer updateGamel;

	// / 教程
	public static boolean isShowWarPlantTips = true;
	/**
	 * Set only by loadTeach, so they stay null when the tutorial is skipped.
	 */
	Sprite spr_diakuang, spr_head;
	Button bt_dig;
	Label lab_dia;
	int dia_index;

	/**
	 * Exactly one of mainmenuLayer and updateGamel is set; flash picks its teardown branch from a
	 * static flag, not from which field is set.
	 */
	public WarTotalPlantLayer(GameMainMenuLayer _mainmenuLayer) {
		mainmenuLayer = _mainmenuLayer;
		loadUI();
	}

	public WarTotalPlantLayer(UpdateGameLayer _update) {
		updateGamel = _update;
		loadUI();
	}

	/**
	 * Runs from either constructor; the war array and tar_one already exist because Java runs
	 * field initializers before the constructor body.
	 */
	public void loadUI() {
		// / 背景
		Texture2D texture2d = Texture2D.makePNG(R.drawable.update_0);
		texture2d.autoRelease();
		Sprite spr_bg = Sprite.make(texture2d);
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 240, 400);
		addChild(spr_bg);
		// / 框
		Sprite spr_kuang = Sprite.make(R.drawable.update_4);
		Tools.setScaleNode(spr_kuang);
		Tools.setScaleNodePosition(spr_kuang, 240, 400);
		addChild(spr_kuang);
		Button bt_back = Button.make(R.drawable.update_18, 0,
				this, "backGame");
		Tools.setScaleNode(bt_back);
		Tools.setScaleNodePosition(bt_back, 55, 25);
		bt_back.setClickScale(0.5f);
		addChild(bt_back);
		// /标题
		Sprite spr_title = Sprite.make(R.drawable.update_54);
		Tools.setScaleNode(spr_title);
		Tools.setScaleNodePosition(spr_title, 280, 80);
		addChild(spr_title, 1);
		// Must come before the page loop, which reads spr_mons_name and spr_mons.
		loadWarDate();

		pageControl = PageControl.make();
		pageControl.setCallback(this);
		pageControl.setVertical(true);
		pageControl.setPageSpacing(20 * ddhActivity.screen_ky);
		pageControl
				.setContentSize(420 * ddhActivity.screen_kx, 700 * ddhActivity.screen_ky);
		pageControl.setClipRect(WYRect.make(0, 0, 480 * ddhActivity.screen_kx,
				670 * ddhActivity.screen_ky));

		for (int i = 0; i < totalMonsWarNumber; i++) {
			war[i] = new WarPlantLayerSpecial(spr_mons_name[i], spr_mons[i],
					isWarShow[i], mons_war_Date[i]);
			war[i].autoRelease(true);
			pageControl.addPage(war[i]);
		}

		pageControl.autoRelease(true);
		pageControl.setInitialPage(0);
		// Shifts the pager left by 35 scaled units so the 420-wide pages sit inside the 480-wide
		// clip rect.
		pageControl.setPosition(-35 * ddhActivity.screen_kx, getPositionY());
		addChild(pageControl);
		Sprite spr_waikuang = Sprite.make(R.drawable.update_15);
		Tools.setScaleNode(spr_waikuang);
		Tools.setScaleNodePosition(spr_waikuang, 240, 795);
		addChild(spr_waikuang);
		// 光
		spr_liang = Sprite.make(R.drawable.update_21);
		Tools.setScaleNode(spr_liang);
		Tools.setScaleNodePosition(spr_liang, 55, 25);
		addChild(spr_liang);
		// Hidden until backGame; flash does nothing while it stays hidden.
		spr_liang.setVisible(false);
		// Starts the flash timer now, though the exit countdown only advances once backGame shows
		// the highlight.
		schedule(tar_one);

		// The static flag is cleared before loadTeach, so the tutorial appears once per process
		// even if this layer is rebuilt.
		if (isShowWarPlantTips) {
			isShowWarPlantTips = false;
			loadTeach();
		}
		autoRelease(true);
	}

	/**
	 * 教程
	 */
	public void loadTeach() {
		// Called only after loadUI has created pageControl, which this method disables at its end.
		spr_diakuang = Sprite.make(R.drawable.teach7);
		Tools.setScaleNode(spr_diakuang);
		spr_diakuang.setAnchorX(0);
		spr_diakuang.setAnchorY(0);
		spr_diakuang.setPosition(0, 0);
		addChild(spr_diakuang, 5);
		spr_head = Sprite.make(R.drawable.teachzd_boyzc);
		Tools.setScaleNode(spr_head);

		Tools.setScaleNodePosition(spr_head, 90, 595);
		addChild(spr_head, 4);
		lab_dia = Label
				.make("战术板界面可以通过手滑动界面来查看", 22, 0);
		lab_dia.setColor(new WYColor3B(37, 233, 245));
		lab_dia.setAnchorX(0);
		lab_dia.setLineWidth(500 * ddhActivity.screen_kx);
		lab_dia.setAlignment(0);
		Tools.setScaleNode(lab_dia);

		Tools.setScaleNodePosition(lab_dia, 40, 710);
		addChild(lab_dia, 6);
		bt_dig = Button.make(R.drawable.bt_gonn, 0, this,
				"dialogdoing");
		Tools.setScaleNode(bt_dig);
		Tools.setScaleNodePosition(bt_dig, 390, 750);
		addChild(bt_dig, 6);
		// / 一张黑色层
		final ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		// Tag 1 is how dialogdoing finds this dimming layer to remove it.
		addChild(colr, 3, 1);
		isInDialogMode = true;
		pageControl.setEnabled(false);
	}

	/**
	 * 对话正在继续
	 */
	public void dialogdoing() {
		// Button callback that hides the tutorial nodes, removes the dim layer and lets the pager
		// take input again.
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		isInDialogMode = false;
		spr_diakuang.setVisible(false);
		spr_head.setVisible(false);
		bt_dig.setVisible(false);
		lab_dia.setVisible(false);

		// getChild(1) looks up the child by tag, which is the ColorLayer added in loadTeach.
		removeChild(getChild(1), true);
		bt_dig.setEnabled(false);
		pageControl.setEnabled(true);
	}

	/**
	 * 子类界面
	 */
	WarPlantLayerSpecial[] war = new WarPlantLayerSpecial[totalMonsWarNumber];

	/**
	 * Builds one name sprite and one head sprite per unit, both in mons order, for the page loop.
	 */
	public void loadWarDate() {
		spr_mons_name = new Sprite[totalMonsWarNumber];
		spr_mons = new Sprite[totalMonsWarNumber];

		for (int i = 0; i < spr_mons_name.length; i++) {
			spr_mons_name[i] = Sprite.make(mons_nameid[i]);
		}
		for (int i = 0; i < spr_mons.length; i++) {
			spr_mons[i] = Sprite.make(mons_headid[i]);
		}
	}

	private Sprite spr_liang;
	private Sprite[] spr_mons_name;
	private Sprite[] spr_mons;

	/**
	 * Ignored while the tutorial is up; otherwise it only shows the highlight, and flash performs
	 * the exit on later ticks.
	 */
	public void backGame() {
		if (!isInDialogMode) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, 25, 25);
		}
	}

	/**
	 * 资源释放
	 */
	public void releasGameRes() {
		// Releases the shared textures and every unit's name and head textures; the main-menu exit
		// path calls it after this layer is removed.
		TextureManager tm = TextureManager.getInstance();
		for (int i = 0; i < res_tex2d_id.length; i++) {
			tm.removeTexture(res_tex2d_id[i]);
		}
		for (int i = 0; i < spr_mons_name.length; i++) {
			tm.removeTexture(mons_nameid[i]);
		}
		for (int i = 0; i < mons_headid.length; i++) {
			tm.removeTexture(mons_headid[i]);
		}
		Tools.printTex2dNUmber();
	}

	/**
	 * 转场代码
	 */
	int flash_timeCount;

	/**
	 * Runs on each scheduler tick but counts only while the highlight is visible.
	 */
	public void flash(float time) {
		if (spr_liang.isVisible()) {

			flash_timeCount++;
			// The exit happens on the 11th counted tick, since the check is strictly greater than
			// 10.
			if (flash_timeCount > 10) {
				spr_liang.setVisible(false);
				flash_timeCount = 0;
				unschedule(tar_one);
				// Main-menu path: clears the page children, detaches from the menu, restores its
				// button, animation and music, then resets the menu state.
				if (GameMainMenuLayer.isInWarplantFromMainMenu) {
					for (int i = 0; i < totalMonsWarNumber; i++) {
						war[i].removeAllChildren(true);
					}
					pageControl.removeAllChildren(true);
					removeAllChildren(true);
					GameMainMenuLayer.isInWarplantFromMainMenu = false;
					mainmenuLayer.removeChild(this, true);
					mainmenuLayer.bt2.setVisible(true);
					mainmenuLayer.resumeAnimation();
					releasGameRes();
					if (MusicSetLayer.isPlayMusicbg)
						Sound.resumeMusicBg();
					GameMainMenuLayer.game_states = 0;
					mainmenuLayer.menuIndex = 0;
					mainmenuLayer.setQuIsSeen(true);

					mainmenuLayer.autoRelease(true);
					// Dropping the reference keeps this layer from reaching the menu again.
					mainmenuLayer = null;
					Director.printUnreleasedObjects();
				} else {
					pageControl.removeAllChildren(true);
					removeAllChildren(true);
					updateGamel.removeChild(this, true);
					// Update-screen path: clears the parent's reference to this layer and shows
					// its hand sprite again if it has one.
					updateGamel.warTotal = null;
					if (updateGamel.spr_hand != null) {
						updateGamel.spr_hand.setVisible(true);
					}
				}
			}
		}
	}

	/**
	 * Built with a placeholder float argument, to match the "flash(float)" signature.
	 */
	TargetSelector tar_one = new TargetSelector(this, "flash(float)",
			new Object[] { Float.valueOf(0) });

	/**
	 * Plays the swipe sound on each page change, except while the tutorial is up.
	 */
	@Override
	public void onPageChanged(int pageControlPointer, int index) {
		if (!isInDialogMode) {
			Sound.playMusicEffect(R.raw.handtuodong,
					MusicSetLayer.isPlayMusicEffect);
		}
	}

	@Override
	public void onPageClicked(int pageControlPointer, int pagePointer) {
		if (isInDialogMode) {

		}
	}

	@Override
	public void onPagePositionChanged(int pageControlPointer, int pagePointer,
			float offset) {
		if (!isInDialogMode) {
			Director.getInstance().getWindowSize();
			// Pages shrink as they move from the centre: offset 0 gives scale 1.0, offset 205
			// gives r 0.5 and scale 0.7, and any offset of 410 or more gives 0.4.
			final float r = Math.abs(offset) / 410;

			Node page = Node.from(pagePointer);
			page.setScale(0.4f + 0.6f * (1.0f - Math.min(1.0f, r)));
			page.setPosition(page.getPositionX(), page.getPositionY());
		}
	}
}
