// Stand-in for cocos2d-android's CCLabel (the engine is not served by any registry): a sprite whose
// size is the text's size in the given font; the text is kept, nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

public class CCLabel extends CCSprite {
	private String text;
	private final Paint paint = new Paint();

	protected CCLabel(String text, String fontName, float fontSize) {
		paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		paint.setTextSize(fontSize);
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, fontName, fontSize);
	}

	public void setString(CharSequence s) {
		text = s.toString();
		Paint.FontMetrics fm = paint.getFontMetrics();
		setContentSize(paint.measureText(text), fm.descent - fm.ascent);
	}

	public String getString() { return text; }
}
