/*
 * Builds and drives an in-game task panel: three different kill-count tasks drawn from static
 * tables, each with a progress label, a done marker and a crystal reward, plus a reset dialog and
 * a one-time check-in bonus. Progress, the chosen ids, the done flags and the check-in flag live
 * in static fields, so they outlast any one panel. Each new panel lays out the list with the first
 * task expanded, then pays out rewards for tasks whose count has reached its target. Tapping a row
 * expands it and moves the detail block (head image, target count, rewards) to match, with
 * touchindex recording which task that block shows. A per-frame callback, flash, times the reward
 * and check-in popups and, after the back button, closes the panel and hands control back to
 * whichever owner built it.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.CharMapUtil;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class TaskLayer extends Layer implements PageControl.IPageControlCallback {

	/**
	 * Task names indexed by task id. number_task_mons and task_havedone are sized from this
	 * array's length. task_prize, str_task_total and task_done_totalnumber are parallel tables
	 * that must hold one entry per task in the same order.
	 */
	public static final String[] str_task = { "消灭300个小奴仆", "消灭200个蝙蝠", "消灭35个石化巨兽",
			"消灭50个剧毒", "消灭1个地狱猎手", "消灭1个毁灭巨兽", "消灭10个喉管兽" };

	private ChoiceMapLayer choiceMap;
	public static final String str_bt[] = { "back" };
	/**
	 * Drives flash(float) once loadTaskUI schedules it. The argument array only fills the float
	 * slot of the selector; flash never reads that value.
	 */
	TargetSelector tar_one = new TargetSelector(this, "flash(float)",
			new Object[] { 0.0f });
	Sprite spr_liang, spr_task_1, spr_task_head, spr_task_chen1,
			spr_taskjiang_1, spr_taskjiang_chen1, spr_taskjiang_2,
			spr_taskjiang_chen2;
	AtlasLabel atlasLabelNumber_1, atlasLabelNumber_2, atlasLabelNumber_mons;

	/**
	 * Static, so once the check-in bonus is claimed it stays claimed for every later panel in the
	 * same process. loadTaskUI reads it to pick the button image.
	 */
	public static boolean isHaveGetQianDao = false;
	/**
	 * Ids of the three shown tasks, in row order. Until loadRandomTaskId runs they are all 0, so
	 * every row shows the same task.
	 */
	public static int taskid1 = 0, taskid2 = 0, taskid3 = 0;
	/**
	 * Set per task id once initjiangNumber_total has paid that task's reward, so the same
	 * completion is not paid twice. Only resetok clears it.
	 */
	public static boolean task_havedone[] = new boolean[str_task.length];
	/**
	 * Rebuilt by loadRandomTaskId in the same order as taskid1, taskid2 and taskid3.
	 */
	public static List<Integer> list_task = new ArrayList<Integer>();
	/**
	 * Always one of the three shown ids; updateTaskTitlePosition and setTaskSecendShowPosition
	 * read it.
	 */
	int touchindex; // 当前选中的任务id
	/**
	 * Extra y shift for the first row and for the detail block in the default layout.
	 */
	public static int offsetY = 10;

	/**
	 * Panel opened from the map-choice screen. Only choiceMap is set, which tells flash how to
	 * close the panel. Layout runs before payout, so rows are drawn from counts that
	 * initjiangNumber_total has not yet clamped.
	 */
	public TaskLayer(ChoiceMapLayer _choiceMap) {
		choiceMap = _choiceMap;
		loadTaskUI();
		loadjiangtishiTipsUI();
		initjiangNumber_total();
		autoRelease(true);
	}

	private PlayMainLayer pl_main;

	/**
	 * Panel opened from the play screen. The set-up is the same except that pl_main is the owner,
	 * so flash calls addWinUi on it after closing.
	 */
	public TaskLayer(PlayMainLayer _main) {
		pl_main = _main;
		loadTaskUI();
		loadjiangtishiTipsUI();
		initjiangNumber_total();
		autoRelease(true);
	}

	/**
	 * Crystals paid by this panel's initjiangNumber_total. They are kept after payout so
	 * updateShowTaskJiangi can display them, and that method zeroes them when its popup finishes.
	 */
	public int getTotal_number_blue;// 总蓝水晶奖励
	public int getTotal_number_purple;// 总紫水晶奖励

	/**
	 * Pays out each shown task whose kill count has reached its target and has not been paid yet.
	 * For such an id it clamps the count to the target and adds each {type, amount} pair of
	 * task_prize to the blue total for type 1 or the purple total for type 2. It then marks the
	 * task done. Only one- and two-pair prizes are read. Example: task 4 with count 3 becomes
	 * count 1, with blue 350, purple 5 and ShowTimeNumber 2.
	 */
	public void initjiangNumber_total() {
		int cout;
		// The done flag also stops double pay within this call. With all ids still 0, the first
		// block sets task_havedone[0], so the second and third blocks skip the task.
		if (number_task_mons[taskid1] >= task_done_totalnumber[taskid1]
				&& task_havedone[taskid1] == false) { // 彻底完成了任务
			// Stored progress never stays above the target after payout.
			number_task_mons[taskid1] = task_done_totalnumber[taskid1];
			cout = task_prize[taskid1].length;
			if (cout == 1) {
				if (task_prize[taskid1][0][0] == 1) {
					getTotal_number_blue += task_prize[taskid1][0][1];
				} else if (task_prize[taskid1][0][0] == 2) {
					getTotal_number_purple += task_prize[taskid1][0][1];
				}
			} else if (cout == 2) {
				if (task_prize[taskid1][0][0] == 1) {
					getTotal_number_blue += task_prize[taskid1][0][1];
				} else if (task_prize[taskid1][0][0] == 2) {
					getTotal_number_purple += task_prize[taskid1][0][1];
				}
				if (task_prize[taskid1][1][0] == 1) {
					getTotal_number_blue += task_prize[taskid1][1][1];
				} else if (task_prize[taskid1][1][0] == 2) {
					getTotal_number_purple += task_prize[taskid1][1][1];
				}
				// Two rewards mean the popup runs twice, first blue, then purple. A one-reward
				// task leaves ShowTimeNumber unchanged.
				ShowTimeNumber = 2;
			}
			task_havedone[taskid1] = true;
		}
		if (number_task_mons[taskid2] >= task_done_totalnumber[taskid2]
				&& task_havedone[taskid2] == false) { // 彻底完成了任务
			number_task_mons[taskid2] = task_done_totalnumber[taskid2];
			cout = task_prize[taskid2].length;
			if (cout == 1) {
				if (task_prize[taskid2][0][0] == 1) {
					getTotal_number_blue += task_prize[taskid2][0][1];
				} else if (task_prize[taskid2][0][0] == 2) {
					getTotal_number_purple += task_prize[taskid2][0][1];
				}
			} else if (cout == 2) {
				if (task_prize[taskid2][0][0] == 1) {
					getTotal_number_blue += task_prize[taskid2][0][1];
				} else if (task_prize[taskid2][0][0] == 2) {
					getTotal_number_purple += task_prize[taskid2][0][1];
				}
				if (task_prize[taskid2][1][0] == 1) {
					getTotal_number_blue += task_prize[taskid2][1][1];
				} else if (task_prize[taskid2][1][0] == 2) {
					getTotal_number_purple += task_prize[taskid2][1][1];
				}
				ShowTimeNumber = 2;
			}
			task_havedone[taskid2] = true;
		}
		if (number_task_mons[taskid3] >= task_done_totalnumber[taskid3]
				&& task_havedone[taskid3] == false) { // 彻底完成了任务
			number_task_mons[taskid3] = task_done_totalnumber[taskid3];
			cout = task_prize[taskid3].length;
			if (cout == 1) {
				if (task_prize[taskid3][0][0] == 1) {
					getTotal_number_blue += task_prize[taskid3][0][1];
				} else if (task_prize[taskid3][0][0] == 2) {
					getTotal_number_purple += task_prize[taskid3][0][1];
				}
			} else if (cout == 2) {
				if (task_prize[taskid3][0][0] == 1) {
					getTotal_number_blue += task_prize[taskid3][0][1];
				} else if (task_prize[taskid3][0][0] == 2) {
					getTotal_number_purple += task_prize[taskid3][0][1];
				}
				if (task_prize[taskid3][1][0] == 1) {
					getTotal_number_blue += task_prize[taskid3][1][1];
				} else if (task_prize[taskid3][1][0] == 2) {
					getTotal_number_purple += task_prize[taskid3][1][1];
				}
				ShowTimeNumber = 2;
			}
			task_havedone[taskid3] = true;
		}
		// Credits the whole sum at once. The totals start at zero in each new panel and this
		// method runs once from the constructor, so only this call's payout is added.
		PlayMainLayer.cur_blue_crystal += getTotal_number_blue;
		PlayMainLayer.cur_purple_crystal += getTotal_number_purple;
	}

	/**
	 * These popup nodes are shared by the task-reward display and the check-in display. All start
	 * hidden at z-order 2.
	 */
	Sprite spr_get_kuang, spr_get_kuang1, spr_get_chenhao, spr_get_moeney1; // 领取框,乘号，奖励的水晶
	AtlasLabel atlasLabelNumber_get1; // 获得的条数
	/**
	 * ShowTimeCount counts frames of the current showing. ShowTimeNumber is how many showings
	 * remain for a two-reward payout.
	 */
	int ShowTimeCount, ShowTimeNumber;// 提示获取还是未1条提示，2条提示

	/**
	 * Creates the popup nodes hidden. updateShowTaskJiangi and bt_qiandao set their text and
	 * textures before showing them.
	 */
	public void loadjiangtishiTipsUI() {
		spr_get_kuang = Sprite.make(R.drawable.task_8);
		Tools.setScaleNode(spr_get_kuang); // 领取框
		Tools.setScaleNodePosition(spr_get_kuang, 240, 400);
		addChild(spr_get_kuang, 2);
		spr_get_kuang.setVisible(false);

		spr_get_kuang1 = Sprite.make(R.drawable.task_7);
		Tools.setScaleNode(spr_get_kuang1); // 领取框
		Tools.setScaleNodePosition(spr_get_kuang1, 175, 402);
		addChild(spr_get_kuang1, 2);
		spr_get_kuang1.setVisible(false);

		spr_get_moeney1 = Sprite.make(R.drawable.money1);
		Tools.setScaleNode(spr_get_moeney1); // 金钱
		Tools.setScaleNodePosition(spr_get_moeney1, 266, 402);
		addChild(spr_get_moeney1, 2);
		spr_get_moeney1.setVisible(false);

		spr_get_chenhao = Sprite.make(R.drawable.chenhao); // 乘号
		Tools.setScaleNode(spr_get_chenhao);
		Tools.setScaleNodePosition(spr_get_chenhao, 290, 402);
		addChild(spr_get_chenhao, 2);
		spr_get_chenhao.setVisible(false);

		// Digit label drawn from the number1 texture through a 16x22 character map, scaled to 0.66
		// and left-anchored, so longer numbers extend rightward from x 310.
		atlasLabelNumber_get1 = AtlasLabel.make("0",
				(Texture2D) Texture2D.makePNG(R.drawable.number1).autoRelease(),
				CharMapUtil.getNumCharMap(16, 22));
		atlasLabelNumber_get1.setScale(0.66f);
		atlasLabelNumber_get1.setAnchorX(0);
		addChild(atlasLabelNumber_get1, 2);
		Tools.setScaleNodePosition(atlasLabelNumber_get1, 310, 402);
		atlasLabelNumber_get1.setVisible(false);
	}

	/**
	 * Runs every frame from flash while the highlight is hidden. With both totals positive it
	 * shows the blue amount while ShowTimeNumber is 2, and the purple amount while it is 1. Each
	 * showing lasts until ShowTimeCount passes 70, which is 72 calls from zero; then the popup
	 * hides and ShowTimeNumber drops by one. With only blue it shows one popup and clears blue
	 * after the same 72 calls.
	 */
	public void updateShowTaskJiangi() {
		if (getTotal_number_blue > 0 && getTotal_number_purple > 0) {
			if (ShowTimeNumber > 0) {
				spr_get_kuang.setVisible(true);
				spr_get_kuang1.setVisible(true);
				spr_get_moeney1.setVisible(true);
				spr_get_chenhao.setVisible(true);
				if (ShowTimeNumber == 2) {
					atlasLabelNumber_get1.setText(getTotal_number_blue + "");
				} else {
					// Swaps the crystal image to the purple one for the second showing.
					spr_get_moeney1
							.setTexture((Texture2D) Texture2D.makePNG(
									R.drawable.money2).autoRelease());
					atlasLabelNumber_get1.setText(getTotal_number_purple + "");
				}
				atlasLabelNumber_get1.setVisible(true);
				if (ShowTimeCount > 70) {
					ShowTimeCount = 0;

					spr_get_kuang.setVisible(false);
					spr_get_kuang1.setVisible(false);
					spr_get_moeney1.setVisible(false);
					spr_get_chenhao.setVisible(false);
					atlasLabelNumber_get1.setVisible(false);
					// After the second drop ShowTimeNumber is 0 and both totals are cleared. Later
					// calls then take the else branch and, with blue at 0, show nothing.
					ShowTimeNumber--;
					if (ShowTimeNumber == 0) {
						getTotal_number_purple = 0;
						getTotal_number_blue = 0;
					}
				} else {
					ShowTimeCount++;
				}
			}
		} else {
			// Reached when at least one total is zero; only a positive blue total is shown here.
			if (getTotal_number_blue > 0) {
				spr_get_kuang.setVisible(true);
				spr_get_kuang1.setVisible(true);
				spr_get_moeney1.setVisible(true);
				spr_get_chenhao.setVisible(true);
				atlasLabelNumber_get1.setText(getTotal_number_blue + "");
				atlasLabelNumber_get1.setVisible(true);
				if (ShowTimeCount > 70) {
					ShowTimeCount = 0;
					// Clearing blue ends this popup, because the next call finds blue at 0.
					getTotal_number_blue = 0;
					spr_get_kuang.setVisible(false);
					spr_get_kuang1.setVisible(false);
					spr_get_moeney1.setVisible(false);
					spr_get_chenhao.setVisible(false);
					atlasLabelNumber_get1.setVisible(false);
				} else {
					ShowTimeCount++;
				}
			}
		}
	}

	Button bt_accept, bt_qiandao, bt_reset_ok, bt_reset_cacel, bt_big1_kuang,
			bt_small1_kuang, bt_small2_kuang;
	Sprite spr_states1, spr_states2, spr_states3, spr_reset_1, spr_reset_kuang;
	Label label1, label2, label3, label_doing_mons_number1,
			label_doing_mons_number2, label_doing_mons_number3,
			label_doing_mons_totalnumber1, label_doing_mons_totalnumber2,
			label_doing_mons_totalnumber3;

	/**
	 * Frames the check-in popup has been visible; flash advances it only while isShowGet is set.
	 */
	int showCount;
	boolean isShowGet;
	/**
	 * False for the row that is currently expanded, so tapping that row does nothing. loadTaskUI,
	 * setDefaultBig and the two expand handlers each leave exactly one of the three false.
	 */
	boolean isCantouh1, isCantouh2, isCantouh3; // 对应任务框是否可以点击

	/**
	 * Builds the whole panel in its default layout: the first task expanded in the large frame and
	 * the other two in small frames. Each row shows the task name, its kill count capped at the
	 * target, the '/target' string and a done or pending marker. The accept and check-in buttons
	 * follow. The detail block for touchindex and its reward row come last, and the frame callback
	 * is scheduled at the end.
	 */
	public void loadTaskUI() {
		Sprite spr_help_bg = Sprite.make(R.drawable.help0);
		Tools.setScaleNode(spr_help_bg);
		Tools.setScaleNodePosition(spr_help_bg, 240, 400);
		addChild(spr_help_bg);

		Sprite spr_char = Sprite.make(R.drawable.task_15);
		Tools.setScaleNode(spr_char); // 图片人物
		Tools.setScaleNodePosition(spr_char, 240, 200);
		addChild(spr_char);

		// The last argument names the method called on this layer when the button is tapped, here
		// back. The frame buttons name btbigkuang, btsmallkuang1 and btsmallkuang2 in the same
		// way.
		Button bt_back = Button.make(R.drawable.update_18, 0, this, str_bt[0]); // 返回按钮
		Tools.setScaleNode(bt_back);
		Tools.setScaleNodePosition(bt_back, 58, 204);
		bt_back.setClickScale(0.5f);
		addChild(bt_back);

		bt_big1_kuang = Button.make(R.drawable.task_13, 0, this, "btbigkuang");
		Tools.setScaleNode(bt_big1_kuang);
		Tools.setScaleNodePosition(bt_big1_kuang, 240, 330);
		addChild(bt_big1_kuang);

		label1 = Label.make(str_task[taskid1], 25, 0);
		Tools.setScaleNode(label1);
		label1.setColor(new WYColor3B(37, 233, 245));
		label1.setAnchorX(0);
		Tools.setScaleNodePosition(label1, 72 - 30, 265 + 10 + offsetY);
		addChild(label1, 1);

		// Shows the count capped at the target; for example, 320 kills on task 0 reads 300. The
		// stored count is only clamped when the reward is paid.
		label_doing_mons_number1 = Label
				.make(((getTaskCurId(taskid1) >= task_done_totalnumber[taskid1]) ? task_done_totalnumber[taskid1]
						: getTaskCurId(taskid1)) + "", 25, 0);
		Tools.setScaleNode(label_doing_mons_number1);
		label_doing_mons_number1.setColor(new WYColor3B(255, 255, 0));
		label_doing_mons_number1.setAnchorX(0);
		Tools.setScaleNodePosition(label_doing_mons_number1, 257, 265 + 10
				+ offsetY);
		addChild(label_doing_mons_number1, 1); // 数字

		label_doing_mons_totalnumber1 = Label.make(str_task_total[taskid1], 25,
				0);
		Tools.setScaleNode(label_doing_mons_totalnumber1);
		label_doing_mons_totalnumber1.setColor(new WYColor3B(37, 233, 245));
		label_doing_mons_totalnumber1.setAnchorX(0);
		Tools.setScaleNodePosition(label_doing_mons_totalnumber1, 334 - 35,
				265 + 10 + offsetY);
		addChild(label_doing_mons_totalnumber1, 1); // 总任务数

		// Marker picked by comparing the stored count with the target. A finished task therefore
		// shows as done even before payout clamps its count.
		spr_states1 = Sprite.make(((number_task_mons[taskid1] >= task_done_totalnumber[taskid1]) ? R.drawable.task_22
				: R.drawable.task_10));
		Tools.setScaleNode(spr_states1);
		Tools.setScaleNodePosition(spr_states1, 405, 265 + 10 + offsetY);
		addChild(spr_states1, 1);

		bt_small1_kuang = Button.make(R.drawable.task_12, 0, this,
				"btsmallkuang1");
		Tools.setScaleNode(bt_small1_kuang);
		Tools.setScaleNodePosition(bt_small1_kuang, 240, 440);
		addChild(bt_small1_kuang);

		label2 = Label.make(str_task[taskid2], 25, 0);
		Tools.setScaleNode(label2);
		label2.setColor(new WYColor3B(37, 233, 245));
		label2.setAnchorX(0);
		Tools.setScaleNodePosition(label2, 72 - 30, 440);
		addChild(label2, 1);

		label_doing_mons_number2 = Label
				.make(((getTaskCurId(taskid2) >= task_done_totalnumber[taskid2]) ? task_done_totalnumber[taskid2]
						: getTaskCurId(taskid2)) + "", 25, 0);
		Tools.setScaleNode(label_doing_mons_number2);
		label_doing_mons_number2.setColor(new WYColor3B(255, 255, 0));
		label_doing_mons_number2.setAnchorX(0);
		Tools.setScaleNodePosition(label_doing_mons_number2, 257, 440);
		addChild(label_doing_mons_number2, 1); // 数字

		label_doing_mons_totalnumber2 = Label.make(str_task_total[taskid2], 25,
				0);
		Tools.setScaleNode(label_doing_mons_totalnumber2);
		label_doing_mons_totalnumber2.setColor(new WYColor3B(37, 233, 245));
		label_doing_mons_totalnumber2.setAnchorX(0);
		Tools.setScaleNodePosition(label_doing_mons_totalnumber2, 334 - 35, 440);
		addChild(label_doing_mons_totalnumber2, 1); // 总任务数

		spr_states2 = Sprite.make(((number_task_mons[taskid2] >= task_done_totalnumber[taskid2]) ? R.drawable.task_22
				: R.drawable.task_10));
		Tools.setScaleNode(spr_states2);
		Tools.setScaleNodePosition(spr_states2, 405, 440);
		addChild(spr_states2, 1);

		bt_small2_kuang = Button.make(R.drawable.task_12, 0, this,
				"btsmallkuang2");
		Tools.setScaleNode(bt_small2_kuang);
		Tools.setScaleNodePosition(bt_small2_kuang, 240, 500);
		addChild(bt_small2_kuang);

		label3 = Label.make(str_task[taskid3], 25, 0);
		Tools.setScaleNode(label3);
		label3.setColor(new WYColor3B(37, 233, 245));
		label3.setAnchorX(0);
		Tools.setScaleNodePosition(label3, 72 - 30, 500);
		addChild(label3, 1);

		label_doing_mons_number3 = Label
				.make(((getTaskCurId(taskid3) >= task_done_totalnumber[taskid3]) ? task_done_totalnumber[taskid3]
						: getTaskCurId(taskid3)) + "", 25, 0);
		Tools.setScaleNode(label_doing_mons_number3);
		label_doing_mons_number3.setColor(new WYColor3B(255, 255, 0));
		label_doing_mons_number3.setAnchorX(0);
		Tools.setScaleNodePosition(label_doing_mons_number3, 257, 500);
		addChild(label_doing_mons_number3, 1); // 数字

		label_doing_mons_totalnumber3 = Label.make(str_task_total[taskid3], 25,
				0);
		Tools.setScaleNode(label_doing_mons_totalnumber3);
		label_doing_mons_totalnumber3.setColor(new WYColor3B(37, 233, 245));
		label_doing_mons_totalnumber3.setAnchorX(0);
		Tools.setScaleNodePosition(label_doing_mons_totalnumber3, 334 - 35, 500);
		addChild(label_doing_mons_totalnumber3, 1); // 总任务数

		spr_states3 = Sprite.make(((number_task_mons[taskid3] >= task_done_totalnumber[taskid3]) ? R.drawable.task_22
				: R.drawable.task_10));
		Tools.setScaleNode(spr_states3);
		Tools.setScaleNodePosition(spr_states3, 405, 500);
		addChild(spr_states3, 1);

		bt_accept = Button.make(R.drawable.task_28, 0, this, "bt_acceept"); // 接受任务
		Tools.setScaleNode(bt_accept);
		Tools.setScaleNodePosition(bt_accept, 140, 568);
		addChild(bt_accept);

		// The image follows the static check-in flag, so a new panel shows the claimed image if
		// the bonus was already taken.
		bt_qiandao = Button
				.make(((isHaveGetQianDao == false) ? R.drawable.task_16
						: R.drawable.task_26), 0, this, "bt_qiandao"); // 签到
		Tools.setScaleNode(bt_qiandao);
		Tools.setScaleNodePosition(bt_qiandao, 330, 568);
		addChild(bt_qiandao);

		// Highlight over the back button. Its visibility is the signal flash uses to start closing
		// the panel.
		spr_liang = Sprite.make(R.drawable.update_21); // 闪亮帧
		Tools.setScaleNode(spr_liang);
		addChild(spr_liang, 2);
		spr_liang.setVisible(false);
		// Row 1 starts expanded, so only rows 2 and 3 respond to taps.
		isCantouh1 = false;
		isCantouh3 = true;
		isCantouh2 = true;

		spr_task_1 = Sprite.make(R.drawable.task_20); // 1
		Tools.setScaleNode(spr_task_1);
		Tools.setScaleNodePosition(spr_task_1, 100, 330 + 10 + offsetY);
		addChild(spr_task_1, 1);

		// Head image of the first task, the same task touchindex points to below. getBitmapId
		// returns -1 for an id outside 0 to 6.
		spr_task_head = Sprite.make(getBitmapId(taskid1)); // 头像
		Tools.setScaleNode(spr_task_head);
		Tools.setScaleNodePosition(spr_task_head, 185, 310 + 10 + offsetY);
		addChild(spr_task_head, 1);

		spr_task_chen1 = Sprite.make(R.drawable.chenhao);
		Tools.setScaleNode(spr_task_chen1); // 乘号
		Tools.setScaleNodePosition(spr_task_chen1, 220, 310 + 10 + offsetY);
		addChild(spr_task_chen1, 1);

		// 任务数量
		atlasLabelNumber_mons = AtlasLabel.make(
				"" + task_done_totalnumber[taskid1],
				(Texture2D) Texture2D.makePNG(R.drawable.number1).autoRelease(),
				CharMapUtil.getNumCharMap(16, 22));
		atlasLabelNumber_mons.setScale(0.66f);
		atlasLabelNumber_mons.setAnchorX(0);
		addChild(atlasLabelNumber_mons, 1);
		Tools.setScaleNodePosition(atlasLabelNumber_mons, 230, 310 + 10
				+ offsetY);

		spr_taskjiang_1 = Sprite.make(R.drawable.money1); // 蓝色水晶
		Tools.setScaleNode(spr_taskjiang_1);
		addChild(spr_taskjiang_1, 1);

		spr_taskjiang_chen1 = Sprite.make(R.drawable.chenhao);
		Tools.setScaleNode(spr_taskjiang_chen1); // 乘号
		addChild(spr_taskjiang_chen1, 1);

		// Placeholder text. updateTaskTitlePosition overwrites this label and the one for purple
		// with the selected task's reward before the first frame.
		atlasLabelNumber_1 = AtlasLabel.make("110",
				(Texture2D) Texture2D.makePNG(R.drawable.number1).autoRelease(),
				CharMapUtil.getNumCharMap(16, 22));
		atlasLabelNumber_1.setScale(0.66f);
		atlasLabelNumber_1.setAnchorX(0);
		addChild(atlasLabelNumber_1, 1);

		spr_taskjiang_2 = Sprite.make(R.drawable.money2); // 紫色
		Tools.setScaleNode(spr_taskjiang_2);
		addChild(spr_taskjiang_2, 1);

		spr_taskjiang_chen2 = Sprite.make(R.drawable.chenhao);
		Tools.setScaleNode(spr_taskjiang_chen2); // 乘号
		addChild(spr_taskjiang_chen2, 1);

		atlasLabelNumber_2 = AtlasLabel.make("120",
				(Texture2D) Texture2D.makePNG(R.drawable.number1).autoRelease(),
				CharMapUtil.getNumCharMap(16, 22)); // 数字120
		atlasLabelNumber_2.setScale(0.66f);
		atlasLabelNumber_2.setAnchorX(0);
		addChild(atlasLabelNumber_2, 1);

		// 奖励显示对应当前选中的第一个任务
		touchindex = taskid1;
		// Offset 10 equals offsetY and is the same value setDefaultBig passes for the default
		// layout.
		updateTaskTitlePosition(10);
		// Starts the per-frame flash callback, which runs the popups and the closing sequence.
		schedule(tar_one);
	}

	/**
	 * Chooses three different task ids, redrawing each until it differs from those already taken,
	 * then rebuilds list_task in row order. The loops need at least three distinct values from
	 * Tools.getRandomInt over 0 to str_task.length-1, or they never end. Progress and done flags
	 * are left alone; resetok clears those itself.
	 */
	public static void loadRandomTaskId() { // 初始化选择三个随机的任务
		taskid1 = Tools.getRandomInt(0, str_task.length - 1);
		do {
			taskid2 = Tools.getRandomInt(0, str_task.length - 1);
		} while (taskid2 == taskid1);
		do {
			taskid3 = Tools.getRandomInt(0, str_task.length - 1);
		} while (taskid3 == taskid1 || taskid3 == taskid2);

		list_task.clear();
		list_task.add(taskid1);
		list_task.add(taskid2);
		list_task.add(taskid3);
	}

	/**
	 * The switch covers ids 0 to 6, one per task, and any other id returns -1.
	 */
	public int getBitmapId(int taskid) { // 获得对应图片id
		int id = -1;
		switch (taskid) {
		case 0:
			id = R.drawable.task_24;
			break;
		case 1:
			id = R.drawable.task_25;
			break;
		case 2:
			id = R.drawable.task_21;
			break;
		case 3:
			id = R.drawable.task_11;
			break;
		case 4:
			id = R.drawable.task_2;
			break;
		case 5:
			id = R.drawable.task_6;
			break;
		case 6:
			id = R.drawable.task_5;
			break;
		}
		return id;
	}

	/**
	 * Raw stored count for a task id, not capped at the target.
	 */
	public int getTaskCurId(int taskid) {
		/**
		 * 当前对应的任务数量
		 */
		return number_task_mons[taskid];
	}

	/**
	 * Places the reward icons, multiply signs and amounts of the selected task at y 360+yy. With
	 * one reward, type 1 uses the blue set and any other type the purple set, both at x 185, and
	 * the other set is hidden. With two rewards, blue goes at x 185, purple at x 290, and all six
	 * nodes are shown. Example: task 4 holds {1,350},{2,5}, giving 350 and 5 side by side.
	 */
	public void updateTaskTitlePosition(float yy) {
		int cout = task_prize[touchindex].length;
		// Any other reward count leaves the row unchanged.
		if (cout == 1) {
			if (task_prize[touchindex][0][0] == 1) {

				Tools.setScaleNodePosition(spr_taskjiang_1, 185, 360 + yy); // 蓝色水晶
				Tools.setScaleNodePosition(spr_taskjiang_chen1, 215, 360 + yy); // 乘号
				Tools.setScaleNodePosition(atlasLabelNumber_1, 230, 360 + yy);
				atlasLabelNumber_1.setText("" + task_prize[touchindex][0][1]);

				spr_taskjiang_2.setVisible(false);
				spr_taskjiang_chen2.setVisible(false);
				atlasLabelNumber_2.setVisible(false);

			} else {
				Tools.setScaleNodePosition(spr_taskjiang_2, 185, 360 + yy); // 紫色水晶
				Tools.setScaleNodePosition(spr_taskjiang_chen2, 215, 360 + yy); // 乘号
				Tools.setScaleNodePosition(atlasLabelNumber_2, 230, 360 + yy);
				atlasLabelNumber_2.setText("" + task_prize[touchindex][0][1]);

				spr_taskjiang_1.setVisible(false);
				spr_taskjiang_chen1.setVisible(false);
				atlasLabelNumber_1.setVisible(false);
			}
		} else if (cout == 2) {
			Tools.setScaleNodePosition(spr_taskjiang_1, 185, 360 + yy); // 蓝色水晶
			Tools.setScaleNodePosition(spr_taskjiang_chen1, 215, 360 + yy); // 乘号
			Tools.setScaleNodePosition(atlasLabelNumber_1, 230, 360 + yy);
			atlasLabelNumber_1.setText("" + task_prize[touchindex][0][1]);

			Tools.setScaleNodePosition(spr_taskjiang_2, 290, 360 + yy); // 紫色水晶
			Tools.setScaleNodePosition(spr_taskjiang_chen2, 320, 360 + yy); // 乘号
			Tools.setScaleNodePosition(atlasLabelNumber_2, 335, 360 + yy);
			atlasLabelNumber_2.setText("" + task_prize[touchindex][1][1]);

			spr_taskjiang_1.setVisible(true);
			spr_taskjiang_chen1.setVisible(true);
			atlasLabelNumber_1.setVisible(true);
			spr_taskjiang_2.setVisible(true);
			spr_taskjiang_chen2.setVisible(true);
			atlasLabelNumber_2.setVisible(true);
		}
	}

	/**
	 * Moves the detail block to offset yy and swaps in the head texture passed by the caller. The
	 * target label and reward row are refreshed from touchindex, so callers must set touchindex
	 * first.
	 */
	public void setTaskSecendShowPosition(Texture2D tex2d, float yy) { // 设置任务栏头像
		Tools.setScaleNodePosition(spr_task_1, 100, 330 + 10 + yy);
		spr_task_head.setTexture(tex2d);
		Tools.setScaleNodePosition(spr_task_head, 185, 310 + 10 + yy);
		Tools.setScaleNodePosition(spr_task_chen1, 220, 310 + 10 + yy);

		Tools.setScaleNodePosition(atlasLabelNumber_mons, 230, 310 + 10 + yy);
		atlasLabelNumber_mons.setText("" + task_done_totalnumber[touchindex]);

		updateTaskTitlePosition(yy);
	}

	/**
	 * Restores the layout with row 1 expanded, as loadTaskUI leaves it. The three frame buttons
	 * are removed and rebuilt with row 1 in the large frame, the labels return to their rows, the
	 * tap flags reset, and the detail block goes back to offset 10. resetok relies on this after
	 * choosing new tasks.
	 */
	public void setDefaultBig() {
		touchindex = taskid1;
		// Rebuilding the buttons, rather than retexturing them, undoes both btsmallkuang1, which
		// rebuilds, and btsmallkuang2, which only swaps textures.
		removeChild(bt_big1_kuang, true);
		bt_big1_kuang = Button.make(R.drawable.task_13, 0, this, "btbigkuang");
		bt_big1_kuang.autoRelease();
		addChild(bt_big1_kuang);
		Tools.setScaleNode(bt_big1_kuang);
		Tools.setScaleNodePosition(bt_big1_kuang, 240, 330);
		Tools.setScaleNodePosition(label1, 72 - 30, 265 + 10 + offsetY);
		Tools.setScaleNodePosition(label_doing_mons_number1, 257, 265 + 10
				+ offsetY);
		Tools.setScaleNodePosition(label_doing_mons_totalnumber1, 334 - 25,
				265 + 10 + offsetY);
		Tools.setScaleNodePosition(spr_states1, 405, 265 + 10 + offsetY);

		removeChild(bt_small1_kuang, true);
		bt_small1_kuang = Button.make(R.drawable.task_12, 0, this,
				"btsmallkuang1");
		bt_small1_kuang.autoRelease();
		addChild(bt_small1_kuang);
		Tools.setScaleNode(bt_small1_kuang);
		Tools.setScaleNodePosition(bt_small1_kuang, 240, 440);
		Tools.setScaleNodePosition(label2, 72 - 30, 440);
		Tools.setScaleNodePosition(label_doing_mons_number2, 257, 440);
		Tools.setScaleNodePosition(label_doing_mons_totalnumber2, 334 - 25, 440);
		Tools.setScaleNodePosition(spr_states2, 405, 440);

		removeChild(bt_small2_kuang, true);
		bt_small2_kuang = Button.make(R.drawable.task_12, 0, this,
				"btsmallkuang2");
		bt_small2_kuang.autoRelease();
		addChild(bt_small2_kuang);
		Tools.setScaleNode(bt_small2_kuang);
		Tools.setScaleNodePosition(bt_small2_kuang, 240, 500);
		Tools.setScaleNodePosition(label3, 72 - 30, 500);
		Tools.setScaleNodePosition(label_doing_mons_number3, 257, 500);
		Tools.setScaleNodePosition(label_doing_mons_totalnumber3, 334 - 25, 500);
		Tools.setScaleNodePosition(spr_states3, 405, 500);
		isCantouh1 = false;
		isCantouh2 = true;
		isCantouh3 = true;
		setTaskSecendShowPosition(
				(Texture2D) Texture2D.makePNG(getBitmapId(touchindex))
						.autoRelease(), 10);
	}

	/**
	 * Taps are ignored while the reset dialog is visible. Otherwise the click sound plays and,
	 * only when row 1 is not already expanded, the default layout returns.
	 */
	public void btbigkuang() {
		if (spr_reset_kuang == null || spr_reset_kuang.isVisible() == false) { // 重置框为显示的时候不能被点击
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			if (isCantouh1) {
				setDefaultBig();
			}
		}
	}

	/**
	 * Expands row 2. Row 1 collapses to a small frame at y 270, row 2 gets the large frame at y
	 * 385 with its labels at y 340, and row 3 stays at y 500. The detail block moves to offset 60
	 * with the second task's head image.
	 */
	public void btsmallkuang1() {
		if (spr_reset_kuang == null || spr_reset_kuang.isVisible() == false) { // 重置框为显示的时候不能被点击
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			if (isCantouh2) {

				touchindex = taskid2;
				// The old frame is removed before the new one is added, so each row keeps a single
				// frame button in the layer.
				removeChild(bt_big1_kuang, true);
				bt_big1_kuang = Button
						.make(R.drawable.task_12, 0, this, "btbigkuang");
				addChild(bt_big1_kuang);
				Tools.setScaleNode(bt_big1_kuang);
				Tools.setScaleNodePosition(bt_big1_kuang, 240, 270);
				Tools.setScaleNodePosition(label1, 72 - 30, 270);
				Tools.setScaleNodePosition(label_doing_mons_number1, 257, 270);
				Tools.setScaleNodePosition(label_doing_mons_totalnumber1,
						334 - 25, 270);
				Tools.setScaleNodePosition(spr_states1, 405, 270);

				removeChild(bt_small2_kuang, true);
				bt_small2_kuang = Button.make(R.drawable.task_12, 0, this,
						"btsmallkuang2");
				addChild(bt_small2_kuang);
				Tools.setScaleNode(bt_small2_kuang);
				Tools.setScaleNodePosition(bt_small2_kuang, 240, 500);
				Tools.setScaleNodePosition(label3, 72 - 30, 500);
				Tools.setScaleNodePosition(label_doing_mons_number3, 257, 500);
				Tools.setScaleNodePosition(label_doing_mons_totalnumber3,
						334 - 25, 500);
				Tools.setScaleNodePosition(spr_states3, 405, 500);

				removeChild(bt_small1_kuang, true);
				bt_small1_kuang = Button
						.make(R.drawable.task_13, 0, this, "btsmallkuang1");
				addChild(bt_small1_kuang);
				Tools.setScaleNode(bt_small1_kuang);
				Tools.setScaleNodePosition(bt_small1_kuang, 240, 440 - 55);
				Tools.setScaleNodePosition(label2, 72 - 30, 440 - 100);
				Tools.setScaleNodePosition(label_doing_mons_number2, 257,
						440 - 100);
				Tools.setScaleNodePosition(label_doing_mons_totalnumber2,
						334 - 25, 440 - 100);
				Tools.setScaleNodePosition(spr_states2, 405, 440 - 100);
				isCantouh2 = false;
				isCantouh3 = true;
				isCantouh1 = true;
				setTaskSecendShowPosition((Texture2D) Texture2D.makePNG(
						getBitmapId(touchindex)).autoRelease(), 60);
			}
		}
	}

	/**
	 * Expands row 3 by retexturing the existing frame buttons instead of rebuilding them. Rows 1
	 * and 2 take small frames at y 270 and 330, row 3 takes the large frame at y 445 with its
	 * labels at y 393, and the detail block moves to offset 130.
	 */
	public void btsmallkuang2() {
		if (spr_reset_kuang == null || spr_reset_kuang.isVisible() == false) { // 重置框为显示的时候不能被点击
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			if (isCantouh3) {
				touchindex = taskid3;

				// The same image is passed for the first two button states and null for the other
				// two.
				bt_big1_kuang.setTexture(
						(Texture2D) Texture2D.makePNG(R.drawable.task_12)
								.autoRelease(), (Texture2D) Texture2D
								.makePNG(R.drawable.task_12).autoRelease(),
						null, null);
				Tools.setScaleNodePosition(bt_big1_kuang, 240, 270);
				Tools.setScaleNodePosition(label1, 72 - 30, 270);
				Tools.setScaleNodePosition(label_doing_mons_number1, 257, 270);
				Tools.setScaleNodePosition(label_doing_mons_totalnumber1,
						334 - 25, 270);
				Tools.setScaleNodePosition(spr_states1, 405, 270);

				bt_small1_kuang.setTexture(
						(Texture2D) Texture2D.makePNG(R.drawable.task_12)
								.autoRelease(), (Texture2D) Texture2D
								.makePNG(R.drawable.task_12).autoRelease(),
						null, null);
				Tools.setScaleNodePosition(bt_small1_kuang, 240, 330);
				Tools.setScaleNodePosition(label2, 72 - 30, 265 + 65);
				Tools.setScaleNodePosition(label_doing_mons_number2, 257,
						265 + 65);
				Tools.setScaleNodePosition(label_doing_mons_totalnumber2,
						334 - 25, 265 + 65);
				Tools.setScaleNodePosition(spr_states2, 405, 265 + 65);

				bt_small2_kuang.setTexture(
						(Texture2D) Texture2D.makePNG(R.drawable.task_13)
								.autoRelease(), (Texture2D) Texture2D
								.makePNG(R.drawable.task_13).autoRelease(),
						null, null);
				Tools.setScaleNodePosition(bt_small2_kuang, 240, 445);
				Tools.setScaleNodePosition(label3, 72 - 30, 393);
				Tools.setScaleNodePosition(label_doing_mons_number3, 257, 393);
				Tools.setScaleNodePosition(label_doing_mons_totalnumber3,
						334 - 25, 393);
				Tools.setScaleNodePosition(spr_states3, 405, 393);
				isCantouh3 = false;
				isCantouh2 = true;
				isCantouh1 = true;

				setTaskSecendShowPosition((Texture2D) Texture2D.makePNG(
						getBitmapId(touchindex)).autoRelease(), 130);
			}
		}
	}

	/**
	 * Frames counted since the highlight appeared; reset to 0 when the panel closes.
	 */
	int flash_timeCount;

	/**
	 * Opens the reset-confirmation dialog. A black layer at alpha 200 dims the panel. The dialog
	 * frame and text are created on first use and shown again later. Fresh OK and cancel buttons
	 * replace any left from an earlier opening. Accept stays disabled until resetok or resetcacel
	 * closes the dialog.
	 */
	public void bt_acceept() {
		Sound.playMusicEffect(R.raw.bt_common,
				MusicSetLayer.isPlayMusicEffect);
		ColorLayer colr = (ColorLayer) ColorLayer.make(new WYColor4B(0, 0, 0, 200))
				.autoRelease();
		// z-order 1, tag 2. resetok and resetcacel find the dim layer again through this tag, so
		// no other child may carry tag 2.
		addChild(colr, 1, 2);
		if (spr_reset_kuang == null) { // 重置框
			spr_reset_kuang = Sprite.make(R.drawable.task_27);
			Tools.setScaleNode(spr_reset_kuang);
			Tools.setScaleNodePosition(spr_reset_kuang, 240, 400);
			spr_reset_kuang.autoRelease();
			addChild(spr_reset_kuang, 2);
		} else {
			spr_reset_kuang.setVisible(true);
		}
		if (spr_reset_1 == null) { // 重置字样
			spr_reset_1 = Sprite.make(R.drawable.task_19);
			Tools.setScaleNode(spr_reset_1);
			Tools.setScaleNodePosition(spr_reset_1, 240, 400 - 20);
			spr_reset_1.autoRelease();
			addChild(spr_reset_1, 2);
		} else {
			spr_reset_1.setVisible(true);
		}
		if (bt_reset_ok != null) {
			removeChild(bt_reset_ok, true);
			bt_reset_ok = null;
		}
		bt_reset_ok = Button.make(R.drawable.bt_ok, 0, this, "resetok"); // 重置确定
		Tools.setScaleNode(bt_reset_ok);
		Tools.setScaleNodePosition(bt_reset_ok, 350, 450);
		bt_reset_ok.autoRelease();
		addChild(bt_reset_ok, 2);
		bt_reset_ok.setTouchPriority(Integer.MAX_VALUE);
		if (bt_reset_cacel != null) {
			removeChild(bt_reset_cacel, true);
			bt_reset_cacel = null;
		}
		bt_reset_cacel = Button
				.make(R.drawable.task_18, 0, this, "resetcacel"); // 重置取消
		Tools.setScaleNode(bt_reset_cacel);
		Tools.setScaleNodePosition(bt_reset_cacel, 150, 450);
		bt_reset_cacel.autoRelease();
		addChild(bt_reset_cacel, 2);
		bt_reset_cacel.setTouchPriority(Integer.MAX_VALUE);
		bt_accept.setEnabled(false);
	}

	/**
	 * Confirms the reset. It hides the dialog, draws three new task ids and rewrites names,
	 * targets and counts. It restores the default layout, marks every row pending and zeroes
	 * progress and done flags. Last, it removes the dim layer and re-enables accept.
	 */
	public void resetok() {
		Sound.playMusicEffect(R.raw.bt_common,
				MusicSetLayer.isPlayMusicEffect);
		spr_reset_kuang.setVisible(false); // 开始执行重置操作
		spr_reset_1.setVisible(false);
		bt_reset_ok.setVisible(false);
		bt_reset_cacel.setVisible(false);

		// Must run before setDefaultBig, which sets touchindex from the new taskid1.
		loadRandomTaskId();
		label1.setText(str_task[taskid1]);
		label2.setText(str_task[taskid2]);
		label3.setText(str_task[taskid3]);

		spr_task_head.setTexture((Texture2D) Texture2D.makePNG(
				getBitmapId(taskid1)).autoRelease());
		setDefaultBig();

		spr_states1
				.setTexture((Texture2D) Texture2D
						.makePNG(R.drawable.task_10).autoRelease());
		spr_states2
				.setTexture((Texture2D) Texture2D
						.makePNG(R.drawable.task_10).autoRelease());
		spr_states3
				.setTexture((Texture2D) Texture2D
						.makePNG(R.drawable.task_10).autoRelease());

		label_doing_mons_number1.setText("0");
		label_doing_mons_number2.setText("0");
		label_doing_mons_number3.setText("0");

		label_doing_mons_totalnumber1.setText(str_task_total[taskid1]);
		label_doing_mons_totalnumber2.setText(str_task_total[taskid2]);
		label_doing_mons_totalnumber3.setText(str_task_total[taskid3]);
		// Clears all seven tasks, not only the three shown, so any task drawn later also starts at
		// zero.
		for (int i = 0; i < number_task_mons.length; i++) { // 重置还原
			number_task_mons[i] = 0;
		}

		for (int i = 0; i < task_havedone.length; i++) {
			task_havedone[i] = false;
		}

		// Looks up the dim layer from bt_acceept by its tag 2.
		removeChild(getChild(2), true);
		bt_accept.setEnabled(true);
	}

	/**
	 * Closes the dialog without changes; tasks, progress and done flags stay as they were.
	 */
	public void resetcacel() {
		Sound.playMusicEffect(R.raw.bt_common,
				MusicSetLayer.isPlayMusicEffect);
		spr_reset_kuang.setVisible(false);
		spr_reset_1.setVisible(false);
		bt_reset_ok.setVisible(false);
		bt_reset_cacel.setVisible(false);
		removeChild(getChild(2), true);
		bt_accept.setEnabled(true);
	}

	/**
	 * Grants the one-time check-in bonus of 120 blue crystals, only when it is unclaimed and the
	 * reset dialog is not showing. It borrows the reward popup nodes, with the check-in frame
	 * image and the blue crystal, and sets isShowGet so flash hides them later. The button then
	 * switches to its claimed image.
	 */
	public void bt_qiandao() {
		if (isHaveGetQianDao == false
				&& (spr_reset_kuang == null || spr_reset_kuang.isVisible() == false)) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			isShowGet = true;
			// Set before the grant, so a second tap cannot pay again. Because the flag is static,
			// it also blocks the bonus in later panels.
			isHaveGetQianDao = true;
			spr_get_kuang.setVisible(true);
			spr_get_kuang1.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.task_17).autoRelease());
			spr_get_kuang1.setVisible(true);
			spr_get_moeney1.setVisible(true);
			spr_get_moeney1.setTexture((Texture2D) Texture2D.makePNG(
					R.drawable.money1).autoRelease());
			spr_get_chenhao.setVisible(true);
			atlasLabelNumber_get1.setText("120");
			PlayMainLayer.cur_blue_crystal += 120; // 签到赠送120蓝水晶
			atlasLabelNumber_get1.setVisible(true);

			bt_qiandao.setTexture(
					(Texture2D) Texture2D.makePNG(R.drawable.task_26)
							.autoRelease(), (Texture2D) Texture2D.makePNG(
							R.drawable.task_26).autoRelease(), null, null);
		}
	}

	/**
	 * Per-frame callback. dt is not read, so every timer here counts frames. While the highlight
	 * from back is visible, the panel closes on the 11th call: all its children are removed and
	 * the owner cleans up. Otherwise the call advances the reward popup and the check-in popup
	 * timers.
	 */
	public void flash(float dt) {
		if (spr_liang.isVisible()) {
			flash_timeCount++;
			if (flash_timeCount > 10) {
				spr_liang.setVisible(false);
				flash_timeCount = 0;
				// Owner is the map-choice screen: its children tagged 3 and 2 are removed, its
				// task button is re-enabled and its reference to this panel is cleared.
				if (choiceMap != null) {
					removeAllChildren(true);

					choiceMap.removeChild(choiceMap.getChild(3), true);
					choiceMap.removeChild(choiceMap.getChild(2), true);
					choiceMap.bt_task.setEnabled(true);
					choiceMap.taskLayer = null;
					choiceMap.autoRelease(true);
					choiceMap = null;
				} else if (pl_main != null) {
					removeAllChildren(true);
					pl_main.removeChild(pl_main.getChild(13), true);
					pl_main.removeChild(pl_main.getChild(12), true);
					pl_main.addWinUi();
					pl_main.autoRelease(true);
					pl_main = null;
				}
			}
		} else {
			updateShowTaskJiangi();
			if (isShowGet) {
				// The check-in popup hides on the 102nd call after it was shown, once showCount
				// has passed 100.
				if (showCount > 100) {
					showCount = 0;
					isShowGet = false;
					spr_get_kuang.setVisible(false);
					spr_get_kuang1.setVisible(false);
					spr_get_chenhao.setVisible(false);
					spr_get_moeney1.setVisible(false);
					atlasLabelNumber_get1.setVisible(false);
				}
				showCount++;
			}
		}
	}

	/**
	 * Back only starts the close. Showing the highlight arms flash, which closes the panel 11
	 * frames later. Taps while the highlight shows are ignored.
	 */
	public void back() {
		if (spr_liang.isVisible() == false) { // 当闪亮帧没有显示时
			spr_liang.setVisible(true);
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);
			Tools.setScaleNodePosition(spr_liang, 35, 205);
		}
	}

	/**
	 * PageControl callbacks the interface requires; this panel reacts to no page events.
	 */
	@Override
	public void onPageChanged(int oldPage, int newPage) {
	}

	@Override
	public void onPageClicked(int page, int index) {
	}

	@Override
	public void onPagePositionChanged(int page, int index, float offset) {
	}

	/**
	 * 对应任务的数量
	 */
	public static int[] number_task_mons = new int[str_task.length];
	
	/**
	 * 完成任务的条数所对应的奖励
	 * @1.小奴仆
	 * @2.蝙蝠
	 * @3.石化巨兽
	 * @4.剧毒
	 * @5.地狱猎手
	 * @6.毁灭巨兽
	 * @7.喉管兽
	 * {1,2}表示蓝水晶和紫水晶
	 */
	public static int[][][] task_prize = {
			{ { 1, 30 } },      //1.小奴仆
			{ { 1, 40 } },      //2.蝙蝠
			{ { 1, 120 } },     //3.石化巨兽
			{ { 1, 150 } },     //4.剧毒
			{ { 1, 350 }, { 2, 5 } }, //5.地狱猎手
			{ {1, 200 }, { 2, 5 } },  //6.毁灭巨兽
			{ {1, 140 } } };          //7.喉管兽
	
	/**
	 * 对应任务完成后的数量总值
	 */
	public static final String[] str_task_total = { "/300", "/200", "/35", "/50", 
			"/1", "/1", "/10" };
	/**
	 * Kill targets per task id, in str_task order. str_task_total holds the same values as display
	 * strings, so changing a target means changing both. task_prize gives each task its {type,
	 * amount} rewards, type 1 blue and type 2 purple.
	 */
	public static final int[] task_done_totalnumber = { 300, 200, 35, 50, 1, 1, 10 };

}
