/*
 * Persists a single integer setting in a private preferences file and reads it back as a boolean.
 */
package LORLEVIO.Util;

import android.app.Activity;
import android.content.SharedPreferences;

public class Wifi_Control {
    public static final int WIFI_IMG_ON=0;
    public static final int WIFI_IMG_OFF=1;

    private static String name = "WIFI_STATE";


    public static void Save(int strings,Activity dialog){
        SharedPreferences pref = dialog.getSharedPreferences(name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The file name and the key are the same string.
        editor.putInt(name, strings);
        editor.commit();
    }


    public static boolean WIFI_IMG_ON(Activity activity){
        boolean bl = false;
        SharedPreferences pref = activity.getSharedPreferences(name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A missing entry defaults to WIFI_IMG_ON, so the result is true until 1 is saved; any
        // value other than 0 or 1 yields false.
        int tmp = pref.getInt(name, Wifi_Control.WIFI_IMG_ON);

        switch(tmp){
            case WIFI_IMG_ON:
                bl = true;
                break;
            case WIFI_IMG_OFF:
                bl = false;
                break;
        }
        return bl;
    }

}
