// Stand-in for the WiEngine class WYGLSurfaceView: the View hosting the engine (no rendering).
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/**
 * Sends size changes, touches and back presses to the Director; a back press the Director takes
 * also swallows its key-up.
 */
public class WYGLSurfaceView extends View {
	private boolean backDown;

	public WYGLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		Director.getInstance().attachView(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0)
			Director.getInstance().surfaceChanged(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Director.getInstance().dispatchTouch(event);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Director.getInstance().dispatchBack()) {
			backDown = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && backDown) {
			backDown = false;
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
