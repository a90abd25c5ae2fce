// Stand-in for the WiEngine class IntervalAction: an action with a duration.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class IntervalAction extends Action {
	protected float duration, elapsed;

	@Override
	public void start(Node node) {
		super.start(node);
		elapsed = 0;
		update(duration <= 0 ? 1 : 0);
	}

	@Override
	public void step(float dt) {
		if (target == null || isDone())
			return;
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	/** Applies progress t in 0..1. */
	protected abstract void update(float t);
}
