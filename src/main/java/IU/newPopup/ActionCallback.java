package IU.newPopup;

import org.cocos2d.nodes.CCNode;

/** Told when a popup action has ended. */
public interface ActionCallback {
	void EventCallBack(CCNode node);
}
