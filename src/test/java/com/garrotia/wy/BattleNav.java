package com.garrotia.wy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garrotia.wy.gameScene.PlayScene;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the battle tests: a saved game, the way from the start to a stage, and a player who shoots. */
class BattleNav
{
	/** Stage buttons of chapter 0 on the map, by small stage. */
	static final int[][] STAGE_XY = { { 341, 217 }, { 278, 454 }, { 118, 534 } };

	/** Writes a saved game past the tutorial with chapter 0 open up to the given small stage; extra keys as pairs (Integer or Boolean values). */
	static void savedGame(int openSmall, Object... extra)
	{
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("wiengine_prefs", Context.MODE_PRIVATE).edit().clear();
		e.putBoolean("isTeachStage", false).putBoolean("isBuyGameStage", true).putBoolean("hasActived", false).putBoolean("isDiamondUseing", false);
		int[] smalls = { 3, 4, 4, 7, 7 };
		for (int i = 0; i < 5; i++)
		{
			e.putInt("stage_bigstates" + i, i == 0 ? 1 : -1);
			for (int j = 0; j < smalls[i]; j++)
				e.putInt("stage_smallstates" + i + j, i == 0 && j <= openSmall ? 1 : -1);
		}
		e.putInt("cur_blue_crystal", 1000).putInt("cur_purple_crystal", 5).putInt("cur_stage_diamond", 0).putInt("my_level", 0);
		for (int i = 0; i < 5; i++)
			e.putInt("arrow_level" + i, 0).putInt("bullet_totalNumber" + i, 5);
		e.putInt("item1_number", 3).putInt("item2_number", 3).putInt("item3_number", 1);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		e.putInt("cur_day", today).putInt("last_day", today).putInt("taskid1", 0).putInt("taskid2", 1).putInt("taskid3", 2);
		for (int i = 0; i < 7; i++)
			e.putInt("number_task_mons" + i, 0).putBoolean("task_havedone" + i, false);
		for (int i = 0; i < 12; i++)
			e.putBoolean("isWarShow" + i, false);
		e.putBoolean("isCanUse1", false).putBoolean("isCanUse2", false).putBoolean("isCanUse3", false).putBoolean("isShowTips", false);
		for (int i = 0; i < extra.length; i += 2)
		{
			if (extra[i + 1] instanceof Boolean)
				e.putBoolean((String) extra[i], (Boolean) extra[i + 1]);
			else
				e.putInt((String) extra[i], (Integer) extra[i + 1]);
		}
		e.commit();
	}

	/** From the start: the stage's squad, then the battle (hero 0 joins if the squad is empty). */
	static GameDriver startStage(int small)
	{
		GameDriver game = toSquad(small);
		toBattle(game);
		return game;
	}

	/** From the start: logo, music on, menu, story mode, chapter 0, the stage: its squad screen. */
	static GameDriver toSquad(int small)
	{
		GameDriver game = Nav.menu(true);
		Nav.map(game);
		game.tap(160, 228);
		game.waitMs(3000);
		game.tap(STAGE_XY[small][0], STAGE_XY[small][1]);
		game.waitMs(4000);
		return game;
	}

	/** From the squad screen: join hero 0 if the squad is empty, deploy, start in the shop, wait for the loading. */
	static void toBattle(GameDriver game)
	{
		if (!game.screen().contains("UpdateUiMoveSprite"))
			game.tap(350, 233);
		game.waitMs(1000);
		game.tap(405, 735);
		game.waitMs(4000);
		game.tap(408, 70);
		idle(game, 8000, 100, () -> Director.getInstance().getRunningScene() instanceof PlayScene);
	}

	static <T> List<T> find(Class<T> c)
	{
		List<T> out = new ArrayList<>();
		collect(Director.getInstance().getRunningScene(), c, out);
		return out;
	}

	private static <T> void collect(Node n, Class<T> c, List<T> out)
	{
		if (c.isInstance(n) && n.isVisible())
			out.add(c.cast(n));
		for (Node k : n.getChildren())
			collect(k, c, out);
	}

	/** The living monster nearest the wall, or null. */
	static MonsterSprite nearest()
	{
		return nearest(m -> true);
	}

	/** The living monster nearest the wall among those that pass, or null. */
	static MonsterSprite nearest(Predicate<MonsterSprite> which)
	{
		MonsterSprite best = null;
		for (MonsterSprite m : find(MonsterSprite.class))
			if (m.getHp() > 0 && which.test(m) && (best == null || m.getPositionY() < best.getPositionY()))
				best = m;
		return best;
	}

	/** Taps the body of a monster (screen px, y down). */
	static void shoot(GameDriver game, MonsterSprite m)
	{
		game.tap(m.getPositionX() + m.getWidth() / 2, 800 - m.getPositionY() - m.getHeight() / 2);
	}

	/** Shoots the monster nearest the wall every 250 ms until done holds or ms pass; returns whether done held. */
	static boolean fight(GameDriver game, long ms, BooleanSupplier done)
	{
		for (long t = 0; t < ms; t += 250)
		{
			if (done.getAsBoolean())
				return true;
			MonsterSprite m = nearest();
			if (m != null)
				shoot(game, m);
			game.waitMs(m != null ? 150 : 250);
		}
		return done.getAsBoolean();
	}

	/** Idles in steps until done holds or ms pass. */
	static boolean idle(GameDriver game, long ms, long step, BooleanSupplier done)
	{
		for (long t = 0; t < ms && !done.getAsBoolean(); t += step)
			game.waitMs(step);
		return done.getAsBoolean();
	}

	/** Presses at (x, y), holds for ms, releases. */
	static void hold(GameDriver game, float x, float y, long ms)
	{
		long down = SystemClock.uptimeMillis();
		send(game, MotionEvent.ACTION_DOWN, x, y, down);
		game.waitMs(ms);
		send(game, MotionEvent.ACTION_UP, x, y, down);
	}

	private static void send(GameDriver game, int action, float x, float y, long down)
	{
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		game.view().dispatchTouchEvent(e);
		e.recycle();
		game.waitMs(50);
	}
}
