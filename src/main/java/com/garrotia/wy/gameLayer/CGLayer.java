/*
 * Plays an intro comic sequence, then a loading screen, then switches to the main menu scene.
 * tick_update drives a static step counter, mh_step, from 0 to 15. At each step it waits on the
 * shared TimeTask field time, then shakes a panel, slides a panel with MoveTo, or fades one or two
 * entries of spr_char in through the char_show_alpha levels, and finally sets the delay for the
 * next step. wyTouchesBegan reads the same step and fields to finish the current wait or fade at
 * once. At step 15 a white ColorLayer fades in and addLoadingUI sets isgameloding; from then on
 * tick_update only counts LoadingLayer.loadingTime to 100, releases the mh_resid textures and
 * replaces the scene.
 */
package com.garrotia.wy.gameLayer;

import android.view.MotionEvent;

import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class CGLayer extends Layer {
	/**
	 * Drawable ids loaded by loadGameRes and removed from the TextureManager by realsGameRes once
	 * the loading countdown finishes.
	 */
	public final static int[] mh_resid = { R.drawable.mhbt };
	public final static int[] mh_charresid = {};// no chars

	/**
	 * Ten x,y pairs, the same count as the slots in spr_char.
	 */
	public static final int[][] mh_char_position = { { 300, 150 },
			{ 340, 580 }, { 50, 413 }, { 400, 90 }, { 210, 260 }, { 360, 415 },
			{ 370, 65 }, { 100, 500 }, { 85, 735 }, { 415, 685 } };
	/**
	 * Current step of the sequence, 0 to 15. Being static, it keeps its value across CGLayer
	 * instances, and this class only ever assigns it 1 through 15.
	 */
	static int mh_step;
	public static final int[] recoder = { 1, 3, 3, 3, 3, 3, 5, 5, 5, 5 };
	private Sprite sp_manhua1;
	private Sprite sp_manhua2;
	private Sprite sp_manhua3;
	/**
	 * Index into char_show_alpha for the character fade in progress; reset to 0 whenever a fade
	 * finishes or a touch skips it.
	 */
	int alpha_index ;
	/**
	 * Direction of the last shake offset: true means the panel was last moved +15 in y, false -15.
	 */
	boolean isShake;
	/**
	 * Ticks counted by shakeScreen for the current shake; once it passes 30 the shake ends.
	 */
	int shakeTime ;
	/**
	 * shakeScreen does nothing while this is false; tick_update or a touch sets it when a delay
	 * before a shake runs out.
	 */
	boolean isStartShake;
	private Sprite[] spr_char = new Sprite[10];
	/**
	 * Calls tick_update with 0.1f as its argument, and unschedule(tar) stops it when loading ends.
	 * The timing inside tick_update comes from TimeTask and per-call counters, not from the passed
	 * value.
	 */
	TargetSelector tar = new TargetSelector(this, "tick_update(float)",
			new Object[] { 0.1f });
	float screen_y;
	/**
	 * Five alpha levels from transparent to opaque. The character fades and the white fade step
	 * through them, and touches jump straight to the last, 255.
	 */
	int[] char_show_alpha = { 0, 50, 125, 225, 255 };
	/**
	 * One flag per character, set when that character's delay elapses. It stays true, so the fade
	 * branch runs on every later tick of that step.
	 */
	boolean[] isCanshow = new boolean[10];
	/**
	 * Pending delay for the current step; null means none is pending, which the touch handler uses
	 * to decide whether to start the step's action itself.
	 */
	TimeTask time;
	/**
	 * Ticks since the alpha level last advanced, shared by the character fades and the white fade.
	 */
	int alphatimcount ;
	ColorLayer colrWhite;
	/**
	 * Index into char_show_alpha for the white fade at step 15.
	 */
	int end_alpha_index;
	/**
	 * Once true, tick_update runs only the loading countdown, whatever mh_step holds.
	 */
	private boolean isgameloding;
	LoadingLayer loading_layer;
	private Button spr_bt;

	public CGLayer() {
		super();
		autoRelease(true);

	}

	/**
	 * Shows the loading screen directly, so the loading countdown takes over tick_update from the
	 * next tick.
	 */
	public void loadingBt() {
		addLoadingUI();
	}

	/**
	 * Most steps follow one pattern: count down time, run the step's action when it expires, then
	 * watch for that action to finish before moving on with a fresh delay.
	 */
	public void tick_update(float dt) {

		if (isgameloding) {

			// The loading dots cycle every 20 ticks: dot 1 at remainder 8, dots 1 and 2 at 12,
			// both hidden at 16. For loadingTime 28, 28 % 20 is 8, so dot 1 appears.
			if (LoadingLayer.loadingTime % 20 == 8) {
				LoadingLayer.spr_spot[1].setVisible(true);
			} else if (LoadingLayer.loadingTime % 20 == 12) {
				LoadingLayer.spr_spot[1].setVisible(true);
				LoadingLayer.spr_spot[2].setVisible(true);
			} else if (LoadingLayer.loadingTime % 20 == 16) {
				LoadingLayer.spr_spot[1].setVisible(false);
				LoadingLayer.spr_spot[2].setVisible(false);
			}
			// After 100 ticks the textures are released and this selector is unscheduled, so no
			// later tick runs. The main menu scene then replaces the current one.
			if (LoadingLayer.loadingTime == 100) {
				LoadingLayer.loadingTime = 0;
				realsGameRes();
				isgameloding = false;
				unschedule(tar);
				Director.getInstance().replaceScene(new GameMainMenuScene());
				autoRelease(true);
				Tools.printTex2dNUmber();

			} else {
				LoadingLayer.loadingTime++;
			}
		} else {
			// Step 0: after the initial delay, start the first shake; shakeScreen moves to step 1
			// when it ends.
			if (mh_step == 0) {
				if (time != null) {
					if (!time.isTimeOver()) {
						time.updateTimeRunning();
					} else {
						time.setTime(0);
						time = null;
						isStartShake = true;
					}
				}

				// Called on every tick of this step; it does nothing until isStartShake is set.
				shakeScreen();
			} else if (mh_step == 1) {
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						float startx = sp_manhua1.getPositionX();
						float starty = sp_manhua1.getPositionY();
						// Slides the first panel to x 0 over half a second, keeping its height.
						MoveTo move = (MoveTo) MoveTo.make(0.5f, startx,
								starty, 0, starty).autoRelease();
						sp_manhua1.runAction(move);
					}
				}

				// The step advances only when x equals 0 exactly, so it depends on the move ending
				// on its target. The check also runs on ticks before the slide starts.
				if (sp_manhua1.getPositionX() == 0) {
					time = new TimeTask(1000);
					mh_step = 2;
				}

			} else if (mh_step == 2) {
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						isCanshow[0] = true;// start showing the first char
					}
				}
				// Applies the current level, then moves the index on once alphatimcount passes 15,
				// roughly every 16 ticks. When the index reaches 4, the last slot, the fade counts
				// as done and step 3 begins with a 500 ms delay.
				if (isCanshow[0]) {
					spr_char[0].setVisible(true);
					spr_char[0].setAlpha(char_show_alpha[alpha_index]);
					if (alphatimcount > 15) {
						alpha_index++;
						alphatimcount = 0;
					}
					if (alpha_index >= char_show_alpha.length - 1) {
						alpha_index = char_show_alpha.length - 1;
						mh_step = 3;
						alpha_index = 0;
						alphatimcount = 0;
						time = new TimeTask(500);
					}
					alphatimcount++;
				}

			} else if (mh_step == 3) {

				// Step 3: a second shake after a 500 ms pause; shakeScreen then moves to step 4.
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						isStartShake = true;// start shake
					}
				}
				shakeScreen();
			} else if (mh_step == 4) {
				// Step 4: reveals the second panel and slides it to x 480 times screen_kx over two
				// seconds.
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						sp_manhua2.setVisible(true);
						float startx = sp_manhua2.getPositionX();
						float starty = sp_manhua2.getPositionY();
						MoveTo move = (MoveTo) MoveTo.make(2f, startx, starty,
								480 * ddhActivity.screen_kx, starty)
								.autoRelease();
						sp_manhua2.runAction(move);
					}
				}

				// With screen_kx 1.5 the target is 720, and the step moves on only on an exact
				// match.
				if (sp_manhua2.getPositionX() == 480 * ddhActivity.screen_kx) {
					time = new TimeTask(1000);
					mh_step = 5;
				}
			} else if (mh_step == 5) {
				// Step 5: characters 1 and 2 fade together on one alpha index, and isCanshow[1]
				// alone gates both.
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						isCanshow[1] = true;
						isCanshow[2] = true;
					}
				}
				if (isCanshow[1]) {
					spr_char[1].setVisible(true);
					spr_char[2].setVisible(true);
					spr_char[1].setAlpha(char_show_alpha[alpha_index]);
					spr_char[2].setAlpha(char_show_alpha[alpha_index]);

					if (alphatimcount > 15) {
						alpha_index++;
						alphatimcount = 0;
					}
					if (alpha_index >= char_show_alpha.length - 1) {
						alpha_index = char_show_alpha.length - 1;
						mh_step = 6;
						alpha_index = 0;
						alphatimcount = 0;
						time = new TimeTask(500);
					}
					alphatimcount++;
				}

			} else if (mh_step == 6) {
				// Step 6: slides the second panel back to x 0 while characters 1 and 2 move left
				// by 480 times screen_kx. Character 2 takes one second, twice as long as the
				// others.
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						float startx = sp_manhua2.getPositionX();
						float starty = sp_manhua2.getPositionY();
						MoveTo move = (MoveTo) MoveTo.make(.5f, startx, starty,
								0, starty).autoRelease();
						MoveTo move1 = (MoveTo) MoveTo.make(.5f,
								spr_char[1].getPositionX(),
								spr_char[1].getPositionY(),
								spr_char[1].getPositionX()
										- 480 * ddhActivity.screen_kx,
								spr_char[1].getPositionY()).autoRelease();
						MoveTo move2 = (MoveTo) MoveTo.make(1f,
								spr_char[2].getPositionX(),
								spr_char[2].getPositionY(),
								spr_char[2].getPositionX()
										- 480 * ddhActivity.screen_kx,
								spr_char[2].getPositionY()).autoRelease();
						sp_manhua2.runAction(move);
						spr_char[1].runAction(move1);
						spr_char[2].runAction(move2);

					}
				}
				// Only the panel's arrival is checked, so character 2 may still be moving when
				// step 7 begins.
				if (sp_manhua2.getPositionX() == 0) {
					time = new TimeTask(1000);
					mh_step = 7;
				}

			} else if (mh_step == 7) {

				// Steps 7 to 9 fade in characters 3, 4 and 5 in turn. The delay before 4 and 5 is
				// 200 ms, and 500 ms before step 10.
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						isCanshow[3] = true;
					}
				}
				if (isCanshow[3]) {
					spr_char[3].setVisible(true);
					spr_char[3].setAlpha(char_show_alpha[alpha_index]);
					if (alphatimcount > 15) {
						alpha_index++;
						alphatimcount = 0;
					}
					if (alpha_index >= char_show_alpha.length - 1) {
						alpha_index = char_show_alpha.length - 1;
						mh_step = 8;
						alpha_index = 0;
						alphatimcount = 0;
						time = new TimeTask(200);
					}
					alphatimcount++;
				}

			} else if (mh_step == 8) {
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						isCanshow[4] = true;
					}
				}
				if (isCanshow[4]) {
					spr_char[4].setVisible(true);
					spr_char[4].setAlpha(char_show_alpha[alpha_index]);
					if (alphatimcount > 15) {
						alpha_index++;
						alphatimcount = 0;
					}
					if (alpha_index >= char_show_alpha.length - 1) {
						alpha_index = char_show_alpha.length - 1;
						mh_step = 9;
						alpha_index = 0;
						alphatimcount = 0;
						time = new TimeTask(200);
					}
					alphatimcount++;
				}
			} else if (mh_step == 9) {

				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						isCanshow[5] = true;

					}
				}
				if (isCanshow[5]) {
					spr_char[5].setVisible(true);
					spr_char[5].setAlpha(char_show_alpha[alpha_index]);
					if (alphatimcount > 15) {
						alpha_index++;
						alphatimcount = 0;
					}
					if (alpha_index >= char_show_alpha.length - 1) {
						alpha_index = char_show_alpha.length - 1;
						mh_step = 10;
						alpha_index = 0;
						alphatimcount = 0;
						time = new TimeTask(500);
					}
					alphatimcount++;
				}
			} else if (mh_step == 10) {
				// Step 10: reveals the third panel and slides it to x 240 times screen_kx, for
				// example 360 with screen_kx 1.5.
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						time = null;
						sp_manhua3.setVisible(true);
						float startx = sp_manhua3.getPositionX();
						float starty = sp_manhua3.getPositionY();
						MoveTo move = (MoveTo) MoveTo.make(2f, startx, starty,
								240 * ddhActivity.screen_kx, starty)
								.autoRelease();
						sp_manhua3.runAction(move);
					}
				}
				if (sp_manhua3.getPositionX() == 240 * ddhActivity.screen_kx) {
					time = new TimeTask(1000);
					mh_step = 11;
				}
			} else if (mh_step == 11) {

				// Steps 11 to 14 fade in characters 6 to 9. Character 6 waits the 1000 ms set at
				// step 10, and the others wait 500 ms each.
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						isCanshow[6] = true;
						time = null;
					}
				}
				if (isCanshow[6]) {
					spr_char[6].setVisible(true);
					spr_char[6].setAlpha(char_show_alpha[alpha_index]);
					if (alphatimcount > 15) {
						alpha_index++;
						alphatimcount = 0;
					}
					if (alpha_index >= char_show_alpha.length - 1) {
						alpha_index = char_show_alpha.length - 1;
						mh_step = 12;
						alpha_index = 0;
						alphatimcount = 0;
						time = new TimeTask(500);
					}
					alphatimcount++;
				}
			} else if (mh_step == 12) {
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						isCanshow[7] = true;
						time = null;
					}
				}
				if (isCanshow[7]) {
					spr_char[7].setVisible(true);
					spr_char[7].setAlpha(char_show_alpha[alpha_index]);
					if (alphatimcount > 15) {
						alpha_index++;
						alphatimcount = 0;
					}
					if (alpha_index >= char_show_alpha.length - 1) {
						alpha_index = char_show_alpha.length - 1;
						mh_step = 13;
						alpha_index = 0;
						alphatimcount = 0;
						time = new TimeTask(500);
					}
					alphatimcount++;
				}

			} else if (mh_step == 13) {

				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						isCanshow[8] = true;
						time = null;
					}
				}
				if (isCanshow[8]) {
					spr_char[8].setVisible(true);
					spr_char[8].setAlpha(char_show_alpha[alpha_index]);
					if (alphatimcount > 15) {
						alpha_index++;
						alphatimcount = 0;
					}
					if (alpha_index >= char_show_alpha.length - 1) {
						alpha_index = char_show_alpha.length - 1;
						mh_step = 14;
						alpha_index = 0;
						alphatimcount = 0;
						time = new TimeTask(500);
					}
					alphatimcount++;
				}
			} else if (mh_step == 14) {
				if (time != null) {
					time.updateTimeRunning();
					if (time.isTimeOver()) {
						isCanshow[9] = true;
						time = null;
						
					}
				}
				if (isCanshow[9]) {
					spr_char[9].setVisible(true);
					spr_char[9].setAlpha(char_show_alpha[alpha_index]);
					if (alphatimcount > 15) {
						alpha_index++;
						alphatimcount = 0;
					}
					if (alpha_index >= char_show_alpha.length - 1) {
						alpha_index = char_show_alpha.length - 1;
						mh_step = 15;
						alpha_index = 0;
						alphatimcount = 0;
						time = new TimeTask(500);
					}
					alphatimcount++;
				}
			} else if (mh_step == 15) {
				// fade to white, then switch to the loading screen
				if (getChild(1) == null) {
					// Created only on the first tick of this step, then found again by tag 1. Its
					// z order 6 keeps it below the loading layers added at 7 and 8.
					colrWhite = ColorLayer
							.make(new WYColor4B(255, 255, 255, 0));
					addChild(colrWhite, 6, 1);
				}
				colrWhite.setAlpha(char_show_alpha[end_alpha_index]);
				// The level advances once alphatimcount passes 10, so the white fade runs faster
				// than the character fades. alphatimcount was reset to 0 when step 14 ended.
				if (alphatimcount > 10) {
					end_alpha_index++;
					alphatimcount = 0;
				}
				// Past the last level the index is clamped to 4 and the loading screen is added.
				// isgameloding then takes over on the next tick, so this path calls addLoadingUI
				// once.
				if (end_alpha_index > char_show_alpha.length - 1) {
					end_alpha_index = char_show_alpha.length - 1;
					addLoadingUI();
				} else {
					alphatimcount++;
				}
			}
		}

	}

	/**
	 * Covers the scene with an opaque black layer (z 7, tag 2) and puts a LoadingLayer above it at
	 * z 8. Setting isgameloding switches tick_update to the loading countdown.
	 */
	public void addLoadingUI() {
		isgameloding = true;
		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 255));
		addChild(colr, 7, 2);
		loading_layer = new LoadingLayer();
		addChild(loading_layer, 8);
	}

	/**
	 * Flips the first panel 15 up or down when shakeTime % 6 is 4, that is at 4, 10, 16, 22 and
	 * 28. Once shakeTime passes 30 it sets the panel's y to half the window height and moves step
	 * 0 to 1, or step 3 to 4, each with a 500 ms delay.
	 */
	public void shakeScreen() {
		if (isStartShake) {
			if (shakeTime % 6 == 4) {
				isShake = !isShake;
				if (mh_step == 0 || mh_step == 3) {
					sp_manhua1.setPosition(sp_manhua1.getPositionX(),
							sp_manhua1.getPositionY()
									+ (isShake ? 15 : -15));
				}
			}
			if (shakeTime > 30) {
				WYSize windowSize = Director.getInstance().getWindowSize();
				shakeTime = 0;
				if (mh_step == 0 || mh_step == 3) {
					sp_manhua1.setPosition(sp_manhua1.getPositionX(),
							windowSize.height / 2f);
				}
				isStartShake = false;

				if (mh_step == 0) {
					mh_step = 1;
					time = new TimeTask(500);
				} else if (mh_step == 3) {
					time = new TimeTask(500);
					mh_step = 4;
				}
			} else {
				shakeTime++;
			}
		}
	}

	/**
	 * A touch finishes the current step's wait or fade at once, using the same fields as
	 * tick_update. If a step's slide is already running (time is null), the touch does nothing and
	 * tick_update completes the step.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {

		// Step 0: cancels the opening delay and skips the shake, going straight to step 1. This
		// happens only if a delay was pending or a shake had started.
		if (mh_step == 0) {
			if (time != null) {
				time.setTime(0);
				time = null;
				isStartShake = true;

			}
			if (isStartShake) {
				isStartShake = false;
				shakeTime = 0;
				mh_step = 1;
				time = new TimeTask(500);
			}

		} else if (mh_step == 1) {
			// Starts the slide now instead of after the delay; tick_update still detects its end.
			if (time != null) {
				time = null;
				float startx = sp_manhua1.getPositionX();
				float starty = sp_manhua1.getPositionY();
				MoveTo move = (MoveTo) MoveTo.make(0.5f, startx, starty, 0,
						starty).autoRelease();
				sp_manhua1.runAction(move);
			}

		} else if (mh_step == 2) {

			if (time != null) {
				time = null;
				isCanshow[0] = true;// start showing the first char
			}
			// Shows character 0 fully opaque and jumps to step 3, whether the fade was still
			// waiting or halfway through.
			if (isCanshow[0]) {
				spr_char[0].setVisible(true);
				spr_char[0].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
				mh_step = 3;
				alpha_index = 0;
				alphatimcount = 0;
				time = new TimeTask(500);
			}

		} else if (mh_step == 3) {

			// The shake is flagged and cleared in the same call, so it is skipped and step 4
			// starts with its 500 ms delay.
			if (time != null) {
				time = null;
				isStartShake = true;// start shake
			}
			if (isStartShake) {
				isStartShake = false;
				shakeTime = 0;
				time = new TimeTask(500);
				mh_step = 4;
			}
		} else if (mh_step == 4) {
			if (time != null) {
				time = null;
				sp_manhua2.setVisible(true);
				float startx = sp_manhua2.getPositionX();
				float starty = sp_manhua2.getPositionY();
				MoveTo move = (MoveTo) MoveTo.make(2f, startx, starty,
						480 * ddhActivity.screen_kx, starty).autoRelease();
				sp_manhua2.runAction(move);
			}

		} else if (mh_step == 5) {
			if (time != null) {
				time = null;
				isCanshow[1] = true;
				isCanshow[2] = true;
			}
			if (isCanshow[1]) {
				spr_char[1].setVisible(true);
				spr_char[2].setVisible(true);
				mh_step = 6;
				alpha_index = 0;
				alphatimcount = 0;
				time = new TimeTask(500);
				spr_char[1].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
				spr_char[2].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
			}
		} else if (mh_step == 6) {

			// Runs the same slides as step 6 of tick_update, but all over one second.
			if (time != null) {
				time = null;
				float startx = sp_manhua2.getPositionX();
				float starty = sp_manhua2.getPositionY();
				MoveTo move = (MoveTo) MoveTo.make(1f, startx, starty, 0,
						starty).autoRelease();
				MoveTo move1 = (MoveTo) MoveTo.make(1f,
						spr_char[1].getPositionX(),
						spr_char[1].getPositionY(),
						spr_char[1].getPositionX() - 480
								* ddhActivity.screen_kx,
						spr_char[1].getPositionY()).autoRelease();
				MoveTo move2 = (MoveTo) MoveTo.make(1f,
						spr_char[2].getPositionX(),
						spr_char[2].getPositionY(),
						spr_char[2].getPositionX() - 480
								* ddhActivity.screen_kx,
						spr_char[2].getPositionY()).autoRelease();
				sp_manhua2.runAction(move);
				spr_char[1].runAction(move1);
				spr_char[2].runAction(move2);
			}

		} else if (mh_step == 7) {
			if (time != null) {
				time = null;
				isCanshow[3] = true;
			}
			// For steps 7 to 14 a touch sets the character fully opaque and advances, leaving a
			// 200 ms delay before the next character.
			if (isCanshow[3]) {
				spr_char[3].setVisible(true);
				spr_char[3].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
				mh_step = 8;
				alpha_index = 0;
				alphatimcount = 0;
				time = new TimeTask(200);
			}
		} else if (mh_step == 8) {
			if (time != null) {
				time = null;
				isCanshow[4] = true;
			}
			if (isCanshow[4]) {
				spr_char[4].setVisible(true);
				spr_char[4].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
				mh_step = 9;
				alpha_index = 0;
				alphatimcount = 0;
				time = new TimeTask(200);
			}
		} else if (mh_step == 9) {
			if (time != null) {
				time = null;
				isCanshow[5] = true;

			}
			if (isCanshow[5]) {
				spr_char[5].setVisible(true);
				spr_char[5].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
				mh_step = 10;
				alpha_index = 0;
				alphatimcount = 0;
				time = new TimeTask(200);
			}

		} else if (mh_step == 10) {
			// Starts the third panel's slide at once, over 1.5 seconds rather than 2.
			if (time != null) {
				time = null;
				sp_manhua3.setVisible(true);
				float startx = sp_manhua3.getPositionX();
				float starty = sp_manhua3.getPositionY();
				MoveTo move = (MoveTo) MoveTo.make(1.5f, startx, starty,
						240 * ddhActivity.screen_kx, starty).autoRelease();
				sp_manhua3.runAction(move);
			}

		} else if (mh_step == 11) {
			if (time != null) {

				isCanshow[6] = true;
				time = null;
			}
			if (isCanshow[6]) {
				spr_char[6].setVisible(true);
				spr_char[6].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
				mh_step = 12;
				alpha_index = 0;
				alphatimcount = 0;
				time = new TimeTask(200);
			}

		} else if (mh_step == 12) {
			if (time != null) {

				isCanshow[7] = true;
				time = null;
			}
			if (isCanshow[7]) {
				spr_char[7].setVisible(true);
				spr_char[7].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
				mh_step = 13;
				alpha_index = 0;
				alphatimcount = 0;
				time = new TimeTask(200);
			}

		} else if (mh_step == 13) {
			if (time != null) {
				isCanshow[8] = true;
				time = null;
			}
			if (isCanshow[8]) {
				spr_char[8].setVisible(true);
				spr_char[8].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
				mh_step = 14;
				alpha_index = 0;
				alphatimcount = 0;
				time = new TimeTask(200);
			}

		} else if (mh_step == 14) {
			if (time != null) {
				isCanshow[9] = true;
				time = null;
			
			}
			if (isCanshow[9]) {
				spr_char[9].setVisible(true);
				spr_char[9].setAlpha(char_show_alpha[char_show_alpha.length - 1]);
					mh_step = 15;
				alpha_index = 0;
				alphatimcount = 0;
				time = new TimeTask(200);
			
			}

		} else if (mh_step == 15) {
			// colrWhite is null until tick_update creates it on its first tick at step 15. This
			// sets it opaque, but tick_update sets the alpha again from end_alpha_index on its
			// next call.
			if (colrWhite != null) {
				colrWhite.setAlpha(char_show_alpha[char_show_alpha.length - 1]);
			}

		}
		// Reports the touch as handled at every step.
		return true;
	}

	/**
	 * Loads each texture listed in mh_resid; realsGameRes removes the same ids.
	 */
	public void loadGameRes() {
		for (int i = 0; i < mh_resid.length; i++) {
			Texture2D tex2d = null;
			tex2d = (Texture2D) Texture2D.makePNG(mh_resid[i]).autoRelease();
			tex2d.loadTexture();
		}
	}

	/**
	 * Removes the mh_resid textures from the TextureManager by resource id; tick_update calls this
	 * when the loading countdown reaches 100.
	 */
	public void realsGameRes() {
		TextureManager tm = TextureManager.getInstance();
		for (int i = 0; i < mh_resid.length; i++) {
			tm.removeTexture(mh_resid[i]);
		}
	}
}
