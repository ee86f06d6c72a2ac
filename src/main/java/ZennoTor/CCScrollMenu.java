/*
 * A CCMenu that lives inside a CCScroll_layer and tells taps, long presses and scroll drags apart.
 * A press on an item within the layer's clip area grays the item, sets is_touchStart and posts a
 * delayed message. If nothing clears that flag within LONGTOUCHTIME, the handler calls
 * longtouchInterface and blocks the tap. Moving past the distance limits or lifting the finger
 * drops the pending message, and a release near the start point and inside the clip area goes to
 * CCMenu as a normal selection. The flags are static, so every menu shares them, and
 * CCScroll_layer clears is_touch while its momentum scroll runs.
 */
package ZennoTor;

import LORLEVIO.Manager.BmaManager;

import IU.Util.Setting;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.util.CGPointUtil;

public class CCScrollMenu extends CCMenu {
	CGPoint TouchBeganPoint = null;
	CGPoint TouchEndPoint = null;
	
	
	/**
	 * Beyond this distance from the start point, a move drops the pending long press and the press
	 * state. Beyond TOUCH_CANCEL_distance, only the pending message is dropped.
	 */
	public static final float TOUCH_MOVE_distance = 25.0f;
	public static final float TOUCH_CANCEL_distance = 20.0f;
	/**
	 * Static and shared by every menu. It is false while a scroll decelerates or right after a
	 * long press fired, and while false it blocks graying, the long-press timer and the tap.
	 */
	public static boolean is_touch = true;//是否發生觸碰事件
	public static boolean is_touchStart = false;//是否開始觸碰事件
	public static boolean is_longtouch=false;
	public CCLongTouch longtouchInterface = null;
	public CCScroll_layer ccScrollLayer = null;//父容器
	
	/**
	 * Set by CCScroll_layer.setScrollTouchRang. Its size, placed at the scroll layer's position,
	 * is the hit area, so it must be set before touches arrive.
	 */
	public CGRect ccClipNodeRect = null;//此scroll的點選範圍
	
	final static long LONGTOUCHTIME = 1000;
	public final static float longClickTime = 1;
	private static final int LONGTOUCHMESSAGE_NUM = 0;
	public static int index=0;
	public CCColorLayer crec1 = null;
	
	public static ArrayList<CGRect> touRectList=null;
	
	public CCColorLayer crec2 = null;
	
	public Handler longTouchHandle = null;
	
	public CCMenuItem seleItem=null;
	

	
	
	
	public static CCScrollMenu menu() {
		if(touRectList==null)
			touRectList = new ArrayList<CGRect>();
        return new WeakReference<CCScrollMenu> (new CCScrollMenu()).get();
    }
	
	
	
	
	
	public CCScrollMenu() {
		super();
	}
	
