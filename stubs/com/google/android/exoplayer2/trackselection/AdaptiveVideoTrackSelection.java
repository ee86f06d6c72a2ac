// Stand-in for ExoPlayer 2 (not served by any registry here): adaptive video track selection.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveVideoTrackSelection implements TrackSelection {
	public static final class Factory implements TrackSelection.Factory {
		public Factory(DefaultBandwidthMeter bandwidthMeter) {}
	}
}
