// Stand-in for the WiEngine class Director: running scene, frame loop, touch/back dispatch, lifecycle.
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	private static final Director instance = new Director();
	private final List<IDirectorLifecycleListener> listeners = new ArrayList<>();
	private final List<Runnable> glQueue = new ArrayList<>();
	private View view;
	private Scene running;
	private Node touchOwner;
	private boolean paused, ended, created;
	private int width, height;
	private long lastFrame;
	private Handler handler;
	/**
	 * The frame loop runs on a main-thread Handler every 16 ms and draws nothing, whereas WiEngine
	 * renders each frame on its GL thread.
	 */
	private final Runnable frameLoop = new Runnable() {
		@Override
		public void run() {
			if (ended)
				return;
			handler.postDelayed(this, 16);
			drawFrame();
		}
	};

	public static Director getInstance() {
		return instance;
	}

	/**
	 * Empty here, so nothing is reported.
	 */
	public static void printUnreleasedObjects() {
	}

	/** Called by WYGLSurfaceView when it is created: a new surface starts from a clean state. */
	public void attachView(View v) {
		if (handler != null)
			handler.removeCallbacks(frameLoop);
		view = v;
		listeners.clear();
		glQueue.clear();
		running = null;
		touchOwner = null;
		paused = ended = created = false;
		width = height = 0;
		// A new view is a new start of the game: no music is playing yet.
		com.wiyun.engine.sound.AudioManager.stopBackgroundMusic();
	}

	/** Called by WYGLSurfaceView on a non-zero size: surface callbacks, then the 16 ms frame loop. */
	public void surfaceChanged(int w, int h) {
		width = w;
		height = h;
		if (!created) {
			created = true;
			for (IDirectorLifecycleListener l : new ArrayList<>(listeners))
				l.onSurfaceCreated();
		}
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners))
			l.onSurfaceChanged(w, h);
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(frameLoop);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frameLoop, 16);
	}

	public void addLifecycleListener(IDirectorLifecycleListener l) {
		listeners.add(l);
	}

	public Context getContext() {
		if (view != null)
			return view.getContext();
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	public WYSize getWindowSize() {
		if (width > 0)
			return new WYSize(width, height);
		Context c = getContext();
		// With no surface and no Context this stub gives a fixed 480x800; the engine reports the
		// real surface size.
		if (c == null)
			return new WYSize(480, 800);
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		return new WYSize(dm.widthPixels, dm.heightPixels);
	}

	public WYPoint convertToGL(float x, float y) {
		return new WYPoint(x, getWindowSize().height - y);
	}

	/**
	 * Runnables run on the main thread at the next frame, not on a GL render thread as in the
	 * engine.
	 */
	public void runOnGLThread(Runnable r) {
		glQueue.add(r);
	}

	public void runWithScene(Scene scene) {
		replaceScene(scene);
	}

	public void replaceScene(Scene scene) {
		running = scene;
		touchOwner = null;
	}

	public Scene getRunningScene() {
		return running;
	}

	public void pause() {
		if (paused || ended)
			return;
		paused = true;
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners))
			l.onDirectorPaused();
	}

	public void resume() {
		if (!paused || ended)
			return;
		paused = false;
		lastFrame = SystemClock.uptimeMillis();
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners))
			l.onDirectorResumed();
	}

	public void end() {
		if (ended)
			return;
		ended = true;
		if (handler != null)
			handler.removeCallbacks(frameLoop);
		running = null;
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners))
			l.onDirectorEnded();
	}

	/**
	 * One frame (the loop calls it every 16 ms): queued runOnGLThread runnables, then the selectors
	 * of nodes in the running scene with the real delta, then their actions and particles.
	 */
	public void drawFrame() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		if (paused || ended)
			return;
		List<Runnable> queue = new ArrayList<>(glQueue);
		glQueue.clear();
		for (Runnable r : queue)
			r.run();
		List<Node> nodes = new ArrayList<>();
		if (running != null)
			running.collect(nodes, false);
		for (Node n : nodes)
			for (TargetSelector s : new ArrayList<>(n.selectors))
				if (n.selectors.contains(s) && running != null && n.isUnder(running))
					s.invoke(dt);
		nodes.clear();
		if (running != null)
			running.collect(nodes, false);
		for (Node n : nodes)
			if (running != null && n.isUnder(running))
				n.wyStep(dt);
	}

	/** Touches from WYGLSurfaceView: buttons first, then page controls, then touch-enabled layers. */
	public boolean dispatchTouch(MotionEvent e) {
		Scene scene = running;
		if (scene == null)
			return false;
		int action = e.getActionMasked();
		boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		WYPoint p = convertToGL(e.getX(), e.getY());
		List<Node> nodes = new ArrayList<>();
		scene.collect(nodes, true);
		if (action == MotionEvent.ACTION_DOWN) {
			touchOwner = null;
			Button best = null;
			for (int i = nodes.size() - 1; i >= 0; i--) {
				Node n = nodes.get(i);
				if (n instanceof Button && n.enabled && n.touchEnabled && n.contains(p)
						&& (best == null || ((Button) n).priority > best.priority))
					best = (Button) n;
			}
			if (best != null) {
				best.pressed = true;
				touchOwner = best;
				return true;
			}
			for (int i = nodes.size() - 1; i >= 0; i--) {
				Node n = nodes.get(i);
				if (n instanceof PageControl && n.enabled && ((PageControl) n).hit(p)) {
					((PageControl) n).touchDown(p);
					touchOwner = n;
					return true;
				}
			}
		} else if (touchOwner instanceof Button) {
			Button b = (Button) touchOwner;
			boolean inside = b.contains(p);
			b.pressed = inside && !up;
			if (up) {
				touchOwner = null;
				if (inside && action == MotionEvent.ACTION_UP && b.enabled && b.isUnder(scene))
					b.click();
			}
			return true;
		} else if (touchOwner instanceof PageControl) {
			PageControl pc = (PageControl) touchOwner;
			if (up) {
				touchOwner = null;
				pc.touchUp(p);
			} else if (action == MotionEvent.ACTION_MOVE)
				pc.touchMove(p);
			return true;
		}
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && !up)
			return true;
		for (int i = nodes.size() - 1; i >= 0 && running == scene; i--) {
			Node n = nodes.get(i);
			if (!(n instanceof Layer) || !n.touchEnabled || !n.isUnder(scene))
				continue;
			Layer l = (Layer) n;
			if (action == MotionEvent.ACTION_DOWN ? l.wyTouchesBegan(e) : up ? l.wyTouchesEnded(e) : l.wyTouchesMoved(e))
				break;
		}
		return true;
	}

	/** The back key from WYGLSurfaceView: the running scene's onBackButton(). */
	public boolean dispatchBack() {
		return running != null && running.onBackButton();
	}
}
