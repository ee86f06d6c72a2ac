/*
 * Draws a horizontal progress bar. It crops a fill bitmap to the current fraction and scales it to
 * the size in the view's layout params, with an optional symbol bitmap riding the fill edge and an
 * optional white label on that symbol. The setters keep bitmaps taken from BitmapDrawables and
 * request a redraw, and onDraw reads these fields on each pass.
 */
package LORLEVIO.GraphicUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class HorizontalProgress extends View {

	Bitmap m_BackgroundImage;
	Bitmap m_PosImage;
	Bitmap m_SymbolImage;
	int 	m_Max;
	int		m_Pos;
	int		m_PosChecker;
	String m_SymbolText;

	public String getSymbolText() {
		return m_SymbolText;
	}

	public void setSymbolText(String m_SymbolText) {
		this.m_SymbolText = m_SymbolText;
	}

	public HorizontalProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public HorizontalProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public HorizontalProgress(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		m_Max = 100;
		m_Pos = 0;
		m_PosChecker = 0;
		m_SymbolText = "";
	}
	
	public int getPosChecker() {
		return m_PosChecker;
	}

	public void setPosChecker(int m_PosChecker) {
		this.m_PosChecker = m_PosChecker;
	}

	public int getMax() {
		return m_Max;
	}

	public void setMax(int m_Max) {
		this.m_Max = m_Max;
		invalidate();
	}

	public int getPos() {
		return m_Pos;
	}

	/**
	 * Accepts 0 through m_Max - 1 only; any other value leaves the position unchanged and raises
	 * no error. postInvalidate allows calls from a thread other than the UI thread.
	 */
	public void setPos(int pos) {
		if (pos < 0 || pos >= m_Max)
			return;
		this.m_Pos = pos;
		
		Log.d("HorizontalProgress", "setPos : " + m_Pos);
		postInvalidate();
	}

	public Bitmap getBackgroundImage() {
		return m_BackgroundImage;
	}

	/**
	 * Any drawable other than a BitmapDrawable makes the cast throw ClassCastException. The bitmap
	 * is kept only for getBackgroundImage, and the superclass still draws the background.
	 */
	@Override
	public void setBackgroundDrawable(Drawable d) {
		m_BackgroundImage = ((BitmapDrawable)d ).getBitmap();
		super.setBackgroundDrawable(d);
	}

	public Bitmap getPosImage() {
		return m_PosImage;
	}

	public void setPosImage(Drawable d) {
		m_PosImage = ((BitmapDrawable)d ).getBitmap();
		invalidate();		
	}

	public Bitmap getSymbolImage() {
		return m_SymbolImage;
	}

	public void setSymbolImage(Drawable d) {
		m_SymbolImage = ((BitmapDrawable)d ).getBitmap();
		invalidate();		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (m_PosImage == null)
			return;

		int posimg_width = m_PosImage.getWidth();
		int posimg_height = m_PosImage.getHeight();
		
		// Fill width in source pixels. Example: a 200 px image with m_Pos 25 of m_Max 100 gives
		// 50.
		int new_width = (int)((float)m_Pos * posimg_width / m_Max);
		
		Rect srcoffset = new Rect(0,0,new_width, posimg_height);
		
		// Scale from image pixels to the layout-param size. Example: with a 400 px wide view, the
		// 50 px slice above is drawn 100 px wide.
		float scalewidth = (((float)(getLayoutParams().width)) / ((float)posimg_width));
		float scaleheight = (((float)(getLayoutParams().height)) / ((float)posimg_height));
		
		RectF dstRect = new RectF(0,0, new_width * scalewidth , posimg_height *scaleheight);
		
		canvas.drawBitmap(m_PosImage, srcoffset, dstRect, null);

		if (m_SymbolImage == null)
			return;
		
		int symbolimg_width = m_SymbolImage.getWidth();
		int symbolimg_height = m_SymbolImage.getHeight();

		int symbolimg_endwidth = new_width + symbolimg_width;
		
		// The symbol starts at the fill edge unless it would pass the image's right end. Example:
		// a 30 px symbol at new_width 180 of 200 would end at 210, so it is pinned to 170..200 and
		// drawn at 340..400 in the view.
		if (symbolimg_endwidth < posimg_width){
			dstRect = new RectF(new_width * scalewidth , 0,symbolimg_endwidth * scalewidth, posimg_height *scaleheight);
			canvas.drawBitmap(m_SymbolImage, null, dstRect, null);
		}
		else {
			dstRect = new RectF((posimg_width - symbolimg_width) * scalewidth , 0, posimg_width*scalewidth, posimg_height *scaleheight);
			canvas.drawBitmap(m_SymbolImage, null, dstRect, null);
		}
		
		if (m_SymbolText.equals(""))
			return;
		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		// The text is written on the symbol, so it follows the fill edge too.
		canvas.drawText(m_SymbolText, dstRect.left + 6, dstRect.bottom - 5, paint);		
	}

	/**
	 * Both the size and the draw scale come straight from the layout params, so these need pixel
	 * values before the view is measured.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getLayoutParams().width, getLayoutParams().height);
	}

}
