/*
 * Shows a modal popup on top of a given parent layer and disables touch on the current page while
 * it is open. The popup has a full-window translucent backdrop, a background image and a launch
 * button that both depend on the language flag, and a close button. The launch button first picks
 * a package name from the language flag and the store option. If that app is installed it is
 * started; otherwise the store listing is opened when the network is up. Closing always goes
 * through cleanup, which tears down the children, detaches the popup from its parent, clears the
 * manager's popup reference and turns touch back on.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import IU.Purchase.PurchaseAdapter;
import IU.Util.IU_Tools;

import android.content.Intent;
import android.net.Uri;

import taltemex.cont.lava_tv.ContainerActivity;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor4B;

public class KidsWorldLinkLayer extends Interface {
	
	public CCMenuItemImage go_kidsworldButton;
	public CCMenuItemImage xbutton;
	public CCSprite popimg;
	
	public CCLayer mainLayer = null;
	public CCLayer KidsView = null;
	
	/**
	 * Used as both the z-order and the tag when this popup is added to the parent layer.
	 */
	public int KidsTag = 1010101010;
	public String Path = "kidsworld_link_pop/";
	static public final String KIDS_SAMSUNG_PACKNAME = "com.bluepin.KidsSamsung";
	public CCColorLayer bg_ = null;
	
	/**
	 * Empty until SetKidsWorldPack fills it in, so every method that reads it calls
	 * SetKidsWorldPack first.
	 */
	public String KIDS_APPLE_PACKNAME = "";
	public String KIDS_SHOP_URL = "http://shop.example/main/index";
	
	  public KidsWorldLinkLayer(CCLayer mainlayer) {
	    	
		  	// Touch is turned back on only in cleanup, so the popup must be closed through cleanup
		  	// or the page stays untouchable.
		  	BmaManager.getInstance().currentPage.setTouchDisable();
		  	
	    	menu = CCMenu.menu();
	    	menu.setAnchorPoint(0f,1f);
			menu.setPosition(0.0f, 0.0f);
			if(ContainerActivity.language){
		    	go_kidsworldButton = BMAImgClass.itemLoad(Path+"button_kor_normal_!476@561#.png", Path+"button_kor_push_!476@561#.png", getCallFunction(), "goKidsworld");
		    	popimg = BMAImgClass.ImgLoad(Path+"bg_!259@72#.png");
		    }else{
		    	go_kidsworldButton = BMAImgClass.itemLoad(Path+"button_eng_normal_!476@561#.png", Path+"button_eng_push_!476@561#.png", getCallFunction(),"goKidsworld");
		    	popimg = BMAImgClass.ImgLoad(Path+"bg_eng_!259@72#.png");
		    }
		    BMAImgClass.changeAnchorPoint(go_kidsworldButton, 0.5f, 0.5f);
		    xbutton = BMAImgClass.itemLoad(Path+"x_normal_!967@70#.png", Path+"x_push_!967@70#.png", getCallFunction(),"XbuttonCall");

		    // An alpha of 150 out of 255 dims the page underneath, and sizing the layer to the
		    // window makes it cover the whole screen.
		    bg_ = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150));
	        bg_.setContentSize(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
	        
		    

		    menu.addChild(go_kidsworldButton);
		    menu.addChild(xbutton);

			KidsView = CCLayer.node();
		    KidsView.addChild(bg_);
		    KidsView.addChild(popimg);
		    KidsView.addChild(menu);

		    addChild(KidsView);	
	        
		    mainLayer = mainlayer;
	        mainLayer.addChild(this, KidsTag, KidsTag);	
	    
	  }
	  
	  public void goKidsworld(Object sender) {	   
	    	SetKidsWorldPack();
		  	// When the app is missing and there is no network, nothing happens and the popup stays
		  	// open.
		  	if(IU_Tools.getinstance().AppleInstallCheck(KIDS_APPLE_PACKNAME)){
	    		StartKidsWorld();
	    	}else{
				if(IU_Tools.getinstance().networkConnect()){
					getMarket();
				}
	    	}   	
	      
	  }
	  /**
	   * Picks a URI prefix from the store option and appends the package name; any option other
	   * than the three cases leaves the prefix empty, so only the package name is parsed.
	   */
	  public void getMarket(){
		  SetKidsWorldPack();
		  String Url_TMP = "";
		  // 1000: Google Play, 2000: Samsung Apps, 3000: Amazon
		  switch(PurchaseAdapter.Option){
		    case 1000:
		    	Url_TMP = "market://details?id=";
		    	break;
		    case 2000:
		    	Url_TMP = "samsungapps://ProductDetail/";
		    	break;
		    case 3000:
		    	Url_TMP = "amzn://apps/android?p=";
		    	break;
		  }
		  
		  // After the view intent starts, the popup closes itself.
		  BmaPageOption.getinstance().shareActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url_TMP+KIDS_APPLE_PACKNAME)));
			XbuttonCall(null);
	  }

	  public void StartKidsWorld(){
			BmaPageOption.getinstance().shareActivity.startActivity(new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext()
    	   		.getPackageManager().getLaunchIntentForPackage(KIDS_APPLE_PACKNAME)));
	  }
	  public void goKidsworldShop(Object sender){
		  if(IU_Tools.getinstance().networkConnect()){
			  BmaPageOption.getinstance().shareActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KIDS_SHOP_URL)));
			  XbuttonCall(null);
		  }
	  }
	  
	  /**
	   * Only option 1000 gives a different package for the two languages; options 2000 and 3000
	   * give the same package either way. Any other option keeps the previous value.
	   */
	  public void SetKidsWorldPack(){
		  if(ContainerActivity.language){	
			  switch(PurchaseAdapter.Option){
			    case 1000:
			    	KIDS_APPLE_PACKNAME = "com.bluepin.kidsworldforgoogleplay";
			    	break;
			    case 2000:
			    	KIDS_APPLE_PACKNAME = "com.bluepin.KidsSamsung";
			    	break;
			    case 3000:
			    	KIDS_APPLE_PACKNAME = "com.bluepin.kidsworldforgoogleplay.global";
			    	break;
			  }
		  }else{	
			  switch(PurchaseAdapter.Option){
			    case 1000:
			    	KIDS_APPLE_PACKNAME = "com.bluepin.kidsworldforgoogleplay.global";
			    	break;
			    case 2000:
			    	KIDS_APPLE_PACKNAME = "com.bluepin.KidsSamsung";
			    	break;
			    case 3000:
			    	KIDS_APPLE_PACKNAME = "com.bluepin.kidsworldforgoogleplay.global";
			    	break;
			  }
		  }	
		  
	  }
	  /**
	   * Each part is nulled once it is removed, so a repeated call skips parts that are already
	   * released.
	   */
	  public void Clear(){
		    if(this.go_kidsworldButton != null){
		    	this.menu.removeChild(this.go_kidsworldButton, true);;
		    	this.go_kidsworldButton.cleanup();
		    	this.go_kidsworldButton = null;
		    }
		    if(this.xbutton != null){
		    	this.menu.removeChild(this.xbutton, true);;
		    	this.xbutton.cleanup();
		    	this.xbutton = null;
		    }
		    if(this.bg_ != null){
		    	this.KidsView.removeChild(this.bg_, true);
		    	bg_.cleanup();
		    	this.bg_ = null;
		    }
		    if(this.popimg != null){
		    	this.KidsView.removeChild(this.popimg, true);
		    	popimg.cleanup();
		    	this.popimg = null;
		    }
		    
			if(KidsView != null){
				KidsView.removeAllChildren(true);
				KidsView = null;
			}
			if(menu != null){
				menu.removeAllChildren(true);
				menu = null;
			}
			if(mainLayer != null){
				// Passes false so the parent does not run cleanup on this node, because cleanup is
				// already running when this is reached.
				mainLayer.removeChild(this, false);
				mainLayer = null;
			}
			
			  
	        BmaManager.getInstance().kidsbutton.popupKidsworld = null;

	  }
	  /**
	   * The sender is ignored, which is why the other methods here call it with null.
	   */
	  public void XbuttonCall(Object sender){
		   this.cleanup();
		   
	  }
	  @Override
	  public void cleanup(){		  
		  // Clear runs before the superclass cleanup, and touch is re-enabled only when a current
		  // page still exists.
		  Clear();
		  super.cleanup();
		  if (BmaManager.getInstance().currentPage != null)
			  BmaManager.getInstance().currentPage.setTouchEnable();
	  }
	  
		  
}
