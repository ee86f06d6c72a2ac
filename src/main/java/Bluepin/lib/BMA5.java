/*
 * Runs a full-screen viewer activity around a native library that the static initializer loads.
 * onCreate builds the main frame, the sound manager and the splash screen, then calls
 * checkCacheDir. That method copies the launch intent extras into static FileWriteRead fields,
 * passes the content path to NativeMethod.setAppinfo and calls createWindows to size the GL view.
 * Page changes reported by the sound manager are forwarded to override_nextPage and
 * override_startPage. onBackPressed tears the viewer down in an order chosen by isAppstatus, and
 * BMA5FinishHandler either finishes the activity or calls the native renderer. The static
 * BSC_Activity field marks the live instance for the other classes.
 */
package Bluepin.lib;

import LORLEVIO.Util.ReadPageInfo;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.selvitec.lib.Cocos2dxGLSurfaceView;
import org.selvitec.lib.Cocos2dxHelper;
import org.selvitec.lib.Cocos2dxRenderer;

public class BMA5 extends NDKActivity {

	final static String CATEGORY = "BMA wrapper";
	public BMA5() {
	}

	protected static final int NONE = -1;
	protected static final int SINGLE_APP = 0;
	protected static final int CONTAINER_APP = 1;
	protected static final int DOWNLOAD_APP = 2;

	/**
	 * Holds one of NONE, SINGLE_APP, CONTAINER_APP or DOWNLOAD_APP. checkCacheDir sets it to
	 * CONTAINER_APP, onBackPressed switches on it, and a second back press in single or download
	 * mode sets it to -1.
	 */
	protected static int isAppstatus;

	/**
	 * Set in onCreate and static, so the static finishedCCDirector can post to it. Message 0
	 * finishes this activity and message 1 calls the native renderer.
	 */
	static Handler BMA5FinishHandler = null;
	static Handler createhandler = null;

	static {
		// Runs once, when the class is first initialized, before any instance exists.
		System.loadLibrary("bluepin");
	}

