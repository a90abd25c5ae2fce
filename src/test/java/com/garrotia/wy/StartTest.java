/*
 * Checks the startup path: the logo, a music prompt after about 4 s, loading, then the main menu,
 * whose buttons appear after a tap. The prompt's left button (85,760) turns music on and the right
 * one (390,760) leaves both music flags off. Each test asserts on the running scene class, the
 * MusicSetLayer flags and AudioManager.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrotia.wy.gameLayer.MusicSetLayer;
import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.LogoScene;
import com.garrotia.wy.gameScene.MusicSetScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private static Class<?> scene()
	{
		return Director.getInstance().getRunningScene().getClass();
	}

	@Test
	public void logoThenMusicPromptThenLoadingThenMainMenu()
	{
		GameDriver game = new GameDriver();
		assertEquals(LogoScene.class, scene());
		game.waitMs(4000);
		assertEquals(MusicSetScene.class, scene());
		// Accepting music starts loading at once; the LoadingLayer is asserted before any wait.
		game.tap(85, 760);
		assertTrue(MusicSetLayer.isPlayMusicbg);
		assertTrue(game.screen().contains("LoadingLayer"));
		game.waitMs(3000);
		assertEquals(GameMainMenuScene.class, scene());
		// The menu shows no buttons until the screen is tapped.
		assertFalse(game.screen().contains("Button"));
		game.tap(240, 400);
		game.waitMs(1500);
		assertTrue(game.screen().contains("Button mainmenu_6"));
		assertTrue(AudioManager.isBackgroundPlaying());
	}

	@Test
	public void refusingMusicKeepsItOff()
	{
		GameDriver game = new GameDriver();
		game.waitMs(4000);
		game.tap(390, 760);
		game.waitMs(3000);
		assertEquals(GameMainMenuScene.class, scene());
		assertFalse(MusicSetLayer.isPlayMusicbg);
		assertFalse(MusicSetLayer.isPlayMusicEffect);
		assertFalse(AudioManager.isBackgroundPlaying());
	}
}
