/*
 * Hosts the Cocos2dx activity that loads the native "bluepin" library and gives native code a
 * large set of static entry points. Those entry points reach the running activity through the
 * static BSC_Activity reference and through the static helpers it holds: sound manager, camera, GL
 * view, path info and AES keys. onCreate resets the shared static flags, reads preferences and
 * path info, watches the auto-rotate setting and schedules AES key setup on the GL thread. Most
 * static methods either forward to HSSoundManager or NDKCamera inside try blocks that swallow
 * errors, or pack their arguments into a Bundle and post it to a handler in NDKActivityHandler,
 * WakeLockManager or NDKCamera. The remaining code handles runtime permissions, dialogs, storage
 * checks and writing files that are then AES-encrypted.
 */
package Bluepin.lib;

import LORLEVIO.Util.ReadPageInfo;

import BezierPath.BezierPath_2;

import Bluepin.lib.NDKActivityHandler.DialogCallback;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.design.R;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.selvitec.lib.Cocos2dxActivity;
import org.selvitec.lib.Cocos2dxGLSurfaceView;
import org.selvitec.lib.Cocos2dxRenderer;

/**
 * Nearly all state lives in static fields, so it outlives a single activity instance and is shared
 * with every static caller. Static methods that dereference BSC_Activity without a null check
 * require it to be set before they are called.
 */
public class NDKActivity extends Cocos2dxActivity {


    static{
        // Runs once when the class is initialised, before any instance exists, so native code in
        // libbluepin is loaded before onCreate. If the library is absent, class loading fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("bluepin");
    }

    /**
     * Shared handle to the running activity, used for UI-thread posting, system services,
     * resources and permissions. getLocalizedString, GetScreenOrientation, getSurfaceRotation,
     * setCameraOrientation and playBackgroundMusicForPath check it for null. Most other static
     * methods assume it is set.
     */
    public static NDKActivity BSC_Activity;

    /**
     * Private preferences file named after the package. onCreate opens it and passes it to
     * NDKPathinfo. ShowDialog writes the NATIONCODE key to it when handling a setlang message.
     */
    public static SharedPreferences pref;
    /**
     * Set only through setSoundManager. The sound wrappers catch the NullPointerException when it
     * is null, so their calls simply do nothing until a manager is installed.
     */
    private static HSSoundManager hssoundmanager;
    /**
     * Replaced on every onCreate. The camera wrappers below post messages to its camera and
     * picture handlers.
     */
    private static NDKCamera mNDKCamera;
    private static NDKGlview mNDKGlview;
    /**
     * Created lazily by getNDKPathinfo and kept across activity recreation, unlike the camera and
     * GL view objects.
     */
    private static NDKPathinfo mNDKPathInfo;
    /**
     * Recreated in each onCreate. Its keys and IV are filled in only when the runnable queued with
     * runOnGLThread has run.
     */
    private static AES m_Aes;
    //////////////////////////////
    public static String NationName;
    /**
     * Reset to an empty string in onCreate, then filled from NDKPathinfo.getOgPath after
     * initPathInfo.
     */
    public static String OgPath;
    /**
     * resizeViewer scans this frame's children to find the splash view.
     */
    public static FrameLayout MainFrame;

    public static int Prev_Page_Type = 0;
    /**
     * INNERCARD and EXCARD (0 and 1) are compared against NDKPathinfo.getSdcardLocation().
     */
    public static final int INNERCARD = 0;
    public static final int EXCARD = 1;
    /**
     * Set to EXCARD in onCreate. get_excardState also forces it back to EXCARD whenever the
     * location is INNERCARD.
     */
    public static int EXCARDSTATE;
    public static boolean is_insert;


    /**
     * Set true when the user chooses ACTION in the write-permission "don't ask again" dialog, just
     * before the settings callback runs. onCreate clears it at start and end.
     */
    public static boolean isAskGrantedWritePermission = false;

    /**
     * Filled from PackageInfo in onCreate. If the package lookup fails, both fields keep their
     * earlier values.
     */
    public static String version;
    public static int versioncode;
    public static int keypadIndex = -1;
    /**
     * Written by Set_ViewerMode and cleared in onCreate.
     */
    public static boolean Viewer_State;
    public String CurrentPagePath;
    public boolean is_first_access;
    public static boolean IsNeedStartPreview;
    /**
     * Timestamp, in elapsedRealtime milliseconds, of the last custom button press that
     * customButtonCB accepted. It is used for a 100 ms debounce.
     */
    public static long ChangeTime;
    /**
     * Observer registered in onCreate on the accelerometer_rotation system setting, and
     * unregistered in onDestroy. Its Handler is built when the activity object is constructed, so
     * onChange is delivered on that thread's looper. onChange reapplies the orientation whenever
     * the user toggles auto-rotate.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            setOrientationByGUI();
        }
    };
    /**
     * The order of steps matters. Preferences must be opened before initPathInfo, OgPath is read
     * after it, and the AES keys are set later on the GL thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Cocos2dx base class must set itself up before runOnGLThread or the GL view are used
        // below.
        super.onCreate(savedInstanceState);
        isRequestPlayBgm = false;
        requestSoundPath = "";
        isWideViewer = true;
        isAudioFocus = true;
        mNDKGlview = new NDKGlview();

        // An NDKPathinfo already created by an early static call to getNDKPathinfo is kept, not
        // replaced.
        if(mNDKPathInfo == null){
            mNDKPathInfo = new NDKPathinfo();
        }

        mNDKCamera = new NDKCamera(this);
        IsNeedStartPreview =false;
        ChangeTime =0;
        // -1 clears the handler's remembered button type for the new activity instance.
        NDKActivityHandler.currentBtnType = -1;
        isPause = false;
        isupdateCom = false;
        OgPath = "";
        isExSdcardMessageView = false;
        // Stored in upper case so getSupportSpen can compare it against "SAMSUNG" exactly.
        manufacture = Build.MANUFACTURER.toUpperCase();

        is_first_access = true;
        // Applies the landscape lock that matches the auto-rotate setting before any layout
        // happens.
        setOrientationByGUI();

        EXCARDSTATE = Bluepin.lib.NDKActivity.EXCARD;
        pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        NationName = pref.getString("NATIONCODE","");

        // initPathInfo needs both the application context and the preferences just opened.
        getNDKPathinfo().initPathInfo(getApplicationContext(), pref);
        OgPath = getNDKPathinfo().getOgPath();
        Viewer_State = false;
        FileWriteRead.aesstatus = true;
        {
            PackageInfo i;
            try {							
                i = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                version = i.versionName;
                versioncode = i.versionCode;
            } catch(PackageManager.NameNotFoundException e) 	{ }
        }
        // The Handler is created here on the main thread and stored strongly in the static field.
        // The WeakReference only wraps it for the immediate get(). Any message it receives calls
        // onBackPressed; CallFinish sends one.
        finishhandler = new WeakReference<Handler>(new Handler(){
            public void handleMessage(Message m){
                onBackPressed();
            }
        }).get();

        // The second argument is notifyForDescendants=true. The observer stays registered until
        // onDestroy.
        this.getContentResolver().registerContentObserver(android.provider.Settings.System.getUriFor("accelerometer_rotation"), true, contentObserver);
	    CreateNoMedia(this);
        m_Aes = new AES();
        // Key setup is queued to the GL thread, so anything that reads m_Aes before that runnable
        // executes sees it without these keys. gethashinfo supplies the signature hash that the
        // native key lookups take as input.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NDKActivity.m_Aes.setBluepinKey(NativeMethod.getAESKey(gethashinfo()));
                NDKActivity.m_Aes.setMovieKey(NativeMethod.getMovieKey(gethashinfo()));
                NDKActivity.m_Aes.setiv(NativeMethod.getaesiv());
            }
        });
        // remove the "serial" folder that sits next to the external cache folder
        try{
            // getExternalCacheDir() normally ends in "/cache", so for example
            // ".../Android/data/<pkg>/cache" becomes ".../Android/data/<pkg>/serial". If external
            // storage is unavailable the call returns null, and the resulting NullPointerException
            // is caught below.
            File f = new File(getExternalCacheDir().getAbsolutePath().replace("/cache","/serial"));
            FileWriteRead.deleteFolder(getApplicationContext(), f);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        isAskGrantedWritePermission = false;
    }

    /**
     * resizeViewer handles APP_PAUSE_STATE and APP_RESUME_STATE itself. Any other state value is
     * forwarded to BMA5Load_Handler.
     */
    public static final int APP_PAUSE_STATE = 10000;
    public static final int APP_RESUME_STATE = 10001;
    public static final int APP_FOCUS_STATE = 10002;
    public static final int APP_PLAY_STATE = 10003;

