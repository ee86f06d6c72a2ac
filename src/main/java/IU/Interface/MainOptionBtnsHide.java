/*
 * Extends the direct-style settings buttons with a set button that collapses and expands info,
 * more-apps, restore and sound, along with a background sprite that fades with them.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;

import IU.Layer.Page;
import IU.Util.Setting;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

import taltemex.cont.lava_tv.R;

public class MainOptionBtnsHide extends MainOptionBtns{
	
	/**
	 * True while the four buttons are hidden, so the next settingCallback shows them; the
	 * constructor's own call leaves it true.
	 */
	boolean settingBtnState = false;
	// the settings panel's background, behind the buttons while they show
	CCSprite btnBg = BMAImgClass.ImgLoad(dirPath+"/action/"+CCDirector.sharedDirector().getActivity().getResources().getString(R.string.settingbg));
	/**
	 * Field initializers run after super(page) returns, by which point the base class has already
	 * set dirPath.
	 */
	CCMenuItemImage settingBtn = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("set_normal", dirPath), 
			Setting.getInstance().getBtnImagePath("set_push", dirPath), 
			callFunction,"mainOptionBtns_settingCallback");
	public MainOptionBtnsHide(Page page){
		super(page);
		
		// Starting from false, this call hides the four buttons, makes btnBg transparent and sets
		// the flag to true, so the page opens collapsed.
		settingCallback(null);
		menu.addChild(settingBtn);
		// z 2 keeps the background just under the menu, which the base constructor added at z 3.
		pagelayer.addChild(btnBg,2);
		
	}
	
	public void settingCallback(Object sender){

		String normalImg = Setting.getInstance().getBtnImagePath("set_normal", dirPath);
		String selectImg = Setting.getInstance().getBtnImagePath("set_normal", dirPath);
														
		String normalImg2 = Setting.getInstance().getBtnImagePath("set_push", dirPath);
		String selectImg2 = Setting.getInstance().getBtnImagePath("set_push", dirPath);
				
		// The expanded state uses set_push for both images and the collapsed state uses set_normal
		// for both, so the button shows its state rather than a press; the SD-card button is not
		// toggled.
		if(settingBtnState == true){//만일 settingBtnState가 true이면
			normalImg = normalImg2;
			selectImg = selectImg2;
			
			//setting버튼 하단에 표시되는 기능버튼들을 모두 설정함
			info.setVisible(true);
			moreApp.setVisible(true);
			restore.setVisible(true);
			soundBtn.setVisible(true);
			
			btnBg.setOpacity(255);
			
			settingBtnState = false;
		}else{
			//setting버튼 하단에 표시되는 기능버튼들을 모두 설정함
			info.setVisible(false);
			moreApp.setVisible(false);
			restore.setVisible(false);
			soundBtn.setVisible(false);
			
			btnBg.setOpacity(0);
			
			settingBtnState = true;
		}
		
		CCSprite n_image = BMAImgClass.spriteLoad(normalImg);
		CCSprite s_image = BMAImgClass.spriteLoad(selectImg);
		settingBtn.setNormalImage(n_image);
		settingBtn.setSelectedImage(s_image);
	}
	/**
	 * Removes the menu and background directly, since this style has no MenuLayer; no touch
	 * delegate is removed here.
	 */
	@Override
	public void clean(){
		pagelayer.removeChild(menu, true);
		pagelayer.removeChild(btnBg, true);
	}
	
}
