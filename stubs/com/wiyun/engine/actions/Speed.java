// Stand-in for the WiEngine class Speed: plays an action a given factor faster.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Speed extends Action {
	private IntervalAction inner;
	private float factor;

	public static Speed make(IntervalAction action, float factor) {
		Speed s = new Speed();
		s.inner = action;
		s.factor = factor;
		return s;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		inner.start(node);
	}

	@Override
	public void step(float dt) {
		if (target != null)
			inner.step(dt * factor);
	}

	@Override
	public void stop() {
		super.stop();
		inner.stop();
	}

	@Override
	public boolean isDone() {
		return inner.isDone();
	}
}