    ///////////////////////////////////////////////////////////////////////////////

    static Handler finishhandler;
    public static int UPDATERETURNCODE = -1;
    public static boolean isSpenSaveMode;
    public static Thread updateThread;
    public static String manufacture;

    /**
     * onCreate resets these flags on each creation. AudioFocusLost and AudioFocusGain toggle
     * isAudioFocus, and isPause makes AudioFocusGain return early.
     */
    public static boolean isWideViewer;
    public static boolean isAudioFocus;
    public static boolean WatchThreadAlive;
    /**
     * playBackgroundMusicForPath stores a deferred music request here when the app is not in the
     * foreground.
     */
    public static boolean isRequestPlayBgm;
    public static String requestSoundPath;
    public static boolean isPause;
    public static boolean isupdateCom;


    public static boolean isExSdcardMessageView;




    /**
     * Returns true when the top activity's package name contains this context's package name.
     * getRunningTasks(1) asks for at most one task, and get(0) throws if the list is empty.
     */
    public static boolean isForeground(Context context)
    {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskList = manager.getRunningTasks(1);
        RunningTaskInfo task = (RunningTaskInfo)taskList.get(0);

        if (task.topActivity.getPackageName().indexOf(context.getPackageName()) > -1)
            return true;
        else
            return  false;
    }

    public static Thread PauseWatchThread;

    public static void SetDownloadWatchThread(boolean b){

    }

    /**
     * Maps to request code 3 in checkPermission. A false result means a request dialog is now
     * pending.
     */
    public static boolean checkwritepermission(){
        return BSC_Activity.checkPermission(3);
    }

    /**
     * Request code 1 (CAMERA).
     */
    public static boolean checkcamerapermission(){
        return BSC_Activity.checkPermission(1);
    }

    /**
     * Request code 2 (RECORD_AUDIO).
     */
    public static boolean checkmicpermission(){
        return BSC_Activity.checkPermission(2);
    }

    public static void insertextrasdcard(){
      
    }
    ///////////////////////////////////////////////////////////////////////////////

