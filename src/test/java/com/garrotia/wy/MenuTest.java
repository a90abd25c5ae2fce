/*
 * Checks the main menu's own features: the settings switch, help and about pages, the bestiary,
 * quitting and the survival button's lock. Each test starts the game through Nav.menu, whose
 * argument chooses the music prompt's answer, and most first commit Nav.save's returning-player
 * save. Assertions read screen() text, the running scene and AudioManager's play state. The quit
 * test swaps in NoExit as the security manager so the game's exit call surfaces as a
 * SecurityException carrying the exit status.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrotia.wy.gameLayer.MusicSetLayer;
import com.garrotia.wy.gameLayer.WarTotalPlantLayer;
import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.GameShopScene;
import com.wiyun.engine.sound.AudioManager;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.internal.DoNotInstrument;

/** Main menu tests: settings, help, about, bestiary, quit, survival lock. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	@Test
	public void settingsSwitchMusicAndEffectsTogether()
	{
		Nav.save().commit();// past the tutorial, so the shop opens
		// Music is refused at the prompt, so nothing plays at the start.
		GameDriver game = Nav.menu(false);
		assertFalse(AudioManager.isBackgroundPlaying());
		game.tap(240, 721);
		game.waitMs(500);
		assertTrue(game.screen().contains("Layer:setLayer"));
		// One switch drives both flags: (140,405) turns music and effects on together, and
		// (340,405) turns both off.
		game.tap(140, 405);
		assertTrue(MusicSetLayer.isPlayMusicbg && MusicSetLayer.isPlayMusicEffect);
		assertTrue(AudioManager.isBackgroundPlaying());
		game.tap(340, 405);
		assertFalse(MusicSetLayer.isPlayMusicbg || MusicSetLayer.isPlayMusicEffect);
		assertTrue(AudioManager.isBackgroundMusicPaused());
		game.tap(425, 325);
		assertFalse(game.screen().contains("setLayer"));
		// help, about and the bestiary pause the music and resume it on the way back, unless it is off
		for (int[] p : new int[][] { { 85, 643, 58, 204 }, { 85, 721, 58, 204 }, { 85, 567, 55, 25 } })
		{
			game.tap(p[0], p[1]);
			game.waitMs(1500);
			// Only the bestiary shows this tutorial card, and it must be dismissed before the back
			// button works.
			if (game.screen().contains("Button bt_gonn"))
				game.tap(390, 750);
			game.tap(p[2], p[3]);
			game.waitMs(2000);
			assertFalse(game.screen().contains("GameHelpLayer") || game.screen().contains("GameAboutLayer") || game.screen().contains("WarTotalPlantLayer"));
			// Music was left off in settings, so returning from each page must not start it.
			assertFalse(AudioManager.isBackgroundPlaying());
		}
		game.tap(240, 721);
		game.waitMs(500);
		assertTrue(game.screen().contains("Layer:setLayer"));
		game.tap(425, 325);
		game.tap(85, 500);// the shop
		game.waitMs(1500);
		assertEquals(GameShopScene.class, Nav.scene());
		assertFalse(AudioManager.isBackgroundPlaying());
	}

	@Test
	public void helpPagesTurnByDragAndBackCloses()
	{
		GameDriver game = Nav.menu(true);
		game.tap(85, 643);
		game.waitMs(1500);
		assertTrue(game.screen().contains("Sprite teach3 at (240,415)"));
		// A leftward drag turns the help page forward.
		game.drag(400, 400, 80, 400);
		game.waitMs(1000);
		assertTrue(game.screen(), game.screen().contains("Sprite teach10 at (240,415)"));
		game.tap(58, 204);
		game.waitMs(2000);
		String s = game.screen();
		assertFalse(s, s.contains("GameHelpLayer"));
		assertTrue(s, s.contains("Button mainmenu_2 at (85,643)"));
		// The music prompt was answered yes, so leaving help resumes the music.
		assertTrue("the music is on again", AudioManager.isBackgroundPlaying());
		game.tap(85, 721);
		game.waitMs(1500);
		assertTrue(game.screen().contains("Layer:GameAboutLayer"));
	}

	@Test
	public void aboutPageIgnoresTheMenuUnderItAndBackCloses()
	{
		GameDriver game = Nav.menu(true);
		game.tap(85, 721);
		game.waitMs(1500);
		assertTrue(game.screen().contains("Layer:GameAboutLayer"));
		// The back key while the about page is open does not bring up the exit dialog, which is
		// checked just below.
		game.back();
		// The bestiary button under the about page must not react to this tap.
		game.tap(85, 567);
		game.waitMs(1500);
		assertFalse(game.screen().contains("ExitLayer") || game.screen().contains("WarTotalPlantLayer"));
		game.tap(58, 204);
		game.waitMs(2000);
		String s = game.screen();
		assertFalse(s, s.contains("GameAboutLayer"));
		assertTrue(s, s.contains("Button mainmenu_5 at (85,721)"));
	}

	@Test
	public void bestiaryShowsItsTutorialOnceAndBackReturnsToTheMenu()
	{
		// Set to true so the first visit shows its tutorial card, whatever an earlier test left.
		WarTotalPlantLayer.isShowWarPlantTips = true;// its value in a new process
		GameDriver game = Nav.menu(true);
		game.tap(85, 567);
		game.waitMs(1500);
		String s = game.screen();
		assertTrue(s, s.contains("Layer:WarTotalPlantLayer") && s.contains("Button bt_gonn"));
		game.tap(390, 750);
		assertFalse(game.screen().contains("bt_gonn"));
		String before = game.screen();
		game.drag(240, 600, 240, 200);
		game.waitMs(1000);
		// The vertical drag scrolls the list, so the rendered screen must change.
		assertFalse(before.equals(game.screen()));
		game.tap(55, 25);
		game.waitMs(2000);
		s = game.screen();
		assertFalse(s, s.contains("WarTotalPlantLayer"));
		assertTrue(s, s.contains("Button mainmenu_7 at (85,567)"));
		game.tap(85, 567);
		game.waitMs(1500);
		s = game.screen();
		assertTrue(s.contains("Layer:WarTotalPlantLayer"));
		// The second visit has no tutorial card.
		assertFalse(s.contains("bt_gonn"));
		game.tap(55, 25);
		game.waitMs(1000);
		assertFalse(game.screen().contains("WarTotalPlantLayer"));
	}

	@Test
	public void quitAsksThenSavesAndExits()
	{
		Nav.save().commit();
		GameDriver game = Nav.menu(true);
		game.back();
		game.waitMs(500);
		assertTrue(game.screen().contains("Layer:ExitLayer"));
		// (355,445) cancels the exit dialog, and the menu button at (390,721) opens it again.
		game.tap(355, 445);
		assertFalse(game.screen().contains("ExitLayer"));
		game.tap(390, 721);
		game.waitMs(500);
		assertTrue(game.screen().contains("Layer:ExitLayer"));
		// Prefs are cleared so anything found after the exit must have been written by the quit
		// itself.
		Nav.prefs().edit().clear().commit();
		SecurityManager before = System.getSecurityManager();
		// The confirm tap calls System.exit. NoExit turns that call into a SecurityException, and
		// the finally block restores the previous manager.
		System.setSecurityManager(new NoExit());
		try
		{
			game.tap(125, 445);
			fail("no exit");
		}
		catch (SecurityException e)
		{
			assertEquals("exit 0", e.getMessage());
		}
		finally
		{
			System.setSecurityManager(before);
		}
		// 5000 blue crystals and a finished tutorial are what Nav.save put into memory, written
		// back on quit.
		assertEquals(5000, Nav.prefs().getInt("cur_blue_crystal", -1));
		assertFalse(Nav.prefs().getBoolean("isTeachStage", true));
	}

	@Test
	public void survivalIsRefusedWithItsTipUntilTheFourChaptersAreCleared()
	{
		// Chapters 0, 1 and 2 are saved at state 2, and the survival button still refuses.
		Nav.save().putInt("stage_bigstates0", 2).putInt("stage_bigstates1", 2).putInt("stage_bigstates2", 2).commit();
		GameDriver game = Nav.menu(true);
		game.tap(367, 610);
		game.waitMs(1000);
		String s = game.screen();
		assertTrue(s, s.contains("Sprite mainmenu_11"));
		assertEquals(GameMainMenuScene.class, Nav.scene());
	}

	/** Turns the game's System.exit into an exception the test can see. */
	@DoNotInstrument
	static class NoExit extends SecurityManager
	{
		/**
		 * Left empty so every other permission passes, including putting the previous manager
		 * back.
		 */
		@Override
		public void checkPermission(Permission perm)
		{
		}

		@Override
		public void checkExit(int status)
		{
			// The message carries the exit status, so the test can assert "exit 0".
			throw new SecurityException("exit " + status);
		}
	}
}
