/*
 * A full Scene that adds a kids-world button, shows the one-time wifi warning banner and asks
 * BmaManager to show its notification. Its clean and touch toggles run the Scene versions first,
 * then apply the same call to mainOptionBtns and the kids button.
 */
package IU.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import IU.Interface.KidsWorldBtn;

import taltemex.cont.lava_tv.ContainerActivity;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class SingleScene extends Scene {

	public KidsWorldBtn kids ;
	
	public SingleScene(int sceneIndex) {
		super(sceneIndex);

		if (BmaManager.getInstance().isWifiWarning) {
			setWifiWarning();
			BmaManager.getInstance().isWifiWarning = false;
		}
		// Registered in BmaManager, replacing any kids button stored by an earlier page.
		kids = new KidsWorldBtn(this);
		BmaManager.getInstance().kidsbutton = kids;
		
		
	
		BmaManager.getInstance().ShowNoti();

	}

	/**
	 * Uses the same banner as Main: it jumps 60 up, slides down over 0.7 s, stays 7 s and slides
	 * back up over 0.7 s.
	 */
	void setWifiWarning() {
		CCSprite sp = BMAImgClass.ImgLoad_Anchor_Start("wifi" + (ContainerActivity.language ? "_kor" : "_eng") + ".png", 640f, CCDirector.sharedDirector().winSize().height);
		sp.setAnchorPoint(0.5f, 1f);
		sp.setOpacity(0);

		sp.runAction(CCSequence.actions(CCMoveBy.action(0f, CGPoint.ccp(0, 60)), CCFadeIn.action(0f),
			CCMoveBy.action(0.7f, CGPoint.ccp(0, -60)), CCDelayTime.action(7f), CCMoveBy.action(0.7f, CGPoint.ccp(0, 60))));

		addChild(sp, 3);

	}

	public void clean() {
		super.clean();
		// Scene.clean already covers the option, bundle and tap layers; this adds the kids button
		// and the main option buttons.
		kids.clean();
		mainOptionBtns.clean();
	}
	
	@Override
	public void setTouchEnable() {
		super.setTouchEnable();
		// mainOptionBtns was already enabled by Scene.setTouchEnable and is enabled a second time
		// here.
		mainOptionBtns.setTouchEnable();
		kids.setTouchEnable();
	}
	
	@Override
	public void setTouchDisable() {
		super.setTouchDisable();
		mainOptionBtns.setTouchDisable();
		kids.setTouchDisable();
	}
	
	
	
}
