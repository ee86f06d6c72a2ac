/*
 * Adds a next and a previous image button to a page and keeps a wrapping index, loadCount, in the
 * range 0 to Total_size - 1. Each tap moves the index one step and passes it to the listener's
 * Actionload.
 */
package IU.Util;

import LORLEVIO.GraphicUtil.BMAImgClass;

import IU.Interface.Interface;
import IU.Layer.Page;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;

public class NextPreButton extends Interface {
	Actionlistener actionlistener = null;
	private int loadCount = 0;
	private final int Total_size;
	// 다음화면 버튼
	CCMenuItemImage NextButton;
	// 이전화면 버튼
	CCMenuItemImage PreButton;
	Page page = null;
	public NextPreButton(Page o, Actionlistener Action) {
		Setting.getInstance();
		Total_size = Setting.interoductionTotalsize;
		
		page = null;
		menu = CCMenu.menu();
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		
		page = o;
		actionlistener = Action;
		
		// The last argument names the method to call on a tap, so it must stay equal to the
		// NextUpdata or PreUpdata method name below.
		NextButton = BMAImgClass.itemLoad(Setting.getInstance().sceneNextPreButtonDirPath + Setting.getInstance().sceneNextButton[0], Setting.getInstance().sceneNextPreButtonDirPath+Setting.getInstance().sceneNextButton[1],getCallFunction() , "NextUpdata");
		PreButton = BMAImgClass.itemLoad(Setting.getInstance().sceneNextPreButtonDirPath + Setting.getInstance().scenePreButton[0],Setting.getInstance().sceneNextPreButtonDirPath+Setting.getInstance().scenePreButton[1], getCallFunction(), "PreUpdata");
		menu.addChild(NextButton);
		menu.addChild(PreButton);
		page.addChild(menu);
	}
	public void NextUpdata(){
		loadCount++;
		// Wraps forward: with Total_size 5, index 4 becomes 5 and then 0.
		if(loadCount >= Total_size)
		{
			loadCount = 0;
		}
		if(actionlistener !=null)
			actionlistener.Actionload(loadCount);
	}
	public void PreUpdata(){
		loadCount--;
		// Wraps back: from 0 the index goes to Total_size - 1.
		if(loadCount < 0 )
		{
			loadCount = Total_size-1;
		}
		if(actionlistener != null)
			actionlistener.Actionload(loadCount);
	}
}
