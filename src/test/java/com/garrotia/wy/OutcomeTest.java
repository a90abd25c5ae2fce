/*
 * Plays whole stages through BattleNav and checks how they end: a win opens the next stage and
 * pays crystals, a daily task shows before the win screen, clearing a chapter opens the next one,
 * and a loss offers a revive before the lose screen. Each test saves a game with
 * BattleNav.savedGame, starts a stage with startStage, and then polls screen() or the statics
 * through BattleNav.fight and BattleNav.idle under a time limit. The outcome is checked both in
 * the statics and in the saved preferences. The last test destroys the activity, resets those
 * statics and starts again to show the progress is read back from the save.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrotia.wy.gameLayer.ChoiceMapLayer;
import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.UpdateGameLayer;
import com.garrotia.wy.gameLayer.WarTotalPlantLayer;
import com.garrotia.wy.gameScene.ChoiceMapScene;
import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.PlayScene;
import com.garrotia.wy.gameScene.UpdateGameScene;
import com.garrotia.wy.gameactivity.Boss2MonsterSprite;
import com.wiyun.engine.nodes.Director;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OutcomeTest
{
	private static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("wiengine_prefs", Context.MODE_PRIVATE);
	}

	private static Class<?> scene()
	{
		return Director.getInstance().getRunningScene().getClass();
	}

	private static boolean win(GameDriver game)
	{
		// Both layers count as the end of the fight, because a completed daily task shows before
		// the win screen.
		return BattleNav.fight(game, 240000, () -> game.screen().contains("WinLayer") || game.screen().contains("TaskLayer"));
	}

	/** Waits for the win screen's buttons, which show last. */
	private static void winScreenDone(GameDriver game)
	{
		assertTrue(BattleNav.idle(game, 10000, 250, () -> game.screen().contains("Button win10")));
	}

	/** Lets the monsters break the wall. */
	private static void lose(GameDriver game)
	{
		assertTrue(BattleNav.idle(game, 240000, 1000, () -> game.screen().contains("ChargeLifeLayer")));
	}

	@Test
	public void winningOpensTheNextStageAndTheWinScreenLeadsToIt()
	{
		BattleNav.savedGame(1, "arrow_level0", 2, "my_level", 2);
		GameDriver game = BattleNav.startStage(1);
		assertTrue(win(game));
		assertFalse(game.screen().contains("TaskLayer"));
		// stage_smallstates[0][2][0] becoming 1 means stage 0-2 is open.
		assertEquals(1, ChoiceMapLayer.stage_smallstates[0][2][0]);
		assertTrue(PlayMainLayer.cur_blue_crystal >= 1100);
		// The crystal count in memory and in prefs must match, so the win has been saved.
		assertEquals(PlayMainLayer.cur_blue_crystal, prefs().getInt("cur_blue_crystal", 0));
		winScreenDone(game);
		String s = game.screen();
		assertTrue(s.contains("Sprite win11") && s.contains("Button win5"));
		// The win screen's button at (335,555) goes on to stage 0-2's squad screen.
		game.tap(335, 555);
		assertTrue(BattleNav.idle(game, 8000, 100, () -> scene() == UpdateGameScene.class));
		assertEquals(2, PlayMainLayer.cur_small_stage);
		game.tap(55, 25);
		assertTrue(BattleNav.idle(game, 8000, 100, () -> scene() == ChoiceMapScene.class));
		game.tap(160, 228);
		game.waitMs(3000);
		// Stage 0-2's button at (118,534), which showed a tip in MapAndSquadTest, now enters the
		// stage.
		game.tap(118, 534);
		assertTrue("stage 0-2 is open", BattleNav.idle(game, 8000, 100, () -> scene() == UpdateGameScene.class));
	}

	@Test
	public void aCompletedDailyTaskShowsBeforeTheWinScreen()
	{
		BattleNav.savedGame(1, "arrow_level0", 2, "my_level", 2, "number_task_mons0", 299);
		GameDriver game = BattleNav.startStage(1);
		assertTrue(win(game));
		String s = game.screen();
		// The task card (tag 13) over a colour layer (tag 12) replaces the win screen until it is
		// closed.
		assertTrue(s.contains("ColorLayer tag=12") && s.contains("Layer:TaskLayer tag=13"));
		assertFalse(s.contains("WinLayer"));
		game.tap(58, 204);
		game.waitMs(1000);
		assertFalse(game.screen().contains("TaskLayer"));
		winScreenDone(game);
	}

	@Test
	public void clearingAChapterOpensTheNextFreesAHeroAndAwardsAGem()
	{
		BattleNav.savedGame(2, "arrow_level0", 2, "my_level", 2, "item3_number", 5);
		GameDriver game = BattleNav.startStage(2);
		// Dialogs at the stage start are dismissed at (390,750) until none is open.
		assertTrue(BattleNav.idle(game, 20000, 300, () -> {
			if (PlayMainLayer._main.isDialog)
				game.tap(390, 750);
			return !PlayMainLayer._main.isDialog;
		}));
		boolean ended = BattleNav.fight(game, 240000, () -> {
			if (PlayMainLayer._main.isDialog)
				game.tap(390, 750);
			else if (!BattleNav.find(Boss2MonsterSprite.class).isEmpty())
				game.tap(332, 64);
			return game.screen().contains("WinLayer");
		});
		assertTrue(ended);
		// Chapter 0 reaches state 2, chapter 1 opens at state 1, and its stage 1-0 opens.
		assertEquals(2, ChoiceMapLayer.stage_bigstates[0]);
		assertEquals(1, ChoiceMapLayer.stage_bigstates[1]);
		assertEquals(1, ChoiceMapLayer.stage_smallstates[1][0][0]);
		assertTrue(UpdateGameLayer.isCanUse1 && UpdateGameLayer.isShowTips);
		// Clearing the chapter saves one stage gem and marks it as in use.
		assertEquals(1, prefs().getInt("cur_stage_diamond", 0));
		assertTrue(prefs().getBoolean("isDiamondUseing", false));
		winScreenDone(game);
		game.tap(145, 555);
		assertTrue(BattleNav.idle(game, 8000, 100, () -> scene() == GameMainMenuScene.class));
	}

	@Test
	public void losingOffersAReviveThenTheLoseScreensButtonsWork()
	{
		BattleNav.savedGame(1);
		GameDriver game = BattleNav.startStage(1);
		lose(game);
		assertEquals(0, PlayMainLayer.cur_hp);
		// A colour layer with tag 1 is up when the wall breaks.
		assertTrue(game.screen().contains("ColorLayer tag=1"));
		// (395,200) declines the revive and brings up the lose screen.
		game.tap(395, 200);
		assertTrue(game.screen().contains("Layer:LoseLayer"));
		assertFalse(game.screen().contains("ChargeLifeLayer"));
		game.tap(335, 490);
		// The shop opens as a child scene with tag 6 above the lose screen, and back at (60,25)
		// returns to that screen.
		assertTrue(game.screen().contains("Scene:GameShopScene tag=6"));
		game.tap(60, 25);
		game.waitMs(1000);
		assertFalse(game.screen().contains("GameShopScene"));
		assertTrue(game.screen().contains("Layer:LoseLayer"));
		// Keeps the old layer so the restart can be recognised by a new PlayMainLayer._main.
		PlayMainLayer first = PlayMainLayer._main;
		game.tap(335, 565);
		assertTrue(BattleNav.idle(game, 8000, 100, () -> PlayMainLayer._main != null && PlayMainLayer._main != first));
		assertEquals(PlayScene.class, scene());
		// The restarted stage's wall is back at 600 hp.
		assertEquals(600, PlayMainLayer.cur_hp);
	}

	@Test
	public void confirmingTheReviveWithoutPaymentGrantsNothing()
	{
		BattleNav.savedGame(1);
		GameDriver game = BattleNav.startStage(1);
		lose(game);
		// (350,360) then (125,445) confirm the revive with no paid answer set; 12000 ms later hp
		// is still 0 and the lose screen shows.
		game.tap(350, 360);
		game.tap(125, 445);
		game.waitMs(12000);
		assertEquals(0, PlayMainLayer.cur_hp);
		assertFalse(game.screen().contains("ChargeLifeLayer"));
		assertTrue(game.screen().contains("Layer:LoseLayer"));
		game.tap(145, 565);
		assertTrue(BattleNav.idle(game, 8000, 100, () -> scene() == GameMainMenuScene.class));
	}

	@Test
	public void aMonsterKindsCardShowsOnlyAtFirstSight()
	{
		BattleNav.savedGame(1);
		GameDriver game = BattleNav.startStage(1);
		assertTrue(BattleNav.idle(game, 10000, 100, () -> BattleNav.nearest() != null));
		assertTrue(game.screen().contains("WarPlantLayer"));
		// The first monster of kind 1 shows its card and marks the kind as seen.
		assertTrue(WarTotalPlantLayer.isWarShow[1]);
		// With isWarShow1 saved as true, the second run must show no card, even 500 ms after the
		// first monster appears.
		BattleNav.savedGame(1, "isWarShow1", true);
		game = BattleNav.startStage(1);
		assertTrue(BattleNav.idle(game, 10000, 100, () -> BattleNav.nearest() != null));
		game.waitMs(500);
		assertFalse(game.screen().contains("WarPlantLayer"));
	}

	@Test
	public void progressIsSavedAndReadBackAfterARestart() throws Exception
	{
		BattleNav.savedGame(1, "arrow_level0", 2, "my_level", 2);
		GameDriver game = BattleNav.startStage(1);
		assertTrue(win(game));
		int blue = PlayMainLayer.cur_blue_crystal;
		// Destroying the activity plays the app closing.
		game.controller.pause().stop().destroy();
		// Resetting the statics means any value seen after the restart was loaded from prefs.
		ChoiceMapLayer.stage_smallstates[0][2][0] = -1;
		PlayMainLayer.cur_blue_crystal = 0;
		WarTotalPlantLayer.isWarShow[1] = false;
		new GameDriver();
		assertEquals(1, ChoiceMapLayer.stage_smallstates[0][2][0]);
		assertEquals(blue, PlayMainLayer.cur_blue_crystal);
		assertTrue(WarTotalPlantLayer.isWarShow[1]);
	}
}
