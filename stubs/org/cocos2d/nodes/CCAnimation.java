// Stand-in for cocos2d-android's CCAnimation (the engine is not served by any registry): named frames
// with a delay between them.
package org.cocos2d.nodes;

import java.util.ArrayList;

public class CCAnimation {
	private final String name;
	private float delay;
	private final ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

	protected CCAnimation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		this.name = name;
		this.delay = delay;
		if (frames != null) this.frames.addAll(frames);
	}

	public static CCAnimation animation(String name) { return new CCAnimation(name, 0, null); }
	public static CCAnimation animation(String name, float delay) { return new CCAnimation(name, delay, null); }
	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		return new CCAnimation(name, delay, frames);
	}

	public void addFrame(CCSpriteFrame frame) { frames.add(frame); }
	public ArrayList<CCSpriteFrame> frames() { return frames; }
	public float delay() { return delay; }
	public void setDelay(float delay) { this.delay = delay; }
	public String name() { return name; }
}
