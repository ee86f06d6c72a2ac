// Stand-in for cocos2d-android's CCTexture2D (the engine is not served by any registry): holds the
// image's bitmap and its size; nothing is uploaded to GL.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private Bitmap bitmap;
	private float width, height;

	public CCTexture2D() {}

	public void initWithImage(Bitmap image) {
		if (image == null) throw new IllegalArgumentException("no image for the texture");
		bitmap = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	public Bitmap getBitmap() { return bitmap; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public CGSize getContentSize() { return CGSize.make(width, height); }
}
