/*
 * Builds a scrollable vertical column of tab buttons on the given layer, a highlight sprite under
 * the selected tab and an optional tab background. The constructor takes scene, page and part from
 * its argument, the load intent or BmaManager's current values, by BmaManager.CONTAINER_LOAD_TYPE,
 * then calls TapButtonSet and setTabBG. UpDataTap handles a tab press by moving the highlight,
 * restyling tabs, swapping the background and notifying the contents listener and Setting. The
 * three listeners must be set before a tab is pressed.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;

import IU.Util.CCMenuimgItem;
import IU.Util.ContainerMessage;
import IU.Util.Setting;
import IU.Utill_interface.ContansbuttonUpdata;
import IU.Utill_interface.NewDownloadlListener;

import ZennoTor.CCScrollMenu;
import ZennoTor.CCScroll_layer;

import taltemex.cont.lava_tv.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/* 설명 : 전체상단 탭과 앱에서 옵션 관련 버튼 */

public class TapOptionBtns extends Interface {

	/**
	 * Tab id that calls Go_TobotApp instead of switching page; ids are start index plus position,
	 * so only a tab whose id equals this value takes that path.
	 */
	private static final int Link_Index = 99999;
	/**
	 * m_Current_pIndex holds the selected tab's id, which matches the tab tags; m_Current_sene
	 * indexes tapLoadlist; m_Current_part is the background part.
	 */
	private int m_Current_pIndex = 0, m_Current_sene = 0, m_Current_part = 0;
	private int m_Tap_Count = 0;
	private CCLayer m_TapLayer = null;
	private OptionButton.Controlistener optionlistner = null;
	/**
	 * One entry per created tab, in creation order: its id, its 1-based position and its menu
	 * item.
	 */
	private ArrayList<CCMenuimgItem> m_Tapimglist = null;
	private ContansbuttonUpdata contansbuttonUpdataListener = null;
	private NewDownloadlListener downloadListener = null;
	private CCSprite titleimg = null, tapbg = null, tapbottom_bar = null,
			selectimg = null;

	private int m_MaxPage = 0;
	private int m_StarPage = 0;
	private int AddTapButtonY_p = 11;

	/**
	 * Visible column height; a shorter column is shown whole with scrolling locked.
	 */
	private static final float ScreeViewHeight = 539.0f;
	private float topbgHeight = 229.0f;
	CCScroll_layer ccScroll_layer;

	/**
	 * Folder key passed to each Setting image lookup for this scene's tabs.
	 */
	private String currentForder;

