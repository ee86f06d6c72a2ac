/*
 * Shows paged introduction content inside a child layer of a Scene. The constructor draws page 0
 * into clayer and builds a NextPreButton with this object as its listener. Later page changes
 * arrive through Actionload, which empties clayer before Setting draws the requested page into it.
 * Clear tears the layer down and sets clayer to null, so Clear must be the last call on the layer.
 */
package IU.Layer;

import IU.Util.Actionlistener;
import IU.Util.NextPreButton;
import IU.Util.Setting;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class Introduction extends Scene implements Actionlistener{

	NextPreButton npbutton =null;
	public CCLayer clayer =null;
	
	
	public Introduction(int sceneIndex) {
		// The two-argument Scene constructor builds only the background, OptionButton and
		// MainOptionBtns, not the tap layer or the bundle icons.
		super(sceneIndex,1);

		clayer = CCLayer.node();
		clayer.setAnchorPoint(0,1);
		addChild(clayer);
		
		// The first page, index 0, is drawn here; later pages come through Actionload.
		Setting.getInstance().introductionPage(0,clayer);
		
		npbutton = new NextPreButton(this,this);
	}

	@Override
	public void Actionload(int index0) {
		
		
		// Clearing first keeps the previous page's nodes and running actions from stacking under
		// the new page.
		addViewClear();
		Setting.getInstance().introductionPage(index0,clayer);
		
		

	}
	
	
	public void addViewClear(){
		
		if(clayer!=null){
			 for(int i=0;i<clayer.getChildren().size();i++){
				((CCNode) clayer.getChildren().get(i)).stopAllActions();
				((CCNode) clayer.getChildren().get(i)).removeSelf();   
			 }
				// After the loop, removeAllChildren(true) removes any children still attached and
				// cleans them up.
				clayer.removeAllChildren(true);
		 }
	}
	
	public void Clear() {
	if (clayer != null) {
			
			 for(int i=0;i<clayer.getChildren().size();i++){
				((CCNode) clayer.getChildren().get(i)).stopAllActions();
				((CCNode) clayer.getChildren().get(i)).removeSelf(); 
			 }
				clayer.removeAllChildren(true);
				clayer.cleanup();
				
				clayer = null;
			}
		clayer = null;
	}
}
