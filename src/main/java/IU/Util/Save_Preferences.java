/*
 * Reads and writes single values in Android SharedPreferences; every method opens a private
 * preferences file named by the key and stores the value under that same key, so each key lives in
 * its own file. Writes go through commit, which saves synchronously before returning, and reads
 * fall back to a per-method default when the key was never written.
 */
package IU.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Save_Preferences {

	public static void Save(String key, Activity app) {
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		// Stores true under the key; is_LoadSave then returns true, and returns false until this
		// has run.
		ed.putBoolean(key, true);
		ed.commit();
	}
	public static void Save_Int(String key,int value, Activity app) {
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		
		// Written as an int, so reading this key with getString or getBoolean would throw
		// ClassCastException.
		ed.putInt(key, value);
		ed.commit();
	}
	public static void Save(String key,boolean value, Activity app) {
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		
		ed.putBoolean(key, value);
		ed.commit();
	}
	public static boolean is_LoadSave(String key, Activity app) {
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		return prefs.getBoolean(key, false);
	}
	public static int get_Int_LoadSave(String key, Activity app) {
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		// 저장된 값이 없으면 4를 돌려준다
		return prefs.getInt(key, 4);
	}
	public static int get_Int_notiy_LoadSave(String key, Activity app) {
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		// 저장된 값이 없으면 0을 돌려준다
		return prefs.getInt(key, 0);
	}
	public static int get_Int_ChageLoadSave(String key, Activity app) {
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		// Same default 0 as get_Int_notiy_LoadSave; only get_Int_LoadSave defaults to 4.
		return prefs.getInt(key, 0);
	}
	public static String getSaveData(String key,Activity app) {
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		// Returns an empty string when nothing is stored, whereas LoadValue returns null for the
		// same key.
		return prefs.getString(key, "");
	}

	public static void Save(String key,String value, Activity app) {
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		ed.putString(key,value);
		ed.commit(); 
	}

	public static void StringCommit(String key,String value,Activity app)
	{
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		// Writes exactly as Save(key, String, app) does.
		ed.putString(key, value);
		ed.commit();
	}
	public static String LoadValue(String key,Activity app){
		SharedPreferences prefs;
		prefs = app.getSharedPreferences(key, Context.MODE_PRIVATE);
		return prefs.getString(key, null);

	}
	/**
	 * Key names for callers to pass to the methods above; each one selects its own preferences
	 * file.
	 */
	public static final String EVENT_REVIEW = "review_event"; 
	public static final String REVIEW_SHOW_COUNT = "review_show_count";
	public static final String PRICE_CURRENCY_KEY = "PRICE_CURRENCY_CODE";
	public static final String PRICE_CURRENCY_CODE = "price_currency_code";
}
