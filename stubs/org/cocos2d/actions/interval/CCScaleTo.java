// Stand-in for cocos2d-android's CCScaleTo (the engine is not served by any registry).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
	private final float endScale;
	private float startX, startY;

	protected CCScaleTo(float d, float s) { super(d); endScale = s; }
	public static CCScaleTo action(float d, float s) { return new CCScaleTo(d, s); }

	@Override public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		startX = node.getScaleX();
		startY = node.getScaleY();
	}

	@Override public void update(float t) {
		target.setScaleX(startX + (endScale - startX) * t);
		target.setScaleY(startY + (endScale - startY) * t);
	}

	@Override public CCScaleTo reverse() { return new CCScaleTo(duration, startX); }
}
