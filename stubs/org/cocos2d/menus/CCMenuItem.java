// Stand-in for cocos2d-android's CCMenuItem (the engine is not served by any registry): calls
// selector(Object sender) on its target when activated.
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	protected Object targetCallback;
	protected String selector;
	protected boolean isEnabled_ = true;
	protected boolean isSelected_;

	protected CCMenuItem(Object target, String selector) {
		anchorPoint_.set(0.5f, 0.5f);
		targetCallback = target;
		this.selector = selector;
	}

	public void activate() {
		if (isEnabled_ && targetCallback != null && selector != null) CCCallFunc.invoke(targetCallback, selector, this);
	}

	public void selected() { isSelected_ = true; }
	public void unselected() { isSelected_ = false; }
	public boolean isSelected() { return isSelected_; }
	public void setIsEnabled(boolean enabled) { isEnabled_ = enabled; }
	public boolean getIsEnabled() { return isEnabled_; }
}
