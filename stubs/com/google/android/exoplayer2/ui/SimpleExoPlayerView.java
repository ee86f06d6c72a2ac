// Stand-in for ExoPlayer 2 (not served by any registry here): the view a player shows its video in; it
// draws nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SimpleExoPlayerView extends FrameLayout {
	private SimpleExoPlayer player;
	private boolean useController = true;

	public SimpleExoPlayerView(Context context) { super(context); }

	public void setPlayer(SimpleExoPlayer player) { this.player = player; }
	public SimpleExoPlayer getPlayer() { return player; }
	public void setUseController(boolean use) { useController = use; }
	public boolean getUseController() { return useController; }
}
