// Stand-in for ExoPlayer 2 (not served by any registry here): chooses the tracks to play.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
