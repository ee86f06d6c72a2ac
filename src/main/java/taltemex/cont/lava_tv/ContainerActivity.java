/*
 * Runs the whole app inside one Android activity. It builds a shared full-screen frame and puts a
 * splash on it. Two seconds later it prepares the billing database on a worker thread, then posts
 * back to open either the main view or an interaction view, chosen from the launch intent. UI
 * changes such as the splash, loading dialog, video, info menu and web views go through
 * mainHandler messages, so they run on the main thread. Back presses pass through is_EXIT, which
 * closes whatever is on top before two presses within two seconds exit. Pause and resume
 * coordinate the splash, SD card receiver, background music, video and the cocos2d director, and
 * wait for the keyguard to be dismissed first.
 */
package taltemex.cont.lava_tv;

import LORLEVIO.GraphicUtil.BWKVideoView;
import LORLEVIO.GraphicUtil.Splash;
import LORLEVIO.GraphicUtil.Video_Control_Frame;
import LORLEVIO.Layer.CustomWebView;
import LORLEVIO.Layer.InfoFramlayout;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.GetSizeResolution_mini;
import LORLEVIO.Util.PowerControl;
import LORLEVIO.Util.ProgerssDialog;
import LORLEVIO.Util.SoundManager;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.GetSizeResolution;
import Bluepin.lib.ViewUnbindHelper;
import Bluepin.lib.WakeLockManager;

import IU.Layer.Main;
import IU.Layer.Scene;
import IU.Purchase.PurchaseAdapter;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Save_Preferences;
import IU.Util.Setting;
import IU.Util.dialogMessageInterface;
import IU.Utill_interface.PurchaseListener;
import IU.newPopup.KidsEventWebView;
import IU.newPopup.RequestPopupInfo;
import IU.notipopup.NotiAdapter;
import IU.notipopup.NotiPopupdata;

import Welretec.PriceDataCallBack;
import Welretec.inapp_sale_info;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import billing.db.DbAdapter;

import java.lang.ref.WeakReference;
import java.util.TimeZone;

import org.cocos2d.nodes.CCDirector;

public class ContainerActivity extends AppCompatActivity implements PurchaseListener, PriceDataCallBack,dialogMessageInterface {
	/**
	 * priceData compares the stored currency code against this with contains, so any stored code
	 * that includes these three letters counts as Korean.
	 */
	public static final String CURRENCY_CODE_KOR = "KRW";
	/**
	 * When true, AppStart sets both Korean flags without looking at locale or time zone.
	 */
	public static boolean is_force_KOR = false;
	/**
	 * This and the next constant are what codes for exit_handle only. They share the values 0 and
	 * 1 with SELET_MOVIEW and SELET_REMOVE_MOVIEW, but those go to mainHandler, so they never
	 * meet.
	 */
	public static final int HANDLE_EXTIT_MAINVIEW_MESSAGE = 0;
	public static final int HANDLE_EXTIT_VIDEO_MESSAGE = 1;

	private ContainerActivity conteActivity;
	public static final int AD_ACTIVITY = 10000;
	/**
	 * AppStart sets this from locale and time zone, and priceData later overwrites it from the
	 * stored currency code.
	 */
	public static boolean language;
	public InfoFramlayout InfoFramlayout;
	/**
	 * Non-null and VISIBLE means movie mode, as tested by is_MoviewMode. addMovie creates it and
	 * removeMovie clears it.
	 */
	public BWKVideoView mBwkvideo_ = null;
	public String MoviePath;
	public String StartMoviePath;
	public String StartUrl;
	public String moveUrl;
	public ProgerssDialog LoadingDialog;

	public boolean is_DawinToast = false;
	public Video_Control_Frame video_control = null;
	public KidsEventWebView m_webView = null;
	public CustomWebView m_moreAppView = null;

	public AndroidBroadCast SDcardbroadcast = null;
	public IntentFilter SDcardInterfilter = null;

	public boolean is_dawinView = false;
	/**
	 * While false, onBackPressed falls back to the default behaviour, onResume and onPause skip
	 * their game-state work, and SELET_LOADINGDIALOG_DISMISS leaves the dialog up.
	 */
	public boolean is_AppStart = false;

	public Context mContext = null;
	public static boolean check_first_start = true;

	public Message videoMessage = null;
	/**
	 * Counts back presses that is_EXIT allowed. exit_handle resets it to 0 two seconds after the
	 * first one, so reaching 2 needs two presses inside that window.
	 */
	private int EXIT_COUNT = 0;
	/**
	 * Same two-press window as EXIT_COUNT, but for leaving a playing video: 0 means the warning
	 * toast has not yet been shown.
	 */
	private int VIDEO_EXTIT_COUNT = 0;
	// Handle
	public final static int SELET_NOTIY = 111111;
	/**
	 * What codes handled by mainHandler.handleMessage; each value selects one UI action there.
	 */
	public final static int SELET_MOVIEW = 0;
	public final static int SELET_REMOVE_MOVIEW = 1;

