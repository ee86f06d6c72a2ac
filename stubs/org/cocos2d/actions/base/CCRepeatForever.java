// Stand-in for cocos2d-android's CCRepeatForever (the engine is not served by any registry).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction inner;
	private float elapsed;

	protected CCRepeatForever(CCFiniteTimeAction action) { inner = action; }

	public static CCRepeatForever action(CCFiniteTimeAction action) { return new CCRepeatForever(action); }

	@Override public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
		elapsed = 0;
	}

	@Override public void step(float dt) {
		float d = inner.getDuration();
		elapsed += dt;
		while (d > 0 && elapsed >= d) {
			inner.update(1);
			inner.stop();
			inner.startWithTarget(target);
			elapsed -= d;
		}
		inner.update(d <= 0 ? 1 : elapsed / d);
	}

	@Override public void stop() { inner.stop(); }
	@Override public boolean isDone() { return false; }
}