	public TapOptionBtns(final CCLayer layer, int sceneIndex) {
		m_TapLayer = layer;
		m_Tapimglist = new ArrayList<CCMenuimgItem>();

		// Zero content size lets the first tab added in TapButtonSet size and place the layer.
		ccScroll_layer = new CCScroll_layer(CGSize.zero());
		ccScroll_layer.direction = 2;
		ccScroll_layer.setPosition(0,
				CCDirector.sharedDirector().winSize().height);

		// Main mode takes the scene from the argument and starts on its first tab. Interaction
		// mode reads scene, page and part from the load intent and falls back to BmaManager's
		// current values. Any other mode uses those current values directly.
		if (BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_MAIN)) {
			m_Current_sene = sceneIndex;

			m_StarPage = Setting.getInstance().tapLoadlist.get(m_Current_sene)
					.getStart_index();
			m_Tap_Count = Setting.getInstance().tapLoadlist.get(m_Current_sene)
					.getCreateConut();
			
			currentForder = Setting.getInstance().tapLoadlist.get(m_Current_sene)
					.getForder_Path();

			m_MaxPage = m_Tap_Count - 1;
			m_Current_pIndex = m_StarPage;

		} else if (BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_INTERACTION)) {

			m_Current_sene = BmaManager.getInstance().mLoadIntent.getIntExtra(
					BmaManager.SEND_SENE, BmaManager.currentSceneIndex);

			m_Current_pIndex = BmaManager.getInstance().mLoadIntent
					.getIntExtra(BmaManager.SEND_PAGE, BmaManager.currentPageIndex);

			m_Current_part = BmaManager.getInstance().mLoadIntent.getIntExtra(
					BmaManager.SEND_PART, BmaManager.currentPartIndex);

			m_Tap_Count = Setting.getInstance().tapLoadlist.get(m_Current_sene)
					.getCreateConut();

			currentForder = Setting.getInstance().tapLoadlist.get(m_Current_sene)
					.getForder_Path();

		} else {

			m_Current_sene = BmaManager.currentSceneIndex;

			m_Current_pIndex = BmaManager.currentPageIndex;

			m_Current_part = BmaManager.currentPartIndex;

			m_Tap_Count = Setting.getInstance().tapLoadlist.get(m_Current_sene)
					.getCreateConut();

			currentForder = Setting.getInstance().tapLoadlist.get(m_Current_sene)
					.getForder_Path();

		}
		// Tab images are looked up from the scene's first tab in every load mode.
		m_StarPage = Setting.getInstance().tapLoadlist.get(m_Current_sene).getStart_index();

		BmaManager.getInstance().currentPageIndex = m_Current_pIndex;

		scroll_menu1 = CCScrollMenu.menu();
		scroll_menu1.setAnchorPoint(0, 0);
		scroll_menu1.setPosition(0, 0);
		ccScroll_layer.addChild(scroll_menu1);

		m_TapLayer.addChild(ccScroll_layer);
		
		TapButtonSet(m_Current_pIndex);

		setTabBG(m_Current_part, currentForder );
		
	}

	/**
	 * pIndex becomes the selected tab id and picks the highlight image.
	 */
	public void TapButtonSet(int pIndex) {

		BmaManager.getInstance().currentPageIndex = pIndex;
		m_Current_pIndex = pIndex;

		if (scroll_menu1.getChildren() != null
				&& scroll_menu1.getChildren().size() != 0
				&& scroll_menu1.getChildren().size() > 0) {
			scroll_menu1.removeAllChildren(true);
		}

		// The highlight's height sets the spacing of the tabs below.
		selectimg = BMAImgClass.ImgLoad(Setting.getInstance()
				.getTapChangebuttonlist(currentForder, pIndex ,true));

		int l = 0;
		for (int i = 0; i < m_Tap_Count; i++) {
			
			CCMenuItemImage item = null;
			// In change mode both button states get one image, and ChangeTapimg restyles them
			// after the loop. Otherwise a tab is skipped when its normal or pushed image is
			// missing.
			if (Setting.isTapbuttonimgchange()) {

				String tabImg = Setting.getInstance().getTapScrollbtnlist(currentForder,
						m_StarPage + i, true);

				item = BMAImgClass.itemLoad(tabImg, tabImg, callFunction,
						"TapOptionBtns_Updata");
			} else {
				String normalImg = Setting.getInstance().getTapScrollbtnlist(currentForder,
						m_StarPage + i, true);
				String pushImg = Setting.getInstance().getTapScrollbtnlist(currentForder,
						m_StarPage + i, false);

				if (normalImg != null && pushImg != null) {
					item = BMAImgClass.itemLoad(normalImg, pushImg, callFunction,
							"TapOptionBtns_Updata");
				}
			}
			l = i + 1;
			if (item != null) {
				// The stored id and the tag are both start index + i.
				m_Tapimglist.add(new CCMenuimgItem(Setting.getInstance().tapLoadlist.get(m_Current_sene).getStart_index()+ i , l,
						item));
				item.setTag(Setting.getInstance().tapLoadlist.get(m_Current_sene)
						.getStart_index() + i);
				scroll_menu1.addChild(item);
				
				ccScroll_layer.setMenu_1(scroll_menu1);
				
				// Adds 5 px of gap per tab: highlight height 60 and 5 tabs give 325.
				float AllBTN_Height = (selectimg.getContentSize().height+5)* m_Tap_Count;
				
				// Runs only while the content size is still zero, so only for the first tab added.
				if (ccScroll_layer.getContentSize().width == 0 &&  ccScroll_layer.getContentSize().height == 0) {
					
					ccScroll_layer.setContentSize(CGSize.make( item.getContentSize().width, AllBTN_Height));

					// 325 < 539, so scrolling is locked and the layer drops from the screen top by
					// 229 + 325 = 554. A taller column sits at y 0 with a 539-high view.
					if (AllBTN_Height < ScreeViewHeight) {
						
						ccScroll_layer.setIsScrollLock(true);
						ccScroll_layer.setIs_lock(true);
						ccScroll_layer.setPosition(0, ccScroll_layer.getPosition().y -(topbgHeight+ (AllBTN_Height)));

						ccScroll_layer.setViewSize(CGSize.make(selectimg.getContentSize().width, AllBTN_Height));
					} else {
						ccScroll_layer.setIsScrollLock(false);
						ccScroll_layer.setIs_lock(false);
						ccScroll_layer.setPosition(0, 0);

						ccScroll_layer.setViewSize(CGSize.make(selectimg.getContentSize().width, ScreeViewHeight));
					}
				}
				
				// Tabs step down by the highlight height without the gap: with 325 and 60, tab 0
				// sits at y 336 and tab 1 at y 276.
				item.setPosition(
						0,
						(AllBTN_Height +(AddTapButtonY_p))
								- (selectimg.getContentSize().height * i));
				
				ccScroll_layer.setScrollTouchRang(ccScroll_layer);
				
			}

		}

		// Restyles every tab once all are added, so the highlight is correct.
		if (Setting.isTapbuttonimgchange())
			ChangeTapimg(m_Current_pIndex);

		// Needs at least one created tab; the highlight goes one highlight height below the first
		// tab.
		CGPoint p1 = m_Tapimglist.get(0).getM_Menuimg().getPosition();
		selectimg.setPosition(p1.x,
				p1.y - selectimg.getContentSize().height);
		ccScroll_layer.setContentOffset(CGPoint.make(0,
				ccScroll_layer.minContainerOffset().y));
		ccScroll_layer.addChild(selectimg);

	}

	public void setTabBG(int part, String pageFolder) {
		BmaManager.getInstance().currentPartIndex = part;
		
		// Removes the old background and bar before adding a new one, so repeated calls don't
		// stack sprites.
		if (tapbg != null) {
			m_TapLayer.removeChild(tapbg, true);
			tapbg.cleanup();
			tapbg = null;
		}
		if (tapbottom_bar != null) {
			m_TapLayer.removeChild(tapbottom_bar, true);
			tapbottom_bar.cleanup();
			tapbottom_bar = null;
		}

		if (Setting.isTapbg()) {
			tapbg = BMAImgClass.ImgLoad_Anchor_Start(
					Setting.getInstance().getTapBGList(pageFolder, part),
					999, 999);
			m_TapLayer.addChild(tapbg, 0, 0);
		}

		Setting.getInstance().tapbuttonActionSet(part, m_TapLayer);
	}

	/**
	 * Gives the highlight the image for index and moves it under the tab with that id. The tab is
	 * found by list position: id 7 with start index 5 is at position 2.
	 */
	public void Scroll_tap_CurrentTap(int index) {

		if (selectimg != null) {
			selectimg.setTexture(BMAImgClass.ImgLoad(
					Setting.getInstance().getTapChangebuttonlist(currentForder, index, true))
					.getTexture());

			// falls back to the first tab when no tab has this id
			int found = 0;
			for (int i = 0; i < m_Tapimglist.size(); i++)
				if (m_Tapimglist.get(i).getM_Load_ID() == index) {
					found = i;
					break;
				}

			CGPoint p1 = m_Tapimglist.get(found).getM_Menuimg().getPosition();
			selectimg.setPosition(
					p1.x,
					p1.y
							- m_Tapimglist.get(found).getM_Menuimg()
									.getContentSize().height);
		}

	}

	public void UpDataTap(Object sender) {
		CCMenuItemImage item = (CCMenuItemImage) sender;
		int tag = item.getTag();
		// A press on the selected tab returns before any sound plays.
		if (m_Current_pIndex == tag)
			return;

		SoundManager.getinstance().button_play(
				Setting.getInstance().EffectSound_Tapbtn);

		if (tag == Link_Index) {
			if (!IsDownloadingMessage())
				BmaManager.getInstance().Go_TobotApp();
		} else {
			// Each check shows its own toast when it blocks the press.
			if (!IsDeleteMessage() && !IsDownloadingMessage()) {
				// Must be stored before ChangeTapimg, which compares against this field.
				m_Current_pIndex = tag;
				BmaManager.getInstance().currentPageIndex = m_Current_pIndex;
				Scroll_tap_CurrentTap(m_Current_pIndex);

				if (Setting.isTapbuttonimgchange())
					ChangeTapimg(m_Current_pIndex);

				// The background part is the tab's list position, not its id: start index 5 and
				// tag 7 give setTabBG(2, ...).
				if (Setting.isTapbg())
					for (int i = 0; i < m_Tapimglist.size(); i++)
						if (m_Tapimglist.get(i).getM_Load_ID() == m_Current_pIndex)
							setTabBG(i, currentForder );

				contansbuttonUpdataListener
						.UpdataCountansButton(m_Current_pIndex);
				Setting.getInstance().ChangeSeneAction(m_Current_pIndex);

			}
		}
	}

	/**
	 * Picks the selected tab by comparing each stored id with m_Current_pIndex, but looks up
	 * images by list position i.
	 */
	public void ChangeTapimg(int pageIndex) {

		for (int i = 0; i < m_Tapimglist.size(); i++) {
			String selectImg = Setting.getInstance().getTapChangebuttonlist(currentForder, i, true);
			String n_img = Setting.getInstance().getTapBtnList(currentForder, i, true);
			if (m_Tapimglist.get(i).getM_Load_ID() == m_Current_pIndex) {
				BMAImgClass.ImgLoad(selectImg);
				m_Tapimglist.get(i).getM_Menuimg()
						.setNormalImage(BMAImgClass.ImgLoad(selectImg));
				m_Tapimglist.get(i).getM_Menuimg()
						.setSelectedImage(BMAImgClass.ImgLoad(selectImg));
			} else {
				m_Tapimglist.get(i).getM_Menuimg()
						.setNormalImage(BMAImgClass.ImgLoad(n_img));
				m_Tapimglist.get(i).getM_Menuimg()
						.setSelectedImage(BMAImgClass.ImgLoad(n_img));
			}
		}
	}

	public boolean IsDeleteMessage() {
		if (optionlistner.is_DeleteState()) {
			ContainerMessage.getinstance().Toast(R.string.open_delete_button);
			return true;
		} else {
			return false;
		}
	}

	public boolean IsDownloadingMessage() {
		// The all-files check runs first, so at most one toast is shown.
		if (downloadListener.AllDownloadState()) {
			ContainerMessage.getinstance().Toast(
					R.string.downloading_allfile);
			return true;
		}
		if (downloadListener.Is_Downloading()) {
			ContainerMessage.getinstance().Toast(
					R.string.downloading);
			return true;
		}
		return false;
	}

	public int getM_Current_pIndex() {
		return m_Current_pIndex;
	}

	public void setM_Current_pIndex(int current_pIndex) {
		m_Current_pIndex = current_pIndex;
	}

	public void setContansbuttonUpdataListener(
			ContansbuttonUpdata contansbuttonUpdataListener) {
		this.contansbuttonUpdataListener = contansbuttonUpdataListener;
	}

	public void setOptionlistner(OptionButton.Controlistener optionlistner) {
		this.optionlistner = optionlistner;
	}

	public void setDownloadlListener(NewDownloadlListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	/**
	 * Sets m_TapLayer to null, so no method that uses the layer may run after this.
	 */
	public void Clean()
	{
		m_TapLayer.removeChild(ccScroll_layer, true);
		m_TapLayer.removeChild(titleimg, true);
		m_TapLayer=null;
		
		scroll_menu1.removeAllChildren(true);
		scroll_menu1.cleanup();
		menu=null;
		
		ccScroll_layer.removeAllChildren(true);
		ccScroll_layer.cleanup();
		
	
		if (titleimg != null)
			titleimg.cleanup();
		titleimg=null;
	}
	

}
