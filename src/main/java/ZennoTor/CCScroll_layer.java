/*
 * A CCScrollView that lays items out in a three-column grid, shares its clip area with up to two
 * CCScrollMenu instances and coordinates scrolling with their tap detection. setScrollSize and
 * getContentPosition compute the content size and item positions from the item count.
 * setScrollTouchRang must run before touches, so the menus know the hit area and the layer.
 * deaccelerateScrolling clears CCScrollMenu.is_touch during momentum, so taps are ignored until it
 * stops. Touches are cancelled while a view is open.
 */
package ZennoTor;

import LORLEVIO.Manager.BmaManager;

import android.view.MotionEvent;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.types.util.CGPointUtil;

public class CCScroll_layer extends CCScrollView {
	public static final float WidthBoxCount= 3f;
	public static final float Interval_x= 50f;
	public static final float Interval_y= 20f;
	public static final float StartPoint_y= 00f;
	public static final float TOUCH_MOVE_distance = 25.0f;
	
	CGPoint TouchBeganPoint = null;
	
	public Object buttonActionObject;
	public CCColorLayer BackGround = null;
	public boolean is_loock=false;
	
	public CCScrollMenu menu_1 = null;
	public CCScrollMenu menu_2 = null;
	
	public boolean Is_lock() {
		return is_loock;
	}
	public void setIs_lock(boolean _is_loock) {
		is_loock = _is_loock;
	}
	
	/**
	 * 設置scroll容器尺寸
	 */
	public void setScrollSize(CCNode node,int count){
		// Example: with item width 100, height 80 and count 7, width is 150+300+50=500. page_y is
		// 2 full rows, and 7%3=1 adds a partial row, so height is 3*100=300.
		float width = Interval_x*(WidthBoxCount) + node.getContentSize().width*WidthBoxCount;
		width += 50;
		int page_y = (int) (count / WidthBoxCount);
		float height = (Interval_y+node.getContentSize().height)*page_y;
		
		if(count % WidthBoxCount != 0)
			height += Interval_y + node.getContentSize().height;
		
		CGSize size = CGSize.make(width, height);
		setContentSize(size);//設置容器尺寸,正常滑動使用!
	}
	
	/**
	 * 依項目總數與行列位置設定節點座標
	 * @param count	:項目總數
	 * @param collNum	:列位置
	 * @param rowNum	:行位置
	 * @return	: 位置_X,Y座標,註:不加上容器起始座標
	 */
	public static CGPoint getContentPosition(CCNode node,int count, int collNum, int rowNum){
		// Rows are rounded up and the node's position is set as well as returned. Example: count 7
		// and height 80 give 3 rows and height 300, so row 1 sits at y 290 and row 2 at
		// 410-220=190. Column 0 is at x 50 and column 1 at 230.
		int page_y = (int) (count / WidthBoxCount);
		if(count % WidthBoxCount != 0)
			page_y++;
		float height = (Interval_y+node.getContentSize().height)*page_y;
		
		// Both branches give the same y for row 1, height minus 10. Each later row is one item
		// height plus Interval_y lower.
		if (rowNum == 1)
			node.setPosition(Interval_x + collNum * (node.getContentSize().width + Interval_x), height-Interval_y+10);
		else
			node.setPosition(Interval_x + collNum * (node.getContentSize().width + Interval_x), StartPoint_y+height+Interval_y+node.getContentSize().height+10 -  (rowNum * (node.getContentSize().height + Interval_y)+Interval_y));

		return node.getPosition();
	}

	public void setBGColorLayer(int r, int g, int b) {
		// Sized from the current content size, so it should be created after setScrollSize.
		BackGround = CCColorLayer.node(ccColor4B.ccc4(r,g,b,255));
		BackGround.setContentSize(CGSize.make(this.getContentSize().width, this.getContentSize().height));
		addChild(BackGround);
	}
	
	public CCScroll_layer(CGSize size) {
		super(size);
	}
	public void setMenu_1(CCScrollMenu menu){
		menu_1 = menu;
	}
	
	public void setMenu_2(CCScrollMenu menu){
		menu_2 = menu;
	}

