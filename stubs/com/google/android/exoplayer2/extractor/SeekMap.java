// Stand-in for ExoPlayer 2 (not served by any registry here): maps a time to a byte position in the file.
package com.google.android.exoplayer2.extractor;

public interface SeekMap {
	boolean isSeekable();
	long getDurationUs();
	long getPosition(long timeUs);
}
