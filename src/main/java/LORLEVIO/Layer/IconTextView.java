/*
 * Lays out one list row horizontally: an optional icon, the first text, and a blue second text
 * added only when that text is non-empty. It then colours and sizes the row by the item's answer
 * flag. Text sizes scale by the smaller of the width/1280 and height/752 ratios, while icon sizes
 * and paddings go through GetSizeResolution_mini. setlayerOption reads mText01, so the constructor
 * calls it last.
 */
package LORLEVIO.Layer;

import LORLEVIO.Util.GetSizeResolution_mini;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconTextView extends LinearLayout {
	
	private Context mContext = null;
	
	IconTextItem aItem; 

	/**
	 * Holds the display's scaledDensity, which the font size is divided by before setTextSize
	 * applies the platform's sp scaling.
	 */
	private float FONT_SCALE = 0;
	
	private TextView mText01;
	private TextView mText02;
	private ImageView mIcon;	
    private int screenWidth;
    private int screenHeight;

	private float mRateX;
	private float mRateY;
	
	public IconTextView(Context context, IconTextItem aItem) { 
		super(context);
		mContext = context;
		
		this.setOrientation(HORIZONTAL);
		screenWidth = 0;
		screenHeight = 0;
		WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();	
		FONT_SCALE = mContext.getResources().getDisplayMetrics().scaledDensity;
		


		// Both sizes were zeroed just above, so the display size is always read here.
		if(screenWidth <= 0 || screenHeight <= 0){
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			
		}
		
		

		// For a 1920x1080 display, mRateX is 1.5 and mRateY is about 1.436.
		mRateX = screenWidth / 1280.0f;
		mRateY = screenHeight / 752.0f;
		
		//icon
		if(aItem.getIcon() != null){
			mIcon = new ImageView(context);

			LayoutParams icon_params;
			// With the flag set, the box is the drawable's own size plus 80 by 50 before
			// conversion; otherwise it is a fixed 40 by 40.
			if(aItem.ismUse_iconSize())
				icon_params =new LayoutParams((int)GetSizeResolution_mini.getInstance().GetOperaterWidth(aItem.getIcon().getIntrinsicWidth()+80),(int)GetSizeResolution_mini.getInstance().GetOperaterHeight(aItem.getIcon().getIntrinsicHeight()+50));
			else
			    icon_params =new LayoutParams((int)GetSizeResolution_mini.getInstance().GetOperaterWidth(40), (int)GetSizeResolution_mini.getInstance().GetOperaterHeight(40));
			
			icon_params.gravity = Gravity.CENTER_VERTICAL| Gravity.LEFT;
		    mIcon.setLayoutParams(icon_params);
		    mIcon.setImageDrawable(aItem.getIcon());
		    this.addView(mIcon);
		}
	    
		LayoutParams param = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,  android.view.ViewGroup.LayoutParams.WRAP_CONTENT);    
		param.gravity = Gravity.CENTER_VERTICAL| Gravity.LEFT;
		
		//text01
        mText01 = new TextView(context);
		mText01.setLayoutParams(param);
		mText01.setPadding((int)GetSizeResolution_mini.getInstance().GetOperaterWidth(10),0,0,0);
		mText01.setText(aItem.getData(0));
		mText01.measure(0,0);
		this.addView(mText01);
        
      //text02
        if(aItem.getData(1) != null && !aItem.getData(1).equals(""))
        {
	    	// With scaledDensity 3 and rate 1.436 this gives round(8.667 x 1.436) = 12 sp, which
	    	// is 36 pixels, roughly 26 times the rate.
	    	float fontSize = GetMinRate(26/FONT_SCALE);
	    	LayoutParams param_detail = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,  android.view.ViewGroup.LayoutParams.WRAP_CONTENT);    
			
			param_detail.gravity = Gravity.CENTER_VERTICAL| Gravity.LEFT;
	        mText02 = new TextView(context);
			mText02.setLayoutParams(param_detail);
			mText02.setTextColor(Color.BLUE);
			mText02.setText(aItem.getData(1));
			mText02.setTextSize(fontSize);
			this.addView(mText02);
        }
        
        setlayerOption(aItem);
        
        this.aItem = aItem;

	}
	
	/**
	 * Answer rows get a grey background, extra padding around the first text and a height that
	 * wraps the text. Other rows get white and a fixed height of GetOperaterHeight(100). Both
	 * branches set the first text to black at the scaled size.
	 */
	public void setlayerOption(IconTextItem aItem)
	{
		float fontSize = GetMinRate(26/FONT_SCALE);
		if(aItem.ismAnswerCheck()){
			
			this.setBackgroundColor(Color.GRAY);
			AbsListView.LayoutParams layerParam = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(layerParam);
			mText01.setPadding((int)GetSizeResolution_mini.getInstance().GetOperaterWidth(15),(int)GetSizeResolution_mini.getInstance().GetOperaterHeight(15),0,(int)GetSizeResolution_mini.getInstance().GetOperaterHeight(15));
			mText01.setTextColor(Color.BLACK);
			mText01.setTextSize(fontSize);  
		}else{
			mText01.setTextColor(Color.BLACK);
			mText01.setTextSize(fontSize); 
			this.setBackgroundColor(Color.WHITE);
			AbsListView.LayoutParams layerParam = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,(int)GetSizeResolution_mini.getInstance().GetOperaterHeight(100));
			this.setLayoutParams(layerParam);
		}
	}
	
	/**
	 * Math.round yields a whole number, so the result always holds an integer value even though
	 * its type is float.
	 */
	private float GetMinRate(float size){
		return Math.round(GetMinRate()*size);
	}
	private float GetMinRate(){
		return (mRateX > mRateY )? mRateY : mRateX;
	}
	
	public void setText(int index, String data) {
		if(index == 0) {
		    mText01.setText(data);
		} else if(index == 1) {
			mText02.setText(data);
		}
	}
	
	/**
	 * Returns the second text view, which is null when the item had no second text.
	 */
	public TextView getText1(){
		return mText02;
	}
	
	public IconTextItem getIconTextItem(){
		return aItem;
	}
	
	public void setIcon(Drawable drawable){
		mIcon.setImageDrawable(drawable);
	}

}
