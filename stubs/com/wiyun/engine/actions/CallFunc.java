// Stand-in for the WiEngine class CallFunc: calls target.method() by name when it is reached.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends Action {
	private TargetSelector selector;
	private boolean done;

	public static CallFunc make(Object target, String method) {
		CallFunc c = new CallFunc();
		c.selector = new TargetSelector(target, method, null);
		return c;
	}

	@Override
	public void start(Node node) {
		super.start(node);
		done = true;
		selector.invoke(0);
	}

	@Override
	public void step(float dt) {
	}

	@Override
	public boolean isDone() {
		return done;
	}
}
