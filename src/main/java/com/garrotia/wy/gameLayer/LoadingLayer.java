/*
 * Builds a loading screen and, once 100 ticks have been counted, swaps in the next scene. The
 * constructor makes one random pick that selects the tip text, the monster head image and the
 * animated monster together. It then lays out three progress dots, which other layers blink
 * through the static spr_spot array. Progress is kept in the static loadingTime. This layer
 * advances it itself only in special mode; otherwise the owning layer ticks the monster through
 * getLoadingMonster and increments loadingTime. When the count reaches 100, loadingStates, which
 * callers set beforehand, decides which scene comes next.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameScene.ChoiceMapScene;
import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.PlayScene;
import com.garrotia.wy.gameScene.UpdateGameScene;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class LoadingLayer extends Layer{
	private Sprite spr_lading1, spr_lading2, spr_lading3;
	private Label lay_loading; // 加载游戏一些注意事项文本
	private MonsterSprite mons_loading; // 随即怪物图标
	/**
	 * Shared tick counter, reset to 0 by each new LoadingLayer and compared against 100 both here
	 * and in MusicSetLayer.
	 */
	public static int loadingTime;
	TargetSelector target_flush_game; // 刷新加载进度的定时器
	/**
	 * One-shot request: the constructor schedules its own timer when this flag or
	 * SpecialStageEnterLayer.isSpecialStage is true, then clears it.
	 */
	public static boolean isLoadingSpeial; // 是否以特殊关卡方式加载
	/**
	 * Static so MusicSetLayer can blink the dots; each constructor overwrites all three entries,
	 * so they always point at the latest LoadingLayer's sprites.
	 */
	public static Sprite[] spr_spot = new Sprite[3]; // 加载游戏菜单点
	/**
	 * Indexed by the same random index as str_loading, so both arrays need the same length and
	 * matching order.
	 */
	public static int[] loading_monsheadResId = // loading界面的怪头像
			{ R.drawable.zs_7, R.drawable.zs_17, R.drawable.zs_21,
					R.drawable.zs_23, R.drawable.zs_15 };
	/**
	 * Picks the destination scene when loading ends: 0 and 3 give PlayScene, 1 the main menu, 2
	 * UpdateGameScene, 4 ChoiceMapScene, and 5 gives PlayScene or ChoiceMapScene depending on
	 * ddhActivity.isTeachStage.
	 */
	public static int loadingStates;
	public static final String[] str_loading = { //
			"面对付地狱猎手的瞬移，要提起十二分精神", //
			"石化巨兽可以发动天赋，保护自己", //
			"建议用穿透型弓弩扫灭数量众多的炮灰", //
			"杀掉逃跑的吸血蝙蝠能获取物资", //
			"别让这家伙靠近壁垒，否则后果很严重"
	};
	int index;

	public LoadingLayer() {
		WYSize w = Director.getInstance().getWindowSize();
		// This single pick drives the tip, the head image and the animated monster chosen below.
		index = Tools.getRandomInt(0, str_loading.length - 1);
		setContentSize(w.width, w.height);
		spr_lading1 = Sprite.make(R.drawable.loading1);
		Tools.setScaleNode(spr_lading1);
		Tools.setScaleNodePosition(spr_lading1, 240, 265);
		addChild(spr_lading1);
		spr_lading2 = Sprite.make(R.drawable.loading2);
		Tools.setScaleNode(spr_lading2);
		Tools.setScaleNodePosition(spr_lading2, 240, 530);
		addChild(spr_lading2);
		spr_lading3 = Sprite.make(loading_monsheadResId[index]);
		Tools.setScaleNode(spr_lading3);
		Tools.setScaleNodePosition(spr_lading3, 240, 265);
		addChild(spr_lading3);
		int distance_spot = 25;
		for (int i = 0; i < 3; i++) {
			spr_spot[i] = Sprite.make(R.drawable.loading3);
			Tools.setScaleNode(spr_spot[i]);
			// Dots sit at x 320, 345 and 370 (25 apart) on y 530; only the first starts visible.
			Tools.setScaleNodePosition(spr_spot[i], 320 + i * distance_spot,
					530);
			addChild(spr_spot[i]);
		}
		spr_spot[1].setVisible(false);
		spr_spot[2].setVisible(false);
		// 加载loading文字
		lay_loading = Label.make(str_loading[index], 15, 0);
		Tools.setScaleNode(lay_loading);
		lay_loading.setColor(new WYColor3B(37, 233, 245));
		lay_loading.setAnchorX(0);
		Tools.setScaleNodePosition(lay_loading, 105, 340);
		addChild(lay_loading);
		// Each tip index is paired with a fixed monster id and a second setMonsMW argument, and
		// both PlayMainLayer lookups use that id; the chain covers indices 0 to 4, matching the
		// five tips.
		if (index == 0) {
			mons_loading = new MonsterSprite();
			mons_loading.setMonsMW(
					PlayMainLayer.getMonsRawId(232), 7,
					PlayMainLayer
							.getMonsActionBitmap(232));
		} else if (index == 1) {
			mons_loading = new MonsterSprite();
			mons_loading.setMonsMW(
					PlayMainLayer.getMonsRawId(221), 4,
					PlayMainLayer
							.getMonsActionBitmap(221));
		}else if (index == 2) {
			mons_loading = new MonsterSprite();
			mons_loading.setMonsMW(
					PlayMainLayer.getMonsRawId(211), 1,
					PlayMainLayer
							.getMonsActionBitmap(211));
		}else if (index == 3) {
			mons_loading = new MonsterSprite();
			mons_loading.setMonsMW(
					PlayMainLayer.getMonsRawId(214), 3,
					PlayMainLayer
							.getMonsActionBitmap(214));
		}else if (index == 4) {
			mons_loading = new MonsterSprite();
			mons_loading.setMonsMW(
					PlayMainLayer.getMonsRawId(224), 7,
					PlayMainLayer
							.getMonsActionBitmap(224));
		}
		
		mons_loading.getMonsMW().setPosition(
				 mons_loading.getFrameWidht()/2, 0);
		mons_loading.getMonsMW().setUnitInterval(0.1f);
		mons_loading.getMonsMW().setLoopCount(-1);
		{
			mons_loading.getMonsMW().setIgnoreFrameOffset(true);
			mons_loading.getMonsMW().setDebugDrawCollisionRect(true);
		}
		mons_loading.setContentSize(mons_loading.getFrameWidht(), mons_loading
				.getFrameHeight());
		Tools.setScaleSpriteNode(mons_loading);
		// Centres the monster on scaled x 240 by subtracting half its frame width, and places it
		// at scaled y 350; for example, with screen_kx 1 and a 100-wide frame, x is 190.
		mons_loading.setPosition(ddhActivity.screen_kx * 240
				- mons_loading.getFrameWidht() / 2, ddhActivity.screen_ky * 350);
		mons_loading.addChild(mons_loading.getMonsMW());
		addChild(mons_loading);
		loadingTime = 0;
		// Outside special mode no timer is scheduled here, so loading only advances if the owning
		// layer ticks the monster and increments loadingTime, as MusicSetLayer does.
		if (isLoadingSpeial || SpecialStageEnterLayer.isSpecialStage) {
			target_flush_game = new TargetSelector(this, "update_game(float)",
					new Object[] { 0.2f });
			schedule(target_flush_game);
			// Cleared so a later LoadingLayer does not inherit special mode unless a caller sets
			// it again.
			isLoadingSpeial = false;
		}
		autoRelease(true);
	}

	/**
	 * Each call advances the monster animation and the counter. At 100 it releases the monster,
	 * stops the timer, clears its children and replaces the scene according to loadingStates. Any
	 * other loadingStates value stops the timer without changing the scene.
	 */
	public void update_game(float dt) {
		mons_loading.getMonsMW().tick(dt);
		loadingTime++;
		// With the 0.2 interval this ends after about 20 seconds.
		if (loadingTime == 100) {
			mons_loading.releasse();
			loadingTime = 0;
			unschedule(target_flush_game);
			removeAllChildren(true);
			if (loadingStates == 0) {
				Director.getInstance().replaceScene(new PlayScene());
			} else if (loadingStates == 1) {
				Director.getInstance().replaceScene(new GameMainMenuScene());
			} else if (loadingStates == 2) {
				Director.getInstance().replaceScene(new UpdateGameScene());
			} else if (loadingStates == 3) {
				Director.getInstance().replaceScene(new PlayScene());
			} else if (loadingStates == 4) {
				Director.getInstance().replaceScene(new ChoiceMapScene());
			} else if (loadingStates == 5) {
				if (ddhActivity.isTeachStage) {
					Director.getInstance().replaceScene(new PlayScene());
				} else {
					Director.getInstance().replaceScene(new ChoiceMapScene());
				}
			}
		}
	}

	/**
	 * 获取加载界面的怪物
	 */
	public MonsterSprite getLoadingMonster() {
		// Lets owners that drive the loading themselves tick and release the animated monster.
		return mons_loading;
	}
}
