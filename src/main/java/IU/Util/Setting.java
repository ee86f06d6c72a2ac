package IU.Util;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.GraphicUtil.Particle;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Main;
import IU.Layer.Scene;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

/**
 * The app's settings: content folders, the layout of the main pages, scenes, tabs and popups, the
 * image folders and effect sounds. Image names carry their position as "!x@y#" (y from the top),
 * which BMAImgClass.parsePoint reads; button images are found by name in the asset index.
 */
public class Setting {

	// ===========================================================
	// Store, build and content folders
	// ===========================================================
	public static final int MARTKET_SETTING = 1000;	// 1000 = Google Play
	/** The plain debug setup files are read instead of the encrypted ones (tests only). */
	public static boolean debug = false;
	public int debug_value = 0;

	public static String dirPath = null;			// content folder, no trailing "/"
	public static String SD_dirPath = "";		// content folder on the SD card, no trailing "/"
	public static boolean is_sdcard = false;
	public static boolean is_installing = false;
	private static Context context;

	// ===========================================================
	// Rules
	// ===========================================================
	public static boolean IS_Event_Bundle_Open = false;
	public static boolean IS_BuyPartUser_Give_SeasonPack = false;
	/** Set while a bundle is starting; bundle taps wait until it is cleared. */
	public static boolean IS_STARTVIEW = false;
	public static boolean is_WideVersion = false;
	public boolean is_push_SceneButton = false;
	public static int ActionType = 1;
	public static float MenuOption_button_x_Interval = 20;
	public static int option_Allplay_inVisible = -1;
	public static int option_Pack_inVisible = -1;
	public static int interoductionTotalsize = 0;

	public Particle particle = null;

	// ===========================================================
	// Main pages
	// ===========================================================
	public String MainDirPath = "Main/";
	public String[] mainBG_left = {"main0_left!0@0#.png", "main1_left!0@0#.png"};
	public String[] mainBG_right = {"main0_right!640@0#.png", "main1_right!640@0#.png"};
	/** Scene buttons: main page i shows sceneBtnCountEachPage[i] buttons from i * sceneBtnScope. */
	public int sceneBtnScope = 2;
	public int[] sceneBtnCountEachPage = {2, 1};
	public String sceneBtnDirPath = "Main/scenebtn/";
	public String[] sceneBtn = {
			"scene0_normal!380@300#.png", "scene0_push!380@300#.png",
			"scene1_normal!900@300#.png", "scene1_push!900@300#.png",
			"scene2_normal!640@300#.png", "scene2_push!640@300#.png"};
	public String MainOptionBtnsDirPath = "MainOptionBtns/";
	/** The settings open button: closed normal/push, open normal/push. */
	public String[] mainoptionBtn_SpChage = {"set_normal!1180@10#.png", "set_push!1180@10#.png",
			"set_open_normal!1180@10#.png", "set_open_push!1180@10#.png"};

	// ===========================================================
	// Scenes and tabs
	// ===========================================================
	/** One scene's tabs: the first tab's page index, the number of tabs and their image folder. */
	public static class TapLoad {
		private final int start_index;
		private final int createConut;
		private final String forder_Path;

		public TapLoad(int start_index, int createConut, String forder_Path) {
			this.start_index = start_index;
			this.createConut = createConut;
			this.forder_Path = forder_Path;
		}

		public int getStart_index() { return start_index; }
		public int getCreateConut() { return createConut; }
		public String getForder_Path() { return forder_Path; }
	}

	public ArrayList<TapLoad> tapLoadlist = new ArrayList<TapLoad>();
	public String sceneNextPreButtonDirPath = "Scene/";
	public String[] sceneNextButton = {"next_normal!1180@680#.png", "next_push!1180@680#.png"};
	public String[] scenePreButton = {"prev_normal!20@680#.png", "prev_push!20@680#.png"};

	// ===========================================================
	// Bundle buttons
	// ===========================================================
	public String bundleBtnDirPath = "bundlebutton/";
	/** The image of the bundle with DB id i + 1. */
	public String[] bundleBtn = {"bundle1.png", "bundle2.png", "bundle3.png", "bundle4.png", "bundle5.png",
			"bundle6.png", "bundle7.png", "bundle8.png", "bundle9.png", "bundle10.png", "bundle11.png", "bundle12.png"};
	public String eventBundleimg = "";

