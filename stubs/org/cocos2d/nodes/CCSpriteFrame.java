// Stand-in for cocos2d-android's CCSpriteFrame (the engine is not served by any registry): a part of
// a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	private final CCTexture2D texture;
	private final CGRect rect;
	private final CGPoint offset;

	protected CCSpriteFrame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		this.texture = texture; this.rect = rect; this.offset = offset;
	}

	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		return new CCSpriteFrame(texture, rect, offset);
	}

	public CCTexture2D getTexture() { return texture; }
	public CGRect getRect() { return CGRect.make(rect.origin, rect.size); }
	public CGPoint getOffset() { return CGPoint.ccp(offset.x, offset.y); }
}
