package Bluepin.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * The viewer's folders: the original cache (OgPath), the cache the engine uses now, the current
 * page's folder and which storage the bundle is on (0 inner, 1 the SD card).
 */
public class NDKPathinfo {
	private static final String SDCARD_LOCATION_KEY = "SDCARDLOCATION";
	private String ogPath = "";
	private String cachePath = "";
	private String currentPagePath = "";
	private String exsdcard = "";
	private int sdcardLocation = NDKActivity.INNERCARD;

	public void initPathInfo(Context context, SharedPreferences pref) {
		File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		ogPath = cache.getAbsolutePath();
		cachePath = ogPath;
		String sd = getMicroSDCardDirectory(context);
		exsdcard = sd == null ? "" : sd;
		sdcardLocation = pref.getInt(SDCARD_LOCATION_KEY, NDKActivity.INNERCARD);
	}

	public String getOgPath() { return ogPath; }
	public String getCachePath() { return cachePath; }
	public void setCachePath(String path) { cachePath = path; }
	/** The SD card's root, or "" when there is none. */
	public String getExsdcard() { return exsdcard; }
	public int getSdcardLocation() { return sdcardLocation; }
	public void setSdcardLocation(int location) { sdcardLocation = location; }
	public String getCurrentPagePath() { return currentPagePath; }
	public void setCurrentPagePath(String path) { currentPagePath = path; }

	/** Moves the cache to the storage that sdcardLocation names, keeps the choice and returns the cache path. */
	public String ChangeCachePath(SharedPreferences pref, Context context) {
		if (sdcardLocation == NDKActivity.EXCARD && exsdcard.length() > 0)
			cachePath = exsdcard + "/Android/data/" + context.getPackageName() + "/cache";
		else
			cachePath = ogPath;
		pref.edit().putInt(SDCARD_LOCATION_KEY, sdcardLocation).commit();
		return cachePath;
	}

	/** The root of a mounted removable storage (SD card), or null. */
	public static String getMicroSDCardDirectory(Context context) {
		File[] dirs = context.getExternalFilesDirs(null);
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i])))
				continue;
			String path = dirs[i].getAbsolutePath();
			int app = path.indexOf("/Android/data/");
			return app > 0 ? path.substring(0, app) : path;
		}
		return null;
	}
}
