// Stand-in for the WiEngine class ParticleSystem: an emitter node that runs for its duration.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

public abstract class ParticleSystem extends Node {
	private final String name;
	private float duration = -1, elapsed;
	private boolean autoRemove, finished;
	private Texture2D texture;

	/** Reads `particle D` (seconds, -1 = endless) from the raw file. */
	protected ParticleSystem(int rawId) {
		name = resName(rawId);
		String[] w = readRaw(rawId);
		if (w.length >= 2 && w[0].equals("particle")) {
			try {
				duration = Float.parseFloat(w[1]);
			} catch (NumberFormatException e) {
				// endless
			}
		}
	}

	public void setDuration(float seconds) {
		duration = seconds;
	}

	public void setAutoRemoveOnFinish(boolean remove) {
		autoRemove = remove;
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
	}

	/** False once the duration has passed. */
	public boolean isRunning() {
		return !finished;
	}

	@Override
	protected void wyStep(float dt) {
		super.wyStep(dt);
		elapsed += dt;
		if (!finished && duration >= 0 && elapsed >= duration) {
			finished = true;
			if (autoRemove && getParent() != null)
				getParent().removeChild(this, true);
		}
	}

	@Override
	protected String describeDetail() {
		return name + (texture == null ? "" : " " + texture.getName()) + (finished ? " finished" : "");
	}
}