    public String gethashinfo() {
        // Hashes each signing certificate with MessageDigest "SHA" and Base64-encodes it with
        // DEFAULT flags, which append a line break. Only the last signature's hash survives the
        // loop. If the package lookup or digest fails, the empty string is returned. The result
        // feeds the native key lookups in onCreate.
        String hash = "";
        try {
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Every configuration change re-requests sensor landscape, replacing the fixed side chosen by
     * setOrientationByGUI.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    /**
     * Below API 23 permissions are granted at install time, so the method returns true. Codes 0
     * and 3 both check WRITE_EXTERNAL_STORAGE but pass their own code as the request code, so
     * onRequestPermissionsResult can pick a different denial dialog for each. The result arrives
     * later, asynchronously. Unknown codes return true.
     */
    public boolean checkPermission(final int permissionid) {
        if (Build.VERSION.SDK_INT >= 23) {
            switch (permissionid)
            {
                case 0:
                {
                    int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionid);
                        return false;
                    }
                    break;
                }
                case 1:
                {
                    int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {Manifest.permission.CAMERA},permissionid);
                        return false;
                    }
                    break;
                }
                case 2:
                {
                    int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO},permissionid);
                        return false;
                    }
                    break;
                }
                case 3:
                {
                    int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionid);
                        return false;
                    }
                    break;
                }
            }
            return true;

        }
        return true;
    }
    /**
     * Callbacks the permission dialogs use: exitbma when the user must leave, callsetting to open
     * system settings.
     */
    public interface permissioncheckListener
    {
        public abstract void exitbma();
        public abstract void callsetting();
    }
    /**
     * Checked for null before each call. When it is null, dialog buttons do nothing further.
     */
    public static permissioncheckListener PermissionListener;


    /**
     * An empty result array, as delivered when the request is cancelled, is ignored. Only index 0
     * is read because each request above asks for a single permission.
     * shouldShowRequestPermissionRationale returns true after a plain denial and false once "don't
     * ask again" has been chosen.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        if(grantResults.length <= 0)
            return;
        boolean bShowNever = false;

        bShowNever = shouldShowRequestPermissionRationale(permissions[0]);

        switch (requestCode)
        {
            case 3:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (bShowNever) {
                        // 다시묻지 않음 체크 x ( 단순 거부버튼 클릭)
                    } else {
                        // 다시묻지 않음 클릭 (주의 : 한번 클릭하면 다시 설정하지 않는이상 다시 팝업이 안뜬다.)
                        showpermissiondlg(requestCode);
                    }
                }
                break;
            }
            case 0:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (bShowNever) {
                        // A plain denial of code 0 shows a type-2 dialog. Its callback exits
                        // through the listener whatever button was pressed.
                        NDKActivityHandler.dialogCaller = new DialogCallback() {
                            @Override
                            public void onDialogComplete(final String action) {
                                if(PermissionListener != null)
                                    PermissionListener.exitbma();
                            }
                        };
                        ShowDialogFromJava((String.format(getLocalizedString("writestrogepermission_denied_exit"), getString(R.dimen.abc_action_bar_stacked_max_height))), 2, "ACTION",NDKActivityHandler.dialogCaller);

                        // permission denied,에러처리를 해줍니다.
                    } else {
                        // 다시묻지 않음 클릭 (주의 : 한번 클릭하면 다시 설정하지 않는이상 다시 팝업이 안뜬다.)

                        NDKActivityHandler.dialogCaller = new DialogCallback() {
                            @Override
                            public void onDialogComplete(final String action) {
                                if (action.equals("ACTION")) {
                                    BSC_Activity.isAskGrantedWritePermission = true;
                                    if (PermissionListener != null)
                                        PermissionListener.callsetting();
                                } else if(PermissionListener != null)
                                    PermissionListener.exitbma();
                            }
                        };
                        ShowDialogFromJava("writestrogepermission_denied", 1, "ACTION", NDKActivityHandler.dialogCaller);

                    }
                }
                break;
            }
            case 1:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (bShowNever) {
                        // 다시묻지 않음 체크 x ( 단순 거부버튼 클릭)
                    } else {
                        // 다시묻지 않음 클릭 (주의 : 한번 클릭하면 다시 설정하지 않는이상 다시 팝업이 안뜬다.)
                        showpermissiondlg(requestCode);
                    }
                }
                break;
            }
            case 2:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (bShowNever) {
                        // 다시묻지 않음 체크 x ( 단순 거부버튼 클릭)
                    } else {
                        // 다시묻지 않음 클릭 (주의 : 한번 클릭하면 다시 설정하지 않는이상 다시 팝업이 안뜬다.)
                        showpermissiondlg(requestCode);
                    }
                }
                break;
            }
            default :
        }
    }

    /**
     * Picks the message key from the request code and shows a type-1 dialog. Only the ACTION
     * button leads to callsetting; other buttons just close the dialog.
     */
    public static void showpermissiondlg(int permissioncode)
    {
        String permissionmsg = "";
        switch (permissioncode)
        {
            case 1:
                permissionmsg = "camerapermission_denied";
                break;
            case 2:
                permissionmsg = "micpermission_denied";
                break;
            case 3:
                permissionmsg = "writepermission_denied";
                break;
            default:
        }

        NDKActivityHandler.dialogCaller  = new DialogCallback() {
            @Override
            public void onDialogComplete(final String action) {
                if (action.equals("ACTION")) {
                    if(PermissionListener != null)
                        PermissionListener.callsetting();
                }
            }
        };
        ShowDialogFromJava(permissionmsg, 1, "ACTION",NDKActivityHandler.dialogCaller);

    }



    @Override
    protected void onDestroy()
    {
        // Unregisters the rotation observer registered in onCreate and releases the wake-lock
        // manager.
        super.onDestroy();
        if(this.contentObserver != null)
            this.getContentResolver().unregisterContentObserver(contentObserver);
        WakeLockManager.purgeWakeLockManager();
    }

    /**
     * If system auto-rotate is on (setting value 1), sensor landscape lets the screen flip between
     * both landscape sides. Otherwise it locks to the side the display currently uses. Any failure
     * is swallowed, leaving the previous orientation in place.
     */
    public void setOrientationByGUI() {

        try {
            if( android.provider.Settings.System.getInt(
                    getContentResolver(),
                    android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1 )
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            else
            {
                int surface = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

                // ROTATION_0 or ROTATION_90 gives LANDSCAPE; ROTATION_180 or ROTATION_270 gives
                // REVERSE_LANDSCAPE.
                if(surface == Surface.ROTATION_0 || surface == Surface.ROTATION_90)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } catch (Exception e) {}
    }


    public static void cutimageandsavedfile(String orgfilepath, String cutrectstr, String savedfilepath) {
        // cutrectstr holds four integers separated by "/", for example "10/20/300/200", which are
        // passed in order to BmaBitmap.CutBitmapfromPath. Fewer than four parts, or a non-number,
        // throws, and the failure dialog is shown.
        try {
            ArrayList<Integer> rect = new ArrayList<Integer>();
            String[] temp = cutrectstr.split("/");
            rect.add(Integer.parseInt(temp[0]));
            rect.add(Integer.parseInt(temp[1]));
            rect.add(Integer.parseInt(temp[2]));
            rect.add(Integer.parseInt(temp[3]));

            // An empty target path means: save under DCIM/<photosavefolderpath> with a timestamp
            // name.
            if (savedfilepath.length() == 0) {
                String folderpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" +  FileWriteRead.photosavefolderpath;
                File folder = new File(folderpath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                Date day = new Date();
                SimpleDateFormat startcaltime = new SimpleDateFormat( "yyyyMMdd_hhmmss", Locale.getDefault());

                String filename = startcaltime.format(day);

                savedfilepath = folderpath + "/" + filename + ".png";

                int index = 0;
                // Collisions add a counter suffix: "<stamp>.png" first, then "<stamp>_0.png",
                // "<stamp>_1.png", and so on until a free name is found.
                while (new File(savedfilepath).exists()) {
                    savedfilepath = folderpath + "/" + filename + "_" + String.valueOf(index) + ".png";
                    folderpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" +  FileWriteRead.photosavefolderpath;
                    index++;
                };
            }

            Bitmap cropbmp = BmaBitmap.CutBitmapfromPath(orgfilepath, rect);

            if (cropbmp != null) {  //! Saving..
                BmaBitmap.SaveBitmapBit_OnFile(savedfilepath, cropbmp);
                // The cropped bitmap is recycled right after saving to free its pixel memory.
                cropbmp.recycle();
            }
            ShowDialog("Photo_saved", 4, -1);
        } catch (Exception e) {
            ShowDialog("cantsavepictur", 4, -1);
        }  catch (OutOfMemoryError e) {
            ShowDialog("cantsavepictur", 4, -1);
        }
        System.gc();
    }



    public static void photosavebyrect(String savestring)
    {

        
        // String.split treats SPLIT_KEY as a regular expression. The fields are object path, clip
        // path, original rect and an optional fourth rect. Fewer than three fields throws
        // ArrayIndexOutOfBoundsException.
        String[] temp = savestring.split(getNDKCamera().getPreView().SPLIT_KEY);
        String objpath = temp[0];
        String clippath = temp[1];
        String orgrectstr = temp[2];

        ArrayList<Integer> orgrect = new ArrayList<Integer>();

        // An empty rect field gives an empty list rather than a parse error. Otherwise every
        // "/"-separated part must be an integer.
        if (orgrectstr.length() >0) {
            String[] temprect = orgrectstr.split("/");

            for (int i = 0;i<temprect.length;i++){
                orgrect.add(Integer.parseInt(temprect[i]));
            }
        }

       ArrayList<Integer> ActivityListener_rect = new ArrayList<Integer>();

        if (temp.length > 3) {
            String processrectstr = temp[3];
            if (processrectstr.length() >0) {
                String[] temprect = processrectstr.split("/");
                for (int i = 0;i<temprect.length;i++) {
                    ActivityListener_rect.add(Integer.parseInt(temprect[i]));
                }
            }
        }

        getNDKCamera().getPreView().photosave(objpath, clippath, orgrect, ActivityListener_rect);
        
    }

    public static int GetScreenOrientation() {
        // Returns 0 when no activity is set, which also matches the rotation value ROTATION_0 in
        // getSurfaceRotation.
        if (null != BSC_Activity) {
            return BSC_Activity.getRequestedOrientation();
        } else {
            return 0;
        }
    }

    public static int getSurfaceRotation() {
        if (null != BSC_Activity) {
            WindowManager wm = (WindowManager) BSC_Activity.getSystemService(WINDOW_SERVICE);
            int surface = wm.getDefaultDisplay().getRotation();
            return surface;
        } else {
            return 0;
        }
    }



    /////// bma video sound
    @SuppressWarnings("unused")

    public static void nextPage() {
        // Sound-manager failures are swallowed, so ReadPageInfo still records the page stop.
        FileWriteRead.isexit = false;
        try {

            hssoundmanager.nextPage();
        } catch (Exception e) {}
        ReadPageInfo.getInstance().pageStop();
    }

    public static void startPage(int Viewer_Type, int param) {
        // Splash removal is only posted to the UI thread. It runs asynchronously while the sound
        // start below proceeds on the caller's thread.
        BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()
            { 
            	if (Splash.getinstance()!= null) {
	            	if(Splash.getinstance().getVisibility()==View.VISIBLE){
	    	    		Splash.getinstance().removeSplash();
	    	    	}
            	}
    	    }
        });
        try {
            hssoundmanager.startPage(Viewer_Type, param);
        } catch (Exception e) {}
        ReadPageInfo.getInstance().pageStart(Viewer_Type);
    }

    public static void onEnter() {
        try {
            hssoundmanager.onEnter();
        } catch (Exception e) {}
    }

    public static void Set_ViewerMode(boolean mode) {
        Viewer_State = mode;
    }

    public static void setdisplayMode(int mode) {
        // CUR_DISPLAY_STATUS is a shared code: 1000 after removeAllMedia, 1001 viewer active, 1003
        // splash loading, 1009 finishing.
        NDKVarDefine.CUR_DISPLAY_STATUS = mode;
    }

    public static int getdisplayMode() {
        return NDKVarDefine.CUR_DISPLAY_STATUS;
    }


    public static void playBGM(String sound_name, boolean loop, int vol) {
        // Like the other sound wrappers here, every exception is swallowed, including the one from
        // a null manager, so native callers never see a failure.
        try {
            getSoundManager().playBGM(sound_name, loop, vol);
        } catch (Exception e) {}
    }

    public static void stopAllBGM() {
        try {
            getSoundManager().stopAllBGM();
        } catch (Exception e) {}
    }

    public static void PauseRecordSound(String pagekey){
        // Stops playback keyed by the page key; the method does nothing when no sound manager is
        // set.
        if (hssoundmanager!=null)
            hssoundmanager.stopSound_for_path(pagekey);

    }


    public static void RecordSound(String path){
        // audiorecordManager is null between an APP_PAUSE_STATE and the next APP_RESUME_STATE in
        // resizeViewer, so record requests are dropped in that window.
        if(getSoundManager().audiorecordManager!=null)
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Start_Record,path);
    }
    
    public static void StopRecord(String path){
        if(getSoundManager().audiorecordManager!=null)
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Stop_Record,path);
    }

    public static void PlayRecordSound(String pagekey){
    }
    
    public static int loadEffect(String name){

        return 0;
    }

    public static void playSound(String sound_name, int count, boolean bplay) {
         try {
            getSoundManager().playSound(sound_name, count, bplay);
        } catch (Exception e) {}
    }

    public static int getPlayTimeForSound(String sound_name)
    {
        try
        {
            return getSoundManager().getPlayTimeForSound(sound_name);
        }
        catch (Exception e) {}
        // 0 is returned both when the manager fails and when it has no time for the sound.
        return 0;
    }


    public static void stopAllSound() {
        try {
            getSoundManager().stopAllSound(0);
        } catch (Exception e) {}
    }

    public static void stopSoundWithKey(int soundId) {
        try {
            getSoundManager().stopSoundWithKey(soundId);
        } catch (Exception e) {}
    }

    public static void playSingleSound(String sound_name) {
        try {
            getSoundManager().playSingleSound(sound_name);
        } catch (Exception e) {}
    }

    public static void stopSingleSound() {
        try {
            getSoundManager().stopSingleSound();
        } catch (Exception e) {}
    }
    public static void playEffect(String sound_name) {
        try {
            getSoundManager().playEffect(sound_name);
        } catch (Exception e) {}
    }

    public static boolean containEffect(String sound_name) {
        return false;
    } 

    public static void removeAllMedia() {
        // Each sound step has its own try block, so a failure in endViewer does not skip onpageEnd
        // or stopping the background music. onpageEnd itself is unguarded and needs BSC_Activity.
        NDKVarDefine.CUR_DISPLAY_STATUS = 1000;
        try {


            getSoundManager().endViewer();
        } catch (Exception e) {}
        NDKActivity.BSC_Activity.onpageEnd();
        try {
        getSoundManager().stopBackgroundMusic();
        } catch (Exception e){}
    }

    public static void playVideo(String filename, float l, float t, float r, float b, int alpha, boolean infini,
                                 int type) {
        try {
            getSoundManager().playVideo(filename, l, t, r, b, alpha, infini, type);
        } catch (Exception e) {}
    }

    public static void seekVideo(float time) {
        try {
            getSoundManager().seekVideo(time);
        } catch (Exception e) {}
    }
    
    public static void playNpauseOfVideo(boolean bPlay) {
        try {
            getSoundManager().playNpauseOfVideo(bPlay);
        } catch (Exception e) {}
    }

    public static void onEnterTransitionDidFinish() {
        
        try {
            if(getSoundManager().videoview_ != null)
                getSoundManager().videoview_.onEnterTransitionDidFinish();
        } catch (Exception e) {}
        try {
            getSoundManager().onEnterTransitionDidFinish();
        } catch (Exception e) {}
        // Status 1001 is what AudioFocusLost and AudioFocusGain check before pausing or resuming
        // the GL view.
        setdisplayMode(1001);
    }

    public static long getremainsize(){
        // Returns free space in kilobytes. It uses the microSD path when the storage location is 1
        // and falls back to primary external storage when that path is null or empty. Example:
        // 1000 free blocks of 4096 bytes gives 4096000 / 1024 = 4000. The cast to long before
        // multiplying avoids int overflow on large cards. Any StatFs failure yields 0.
        long remainsize = 0;

        String filepath = "";

        if(NDKActivity.getNDKPathinfo().getSdcardLocation()==1){
            filepath=NDKPathinfo.getMicroSDCardDirectory(BSC_Activity);
        }

        if (filepath == null || filepath.length() == 0)
            filepath = Environment.getExternalStorageDirectory().getPath();

        try {
            StatFs statFs = new StatFs(filepath);
            remainsize = ((long)statFs.getFreeBlocks() * statFs.getBlockSize()) / (1024);
            android.util.Log.i("", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + remainsize);
        }catch (Exception e)
        {
            remainsize = 0;
        }


        return remainsize;
    }

