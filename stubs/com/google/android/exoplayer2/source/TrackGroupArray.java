// Stand-in for ExoPlayer 2 (not served by any registry here): the media's track groups.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
	public final int length;

	public TrackGroupArray(int length) { this.length = length; }
}
