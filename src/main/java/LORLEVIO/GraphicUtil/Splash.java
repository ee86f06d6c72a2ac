/*
 * Full-screen ImageView that shows the splash image and removes it later through a Handler.
 * removeSplash posts the removal after one second, and PauseremoveSplash posts it at once. Both
 * static handlers act on the view stored in BmaPageOption.shareSplash: they detach it from
 * shareFrame and BmaManager.frame, unbind it, clear the field and set which page or popup accepts
 * touches.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.FileWriteRead;
import LORLEVIO.Util.ViewUnbindHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

public class Splash extends ImageView implements View.OnClickListener {
	private Handler handler = null;
	public Splash(Context context) {
		super(context);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		InputStream input = FileWriteRead.read(BmaPageOption.SPLASHPATH);
		this.setBackgroundDrawable(Drawable.createFromStream(input, null));
		FileWriteRead.close(input);
		// Handler() binds to the looper of the thread that builds it. The splash must therefore be
		// built on a thread with a looper, and removal runs on that thread. Exceptions thrown
		// during removal are caught and printed.
		this.handler  = new Handler(){			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try{
					switch(msg.what){
					case 0:
						removeSelf();
						break;
					case 1:
						removeSelfPause();
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
		};
	}
	@Override
	public void onClick(View v) {
	}	
	public void removeSplash(){
		Message msg = new Message();
		msg.what = 0;
		this.handler.sendMessageDelayed(msg, 1000);
	}
	public void PauseremoveSplash(){
		Message msg = new Message();
		msg.what = 1;
		this.handler.sendMessageDelayed(msg, 0);
	}
	/**
	 * Touch state is chosen in this order. An open web view disables the current page. Otherwise a
	 * kids popup, if present, disables the page when it is visible and enables it when hidden.
	 * Otherwise an existing popup is enabled, and failing that the current page is. This part runs
	 * even when no splash is stored.
	 */
	private static void removeSelf() {
		if (BmaPageOption.getinstance().shareSplash != null) {
			if (BmaPageOption.getinstance().shareFrame != null) {
				BmaPageOption.getinstance().shareFrame
						.removeView(BmaPageOption.getinstance().shareSplash);
			}
			BmaManager.frame
					.removeView(BmaPageOption.getinstance().shareSplash);
			ViewUnbindHelper.unbindReferences(BmaPageOption.getinstance().shareSplash);
			BmaPageOption.getinstance().shareSplash = null;
		}			
		if(BmaPageOption.getinstance().shareActivity.m_webView != null){
			BmaManager.getInstance().currentPage.setTouchDisable();
		}else if(BmaManager.getInstance().kidsbutton.popupKidsworld !=null){			
			if(BmaManager.getInstance().kidsbutton.popupKidsworld.getVisible()){
				BmaManager.getInstance().currentPage.setTouchDisable();
			}else{
				BmaManager.getInstance().currentPage.setTouchEnable();
			}
		}else if(BmaManager.getInstance().popup != null){
			BmaManager.getInstance().popup.setTouchEnable();
		}else{
			BmaManager.getInstance().currentPage.setTouchEnable();
		}
		BmaPageOption.getinstance().shareSplash = null;
	}
	/**
	 * Does the same removal and touch steps as removeSelf, but skips all of them when no splash is
	 * stored.
	 */
	private static void removeSelfPause() {
		if (BmaPageOption.getinstance().shareSplash != null) {			
			if (BmaPageOption.getinstance().shareFrame != null) {
				BmaPageOption.getinstance().shareFrame
						.removeView(BmaPageOption.getinstance().shareSplash);
			}
			BmaManager.frame
					.removeView(BmaPageOption.getinstance().shareSplash);
			ViewUnbindHelper.unbindReferences(BmaPageOption.getinstance().shareSplash);
			if(BmaPageOption.getinstance().shareActivity.m_webView != null){
				BmaManager.getInstance().currentPage.setTouchDisable();
			}else if(BmaManager.getInstance().kidsbutton.popupKidsworld !=null){			
				if(BmaManager.getInstance().kidsbutton.popupKidsworld.getVisible()){
					BmaManager.getInstance().currentPage.setTouchDisable();
				}else{
					BmaManager.getInstance().currentPage.setTouchEnable();
				}
			}else if(BmaManager.getInstance().popup != null){				
				BmaManager.getInstance().popup.setTouchEnable();
			}else{				
				BmaManager.getInstance().currentPage.setTouchEnable();
			}
			BmaPageOption.getinstance().shareSplash = null;
		}			
	}
	
}
