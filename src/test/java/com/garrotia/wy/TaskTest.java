/*
 * Checks the map's pop-ups: the task layer opened by task_14 at (380,110), the day rollover at
 * startup, and the special-stage gate. Tests write a save, drive the map through Nav, and assert
 * on screen dumps and on TaskLayer, PlayMainLayer and SpecialStageEnterLayer statics.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.SpecialStageEnterLayer;
import com.garrotia.wy.gameLayer.TaskLayer;
import com.garrotia.wy.gameScene.LoadingScene;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map pop-ups: daily tasks and sign-in (TaskLayer) with the day rule of ddhActivity.initTaskDay, and the special-stage gate. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest
{
	private static GameDriver toTasks()
	{
		GameDriver game = Nav.menu(true);
		Nav.map(game);
		game.tap(380, 110);
		game.waitMs(1000);
		return game;
	}

	@Test
	public void finishedTaskPaysOnceAndSignInGivesBlueOnce()
	{
		// 300 kills marks task 0 done on opening, so the claim below pays.
		Nav.save().putInt("number_task_mons0", 300).commit();
		GameDriver game = toTasks();
		String s = game.screen();
		assertTrue(s, s.contains("Layer:TaskLayer") && s.contains("Sprite task_22 at (405,285)"));
		assertEquals(5030, PlayMainLayer.cur_blue_crystal);
		assertTrue(TaskLayer.task_havedone[0]);
		game.waitMs(3000);
		// The first tap pays 120 blue; the second pays nothing, and the task_26 button remains.
		game.tap(330, 568);
		assertEquals(5150, PlayMainLayer.cur_blue_crystal);
		game.waitMs(3000);
		game.tap(330, 568);
		assertEquals(5150, PlayMainLayer.cur_blue_crystal);
		assertTrue(game.screen().contains("Button task_26 at (330,568)"));
	}

	@Test
	public void rerollCancelKeepsTheTasksAndOkClearsAllProgress()
	{
		Nav.save().putInt("number_task_mons1", 50).commit();
		GameDriver game = toTasks();
		// The reroll button shows the task_19 confirmation; (150,450) cancels it and (350,450)
		// confirms.
		game.tap(140, 568);
		assertTrue(game.screen().contains("Sprite task_19"));
		game.tap(150, 450);
		assertFalse(game.screen().contains("Sprite task_19"));
		assertEquals(50, TaskLayer.number_task_mons[1]);
		game.tap(140, 568);
		game.tap(350, 450);
		// Confirming zeroes the task's progress.
		assertEquals(0, TaskLayer.number_task_mons[1]);
		assertFalse(game.screen().contains("Label \"50\""));
		game.tap(58, 204);
		game.waitMs(1000);
		assertFalse(game.screen().contains("TaskLayer"));
		assertTrue(game.screen().contains("Button task_14 at (380,110)"));
	}

	@Test
	public void aNewDayRollsTheTasksAndReopensTheSignIn()
	{
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		Nav.save().putBoolean("isHaveGetQianDao", true).putInt("number_task_mons0", 100).commit();
		new GameDriver();
		assertTrue(TaskLayer.isHaveGetQianDao);
		assertEquals(100, TaskLayer.number_task_mons[0]);
		// today % 28 + 1 always lies in 1 to 28 and never equals today. For example, day 28 gives
		// 1, 27 gives 28 and 31 gives 4, so the next start sees a new day.
		Nav.prefs().edit().putInt("cur_day", today % 28 + 1).putInt("last_day", today % 28 + 1).commit();
		// A second startup reads the changed day, clears the sign-in flag and resets task
		// progress.
		new GameDriver();
		assertFalse(TaskLayer.isHaveGetQianDao);
		assertEquals(0, TaskLayer.number_task_mons[0]);
	}

	@Test
	public void specialGateNeedsAGemThenEntersOrCancels()
	{
		Nav.save().putInt("stage_bigstates0", 2).commit();
		GameDriver game = Nav.menu(true);
		Nav.map(game);
		game.tap(70, 705);
		game.waitMs(200);
		// Without a gem the gate shows the chuansong1 tip instead of the enter dialog.
		assertTrue(game.screen().contains("Sprite chuansong1"));
		Nav.save().putInt("stage_bigstates0", 2).putInt("cur_stage_diamond", 1).commit();
		game = Nav.menu(true);
		Nav.map(game);
		game.tap(70, 705);
		game.waitMs(500);
		assertTrue(game.screen().contains("Layer:SpecialStageEnterLayer"));
		game.tap(355, 445);
		game.waitMs(500);
		assertFalse(game.screen().contains("SpecialStageEnterLayer"));
		game.tap(70, 705);
		game.waitMs(500);
		game.tap(125, 445);
		game.waitMs(500);
		assertEquals(LoadingScene.class, Nav.scene());
		assertTrue(SpecialStageEnterLayer.isSpecialStage);
		// The special stage loads as big stage 4.
		assertEquals(4, PlayMainLayer.cur_big_stage);
		// Resets the static so later tests do not start in special-stage mode.
		SpecialStageEnterLayer.isSpecialStage = false;
	}
}

