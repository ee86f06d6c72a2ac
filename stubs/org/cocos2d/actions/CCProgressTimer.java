// Stand-in for cocos2d-android's CCProgressTimer (the engine is not served by any registry): a node the
// size of its texture with a percentage and a type.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public class CCProgressTimer extends CCNode {
	private final CCTexture2D texture;
	private float percentage;
	private int type;

	protected CCProgressTimer(CCTexture2D texture) {
		this.texture = texture;
		anchorPoint_.set(0.5f, 0.5f);
		setContentSize(texture.getContentSize());
	}

	public static CCProgressTimer progress(CCTexture2D texture) { return new CCProgressTimer(texture); }

	public void setPercentage(float p) { percentage = Math.max(0, Math.min(100, p)); }
	public float getPercentage() { return percentage; }
	public void setType(int type) { this.type = type; }
	public int getType() { return type; }
	public CCTexture2D getTexture() { return texture; }
}
