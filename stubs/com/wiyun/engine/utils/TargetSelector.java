// Stand-in for the WiEngine class TargetSelector: calls target.name(float) or target.name() by reflection.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final String name;
	private final boolean withDelta;
	private Method method;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		int p = selector.indexOf('(');
		name = p < 0 ? selector : selector.substring(0, p);
		withDelta = p >= 0 && selector.indexOf("float", p) > 0;
	}

	/** Calls the method; delta (seconds) is passed when the selector takes a float. */
	public void invoke(float delta) {
		try {
			if (method == null)
				method = withDelta ? target.getClass().getMethod(name, float.class) : target.getClass().getMethod(name);
			if (withDelta)
				method.invoke(target, delta);
			else
				method.invoke(target);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException)
				throw (RuntimeException) c;
			if (c instanceof Error)
				throw (Error) c;
			throw new RuntimeException(c);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("No public method " + name + " on " + target.getClass().getName(), e);
		}
	}
}
