/*
 * Plays the special stage behind the map's gate in its three modes, and the survival stage.
 * enterGate writes a save with a chosen gem count, opens the gate, and picks the mode by seeding
 * Tools.random. playToResult then loops over screen dumps, closing dialogs, picking up drops and
 * attacking monsters, until SpecialLoseOrWinLayer appears. The tests assert on the player layer
 * class, the clock labels, the result sprites and the crystal statics in PlayMainLayer, then leave
 * with the back button.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.Special1Player;
import com.garrotia.wy.gameLayer.Special2Player;
import com.garrotia.wy.gameLayer.SpecialPlayer;
import com.garrotia.wy.gameLayer.SpecialStageEnterLayer;
import com.garrotia.wy.gameLayer.SurviveSpecialPlayer;
import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameactivity.BeforeMonsterSprite;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.garrotia.wy.gameactivity.SkillItemSprite;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpecialStageTest
{
	/**
	 * Set by enterGate or by the survival test, and read by playToResult.
	 */
	private GameDriver game;

	/**
	 * The running scene's first child is the player layer, so its class tells which mode was
	 * built.
	 */
	private static Node layer()
	{
		return Director.getInstance().getRunningScene().getChildren().get(0);
	}

	/** A save with the first chapter cleared and gems, then the map's gate; mode is picked by seeding the game's random. */
	private void enterGate(int gems, int mode)
	{
		// Sets the gem count as given, 1000 blue and 5 purple, so later crystal assertions can add
		// the winnings to these starting values.
		RuntimeEnvironment.getApplication().getSharedPreferences("wiengine_prefs", 0).edit()
				.putBoolean("isTeachStage", false).putBoolean("isDiamondUseing", false).putInt("stage_bigstates0", 2)
				.putInt("cur_stage_diamond", gems).putInt("cur_blue_crystal", 1000).putInt("cur_purple_crystal", 5).putInt("item2_number", 0).commit();
		game = Nav.menu(true);
		Nav.map(game);
		game.tap(70, 705);// the gate
		game.waitMs(1000);
		// The gate dialog shows the gem count at (230,375).
		assertTrue(game.screen(), game.screen().contains("AtlasLabel number1 \"" + gems + "\" at (230,375)"));
		// Tries seeds 1, 2, … until the first getRandomInt(0, 2) equals mode, then reseeds so the
		// stage's own draw repeats that value. For example, if seed 1 draws 2 and mode is 0, seed
		// 2 is tried next; the assertion below checks the draw landed.
		long seed = 0;
		do
			Tools.random.setSeed(++seed);
		while (Tools.getRandomInt(0, 2) != mode);
		Tools.random.setSeed(seed);
		game.tap(125, 445);// enter
		game.waitMs(4000);
		assertEquals(mode, SpecialStageEnterLayer.specialmodexIndex);
	}

	private String playToResult(boolean defend, boolean charge)
	{
		return playToResult(defend, charge, false);
	}

	/** Whether monsters are there and every one is dying, as when the clock has run out. */
	private static boolean allDying()
	{
		// Requires a non-empty list, so an empty field does not count as all dying.
		java.util.List<MonsterSprite> all = BattleNav.find(MonsterSprite.class);
		return !all.isEmpty() && all.stream().allMatch(m -> m.getStates() == MonsterSprite.states_death);
	}

	/**
	 * Closes the intro dialog, then defends (picking up drops, shooting, dropping fire items or, with charge, charged shots) until the result shows.
	 * With away, the player stops for the clock's last 15 s and leaves the app for 4 s as it runs out, while the monsters are dying.
	 */
	private String playToResult(boolean defend, boolean charge, boolean away)
	{
		// Caps the loop at 1000 steps of at least 250 ms; if no result appears it fails with the
		// screen dump.
		for (int i = 0; i < 1000; i++)
		{
			String s = game.screen();
			int[] p;
			if (s.contains("Layer:SpecialLoseOrWinLayer"))
			{
				// Reaching the result while away is still true means the pause never happened, so
				// the clock ran out with monsters still alive.
				assertFalse("the clock ran out with monsters on the field\n" + s, away);
				return s;
			}
			// The minutes label "00" plus a seconds label from 00 to 15 marks the last 15 s.
			// Defending stops so that monsters remain when the clock ends.
			if (away && s.contains("\"00\" at (200,30)") && s.matches("(?s).*\"(0\\d|1[0-5])\" at \\(250,30\\).*"))
			{
				defend = false;
				// Only once the seconds read 00 and BattleNav.idle reports every monster dying
				// does it pause the app for 4 s. The result must then still appear after resume.
				if (s.contains("\"00\" at (250,30)") && BattleNav.idle(game, 1500, 16, SpecialStageTest::allDying))
				{
					away = false;
					game.controller.pause();
					game.waitMs(4000);
					game.controller.resume();
				}
			}
			// Dialog lines are closed first, so attacks never run under a dialog.
			if (s.contains("Button bt_gonn"))
				game.tap(390, 750);
			else if (defend && (p = TutorialTest.at(s, "ItemSprite")) != null && p[1] > 120)
				game.tap(p[0], p[1]);
			else if (defend && (p = TutorialTest.at(s, "MonsterSprite[^\\n]*\\n\\s+MWSprite")) != null)
			{
				// Every fourth step uses a special attack: a 2 s charged hold, the cannon on
				// Special1Player, or an item dragged to 40 below the monster. That drop point is
				// capped at y 590, so a monster at y 570 gets the item at 590.
				if (i % 4 == 0 && charge)
					BattleNav.hold(game, p[0], p[1], 2000);
				else if (i % 4 == 0 && s.contains("Layer:Special1Player"))
					game.tap(332, 64);// the orbital cannon, once it has refilled
				else if (i % 4 == 0)
					game.drag(60, 64, p[0], Math.min(590, p[1] + 40));
				else
					game.tap(p[0], p[1]);
			}
			game.waitMs(250);
		}
		throw new AssertionError(game.screen());
	}

	/**
	 * Mode 0 builds SpecialPlayer with a 2:00 clock; winning pays 8 purple crystals and leaving
	 * clears isSpecialStage.
	 */
	@Test
	public void fireModeHeldToTheClockWinsAndPays()
	{
		enterGate(3, 0);
		assertEquals(SpecialPlayer.class, layer().getClass());
		assertTrue(game.screen().contains("AtlasLabel number1 \"02\" at (200,30)"));// 2:00 to hold
		String end = playToResult(true, false, true);
		assertTrue(end.contains("Sprite special_wanmei"));
		assertTrue(end.contains("AtlasLabel number1 \"8\" at (305,418)"));// the win's purple crystals
		assertTrue(end.contains("AtlasLabel number1 \"00\" at (200,30)"));
		game.tap(145, 565);// back
		game.waitMs(4000);
		assertEquals(GameMainMenuScene.class, Director.getInstance().getRunningScene().getClass());
		assertFalse(SpecialStageEnterLayer.isSpecialStage);
	}

	@Test
	public void angerModeIsWonWithChargedShotsAndPays()
	{
		// Mode 2 builds Special2Player with a 1:30 clock and a full anger bar.
		enterGate(3, 2);
		assertEquals(Special2Player.class, layer().getClass());
		String s = game.screen();
		assertTrue(s.contains("AtlasLabel number1 \"01\" at (200,30)") && s.contains("AtlasLabel number1 \"30\" at (250,30)"));
		assertTrue(s.contains("ProgressTimer angrybar 100%"));
		String end = playToResult(true, true, true);
		assertTrue(end.contains("Sprite special_wanmei"));
		assertTrue(end.contains("AtlasLabel number1 \"00\" at (200,30)") && end.contains("AtlasLabel number1 \"00\" at (250,30)"));
		java.util.regex.Matcher blue = java.util.regex.Pattern.compile("AtlasLabel number1 \"(\\d+)\" at \\(305,371\\)").matcher(end);
		assertTrue(blue.find());
		// The blue winnings read from the result label at (305,371) are added to the seeded 1000,
		// and 8 purple to the seeded 5.
		assertEquals(1000 + Integer.parseInt(blue.group(1)), PlayMainLayer.cur_blue_crystal);
		assertEquals(5 + 8, PlayMainLayer.cur_purple_crystal);
	}

	@Test
	public void iceModeHeldToTheClockWins()
	{
		enterGate(3, 1);
		assertTrue(playToResult(true, false, true).contains("Sprite special_wanmei"));
		game.tap(145, 565);// back
		game.waitMs(4000);
		assertEquals(GameMainMenuScene.class, Director.getInstance().getRunningScene().getClass());
	}

	@Test
	public void lossEndsOnResultAndRetrySpendsAGem()
	{
		// Entering spends one of the two gems, so the first retry offers the last one.
		enterGate(2, 1);
		assertEquals(Special1Player.class, layer().getClass());
		// Closes up to 10 intro lines so the drag below reaches the field.
		for (int i = 0; i < 10 && game.screen().contains("Button bt_gonn"); i++)
			game.tap(390, 750);
		game.drag(150, 64, 240, 300);// the ice missile: the stage's own, whatever the player owns (none here)
		assertFalse(BattleNav.find(SkillItemSprite.class).isEmpty());
		// Without defending the stage is lost, showing survize_end and two two-digit time labels.
		String end = playToResult(false, false);
		assertTrue(end.contains("Sprite survize_end"));
		assertTrue(end, end.matches("(?s).*Sprite win13.*AtlasLabel lianji2 \"\\d\\d\" at \\(245,220\\).*AtlasLabel lianji2 \"\\d\\d\".*"));// time survived
		game.tap(335, 565);// retry
		game.waitMs(500);
		// The retry question shows the remaining gem count, 1.
		assertTrue(game.screen().contains("AtlasLabel number1 \"1\" at (230,375)"));
		game.tap(355, 445);// not now
		game.waitMs(500);
		assertFalse("no trace of the question", game.screen().contains("at (230,375)"));
		game.tap(335, 565);
		game.waitMs(500);
		game.tap(125, 445);// spend the gem
		game.waitMs(4000);
		assertEquals(Special1Player.class, layer().getClass());
		playToResult(false, false);
		// With no gem left, retry shows the chuansong1 tip and no choicemap_02 confirm button.
		game.tap(335, 565);// no gem left: a tip, no confirmation
		game.waitMs(300);
		String s = game.screen();
		assertTrue(s.contains("Sprite chuansong1"));
		assertFalse(s.contains("Button choicemap_02"));
		game.waitMs(2000);
		game.tap(145, 565);// back
		game.waitMs(4000);
		assertEquals(GameMainMenuScene.class, Director.getInstance().getRunningScene().getClass());
	}

	@Test
	public void survivalLoopsItsWavesStrongerUntilTheWallFalls()
	{
		// All big stages cleared plus hasActived make the survival start run instead of stopping
		// in the shop.
		BattleNav.savedGame(2, "stage_bigstates0", 2, "stage_bigstates1", 2, "stage_bigstates2", 2, "stage_bigstates3", 2, "hasActived", true,
				"arrow_level0", 2, "my_level", 2, "bullet_totalNumber0", 9, "item3_number", 3);
		game = Nav.menu(true);
		game.tap(367, 610);// survival
		game.waitMs(4000);
		game.tap(350, 233);// join
		game.waitMs(2000);
		game.tap(405, 735);// ok: the shop
		game.waitMs(4000);
		game.tap(408, 70);// start
		game.waitMs(4000);
		assertEquals(SurviveSpecialPlayer.class, layer().getClass());
		// A one-element array lets the lambda record the result, since lambdas can only capture
		// effectively final locals.
		boolean[] shook = { false };// after the dialog's last line
		assertTrue("every wave cleared, the waves start again", BattleNav.fight(game, 900000, () -> {
			String s = game.screen();
			if (s.contains("Button bt_gonn"))
			{
				game.tap(390, 750);
				// After the fourth dialog line the layer must move off y 0, which the test treats
				// as a screen shake.
				if (s.contains(SurviveSpecialPlayer.survive_dialog[3]))
					shook[0] = BattleNav.idle(game, 1000, 16, () -> layer().getPositionY() != 0);
			}
			MonsterSprite m = BattleNav.nearest();
			// Monsters with 1000 HP or more are treated as bosses and get the orbital strike.
			if (m != null && m.getTotalHp() >= 1000)
				game.tap(332, 64);// a boss: the orbital strike
			// The fight ends when the wave set has played through once.
			return SurviveSpecialPlayer.playtimes == 1;
		}));
		assertTrue(shook[0]);
		assertTrue(BattleNav.idle(game, 10000, 50, () -> BattleNav.find(BeforeMonsterSprite.class).size() == 4));
		// Four pits at four distinct x positions show the placement is random.
		assertEquals("random pits", 4, BattleNav.find(BeforeMonsterSprite.class).stream().mapToDouble(b -> b.getPositionX()).distinct().count());
		assertTrue(BattleNav.idle(game, 10000, 50, () -> BattleNav.nearest() != null));
		// The looped waves come back stronger: the first monster has 1.2 times the base HP in
		// monster_data[0][0].
		assertEquals(MonsterSprite.monster_data[0][0] * 1.2f, BattleNav.nearest().getTotalHp(), 0.01f);
		String end = playToResult(false, false);
		assertTrue(end.contains("Sprite survize_end"));
		// The minutes label must read 09 to 19.
		assertTrue(end, end.matches("(?s).*AtlasLabel lianji2 \"(09|1\\d)\" at \\(245,220\\).*"));// minutes survived
		game.tap(145, 565);// back
		game.waitMs(4000);
		assertEquals(GameMainMenuScene.class, Director.getInstance().getRunningScene().getClass());
	}
}
