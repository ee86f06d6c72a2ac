/*
 * Routes cocos2d menu-item callbacks to the single UI object given at construction. Every handler
 * except callAction first checks two global conditions: whether BmaManager.is_Null reports the
 * shared splash as null, and whether the shared activity holds a LoadingDialog. While either check
 * fails, the handler ignores the tap silently. Past those guards, most handlers may play an effect
 * sound, then cast the stored object to the interface in their name (KidsWorldBtn, MainOptionBtns,
 * Popup, OptionButton and others) and call the matching method. The cast happens on every call, so
 * an instance works only with the handlers that match the type it was built with; any other
 * handler throws ClassCastException.
 */
package IU.Util;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import IU.Interface.BundleButtonInfo;
import IU.Interface.KidsWorldBtn;
import IU.Interface.KidsWorldLinkLayer;
import IU.Interface.MainNextPrevBtns;
import IU.Interface.MainOptionBtns;
import IU.Interface.MainOptionBtnsHide;
import IU.Interface.OptionButton;
import IU.Interface.Popup;
import IU.Interface.SceneBtns;
import IU.Interface.TapOptionBtns;
import IU.notipopup.BrandNotipopupLayer;

import taltemex.cont.lava_tv.R;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;

public class CallFunction extends CCNode{
	/**
	 * The single receiver for every forwarding handler. It is never reassigned, so the type passed
	 * to the constructor decides which handlers can run without a ClassCastException.
	 */
	private Object pObj;
	
	/**
	 * Accepts any object; no type check happens here, it is deferred to each handler's cast.
	 */
	public CallFunction(Object allaClass){			
		pObj = allaClass;
	}
	
