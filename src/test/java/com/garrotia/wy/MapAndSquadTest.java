/*
 * Walks from the main menu to the world map, into chapter 0's stages and onto the squad screen,
 * asserting on screen() text and on the running scene's class. Each test starts by committing
 * Nav.save's returning-player save, optionally with extra keys, before the game is built, so the
 * map's open and locked states are known. toSquad reuses toMap and enters stage 0-1, which the
 * save leaves open. The tests also cover activating map 2 by payment, filling and emptying the
 * squad's three slots and opening the bestiary from the squad screen.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.WarTotalPlantLayer;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.gameScene.ChoiceMapScene;
import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.GameShopScene;
import com.garrotia.wy.gameScene.UpdateGameScene;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** World map and squad screen tests. */
@RunWith(RobolectricTestRunner.class)
public class MapAndSquadTest
{
	private static GameDriver toMap()
	{
		GameDriver game = Nav.menu(true);
		Nav.map(game);
		// Nav.map only taps and waits, so the scene check here makes every caller fail at the step
		// that went wrong.
		assertEquals(ChoiceMapScene.class, Nav.scene());
		return game;
	}

	/** From the map, chapter 0 then its unlocked stage 0-1. */
	static GameDriver toSquad()
	{
		GameDriver game = toMap();
		// Chapter 0's button at (160,228) reveals its stages; (278,454) is stage 0-1.
		game.tap(160, 228);
		game.waitMs(2000);
		game.tap(278, 454);
		game.waitMs(1000);
		assertEquals(UpdateGameScene.class, Nav.scene());
		return game;
	}

	@Test
	public void chapterRevealsItsStagesALockedStageShowsItsTipAndBackLeadsToTheMenu()
	{
		Nav.save().commit();
		GameDriver game = toMap();
		game.tap(160, 228);
		game.waitMs(2000);
		String s = game.screen();
		assertTrue(s, s.contains("Button mapkuang at (278,454)") && s.contains("Button boss_specialkuang at (118,534)"));
		// While the chapter's stages show, the map 1 button at (315,360) is hidden.
		assertFalse(s.contains("Button map33"));
		// Stage 0-2 at (118,534) is locked in the save, so it shows a tip instead of leaving the
		// map.
		game.tap(118, 534);
		game.waitMs(500);
		assertTrue(game.screen().contains("Sprite unopenstage"));
		assertEquals(ChoiceMapScene.class, Nav.scene());
		game.waitMs(1500);
		// The first back closes the chapter's stages and brings map 1 back; only a second back
		// reaches the menu.
		game.tap(55, 25);
		game.waitMs(1000);
		s = game.screen();
		assertTrue(s, s.contains("Button map33 at (315,360)"));
		assertFalse(s.contains("mapkuang"));
		game.tap(55, 25);
		game.waitMs(1000);
		assertEquals(GameMainMenuScene.class, Nav.scene());
	}

	@Test
	public void unlockedStageLeadsToTheSquadScreenAndBackToTheMap()
	{
		Nav.save().commit();
		GameDriver game = toSquad();
		assertEquals(0, PlayMainLayer.cur_big_stage);
		assertEquals(1, PlayMainLayer.cur_small_stage);
		game.tap(55, 25);
		game.waitMs(1000);
		assertEquals(ChoiceMapScene.class, Nav.scene());
	}

	@Test
	public void lockedMapShowsItsTipAndMapTwoWaitsForActivation()
	{
		// Map 1 is open in the save, but hasActived is false.
		Nav.save().putInt("stage_bigstates1", 1).commit();
		GameDriver game = toMap();
		game.tap(345, 610);
		game.waitMs(200);
		assertTrue(game.screen().contains("Sprite unopenstage"));
		game.waitMs(1500);
		// Before payment, tapping map 1 leaves the map view unchanged.
		game.tap(315, 360);
		game.waitMs(500);
		assertTrue(game.screen().contains("Button map12 at (160,228)"));
		assertFalse(ddhActivity.hasActived);
		Purchase.answerPaidForTest(Purchase.ORDER_OK);
		game.tap(315, 360);
		game.waitMs(500);
		assertTrue(ddhActivity.hasActived);
		// After activation, a further tap enters map 1, so cur_big_stage becomes 1.
		game.tap(315, 360);
		game.waitMs(500);
		assertFalse(game.screen().contains("Button map12"));
		assertEquals(1, PlayMainLayer.cur_big_stage);
	}

	@Test
	public void squadPagesHeroesJoinsRemovesRefusesALockedHeroAndConfirmsIntoTheShop()
	{
		Nav.save().commit();
		GameDriver game = toSquad();
		// Tapping each slot empties it, so the squad screen starts with no heroes.
		for (int x : new int[] { 70, 180, 290 })
			game.tap(x, 736);
		// Confirming an empty squad shows the update_66 sprite and stays on this screen.
		game.tap(405, 735);
		game.waitMs(200);
		assertTrue(game.screen().contains("Sprite update_66"));
		game.waitMs(1000);
		game.tap(350, 233);
		game.waitMs(800);
		game.tap(436, 410);
		assertTrue(game.screen().contains("炽焰-大雄"));
		game.tap(350, 233);
		game.waitMs(800);
		String s = game.screen();
		// The two heroes joined fill the slots at x=70 and x=180 in joining order.
		assertTrue(s, s.contains("UpdateUiMoveSprite update_5 tag=2 at (70,736)") && s.contains("UpdateUiMoveSprite update_36 tag=2 at (180,736)"));
		game.tap(436, 410);
		game.tap(436, 410);
		// Two pages on, the hero shown is refused, and the update_63 sprite shows.
		game.tap(350, 233);
		game.waitMs(200);
		s = game.screen();
		assertTrue(s, s.contains("急速-小夫") && s.contains("Sprite update_63"));
		game.waitMs(1000);
		// Removing the hero in the first slot leaves the second in place.
		game.tap(70, 736);
		s = game.screen();
		assertFalse(s.contains("UpdateUiMoveSprite update_5"));
		assertTrue(s.contains("UpdateUiMoveSprite update_36"));
		// With a hero in the squad, confirming opens the shop.
		game.tap(405, 735);
		game.waitMs(1000);
		assertEquals(GameShopScene.class, Nav.scene());
	}

	@Test
	public void bestiaryFromTheSquadScreenReturnsToIt()
	{
		Nav.save().commit();
		GameDriver game = toSquad();
		WarTotalPlantLayer.isShowWarPlantTips = true;// its value in a new process
		game.tap(130, 610);
		game.waitMs(500);
		assertTrue(game.screen().contains("Layer:WarTotalPlantLayer"));
		// While the bestiary's first card is up, back does not close the layer; the card is
		// dismissed at (390,750) before a second back does.
		game.tap(55, 25);
		game.waitMs(1000);
		assertTrue(game.screen().contains("Layer:WarTotalPlantLayer"));
		game.tap(390, 750);
		game.tap(55, 25);
		game.waitMs(1000);
		assertFalse(game.screen().contains("WarTotalPlantLayer"));
		assertEquals(UpdateGameScene.class, Nav.scene());
	}
}
