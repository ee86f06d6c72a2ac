// Stand-in for cocos2d-android's CCRGBAProtocol (the engine is not served by any registry).
package org.cocos2d.protocols;

import org.cocos2d.types.ccColor3B;

public interface CCRGBAProtocol {
	void setColor(ccColor3B color);
	ccColor3B getColor();
	void setOpacity(int opacity);
	int getOpacity();
}