//////////////////////////////////////////

	
	public static int getmarketcode(){
		// The Impl methods at the end of the class return fixed defaults; a subclass can override
		// them to supply real values.
		return BSC_Activity.getmarketcodeImpl();
	}

    public static String getNation(){
        // Locale.toString form, such as "en_US" or "ko_KR".
        return BSC_Activity.getResources().getConfiguration().locale.toString();
    }

	public static String getpackagename(){
		return BSC_Activity.getApplicationInfo().packageName;
		
	}
	
	public static int get_excardState() {
        // Returns EXCARD whenever the location is INNERCARD. Otherwise it returns whatever
        // EXCARDSTATE already holds.
        if (NDKActivity.getNDKPathinfo().getSdcardLocation() == NDKActivity.INNERCARD) {
            EXCARDSTATE = EXCARD;
            return EXCARDSTATE;
        } else
            return EXCARDSTATE;
    }

    public static int getSdcardLocation() {
        return NDKActivity.getNDKPathinfo().getSdcardLocation();
    }


    public static void setSdcardLocation(int location) {
        NDKActivity.getNDKPathinfo().setSdcardLocation(location);
    }

    public static String getExcardExist() {
        // A null card path is reported as an empty string, so native callers never receive null.
        String path = NDKActivity.getNDKPathinfo().getExsdcard();
        if (path == null) {
            return "";
        } else
            return path;
    }

	
	public static String getLocalTime(){
		// Milliseconds since boot as decimal text, not wall-clock time.
		return ""+ SystemClock.elapsedRealtime();
	}

    public static String ChangeCachePath() {
        return getNDKPathinfo().ChangeCachePath(pref, BSC_Activity);
    }

    public static String getMicroSDCardDirectory(Context context) {
        // getNDKPathinfo creates the object on demand before this check is made.
        if (getNDKPathinfo() == null) {
            Log.e("", "******** pathinfo is null ********");
        }
        return NDKPathinfo.getMicroSDCardDirectory(context);
    }

    public static void disablecamera() {
        // Message 1 on the camera handler is also what onpageEnd sends.
        getNDKCamera().getCameraHandler().sendEmptyMessage(1);
    }

    public static void customButtonCB(String idx) {
        // Presses less than 100 ms after the last accepted one are dropped. For example, presses
        // at 5000, 5050 and 5120 ms accept the first and third. The button id doubles as the name
        // of a no-argument method, invoked by reflection on the object registered under that id.
        // Errors are swallowed.
        if(SystemClock.elapsedRealtime() - ChangeTime < 100)
            return;
        ChangeTime = SystemClock.elapsedRealtime();

        if (hssoundmanager.customButtonList.containsKey(idx)) {
            try {
                hssoundmanager.customButtonList.get(idx).getClass().getMethod(idx).invoke(hssoundmanager.customButtonList.get(idx));
            } catch (Exception e) {}
        }
    }

    public static void toggleprogress(int show){
        BSC_Activity.toggleprogressImpl(show);
    }

    public static void onvibrator(int time){
        ((Vibrator) BSC_Activity.getSystemService(VIBRATOR_SERVICE)).vibrate(time);
    }
   
    public static void ShowDialogFromJava(String str, int btntype, String id, DialogCallback tempCallback)
    {
    	Bundle b = new Bundle();
    	b.putInt("TAG", -1);
    	b.putInt("BTN_TYPE", btntype);
    	b.putString("ACTION", id);
        b.putString("MSG", getLocalizedString(str));
    	Message msg = new Message();
    	msg.setData(b);
    	NDKActivityHandler.dialogCaller  = tempCallback;
    	NDKActivityHandler.dlg_Handler.sendMessage(msg);
    }

    public static void showMessageBox(String str){
        ShowDialog(str, 0, 0);
    }

    public static void ShowDialog(String str, int btntype, int id){
        // A message containing "setlang" must have the form "setlang-<code>", for example
        // "setlang-us". That stores NATIONCODE "us" and fills the localized "setlang" text with
        // "USA". An unknown code stores the code but leaves the country name blank, and a missing
        // "-" throws ArrayIndexOutOfBoundsException. commit() writes synchronously on the calling
        // thread.
        Bundle b = new Bundle();
        b.putInt("TAG", id);
        b.putInt("BTN_TYPE", btntype);

        if(str.contains("setlang")){   //setlang-kr
            String[] temp = str.split("-");

            String initnation = "";
            if(temp[1].equals("kr")){
                initnation = "Korea";
            }
            else if(temp[1].equals("us")){
                initnation = "USA";
            }
            else if(temp[1].equals("uk")){
                initnation = "United Kingdom";
            }
            NationName = temp[1];
            SharedPreferences.Editor ed = pref.edit();
            ed.putString("NATIONCODE",NationName);
            ed.commit();

            b.putString("MSG", String.format(getLocalizedString("setlang"), initnation));
        }
        else {
            b.putString("MSG", getLocalizedString(str));
        }
        Message msg = new Message();
        msg.setData(b);

        NDKActivityHandler.dlg_Handler.sendMessage(msg);
    }

    public static String get_Uuid() {
        return BSC_Activity.get_UuidImpl();
    }

	public static void Send_Mail(String filepath,String UUID_key, String email, String title){
    	// Only packs the fields. mail_handler builds and sends the mail on its own thread.
    	Bundle b = new Bundle();
    	b.putString("FILEPATH", filepath);
    	b.putString("UUID", UUID_key);
    	b.putString("EMAIL", email);
    	b.putString("SUBJECT", title);
    	
    	Message msg = new Message();
    	msg.setData(b);
    	NDKActivityHandler.mail_handler.sendMessage(msg);
	}
	
	public static void createMenubar(final String name, final String option){
		// The instance is checked on the caller's thread and fetched again inside the posted
		// runnable.
		if(InterfaceFrame.getinstance()==null){
			return;
		}
		
		BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	InterfaceFrame.getinstance().CreateMenuDefault(option,name);
            }
        });
	}
	
	public static void createMenuicon(final String name,final float x,final float y,final float w,final float h){
		if(InterfaceFrame.getinstance()==null){
			return;
		}
		
		BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Coordinates arrive in design units. GetSizeResolution scales them to screen
                // pixels and Math.round converts them to int.
                InterfaceFrame.getinstance().CreateIcon(name, Math.round(GetSizeResolution.getinstance().GetOperaterWidth(x)),Math.round(GetSizeResolution.getinstance().GetOperaterHeight(y)), Math.round(GetSizeResolution.getinstance().GetOperaterWidth(w)), Math.round(GetSizeResolution.getinstance().GetOperaterHeight(h)));    
            }
        });
	}

	public static void loadSplashImage(){

        // Status 1003 marks splash loading; messages 2 and 3 on BMA5Load_Handler load and remove
        // the splash.
        NDKVarDefine.CUR_DISPLAY_STATUS = 1003;
		NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(2);
	}

	public static void removeSplashImage(){

		NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(3);
	}
	
	public void onpageEnd(){
		// Re-arms first-access handling for the next page and sends the camera disable message.
		is_first_access = true;
        getNDKCamera().getCameraHandler().sendEmptyMessage(1);
	}
	
	/////////////////////////////////////////////////////

	public static void resizeViewer(final int state){
		// Pause and resume run on a new thread that spins until the splash view is a child of
		// MainFrame, or 3000 ms have passed. Only then does it post the resize to the UI thread,
		// so the splash stays in place across the resize. The loop has no sleep, so it polls
		// continuously until one of those conditions is met.
		if (state == APP_PAUSE_STATE || state == APP_RESUME_STATE) { /// 여기를 지나갈때 스플래쉬 보존을 지켜주기 위해.
			new Thread(){
				@Override
				public void run() {
					boolean bFlag=false;
					long starttime = SystemClock.elapsedRealtime();
					while(!bFlag){
						for (int i = 0; i < NDKActivity.MainFrame.getChildCount(); i++) {
							if(NDKActivity.MainFrame.getChildAt(i) == Splash.getinstance() )
								bFlag=true;
						}
						if ((SystemClock.elapsedRealtime() - starttime) > 3000)
							bFlag=true;
						if (bFlag) {
							BSC_Activity.runOnUiThread(new Runnable()
							{
								public void run() 
								{
									int frameWidth=0,frameHeight=0,viewerWidth=0,viewerHeight = 0;
									FrameLayout.LayoutParams glviewerparam;



                                    Cocos2dxGLSurfaceView glview = NDKActivity.getNDKGlview().getGLview();
									switch(state)
									{
									// On pause the recorder is dropped and the interface hidden.
									// The GL view fills the screen with a 1280x752 viewer size.
									case APP_PAUSE_STATE:
                                        getSoundManager().audiorecordManager =null;
										InterfaceFrame.getinstance().setVisibility(View.GONE);
										InterfaceFrame.getinstance().resetinit();
										frameWidth = (int) GetSizeResolution.getinstance().screenWidth;
										frameHeight = (int) GetSizeResolution.getinstance().screenHeight;
										viewerWidth = (int) 1280;
										viewerHeight = (int) 752;
										break;
									// On resume a fresh recorder is built and status 1001 set.
									// ViewPageList is emptied, or created if it is null. The view
									// takes the viewer size from GetSizeResolution with a 1024x768
									// viewer size.
									case APP_RESUME_STATE:
                                        getSoundManager().audiorecordManager = new AudioRecord(NDKActivity.getSoundManager());
                                        NDKVarDefine.CUR_DISPLAY_STATUS = 1001;
                                        if(FileWriteRead.ViewPageList==null)
                                            FileWriteRead.ViewPageList = new ArrayList<>();
                                        else
                                            FileWriteRead.ViewPageList.clear();

                                        InterfaceFrame.getinstance().setVisibility(View.VISIBLE);
										frameWidth = Math.round(GetSizeResolution.getinstance().GetViewerWidth());
										frameHeight = Math.round(GetSizeResolution.getinstance().GetViewerHeight());
										viewerWidth = (int) 1024;
										viewerHeight = (int) 768;
										break;
									}
									// Layout params are applied on the UI thread first. The
									// renderer is then told the new frame and viewer sizes on the
									// GL thread, where Cocos2dx expects renderer calls.
									glviewerparam = new FrameLayout.LayoutParams(frameWidth, frameHeight);
									glviewerparam.gravity = Gravity.CENTER;
									glview.setLayoutParams(glviewerparam);
									final int fw = frameWidth;
									final int fh = frameHeight;
									final int vw = viewerWidth;
									final int vh = viewerHeight;
									BSC_Activity.runOnGLThread(new Runnable()
									{
									public void run() 
									{
										Cocos2dxRenderer.resizeInit(fw, fh, vw, vh);
									}
									});
								}
							});
						}
					}
				}
			}.start();
		} else {
			NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(state);
		}
	}

    public static void CallFinish() {
        // Does nothing until onCreate has created the handler. Status 1009 is set before the
        // message triggers onBackPressed on the main thread.
        if (finishhandler != null) {
            NDKVarDefine.CUR_DISPLAY_STATUS = 1009;
            finishhandler.sendEmptyMessage(0);
        }
    }

    public static void locksleepfordownload() {
        // Each wake-lock call does nothing when no WakeLockManager instance exists. The download
        // variants send their own message codes.
        if (WakeLockManager.getinstance() != null) {
            WakeLockManager.getinstance().sendMessage(WakeLockManager.KEEP_SCREEN_ON_FOR_DOWNLOAD);
        }
    }

    public static void unlocksleepfordownload() {
        if (WakeLockManager.getinstance() != null) {
            WakeLockManager.getinstance().sendMessage(WakeLockManager.KEEP_SCREEN_OFF_FOR_DOWNLOAD);
        }
    }

    public static void locksleep() {
        if (WakeLockManager.getinstance() != null) {
            WakeLockManager.getinstance().sendMessage(WakeLockManager.KEEP_SCREEN_ON);
        }
    }

    public static void unlocksleep() {
        if (WakeLockManager.getinstance() != null) {
            WakeLockManager.getinstance().sendMessage(WakeLockManager.KEEP_SCREEN_OFF);
        }
    }

    public static void makePiece(String puzzlePiecesFile, String imgFilePath, String prvImagePath) {
        BezierPath_2.BezierPath(puzzlePiecesFile, imgFilePath, prvImagePath);
    }

    public static String getNationalCode() {
        return BSC_Activity.getNationalCodeImpl();
    }

    public static boolean get_networkstate() {
        // Counts a network that is still connecting as available. Returns false when there is no
        // connectivity service or no active network.
        ConnectivityManager manager = (ConnectivityManager) BSC_Activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnectedOrConnecting();
    }

    public static String get_networktype() {
        // Mobile networks report their subtype, such as "LTE"; other networks report the type
        // name, such as "WIFI". Both are upper-cased. "unknown" means no service or no active
        // network.
        ConnectivityManager manager = (ConnectivityManager) BSC_Activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "unknown";
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "unknown";
        }
        if (networkInfo.getTypeName().toUpperCase().equals("MOBILE")) {
            return networkInfo.getSubtypeName().toUpperCase();
        }
        return networkInfo.getTypeName().toUpperCase();
    }

    public static String getmanufacture() {
        return manufacture;
    }

    // version name with the dots removed, e.g. "1.2.3" -> 123
    public static int getversion() {
        // Only dots are removed, so a name with other non-digit characters, such as "1.2.3-b",
        // throws NumberFormatException. Segment widths are not padded: "1.10.0" gives 1100 while
        // "1.9.9" gives 199.
        String versionnum = "";
        for (int i = 0; i < version.length(); i++) {
            if (version.charAt(i) != '.') {
                versionnum = versionnum + version.charAt(i);
            }
        }
        return Integer.parseInt(versionnum);
    }

    public static int getversioncode() {
        return versioncode;
    }

    public void CreateNoMedia(Context context) {
        // Only acts when the storage location is 1 and an external card path exists. It creates
        // the folder and a .nomedia marker so the media scanner skips the content. It then
        // broadcasts ACTION_MEDIA_MOUNTED for the microSD directory to prompt a rescan. An
        // existing marker returns early without a broadcast.
        if (getNDKPathinfo().getSdcardLocation() == 1) {
            String exsdcard = getNDKPathinfo().getExsdcard();
            if (exsdcard == null) {
                return;
            }
            File folder = new File(exsdcard);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File nomedia = new File(exsdcard + "/.nomedia");
            if (nomedia.exists()) {
                return;
            }
            try {
                nomedia.createNewFile();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + NDKPathinfo.getMicroSDCardDirectory(context))));
            } catch (Exception e) {}
        }
    }

    public static boolean getSupportSpen() {
        // Requires both the FileWriteRead switch and the manufacturer stored in onCreate to be
        // "SAMSUNG".
        return FileWriteRead.Use_Spen_On_SamsungDisplay && manufacture.equals("SAMSUNG");
    }

	public static String getLocalizedString(String literal){
        // Looks the text up as a string-resource name. With no activity, or no matching resource
        // (identifier 0), the input comes back unchanged, so a key like "Capturing" with no
        // resource is shown as typed.
        if(BSC_Activity==null){
            return literal;
        }

		try{
			int identifier=BSC_Activity.getResources().getIdentifier(literal, "string",BSC_Activity.getPackageName());
			if(identifier!=0){
				return BSC_Activity.getResources().getString(identifier);			
			}

		}catch (Exception e) {	
		}
		return literal;
	}
	
	public static void setActivityResult(String _text){
        // Without a matching resource, underscores become spaces: "file_not_found" is shown as
        // "file not found". ShowDialog then finds no resource for the spaced text and displays it
        // as given.
        if(BSC_Activity.getResources().getIdentifier(_text, "string",BSC_Activity.getPackageName()) <= 0){
            NDKActivity.ShowDialog(_text.replace("_", " "), 4, -1);
        }
        else {
            NDKActivity.ShowDialog(_text, 4, -1);
        }
		return;
	}

	public static void openWeburlLink(final String address) {
		BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
				Uri console = Uri.parse( address );
                if(address.startsWith("http://") == false && address.startsWith("https://") == false){
                    console = Uri.parse("http://" + address );
                }
				Intent iLauncher = new Intent(Intent.ACTION_VIEW, console);
				iLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				BSC_Activity.getApplicationContext().startActivity(iLauncher);
			}
        });
	}

    public void AudioFocusLost() {
        if(getSoundManager()==null) {
            return;
        }

        // If a recording path is active, the native side is told the recorder finished before
        // playback pauses.
        if(getSoundManager().audiorecordManager!=null) {
            if(getSoundManager().audiorecordManager.Current_Path.length() > 0) {
                NativeMethod.audioPlayerDidFinishPlaying(AudioRecord.RECORDER_KEY);
            }
        }
        isAudioFocus = false;
        getSoundManager().pause();
        // The GL view is paused only while the viewer is active (status 1001).
        if (NDKVarDefine.CUR_DISPLAY_STATUS == 1001) {
            getNDKGlview().getGLview().onPause();
        }

    }

    public void AudioFocusGain() {
		// While the app is paused, a regained focus is ignored, so sound and GL stay paused.
		if(isPause)
			return;
        if(getSoundManager()==null) {
            return;
        }

        isAudioFocus = true;
        getSoundManager().resume();
        if (NDKVarDefine.CUR_DISPLAY_STATUS == 1001) {
            getNDKGlview().getGLview().onResume();
        }
    }

    public static NDKGlview getNDKGlview() {
        return mNDKGlview;
    }

    /**
     * Returns the shared AES object whose keys onCreate sets on the GL thread.
     */
    public AES getBluepinKey() {return m_Aes; };

   	public static NDKCamera getNDKCamera() {
        return mNDKCamera;
    }

    public static void setCameraOrientation(){
        // Each guard returns silently. The display orientation is computed by
        // NDKCamera.setCameraOrientation and applied on the UI thread.
        if(BSC_Activity==null)
            return;
        if(getNDKCamera().getPreView()==null)
        	return;
        if(getNDKCamera().getPreView().mCamera==null)
        	return;
        try {
            BSC_Activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    getNDKCamera().getPreView().mCamera.setDisplayOrientation(NDKCamera.setCameraOrientation());
                }
            });
        }catch (Exception e){

        }
    }

    public static void recapture(){
        // Camera handler messages used here: 0 recapture, 1 disable, 2 switch camera, 3 start
        // preview.
        getNDKCamera().getCameraHandler().sendEmptyMessage(0);
    }

    public static void getpicture(String objpath, int x, int y){
        // Mode 0 takes a picture for the object at (x, y). The "Capturing" dialog is queued before
        // the capture request.
        Bundle b = new Bundle();
        b.putString("CAMERA_OBJPATH",objpath);
        b.putInt("CAMERA_OBJX",x);
        b.putInt("CAMERA_OBJY",y);
        b.putInt("CAMERA_HANDLERMODE", 0);
        Message msg = new Message();
        msg.setData(b);

        NDKActivity.ShowDialog("Capturing", 4, -1);
        getNDKCamera().getPictureHandler().sendMessage(msg);


    }

    public static void margepicture(String objpath,int x ,int y){
        // Mode 1 sends the same fields as getpicture but without a dialog.
        Bundle b = new Bundle();
        b.putString("CAMERA_OBJPATH",objpath);
        b.putInt("CAMERA_OBJX",x);
        b.putInt("CAMERA_OBJY",y);
        b.putInt("CAMERA_HANDLERMODE", 1);
        Message msg = new Message();
        msg.setData(b);
        getNDKCamera().getPictureHandler().sendMessage(msg);
    }

    public static void changecamera(){
        getNDKCamera().getCameraHandler().sendEmptyMessage(2);
    }

    public static void startpreview(){

        getNDKCamera().getCameraHandler().sendEmptyMessage(3);
    }

    public static HSSoundManager getSoundManager() {
        return hssoundmanager;
    }

    /**
     * An instance method that sets the static field, making the manager visible to every static
     * wrapper.
     */
    public void setSoundManager(HSSoundManager soundmanager) {
        hssoundmanager = soundmanager;
    }
	
	public static void playBackgroundMusic(final String path){
        // The background-music wrappers run on the UI thread. Exceptions there are swallowed
        // inside the runnable, not in the caller.
        BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    getSoundManager().playBackgroundMusic(path);
                } catch (Exception e) {}
            }
        });
	}
	
	public static void stopBackgroundMusic(){
        BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    getSoundManager().stopBackgroundMusic();
                } catch (Exception e) {}
            }
        });	
	}
    public static void playBackgroundMusicForPath(final String path){
        // When no activity is set or the app is not in front, the path is stored in
        // isRequestPlayBgm and requestSoundPath instead of being played.
        if (BSC_Activity == null || isForeground(BSC_Activity) == false)
        {
            Log.i("!!!!!!!","!!!!!!! ACMEAPP ONREQUEST BGM");
            isRequestPlayBgm = true;
            requestSoundPath = path;
            return;
        }

        BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()                               
            {
                try {
                    getSoundManager().playBackgroundMusicForPath(path);
                } catch (Exception e) {}
            }
        });
    }
    public static void stopBackgroundMusicForPath(){
        BSC_Activity.runOnUiThread(new Runnable()  
        {
            public void run()
            {
                try {
                    getSoundManager().stopBackgroundMusicForPath();
                } catch (Exception e) {}
            }
        });
    }
    public static void resumeBackgroundMusicForPath(){
        BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    getSoundManager().resumeBackgroundMusicForPath();
                } catch (Exception e) {}
            }
        });
    }
    public static void pauseBackgroundMusicForPath(){
        BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    getSoundManager().pauseBackgroundMusicForPath();
                } catch (Exception e) {}
            }
        });
    }
    public static void setVolumeBackgroundMusic(final float f, final String path) {
        BSC_Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    // On failure only a debug log entry is written; the volume stays as it was.
                    getSoundManager().setVolume(f, path);
                } catch (Exception e) {
					FileWriteRead.Log("d", "cocos2d", "");
				}
            }
        });
    }

    public static NDKPathinfo getNDKPathinfo() {
        // Lazy creation lets static callers use path info even before onCreate has run.
        if (mNDKPathInfo == null) {
            mNDKPathInfo = new NDKPathinfo();
        }
        return mNDKPathInfo;
    }

    public static String getCacheReasource() {return getNDKPathinfo().getCachePath();}
    public static String getOgCacheReasource() {return getNDKPathinfo().getOgPath();}

    public static void makecommonfile(String jsonstring, String path) {
        String orifilepath;
        String jsonpath;

        // A path outside external storage is placed under <og>/common_info. For example, "/a.json"
        // writes plain text to ".../common_info/a.jsonori" and targets ".../common_info/a.json". A
        // path on external storage is used as is, with its parent folder created first.
        String oripath = path + "ori";

        if(path.contains(Environment.getExternalStorageDirectory().getPath())==false){
            orifilepath = getOgCacheReasource() +"/common_info" + oripath;
            jsonpath = getOgCacheReasource() + "/common_info" + path;
        }
        else{
            String folderpath = path.substring(0, path.lastIndexOf("/"));
            if(new File(folderpath).exists()==false){
                new File(folderpath).mkdirs();
            }
            jsonpath = path;
            orifilepath = oripath;
        }


        File oriFile = new File(orifilepath);
        // Old plain and encrypted files are deleted first so that makeFile creates fresh empty
        // files.
        if (oriFile.exists()) {
            oriFile.delete();
        }

        File temp = new File(jsonpath);
        if (temp.exists()) {
            temp.delete();
        }

        FileWriteRead.Log("i", "!!!!!", "!!!!!!!!! MAKECOMMON FILE STR : " + jsonstring);
        File oriinfo = makeFile(orifilepath);
        writeFile(oriinfo, jsonstring.getBytes());

        // When both paths contain "/", only the name parts from the last "/" onward, slash
        // included, are passed to AES.encryptFile. Otherwise the whole strings are passed.
        if (oripath.contains("/") && path.contains("/"))
            AES.encryptFile(oriinfo, oripath.substring(oripath.lastIndexOf("/"), oripath.length()), path.substring(path.lastIndexOf("/"), path.length()), true);
        else
            AES.encryptFile(oriinfo, oripath, path, true);

        System.gc();
    }

    public static void saveappinfo(String Str) {
        String jsonpath;

        // Uses fixed names: plain text in appinfo.jsonori, encrypted output appinfo.json, both
        // under <og>/common_info.
        String oripath = getOgCacheReasource() + "/common_info/appinfo.jsonori";

        jsonpath = getOgCacheReasource() + "/common_info/appinfo.json";

        FileWriteRead.Log("i", "!!!!!!!!!!!!", "!!!!!!!!! SAVEAPPINFO : " + Str + " PATH : " + oripath);
        File oriFile = new File(oripath);
        if (oriFile.exists()) {
            oriFile.delete();
        }

        File temp = new File(jsonpath);
        if (temp.exists()) {
            temp.delete();
        }

        File oriinfo = makeFile(oripath);
        boolean ww = writeFile(oriinfo, Str.getBytes());
        FileWriteRead.Log("i", "!!!!!!!!!!!!", "!!!!!!!!! SAVEAPPINFO WRITE RESULT : " + ww);
        AES.encryptFile(oriinfo, "appinfo.jsonori", "appinfo.json", true);

        System.gc();
    }
    
    public static File makeFile(String path) {
        // If createNewFile fails, the error is only printed and the returned File may not exist;
        // writeFile then writes nothing and returns false.
        File data = new File(path);
        if (data != null && !data.exists()) {
            try {
                data.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    public static boolean writeFile(File f, byte bytes[]) {
        // Returns false when the file is null, missing, or the bytes are null. FileOutputStream
        // truncates the existing file before writing.
        boolean result = false;

        if (f != null && f.exists() && bytes != null) {
            try {
                FileOutputStream fos = new FileOutputStream(f);

                try {
                    fos.write(bytes);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }



    public static boolean checkcontentsmemory(String filepath){
        // Chooses the microSD or primary storage depending on whether the path contains the
        // external card path. A null path, an unreadable size, or any exception returns true, so
        // playback is allowed when space cannot be measured.
        if(filepath!=null){
            try {
				boolean isexcard = false;
				String exsdcard = getExcardExist();
				if (exsdcard != null){
					if(exsdcard.length()>0){
						if(filepath.contains(exsdcard)){
							isexcard = true;
						}
					}
				}
				
                String sdcardPath = "";
				if (isexcard) {
                    sdcardPath = NDKPathinfo.getMicroSDCardDirectory(BSC_Activity);
                } else
                    sdcardPath = Environment.getExternalStorageDirectory().getPath();

                if(sdcardPath!=null){
                    if(sdcardPath.length()>0) {
                        long filesize = 0;
                        try {
                            StatFs statFs = new StatFs(sdcardPath);
                            filesize = (long) statFs.getFreeBlocks() * statFs.getBlockSize();
                        } catch (Exception e) {
                        }

                        // The limit is 31457280 bytes (30 x 1024 x 1024). With 20 MB free, the
                        // low-memory dialog is shown and false is returned.
                        if (filesize == 0)
                            return true;
                        else {
                            // at least 30 MB of free space is needed
                            if (31457280L > filesize) {
                                ShowDialog("cantplaycontentsbymemory", 2, -1);
                                return false;
                            } else
                                return true;
                        }
                    }
                }
            }catch (Exception e) {
                return true;
            }
        }

        return true;
    } 


    /**
     * Default hooks: empty national code and UUID, market code 0, and no progress UI. A subclass
     * can override them.
     */
    public String getNationalCodeImpl(){
        return "";
    }

    public String get_UuidImpl(){
        return "";
    }

    public int getmarketcodeImpl(){
        return 0;
    }

    public void toggleprogressImpl(int show){

    }
}
