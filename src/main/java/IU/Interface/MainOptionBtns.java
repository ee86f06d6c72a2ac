/*
 * Builds the settings controls for a page and handles their taps: info, more-apps, restore, sound
 * and SD-card buttons held in one CCMenu. The one-argument constructor puts them straight on the
 * page. The two-argument one puts them inside a dimmed overlay (MenuLayer), which a separate open
 * button in menu2 shows and hides through LoadmainButton. While the overlay is open, the object is
 * registered as a touch delegate, so a finished touch that reaches it runs LoadmainButton again.
 * The sound and SD-card taps flip shared flags in SoundManager and Setting and swap the button
 * images to match, while info, more-apps and restore first claim the popup slot through
 * beginPopup.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Page;
import IU.Layer.Scene;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Save_Preferences;
import IU.Util.Setting;

import android.view.MotionEvent;

import taltemex.cont.lava_tv.R;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class MainOptionBtns extends Interface implements CCTouchDelegateProtocol {
	String dirPath = "MainOptionBtns";//PATH
	public String SDCardbutton_On_imgpath = null;
	public String SDCardbutton_On_imgpath_push = null;
	public String SDCardbutton_Off_imgpath = null;
	public String SDCardbutton_Off_imgpath_push = null;
	
	public static final int LOAD_STYLE_BLINK = 10000; 
	public static final int LOAD_STYLE_MOVE = 20000; 
	
	CCLayer MenuLayer;					//설정 버튼 시트 Layer
	CCMenuItemImage buttonOpen;			//설정 버튼(열기)
	CCMenuItemImage closebtn;			//설정창 닫기 버튼
	CCMenuItemImage moreApp;			//More Appls Button
	CCMenuItemImage soundBtn;			//배경음악,버튼음 On/Off 버튼
	CCMenuItemImage SDcardBtn;
	
	CCMenuItemImage info;				//[<] Setting Button
	CCMenuItemImage restore;			//[RESTORE] Setting Button
	CCSprite buttonBg;					//설정창 이미지 Sprite
	CCSprite buttonBg2;					//설정창 이미지 Sprite
	CCSprite ani_1;
	CCSprite ani_2;
	CGPoint movePosition;
	
	
	Page pagelayer;

	/**
	 * True while the overlay is shown; LoadmainButton flips it, and is_Touch reads it to decide
	 * whether the page or the overlay menu gets touches.
	 */
	public boolean is_mainOptionOpen = false;
	CCSprite button_curver;
	/**
	 * Direct-style constructor: registers itself in BmaManager, builds the five buttons, each with
	 * callFunction and a string tag, and adds the menu to the page at z 3. MenuLayer, buttonOpen
	 * and menu2 stay unset in this style.
	 */
	public MainOptionBtns(Page pagelayer) {		
		BmaManager.getInstance().mainOptionButton = this;	this.pagelayer = pagelayer;
		menu = CCMenu.menu(); menu.setAnchorPoint(0,0); menu.setPosition(0,0);
		info = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("info_normal", Setting.getInstance().MainOptionBtnsDirPath),
				Setting.getInstance().getBtnImagePath("info_push", Setting.getInstance().MainOptionBtnsDirPath),
				callFunction,"mainOptionBtns_infoCallback");
		moreApp = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("moreapp_normal", Setting.getInstance().MainOptionBtnsDirPath),
				Setting.getInstance().getBtnImagePath("moreapp_push", Setting.getInstance().MainOptionBtnsDirPath),
				callFunction,"mainOptionBtns_moreCallback");
		restore = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("restore_normal", Setting.getInstance().MainOptionBtnsDirPath),
				Setting.getInstance().getBtnImagePath("restore_push", Setting.getInstance().MainOptionBtnsDirPath),
				callFunction,"mainOptionBtns_restoreCallback");
		// The sound button starts with the on images only when BGM is enabled and currently
		// playing; otherwise it gets the off pair. This is the same test bgmCallback uses to
		// decide which way to flip.
		if(SoundManager.getinstance().check_bgm_on() == true && SoundManager.getinstance().isPlay())
			soundBtn = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("soundon_normal", Setting.getInstance().MainOptionBtnsDirPath),
					Setting.getInstance().getBtnImagePath("soundon_push", Setting.getInstance().MainOptionBtnsDirPath),
					callFunction,"mainOptionBtns_bgmCallback");
		else
			soundBtn = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("soundoff_normal", Setting.getInstance().MainOptionBtnsDirPath),
					Setting.getInstance().getBtnImagePath("soundoff_push", Setting.getInstance().MainOptionBtnsDirPath),
					callFunction,"mainOptionBtns_bgmCallback");
		
		SDCardbutton_Off_imgpath = Setting.getInstance().getBtnImagePath("SDOFF_normal", Setting.getInstance().MainOptionBtnsDirPath);
		SDCardbutton_On_imgpath = Setting.getInstance().getBtnImagePath("SDON_normal", Setting.getInstance().MainOptionBtnsDirPath);
		// In this style the SD-card button has no separate pushed image: the pushed paths reuse
		// the normal ones, so setSDcard and SDCardButtonRest load the same picture twice.
		SDCardbutton_Off_imgpath_push = SDCardbutton_Off_imgpath;
		SDCardbutton_On_imgpath_push = SDCardbutton_On_imgpath;
		
		if(Setting.getInstance().is_sdcard == true)
			SDcardBtn = BMAImgClass.itemLoad(SDCardbutton_On_imgpath, SDCardbutton_On_imgpath,callFunction,"setSDCard_Call");
		else
			SDcardBtn = BMAImgClass.itemLoad(SDCardbutton_Off_imgpath, SDCardbutton_Off_imgpath,callFunction,"setSDCard_Call");
		
		menu.addChild(info);
		menu.addChild(moreApp);
		menu.addChild(restore);
		menu.addChild(soundBtn);
		menu.addChild(SDcardBtn);
		
		this.pagelayer.addChild(menu,3);
	}
	
	/**
	 * Popup-style constructor; popupStyle itself is never read, and choosing this overload is what
	 * selects the overlay layout.
	 */
	public MainOptionBtns(Page pagelayer, boolean popupStyle) {
		BmaManager.getInstance().mainOptionButton = this;
		
		// Black at alpha 180 of 255 dims the page behind the panel; it sits under buttonBg inside
		// MenuLayer.
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0,0,0,180));
		MenuLayer = CCLayer.node();
		MenuLayer.addChild(colorLayer);
		
		this.pagelayer = pagelayer;//설정 버튼을 추가할 레이어 (페이지)
		menu = CCMenu.menu(); menu.setAnchorPoint(0,0); menu.setPosition(0,0);

		menu2 = CCMenu.menu(); menu2.setAnchorPoint(0,0); menu2.setPosition(0,0);
		
		info = BMAImgClass.itemLoad(Setting.getInstance().MainOptionBtnsDirPath+CCDirector.sharedDirector().getActivity().getString(R.string.settingBtnInfoN),
						Setting.getInstance().MainOptionBtnsDirPath+CCDirector.sharedDirector().getActivity().getString(R.string.settingBtnInfoP),
				callFunction,"mainOptionBtns_infoCallback");
		moreApp = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("moreapp_normal", Setting.getInstance().MainOptionBtnsDirPath),
				Setting.getInstance().getBtnImagePath("moreapp_push", Setting.getInstance().MainOptionBtnsDirPath),
				callFunction,"mainOptionBtns_moreCallback");
		restore = BMAImgClass.itemLoad(Setting.getInstance().MainOptionBtnsDirPath+CCDirector.sharedDirector().getActivity().getString(R.string.settingBtnRestorN),
						Setting.getInstance().MainOptionBtnsDirPath+CCDirector.sharedDirector().getActivity().getString(R.string.settingBtnRestorP),
				callFunction,"mainOptionBtns_restoreCallback");
		

		// Entries 0 and 1 of mainoptionBtn_SpChage are the closed-state open-button images, and
		// entries 2 and 3 are the open-state ones that LoadmainButton swaps in. The button starts
		// with entry 0 for both normal and pushed.
		String settingOn = this.dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[0];
		String settingOff = this.dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[1];
		buttonOpen = BMAImgClass.itemLoad(settingOn, settingOn,callFunction,"LoadmainButton");
				
		soundBtn = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("soundon_normal", Setting.getInstance().MainOptionBtnsDirPath),
				Setting.getInstance().getBtnImagePath("soundon_push", Setting.getInstance().MainOptionBtnsDirPath),
				callFunction,"mainOptionBtns_bgmCallback");
		// The close button carries the same callback tag as buttonOpen.
		closebtn = BMAImgClass.itemLoad(
				Setting.getInstance().MainOptionBtnsDirPath+"setting_btn_x_normal.png", 
				Setting.getInstance().MainOptionBtnsDirPath+"setting_btn_x_push.png", callFunction,"LoadmainButton");
		
		
		String bgimage = CCDirector.sharedDirector().getActivity().getResources().getString(R.string.settingbg);
		this.buttonBg = BMAImgClass.ImgLoad(dirPath+"/action/"+bgimage);
		// With the anchor at the top-left corner, x = half the layer width minus half the image
		// width and y = half the layer height plus half the image height centre the panel. For
		// example, an 800x480 layer and a 400x300 image give (200, 390).
		BMAImgClass.changeAnchorPoint(buttonBg,0,1);
		float AcX =  MenuLayer.getContentSize().width/2 - buttonBg.getContentSize().width/2;
		float AcY =  MenuLayer.getContentSize().height/2 +  buttonBg.getContentSize().height/2;
		buttonBg.setPosition(AcX, AcY);
		// Close-button coordinates are in buttonBg space, because menu later becomes a child of
		// buttonBg. x lies a third of the button width past the right edge, and y sits half the
		// button height below the top.
		AcX = buttonBg.getContentSize().width + closebtn.getContentSize().width/3;
		AcY = buttonBg.getContentSize().height - closebtn.getContentSize().height/2;
		closebtn.setPosition(AcX, AcY);
		MenuLayer.setVisible(false);
		
		SDCardbutton_Off_imgpath = Setting.getInstance().getBtnImagePath("sdoff_normal", Setting.getInstance().MainOptionBtnsDirPath);
		SDCardbutton_Off_imgpath_push = Setting.getInstance().getBtnImagePath("sdoff_push", Setting.getInstance().MainOptionBtnsDirPath);
		SDCardbutton_On_imgpath = Setting.getInstance().getBtnImagePath("sdon_normal", Setting.getInstance().MainOptionBtnsDirPath);
		SDCardbutton_On_imgpath_push = Setting.getInstance().getBtnImagePath("sdon_push", Setting.getInstance().MainOptionBtnsDirPath);
		
		if(Setting.getInstance().is_sdcard == true)
			SDcardBtn = BMAImgClass.itemLoad(SDCardbutton_On_imgpath, SDCardbutton_On_imgpath_push,callFunction,"setSDCard_Call");
		else
			SDcardBtn = BMAImgClass.itemLoad(SDCardbutton_Off_imgpath, SDCardbutton_Off_imgpath_push,callFunction,"setSDCard_Call");
		
		AcY = buttonBg.getContentSize().height/2 + soundBtn.getContentSize().height/2;
		//-------------------------------------------------------------------------
		if(soundBtn != null){
			// Offsets are in buttonBg space. For example, with a 400x300 background and a 100x60
			// button, x = 200+50+85 = 335 and y = 150-(60-180) = 270.
			float SoundX = buttonBg.getContentSize().width/2 +(soundBtn.getContentSize().width/2 + 85);
			float SoundY = buttonBg.getContentSize().height/2 - (soundBtn.getContentSize().height-180);
			soundBtn.setPosition(SoundX, SoundY);
			
		}//bgm 위치설정
		if(SDcardBtn != null){
			float SDcardX = buttonBg.getContentSize().width/2 +(SDcardBtn.getContentSize().width/2 + 85);
			// Same x rule as the sound button; with a 60-high button on a 300-high background, y =
			// 150-(60-65) = 155, so it sits below the sound button.
			float SDcardY = buttonBg.getContentSize().height/2 - (SDcardBtn.getContentSize().height-65);
			SDcardBtn.setPosition(SDcardX, SDcardY);
		}//SD카드 버튼 위치 설정
		
		if(info != null){
			AcX = buttonBg.getContentSize().width/2 + info.getContentSize().width*1.2f;
			AcY = buttonBg.getContentSize().height- (info.getContentSize().height-10);
			info.setPosition(AcX,AcY);
		}
		if(moreApp != null){
			AcY = buttonBg.getContentSize().height/2 + soundBtn.getContentSize().height/2;
			// More-apps sits to the right of info, offset by the SD-card button's width plus the
			// shared interval, at the panel's vertical middle plus half the sound button's height.
			moreApp.setPosition(info.getPosition().x+SDcardBtn.getContentSize().width+Setting.MenuOption_button_x_Interval, 
					AcY);
		}
		if(restore != null){
			AcX = buttonBg.getContentSize().width/2 + (restore.getContentSize().width/2-30);
			AcY = restore.getContentSize().height*2;
			restore.setPosition(AcX,AcY);
		}
		
		menu.addChild(info);
		menu.addChild(moreApp);
		menu.addChild(restore);
		menu.addChild(soundBtn);
		menu.addChild(SDcardBtn);
		
		
		
		// The overlay buttons stay hidden and ignore taps until LoadmainButton shows them and
		// is_Touch enables them.
		menu.setVisible(false);menu.setIsTouchEnabled(false);
		
		menu2.addChild(buttonOpen);
		
		
		
		menu.addChild(closebtn);
		// menu goes inside buttonBg, so the buttons move and hide with the panel; only menu2 with
		// the open button is added directly to the page.
		buttonBg.addChild(menu);
		MenuLayer.addChild(buttonBg);
		this.pagelayer.addChild(menu2,3);
		// z 10000 keeps the overlay above the page's other children, including menu2 at z 3.
		this.pagelayer.addChild(MenuLayer,10000);
		
		if(button_curver !=null){
			this.pagelayer.addChild(button_curver,3);
		}
		
	}
	
	
	
	/**
	 * Toggles SD-card storage. It refuses while the tab layer shows a delete or download message
	 * and shows a toast when no external mount is found. Otherwise it flips is_sdcard, saves it
	 * under SDCARD_SAVE, recomputes the content path and repaints the button. Any exception ends
	 * it silently.
	 */
	public void setSDcard(){
		try
		{
			if (pagelayer != null && pagelayer instanceof Scene)
			{
				Scene p_scene = (Scene)pagelayer;
				if (p_scene.m_Taplayer != null)
				{
					if (p_scene.m_Taplayer.IsDeleteMessage() || p_scene.m_Taplayer.IsDownloadingMessage())
					{
						return;
					}
				}
			}
			
			if(Setting.getExternalMounts(BmaPageOption.getinstance().shareActivity) == null)
			{
				ContainerMessage.getinstance().Toast(R.string.NO_SDCARD_Message);
			}
			else
			{
				if(Setting.getInstance().is_sdcard == true)
				{
					Setting.getInstance().is_sdcard = false;
					Save_Preferences.Save("SDCARD_SAVE", Setting.getInstance().is_sdcard, BmaPageOption.getinstance().shareActivity);
					Setting.getInstance().setContentsPath();

					ContainerMessage.getinstance().Toast(R.string.SDCARD_Off_Message);
						
					
					CCSprite SetTexture = BMAImgClass.ImgLoad(SDCardbutton_Off_imgpath);
					CCSprite SetTexture_2 = BMAImgClass.ImgLoad(SDCardbutton_Off_imgpath_push);
					
					// Only the textures of the button's existing sprites change, so the item keeps
					// its place in the menu; the freshly loaded sprites serve only as texture
					// sources.
					CCSprite normalImage = (CCSprite) SDcardBtn.getNormalImage();
					CCSprite selectImage = (CCSprite) SDcardBtn.getSelectedImage();
					normalImage.setTexture(SetTexture.getTexture());
					selectImage.setTexture(SetTexture_2.getTexture());
				}
				else
				{
					Setting.getInstance().is_sdcard = true;
					Save_Preferences.Save("SDCARD_SAVE", Setting.getInstance().is_sdcard, BmaPageOption.getinstance().shareActivity);
					Setting.getInstance().setContentsPath();
					ContainerMessage.getinstance().Toast(R.string.SDCARD_On_Message);
					CCSprite SetTexture = BMAImgClass.ImgLoad(SDCardbutton_On_imgpath);
					CCSprite SetTexture_2 = BMAImgClass.ImgLoad(SDCardbutton_On_imgpath_push);
					CCSprite normalImage = (CCSprite) SDcardBtn.getNormalImage();
					CCSprite selectImage = (CCSprite) SDcardBtn.getSelectedImage();
					normalImage.setTexture(SetTexture.getTexture());
					selectImage.setTexture(SetTexture_2.getTexture());
				
				}
			}
		}
		catch (Exception e)
		{
		}
		
	}
	/**
	 * Forces SD-card storage off in memory, recomputes the content path and repaints the button
	 * with the off images; the SDCARD_SAVE preference is not written here.
	 */
	public void SDCardButtonRest(){
		Setting.getInstance().is_sdcard = false;
		Setting.getInstance().setContentsPath();
		if(SDcardBtn != null){
			CCSprite SetTexture = BMAImgClass.ImgLoad(SDCardbutton_Off_imgpath);
			CCSprite SetTexture_2 = BMAImgClass.ImgLoad(SDCardbutton_Off_imgpath_push);
			CCSprite normalImage = (CCSprite) SDcardBtn.getNormalImage();
			CCSprite selectImage = (CCSprite) SDcardBtn.getSelectedImage();
			normalImage.setTexture(SetTexture.getTexture());
			selectImage.setTexture(SetTexture_2.getTexture());
		}
	}
	

    /**
     * This delegate method is triggered by the event director
     * when the user starts a touch with a hand.
     *
     * @param event This event represents a multi-touch event being passed
     * to the Activity.
     * @return true if this delegate has "swallowed" the touch and no further
     * events should be processed.  Return false to allow the event to be
     * passed on to any other delegates.
     */
    @Override
   public boolean ccTouchesBegan(MotionEvent event) { 
			// Returning true claims the touch, as the protocol comment above describes.
			return true;
    }
    @Override
   public boolean ccTouchesMoved(MotionEvent event) {
	   return true;
   }
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
		// A finished touch while registered runs LoadmainButton. The delegate is added only on
		// opening and removed on closing, so in the shown flow this takes the closing branch.
		this.LoadmainButton(this);
    	return true;
    }
    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
    	return true;
    }
	
	public void infoCallback(Object sender)
	{
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_infobtn);
		// The tap sound has already played even when beginPopup refuses and nothing opens.
		if(beginPopup())
		{
			// runOnUiThread hands the handler message to the Android UI thread; message 4 is what
			// the activity's handler receives.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(4);
				}
			});
		}
	}
	/**
	 * Toggles the overlay. Both menus lose touch first so no tap lands mid-change, and menu is
	 * made visible on both branches. The open-button textures, overlay visibility and
	 * touch-delegate registration are then set for the new state, and a call tagged
	 * Main_option_Touch is scheduled on the page 0.3 s later.
	 */
	public void LoadmainButton(Object object)
	{
		menu.setIsTouchEnabled(false);
		menu2.setIsTouchEnabled(false);
		this.menu.setVisible(true);
		if(!is_mainOptionOpen)
		{
			is_mainOptionOpen = true;
			String settingOn = this.dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[2];
			String settingOff = this.dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[3];
			CCSprite normalImage = BMAImgClass.ImgLoad(settingOn);
			CCSprite selectImage = BMAImgClass.ImgLoad(settingOff);
			((CCSprite) buttonOpen.getNormalImage()).setTexture(normalImage.getTexture());
			((CCSprite) buttonOpen.getSelectedImage()).setTexture(selectImage.getTexture());
			
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Tapbtn);
			this.MenuLayer.setVisible(true);

			// Priority-0 touch delegate while open, so a later finished touch reaches
			// ccTouchesEnded.
			CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
		}
		else
		{
			is_mainOptionOpen = false;
			String settingOn = this.dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[0];
			String settingOff = this.dirPath+"/"+Setting.getInstance().mainoptionBtn_SpChage[1];
			CCSprite normalImage = BMAImgClass.ImgLoad(settingOn);
			CCSprite selectImage = BMAImgClass.ImgLoad(settingOff);
			((CCSprite) buttonOpen.getNormalImage()).setTexture(normalImage.getTexture());
			((CCSprite) buttonOpen.getSelectedImage()).setTexture(selectImage.getTexture());
			SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Tapbtn);
			this.MenuLayer.setVisible(false);
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
		pagelayer.runAction(
				CCSequence.actions(CCDelayTime.action(0.3f), 
				CCCallFuncN.action(callFunction, "Main_option_Touch")));
	
	}
	/**
	 * Gives touch either to the overlay menu or to the page, according to is_mainOptionOpen. While
	 * BmaManager holds a popup it returns at once and leaves touch states unchanged. On the closed
	 * branch it also hides menu, which LoadmainButton made visible.
	 */
	public void is_Touch(){
		//팝업이 있을때는 세팅을 막는다.
		if(BmaManager.getInstance().popup !=null){
			return;
		}
		if(is_mainOptionOpen){
			pagelayer.setTouchDisable();
			this.menu.setIsTouchEnabled(true);
		}
		else{
			pagelayer.setTouchEnable();
			this.menu.setVisible(false);
			this.menu.setIsTouchEnabled(false);
		}
		
	}
    public void moreCallback(Object sender)
    {
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_MoreAppbtn);
		// && short-circuits: when there is no network, beginPopup is never called, so no popup is
		// marked open and nothing is sent.
		if(IU_Tools.getinstance().networkConnect() == true && beginPopup()){			

			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(7);
				}
			});
		}
    }
    
	public void restoreCallback(Object sender)
	{		
		// Opens the restore popup on the page only after beginPopup has marked a popup open.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Restorebtn);
		if(beginPopup()){
			Popup popup = new Popup(pagelayer);			
			popup.createRestorePopup();
		}
	}
	/**
	 * Hides the overlay and re-enables page touches; is_mainOptionOpen, the open-button images and
	 * the touch delegate are left as they are.
	 */
	public void XbtnCallback(Object sender)
	{
		this.MenuLayer.setVisible(false);
		pagelayer.setTouchEnable();
	}
	
	/**
	 * Flips background music using the same on-and-playing test as the first constructor. It then
	 * replaces, rather than retextures, the button's normal and selected sprites with the matching
	 * on or off pair.
	 */
	public void bgmCallback(Object sender){
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SoundON_Offbtn);
		String normalImg = null;
		String selectImg = null;
		if(SoundManager.getinstance().check_bgm_on() == true && SoundManager.getinstance().isPlay()){
			SoundManager.getinstance().setIs_play(false);
			if(SoundManager.getinstance().isPlay())
				SoundManager.getinstance().StopBGM();
			normalImg = Setting.getInstance().getBtnImagePath("soundoff_normal", Setting.getInstance().MainOptionBtnsDirPath);
			selectImg = Setting.getInstance().getBtnImagePath("soundoff_push", Setting.getInstance().MainOptionBtnsDirPath);
		}
		else{
			SoundManager.getinstance().setIs_play(true);
			SoundManager.getinstance().playBGM();
			normalImg = Setting.getInstance().getBtnImagePath("soundon_normal", Setting.getInstance().MainOptionBtnsDirPath);
			selectImg = Setting.getInstance().getBtnImagePath("soundon_push", Setting.getInstance().MainOptionBtnsDirPath);
		}

		CCSprite n_image = BMAImgClass.spriteLoad(normalImg);
		CCSprite s_image = BMAImgClass.spriteLoad(selectImg);
		soundBtn.setNormalImage(n_image);
		soundBtn.setSelectedImage(s_image);		
	}
	/**
	 * Gate for popup-opening buttons: it returns false while the page is a Scene whose tab layer
	 * shows a delete or download message. Otherwise it marks a popup open in BmaManager and
	 * returns true, so callers should invoke it only when a popup will actually follow.
	 */
	private boolean beginPopup(){
		if(pagelayer instanceof Scene){
			Scene p_scene = (Scene)pagelayer;
			if(p_scene.m_Taplayer != null){
				if(p_scene.m_Taplayer.IsDeleteMessage() || p_scene.m_Taplayer.IsDownloadingMessage()){
					return false;
				}
			}
		}
		BmaManager.getInstance().setPopupOpen();
		return true;
	}
	/**
	 * Removes the overlay and stops its touch handling. The open button menu stays on the page.
	 */
	public void clean(){
		// In popup style this also takes buttonBg and menu off the page, since both live inside
		// MenuLayer.
		pagelayer.removeChild(MenuLayer, true);
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
	
}
