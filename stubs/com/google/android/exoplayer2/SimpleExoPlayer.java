// Stand-in for ExoPlayer 2 (not served by any registry here): a player that draws nothing. prepare()
// reads the whole file through the source's DataSource on a worker thread (so the project's
// decryption runs), checks that it is MP4 ("ftyp"), takes the duration from its "mvhd" box (or, with
// none, 1 Mbit/s), hands the data source a seek map and reports READY; an unreadable or
// unrecognised file becomes the ExoPlaybackException that listeners get. While ready and
// playWhenReady, the position follows the main Looper's clock, and the end reports STATE_ENDED.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
	/**
	 * The library keeps this value as C.TIME_UNSET; here it sits on the player, and getDuration
	 * returns it until a prepare succeeds.
	 */
	public static final long TIME_UNSET = Long.MIN_VALUE + 1;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
	private int state = STATE_IDLE;
	private boolean playWhenReady;
	private long durationMs = TIME_UNSET;
	private long positionMs, anchorMs;
	private boolean released;
	private int audioStreamType;
	private float volume = 1f;
	private final Runnable end = new Runnable() {
		public void run() {
			positionMs = durationMs;
			setState(STATE_ENDED);
		}
	};

	SimpleExoPlayer() {}

	public void addListener(EventListener l) { listeners.add(l); }
	public void removeListener(EventListener l) { listeners.remove(l); }
	/**
	 * The stream type and volume are only stored and read back here, since nothing is played; the
	 * library's player passes both on to its audio renderers.
	 */
	public void setAudioStreamType(int type) { audioStreamType = type; }
	public void setVolume(float v) { volume = v; }
	public float getVolume() { return volume; }
	public boolean getPlayWhenReady() { return playWhenReady; }
	public int getPlaybackState() { return state; }
	public long getDuration() { return durationMs; }

	private boolean advancing() { return state == STATE_READY && playWhenReady; }

	public long getCurrentPosition() {
		if (!advancing()) return positionMs;
		return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - anchorMs);
	}

	private void anchor() {
		positionMs = getCurrentPosition();
		anchorMs = SystemClock.uptimeMillis();
	}

	private void scheduleEnd() {
		main.removeCallbacks(end);
		if (advancing()) main.postDelayed(end, Math.max(0, durationMs - positionMs));
	}

	private void setState(int s) {
		anchor();
		state = s;
		scheduleEnd();
		for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
	}

	public void setPlayWhenReady(boolean play) {
		if (play == playWhenReady) return;
		anchor();
		playWhenReady = play;
		scheduleEnd();
		for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
	}

	public void seekTo(int windowIndex, long ms) {
		anchor();
		positionMs = durationMs == TIME_UNSET ? Math.max(0, ms) : Math.max(0, Math.min(ms, durationMs));
		if (state == STATE_ENDED && positionMs < durationMs) state = STATE_READY;
		scheduleEnd();
		for (EventListener l : listeners) l.onPositionDiscontinuity();
	}

	public void release() {
		released = true;
		main.removeCallbacks(end);
		listeners.clear();
	}

	public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
		if (resetPosition) positionMs = 0;
		final Uri uri = source.getUri();
		final DataSource ds = source.getDataSource().createDataSource();
		setState(STATE_BUFFERING);
		for (EventListener l : listeners) l.onLoadingChanged(true);
		new Thread(new Runnable() {
			public void run() {
				try {
					final long ms = load(ds, uri);
					post(new Runnable() {
						public void run() {
							durationMs = ms;
							for (EventListener l : listeners) {
								l.onTimelineChanged(new Timeline(ms), null);
								l.onTracksChanged(new TrackGroupArray(1), new TrackSelectionArray(1));
								l.onLoadingChanged(false);
							}
							setState(STATE_READY);
						}
					});
				} catch (final IOException e) {
					post(new Runnable() {
						public void run() {
							state = STATE_IDLE;
							for (EventListener l : listeners) {
								l.onLoadingChanged(false);
								l.onPlayerStateChanged(playWhenReady, state);
								l.onPlayerError(ExoPlaybackException.createForSource(e));
							}
						}
					});
				}
			}
		}, "player-loader").start();
	}

	private void post(final Runnable r) {
		main.post(new Runnable() {
			public void run() {
				if (!released) r.run();
			}
		});
	}

	/** Reads the media through the data source and returns its duration in ms. */
	private static long load(DataSource ds, Uri uri) throws IOException {
		byte[] buf = new byte[64 * 1024];
		byte[] window = new byte[0];
		long total = 0, durationMs = -1;
		byte[] head = null;
		try {
			ds.open(new DataSpec(uri));
			for (int n; (n = ds.read(buf, 0, buf.length)) > 0; total += n) {
				if (head == null && n >= 12) head = java.util.Arrays.copyOf(buf, 12);
				byte[] w = new byte[window.length + n];
				System.arraycopy(window, 0, w, 0, window.length);
				System.arraycopy(buf, 0, w, window.length, n);
				if (durationMs < 0) durationMs = mvhdDuration(w);
				window = java.util.Arrays.copyOfRange(w, Math.max(0, w.length - 40), w.length);
			}
		} finally {
			ds.close();
		}
		if (head == null || head[4] != 'f' || head[5] != 't' || head[6] != 'y' || head[7] != 'p')
			throw new IOException("none of the available extractors could read the stream");
		final long length = total;
		final long ms = durationMs >= 0 ? durationMs : total * 8 / 1000;
		ds.setseekmap(new SeekMap() {
			public boolean isSeekable() { return true; }
			public long getDurationUs() { return ms * 1000; }
			public long getPosition(long timeUs) { return ms == 0 ? 0 : Math.min(length, timeUs / 1000 * length / ms); }
		});
		return ms;
	}

	/** The duration in ms from an "mvhd" box in b, or -1. */
	private static long mvhdDuration(byte[] b) {
		// Matches the four bytes "mvhd" anywhere in b instead of walking box headers as the
		// library's MP4 extractor does; load keeps a 40-byte tail because a version-1 box needs 36
		// bytes from its type onward.
		for (int i = 0; i + 4 <= b.length; i++) {
			if (b[i] != 'm' || b[i + 1] != 'v' || b[i + 2] != 'h' || b[i + 3] != 'd') continue;
			int p = i + 4;
			boolean v1 = p < b.length && b[p] == 1;
			int need = v1 ? 4 + 16 + 4 + 8 : 4 + 8 + 4 + 4;
			if (p + need > b.length) return -1;
			p += 4 + (v1 ? 16 : 8);
			long scale = number(b, p, 4);
			long duration = number(b, p + 4, v1 ? 8 : 4);
			return scale == 0 ? -1 : duration * 1000 / scale;
		}
		return -1;
	}

	private static long number(byte[] b, int p, int n) {
		long v = 0;
		for (int i = 0; i < n; i++) v = (v << 8) | (b[p + i] & 0xff);
		return v;
	}
}
