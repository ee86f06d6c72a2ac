// Stand-in for cocos2d-android's CCFiniteTimeAction (the engine is not served by any registry): an
// action with a duration whose state at a fraction t (0..1) of it is set by update(t).
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;
	protected float elapsed;

	protected CCFiniteTimeAction(float duration) { this.duration = duration; }

	public float getDuration() { return duration; }
	public void setDuration(float d) { duration = d; }

	@Override public void startWithTarget(org.cocos2d.nodes.CCNode node) {
		super.startWithTarget(node);
		elapsed = 0;
	}

	@Override public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override public boolean isDone() { return elapsed >= duration; }

	/** Sets the target's state at the fraction t of the duration. */
	public void update(float t) {}

	public abstract CCFiniteTimeAction reverse();
}
