/*
 * Shows a modal that cannot be cancelled the usual way, with a spinning progress bar and a message
 * whose text is scaled to the screen. dialogShow builds the dialog and shows it at once; dialog
 * only builds it, and the caller must then call show(msg), which builds the layout. The back key
 * is handled in onKeyDown: while is_cancel is true it runs the supplied OnCancelInterface,
 * dismisses, and posts message 8 to the shared activity's handler.
 */
package LORLEVIO.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltemex.cont.lava_tv.R;

public class ProgerssDialog extends AlertDialog {
	TextView tv = null;
	TextView processTv = null;
	private boolean is_cancel = true;
	private int screenWidth = 0;
    private int screenHeight = 0;
    private float mRateX ;
    private float mRateY ;
    private Context context;
    
	public boolean Is_cancel() {
		return is_cancel;
	}

	public void setIs_cancel(boolean is_cancel) {
		this.is_cancel = is_cancel;
	}


	/**
	 * Scales a pixel size by the smaller axis ratio so text fits both dimensions. On 1920x1080 the
	 * ratios are 1.5 and about 1.436, so 26 becomes round(37.34) = 37.
	 */
	private float GetMinRate(float pixel) {
    	return Math.round(GetMinRate() * pixel);
    }

    private float GetMinRate() {
    	if (mRateX > mRateY) {
    		return mRateY;
    	} else {
    		return mRateX;
    	}
    }
    public OnCancelInterface cancel;
	protected ProgerssDialog(Context context,OnCancelInterface cancel) {
		super(context,R.style.AppTheme);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// FLAG_NOT_FOCUSABLE keeps the window from taking input focus; dismiss clears it again.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		Display display = wm.getDefaultDisplay();
		this.setCancelable(false);
		// Both fields start at 0 here, so the display size is always read.
		if (screenWidth <= 0 || screenHeight <= 0) {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		// scale relative to a 1280x752 reference screen
		mRateX = (float)screenWidth /1280;
		mRateY = (float)screenHeight / 752;
		this.context=context;
		this.cancel=cancel;
	}

	public static ProgerssDialog dialogShow(Context context,String msg, OnCancelInterface cancel) {
		ProgerssDialog dig = new ProgerssDialog(context,cancel);
		dig.setCancelable(false);
		dig.show(msg);
		return dig;
	}
	
	public static ProgerssDialog dialog(Context context,String msg, OnCancelInterface cancel) {
		ProgerssDialog dig = new ProgerssDialog(context,cancel);
		dig.setCancelable(false);
		
		return dig;
	}
	
	/**
	 * super.show runs first, then a new vertical layout holding the progress bar and a bold black
	 * message replaces the content. tv is replaced on each call.
	 */
	public void show(String msg)
	{
		super.show();
	
		
		LinearLayout lilayout = new LinearLayout(context); 
		lilayout.setOrientation(LinearLayout.VERTICAL); 
		lilayout.setGravity(Gravity.CENTER); 
		ProgressBar progress = new ProgressBar(context) ;
		LinearLayout.LayoutParams LayoutPa = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lilayout.addView(progress, LayoutPa);
		
		LayoutPa = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		LayoutPa.setMargins(0, 10, 0, 0);
		LayoutPa.gravity = Gravity.CENTER;
		tv = new TextView(context); 
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetMinRate(26));
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		tv.setText(msg); 
		tv.setLayoutParams(LayoutPa); 
		lilayout.addView(tv); 
		this.setContentView(lilayout); 
	}
	
	@Override
	public void dismiss() {
		// Restoring is_cancel lets a reused dialog accept back-key cancellation again.
		is_cancel=true;
		super.dismiss();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a web view in the shared activity the key gets default handling. Otherwise the
		// back key is always consumed, and it cancels only while is_cancel is true.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (BmaPageOption.getinstance().shareActivity.m_webView==null) {
				return  super.onKeyDown(keyCode, event);				
			}
			
			
			if(is_cancel)
			{
				
				if(cancel!=null)
					cancel.onCancel();
				this.dismiss();
				// A failure to send this message is swallowed, so the dismissal above still
				// stands.
				try {
				
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(8);
				} catch (Exception e) {
				}
				
				
			}	
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	public TextView getTv() {
		return tv;
	}
	public void setTv(TextView tv) {
		this.tv = tv;
	}
	 public interface OnCancelInterface{
			public void onCancel();
	}

}
