// Stand-in for ExoPlayer 2 (not served by any registry here): a selection of tracks.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
	interface Factory {
	}
}
