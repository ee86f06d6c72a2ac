/*
 * Builds a cocos2d menu of option buttons on a Scene layer and turns their taps into download,
 * all-play, delete, back and purchase actions. Download actions check the downloadListener's state
 * first and then forward to it. Deletion runs in stages: a first tap arms delete mode, items are
 * gathered into m_DeleteList through AddDeletePath, a second tap asks for confirmation, OK opens a
 * kids lock, and kidsLockMessage(true) hands the map to controllistener.DeleteCall on a new
 * thread. Both confirmation dialogs share BmaManager's dialog and dialoginterface fields and open
 * only while is_Null reports the dialog slot empty. The all-play state is mirrored into the static
 * BmaManager.currentIsmoview.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.CCKidsLock;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Scene;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.NewDownloadlListener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import billing.db.DbAdapter;

import taltemex.cont.lava_tv.R;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;

/**
 * Option bar of all-download, all-play, delete, back and pack buttons on a Scene layer. The
 * NewDownloadlListener methods forward to downloadListener and return false, or do nothing, when
 * it is not set.
 */
public class OptionButton extends Interface implements NewDownloadlListener,CCKidsLock.KidsLockListener 
{

	/**
	 * Callbacks to whoever owns the deletable items; within this class only DeleteCall is invoked,
	 * from kidsLockMessage, with the collected delete map.
	 */
	public interface Controlistener
	{
		public boolean is_AllplayState();
		public boolean is_DeleteState();
		public void AddDeleteContantPath(String Name,String ContentsPath);
		public void RemoveDeleteContantName(String Name);
		public void DeleteCall(HashMap<String, String> deleteList);
		
	}
	
	private CCMenuItemImage m_Alldownloadbtn = null;
	private CCMenuItemImage m_Allplaybtn = null;
	private CCMenuItemImage m_Deletebtn = null;
	private CCMenuItemImage m_backbtn = null;
	private CCMenuItemImage m_Packbtn = null;
	private CCLayer m_Layer = null;
	private Scene m_Scene = null;
	/**
	 * Replaced on each addKidsLock call and also published through BmaManager.kidslock.
	 */
	public  CCKidsLock lock = null;//키즈락 Layer
	/**
	 * Delete selection keyed by name; it stays null in back-only mode, where the add and remove
	 * methods then do nothing.
	 */
	private HashMap<String,String> m_DeleteList =null;
	private boolean All_DowanloadState= false;
	/**
	 * Both constructors overwrite this with BmaManager.currentIsmoview before any button is built.
	 */
	private boolean All_PlayState = true;
	private boolean DeleteState = false;
	
	/**
	 * Normal and pushed image paths, in pairs; each stays empty unless a constructor loads it, and
	 * back-only mode loads only the back pair.
	 */
	private String Nomal_Alldown ="";
	private String Push_Alldown = "";
	private String Nomal_Allplay = "";
	private String Push_Allplay ="";
	private String Nomal_delete ="";
	private String Push_delete = "";
	private String Nomal_back = "";
	private String Push_back ="";
	private String Nomal_Pack ="";
	private String Push_Pack = "";
	
	private Controlistener controllistener = null;
	private boolean VIEW_ON = true;
	/**
	 * Public, so it can be assigned directly as well as through setDownloadlListener; every
	 * forwarding method checks it for null.
	 */
	public NewDownloadlListener downloadListener = null;
	
