// Stand-in for ExoPlayer 2 (not served by any registry here): the player interface with the states and
// the listener that the project's video view implements.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface ExoPlayer {
	int STATE_IDLE = 1;
	int STATE_BUFFERING = 2;
	int STATE_READY = 3;
	int STATE_ENDED = 4;

	interface EventListener {
		void onTimelineChanged(Timeline timeline, Object manifest);
		void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
		void onLoadingChanged(boolean isLoading);
		void onPlayerStateChanged(boolean playWhenReady, int playbackState);
		void onPlayerError(ExoPlaybackException error);
		void onPositionDiscontinuity();
	}

	void addListener(EventListener listener);
	void prepare(MediaSource source, boolean resetPosition, boolean resetState);
	void setPlayWhenReady(boolean playWhenReady);
	boolean getPlayWhenReady();
	int getPlaybackState();
	long getCurrentPosition();
	long getDuration();
	void seekTo(int windowIndex, long positionMs);
	void release();
}