	//KIDS HOWER BUTTON
	public void kidsWorldBtn_goKidsWorld(Object sendObj) {
		// Guard shared by the handlers: it returns unless BmaManager reports the shared splash as
		// null, so taps do nothing while a splash object is set.
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		// Second guard: while the shared activity holds a LoadingDialog, the tap is dropped. This
		// reads shareActivity directly, so that activity must already be set.
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		// The sound plays only after both guards pass, so dropped taps stay silent.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SeneLoadbtn);
		((KidsWorldBtn) pObj).goKidsWorld(sendObj);
			
	}
	//KIDS HOWER BUTTON
	public void kidsWorldBtn_goMarket(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		// Same scene-load sound as goKidsWorld; goMarket receives the original sender unchanged.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SeneLoadbtn);
		((KidsWorldBtn) pObj).goMarket(sendObj);		

	}
	//MAINOthon button
	public void mainOptionBtns_infoCallback(Object sendObj){
		// No effect sound is played in this handler; the sender is passed through unchanged to
		// MainOptionBtns.
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((MainOptionBtns) pObj).infoCallback(sendObj);		

	}
	//MAINOthon button
	public void mainOptionBtns_moreCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((MainOptionBtns) pObj).moreCallback(sendObj);		

	}
	//MAINOthon button
	public void mainOptionBtns_restoreCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((MainOptionBtns) pObj).restoreCallback(sendObj);		

	}
	
	public void popup_xCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		// Plays the popup-close effect, then calls xCallback without the sender, so Popup cannot
		// see which item fired.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_PopupClose);
		((Popup) pObj).xCallback();		

	}
	//MAINOthon button
	public void mainOptionBtns_settingCallback(Object sendObj) {
		// The cast here is to MainOptionBtnsHide, not MainOptionBtns, so this handler needs an
		// instance built with that type even though its name matches the other option handlers.
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((MainOptionBtnsHide) pObj).settingCallback(sendObj);
		
	}
	
	/**
	 * The next and previous handlers drop the sender and play no sound; they only forward to
	 * MainNextPrevBtns.
	 */
	public void mainNextPrevBtns_nextBtnCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((MainNextPrevBtns) pObj).nextBtnCallback();

	}
	
	public void mainNextPrevBtns_prevBtnCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((MainNextPrevBtns) pObj).prevBtnCallback();

	}
	
	public void popup_restoreCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((Popup) pObj).restoreCallback();

	}
	
	/**
	 * The sender itself is cast too: it must be a CCMenuItemSprite, or a ClassCastException is
	 * thrown before sceneBtnCallback runs.
	 */
	public void sceneBtns_sceneBtnCallback(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((SceneBtns) pObj).sceneBtnCallback((CCMenuItemSprite) sendObj);

	}
	
	
	
	//MAINOthon button
	public void mainOptionBtns_bgmCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((MainOptionBtns) pObj).bgmCallback(sendObj);		

	}
	
	
	
	/**
	 * The full, season and part purchase handlers share the same guards, play no sound and drop
	 * the sender before calling Popup.
	 */
	public void popup_fullBuyCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((Popup) pObj).fullBuyCallback();	

	}
	
	public void popup_seasonBuyCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((Popup) pObj).seasonBuyCallback();	

	}
	
	
	public void popup_partBuyCallback(Object sendObj) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((Popup) pObj).partBuyCallback();	

	}
	
	/**
	 * Forwards the sender to UpDataTap so TapOptionBtns receives the touched item.
	 */
	public void TapOptionBtns_Updata(Object sender){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}		
		((TapOptionBtns) pObj).UpDataTap(sender);
	}
	
	//BundleButton
	public void Bundle_Action_callback(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		// Bundle buttons bypass SoundManager: they call the engine's realesAllSounds first, then
		// play R.raw.sound_button once (loop false) with the shared activity as context.
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().playSound(BmaPageOption.getinstance().shareActivity,R.raw.sound_button, false);
		((BundleButtonInfo) pObj).ButtonAction();
	}
	//BundleButton
	public void Bundle_DownlCancel_callback(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		// Same sound sequence as Bundle_Action_callback, run before Download_Cancel.
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().playSound(BmaPageOption.getinstance().shareActivity,R.raw.sound_button, false);
		((BundleButtonInfo) pObj).Download_Cancel();
	}
	//OPtionButton
	public void AllDownload(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		// The option-on effect plays for AllDownload and DeleteBundle only; AllPlay, BackPress and
		// PackButton forward silently.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_on);
		((OptionButton) pObj).AllDownloadStart();
	}
	//OPtionButton
	public void AllPlay(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((OptionButton) pObj).AllplayOption();
	}
	//OPtionButton
	public void DeleteBundle(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_Optionbtn_on);
		((OptionButton) pObj).DeleteOption();	
	}
	//OPtionButton
	public void BackPress(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((OptionButton) pObj).LoadMain();
	}
	//OPtionButton
	public void PackButton(Object sendObj){ // 보관 버튼
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((OptionButton) pObj).PackOption();
	}
	
	/**
	 * NextUpdata and PreUpdata cast to NextPreButton, a different type from the MainNextPrevBtns
	 * used by the handlers above.
	 */
	public void NextUpdata(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((NextPreButton) pObj).NextUpdata();
	}
	
	public void PreUpdata(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((NextPreButton) pObj).PreUpdata();
	}
	
	public void LoadmainButton(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((MainOptionBtns) pObj).LoadmainButton(sendObj);
	}
	
	/**
	 * Calls is_Touch with no argument; the sender is not passed on.
	 */
	public void Main_option_Touch(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((MainOptionBtns) pObj).is_Touch();
	}
	
	
	public void CallEffectSound_1(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		// This handler and loadSoundAction never touch pObj; they forward to the Setting
		// singleton, so they work whatever type the instance holds.
		Setting.getInstance().CallEffectSound_1(sendObj);
	}
	
	public void loadSoundAction(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		Setting.getInstance().MainActionSound();
	}
	
	
	public void popup_eventCallback(Object sendObj) 	{
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}		
		// The event popup uses the scene-load sound, unlike the close handler's popup-close sound.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SeneLoadbtn);
		((Popup) pObj).eventCallback();	
	}
	
	public void setSDCard_Call(Object sendObj_B) {
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		// Plays the SD-card effect, then calls setSDcard on MainOptionBtns; the sender parameter
		// is ignored.
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_SDCardbtn);
		((MainOptionBtns) pObj).setSDcard();
	}
	
	/**
	 * The kids-world link handlers cast to KidsWorldLinkLayer and pass the sender through; only
	 * XbuttonCall adds the back-button sound.
	 */
	public void goKidsworld(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}		
		((KidsWorldLinkLayer) pObj).goKidsworld(sendObj);
	}
	
	public void goKidsworldShop(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}		
		((KidsWorldLinkLayer) pObj).goKidsworldShop(sendObj);
	}
	
	public void XbuttonCall(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_BackBtn);
		((KidsWorldLinkLayer) pObj).XbuttonCall(sendObj);
	}
	
	/**
	 * The notice-popup handlers target BrandNotipopupLayer; only notipopupclose plays the back
	 * sound, and none pass the sender.
	 */
	public void notipopuplinke(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((BrandNotipopupLayer) pObj).notipopuplinke();
	}

	public void notipopupclose(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		SoundManager.getinstance().button_play(Setting.getInstance().EffectSound_BackBtn);
		((BrandNotipopupLayer) pObj).notipopupclose();
	}
	
	public void noti_Xbutton(Object sendObj){
		if(!BmaManager.getInstance().is_Null(BmaPageOption.getinstance().shareSplash)){
			return;
		}
		if( BmaPageOption.getinstance().shareActivity.LoadingDialog != null){
			return;
		}
		((BrandNotipopupLayer) pObj).noti_Xbutton();
	}
	
	
	public void callAction(Object sendObj){
		// The only handler with no splash or loading guard: it forwards to Setting.callAction even
		// while those conditions would block every other handler.
		Setting.getInstance().callAction(sendObj);
	}
}
