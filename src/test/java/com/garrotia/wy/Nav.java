package com.garrotia.wy;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Director;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Shared steps of the menu, map, squad, shop and task tests: a saved game, the start, the map and a squad. */
class Nav
{
	/** A returning player's save (tutorial done, chapter 0 with stages 0-1 open, 5000 blue, 100 purple), as PlayMainLayer.loadgame reads it; callers add their own keys, then commit. */
	static SharedPreferences.Editor save()
	{
		SharedPreferences.Editor e = prefs().edit().clear();
		e.putBoolean("isTeachStage", false).putBoolean("isBuyGameStage", false).putBoolean("hasActived", false);
		e.putBoolean("isHaveUpdate", false).putBoolean("isBossChargeSeond", false).putBoolean("isDiamondUseing", false);
		for (int i = 0; i < 5; i++)
		{
			e.putInt("stage_bigstates" + i, i == 0 ? 1 : -1);
			for (int j = 0; j < 7; j++)
				e.putInt("stage_smallstates" + i + j, i == 0 && j < 2 ? 1 : -1);
			e.putInt("arrow_level" + i, 0).putInt("bullet_totalNumber" + i, 5);
		}
		for (int i = 0; i < 3; i++)
			e.putBoolean("isOpenChoicePerson" + i, false).putBoolean("isCanUse" + (i + 1), false);
		e.putInt("cur_blue_crystal", 5000).putInt("cur_purple_crystal", 100).putInt("cur_stage_diamond", 0).putInt("my_level", 0);
		e.putInt("item1_number", 3).putInt("item2_number", 3).putInt("item3_number", 1);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		e.putInt("cur_day", today).putInt("last_day", today);
		e.putInt("taskid1", 0).putInt("taskid2", 1).putInt("taskid3", 2).putBoolean("isHaveGetQianDao", false);
		for (int i = 0; i < 7; i++)
			e.putInt("number_task_mons" + i, 0).putBoolean("task_havedone" + i, false);
		for (int i = 0; i < 12; i++)
			e.putBoolean("isWarShow" + i, false);
		return e.putBoolean("isShowTips", false);
	}

	/** The file PrefUtil keeps the game's saved values in. */
	static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("wiengine_prefs", Context.MODE_PRIVATE);
	}

	/** Logo, music prompt ("yes" or "no"), loading, then the first tap that brings in the main menu's buttons. */
	static GameDriver menu(boolean music)
	{
		GameDriver game = new GameDriver();
		game.waitMs(4000);
		game.tap(music ? 85 : 390, 760);
		game.waitMs(3000);
		game.tap(240, 400);
		game.waitMs(1500);
		return game;
	}

	/** From the main menu, the story button to the world map. */
	static void map(GameDriver game)
	{
		game.tap(364, 472);
		game.waitMs(4000);
	}

	/** On the squad screen: empties the three slots (the squad outlives a screen), then joins the hero shown. */
	static void squadOfOne(GameDriver game)
	{
		for (int x : new int[] { 70, 180, 290 })
			game.tap(x, 736);
		game.tap(350, 233);
		game.waitMs(800);
	}

	static Class<?> scene()
	{
		return Director.getInstance().getRunningScene().getClass();
	}
}
