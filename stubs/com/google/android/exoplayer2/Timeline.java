// Stand-in for ExoPlayer 2 (not served by any registry here): the timeline of the prepared media (one window).
package com.google.android.exoplayer2;

public class Timeline {
	private final long durationMs;

	public Timeline(long durationMs) { this.durationMs = durationMs; }

	public long getDurationMs() { return durationMs; }
}
