/*
 * Checks the shop scene by tapping screen coordinates, then reading the scene dump from
 * game.screen(), Nav.scene(), and static fields of PlayMainLayer and ddhActivity. Each test first
 * writes a save through Nav.save() so that crystal counts and purchase flags start known. It then
 * enters the shop from the main menu (shopFromMenu) or from the squad screen
 * (MapAndSquadTest.toSquad plus Nav.squadOfOne). Waits after taps let scene transitions and tip
 * animations finish before the next assertion.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.GameShopScene;
import com.garrotia.wy.gameScene.LoadingScene;
import com.garrotia.wy.gameScene.UpdateGameScene;
import com.garrotia.wy.gameactivity.ddhActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop tests: item page (ShopLayer), weapon page (ShopWealevelLayer), crystals, start and back. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
	/**
	 * Taps the menu's shop button, the mainmenu_6 button at (85,500), and waits for the scene
	 * change. It asserts the shop is running, so that a later failure points at shop logic rather
	 * than navigation.
	 */
	private static GameDriver shopFromMenu()
	{
		GameDriver game = Nav.menu(true);
		game.tap(85, 500);
		game.waitMs(1500);
		assertEquals(GameShopScene.class, Nav.scene());
		return game;
	}

	@Test
	public void itemsBoughtWithCrystalsAreSavedAndReadBackOnTheNextStart()
	{
		// 800 blue crystals are spent exactly by the two purchases below, so a third purchase must
		// be refused.
		Nav.save().putInt("cur_blue_crystal", 800).commit();
		GameDriver game = shopFromMenu();
		game.tap(400, 165);
		game.tap(400, 245);
		String s = game.screen();
		// Passing s as the message dumps the whole screen when the check fails.
		assertTrue(s, s.contains("AtlasLabel shop_38 \"0\" at (265,102)") && s.contains("AtlasLabel shop_38 \"4\" at (135,263)"));
		assertEquals(0, PlayMainLayer.cur_blue_crystal);
		game.tap(400, 165);
		// With 0 crystals the purchase shows the cointips tip and takes nothing.
		assertTrue(game.screen().contains("Sprite cointips"));
		assertEquals(0, PlayMainLayer.cur_blue_crystal);
		game.waitMs(1500);
		// The tap at (60,25) leaves the shop for the main menu, as checked below.
		game.tap(60, 25);
		game.waitMs(1500);
		assertEquals(GameMainMenuScene.class, Nav.scene());
		assertTrue(game.screen().contains("Button mainmenu_6 at (85,500)"));
		PlayMainLayer.cur_blue_crystal = 1000;// its value in a new process
		game = shopFromMenu();
		// Re-entering the shop must reload the count from the save, so 0 rather than the 1000 just
		// set proves the spent crystals were persisted.
		assertEquals(0, PlayMainLayer.cur_blue_crystal);
		assertTrue(game.screen().contains("AtlasLabel shop_38 \"4\" at (135,183)"));
	}

	@Test
	public void weaponPageUpgradesUntilTheCapAndRefusesWithoutCrystalsOrHero()
	{
		// The two upgrades below together consume all 3000 blue and 15 of the 20 purple crystals.
		Nav.save().putInt("cur_blue_crystal", 3000).putInt("cur_purple_crystal", 20).commit();
		GameDriver game = shopFromMenu();
		game.tap(288, 555);
		game.waitMs(200);
		game.tap(345, 460);
		game.waitMs(1500);
		game.tap(345, 460);
		game.waitMs(1500);
		assertEquals(0, PlayMainLayer.cur_blue_crystal);
		assertEquals(5, PlayMainLayer.cur_purple_crystal);
		String s = game.screen();
		assertTrue(s, s.contains("Sprite shop_18 at (330,225)") && s.contains("Button shop_49 at (345,460)"));
		assertTrue(s.contains("AtlasLabel shop_38 \"5\" at (102,102)"));
		// With no blue left this upgrade does nothing; the purple count stays at 5.
		game.tap(345, 460);
		game.waitMs(200);
		assertEquals(5, PlayMainLayer.cur_purple_crystal);
		game.tap(60, 720);
		// After the tap at (60,720), one more upgrade succeeds and takes the remaining 5 purple.
		game.tap(345, 460);
		game.waitMs(1500);
		assertEquals(0, PlayMainLayer.cur_purple_crystal);
		game.tap(345, 460);
		game.waitMs(200);
		assertTrue(game.screen().contains("Sprite cointips"));
		game.tap(345, 460);// again while the tip shows
		game.waitMs(1500);
		assertFalse("the tip goes", game.screen().contains("Sprite cointips"));
		// Three taps at (430,720) reach a slot whose upgrade is refused with unupdatetips instead
		// of the crystal tip.
		game.tap(430, 720);
		game.tap(430, 720);
		game.tap(430, 720);
		game.tap(345, 460);
		game.waitMs(200);
		assertTrue(game.screen().contains("Sprite unupdatetips"));
	}

	@Test
	public void diamondButtonOpensTheCrystalPurchaseForTheItemPage()
	{
		Nav.save().putBoolean("isBuyGameStage", true).commit();
		GameDriver game = shopFromMenu();
		game.tap(395, 555);
		game.waitMs(200);
		// Position 0 is the value the diamond button records for the item page.
		assertEquals(0, ddhActivity.buyDiamondPos);
		assertTrue(game.screen().contains("[dialog] 水晶购买"));
	}

	@Test
	public void startFromTheSquadShopLeadsToBattle()
	{
		Nav.save().commit();
		GameDriver game = MapAndSquadTest.toSquad();
		Nav.squadOfOne(game);
		// From the squad, (405,735) opens the shop; back then returns to the squad
		// (UpdateGameScene), not to the menu.
		game.tap(405, 735);
		game.waitMs(1000);
		assertEquals(GameShopScene.class, Nav.scene());
		game.tap(60, 25);
		game.waitMs(1000);
		assertEquals(UpdateGameScene.class, Nav.scene());
		game.tap(405, 735);
		game.waitMs(1000);
		game.tap(288, 555);
		game.waitMs(200);
		// The first start press only sets isBuyGameStage and stays in the shop; the second loads
		// the battle.
		game.tap(408, 70);
		game.waitMs(200);
		assertTrue(ddhActivity.isBuyGameStage);
		assertEquals(GameShopScene.class, Nav.scene());
		game.tap(408, 70);
		game.waitMs(200);
		assertEquals(LoadingScene.class, Nav.scene());
	}

	@Test
	public void survivalLeadsToTheSquadAndItsShopStartWaitsForActivation()
	{
		// Clearing all four big stages and owning the stage purchase makes the survival button at
		// (367,610) available.
		Nav.save().putInt("stage_bigstates0", 2).putInt("stage_bigstates1", 2).putInt("stage_bigstates2", 2)
				.putInt("stage_bigstates3", 2).putBoolean("isBuyGameStage", true).commit();
		GameDriver game = Nav.menu(true);
		game.waitMs(1500);
		game.tap(367, 610);
		game.waitMs(5000);
		assertEquals(UpdateGameScene.class, Nav.scene());
		Nav.squadOfOne(game);
		game.tap(405, 735);
		game.waitMs(1000);
		game.tap(408, 70);
		game.waitMs(500);
		assertEquals(GameShopScene.class, Nav.scene());
		// Without activation, start keeps the player in the shop.
		assertFalse(ddhActivity.hasActived);
		game.tap(60, 25);
		game.waitMs(1000);
		assertEquals(UpdateGameScene.class, Nav.scene());
		game.tap(55, 25);
		game.waitMs(1000);
		assertEquals(GameMainMenuScene.class, Nav.scene());
	}

	@Test
	public void itemPageStartOffersTheGiftPackUntilTheStagesAreBought()
	{
		Nav.save().commit();
		GameDriver game = MapAndSquadTest.toSquad();
		Nav.squadOfOne(game);
		game.tap(405, 735);
		game.waitMs(1000);
		// With no stage purchase, start opens ChargeLayer instead of loading.
		game.tap(408, 70);
		game.waitMs(200);
		assertTrue(game.screen().contains("Layer:ChargeLayer"));
		game.tap(60, 25);
		game.waitMs(1000);
		assertEquals(GameShopScene.class, Nav.scene());
		game.tap(395, 200);
		game.waitMs(200);
		assertFalse(game.screen().contains("ChargeLayer"));
		assertFalse(ddhActivity.isBuyGameStage);
		assertEquals(GameShopScene.class, Nav.scene());
		// Setting the static directly stands for a finished purchase, so the next start press
		// loads.
		ddhActivity.isBuyGameStage = true;
		game.tap(408, 70);
		game.waitMs(200);
		assertEquals(LoadingScene.class, Nav.scene());
	}
}
