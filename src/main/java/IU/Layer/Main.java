/*
 * Builds the main menu page for the current main index: two background halves, scene buttons,
 * next/prev buttons, a kids button and option buttons. drawMainByIndex is the redraw path. It
 * records the index in BmaManager, tears down the previous index's buttons, backgrounds and
 * stacked action sprites, then rebuilds them and lets Setting.mainAction add its part. Touch
 * toggles and cleanup fan out to the button groups. UpdataCountansButton defers its button refresh
 * to the next scheduler tick.
 */
package IU.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import IU.Interface.KidsWorldBtn;
import IU.Interface.MainNextPrevBtns;
import IU.Interface.MainOptionBtns;
import IU.Interface.SceneBtns;
import IU.Util.Setting;
import IU.Utill_interface.ContansbuttonUpdata;

import android.view.MotionEvent;

import taltemex.cont.lava_tv.ContainerActivity;

import java.util.Stack;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class Main extends Page implements ContansbuttonUpdata {

	/**
	 * Indexes Setting's mainBG_left and mainBG_right arrays, so it must be a valid index for both.
	 */
	public int mainIndex = 0;
	public CCSprite bgLeft, bgRight;
	public SceneBtns sceneBtns;
	public MainNextPrevBtns nextPrevBtns;
	/**
	 * Sprites on this stack are popped and removed from the page in cleanToDrawMain whenever the
	 * main index is redrawn.
	 */
	public Stack<CCSprite> actionSpList;
	public KidsWorldBtn kids;
	public MainOptionBtns mainOptionBtns;

	public Main() {
		super();
		BmaManager.getInstance().currentPage = this;
		Setting.getInstance().is_push_SceneButton = false;
		SoundEngine.sharedEngine().realesAllSounds();
		actionSpList = new Stack<CCSprite>();
		mainIndex = BmaManager.getInstance().currentMainIndex;

		setIsTouchEnabled(true);

		kids = new KidsWorldBtn(this);
		BmaManager.getInstance().kidsbutton = kids;
		mainOptionBtns = new MainOptionBtns(this, true);

		// The constructor draws from the index stored in BmaManager, so a new Main opens on the
		// index recorded by the last drawMainByIndex.
		drawMainByIndex(mainIndex);

		// The warning flag is cleared once the banner is shown, so the next Main page built does
		// not show it again.
		if (BmaManager.getInstance().isWifiWarning) {
			setWifiWarning();
			BmaManager.getInstance().isWifiWarning = false;
		}

	}

	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint convertLocation = CGPoint.ccp(event.getX(), event.getY());
		convertLocation = CCDirector.sharedDirector().convertToGL(convertLocation);

		return super.ccTouchesBegan(event);
	}


	public void cleanToDrawMain() {
		if (nextPrevBtns != null) {
			nextPrevBtns.clean();
			nextPrevBtns = null;
		}
		if (sceneBtns != null) {
			sceneBtns.clean();
			sceneBtns = null;
		}

		// Both halves are created together in setBg, so they are removed together and only when
		// both are set.
		if (bgLeft != null && bgRight != null) {
			removeChild(bgLeft, true);
			removeChild(bgRight, true);
			bgLeft = null;
			bgRight = null;
		}

		while (!actionSpList.isEmpty()) {
			removeChild(actionSpList.pop(), true);
		}
	}

	public void drawMainByIndex(int mainIndex) {
		// The field must be set before setBg, because setBg reads this.mainIndex rather than the
		// parameter.
		this.mainIndex = mainIndex;
		BmaManager.currentMainIndex = this.mainIndex;
		cleanToDrawMain();
		setBg();
		sceneBtns = new SceneBtns(this);
		nextPrevBtns = new MainNextPrevBtns(this);

		Setting.getInstance().mainAction(this);

		BmaManager.getInstance().ShowNoti();
	}

	/**
	 * For mainIndex 2 this loads MainDirPath + mainBG_left[2] and MainDirPath + mainBG_right[2] as
	 * two separate sprites.
	 */
	void setBg() {
		String bgStr_Left = Setting.getInstance().MainDirPath + Setting.getInstance().mainBG_left[mainIndex];
		String bgStr_Right = Setting.getInstance().MainDirPath + Setting.getInstance().mainBG_right[mainIndex];
		bgLeft = BMAImgClass.ImgLoad(bgStr_Left);
		bgRight = BMAImgClass.ImgLoad(bgStr_Right);
		this.addChild(bgLeft);
		this.addChild(bgRight);
	}

	void setWifiWarning() {
		// The banner is anchored top-centre at x 640 and the top of the window. The sequence jumps
		// it 60 up, makes it fully opaque, slides it 60 down over 0.7 s, holds 7 s, then slides it
		// 60 up again over 0.7 s.
		CCSprite sp = BMAImgClass.ImgLoad_Anchor_Start("wifi" + (ContainerActivity.language ? "_kor" : "_eng") + ".png", 640f, CCDirector.sharedDirector().winSize().height);
		sp.setAnchorPoint(0.5f, 1f);
		sp.setOpacity(0);

		sp.runAction(CCSequence.actions(CCMoveBy.action(0f, CGPoint.ccp(0, 60)), CCFadeIn.action(0f),
			CCMoveBy.action(0.7f, CGPoint.ccp(0, -60)), CCDelayTime.action(7f), CCMoveBy.action(0.7f, CGPoint.ccp(0, 60))));

		addChild(sp, 3);
	}

	void clean() {
		if (kids != null) {
			kids.clean();
		}

		mainOptionBtns.clean();

		sceneBtns.clean();
	}

	@Override
	public void setTouchEnable() {
		mainOptionBtns.setTouchEnable();
		if (kids != null) {
			kids.setTouchEnable();
		}
		nextPrevBtns.setTouchEnable();
		sceneBtns.setTouchEnable();
	}

	@Override
	public void setTouchDisable() {
		mainOptionBtns.setTouchDisable();
		if (kids != null) {
			kids.setTouchDisable();
		}
		nextPrevBtns.setTouchDisable();
		sceneBtns.setTouchDisable();
	}

	@Override
	public void cleanup() {
		// The button groups are cleaned after the base cleanup, and then every child node is
		// removed and cleaned as well.
		super.cleanup();
		clean();
		this.removeAllChildren(true);

	}

	@Override
	public void UpdataBundlerButton() {
	}

	@Override
	public void UpdataCountansButton(int size) {
		// The refresh runs in a one-shot callback that unschedules itself after its first tick, so
		// it happens on the next scheduler update rather than inside the caller.
		schedule(new UpdateCallback() {
			public void update(float d) {
			
					if(mainOptionBtns!=null){
						// When no SD card is available the SD card button is reset, and an open
						// option menu is reloaded so it reflects the new count.
						if(!Setting.is_sdcard)mainOptionBtns.SDCardButtonRest();
						if(mainOptionBtns.is_mainOptionOpen){
							mainOptionBtns.LoadmainButton(null);	
						}
						
					}
					
				

				unschedule(this);

			}
		});
	}

}
