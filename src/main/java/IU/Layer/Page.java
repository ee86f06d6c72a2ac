/*
 * Base layer for pages: on entering, it starts the background music when music is enabled and
 * notifies the shared activity's main handler. The touch enable and disable hooks do nothing here
 * and are filled in by subclasses.
 */
package IU.Layer;

import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;

public class Page extends CCLayer {

	@Override
	public void onEnter() {
		super.onEnter();
		
		if(SoundManager.getinstance().check_bgm_on()){
			// No music is started while the director is paused.
			if(!CCDirector.sharedDirector().getIsPaused())SoundManager.getinstance().playBGM();
		}
		
		
		// notify the activity's main handler (message 6)
		BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(6);
		
	
	}
	
	
	public void setTouchEnable(){
		
	}
	
	public void setTouchDisable(){
	
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		
	}

 
	
}
