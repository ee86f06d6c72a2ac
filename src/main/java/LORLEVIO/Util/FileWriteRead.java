package LORLEVIO.Util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The container's file access: paths that start with "/" are files, all others are assets.
 */
public class FileWriteRead {
	private static long pauseStart = 0;

	private static Context context() {
		return BmaPageOption.getinstance().shareActivity;
	}

	/** Opens an asset or a file; throws when it can't be read. */
	public static InputStream read(String path) {
		try {
			if (IsAssets(path))
				return context().getAssets().open(path);
			return new FileInputStream(path);
		} catch (IOException e) {
			throw new RuntimeException("can't read " + path, e);
		}
	}

	public static void close(InputStream in) {
		if (in == null)
			return;
		try {
			in.close();
		} catch (IOException e) {
			Log.d("FileWriteRead", "close " + e);
		}
	}

	public static boolean IsAssets(String path) {
		return !path.startsWith("/");
	}

	/** The container's own images come from the assets. */
	public static boolean IsAssets() {
		return true;
	}

	/** The folder part of a path, with its trailing "/": "a/b/c.plist" gives "a/b/". */
	public static String primaryPath(String path) {
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	/** Where the decrypted temporary copies go. */
	public static String getExternalStorageDirectory() {
		File dir = context().getExternalCacheDir();
		return (dir != null ? dir : context().getCacheDir()).getAbsolutePath();
	}

	/** Marks the start of a decryption that holds up the page. */
	public static void pauseTime_start() {
		pauseStart = SystemClock.elapsedRealtime();
	}

	public static void pauseTime_stop() {
		Log.d("FileWriteRead", "decrypted in " + (SystemClock.elapsedRealtime() - pauseStart) + " ms");
	}

	/** Deletes the temporary copies that AES2.FileSave wrote. */
	public static void removeTempFile() {
		File[] files = new File(getExternalStorageDirectory(), "BMA").listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
