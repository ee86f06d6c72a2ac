/*
 * Shows the in-app purchase popup on a Page layer and sends a chosen product to billing. It draws
 * two background halves, a close button and up to three buy buttons (part, season, full), with
 * price, total-price and discount labels. The usual path starts at PopupShow, which asks
 * PurchaseAdapter for prices with this object as the callback. priceData then reads a price string
 * for each product and calls the nine-argument createBuyPopup. A buy button stores its product in
 * marketId and reaches kidsLockMessage, which hands that id to billing; UpdataPurchase then
 * refreshes the page and calls xCallback. Each create method registers this popup in
 * BmaManager.popup, and xCallback removes every node it made and clears that slot.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.CCKidsLock;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Main;
import IU.Layer.Page;
import IU.Layer.Scene;
import IU.Purchase.PurchaseAdapter;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.PurchaseListener;

import Welretec.PriceDataCallBack;
import Welretec.inapp_sale_info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import billing.db.DbAdapter;

import taltemex.cont.lava_tv.R;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives three callbacks: PurchaseListener gives UpdataPurchase after a purchase or restore,
 * KidsLockListener gives kidsLockMessage, and PriceDataCallBack gives priceData. Sprite and label
 * fields stay null until a create method fills them, and xCallback nulls them again, so a non-null
 * field means its node is still on the page layer.
 */
