// Stand-in for ExoPlayer 2 (not served by any registry here): media in a file read through a DataSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Keeps only the uri and data-source factory; the handler and listener are dropped, so onLoadError
 * never fires, unlike the library, which reports load errors there.
 */
public final class ExtractorMediaSource implements MediaSource {
	public interface EventListener {
		void onLoadError(java.io.IOException error);
	}

	private final Uri uri;
	private final DataSource.Factory dataSourceFactory;

	public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
			Handler eventHandler, EventListener eventListener) {
		this.uri = uri;
		this.dataSourceFactory = dataSourceFactory;
	}

	public Uri getUri() { return uri; }
	public DataSource.Factory getDataSource() { return dataSourceFactory; }
	public void releaseSource() {}
}
