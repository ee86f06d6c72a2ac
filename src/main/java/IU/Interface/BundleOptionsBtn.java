/*
 * Builds a scrollable grid of bundle buttons for one page from the JSON array DbAdapter returns,
 * and coordinates their downloads, deletes, playback launches and long-press actions. The
 * constructor picks scene and page from BmaManager's load type, then SetButton lays the buttons
 * out three per row inside a CCScroll_layer attached to the given layer. Downloads go through
 * m_DownloadList as a queue: AddDownloadSequence appends without duplicates, NextDownload and
 * StartSingleDownload start the head, and DownloadSequenceCheck clears the option button's
 * all-download flag once the queue is empty. setOptionButton must run before the all-download
 * paths, which call optionbutton directly.
 */
package IU.Interface;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Purchase.PurchaseAdapter;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.NewDownloadlListener;
import IU.Utill_interface.StatViewListener;

import ZennoTor.CCLongTouch;
import ZennoTor.CCScroll_layer;
import Bluepin.lib.FileWriteRead;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import billing.db.DbAdapter;

import taltemex.cont.lava_tv.BMA_II;
import taltemex.cont.lava_tv.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleOptionsBtn implements StatViewListener,NewDownloadlListener,OptionButton.Controlistener,CCLongTouch
{
	/**
	 * Parent layer that SetButton attaches the scroll layer to and button_Clean detaches it from.
	 */
	private CCLayer m_cclayer=null;
	public CCScroll_layer scrollLayer=null;
	public ArrayList<BundleButtonInfo> Bundle_icon_list=null;
	public OptionButton optionbutton=null;
	/**
	 * SetButton compares CurrentPage with the page it builds to decide whether to keep the scroll
	 * offset, then overwrites it with that page.
	 */
	public int CurrentSene=0;
	public int CurrentPage=1;
	/**
	 * Scroll position applied after each rebuild; null until the first SetButton call that reaches
	 * the offset step.
	 */
	public CGPoint Scroll_OffsetP;
	public static final float scorll_Screen_x=(float)260;///520div 2
	public static final float scorll_Screen_y=(float)0;
	/**
	 * Visible height passed to setViewSize after each layout.
	 */
	public static final float scorll_Screen_H=(float)520;
	/**
	 * Download queue; index 0 is the entry that is started and whose state Is_Downloading reports,
	 * and entries leave only through removeDownBundler or a whole-list clear.
	 */
	public ArrayList<BundleButtonInfo> m_DownloadList=null;
	public BundleButtonInfo mSeletBundler=null;
	
	
    /**
     * Main load uses the page index passed in; interaction load reads scene and page from
     * BmaManager's load intent, falling back to the current indexes; any other load type takes the
     * current indexes directly. m_DownloadList is created before SetButton so buttons built there
     * can queue downloads.
     */
    public BundleOptionsBtn(CCLayer layer,int _currentpageIndex)
    {
    	m_cclayer=layer;
    	scrollLayer=new CCScroll_layer(CGSize.getZero());
		if(BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_MAIN))
        	CurrentPage=_currentpageIndex;
        else if(BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_INTERACTION))
        {
        	CurrentSene=BmaManager.getInstance().mLoadIntent.getIntExtra(BmaManager.SEND_SENE,BmaManager.currentSceneIndex);
        	CurrentPage=BmaManager.getInstance().mLoadIntent.getIntExtra(BmaManager.SEND_PAGE,BmaManager.currentPageIndex);
        }
        else
        {
        	CurrentSene=BmaManager.currentSceneIndex;
        	CurrentPage=BmaManager.currentPageIndex;
        }
        m_DownloadList=new ArrayList<BundleButtonInfo>();
        
        SetButton(CurrentPage);
    } 
    /**
     * Registers this object as the option button's download listener; the all-download, delete and
     * long-touch paths expect this to have run.
     */
    public void setOptionButton(OptionButton opt)
    {
    	optionbutton=opt;
    	optionbutton.setDownloadlListener(this);
    }
    /**
     * Always replaces Bundle_icon_list with a new list; when the database returns null, no buttons
     * are built and the scroll layer is not re-added to the parent layer, so the list stays empty.
     */
    public void SetButton(int pagenum)
    {
    	Bundle_icon_list=new ArrayList<BundleButtonInfo>();
    	JSONArray array=DbAdapter.getInstance().Get_Bundle_Cursor(pagenum);
		if(array!=null)
    	{
			// A zero content size marks the layer as unsized, so the check inside the loop sizes
			// the scroll area from the first button and the total count.
			scrollLayer.setContentSize(CGSize.zero());
			int arraylength=0; 
			arraylength=array.length();
			scrollLayer.setPosition(scorll_Screen_x,scorll_Screen_y);//520/2
			scrollLayer.direction=2;
			
			for(int i=0;i<array.length();i++)
			{
				
				try 
				{
					// three buttons per row
					int indexx=i%3;
					// Rows start at 1: items 0 to 2 fill row 1, and item 4 gives column 4%3=1 in
					// row 4/3+1=2.
					int indexy=(i/3)+1;
					JSONObject object=array.getJSONObject(i);
					BundleButtonInfo btn=new BundleButtonInfo( object,pagenum,i,indexx,indexy,arraylength,this);
					// State 5 buttons get no listeners and their menus are not registered with the
					// scroll layer; state 4 menus are registered nowhere and disabled; any other
					// state gets all three listeners and scroll-layer menus. Every button is still
					// listed and added as a child.
					if(object.getInt("state")!=5)
					{
						if(object.getInt("state")==4)
						{
							btn.scroll_menu1.setIsTouchEnabled(false);
							btn.scroll_menu2.setIsTouchEnabled(false);
						}
						else
						{
							btn.setStartviewlistener(this);
							btn.setOptButtonCtl(this);
							btn.setOptionControlistener(this);
							scrollLayer.setMenu_1(btn.scroll_menu1);
							scrollLayer.setMenu_2(btn.scroll_menu2);
						}
						
						
						
					}
					
					
					if(scrollLayer.getContentSize().width==0&&scrollLayer.getContentSize().height==0)
					{
						
						scrollLayer.setScrollSize(btn.bundleimg_btn,arraylength);
						scrollLayer.setViewSize(CGSize.make(scrollLayer.getContentSize().width, scorll_Screen_H));
						
					}
					scrollLayer.setScrollTouchRang(scrollLayer);
					Bundle_icon_list.add(btn);
					scrollLayer.addChild(btn);
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
			// Sets the view height to 520 again once all buttons are added, using the width the
			// layer ended with.
			scrollLayer.setViewSize(CGSize.make(scrollLayer.getContentSize().width, scorll_Screen_H));
			// Rebuilding the same page keeps the current offset once one exists; the first build
			// or a different page starts at x 0 and the layer's minContainerOffset y.
			if(CurrentPage==pagenum)
			{
				if(Scroll_OffsetP==null)
				{
					Scroll_OffsetP=CGPoint.make(0, scrollLayer.minContainerOffset().y);
				}
				else
				{
					Scroll_OffsetP=scrollLayer.contentOffset();
				}
			}
			else
			{
				Scroll_OffsetP=CGPoint.make(0, scrollLayer.minContainerOffset().y);
			}
			scrollLayer.setContentOffset(Scroll_OffsetP);
			// Added at z 0 with tag 0; button_Clean removes it again, so rebuilding through
			// CreateBundleButton does not stack scroll layers.
			m_cclayer.addChild(scrollLayer,0,0);
			CurrentPage=pagenum;
			
    	}
    }
  
    /**
     * Returns the zero point for every index.
     */
    public CGPoint getContentPosition(int i) 
    {
    	
    	return CGPoint.zero();
	}
    /**
     * Needs Bundle_icon_list from a prior SetButton, since button_Clean sets it to null.
     */
    public void BundlerIconUpdata()
    {
    	for(int i=0;i<Bundle_icon_list.size();i++)
        {
    		Bundle_icon_list.get(i).UpdataButton();
        }
    }
    /**
     * The old buttons and the scroll layer are detached first because SetButton adds the same
     * scroll layer to the parent again.
     */
    public void CreateBundleButton(int pagenum)
    {
    	button_Clean();
    	SetButton(pagenum);
    }
    /**
     * Each button is removed from the scroll layer with cleanup and then cleaned; the list is
     * nulled, so a second call does nothing. The scroll layer object is kept and reused, only
     * detached.
     */
    public void button_Clean()
    {
    	if(Bundle_icon_list!=null)
    	{
    		for(int i=0;i<Bundle_icon_list.size();i++)
    		{
    			scrollLayer.removeChild(Bundle_icon_list.get(i),true);
    			Bundle_icon_list.get(i).Clean();
    		}
    		Bundle_icon_list.clear();
    		Bundle_icon_list=null;
    		m_cclayer.removeChild(scrollLayer,false);
    		
    	}
    }
    public void Clean()
    {
    	button_Clean();
   		if(optionbutton!=null)
   			optionbutton=null;
    }
	/**
	 * Setting.IS_STARTVIEW works as a guard, so a launch happens only while it is false and it is
	 * set here. The intent carries the bundle path plus optional flags, and the load type switches
	 * to interaction mode, the mode in which the constructor reads scene and page from
	 * BmaManager's load intent.
	 */
	public void InteractionStartView(String mCONTENTS_SDcard_path){
		
		if(Setting.IS_STARTVIEW)
			return;
		Intent in=new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext(),BMA_II.class);
		if(Setting.is_WideVersion)
		in.putExtra(FileWriteRead.ISWIDEVIEWERCONTENTS, true);
		in.putExtra(FileWriteRead.BUNDLENAME, mCONTENTS_SDcard_path);
		if(PurchaseAdapter.Option==2000)
			in.putExtra(FileWriteRead.USESPENONSAMSUNGDISPLAY, true);
		Setting.IS_STARTVIEW=true;
		BmaManager.CONTAINER_LOAD_TYPE=BmaManager.LOADTY_KEY_INTERACTION;
		BmaPageOption.getinstance().shareActivity.startActivity(in);
		
	}
	/**
	 * Stops background music, then builds comma-terminated lists on the shared activity: a
	 * download URL for every non-interaction bundle and a player path for those in state 3.
	 * Example: two such bundles with only the first in state 3 give MoviePath "p1," and moveUrl
	 * "u1,u2,". index picks the start URL and must be valid in Bundle_icon_list; message 0 to the
	 * main handler starts playback.
	 */
	public void MoveViewStartView(String mMP4Path,int index){
		if(Setting.IS_STARTVIEW)
			return;
		SoundManager.getinstance().StopBGM();
		StringBuilder MovePath=new StringBuilder();
		StringBuilder moveUrl=new StringBuilder();
		String playerPath="";
		boolean isRecontents=false;
		boolean isCentents=false;
		for(int i=0;i<Bundle_icon_list.size();i++)
		{
			if(!Bundle_icon_list.get(i).getBundle_Type().equals("interaction"))
			{
				int _oid_state=Bundle_icon_list.get(i).getCurrent_State();
				if(_oid_state==3)
				{
					// Checks the parent directory (path up to the last slash) of the SD-card copy
					// first, then of the regular path; when neither holds content, an empty entry
					// followed by a comma is still appended.
					isRecontents=IU_Tools.getinstance().isContent(Bundle_icon_list.get(i).getSDCardContantsPath().substring(0, Bundle_icon_list.get(i).getSDCardContantsPath().lastIndexOf("/")));
					isCentents=IU_Tools.getinstance().isContent(Bundle_icon_list.get(i).getContantsPath().substring(0, Bundle_icon_list.get(i).getContantsPath().lastIndexOf("/")));
					String newPath="";
					if(isRecontents)
						newPath= IU_Tools.getinstance().RohAndMP4(Bundle_icon_list.get(i).getSDCardContantsPath());
					else if(isCentents)
						newPath= IU_Tools.getinstance().RohAndMP4(Bundle_icon_list.get(i).getContantsPath());
					MovePath.append(newPath);
					MovePath.append(",");
					playerPath+=newPath+",";
				}
				moveUrl.append(Bundle_icon_list.get(i).getDownloadURL());
				moveUrl.append(",");
				
				
			}
		}
		BmaPageOption.getinstance().shareActivity.MoviePath=MovePath.toString();
		BmaPageOption.getinstance().shareActivity.moveUrl=moveUrl.toString();
		
		BmaPageOption.getinstance().shareActivity.StartMoviePath=mMP4Path;
		BmaPageOption.getinstance().shareActivity.StartUrl=Bundle_icon_list.get(index).getDownloadURL();
		Setting.IS_STARTVIEW=true;
		BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(0);
		BmaManager.CONTAINER_LOAD_TYPE=BmaManager.LOADTY_KEY_MOVIEW;
	}
	public void AllDownloadCancel(Object var){
		Setting.getInstance();
		setAllDownloadCancel(var);
	}
	/**
	 * A button already queued is not added twice; the call returns true either way.
	 */
	public boolean AddDownloadSequence(Object mBundler) {
		BundleButtonInfo btn =(BundleButtonInfo)mBundler;
		if(!m_DownloadList.contains(btn))
			m_DownloadList.add(btn);
		return true;
	}
	
	/**
	 * A non-BundleButtonInfo argument throws ClassCastException, which is caught and printed.
	 */
	public void removeDownBundler(Object b) {
		try 
		{
			if(b!=null)
			{
			BundleButtonInfo temp=(BundleButtonInfo)b;
				if(m_DownloadList.contains(temp))
					m_DownloadList.remove(temp);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Starts the head without removing it from the queue; returns false on an empty queue or when
	 * starting throws.
	 */
	public boolean NextDownload() {
		try
		{
			if(m_DownloadList.size()!=0)
			{
				BundleButtonInfo btn=m_DownloadList.get(0);
				btn.StartDownload();
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return false;
	}
	
	/**
	 * On an empty queue the completion message is checked before the all-download flag is cleared,
	 * because isAlldownloadMessage reads that flag. Any exception also ends in false.
	 */
	public boolean DownloadSequenceCheck() {
		try {
			if(m_DownloadList.size()!=0)
				return true;
			else
			{
				if(isAlldownloadMessage()) ;
				m_DownloadList.clear();
				optionbutton.setAll_DownloadState(false);
			}
		}catch (Exception e) {
		}
		return false;
	}
	 /**
	  * Toasts the completion message and returns true while the all-download flag is set;
	  * otherwise returns false.
	  */
	 public boolean isAlldownloadMessage()
    {
    	if(optionbutton.isAll_DownloadState())
    	{
    		ContainerMessage.getinstance().Toast(R.string.all_download_complete);
    		return true;
    	}
    	if(optionbutton.isAll_DownloadState()&&DbAdapter.getInstance().GetState_BundlerCount(BmaManager.currentPageIndex,2)<=0)
    	{
        	ContainerMessage.getinstance().Toast(R.string.allfile_exist);
    		return true;
    	}
    	return false;
    }
	
	/**
	 * If the queue head is downloading, the user is asked first; otherwise eligible buttons are
	 * queued at once. Any exception clears the all-download flag.
	 */
	public void AllDownloadStart() {
		try 
		{
					if(Is_Downloading())
						Alert_AllDownloadStart();
					else
					{	
						setAllDownload();
					}
		}catch (Exception e) 
		{
			optionbutton.setAll_DownloadState(false);
		}
	}
	
	
	/**
	 * Queues every state-2 button that is neither downloading nor already queued, showing its
	 * pause image. If anything is queued and the head is idle, the head switches to its resume
	 * image and starts; the all-download flag is set only for a non-empty queue.
	 */
	private void setAllDownload()
	{
		for(BundleButtonInfo btn:Bundle_icon_list)
		{
			if(btn.getCurrent_State()==2&&
					
					btn.Is_Downloading()==false&&
					
					!m_DownloadList.contains(btn))
			{
				btn.setIs_Downloading(false);
				btn.setDownloadPauseImg();
				this.AddDownloadSequence(btn);
			}
		}

		if(DownloadSequenceCheck())
		{
			if(!Is_Downloading())
			{
				m_DownloadList.get(0).setDownloadResumeImg();
				m_DownloadList.get(0).StartDownload();
			}
			optionbutton.setAll_DownloadState(true);
		}
	}
	
	/**
	 * var is cancelled on its own only when it is not queued, since queued buttons are cancelled
	 * in the loop below. The queue is then emptied; any exception rebuilds the current page's
	 * buttons.
	 */
	private void setAllDownloadCancel(Object var)
	{
		try 
		{
			optionbutton.setAll_DownloadState(false);
			if(var!=null)
			{
				if(!m_DownloadList.contains(var))
					((BundleButtonInfo)var).bundlerDownload_Cancel();
			}
			if(DownloadSequenceCheck())
			{
				if(m_DownloadList.size()>0)
				{
					for(BundleButtonInfo btn:m_DownloadList)
					{
						btn.bundlerDownload_Cancel();
					}
				}
			}
			
			m_DownloadList.clear();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			CreateBundleButton(CurrentPage);
		}
	}
	
	public boolean AllDownloadState() {
		return optionbutton.isAll_DownloadState();
	}
	/**
	 * Runs on the UI thread and builds a dialog only when BmaManager holds no dialog builder, so
	 * repeated calls show one dialog. Yes cancels all downloads; no or back just closes, and every
	 * path clears BmaManager's dialog reference.
	 */
	public void Alert_AllDownloadCancel(final Object var)
	{
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			public void run() 
			{
				if(BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog))
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					BmaManager.getInstance().dialog=alert;
					alert.setCancelable(false);
					alert.setMessage(R.string.alldownload_cancle)
						 .setPositiveButton(R.string.yes, new  DialogInterface.OnClickListener() 
						 {
								public void onClick(DialogInterface dialog, int which) 
								{
									 setAllDownloadCancel(var);
									 BmaManager.getInstance().dialog=null;
									 
								}
							})
						 .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
						 {
								public void onClick(DialogInterface dialog, int which) 
								{
									dialog.dismiss();
									 BmaManager.getInstance().dialog=null;
								}
						});
						 alert.setOnKeyListener(new DialogInterface.OnKeyListener() 
						 {
							public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) 
							{
								// back key
								if(keyCode==KeyEvent.KEYCODE_BACK)
								{
									// dialoginterface is assigned from show() at the end of run(),
									// so back can dismiss it here; returning false leaves the key
									// to default handling.
									BmaManager.getInstance().dialoginterface.dismiss();
									BmaManager.getInstance().dialoginterface=null;
									BmaManager.getInstance().dialog=null;
								}
								return false;
							}
						});
						 BmaManager.getInstance().dialoginterface=alert.show();
				}
			}
		});
		 
	}
	
	
	/**
	 * Same dialog flow as Alert_AllDownloadCancel, except yes queues all downloads through
	 * setAllDownload.
	 */
	public void Alert_AllDownloadStart() 
	{

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			public void run() 
			{
				if(BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog))
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					BmaManager.getInstance().dialog=alert;
					alert.setCancelable(false);
					alert.setMessage(R.string.download_cancle_and_alldownload)
						 .setPositiveButton(R.string.yes, new  DialogInterface.OnClickListener() 
						 {
								public void onClick(DialogInterface dialog, int which) 
								{
									 setAllDownload();
									 BmaManager.getInstance().dialog=null;
									 
								}
							})
						 .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
						 {
								public void onClick(DialogInterface dialog, int which) 
								{
									dialog.dismiss();
									BmaManager.getInstance().dialog=null;
								}
						});
						 alert.setOnKeyListener(new DialogInterface.OnKeyListener() 
						 {
							public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) 
							{
								// back key
								if(keyCode==KeyEvent.KEYCODE_BACK)
								{
									BmaManager.getInstance().dialoginterface.dismiss();
									BmaManager.getInstance().dialoginterface=null;
									BmaManager.getInstance().dialog=null;
								}
								return false;
							}
						});
						 BmaManager.getInstance().dialoginterface=alert.show();
				}
			}
		});
	}
	
	/**
	 * Reflects only the queue head; false when the queue is null or empty.
	 */
	public boolean Is_Downloading() {
		if(m_DownloadList!=null)
			if(m_DownloadList.size()>0)
				return m_DownloadList.get(0).Is_Downloading();
		return false;
	}
	
	public void StartSingleDownload() {
		if(m_DownloadList!=null)
			if(m_DownloadList.size()>0)
				m_DownloadList.get(0).StartDownload();
	}
	/**
	 * This and the following delete-path forwards return false or do nothing while no option
	 * button is set.
	 */
	public boolean is_DeleteState() {
		if(optionbutton!=null)
			return optionbutton.isDeleteState();
		return false;
	}
	public boolean is_AllplayState() {
		if(optionbutton!=null)
			return optionbutton.isAll_PlayState();
		return false;
	}
	public void AddDeleteContantPath(String Type,String SDDir) {
		if(optionbutton!=null)
			optionbutton.AddDeletePath(Type,SDDir);
	}
	public void RemoveDeleteContantName(String name) {
		if(optionbutton!=null)
			optionbutton.RemoveDeletePath(name);
	}
	/**
	 * For each button whose bundle name is a key, deletes its SD-card cache folder and the
	 * directory stored as the map value, sets its state to 2, refreshes its image and passes the
	 * name to RemoveDeleteContantName.
	 */
	public void DeleteCall(HashMap<String, String> ContantsName) {
		
		for(BundleButtonInfo btn:Bundle_icon_list)
		{
			String maptemp=btn.getBundleName();
			if(ContantsName.containsKey(maptemp))
			{
				String tempSDpath=BundleButtonInfo.getSDcardCachForder()+btn.getBundleName();
				IU_Tools.getinstance().DeleteDir(tempSDpath);
				IU_Tools.getinstance().DeleteDir(ContantsName.get(maptemp));
				btn.bundlerStateUpdate(2);
				btn.UpdataBundleImgState();
				RemoveDeleteContantName(maptemp);
			}	
			
		}
	}
	



	/**
	 * Cancels without the confirmation dialog that Alert_AllDownloadCancel shows.
	 */
	public void noDialogAllDownloadCancel(Object var) {
		setAllDownloadCancel(var);
	}
	public int getAddSize() {
		return m_DownloadList.size();
	}
	/**
	 * Opens the option button's delete alert unless no option button is set or a viewer launch is
	 * under way; returns false in both cases.
	 */
	public boolean CClongTouch(CCNode node) {
		if(optionbutton==null||Setting.IS_STARTVIEW)
			return false;
		else
			optionbutton.AlertBundlerDelete();
		return false;
	}

}