	// Pauses or resumes audio when the audio focus changes
	AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			// Only a transient loss pauses audio; a permanent loss or a ducking loss matches
			// neither branch and changes nothing.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				AudioFocusLost();
			}
			else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				AudioFocusGain();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(CATEGORY,"Create BMA5 activity");
		super.onCreate(savedInstanceState);

		// A previous viewer is still registered, so its native resources are released, the viewer
		// is started again and the process is ended.
		if(BSC_Activity != null){

			NativeMethod.removeAllResource();
			Intent i = new Intent(this, BMA5.class);
			// The restarted activity gets the current BMA_PATH as its bundle-name extra, which
			// checkCacheDir reads back.
			i.putExtra(FileWriteRead.BUNDLENAME, FileWriteRead.BMA_PATH );
			startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		// Registers this instance as the shared activity that DpadManager and the sound manager's
		// onEnter use to post work.
		BSC_Activity = this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Android requires requestWindowFeature before setContentView, which is called further
		// down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		GetSizeResolution.getinstance().setDisplay(getWindowManager().getDefaultDisplay());
		WakeLockManager.createinstance(this);

		FileWriteRead.Use_Spen_On_SamsungDisplay = true;
		NDKActivity.isWideViewer = false;
		// The launch intent must carry extras, because getExtras() returning null would throw
		// here; a missing key gives false.
		NDKActivity.isWideViewer = getIntent().getExtras().getBoolean(FileWriteRead.ISWIDEVIEWERCONTENTS,false);
		
		FileWriteRead.Log("i", "!!!!!!!!", "!!!!!!!!!! LIB IS VIEWERMODE : " + NDKActivity.isWideViewer);
		
		FrameLayout.LayoutParams lp;
		// On devices not flagged non-wide the frame fills its parent; otherwise it is fixed to the
		// screen size, pinned left and centred vertically.
		if(!GetSizeResolution.getinstance().isNonWideDevice){
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);						
		}else{			
			lp = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().screenWidth,(int)GetSizeResolution.getinstance().screenHeight);
			lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			lp.leftMargin = 0;
			lp.topMargin = 0;
		}
		mainFrame.setLayoutParams(lp);

		NDKActivity.MainFrame = mainFrame;
		setContentView(mainFrame);
		
		// Created once. The anonymous subclass runs the base page handling first and then this
		// activity's override_ hooks.
		if (getSoundManager() == null) {
			setSoundManager(new WeakReference    <HSSoundManager>(new HSSoundManager(getApplicationContext(), NDKActivity.MainFrame) {
				public void nextPage() {
					super.nextPage();
					override_nextPage();
				}

				public void startPage(int _nPageNum, int _nPageType) {
					// Page starts are ignored while the display status is 1010, the value
					// onBackPressed sets during container teardown.
					if( NDKVarDefine.CUR_DISPLAY_STATUS == 1010 ) 
						return;

					super.startPage(_nPageNum, _nPageType);
					override_startPage(_nPageNum, _nPageType);
				}

				@Override
				public void onEnter() {
					super.onEnter();

					// Posted to the UI thread. The interface frame, which createWindows hides, is
					// shown again only outside wide-viewer mode.
					BSC_Activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (InterfaceFrame.getinstance() != null && InterfaceFrame.getinstance().getVisibility() == View.INVISIBLE){
								if( !isWideViewer)
									InterfaceFrame.getinstance().setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}).get());
		}

		try {
			// If adding the splash fails, the frame's references are unbound and mainFrame is
			// cleared.
			mainFrame.addView(Splash.getinstance(getApplicationContext()));
			ReadPageInfo.ReadPageInfoNull();
		} catch (Exception exception) {
			exception.printStackTrace();


			if(mainFrame != null) {
				ViewUnbindHelper.unbindReferences(mainFrame);	
				mainFrame = null;
			}
		}
		// Reset on every create, so it lists only the page numbers visited in this session (see
		// override_startPage).
		if (FileWriteRead.ViewPageList == null) FileWriteRead.ViewPageList = new ArrayList<>();
		else FileWriteRead.ViewPageList.clear();

		checkCacheDir();

		((AudioManager) BSC_Activity.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		BMA5FinishHandler = (new WeakReference<Handler>(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						FileWriteRead.Log("e", "", "******* BMA5FinishHandler.finish");
						// Removing any pending message 1 first stops a delayed render, posted by
						// onBackPressed, from running after finish.
						BMA5FinishHandler.removeMessages(1);					
						BMA5.this.finish();
						break;

					case 1:
						FileWriteRead.Log("e", "", " ******* BMA5FinishHandler.call nativeRender ");
						// finishedCCDirector sets isexit, so after that point the render is
						// skipped.
						if( ! FileWriteRead.isexit ) Cocos2dxRenderer.nativeRender();
						break;

					default:
						break;
				}
			}
		}).get());

	}

	/**
	 * Because isAppstatus is set to CONTAINER_APP just before the switch, the container/download
	 * branch is the one that runs here.
	 */
	public void checkCacheDir() {
		Log.e(CATEGORY,"checkCacheDir");

		isAppstatus = CONTAINER_APP;

		switch (isAppstatus) {
			case SINGLE_APP :
				FileWriteRead.assetsTosdcard(getApplicationContext(), "Phonics_PQR.bundle");
				FileWriteRead.aesstatus = true;

				NativeMethod.setAppinfo("USEAES", getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file") + "Phonics_PQR.bundle",getOgCacheReasource());

				createWindows();
				break;

			case CONTAINER_APP:
			case DOWNLOAD_APP:
				FileWriteRead.isexit = false;

				FileWriteRead.Use_Spen_On_SamsungDisplay = getIntent().getExtras().getBoolean(FileWriteRead.USESPENONSAMSUNGDISPLAY,false);
				FileWriteRead.photosavefolderpath = getIntent().getExtras().getString(FileWriteRead.SENDTOGALLERYFOLDERPATH);
				// The photo folder name falls back to the default when it is null, empty,
				// whitespace-only, or contains any listed character. Example: "My/Photos" contains
				// "/", so the default is used; "Photos 1" is kept.
				if( FileWriteRead.photosavefolderpath == null) {
					FileWriteRead.photosavefolderpath = "Kids WORLD";
				} else if(FileWriteRead.photosavefolderpath.equals("")) {
					FileWriteRead.photosavefolderpath = "Kids WORLD";
				}else if(FileWriteRead.photosavefolderpath.trim().equals("")) {
					FileWriteRead.photosavefolderpath = "Kids WORLD";
				}else {
					int bIsForbidChar = 0;
					String[] arrstrForbidChar = {"/", "*", "\"", ":", "?", "\\", "|", "<", ">"};
					for(int i = 0; i < arrstrForbidChar.length; ++i){
						if( FileWriteRead.photosavefolderpath.contains(arrstrForbidChar[i])  )
							bIsForbidChar = 1;
					}
					if( bIsForbidChar == 1 )
						FileWriteRead.photosavefolderpath = "Kids WORLD";
				}

				// An absent or empty bundle-name extra lets FileWriteRead.setBMA_PATH choose the
				// path; otherwise the extra is used as given.
				if(getIntent().getStringExtra(FileWriteRead.BUNDLENAME) == null || getIntent().getStringExtra(FileWriteRead.BUNDLENAME).length() <= 0 )
					FileWriteRead.setBMA_PATH();	
				else
					FileWriteRead.BMA_PATH = getIntent().getExtras().getString(FileWriteRead.BUNDLENAME);

				// When getExsdcard() returns a non-empty path that the content path contains, the
				// cache moves onto that card under Android/data/<package>/cache and the location
				// is 1; otherwise the location is 0.
				if (!"".equals(getNDKPathinfo().getExsdcard()) && FileWriteRead.BMA_PATH.contains(getNDKPathinfo().getExsdcard())) {
					Log.e("", "bundle is in the SD card");
					getNDKPathinfo().setSdcardLocation(1);
					getNDKPathinfo().setCachePath(getNDKPathinfo().getExsdcard() + "/Android/data/" + getPackageName() + "/cache");
				} else {
					getNDKPathinfo().setSdcardLocation(0);
				}

				FileWriteRead.Log("i", "!!!!!!", "!!!!!!! CONTENTS PATH : " + FileWriteRead.BMA_PATH);

				// The trailing slash is trimmed so lastIndexOf finds the bundle's own name.
				// Example: "/sdcard/books/abc/" becomes "/sdcard/books/abc", giving Bundlename
				// "abc" and originalpath "/sdcard/books".
				if( FileWriteRead.BMA_PATH.endsWith("/") ){
					FileWriteRead.BMA_PATH = FileWriteRead.BMA_PATH.substring(0, FileWriteRead.BMA_PATH.length()-1);
				}

				String Bundlename = FileWriteRead.BMA_PATH.substring(FileWriteRead.BMA_PATH.lastIndexOf("/") + 1, FileWriteRead.BMA_PATH.length());
				String originalpath = FileWriteRead.BMA_PATH.substring(0,FileWriteRead.BMA_PATH.length()-Bundlename.length()-1);

				FileWriteRead.aesstatus = true;

				// The native side receives the content path and cache resource before
				// createWindows builds the views.
				NativeMethod.setAppinfo("USEAES", FileWriteRead.BMA_PATH,getOgCacheReasource());
				createWindows();

				break;
		}

		try{
			// Bundle.getInt gives 0 for a missing "seek" key. Any exception, such as from absent
			// extras, is swallowed and leaves videoseek unchanged.
			FileWriteRead.videoseek = getIntent().getExtras().getInt("seek");
		}catch (Exception ex){

		}
	}
	
	public void setPermissionListener(NDKActivity.permissioncheckListener adminpermissionListener) {
		PermissionListener = adminpermissionListener;
	}

	/**
	 * In normal mode the GL view takes the viewer size and is offset from the left by
	 * GetOperaterWidth_Menu(140); in wide mode it fills the screen at the origin. Success sets
	 * display mode 1008. Any exception shows a toast, sets mode 1003 and calls onBackPressed 500
	 * ms later.
	 */
	public void createWindows() {
		Log.e(CATEGORY,"createWindows");

		getNDKGlview().setGLview(mGLSurfaceView);
		FrameLayout.LayoutParams lp;
		if(!isWideViewer){
			lp = new FrameLayout.LayoutParams(Math.round(GetSizeResolution.getinstance().GetViewerWidth()),
					Math.round(GetSizeResolution.getinstance().GetViewerHeight()));
		}else{
			lp = new FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().screenWidth,
					(int)GetSizeResolution.getinstance().screenHeight);
		}

		Log.e(CATEGORY,"viewer size (width :" + GetSizeResolution.getinstance().GetViewerWidth() + ", height: " + GetSizeResolution.getinstance().GetViewerHeight() + ")");
		Log.e(CATEGORY,"screen width:" + GetSizeResolution.getinstance().screenWidth + " screen height:" + GetSizeResolution.getinstance().screenHeight);


		if( !isWideViewer ) {
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.topMargin = 0;
			lp.leftMargin = Math.round(GetSizeResolution.getinstance().GetOperaterWidth_Menu(140));
		}
		else{
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.topMargin = 0;
			lp.leftMargin = 0;
		}
		getNDKGlview().getGLview().setLayoutParams(lp);

		try {

			// Index 1 stacks the interface frame directly above the frame's first child.
			mainFrame.addView(InterfaceFrame.createinstance(getApplicationContext()), 1);

			FileWriteRead.Log("e", "BMA", "InterfaceFrame.setVisibility(View.GONE)");
			InterfaceFrame.getinstance().setVisibility(View.INVISIBLE);

			getNDKCamera().set_cameraView();

			getSoundManager().audiorecordManager = new AudioRecord(getSoundManager());

			setdisplayMode(1008);
		} catch (Exception exception) {
			exception.printStackTrace();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Viewer Create Error.", Toast.LENGTH_SHORT).show();
				}
			});

			// Mode 1003 makes the container branch of onBackPressed pass its 1008/1010 early
			// return and call purgeWndManager instead of finishViewer.
			setdisplayMode(1003);

			new Handler().postDelayed(new Runnable() {
				public void run() {
					onBackPressed();
				}
			}, 500);

		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onPause() {

		// Recording is stopped and the native side is told before the GL view and sound are
		// paused.
		if (getSoundManager() != null && getSoundManager().audiorecordManager != null) {
			getSoundManager().audiorecordManager.stop_record();
			NativeMethod.audioPlayerDidFinishPlaying(AudioRecord.RECORDER_STOPRECORD); 
		}

		if (getNDKGlview().getGLview() != null) {
			getNDKGlview().getGLview().onPause();
		}

		if (getSoundManager() != null) {
			getSoundManager().pause();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		NativeMethod.removeAllResource();
	}

	@Override
	protected void onResume() {

		((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		if (getNDKGlview().getGLview() != null) {
			getNDKGlview().getGLview().onResume();
		}

		// A background-music request queued while paused plays once on resume. The request flags
		// are cleared whether or not it played.
		if( NDKActivity.isRequestPlayBgm && requestSoundPath.length() > 0 && getSoundManager() != null ){
			Log.i("!!!!!!!", "!!!!!!! CLIENTAPP PLAY REQUEST BGM");
			getSoundManager().playBackgroundMusic(requestSoundPath);
		}
		NDKActivity.isRequestPlayBgm = false;
		NDKActivity.requestSoundPath = "";

		if (getSoundManager() != null) {
			getSoundManager().resume();
		}

		if (isAskGrantedWritePermission) {
			isAskGrantedWritePermission = false;
		}

		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Runs after the sound manager's own nextPage. It stops recording and playback, clears the
	 * recorder path, releases the sleep lock, marks first access and sends message 1 to the camera
	 * handler.
	 */
	public void override_nextPage() {

		if (getSoundManager().audiorecordManager != null) {
			getSoundManager().audiorecordManager.stop_record();
			getSoundManager().audiorecordManager.stop_sound();

			getSoundManager().audiorecordManager.Current_Path = "";
		}	
		NDKActivity.unlocksleep();

		is_first_access = true;
		getNDKCamera().getCameraHandler().sendEmptyMessage(1);
	}

	/**
	 * Runs after the base startPage. It records the current page number once in ViewPageList and
	 * refreshes the page path, type and save mode. The camera handler gets message 4 for page type
	 * 14 and message 1 for any other type.
	 */
	public void override_startPage(int _nPageNum, int _nPageType) {

		int _CurPageNum = NativeMethod.getCurrentPageNumber();

		if(! FileWriteRead.ViewPageList.contains(_CurPageNum))FileWriteRead.ViewPageList.add(_CurPageNum);

		getNDKPathinfo().setCurrentPagePath(NativeMethod.getCurrentPagePath());

		Prev_Page_Type = NativeMethod.getCurrentPageType();

		isSpenSaveMode = NativeMethod.getpaintviewSaveMode();

		is_first_access = false;

		if (NativeMethod.getCurrentPageType() == 14) {
			getNDKCamera().getCameraHandler().sendEmptyMessage(4);
		} else {
			getNDKCamera().getCameraHandler().sendEmptyMessage(1);
		}
	}

	/**
	 * Releases the interface frame, sound manager, D-pad timer and GL view. Each step has its own
	 * try, so one failure does not skip the later steps.
	 */
	public void purgeBluepinActivity() {

		try {
			if (InterfaceFrame.getinstance() != null) InterfaceFrame.removeView();
		}catch (Exception ex){

		}

		try {
			if (getSoundManager() != null) {
				getSoundManager().audiorecordManager = null;
				getSoundManager().purgeHSSoundManager(NDKActivity.MainFrame);
			}

			setSoundManager(null);

		}catch (Exception ex){
		}

		if (DpadManager.getinstance() != null) DpadManager.getinstance().stopVisibleTimer();

		try {
			Cocos2dxGLSurfaceView gLSurfaceView = getNDKGlview().getGLview();
			if (gLSurfaceView != null) ViewUnbindHelper.unbindReferences(gLSurfaceView);

			getNDKGlview().setGLview(null);
		}catch (Exception ex){
		}

	}

	/**
	 * Requires onCreate to have created BMA5FinishHandler. It sets isexit so pending message-1
	 * renders skip nativeRender, removes the splash, then posts message 0 to finish.
	 */
	public static void finishedCCDirector() {
		FileWriteRead.Log("e","","******* finishedCCDirector");

		FileWriteRead.isexit = true;

		try {
			if (Splash.getinstance() != null)
				Splash.getinstance().removeSplashForLibrary();
		}catch (Exception ex){
		}

		BMA5FinishHandler.sendEmptyMessage(0);		
	}

	@Override
	public void onBackPressed() {

		try {

			// In single or download mode, the first back press only sets isexit; a second one
			// moves the task back, purges, finishes and kills the process.
			switch (isAppstatus) {
				case SINGLE_APP :
				case DOWNLOAD_APP:
					if ( !FileWriteRead.isexit) FileWriteRead.isexit = true;
					else {
						moveTaskToBack(true);
						purgeBluepinActivity();
						finish();	

						android.os.Process.killProcess(android.os.Process.myPid());
						isAppstatus = -1;
						System.gc();
					}
					break;
				case CONTAINER_APP:

					// Back is ignored while the mode is 1008, which createWindows sets on success,
					// or 1010.
					if (getdisplayMode() == 1008 || getdisplayMode() == 1010) return;

					try {
						getSoundManager().endViewer();
					} catch (Exception ex) {

					}

					// Modes 1003 and 1009 purge the native window manager; any other mode finishes
					// the viewer.
					if (getdisplayMode() == 1003 || getdisplayMode() == 1009) NativeMethod.purgeWndManager();
					else NativeMethod.finishViewer();

					// From here on, startPage calls are ignored (see the sound manager subclass).
					NDKVarDefine.CUR_DISPLAY_STATUS = 1010;

					try {
						mainFrame.addView(Splash.getinstance(getApplicationContext()));
					} catch (Exception ex) {

					}

					Cocos2dxHelper.purgeCocos2dx();
					purgeBluepinActivity();

					// With BSC_Activity cleared, the next onCreate skips its restart branch.
					BSC_Activity = null;

					// nativeRender runs 500 ms later, unless isexit has been set or message 0
					// removes the message first.
					BMA5FinishHandler.sendEmptyMessageDelayed(1, 500);
					break;
			}

		} catch (Exception e) {}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back is handled only on ACTION_DOWN; its ACTION_UP matches neither branch and goes to
		// super.dispatchKeyEvent.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			onBackPressed();
			return true;
		}
		else if ((event.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && event.getKeyCode() <= KeyEvent.KEYCODE_DPAD_CENTER) || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

			// DPAD_UP through DPAD_CENTER and ENTER are consumed and sent to DpadManager, which is
			// created on first use.
			if (DpadManager.getinstance() == null) DpadManager.createinstance(this);
			DpadManager.getinstance().sendDispatchKeyEvent(event);

			return true;
		}
		else{
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * BSC_Activity must be non-null; CallFinish runs on its GL thread.
	 */
	public static void destoryViewer(){
		/*
		 * Closing Process of the viewer.
		 */
		BSC_Activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				CallFinish();
			}
		});

		System.gc();
	}

	/**
	 * Creates the folder if needed and an empty .nomedia file, which Android's media scanner
	 * treats as an order to skip that folder. It returns early for a null path or an existing
	 * file, so the mount broadcast is sent only when the file is newly created.
	 */
	public static void CreateNoMediaInSDCard(Context context , String _path) {

		if(_path == null) return;

		File fldr = new File(_path);

		if (!fldr.exists()) {
			fldr.mkdirs();
		}

		String output = _path + "/.nomedia";
		File file = new File(output);

		if(file.exists() ) {
			return;
		}

		try {

			file.createNewFile();

			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" + _path)));


		} catch (Exception e) {

			e.printStackTrace();
		}
	}



}
