/*
 * Shows an image read from FileWriteRead.SPLASHPATH as a centred overlay that swallows every
 * touch, then removes it after a short delay. The one-argument constructor stores the new view in
 * a static field, which both getinstance overloads return. removeSplash and removeSplashForLibrary
 * post a delayed message to the handler. Its callback passes that static instance to
 * ViewUnbindHelper.unbindReferences, which detaches it, and then clears the field so a later
 * getinstance(Context) builds a new splash.
 */
package Bluepin.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class Splash extends ImageView implements View.OnTouchListener{

	private static Splash singleton = null;
	private Handler handler = null;
	
	 public Splash(Context _context)
	 {
		 super(_context);
		 Log.e(BMA5.CATEGORY, "create Splash view");
		 // The constructor registers itself, so building a second splash directly replaces the one
		 // getinstance returns.
		 singleton = this;
		 // The screen size is a number that is cast to int, which drops any fractional pixels.
		 FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( 
				 (int) GetSizeResolution.getinstance().screenWidth,
				 (int) GetSizeResolution.getinstance().screenHeight		 
				 );
		 lp.gravity = Gravity.CENTER;
		 setLayoutParams(lp);
		 
		 Drawable drawable = Drawable.createFromStream(FileWriteRead.read(FileWriteRead.SPLASHPATH), null);
		 this.setBackgroundDrawable(drawable);
		 this.setOnTouchListener(this);		
		 this.bringToFront();	
		 
		 // A Handler created without a Looper binds to the constructing thread's looper, so this
		 // constructor must run on a looper thread such as the UI thread; removeSelf then runs
		 // there.
		 handler = new Handler(){
			 @Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try{
					 removeSelf();
				}catch (Exception e) {
					Log.e(BMA5.CATEGORY, "Exeception in the Splash Handler : " + e.getMessage());
				}
			}
		 };
	 }
	
	 /**
	  * This constructor fills the parent and reads the image through the context. It neither
	  * registers as the static instance nor creates the handler, so removal through removeSplash
	  * applies only to splashes from the one-argument constructor.
	  */
	 public Splash(Context _context, boolean isFull)
	 {
		 super(_context);
		 FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( 
				 FrameLayout.LayoutParams.MATCH_PARENT,
				 FrameLayout.LayoutParams.MATCH_PARENT	 
				 );
		 lp.gravity = Gravity.CENTER;
		 setLayoutParams(lp);
		 
		 InputStream istr = FileWriteRead.read(FileWriteRead.SPLASHPATH, _context);
		 Drawable drawable = Drawable.createFromStream(istr, null);
		 this.setBackgroundDrawable(drawable);
		 this.setOnTouchListener(this);	
		 
		 // The stream is closed only after createFromStream has consumed it; a close failure is
		 // ignored.
		 try {
			istr.close();
		} catch (IOException e) {
			
		}
	 }
	 
	 
	 /**
	  * Once an instance exists, the context argument is ignored and that same instance comes back.
	  */
	 public static Splash getinstance(Context context){
			if(singleton == null)return singleton = new WeakReference<Splash>(new Splash(context)).get();
			else return singleton;
	}
	 
	 public static Splash getinstance(){
		 return singleton;
	}
	
	public void removeSplash()
	{
		 // The handler ignores the message code, so the only difference from
		 // removeSplashForLibrary is the delay: 100 ms here versus 1000 ms there.
		 handler.sendEmptyMessageDelayed(0,100);
	}
	
    public void removeSplashForLibrary(){
   	   handler.sendEmptyMessageDelayed(0,1000);
    }
    
    private static void removeSelf() {
		// The null check makes repeated or late removal messages do nothing once the splash is
		// gone.
		if(singleton != null){
			ViewUnbindHelper.unbindReferences(singleton);
			singleton = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch, so views beneath the splash receive none while it
		// is attached.
		return true;
	}

}
