// Stand-in for cocos2d-android's CCColorLayer (the engine is not served by any registry): a layer
// with a colour and an opacity.
package org.cocos2d.layers;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer implements CCRGBAProtocol {
	protected ccColor3B color_;
	protected int opacity_;

	protected CCColorLayer(ccColor4B color) {
		color_ = ccColor3B.ccc3(color.r, color.g, color.b);
		opacity_ = color.a;
	}

	public static CCColorLayer node(ccColor4B color) { return new CCColorLayer(color); }

	public static CCColorLayer node(ccColor4B color, float width, float height) {
		CCColorLayer l = new CCColorLayer(color);
		l.setContentSize(CGSize.make(width, height));
		return l;
	}

	public void setColor(ccColor3B color) { color_ = new ccColor3B(color); }
	public ccColor3B getColor() { return new ccColor3B(color_); }
	public void setOpacity(int opacity) { opacity_ = opacity; }
	public int getOpacity() { return opacity_; }
}
