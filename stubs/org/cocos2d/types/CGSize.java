// Stand-in for cocos2d-android's CGSize (the engine is not served by any registry): a mutable size.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public CGSize() {}
	private CGSize(float w, float h) { width = w; height = h; }

	public static CGSize make(float w, float h) { return new CGSize(w, h); }
	public static CGSize zero() { return new CGSize(0, 0); }
	public static CGSize getZero() { return zero(); }
	public void set(float w, float h) { width = w; height = h; }
	public void set(CGSize s) { width = s.width; height = s.height; }

	@Override public String toString() { return "<" + width + " x " + height + ">"; }
}
