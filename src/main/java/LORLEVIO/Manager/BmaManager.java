/*
 * Holds a single GL surface view that hosts the cocos2d director and drives screen changes and
 * popup state for the container. getInstance(Context) creates the instance once: it attaches the
 * director, sets a 1280x768 screen and a 60 fps interval. Screen changes run GO_View or SetCurWnd
 * → switchHandler → LoadContainerView → LoadMainView or LoadScene → Transition. GO_View must run
 * first, because switchHandler is created only there, on the UI thread. The popup queries
 * (is_ViewOpen, is_popup, is_BackPress) and ShowNoti read the shared fields kidsbutton,
 * currentPage, popup and kidslock. purgeBmaManager clears the singleton and ends the director.
 */
package LORLEVIO.Manager;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Layer.CCKidsLock;
import LORLEVIO.Layer.Media_Video;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.FileWriteRead;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.ViewUnbindHelper;
import LORLEVIO.Util._Debug;

import IU.Interface.KidsWorldBtn;
import IU.Interface.MainOptionBtns;
import IU.Interface.OptionButton;
import IU.Interface.Popup;
import IU.Interface.senserPosition;
import IU.Layer.Main;
import IU.Layer.Page;
import IU.Layer.Scene;
import IU.Purchase.PurchaseAdapter;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.NewDownloadlListener;
import IU.newPopup.ActionCallback;
import IU.newPopup.PopupAction;
import IU.newPopup.RequestPopupInfo;
import IU.notipopup.NotiAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import taltemex.cont.lava_tv.ContainerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;

public class BmaManager extends CCGLSurfaceView implements ActionCallback{


	/**
	 * Read each time switchHandler handles a message. "MAIN" loads the main view, and any other
	 * value reloads the scene in currentSceneIndex.
	 */
	public static String CONTAINER_LOAD_TYPE = "MAIN";
	public final static String LOADTY_KEY_RESTART ="RESTART";
	public final static String LOADTY_KEY_MAIN = "MAIN";
	public final static String LOADTY_KEY_INTERACTION ="INTERATION";
	public final static String LOADTY_KEY_MOVIEW ="MOVIEW";
	
	
	/**
	 * OpeningVideo adds its VideoView to this frame, so it must be set before the opening plays.
	 */
	public static FrameLayout frame = null;
	/** Set when the user leaves the app with the back key. */
	public static boolean ExitAcitivity = false;
	public Handler startHandler = null;
	private Handler switchHandler = null;
	public Handler webviewHandler = null; 
	public Handler OpeningHandler = null;  // 오프닝 활성화
	public Handler LoaderHandler = null;
	public PurchaseAdapter m_billiing = null; //응용프로그램 결제
	public CCLayer_.onPageFinalizeListener pagelayer_ = null; 
	/**
	 * SetCurWnd appends each nCurFile passed with nextPage true.
	 */
	private ArrayList<Integer> history = new ArrayList<Integer>();
	public ArrayList<CCMenuItemImage> ImageArray = new ArrayList<CCMenuItemImage>();
	public boolean is_pause = false;	
	public boolean is_buy = false;
	public AlertDialog.Builder dialog = null;
	public DialogInterface dialoginterface = null;
	public boolean DEBUG = true;
	
	//container 전송용키
	public static final String SEND_MAIN = "MAIN_INDEX";
	public static final String SEND_SENE = "SENE_INDEX";
	public static final String SEND_PART = "PART_INDEX";
	public static final String SEND_PAGE = "CURRENTPAGE";
	public static final String SEND_ISALLMOVIEW = "ISALLMOVIEW";
	
	/**
	 * LoadContainerView's non-main path reads currentSceneIndex.
	 */
	public static int currentMainIndex = 0 , currentSceneIndex = 0 , currentPartIndex = 0 , currentPageIndex = 0;
	public static boolean currentIsmoview = true;
	public SoundManager soundManager = null;
	public WebView web = null;
	public VideoView video = null;
	
	public Page currentPage = null;
	public Scene scurrentPage = null;
	public Popup popup = null;
	public CCKidsLock kidslock = null;
	public Boolean isEventPopupOpen = false;
	public Boolean isWifiWarning = true;
	
	public NewDownloadlListener nDownloadlistener = null;
	public senserPosition SenPositionlistener = null;
	
	public OptionButton.Controlistener optionlistener = null;
	public MainOptionBtns mainOptionButton = null;
	
	public static BmaManager singleton = null;
	public RequestPopupInfo newPopupInfo = null;
	public PopupAction popupAction = null;
	
