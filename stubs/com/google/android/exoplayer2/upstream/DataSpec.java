// Stand-in for ExoPlayer 2 (not served by any registry here): which bytes of a uri to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
	public final Uri uri;
	public final long position;
	public final long length;

	public DataSpec(Uri uri) { this(uri, 0, -1); }

	public DataSpec(Uri uri, long position, long length) {
		this.uri = uri;
		this.position = position;
		this.length = length;
	}
}
