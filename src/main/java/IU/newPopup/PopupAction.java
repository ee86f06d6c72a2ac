/*
 * Plays a full-screen frame animation of popup art from one sprite. The popup starts with an
 * opening run, then switches to either an event loop or a shorter idle loop. setActionRes must
 * build the three frame lists before any animation starts. Each animation method first drops the
 * current sprite and then adds a fresh one at the same anchor and position, so the layer holds at
 * most one such sprite. When the opening run finishes, EventCallBack passes this layer to the
 * registered ActionCallback.
 */
package IU.newPopup;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.CoCoimgUtill;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

public class PopupAction extends CCLayer {

	/**
	 * Frames for the opening animation: 35 paths from 01 to 35 in ascending order, so it ends on
	 * 35_txt.
	 */
	private ArrayList<String> StartActionList;
	private ArrayList<String> EventActionList;
	private ArrayList<String> NoneEventActionList;
	/**
	 * Static, so one flag is shared by every PopupAction; StartAction sets it true.
	 */
	public static boolean is_StartAction = false;
	/**
	 * Receives EventCallBack. It must be set through setactionCallback before an opening animation
	 * reaches EventCallBack, which calls it directly.
	 */
	private ActionCallback actionCallback;
	private static final String actin_Dir = "kidspopup_res/";
	private CCSprite ActionSprite;

	public PopupAction() {

	}

	/**
	 * Builds the three frame lists. It must run before StartAction, EventAction or
	 * NoneEventAction, which pass these lists on and would otherwise pass null. Calling it again
	 * replaces the lists with new ones.
	 */
	public void setActionRes() {
		StartActionList = new ArrayList<String>();
		EventActionList = new ArrayList<String>();
		NoneEventActionList = new ArrayList<String>();

		StartActionList.add(actin_Dir + "01_white.png");
		StartActionList.add(actin_Dir + "02_white.png");
		StartActionList.add(actin_Dir + "03_white.png");
		StartActionList.add(actin_Dir + "04_white.png");
		StartActionList.add(actin_Dir + "05_white.png");
		StartActionList.add(actin_Dir + "06_white.png");
		StartActionList.add(actin_Dir + "07_white.png");
		StartActionList.add(actin_Dir + "08_white.png");
		StartActionList.add(actin_Dir + "09_crt.png");
		StartActionList.add(actin_Dir + "10_crt.png");
		StartActionList.add(actin_Dir + "11_crt.png");
		StartActionList.add(actin_Dir + "12_crt.png");
		StartActionList.add(actin_Dir + "13_crt.png");
		StartActionList.add(actin_Dir + "14_crt.png");
		StartActionList.add(actin_Dir + "15_crt.png");
		StartActionList.add(actin_Dir + "16_layered.png");
		StartActionList.add(actin_Dir + "17_layered.png");
		StartActionList.add(actin_Dir + "18_layered.png");
		StartActionList.add(actin_Dir + "19_layered.png");
		StartActionList.add(actin_Dir + "20_layered.png");
		StartActionList.add(actin_Dir + "21_layered.png");
		StartActionList.add(actin_Dir + "22_layered.png");
		StartActionList.add(actin_Dir + "23_layered.png");
		StartActionList.add(actin_Dir + "24_layered.png");
		StartActionList.add(actin_Dir + "25_layered.png");
		StartActionList.add(actin_Dir + "26_layered.png");
		StartActionList.add(actin_Dir + "27_layered.png");
		StartActionList.add(actin_Dir + "28_layered.png");
		StartActionList.add(actin_Dir + "29_txt.png");
		StartActionList.add(actin_Dir + "30_txt.png");
		StartActionList.add(actin_Dir + "31_txt.png");
		StartActionList.add(actin_Dir + "32_txt.png");
		StartActionList.add(actin_Dir + "33_txt.png");
		StartActionList.add(actin_Dir + "34_txt.png");
		StartActionList.add(actin_Dir + "35_txt.png");

		// Event frames run the opening sequence backwards from 35_txt down to 14_crt (22 frames).
		// The 16, 15, 14 tail is then appended twice more, for 28 frames in all, so that
		// three-frame step shows three times at the end.
		EventActionList.add(actin_Dir + "35_txt.png");
		EventActionList.add(actin_Dir + "34_txt.png");
		EventActionList.add(actin_Dir + "33_txt.png");
		EventActionList.add(actin_Dir + "32_txt.png");
		EventActionList.add(actin_Dir + "31_txt.png");
		EventActionList.add(actin_Dir + "30_txt.png");
		EventActionList.add(actin_Dir + "29_txt.png");

		EventActionList.add(actin_Dir + "28_layered.png");
		EventActionList.add(actin_Dir + "27_layered.png");
		EventActionList.add(actin_Dir + "26_layered.png");
		EventActionList.add(actin_Dir + "25_layered.png");
		EventActionList.add(actin_Dir + "24_layered.png");
		EventActionList.add(actin_Dir + "23_layered.png");
		EventActionList.add(actin_Dir + "22_layered.png");
		EventActionList.add(actin_Dir + "21_layered.png");
		EventActionList.add(actin_Dir + "20_layered.png");
		EventActionList.add(actin_Dir + "19_layered.png");
		EventActionList.add(actin_Dir + "18_layered.png");
		EventActionList.add(actin_Dir + "17_layered.png");
		EventActionList.add(actin_Dir + "16_layered.png");
		EventActionList.add(actin_Dir + "15_crt.png");
		EventActionList.add(actin_Dir + "14_crt.png");

		EventActionList.add(actin_Dir + "16_layered.png");
		EventActionList.add(actin_Dir + "15_crt.png");
		EventActionList.add(actin_Dir + "14_crt.png");

		EventActionList.add(actin_Dir + "16_layered.png");
		EventActionList.add(actin_Dir + "15_crt.png");
		EventActionList.add(actin_Dir + "14_crt.png");

		// The idle variant only steps back through the first four text frames, 35 down to 32.
		NoneEventActionList.add(actin_Dir + "35_txt.png");
		NoneEventActionList.add(actin_Dir + "34_txt.png");
		NoneEventActionList.add(actin_Dir + "33_txt.png");
		NoneEventActionList.add(actin_Dir + "32_txt.png");
	}

