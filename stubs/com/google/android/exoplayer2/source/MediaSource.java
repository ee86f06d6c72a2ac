// Stand-in for ExoPlayer 2 (not served by any registry here): a source of media. getDataSource(), which a
// stock player lacks, hands out the factory that the project's video view reads its seek map from.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {
	Uri getUri();
	DataSource.Factory getDataSource();
	void releaseSource();
}
