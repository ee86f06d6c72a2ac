// Stand-in for cocos2d-android's CCCallFuncN (the engine is not served by any registry): calls the
// target's method of the given name with the node that runs the action.
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
	protected CCCallFuncN(Object target, String selector) { super(target, selector); }

	public static CCCallFuncN action(Object target, String selector) { return new CCCallFuncN(target, selector); }

	@Override protected void execute() { invoke(callTarget, selector, target); }

	@Override public CCCallFuncN reverse() { return new CCCallFuncN(callTarget, selector); }
}
