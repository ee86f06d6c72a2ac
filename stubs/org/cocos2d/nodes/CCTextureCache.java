// Stand-in for cocos2d-android's CCTextureCache (the engine is not served by any registry): loads an
// image from the assets or from an absolute file once and keeps its texture under the path.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static CCTextureCache instance;
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (instance == null) instance = new CCTextureCache();
		return instance;
	}

	/** Throws when the image can't be read or decoded. */
	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex != null) return tex;
		Bitmap bitmap;
		InputStream in = null;
		try {
			in = path.startsWith("/") ? new FileInputStream(path)
					: CCDirector.sharedDirector().getActivity().getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new RuntimeException("can't read image " + path, e);
		} finally {
			try { if (in != null) in.close(); } catch (IOException ignored) {}
		}
		if (bitmap == null) throw new RuntimeException("can't decode image " + path);
		return addImage(bitmap, path);
	}

	public CCTexture2D addImage(Bitmap bitmap, String key) {
		CCTexture2D tex = new CCTexture2D();
		tex.initWithImage(bitmap);
		tex.setName(key);
		textures.put(key, tex);
		return tex;
	}

	public void removeTexture(String key) { textures.remove(key); }
	public void removeAllTextures() { textures.clear(); }

	public static void purgeSharedTextureCache() { instance = null; }
}
