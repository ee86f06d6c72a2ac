/*
 * Builds one selectable bundle tile for a cocos2d scroll menu from a JSON row, derives the bundle
 * name and its cache and SD-card content paths from the download URL, and reconciles the stored
 * state with what is on disk. State 1 leads a tap to the purchase popup, state 2 to a queued
 * download and state 3 to playback or delete marking, while UpdataBundleImgState redraws the
 * overlay sprites from that state. The shared NewDownloadlListener owns the download queue; this
 * tile's DownloadListener callbacks move the progress bar, write the new state and advance the
 * queue. State changes go through bundlerStateUpdate so the database and the field agree. The
 * listener setters must be called before the first tap or callback, because those paths
 * dereference the listeners without null checks.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.CoCoimgUtill;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.DownloadClass;
import LORLEVIO.Util.DownloadListener;
import LORLEVIO.Util.ProcessingDATA;

import IU.Util.BundleData;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.NewDownloadlListener;
import IU.Utill_interface.StatViewListener;

import ZennoTor.CCLongTouch;
import ZennoTor.CCScrollMenu;
import ZennoTor.CCScroll_layer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;

import billing.db.DbAdapter;

import taltemex.cont.lava_tv.R;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleButtonInfo extends BundleData implements CCLongTouch{
	
	/**
	 * Holds a reference to this tile so the anonymous listener and dialog classes can pass the
	 * outer instance to the queue, where a bare this would mean the anonymous object.
	 */
	private BundleButtonInfo m_BundlerClass = null;
	
	public CCMenuItemImage bundleimg_btn;
	public CCProgressTimer progressbar;
	public CCMenuItemImage _Downloadable;
	public CCMenuItemImage _ProgressBar;
	public CCMenuItemImage _ProgressBar_pause;
	public CCMenuItemImage btn_cancel_download;
	public CCMenuItemImage btn_delete_on;
	
	public CCSprite lockSp = null;
	public CCSprite downloading = null;
	public CCSprite eventiconImg = null;
	
	/**
	 * Created on the Android UI thread by each constructor, so it can still be null just after
	 * construction; bundlerDownload_Cancel and Clean check for null before using it.
	 */
	public DownloadClass Download;
	
	/**
	 * Long-touch delegate that CClongTouch forwards to once a downloaded bundle has been
	 * registered for deletion.
	 */
	public CCLongTouch clongtouch = null;
	public StatViewListener startviewlistener = null;
	public NewDownloadlListener downloadListener = null;
	
	/**
	 * True only while this tile's own transfer is running; a tile waiting in the queue keeps it
	 * false, which UpdataButton and Download_Cancel use to tell active from queued.
	 */
	private boolean is_Downloading = false;
	
	private OptionButton.Controlistener optionControlistener = null;
	
	/**
	 * File suffixes used both to strip the bundle name out of the URL and to rebuild paths;
	 * lastNameDefault also names a loose bundle file that the constructor moves into the bundle's
	 * folder.
	 */
	private static final String lastNameDefault = ".bundle";
	private static final String lastNameWidVersion = ".kyc";
	private static final String streaming_extensions = ".roh";
	private static final String movie_extensions = ".mp4";
	
	/**
	 * Reads the row, derives names and paths, syncs the state with the disk, then builds the
	 * overlays at the button's own position, because this variant sets no grid position.
	 */
	public BundleButtonInfo(JSONObject dataElement , int count , int bindex) {
		
		m_BundlerClass = this;
		
		// Two separate menus are used: scroll_menu1 holds the bundle button and scroll_menu2 the
		// cancel button, so each can be added at its own point in the child order.
		scroll_menu1 = CCScrollMenu.menu();
		scroll_menu1.setHandler();
		scroll_menu1.setAnchorPoint(0, 0);
		scroll_menu1.setPosition(0, 0);
		
		scroll_menu2 = CCScrollMenu.menu();
		scroll_menu2.setHandler();
		scroll_menu2.setAnchorPoint(0, 0);
		scroll_menu2.setPosition(0, 0);
		
		try {
			
			setBundler_index(bindex);
			// If any key is missing, JSONException skips the rest of this block and the fields set
			// so far stay as they are, while the image setup after the catch still runs.
			setCurrent_DB_ID(dataElement.getInt("_id"));
			setMarket_id(dataElement.getString("marketkey"));
			setMarket_Season_buy_id(dataElement.getString("season_marketkey"));
			setMarket_full_buy_id(dataElement.getString("season_pack_marketkey"));
			setBundle_Type(dataElement.getString("bundle_type"));
			setDownloadURL(DbAdapter.getInstance().getDEFULT_URL()+dataElement.getString("download_url"));
			setCurrent_State(dataElement.getInt("state"));
			
			// The bundle name is the last URL segment with ".zip" removed and then one known
			// suffix stripped, e.g. "files/abc.kyc.zip" becomes "abc.kyc.zip", then "abc.kyc",
			// then "abc".
			String temp[] = getDownloadURL().split("/");
			String ext_last_file_name = temp[temp.length-1];
			ext_last_file_name = ext_last_file_name.replace(".zip","");
			
			String buffer;
			
			// The suffixes are tried in order .kyc, .roh, .bundle, and only the first one found is
			// removed; a name with none of them is left unchanged.
			if(ext_last_file_name.contains(lastNameWidVersion))
				buffer = ext_last_file_name.replace(lastNameWidVersion, "");
			else if( ext_last_file_name.contains(streaming_extensions))
				buffer = ext_last_file_name.replace(streaming_extensions, "");
			else
				buffer = ext_last_file_name.replace(lastNameDefault, "");	// 이전의 이름
			
			setBundleName(buffer);
			
			StringBuilder pathBuilder = new StringBuilder();
			StringBuilder sdPathBuilder = new StringBuilder();
			
			// Only a .roh name gets a .roh content file; every other name gets .mp4, e.g. cache
			// folder + "abc/abc.mp4".
			if(ext_last_file_name.contains(streaming_extensions))
			{
				pathBuilder.append(getCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(streaming_extensions);
				sdPathBuilder.append(getSDcardCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(streaming_extensions);
			}
			else
			{
				pathBuilder.append(getCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(movie_extensions);
				sdPathBuilder.append(getSDcardCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(movie_extensions);
			}
			
			setContantsPath(pathBuilder.toString());
			setSDCardContantsPath(sdPathBuilder.toString());
			
			// 앞에 파일 이름이 같은것들은 정리 되야 한다
			
			StringBuilder cacheBundleNameBuilder = new StringBuilder();
			// A loose file named like cache folder + "abc.bundle", sitting beside the bundle
			// folder rather than inside it, is looked for on the cache first and on the SD card
			// only if the cache has none.
			cacheBundleNameBuilder.append(getCachForder()).append(getBundleName()).append(lastNameDefault);
			StringBuilder sdcardBundleNameBuilder = new StringBuilder();
			sdcardBundleNameBuilder.append(getSDcardCachForder()).append(getBundleName()).append(lastNameDefault);
			
			// Cutting at the last slash gives the bundle's folder, e.g. cache folder + "abc"; its
			// existence is what counts as the content being present in the checks below.
			String sdFlistname = getSDCardContantsPath().substring(0, getSDCardContantsPath().lastIndexOf("/"));
			String cFlistname = getContantsPath().substring(0, getContantsPath().lastIndexOf("/"));
			
			String cacheBundlefile = cacheBundleNameBuilder.toString();
			String sdcardBundlefile = sdcardBundleNameBuilder.toString();
			
			boolean isCache = IU_Tools.getinstance().isContent(cacheBundlefile);
			boolean isSdcard = IU_Tools.getinstance().isContent(sdcardBundlefile);
			
			// FileMove is handed the bundle folder, the loose file and its file name, and runs
			// before the presence checks so that a just-moved file counts as present.
			if(isCache)
			{
				IU_Tools.getinstance().FileMove(cFlistname,cacheBundlefile, getBundleName()+lastNameDefault);
			}
			else if(isSdcard)
			{
				IU_Tools.getinstance().FileMove(sdFlistname, sdcardBundlefile, getBundleName()+lastNameDefault);
			}
			
			// Presence means the folder exists on either storage; the extension chosen above does
			// not affect this test.
			boolean sdContant = IU_Tools.getinstance().isContent(sdFlistname);
			boolean cContant = IU_Tools.getinstance().isContent(cFlistname);
			
			// Reconciles the stored state with the disk: state 2 with a folder present is raised
			// to 3, state 3 with no folder is dropped to 2, and state 1 is left alone. Each change
			// is written to the database through bundlerStateUpdate.
			switch (getCurrent_State()) 
			{
				case 1:
				{
					//구매함..
				}
				break;
				
				case 2:
				{
					//다운로드 상태.
					if(sdContant || cContant)
					{
						//다시 공안되는 것 처리.
						bundlerStateUpdate(3);
					}
					else
					{
						if(getBundle_Type().contains("interaction"))
						{
							//인터랙션 컨텐츠.
						}
						else
						{
							//무비 컨텐츠.
						}
					}
				}
				break;
				
				case 3:
				{
					if(sdContant || cContant)
					{
						//다시 공안되는 것 처리.
					}
					else
					{
						if(getBundle_Type().contains("interaction"))
						{
							//인터랙션 컨텐츠.
							//사전에 지워진 상태
							bundlerStateUpdate(2);
						}
						else
						{
							//무비 컨탠츠.
							//사전에 지워진 상태.
							bundlerStateUpdate(2);
						}
					}
				}
				break;
			}
			
		} catch (JSONException e) {
			// After a parse failure the button setup below still runs with whatever state and ID
			// were stored.
			e.printStackTrace();
		}
		
		// The downloader is created on the UI thread and only if it does not exist yet, and its
		// callbacks are wired to bunDownloadListener.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (null == Download) {
					Download = new DownloadClass();
					Download.setListner(bunDownloadListener);
				}
			}
		});
		
		//번들 이미지.
		bundleimg_btn  = BMAImgClass.itemLoad(Setting.getInstance().bundleBtnDirPath
				+Setting.getInstance().bundleBtn[getCurrent_DB_ID()-1],
				Setting.getInstance().bundleBtnDirPath
				+Setting.getInstance().bundleBtn[getCurrent_DB_ID()-1],
				getCallFunction(), "Bundle_Action_callback"
				);
		
		// Each overlay is placed at the button's position as it stands at this moment; since this
		// constructor never moves the button, they all share its default position.
		lockSp = BMAImgClass.ImgLoad(getPath()+"lock.png");
		lockSp.setAnchorPoint(0, 1);
		lockSp.setPosition( bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		lockSp.setVisible(false);
		
		//다운로드 표시.
		downloading = BMAImgClass.ImgLoad(getPath()+"down_ing.png");
		downloading.setPosition( bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		downloading.setVisible(false);
		
		// The button's tag is the same zero-based index used for its image, so menu code can map a
		// touched item back to this row.
		scroll_menu1.addChild(bundleimg_btn,0,getCurrent_DB_ID()-1);
		bundleimg_btn.setTag(getCurrent_DB_ID()-1);
		
		// Registers this tile as the long-touch handler, but CClongTouch acts only once clongtouch
		// is set, for example through setCCLongTouch.
		scroll_menu1.setisLongtouch(this);
		
		//다운 가능 이미지
		_Downloadable= BMAImgClass.itemLoad(getPath()+"down_normal.png",bundleimg_btn.getPosition().x,bundleimg_btn.getPosition().y);
		_Downloadable.setVisible(false);
		
		//원 프로그래스 애니매이션
		progressbar =  CCProgressTimer.progress( ( (CCSprite) (bundleimg_btn.getSelectedImage()) ).getTexture() );
		progressbar.setAnchorPoint(0, 1);
		progressbar.setPercentage(0);
		progressbar.setVisible(false);
		progressbar.setType( 2 );
		progressbar.setPosition(bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		
		//사각 프로그래스 애니매이션
		_ProgressBar = BMAImgClass.itemLoad(getPath()+"down_push.png", bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		_ProgressBar.setScaleX(1);
		_ProgressBar.setVisible(false);
		
		_ProgressBar_pause = BMAImgClass.itemLoad(getPath()+"down_push.png", bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		_ProgressBar_pause.setScaleX(1);
		_ProgressBar_pause.setVisible(false);
		
		//다운 로드 캔슬
		btn_cancel_download =  BMAImgClass.itemLoad(getPath()+"download_cancel.png", getPath()+"download_cancel.png",
				bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y,
				getCallFunction(), "Bundle_DownlCancel_callback");
		
		btn_cancel_download.setVisible(false);
		scroll_menu2.addChild(btn_cancel_download);
		
		//삭제 버튼
		btn_delete_on = BMAImgClass.itemLoad(getPath()+"delete_on.png", getPath()+"delete_on.png",
				bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		btn_delete_on.setVisible(false);
		
		// Visibility is settled from the reconciled state before the children are attached.
		UpdataBundleImgState();
		
		// The add order sets the draw order for children with the same z, so the lock,
		// downloading, and delete overlays added last are drawn over the button and progress
		// layers.
		addChild(scroll_menu1,0,0);
		addChild(progressbar,0);
		addChild(scroll_menu2,0,0);
		addChild(_Downloadable);
		addChild(_ProgressBar_pause);
		addChild(_ProgressBar);
		addChild(lockSp);
		addChild(downloading);
		addChild(btn_delete_on);
		
		// The extra event icon appears only for a state-1 bundle whose market key equals the value
		// stored under "MK_CHECK_2" in DbAdapter's m_LoadData, and only when an event image name
		// is configured.
		if(getCurrent_State() == 1 
				&& getMarket_id().equals(DbAdapter.getInstance().m_LoadData.get("MK_CHECK_2")))
		{
			// 보너스 컨텐츠 
			if(Setting.getInstance().eventBundleimg.length()>0)
			{
				eventiconImg = BMAImgClass.ImgLoad(
						Setting.getInstance().bundleBtnDirPath
						+Setting.getInstance().eventBundleimg
						);
				
				eventiconImg.setPosition( bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y );
				addChild(eventiconImg);
			}
		}
	
	}
	
	/**
	 * Same reconciliation and overlay setup as the first constructor, except the button is placed
	 * by page, column and row in the scroll layout before any overlay reads its position.
	 */
	public BundleButtonInfo(JSONObject dataElement , int count , int bindex , int cloum , int rows,int page)
	{
		m_BundlerClass = this;
		
		scroll_menu1 = CCScrollMenu.menu();
		scroll_menu1.setAnchorPoint(0, 0);
		scroll_menu1.setHandler();
		scroll_menu1.setPosition(0, 0);
		
		scroll_menu2 = CCScrollMenu.menu();
		scroll_menu2.setHandler();
		scroll_menu2.setAnchorPoint(0, 0);
		scroll_menu2.setPosition(0, 0);
		
		try {
			
			setBundler_index(bindex);
			setCurrent_DB_ID(dataElement.getInt("_id"));
			setMarket_id(dataElement.getString("marketkey"));
			setMarket_Season_buy_id(dataElement.getString("season_marketkey"));
			setMarket_full_buy_id(dataElement.getString("season_pack_marketkey"));
			setBundle_Type(dataElement.getString("bundle_type"));
			setDownloadURL(DbAdapter.getInstance().getDEFULT_URL()+dataElement.getString("download_url"));
			setCurrent_State(dataElement.getInt("state"));
			
			String temp[] = getDownloadURL().split("/");
			String ext_last_file_name = temp[temp.length-1];
			ext_last_file_name = ext_last_file_name.replace(".zip","");
			
			String buffer;
			
			if(ext_last_file_name.contains(lastNameWidVersion))
				buffer = ext_last_file_name.replace(lastNameWidVersion, "");
			else if( ext_last_file_name.contains(streaming_extensions))
				buffer = ext_last_file_name.replace(streaming_extensions, "");
			else
				buffer = ext_last_file_name.replace(lastNameDefault, "");	// 이전의 이름
			
			setBundleName(buffer);
			
			StringBuilder pathBuilder = new StringBuilder();
			StringBuilder sdPathBuilder = new StringBuilder();
			
			if(ext_last_file_name.contains(streaming_extensions))
			{
				pathBuilder.append(getCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(streaming_extensions);
				sdPathBuilder.append(getSDcardCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(streaming_extensions);
			}
			else
			{
				pathBuilder.append(getCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(movie_extensions);
				sdPathBuilder.append(getSDcardCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(movie_extensions);
			}
			
			setContantsPath(pathBuilder.toString());
			setSDCardContantsPath(sdPathBuilder.toString());
			
			// 앞에 파일 이름이 같은것들은 정리 되야 한다
			
			StringBuilder cacheBundleNameBuilder = new StringBuilder();
			cacheBundleNameBuilder.append(getCachForder()).append(getBundleName()).append(lastNameDefault);
			StringBuilder sdcardBundleNameBuilder = new StringBuilder();
			sdcardBundleNameBuilder.append(getSDcardCachForder()).append(getBundleName()).append(lastNameDefault);
			
			String sdFlistname = getSDCardContantsPath().substring(0, getSDCardContantsPath().lastIndexOf("/"));
			String cFlistname = getContantsPath().substring(0, getContantsPath().lastIndexOf("/"));
			
			String cacheBundlefile = cacheBundleNameBuilder.toString();
			String sdcardBundlefile = sdcardBundleNameBuilder.toString();
			
			boolean isCache = IU_Tools.getinstance().isContent(cacheBundlefile);
			boolean isSdcard = IU_Tools.getinstance().isContent(sdcardBundlefile);
			
			if(isCache)
			{
				IU_Tools.getinstance().FileMove(cFlistname,cacheBundlefile, getBundleName()+lastNameDefault);
			}
			else if(isSdcard)
			{
				IU_Tools.getinstance().FileMove(sdFlistname, sdcardBundlefile, getBundleName()+lastNameDefault);
			}
			
			boolean sdContant = IU_Tools.getinstance().isContent(sdFlistname);
			boolean cContant = IU_Tools.getinstance().isContent(cFlistname);
			
			switch (getCurrent_State()) 
			{
				case 1:
				{
					//구매함..
				}
				break;
				
				case 2:
				{
					//다운로드 상태.
					if(sdContant || cContant)
					{
						//다시 공안되는 것 처리.
						bundlerStateUpdate(3);
					}
					else
					{
						if(getBundle_Type().contains("interaction"))
						{
							//인터랙션 컨텐츠.
						}
						else
						{
							//무비 컨텐츠.
						}
					}
				}
				break;
				
				case 3:
				{
					if(sdContant || cContant)
					{
						//다시 공안되는 것 처리.
					}
					else
					{
						if(getBundle_Type().contains("interaction"))
						{
							//인터랙션 컨텐츠.
							//사전에 지워진 상태
							bundlerStateUpdate(2);
						}
						else
						{
							//무비 컨탠츠.
							//사전에 지워진 상태.
							bundlerStateUpdate(2);
						}
					}
					
				}
				break;
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(null == Download)
				{
					Download = new DownloadClass();
					Download.setListner(bunDownloadListener);				
				}				
			}
		});
		
		// 번들 이미지
		bundleimg_btn  = BMAImgClass.itemLoad(Setting.getInstance().bundleBtnDirPath
				+Setting.getInstance().bundleBtn[getCurrent_DB_ID()-1],
				Setting.getInstance().bundleBtnDirPath
				+Setting.getInstance().bundleBtn[getCurrent_DB_ID()-1],
				getCallFunction(), "Bundle_Action_callback" 
				);
		
		// Positioning has to happen here, before the overlays copy the button's coordinates;
		// moving it after them would leave the overlays at the old spot.
		bundleimg_btn.setPosition(CCScroll_layer.getContentPosition(bundleimg_btn, page, cloum, rows));
		
		lockSp = BMAImgClass.ImgLoad(getPath()+"lock.png");
		lockSp.setAnchorPoint(0, 1);
		lockSp.setPosition( bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		lockSp.setVisible(false);
		
		//다운로드 표시.
		downloading = BMAImgClass.ImgLoad(getPath()+"down_ing.png");
		downloading.setPosition( bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		downloading.setVisible(false);
		
		scroll_menu1.addChild(bundleimg_btn,0,getCurrent_DB_ID()-1);
		bundleimg_btn.setTag(getCurrent_DB_ID()-1);
		
		// The long-touch handler is set only if clongtouch already holds a value at this point in
		// construction.
		if(null != clongtouch)
			scroll_menu1.setisLongtouch(clongtouch);
		
		// 다운 가능 이미지
		_Downloadable= BMAImgClass.itemLoad(getPath()+"down_normal.png",bundleimg_btn.getPosition().x,bundleimg_btn.getPosition().y);
		_Downloadable.setVisible(false);
		
		// 원 프로그래스 애니매이션
		progressbar =  CCProgressTimer.progress( ( (CCSprite) (bundleimg_btn.getSelectedImage()) ).getTexture() );
		progressbar.setAnchorPoint(0, 1);
		progressbar.setPercentage(0);
		progressbar.setVisible(false);
		progressbar.setType( 2 );
		progressbar.setPosition(bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		
		// 사각 프로그래스 애니매이션
		_ProgressBar = BMAImgClass.itemLoad(getPath()+"down_push.png", bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		_ProgressBar.setScaleX(1);
		_ProgressBar.setVisible(false);
		
		_ProgressBar_pause = BMAImgClass.itemLoad(getPath()+"down_push.png", bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		_ProgressBar_pause.setScaleX(1);
		_ProgressBar_pause.setVisible(false);
		
		// 다운 로드 캔슬
		btn_cancel_download =  BMAImgClass.itemLoad(getPath()+"download_cancel.png", getPath()+"download_cancel.png",
				bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y,
				getCallFunction(), "Bundle_DownlCancel_callback");
		
		btn_cancel_download.setVisible(false);
		scroll_menu2.addChild(btn_cancel_download);
		
		// 삭제 버튼
		btn_delete_on = BMAImgClass.itemLoad(getPath()+"delete_on.png", getPath()+"delete_on.png",
				bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		btn_delete_on.setVisible(false);
		
		UpdataBundleImgState();
		
		addChild(scroll_menu1,0,0);
		addChild(progressbar,0);
		addChild(scroll_menu2,0,0);
		addChild(_Downloadable);
		addChild(_ProgressBar_pause);
		addChild(_ProgressBar);
		addChild(lockSp);
		addChild(downloading);
		addChild(btn_delete_on);
		
		if(getCurrent_State() == 1 
				&& getMarket_id().equals( DbAdapter.getInstance().m_LoadData.get("MK_CHECK_2")))
		{
			// 보너스 컨텐츠 
			if(Setting.getInstance().eventBundleimg.length()>0)
			{
				eventiconImg = BMAImgClass.ImgLoad(
						Setting.getInstance().bundleBtnDirPath
						+Setting.getInstance().eventBundleimg
						);
				
				eventiconImg.setPosition( bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y );
				addChild(eventiconImg);
			}
		}
	}
	
	/**
	 * Same as the grid constructor, but it also stores the long-touch delegate and registers this
	 * tile as the handler, so CClongTouch can check the state before forwarding.
	 */
	public BundleButtonInfo(JSONObject dataElement , int count , int bindex , int cloum , int rows , int page , CCLongTouch clongtouch)
	{
		
		m_BundlerClass = this;
		
		scroll_menu1 = CCScrollMenu.menu();
		scroll_menu1.setHandler();
		scroll_menu1.setAnchorPoint(0, 0);
		scroll_menu1.setPosition(0, 0);
		
		scroll_menu2 = CCScrollMenu.menu();
		scroll_menu2.setHandler();
		scroll_menu2.setAnchorPoint(0, 0);
		scroll_menu2.setPosition(0, 0);
		
		try {
			
			setBundler_index(bindex);
			setCurrent_DB_ID(dataElement.getInt("_id"));
			setMarket_id(dataElement.getString("marketkey"));
			setMarket_Season_buy_id(dataElement.getString("season_marketkey"));
			setMarket_full_buy_id(dataElement.getString("season_pack_marketkey"));
			setBundle_Type(dataElement.getString("bundle_type"));
			setDownloadURL(DbAdapter.getInstance().getDEFULT_URL()+dataElement.getString("download_url"));
			setCurrent_State(dataElement.getInt("state"));
			
			String temp[] = getDownloadURL().split("/");
			String ext_last_file_name = temp[temp.length-1];
			ext_last_file_name = ext_last_file_name.replace(".zip","");
			
			String buffer;
			
			if(ext_last_file_name.contains(lastNameWidVersion))
				buffer = ext_last_file_name.replace(lastNameWidVersion, "");
			else if( ext_last_file_name.contains(streaming_extensions))
				buffer = ext_last_file_name.replace(streaming_extensions, "");
			else
				buffer = ext_last_file_name.replace(lastNameDefault, "");	// 이전의 이름
			
			setBundleName(buffer);
			
			StringBuilder pathBuilder = new StringBuilder();
			StringBuilder sdPathBuilder = new StringBuilder();
			
			if(ext_last_file_name.contains(streaming_extensions))
			{
				pathBuilder.append(getCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(streaming_extensions);
				sdPathBuilder.append(getSDcardCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(streaming_extensions);
			}
			else
			{
				pathBuilder.append(getCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(movie_extensions);
				sdPathBuilder.append(getSDcardCachForder()).append(getBundleName())
				.append("/").append(getBundleName()).append(movie_extensions);
			}
			
			setContantsPath(pathBuilder.toString());
			setSDCardContantsPath(sdPathBuilder.toString());
			
			// 앞에 파일 이름이 같은것들은 정리 되야 한다
			
			StringBuilder cacheBundleNameBuilder = new StringBuilder();
			cacheBundleNameBuilder.append(getCachForder()).append(getBundleName()).append(lastNameDefault);
			StringBuilder sdcardBundleNameBuilder = new StringBuilder();
			sdcardBundleNameBuilder.append(getSDcardCachForder()).append(getBundleName()).append(lastNameDefault);
			
			String sdFlistname = getSDCardContantsPath().substring(0, getSDCardContantsPath().lastIndexOf("/"));
			String cFlistname = getContantsPath().substring(0, getContantsPath().lastIndexOf("/"));
			
			String cacheBundlefile = cacheBundleNameBuilder.toString();
			String sdcardBundlefile = sdcardBundleNameBuilder.toString();
			
			boolean isCache = IU_Tools.getinstance().isContent(cacheBundlefile);
			boolean isSdcard = IU_Tools.getinstance().isContent(sdcardBundlefile);
			
			if(isCache)
			{
				IU_Tools.getinstance().FileMove(cFlistname,cacheBundlefile, getBundleName()+lastNameDefault);
			}
			else if(isSdcard)
			{
				IU_Tools.getinstance().FileMove(sdFlistname, sdcardBundlefile, getBundleName()+lastNameDefault);
			}
			
			boolean sdContant = IU_Tools.getinstance().isContent(sdFlistname);
			boolean cContant = IU_Tools.getinstance().isContent(cFlistname);
			
			switch (getCurrent_State()) 
			{
				case 1:
				{
					//구매함..
				}
				break;
				
				case 2:
				{
					//다운로드 상태.
					if(sdContant || cContant)
					{
						//다시 공안되는 것 처리.
						bundlerStateUpdate(3);
					}
					else
					{
						if(getBundle_Type().contains("interaction"))
						{
							//인터랙션 컨텐츠.
						}
						else
						{
							//무비 컨텐츠.
						}
					}
				}
				break;
				
				case 3:
				{
					if(sdContant || cContant)
					{
						//다시 공안되는 것 처리.
					}
					else
					{
						if(getBundle_Type().contains("interaction"))
						{
							//인터랙션 컨텐츠.
							//사전에 지워진 상태
							bundlerStateUpdate(2);
						}
						else
						{
							//무비 컨탠츠.
							//사전에 지워진 상태.
							bundlerStateUpdate(2);
						}
					}
				}
				break;
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(null == Download)
				{
					Download = new DownloadClass();
					Download.setListner(bunDownloadListener);				
				}				
			}
		});
		
		bundleimg_btn  = BMAImgClass.itemLoad(Setting.getInstance().bundleBtnDirPath
				+Setting.getInstance().bundleBtn[getCurrent_DB_ID()-1],
				Setting.getInstance().bundleBtnDirPath
				+Setting.getInstance().bundleBtn[getCurrent_DB_ID()-1],
				getCallFunction(), "Bundle_Action_callback" 
				);
		
		// As in the grid constructor, this placement must come before the overlays copy the
		// button's position.
		bundleimg_btn.setPosition( CCScroll_layer.getContentPosition(bundleimg_btn, page, cloum, rows) );
		
		lockSp = BMAImgClass.ImgLoad(getPath()+"lock.png");
		lockSp.setAnchorPoint(0, 1);
		lockSp.setPosition( bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		lockSp.setVisible(false);
		
		downloading = BMAImgClass.ImgLoad(getPath()+"down_ing.png");
		downloading.setPosition( bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		downloading.setVisible(false);
		
		scroll_menu1.addChild(bundleimg_btn,0,getCurrent_DB_ID()-1);
		bundleimg_btn.setTag(getCurrent_DB_ID()-1);
		
		// The delegate is stored before this tile is registered, so that a long touch on a
		// downloaded bundle finds clongtouch set.
		this.clongtouch = clongtouch;
		scroll_menu1.setisLongtouch(this);
		
		// 다운 가능 이미지
		_Downloadable= BMAImgClass.itemLoad(getPath()+"down_normal.png",bundleimg_btn.getPosition().x,bundleimg_btn.getPosition().y);
		_Downloadable.setVisible(false);
		
		// 원 프로그래스 애니매이션
		progressbar =  CCProgressTimer.progress( ( (CCSprite) (bundleimg_btn.getSelectedImage()) ).getTexture() );
		progressbar.setAnchorPoint(0, 1);
		progressbar.setPercentage(0);
		progressbar.setVisible(false);
		progressbar.setType( 2 );
		progressbar.setPosition(bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		
		// 사각 프로그래스 애니매이션
		_ProgressBar = BMAImgClass.itemLoad(getPath()+"down_push.png", bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		_ProgressBar.setScaleX(1);
		_ProgressBar.setVisible(false);
		
		_ProgressBar_pause = BMAImgClass.itemLoad(getPath()+"down_push.png", bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		_ProgressBar_pause.setScaleX(1);
		_ProgressBar_pause.setVisible(false);
		
		// 다운 로드 캔슬
		btn_cancel_download =  BMAImgClass.itemLoad(getPath()+"download_cancel.png", getPath()+"download_cancel.png",
				bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y,
				getCallFunction(), "Bundle_DownlCancel_callback"
				);
		
		btn_cancel_download.setVisible(false);
		scroll_menu2.addChild(btn_cancel_download);
		
		// 삭제 버튼
		btn_delete_on = BMAImgClass.itemLoad(getPath()+"delete_on.png", getPath()+"delete_on.png",
				bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
		btn_delete_on.setVisible(false);
		
		UpdataBundleImgState();
		
		addChild(scroll_menu1,0,0);
		addChild(progressbar,0);
		addChild(scroll_menu2,0,0);
		addChild(_Downloadable);
		addChild(_ProgressBar_pause);
		addChild(_ProgressBar);
		addChild(lockSp);
		addChild(downloading);
		addChild(btn_delete_on);
		
		if(getCurrent_State() == 1 
				&& getMarket_id().equals(DbAdapter.getInstance().m_LoadData.get("MK_CHECK_2")))
		{
			// 보너스 컨텐츠 
			if(Setting.getInstance().eventBundleimg.length()>0)
			{
				eventiconImg = BMAImgClass.ImgLoad(
						Setting.getInstance().bundleBtnDirPath
						+Setting.getInstance().eventBundleimg
						);
				
				eventiconImg.setPosition( bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y );
				addChild(eventiconImg);
			}
		}
	}
	
	/**
	 * Replaces the delegate that CClongTouch forwards to; with null, long touches do nothing.
	 */
	public void setCCLongTouch(CCLongTouch ccltouch)
	{
		clongtouch = ccltouch;
	}
	
	/**
	 * Passing true switches to the in-progress look through setDownloadResumeImg. Passing false
	 * restores the idle downloadable look: the download badge shows, the button is enabled again
	 * and every progress, cancel and delete overlay is hidden.
	 */
	public void setDownload_Visible(boolean visible,boolean is_down)
	{
		if(visible)
		{
			Downloadable_setVisible(false);
			setDownloadResumeImg();
		}
		else
		{
			Downloadable_setVisible(true);
			bundleimg_btn.setIsEnabled(true);
			
			btn_cancel_download.setVisible(false);
			btn_delete_on.setVisible(false);
			_ProgressBar_pause.setVisible(false);
			
			progressbar.setVisible(false);
			_ProgressBar.setVisible(false);
			downloading.setVisible(false);
		}
	}
	
	/**
	 * Re-checks the disk after outside changes and rebuilds both content paths with .mp4. Only
	 * their folders are tested, so the suffix does not affect the result.
	 */
	public void UpdataButton()
	{
		String flistname;
		String sdListName;
		
		StringBuilder buildder = new StringBuilder();
		buildder.append(getCachForder()).append(getBundleName()).append("/")
		.append(getBundleName()).append(movie_extensions);
		StringBuilder buildsder = new StringBuilder();
		buildsder.append(getSDcardCachForder()).append(getBundleName()).append("/")
		.append(getBundleName()).append(movie_extensions);

		flistname = buildder.toString();
		sdListName = buildsder.toString();
		
		setContantsPath(flistname);
		setSDCardContantsPath(sdListName);
		
		String sdFlistname = getSDCardContantsPath().substring(0, getSDCardContantsPath().lastIndexOf("/"));
		String cFlistname = getContantsPath().substring(0, getContantsPath().lastIndexOf("/"));
		
		boolean sdContant = IU_Tools.getinstance().isContent(sdFlistname);
		boolean cContant = IU_Tools.getinstance().isContent(cFlistname);
		
		// A hidden cancel button means this tile is neither queued nor downloading, so the state
		// is synced with the disk and the overlays are redrawn.
		if(!btn_cancel_download.getVisible())
		{
			switch (getCurrent_State()) 
			{				
				case 2: 
				{
					if(sdContant || cContant)
					{
						// 다시 공안되는 것 처리
						bundlerStateUpdate(3); 
					}
				}				
				break;
				
				case 3:
				{
					if(!sdContant && !cContant)
					{
						// 사전에 지워진 상태
						bundlerStateUpdate(2);
					}
				}
				break;
			}
			UpdataBundleImgState(); 
		}
		else if(btn_cancel_download.getVisible())
		{
			// While queued or downloading, finding the content already on disk marks it as
			// downloaded. If this tile is only waiting in the queue, its pending download is then
			// cancelled.
			if(sdContant || cContant)
			{
				bundlerStateUpdate(3); 
				
				if(!is_Downloading)
					Download_Cancel();
			}
		}
	}
	
	private void setBundleOpacity(int opacity)
	{
		bundleimg_btn.setOpacity(opacity);
	}
	
	private void Downloadable_setVisible(boolean visible)
	{
		_Downloadable.setVisible(visible);
	}
	
	/**
	 * Cancelling while the queue is in all-download mode cancels every item. Cancelling this
	 * tile's active transfer asks for confirmation first. A tile that is only queued is removed
	 * from the queue and reset at once.
	 */
	public void Download_Cancel()
	{
		if(downloadListener.AllDownloadState())
		{
			downloadListener.AllDownloadCancel(null);
		}
		else if(Is_Downloading())
		{
			Alert_SingleDownloadCancel();
		}
		else
		{
			downloadListener.removeDownBundler(m_BundlerClass);
			bundlerDownload_Cancel();
		}
	}
	
	/**
	 * Shows the confirm dialog on the UI thread, and only if BmaManager holds no dialog already,
	 * which keeps it to one at a time. Both buttons clear that reference so the next request can
	 * show a new dialog; the positive one cancels all downloads.
	 */
	public void Alert_SingleDownloadCancel() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					BmaManager.getInstance().dialog = dialog;
					dialog.setCancelable(false);
					dialog.setMessage(R.string.download_cancle).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							downloadListener.AllDownloadCancel(null);
							BmaManager.getInstance().dialog = null;
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							BmaManager.getInstance().dialog = null;
							return;
						}
					});
					// The back key dismisses the dialog and clears both BmaManager references.
					// Returning false leaves the key event to the default handling as well.
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								BmaManager.getInstance().dialoginterface.dismiss();
								BmaManager.getInstance().dialoginterface = null;
								BmaManager.getInstance().dialog = null;
							}
							return false;
						}
					});
					AlertDialog pdl = dialog.show();
					BmaManager.getInstance().dialoginterface = pdl;
				}
			}
		});
	}
	
	/**
	 * Writes the database first and then the field, keeping the two the same; every state change
	 * in this tile goes through here.
	 */
	public void bundlerStateUpdate(int state)
	{
		DbAdapter.getInstance().update_State_Note(getCurrent_DB_ID(), state);
		setCurrent_State(state);
	}
	
	/**
	 * Maps the state to its overlay set: 1 shows the purchase look, 2 the downloadable look, 3 the
	 * playable look, and any other value changes nothing.
	 */
	public void UpdataBundleImgState()
	{
		switch (getCurrent_State()) 
		{
			// 구매 한상태.
			case 1:
			{
				updata_Buy();
			}
			break;
				
			case 2:
			{
				setDownload_Visible(false, Is_Downloading());
			}
			break;
			
			case 3:
			{
				updata_Play();
			}
			break;
		}
	}
	
	private void updata_Buy()
	{
		Downloadable_setVisible(false);
		bundleimg_btn.setIsEnabled(true);
		// The lock is hidden only for the bundle whose market key matches the "MK_CHECK_2" value
		// that also decides the event icon.
		if( getMarket_id().equals( DbAdapter.getInstance().m_LoadData.get("MK_CHECK_2") ) )
		{
			lockSp.setVisible(false);
		}
		else
		{
			lockSp.setVisible(true);
		}
	}
	
	/**
	 * setDownload_Visible(false, ...) shows the download badge, so the badge is hidden again
	 * afterwards; reversing these two calls would leave a downloaded bundle showing as
	 * downloadable.
	 */
	private void updata_Play()
	{
		setDownload_Visible(false, Is_Downloading());
		bundleimg_btn.setIsEnabled(true);
		Downloadable_setVisible(false);
	}
	
	/**
	 * Look for a tile waiting in the queue: cancel and pause overlays shown, button disabled,
	 * active-progress sprites hidden.
	 */
	public void setDownloadPauseImg()
	{
		btn_cancel_download.setVisible(true);
		btn_cancel_download.setVisible(true);

		progressbar.setVisible(false);
		_ProgressBar_pause.setVisible(true);
		bundleimg_btn.setIsEnabled(false);
		Downloadable_setVisible(false);
		_ProgressBar.setVisible(false);
		downloading.setVisible(false);
	}
	
	/**
	 * Look for the tile whose transfer is running: the cancel button and progress sprites show,
	 * and the button is dimmed to grey (100, 100, 100) and disabled. bundlerDownload_Cancel
	 * restores the colour.
	 */
	public void setDownloadResumeImg()
	{
		btn_cancel_download.setVisible(true);
		
		bundleimg_btn.setColor(ccColor3B.ccc3(100, 100, 100));
		
		progressbar.setVisible(true);
		_ProgressBar.setVisible(true);
		downloading.setVisible(true);
		
		// Setting.ActionType picks the animation for the downloading sprite; for any value other
		// than 1 or 2 it just stays still.
		switch (Setting.ActionType) 
		{
			case 1:
			{
				//크기변하는것.
				BMAImgClass.changeAnchorPoint(downloading, 0.5f, 0.5f);
				downloading.runAction(
						CCRepeatForever.action(
								CCSequence.actions(
										CCScaleTo.action(0.1f, 1.1f), 
										CCScaleTo.action(0.1f, 1.0f)
										)
								)
							);
			}
			break;
			
			case 2:
			{
				//애니매이션
				BMAImgClass.changeAnchorPoint(downloading, 0.5f, 0.5f);
				// Alternates the downloading and push images at 0.15 seconds a frame; the square
				// progress image is made fully transparent rather than hidden.
				CoCoimgUtill action = new CoCoimgUtill();
				ArrayList<String> frameList = new ArrayList<String>();
				frameList.add(getPath()+"down_ing.png");
				frameList.add(getPath()+"down_push.png");
				CCAction temp = action.Sprite_Animation(frameList, "downloadAni", 0.15f, 0f);
				downloading.runAction(temp);
				_ProgressBar.setOpacity(0);
			}
			break;
		}
		
		bundleimg_btn.setIsEnabled(false);
		Downloadable_setVisible(false);
		_ProgressBar_pause.setVisible(false);
	}
	
	/**
	 * Routes a tap on the button by state: buy, download, or play or delete.
	 */
	public void ButtonAction()
	{
			switch (getCurrent_State())
			{
				case 1:
				{
					Buy();
				}
				break;
				case 2:
				{
					// 다운로드
					if(IU_Tools.getinstance().networkConnect())
					{
						// Without a network connection nothing happens. A download is accepted
						// only while the queue's reported size is below 6, e.g. 5 lets it through,
						// 6 shows the limit message.
						if(downloadListener.getAddSize() < 6)
							Download();
						else
							ContainerMessage.getinstance().Toast(R.string.MaxDownloadMessage);
					}
				}
				break;
				case 3:
				{
					//start view
					Play();
				}
				break;
			}
	}
	
	/**
	 * Delete mode or any running download blocks the purchase with a toast; otherwise touch on the
	 * current page is disabled before the popup opens.
	 */
	private void Buy()
	{
		if(IsDeleteMessage()){}
		else if(IsDownloadingMessage()){}
		else
		{
			// 팝업을 띄우기전 터치를 막아야함
			BmaManager.getInstance().currentPage.setTouchDisable();
			// The popup gets the same zero-based index as the button image, plus the single,
			// season and full-pack market keys.
			new Popup(BmaManager.getInstance().currentPage).PopupShow(Market_id,Current_DB_ID-1,Market_Season_buy_id,Market_full_buy_id);
		}	
	}
	
	@SuppressWarnings("unused")
	private void event()
	{
		if(IsDeleteMessage()){}
		else if(IsDownloadingMessage()){}
		else
		{
			BmaManager.getInstance().currentPage.setTouchDisable();
			new Popup(BmaManager.getInstance().currentPage).createEventPopup();
		}
	}
	
	/**
	 * The tile joins the queue first. It starts at once only if nothing is downloading; otherwise
	 * it shows the paused look and keeps is_Downloading false until the queue starts it.
	 */
	private void Download()
	{			
		if(IsDeleteMessage()){}
		else 
		{
			downloadListener.AddDownloadSequence(this);
			
			if (!downloadListener.Is_Downloading()) 
			{
				StartDownload();
			}
			else 
			{
				setDownloadPauseImg();
				setIs_Downloading(false);
			}
		}	
	}
	
	private void Play()
	{
		// Taps are ignored while a view is starting, because starting one sets IS_STARTVIEW.
		// In delete mode, a tap toggles the deletion mark instead of playing.
		if( !Setting.IS_STARTVIEW ) 
		{
			// optionControlistener must be set before a downloaded tile is tapped, since it is
			// read here without a null check.
			if(optionControlistener.is_DeleteState())
			{
				DeleteOperation();
			}
			else
			{
				StartView();	
			}		
		}
	}
	
	/**
	 * In delete mode every tap is refused with a toast: state 3 gets a hint about the delete
	 * button, all other states a no-deletable-files message. The result tells the caller to stop.
	 */
	private boolean IsDeleteMessage()
	{
		if(optionControlistener.is_DeleteState())
		{
			if( getCurrent_State() != 3 )
				ContainerMessage.getinstance().Toast(R.string.no_content_deletefiles);
			else
				ContainerMessage.getinstance().Toast(R.string.open_delete_button);
			
			return true;
		}
		else
			return false;
	}
	
	/**
	 * All-download mode is checked before a single running download, so the more specific message
	 * wins when both hold.
	 */
	private boolean IsDownloadingMessage()
	{
		if(downloadListener.AllDownloadState())
		{
			ContainerMessage.getinstance().Toast(R.string.downloading_allfile);
			return true;
		}
		else if (downloadListener.Is_Downloading())
		{
			ContainerMessage.getinstance().Toast(R.string.downloading);
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Toggles this bundle's delete mark. The path recorded is the cache folder joined with the
	 * bundle name, e.g. cache + "abc", and unmarking removes it by name.
	 */
	private void DeleteOperation()
	{
		if(btn_delete_on.getVisible())
		{
			btn_delete_on.setVisible(false);
			optionControlistener.RemoveDeleteContantName(getBundleName());
		}
		else
		{
			StringBuilder builder = new StringBuilder();
			String ContantsPath = getCachForder();
			String DlistFile_name = getBundleName();
			
			btn_delete_on.setVisible(true);
			optionControlistener.AddDeleteContantPath(getBundleName(), builder.append(ContantsPath).append(DlistFile_name).toString());
		}
	}
	
	/**
	 * Playback needs the bundle folder on the cache or the SD card; if neither exists, the tile
	 * drops back to downloadable and redraws before the toast.
	 */
	public void StartView()
	{
		String cacheContant = getCachForder() + getBundleName();
		String sdcardContant = getSDcardCachForder() + getBundleName();	
		
		if(IU_Tools.getinstance().isContent(cacheContant) || IU_Tools.getinstance().isContent(sdcardContant))
		{
			// The type must match exactly; "movie" and "interaction" start playback, and any other
			// type does nothing even though the content exists.
			if(getBundle_Type().equals("movie"))				 	{StartMoview();}
			else if(getBundle_Type().equals("interaction"))		{StartInteraction();}
		}
		else
		{
			// 사전에 지워진 상태
			bundlerStateUpdate(2);
			
			UpdataBundleImgState();
			ContainerMessage.getinstance().Toast(R.string.deleted_content);
		}
	}
	
	/**
	 * The SD-card copy is preferred, and the path handed on is the bundle file inside the folder,
	 * e.g. SD folder + "abc/abc.bundle".
	 */
	private void StartInteraction()
	{
		StringBuilder builder = new StringBuilder();
		String sdFlistname = getSDCardContantsPath().substring(0, getSDCardContantsPath().lastIndexOf("/"));
		String cFlistname = getContantsPath().substring(0, getContantsPath().lastIndexOf("/"));
		boolean sdContant = IU_Tools.getinstance().isContent(sdFlistname);
		boolean cContant = IU_Tools.getinstance().isContent(cFlistname);
		if(sdContant)		builder.append(getSDcardCachForder()).append(getBundleName()).append("/").append(getBundleName()).append(lastNameDefault);
		else if(cContant)	builder.append(getCachForder()).append(getBundleName()).append("/").append(getBundleName()).append(lastNameDefault);
		startviewlistener.InteractionStartView(builder.toString());
	}
	
	private void StartMoview()
	{	
		// As for interaction, the SD-card content path is used when its folder exists, otherwise
		// the cache one, and RohAndMP4 turns it into the path passed to the player.
		String sdFlistname = getSDCardContantsPath().substring(0, getSDCardContantsPath().lastIndexOf("/"));
		String cFlistname = getContantsPath().substring(0, getContantsPath().lastIndexOf("/"));
		boolean sdContant = IU_Tools.getinstance().isContent(sdFlistname);
		IU_Tools.getinstance().isContent(cFlistname);
		String FilePath = null;
		if(sdContant)
			FilePath = IU_Tools.getinstance().RohAndMP4(getSDCardContantsPath());
		else
			FilePath = IU_Tools.getinstance().RohAndMP4(getContantsPath());
		// The bundle index goes along with the path so the listener knows which entry is playing.
		startviewlistener.MoveViewStartView(FilePath,getBundler_index());
	}
	
	public void setStartviewlistener(StatViewListener listener)
	{
		startviewlistener = listener;
	}
	
	public void setOptButtonCtl(NewDownloadlListener opC)
	{
		downloadListener = opC;
	}
	
	/**
	 * Picks the storage, checks free space, then sets the downloading flag before switching
	 * overlays so the in-progress look matches; the target folder is storage + name + "/".
	 */
	public void StartDownload()
	{
		if( Setting.is_sdcard )
		{
			String sdPath = Setting.getExternalMounts(BmaPageOption.getinstance().shareActivity);
			
			// If no external mount path is found, nothing starts and no message is shown.
			if( sdPath != null )
			{					
				if(SDcardSpaceCheck(sdPath))
				{
					setIs_Downloading(true);
					setDownload_Visible(true, Is_Downloading());
					Download.Download(getSDcardCachForder()+getBundleName()+"/", getBundleName(), getDownloadURL());
				}	
				else
					ContainerMessage.getinstance().Toast(R.string.no_storage_space);
			}
		}
		else
		{
			if(SDcardSpaceCheck())
			{
				setIs_Downloading(true);
				setDownload_Visible(true, Is_Downloading());
				Download.Download(getCachForder()+getBundleName()+"/", getBundleName(), getDownloadURL());
		    }
			else
				ContainerMessage.getinstance().Toast(R.string.no_storage_space);
		}	
	}
	
	/**
	 * Resets this tile after a cancel or failure. The flag is cleared before the redraw so
	 * UpdataBundleImgState sees it idle; the progress, the grey tint and both animations are then
	 * undone before the transfer itself is cancelled.
	 */
	public void bundlerDownload_Cancel()
	{
		setIs_Downloading(false);
		UpdataBundleImgState();
		progressbar.setPercentage(0);
		bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));
		downloading.stopAllActions();
		downloading.setScale(1f);
		_ProgressBar.stopAllActions();
		_ProgressBar.setOpacity(255);
		_ProgressBar.setScale(1f);
		if (Download != null) 
			Download.Cancel();
	}
	
	/**
	 * Free space is free blocks times block size, cast to long first so large volumes do not
	 * overflow int; e.g. 100,000 blocks of 4,096 bytes is 409,600,000, above the 200,000,000-byte
	 * threshold.
	 */
	public boolean SDcardSpaceCheck()
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long memory = (long)stat.getFreeBlocks()*stat.getBlockSize();
		
		if(memory > 200000000) 
			return true;
		else
		{
			ContainerMessage.getinstance().Toast(R.string.no_storage_space);
			return false;
		}
	}
	
	/**
	 * Same threshold for a given mount path; any exception from StatFs, such as an unreadable
	 * path, counts as not enough space and shows no toast.
	 */
	public boolean SDcardSpaceCheck(String sdPath)
	{
		try
		{
			StatFs stat = new StatFs(sdPath);		
			long memory = (long)stat.getFreeBlocks()*stat.getBlockSize();
			
			if(memory > 200000000) 
				return true;
			else
			{
				ContainerMessage.getinstance().Toast(R.string.no_storage_space);
				return false;
			}
		}
		catch(Exception e)
		{
			return false;
		}
		
	}
	
	/**
	 * Tears the tile down: children are removed with cleanup, references are dropped, and the
	 * downloader is cancelled and detached so no later callback reaches this tile.
	 */
	public void Clean()
	{
		removeAllChildren(true);
		
		if (menu != null) {
			scroll_menu1.removeAllChildren(true);
			menu = null;
		}
		
		if(bundleimg_btn != null){
			bundleimg_btn.cleanup();
			bundleimg_btn = null;
		}
		
		if(_Downloadable != null){
			_Downloadable.cleanup();
			_Downloadable = null;
		}
		
		if(_ProgressBar != null){
			_ProgressBar.cleanup();
			_ProgressBar = null;
		}
		
		if(btn_cancel_download != null){
			btn_cancel_download.cleanup();
			btn_cancel_download = null;
		}
		
		if(btn_delete_on != null){
			btn_delete_on.cleanup();
			btn_delete_on = null;
		}
		
		if(Download != null){
			Download.Cancel();
			Download.setListner(null);
			Download = null;
		}
		
	}
	
	/**
	 * Created as an instance field initialiser, so it exists before any constructor body runs and
	 * is ready when the UI-thread runnable wires it to the downloader.
	 */
	private DownloadListener bunDownloadListener = new DownloadListener() 
	{
		@Override
		public void ERROR(ProcessingDATA pdata) {
			
			// For result codes -2022, -2000, -1001 and 1122 the failure is treated as ending the
			// download: all-download mode cancels the whole batch, passing this tile, otherwise
			// this tile is reset and the queue moves on.
			switch (pdata.getResult()) 
			{
				case -2022:
				case -2000:
				case -1001:
				case 1122:
				{
					if(downloadListener.AllDownloadState())
					{
						downloadListener.AllDownloadCancel(m_BundlerClass);
						progressbar.setVisible(false);
						progressbar.setPercentage(0);
						bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));
					}
					else
					{
						bundlerDownload_Cancel();
						nextDownload();
						progressbar.setVisible(false);
						progressbar.setPercentage(0);
						bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));
					}
				}
				break;
				
				// Any other error code only clears the progress look, leaving the state, the flag
				// and the queue as they were.
				default:
				{
					progressbar.setVisible(false);
					progressbar.setPercentage(0);
					bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));
				}
				break;
			}
		}

		@Override
		public void Downloading(ProcessingDATA d_data) {
			switch (d_data.getResult()) {
			case 1111:
			{
				// The percentage is progress over size times 100, truncated to int, e.g. 1024 of
				// 1024 gives 100; only result 1111 updates the bar.
				int percent = (int)( (d_data.getProcess()/d_data.getSize())*100 );
				progressbar.setPercentage(percent);
			}
			break;
			}
		}

		@Override
		public void Complete(ProcessingDATA pdata) {
			switch (pdata.getResult()) 
			{
			// Result 2000 marks the bundle as downloaded, redraws, and only then starts the next
			// queued item. Other results change only the progress look, and result 1000 resets it.
			case 2000:
			{
				setIs_Downloading(false);
				bundlerStateUpdate(3);
				UpdataBundleImgState();
				nextDownload();
				progressbar.setPercentage(0);
				progressbar.setVisible(false);
				bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));
			}
			break;
			
			case 1000:
			{
				progressbar.setPercentage(0);
				progressbar.setVisible(false);
				bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));
			}
			break;
			}
		}
	};

	/**
	 * Removes this tile from the queue before asking whether more remain, so it is never counted
	 * as pending again.
	 */
	private void nextDownload()
	{
		downloadListener.removeDownBundler(m_BundlerClass);
		
		if( downloadListener.DownloadSequenceCheck() )
		{
			downloadListener.NextDownload();
		}
	}

	public void setIs_Downloading(boolean is_Downloading) {
		this.is_Downloading = is_Downloading;
	}

	public boolean Is_Downloading() {
		return is_Downloading;
	}

	public void setOptionControlistener(
			OptionButton.Controlistener optionControlistener) {
		this.optionControlistener = optionControlistener;
	}

	/**
	 * Acts only on a downloaded bundle with a delegate set: it registers the bundle's cache path
	 * for deletion, then forwards the touch with this tile as the node.
	 */
	@Override
	public boolean CClongTouch(CCNode node) {
		
		if( getCurrent_State() == 3 )
		{
			if(clongtouch != null)
			{
				StringBuilder builder = new StringBuilder();
				String ContantsPath = getCachForder();
				String DlistFile_name = getBundleName();
				
				optionControlistener.AddDeleteContantPath(getBundleName(), builder.append(ContantsPath).append(DlistFile_name).toString());
				clongtouch.CClongTouch(this);
			}
		}
		
		// Always returns false, whatever branch ran.
		return false;
	}
}
