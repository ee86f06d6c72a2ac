// Stand-in for ExoPlayer 2 (not served by any registry here): how much media to buffer.
package com.google.android.exoplayer2;

public interface LoadControl {
}
