// Stand-in for the WiEngine class AudioManager: keeps the music/effect state, plays nothing.
package com.wiyun.engine.sound;

import java.util.ArrayList;
import java.util.List;

public class AudioManager {
	private static int background;
	private static boolean playing, paused;
	private static float effectVolume = 1;
	private static final List<Integer> effects = new ArrayList<>();

	public static void preloadEffect(int resId, int count) {
	}

	public static void preloadBackgroundMusic(int resId) {
	}

	public static void setEffectVolume(float volume) {
		effectVolume = volume;
	}

	public static void playBackgroundMusic(int resId) {
		background = resId;
		playing = true;
		paused = false;
	}

	public static void pauseBackgroundMusic() {
		paused = playing;
	}

	public static void resumeBackgroundMusic() {
		paused = false;
	}

	public static void stopBackgroundMusic() {
		background = 0;
		playing = paused = false;
	}

	public static boolean isBackgroundPlaying() {
		return playing && !paused;
	}

	public static boolean isBackgroundMusicPaused() {
		return paused;
	}

	public static void playEffect(int resId) {
		effects.add(resId);
	}

	public static void stopEffect(int resId) {
	}

	/** Id of the current background track, 0 when stopped (for tests). */
	public static int getBackgroundMusic() {
		return background;
	}

	/** Every effect id played so far, oldest first (for tests). */
	public static List<Integer> getPlayedEffects() {
		return new ArrayList<>(effects);
	}
}
