/*
 * Loads the notice popup list for the current language, picks one entry, makes sure its image sits
 * in a local cache folder, and later shows it. noti_Call starts a watchdog timer and fetches the
 * list through brandDownloadClass. The listener callback then chooses the entry and compares the
 * list's version index with the saved one. It either reuses the cached image or downloads the zip
 * through create_noti. Most outcomes end by posting message 10 to the shared activity's
 * mainHandler, and the found image path is kept in a static field that ShowAdPopup reads later, so
 * noti_Call must have finished before a popup can appear.
 */
package IU.notipopup;

import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.DownloadClass;
import LORLEVIO.Util.DownloadListener;
import LORLEVIO.Util.ProcessingDATA;
import LORLEVIO.Util.ProgerssDialog;

import IU.Util.Save_Preferences;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Message;

import taltemex.cont.lava_tv.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotiAdapter
{
	private Activity activity = null;
	private NotiPopupdata popupData = null;
	/**
	 * Layer handed to BrandNotipopupLayer by ShowAdPopup; the listener constructor leaves it null
	 * until setLayer is called.
	 */
	private IU.Layer.Page PageLayer = null;
	private static final int MaxCount = 3;
	public CountDownTimer coutDownTimer = null;
	/**
	 * Watchdog tick counter: it starts at 1 and rises by one per onTick, so it passes MaxCount 3
	 * on the third tick, which cancels the timer and stops both downloads.
	 */
	private int CountDown = 1;
	/**
	 * Full path of the ready popup image. Static, so it is shared by every adapter and kept
	 * between calls; it is set only once the file is seen on disk.
	 */
	private static String m_AdpopupPath = "";
	private boolean is_popup_on = false;
	private boolean is_visit_interaction = false;
	private notiadapterListener notilistener = null;

	/**
	 * Fetches the popup list JSON; the timer also uses it to flag a timeout.
	 */
	private brandDownloadClass download;
	/**
	 * Zip download started by create_noti; the timer cancels it and clears the field.
	 */
	private DownloadClass imgZipDown = null;
	private ProgerssDialog LoadingDialog;
	
	public NotiAdapter(Activity activity, IU.Layer.Page page)
	{
		this.activity = activity;
		PageLayer = page;
	}
	public NotiAdapter(Activity activity, notiadapterListener notilistener)
	{
		this.activity = activity;
		this.notilistener = notilistener;
	}
	
	public boolean isIs_popup_on() {
		return is_popup_on;
	}
	public void setIs_popup_on(boolean is_popup_on) {
		this.is_popup_on = is_popup_on;
	}
	public void setIs_visit_interaction(boolean is_visit_interaction) {
		this.is_visit_interaction = is_visit_interaction;
	}
	public boolean isIs_visit_interaction() {
		return is_visit_interaction;
	}
	public void noti_Call()
	{
		// An empty saved currency keeps the current language choice; KRW selects the Korean list,
		// and any other code selects the English one.
		String value = Save_Preferences.getSaveData(Save_Preferences.PRICE_CURRENCY_KEY, activity);
		if(value.length() != 0 ) {
			if(value.equals(NotiPopupdata.CURRENCY_CODE_KOR)) {
				NotiPopupdata.is_KOR = true;
			}
			else {
				NotiPopupdata.is_KOR = false;
			}
		}

		// Runs for 4000 ms with 1000 ms ticks, but the MaxCount check in onTick stops it earlier.
		coutDownTimer = new CountDownTimer(4000,1000) {
			@Override
			public void onTick(long l)
			{
				CountDown++;
				if(MaxCount<CountDown)
				{
					coutDownTimer.cancel();
					if(download != null) // 다운로드가 아직이면 중단
					{
						// The flag makes the list reader stop at its next line and post an empty
						// text. The empty path sent here reaches sendImgPath below, whose length
						// check posts message 10.
						download.setTimeOut(true);
						download.messageListener.sendImgPath("");
					}
					if(imgZipDown!= null) {
						imgZipDown.Cancel(); // 에셋 zip 다운또한 종료
						imgZipDown = null;
					}
				}
			}
			
			@Override
			public void onFinish()
			{
				CountDown = 0;
			}
		};
		coutDownTimer.start();
		download = new brandDownloadClass(false);
		// The list URL is the language's base URL followed by its JSON file name.
		download.networkFiledata(NotiPopupdata.getDefaultURL()+
								 NotiPopupdata.getJsonfile(), new MessageListener()
		{
			@Override
			public void sendMessage(String data)
			{
				String cacheDirPath = "";
				try
				{
					// The reply must be a JSON array whose first object holds index (the list
					// version), zipfilename and popupdata, a JSON array text of entries with link
					// and imgfilename. Any parse failure, including the empty text sent on timeout
					// or error, lands in the catch below.
					JSONArray Json = new JSONArray((String)data);
					JSONObject jsonObject = Json.getJSONObject(0);
					
					// index is the saved entry position to show; NotiJsonIndex is the list version
					// last downloaded, saved under the JSON file name.
					int index = Save_Preferences.get_Int_notiy_LoadSave(BrandNotipopupLayer.getSaveKey(), BmaPageOption.getinstance().shareActivity);
					int NotiJsonIndex = Save_Preferences.get_Int_notiy_LoadSave(NotiPopupdata.getJsonfile(), BmaPageOption.getinstance().shareActivity);

					JSONArray popupdata = new JSONArray(jsonObject.getString("popupdata"));
					// A saved position past the end wraps to 0, e.g. 4 with three entries.
					if(index > popupdata.length()-1)
						index = 0;

					JSONObject Obj = popupdata.getJSONObject(index);

					// The app's own package name is compared with the chosen entry's link.
					String PacName = BmaPageOption.getinstance().shareActivity.getPackageName();
					String ZipName = jsonObject.getString("zipfilename");
					if(ZipName==null || ZipName.length()==0)
						return;

					// 자기 자신의 패키지를 가리키는 팝업은 건너뜀
					if(Obj.getString("link").equals(PacName))
					{
						// If the self-link is at position 0 and the list holds at most two
						// entries, the method returns. Otherwise it moves to the next entry with
						// wrap-around, so position 2 of 3 becomes 3 and then 0.
						if (index == 0 && popupdata.length() - 1 <= 1)
						{
							return;
						}
						else
						{
							++index;

							if(index > popupdata.length()-1)
								index = 0;

							Obj = popupdata.getJSONObject(index);
						}
					}

					NotiPopupdata noti_data = new NotiPopupdata(
							jsonObject.getInt("index"),
							jsonObject.getString("zipfilename"),
							Obj.getString("link"),
							Obj.getString("imgfilename")
					);
					noti_data.setShowIndex(index);
					NotiPopupdata.setMaxPopupCount(popupdata.length());
					// The cache folder is a sibling of the external cache dir, e.g. /x/y/cache
					// becomes /x/y/.filedata, with FORDER_NAME appended later.
					cacheDirPath = BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath();
					cacheDirPath = cacheDirPath.substring(0,cacheDirPath.lastIndexOf("/"));
					cacheDirPath+="/.filedata";
					// Gives back the saved version only if the chosen image is already cached,
					// otherwise 0. A missing file therefore forces a fresh download even when the
					// versions match.
					int index_check = get_JsonIndex(cacheDirPath,noti_data,NotiJsonIndex);

					// On a new version or a missing image, the saved version is updated, the old
					// folder is deleted, and the zip URL and folder are set before the download.
					if(index_check != jsonObject.getInt("index"))
					{
						Save_Preferences.Save_Int(NotiPopupdata.getJsonfile(),
												jsonObject.getInt("index"),
												BmaPageOption.getinstance().shareActivity);
						download.DeleteDir(cacheDirPath+NotiPopupdata.FORDER_NAME);
						noti_data.setShowIndex(index);
						Obj = popupdata.getJSONObject(noti_data.getShowIndex());
						noti_data.setLink(Obj.getString("link"));
						noti_data.setImgfilename(Obj.getString("imgfilename"));
						noti_data.setImgURL(NotiPopupdata.getDefaultURL()+noti_data.getZipfilename());
						noti_data.setDirPath(cacheDirPath+NotiPopupdata.FORDER_NAME);
						popupData = noti_data;


						Message msg = new Message();
						// Message 9 with UPDATACHECK is posted before the zip download starts;
						// when is_noti fails, nothing is downloaded and message 10 is posted
						// instead.
						if(is_noti(noti_data))
						{
							msg.what = 9;
							msg.arg1 = R.string.UPDATACHECK;
							BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(msg);
							create_noti(noti_data);
						}
						else
							BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
					}
					else
					{
						// Same version with the image on disk: the cached file is reused and
						// loading finishes.
						noti_data.setDirPath(cacheDirPath+NotiPopupdata.FORDER_NAME);
						popupData = noti_data;
						String pre_imgFileName = String.format("%s%s",popupData.getDirPath(),popupData.getImgfilename());

						File imgFile = new File(pre_imgFileName);
						if(imgFile.exists())
							m_AdpopupPath = pre_imgFileName;

						BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
						return;
					}


				}
				catch (Exception e)
				{
					// Any parse or file error, including the empty text from a timeout, is
					// reported as message 10.
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
					return;
				}
			}

			@Override
			public void sendImgPath(String path)
			{
				if (path != null)
				{
					// Paths shorter than 5 characters, such as the empty one sent on timeout, are
					// treated as a finished load without an image.
					if (path.length() < 5)
						BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
				}
			}
		});
	}


	/**
	 * Returns NotiJsonIndex when the entry's image exists at path plus FORDER_NAME plus the image
	 * name, and 0 otherwise.
	 */
	public int get_JsonIndex(String path, NotiPopupdata noti_data,int NotiJsonIndex)
	{
		String pre_imgFileName = String.format("%s%s%s",path,NotiPopupdata.FORDER_NAME,noti_data.getImgfilename());
		File imgFile = new File(pre_imgFileName);
		if(imgFile.exists())
			return NotiJsonIndex;
		return 0;
	}


	public void ShowAdPopup()
	{	
		// Shows the popup only when it is enabled, the network is up, the data passes is_noti and
		// the stored image file exists; otherwise it does nothing.
		if(is_popup_on)
		{
			if(IU.Util.IU_Tools.getinstance().networkConnect(false))
			{
				if(is_noti(popupData))
				{
					File imgFile = new File(m_AdpopupPath);
					if(imgFile.exists())
					{	
						BrandNotipopupLayer n = new BrandNotipopupLayer(PageLayer, popupData);
						n.ShowPopup(m_AdpopupPath);
					}

				}
			}
		}
	}

	/**
	 * Rejects null data, an empty link or image name, and any moment when
	 * BrandNotipopupLayer.isShow_popup reports true.
	 */
	public boolean is_noti(NotiPopupdata Data)
	{
		if(Data == null)
			return false;

		if(Data.getLink().length() == 0)
			return false;

		if(Data.getImgfilename().length() == 0)
			return false;

		if(BrandNotipopupLayer.isShow_popup())
			return false;
		return true;
	}
	public void setLayer(IU.Layer.Page PageLayer2)
	{
		PageLayer = PageLayer2;
	}

	public void create_noti(final NotiPopupdata noti_data)
	{
		// Fetches the zip from imgURL into dirPath; both the error and complete callbacks post
		// message 10.
		imgZipDown = new DownloadClass();
		imgZipDown.Download(noti_data.getDirPath(), "", noti_data.getImgURL());

		imgZipDown.setListner(new DownloadListener()
		{

			@Override
			public void ERROR(ProcessingDATA data)
			{
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
			}

			@Override
			public void Downloading(ProcessingDATA data) {}

			@Override
			public void Complete(ProcessingDATA data)
			{
				// Stores this list's version so the next run can reuse the cached image;
				// m_AdpopupPath is set only if the expected image now exists.
				Save_Preferences.Save_Int(NotiPopupdata.getJsonfile(),noti_data.getIndex(),BmaPageOption.getinstance().shareActivity);
				String pre_imgFileName = String.format("%s%s", noti_data.getDirPath(), noti_data.getImgfilename());
				File imgFile = new File(pre_imgFileName);
				if(imgFile.exists())
					m_AdpopupPath = pre_imgFileName;

				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
			}
		});
	}
}
