/*
 * Callback a scroll menu invokes on a long press, given the scroll node.
 */
package ZennoTor;

import org.cocos2d.nodes.CCNode;

public interface CCLongTouch {
	public boolean CClongTouch(CCNode node);
}