	public final static int SELET_CREATE_MOVIEW = 3;

	public final static int SELET_CREATE_INFOMENU = 4;
	public final static int SELET_REMOVE_INFOMENU = 5;

	public final static int SELET_REMOVE_SPLASH = 6;

	public final static int SELET_CREATE_WEBVIEW = 7;
	public final static int SELET_REMOVE_WEBVIEW = 8;

	public final static int SELET_LOADINGDIALOG = 9;
	public final static int SELET_LOADINGDIALOG_DISMISS = 10;
	public final static int SELET_CREATESPLASH = 11;
	public final static int SELET_PAUSE_SPLASH =12;

	public final static int SELET_DEUGTEST_MESSAGE = 123111;
	public static final int SELET_LOADING_DIALOG_MESSAGE = 121111;

	/**
	 * Posted by the DataSetup worker threads once the database is ready; its handler resumes the
	 * director and starts the content.
	 */
	public static final int SELET_START_VIEW = 9999;
	public static final int SELECT_DATASETUP = 828282;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared activity reference must be set before AppStart, because AppStart and its
		// helpers read it from BmaPageOption.
		conteActivity = (ContainerActivity) this;
		BmaPageOption.getinstance().shareActivity = conteActivity;
		IU_Tools.getinstance().setSDCard_ContansDir(conteActivity); // 저장경로 설정
		AppStart();
		setSoundplay();
	}

	/**
	 * Builds everything the first launch needs. The SD card receiver and display size are set up
	 * every time, but the frame, splash and delayed data setup only happen while the static
	 * BmaManager.frame is still null.
	 */
	public void AppStart() {
		// 저장용 db 경로 설정
		BmaPageOption.getinstance().shareActivity = conteActivity;
		IU_Tools.getinstance().setContansDir(conteActivity);
		mContext = (Context) conteActivity;
		SDcardbroadcast = new AndroidBroadCast();

		SDcardInterfilter = new IntentFilter();
		SDcardInterfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		SDcardInterfilter.addAction(Intent.ACTION_MEDIA_SHARED);
		SDcardInterfilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		SDcardInterfilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// The media mount intents carry a file URI, and an Android filter with no data scheme
		// would not match them.
		SDcardInterfilter.addDataScheme("file");

		// onPause unregisters this receiver and resuming registers it again.
		registerReceiver(SDcardbroadcast, SDcardInterfilter);

		Display display = getWindowManager().getDefaultDisplay(); //전달받은 값을 디스플레이설정과 해상도 설정
		GetSizeResolution.getinstance().setDisplay(display);
		GetSizeResolution_mini.getInstance().setDisplay(display);
		// 저장용 db 경로 설정
		IU_Tools.getinstance().setContansDir(
				BmaPageOption.getinstance().shareActivity);
		// 웨이크락 설정
		WakeLockManager.createinstance(conteActivity);

		// Without the force flag, Korean needs both the "ko" language and the Asia/Seoul time
		// zone; see is_NOTI_LanguageKor.
		if (is_force_KOR) {
			NotiPopupdata.is_KOR = true;
			language = true;
		}else {
			NotiPopupdata.is_KOR = is_NOTI_LanguageKor();
			language = is_NOTI_LanguageKor();
		}

		Setting.setContentsPath(conteActivity);
		// The frame is static, so if it already exists this instance skips building the frame and
		// does not call setContentView here.
		if (BmaManager.frame == null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			BmaManager.frame = new FrameLayout(getApplicationContext());
			BmaManager.frame.setLayoutParams(params);
			setContentView(BmaManager.frame);
			FileWriteRead.aesstatus = true;
			FileWriteRead.setBMA_PATH(conteActivity);
			FileWriteRead.SPLASHPATH = "loading.png";
			BmaPageOption.isDebug = false;
			BmaPageOption.isOpening = false;
			//splash이미지 생성
			BmaManager.frame.addView(BmaManager.getInstance(conteActivity), 0);
			WeakReference<Splash> weakSplash = new WeakReference<Splash>(new Splash(conteActivity));
			// shareSplash is the marker the rest of the class checks to know whether a splash is
			// on screen; is_EXIT, for example, ignores Back while it is set.
			BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash =  weakSplash.get());
			BmaManager.getInstance().newPopupInfo = new RequestPopupInfo(conteActivity);
			// The popup data request is only made when a network connection is reported.
			if (IU_Tools.getinstance().networkConnect()) {
				BmaManager.getInstance().newPopupInfo.RequestJsonData();
			}
			// Data setup starts two seconds later on the main thread, while the splash is showing.
			mainHandler.sendEmptyMessageDelayed(SELECT_DATASETUP, 2000);
		}
		registerAudioFocusListener();
	}

	/**
	 * Returns true only when the time zone ID is exactly "Asia/Seoul" and the language is "ko".
	 * For example, "ko" under another time zone gives false.
	 */
	public boolean is_NOTI_LanguageKor(){
		boolean NOTI_LanguageKor = false;
		String langCode = getResources().getConfiguration().locale.getLanguage();
		if ("Asia/Seoul".equals(TimeZone.getDefault().getID())) {
			if (langCode.equals("ko")){
				NOTI_LanguageKor = true;
			}
		}
		return NOTI_LanguageKor;
	}
	/**
	 * Unlike is_NOTI_LanguageKor, this checks only the language code and ignores the time zone.
	 */
	public  boolean is_LanguageKor(){
		String langCode = getResources().getConfiguration().locale.getLanguage();
		if (langCode.equals("ko")){
			return true;
		}
		return false;
	}

	/**
	 * Runs from mainHandler, so the posted runnable runs on the main thread. If SettingDB fails, a
	 * blocking alert ends the app. Otherwise a worker thread creates or updates the database,
	 * pausing the director first. Both branches end by posting SELET_START_VIEW, whose handler
	 * resumes the director.
	 */
	public void DataSetup(){
		new Handler().post(new Runnable() {
			public void run() {
				if (DbAdapter.getInstance().SettingDB(conteActivity)) {

					if (DbAdapter.getInstance().is_Null()) {
						new Thread() {
							public void run() {
								// An empty database with no file gets a fresh setDB; an empty
								// database whose file exists is updated in place.
								if (!DbAdapter.getInstance().CHECKDBFILE()) {
									CCDirector.sharedDirector().pause();
									DbAdapter.getInstance().setDB();
								} else {
									CCDirector.sharedDirector().pause();
									DbAdapter.getInstance().UPDATA();
								}
								mainHandler.sendEmptyMessage(SELET_START_VIEW);
							};
						}.start();
					} else {
						new Thread() {
							public void run() {
								// A populated database is updated only when the insert-count check
								// reports true or the stored version differs; otherwise the view
								// starts at once.
								if (DbAdapter.getInstance().DB_insertCount_Check()
										|| !DbAdapter.getInstance().isVerSionEquals()) {
									CCDirector.sharedDirector().pause();
									DbAdapter.getInstance().UPDATA();
								}
								mainHandler.sendEmptyMessage(SELET_START_VIEW);
							};
						}.start();
					}
				} else {
					setAlert();
				}
			}
		});
	}

	/**
	 * Chooses the first content. Opening mode shows page 10. Otherwise it shows page 0 and uses
	 * the intent's "INTERATION" extra: an interaction launch jumps straight to the given indexes,
	 * and anything else sets up billing and loads the main view.
	 */
	public void CreateStartBMA() {
		new Handler().post(new Runnable() {
			public void run() {
				if (BmaPageOption.isOpening) {
					BmaPageOption.PageNumber = 10;
					BmaManager.frame
							.addView(BmaManager.getInstance(conteActivity), 0);
				} else {
					BmaPageOption.PageNumber = 0;
					// If getIntent returned null this stays empty, and the equals test below sends
					// it to the main-view branch.
					String bma_type = "";
					Intent its = getIntent();
					if (its != null) {
						BmaManager.getInstance().mLoadIntent = its;
						bma_type = its.getStringExtra("INTERATION");
						if (bma_type == null) {
							bma_type = BmaManager.LOADTY_KEY_MAIN;
						}
					}

					if (bma_type.equals(BmaManager.LOADTY_KEY_INTERACTION)) {
						BmaManager.CONTAINER_LOAD_TYPE = bma_type;

						// Missing extras default to main 0, page 1, part 0 and scene 0.
						BmaManager.currentMainIndex = its.getIntExtra(BmaManager.SEND_MAIN, 0);
						BmaManager.currentPageIndex = its.getIntExtra(BmaManager.SEND_PAGE, 1);
						BmaManager.currentPartIndex = its.getIntExtra(BmaManager.SEND_PART, 0);
						BmaManager.currentSceneIndex = its.getIntExtra(BmaManager.SEND_SENE,0);

						BmaManager.getInstance().LoadContainerView(BmaManager.LOADTY_KEY_INTERACTION);
						BmaManager.getInstance().isWifiWarning = false;
					} else {
						// The third argument tells the billing adapter whether a network
						// connection was seen at this moment.
						if (IU_Tools.getinstance().networkConnect()) {
							PurchaseAdapter.getinstance().setBillingAdapter(conteActivity, conteActivity,true ,Setting.MARTKET_SETTING);
						}else{
							PurchaseAdapter.getinstance().setBillingAdapter(conteActivity, conteActivity,false ,Setting.MARTKET_SETTING);
						}
						BmaManager.getInstance(conteActivity).LoadMainView();
					}
				}
			}
		});
	}

	@Override
	public void finish() {
		// The activity always finishes; the unbinding and BGM cleanup after it are skipped when
		// Setting or BmaManager is missing.
		super.finish();
		if(!AppCheck()) return;
		ViewUnbindHelper.unbindReferences(BmaManager.frame);
		SoundManager.getinstance().remove_check_bgm_value();
	}

	@Override
	protected void onDestroy() {
		// Audio focus is given up before the superclass tears down. The last step kills this
		// process, so static state such as BmaManager.frame starts fresh on the next launch.
		unregisterAudioFocusListener();
		super.onDestroy();
		DbAdapter.getInstance().close();
		BmaManager.purgeBmaManager();
		SoundManager.getinstance().ReleaseBGM();
		SoundManager.destroy();
		SDcardbroadcast = null;
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * True only when Setting passes its null check and a BmaManager instance exists.
	 */
	public boolean AppCheck(){
		if (Setting.NullCheck()) {
			return false;
		}
		if (BmaManager.getInstance() == null) {
			return false;
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		// Before start-up finishes, Back behaves as it does for any activity.
		if (!is_AppStart) {
			super.onBackPressed();
			return;
		}

		// Trace: first allowed press sets EXIT_COUNT to 1, shows the toast and schedules a reset
		// in 2000 ms. A second press before then makes it 2 and exits. Presses that is_EXIT
		// consumes leave the count unchanged.
		if (is_EXIT()){
			EXIT_COUNT++;
			if (EXIT_COUNT ==2){
				BmaManager.ExitAcitivity = true;
				super.onBackPressed();
			}else {
				exit_handle.sendEmptyMessageDelayed(HANDLE_EXTIT_MAINVIEW_MESSAGE, 2000);
				ContainerMessage.getinstance().Toast(R.string.EXIT_BAKBUTTON);
			}
		}
	}

	@Override
	protected void onResume() {
		// Registered on every resume because onPause abandons focus.
		registerAudioFocusListener();
		super.onResume();
		if (!is_AppStart) {
			return;
		}
		BmaManager.getInstance().is_pause = false;
		overridePendingTransition(0, 0);
		// check keyguard
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// While the lock screen is up, resuming waits for ACTION_USER_PRESENT instead of running
		// now.
		if (km.inKeyguardRestrictedInputMode()) {
			// if locked, register for an intent that indicates user has dismissed the keyguard
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			// One receiver waits at a time; it clears this field when it fires.
			if (unlockReceiver == null) {
				unlockReceiver = new UnlockReceiver();
				registerReceiver(unlockReceiver, filter);
			}
		} else {
			resuming();
		}
		// Coming back from an event popup: the director is resumed, the popup gets a null purchase
		// update and is dropped, and BGM restarts if enabled.
		if (BmaManager.getInstance().isEventPopupOpen) {
			CCDirector.sharedDirector().resume();
			if (!(BmaManager.getInstance().popup == null)) {
				BmaManager.getInstance().popup.UpdataPurchase(null);
				BmaManager.getInstance().popup = null;
				if (SoundManager.getinstance().check_bgm_on()) {
					SoundManager.getinstance().playBGM();
				}
			}
			BmaManager.getInstance().isEventPopupOpen = false;
		}
	}

	@Override
	protected void onPause() {
		unregisterAudioFocusListener();
		super.onPause();
		// BGM is stopped for any pause outside movie mode; in movie mode the video is paused
		// further down instead.
		if (!is_MoviewMode()) {
			SoundManager.getinstance().StopBGM();
		}
		if (!is_AppStart) {
			return;
		}
		BmaManager.getInstance().is_pause = true;
		// Android throws if the receiver is not registered, so the exception is swallowed.
		try {
			unregisterReceiver(SDcardbroadcast);
		} catch (Exception e) {
		}
		CCDirector.sharedDirector().pause();
		// Covers the screen with a splash while paused; resuming removes it through
		// SELET_PAUSE_SPLASH.
		mainHandler.sendEmptyMessage(SELET_CREATESPLASH);
		if (is_MoviewMode()) {
			pauseMovie();
		}
	}

	/**
	 * Keeps the device awake, pauses the director and shrinks the BmaManager view to 100x100
	 * pushed off screen. The left margin is twice the screen width, so a 1280-pixel width gives
	 * 2560. The video view then goes on top of the frame.
	 */
	public void addMovie(Message msg) {
		WakeLockManager.createinstance(conteActivity);
		try {
			PowerControl.disableSleep(true);
			CCDirector.sharedDirector().pause();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					100, 100);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.setMargins((int) (GetSizeResolution_mini.getInstance().screenWidth * 2.0F), 0, 0, 0);
			BmaManager.getInstance().setLayoutParams(params);
			WeakReference<BWKVideoView> weakreference = new WeakReference<BWKVideoView>(new BWKVideoView(conteActivity, "", MoviePath, moveUrl,StartMoviePath, StartUrl));
			mBwkvideo_ =weakreference.get();
			BmaManager.frame.addView(mBwkvideo_);
		} catch (Exception e) {
			e.printStackTrace();
			// 미디어 오류시 초기화.
			SharedPreferences data_Control = getSharedPreferences("pref", 0);
			SharedPreferences.Editor save = data_Control.edit();
			save.remove("Current_Page");
			save.remove("runview");
			save.commit();

			Intent extent = new Intent(conteActivity, ContainerActivity.class);
			startActivity(extent);
			finish();
		}

	}

	/**
	 * Undoes addMovie: the director resumes, sleep is allowed, the load type goes back to main and
	 * the BmaManager view gets its full-size layout again. It also removes any splash still
	 * showing.
	 */
	public void removeMovie() {
		CCDirector.sharedDirector().resume();
		PowerControl.enableSleep();
		BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_MAIN;
		if (SoundManager.getinstance().check_bgm_on()) {
			SoundManager.getinstance().playBGM();
		}
		if (mBwkvideo_ != null) {
			mBwkvideo_.removeAllViews();
			BmaManager.frame.removeView(mBwkvideo_);
			mBwkvideo_ = null;
		}
		if (BmaPageOption.getinstance().shareSplash != null) {
			BmaPageOption.getinstance().shareSplash.removeSplash();
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.setMargins(0, 0, 0, 0);
		BmaManager.getInstance().setLayoutParams(params);
		Setting.IS_STARTVIEW = false;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {

		switch (keycode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Both volume keys only reach the video in movie mode. The event still goes to the
				// superclass either way, so the system volume change is not blocked.
				if (mBwkvideo_ != null) {
					if (is_MoviewMode()) {
						mBwkvideo_.SoundUpDown();
					}
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (mBwkvideo_ != null) {
					if (is_MoviewMode()) {
						mBwkvideo_.SoundUpDown();
					}
				}
				break;
		}
		return super.onKeyDown(keycode, keyevent);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		try {
			// The in-app billing helper gets the result first, and the superclass is called only
			// when it returns true. Any exception along this chain is ignored.
			if (PurchaseAdapter
					.getinstance()
					.get_Google_InApp()
					.getInappHelper()
					.handleActivityResult(requestCode, resultCode,
							data) == true) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void StartCall() {
		// Billing callback; starts loading prices for this activity.
		PurchaseAdapter.getinstance().setPrice(conteActivity);
	}

	public void setSoundplay() {
		// Loads "bgm.mp3" every time, but only plays it when the BGM setting is on.
		SoundManager.getinstance().bgm("bgm.mp3");
		if (SoundManager.getinstance().check_bgm_on()) {
			SoundManager.getinstance().playBGM();
		}
	}

	/**
	 * Returns true, after showing a toast, while a download listener is busy or all files are
	 * downloading. The all-files message takes precedence.
	 */
	public boolean is_DownloadMessage() {
		boolean is_down = false;
		if (BmaManager.getInstance().nDownloadlistener != null) {

			if (BmaManager.getInstance().nDownloadlistener.Is_Downloading()
					|| BmaManager.getInstance().nDownloadlistener.AllDownloadState()) {

				if (BmaManager.getInstance().nDownloadlistener.AllDownloadState()) {
					ContainerMessage.getinstance().Toast(R.string.downloading_allfile);
				} else {
					ContainerMessage.getinstance().Toast(R.string.downloading);
				}
				is_down = true;
			}
		}

		return is_down;
	}

	public boolean is_MoviewMode() {
		boolean isMovie = false;
		if (mBwkvideo_ != null) {
			if (mBwkvideo_.getVisibility() == View.VISIBLE) {
				isMovie = true;
			}
		}
		return isMovie;
	}

	// 뒤로 버튼 체크 메서드
	public boolean is_EXIT() {
		// Works out what Back should do, checking in order. Each check that finds something open
		// handles the press and returns false. Only when nothing is open does it return true and
		// let onBackPressed count toward exit.
		boolean is_Ex = false;
		if(Setting.getInstance().is_installing) return false;
		//스플래시 체크
		if (BmaPageOption.getinstance().shareSplash != null){
			return false;
		}
		//다이얼로그 체크
		if (BmaManager.getInstance().dialog != null){
			// Clearing the dialog reference counts as handling this press.
			BmaManager.getInstance().dialog = null;
			return is_Ex;
		}

		if (LoadingDialog != null) {
			if (LoadingDialog.isShowing()) {
				return false;
			}
		}

		if(Setting.getInstance().is_installing) return false;
		if (!BmaManager.getInstance().is_BackPress()){
			return is_Ex;
		}

		if (is_MoviewMode()){
			// If the video handled Back itself, this returns false. Otherwise the first press
			// shows a warning toast and starts a two-second reset; a second press inside it leaves
			// the video through EXIT.
			if (!mBwkvideo_.isBackPress()){
				return mBwkvideo_.isBackPress();
			}else{
				if (VIDEO_EXTIT_COUNT ==0){
					VIDEO_EXTIT_COUNT++;
					exit_handle.sendEmptyMessageDelayed(HANDLE_EXTIT_VIDEO_MESSAGE, 2000);
					ContainerMessage.getinstance().Toast(R.string.EXIT_VIDEO_BAKBUTTON);
					return is_Ex;
				}
				mBwkvideo_.EXIT();
				return is_Ex;
			}
		} else if (InfoFramlayout != null) {
			if (InfoFramlayout.getVisibility() == View.VISIBLE) {
				// A visible info menu is closed by message, so removal happens on the handler.
				mainHandler.sendEmptyMessage(SELET_REMOVE_INFOMENU);
				return false;
			}
		}

		// Both web views are removed together by SELET_REMOVE_WEBVIEW.
		if (m_webView != null || m_moreAppView != null) {
			mainHandler.sendEmptyMessage(SELET_REMOVE_WEBVIEW);
			return false;
		}

		if (is_DownloadMessage()) {
			return false;
		}

		if (BmaManager.getInstance().mainOptionButton != null) {
			if (BmaManager.getInstance().mainOptionButton.is_mainOptionOpen) {
				BmaManager.getInstance().mainOptionButton.LoadmainButton(null);
				return false;
			}
		}

		if (is_DownloadMessage()) {
			return false;
		}

		if (!(BmaManager.getInstance().currentPage == null)) {
			// From a Scene, Back returns to the main view instead of counting toward exit.
			if (BmaManager.getInstance().currentPage instanceof Scene) {
				BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_MAIN;
				BmaManager.getInstance().GO_View(BmaManager.LOADTY_KEY_MAIN);
				return false;
			}
		}
		is_Ex = true;

		return is_Ex;
	}

	/**
	 * Clears the two back-press counters once their two-second windows end.
	 */
	public Handler exit_handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case HANDLE_EXTIT_VIDEO_MESSAGE:
					VIDEO_EXTIT_COUNT = 0;
					break;
				case HANDLE_EXTIT_MAINVIEW_MESSAGE:
					EXIT_COUNT = 0;
					break;
			}
		}
	};

	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SELET_CREATESPLASH: // 11
					// A new splash is added only when none is showing and is_buy is false.
					if (BmaPageOption.getinstance().shareSplash == null){
						if (!BmaManager.getInstance().is_buy){
							WeakReference<Splash> weakSplash = new WeakReference<Splash>(new Splash(BmaPageOption.getinstance().shareActivity));
							BmaManager.frame.addView(BmaPageOption.getinstance().shareSplash = weakSplash.get());
						}
					}
					break;

				case SELET_PAUSE_SPLASH: // 12
					if (BmaPageOption.getinstance().shareSplash != null) {
						// Asks every Splash child of the frame to remove itself, not just the one
						// held in shareSplash.
						for (int ii = 0; ii < BmaManager.frame.getChildCount(); ii++) {
							View addView = BmaManager.frame.getChildAt(ii);
							if (addView instanceof Splash) {
								Splash nSplash = (Splash) addView;
								nSplash.PauseremoveSplash();
							}
						}
					}
					break;

				case SELET_LOADINGDIALOG: // 9
					String Dialtext = "";
					try{
						// arg1 is used as a string resource ID. An invalid ID, such as the default
						// 0, throws and falls back to the waiting text, and so does any text
						// shorter than two characters.
						Dialtext = getString(msg.arg1);
						if (Dialtext.length() < 2) {
							Dialtext = getString(R.string.IDS_SAPPS_BODY_WAITING_ING);
						}
					}catch (Exception e){
						Dialtext = getString(R.string.IDS_SAPPS_BODY_WAITING_ING);
					}

					// Only one loading dialog exists at a time; a request while one is showing is
					// ignored, text included.
					if (LoadingDialog == null) {
						LoadingDialog = ProgerssDialog.dialog(conteActivity, "", null);
						LoadingDialog.show(Dialtext);
					}
					break;

				case SELET_LOADINGDIALOG_DISMISS: // 10
					if (is_AppStart) {
						if (LoadingDialog != null) {
							LoadingDialog.dismiss();
							LoadingDialog = null;
						}
					}
					break;
				case SELET_CREATE_MOVIEW: //3
					// Expects mBwkvideo_ to be set already.
					mBwkvideo_.onResume();
					break;
				case SELET_REMOVE_MOVIEW: // 1
					removeMovie();
					break;

				case SELET_MOVIEW: //0
					addMovie(msg);
					break;
				case SELET_NOTIY: //111111
					priceData(null);
					break;

				case SELET_DEUGTEST_MESSAGE: // 123111
					String text = msg.getData().getString("DATA");
					Toast toast = Toast.makeText(conteActivity, text, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;

				case SELET_CREATE_INFOMENU: //4
					// Any existing info menu is cleared first, so only one is on the frame.
					if (InfoFramlayout != null) {
						InfoFramlayout.removeAllViews();
						InfoFramlayout = null;
					}
					InfoFramlayout = new InfoFramlayout(conteActivity);
					BmaManager.frame.addView(InfoFramlayout);
					InfoFramlayout.setVisibility(View.VISIBLE);
					break;

				case SELET_REMOVE_INFOMENU://5
					// Expects InfoFramlayout to be non-null; is_EXIT only sends this message after
					// checking that.
					BmaManager.frame.removeView(InfoFramlayout);
					InfoFramlayout.setVisibility(View.INVISIBLE);
					InfoFramlayout.removeAllViews();
					InfoFramlayout = null;
					break;

				case SELET_REMOVE_SPLASH: //6
					if (BmaPageOption.getinstance().shareSplash != null){
						BmaPageOption.getinstance().shareSplash.removeSplash();
					}
					if (LoadingDialog != null) {
						LoadingDialog.dismiss();
						LoadingDialog = null;
					}
					break;

				case SELET_REMOVE_WEBVIEW: // 8
					if (m_webView != null) {
						// Touch on the current page is turned back on when the event web view
						// closes.
						BmaManager.getInstance().currentPage.setTouchEnable();
						BmaManager.frame.removeView(m_webView);
						m_webView.setVisibility(View.INVISIBLE);
						m_webView.removeAllViews();
						m_webView.onBackPressed();
						m_webView = null;
					}
					if (m_moreAppView != null) {
						BmaManager.frame.removeView(m_moreAppView);
						m_moreAppView.onBackPressed();
						m_moreAppView = null;
					}
					break;

				case SELET_CREATE_WEBVIEW://7
					if (msg.getData().getString("URL") == null) { // no URL: the more-apps page
						BmaManager.frame.addView(m_moreAppView = new CustomWebView(conteActivity));
						break;
					}
					// A new URL replaces any open event web view instead of stacking a second one.
					if (m_webView != null) {
						m_webView.onBackPressed();
						m_webView.removeAllViews();
						m_webView = null;
					}
					m_webView = new KidsEventWebView(conteActivity,
							msg.getData().getString("URL"), msg.getData()
							.getString("POST_URL"));
					BmaManager.frame.addView(m_webView);
					m_webView.setVisibility(View.VISIBLE);
					break;

				case SELECT_DATASETUP: // 828282
					DataSetup();
					break;

				case SELET_LOADING_DIALOG_MESSAGE: // 121111
					msg.getData().getString("DATA");
					break;
				case SELET_START_VIEW: // 9999
					// Runs after the database worker threads. It resumes the director they paused
					// and then builds the first content.
					DbAdapter.getInstance().BundleURL_UPDATE();
					CCDirector.sharedDirector().resume();
					CreateStartBMA();
					// This ImageView is separate from the shared Splash overlay; it is removed and
					// its background released.
					BmaManager.frame.removeView(splash);
					if (splash != null) {
						splash.setBackgroundResource(0);
						splash = null;
					}
					break;
			}
		}
	};

	/**
	 * Cannot be cancelled; its only button finishes the activity. It is built on the director's
	 * activity.
	 */
	public void setAlert() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector()
				.getActivity());
		dialog.setCancelable(false);
		// 다이얼로그 메시지 설정
		dialog.setMessage(R.string.noneRealeseApp)
				// 다이얼로그가 켜진 메시지 및 버튼 이벤트 리스너 설정
				.setPositiveButton(R.string.Confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}

						});

		dialog.show();
	}

	@Override
	public void priceData(inapp_sale_info sale){
		String currencyCode = null;
		currencyCode = Save_Preferences.getSaveData(Save_Preferences.PRICE_CURRENCY_KEY, conteActivity);
		if (currencyCode.length() == 0) {
			if (is_LanguageKor() == true) {
				currencyCode = CURRENCY_CODE_KOR;
			}
		}

		if (currencyCode.contains(CURRENCY_CODE_KOR)) {
			language = true;
		} else {
			language = false;
		}
		DbAdapter.getInstance().PlayStoreIabUpata();
		DbAdapter.getInstance().EVENT_UPDATA();
		DbAdapter.getInstance().BuyUserPackageEvent();
		if (BmaManager.getInstance().notipopAdapter == null) {
			BmaManager.getInstance().notipopAdapter = new NotiAdapter(this, BmaManager.getInstance().currentPage);
			BmaManager.getInstance().notipopAdapter.noti_Call();
		}
	}

	@Override
	public void Message(String msgKey) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("DATA", msgKey);
		msg.what = SELET_LOADING_DIALOG_MESSAGE;
		msg.setData(b);
		mainHandler.sendMessage(msg);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void registerAudioFocusListener() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// One listener is created and reused, so abandonAudioFocus in unregisterAudioFocusListener
		// receives the same object that was registered.
		if (audioFocusChangeListener == null) {
			audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				public void onAudioFocusChange(int focusChange) {
					switch (focusChange) {
					// A transient loss pauses the video and allows sleep, or stops BGM. Gain
					// reverses that. Other focus changes are ignored.
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
						if (is_MoviewMode()) {
							PowerControl.enableSleep();
							mBwkvideo_.onPause();
						} else {
							SoundManager.getinstance().StopBGM();
						}
						break;
					}

					case AudioManager.AUDIOFOCUS_GAIN: {
						if (is_MoviewMode()) {
							PowerControl.disableSleep(true);
							mBwkvideo_.onResume();
						} else if (SoundManager.getinstance().check_bgm_on()) {
							SoundManager.getinstance().playBGM();
						}
						break;
					}
					}
				}
			};
		}
		am.requestAudioFocus(audioFocusChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	public void pauseMovie() {
		if (mBwkvideo_ != null) {
			mBwkvideo_.onPause();
		}
	}

	public void resumePlayMovie() {
		if (mBwkvideo_ != null) {
			mBwkvideo_.onResume();
		}
	}

	/**
	 * True only when the current page is a Main.
	 */
	public boolean get_is_MainScene() {
		boolean is_Main = false;

		if (!(BmaManager.getInstance().currentPage == null)) {
			if (BmaManager.getInstance().currentPage instanceof Main) {
				is_Main = true;
			}
		}
		return is_Main;
	}

	AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = null;

	private void unregisterAudioFocusListener() {
		// Nothing to abandon before the first registration.
		if (audioFocusChangeListener == null)
			return;
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.abandonAudioFocus(audioFocusChangeListener);
	}

	void resuming() {
		// Does nothing when Setting or BmaManager is missing. Otherwise it re-registers the SD
		// card receiver that onPause removed and takes away the splash that onPause put up.
		if (!AppCheck())
			return;

		registerReceiver(SDcardbroadcast, SDcardInterfilter);
		mainHandler.sendEmptyMessage(SELET_PAUSE_SPLASH);
		if (is_MoviewMode()) {
			resumePlayMovie();
		} else {
			if (SoundManager.getinstance().check_bgm_on()) {
				SoundManager.getinstance().playBGM();
			}

			// A non-null page that is not a Main is cast to Scene, so the current page must be one
			// of the two.
			if (!(BmaManager.getInstance().currentPage == null)) {
				if (BmaManager.getInstance().currentPage instanceof Main) {
					Main nMain = (Main) BmaManager.getInstance().currentPage;
					nMain.UpdataCountansButton(BmaManager.currentMainIndex);
				} else {
					Scene mainNode = (Scene) BmaManager.getInstance().currentPage;
					mainNode.UpdataBundlerButton();
				}
			}
			// Makes the BmaManager view visible again if it was GONE.
			if (BmaManager.getInstance().getVisibility() == View.GONE) {
				BmaManager.getInstance().setVisibility(View.VISIBLE);
			}
		}

		// The director is resumed last, in both movie and non-movie cases, undoing the pause from
		// onPause.
		CCDirector.sharedDirector().resume();
	}

	class UnlockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on ACTION_USER_PRESENT. It runs resuming and then unregisters itself, so
			// the next locked resume can register a fresh one.
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				resuming();
				if(unlockReceiver != null){
					unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}
			}
		}
	}
	protected UnlockReceiver unlockReceiver = null;

	@Override
	public void UpdataPurchase(String sku) {
	}
	/**
	 * Removed and released by the SELET_START_VIEW case; stays null afterwards.
	 */
	ImageView splash = null;
	boolean isPermissionCheckPassed = false;
	
}
