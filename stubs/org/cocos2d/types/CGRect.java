// Stand-in for cocos2d-android's CGRect (the engine is not served by any registry): origin and size.
package org.cocos2d.types;

/**
 * Rectangle helpers treat edges as inside: containsPoint accepts a point on maxX, and rects
 * meeting at x=10 intersect.
 */
public class CGRect {
	public CGPoint origin = CGPoint.zero();
	public CGSize size = CGSize.zero();

	public static CGRect make(float x, float y, float w, float h) {
		CGRect r = new CGRect();
		r.origin.set(x, y);
		r.size.set(w, h);
		return r;
	}
	public static CGRect make(CGPoint origin, CGSize size) { return make(origin.x, origin.y, size.width, size.height); }
	public static CGRect zero() { return make(0, 0, 0, 0); }

	public static float minX(CGRect r) { return r.origin.x; }
	public static float minY(CGRect r) { return r.origin.y; }
	public static float maxX(CGRect r) { return r.origin.x + r.size.width; }
	public static float maxY(CGRect r) { return r.origin.y + r.size.height; }

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return p.x >= minX(r) && p.x <= maxX(r) && p.y >= minY(r) && p.y <= maxY(r);
	}
	public static boolean intersects(CGRect a, CGRect b) {
		return !(maxX(a) < minX(b) || maxX(b) < minX(a) || maxY(a) < minY(b) || maxY(b) < minY(a));
	}

	@Override public String toString() { return "[" + origin + " " + size + "]"; }
}
