// Stand-in for cocos2d-android's CGPoint (the engine is not served by any registry): a mutable 2D point.
package org.cocos2d.types;

/**
 * Every factory, zero() included, returns a new point, so mutating one never changes another;
 * helpers never modify arguments.
 */
public class CGPoint {
	public float x, y;

	public CGPoint() {}
	private CGPoint(float x, float y) { this.x = x; this.y = y; }

	public static CGPoint ccp(float x, float y) { return new CGPoint(x, y); }
	public static CGPoint make(float x, float y) { return new CGPoint(x, y); }
	public static CGPoint zero() { return new CGPoint(0, 0); }
	public static CGPoint getZero() { return zero(); }

	public void set(float x, float y) { this.x = x; this.y = y; }
	public void set(CGPoint p) { x = p.x; y = p.y; }

	public static CGPoint ccpAdd(CGPoint a, CGPoint b) { return ccp(a.x + b.x, a.y + b.y); }
	public static CGPoint ccpSub(CGPoint a, CGPoint b) { return ccp(a.x - b.x, a.y - b.y); }
	public static CGPoint ccpMult(CGPoint a, float s) { return ccp(a.x * s, a.y * s); }
	public static float ccpLengthSQ(CGPoint a) { return a.x * a.x + a.y * a.y; }
	public static float ccpDistance(CGPoint a, CGPoint b) { return (float) Math.hypot(a.x - b.x, a.y - b.y); }
	public static boolean equalToPoint(CGPoint a, CGPoint b) { return a.x == b.x && a.y == b.y; }

	@Override public String toString() { return "(" + x + ", " + y + ")"; }
}
