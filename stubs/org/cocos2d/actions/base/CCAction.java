// Stand-in for cocos2d-android's CCAction (the engine is not served by any registry): something the
// scheduler steps on a node until it is done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	public static final int kCCActionTagInvalid = -1;
	protected CCNode target;
	protected CCNode originalTarget;
	private int tag = kCCActionTagInvalid;

	public void startWithTarget(CCNode node) { originalTarget = target = node; }
	/** Called once when the action ends or is removed; the target stays readable. */
	public void stop() {}
	public abstract boolean isDone();
	/** Advances the action by dt seconds. */
	public abstract void step(float dt);

	public CCNode getTarget() { return target; }
	public CCNode getOriginalTarget() { return originalTarget; }
	public int getTag() { return tag; }
	public void setTag(int tag) { this.tag = tag; }
}
