// Stand-in for the WiEngine class Action: base of everything Node.runAction accepts.
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseWYObject {
	/** The node the action runs on; null once stopped. */
	protected Node target;

	public void start(Node node) {
		target = node;
	}

	public void stop() {
		target = null;
	}

	/** Advances the action by dt seconds. */
	public abstract void step(float dt);

	public abstract boolean isDone();
}
