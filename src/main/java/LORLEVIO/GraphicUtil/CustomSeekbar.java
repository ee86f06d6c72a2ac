/*
 * A touch-driven seek bar view drawn from bitmaps, horizontal or vertical, with an optional
 * download bar drawn under the progress fill. Touches move the thumb coordinate along the bar's
 * axis, and onDraw picks one of three layouts from where the thumb sits. getProgress turns the
 * thumb coordinate into a value using the step distance that the min, max and offset setters
 * recompute. The listener, if set, hears start and stop on press and release, and progress changes
 * on press, move and release.
 */
package LORLEVIO.GraphicUtil;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.GetSizeResolution;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CustomSeekbar extends View implements View.OnTouchListener{

	/**
	 * getProgress clamps its result to 0..mMaxValue; min and max together set the step count.
	 */
	int mMinValue = 0;
	int mMaxValue = 1;
	/**
	 * Shifts the thumb drawing; multiplied by mOffsetValue, it also shortens the track used for
	 * steps.
	 */
	int mOffset = 0;
	float mOffsetValue = 2.0f;
	/**
	 * Half the thumb's size along the bar's axis: the horizontal background is drawn shifted right
	 * by it, and the vertical one is inset by it at top and bottom.
	 */
	int mDrawOffset = 0;

	/**
	 * Thumb coordinate along the axis in view pixels; only mThumbX moves in horizontal mode and
	 * only mThumbY in vertical mode.
	 */
	public int mThumbX = 0;
	public int mThumbY = 0;
	
	public Bitmap mThumb;
	Bitmap mBackground;
	Bitmap mProgress;
	
	
	/**
	 * Only SEEKBARMODE_HOR is tested, so any other mode value gives vertical behaviour.
	 */
	public static final int SEEKBARMODE_HOR		= 10000;
	public static final int SEEKBARMODE_VER		= 20000;
	
	public int SeekBarMode;
	
	/**
	 * Pixels per value; it stays 1.0 until a setter that calls setStepDistance runs.
	 */
	float mStepDistance = 1.0f;

	OnSeekBarChangeListener mListener;
	
	/**
	 * Callbacks invoked from onTouch; fromUser is passed as false every time.
	 */
	interface OnSeekBarChangeListener
	{
		void onStopTrackingTouch(CustomSeekbar seekBar);
		void onStartTrackingTouch(CustomSeekbar seekBar);
		void onProgressChanged(CustomSeekbar seekBar, int progress, boolean fromUser);
	}
	
	Bitmap mDownloadProgress;
	/**
	 * Fraction from 0 to 1 of the download bar to show.
	 */
	float DownloadProgressPer;
	
	public CustomSeekbar(Context context, Bitmap backgroundImg, Bitmap progressImg, Bitmap thumbImg, Bitmap downloadProgressImg, int Mode) {
		super(context);

		SeekBarMode = Mode;

		mDownloadProgress = downloadProgressImg;
		DownloadProgressPer = 0.0f;
		
		
		mBackground = backgroundImg;
		mProgress = progressImg;		
		mThumb = thumbImg;
		
		if(Mode == SEEKBARMODE_HOR)
			mDrawOffset = mThumb.getWidth() / 2;
		else
			mDrawOffset = mThumb.getHeight() / 2;
			

		// In both modes the view is as tall as the background and wider than it by the thumb width
		// scaled through GetSizeResolution.
		setLayoutParams(new FrameLayout.LayoutParams(mBackground.getWidth() + (int)GetSizeResolution.getinstance().get_BSC_width(mThumb.getWidth()), mBackground.getHeight()));

		// Starts at the background's vertical middle, which in horizontal mode is the thumb's
		// fixed center line.
		mThumbY = mBackground.getHeight() / 2;
		
		setOnTouchListener( this );
		invalidate();
	}
	
	public void setdownloadper(float per)
	{
		DownloadProgressPer = per;
		invalidate();
	}
	
	public void DrawDownloadPer(Canvas c)
	{
		// Values at or below 0.01 draw nothing.
		if(mDownloadProgress == null || DownloadProgressPer <= 0.01f)
			return;


		// Exactly 1.0 draws the whole bar without cropping.
		if(DownloadProgressPer == 1.0f)
		{
			c.drawBitmap(mDownloadProgress, null, new Rect(mDrawOffset, 0, mDrawOffset + mDownloadProgress.getWidth(), mDownloadProgress.getHeight()), null);			
			return;
		}

		

		// Only the left part is kept; width 200 at 0.37 gives 74 pixels. The bar is cropped
		// horizontally and drawn from x = mDrawOffset in both modes.
		int downloadWidth = (int)(mDownloadProgress.getWidth() * DownloadProgressPer);

		if( downloadWidth > mDownloadProgress.getWidth())
			downloadWidth = mDownloadProgress.getWidth();


		// A crop that Bitmap.createBitmap rejects, such as a zero width from a very small
		// fraction, is skipped silently.
		try {
		Bitmap cut = Bitmap.createBitmap(mDownloadProgress, 0, 0,
				(downloadWidth >= mDownloadProgress.getWidth()) ? mDownloadProgress.getWidth() : downloadWidth,
				mDownloadProgress.getHeight() );


		c.drawBitmap(cut, null, new Rect(mDrawOffset, 0, mDrawOffset + cut.getWidth(), cut.getHeight()), null);
		cut.recycle();
		}
		catch(RuntimeException e)
		{
			

		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int thumbDrawX, thumbDrawY;
		// Direction 0 means the thumb coordinate is at or before the start, that is, mThumbX or
		// mThumbY is zero or negative.
		int Direction = 0;
		

		if(SeekBarMode == SEEKBARMODE_HOR)		
		{
			thumbDrawX = mOffset + mThumbX;		
			thumbDrawY = mThumbY - (mThumb.getHeight() / 2);			
			if (thumbDrawX <= 0 + mOffset)		//드래그키 시작점이 0보다작으면?
				Direction = 0;
			else
				Direction = 1;
		}
		else
		{  //세로모드 
			thumbDrawX = mThumbX - (mThumb.getWidth() / 2);
			if(thumbDrawX < mThumb.getWidth())
			{
				thumbDrawX = mThumb.getWidth();
			}
						
			
			thumbDrawY = mOffset + mThumbY;
			if (thumbDrawY <= 0 + mOffset)
				Direction = 0;
			else
				Direction = 1;
			
		}
		

		try {


		// Case one: the thumb's center is outside the background rectangle but past the start.
		// Horizontally the fill is drawn full with the thumb at its end; vertically the thumb is
		// clamped to its lower limit.
		if (isContain() == false && Direction == 1)
		{
		
					
			if(SeekBarMode == SEEKBARMODE_HOR)
			{
				FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! SEEKBAR 1 : " + mDrawOffset + ", OFF : " + mOffset + ", ISCONTAIN : " + isContain() );
				canvas.drawBitmap(mBackground, null, new Rect(mDrawOffset, 0, mDrawOffset + mBackground.getWidth(), mBackground.getHeight()), null);
					
				DrawDownloadPer(canvas);
					
				canvas.drawBitmap(mProgress, null, new Rect(mDrawOffset, 0, mDrawOffset + mProgress.getWidth(), mProgress.getHeight()), null);				
				// The thumb's left edge is mDrawOffset plus the progress width, minus half the
				// thumb and mOffset, which puts its center on the end of the fill.
				canvas.drawBitmap(mThumb, null, new Rect(mDrawOffset + mProgress.getWidth() - mThumb.getWidth() / 2 - mOffset , thumbDrawY, mDrawOffset + mProgress.getWidth() - mThumb.getWidth() / 2 + mThumb.getWidth() - mOffset, thumbDrawY + mThumb.getHeight()), null);														
			}
			else
			{
				FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! SEEKBAR 1 VER : " + thumbDrawY);
				canvas.drawBitmap(mBackground, null, new Rect(0, mDrawOffset, mBackground.getWidth(), mBackground.getHeight() - mDrawOffset), null);
					
				DrawDownloadPer(canvas);

				// Keeps the thumb's bottom within the progress image; progress height 400,
				// mDrawOffset 20 and thumb height 40 allow at most 360.
				if(thumbDrawY > mProgress.getHeight() - mDrawOffset - mThumb.getHeight() / 2)
					thumbDrawY = mProgress.getHeight() - mDrawOffset - mThumb.getHeight() / 2 ;
					
							
				canvas.drawBitmap(mThumb, null, new Rect(0 + mOffset, thumbDrawY, mThumb.getWidth() + mOffset, thumbDrawY + mThumb.getHeight()), null);						
			}
		}
		else if(Direction == 0)
		{

				
			
			if(SeekBarMode == SEEKBARMODE_HOR)
			{
				FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! SEEKBAR 2 HOR");
				canvas.drawBitmap(mBackground, null, new Rect(mDrawOffset, 0, mDrawOffset + mBackground.getWidth(), mBackground.getHeight()), null);

				DrawDownloadPer(canvas);

				canvas.drawBitmap(mThumb, null, new Rect(mOffset, thumbDrawY, mOffset + mThumb.getWidth(), thumbDrawY + mThumb.getHeight()), null);
			}
			else
			{
				FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! SEEKBAR 2 VER");
				canvas.drawBitmap(mBackground, null, new Rect(0, mDrawOffset, mBackground.getWidth(), mBackground.getHeight() - mDrawOffset), null);
					
				DrawDownloadPer(canvas);
				
				if(thumbDrawY < 0)
					thumbDrawY = 0;
				
				canvas.drawBitmap(mProgress, null, new Rect(0, mDrawOffset, mProgress.getWidth(), mProgress.getHeight()  - mDrawOffset), null);		
				canvas.drawBitmap(mThumb, null, new Rect(0 + mOffset, thumbDrawY, mOffset + mThumb.getWidth(), thumbDrawY + mThumb.getHeight()), null);										
			}		
		}
		else
		{
			// Case three: the thumb is inside the bar, so the progress image is cropped at the
			// thumb.
			try {
			if(SeekBarMode == SEEKBARMODE_HOR)
			{
				
				canvas.drawBitmap(mBackground, null, new Rect(mDrawOffset, 0, mDrawOffset + mBackground.getWidth(), mBackground.getHeight()), null);
				
				DrawDownloadPer(canvas);
				
				
				FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! SEEKBAR 3 HOR");
				// The fill runs from the left to the thumb's left edge, capped at the image width;
				// thumbDrawX 120 on a 300-wide image crops 120 pixels.
				Bitmap imgCut = Bitmap.createBitmap( mProgress, 0, 0, (thumbDrawX >= mProgress.getWidth()) ? mProgress.getWidth() : thumbDrawX, mProgress.getHeight() );
				
				canvas.drawBitmap(imgCut, null, new Rect(mDrawOffset, 0, mDrawOffset + imgCut.getWidth(), imgCut.getHeight()), null);
				imgCut.recycle();
				canvas.drawBitmap(mThumb, null, new Rect(thumbDrawX, thumbDrawY,  mThumb.getWidth() + thumbDrawX, thumbDrawY + mThumb.getHeight()), null);
			}
			else
			{
				
				canvas.drawBitmap(mBackground, null, new Rect(0, mDrawOffset, mBackground.getWidth(), mBackground.getHeight() - mDrawOffset), null);
					
				DrawDownloadPer(canvas);

				if(thumbDrawY >= mProgress.getHeight())
					thumbDrawY = mProgress.getHeight();				
					
				FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! SEEKBAR 3 VER ORI HEIGHT : " + mProgress.getHeight() + ", IMG HEIGHT : " + thumbDrawY);
				
				if(thumbDrawY > mProgress.getHeight() - mDrawOffset - mThumb.getHeight() / 2)
					thumbDrawY = mProgress.getHeight() - mDrawOffset - mThumb.getHeight() / 2 ;
					
				// The fill runs from below the thumb to the bottom; with the numbers above and
				// thumbDrawY 360, the crop starts at row 380 and is 20 rows tall.
				Bitmap imgCut = Bitmap.createBitmap( mProgress, 0, 0 + mDrawOffset + thumbDrawY, mProgress.getWidth(), mProgress.getHeight() - thumbDrawY - mDrawOffset );

				canvas.drawBitmap(imgCut, null, new Rect(0, thumbDrawY + mDrawOffset, imgCut.getWidth(), mProgress.getHeight() - mDrawOffset), null);
				imgCut.recycle();
				canvas.drawBitmap(mThumb, null, new Rect(0, thumbDrawY,  mThumb.getWidth(), thumbDrawY + mThumb.getHeight()), null);
			}
			}
			catch(RuntimeException e)
			{
				
				FileWriteRead.Log("i", "!!!!!!!!!", "!!!!!!!!!! SEEKBAR 3 ERROR : " +  e.getMessage() );
			}
		}
		}
		catch(RuntimeException e)
		{
			// drawing errors in the first two cases are ignored
		}
		
	}

	@Override
	public boolean onTouch(View _v, MotionEvent _event) {
		switch(_event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// The listener hears the progress from before this press, because the thumb moves
			// afterwards; release does the same.
			if(mListener != null)mListener.onProgressChanged(this, getProgress(), false);
			if(SeekBarMode == SEEKBARMODE_HOR)
				mThumbX = (int)_event.getX() - mThumb.getWidth() / 2;
			else
				mThumbY = (int)_event.getY() - mThumb.getHeight() / 2;
			
			if(mListener != null)mListener.onStartTrackingTouch(this);
			
			break;
		case MotionEvent.ACTION_UP:
			if(mListener != null)mListener.onProgressChanged(this, getProgress(), false);
			if(SeekBarMode == SEEKBARMODE_HOR)
				mThumbX = (int)_event.getX() - mThumb.getWidth() / 2;
			else
				mThumbY = (int)_event.getY() - mThumb.getHeight() / 2;
			if(mListener != null)mListener.onStopTrackingTouch(this);
			break;
		case MotionEvent.ACTION_MOVE:
			if(SeekBarMode == SEEKBARMODE_HOR)
				mThumbX = (int)_event.getX() - mThumb.getWidth() / 2;
			else
				mThumbY = (int)_event.getY() - mThumb.getHeight() / 2;
			// On move the thumb is updated first, so the listener gets the new progress.
			if(mListener != null)mListener.onProgressChanged(this, getProgress(), false);
			break;
		default : break;
		}
		// Every event redraws the view and is consumed by returning true.
		invalidate();
		return true;
	}
	
	/**
	 * Tests the thumb's center, shifted by mOffset, against the background rectangle starting at
	 * mDrawOffset minus mOffset; Rect.contains excludes the right and bottom edges.
	 */
	private boolean isContain(){
		
		Rect orgRect;
		if(SeekBarMode == SEEKBARMODE_HOR)
		{
			orgRect = new Rect(mDrawOffset - mOffset, 0, mBackground.getWidth(), mBackground.getHeight());
			return orgRect.contains(mThumbX + (mThumb.getWidth() / 2 ) + mOffset, mThumbY);		
		}
		else
		{
			orgRect = new Rect(0, mDrawOffset - mOffset, mBackground.getWidth(), mBackground.getHeight());
			return orgRect.contains(mThumbX , mThumbY + (mThumb.getHeight() / 2 ) + mOffset);					
		}		
	}
	
	private void setStepDistance()
	{
		// A horizontal background 300 wide with mOffset 10, mOffsetValue 2 and range 0..9 gives
		// (300 - 20) / 10 = 28 pixels per value; vertically mDrawOffset is also taken off the
		// height.
		if(SeekBarMode == SEEKBARMODE_HOR)
			mStepDistance = (float) (mBackground.getWidth() - (mOffset * mOffsetValue)) / (float)((mMaxValue - mMinValue) + 1);
		else
			mStepDistance = (float) (mBackground.getHeight() - (mOffset * mOffsetValue) - mDrawOffset) / (float)((mMaxValue - mMinValue) + 1);
	}
	
	public void setMinValue(int minValue){
		mMinValue = minValue;
		setStepDistance();
	}
	
	public void setMaxValue(int maxValue){
		mMaxValue = maxValue;
		setStepDistance();
	}
	
	public void setmOffset(int offset, float offsetValue){
		mOffset = offset;
		mOffsetValue = offsetValue;
		setStepDistance();
	}
	
	public void setProgress(int progress){	
		// The thumb coordinate is progress times step, with no shift by mMinValue; at 28 pixels
		// per value, progress 3 gives 84.
		if(SeekBarMode == SEEKBARMODE_HOR)
			mThumbX = Math.round( progress * mStepDistance );
		else
			mThumbY = Math.round( progress * mStepDistance );
		invalidate();
	}
	
	public int getProgress(){
		
		if(SeekBarMode == SEEKBARMODE_HOR)
		{
			// Rounds the coordinate back to a value, so 84 / 28 gives 3, then clamps it to
			// 0..mMaxValue.
			int v = Math.round(mThumbX / mStepDistance);
			v = (v <= 0) ? 0 : v;
			
			return (v > mMaxValue) ? mMaxValue : (v > 0) ? v : 0;			
		}
		else
		{
			int v = Math.round(mThumbY / mStepDistance);
			v = (v <= 0) ? 0 : v;
			
			return (v > mMaxValue) ? mMaxValue : (v > 0) ? v : 0;						
		}

	}
	
	/**
	 * Only one listener is kept; each call replaces the previous one.
	 */
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener){
		mListener = listener;
	}
	
}
