/*
 * Builds a composite picture by scaling a background image to an overlay's size and drawing the
 * overlay over it, then cuts one piece out of it for each shape read by BezierPlistParser. For
 * each shape, the bounding rectangle is copied out of the composite. Clipping then masks that copy
 * with the shape's path, shifted to the rectangle's origin. getPixels flattens the result into
 * bytes, which go to NativeMethod.puzzlePiece together with the rectangle. GetPoint supplies the
 * curve points that Clipping needs.
 */
package BezierPath;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NativeMethod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class BezierPath_2 {
	/**
	 * Index names for the order in which GetPoint fills its array: the center point first, then
	 * the two handles.
	 */
	public final int CENTERPOINT = 0;
	public final int CONTROLPOINT1 = 1;
	public final int CONTROLPOINT2 = 2;
	
	/**
	 * Element type codes compared against BezierStr.pointType in Clipping, which also accepts a
	 * literal 4 beyond these.
	 */
	public final static int
	NSMoveToBezierPathElement = 0,
	NSLineToBezierPathElement = 1,
	NSCurveToBezierPathElement = 2,
	NSClosePathBezierPathElement = 3;
	
	public static void BezierPath(String puzzlePiecesFile, String imgFilePath, String prvImagePath) {
		ArrayList<BezierPlistParser.Shape> puzzlePiecesList;
		Bitmap bitmap;
		
		puzzlePiecesList = BezierPlistParser.parseArray(puzzlePiecesFile);
		
		// The background is scaled to the overlay, then both are drawn, the overlay on top.
		Bitmap overImg = BitmapFactory.decodeStream(FileWriteRead.read(prvImagePath));
		Bitmap backgroundImg = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(FileWriteRead.read(imgFilePath)), overImg.getWidth(), overImg.getHeight(), true);
		bitmap = Bitmap.createBitmap(overImg.getWidth(), overImg.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas cCanvas = new Canvas(bitmap);
		cCanvas.drawBitmap(backgroundImg, 0, 0, null);
		cCanvas.drawBitmap(overImg, 0, 0, null);
		
		int i = 0;
		for(i = 0; i < puzzlePiecesList.size(); i++) {
			Bitmap TempBitmap, TClipBitmap;
			CGRect rect = puzzlePiecesList.get(i).bounds;
		    // The crop rectangle is truncated to ints and must lie inside the composite, otherwise
		    // Bitmap.createBitmap throws.
		    TempBitmap = Bitmap.createBitmap(bitmap, (int)rect.origin.x, (int)rect.origin.y, (int)rect.size.width, (int)rect.size.height);
		    TClipBitmap = Clipping(rect.origin, puzzlePiecesList.get(i).elements, TempBitmap);
		    
			NativeMethod.puzzlePiece(rect.origin.x,rect.origin.y,rect.size.width,rect.size.height, getPixels(TClipBitmap));
		}
	}

	 /**
	  * Returns a new bitmap of the same size holding only those input pixels that fall inside the
	  * element path; the other pixels keep the new bitmap's initial contents. Every point is
	  * shifted by pt so shape coordinates become crop-local: a point at (110,220) with origin
	  * (100,200) lands at (10,20).
	  */
	 private static Bitmap Clipping(CGPoint pt, ArrayList<BezierPlistParser.BezierStr> elements, Bitmap bitmap) {
		int i;
		Path clipPath = new Path();
		BezierPlistParser.BezierStr element;
		Bitmap nBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas bitmapAlpha = new Canvas(nBitmap);
		
		clipPath.reset();  
		bitmapAlpha.clipPath(clipPath);
		
		for (i = 0; i < elements.size(); i++) {
			element = elements.get(i);
			if(element.pointType == NSMoveToBezierPathElement) {
				clipPath.moveTo(element.centerPoint.x - pt.x, element.centerPoint.y - pt.y);
			} else if(element.pointType == NSLineToBezierPathElement) {
				clipPath.lineTo(element.centerPoint.x - pt.x, element.centerPoint.y - pt.y);
			} else if(element.pointType == NSCurveToBezierPathElement) {
				CGPoint[] pPt = GetPoint(element);
				// the two handles pull the curve, which ends at the element's center point
				clipPath.cubicTo(pPt[1].x - pt.x, pPt[1].y - pt.y, pPt[2].x - pt.x, pPt[2].y - pt.y, pPt[0].x - pt.x, pPt[0].y - pt.y);        
			} else if(element.pointType == NSClosePathBezierPathElement) {
				clipPath.close(); 
			} else if(element.pointType == 4){
				CGPoint[] pPt = GetPoint(element);
				// Type 4 draws a quadratic segment with the center point as its control point,
				// ending at the first handle.
				clipPath.quadTo(pPt[0].x - pt.x, pPt[0].y - pt.y, pPt[1].x - pt.x, pPt[1].y - pt.y);
			}
		}

		// REPLACE discards the empty clip set before the loop and uses the finished path, so the
		// following draw only touches the inside of the shape.
		bitmapAlpha.clipPath(clipPath, Region.Op.REPLACE);
		    
		bitmapAlpha.drawBitmap(bitmap, 0, 0, null);

		return nBitmap;
	}
	
	/**
	 * Returns the center, the first handle and the second handle; a handle flagged as deleted
	 * collapses onto the center, which straightens that side of the curve.
	 */
	private static CGPoint[] GetPoint(BezierPlistParser.BezierStr element) {
		CGPoint[] pt = new CGPoint[3];
		pt[0] = element.centerPoint;
		
		pt[1] = element.deletedLeft ? pt[0] : element.cntlPoint1;
		pt[2] = element.deletedRight ? pt[0] : element.cntlPoint2; 
        
        return pt;
	}
	
	private static byte[] getPixels(Bitmap bitmap) {
	    // A null bitmap yields null instead of an exception.
	    if(bitmap != null) {
	      // Four bytes per pixel match ARGB_8888, so a 100x50 piece gives 20000 bytes.
	      int nBytes = bitmap.getWidth() * bitmap.getHeight()*4;
	      byte[] rtnByte = new byte[nBytes];
	      ByteBuffer buffer = ByteBuffer.wrap(rtnByte);
	      buffer.order(ByteOrder.nativeOrder());
	      bitmap.copyPixelsToBuffer(buffer);
	      return rtnByte;
	    }
	    return null;
	}
	
}
