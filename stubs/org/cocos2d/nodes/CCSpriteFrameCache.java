// Stand-in for cocos2d-android's CCSpriteFrameCache (the engine is not served by any registry): reads
// a sprite-sheet plist (frames: name -> frame "{{x,y},{w,h}}", offset "{x,y}") and keeps each frame
// under the plist's folder plus the frame's name.
package org.cocos2d.nodes;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.xmlpull.v1.XmlPullParser;

public class CCSpriteFrameCache {
	private static CCSpriteFrameCache instance;
	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (instance == null) instance = new CCSpriteFrameCache();
		return instance;
	}

	/** Loads the plist and its sheet (the plist's path with ".png") and returns the frame names. */
	public Set<String> addSpriteFrames(String plist) {
		String dir = plist.substring(0, plist.lastIndexOf('/') + 1);
		CCTexture2D sheet = CCTextureCache.sharedTextureCache().addImage(plist.substring(0, plist.lastIndexOf('.')) + ".png");
		Set<String> names = new LinkedHashSet<String>();
		try {
			InputStream in = plist.startsWith("/") ? new FileInputStream(plist)
					: CCDirector.sharedDirector().getActivity().getAssets().open(plist);
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(in, null);
				// a flat walk: key/value pairs, nesting depth tells the frame dictionaries apart
				ArrayList<String> path = new ArrayList<String>();
				String key = null, frameName = null, frameRect = null, frameOffset = null;
				for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
					if (e == XmlPullParser.START_TAG && p.getName().equals("dict")) {
						path.add(key);
						if (path.size() == 3 && "frames".equals(path.get(1))) { frameName = key; frameRect = null; frameOffset = null; }
					} else if (e == XmlPullParser.END_TAG && p.getName().equals("dict")) {
						if (path.size() == 3 && frameName != null && frameRect != null) {
							float[] r = numbers(frameRect);
							float[] o = frameOffset == null ? new float[] {0, 0} : numbers(frameOffset);
							frames.put(dir + frameName, CCSpriteFrame.frame(sheet, CGRect.make(r[0], r[1], r[2], r[3]), CGPoint.ccp(o[0], o[1])));
							names.add(frameName);
						}
						path.remove(path.size() - 1);
					} else if (e == XmlPullParser.START_TAG && p.getName().equals("key")) {
						key = p.nextText();
					} else if (e == XmlPullParser.START_TAG && p.getName().equals("string") && path.size() == 3) {
						// Only a frame's rect and offset strings are kept; keys such as rotated
						// and sourceSize are ignored in this stub, while cocos2d-android also
						// reads a frame's rotation and original size.
						String v = p.nextText();
						if ("frame".equals(key) || "textureRect".equals(key)) frameRect = v;
						else if ("offset".equals(key) || "spriteOffset".equals(key)) frameOffset = v;
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("can't read sprite sheet " + plist, e);
		}
		return names;
	}

	private static float[] numbers(String s) {
		String[] parts = s.replaceAll("[{} ]", "").split(",");
		float[] out = new float[parts.length];
		for (int i = 0; i < parts.length; i++) out[i] = Float.parseFloat(parts[i]);
		return out;
	}

	public CCSpriteFrame getSpriteFrame(String name) { return frames.get(name); }
	public void addSpriteFrame(CCSpriteFrame frame, String name) { frames.put(name, frame); }
	public void removeSpriteFrames() { frames.clear(); }

	public static void purgeSharedSpriteFrameCache() { instance = null; }
}
