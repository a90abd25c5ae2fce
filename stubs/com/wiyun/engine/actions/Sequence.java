// Stand-in for the WiEngine class Sequence: runs actions one after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private Action[] actions;
	private int index;

	public static Sequence make(Action... actions) {
		Sequence s = new Sequence();
		s.actions = actions;
		return s;
	}

	@Override
	public void start(Node node) {
		target = node;
		index = 0;
		if (actions.length > 0)
			actions[0].start(node);
		advance();
	}

	@Override
	public void step(float dt) {
		if (target == null || isDone())
			return;
		actions[index].step(dt);
		advance();
	}

	/** Moves past finished actions, starting the next one each time (a CallFunc runs on start). */
	private void advance() {
		while (target != null && index < actions.length && actions[index].isDone()) {
			if (++index < actions.length)
				actions[index].start(target);
		}
	}

	@Override
	public void stop() {
		super.stop();
		if (index < actions.length)
			actions[index].stop();
	}

	@Override
	public boolean isDone() {
		return index >= actions.length;
	}

	@Override
	protected void update(float t) {
	}
}
