// Stand-in for cocos2d-android's CCScene (the engine is not served by any registry): the root node
// that CCDirector runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	protected CCScene() {
		isRelativeAnchorPoint_ = false;
		anchorPoint_.set(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCScene node() { return new CCScene(); }
}
