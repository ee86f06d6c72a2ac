/*
 * A cocos2d sprite that also keeps an Android Bitmap copy of its image, filled in on background
 * threads, next to an attached frame animation and a second helper sprite. Built from a file, it
 * loads the texture at once and the bitmap asynchronously. Built from a sprite frame, it gets its
 * bitmap later from setBitmap, which crops that frame out of the sheet PNG named after the
 * animation's plist. cleanup releases the helper sprite, the animation reference, the bitmap and
 * the action list.
 */
package LORLEVIO.Cocos2d_Modify;

import LORLEVIO.GraphicUtil.Animation;
import LORLEVIO.GraphicUtil.BMAImgClass;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSprite_ extends CCSprite {
    /**
     * GetSpriteAnimation sets this to a plain sprite of the first frame, and cleanup removes it
     * from its parent.
     */
    public CCSprite sprite = null;
    public CCAnimate ani = null;
    public CCAction action = null;
    public Bitmap mBitmap = null;
    public String path;
    public String sound;
    String plist = null;
    /**
     * Holds the frame offset from the latest setBitmap(CCSpriteFrame) run.
     */
    public CGPoint offset = null;
    public ArrayList<CCAction> action_array = null;

    public static CCSprite_ sprite(String file){
            return new CCSprite_(file);
    }

    public static CCSprite_ sprite(CCSpriteFrame spriteFram){
            return new CCSprite_(spriteFram);
    }

    public CCSprite_(final String file){
            super();

            // The texture loads on the calling thread; if it fails, init is skipped and only an
            // error is logged.
            CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(file);

            if( texture != null ) {
                    CGRect rect = CGRect.zero();
                    rect.size = texture.getContentSize();
                    init(texture, rect);
            } else
                    ccMacros.CCLOGERROR("CCSprite", "Unable to load texture from file: " + file);


            // mBitmap is assigned from a worker thread, so right after construction it may still
            // be null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mBitmap = BMAImgClass.BitmapLoad(file);
                }
            }).start();

    }

    public CCSprite_(CCSpriteFrame spriteFrame){
            super();
            init(spriteFrame);
    }

    @Override
    public void cleanup() {
            super.cleanup();

            if(this.sprite!=null){
                    this.sprite.removeSelf();
            }

            if(this.ani!=null ){
                    this.ani=null;
            }
            if(this.mBitmap!=null){
                    // The pixel memory is freed and the field is nulled, so later code sees no
                    // bitmap rather than a recycled one.
                    this.mBitmap.recycle();
                    this.mBitmap = null;
            }
            if(this.action_array!=null){
                    this.action_array.clear();
                    this.action_array = null;
            }
    }


    public void runAction(){
            // ani must already be set; it is wrapped in a one-step sequence.
            runAction(CCSequence.actions(ani));
    }

    public void FirstCutSet(){
        // The cast assumes ani was built as Animation.Animate, as GetSpriteAnimation does.
        setDisplayFrame(((Animation.Animate)ani).getFirstCut());
    }

    // Crops the frame out of the sheet image and places it in a bitmap the size of the sprite.
    public void setBitmap(final CCSpriteFrame spriteframe){
        // Without an animation there is no plist from which to find the sheet image, so nothing
        // happens.
        if(ani == null)
            return;

        plist = ((Animation.Animate)ani).getPlist();
        final CCSprite_ sprite= this;

        new Thread(new Runnable() {

            @Override
            public void run() {
                String base_path=null;
                // The sheet path is the plist path with its extension swapped for .png, e.g.
                // a/b.plist gives a/b.png; with no dot after index 0, or nothing after the dot,
                // base_path stays null.
                int tPos = plist.lastIndexOf('.');
                if((tPos > 0) && (tPos <= plist.length()-2)){
                    base_path = plist.substring(0, tPos)+".png";
                }

                CGRect rect = spriteframe.getRect();
                offset = spriteframe.getOffset();
                // This centres the cropped frame in the bounding box and shifts it by the frame
                // offset, with y negated because bitmap rows grow downward; e.g. a box 100 wide, a
                // rect 60 wide and offset.x 5 give x = 25.
                int x = (int)((sprite.getBoundingBox().size.width - rect.size.width) / 2 + offset.x);
                int y = (int)((sprite.getBoundingBox().size.height - rect.size.height) / 2 - offset.y);

                Bitmap mBitmap1= null;
                // Any exception while loading, cropping or drawing is ignored, and mBitmap keeps
                // its earlier value unless the blank bitmap was already assigned.
                try {
                    Bitmap mBitmap2 = BMAImgClass.BitmapLoad_NoReSizing(base_path, null);
                    mBitmap1 =new WeakReference<Bitmap>( Bitmap.createBitmap(mBitmap2, (int)rect.origin.x, (int)rect.origin.y, (int)rect.size.width, (int)rect.size.height)).get();

                    mBitmap =new WeakReference<Bitmap>( Bitmap.createBitmap((int)sprite.getBoundingBox().size.width, (int)sprite.getBoundingBox().size.height, Bitmap.Config.ARGB_8888)).get();
                    Canvas mCanvas =new WeakReference<Canvas>( new Canvas(mBitmap)).get();
                    mCanvas.drawBitmap(mBitmap1, x, y,null);

                    // Once drawn, the sheet and the crop are recycled; only the composed mBitmap
                    // is kept.
                    mBitmap2.recycle();
                    mBitmap1.recycle();

                } catch (Exception e) {
                }
            }
        }).start();
    }

    public void setBitmap(final String path){
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The image loads unscaled on a worker thread, and mBitmap is replaced when it
                // finishes.
                mBitmap = BMAImgClass.BitmapLoad_NoReSizing(path, null);
            }
        }).start();
    }
}