	// ===========================================================
	// Buy popup
	// ===========================================================
	public String buyPopupDirPath = "popup/";
	public String eventPopupDirPath = "popup/event/";
	public String[] PopBG_left = {"popup_left.png", "popup_left.png", "popup_left.png"};
	public String[] PopBG_right = {"popup_right.png", "popup_right.png", "popup_right.png"};
	public String[] PopupScope = {};
	public String[] PopupSeasonPrice = {};
	public String[] PopupSeasonScope = {};
	public String[] popupBundleScope = {};
	public String[] partTitle = {};
	public String[] seasonPopupTitle = {};
	public String[] seasonArrow = {};
	public String[] seasonfullArrow = {};
	public String[] PopupfullScope = {};
	public String[] PopupAction = {};
	public String PopupBuyTitle = "";
	public boolean is_Part_PopupVisible = true;
	public boolean is_Season_PopupVisible = true;
	public boolean is_Full_PopupVisible = true;
	/** The season (per scene) and full (per main page) buttons show while more than this many parts are unbought. */
	public int[] beLeftCountToHideSeasonBtn = {0, 0, 0, 0, 0, 0};
	public int[] beLeftCountToHideFullBtn = {0, 0};
	public String[] TotalPrice_Market_id = {"lava_full_pack", "lava_full_pack"};
	public String[] Season_TotalPrice_Market_id = {"lava_season_1", "lava_season_2", "lava_season_3"};

	// ===========================================================
	// Effect sounds
	// ===========================================================
	public String EffectSound_BackBtn = "button.mp3";
	public String EffectSound_Buybtn = "button.mp3";
	public String EffectSound_MoreAppbtn = "button.mp3";
	public String EffectSound_Optionbtn_off = "button.mp3";
	public String EffectSound_Optionbtn_on = "button.mp3";
	public String EffectSound_PopupClose = "button.mp3";
	public String EffectSound_PopupOn = "button.mp3";
	public String EffectSound_Restorebtn = "button.mp3";
	public String EffectSound_SDCardbtn = "button.mp3";
	public String EffectSound_SeneLoadbtn = "button.mp3";
	public String EffectSound_SoundON_Offbtn = "button.mp3";
	public String EffectSound_Tapbtn = "button.mp3";
	public String EffectSound_infobtn = "button.mp3";

	private static Setting instance = null;
	private AssetIndex assetIndex = null;

	private Setting() {
		tapLoadlist.add(new TapLoad(1, 2, "Scene/scene0"));
		tapLoadlist.add(new TapLoad(3, 2, "Scene/scene1"));
		tapLoadlist.add(new TapLoad(5, 2, "Scene/scene2"));
	}

	public static Setting getInstance() {
		if (instance == null)
			instance = new Setting();
		return instance;
	}

	/** True when the settings were lost (the process was restarted) and the app must start over. */
	public static boolean NullCheck() {
		return instance == null || dirPath == null;
	}

	// ===========================================================
	// Content folders
	// ===========================================================
	public static void setContentsPath(Context ctx) {
		context = ctx.getApplicationContext();
		is_sdcard = context.getSharedPreferences("SDCARD_SAVE", Context.MODE_PRIVATE).getBoolean("SDCARD_SAVE", false);
		setContentsPath();
	}

	public static void setContentsPath() {
		dirPath = new File(context.getExternalFilesDir(null), "contents").getAbsolutePath();
		new File(dirPath).mkdirs();
		String mount = getExternalMounts(context);
		SD_dirPath = mount == null ? "" : mount + "/contents";
	}

