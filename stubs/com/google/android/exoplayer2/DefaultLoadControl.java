// Stand-in for ExoPlayer 2 (not served by any registry here): the default buffering.
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
}
