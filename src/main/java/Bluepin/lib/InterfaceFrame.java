/*
 * A full-screen FrameLayout singleton that draws a two-part menu bar as its background and turns
 * touches on registered rectangles into selection indices passed to
 * NativeMethod.interfaceframeSelectIndex. CreateMenuDefault and CreateIcon pack their arguments
 * into Bundles and post them to two Handlers. Those Handlers run on the looper of the thread that
 * built the frame. One handler decodes the left and right bar images and composites them once both
 * exist; the other converts icon coordinates into hit rectangles in RectList. The touch listener
 * installed by createinstance scans RectList, so icons must be registered after createinstance has
 * created the list.
 */
package Bluepin.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InterfaceFrame extends FrameLayout implements View.OnClickListener{

	
	/**
	 * Shared instance; every static method and both handlers reach the frame through it rather
	 * than through this.
	 */
	private static InterfaceFrame singleton = null;
	public Context context = null;
	/**
	 * Time of the last accepted hit, used to ignore further hits for 1000 ms.
	 */
	private long prevTime = 0;
	/**
	 * Pending bar halves; each stays set until its partner arrives, then both are composited and
	 * cleared.
	 */
	Bitmap leftBitmap;
	Bitmap rightBitmap;
	/**
	 * Hit areas in registration order; a rectangle's position in this list is the index sent on
	 * touch.
	 */
	ArrayList<Rect> RectList;
	Handler menubarhandler = null;
	Handler menuiconhandler = null; 
	int index = 0;
	/**
	 * Scaled width of the bar image, measured once from the first CreateMenuDefault image; 0 means
	 * not yet measured.
	 */
	int menubarWidth = 0;
	public InterfaceFrame(Context context) 
	{
		super(context);
		this.context = context;
		// Size is scaled from a 1280 by 752 design layout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int)GetSizeResolution.getinstance().get_BSC_width(1280),
				(int)GetSizeResolution.getinstance().get_BSC_height(752));
		this.setLayoutParams(params);
		
		params.gravity = Gravity.LEFT | Gravity.TOP ;
		
		
		menubarhandler = new WeakReference<Handler>(new Handler() {
			public void handleMessage(Message MSG) {
					String align = null;
					Bundle bundle = MSG.getData();
					align  = bundle.getString("align");
					InputStream button = FileWriteRead.read(bundle.getString("path"));
					// A missing image falls back to the default icon for that side, so a bad path
					// still yields both halves.
					if(button == null)
						button = FileWriteRead.read((align.equals("left"))?"img_Menu_Icon_1.png":"img_Menu_Icon_2.png");
				if(align.equals("left")){
					leftBitmap = BitmapFactory.decodeStream(button);}
				else{
					rightBitmap = BitmapFactory.decodeStream(button);
				}
				// Both halves loaded: combine them into the background
				if(leftBitmap != null && rightBitmap != null){
				// The right image is drawn against the frame's right edge and the left one at the
				// origin, each menubarWidth wide and screen-height tall.
				Bitmap addedBitmap = overlayMark(rightBitmap, leftBitmap,singleton.getWidth() - menubarWidth,
			    		0,
			    		menubarWidth,
			    		Math.round(GetSizeResolution.getinstance().screenHeight));
				Drawable d = new BitmapDrawable(addedBitmap);
			    singleton.setBackgroundDrawable(d);
				// Recycling and nulling both halves lets the next pair of CreateMenuDefault calls
				// build a new background.
				leftBitmap.recycle();
				leftBitmap = null;
				rightBitmap.recycle();
				rightBitmap = null;
				}
			}
		}).get();
		menuiconhandler = new WeakReference<Handler>(new Handler() {
			public void handleMessage(final Message MSG) {
				try{
					Bundle bundle = MSG.getData();
					String align = bundle.getString("align");
					int px = bundle.getInt("x");
					int py = bundle.getInt("y");
					int width = bundle.getInt("width");
					int height = bundle.getInt("height");
					
					// For "left" the x offset doubles px, for example px 10 with width 50 gives x
					// from 20 to 70, and px 0 gives x from 1 to 51.
					int OffSetx = (!align.equals("left"))? 0 : (px == 0)?1:px;
					// For "right", x is measured from the left of a scaled 140-wide strip at the
					// right edge: the rectangle spans from getWidth minus that strip width plus px
					// to that point plus width.
					int OffSety = (!align.equals("right"))? 0 : ((int)GetSizeResolution.getinstance().GetOperaterWidth(140))-(px+width);
					
					Rect rect = new Rect();
					if(align.equals("left"))
					rect.set(px+OffSetx, 
							py, 
							(px+width)+OffSetx, 
							(py+height));
					else
					rect.set((singleton.getWidth()-((width)+OffSety)),
							py,
							(singleton.getWidth()-OffSety),
							py+height);
					RectList.add(rect);
				}catch (Exception e) {
				}
				
			}
			
		}).get();				
	}
	
	/**
	 * Drops the children and the instance without unbinding; removeView below unbinds first.
	 */
	public static void reset_instance(){
		if(singleton != null){
			singleton.removeAllViews();
			singleton = null;
		}
	}
	public static InterfaceFrame createinstance(Context context)
	{
		if(singleton == null){
			singleton = new WeakReference<InterfaceFrame>(new InterfaceFrame(context)).get();
			singleton.setOnTouchListener(new OnTouchListener() {			
			    @Override
			    public boolean onTouch(View v, MotionEvent MSG) {

			    	long elabtime = SystemClock.elapsedRealtime();
			    	for(int i=0;i<singleton.RectList.size();i++)
			    	{
			    		// Only the first rectangle containing the point counts, and only if at
			    		// least 1000 ms have passed since the last hit, whatever the event action.
			    		if(elabtime-singleton.prevTime>1000 && singleton.RectList.get(i).contains((int)MSG.getX(), (int)MSG.getY())){
			    		try{
					    	final ImageView touchImage = singleton.addTouchImage(singleton.context);

							// Centres the fading marker on the touch point by subtracting half its
							// scaled size.
							FrameLayout.LayoutParams params = (LayoutParams) touchImage.getLayoutParams();
							params.setMargins(
									((int) MSG.getX()- params.width/2),
									((int) MSG.getY()- params.height/2), 0, 0);	
							singleton.addView(touchImage);
							
							// After the 1000 ms fade ends, the marker's references are released.
							new Handler().postDelayed(new Runnable(){
									@Override
									public void run() {
										ViewUnbindHelper.unbindReferences(touchImage);
									}			
								}, 1000);
			    		}catch (Exception e) {
						}
					    singleton.prevTime = SystemClock.elapsedRealtime();
					    	NativeMethod.interfaceframeSelectIndex(i);
					    	break;
			    		}
			    	}
			        // Returning false leaves the touch unconsumed by this listener.
			        return false;
			    }
			});
			
			singleton.RectList = new ArrayList<Rect>();
		}
			return singleton;
	}
	
	public static InterfaceFrame getinstance()
	{
			return singleton;
	}
	public static void removeView(){
		if(singleton == null)
			return;
		ViewUnbindHelper.unbindReferences(singleton);
		singleton = null;
	}
	
	/**
	 * Builds a screen-sized transparent bitmap, draws bmp1 scaled into the given rectangle, then
	 * draws bmp2 scaled into the same size at the origin.
	 */
	public Bitmap overlayMark(Bitmap bmp1, Bitmap bmp2, int px,int py,int width,int height) {
		Bitmap overlay = Bitmap.createBitmap(
				(int)GetSizeResolution.getinstance().screenWidth, 
				(int)GetSizeResolution.getinstance().screenHeight,
				Bitmap.Config.ARGB_8888);
		overlay.eraseColor(0);
	    Canvas canvas = new Canvas(overlay);
	    canvas.drawBitmap(bmp1,null, new Rect(px,py,px+width,py+height) ,null);
	    canvas.drawBitmap(bmp2,null, new Rect(0,0,width,height) ,null);
	    
	    return overlay;
	}
	
	public void CreateMenuDefault(String align,String path){
		// Paths such as "/sdcard/ui/bar.png" become "/mnt/sdcard/ui/bar.png"; paths already
		// containing "/mnt" are left unchanged.
		if(!(path.contains("/mnt")) && path.contains("/sdcard/")){
			path = "/mnt"+path;
		}
		if(menubarWidth == 0){
			InputStream button = FileWriteRead.read(path);	
			BitmapFactory.Options options = new WeakReference<BitmapFactory.Options>(new BitmapFactory.Options()).get();
			// Decoding here only fills options.outWidth to measure the bar; the bitmap itself is
			// discarded.
			BitmapFactory.decodeStream(button, null,options);
			menubarWidth = (int)(Math.round(GetSizeResolution.getinstance().GetOperaterWidth_Menu(options.outWidth)));
		}
		Bundle MSG = new WeakReference<Bundle>(new Bundle()).get();
		MSG.putString("align",align);
		MSG.putString("path",path);
		final Message msg = new WeakReference<Message>(new Message()).get();
		msg.setData(MSG);
		menubarhandler.sendMessage(msg);
	}
	
	public void CreateIcon(String align,int x,int y,int width,int height){
		Bundle MSG =  new WeakReference<Bundle>(new Bundle()).get();
		MSG.putString("align",align);
		MSG.putInt("x",x);
		MSG.putInt("y",y);
		MSG.putInt("width",width);
		MSG.putInt("height",height);
		final Message msg = new WeakReference<Message>(new Message()).get();
		msg.setData(MSG);
		menuiconhandler.sendMessage(msg);
	}
	
	/**
	 * Clearing menubarWidth makes the next CreateMenuDefault re-measure its image.
	 */
	public void resetinit(){
		if(RectList != null)
		RectList.clear();
		menubarWidth = 0;
	}
	
	/**
	 * Until a bar has been measured, returns the scaled width of a 140-unit default.
	 */
	public int getMenubarWidth(){
		if(menubarWidth == 0)
			return Math.round(GetSizeResolution.getinstance().GetOperaterWidth_Menu(140));
		else
			return menubarWidth;
	}
	@Override
	public void onClick(View v) {
		// A child view's id is passed directly to native code as the selection index.
		NativeMethod.interfaceframeSelectIndex(v.getId());
	}
	
	
	public ImageView addTouchImage(Context context){
    	String imagePath = "button_push.png";
    	InputStream button = FileWriteRead.read(imagePath);

    	BitmapFactory.Options options = new WeakReference<BitmapFactory.Options>(new BitmapFactory.Options()).get();
    	Bitmap bitmap = BitmapFactory.decodeStream(button, null, options);
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	    				Math.round(GetSizeResolution.getinstance().GetOperaterWidth_Menu(options.outWidth)), 
	    				Math.round(GetSizeResolution.getinstance().GetOperaterWidth_Menu(options.outHeight))
	    		);
    	params.gravity = Gravity.LEFT | Gravity.TOP ;
    	
    	ImageView touchImage = new ImageView(context);
    	touchImage.setLayoutParams(params);
    	touchImage.setBackgroundDrawable(new BitmapDrawable(bitmap));

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		// fillAfter keeps the marker fully transparent after the one-second fade until it is
		// unbound.
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setDuration(1000);
		touchImage.startAnimation(alphaAnimation);

    	return touchImage;
    }
		
}
