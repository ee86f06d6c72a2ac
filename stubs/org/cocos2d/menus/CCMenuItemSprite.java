// Stand-in for cocos2d-android's CCMenuItemSprite (the engine is not served by any registry): an item
// that shows its normal, selected or disabled image as its state changes (the images are its own, not
// children).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemSprite extends CCMenuItem implements CCRGBAProtocol {
	protected CCNode normalImage_, selectedImage_, disabledImage_;

	protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		super(target, selector);
		normalImage_ = normal;
		selectedImage_ = selected;
		disabledImage_ = disabled;
		if (normal != null) setContentSize(normal.getContentSize());
	}

	public static CCMenuItemSprite item(CCNode normal, CCNode selected) { return new CCMenuItemSprite(normal, selected, null, null, null); }
	public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, selected, null, target, selector);
	}
	public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode disabled, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, selected, disabled, target, selector);
	}

	public void setNormalImage(CCNode image) { normalImage_ = image; }
	public void setSelectedImage(CCNode image) { selectedImage_ = image; }
	public void setDisabledImage(CCNode image) { disabledImage_ = image; }
	public CCNode getNormalImage() { return normalImage_; }
	public CCNode getSelectedImage() { return selectedImage_; }
	public CCNode getDisabledImage() { return disabledImage_; }

	/** The image that the item shows in its state now. */
	public CCNode shownImage() {
		if (!isEnabled_ && disabledImage_ != null) return disabledImage_;
		if (isSelected_ && selectedImage_ != null) return selectedImage_;
		return normalImage_;
	}

	public void setColor(ccColor3B color) {
		for (CCNode n : new CCNode[] {normalImage_, selectedImage_, disabledImage_})
			if (n instanceof CCRGBAProtocol) ((CCRGBAProtocol) n).setColor(color);
	}
	public ccColor3B getColor() {
		return normalImage_ instanceof CCRGBAProtocol ? ((CCRGBAProtocol) normalImage_).getColor() : ccColor3B.ccWHITE;
	}
	public void setOpacity(int opacity) {
		for (CCNode n : new CCNode[] {normalImage_, selectedImage_, disabledImage_})
			if (n instanceof CCRGBAProtocol) ((CCRGBAProtocol) n).setOpacity(opacity);
	}
	public int getOpacity() {
		return normalImage_ instanceof CCRGBAProtocol ? ((CCRGBAProtocol) normalImage_).getOpacity() : 255;
	}
}
