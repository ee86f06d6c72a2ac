// Stand-in for ExoPlayer 2 (not served by any registry here): reads the bytes of media. setseekmap(SeekMap),
// which a stock player lacks, is how the player hands the data source the seek map it made.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.SeekMap;

import java.io.IOException;

public interface DataSource {
	interface Factory {
		DataSource createDataSource();
	}

	long open(DataSpec dataSpec) throws IOException;
	int read(byte[] buffer, int offset, int readLength) throws IOException;
	Uri getUri();
	void close() throws IOException;
	void setseekmap(SeekMap seekMap);
}
