// Stand-in for cocos2d-android's CCTexture2D (the engine is not served by any registry): holds the
// image's bitmap and its size; nothing is uploaded to GL.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private Bitmap bitmap;
	private float width, height;
	private String name = "";

	public CCTexture2D() {}

	public void initWithImage(Bitmap image) {
		if (image == null) throw new IllegalArgumentException("no image for the texture");
		bitmap = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	/** The path or key the texture was loaded under. */
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Bitmap getBitmap() { return bitmap; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public CGSize getContentSize() { return CGSize.make(width, height); }
}
