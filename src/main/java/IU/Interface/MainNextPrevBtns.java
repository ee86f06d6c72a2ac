/*
 * Puts previous and next navigation buttons on a Main page, based on its current index. The
 * previous button is left out on index 0, and the next button is left out on the last index taken
 * from the count in Setting. Each callback plays a click sound and redraws the page at the
 * neighbouring index. clean removes the menu from the page.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.SoundManager;

import IU.Layer.Main;
import IU.Util.Setting;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;

public class MainNextPrevBtns extends Interface {

	Main page;

	public MainNextPrevBtns(Main _page) {
		super();
		this.page = _page;

		menu = CCMenu.menu();
		menu.setAnchorPoint(0f, 0f);
		menu.setPosition(0f, 0f);

		/* 이전 버튼 생성 */
		if (page.mainIndex != 0) {
			makePrevBtn();
		}

		/* 다음 버튼 생성 */
		if (page.mainIndex != Setting.getInstance().getMainCount() - 1) {
			makeNextBtn();
		}
		/* 배치 */

		page.addChild(menu, 3);
	}

	private void makeNextBtn() {
		CCMenuItemImage nextBtn = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("mainNextBtn_normal", "Main"), Setting.getInstance().getBtnImagePath("mainNextBtn_push", "Main"), callFunction,
				"mainNextPrevBtns_nextBtnCallback");
		menu.addChild(nextBtn);
	}

	private void makePrevBtn() {
		CCMenuItemImage prevBtn = BMAImgClass.itemLoad(Setting.getInstance().getBtnImagePath("mainBackBtn_normal", "Main"), Setting.getInstance().getBtnImagePath("mainBackBtn_push", "Main"), callFunction,
				"mainNextPrevBtns_prevBtnCallback");
		menu.addChild(prevBtn);
	}

	/**
	 * There is no bounds check here; this relies on the next button existing only when the index
	 * is not the last one.
	 */
	public void nextBtnCallback() {

		SoundManager.getinstance().button_play("button.mp3");
		page.drawMainByIndex(page.mainIndex + 1);
	}

	public void prevBtnCallback() {

		SoundManager.getinstance().button_play("button.mp3");
		page.drawMainByIndex(page.mainIndex - 1);
	}

	public void clean() {
		page.removeChild(menu, true);
	}

}