	/**
	 * Builds the full option bar; the layer must be a Scene, since it is cast to one.
	 */
	public OptionButton(CCLayer layer)
	{
		// Read before the buttons are built, so the all-play button's first image matches the
		// stored state.
		All_PlayState = BmaManager.currentIsmoview;
		menu = CCMenu.menu();//메뉴 생성
		menu.setAnchorPoint(0f, 0f);
		menu.setPosition(0, 0);
		
		m_Scene = (Scene)layer;
		
		m_Layer = layer;
		Nomal_Alldown = Setting.getInstance().getBtnImagePath("down_normal","Optionbutton/");
		Push_Alldown = Setting.getInstance().getBtnImagePath("down_push","Optionbutton/");
		Nomal_Allplay = Setting.getInstance().getBtnImagePath("play_normal","Optionbutton/");
		Push_Allplay = Setting.getInstance().getBtnImagePath("play_push","Optionbutton/");
		Nomal_delete = Setting.getInstance().getBtnImagePath("waste_normal","Optionbutton/");
		Push_delete = Setting.getInstance().getBtnImagePath("waste_push","Optionbutton/");
		Nomal_back = Setting.getInstance().getBtnImagePath("sceneback_normal","Optionbutton/");
		Push_back = Setting.getInstance().getBtnImagePath("sceneback_push","Optionbutton/");
		
		Nomal_Pack = Setting.getInstance().getBtnImagePath("point_normal","Optionbutton/");
		Push_Pack = Setting.getInstance().getBtnImagePath("point_normal","Optionbutton/");
		
		
		// Unlike the other buttons this one is created without checking its path for null.
		m_Packbtn = BMAImgClass.itemLoad(Nomal_Pack, Push_Pack, getCallFunction(), 
							"PackButton");
		
		// Both images use the normal path, so tapping does not change the look; the pushed image
		// is applied only through ChangeAlldownloadImg.
		if(Nomal_Alldown!=null)m_Alldownloadbtn = BMAImgClass.itemLoad(Nomal_Alldown, Nomal_Alldown, getCallFunction(), 
															"AllDownload");
		// When the stored all-play state is on, the pushed image is used for both states so the
		// button starts out looking pressed.
		if(BmaManager.currentIsmoview){
			if(Push_Allplay!=null)m_Allplaybtn = BMAImgClass.itemLoad(Push_Allplay, Push_Allplay, getCallFunction(), 
					"AllPlay");
		}else{
			if(Nomal_Allplay!=null)m_Allplaybtn = BMAImgClass.itemLoad(Nomal_Allplay, Nomal_Allplay, getCallFunction(), 
					"AllPlay");
		}

		if(Nomal_delete!=null)m_Deletebtn = BMAImgClass.itemLoad(Nomal_delete, Nomal_delete, getCallFunction(), 
															"DeleteBundle");
		

		if(Nomal_back!=null)m_backbtn = BMAImgClass.itemLoad(Nomal_back, Push_back, getCallFunction(), 
															"BackPress");

		// Created before any tap can reach AddDeletePath or DeleteOption.
		m_DeleteList = new HashMap<String, String>();
		if(m_Alldownloadbtn!=null)menu.addChild(m_Alldownloadbtn);
		if(m_Allplaybtn!=null)menu.addChild(m_Allplaybtn);
		if(m_Deletebtn!=null)menu.addChild(m_Deletebtn);
		if(m_backbtn!=null)menu.addChild(m_backbtn);
		if(m_Packbtn!=null)menu.addChild(m_Packbtn);
		
		// Applied once here; it is public and can be called again when the page or scene index
		// changes.
		buttonVisible();

		
		// Attached with z-order and tag both set to 3, below the kids lock, which addKidsLock adds
		// at 21000.
		m_Layer.addChild(menu,3,3);
	}
	/**
	 * With isOnlyBackButton true only the back button is built and m_DeleteList stays null; with
	 * false the result is the full bar minus the back button.
	 */
	public OptionButton(CCLayer layer, boolean isOnlyBackButton)
	{
		All_PlayState = BmaManager.currentIsmoview;
		menu = CCMenu.menu();//메뉴 생성
		
		menu.setAnchorPoint(0f, 0f);
		menu.setPosition(0, 0);
		
		m_Scene = (Scene)layer;
		
		m_Layer = layer;
		
		if(isOnlyBackButton == false){
			Nomal_Alldown = Setting.getInstance().getBtnImagePath("down_normal","Optionbutton/");
			Push_Alldown = Setting.getInstance().getBtnImagePath("down_push","Optionbutton/");
			Nomal_Allplay = Setting.getInstance().getBtnImagePath("play_normal","Optionbutton/");
			Push_Allplay = Setting.getInstance().getBtnImagePath("play_push","Optionbutton/");
			Nomal_delete = Setting.getInstance().getBtnImagePath("waste_normal","Optionbutton/");
			Push_delete = Setting.getInstance().getBtnImagePath("waste_push","Optionbutton/");
			Nomal_back = Setting.getInstance().getBtnImagePath("sceneback_normal","Optionbutton/");
			Push_back = Setting.getInstance().getBtnImagePath("sceneback_push","Optionbutton/");
			
			Nomal_Pack = Setting.getInstance().getBtnImagePath("point_normal","Optionbutton/");
			Push_Pack = Setting.getInstance().getBtnImagePath("point_normal","Optionbutton/");
			
			m_Packbtn = BMAImgClass.itemLoad(Nomal_Pack, Push_Pack, getCallFunction(),"PackButton");
			
			if(Nomal_Alldown!=null)m_Alldownloadbtn = BMAImgClass.itemLoad(Nomal_Alldown, Nomal_Alldown, getCallFunction(), 
																"AllDownload");
			if(BmaManager.currentIsmoview){
				if(Push_Allplay!=null)m_Allplaybtn = BMAImgClass.itemLoad(Push_Allplay, Push_Allplay, getCallFunction(), 
						"AllPlay");
				
			}else{
				if(Nomal_Allplay!=null)m_Allplaybtn = BMAImgClass.itemLoad(Nomal_Allplay, Nomal_Allplay, getCallFunction(), 
						"AllPlay");
			}


			if(Nomal_delete!=null)m_Deletebtn = BMAImgClass.itemLoad(Nomal_delete, Nomal_delete, getCallFunction(), 
																"DeleteBundle");
			
			// back button is not created in this mode

			m_DeleteList = new HashMap<String, String>();
			if(m_Alldownloadbtn!=null)menu.addChild(m_Alldownloadbtn);
			if(m_Allplaybtn!=null)menu.addChild(m_Allplaybtn);
			if(m_Deletebtn!=null)menu.addChild(m_Deletebtn);
			if(m_backbtn!=null)menu.addChild(m_backbtn);
			if(m_Packbtn!=null)menu.addChild(m_Packbtn);
		}else{
			// Back-only mode: the back pair is the only image paths this instance loads.
			Nomal_back = Setting.getInstance().getBtnImagePath("sceneback_normal","Optionbutton/");
			Push_back = Setting.getInstance().getBtnImagePath("sceneback_push","Optionbutton/");
			
			if(Nomal_back!=null)
				m_backbtn = BMAImgClass.itemLoad(Nomal_back, Push_back, getCallFunction(), "BackPress");

			if(m_backbtn!=null)
				menu.addChild(m_backbtn);
			
		}
		buttonVisible();

		
		m_Layer.addChild(menu,3,3);
	}
	/**
	 * Detaches the menu from the layer and releases it along with the buttons. After this m_Layer
	 * and m_Scene are null, so methods that use them must not be called again.
	 */
	public void Clean()
	{
		m_Layer.removeChild(menu,true);
		if(menu!=null)
		{
			menu.removeAllChildren(true);
			menu.cleanup();
			menu = null;
			
		}
		if(m_Alldownloadbtn!=null)
		{
			m_Alldownloadbtn.cleanup();
			m_Alldownloadbtn = null;
		}
		if(m_Allplaybtn!=null)
		{
			m_Allplaybtn.cleanup();
			m_Allplaybtn = null;
		}
		if(m_Deletebtn!=null)
		{
			m_Deletebtn.cleanup();
			m_Deletebtn = null;
		}
		if(m_backbtn!=null)
		{
			m_backbtn.cleanup();
			m_backbtn = null;
		}
		All_DowanloadState = false;
		// Only the instance flag is reset; the static BmaManager.currentIsmoview keeps its value.
		All_PlayState =false;
		DeleteState = false;
		m_Layer = null;
		m_Scene = null;
	}
	public void setControllistener(Controlistener controllistener) {
		this.controllistener = controllistener;
	}
	public Controlistener getControllistener() {
		return controllistener;
	}
	/**
	 * Blocked while any download runs and when no bundle is in state 3 for the current page. First
	 * tap: sound on and pushed image, arming delete mode. Second tap: sound off, then a confirm
	 * dialog if items were selected, or just a return to the normal image if the selection is
	 * empty.
	 */
	public void DeleteOption()
	{
		if(!is_DownloadingMessage())
		{
			if(isDeleteCheck())
			{
				if(!DeleteState)
				{
					SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_on);
					setDeletePushImg();
					
				}
				else
				{
					SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_off);
					if(m_DeleteList.size()!=0)
					{
						AlertDelete();
					}
					else setDeleteNomarImg();
				}
				
			}
		}
		
	}
	
	/**
	 * Same outcome as DeleteOption's second tap, but without the sound, the download check or the
	 * count check.
	 */
	public void AlertBundlerDelete(){
		if(m_DeleteList.size()!=0)
		{
			AlertDelete();
		}
		else setDeleteNomarImg();
	}
	
	/**
	 * Shows a toast and returns true when a single download or an all-download is running.
	 */
	private boolean is_DownloadingMessage()
	{
		// AllDownloadState decides the wording, so when both are true the all-download message
		// wins.
		if(downloadListener!=null&&(downloadListener.Is_Downloading()||downloadListener.AllDownloadState()))
		{
			if(downloadListener.AllDownloadState())
				ContainerMessage.getinstance().Toast(R.string.downloading_allfile);
			else
				ContainerMessage.getinstance().Toast(R.string.downloading);
			
			return true;
		}
		return false;
	}
	
	/**
	 * The sound plays before the check, so a tap blocked by a running download still gives audio
	 * feedback.
	 */
	public void LoadMain(){
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_BackBtn);
		if(!is_DownloadingMessage()){
			BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_MAIN;
			BmaManager.getInstance().GO_View(BmaManager.LOADTY_KEY_MAIN);
		}
	}

	/**
	 * Pushed image plus DeleteState true is the marker for armed delete mode that DeleteOption and
	 * isDeleteMessage read.
	 */
	private void setDeletePushImg(){
		m_Deletebtn.setNormalImage(BMAImgClass.spriteLoad(Push_delete));
		m_Deletebtn.setSelectedImage(BMAImgClass.spriteLoad(Push_delete));
		DeleteState = true;
	}

	public void setDeleteNomarImg(){
		m_Deletebtn.setNormalImage(BMAImgClass.spriteLoad(Nomal_delete));
		m_Deletebtn.setSelectedImage(BMAImgClass.spriteLoad(Nomal_delete));
		DeleteState = false;
		
	}
	
	/**
	 * Flips the all-play state and writes it to BmaManager.currentIsmoview so new option bars
	 * start in the same state; the toast appears only when switching on.
	 */
	public void AllplayOption(){
		if(!All_PlayState){
			ContainerMessage.getinstance().Toast(R.string.AllPlayMessage);
			m_Allplaybtn.setNormalImage(BMAImgClass.spriteLoad(Push_Allplay));
			m_Allplaybtn.setSelectedImage(BMAImgClass.spriteLoad(Push_Allplay));
			All_PlayState = true;
			BmaManager.currentIsmoview = true;
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_on);
		}else{
			m_Allplaybtn.setNormalImage(BMAImgClass.spriteLoad(Nomal_Allplay));
			m_Allplaybtn.setSelectedImage(BMAImgClass.spriteLoad(Nomal_Allplay));
			All_PlayState = false;
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_off);
			BmaManager.currentIsmoview = false;
		}
	}
	
	/**
	 * Does nothing if the all-download button was never built, as in back-only mode.
	 */
	private void ChangeAlldownloadImg(){
		if(m_Alldownloadbtn!=null){
			if(All_DowanloadState)
			{
				m_Alldownloadbtn.setNormalImage(BMAImgClass.spriteLoad(Push_Alldown));
				m_Alldownloadbtn.setSelectedImage(BMAImgClass.spriteLoad(Push_Alldown));
			}
			else
			{
				m_Alldownloadbtn.setNormalImage(BMAImgClass.spriteLoad(Nomal_Alldown));
				m_Alldownloadbtn.setSelectedImage(BMAImgClass.spriteLoad(Nomal_Alldown));
			}
		}
	}
	/**
	 * Hides a button when the configured index matches the current one, e.g.
	 * option_Allplay_inVisible 2 with currentPageIndex 2 hides all-play; otherwise the button is
	 * shown again.
	 */
	public void buttonVisible(){

		if(m_Allplaybtn!=null)
		{
			if(Setting.option_Allplay_inVisible==BmaManager.currentPageIndex)m_Allplaybtn.setVisible(false);
			else m_Allplaybtn.setVisible(true);
		}
		
		if(m_Packbtn!=null)
		{
			if(Setting.option_Pack_inVisible==BmaManager.currentSceneIndex)m_Packbtn.setVisible(false);
			else m_Packbtn.setVisible(true);
		}
	}
	
	
	/**
	 * Touch on the scene is disabled before the purchase popup opens, and this method does not
	 * re-enable it.
	 */
	public void PackOption(){	
		if(!is_DownloadingMessage())
		{
			m_Scene.setTouchDisable();
			new Popup((Scene)m_Scene).createBuyPopup();
			
		}
		
	}

	public boolean isAll_DownloadState() {
		return All_DowanloadState;
	}

	/**
	 * Unlike the other setters, this one also refreshes the button image.
	 */
	public void setAll_DownloadState(boolean all_DowanloadState) {
		All_DowanloadState = all_DowanloadState;
		ChangeAlldownloadImg();
	}

	public boolean isAll_PlayState() {
		return All_PlayState;
	}

	/**
	 * Changes only the flag; neither the button image nor BmaManager.currentIsmoview follows.
	 */
	public void setAll_PlayState(boolean all_PlayState) {
		All_PlayState = all_PlayState;
	}

	public boolean isDeleteState() {
		return DeleteState;
	}

	/**
	 * Setting the flag alone does not change the delete button image.
	 */
	public void setDeleteState(boolean deleteState) {
		DeleteState = deleteState;
	}
	/**
	 * Duplicate keys keep their first value: adding ("a","p1") and then ("a","p2") leaves "a"
	 * mapped to "p1". Both branches end up putting the entry only if the key is absent.
	 */
	public void AddDeletePath(String key,String value)
	{
		if(m_DeleteList!=null)
		{
			if(m_DeleteList.size()>0)
			{
				if(!m_DeleteList.containsKey(key))
					m_DeleteList.put(key, value);
			}
			else
			{
				m_DeleteList.put(key, value);
			}
		}
	}
	/**
	 * Removing a key that is absent changes nothing; clearing an already empty map is a no-op as
	 * well.
	 */
	public void RemoveDeletePath(String key)
	{
		if(m_DeleteList!=null)
		{
			if(m_DeleteList.size()>0)
			{
				if(m_DeleteList.containsKey(key))
					m_DeleteList.remove(key);
			}
			else
			{

				m_DeleteList.clear();
			}
		}
	}
	public void setDownloadlListener(NewDownloadlListener downloadListener) {
		this.downloadListener = downloadListener;
	}
	/*
	 * 
	 * NewDownloadlListener 관련 메소드 
	 */
	public void AllDownloadCancel(Object _data){
		// The argument is ignored; this path asks for confirmation first, while
		// noDialogAllDownloadCancel cancels at once.
		if(downloadListener!=null){
			Alert_AllDownloadCancel();
		}
	}
	public boolean AddDownloadSequence(Object _data){
		return downloadListener!=null?downloadListener.AddDownloadSequence(_data):false;
	}
	public boolean NextDownload(){
		return downloadListener!=null?downloadListener.NextDownload():false;
	}
	public boolean DownloadSequenceCheck(){
		return downloadListener!=null?downloadListener.DownloadSequenceCheck():false;
	}
	/**
	 * Works as a toggle: it cancels a running all-download or starts one. The checks short-circuit
	 * in order (delete mode off, network connected, some bundle in state 2 for the page), so only
	 * the first failing check shows its toast.
	 */
	public void AllDownloadStart(){
		if(!isDeleteMessage()&&IU_Tools.getinstance().networkConnect()&&isDownloadCheck())
		{
			if(downloadListener!=null){
				if(downloadListener.AllDownloadState()==true){
					downloadListener.AllDownloadCancel(null);
					
				}else{
					downloadListener.AllDownloadStart();
				}
			}
		}
	}
	public boolean AllDownloadState(){
		return downloadListener!=null?downloadListener.AllDownloadState():false;
	}
	
	 /**
	  * Blocks download actions while delete mode is armed, so the two modes never overlap.
	  */
	 private boolean isDeleteMessage()
	{
		if(isDeleteState())
		{
			ContainerMessage.getinstance().Toast(R.string.open_delete_button);
			return true;
		}
		return false;
	}
	private boolean isDeleteCheck()
	{
		// Counts bundles in state 3 for the current page; a count of zero or less yields a toast
		// and false.
		if(DbAdapter.getInstance().GetState_BundlerCount(BmaManager.currentPageIndex,3)<=0)
		{
			ContainerMessage.getinstance().Toast(R.string.deletefilesnothing);
			return false;
		}
		return true;
	}
	private boolean isDownloadCheck()
	{
		if(DbAdapter.getInstance().GetState_BundlerCount(BmaManager.currentPageIndex,2)<=0)
		{
			ContainerMessage.getinstance().Toast(R.string.allfile_exist);
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the dialog on the activity's UI thread because these callbacks can arrive from the
	 * cocos2d thread.
	 */
	public void Alert_AllDownloadCancel()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
		{
		            @SuppressWarnings("static-access")
					@Override
		            public void run() 
		            {
		            	if(BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog))
		            	{
		            		
		            		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		            		// Storing the builder in the shared slot makes a second call, or
		            		// AlertDelete, skip while this dialog is up.
		            		BmaManager.getInstance().dialog = builder;
		            		builder.setCancelable(false);
		            		
		            		// Not cancelable, so it can close only through its buttons or the
		            		// back-key handler.
		            		builder.setMessage(R.string.alldownload_cancle).setPositiveButton(R.string.yes,
		            		new DialogInterface.OnClickListener() {
		            		
		            		public void onClick(DialogInterface dialog, int which) {
		            			// Clears only the dialog slot; dialoginterface keeps the shown
		            			// dialog until the next show replaces it.
		            			downloadListener.AllDownloadCancel(null);
		            			BmaManager.getInstance().dialog = null;
		            			
		            		}
		            		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		            		public void onClick(DialogInterface dialog, int which) {
		            			dialog.dismiss();
		            			BmaManager.getInstance().dialog = null;
		            		}
		            		}); 
		            		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
		            			
		            			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		            				// Returning false leaves the key to default handling as well.
		            				if(keyCode==KeyEvent.KEYCODE_BACK){
		            					BmaManager.getInstance().dialoginterface.dismiss();
		            					BmaManager.getInstance().dialoginterface = null;
		            					BmaManager.getInstance().dialog = null;
		            					
		            				}
		            				return false;
		            			}
		            		});
		            		// The shown dialog is kept so the back-key handler can dismiss it
		            		// through BmaManager.
		            		BmaManager.getInstance().dialoginterface = builder.show();
		            	}
		            }
		 });
	}
	@Override
	public boolean Is_Downloading() {
		// Returns false when no listener is set, which also lets is_DownloadingMessage pass.
		return downloadListener!=null?downloadListener.Is_Downloading():false;
	}
	@Override
	public void StartSingleDownload() {
		if(downloadListener!=null)
			downloadListener.StartSingleDownload();
	}
	@Override
	public void removeDownBundler(Object obj) {
		if(downloadListener!=null){
			downloadListener.removeDownBundler(obj);
		}
	}
	
	/**
	 * Asks for confirmation before deleting; it shares the dialog slot with
	 * Alert_AllDownloadCancel, so it shows nothing while that dialog is up.
	 */
	public void AlertDelete()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
		{
		            @SuppressWarnings("static-access")
					@Override
		            public void run() 
		            {
		            	if(BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog))
		            	{
		            		
		            		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		            		BmaManager.getInstance().dialog = builder;
		            		builder.setCancelable(false);
		            		
		            		builder.setMessage(R.string.deletefiles).setPositiveButton(R.string.ok,
		            		new DialogInterface.OnClickListener() {
		            		
		            		public void onClick(DialogInterface dialog, int which) {
		            			
		            			// OK does not delete yet. It shows the kids lock, and deletion
		            			// happens only when the lock reports open in kidsLockMessage.
		            			addKidsLock();
		            			// Touch stays disabled until kidsLockMessage runs, whether the
		            			// lock opens or not.
		            			m_Scene.setTouchDisable();
		            			  
		            			BmaManager.getInstance().dialog = null;
		            			
		            		}
		            		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		            		public void onClick(DialogInterface dialog, int which) {
		            			
		            			// The selection is discarded but DeleteState stays true, so delete
		            			// mode remains armed with an empty list.
		            			m_DeleteList.clear();
		            			m_Scene.setTouchEnable();
		            			BmaManager.getInstance().dialog = null;
		            		}
		            		}); 
		            		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
		            			
		            			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		            				// Same effect as Cancel, plus dismissing the dialog through
		            				// the stored handle.
		            				if(keyCode==KeyEvent.KEYCODE_BACK){
		            					  m_DeleteList.clear();
		            					  m_Scene.setTouchEnable();
		            					BmaManager.getInstance().dialoginterface.dismiss();
		            					BmaManager.getInstance().dialoginterface = null;
		            					BmaManager.getInstance().dialog = null;
		            					
		            				}
		            				
		            				return false;
		            			}
		            		});
		            		BmaManager.getInstance().dialoginterface = builder.show();
		            	}
		            }
		 });
	}

	/**
	 * Detaches and drops any previous lock first so only one lock is attached, then adds the new
	 * one far above the menu so it covers the option bar.
	 */
	public void addKidsLock()
	{
		m_Layer.removeChild(lock,true);
		
		if(lock!=null)
		{
			BmaManager.getInstance().kidslock=null;
			lock.removeAllChildren(true);
			lock = null;
		}
		
		lock = new CCKidsLock();
		
		// Passing this registers the option bar as the lock's listener, which leads to
		// kidsLockMessage.
		lock.set_BGImg(m_Layer,this);
		BmaManager.getInstance().kidslock=lock;
		
		m_Layer.addChild(lock,21000,21000);
	}
	@Override
	public void kidsLockMessage(boolean isOpen) 
	{
		if(isOpen)
		{
			// Deletion runs on a separate thread; messages 9 and 10 go to the shared activity's
			// mainHandler before and after DeleteCall.
			new Thread(new Runnable(){

				@Override
				public void run() {
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(9);
					
					if(controllistener!=null)
						controllistener.DeleteCall(m_DeleteList);
					// Leaves delete mode after DeleteCall returns; the selection map itself is not
					// cleared here.
					setDeleteNomarImg();
					
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
				}
				
			}).start();
			
		}
		// Runs right after the thread starts, without waiting for deletion to finish, and also
		// when the lock did not open.
		m_Scene.setTouchEnable();
		
	}
	/**
	 * The argument is ignored; this cancels the all-download at once, without a dialog.
	 */
	public void noDialogAllDownloadCancel(Object obj){
		if(downloadListener!=null)
			downloadListener.AllDownloadCancel(null);
	}
	
	@Override
	public int getAddSize() {
		return 0;
	}
	
}
