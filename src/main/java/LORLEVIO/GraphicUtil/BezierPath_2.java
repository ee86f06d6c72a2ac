/*
 * Cuts a composite picture into sprites, one for each shape read from a parsed shape file.
 * BezierPath scales the background to the overlay's size and draws it under the overlay. It then
 * crops each shape's bounds rectangle out of that picture and hands the crop to Clipping. Clipping
 * traces the shape's elements as an android Path relative to the crop and keeps only the pixels
 * inside it. GetPoint gives Clipping the center and handle points of a curve element.
 */
package LORLEVIO.GraphicUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BezierPath_2 {

	/**
	 * These indexes match the slots of the array that GetPoint returns.
	 */
	public final int CENTERPOINT		= 0;
	public final int CONTROLPOINT1		= 1;
	public final int CONTROLPOINT2		= 2;
	
	/**
	 * Element type codes compared against each element's pointType; Clipping also treats code 4 as
	 * a quadratic curve.
	 */
	static public final int NSMoveToBezierPathElement = 0;
	static public final int NSLineToBezierPathElement = 1;
	static public final int NSCurveToBezierPathElement = 2;
	static public final int NSClosePathBezierPathElement = 3;
	
	
	
public static CCSprite[] BezierPath(String jsonFileName, String BackgroundImgName, String OverlayImgName)
{
	ArrayList<BezierPlistParser.Shape> shapeList = BezierPlistParser.parseArray(jsonFileName);
	CCSprite[] resultSprites	= new CCSprite[shapeList.size()];
	
	Bitmap backgroundImg = null;
	Bitmap overImg = null;
	
	try {
		
		// The overlay is loaded first because its size sets the size of the scaled background and
		// of the composite.
		overImg = BMAImgClass.BitmapLoad_NoReSizing(OverlayImgName, null);
		
		backgroundImg = BMAImgClass.BitmapLoad_NoReSizing(BackgroundImgName, null);
		backgroundImg = Bitmap.createScaledBitmap(backgroundImg, overImg.getWidth(), overImg.getHeight(), true);
		
	}	catch (Exception ex) {
		// On any load failure the background reference is set to null.
		backgroundImg = null;
	}
	
	// Background and then overlay are drawn into a fresh ARGB bitmap of the overlay's size, so the
	// overlay sits on top.
	Bitmap scaledImg = Bitmap.createBitmap( overImg.getWidth(), overImg.getHeight(), Bitmap.Config.ARGB_8888 );
	Canvas scaledCanvas = new Canvas( scaledImg );
	scaledCanvas.drawBitmap( backgroundImg, 0, 0, null );
	scaledCanvas.drawBitmap( overImg, 0, 0, null );	
		
	for(int sCount = 0; sCount < shapeList.size(); sCount++ )
	{
		// Bounds are truncated to int; for example, origin (12.7, 40.2) with size 80.9 by 60 crops
		// x=12, y=40, 80 by 60 from the composite.
		Bitmap myImg = Bitmap.createBitmap(  scaledImg, (int)shapeList.get(sCount).bounds.origin.x, (int)shapeList.get(sCount).bounds.origin.y, (int)shapeList.get(sCount).bounds.size.width, (int)shapeList.get(sCount).bounds.size.height );
		resultSprites[sCount] =  Clipping(shapeList.get(sCount).bounds.origin, shapeList.get(sCount).elements, myImg);
		// The director converts the bounds origin to GL coordinates before the sprite is placed.
		resultSprites[sCount].setPosition(CCDirector.sharedDirector().convertToGL(shapeList.get(sCount).bounds.origin));
		
	}
	
	return resultSprites;	

}




/**
 * Builds a sprite texture from the crop with everything outside the path left transparent, because
 * a new ARGB_8888 bitmap starts fully transparent.
 */
private static CCSprite Clipping(CGPoint origin, ArrayList<BezierPlistParser.BezierStr> _bezier, Bitmap _BezierImg) {
	
	Path _path = new Path();
	Bitmap finalBitmap = Bitmap.createBitmap( _BezierImg.getWidth(), _BezierImg.getHeight(), Bitmap.Config.ARGB_8888 );
	Canvas mCanvas = new Canvas( finalBitmap );
	
	_path.reset();
	// The empty path clips the canvas to nothing until the finished path replaces the clip below.
	mCanvas.clipPath( _path );
	
	for (int bCount = 0; bCount < _bezier.size(); bCount++)
	{
		
		if(_bezier.get(bCount).pointType == NSMoveToBezierPathElement ){
			// Points are made local to the crop by subtracting the shape origin; origin (100,50)
			// and point (130,80) give (30,30).
			_path.moveTo(_bezier.get(bCount).centerPoint.x-origin.x,    _bezier.get(bCount).centerPoint.y-origin.y );
		}
		else if(_bezier.get(bCount).pointType == NSLineToBezierPathElement )
			_path.lineTo(_bezier.get(bCount).centerPoint.x-origin.x,   _bezier.get(bCount).centerPoint.y-origin.y);
		else if(_bezier.get(bCount).pointType == NSCurveToBezierPathElement)
		{
			CGPoint[] pArr=GetPoint(_bezier.get(bCount));
			// the two handles pull the curve, which ends at the element's center point
			_path.cubicTo(pArr[1].x-origin.x, pArr[1].y-origin.y, pArr[2].x-origin.x, pArr[2].y-origin.y, pArr[0].x-origin.x, pArr[0].y-origin.y);
		}	
		else if(_bezier.get(bCount).pointType == NSClosePathBezierPathElement)
			_path.close();
		else if(_bezier.get(bCount).pointType == 4 ){
			// Code 4 uses the center point as the single control point and control point 1 as the
			// end point.
			CGPoint[] pArr=GetPoint(_bezier.get(bCount));
			_path.quadTo(pArr[0].x-origin.x, pArr[0].y-origin.y, pArr[1].x-origin.x, pArr[1].y-origin.y);
		}
	}
		
	// REPLACE discards the empty clip set earlier, so only the path interior receives the drawn
	// image.
	mCanvas.clipPath( _path, Region.Op.REPLACE);  
	mCanvas.drawBitmap( _BezierImg, 0, 0, null ); 

	CCTexture2D mTex = new CCTexture2D();
	mTex.initWithImage(finalBitmap);
	CCSprite bezierSprite = CCSprite.sprite(mTex);
			
	return bezierSprite;
}

/**
 * A deleted handle collapses onto the center point; center (10,20) with deletedLeft set gives slot
 * 1 = (10,20) instead of control point 1.
 */
private static CGPoint[] GetPoint(BezierPlistParser.BezierStr _bezier)
{
	// 0 center, 1 control point 1, 2 control point 2
	CGPoint[] pArr = new CGPoint[3];
	pArr[0]=_bezier.centerPoint;		//center
	pArr[1]=_bezier.deletedLeft?pArr[0] : _bezier.cntlPoint1;			//AnchorPoint1
	pArr[2]=_bezier.deletedRight?pArr[0] : _bezier.cntlPoint2;		//AnchorPoint2	
	
	return pArr;
 }
	
}
