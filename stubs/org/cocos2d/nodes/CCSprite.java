// Stand-in for cocos2d-android's CCSprite (the engine is not served by any registry): a node the size
// of its texture rectangle, with a colour and an opacity. It draws nothing.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode implements CCRGBAProtocol {
	protected CCTexture2D texture_;
	protected CGRect rect_ = CGRect.zero();
	protected CCSpriteFrame displayFrame_;
	protected ccColor3B color_ = new ccColor3B(255, 255, 255);
	protected int opacity_ = 255;
	protected boolean flipX_, flipY_;

	protected CCSprite() {
		anchorPoint_.set(0.5f, 0.5f);
	}

	/** From an image in the assets. */
	public static CCSprite sprite(String assetPath) { return sprite(CCTextureCache.sharedTextureCache().addImage(assetPath)); }

	/** From an image file (absolute path) when isPath, else from the assets. */
	public static CCSprite sprite(String path, boolean isPath) {
		if (isPath && !path.startsWith("/")) throw new IllegalArgumentException("not a file path: " + path);
		return sprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public static CCSprite sprite(Bitmap bitmap, String key) {
		return sprite(CCTextureCache.sharedTextureCache().addImage(bitmap, key));
	}

	public static CCSprite sprite(CCTexture2D texture) {
		CCSprite s = new CCSprite();
		s.init(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
		return s;
	}

	public static CCSprite sprite(CCTexture2D texture, CGRect rect) {
		CCSprite s = new CCSprite();
		s.init(texture, rect);
		return s;
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite s = new CCSprite();
		s.init(frame);
		return s;
	}

	protected void init(CCTexture2D texture, CGRect rect) {
		texture_ = texture;
		setTextureRect(rect);
	}

	protected void init(CCSpriteFrame frame) {
		init(frame.getTexture(), frame.getRect());
		displayFrame_ = frame;
	}

	public void setTextureRect(CGRect rect) {
		rect_ = CGRect.make(rect.origin, rect.size);
		setContentSize(rect.size);
	}
	public CGRect getTextureRect() { return rect_; }

	public void setDisplayFrame(CCSpriteFrame frame) {
		if (frame == null) return;
		displayFrame_ = frame;
		texture_ = frame.getTexture();
		setTextureRect(frame.getRect());
	}
	public CCSpriteFrame displayedFrame() { return displayFrame_; }
	public boolean isFrameDisplayed(CCSpriteFrame frame) { return displayFrame_ == frame; }

	public CCTexture2D getTexture() { return texture_; }
	public void setTexture(CCTexture2D texture) { texture_ = texture; }

	public void setColor(ccColor3B color) { color_ = new ccColor3B(color); }
	public ccColor3B getColor() { return new ccColor3B(color_); }
	public void setOpacity(int opacity) { opacity_ = opacity; }
	public int getOpacity() { return opacity_; }
	public void setFlipX(boolean f) { flipX_ = f; }
	public void setFlipY(boolean f) { flipY_ = f; }
	public boolean getFlipX() { return flipX_; }
	public boolean getFlipY() { return flipY_; }

	/** The texture's top-left offset of the rect's centre, used by the frame-offset helpers. */
	public CGPoint getOffsetPosition() { return CGPoint.ccp(rect_.origin.x, rect_.origin.y); }
}
