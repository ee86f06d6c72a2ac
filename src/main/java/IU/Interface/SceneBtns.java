/*
 * Builds the menu of buttons that lead from a main page to other scenes, taking the page's slice
 * of Setting's scene-button table, and loads the scene whose index is the pressed button's tag.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Main;
import IU.Util.Setting;

import android.media.MediaPlayer;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;

/* 설명 : 각 씬에서 다른씬으로 이동하는 버튼 */

public class SceneBtns extends Interface implements  MediaPlayer.OnCompletionListener
{
	/**
	 * Index of the scene last requested from this menu; stays 0 until a button is pressed.
	 */
	public int loadPage= 0;
	Main page;
	
	public SceneBtns(Main page)
	{
		this.page = page;
		
		menu= CCMenu.menu();
        menu.setAnchorPoint(0, 0);
        menu.setPosition(0,0);
          
		makeSceneBtn();

		this.page.addChild(menu,2);
	}

	void makeSceneBtn()
	{
		int startIndex = 0;
		
		// Each page owns sceneBtnScope indices: scope 10, mainIndex 2 and count 4 give buttons 20
		// to 23.
		for(int i = 0; i < page.mainIndex; i++) startIndex += Setting.getInstance().sceneBtnScope;
		int endIndex = startIndex + Setting.getInstance().sceneBtnCountEachPage[page.mainIndex];
		
		for(int btnIndex = startIndex; btnIndex < endIndex; btnIndex++)
		{
			// Button index n uses sceneBtn entries 2n and 2n+1 as its two images.
			CCMenuItemImage item = BMAImgClass.itemLoad(Setting.getInstance().sceneBtnDirPath+Setting.getInstance().sceneBtn[btnIndex*2], Setting.getInstance().sceneBtnDirPath+Setting.getInstance().sceneBtn[btnIndex*2+1],callFunction, "sceneBtns_sceneBtnCallback");
			BMAImgClass.changeAnchorPoint(item, 0.5f, 0f);
			item.setTag(btnIndex);
			
			menu.addChild(item);
		}
	}
	
	public void sceneBtnCallback(CCMenuItemSprite pSender ){
		int  tag = pSender.getTag();
		
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SeneLoadbtn);

		loadPage= tag;
		Setting.getInstance().is_push_SceneButton = true;

		BmaManager.getInstance().LoadScene(tag);
	}
	
	
	public void clean()
	{
		page.removeChild(menu, true);
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		
	}
}