	/**
	 * Builds the handler on the UI thread, so it binds to that thread's looper. Until that
	 * runnable runs, longTouchHandle stays null and presses post no long-touch message.
	 */
	public void setHandler(){
		if(longTouchHandle!=null)
			return;
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	longTouchHandle = new Handler(){
            		public void handleMessage(Message msg) {
            			super.handleMessage(msg);
            		     // While a view is open or the start view is showing, the long press is
            		     // ignored and the flags are left as they are.
            		     if(BmaManager.getInstance().is_ViewOpen() || Setting.IS_STARTVIEW == true){

            		     }else{
            		     	if(is_touchStart){
								if (longtouchInterface != null) {
									longtouchInterface.CClongTouch(ccScrollLayer);
								}
            		     		is_touch = false;
	            		     	is_touchStart = false;// 發生長點擊事件後,拒絕一般點選事件
            		     	}
            		     	else
            		     		is_touch = true;
            		     }
            		     // Discards any other queued long-touch messages.
            		     removeMessages(msg.what);
            		}
            	};
            }});
    }

	@Override
	protected void registerWithTouchDispatcher() {
		// 設定優先權
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				-2147483647, false);
	}
	
	public void setisLongtouch(CCLongTouch _in) {
		longtouchInterface = _in;
	}


	


	
	/**
	 * Scheduler-based form of the handler logic. On its first update it unschedules itself either
	 * way.
	 */
	public UpdateCallback LongtouchCall = new UpdateCallback() {

		@Override
		public void update(float arg0) {
			if(is_touchStart){
				if (longtouchInterface != null) {
					longtouchInterface.CClongTouch(ccScrollLayer);
				}
				unschedule(LongtouchCall);
        		is_touch = false;
        		is_touchStart = false;// 發生長點擊事件後,拒絕一般點選事件
			}else{
				unschedule(LongtouchCall);
				is_touch = true;
			}
         	
		}
		
    };
    
	public boolean ccTouchesBegan(MotionEvent event) {
		// Reset first, so later distance checks measure from the origin when no scroll layer is
		// attached.
		TouchBeganPoint = CGPoint.zero();

		if(BmaManager.getInstance().is_ViewOpen()){
			return ccTouchesCancelled(event);
		}
		
		if(ccScrollLayer!=null){
			TouchBeganPoint = CGPoint.ccp(event.getX(), event.getY());
			CGRect rect = CGRect.make(ccScrollLayer.getPosition().x, ccScrollLayer.getPosition().y, ccClipNodeRect.size.width, ccClipNodeRect.size.height);
			CGPoint point = CGPoint.zero();
			
			point = CCDirector.sharedDirector().convertToGL(TouchBeganPoint);
			
           	// A 4x4 box at the GL-converted touch point must overlap the layer's area. Presses
           	// outside it never gray an item or start a long press.
           	if (CGRect.intersects(rect, CGRect.make(point.x, point.y, 4, 4))) {
           		
        		seleItem = super.itemForTouch(event);
              	if(seleItem!=null){
              		is_touchStart = true;// 初次點選狀態
              		if(is_touch){//沒觸發scroll
            			if(seleItem!=null)
            				((CCRGBAProtocol) seleItem).setColor(ccColor3B.ccc3(180,180,180));//直接修改顏色爲灰色!
               			TouchBeganPoint = CGPoint.ccp(event.getX(), event.getY());
            			
                  		if(longTouchHandle!=null)
                  			longTouchHandle.sendEmptyMessageDelayed(LONGTOUCHMESSAGE_NUM, LONGTOUCHTIME);
            			
              		}
              	}
           	}
		}

		// Always forwarded so CCMenu tracks the touch, even when the press was outside the area.
		return super.ccTouchesBegan(event);
	}
	public void setCcScrollLayer(CCScroll_layer menu) {
		ccScrollLayer = menu;
	}

	public boolean ccTouchesEnded(MotionEvent event) {

		TouchEndPoint = CGPoint.ccp(event.getX(), event.getY());
		
		if(seleItem!=null)
			((CCRGBAProtocol) seleItem).setColor(ccColor3B.ccc3(255,255,255));//恢復顏色!

		is_touchStart = false;
      	if(longTouchHandle!=null)
      		longTouchHandle.removeMessages(LONGTOUCHMESSAGE_NUM);
	    
		// Example: a touch that began at (100,100) and ended at (130,140) moved 50, under 55, so
		// it may still count as a tap.
		if (CGPointUtil.distance(TouchBeganPoint, TouchEndPoint) < 55) {
			if (is_touch) {//沒觸發scroll
				if(ccScrollLayer!=null){
					CGRect rect = CGRect.make(ccScrollLayer.getPosition().x, ccScrollLayer.getPosition().y, ccClipNodeRect.size.width, ccClipNodeRect.size.height);
					CGPoint point = CGPoint.zero();
					
					point = CCDirector.sharedDirector().convertToGL(TouchEndPoint);
					
	            	if (CGRect.intersects(rect, CGRect.make(point.x, point.y, 4, 4))) {
	            		is_touch = true;
	            		is_touchStart = false;
	            		return super.ccTouchesEnded(event);//這是 onClick 會觸發
	            	}
				}
            	// Reached when the release fell outside the area; taps are re-enabled.
            	is_touch = true;
			}
		}

		// Every path except the tap resets the flags and lets CCMenu cancel without activating an
		// item.
		return ccTouchesCancelled(event);
	}
	
	

	public boolean ccTouchesCancelled(MotionEvent event) {
		
		is_touchStart = false;
		is_touch = true;
		
		return super.ccTouchesCancelled(event);
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint point = CGPoint.ccp(event.getX(), event.getY());
		//當滑動量大於TOUCH_MOVE_distance時
		if (CGPointUtil.distance(TouchBeganPoint,point) > TOUCH_MOVE_distance) {
			
			is_touchStart = false;
			is_touch = true;
			
			if(longTouchHandle!=null)
          		longTouchHandle.removeMessages(LONGTOUCHMESSAGE_NUM);
			
		}
		
		// Example: a 22-unit move passes only this check. The long press can no longer fire, yet
		// is_touchStart stays set and the release can still be a tap.
		if (CGPointUtil.distance(TouchBeganPoint,point) > TOUCH_CANCEL_distance) {
			is_touch = true;
			if(longTouchHandle!=null)
          		longTouchHandle.removeMessages(LONGTOUCHMESSAGE_NUM);
			
		}

		return super.ccTouchesMoved(event);
	}
	
	@Override
	public void cleanup() {
        super.cleanup();
    }
}
