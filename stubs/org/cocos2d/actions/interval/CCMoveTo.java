// Stand-in for cocos2d-android's CCMoveTo (the engine is not served by any registry).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCMoveBy {
	private final CGPoint end;

	protected CCMoveTo(float d, CGPoint end) { super(d, CGPoint.zero()); this.end = CGPoint.ccp(end.x, end.y); }
	public static CCMoveTo action(float d, CGPoint end) { return new CCMoveTo(d, end); }

	@Override public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		delta = CGPoint.ccpSub(end, startPosition);
	}
}
