// Stand-in for the WiEngine class AFCSprite: frame animation read from a raw file, advanced by tick().
package com.wiyun.engine.afcanim;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public abstract class AFCSprite extends Node {
	public interface IAFCSpriteCallback {
		void onAFCAnimationFrameChanged(int frameIndex);

		void onAFCAnimationEnded(int animationIndex);
	}

	private final String animName;
	private float frameWidth = 64, frameHeight = 64, unitInterval = 0.1f, elapsed;
	private int frameCount = 10, animation, frame, loopCount = -1, loops, generation;
	private boolean finished;
	private IAFCSpriteCallback callback;

	/** Reads `anim W H F N` from the raw file (N is not needed); anything else keeps 64x64, 10 frames. */
	protected AFCSprite(int rawId, int animIndex, Texture2D... textures) {
		animName = resName(rawId);
		String[] w = readRaw(rawId);
		if (w.length >= 4 && w[0].equals("anim")) {
			try {
				float fw = Float.parseFloat(w[1]), fh = Float.parseFloat(w[2]);
				frameCount = Math.max(1, Integer.parseInt(w[3]));
				frameWidth = fw;
				frameHeight = fh;
			} catch (NumberFormatException e) {
				// defaults stay
			}
		}
		setContentSize(frameWidth, frameHeight);
		playAnimation(animIndex);
	}

	/** Restarts animation index from its first frame, even when it is the current one. */
	public void playAnimation(int index) {
		animation = index;
		frame = loops = 0;
		elapsed = 0;
		finished = false;
		generation++;
	}

	/** Advances by delta seconds; callbacks may restart or change the animation. */
	public void tick(float delta) {
		if (finished || unitInterval <= 0)
			return;
		int gen = generation;
		elapsed += delta;
		for (int guard = 0; elapsed >= unitInterval && !finished && gen == generation && guard < 1000; guard++) {
			elapsed -= unitInterval;
			if (frame + 1 < frameCount) {
				frame++;
				if (callback != null)
					callback.onAFCAnimationFrameChanged(frame);
			} else {
				loops++;
				if (loopCount >= 0 && loops >= loopCount)
					finished = true;
				else
					frame = 0;
				if (callback != null)
					callback.onAFCAnimationEnded(animation);
			}
		}
	}

	public void setUnitInterval(float seconds) {
		unitInterval = seconds;
	}

	/** -1 loops forever; n plays n times. */
	public void setLoopCount(int count) {
		loopCount = count;
		loops = 0;
	}

	public void setAFCSpriteCallback(IAFCSpriteCallback callback) {
		this.callback = callback;
	}

	public int getCurrentAnimationIndex() {
		return animation;
	}

	public int getCurrentFrame() {
		return frame;
	}

	/** The current frame (W x H times world scale) around the node's world position. */
	public WYRect getFrameRectRelativeToWorld() {
		return worldRect(frameWidth, frameHeight);
	}

	public void setIgnoreFrameOffset(boolean ignore) {
	}

	public void setDebugDrawCollisionRect(boolean draw) {
	}

	@Override
	protected String describeDetail() {
		return animName + " anim=" + animation + " frame=" + frame;
	}
}
