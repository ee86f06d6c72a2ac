// Stand-in for ExoPlayer 2 (not served by any registry here): estimates the bandwidth from the transfers
// it is told of.
package com.google.android.exoplayer2.upstream;

import android.os.SystemClock;

public final class DefaultBandwidthMeter implements TransferListener<Object> {
	private long bytes, startMs, elapsedMs;

	public synchronized void onTransferStart(Object source, DataSpec dataSpec) { startMs = SystemClock.elapsedRealtime(); }
	public synchronized void onBytesTransferred(Object source, int n) { bytes += n; }
	public synchronized void onTransferEnd(Object source) { elapsedMs += SystemClock.elapsedRealtime() - startMs; }

	/** Bits per second, or -1 before any transfer ended. */
	public synchronized long getBitrateEstimate() { return elapsedMs == 0 ? -1 : bytes * 8000 / elapsedMs; }
}
