/*
 * Loads images as cocos2d sprites, menu items, Android bitmaps and textures, and places them on
 * screen, falling back to "null.png" in most cases when a load fails. Many loaders take their
 * position from the file name through parsePoint and set anchor (0, 1), so the point they get is
 * the image's top-left corner. Because parsePoint also flips y against the window height,
 * coordinates written in a name are measured from the top-left of the screen. The value 999 for x
 * or y asks for that coordinate to come from the name. The changeAnchorPoint overloads move an
 * anchor without moving the node on screen.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Util.FileWriteRead;
import LORLEVIO.Util.GetSizeResolution_mini;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BMAImgClass {
    /**
     * Moves the anchor while keeping the node visually still: the position shifts by the anchor
     * change times the content size. Example: width 100, anchor x going from 0 to 0.5 and position
     * x 10 give position x 60. The overloads below apply the same arithmetic to a CCNode, a menu
     * item sprite and a layer.
     */
    public static void changeAnchorPoint(CCSprite sp, float anchorX, float anchorY) {
        CGPoint p = sp.getPosition();
        CGPoint ac = sp.getAnchorPoint();
        float ptx=p.x;
        float pty=p.y;
        ptx += (anchorX - ac.x) * sp.getContentSize().width;
        pty += (anchorY - ac.y) * sp.getContentSize().height;
        sp.setAnchorPoint(CGPoint.ccp(anchorX, anchorY));
        sp.setPosition(CGPoint.ccp(ptx, pty));
    }

    public static void changeAnchorPoint(CCNode sp, float anchorX, float anchorY) {
        CGPoint p = sp.getPosition();
        CGPoint ac = sp.getAnchorPoint();
        float ptx=p.x;
        float pty=p.y;
        ptx += (anchorX - ac.x) * sp.getContentSize().width;
        pty += (anchorY - ac.y) * sp.getContentSize().height;
        sp.setAnchorPoint(CGPoint.ccp(anchorX, anchorY));
        sp.setPosition(CGPoint.ccp(ptx, pty));
    }

    public static void changeAnchorPoint(CCMenuItemSprite st, float anchorX, float anchorY) {
        CGPoint p = st.getPosition();
        CGPoint ac = st.getAnchorPoint();
        float ptx=p.x;
        float pty=p.y;
        ptx += (anchorX - ac.x) * st.getContentSize().width;
        pty += (anchorY - ac.y) * st.getContentSize().height;
        st.setAnchorPoint(CGPoint.ccp(anchorX, anchorY));
        st.setPosition(CGPoint.ccp(ptx, pty));
    }

    public static void changeAnchorPoint(CCLayer lt, float anchorX, float anchorY) {
        CGPoint p = lt.getPosition();
        CGPoint ac = lt.getAnchorPoint();
        float ptx=p.x;
        float pty=p.y;
        ptx += (anchorX - ac.x) * lt.getContentSize().width;
        pty += (anchorY - ac.y) * lt.getContentSize().height;
        lt.setAnchorPoint(CGPoint.ccp(anchorX, anchorY));
        lt.setPosition(CGPoint.ccp(ptx, pty));
    }

    /**
     * Subclass that exposes the protected constructor, so an item can be built from ready-made
     * sprites together with a receiver node and a callback name. The disabled sprite is always
     * null.
     */
    public static class _CCMenuItemImage extends CCMenuItemImage {
        protected _CCMenuItemImage(CCSprite normalSprite, CCSprite selectedSprite,
                                   CCSprite disabledSprite, CCNode rec, String cbstring) {
            super(normalSprite, selectedSprite, disabledSprite, rec, cbstring);
        }

        public static _CCMenuItemImage _item(CCSprite normalSprite, CCSprite selectedSprite, CCNode rec,
                                             String cbstring) {
            WeakReference au = new WeakReference(new _CCMenuItemImage(normalSprite, selectedSprite, null, rec, cbstring));
            return (_CCMenuItemImage)au.get();
        }

        public static _CCMenuItemImage item(CCSprite normalSprite, CCSprite selectedSprite, CCNode rec,
                                            String cbstring) {
            return _item(normalSprite, selectedSprite, rec, cbstring);
        }

        public static _CCMenuItemImage item(CCSprite normalSprite, CCSprite selectedSprite) {
            // Builds an item with no receiver and no callback name.
            return _item(normalSprite, selectedSprite, null, null);
        }
    }

    /**
     * Tries an asset load through spriteLoad first and a CCSprite.sprite(path, true) load
     * otherwise; any exception swaps in the "null.png" sprite. Position is always parsed from the
     * name, even for the fallback.
     */
    public static CCSprite ImgLoad(String path) {
        CCSprite temp = null;

        try {
            if (FileWriteRead.IsAssets(path)) {
                temp = spriteLoad(path);
            } else
                temp = CCSprite.sprite(path, true);
        } catch (Exception e) {
            temp = CCSprite.sprite("null.png");
        }
        CGPoint p = parsePoint(path);
        temp.setPosition(p);
        temp.setAnchorPoint(0f, 1f);
        return temp;
    }

    public static CCSprite ImgLoad(String path, float x, float y) {
        CCSprite temp = null;

        try {
            if (FileWriteRead.IsAssets(path)) {
                temp = spriteLoad(path);
            } else
                temp = CCSprite.sprite(path, true);
        } catch (Exception e) {
            temp = CCSprite.sprite("null.png");
        }
        CGPoint p = CGPoint.zero();
        // Only the coordinate equal to 999 is taken from the name; the other keeps the given
        // value. Example: x 999 and y 50 with "a!30@40#" give position (30, 50).
        if (x == 999 || y == 999) p = parsePoint(path);
        temp.setPosition(x == 999 ? p.x : x, y == 999 ? p.y : y);
        temp.setAnchorPoint(0f, 1f);
        return temp;
    }

    /**
     * Uses the given position and anchor as they are; the name is not parsed and 999 has no
     * special meaning here.
     */
    public static CCSprite ImgLoad(String path, float x, float y, float x_anc, float y_anc) {
        CCSprite temp = null;

        try {
            if (FileWriteRead.IsAssets(path)) {
                temp = spriteLoad(path);
            } else
                temp = CCSprite.sprite(path, true);
        } catch (Exception e) {
            temp = CCSprite.sprite("null.png");
        }
        temp.setPosition(x, y);
        temp.setAnchorPoint(x_anc, y_anc);
        return temp;
    }

    public static CCSprite ImgLoad_Anchor_Start(String path, float x, float y) {
        CCSprite temp = null;

        try {
            if (FileWriteRead.IsAssets()) {
                temp = spriteLoad(path);
            } else
                temp = CCSprite.sprite(path, true);
        } catch (Exception e) {
            // Unlike the other loaders, a failure returns null instead of the "null.png" sprite,
            // so callers must check the result.
            return null;
        }
        CGPoint p = CGPoint.zero();
        if (x == 999 || y == 999) p = parsePoint(path);
        temp.setPosition(x == 999 ? p.x : x, y == 999 ? p.y : y);
        temp.setAnchorPoint(0f, 1f);
        return temp;
    }

    public static CCMenuItemImage itemLoad(String defaultImg, float x, float y, CCNode rec, String cbstring) {
        CCMenuItemImage temp = null;
        try {
            // The same image is loaded twice so that the normal and selected states each get their
            // own sprite, which means pressing the item shows no visual change.
            temp = _CCMenuItemImage.item(spriteLoad(defaultImg), spriteLoad(defaultImg), rec, cbstring);
        } catch (Exception e) {
            // The fallback item is built from file names only, so it carries no receiver or
            // callback name.
            temp = CCMenuItemImage.item("null.png", "null.png");
        }
        temp.setPosition(x, y);
        temp.setAnchorPoint(0f, 1f);
        return temp;
    }

    public static CCMenuItemSprite makeCCMenuItem(CCNode normalNode, CCNode selectedNode, CCNode disabledNode, String callBackMethodName) {
        return CCMenuItemSprite.item(normalNode, selectedNode, disabledNode, callBackMethodName);
    }

    public static CCMenuItemImage itemLoad(String defaultImg, String selectImg, CCNode rec, String cbstring) {
        CCMenuItemImage temp = null;
        try {
            temp = _CCMenuItemImage.item(spriteLoad(defaultImg), spriteLoad(selectImg), rec, cbstring);
        } catch (Exception e) {
            temp = CCMenuItemImage.item("null.png", "null.png");
        }
        // Position comes from the default image's name, not the selected one's.
        CGPoint p = parsePoint(defaultImg);
        temp.setAnchorPoint(0f, 1f);
        temp.setPosition(p);
        return temp;
    }

    public static CCMenuItemImage itemLoad(String defaultImg, String selectImg, float x, float y, CCNode rec, String cbstring) {
        CCMenuItemImage temp = null;
        try {
            temp = _CCMenuItemImage.item(spriteLoad(defaultImg), spriteLoad(selectImg), rec, cbstring);
        } catch (Exception e) {
            temp = CCMenuItemImage.item("null.png", "null.png");
        }

        CGPoint p = CGPoint.zero();
        if (x == 999 || y == 999) p = parsePoint(defaultImg);
        temp.setPosition(x == 999 ? p.x : x, y == 999 ? p.y : y);
        temp.setAnchorPoint(0f, 1f);

        return temp;
    }

    public static CCMenuItemImage itemLoad(String defaultImg, float x, float y) {
        CCMenuItemImage temp = null;
        try {
            temp = _CCMenuItemImage.item(spriteLoad(defaultImg), spriteLoad(defaultImg));
        } catch (Exception e) {
            temp = CCMenuItemImage.item("null.png", "null.png");
        }
        temp.setPosition(x, y);
        temp.setAnchorPoint(0f, 1f);
        return temp;
    }

    /**
     * Builds the item straight from the two file names rather than through spriteLoad, and it has
     * no receiver or callback.
     */
    public static CCMenuItemImage itemLoad(String defaultImg, String selectImg, float x, float y) {
        CCMenuItemImage temp = null;
        try {
            temp = CCMenuItemImage.item(defaultImg, selectImg);
        } catch (Exception e) {
            temp = CCMenuItemImage.item("null.png", "null.png");
        }
        temp.setPosition(x, y);
        temp.setAnchorPoint(0f, 1f);
        return temp;
    }

    /**
     * Decodes the image at its native size, then scales it to the sizes GetSizeResolution_mini
     * derives from its width and height. On any failure the same steps run on "null.png".
     */
    public static Bitmap BitmapLoad(String path) {
        WeakReference bm = new WeakReference(new BitmapFactory.Options());
        BitmapFactory.Options bmOptions = (BitmapFactory.Options)bm.get();
        bmOptions.inPurgeable = true;
        bmOptions.inDither = true;

        Bitmap temp = null;
        Bitmap b;

        try {
            b = BitmapLoad_NoReSizing(path, null);
            WeakReference temp2 = new WeakReference(Bitmap.createScaledBitmap(b, Math.round(GetSizeResolution_mini.getInstance().GetOperaterWidth(b.getWidth())),
                    Math.round(GetSizeResolution_mini.getInstance().GetOperaterHeight(b.getHeight())), true));
            temp = (Bitmap)temp2.get();
            FileWriteRead.close(null);
        } catch (Exception e) {
            e.printStackTrace();
            b = BitmapLoad_NoReSizing("null.png", null);
            WeakReference temp2 = new WeakReference(Bitmap.createScaledBitmap(b,
                    Math.round(GetSizeResolution_mini.getInstance().GetOperaterWidth(b.getWidth())),
                    Math.round(GetSizeResolution_mini.getInstance().GetOperaterHeight(b.getHeight())), true));
            temp = (Bitmap)temp2.get();
            FileWriteRead.close(null);
        }
        // createScaledBitmap hands back the source itself when the size is unchanged
        if (b != temp) b.recycle();
        return temp;
    }

    ////////////////////////////////////////////

    public static Bitmap BitmapLoad_NoReSizing(String path, Bitmap.Config config) {
        WeakReference bm = new WeakReference(new BitmapFactory.Options());
        BitmapFactory.Options bmOptions = (BitmapFactory.Options)bm.get();
        if (config != null)
            bmOptions.inPreferredConfig = config;
        bmOptions.inPurgeable = true;
        bmOptions.inDither = true;

        InputStream is;
        Bitmap temp = null;
        try {
            is = FileWriteRead.read(path);
            WeakReference temp2 = new WeakReference(BitmapFactory.decodeStream(is, null,
                    bmOptions));
            temp = (Bitmap) temp2.get();
            FileWriteRead.close(is);
        } catch (Exception e) {
            is = FileWriteRead.read("null.png");
            WeakReference temp2 = new WeakReference(BitmapFactory.decodeStream(is, null,
                    bmOptions));
            temp = (Bitmap) temp2.get();
            FileWriteRead.close(is);
        }
        return temp;
    }

    /**
     * Decodes the whole bitmap just to read its size and recycles it straight away; a path that
     * fails to load reports the size of "null.png".
     */
    public static CGSize getBitmapSize(String path) {
        Bitmap b = BitmapLoad_NoReSizing(path, null);
        CGSize size = CGSize.make(b.getWidth(), b.getHeight());
        b.recycle();

        return size;
    }

    /**
     * Reads through FileWriteRead, decodes the stream and registers the bitmap in the shared
     * texture cache with the path as its key. spriteLoad uses this as its last fallback.
     */
    public static CCTexture2D textureLoad(String path) {
        CCTexture2D result = null;
        InputStream is = FileWriteRead.read(path);
        Bitmap temp = BitmapFactory.decodeStream(is);
        result = CCTextureCache.sharedTextureCache().addImage(temp, path);
        result.initWithImage(temp);
        FileWriteRead.close(is);
        return result;
    }

    /**
     * Same as textureLoad, but reads the path directly from the file system with a buffered
     * FileInputStream instead of through FileWriteRead.
     */
    public static CCTexture2D textureLoadNotAES(String path) {
        CCTexture2D result = null;
        InputStream is = null;
        try {
            WeakReference stream = new WeakReference(new FileInputStream(path));
            WeakReference stream2 = new WeakReference(new BufferedInputStream((FileInputStream)stream.get()));
            is = (InputStream)stream2.get();
        } catch (Exception e) {

        }
        Bitmap temp = BitmapFactory.decodeStream(is);
        result = CCTextureCache.sharedTextureCache().addImage(temp, path);
        result.initWithImage(temp);
        FileWriteRead.close(is);
        return result;
    }

    /**
     * Reads from the file system rather than through FileWriteRead, and registers the sprite under
     * the path. An empty path becomes "null.png" before loading, and the 999 rule for x and y
     * works as in ImgLoad.
     */
    public static CCSprite LocaleImgLoad(String path, float x, float y) {
        CCSprite t = null;

        if (path.length() <= 0) path = "null.png";

        CGPoint p = CGPoint.zero();
        Bitmap b = null;
        WeakReference wr=null;

        try {
            wr= new WeakReference(new FileInputStream(path));
            WeakReference t_wr= new WeakReference(new BufferedInputStream((FileInputStream)wr.get()));
            b= BitmapFactory.decodeStream((InputStream)t_wr.get());
            t = CCSprite.sprite(b, path);
        } catch (Exception e) {
            // As in ImgLoad, a file that can't be loaded gives the "null.png" sprite.
            t = CCSprite.sprite("null.png");
        }

        if (x == 999 || y == 999) p = parsePoint(path);
        t.setPosition(x == 999 ? p.x : x, y == 999 ? p.y : y);
        t.setAnchorPoint(0f, 1f);

        return t;
    }

    /**
     * Three attempts in order: CCSprite.sprite(path), then CCSprite.sprite(path, true), then a
     * texture built by textureLoad. An empty path becomes "null.png".
     */
    public static CCSprite spriteLoad(String path) {
        CCSprite temp = null;
        if (path.length() <= 0) path = "null.png";
        try {
            temp = CCSprite.sprite(path);
        } catch (Exception e) {
            try {
                temp = CCSprite.sprite(path, true);
            } catch (Exception e2) {
                CCTexture2D text = textureLoad(path);
                temp = CCSprite.sprite(text);
            }
        }

        return temp;
    }

    /**
     * Expects a name shaped like "...!x@y#...". x is read between "!" and "@", and y between "@"
     * and "#". Example: "btn!120@40#.png" with a window height of 480 gives (120, 440).
     */
    public static CGPoint parsePoint(String name) {
        CGPoint point = null;
        try {
            String a = "";
            String b = "";
            // Without "@", both values default to 100, giving (100, height - 100). With no "!",
            // indexOf gives -1, so x is read from the start of the name.
            if (name.contains("@")) {
                a = name.substring(name.indexOf("!") + 1, name.indexOf("@"));
                b = name.substring(name.indexOf("@") + 1, name.indexOf("#"));
            } else {
                a = "100";
                b = "100";
            }

            float x = 0;
            try {
                if (a != null && a.length() >= 1) x = Float.parseFloat(a);
            } catch (Exception e) {
                // A part that is not a number becomes 0. Example: "img@5#" gives x from "img",
                // which falls to 0.
                x = 0;
            }
            float y = 0;
            try {
                if (b != null && b.length() >= 1) y = Float.parseFloat(b);
            } catch (Exception e) {
                y = 0;
            }
            point = CGPoint.ccp(x, CCDirector.sharedDirector().winSize().height - y);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing "#" makes substring throw, which lands here and gives (0, 0) without the
            // y-flip.
            point = CGPoint.ccp(0, 0);
        }
        return point;
    }
}
