/*
 * Puts one button in the top-left corner of the page layer on API level 14 or later and routes
 * taps to the shared activity's main handler as message 7. Taps are ignored while the page's tab
 * layer shows a delete or download message. Without a popup URL for the current language,
 * goKidsWorld opens a KidsWorldLinkLayer and goMarket shows a failure toast. setRequestPopupInfo
 * and setActionLayer must run before a tap, since both handlers use those objects.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.BmaPageOption;

import IU.Layer.Scene;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.newPopup.PopupAction;
import IU.newPopup.RequestPopupInfo;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import taltemex.cont.lava_tv.ContainerActivity;
import taltemex.cont.lava_tv.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class KidsWorldBtn extends Interface
{
	public static final String KIDS_BUTTON_CLICK="KIDS_BUTTON_CLICK";
	public static final float KIDS_VISIBLE_VERSION=4.0f;  //可見的正式版本 	
	
	CCLayer pagelayer;
	public CGPoint menuPoint;
	CCMenuItemSprite mitem;
	public KidsWorldLinkLayer popupKidsworld=null;
	public RequestPopupInfo popupInfo;
	public PopupAction popupActionLayer;
	/**
	 * On older versions the menu stays empty and is never added to the layer, and menuPoint stays
	 * null.
	 */
	public KidsWorldBtn(CCLayer layer)
	{
		menu=CCMenu.menu();
		pagelayer=layer;
		if(this.VerSion_ICE())
		{
			menu.addChild(kidsButton());
			menu.setAnchorPoint(0, 0);
			menu.setPosition(0, 0);
			pagelayer.addChild(menu,3);
			menuPoint=menu.getPosition();
		}
	}
	
	public void setMenuVisible(boolean var)
	{
		menu.setVisible(var);
	
	}
	
	public void setRequestPopupInfo(RequestPopupInfo _pop)
	{
		popupInfo=_pop;
	}
	public void setActionLayer(PopupAction popupLayer)
	{
		popupActionLayer=popupLayer;
	}
	/**
	 * Expects a link layer opened by goKidsWorld; popupKidsworld is null otherwise.
	 */
	public void  ClosePopup()
	{
		popupKidsworld.cleanup();
		popupKidsworld=null;
	}
	// true on API level 14 (Ice Cream Sandwich) or later
	public boolean VerSion_ICE() 
	{
		int sdk;
		try
		{
			sdk = Build.VERSION.SDK_INT;
			if(sdk>=14)
				 return true;
		}
		catch (Exception e) 
		{
			return false;
		}
		
		return false;
	}
	public CCMenuItemSprite kidsButton()
	{
		CCSprite sprite=BMAImgClass.ImgLoad("Kids_button_img/back_!15@15#.png",0,0);
		mitem=BMAImgClass.makeCCMenuItem(sprite,sprite,getCallFunction(),"kidsWorldBtn_goMarket");
		// Anchor (0,1) at window height pins the item's top-left corner to the screen's top-left.
		mitem.setAnchorPoint(0, 1);
		mitem.setPosition(0,CCDirector.sharedDirector().winSize().height);
		return mitem;
	} 
	
	public void goKidsWorld(Object var)
	{
		if(isBundleOperating())
			return ;
		if((popupInfo.getPopupURL(ContainerActivity.language) ==null))
		{
			popupKidsworld=new KidsWorldLinkLayer(pagelayer);
			return ;
		}
		// When is_newPopup reports a new popup, its timestamp is saved and the action layer's
		// NoneEventAction runs before the message is sent.
		if(popupInfo.is_newPopup(ContainerActivity.language))
		{
			popupInfo.saveTimeStamp();
			popupActionLayer.NoneEventAction();
		}
		ContainerActivity shareActivity=BmaPageOption.getinstance().shareActivity;
		Message msg=shareActivity.mainHandler.obtainMessage();
		// The data Bundle comes from a second obtained message; here message 7 goes out with it
		// unchanged, while goMarket adds URL and POST_URL.
		Bundle bun=shareActivity.mainHandler.obtainMessage().getData();
		msg.what=7;
		msg.setData(bun);
		shareActivity.mainHandler.sendMessage(msg);
	}
	
	public void goMarket(Object var)
	{
		if(isBundleOperating())
			return ;
		// Without a network connection the tap does nothing.
		if(!IU_Tools.getinstance().networkConnect())
			return ;
		
		if((popupInfo.getPopupURL(ContainerActivity.language) ==null))
		{
			ContainerMessage.getinstance().Toast(R.string.KIDS_NEWS_FAILD);
			return ;
		}
		if(popupInfo.is_newPopup(ContainerActivity.language))
		{
			popupInfo.saveTimeStamp();
			popupActionLayer.NoneEventAction();
		}
		ContainerActivity shareActivity=BmaPageOption.getinstance().shareActivity;
		Message msg=shareActivity.mainHandler.obtainMessage();
		Bundle bun=shareActivity.mainHandler.obtainMessage().getData();
		bun.putString("URL",popupInfo.getPopupURL(ContainerActivity.language));
		bun.putString("POST_URL",popupInfo.getPostURL(ContainerActivity.language));
		msg.what=7;
		msg.setData(bun);
		shareActivity.mainHandler.sendMessage(msg);
	}
	private boolean isBundleOperating()
	{
		if(pagelayer instanceof Scene)
		{
			Scene temLayer=(Scene)pagelayer;
			if(temLayer.m_Taplayer.IsDeleteMessage()||temLayer.m_Taplayer.IsDownloadingMessage())
				return true;
		}
		return false;
	}
	/**
	 * Touch toggles act only on menu, the one menu this class creates.
	 */
	@Override
	public void setTouchEnable() 
	{
		menu.setIsTouchEnabled(true);
	}
	@Override
	public void setTouchDisable() 
	{
		menu.setIsTouchEnabled(false);
	}	
	/**
	 * Removes and cleans up the menu; skipped when no page layer was given.
	 */
	public void clean()
	{
		if(pagelayer!=null)
		{
			pagelayer.removeChild(menu,true);
			menu.cleanup();
		}
	}
}
