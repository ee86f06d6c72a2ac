// Stand-in for ExoPlayer 2 (not served by any registry here): the default track selector.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends TrackSelector {
	public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {}
}
