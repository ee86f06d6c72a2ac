// Stand-in for cocos2d-android's SoundEngine (the engine is not served by any registry): plays raw
// resources with Android's MediaPlayer.
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

public class SoundEngine {
	private static SoundEngine instance;
	private final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();

	public static SoundEngine sharedEngine() {
		if (instance == null) instance = new SoundEngine();
		return instance;
	}

	public void playSound(Context context, int resId, boolean loop) {
		MediaPlayer mp = MediaPlayer.create(context, resId);
		if (mp == null) return;
		mp.setLooping(loop);
		mp.start();
		players.add(mp);
	}

	/** Stops and releases every sound it played. */
	public void realesAllSounds() {
		for (MediaPlayer mp : players) {
			try { mp.stop(); } catch (IllegalStateException ignored) {}
			mp.release();
		}
		players.clear();
	}

	public static void purgeSharedEngine() {
		if (instance != null) instance.realesAllSounds();
		instance = null;
	}
}
