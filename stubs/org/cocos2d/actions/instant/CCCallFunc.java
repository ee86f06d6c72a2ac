// Stand-in for cocos2d-android's CCCallFunc (the engine is not served by any registry): calls the
// target's public method of the given name with no argument, by reflection.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object callTarget;
	protected final String selector;
	private boolean called;

	protected CCCallFunc(Object target, String selector) {
		super(0);
		callTarget = target;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) { return new CCCallFunc(target, selector); }

	@Override public void startWithTarget(org.cocos2d.nodes.CCNode node) {
		super.startWithTarget(node);
		called = false;
	}

	@Override public void update(float t) {
		if (called) return;
		called = true;
		execute();
	}

	protected void execute() { invoke(callTarget, selector); }

	/** Calls target.selector(args...), the method found by name and number of arguments. */
	public static void invoke(Object target, String selector, Object... args) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(selector) && m.getParameterTypes().length == args.length) {
					try {
						m.setAccessible(true);
						m.invoke(target, args);
						return;
					} catch (Exception e) {
						throw new RuntimeException("calling " + selector + " failed", e);
					}
				}
			}
		}
		throw new IllegalArgumentException("no method " + selector + " on " + target.getClass().getName());
	}

	@Override public CCFiniteTimeAction reverse() { return new CCCallFunc(callTarget, selector); }
}
