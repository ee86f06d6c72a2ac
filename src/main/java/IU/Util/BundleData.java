/*
 * Holds the data for one bundle entry: market product ids, download URL, current state, content
 * paths and an index, along with static paths shared by all bundles. The static block calls
 * Setting.getInstance when the class loads, so it runs before getCachForder or getSDcardCachForder
 * reads Setting.dirPath or Setting.SD_dirPath. The int constants name bundle actions: buy,
 * download, play, image only, or action without image. Each field is set and read through plain
 * accessors, with no checks on the values.
 */
package IU.Util;

import IU.Interface.Interface;

public class BundleData extends Interface
{

	// ===========================================================
	// Constants
	// ===========================================================
	
	private static final String  Path="bundlebutton/option/";
	
	// 번들 파츠 데이터 위치 
	private final static String bundle_icon_forder="bundlebutton/part";

	// Setting is created when this class is loaded
	static {
		Setting.getInstance();
		Setting.getInstance();
	}
	
	// ===========================================================
	// Fields
	// ===========================================================
	public static final int 	BUY							=1;			// 결재해야하는 번들
	public static final int		DOWNLOAD                	=2;			// 다운로드 받아야될 번들
	public static final int		PLAY						=3;			// 배틀 로드해야할 번들
	public static final int		NOT_ACITON                  =4;			// 번들 행동 없이 이미지만
	public static final int		NOT_IMG						=5;			// 이미지없이 번들 행동만 있을문

	/**
	 * These market and DB fields are protected so subclasses can use them directly, while the
	 * bundle fields below are private and go only through accessors.
	 */
	protected String Market_id;					// 상품 구별자 결재/ 조각구매
	protected String Market_Season_buy_id;		// 마켓 시즌 구매 id
	protected String Market_full_buy_id;		// 마켓 풀 패키지 구매 id
	protected int 	Current_DB_ID;				// 구매하려는 ID

// Bundle_Data관련
	private String bundleName;					// bundle_data_name
	private String bundle_Type;					// 번들 타입입니다. 
	private String DownloadURL;
	private int		 Current_State;				// 현재 구매 상태;
	private String ContantsPath;					// 불러올 파일들의 루트 경로 입니다. 
	private String SDCardContantsPath;				// SD카드 데이터 저장경로
	private int bundler_index;
	// ===========================================================
	// Methods
	// ===========================================================
	
	
	public int getBundler_index() {
		return bundler_index;
	}


	public void setBundler_index(int bundler_index) {
		this.bundler_index = bundler_index;
	}


	/**
	 * Unlike Path, this folder has no trailing slash, so callers must add one before a file name.
	 */
	public static String getBundleIconForder() {
		return bundle_icon_forder;
	}
	
	/**
	 * Path ends in "/", so a file name can be appended directly.
	 */
	public static String getPath() {
		return Path;
	}
	
	/**
	 * Appends "/" so a file name can follow; for example, a dirPath of "x" returns "x/".
	 */
	public static String getCachForder() {
		return Setting.dirPath+"/";
	}
	public static String getSDcardCachForder() {
		return Setting.SD_dirPath+"/";
	}
	
	public String getBundle_Type() {
		return bundle_Type;
	}

	public void setBundle_Type(String bundle_Type) {
		this.bundle_Type = bundle_Type;
	}
	
	public String getMarket_id() {
		return Market_id;
	}

	public void setMarket_id(String market_id) {
		Market_id = market_id;
	}
	
	public String getDownloadURL() {
		return DownloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		DownloadURL = downloadURL;
	}
	
	public String getBundleName() {
		return bundleName;
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
	
	public int getCurrent_DB_ID() {
		return Current_DB_ID;
	}

	public void setCurrent_DB_ID(int currentDBID) {
		Current_DB_ID = currentDBID;
	}
	
	/**
	 * Defaults to 0 until set, which matches none of the action constants.
	 */
	public int getCurrent_State() {
		return Current_State;
	}

	/**
	 * Any int is accepted; nothing checks that it is one of the constants.
	 */
	public void setCurrent_State(int currentState) {
		Current_State = currentState;
	}
	
	public String getContantsPath() {
		return ContantsPath;
	}

	public void setContantsPath(String contantsPath) {
		ContantsPath = contantsPath;
	}
	
	
	public String getMarket_Season_buy_id() {
		return Market_Season_buy_id;
	}

	public void setMarket_Season_buy_id(String market_Season_buy_id) {
		Market_Season_buy_id = market_Season_buy_id;
	}

	public String getMarket_full_buy_id() {
		return Market_full_buy_id;
	}

	public void setMarket_full_buy_id(String market_full_buy_id) {
		Market_full_buy_id = market_full_buy_id;
	}


	public String getSDCardContantsPath() {
		return SDCardContantsPath;
	}

	/**
	 * Stored as given and separate from ContantsPath; getSDcardCachForder builds its path from
	 * Setting instead.
	 */
	public void setSDCardContantsPath(String sDCardContantsPath) {
		SDCardContantsPath = sDCardContantsPath;
	}

	
	

}
