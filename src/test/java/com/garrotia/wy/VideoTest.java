/*
 * Checks the video playback launched by ddhActivity. onPlayVideo and onPlayVideoForGame both send
 * an intent to VideoPlayingActivity with the same extras. The test builds that activity with
 * Robolectric and checks that touch or completion finishes it according to EXTRA_IN_END_ON_TOUCH,
 * and that completion shows no dialog.
 */
package com.garrotia.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.VideoPlayingActivity;
import com.garrotia.wy.gameactivity.ddhActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTest
{
	/** Starts the game, asks it to play R.raw.bg1 and returns the intent it sent. */
	private static Intent videoIntent(boolean forGame)
	{
		// Creating the driver starts the game activity whose started intents shadowOf records.
		GameDriver game = new GameDriver();
		if (forGame)
			ddhActivity.onPlayVideoForGame(R.raw.bg1);
		else
			ddhActivity.onPlayVideo(R.raw.bg1);
		return shadowOf(game.activity).getNextStartedActivity();
	}

	private static VideoView videoOf(Activity a)
	{
		// Takes the content view's first child and then that view's first child as the VideoView.
		return (VideoView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	private static void touch(Activity a)
	{
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void playVideoThenTouchEndsIt()
	{
		Intent i = null;
		// Both entry points must send the same extras; the forGame intent is the one launched
		// below.
		for (boolean forGame : new boolean[] { false, true })
		{
			i = videoIntent(forGame);
			assertEquals(VideoPlayingActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(R.raw.bg1, i.getIntExtra("EXTRA_IN_VIDEO_RES_ID", 0));
			assertTrue(i.getBooleanExtra("EXTRA_IN_END_ON_TOUCH", false));
			assertTrue(i.getBooleanExtra("EXTRA_IN_NO_COMPLETION_DIALOG", false));
		}
		Activity video = Robolectric.buildActivity(VideoPlayingActivity.class, i).setup().get();
		ShadowVideoView v = shadowOf(videoOf(video));
		assertTrue(v.getVideoURIString().endsWith("/" + R.raw.bg1));
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
		touch(video);
		assertTrue(video.isFinishing());
	}

	@Test
	public void completionEndsTheVideoAndTouchOnlyWhenAsked()
	{
		// Turning off end-on-touch means only completion may finish the activity.
		Intent i = videoIntent(false).putExtra("EXTRA_IN_END_ON_TOUCH", false);
		Activity video = Robolectric.buildActivity(VideoPlayingActivity.class, i).setup().get();
		// Counts dialogs shown so far, so the final check proves completion added none.
		int dialogs = ShadowDialog.getShownDialogs().size();
		touch(video);
		assertFalse(video.isFinishing());
		// Fires the completion listener directly instead of playing the video to its end.
		shadowOf(videoOf(video)).getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
