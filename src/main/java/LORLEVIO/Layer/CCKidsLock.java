/*
 * Shows a modal prompt over a parent layer, made of a dimming color layer, a popup image chosen by
 * language and two buttons. Results go out through KidsLockListener. Holding the blue button arms
 * m_CallFunction and posts runnable on m_handler; if the flag is still set when it fires, the
 * listener gets true and the layer removes itself. Releasing on red or outside both buttons
 * reports false and removes the layer at once. set_BGImg must run before any touch or removeSelf,
 * since it creates the buttons and stores the parent layer.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import android.os.Handler;
import android.view.MotionEvent;

import taltemex.cont.lava_tv.ContainerActivity;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

public class CCKidsLock extends CCLayer_{
	public static final int Opiton_DELETE 	  = 1;
	public static final int Opiton_PURCHASE   = 2;
	
	private int Option = 0;
	private CCLayer pageLayer = null;
	/**
	 * Holds this instance so the anonymous runnable can call removeSelf on the layer rather than
	 * on the Runnable.
	 */
	private CCKidsLock ckidslock = null;
	
	private CCSprite m_kidspopup = null;
	private CCSprite m_blue_btn = null;
	private CCSprite m_red_btn  = null;
	
	private CCColorLayer m_bgcolor = null;
	/**
	 * True only while a hold on the blue button is in progress; runnable acts only if it is still
	 * true when it fires.
	 */
	private boolean m_CallFunction = false;
	private KidsLockListener kidslistener = null;
	
	/**
	 * Receives true after a completed hold on the blue button, and false when the popup is
	 * dismissed with red or with a touch outside both buttons.
	 */
	public interface KidsLockListener {
		public void kidsLockMessage(boolean isPass);
	}
	
	
	public CCKidsLock()
	{
		ckidslock = this;
	}
	
	public void set_BGImg(CCLayer layer, KidsLockListener kidslistener)
	{
		this.setIsTouchEnabled(true);
		this.kidslistener = kidslistener;
		this.pageLayer    = layer;	
		
		
		this.m_bgcolor = CCColorLayer.node(new ccColor4B(0, 0, 0, 0));
		// Opacity 180 out of 255 dims what lies below while leaving it partly visible.
		this.m_bgcolor.setOpacity(180);
		
		if(ContainerActivity.language){
			m_kidspopup = BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/safepop_kor.png", 337, 727);
		} else {
			m_kidspopup = BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/safepop_eng.png", 337, 727);
		}
		
		m_blue_btn  = BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/btn_blue_nor.png", 670, 365);
		m_red_btn   = BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/btn_red_nor.png", 426, 365);
		
		addChild(m_blue_btn);
		addChild(m_red_btn);
		addChild(m_kidspopup);
		addChild(m_bgcolor);
		
		
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		try{
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			// A 5x5 rectangle extending up and right from the touch point is tested, so a touch up
			// to 5 units left of or below a button still hits it.
			CGRect  rect     = CGRect.make(location.x, location.y, 5, 5);
			CGRect  blue_rect   = m_blue_btn.getBoundingBox();
			CGRect  red_rect    = m_red_btn.getBoundingBox();
			
			if(CGRect.intersects(rect, blue_rect)){
				m_CallFunction = true;
				m_blue_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_blue_push.png").getTexture());	
				// Success needs the finger to stay down 2000 ms from touch-down, because
				// ccTouchesEnded cancels this post on any earlier release.
				m_handler.postDelayed(runnable, 2000);
			} else if(CGRect.intersects(rect, red_rect)){
				m_CallFunction = false;
				m_handler.removeCallbacks(runnable);
				m_red_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_red_push.png").getTexture());
			} else {
				m_handler.removeCallbacks(runnable);
				m_CallFunction = false;
			}
			
		} catch (Exception e){ }
		return super.ccTouchesBegan(event);
	}
	
	public void setKidslistener(KidsLockListener kidslistener) {
		this.kidslistener = kidslistener;
	}
	
	/**
	 * Removes the children, clears the manager's kidslock reference and finally detaches from
	 * pageLayer, which only set_BGImg assigns.
	 */
	@Override
	public void removeSelf() {
		super.removeSelf();
		removeAllChildren(true);
		BmaManager.getInstance().kidslock = null;
		
		m_bgcolor.cleanup();
		m_bgcolor = null;
		m_kidspopup.cleanup(); 
		m_kidspopup = null;
		
		m_blue_btn.cleanup(); 
		m_red_btn = null;
		
		cleanup();
		pageLayer.removeChild(ckidslock, true);
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		try{
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CGRect  rect     = CGRect.make(location.x, location.y, 5, 5);
			CGRect  blue_rect   = m_blue_btn.getBoundingBox();
			CGRect  red_rect    = m_red_btn.getBoundingBox();
			
			if(!CGRect.intersects(rect, blue_rect) && !CGRect.intersects(rect, red_rect)){
				m_blue_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_blue_nor.png").getTexture());	
				m_red_btn.setTexture( BMAImgClass.spriteLoad("saftyforkids/btn_red_nor.png").getTexture());	
				m_handler.removeCallbacks(runnable);
				m_CallFunction = false;
			} 
			
			if(CGRect.intersects(rect, red_rect)){
				m_red_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_red_push.png").getTexture());	
				m_handler.removeCallbacks(runnable);
				m_CallFunction = false;
			} 
			
			if(CGRect.intersects(rect, blue_rect)){
				m_blue_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_blue_push.png").getTexture());	
				// Posting only when not yet armed stops repeated move events inside the blue
				// button from stacking posts. Re-entering after leaving re-arms it with a shorter
				// 1000 ms delay.
				if(m_CallFunction == false)
					m_handler.postDelayed(runnable, 1000);
				m_CallFunction = true;	
			}
			
		} catch (Exception e){ }
		return super.ccTouchesMoved(event);
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		try{
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CGRect  rect     = CGRect.make(location.x, location.y, 5, 5);
			CGRect  blue_rect   = m_blue_btn.getBoundingBox();
			CGRect  red_rect    = m_red_btn.getBoundingBox();
			
			// Every release disarms and cancels first, so a hold only succeeds if runnable fires
			// while the finger is still down.
			m_CallFunction = false;
			m_handler.removeCallbacks(runnable);
			// Releasing on blue before the hold completes only restores its image and leaves the
			// popup open.
			if(CGRect.intersects(rect, blue_rect)){
				m_blue_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_blue_nor.png").getTexture());	
			} else if(CGRect.intersects(rect, red_rect)){
				m_red_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_red_nor.png").getTexture());	
				kidslistener.kidsLockMessage(false);
				removeSelf();
			} else {
				kidslistener.kidsLockMessage(false);
				removeSelf();
			}
			
		} catch (Exception e){ }
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * The no-argument Handler posts to the looper of the thread that constructs the layer.
	 */
	public Handler m_handler = new Handler();
    public Runnable runnable = new Runnable() {
    	@Override
    	public void run() {
    		if (m_CallFunction) {
    			kidslistener.kidsLockMessage(true);
    			ckidslock.removeSelf();
    		}
    	}
    	
    };
}
