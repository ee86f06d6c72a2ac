// Stand-in for cocos2d-android's ccBlendFunc (the engine is not served by any registry).
package org.cocos2d.types;

public class ccBlendFunc {
	public int src, dst;

	public ccBlendFunc(int src, int dst) { this.src = src; this.dst = dst; }
}
