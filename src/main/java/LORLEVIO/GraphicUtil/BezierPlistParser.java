/*
 * Reads a shape description and turns it into a list of Shape records, each with bounds, class
 * name, flags and a list of path elements. parsePlist gets text from the stream through AES.writeF
 * and strips it down to letters, digits and the characters = , ; . ( ). parser then walks the
 * "key=value;" pairs, and Input stores each pair into the last Shape or element of the shared
 * list. A Bounds key opens a new Shape and a C key opens a new element, so every other key changes
 * whatever was opened most recently. An Elements value is parsed recursively into the same list.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Util.FileWriteRead;

import Bluepin.lib.AES;

import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.xml.sax.helpers.DefaultHandler;

public class BezierPlistParser extends DefaultHandler {

	/**
	 * The list that parser and Input fill; entries are only appended, never popped.
	 */
	private ArrayList<Shape> depthStack;
	private StringBuilder characterData;
	

	public BezierPlistParser() { 
		super();
		depthStack = new ArrayList<Shape>();
		characterData = new StringBuilder();
	}

	public static ArrayList<Shape> parseArray(String fileName)
	{
		return parseArray(FileWriteRead.read(fileName));
	}
	
	public static ArrayList<Shape> parseArray(InputStream stream) {
		ArrayList<Shape> shapeList = (ArrayList<Shape>) parsePlist(stream);
		// The stream is closed after parsing; a close failure is printed and the parsed list is
		// still returned.
		try { stream.close(); } catch (Exception e) { e.printStackTrace(); }
		return shapeList;
	}

	
	private static Object parsePlist(InputStream stream) {
		Object res = null;
		try {			

			// Any failure while reading or parsing is rethrown wrapped in a RuntimeException.
			BezierPlistParser parser = new BezierPlistParser();

		    String jsonString = AES.writeF(stream);                
			// Whitespace, quotes, braces and every other character outside the kept set are
			// removed, so keys and values arrive packed together.
			jsonString=jsonString.replaceAll("[^a-zA-Z0-9=,;.)(]", ""); 
            jsonString=jsonString.trim();  
            
            parser(parser.depthStack,jsonString);
            res=parser.depthStack;
		
		} catch (Exception e) { throw new RuntimeException(e); }
		
		return res;
	}
	
	private static void parser(Object result, String Val)
	{
		   String key, value;
		   
           String a = new String(Val);			
           // A leading "(" that opens a list is dropped before pairs are read.
           if(a.startsWith("("))
           a=a.substring(1);

           // Parsing stops once three or fewer characters remain, which drops short leftovers such
           // as a trailing ");".
           while(a.length()>3)
           {
                 int c=a.indexOf(";");
         	    
        	    // For "Bounds=1,2,3,4;Class=X;" the first ";" is at index 14, giving
        	    // "Bounds=1,2,3,4", which is split at its first "=" further down.
        	    key=a.substring(0,c);
        	    // A "(" after the start marks a list value; the pair is then taken up to the first
        	    // ");" after it, with its "(" characters removed.
        	    if(key.indexOf("(")>0)	 
        	    {
        	    	c=a.indexOf(");");
        	    	key=a.substring(0,c);
        	          	   
        	       key = key.replaceAll("[(]", "");
        	       // skip past the closing ")" as well
        	       c++;
        	    }
        	    
        	    // Drops the consumed pair and its terminator from the remaining text.
        	    a=a.substring(c+1);
        	    
        	    value=key;
        	    key=value.substring(0,value.indexOf("="));
        	    
        	    value=value.substring(value.indexOf("=")+1);
        	    Input(result, key, value);
        	    // An Elements value is itself a run of pairs, parsed into the same list so that
        	    // its C, C1, C2, T, L and R keys fill the new element list of the last Shape.
        	    if(key.equals("Elements"))
        	    parser(result,value);	 
           } 
		
	}
	
	
	@SuppressWarnings("unchecked")
	private static void Input(Object result, String key, String value) {
		
		// Keys not matched below are ignored; every key except Bounds needs a Shape to exist
		// already.
		ArrayList<Shape> shapes = (ArrayList<Shape>)result;
		// Stripping non-alphanumerics from the key lets a separator, such as a leading "," left
		// between element entries, still match.
		key = key.replaceAll("[^a-zA-Z0-9]", "");
		
		if(key.equals("Bounds"))
		{
			// Bounds opens a new Shape; its value must hold four comma-separated floats: x, y,
			// width and height.
			shapes.add(new Shape());
			String a[]=value.split(",");
			
			shapes.get(shapes.size() - 1).bounds =CGRect.make(Float.parseFloat(a[0]), Float.parseFloat(a[1]),
					Float.parseFloat(a[2]), Float.parseFloat(a[3]));
		}
		else if(key.equals("Class"))
			shapes.get(shapes.size()-1).className=value;
		
		else if(key.equals("Close"))
			shapes.get(shapes.size()-1).close=Check(value);
			
		else if(key.equals("Elements"))
		{
			shapes.get(shapes.size() - 1).elements = new ArrayList<BezierStr>();
		}
		else if(key.equals("C"))
		{
			// C opens a new element with its center point; C1, C2, T, L and R below all change the
			// most recent element.
			shapes.get(shapes.size() - 1).elements.add(new BezierStr());  
			String a[]=value.split(",");			
			shapes.get(shapes.size() - 1).elements.get(shapes.get(shapes.size() - 1).
					elements.size()-1).centerPoint=CGPoint.make(Float.parseFloat(a[0]),Float.parseFloat(a[1]));
		}
		else if(key.equals("C1"))
		{
			String a[]=value.split(",");			
			shapes.get(shapes.size() - 1).elements.get(shapes.get(shapes.size() - 1).
					elements.size()-1).cntlPoint1=CGPoint.make(Float.parseFloat(a[0]),Float.parseFloat(a[1]));

		}
		else if(key.equals("C2"))
		{
			String a[]=value.split(",");
			shapes.get(shapes.size() - 1).elements.get(shapes.get(shapes.size() - 1).
					elements.size()-1).cntlPoint2=CGPoint.make(Float.parseFloat(a[0]),Float.parseFloat(a[1]));

		}
		else if(key.equals("T"))
		{

			// Once a nonzero type is stored, later T keys for the same element are ignored.
			if(shapes.get(shapes.size() - 1).elements.get(shapes.get(shapes.size() - 1).
					elements.size()-1).pointType==0)
			shapes.get(shapes.size() - 1).elements.get(shapes.get(shapes.size() - 1).
				elements.size()-1).pointType=Integer.parseInt(value);

		}
		else if(key.equals("L"))
			shapes.get(shapes.size()-1).elements.get(shapes.get(shapes.size()-1).elements.
			size()-1).deletedLeft=Check(value);
		else if(key.equals("R"))
			shapes.get(shapes.size()-1).elements.get(shapes.get(shapes.size()-1).elements.
			size()-1).deletedRight=Check(value);
		else if(key.equals("Key"))
			shapes.get(shapes.size()-1).key=Integer.parseInt(value);
	}
	
	public static boolean Check(String value)
	{
		// Case-insensitive: "true", "y" and "yes" give true, and anything else gives false.
		if(value.toLowerCase().equals("true")||value.toLowerCase().equals("y")||value.toLowerCase().equals("yes"))
			return true;
		else return false;			
	}


	/* Structures */
	public static class Shape {
		String className;
		/**
		 * BezierPath_2 also uses these bounds as the crop rectangle and sprite position.
		 */
		CGRect bounds;
		ArrayList<BezierStr> elements;
		int key;
		boolean close;
	}
	
	public static class BezierStr {
		CGPoint centerPoint;
		CGPoint cntlPoint1;
		CGPoint cntlPoint2;
		boolean isCorner = false;
		/**
		 * When set, BezierPath_2.GetPoint replaces control point 1 (deletedLeft) or control point
		 * 2 (deletedRight) with the center point.
		 */
		boolean deletedLeft = false;
		boolean deletedRight = false;
		/**
		 * Stays 0 until a T key sets it; compared with the element type codes in BezierPath_2.
		 */
		int pointType=0;
		boolean isReverse=false;
	}

}
