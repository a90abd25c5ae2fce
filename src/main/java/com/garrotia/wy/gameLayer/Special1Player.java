/*
 * Runs a timed level on top of PlayMainLayer: a two-line opening dialog, then a countdown the
 * player must outlast, which counts as a win. The constructor builds the glow tips, dialog, item
 * icons, cooldown timer and music. update_game drives, each frame, the item-slot-2 cooldown, the
 * glow animations and the alternating sprites. The three touch handlers share the child tagged 7,
 * a dragged icon that wyTouchesBegan adds, wyTouchesMoved moves and wyTouchesEnded removes, firing
 * addItemSkill2 where it lands. When the clock reaches zero, runingWin waits three seconds, then
 * updateEndskill shows the result screen once the field is empty.
 */
package com.garrotia.wy.gameLayer;

import android.util.Log;
import android.view.MotionEvent;

import com.garrotia.wy.gameactivity.AttackArrowSprite;
import com.garrotia.wy.gameactivity.BeforeMonsterSprite;
import com.garrotia.wy.gameactivity.ItemSprite;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class Special1Player extends PlayMainLayer {

	/**
	 * Cooldown for item slot 2: null while the slot is ready, set to 15000 ms on use, and nulled
	 * again by updateTimeCanuse when it expires.
	 */
	TimeTask timer_can_use_allattack;
	ProgressTimer progress_xingji;
	/**
	 * Percentage from 0 to 100, raised by one each time time_progress expires.
	 */
	int progress_time = 0;
	/**
	 * A 150 ms step; 100 steps take 100 × 150 = 15000 ms, the same length as the slot 2 cooldown,
	 * so the bar fills as the cooldown ends.
	 */
	TimeTask time_progress = new TimeTask(150);

	MWSprite mw_item_tips;
	MWSprite mw_item_tips1;

	// ------------------------gamelayerbegin----------------------
	public Special1Player() {
		// Must run before anything else, since update_game ticks these sprites and wyTouchesBegan
		// reads mw_item_tips1.isVisible().
		loadMW_item_tips();
		// 前期对话
		initBossDialogData(R.drawable.teachzd_boyzc, dilog[0], "diaBt");
		setDialogNodeSeen();
		setWaitStart();

		// Slot 0 is dimmed to about half alpha; the touch handlers here only react to slots 1 and
		// 2.
		item_bt[0].setAlpha(125);
		spr_item[0].setAlpha(125);

		spr_item[1].setTexture((Texture2D) Texture2D.makePNG(
				R.drawable.useitem1).autoRelease());
		spr_item[2].setTexture((Texture2D) Texture2D.makePNG(
				R.drawable.useitem3).autoRelease());

		loadProgress();

		Sound.stopMusicBg();
		Sound.playMusicBg(getBgMusicRawId(cur_big_stage),
				MusicSetLayer.isPlayMusicbg);
		autoRelease(true);
	}

	// 前期对话内容
	public void diaBt() {
		// Each dialog button press shows the next line; with two lines, index 2 passes the last
		// index and closes the dialog.
		dia_index++;
		if (dia_index > dilog.length - 1) {
			isDialog = false;
			// Removes the child tagged 1 and hides the dialog box, head, text and button before
			// the wait ends.
			removeChild(getChild(1), true);
			spr_diakuang.setVisible(false);
			spr_head.setVisible(false);
			lab_dia.setVisible(false);
			bt_dig.setVisible(false);

			setWaitEnd();
		} else {
			lab_dia.setText(dilog[dia_index]);
		}

	}

	public void loadProgress() {
		progress_xingji = ProgressTimer.make(R.drawable.useitem3);
		Tools.setScaleNode(progress_xingji);
		progress_xingji.setStyle(5);
		Tools.setScaleNodePosition(progress_xingji, ui_item_kuang[2][0] + 35,
				ui_item_kuang[2][1] - 40);
		// Starts full, so it reads 100 until the first 150 ms step after progress_time is reset to
		// 0.
		progress_xingji.setPercentage(100);
		addChild(progress_xingji, 4);

		// Shown only while slot 2 is cooling down.
		progress_xingji.setVisible(false);
	}

	public void updateTimeCanuse() {
		if (timer_can_use_allattack != null) {
			timer_can_use_allattack.updateTimeRunning();
			if (timer_can_use_allattack.isTimeOver()) {
				timer_can_use_allattack = null;
				// On expiry, the glow tip and icon return and the bar hides; the visible tip is
				// what lets wyTouchesBegan use slot 2 again.
				mw_item_tips1.setVisible(true);
				progress_xingji.setVisible(false);
				spr_item[2].setVisible(true);
			}
		}
		// Runs every frame; updateProgress only advances while the bar is visible.
		updateProgress();
	}

	public void updateProgress() {
		if (progress_xingji.isVisible()) {
			time_progress.updateTimeRunning();
			if (time_progress.isTimeOver()) {
				// Restarts the 150 ms step so the bar rises once per step.
				time_progress.setClear();
				time_progress.setTime(0);

				progress_time++;
				// Clamped so the percentage never goes past 100.
				if (progress_time >= 100) {
					progress_time = 100;
				}
				progress_xingji.setPercentage(progress_time);
			}
		}
	}

	// ------------------------------------------------------------------------

	/**
	 * 
	 * @category 加载人物UI,第一页
	 */
	@Override
	public void loadPersonUI() {
		// Type 0 picks both the arrow action id and its textures, and is stored as bullet_type.
		int type = 0;
		int actionid = getArrowId(type);
		Texture2D[] bit = getArrowBitmapId(type);
		spr_women = new AttackArrowSprite(actionid, 0, bit);
		spr_women.updateSpriteAction();
		Tools.setScaleNode(spr_women);
		Tools.setScaleNodePosition(spr_women, 240, 760);
		spr_women.setAnchorY(0.3f);
		addChild(spr_women, 2);
		bullet_type = type;

		for (int i = 0; i < 1; i++) {

			// Each button calls back to "maincontrol" plus its index on this layer.
			Button bt = Button.make(getControlHeadId(0), 0, this, "maincontrol"
					+ i);

			if (i == 0) {
				bt.setScale(ddhActivity.screen_kx / ddhActivity.screen_density,
						ddhActivity.screen_ky / ddhActivity.screen_density);
			} else {
				bt.setScale(ddhActivity.screen_kx / ddhActivity.screen_density
						* 0.7f, ddhActivity.screen_ky
						/ ddhActivity.screen_density * 0.7f);
			}
			Tools.setScaleNodePosition(bt, main_control_3[i][0],
					main_control_3[i][1]);
			addChild(bt, 2);
			bt.setClickScale(0.5f);
			list_page1.add(bt);
		}

	}

	@Override
	public void update_game(float dt) {
		// Base game logic runs first, then this level's cooldown, animations and display changes.
		super.update_game(dt);
		updateTimeCanuse();

		if (mw_item_tips != null) {
			mw_item_tips.tick(dt);
		}
		if (mw_item_tips1 != null) {
			mw_item_tips1.tick(dt);
		}
		// Both item counters read "99" each frame, so the counts written in the touch handlers
		// last only until the next frame.
		item2_atlas.setText("99");
		item3_atlas.setText("99");

		// The character is held in the xuli_over action every frame.
		spr_women.setAction(AttackArrowSprite.action_xuli_over);

		// Swaps the two sprites every 10 frames: count % 30 of 10 shows the first, 20 shows the
		// second. The counter is reset after passing 1000.
		if (xuneng_count % 30 == 10) {
			spr_xuneng1.setVisible(true);
			spr_xuneng2.setVisible(false);
		} else if (xuneng_count % 30 == 20) {
			spr_xuneng1.setVisible(false);
			spr_xuneng2.setVisible(true);
		}
		xuneng_count++;
		if (xuneng_count > 1000) {
			xuneng_count = 0;
		}

	}

	/**
	 * 过关胜利界面显示: after the 3 s pause, checked every frame until the win screen shows.
	 */
	@Override
	public void runingWin() {
		// time_endStop is set to 3000 ms when the clock runs out; until it expires and is nulled,
		// updateEndskill is not called.
		if (time_endStop != null) {
			time_endStop.updateTimeRunning();
			if (time_endStop.isTimeOver()) {
				time_endStop.setTime(0);
				time_endStop = null;
			}
		} else if (isGameWin) {
			updateEndskill();
		}
	}

	/**
	 * 过关胜利界面显示
	 */
	public void updateEndskill() {
		// Waits for all item skills, monsters, spe_win and the super skill to clear, so the result
		// screen follows the final skill.
		if (isGameWin && list_itemSkill.size() == 0 && list_monster.size() == 0
				&& spe_win == null && super_skill == null) {
			isGameEnd = true;
			for (int i = 0; i < list_beforemonster.size(); i++) {
				BeforeMonsterSprite beforeMs = list_beforemonster.get(i);
				beforeMs.autoRelease();
				monster_layer.removeChild(beforeMs, true);
				// Decrementing i after each removal keeps the index on the element that moved into
				// place.
				list_beforemonster.remove(i);
				i--;
			}
			loadSpecialWinOrLoseUi();
		}
	}

	/**
	 * 
	 * @category 计时
	 */
	@Override
	public void updateGameTime() {
		if (isGameWin == false) {
			if (isStartGameTimewrite) {

				// A count of 0 marks the start of a new second, so the start time is taken then.
				if (gameTimeCount == 0) {
					gameTimeStart = System.currentTimeMillis();
				}

				gameTimeEnd = System.currentTimeMillis();
				// After more than 1000 ms, the timing resets and one second comes off the clock:
				// 1:00 becomes 0:59, and seconds below 0 wrap to 59 and take a minute. A minute
				// below 0 means time is up.
				if (gameTimeEnd - gameTimeStart > 1000) {
					gameTimeCount = 0;
					gameTimeStart = 0;
					gameTimeEnd = 0;

					gameTimeSecondIndex--;
					useing_timer_second++;

					if (gameTimeSecondIndex < 0) {
						gameTimeSecondIndex = 59;
						gameTimeMinuteIndex--;
						if (gameTimeMinuteIndex < 0) {
							gameTimeSecondIndex = 0;
							gameTimeMinuteIndex = 0;

							// Outlasting the clock wins: the drag sprite and its background go, a
							// three-second pause starts, skill 5 fires, every monster is set to
							// die and HP is refilled.
							isGameWin = true;
							if (spr_moveitem_bg != null) {
								removeChild(spr_moveitem_bg, true);
								spr_moveitem_bg = null;
							}
							if (getChild(7) != null) {
								removeChild(getChild(7), true);
							}
							time_endStop = new TimeTask(3000);

							addSuperSkill(5);
							for (int i = 0; i < list_monster.size(); i++) {
								list_monster.get(i).setStataes(MonsterSprite.states_death);
							}
							cur_hp = my_totalHp[my_level];
						}
					}

					// Seconds below 10 get a leading zero; the minute always gets one, so it is
					// shown as two digits only while it is a single digit.
					if (gameTimeSecondIndex < 10) {
						gamerunning_time_second.setText("0"
								+ gameTimeSecondIndex);
					} else {
						gamerunning_time_second.setText("" + gameTimeSecondIndex);

					}
					gamerunning_time_minute.setText("0" + gameTimeMinuteIndex);
				} else {
					gameTimeCount++;
				}
			}
		}

	}

	/**
	 * Two looping glow animations sit over the item slots at x 150 and 332; mw_item_tips1 doubles
	 * as the ready flag for slot 2.
	 */
	public void loadMW_item_tips() {
		mw_item_tips = MWSprite.make(R.raw.guangxian, 0, (Texture2D) Texture2D
				.makePNG(R.drawable.guangxian).autoRelease());
		Tools.setScaleNode(mw_item_tips);
		Tools.setScaleNodePosition(mw_item_tips, 150, 92);
		mw_item_tips.setUnitInterval(0.1f);
		mw_item_tips.setLoopCount(-1);
		mw_item_tips.setIgnoreFrameOffset(true);
		mw_item_tips.setDebugDrawCollisionRect(true);
		addChild(mw_item_tips, 4);

		mw_item_tips1 = MWSprite.make(R.raw.guangxian, 0, (Texture2D) Texture2D
				.makePNG(R.drawable.guangxian).autoRelease());
		Tools.setScaleNode(mw_item_tips1);
		Tools.setScaleNodePosition(mw_item_tips1, 332, 92);
		mw_item_tips1.setUnitInterval(0.1f);
		mw_item_tips1.setLoopCount(-1);
		mw_item_tips1.setIgnoreFrameOffset(true);
		mw_item_tips1.setDebugDrawCollisionRect(true);
		addChild(mw_item_tips1, 4);
	}

	// ===========================================================================
	// ========================================touch_event========================
	// ====================================================================

	/**
	 * 触摸功能
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// 判断暂停，对话，游戏结束，游戏胜利，大招，如果有一个成立则不触屏
		if (isGameEnd || isGamePause || isGamePause1 || isGameWin || isDialog
				|| super_skill != null) {

		} else {
			WYPoint loc = Director.getInstance().convertToGL(event.getX(),
					event.getY());
			// Pressing slot 1 starts a drag: the background shows and a half-transparent icon is
			// added with tag 7, which the move and end handlers look up.
			if (item_control_wyrect[1].containsPoint(loc) && !isGamePause
					&& !isGamePause1 && !isGameEnd) {
				Tools.setScaleNodePosition(spr_moveitem_bg, 144, 64);
				spr_moveitem_bg.setTexture((Texture2D) Texture2D.makePNG(
						R.drawable.bingquyu).autoRelease());
				spr_moveitem_bg.setVisible(true);

				Sprite spr = Sprite.make(R.drawable.useitem1);
				Tools.setScaleNode(spr);
				spr.setScale(1.1f);
				spr.setAlpha(125);
				spr.autoRelease();
				addChild(spr, 3, 7);
			} else if (item_control_wyrect[2].containsPoint(loc) && !isGamePause
					&& !isGamePause1 && !isGameEnd && mw_item_tips1.isVisible()) {
				item3_atlas.setText("" + item3_number);
				addSuperSkill(5);
				// Starts the 15 s cooldown and resets the bar to 0.
				timer_can_use_allattack = new TimeTask(15000);

				progress_xingji.setVisible(true);
				mw_item_tips1.setVisible(false);
				spr_item[2].setVisible(false);

				progress_time = 0;

			} else {
				for (int i = 0; i < list_item.size(); i++) {

					ItemSprite spr_item = list_item.get(i);
					// The hit rectangle comes from each item's world frame position and size.
					WYRect touch_wyrect = WYRect.make(spr_item
							.getFrameRectRelativeToWorld().minX(), spr_item
							.getFrameRectRelativeToWorld().minY(), spr_item
							.getFrameWidht(), spr_item.getFrameHeight());
					if (spr_item.getId() == 5 && touch_wyrect.containsPoint(loc)) {
						// 加血
						cur_hp = cur_hp + my_totalHp[my_level] * 35 / 100;
						if (cur_hp >= my_totalHp[my_level]) {
							cur_hp = my_totalHp[my_level];
						}
						monster_layer.removeChild(spr_item, true);
						list_item.remove(i);
						TeachPlayMainLayer.isHaveBanshou = true;
						Sound.playMusicEffect(R.raw.bileimend,
								MusicSetLayer.isPlayMusicEffect);
						addGameBiLeiAddHp();
						// Returning right after the removal keeps the shifted list from being
						// iterated further.
						return true;
					} else if (spr_item.getId() == 6
							&& touch_wyrect.containsPoint(loc)) {
						Log.e("盾牌", "盾牌");
						list_item.remove(i);
						monster_layer.removeChild(spr_item, true);
						// Picking up item 6 starts the 10 s timer, or restarts a running one from
						// zero.
						if (timeWudi == null) {
							timeWudi = new TimeTask(10000);
						} else {
							timeWudi.setTime(0);
						}
						if (spr_wudi != null) {
							spr_wudi.setVisible(true);
						}

						Sound.playMusicEffect(R.raw.wudi,
								MusicSetLayer.isPlayMusicEffect);

						return true;
					}

				}
			}
		}

		return true;
	}

	/**
	 * 触摸功能
	 */
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// 判断暂停，对话，游戏结束，游戏胜利，大招，如果有一个成立则不触屏
		if (isGameEnd || isGamePause || isGamePause1 || isGameWin || isDialog
				|| super_skill != null) {

		} else {
			WYPoint loc = Director.getInstance().convertToGL(event.getX(),
					event.getY());

			// Only while a drag is in progress do the icon and its background follow the finger.
			if (getChild(7) != null) {
				getChild(7).setPosition(loc.x, loc.y);
				spr_moveitem_bg.setPosition(loc.x, loc.y);
			}

		}
		return true;
	}

	/**
	 * 触摸功能
	 */
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// 判断暂停，对话，游戏结束，游戏胜利，大招，如果有一个成立则不触屏
		if (isGameEnd || isGamePause || isGamePause1 || isGameWin || isDialog
				|| super_skill != null) {

		} else {
			WYPoint loc = Director.getInstance().convertToGL(event.getX(),
					event.getY());
			if (getChild(7) != null) {
				removeChild(getChild(7), true);
				spr_moveitem_bg.setVisible(false);
				// The skill fires only if the icon is released inside Ui_control_wyrect[1], at the
				// background position shifted by 20 on each axis.
				if (Ui_control_wyrect[1].containsPoint(loc)) {
					if (!TeachPlayMainLayer.isGameWudimode) {
						item2_atlas.setText("" + item2_number);
					}
					Sound.playMusicEffect(R.raw.skill2,
							MusicSetLayer.isPlayMusicEffect);
					addItemSkill2(
							spr_moveitem_bg.getPositionX()+20,
							spr_moveitem_bg.getPositionY()+20);
				}
			}
		}
		return true;
	}

	/**
	 * Shown in order by diaBt; the array length decides when the dialog closes.
	 */
	public static final String[] dilog = {

	"战士们，我是前线指挥官，感谢你们来前沿战场支援我们",
	 "拖拽冰封导弹冰冻敌人，再用星际轨道炮无差别式轰炸" };
}