	public Intent mLoadIntent = null;
	public NotiAdapter notipopAdapter = null;
	
	public KidsWorldBtn kidsbutton = null;
	
	//Tobot Package
	public final static String TOBOT_PACKAGE = "taltemex.cont.tobot";
	
	
	boolean issurfaceCreated = false;
	/**
	 * super runs first so the director's own surface setup completes before the flag is raised.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		Log.d("BmaManager","surfaceCreated is Success");
		issurfaceCreated = true;
		
	}
	
	/**
	 * Private so that only getInstance(Context) builds it. theApp is assigned only when still
	 * null, so an activity set earlier is kept.
	 */
	private BmaManager(Context context)
	{
		super(context);
	
		if(CCDirector.theApp == null)
		{
			CCDirector.theApp = BmaPageOption.getinstance().shareActivity;
		}
		
		CCDirector.sharedDirector().attachInView(this);
		CCDirector.sharedDirector().setScreenSize(1280, 768);
		
		CCDirector.sharedDirector().setLandscape(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);

		
	}
	
	// alert
	public boolean openedPopup = false;
	
	public void setPopupOpen()
	{
		this.openedPopup = true;
	}
	
	public void popupClose()
	{
		this.openedPopup = false;
	}
	
	public boolean isOpenedPopup()
	{
		return this.openedPopup;
	}
	
	/**
	 * Only the first call's Context is used; later calls return the existing instance until
	 * purgeBmaManager clears it.
	 */
	public static BmaManager getInstance(Context context)
	{
		if(singleton == null)
		{	
			singleton = new WeakReference<BmaManager>(new BmaManager(context)).get();
		}
		return singleton;
	}
	
	
	/**
	 * Returns null before the first getInstance(Context) and after purgeBmaManager. Most callers
	 * here dereference the result directly.
	 */
	public static BmaManager getInstance()
	{
		return singleton;
	}
	
	/**
	 * The message's what equals nCurFile, but the handler ignores it and always loads according to
	 * CONTAINER_LOAD_TYPE. If GO_View has not run yet, switchHandler is still null.
	 */
	public void SetCurWnd(int nCurFile, boolean nextPage)
	{
		if(nextPage == true)
		{
			history.add(new Integer(nCurFile));
		}
		switchHandler.sendEmptyMessage(nCurFile);
	}
	
