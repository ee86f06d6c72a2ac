/*
 * Keeps the Korean and English popup details and decides whether the popup is new. The constructor
 * loads the last saved timestamp and URL for each locale from preferences. RequestJsonData then
 * overwrites them from a remote JSON document on a background thread. is_newPopup compares the
 * stored timestamps with the in-memory ones, and saveTimeStamp writes the in-memory values back.
 */
package IU.newPopup;

import IU.Util.Save_Preferences;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class RequestPopupInfo {
	
	/**
	 * Holds one locale's values: the popup page URL, its timestamp and the HIT string. Clear sets
	 * all three to null.
	 */
	class Jsoninfo
	{
		public String Url=null;
		public String Timestamp=null;
		public String Hit=null;
		public void Clear()
		{
			Url = null;
			Timestamp = null;
			Hit = null;
		}
	}
	/**
	 * Static, so isPopupSwitch and setPopupSwitch read and write one value shared by all
	 * instances.
	 */
	public static boolean popupSwitch=true;
	public boolean isPopupSwitch() {
		return popupSwitch;
	}

	public void setPopupSwitch(boolean popupSwitch) {
		RequestPopupInfo.popupSwitch = popupSwitch;
	}

	private static final String JSON_OBJECT_KEY = "GOOGLE";
	/** Where the popup news JSON comes from; a setting, so that it can point at another server. */
	public static String HOST_URL = "https://cdn.popupnews.example/brand/kidsnews/version";
	public static final String SHARE_TIME_STAMP_KOR_KEY = "TIME_STAMP_KOR";
	public static final String SHARE_TIME_STAMP_ENG_KEY = "TIME_STAMP_ENG";
	public static final String SHARE_URL_KOR_KEY = "URL_KOR";
	public static final String SHARE_URL_ENG_KEY = "URL_ENG";
	/**
	 * KorJson and EngJson start with the timestamp and URL saved by saveTimeStamp. Hit is not
	 * saved, so it stays null until a request succeeds.
	 */
	public Jsoninfo KorJson;
	public Jsoninfo EngJson;
	public Activity activity;

	public RequestPopupInfo(Activity act) {
		activity = act;

		KorJson = new Jsoninfo();
		KorJson.Timestamp = Save_Preferences.LoadValue(SHARE_TIME_STAMP_KOR_KEY, act);
		KorJson.Url = Save_Preferences.LoadValue(SHARE_URL_KOR_KEY, act);

		EngJson = new Jsoninfo();
		EngJson.Timestamp = Save_Preferences.LoadValue(SHARE_TIME_STAMP_ENG_KEY, act);
		EngJson.Url = Save_Preferences.LoadValue(SHARE_URL_ENG_KEY, act);
		}

	/**
	 * Runs on a new thread and returns at once, so callers that read KorJson or EngJson right
	 * after may still see the values from the constructor.
	 */
	public void RequestJsonData() {
		new Thread(new Runnable() {
			public void run() {
				String JsonStr;
				InputStream is = null;
				BufferedReader br = null;
				try {
					URL url = new URL(HOST_URL);
					URLConnection urlcon = url.openConnection();
					urlcon.connect();
					urlcon.setConnectTimeout(3000);
					is = urlcon.getInputStream();
					InputStreamReader in = new InputStreamReader(is);
					br = new BufferedReader(in);
					StringBuilder document = new StringBuilder();

					String temp;
					// readLine drops line breaks, so the lines are joined without them.
					while ((temp = br.readLine()) != null) {
						document.append(temp);
					}
					JsonStr = document.toString();
					// The expected shape is a GOOGLE object holding KO and EN objects, each with
					// TIMESTAMP, URL and HIT strings. Any missing key throws.
					JSONObject jso = new JSONObject(JsonStr);
					JSONObject google = jso.getJSONObject(JSON_OBJECT_KEY);
					JSONObject Kolocale = google.getJSONObject("KO");
					JSONObject Enlocale = google.getJSONObject("EN");
					KorJson.Timestamp = Kolocale
							.getString("TIMESTAMP");
					KorJson.Url = Kolocale.getString("URL");
					KorJson.Hit=Kolocale.getString("HIT");
					EngJson.Timestamp = Enlocale
							.getString("TIMESTAMP");
					EngJson.Url = Enlocale.getString("URL");
					EngJson.Hit=Enlocale.getString("HIT");
				} catch (Exception e) {
					KorJson.Clear();
					EngJson.Clear();
				}

			}
		}).start();
	}

	/**
	 * Example: stored "A" with fetched "B" gives true, and equal values give false. Nothing stored
	 * gives true. After a failed request the in-memory timestamp is null, so a stored "A" gives
	 * true.
	 */
	public boolean is_newPopup(boolean isKor) {
		String KorTime = Save_Preferences.LoadValue(SHARE_TIME_STAMP_KOR_KEY, activity);
		String EngTime = Save_Preferences.LoadValue(SHARE_TIME_STAMP_ENG_KEY, activity);

		if (isKor) {
			if (KorTime == null)
				return true;
			else if (KorTime.equals(KorJson.Timestamp))
				return false;
			else
				return true;
		} else {
			if (EngTime == null)
				return true;
			else if (EngTime.equals(EngJson.Timestamp))
				return false;
			else
				return true;
		}
	}

	public String getPopupURL(boolean isKor) {
		String korJson = KorJson.Url;
		String engJson = EngJson.Url;

		if (isKor)
			return korJson;
		else
			return engJson;
	}
	/**
	 * Returns the HIT value, which is null unless RequestJsonData has succeeded.
	 */
	public String getPostURL(boolean isKor) {
		
		if (isKor)
			return KorJson.Hit;
		else
			return EngJson.Hit;
	}

	/**
	 * Saves each locale only when its timestamp is non-null, and stores the URL alongside it.
	 * After a failed request the earlier saved values remain. Once a fetched timestamp is saved,
	 * is_newPopup returns false for it.
	 */
	public void saveTimeStamp() {
		if (KorJson.Timestamp != null) {
			Save_Preferences.StringCommit(SHARE_TIME_STAMP_KOR_KEY, KorJson.Timestamp, activity);
			Save_Preferences.StringCommit(SHARE_URL_KOR_KEY, KorJson.Url, activity);
		}
		if (EngJson.Timestamp != null) {
			Save_Preferences.StringCommit(SHARE_TIME_STAMP_ENG_KEY, EngJson.Timestamp, activity);
			Save_Preferences.StringCommit(SHARE_URL_ENG_KEY, EngJson.Url, activity);
		}
	}
}