	public void setactionCallback(ActionCallback actionCallback) {
		this.actionCallback = actionCallback;
	}

	/**
	 * Clears any existing sprite first, so only one animation sprite is a child at a time.
	 */
	public void StartAction() {
		RemoveActionSprite();
		is_StartAction = true;
		// Loads the first frame of StartActionList, so the sprite already shows it before the
		// action swaps frames.
		ActionSprite = BMAImgClass.spriteLoad(actin_Dir + "01_white.png");
		BMAImgClass.changeAnchorPoint(ActionSprite, 0, 1);
		ActionSprite.setPosition(BMAImgClass.parsePoint("!0@0#"));

		// The string "EventCallBack" with this as target names the method below, which forwards to
		// actionCallback. The other two animations also pass 0.1f.
		CCAction action = new CoCoimgUtill().AniEnd_Call_Function(
				StartActionList, "StartAnimate", 0.1f, "EventCallBack", this,
				false);
		ActionSprite.runAction(action);
		addChild(ActionSprite);
	}

	public void EventAction() {
		RemoveActionSprite();
		// 35_txt is both the last opening frame and the first event frame, so switching from the
		// opening animation shows no jump.
		ActionSprite = BMAImgClass.spriteLoad(actin_Dir + "35_txt.png");
		BMAImgClass.changeAnchorPoint(ActionSprite, 0, 1);
		ActionSprite.setPosition(BMAImgClass.parsePoint("!0@0#"));

		CCAction action = new CoCoimgUtill().Sprite_Animation(EventActionList,
				"EventActionAni", 0.1f, 5f, true);
		ActionSprite.runAction(action);
		addChild(ActionSprite);
	}

	/**
	 * Same setup as EventAction, but it plays the four-frame NoneEventActionList.
	 */
	public void NoneEventAction() {
		RemoveActionSprite();
		ActionSprite = BMAImgClass.spriteLoad(actin_Dir + "35_txt.png");
		BMAImgClass.changeAnchorPoint(ActionSprite, 0, 1);
		ActionSprite.setPosition(BMAImgClass.parsePoint("!0@0#"));
		CCAction action = new CoCoimgUtill().Sprite_Animation(
				NoneEventActionList, "NoneEventActionAni", 0.1f, 5f, true);
		ActionSprite.runAction(action);
		addChild(ActionSprite);
	}

	private void RemoveActionSprite() {
		if (ActionSprite != null) {
			// Passing true has cocos2d clean up the sprite, stopping its running action, before
			// the reference is dropped. When no sprite exists yet, nothing happens.
			removeChild(ActionSprite, true);
			ActionSprite = null;
		}
	}

	public void AppStartAction() {
		StartAction();
	}

	/**
	 * Ignores the node argument that cocos2d callbacks pass and reports this layer to
	 * actionCallback instead.
	 */
	public void EventCallBack(Object target) {
		actionCallback.EventCallBack(this);
	}
}
