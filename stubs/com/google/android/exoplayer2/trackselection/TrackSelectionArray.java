// Stand-in for ExoPlayer 2 (not served by any registry here): the chosen tracks.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
	public final int length;

	public TrackSelectionArray(int length) { this.length = length; }
}