	/** The app's folder on a mounted removable storage (SD card), or null when there is none. */
	public static String getExternalMounts(Context ctx) {
		File[] dirs = ctx.getExternalFilesDirs(null);
		for (int i = 1; i < dirs.length; i++)
			if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i])))
				return dirs[i].getAbsolutePath();
		return null;
	}

	/** Forgets what a scene left behind before the next one loads. */
	public void Clean() {
		particle = null;
	}

	// ===========================================================
	// Images
	// ===========================================================
	/**
	 * The asset path of the image in dirPath whose name is name, or name followed by its position
	 * ("!x@y#"); null when there is none.
	 */
	public String getBtnImagePath(String name, String dirPath) {
		String dir = dirPath.endsWith("/") ? dirPath : dirPath + "/";
		if (assetIndex == null)
			assetIndex = new AssetIndex(CCDirector.sharedDirector().getActivity().getAssets());
		ArrayList<String> files = assetIndex.getFilesByDirPath(dir);
		if (files == null)
			return null;
		for (String f : files)
			if (f.startsWith(name + "!") || f.startsWith(name + "."))
				return dir + f;
		return null;
	}

	public String getPopupBtnImagePath(String name) {
		return getBtnImagePath(name, buyPopupDirPath);
	}

	public String getPartBuyBtnNormal(int price) { return getPopupBtnImagePath("part_normal"); }
	public String getPartBuyBtnPush(int price) { return getPopupBtnImagePath("part_push"); }
	public String getSeasonBuyBtnNormal(String marketId) { return getPopupBtnImagePath("season_normal"); }
	public String getSeasonBuyBtnPush(String marketId) { return getPopupBtnImagePath("season_push"); }
	public String getFullBuyBtnNormal(String marketId) { return getPopupBtnImagePath("full_normal"); }
	public String getFullBuyBtnPush(String marketId) { return getPopupBtnImagePath("full_push"); }

	/** The event popup's button: 0 normal, 1 pushed. */
	public String getEventBtnInPopup(int state) {
		return getBtnImagePath(state == 0 ? "event_normal" : "event_push", eventPopupDirPath);
	}

	public int getMainCount() {
		return mainBG_left.length;
	}

	public String get_SceneBG(int sceneIndex, boolean left) {
		return "Scene/bg/scene" + sceneIndex + (left ? "_left.png" : "_right.png");
	}

	public String getMoveBG(int sceneIndex, int part) {
		return "Scene/bg/scene" + sceneIndex + "_move" + part + ".png";
	}

	/** The tab of the given page index, in its normal or pushed state. */
	public String getTapScrollbtnlist(String folder, int pageIndex, boolean normal) {
		return getTapBtnList(folder, pageIndex - startOf(folder), normal);
	}

	/** The tab at the given position in its scene, in its normal or pushed state. */
	public String getTapBtnList(String folder, int position, boolean normal) {
		return folder + "/tab" + position + (normal ? "_normal.png" : "_push.png");
	}

	/** The marker that shows which tab is chosen. */
	public String getTapChangebuttonlist(String folder, int index, boolean normal) {
		return folder + "/tab_select.png";
	}

	public String getTapBGList(String folder, int part) {
		return folder + "/tabbg" + part + ".png";
	}

	private int startOf(String folder) {
		for (TapLoad t : tapLoadlist)
			if (t.getForder_Path().equals(folder))
				return t.getStart_index();
		return 0;
	}

	/** Each tab has its own normal and pushed image. */
	public static boolean isTapbuttonimgchange() {
		return false;
	}

	/** The tabs have no background image of their own. */
	public static boolean isTapbg() {
		return false;
	}

	// ===========================================================
	// Page actions
	// ===========================================================
	/** The main page's decoration: a sprite that plays the effect sound when tapped. */
	public void mainAction(Main main) {
		CCSprite sp = BMAImgClass.ImgLoad(MainDirPath + "action" + main.mainIndex + "!560@480#.png");
		main.actionSpList.push(sp);
		main.addChild(sp, 1);
	}

	public void MainActionSound() {
		SoundManager.getinstance().button_play(EffectSound_Tapbtn);
	}

	public void CallEffectSound_1(Object sender) {
		SoundManager.getinstance().button_play(EffectSound_PopupOn);
	}

	public void callAction(Object sender) {
		SoundManager.getinstance().button_play(EffectSound_Tapbtn);
	}

	public void seasonAction(Scene scene) {
	}

	public void ChangeSeneAction(int pageIndex) {
	}

	public void tapbuttonActionSet(int part, CCLayer layer) {
	}

	public void introductionPage(int index, CCLayer layer) {
	}
}
