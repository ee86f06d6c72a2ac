/*
 * Tears down views by clearing listeners, drawables, animation, tag and layout parameters on a
 * view and, recursively, on its descendants. It recycles ImageView bitmaps, destroys WebViews and
 * detaches the view from its parent. The fade helpers run a one-second AlphaAnimation and change
 * visibility on a Handler after the same second.
 */
package Bluepin.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewUnbindHelper {

	/**
	 * The order is to clear the view, then its subtree, then remove it from its parent. The outer
	 * catch stops the sequence at the first failure, and System.gc runs either way.
	 */
	public static void unbindReferences(View view) {

		try {
			if (view != null) {
				unbindViewReferences(view);
				
				if (view instanceof ViewGroup) {
					unbindViewGroupReferences((ViewGroup) view);
				}
				
				// For a window's root view the parent is not a View, so the cast throws and the
				// catch skips the removal.
				View parent = (View) view.getParent();

				if(parent instanceof ViewGroup)
				{
					ViewGroup parentview = (ViewGroup)parent;
					parentview.removeView(view);
				}
			}
		}catch(Exception e){;}
		
		System.gc();
	}
	
	/**
	 * Looks the view up by id and clears it and its subtree. Unlike the other overload, it does
	 * not detach the view from its parent or call System.gc.
	 */
	public static void unbindReferences(Activity view, int res) {
		try{
			View targetview = view.findViewById(res);
			if(targetview != null) {
				unbindViewReferences(targetview);
				if(targetview instanceof ViewGroup) { unbindViewGroupReferences((ViewGroup)targetview); }
			}
		}catch(Exception e){;}
	}

	private static void unbindViewGroupReferences(ViewGroup view) {

		// Children are removed only after the whole loop, so the count read here and the indices
		// stay valid while descendants are cleared depth-first.
		int nrOfChildren = view.getChildCount();
		for (int i = 0; i < nrOfChildren; i++) {
			View child = view.getChildAt(i);

			unbindViewReferences(child);

			if (child instanceof ViewGroup) {
				unbindViewGroupReferences((ViewGroup) child);
			}
		}
		
		try{
			view.removeAllViews();
		}catch(Exception e){;}
	}

	private static void unbindViewReferences(View view) {
		
		try{
			view.setOnClickListener(null);
		}catch(Exception e){;}
		
		try{
			view.setOnTouchListener(null);
		}catch(Exception e){;}
		
		try{
			view.setOnCreateContextMenuListener(null);
		}catch(Exception e){;}
		
		try{
			view.setOnFocusChangeListener(null);
		}catch(Exception e){;}
		
		try{
			view.setOnKeyListener(null);
		}catch(Exception e){;}
		
		try{
			view.setOnLongClickListener(null);
		}catch(Exception e){;}
		
		try{
			view.setOnClickListener(null);
		}catch(Exception e){;}
		
		try{
			view.setTouchDelegate(null);
		}catch(Exception e){;}
		
		Drawable background = view.getBackground();
		if (background != null) {
			try{
				// Clearing the callback stops the drawable from holding a reference back to this
				// view.
				background.setCallback(null);
			}catch(Exception e){;}
		}

		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			Drawable drawable = imageView.getDrawable();

			if (drawable != null) {
				drawable.setCallback(null);
			}

			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				// Recycling frees the pixel memory, and anything else sharing this bitmap can no
				// longer draw it.
				bitmap.recycle();
			}

			imageView.setImageDrawable(null);
		}else if(view instanceof WebView) {
			WebView wv = (WebView) view;
			wv.destroyDrawingCache();
			wv.destroy();
		}
		
		try{
			view.setBackgroundDrawable(null);
		}catch(Exception e){;}
		
		try{
			view.setAnimation(null);
		}catch(Exception e){;}
		
		try{
			view.setContentDescription(null);
		}catch(Exception e){;}
	
		try{
			view.setTag(null);
		}catch(Exception e){;}
	
		try{
			view.setLayoutParams(null);
		}catch(Exception e){;}
	}
	
	/**
	 * The incoming view fades from alpha 0 to 1 over 1000 ms, and fillAfter keeps the final alpha.
	 * The outgoing view gets subState once that same second has passed. The Handler binds to the
	 * calling thread's looper, so call this from the UI thread.
	 */
	public static void viewChange_FadinFadout(View inview, final View fadoutview, final int subState)
	{
		inview.setVisibility(View.INVISIBLE);
		
		AlphaAnimation beforeanim = new AlphaAnimation(0,1);
		beforeanim.setFillAfter(true);
		beforeanim.setDuration(1000);
		inview.startAnimation(beforeanim);
		
		android.os.Handler poster = new android.os.Handler();
		poster.postDelayed(new Runnable() {
			public void run() {
				fadoutview.setVisibility(subState);
			}
		}, 1000);
	}
	
	public static void viewChange_FadinFadout(View inview, final View fadoutview)
	{
		viewChange_FadinFadout(inview, fadoutview, View.GONE);
	}
	
	public static void viewChange_Fadout(View inview, final int subState)
	{		
		// Fades from alpha 1 to 0 over 1000 ms. fillAfter keeps the view transparent until the
		// posted runnable applies subState at the end of the fade.
		AlphaAnimation beforeanim = new AlphaAnimation(1,0);
		beforeanim.setFillAfter(true);
		beforeanim.setDuration(1000);
		inview.startAnimation(beforeanim);
		
		android.os.Handler poster = new android.os.Handler();
		poster.postDelayed(new Runnable() {
			public void run() {
				inview.setVisibility(subState);
			}
		}, 1000);
	}
	
	public static void viewChange_Fadout(View inview)
	{		
		viewChange_Fadout(inview, View.GONE);
	}
}