	public void GO_View(String view)
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
		{
			@Override
			public void run() {
				if(switchHandler == null)
				{
					// The no-argument Handler binds to the looper of the current thread, which is
					// the UI thread because this runs inside runOnUiThread. That is why the
					// handler is created here.
					switchHandler = new Handler() {
						 public void handleMessage(Message msg) 
						 {
							 super.handleMessage(msg);
							 
							 
							 // The GL view is made visible before the new scene is built, in case
							 // it was hidden earlier.
							 getInstance().setVisibility(View.VISIBLE);
							 LoadContainerView(BmaManager.CONTAINER_LOAD_TYPE);
						 }
					  };
				}
				switchHandler.sendEmptyMessage(0);
			}
		});
	}
	
	/**
	 * The shared particle node is detached from the current page without cleanup before Setting is
	 * cleared. This step needs currentPage to be non-null whenever a particle exists.
	 */
	public void LoadScene(int scenIndex)
	{
		if(Setting.getInstance().particle != null)
			this.currentPage.removeChild(Setting.getInstance().particle,false);
		
		Setting.getInstance().Clean();
		CCScene_ scene = CCScene_.node();
		CCNode node = new WeakReference<CCNode>(new Scene(scenIndex)).get();
		
		scene.addChild(node);
		
		Transition(scene,"MOVEINL",0.0f);
	}
	
	public void LoadMainView()
	{
		CCScene_ scene = CCScene_.node();
		CCNode node = new WeakReference<CCNode>(new Main()).get();
		scene.addChild(node);
		Transition(scene,"MOVEINL",0.0f);
	}
	
	/**
	 * Any value other than "MAIN" takes the scene path. For example, "RESTART" with
	 * currentSceneIndex 3 calls LoadScene(3).
	 */
	public void LoadContainerView(String view)
	{
		if(view.equals(BmaManager.LOADTY_KEY_MAIN))
			LoadMainView();
		else //RESTART
			{
			LoadScene(currentSceneIndex);
			}
	}
	
	/**
	 * Only 999 builds a Media_Video scene with nCurFile. Every other value, including 0, loads the
	 * main view.
	 */
	public void LoadView(int nCurFile)
	{
		if(nCurFile != 999)
		{
			LoadMainView();
		}
		else
		{
			CCScene_ scene = CCScene_.node();
			CCNode node = new WeakReference<CCNode>(new Media_Video(nCurFile)).get();
			
			scene.addChild(node);
			
			Transition(scene,"FADE",0.0f);
		}
				
		_Debug.SHOW_MEMORYSIZE();
	}
	
	/**
	 * Replaces the running scene if there is one, otherwise starts the director with this scene.
	 * Exceptions are logged and swallowed, so a failed change leaves the previous scene running.
	 */
	private void Transition(CCScene scene , String type , float time)
	{
		
		try 
		{
			if(CCDirector.sharedDirector().getRunningScene() != null)
				CCDirector.sharedDirector().replaceScene(scene);
			else
				CCDirector.sharedDirector().runWithScene(scene);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.d("BmaManager","Transition is Error : "+e.getMessage());
		}
	}
	
	/**
	 * Asks for garbage collection once the enter transition ends, when the previous scene's nodes
	 * can be released.
	 */
	public static class CCScene_ extends CCScene
	{
		public static CCScene_ node()
		{
			return new CCScene_();
		}
		
		@Override
		public void onEnterTransitionDidFinish()
		{
			super.onEnterTransitionDidFinish();
			System.gc();
		}
	}
	
	/**
	 * After this call, getInstance() returns null until getInstance(Context) builds a new
	 * instance, and the director has been ended.
	 */
	public static void purgeBmaManager()
	{
		FileWriteRead.removeTempFile();
		
		// view unbind
		ViewUnbindHelper.unbindReferences(BmaPageOption.getinstance().shareFrame);
		
		singleton = null;
		CCDirector.sharedDirector().end();		
	}
	
	public void setnDownloadlistener(NewDownloadlListener listener)
	{
		nDownloadlistener = listener;
	}
	
	public void setOptionlistener(OptionButton.Controlistener listener)
	{
		optionlistener = listener;
	}
	
	public boolean is_Null(Object obj)
	{
		if(obj == null)
			return true;
		else
			return false;
	}
	
	/**
	 * The notification adapter is shown first. Building the event popup then stops quietly when
	 * newPopupInfo is null or there is no network. popupAction is created once and registered as
	 * the callback, and it is added to currentPage at z 3 only if not already a child, so repeated
	 * calls do not stack it. kidsbutton and currentPage must be non-null.
	 */
	public void ShowNoti()
	{
		if(notipopAdapter != null)
		{
			notipopAdapter.setLayer(currentPage);
			notipopAdapter.ShowAdPopup();
		}
		// 팝업 정보 설정 
		if(newPopupInfo == null)
		{
			return;
		}
		kidsbutton.setRequestPopupInfo(newPopupInfo);
		if(!IU_Tools.getinstance().networkConnect()){
			return;
		}
		
		// 팝업을 생성&데이터 설정
		if(popupAction == null)
		{
			popupAction = new PopupAction();
			popupAction.setactionCallback(this);
		}
		
		// 팝업을 추가해서 액션이 실행되도록 한다.
		if(!currentPage.getChildren().contains(popupAction))
		{
			currentPage.addChild(popupAction,3);
			// 실제 팝업 생성 
			popupAction.setActionRes();
			
			// 최초 시작인지 확인한다.
			// 1. 최초 시작시에는 popupAction.AppStartAction() 메소드를 실행하여 팝업없이 메인 버튼만 붙인다.
			// 2. 앱이 실행중이면서 팝업이 발생하는 화면일 경우 popupAction.EventAction() 메소드를 통해 팝업이 화면에 나타나게 한다.
			// 3. 앱이 실행중이면서 팝업이 사라지는 화면일 경우 popupAction.NoneEventAction() 메소드를 통해 메인 버튼만 화면에 붙인다.
			if(!PopupAction.is_StartAction)
			{
				popupAction.AppStartAction();
			}
			else
			{
				if(newPopupInfo.is_newPopup(ContainerActivity.language))
				{
					popupAction.EventAction();
				}
				else
				{
					popupAction.NoneEventAction();
				}
			}
			// option Button에 액션 버튼을  등록한다.
			kidsbutton.setActionLayer(popupAction);
				
			
		}			
		
		
	}
	
	
	/**
	 * Returns false when the back press was used to close something, and true when nothing was
	 * open. Only one layer is closed per call, checked in this order: the kids-world popup, the
	 * kids lock, then the popup. If the kids lock is open, the delete state is off and popup is
	 * null, the lock is removed and the method still returns true.
	 */
	public boolean is_BackPress()
	{
		if(kidsbutton.popupKidsworld != null && kidsbutton.popupKidsworld.getVisible())
		{
			kidsbutton.ClosePopup();
			return false;
		}
		
		if(BmaManager.getInstance().kidslock != null)
		{
			BmaManager.getInstance().kidslock.removeSelf();
			BmaManager.getInstance().kidslock = null;
			
			if(!BmaManager.getInstance().optionlistener.is_DeleteState())
			{
				if(BmaManager.getInstance().popup != null)
				{
					BmaManager.getInstance().popup.setTouchEnable();
					return false;
				}
			}
			else
			{
				if(BmaManager.getInstance().currentPage instanceof Scene)
				{
					((Scene)BmaManager.getInstance().currentPage).setTouchEnable();
				}
				return false;
			}
		}
				
				
		if(BmaManager.getInstance().popup != null)
		{
			BmaManager.getInstance().popup.xCallback();
			BmaManager.getInstance().popup = null;
			return false;
		}
		
		return true;
	}
	
	/**
	 * Ignores the result, so at most one open layer is closed per call.
	 */
	public void ContainerReset()
	{
		is_BackPress();
	}
	
	
	/**
	 * Counts as open any of these: the visible kids-world popup, a child tagged 2020202020 on the
	 * current page, the kids lock, a popup, a showing loading dialog, a web view, or a visible
	 * mBwkvideo_.
	 */
	public boolean is_ViewOpen()
	{
		
		if(kidsbutton.popupKidsworld != null && kidsbutton.popupKidsworld.getVisible())
		{
			return true;
		}
		else if(BmaManager.getInstance().currentPage != null && BmaManager.getInstance().currentPage.getChildByTag(2020202020) != null)
		{
			return true;
		}
		else if(BmaManager.getInstance().kidslock != null)
		{
			return true;
		}
		else if(BmaManager.getInstance().popup != null)
		{
			return true;
		}
		else if(BmaPageOption.getinstance().shareActivity.LoadingDialog != null && BmaPageOption.getinstance().shareActivity.LoadingDialog.isShowing())
		{
			return true;
		}
		else if(BmaPageOption.getinstance().shareActivity.m_webView != null)
		{
			return true;
		}
		else if(BmaPageOption.getinstance().shareActivity.mBwkvideo_ != null && BmaPageOption.getinstance().shareActivity.mBwkvideo_.getVisibility() == View.VISIBLE)
		{
			return true;
		}

		return false;
	}
	
	
	/**
	 * Same checks as is_ViewOpen, without the loading dialog and mBwkvideo_ cases.
	 */
	public boolean is_popup()
	{
		if(kidsbutton.popupKidsworld != null && kidsbutton.popupKidsworld.getVisible())
		{
			return true;
		}
		else if(BmaManager.getInstance().currentPage != null && BmaManager.getInstance().currentPage.getChildByTag(2020202020) != null)
		{
			return true;
		}
		else if(BmaManager.getInstance().kidslock != null)
		{
			return true;
		}
		else if(BmaManager.getInstance().popup != null)
		{
			return true;
		}
		else if(BmaPageOption.getinstance().shareActivity.m_webView != null)
		{
			return true;
		}

		return false;
	}
	
	
	/**
	 * Called back by PopupAction through ActionCallback. It shows the menu, picks the event or
	 * non-event action by language, then turns the popup switch off. newPopupInfo and popupAction
	 * come from ShowNoti and must already be set.
	 */
	@Override
	public void EventCallBack(CCNode node) {
		kidsbutton.setMenuVisible(true);
		if(newPopupInfo.is_newPopup(ContainerActivity.language))
		{
			popupAction.EventAction();
		}
		else
		{
			popupAction.NoneEventAction();
		}	
		newPopupInfo.setPopupSwitch(false);
		
	}
	
	/**
	 * If the target package is installed, this launches it, finishes this activity and kills the
	 * current process. Otherwise, with a network connection, it opens the store's details page for
	 * that package. Offline, it does nothing.
	 */
	public void Go_TobotApp()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				if(IU_Tools.getinstance().AppleInstallCheck(TOBOT_PACKAGE))
				{
					Intent startIntent = new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(TOBOT_PACKAGE));
					BmaPageOption.getinstance().shareActivity.startActivity(startIntent);
					BmaPageOption.getinstance().shareActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				else
				{
					
					if(IU_Tools.getinstance().networkConnect())
					{
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("market://details?id=taltemex.cont.tobot"));
						BmaPageOption.getinstance().shareActivity.startActivity(intent);
					}
				}
			}
			
			});
	}
}
