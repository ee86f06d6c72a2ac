// Stand-in for ExoPlayer 2 (not served by any registry here): an error that ends playback.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
	public static final int TYPE_SOURCE = 0;
	public final int type;

	private ExoPlaybackException(int type, Throwable cause) {
		super(cause);
		this.type = type;
	}

	public static ExoPlaybackException createForSource(java.io.IOException cause) {
		return new ExoPlaybackException(TYPE_SOURCE, cause);
	}
}
