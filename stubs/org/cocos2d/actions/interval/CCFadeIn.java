// Stand-in for cocos2d-android's CCFadeIn (the engine is not served by any registry).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeIn extends CCIntervalAction {
	protected CCFadeIn(float d) { super(d); }
	public static CCFadeIn action(float d) { return new CCFadeIn(d); }

	@Override public void update(float t) {
		if (target instanceof CCRGBAProtocol) ((CCRGBAProtocol) target).setOpacity((int) (255 * t));
	}

	@Override public CCFiniteTimeAction reverse() {
		return new CCFadeIn(duration) {
			@Override public void update(float t) { super.update(1 - t); }
		};
	}
}
