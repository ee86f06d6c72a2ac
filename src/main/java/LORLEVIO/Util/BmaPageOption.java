package LORLEVIO.Util;

import LORLEVIO.GraphicUtil.Splash;

import android.widget.FrameLayout;

import taltemex.cont.lava_tv.ContainerActivity;

import org.cocos2d.layers.CCLayer;

/**
 * 하나의 page 에 대해 필요한 global 옵션 변수들을 싱글톤으로 관리.
 *
 */


public class BmaPageOption {
	public static final int MAIN_PAGE = 0;
	public static final int OPENING_PAGE = 10; 
	
	public static final int VIDEO_PAGE=999;
	public static final int WEBVIEW_PAGE=1000;
	
	
	public static final String AESKEY =""; 

	public static String SPLASHPATH = "loading.png"; //스플래쉬 id.
	public static String BUNDLENAME = "bundlename"; //패키지 번들네임.
	public static int selectIndex=0;//Main 선택된 index.

	public static String BMA_PATH = "";
	public static int MAX_PAGE = 5; //MAX 화면 갯수.[변동]  
	public static int PageNumber = 0; //현재 화면 번호.[변동] 
	public static long CUTLINETIME = 1500L;
	
	public static boolean isDebug = false;
	public static boolean MenubarSate = false;
	public static boolean isOpening = false; //활성화 된 상태.
	
	//callee activity  
	public ContainerActivity shareActivity = null;
	public FrameLayout shareFrame = null;
	public Splash shareSplash = null;
	public CCLayer shareLayer = null;

	private static BmaPageOption singleton;

	public static BmaPageOption getinstance()
	{
		if( singleton == null )
			singleton = new BmaPageOption();

		return singleton;

	}


	public static void BmaPageOptionNull(){
		singleton=null;
	}

}
