package com.garrotia.wy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: mvn -q test -Dtest=GameStart -Dplay="wait 3000; tap 240 400; back".
 * Starts ddhActivity as Android would, runs the given user steps and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	@Test
	public void start()
	{
		GameDriver game = new GameDriver();
		StringBuilder out = new StringBuilder("== start\n").append(game.screen());
		game.play(System.getProperty("play", ""), out);
		System.out.println(out);
	}
}
