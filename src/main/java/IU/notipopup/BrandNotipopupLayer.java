/*
 * Shows a brand notice popup over a dimmed screen: a locale image with two transparent menu
 * buttons laid over it. ShowPopup disables touches on the current page, places the image and
 * buttons, and slides the popup up from below. The close button slides it back down before
 * removing it. The link button opens the notice's link and removes it at once. Removal ends in
 * cleanup, which advances and saves the shared show index and re-enables touches.
 */
package IU.notipopup;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import IU.Interface.Interface;
import IU.Util.IU_Tools;
import IU.Util.Save_Preferences;

import android.content.Intent;
import android.net.Uri;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class BrandNotipopupLayer extends Interface{
	
	private static final String markButton_name = "notipopup/x_button.png";
	private static final String linkButton_name = "notipopup/button.png";
	/**
	 * Static flag that indexSave sets true and isShow_popup reads.
	 */
	private static boolean Show_popup;
	
	/**
	 * Copied from NotiPopupdata.is_KOR here, in the constructor and in getSaveKey.
	 */
	public static boolean is_KOR=NotiPopupdata.is_KOR;
	
	public static final int brandTag = 2020202020;
    
    private static final String SAVE_KEY_KOR = "brandAppsnoti_kor";
    private static final String SAVE_KEY_ENG = "brandAppsnoti_eng";
    
    
    /**
     * Refreshes is_KOR before choosing, so the key matches NotiPopupdata at call time.
     */
    public  static String getSaveKey()
    {
    	is_KOR=NotiPopupdata.is_KOR;
    	if(is_KOR)
    		return SAVE_KEY_KOR;
    	else
    		return SAVE_KEY_ENG;
    }
    
    public CCLayer mainLayer = null;
    public CCLayer brandpopuplayer = null;
    public CCLayer popupLayer = null;
    public CCColorLayer BackGround = null;
    
    public NotiPopupdata notidata =null;
   

    CCMenuItemSprite linkeButton = null;
    CCMenuItemSprite closeButton = null;  
    
    public static boolean isShow_popup() {
		return Show_popup;
	}

	public BrandNotipopupLayer(CCLayer main,NotiPopupdata input) {
    	is_KOR=NotiPopupdata.is_KOR;
    	
        this.mainLayer = main;
        notidata = input;
        
        // Dims the whole screen with black at alpha 150 of 255 behind the popup.
        BackGround = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150));
        brandpopuplayer = CCLayer.node();

        // Both buttons dispatch by method name, notipopuplinke and notipopupclose, to the object
        // returned by getCallFunction().
        linkeButton = BMAImgClass.itemLoad(linkButton_name, linkButton_name, getCallFunction(),"notipopuplinke");
        closeButton = BMAImgClass.itemLoad(markButton_name, markButton_name, getCallFunction(),"notipopupclose");


        menu = CCMenu.menu();
        menu.setAnchorPoint(0, 1);

        // Fully transparent, so only the popup image is seen where ShowPopup places them.
        closeButton.setOpacity(0);
        linkeButton.setOpacity(0);
        
        menu.setPosition(0, 0);
        menu.addChild(linkeButton);
        menu.addChild(closeButton);
       
        addChild(BackGround);
        addChild(brandpopuplayer);
        brandpopuplayer.addChild(menu,200,200);
    }
    
    
    public void ShowPopup(String FileName) {

    	   // Touches on the current page stay off while the popup is up; cleanup turns them back
    	   // on.
    	   BmaManager.getInstance().currentPage.setTouchDisable();
        CCSprite BackImg = BMAImgClass.LocaleImgLoad(FileName,999,999);
       

        // Centres the image when its position is taken as its top-left corner. Example: a window
        // of 800x480 and an image of 400x300 put it at (200, 390).
        BackImg.setPosition(CCDirector.sharedDirector().winSize().width / 2	- BackImg.getContentSize().width / 2,CCDirector.sharedDirector().winSize().height / 2+ BackImg.getContentSize().height / 2);
        
        // In that example, a 100x40 link button lands at x 200+200-50 = 350 and y 390-300+50 =
        // 140, centred with 10 spare above the bottom edge. A 40-wide close button lands at x 560,
        // y 390, the top-right corner.
        float linkewidth = BackImg.getPosition().x + BackImg.getContentSize().width / 2	- linkeButton.getContentSize().width / 2;
        float closewidth = BackImg.getPosition().x + BackImg.getContentSize().width- closeButton.getContentSize().width;
        
        
        float linkeheight = BackImg.getPosition().y - BackImg.getContentSize().height + (linkeButton.getContentSize().height + 10);
        float closeheight = BackImg.getPosition().y;
        
        
        linkeButton.setPosition(linkewidth,  linkeheight);
        closeButton.setPosition(closewidth,  closeheight);
  

        // Starts one window height below the screen; the move to (0, 0) below slides it up over
        // 0.5 seconds.
        brandpopuplayer.setPosition(0, -CCDirector.sharedDirector().winSize().height);
      

        if (BackImg != null) {
            brandpopuplayer.addChild(BackImg);
            
            // Attaches this whole layer to the main layer, using brandTag as both z-order and tag.
            mainLayer.addChild(this, brandTag, brandTag);
        }

        brandpopuplayer.runAction(CCMoveTo.action(0.5f,CGPoint.ccp(0, 0)));
    }
    
    /**
     * Opens the link and then removes the popup at once, without the slide-out that notipopupclose
     * uses.
     */
    public void notipopuplinke(){
    	go_link(notidata.getLink());
    	
        noti_Xbutton();
    }
    
    /**
     * Example with a getMaxPopupCount() of 3: index 2 becomes 3, exceeds 2 and resets to 0. A
     * negative result also resets to 0. The result is saved under the current language's key.
     */
    public static void indexSave(NotiPopupdata NotiData){
    	NotiData.setShowIndex(NotiData.getShowIndex()+1);
    	 if (NotiData.getShowIndex() < 0) {
    		 NotiData.setShowIndex(0);
         } else 
         if (NotiData.getShowIndex() > NotiPopupdata.getMaxPopupCount() - 1) {
        	 NotiData.setShowIndex(0);
         }
    	Save_Preferences.Save_Int(getSaveKey(), NotiData.getShowIndex(),BmaPageOption.getinstance().shareActivity);
    	Show_popup=true;
    	
    }
    
    /**
     * Text containing http or www opens as a web URI. Any other text is taken as a package name:
     * it is launched when AppleInstallCheck accepts it, and otherwise its store details page
     * opens.
     */
    public void go_link(String link){
    	IU_Tools iu = IU_Tools.getinstance();
    	if(link.contains("http") || link.contains("www")){
    		
    	    BmaPageOption.getinstance().shareActivity.startActivity(new Intent("android.intent.action.VIEW",
            Uri.parse(link)));
			}
			else
			{
				if(iu.AppleInstallCheck(link) )
				{
					Intent intent = BmaPageOption.getinstance().shareActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(link);
			    	BmaPageOption.getinstance().shareActivity.startActivity(new Intent(intent));
				}
				else
					BmaPageOption.getinstance().shareActivity.startActivity(new Intent(
							"android.intent.action.VIEW",
							Uri.parse("market://details?id="+link)));
			}
    	
    }
    
    public void notipopupclose()
    {
    	// Slides the popup back below the screen and calls noti_Xbutton only after the move ends.
    	brandpopuplayer.runAction(CCSequence.actions(CCMoveTo.action(0.5f,CGPoint.ccp(0,-CCDirector.sharedDirector().winSize().height)),CCCallFuncN.action(getCallFunction(),"noti_Xbutton")));
    	
    }
    
    public void noti_Xbutton(){

    	    // Passing false keeps the removal from calling cleanup itself, so the explicit call
    	    // below runs it, and indexSave, exactly once.
    	    BmaManager.getInstance().currentPage.removeChild(this, false);
    	    cleanup();
    }
    
    @Override
    public void cleanup()
    {
    	// cocos2d's cleanup runs first. The show index is then advanced, every child is removed
    	// with cleanup, and touches on the current page come back.
    	super.cleanup();
    	
    	indexSave(notidata);
    	
    	removeAllChildren(true);
    	
    	BmaManager.getInstance().currentPage.setTouchEnable();
    }
    
}
