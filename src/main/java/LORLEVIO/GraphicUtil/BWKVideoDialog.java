/*
 * A full-screen overlay for video: a close button at the top-left, plus a centered column holding
 * a yellow-tinted progress spinner and a message text. The constructor builds the views and adds
 * the overlay to the given parent straight away. ShowDialog and Gone switch its visibility and
 * report each change to the optional listener, and the close button reports a close request. Text
 * size is scaled from a 1280 by 752 reference screen. Clean detaches the overlay and releases its
 * views.
 */
package LORLEVIO.GraphicUtil;

import Bluepin.lib.GetSizeResolution;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltemex.cont.lava_tv.R;

public class BWKVideoDialog extends FrameLayout
{
	/**
	 * Event codes passed to EventCall: close pressed, shown and dismissed.
	 */
	interface EventListener
	{
		int SELECT_CLOSE_EVENT = 0 ;
		int SELECT_DIALOG_SHOW = 1;
		int SELECT_DIALOG_DISMISS = 2;
		
		void EventCall( int mEventType );
	}
	
	EventListener mDialogEventListener;
	
	private ProgressBar mProgressBar = null;
	private Context mContext;
	private LinearLayout layout;
	private TextView tv = null;
	private Activity mAc;
	private int screenWidth;
	private int screenHeight;
	private float mRateY;
	private float mRateX;
	Button home;
	private ViewGroup mParentView;
	
	public BWKVideoDialog(Context context, ViewGroup parentView)
	{
		super(context);
		this.mContext = context;
		mParentView = parentView;
		init();
	}
	
	public void setEventListener ( EventListener mEventListener )
    {
		mDialogEventListener = mEventListener;    	
    }
	
	private void init()
	{
		// Both sizes start at zero, so the display metrics always supply them.
		this.screenWidth = 0;
		this.screenHeight = 0;

		mAc = ((Activity)mContext);		
		DisplayMetrics dm = new DisplayMetrics();
		mAc.getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (this.screenWidth <= 0 || this.screenHeight <= 0) {
			this.screenWidth = dm.widthPixels;
			this.screenHeight = dm.heightPixels;
		}

		// Per-axis scale against a 1280 by 752 reference. Example: 1920x1080 gives 1.5 and about
		// 1.436.
		mRateX = this.screenWidth / 1280.0f;
		mRateY = this.screenHeight / 752.0f;
		
		layout = new LinearLayout(mContext);
		layout.setOrientation(1);
		layout.setGravity(Gravity.CENTER);
	    layout.setOrientation(1);
	    layout.setGravity(Gravity.CENTER);		
		addView(layout);

		home = new Button(mContext);
		LayoutParams lPa = new LayoutParams(fix_x(50), fix_y(80));
		lPa.gravity = Gravity.LEFT;
		lPa.leftMargin = fix_x(17);
		lPa.topMargin = fix_y(11);
		home.setLayoutParams(lPa);
		home.setBackgroundResource(R.drawable.btn_control_close);
		home.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The close event fires on finger release. Returning false leaves the touch
				// unconsumed, so the button's own handling still runs.
				if ( event.getAction() == MotionEvent.ACTION_UP )
				{
					if ( mDialogEventListener != null )
						mDialogEventListener.EventCall(EventListener.SELECT_CLOSE_EVENT);
				}
				return false;
			}
		});
		addView(home);
		
		
		
		// -2 is WRAP_CONTENT for both dimensions.
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(-2, -2);
		param2.setMargins(0, 10, 0, 0);		
		param2.gravity = Gravity.CENTER;
		
		mProgressBar = new ProgressBar(mContext);
		mProgressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFF00, android.graphics.PorterDuff.Mode.SRC_IN);
		layout.addView(mProgressBar, new LinearLayout.LayoutParams(-2, -2));

		tv = new TextView(mContext);
		// Text is 26 px at the reference size, scaled by the smaller axis rate. Example: 1920x1080
		// gives round(1.436 * 26) = 37 px.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) GetMinRate(26));
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText("");
		tv.setLayoutParams(param2);
		layout.addView(tv);
		
		
		mParentView.addView(this);

	}
	
	/**
	 * Delegates to the shared GetSizeResolution instance and truncates the result to int.
	 */
	public int fix_x(int value)
	{	
		return (int)Bluepin.lib.GetSizeResolution.getinstance().get_BSC_width(value);		
	}

	public int fix_y(int value)
	{	
		return (int)Bluepin.lib.GetSizeResolution.getinstance().get_BSC_height(value);		
	}
	
	public TextView getTv() {
		return tv;
	}

	private float GetMinRate(float value)
	{
		return Math.round(GetMinRate() * value);		
	}
	
	/**
	 * Returns the smaller of the two axis rates, so scaled content fits on both axes.
	 */
	private float GetMinRate()
	{
		float rate = 1.0f;

		if (mRateX > mRateY ){
			rate = mRateY;
		}else{
			rate = mRateX;
		}
			
		return rate;
	}	
	
	public void ShowDialog( String content )
	{
		tv.setText(content);
		setVisibility(View.VISIBLE);
		
		if ( mDialogEventListener != null )
			mDialogEventListener.EventCall(EventListener.SELECT_DIALOG_SHOW);
	} 
	
	public void setTv(TextView tv) {
		this.tv = tv;
	}

	public void Gone()
	{
		setVisibility(View.GONE);
		
		if ( mDialogEventListener != null )
			mDialogEventListener.EventCall(EventListener.SELECT_DIALOG_DISMISS);
	}

	public boolean isShowing()
	{
		
		return this.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Detaches the overlay from its parent first and then drops its children and references. After
	 * this, ShowDialog would fail on the null tv, and calling Clean a second time would fail on
	 * the null parent.
	 */
	public void Clean ()
	{
		mParentView.removeView(this);
		removeAllViews();
		layout.removeAllViews();
		layout = null;
		tv = null;
		mProgressBar.clearAnimation();
		mProgressBar = null;
		mParentView = null;
	}
}
