// Stand-in for cocos2d-android's UpdateCallback (the engine is not served by any registry).
package org.cocos2d.actions;

public interface UpdateCallback {
	void update(float dt);
}
