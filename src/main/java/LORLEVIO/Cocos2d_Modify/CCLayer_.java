/*
 * A cocos2d layer whose one-argument addChild gives each new child a z-order one below the
 * previous child, so later children draw beneath earlier ones.
 */
package LORLEVIO.Cocos2d_Modify;

import java.lang.ref.WeakReference;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class CCLayer_ extends CCLayer{
	
	private int tag_;
	private int zOrder_ = 0; // add method를 사용할 경우 레이어 순서 정할 때 사용

	public static CCLayer_ node(){
		WeakReference<CCLayer_> stub = new WeakReference<CCLayer_>(new CCLayer_());
		return stub.get();
	}
	
	@Override
	public CCNode addChild(CCNode child) {
		// Post-decrement means the first child gets 0, the second -1 and the third -2.
		return addChild(child, zOrder_--);
	}
	
	public interface onPageFinalizeListener{
		void onPageFinalize();
		boolean onClosePopup();
	}
}
