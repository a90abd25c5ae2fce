// Stand-in for the WiEngine class RepeatForever: restarts its inner action whenever it ends.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private IntervalAction inner;

	public static RepeatForever make(IntervalAction action) {
		RepeatForever r = new RepeatForever();
		r.inner = action;
		return r;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		inner.start(node);
	}

	@Override
	public void step(float dt) {
		if (target == null)
			return;
		inner.step(dt);
		if (target != null && inner.isDone())
			inner.start(target);
	}

	@Override
	public void stop() {
		super.stop();
		inner.stop();
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
