/*
 * Holds one chosen popup entry plus static settings shared by all instances. is_KOR, set by
 * NotiAdapter from the saved currency, picks both the base URL and the list file name, so the two
 * always match in language. index carries the list version, and ShowIndex carries the entry's
 * position within the list.
 */
package IU.notipopup;

public class NotiPopupdata 
{
	private int index = 0;
	private int ShowIndex = 0;
	private String link = "";
	private String imgfilename;
	private String zipfilename;
	private String imgURL;
	private String dirPath;
	/**
	 * Stays Korean until a saved currency code says otherwise.
	 */
	public static boolean is_KOR = true;
	public static String DEFAULT_ENG_URL = "http://cdn.popupvendor.example/vendor/brandapp_popup/google_201603/eng/";
	public static String DEFAULT_KOR_URL = "http://cdn.popupvendor.example/vendor/brandapp_popup/google_201603/kor/";
	public static final String JsonNameKor = "popup_google_kor.json";
	public static final String JsonNameEng = "popup_google_eng.json";
	/**
	 * Slashes on both ends let a cache folder, this name and an image file name be joined by plain
	 * concatenation, e.g. /x/y/.filedata + /notipopup/ + the image name.
	 */
	public static final String FORDER_NAME = "/notipopup/";

	public static final String CURRENCY_CODE_KOR = "KRW";


	/**
	 * Number of entries in the latest list, set by NotiAdapter each time it parses one.
	 */
	private static int MaxPopupCount;
	public static int getMaxPopupCount()
	{
		return MaxPopupCount;
	}
	public static void setMaxPopupCount(int _MaxPopupCount)
	{
		MaxPopupCount = _MaxPopupCount;
	}
	public static String getDefaultURL()
	{
		if(is_KOR)
			return DEFAULT_KOR_URL;
		else
			return DEFAULT_ENG_URL;
	}
	public static String getJsonfile()
	{
		if(is_KOR)
			return JsonNameKor;
		else
			return JsonNameEng;

	}
	public String getZipfilename() {
		return zipfilename;
	}
	public void setZipfilename(String zipfilename) {
		this.zipfilename = zipfilename;
	}

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getImgfilename() {
		return imgfilename;
	}
	public void setImgfilename(String imgfilename) {
		this.imgfilename = imgfilename;
	}

	/**
	 * Leaves zipfilename, imgURL and dirPath null, and ShowIndex at 0.
	 */
	public NotiPopupdata(int index, String link, String imgfilename) {
		super();
		this.index = index;
		this.link = link;
		this.imgfilename = imgfilename;
	}
	public NotiPopupdata(int index, String zipfilename, String link,
			String imgfilename) {
		super();
		this.index = index;
		this.zipfilename = zipfilename;
		this.link = link;
		this.imgfilename = imgfilename;
	}
	public String getImgURL() 
	{
		return imgURL;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	public String getDirPath() {
		return dirPath;
	}
	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}
	public int getShowIndex() {
		return ShowIndex;
	}
	public void setShowIndex(int showIndex) {
		ShowIndex = showIndex;
	}
}
