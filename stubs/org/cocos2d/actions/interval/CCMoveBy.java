// Stand-in for cocos2d-android's CCMoveBy (the engine is not served by any registry).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction {
	protected CGPoint delta;
	protected CGPoint startPosition;

	protected CCMoveBy(float d, CGPoint delta) { super(d); this.delta = CGPoint.ccp(delta.x, delta.y); }
	public static CCMoveBy action(float d, CGPoint delta) { return new CCMoveBy(d, delta); }

	@Override public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		startPosition = node.getPosition();
	}

	@Override public void update(float t) {
		target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
	}

	@Override public CCMoveBy reverse() { return new CCMoveBy(duration, CGPoint.ccp(-delta.x, -delta.y)); }
}
