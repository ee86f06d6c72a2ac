// Stand-in for ExoPlayer 2 (not served by any registry here): the container formats the player reads
// (this stand-in knows MP4 alone).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
