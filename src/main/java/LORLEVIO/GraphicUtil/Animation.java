/*
 * Builds looping frame animations from cocos2d sprite-sheet plists. GetAnimation loads a plist's
 * frames into the shared frame cache, can order them by the number in each frame name, and wraps
 * them in an Animate that remembers the plist and the first frame. GetSpriteAnimation then makes a
 * CCSprite_ showing that first frame, places it at a position encoded in the path, starts an
 * endless forward-then-reverse loop and has the sprite crop its bitmap. The static is_sort flag is
 * shared and overwritten by every GetSpriteAnimation call.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Cocos2d_Modify.CCSprite_;
import LORLEVIO.Util.FileWriteRead;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class Animation extends CCLayer_ {
    public static boolean is_sort = true;

	private static CCAnimate GetAnimation(String plist, boolean restore){
		CCAnimation walkAnim= CCAnimation.animation(plist.substring(plist.lastIndexOf("/")+1, plist.lastIndexOf(".")));
                
		// Frame names come back as an unordered Set, which is why they are optionally sorted
		// below.
		Set<String> frames = CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(plist);
		List<String>  listFrame = new WeakReference<List<String>>(new LinkedList<String>(frames)).get();
		List<StringSort> st= new WeakReference<List<StringSort>>(new LinkedList<StringSort>()).get();
		for (String string : listFrame){
                    st.add(new WeakReference<StringSort>(new StringSort(string)).get());
                }

                // 프레임 정렬은 옵션
                if(is_sort){
                    // Sorting needs every frame name to be an integer plus .png, or parseInt
                    // throws.
                    Collections.sort(st);
                }
		for (StringSort stringSort : st) {
			// Each cache key is the plist's primaryPath prefix plus the frame name.
			walkAnim.addFrame(CCSpriteFrameCache
					.sharedSpriteFrameCache().getSpriteFrame(
							FileWriteRead.primaryPath(plist)+stringSort.fileName));
		}

		// GetSpriteAnimation later overrides this 1-second duration with setDuration.
		Animation.Animate walk = Animation.Animate.action(1.0f, walkAnim, restore);

		((Animation.Animate)walk).setFirstCut(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(FileWriteRead.primaryPath(plist)+st.get(0).fileName));
		((Animation.Animate)walk).setPlist(plist);

		listFrame.clear();
		st.clear();
		return walk;
	}
	
	public static CCSprite GetSpriteAnimation(String path, float NextRotate, boolean _is_sort_){
            Animation.is_sort = _is_sort_;

            // restore=true makes Animate.stop put the first frame back.
            CCAnimate ani= GetAnimation(path, true);

            // NextRotate becomes the length of one forward pass, so a full forward-and-reverse
            // loop lasts twice that.
            ani.setDuration(NextRotate);

            CCSprite_ sprite =	CCSprite_.sprite(((Animate)ani).getFirstCut());
            sprite.ani = ani;
            sprite.sprite= GetFirstSprite(sprite.ani);

            CGPoint point = CGPoint.zero();
            CGPoint parsePoint = parsePoint(path);
            point.x = parsePoint.x;
            point.y = parsePoint.y;
            sprite.setPosition(point.x, point.y);
            // A top-left anchor makes the parsed point the sprite's top-left corner.
            sprite.setAnchorPoint(0.f, 1.0f);		

            sprite.setBitmap(((Animate)ani).getFirstCut());
            sprite.runAction(CCRepeatForever.action(CCSequence.actions(sprite.ani, sprite.ani.reverse())));

            return sprite;
	}

        // x is read between '!' and '@', y between '@' and '#'; without '@' both default to 100.
        // The returned y is measured from the top of the window.
        public static CGPoint parsePoint(String s) {
            String _x = null;
            String _y = null;

            if(s.contains("@")){
                // For example, "anim!30@40#.plist" gives x 30 and y 40, and with a window 800 high
                // the result is (30, 760); an '@' with no later '#' makes substring throw, which
                // is not caught.
                _x = s.substring(s.indexOf("!")+1, s.indexOf("@"));
                _y = s.substring(s.indexOf("@")+1, s.indexOf("#"));
            } else {
                _x = "100";
                _y = "100";
            }

            float x=0;
            float y=0;

            try {
                if (_x != null && _x.length() >= 1) {
                    x = Float.parseFloat(_x);
                }
            } catch (Exception e) {
                // Text that fails to parse falls back to 0, not to the 100 default.
                x = 0;
            }
            try {
                if (_y != null && _y.length() >= 1) {
                    y = Float.parseFloat(_y);
                }
            } catch (Exception e) {
                y = 0;
            }

            return CGPoint.ccp(x, CCDirector.sharedDirector().winSize().height- y);
        }

        public static CCSprite GetFirstSprite(CCAnimate ani){
                // A separate plain CCSprite of the first frame, not tied to the animated sprite.
                return CCSprite.sprite(((Animate)ani).getFirstCut());

        }

	private static class StringSort implements Comparable<StringSort>{

		String fileName = "";
		public StringSort(final String fullName){
			this.fileName = fullName;
		}


		@Override
		public int compareTo(StringSort another) {
			// For example, "12.png" becomes 12; equal numbers compare as 1, never 0.
			int son = Integer.parseInt(fileName.replace(".png", ""));
			int grandSon = Integer.parseInt(another.fileName.replace(".png", ""));
			return son >= grandSon ? 1 : -1;
		}
	}

	public static class Animate extends CCAnimate{
		String plist = null;
		CCSpriteFrame spriteframe = null;
		boolean restore = false;

		protected Animate(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
			super(duration, animation, restoreOriginalFrame);
			// Kept so that stop can decide whether to restore the first frame.
			this.restore = restoreOriginalFrame;
		}

		public static Animate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
			return new WeakReference<Animate>(new Animate(duration, animation, restoreOriginalFrame)).get();
		}

		public void setFirstCut(CCSpriteFrame spriteframe){
			this.spriteframe = spriteframe;
		}

		public CCSpriteFrame getFirstCut(){
			return spriteframe;
		}

		public void setPlist(String plist){
			this.plist = plist;
		}

		public String getPlist(){
			return plist;
		}

		@Override
		public void stop() {
			super.stop();
			// target must be a CCSprite_, or the cast throws.
			if(this.restore && this.getFirstCut()!=null){
				((CCSprite_)target).setDisplayFrame(
						this.getFirstCut());
			}
		}
	}
}