	/**
	 * 自訂觸碰事件,來獲取並知道現在觸碰點!!~~指需要自己調用menu切換正常顏色
	 * @param scroll_layer
	 */
	public void setScrollTouchRang(CCScroll_layer scroll_layer) {//主要使用來獲取並知道現在觸碰點!!~~
		// The clip rect starts at the origin with the view size. The same rect object goes to both
		// menus as their hit-area size, and scroll_layer becomes the layer whose position they
		// test against and pass to long-touch callbacks.
		CGRect clipRect = CGRect.make(0,0,this.viewSize.width,this.viewSize.height);
		this.container_.setClipRect(clipRect);
		if(menu_1!=null){
			menu_1.ccClipNodeRect = clipRect;
			this.menu_1.setCcScrollLayer(scroll_layer);
		}if(menu_2!=null){
			menu_2.ccClipNodeRect = clipRect;
			this.menu_2.setCcScrollLayer(scroll_layer);
		}
	}
	
	public void setScrollViewPosition(float x ,float y){
		container_.setClipPoint(CGPoint.ccp(x,y));
	}
	
	
	@Override
	public void deaccelerateScrolling(float dt) {
		try {
			// A finger drag stops the momentum at once.
			if (isDragging_) {
				unschedule("deaccelerateScrolling");
				return;
			}

			container_.setPosition(CGPoint.ccpAdd(container_.getPosition(),scrollDistance_));

			CGPoint maxInset, minInset;
			// With bounces on, the clamp uses the inset limits; otherwise it uses the container
			// offset limits.
			if (bounces)
			{
				maxInset = this.maxInset_;
				minInset = this.minInset_;
			}
			else
			{
				maxInset = this.maxContainerOffset();
				minInset = this.minContainerOffset();		
			}

			//check to see if offset lies within the inset bounds
			float newX = Math.max(Math.min(container_.getPosition().x,maxInset.x),minInset.x);
			float newY = Math.max(Math.min(container_.getPosition().y,maxInset.y),minInset.y);

			// Whatever the clamp removed is taken out of the velocity, which then decays by 5% per
			// frame. Example: a speed of 10 falls to 2 or less after 32 frames.
			scrollDistance_ = CGPoint.ccpSub(scrollDistance_, CGPoint.ccp(newX - container_.getPosition().x,newY - container_.getPosition().y));
			scrollDistance_ = CGPoint.ccpMult(scrollDistance_, 0.95f);
			setContentOffset(CGPoint.ccp(newX,newY));

			// Marks a scroll in progress so menus ignore taps and long presses meanwhile.
			CCScrollMenu.is_touch = false;
			
			// Stops when the squared speed is at most 4 or the position reaches any limit. It then
			// restores taps and relocates the container.
			if (CGPoint.ccpLengthSQ(scrollDistance_) <= 4
					|| (newX == maxInset.x) || ((newX == minInset.x))
					|| (newY == maxInset.y) || ((newY == minInset.y))) {
				CCScrollMenu.is_touch = true;
				unschedule("deaccelerateScrolling");
				this.relocateContainer(true);
			}

			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		// Stored before the view check, so ccTouchesMoved always has a start point.
		TouchBeganPoint = CGPoint.ccp(event.getX(), event.getY());

		if(BmaManager.getInstance().is_ViewOpen()){
			return super.ccTouchesCancelled(event);
		}
		return super.ccTouchesBegan(event);
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}
	public boolean ccTouchesMoved(MotionEvent event) {
		if(BmaManager.getInstance().is_ViewOpen()){
			return super.ccTouchesCancelled(event);
		}
		// A locked layer leaves the scroll lock as it is. Otherwise the lock is on within 25 units
		// of the start and off beyond that.
		if (!Is_lock()) {
			CGPoint point = CGPoint.ccp(event.getX(), event.getY());
			if (CGPointUtil.distance(TouchBeganPoint, point) > TOUCH_MOVE_distance) {
				setIsScrollLock(false);
			} else {
				setIsScrollLock(true);
			}
		}
		return super.ccTouchesMoved(event);
	}

}
