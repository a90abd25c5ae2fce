package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.SuperSkillLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.gameScene.ChoiceMapScene;
import com.garrotia.wy.gameScene.UpdateGameScene;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
	private GameDriver game;

	private static Node layer()
	{
		return Director.getInstance().getRunningScene().getChildren().get(0);
	}

	/** Screen position of the first visible node whose dump line starts with what, or null. */
	static int[] at(String screen, String what)
	{
		Matcher m = Pattern.compile(what + "[^\\n]*? at \\((-?\\d+),(-?\\d+)\\)").matcher(screen);
		return m.find() ? new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) } : null;
	}

	/** Holds a touch at (x, y) for about ms, as when charging the hero's skill. */
	static void hold(GameDriver game, float x, float y, int ms)
	{
		long down = SystemClock.uptimeMillis();
		for (int t = 0; t <= ms; t += 100)
		{
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(),
					t == 0 ? MotionEvent.ACTION_DOWN : t + 100 > ms ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y - t % 200 / 100, 0);
			game.view().dispatchTouchEvent(e);
			e.recycle();
			game.waitMs(100);
		}
	}

	/** Plays the tutorial battle as its hints ask, returning every dialog index shown. */
	private Set<Integer> playTutorial()
	{
		Set<Integer> seen = new HashSet<Integer>();
		boolean early = true;
		for (int i = 0; i < 1500 && layer() instanceof TeachPlayMainLayer; i++)
		{
			seen.add(TeachPlayMainLayer.dialogIndex);
			String s = game.screen();
			int[] p;
			MonsterSprite m = null;
			if (early && TeachPlayMainLayer.dialogIndex >= 3 && !s.contains("Sprite teach7"))
			{
				early = false;
				game.tap(332, 64);// the orbital strike before the tutorial hands it out: a new install has none
				assertTrue(BattleNav.find(SuperSkillLayer.class).isEmpty());
			}
			else if (s.contains("Sprite teach7"))
				game.tap(240, 400);// next line of the dialog
			else if ((p = at(s, "Sprite teach16")) != null)
				game.tap(p[0], p[1]);// the flashing hero switch
			else if (s.contains("Sprite teach20"))
				hold(game, 200, 400, 3000);// charge the skill
			else if (s.contains("Sprite teach4"))
				game.drag(60, 64, 250, 200);// drag the fire item onto the field
			else if ((p = at(s, "AuroraSprite shouzi")) != null && p[1] < 130)
				game.tap(332, 64);// the orbital strike
			else if ((p = at(s, "ItemSprite")) != null && p[1] > 120)
				game.tap(p[0], p[1]);// pick up a drop
			else if ((m = BattleNav.nearest()) != null)
				BattleNav.shoot(game, m);// shoot the monster nearest the wall
			game.waitMs(m != null ? 150 : 250);
		}
		return seen;
	}

	@Test
	public void tutorialThenGuidedSetUpReachStageZeroOne()
	{
		// a new user's save (statics outlive a test, and loadgame falls back on them)
		RuntimeEnvironment.getApplication().getSharedPreferences("wiengine_prefs", 0).edit()
				.putBoolean("isTeachStage", true).putBoolean("isBuyGameStage", false).putInt("stage_smallstates01", 0).putInt("my_level", 0)
				.putInt("cur_blue_crystal", 1000).putInt("cur_purple_crystal", 5).commit();
		game = Nav.menu(true);
		game.tap(364, 472);// story
		game.waitMs(3000);
		assertTrue(layer() instanceof TeachPlayMainLayer);

		Set<Integer> seen = playTutorial();
		assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList(14, 25, 31, 46, 50, 56)));
		game.waitMs(3000);
		assertEquals(ChoiceMapScene.class, Director.getInstance().getRunningScene().getClass());
		assertEquals(1, Tools.loadInt("stage_smallstates01", 0));

		game.tap(390, 750);// close the map dialog
		game.waitMs(500);
		game.tap(160, 228);// the first map
		game.waitMs(1000);
		game.tap(390, 750);
		game.waitMs(1000);
		assertTrue(game.screen(), at(game.screen(), "AuroraSprite shouzi") != null);
		game.tap(278, 454);// stage 0-1
		game.waitMs(3000);
		assertEquals(UpdateGameScene.class, Director.getInstance().getRunningScene().getClass());
		game.tap(390, 750);
		game.waitMs(300);
		game.tap(390, 750);
		game.waitMs(300);
		game.tap(443, 410);// right: the second hero slides in
		game.waitMs(2000);
		game.tap(390, 750);
		game.waitMs(1000);
		game.tap(350, 233);// join the squad
		game.waitMs(3000);
		game.tap(390, 750);
		game.waitMs(1000);
		game.tap(405, 735);// ok
		game.waitMs(4000);
		game.tap(288, 555);// the upgrade page
		game.waitMs(2000);
		assertTrue(game.screen(), game.screen().contains("Layer:ShopWealevelLayer"));
		game.tap(390, 750);
		game.waitMs(1000);
		game.tap(345, 460);// upgrade
		game.waitMs(3000);
		assertTrue(game.screen().contains("升级成功"));
		game.tap(390, 750);
		game.waitMs(1000);
		game.tap(408, 70);// start: the first press only confirms the stage purchase
		game.waitMs(500);
		game.tap(408, 70);
		game.waitMs(4000);
		assertEquals(PlayMainLayer.class, layer().getClass());
		assertEquals(0, PlayMainLayer.cur_big_stage);
		assertEquals(1, PlayMainLayer.cur_small_stage);
		assertFalse(ddhActivity.isTeachStage);
		assertFalse(Tools.loadBoolean("isTeachStage", true));
	}
}
