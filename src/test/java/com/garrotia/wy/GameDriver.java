/*
 * Hosts ddhActivity for the tests and the command-line starter: it builds and resumes the activity
 * with Robolectric, turns taps, drags and the back key into events, and advances the main looper
 * so game frames and timers run. Every input helper ends by idling the looper, so callers see its
 * effects at once. screen() renders the running scene's visible node tree, the showing dialog and
 * any toast not yet reported as text. That text is what play() prints and what the tests search
 * with contains().
 */
package com.garrotia.wy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Does the host's part for the launcher and the tests: builds ddhActivity and feeds it a user's input. */
public class GameDriver
{
	/**
	 * Tests stop the activity through it to simulate the app closing.
	 */
	public final ActivityController<ddhActivity> controller;
	public final ddhActivity activity;
	/**
	 * The toast screen() last reported; compared by reference so each toast is printed only once.
	 */
	private Toast lastToast;

	public GameDriver()
	{
		// setup() drives the activity through create, start and resume before the first frame is
		// run.
		controller = Robolectric.buildActivity(ddhActivity.class).setup();
		activity = controller.get();
		waitMs(100);
	}

	public View view()
	{
		// Touches go to the content view the game's engine draws into.
		return activity.getWindow().getDecorView().findViewById(android.R.id.content);
	}

	/** Idles the main looper, so frames run and game time passes. */
	public void waitMs(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y, long down)
	{
		// Every event of one gesture shares the same down time, as Android requires.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
		// Each event advances game time by 50 ms, so a tap costs 100 ms.
		waitMs(50);
	}

	public void tap(float x, float y)
	{
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		touch(MotionEvent.ACTION_UP, x, y, down);
	}

	public void drag(float x1, float y1, float x2, float y2)
	{
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		// Five evenly spaced moves: drag(400,400,80,400) passes x = 336, 272, 208, 144 and then
		// 80, for 350 ms in all with the down and up.
		for (int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, down);
		touch(MotionEvent.ACTION_UP, x2, y2, down);
	}

	public void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitMs(50);
	}

	/** Runs steps such as "wait 3000; tap 240 400; drag 10 10 200 200; back", printing the screen after each. */
	public void play(String steps, StringBuilder out)
	{
		for (String step : steps.split(";"))
		{
			String[] w = step.trim().split("\\s+");
			// Empty steps, such as from a trailing ";" or an unset play property, are skipped. A
			// missing argument throws ArrayIndexOutOfBoundsException and a non-number throws
			// NumberFormatException.
			if (w[0].isEmpty())
				continue;
			switch (w[0])
			{
			case "wait": waitMs(Long.parseLong(w[1])); break;
			case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
			case "back": back(); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			out.append("== ").append(step.trim()).append('\n').append(screen());
		}
	}

	/** The screen as text: the running scene's visible nodes, then any open dialog and a new toast. */
	public String screen()
	{
		StringBuilder s = new StringBuilder();
		Node scene = Director.getInstance().getRunningScene();
		if (scene != null)
			dump(scene, 0, s);
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog is listed only while it is showing, so a closed one leaves no trace.
		if (d != null && d.isShowing())
		{
			s.append("[dialog]");
			if (d instanceof AlertDialog)
			{
				ShadowAlertDialog a = shadowOf((AlertDialog) d);
				s.append(' ').append(a.getTitle()).append(' ').append(a.getMessage());
				if (a.getItems() != null)
					s.append(' ').append(java.util.Arrays.toString(a.getItems()));
			}
			s.append('\n');
		}
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t != lastToast)
		{
			lastToast = t;
			s.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return s.toString();
	}

	private static void dump(Node n, int depth, StringBuilder s)
	{
		// An invisible node hides its whole subtree, and two spaces of indent are added per level.
		if (!n.isVisible())
			return;
		s.append("  ".repeat(depth)).append(n.describe()).append('\n');
		for (Node c : n.getChildren())
			dump(c, depth + 1, s);
	}
}
