// Stand-in for cocos2d-android's CCMenuItemSprite (the engine is not served by any registry): an item
// that shows its normal, selected or disabled image as its state changes.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemSprite extends CCMenuItem implements CCRGBAProtocol {
	protected CCNode normalImage_, selectedImage_, disabledImage_;

	protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		super(target, selector);
		setNormalImage(normal);
		setSelectedImage(selected);
		setDisabledImage(disabled);
		if (normal != null) setContentSize(normal.getContentSize());
		updateImages();
	}

	public static CCMenuItemSprite item(CCNode normal, CCNode selected) { return new CCMenuItemSprite(normal, selected, null, null, null); }
	public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, selected, null, target, selector);
	}
	public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode disabled, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, selected, disabled, target, selector);
	}

	private CCNode swap(CCNode old, CCNode image) {
		if (old != null) removeChild(old, true);
		if (image != null) {
			image.setAnchorPoint(0, 0);
			image.setPosition(0, 0);
			addChild(image);
		}
		return image;
	}

	public void setNormalImage(CCNode image) { normalImage_ = swap(normalImage_, image); updateImages(); }
	public void setSelectedImage(CCNode image) { selectedImage_ = swap(selectedImage_, image); updateImages(); }
	public void setDisabledImage(CCNode image) { disabledImage_ = swap(disabledImage_, image); updateImages(); }
	public CCNode getNormalImage() { return normalImage_; }
	public CCNode getSelectedImage() { return selectedImage_; }
	public CCNode getDisabledImage() { return disabledImage_; }

	/** Shows the one image that fits the state. */
	protected void updateImages() {
		CCNode shown = normalImage_;
		if (!isEnabled_ && disabledImage_ != null) shown = disabledImage_;
		else if (isSelected_ && selectedImage_ != null) shown = selectedImage_;
		for (CCNode n : new CCNode[] {normalImage_, selectedImage_, disabledImage_})
			if (n != null) n.setVisible(n == shown);
	}

	@Override public void selected() { super.selected(); updateImages(); }
	@Override public void unselected() { super.unselected(); updateImages(); }
	@Override public void setIsEnabled(boolean enabled) { super.setIsEnabled(enabled); updateImages(); }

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