public class Popup extends Interface implements PurchaseListener,
		CCKidsLock.KidsLockListener,PriceDataCallBack {
	CCSprite priceimg;
	CCSprite seasonprice;
	/**
	 * Set to true by every create method and by PopupShow; UpdataPurchase reads it and clears it.
	 */
	boolean isBuyMode;

	/**
	 * Every node goes onto this page: backgrounds at z 10, and the menu, images and labels at z 11
	 * so they draw above the backgrounds.
	 */
	Page pagelayer;
	/**
	 * Product id that kidsLockMessage passes to billing; only the three buy callbacks write it.
	 */
	String marketId;
	/**
	 * Added to the y of every price label. A button at y 400 and 120 high puts its label at 400 -
	 * 120 + 145 = 425.
	 */
	private static final int popupLabel_Y = 145;
	/**
	 * The *_P labels are the white price texts. The *_sdP, part_SP and Season_SdTotalP labels are
	 * copies made just behind them and hidden when created.
	 */
	CCLabel season_P_label = null;
	CCLabel part_P_label = null;
    CCLabel part_SP_label = null;
    CCLabel Full_TotalP = null;
    CCLabel Season_TotalP = null;
    CCLabel Season_SdTotalP = null;
    CCLabel Lb_Sale = null;
    CCLabel SLb_Sale = null;
    /**
     * Colored strips attached as children of the total-price labels, drawn across their middle as
     * a strike-through.
     */
    CCColorLayer LineLabel = null;
    CCColorLayer SeasonLineLabel = null;
    CCLabel season_sdP_label = null;
	CCLabel full_P_label = null;
	CCLabel full_sdP_label = null;
    CCKidsLock kidsLock;
    CCSprite action_1;
    CCSprite action_2;
    CCSprite action_3;
    CCSprite bgLeft;
	CCSprite bgRight;
	CCSprite partTitle;
	CCSprite seasonTitle;
	CCSprite title;
	CCSprite partScope_1;
	CCSprite seasonScope_1;
	CCSprite fullScope_1;
	CCSprite full_imgArrow;
	CCSprite imgArrow;
	
	/**
	 * Price info from priceData. PartTotalSumPrice reads it and xCallback drops it.
	 */
	inapp_sale_info pricelist;
	
	/**
	 * Stored by createBuyPopup and PopupShow, and read by the buy callbacks and priceData; the
	 * value "none" hides the season or full button.
	 */
	String fullMarketID;
	String partMarketID;
	String seasonMarketID;
	/**
	 * Passed on as the partPrice argument, which picks the part button images and the bundle scope
	 * image.
	 */
	int partindex;
	
	/**
	 * Only keeps the page; nothing is drawn until one of the create methods runs.
	 */
	public Popup(Page pagelayer) {
		this.pagelayer = pagelayer;
	}
	
	/**
	 * Asks whether to restore purchases in a native dialog, only while BmaManager.dialog is empty.
	 * Each exit path clears that slot, so another call does nothing while the dialog is up.
	 */
	public void createRestorePopup() {

		if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog)) {

			// The dialog is built and shown on the activity's UI thread, as Android dialogs
			// require.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CCDirector.sharedDirector().getActivity());
					BmaManager.getInstance().dialog = builder;

					builder.setTitle(R.string.restore_title);
					// Not cancelable, so only the two buttons or the back key below can close it.
					builder.setCancelable(false);
					builder.setMessage(R.string.restore_Userinfo);
					builder.setNegativeButton(R.string.RESTORE_CANCEL,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Cancel closes the buy popup before the dialog slot is
									// cleared.
									xCallback();
									BmaManager.getInstance().dialog = null;
								}
							});
					builder.setPositiveButton(R.string.RESTORE_BTN,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									restoreCallback();
									BmaManager.getInstance().dialog = null;
								}
							});

					// On back it dismisses the shown dialog, clears both stored references and
					// closes the popup like Cancel. It returns false, so the key event is not
					// consumed.
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								BmaManager.getInstance().dialoginterface.dismiss();
								BmaManager.getInstance().dialoginterface = null;
								BmaManager.getInstance().dialog = null;
								xCallback();
							}
							return false;
						}
					});
					// show() returns the AlertDialog. It is kept so the back-key handler can
					// dismiss it.
					BmaManager.getInstance().dialoginterface = builder.show();

				}
			});
		}

	}

	/**
	 * Short variant: the backgrounds come from currentPartIndex - 1, so that index must be at
	 * least 1. The part button appears only when GetPackage_state is true for the current page. No
	 * labels or season and full buttons are made.
	 */
	public void createBuyPopup(){

		isBuyMode = true;
		String path;
		path = Setting.getInstance().buyPopupDirPath;

		String popupBgLeft,popupBgRight;
		popupBgLeft = path + Setting.getInstance().PopBG_left[BmaManager.currentPartIndex - 1];
		popupBgRight = path + Setting.getInstance().PopBG_right[BmaManager.currentPartIndex - 1];

		// The left half is anchored at x 0 and the right at x 640, both at the window's top edge.
		bgLeft = BMAImgClass.ImgLoad_Anchor_Start(popupBgLeft, 0, CCDirector.sharedDirector().winSize().height);
		bgRight = BMAImgClass.ImgLoad_Anchor_Start(popupBgRight, 640, CCDirector.sharedDirector().winSize().height);

		pagelayer.addChild(bgLeft, 10);
		pagelayer.addChild(bgRight, 10);

		// Anchored at (0,1) and placed at the origin, so item positions come from the images
		// itemLoad sets up.
		menu = CCMenu.menu();
		menu.setAnchorPoint(0, 1);
		menu.setPosition(0, 0);


		// The close button is tied to callFunction under the name popup_xCallback; the buy buttons
		// below use their own popup_* names the same way.
		CCMenuItemImage xbtn = BMAImgClass
				.itemLoad(Setting.getInstance().getPopupBtnImagePath("x_normal"),
						Setting.getInstance().getPopupBtnImagePath("x_push"),
						callFunction, "popup_xCallback");
		menu.addChild(xbtn);

		if (DbAdapter.getInstance().GetPackage_state(BmaManager.currentPageIndex)) {
			CCMenuItemImage partBuybtn = BMAImgClass
					.itemLoad(Setting.getInstance()
									.getPartBuyBtnNormal(BmaManager.currentPageIndex),
							Setting.getInstance().getPartBuyBtnPush(
									BmaManager.currentPageIndex),
							callFunction, "popup_partBuyCallback");
			menu.addChild(partBuybtn);
		}
		pagelayer.addChild(menu, 11);
		// Marks this popup as the open one; xCallback sets the slot back to null.
		BmaManager.getInstance().popup =this;		

	}
	
	/**
	 * Buy popup without price labels: it stores the three ids, uses the first background pair and
	 * plays the open sound. It adds buttons by scene, bundle state and buy counts.
	 */
	public void createBuyPopup(String partMarketID, int partPrice,
			String seasonMarketID, String fullMarketID) 
	{
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_PopupOn);
		isBuyMode = true;

		this.partMarketID = partMarketID;
		this.seasonMarketID = seasonMarketID;
		this.fullMarketID = fullMarketID;

		String path;
		path = Setting.getInstance().buyPopupDirPath; 


		String popupBgLeft,popupBgRight;
		popupBgLeft = path + Setting.getInstance().PopBG_left[0];
		popupBgRight = path + Setting.getInstance().PopBG_right[0];

		bgLeft = BMAImgClass.ImgLoad_Anchor_Start(popupBgLeft, 0, CCDirector.sharedDirector().winSize().height);
		bgRight = BMAImgClass.ImgLoad_Anchor_Start(popupBgRight, 640, CCDirector.sharedDirector().winSize().height);

		pagelayer.addChild(bgLeft, 10);
		pagelayer.addChild(bgRight, 10);

		menu = CCMenu.menu();
		menu.setAnchorPoint(0, 1);
		menu.setPosition(0, 0);

	
		
		CCMenuItemImage xbtn = BMAImgClass
				.itemLoad(Setting.getInstance().getPopupBtnImagePath("x_normal"),
						Setting.getInstance().getPopupBtnImagePath("x_push"),
						callFunction, "popup_xCallback");
		menu.addChild(xbtn);
		DbAdapter dbAdp;
		dbAdp = DbAdapter.getInstance();
		// Scene 0 gets no part button, and neither does a bundle GetBundle_buy_check reports as
		// bought; both empty branches just skip it.
		if(BmaManager.currentSceneIndex == 0)
        {
            
        }
        else if (dbAdp.GetBundle_buy_check(partMarketID)) 
		{

		}
        else{
        	CCMenuItemImage partBuybtn = BMAImgClass
					.itemLoad(Setting.getInstance().getPartBuyBtnNormal(
							partPrice), Setting.getInstance()
							.getPartBuyBtnPush(partPrice), callFunction,
							"popup_partBuyCallback");
			menu.addChild(partBuybtn);
			
			// Both branches load the same PopupScope entry by currentPartIndex. The length check
			// keeps the index in range: with 3 entries, index 3 loads nothing.
			if(BmaManager.currentSceneIndex != 1)
			{
				if (Setting.getInstance().PopupScope.length != 0 &&
						Setting.getInstance().PopupScope.length > BmaManager.currentPartIndex ) {
						partScope_1 = BMAImgClass
								.ImgLoad(Setting.getInstance().buyPopupDirPath
										+ Setting.getInstance().PopupScope[BmaManager.currentPartIndex]);		
				
			}
			}
			else
			{				
			   
				if (Setting.getInstance().PopupScope.length != 0 &&
				Setting.getInstance().PopupScope.length > BmaManager.currentPartIndex ) {
				partScope_1 = BMAImgClass
						.ImgLoad(Setting.getInstance().buyPopupDirPath
								+ Setting.getInstance().PopupScope[BmaManager.currentPartIndex]);		
		     }
			}


		}
			
		//Season제한때문에 ...안나온다.
		if( Setting.getInstance().is_Season_PopupVisible == true)
		{
			// The season button appears only when the buy count is above the scene's threshold and
			// the id is not "none" in any case. With a threshold of 2, a count of 2 hides it and 3
			// shows it.
			int buycount = dbAdp.Get_Buy_season_count(seasonMarketID);
			if(buycount > Setting.getInstance().beLeftCountToHideSeasonBtn[BmaManager.currentSceneIndex])
			{
				if(!seasonMarketID.equalsIgnoreCase("none"))
				{
					// 패키지버튼처럼 생성
					CCMenuItemImage seasonBuybtn = BMAImgClass
							.itemLoad(Setting.getInstance().getSeasonBuyBtnNormal(
									seasonMarketID), Setting.getInstance()
									.getSeasonBuyBtnPush(seasonMarketID), callFunction,
									"popup_seasonBuyCallback");
					
					// The season price and scope images use the same bounds guard. They are put on
					// the page at the end only if they were loaded.
					if (Setting.getInstance().PopupSeasonPrice.length != 0 &&
							Setting.getInstance().PopupSeasonPrice.length > BmaManager.currentPartIndex  ) {
						seasonprice = BMAImgClass
								.ImgLoad(Setting.getInstance().buyPopupDirPath
										+ Setting.getInstance().PopupSeasonPrice[BmaManager.currentPartIndex]);	
					
					
				
				}
					if (Setting.getInstance().PopupSeasonScope.length != 0 &&
							Setting.getInstance().PopupSeasonScope.length > BmaManager.currentPartIndex ) {
							seasonScope_1 = BMAImgClass
									.ImgLoad(Setting.getInstance().buyPopupDirPath
											+ Setting.getInstance().PopupSeasonScope[BmaManager.currentPartIndex]);			
					
				}
					menu.addChild(seasonBuybtn);
		}
		
			}
			
		
	}
		
		//full제한
		if( Setting.getInstance().is_Full_PopupVisible == true)
		{
			// The full-button threshold is indexed by currentMainIndex, not by the scene.
			int buycount = dbAdp.Get_Buy_full_count(fullMarketID);
			if(buycount > Setting.getInstance().beLeftCountToHideFullBtn[BmaManager.currentMainIndex])
			{
				
				if(!fullMarketID.equalsIgnoreCase("none"))
				{
					CCMenuItemImage fullBuybtn = BMAImgClass
										.itemLoad(Setting.getInstance().getFullBuyBtnNormal(
												fullMarketID), Setting.getInstance()
												.getFullBuyBtnPush(fullMarketID), callFunction,
												"popup_fullBuyCallback");
					menu.addChild(fullBuybtn);
				
				}
			
			}
		}
		

		// The menu goes on before the extra images, all at z 11.
		pagelayer.addChild(menu, 11);
		
		if(partScope_1 != null)
		{
			pagelayer.addChild(partScope_1, 11);
		}
		if(seasonprice != null)
		{
			pagelayer.addChild(seasonprice, 11);
		}
		if(seasonScope_1 != null)
		{
			pagelayer.addChild(seasonScope_1, 11);
		}


		BmaManager.getInstance().popup =this;
	}
	
	/**
	 * Event variant: event backgrounds, the close button and one event button, which runs
	 * eventCallback. It also sets BmaManager.isEventPopupOpen.
	 */
	public void createEventPopup() 
	{
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_PopupOn);
		isBuyMode = true;
		String path;
		path = Setting.getInstance().eventPopupDirPath; 


		String popupBgLeft,popupBgRight;
		popupBgLeft = Setting.getInstance().getPopupBtnImagePath("eventBg_left");
		popupBgRight = Setting.getInstance().getPopupBtnImagePath("eventBg_right");

		bgLeft = BMAImgClass.ImgLoad_Anchor_Start(popupBgLeft, 0, CCDirector.sharedDirector().winSize().height);
		bgRight = BMAImgClass.ImgLoad_Anchor_Start(popupBgRight, 640, CCDirector.sharedDirector().winSize().height);

		pagelayer.addChild(bgLeft, 10);
		pagelayer.addChild(bgRight, 10);

		menu = CCMenu.menu();
		menu.setAnchorPoint(0, 1);
		menu.setPosition(0, 0);

		
		
		CCMenuItemImage xbtn = BMAImgClass
				.itemLoad(Setting.getInstance().getPopupBtnImagePath("x_normal"),
						Setting.getInstance().getPopupBtnImagePath("x_push"),
						callFunction, "popup_xCallback");
		menu.addChild(xbtn);
		
		CCMenuItemImage event = BMAImgClass
				.itemLoad(Setting.getInstance()
								.getEventBtnInPopup(0),
						Setting.getInstance().getEventBtnInPopup(1),
						callFunction, "popup_eventCallback");
		menu.addChild(event);
			
		pagelayer.addChild(menu, 11);
		
		
		BmaManager.getInstance().popup =this;
		BmaManager.getInstance().isEventPopupOpen =true;
		
	}
	
	/**
	 * Plays the buy sound. Without a network connection nothing else happens; with one it calls
	 * kidsLockMessage(true) directly, which starts billing for marketId.
	 */
	public void addKidsLock() {
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Buybtn);
		if (IU_Tools.getinstance().networkConnect()) 
		{
			kidsLockMessage(true);
		}

	}
	
	/**
	 * Chooses the part product and runs addKidsLock on the UI thread.
	 */
	public void partBuyCallback() {
		// marketId is set before the UI-thread hop because kidsLockMessage reads it later. A second
		// tap before that runs replaces the product being bought.
		marketId = partMarketID;
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addKidsLock();
			}
		});
	}

	/**
	 * Same as partBuyCallback, but with the season product.
	 */
	public void seasonBuyCallback() {
		marketId = seasonMarketID;
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addKidsLock();
			}
		});
	}

	/**
	 * Same as partBuyCallback, but with the full product.
	 */
	public void fullBuyCallback() {
		marketId = fullMarketID;
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addKidsLock();
			}
		});
	}

	/**
	 * Closes any popup variant: it re-enables page touches, removes the menu, then removes, cleans
	 * up and nulls each node. It also clears BmaManager.popup and is_buy. Each node removal has a
	 * null check, so nodes a variant never made are skipped.
	 */
	public void xCallback() {

		pagelayer.setTouchEnable();

		pagelayer.removeChild(menu, true);
		if(season_P_label != null)
    	{
    		pagelayer.removeChild(season_P_label, true);
    		season_P_label.cleanup();
    		season_P_label = null;
    	}
		if(full_P_label != null){
			pagelayer.removeChild(full_P_label, true);
			full_P_label.cleanup();
			full_P_label = null;
		}
		if(part_P_label != null)
    	{
    		pagelayer.removeChild(part_P_label, true);
    		part_P_label.cleanup();
    		part_P_label = null;
    	}
		if(part_SP_label != null)
    	{
    		pagelayer.removeChild(part_SP_label, true);
    		part_SP_label.cleanup();
    		part_SP_label = null;
    	}
		if(season_sdP_label != null){
			pagelayer.removeChild(season_sdP_label, true);
			season_sdP_label.cleanup();
			season_sdP_label = null;
		}
		if(full_sdP_label != null)
    	{
    		pagelayer.removeChild(full_sdP_label, true);
    		full_sdP_label.cleanup();
    		full_sdP_label = null;
    	}
		if(LineLabel != null){
			pagelayer.removeChild(LineLabel, true);
			LineLabel.cleanup();
			LineLabel = null;
		}
		if(SeasonLineLabel != null){
			pagelayer.removeChild(SeasonLineLabel, true);
			SeasonLineLabel.cleanup();
			SeasonLineLabel = null;
		}
		
		if(Full_TotalP != null){
			pagelayer.removeChild(Full_TotalP, true);
			Full_TotalP.cleanup();
			Full_TotalP = null;
		}
		if(Season_TotalP != null){
			pagelayer.removeChild(Season_TotalP, true);
			Season_TotalP.cleanup();
			Season_TotalP = null;
		}
		if(Season_SdTotalP != null){
			pagelayer.removeChild(Season_SdTotalP, true);
			Season_SdTotalP.cleanup();
			Season_SdTotalP = null;
		}
		
		if(Lb_Sale != null)
    	{
    		pagelayer.removeChild(Lb_Sale, true);
    		Lb_Sale.cleanup();
    		Lb_Sale = null;
    	}
		
		if(full_imgArrow != null)
    	{
    		pagelayer.removeChild(full_imgArrow, true);
    		full_imgArrow.cleanup();
    		full_imgArrow = null;
    	}
		if(imgArrow != null)
    	{
    		pagelayer.removeChild(imgArrow, true);
    		imgArrow.cleanup();
    		imgArrow = null;
    	}
		
		if(SLb_Sale != null)
    	{
    		pagelayer.removeChild(SLb_Sale, true);
    		SLb_Sale.cleanup();
    		SLb_Sale = null;
    	}

		if(partTitle != null)
    	{
    		pagelayer.removeChild(partTitle, true);
    		partTitle.cleanup();
    		partTitle = null;
    	}
		if(seasonTitle != null)
    	{
    		pagelayer.removeChild(seasonTitle, true);
    		seasonTitle.cleanup();
    		seasonTitle = null;
    	}
		
		if(bgRight != null)
    	{
    		pagelayer.removeChild(bgRight, true);
    		bgRight.cleanup();
    		bgRight = null;
    	}
		if(bgLeft != null)
    	{
    		pagelayer.removeChild(bgLeft, true);
    		bgLeft.cleanup();
    		bgLeft = null;
    	}
		if(priceimg != null)
		{
			pagelayer.removeChild(priceimg, true);
			// Image sprites have their running actions stopped before cleanup.
			priceimg.stopAllActions();
			priceimg.cleanup();
			priceimg = null;
		}
		if(seasonprice != null)
		{
			pagelayer.removeChild(seasonprice, true);
			seasonprice.stopAllActions();
			seasonprice.cleanup();
			seasonprice = null;
		}
		if(action_1 != null)
		{
			pagelayer.removeChild(action_1, true);
			action_1.stopAllActions();
			action_1.cleanup();
			action_1 = null;
		}
		if(action_2 != null)
		{
			pagelayer.removeChild(action_2, true);
			action_2.stopAllActions();
			action_2.cleanup();
			action_2 = null;
		}
		if(action_3 != null)
		{
			pagelayer.removeChild(action_3, true);
			action_3.stopAllActions();
			action_3.cleanup();
			action_3 = null;
		}
		if(partScope_1 != null)
		{
			pagelayer.removeChild(partScope_1, true);
			partScope_1.stopAllActions();
			partScope_1.cleanup();
			partScope_1 = null;
		}
			
		if(seasonScope_1 != null)
		{
			pagelayer.removeChild(seasonScope_1, true);
			seasonScope_1.stopAllActions();
			seasonScope_1.cleanup();
			seasonScope_1 = null;
		}
		
		if(fullScope_1 != null)
		{
			pagelayer.removeChild(fullScope_1, true);
			fullScope_1.stopAllActions();
			fullScope_1.cleanup();
			fullScope_1 = null;
		}
		if(title != null)
		{
			pagelayer.removeChild(title, true);
			title.cleanup();
			title = null;
		}
   
		// Dropping the price info means the next PopupShow needs a fresh priceData.
		if(pricelist != null)
		{
           pricelist = null;
		}
		bgRight = null;
		pagelayer.removeChild(bgLeft, true);
		bgLeft = null;
		// Together these mark that no popup is open and no purchase is pending.
		BmaManager.getInstance().popup =null;
		BmaManager.getInstance().is_buy = false;
	}

	/**
	 * Registers this popup so UpdataPurchase runs after the restore. Exceptions are printed and
	 * swallowed, so a failed restore leaves the popup open.
	 */
	public void restoreCallback() {
		try {
			PurchaseAdapter.getinstance().setM_purchase_updata(this);
			PurchaseAdapter.getinstance().ReStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void eventCallback()
	{
		if(IU_Tools.getinstance().networkConnect()){
			String storeUrl = "";
			// store option: 1000 Google, 2000 Samsung, 3000 Amazon
			switch (PurchaseAdapter.Option) {
			case 3000:
			{
				storeUrl = "amzn://apps/android?p=";
			}
			break;
			case 1000:
			{
				storeUrl = "market://details?id=";
				
			}
			break;
			case 2000:
			{
				storeUrl = "samsungapps://ProductDetail/";
			}
			break;
			default:
				break;
			}
			try{
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse((storeUrl + BmaPageOption.getinstance().shareActivity
							.getPackageName())));
			// Starts the store activity in its own task.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BmaPageOption.getinstance().shareActivity.startActivity(myIntent);
			
			// The event note is set to 2 only if startActivity returned; any exception skips it
			// silently.
			DbAdapter.getInstance().update_State_Note("event", 2);
			}catch(Exception e){
				
			}
			
		}
	}

	/**
	 * After a purchase or restore it updates the buttons for currentPageIndex, then closes the
	 * popup through xCallback. The first block clears isBuyMode, so the second block runs only
	 * when the page is a Main.
	 */
	@Override
	public void UpdataPurchase(String purchase_id) {

		if (isBuyMode || pagelayer instanceof Scene) {
			((Scene) pagelayer).UpdataCountansButton(BmaManager.currentPageIndex);
			isBuyMode = false;

		}
		if (isBuyMode || pagelayer instanceof Main) {
			((Main) pagelayer).UpdataCountansButton(BmaManager.currentPageIndex);
			isBuyMode = false;

		}

		xCallback();
	}
	
	/**
	 * Full buy popup with price labels. PImg, SImg and FImg are the part, season and full price
	 * texts; STIMG and FTIMG are the season and full totals. Backgrounds, scope and title images
	 * are chosen by currentSceneIndex. The part button follows is_Part_PopupVisible and the bundle
	 * check.
	 */
	public void createBuyPopup(String partMarketID, int partPrice,
			String seasonMarketID, String fullMarketID,String PImg,String SImg,String FIMG,String STIMG,String FTIMG) {

		isBuyMode = true;

		this.partMarketID = partMarketID;
		this.seasonMarketID = seasonMarketID;
		this.fullMarketID = fullMarketID;

		String path;
		path = Setting.getInstance().buyPopupDirPath;

		String popupBgLeft,popupBgRight;
		popupBgLeft =  path + Setting.getInstance().PopBG_left[BmaManager.currentSceneIndex];
		popupBgRight = path + Setting.getInstance().PopBG_right[BmaManager.currentSceneIndex];

		bgLeft = BMAImgClass.ImgLoad_Anchor_Start(popupBgLeft, 0, CCDirector.sharedDirector().winSize().height);
		bgRight = BMAImgClass.ImgLoad_Anchor_Start(popupBgRight, 640, CCDirector.sharedDirector().winSize().height);
		
		pagelayer.addChild(bgLeft, 10);
		pagelayer.addChild(bgRight, 10);


		menu = CCMenu.menu();
		menu.setAnchorPoint(0, 1);
		menu.setPosition(0, 0);
		// The menu and both backgrounds stay hidden while buttons and labels are built, and are
		// shown together near the end.
		pagelayer.addChild(menu, 11);
		
		menu.setVisible(false);
		
		bgLeft.setVisible(false);
		bgRight.setVisible(false);

		CCMenuItemImage xbtn = BMAImgClass
				.itemLoad(Setting.getInstance().getPopupBtnImagePath("x_normal"),
						Setting.getInstance().getPopupBtnImagePath("x_push"),
						callFunction, "popup_xCallback");
		menu.addChild(xbtn);
		DbAdapter dbAdp;
		dbAdp = DbAdapter.getInstance();
		
		// The part row needs its popup flag and a bundle not yet marked as bought.
		if (Setting.getInstance().is_Part_PopupVisible == true  && dbAdp.GetBundle_buy_check(partMarketID) == false) {
			CCMenuItemImage partBuybtn = BMAImgClass
					.itemLoad(Setting.getInstance()
							.getPartBuyBtnNormal(partPrice), Setting
							.getInstance().getPartBuyBtnPush(partPrice),
							callFunction, "popup_partBuyCallback");
			menu.addChild(partBuybtn);
			float _targetx, _targety, _label_x, _label_y,_resizeX,_resizeY;

			// The label sits at the button x plus half its width, and the button y minus its
			// height plus popupLabel_Y. A 200x120 button at (100,400) gives (200,425).
			_targetx = partBuybtn.getPosition().x; 
			_targety = partBuybtn.getPosition().y;
			_resizeX = partBuybtn.getContentSize().width / 2; // 버튼의 절반값
			_resizeY = partBuybtn.getContentSize().height;

			_label_x = _targetx + _resizeX ;			
			_label_y = _targety - _resizeY;			

			part_P_label = CCLabel.makeLabel(PImg, "Bold",60);
			part_P_label.setColor(ccColor3B.ccc3(255, 255, 255));
			part_P_label.setPosition(CGPoint.ccp(_label_x, _label_y
					+ (popupLabel_Y)));
			
			// Shadow copy: black, 3 points right and 3 down, opacity 100, hidden.
			part_SP_label = CCLabel.makeLabel(PImg, "Bold",60);
			part_SP_label.setColor(ccColor3B.ccBLACK);
			part_SP_label.setPosition(CGPoint.ccp(part_P_label.getPosition().x + 3, part_P_label.getPosition().y - 3));
			part_SP_label.setVisible(false);
			part_SP_label.setOpacity(100);
	
			// Both guards can pass; then the bundle scope, chosen by partPrice, replaces the page
			// scope image loaded just before.
			if(Setting.getInstance().PopupScope.length != 0 &&
					Setting.getInstance().PopupScope.length > BmaManager.currentPageIndex) {
					partScope_1 = BMAImgClass
							.ImgLoad(Setting.getInstance().buyPopupDirPath
									+ Setting.getInstance().PopupScope[BmaManager.currentPageIndex]);				
			}
			
			if(Setting.getInstance().popupBundleScope.length != 0 &&
					Setting.getInstance().popupBundleScope.length > partPrice) {
					partScope_1 = BMAImgClass
							.ImgLoad(Setting.getInstance().buyPopupDirPath
									+ Setting.getInstance().popupBundleScope[partPrice]);				
			}
				
			if(Setting.getInstance().partTitle.length != 0 &&
					Setting.getInstance().partTitle.length > BmaManager.currentSceneIndex) {
					partTitle = BMAImgClass
							.ImgLoad(Setting.getInstance().buyPopupDirPath
									+ Setting.getInstance().partTitle[BmaManager.currentSceneIndex]);				

			}
			
		}

		//Season제한때문에 ...안나온다.
		if( Setting.getInstance().is_Season_PopupVisible == true)
		{
			int buycount = dbAdp.Get_Buy_season_count(seasonMarketID);
			// Here the season threshold is indexed by currentPageIndex - 1, so the page index must
			// be at least 1.
			if(buycount > Setting.getInstance().beLeftCountToHideSeasonBtn[BmaManager.currentPageIndex - 1])
			{
				if(!seasonMarketID.equalsIgnoreCase("none"))
				{

					CCMenuItemImage seasonBuybtn = BMAImgClass
							.itemLoad(Setting
									.getInstance().getSeasonBuyBtnNormal(seasonMarketID),
									Setting.getInstance().getSeasonBuyBtnPush(
											seasonMarketID), callFunction,
											"popup_seasonBuyCallback");
					menu.addChild(seasonBuybtn);
					float _targetx, _targety, _label_x, _label_y,_targetx2,_resizeX,_resizeY;
					_targetx = seasonBuybtn.getPosition().x; 
					_targety = seasonBuybtn.getPosition().y;

					// Button center x; the season shadow label uses it instead of a +3 offset.
					_targetx2 = seasonBuybtn.getPosition().x + seasonBuybtn.getContentSize().width / 2;

					_resizeX = seasonBuybtn.getContentSize().width / 2; // 버튼의 절반값
					_resizeY = seasonBuybtn.getContentSize().height; 

					//Season 상단 계산 - 세로부터 바꿔주며 계산
					_label_x = _targetx + _resizeX ;
					_label_y = _targety - _resizeY;

					season_P_label = CCLabel.makeLabel(SImg, "Bold",55);
					season_P_label.setColor(ccColor3B.ccc3(255, 255, 255));
					season_P_label.setPosition(CGPoint.ccp(_label_x, _label_y
							+ (popupLabel_Y)));

					season_sdP_label =CCLabel.makeLabel(SImg, "Bold",65);
					season_sdP_label.setColor(ccColor3B.ccBLACK);
					season_sdP_label.setPosition(CGPoint.ccp(_targetx2, _label_y + (popupLabel_Y)));
					season_sdP_label.setVisible(false);
					season_sdP_label.setOpacity(100);
					
					// The total row, arrow, discount and strike-through are built only for a total
					// longer than 2 characters. priceData passes "" when there is no total id,
					// which skips all of them.
					if(STIMG != null && STIMG.length() > 2){

						Season_TotalP = CCLabel.makeLabel(STIMG, "Bold",45);
						Season_TotalP.setColor(ccColor3B.ccc3(44,63,127));
						// Puts the total one label-height above the season price.
						Season_TotalP.setPosition(CGPoint.ccp(season_P_label.getPosition().x,
								season_P_label.getPosition().y + season_P_label.getContentSize().height));

						Season_SdTotalP = CCLabel.makeLabel(STIMG, "Bold",45);
						Season_SdTotalP.setColor(ccColor3B.ccBLACK);
						Season_SdTotalP.setPosition(CGPoint.ccp(Season_TotalP.getPosition().x + 2, Season_TotalP.getPosition().y - 2));
						Season_SdTotalP.setOpacity(100);
						Season_SdTotalP.setVisible(false);
						
		  				// The arrow loads only if seasonArrow has entries; otherwise it stays null
		  				// and the discount uses the fallback position.
		  				if(Setting.getInstance().seasonArrow.length != 0 )
						imgArrow = BMAImgClass
								.ImgLoad(Setting.getInstance().buyPopupDirPath
										+ Setting.getInstance().seasonArrow[0]);
						float season_percent;
						
						// The discount is 100 minus price over total times 100, using the numbers
						// IU_Tools.number takes from each string. For 7000 over 10000 it is 30,
						// shown as 30%. A string that does not parse throws NumberFormatException,
						// which this method does not catch.
						season_percent = 100 - (Float.parseFloat(IU_Tools.getinstance().number(SImg)) /  Float.parseFloat(IU_Tools.getinstance().number(STIMG)) * 100);
						
						//season 할인율
						String number = String.format("%.0f", season_percent) + "%";
						SLb_Sale = CCLabel.makeLabel(number, "Bold",55);
						SLb_Sale.setColor(ccColor3B.ccc3(255, 221, 85));
						//버튼 오른쪽에로 
						if(imgArrow == null)
						SLb_Sale.setPosition(CGPoint.ccp(seasonBuybtn.getPosition().x + seasonBuybtn.getContentSize().width / 2 + 172, 240));
				    	else{
						// With an arrow, the discount is placed at the arrow x plus half its
						// width, and half its height below the arrow y, plus 17.
						float imageArrow_2X = imgArrow.getPosition().x + imgArrow.getContentSize().width / 2;
						float imageArrow_2Y = imgArrow.getPosition().y - imgArrow.getContentSize().height / 2;
						SLb_Sale.setPosition(CGPoint.ccp(imageArrow_2X,imageArrow_2Y + 17));
				    	}
						// In the total label's own space the strip is 27 wider than the label and
						// a seventh of its height, at x -12 and mid-height minus 3. A 140x42 label
						// gives a 167x6 strip at (-12,18).
						SeasonLineLabel = CCColorLayer.node(ccColor4B.ccc4(255, 0, 0, 185));
						SeasonLineLabel.setAnchorPoint(0, 1);
						SeasonLineLabel.setContentSize(CGSize.make(Season_TotalP.getContentSize().width + 27, 
								Season_TotalP.getContentSize().height / 7));
						SeasonLineLabel.setPosition(CGPoint.ccp(-12,Season_TotalP.getContentSize().height / 2 -3));
						SeasonLineLabel.setOpacity(160);
						Season_TotalP.addChild(SeasonLineLabel);
										
					 				
					}
					
					// The season price, scope and title images each use their own bounds guard on
					// currentSceneIndex.
					if(Setting.getInstance().PopupSeasonPrice.length != 0 &&
							Setting.getInstance().PopupSeasonPrice.length > BmaManager.currentSceneIndex  ) {
							seasonprice = BMAImgClass
									.ImgLoad(Setting.getInstance().buyPopupDirPath
											+ Setting.getInstance().PopupSeasonPrice[BmaManager.currentSceneIndex]);	

									
				     }
					if(Setting.getInstance().PopupSeasonScope.length != 0 &&
							Setting.getInstance().PopupSeasonScope.length > BmaManager.currentSceneIndex ) {
							seasonScope_1 = BMAImgClass
									.ImgLoad(Setting.getInstance().buyPopupDirPath
											+ Setting.getInstance().PopupSeasonScope[BmaManager.currentSceneIndex]);				
					}
					if(Setting.getInstance().seasonPopupTitle.length != 0 &&
							Setting.getInstance().seasonPopupTitle.length > BmaManager.currentSceneIndex) {
							seasonTitle = BMAImgClass
									.ImgLoad(Setting.getInstance().buyPopupDirPath
											+ Setting.getInstance().seasonPopupTitle[BmaManager.currentSceneIndex]);				

					}
			}
			}
			
		}
		
		//full제한
		if( Setting.getInstance().is_Full_PopupVisible == true )
		{
			// Same count threshold, "none" rule and currentMainIndex indexing as the four-argument
			// variant.
			int buycount = dbAdp.Get_Buy_full_count(fullMarketID);
			if(buycount > Setting.getInstance().beLeftCountToHideFullBtn[BmaManager.currentMainIndex])
			{
				if(!fullMarketID.equalsIgnoreCase("none"))
				{
					CCMenuItemImage fullBuybtn = BMAImgClass
							.itemLoad(Setting
									.getInstance().getFullBuyBtnNormal(
											fullMarketID), Setting
											.getInstance().getFullBuyBtnPush(fullMarketID),
											callFunction, "popup_fullBuyCallback");
					float _targetx, _targety, _label_x, _label_y,_resizeX,_resizeY;
					_targetx = fullBuybtn.getPosition().x; 
					_targety = fullBuybtn.getPosition().y;
					_resizeX = fullBuybtn.getContentSize().width / 2; // 버튼의 절반값
					_resizeY = fullBuybtn.getContentSize().height;

					_label_x = _targetx + _resizeX ;			
					_label_y = _targety - _resizeY;			

					full_P_label = CCLabel.makeLabel(FIMG, "Bold",55);
					full_P_label.setColor(ccColor3B.ccc3(255, 255, 255));
					full_P_label.setPosition(CGPoint.ccp(_label_x, _label_y
							+ (popupLabel_Y)));
					
					// The full shadow label is white and larger, unlike the black season shadow.
					full_sdP_label = CCLabel.makeLabel(FIMG, "Bold",65);
					full_sdP_label.setColor(ccColor3B.ccc3(255, 255, 255));
					full_sdP_label.setPosition(CGPoint.ccp(full_P_label.getPosition().x + 3, full_P_label.getPosition().y - 3));
					full_sdP_label.setVisible(false);
					
					// As in the season row, the total-price row, the arrow and the discount are
					// built only for a total string longer than 2 characters.
					if(FTIMG != null && FTIMG.length() > 2){
					Full_TotalP = CCLabel.makeLabel(FTIMG, "Bold",50);
					Full_TotalP.setColor(ccColor3B.ccc3(32,56,86));
					Full_TotalP.setPosition(CGPoint.ccp(full_P_label.getPosition().x,
							full_P_label.getPosition().y + full_P_label.getContentSize().height));
					// Same arrow rule as the season row, from seasonfullArrow.
					if(Setting.getInstance().seasonfullArrow.length != 0 )
					full_imgArrow = BMAImgClass
					.ImgLoad(Setting.getInstance().buyPopupDirPath
							+ Setting.getInstance().seasonfullArrow[0]);
					
					float full_percent;
					
					// Same discount formula as the season row, here from FIMG over FTIMG.
					full_percent = 100 - (Float.parseFloat(IU_Tools.getinstance().number(FIMG)) /  Float.parseFloat(IU_Tools.getinstance().number(FTIMG)) * 100);
					
					//full 할인율
					String number = String.format("%.0f", full_percent) + "%";
					Lb_Sale = CCLabel.makeLabel(number, "Bold",55);
					Lb_Sale.setColor(ccColor3B.ccc3(159,230,90));
					Lb_Sale.setAnchorPoint(0.5f, 0.5f);
					//버튼 오른쪽에로 
					
					if(full_imgArrow == null)
					Lb_Sale.setPosition(CGPoint.ccp(fullBuybtn.getPosition().x + fullBuybtn.getContentSize().width / 2 + 172, 240)); 
			    	else{
					float imageFull_2X = full_imgArrow.getPosition().x + full_imgArrow.getContentSize().width / 2;
					float imageFull_2Y = full_imgArrow.getPosition().y - full_imgArrow.getContentSize().height / 2;
					Lb_Sale.setPosition(CGPoint.ccp(imageFull_2X,imageFull_2Y + 17));
			    	}

		
					
					// The full strip matches the label width exactly, without the season strip's
					// extra 27.
					LineLabel =  CCColorLayer.node(ccColor4B.ccc4(241, 76, 76, 185));
					LineLabel.setAnchorPoint(0, 1);
					LineLabel.setContentSize(CGSize.make(Full_TotalP.getContentSize().width, 
								Full_TotalP.getContentSize().height / 7));
					LineLabel.setPosition(CGPoint.ccp(-12,Full_TotalP.getContentSize().height / 2 - 3));
					LineLabel.setOpacity(160);
					Full_TotalP.addChild(LineLabel);
					}
					
					menu.addChild(fullBuybtn);
					// This guard checks only that PopupfullScope has entries, not that
					// currentSceneIndex is inside it.
					if(Setting.getInstance().PopupfullScope.length != 0) {
						fullScope_1 = BMAImgClass
								.ImgLoad(Setting.getInstance().buyPopupDirPath
										+ Setting.getInstance().PopupfullScope[BmaManager.currentSceneIndex]);				
					}
		
		}
		}
		}
 
		// The action image checks only that PopupAction is non-empty before indexing by scene; the
		// title is one path string.
		if(Setting.getInstance().PopupAction.length != 0) {
				action_1 = BMAImgClass
						.ImgLoad(path
								+ Setting.getInstance().PopupAction[BmaManager.currentSceneIndex]);		
			}
			
		if(Setting.getInstance().PopupBuyTitle.length() != 0) {
			title = BMAImgClass
					.ImgLoad(path
							+ Setting.getInstance().PopupBuyTitle);				

		}
		if(title != null)
		{	
		  pagelayer.addChild(title, 11);	
		}
		
		if(partScope_1 != null)
			pagelayer.addChild(partScope_1, 11);
		if(partTitle != null)
			pagelayer.addChild(partTitle, 11);
		if(seasonprice != null)
			pagelayer.addChild(seasonprice, 11);
        if(seasonScope_1 != null)
        	pagelayer.addChild(seasonScope_1, 11);
        if(seasonTitle != null)
        	pagelayer.addChild(seasonTitle, 11);
        if(fullScope_1 != null)
        	pagelayer.addChild(fullScope_1, 11);
        
        // The hidden menu and backgrounds come back now that every button is in place.
        menu.setVisible(true);
        bgLeft.setVisible(true);
        bgRight.setVisible(true);
        
		// At the same z, later children draw on top, so each shadow label is added before the
		// label it sits behind.
		if(action_1 != null)
			pagelayer.addChild(action_1, 11);
		if(part_SP_label != null)
			pagelayer.addChild(part_SP_label, 11);
 		if(part_P_label != null)
			pagelayer.addChild(part_P_label, 11);	
 		if(season_sdP_label != null)
        	pagelayer.addChild(season_sdP_label, 11);
 		if(full_sdP_label != null)
        	pagelayer.addChild(full_sdP_label, 11);
		if(season_P_label != null)
			pagelayer.addChild(season_P_label, 11);
		if(full_imgArrow != null)
			pagelayer.addChild(full_imgArrow, 11);
		if(imgArrow != null)
			pagelayer.addChild(imgArrow, 11);
		if(full_P_label != null)
			pagelayer.addChild(full_P_label, 11);	
		if(Full_TotalP !=null)
			pagelayer.addChild(Full_TotalP, 11);	
		if(Season_SdTotalP != null)
			pagelayer.addChild(Season_SdTotalP, 11);
		if(Season_TotalP != null)
			pagelayer.addChild(Season_TotalP, 11);	
  		if(Lb_Sale != null)
			pagelayer.addChild(Lb_Sale, 11);	
  		if(SLb_Sale != null)
			pagelayer.addChild(SLb_Sale, 11);	
		
		
		BmaManager.getInstance().popup =this;
	}

	/**
	 * On a correct answer it registers this popup for UpdataPurchase, sends marketId to billing
	 * and marks a purchase pending. Exceptions are printed and swallowed. Touch is enabled again
	 * in both cases.
	 */
	@Override
	public void kidsLockMessage(boolean Iscorrect) {

		if (Iscorrect) {
			try {

				PurchaseAdapter.getinstance().setM_purchase_updata(this);
				PurchaseAdapter.getinstance().sendBilling_id(marketId);
				BmaManager.getInstance().is_buy = true;

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		setTouchEnable();
	}

	/**
	 * Empty: this popup ignores this listener event.
	 */
	@Override
	public void StartCall() {
	}
	
	/**
	 * Main entry for the priced buy popup. With a network connection it stores the ids and index,
	 * then asks PurchaseAdapter for prices; nothing is drawn until priceData runs. Without one it
	 * calls xCallback, which clears this popup's state.
	 */
	public void PopupShow(String partMarketID,int partindex,String seasonMarketID,String fullMarketID){
		if(IU_Tools.getinstance().networkConnect()){
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_PopupOn);
			isBuyMode = true;

			this.partMarketID = partMarketID;
			this.seasonMarketID = seasonMarketID;
			this.fullMarketID = fullMarketID;
			
			this.partindex = partindex;
			
			
			PurchaseAdapter.getinstance().setPrice(this);

			
		}else
		{
			xCallback();
		}
	}

	/**
	 * With price data it reads the display price for each id and builds the popup. Null data
	 * closes it instead.
	 */
	@Override
	public void priceData(inapp_sale_info data) {
	
		 String  FIMG ,SIMG, PTIMG, STIMG, FTIMG;
		
		 
		if(data != null)
		{
			pricelist = data;
			
			PTIMG = PurchaseAdapter.getinstance().get_Google_InApp().getInapp_price_data().getTp(partMarketID);
			SIMG = PurchaseAdapter.getinstance().get_Google_InApp().getInapp_price_data().getTp(seasonMarketID);
			FIMG = PurchaseAdapter.getinstance().get_Google_InApp().getInapp_price_data().getTp(fullMarketID);
			
			// The season total stays "" unless season popups are on and the scene has a total id,
			// which makes createBuyPopup skip the season total row.
			STIMG = "";
			if(Setting.getInstance().is_Season_PopupVisible){
				
				if(Setting.getInstance().Season_TotalPrice_Market_id.length != 0 && 
						Setting.getInstance().Season_TotalPrice_Market_id.length > BmaManager.currentSceneIndex)
				STIMG = PurchaseAdapter.getinstance().get_Google_InApp().getInapp_price_data()
						.getTp(Setting.getInstance().Season_TotalPrice_Market_id[BmaManager.currentSceneIndex]);
				
			}

			// The full total is taken by currentMainIndex; when there is no entry it stays "" and
			// the full total row is skipped.
			FTIMG = "";
		    if(Setting.getInstance().TotalPrice_Market_id.length != 0 && 
		    Setting.getInstance().TotalPrice_Market_id.length > BmaManager.currentMainIndex)
		    FTIMG = PurchaseAdapter.getinstance().get_Google_InApp().getInapp_price_data()
		    		.getTp(Setting.getInstance().TotalPrice_Market_id[BmaManager.currentMainIndex]);
		    		    
			createBuyPopup(partMarketID, partindex, seasonMarketID, fullMarketID,PTIMG,SIMG,FIMG,STIMG,FTIMG);
			
		}else
		{			
			xCallback();
		}
			
			
	}
	

	// 해당창이 열기 위해 시즌과 풀의 카운턴를 확인하여야한다.
	public boolean Is_popupOpen_Season_OR_Full(String Season,String full){

		int ss,ff;
		
		boolean TF = false;
		
		try{
			ss =  Integer.parseInt(Season);
			ff = Integer.parseInt(full);
			
			if(ss > ff)
				TF = true;
			else
				TF = false;
			
		}catch(Exception e){
			TF = false;
		}
		
		return TF;
	}
	
    //파트들의 전체 가격을 구한다.
	public String PartTotalSumPrice(){
		int total_p = 0;
		String total_price = "0";
		
		// Any failure (a null pricelist, a bad JSON field or an unparsable price) returns "0",
		// because the sum is formatted only after the loop finishes.
		try{
		
		JSONArray all_data_ary_package = DbAdapter.getInstance().Get_All_Package_buy();
		
		for (int i = 0; i < all_data_ary_package.length(); i++) {
			
			JSONObject json = all_data_ary_package.getJSONObject(i); 
			String id = json.getString("marketkey");
			
			
			String  pri = pricelist.getPrice(id); 
			
			int price =  Integer.parseInt(IU_Tools.getinstance().number(pri)) ;
			
			total_p  = total_p + price;
		}
		
		total_price =  String.format("%d", total_p);
		
		
		}catch(Exception e){
		
		}
		
		return total_price;
	}
}
