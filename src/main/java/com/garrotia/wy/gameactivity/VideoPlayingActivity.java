package com.garrotia.wy.gameactivity;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the raw video named by EXTRA_IN_VIDEO_RES_ID full screen and finishes when it ends, fails,
 * or (with EXTRA_IN_END_ON_TOUCH) is touched. No completion dialog is ever shown, so
 * EXTRA_IN_NO_COMPLETION_DIALOG needs no handling.
 */
public class VideoPlayingActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	private boolean endOnTouch;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int resId = getIntent().getIntExtra("EXTRA_IN_VIDEO_RES_ID", 0);
		endOnTouch = getIntent().getBooleanExtra("EXTRA_IN_END_ON_TOUCH", false);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		VideoView video = new VideoView(this);
		root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentView(root);
		if (resId == 0)
		{
			finish();
			return;
		}
		video.setOnCompletionListener(this);
		video.setOnErrorListener(this);
		video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + resId));
		video.start();
	}

	public void onCompletion(MediaPlayer mp)
	{
		finish();
	}

	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		finish();
		return true;
	}

	// Dispatch level, so the touch ends the video even though the VideoView covers the screen.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (endOnTouch && ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			finish();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
