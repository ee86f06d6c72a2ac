/*
 * Parses a text shape description into a list of Shape records, each holding a bounding rectangle
 * and a list of BezierStr path elements. parseArray gets the stream, runs parsePlist on it and
 * then closes it. parsePlist turns the stream into a string through AES.writeF, strips every
 * character other than letters, digits and = , ; . ( ), and hands the rest to parser. parser
 * splits the string into key=value pairs and passes each one to Input, which fills the most
 * recently added Shape or element. Because of that, Bounds must open each shape and C must open
 * each element before their other keys.
 */
package BezierPath;

import Bluepin.lib.AES;
import Bluepin.lib.FileWriteRead;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class BezierPlistParser extends DefaultHandler {
	
	/**
	 * Parsed shapes in file order; in the shown code it is only appended to, and Input writes into
	 * its last entry.
	 */
	private ArrayList<Shape> depthStack = new ArrayList<Shape>();
	private StringBuilder characterData = new StringBuilder();
	
	public static ArrayList<Shape> parseArray(String file) {
		return parseArray(FileWriteRead.read(file));
	}
	
	public static ArrayList<Shape> parseArray(InputStream file) {
		// The cast holds because parsePlist returns the depthStack list.
		ArrayList<Shape> data = (ArrayList<Shape>)parsePlist(file);
		try {
			// A failing close is only printed, so the parsed data is still returned.
			file.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	
    private static Object parsePlist(InputStream fileName) {
    	try {
    		BezierPlistParser bezierPlistParser = new BezierPlistParser();
    		String f = AES.writeF(fileName);
            f = f.replaceAll("[^a-zA-Z0-9=,;.)(]", "").trim();
    		
            parser(bezierPlistParser.depthStack, f);
    		return bezierPlistParser.depthStack;
    	} catch (Exception e){
    		// Any parse error, such as a missing '=' or a bad number, surfaces as a
    		// RuntimeException wrapping the cause.
    		throw new RuntimeException(e);
    	}
    }
    
    // Reads "Key=value;" pairs; a value wrapped in "(...);" holds the nested element entries.
    private static void parser(Object mdc, String data) {
    	// Example: "(Bounds=1,2,3,4;Elements=(C=5,6;T=0;);Key=7;)" yields Bounds, then Elements
    	// with value "C=5,6;T=0;", then Key.
    	String dd = new String(data);
    	if(dd.startsWith("(")) dd = dd.substring(1);
    	// The loop stops once three or fewer characters remain, so a trailing ")" left after the
    	// last pair is dropped.
    	while(dd.length()>3) {
    		int o = dd.indexOf(";");
    		String str = dd.substring(0,o);
    		// A '(' after the key's start marks a nested list: the pair is extended to the next
    		// ");", its '(' characters are removed, and o++ steps past the extra ')'.
    		if(str.indexOf("(")>0) {
    			o = dd.indexOf(");");
    			str = dd.substring(0,o).replaceAll("[(]", "");
    			o++;
    		}
    		dd = dd.substring(o+1);
    		Input(mdc, str.substring(0,str.indexOf("=")),str.substring(str.indexOf("=")+1));
    		// Elements is handled twice: Input first creates the empty list, then the recursion
    		// feeds the inner C, T, L and R pairs into that list.
    		if(str.substring(0,str.indexOf("=")).equals("Elements"))
    			parser(mdc,str.substring(str.indexOf("=")+1));
    	}
    }
    
    private static void Input(Object mdc, String key, String value){
    	ArrayList<Shape> depthStack = (ArrayList<Shape>)mdc;
    	String ckey = key.replaceAll("[^a-zA-Z0-9]","");
    	if(ckey.equals("Bounds")){
    		depthStack.add(new Shape());
    		String[] v = value.split(",");
    		depthStack.get(depthStack.size()-1).bounds = CGRect.make(Float.parseFloat(v[0]),Float.parseFloat(v[1]),Float.parseFloat(v[2]),Float.parseFloat(v[3]));
    	} else if(ckey.equals("Class")){
    		depthStack.get(depthStack.size()-1).className = value;
    	} else if(ckey.equals("Close")){
    		depthStack.get(depthStack.size()-1).close = Check(value);
    	} else if(ckey.equals("Elements")){
    		depthStack.get(depthStack.size()-1).elements = new ArrayList<BezierStr>();
    	} else if(ckey.equals("C")){
    		depthStack.get(depthStack.size()-1).elements.add(new BezierStr());
    		String[] v = value.split(",");
    		depthStack.get(depthStack.size()-1).elements.get(depthStack.get(depthStack.size()-1).elements.size()-1).centerPoint = CGPoint.make(Float.parseFloat(v[0]), Float.parseFloat(v[1]));
    	} else if(ckey.equals("C1")){
    		String[] v = value.split(",");
    		depthStack.get(depthStack.size()-1).elements.get(depthStack.get(depthStack.size()-1).elements.size()-1).cntlPoint1 = CGPoint.make(Float.parseFloat(v[0]), Float.parseFloat(v[1]));
    	} else if(ckey.equals("C2")){
    		String[] v = value.split(",");
    		depthStack.get(depthStack.size()-1).elements.get(depthStack.get(depthStack.size()-1).elements.size()-1).cntlPoint2 = CGPoint.make(Float.parseFloat(v[0]), Float.parseFloat(v[1]));
    	} else if(ckey.equals("T")){
    		// The type is set only while it is still 0, so the first nonzero T for an element wins
    		// and later ones are ignored.
    		if(depthStack.get(depthStack.size()-1).elements.get(depthStack.get(depthStack.size()-1).elements.size()-1).pointType==0) {
        		depthStack.get(depthStack.size()-1).elements.get(depthStack.get(depthStack.size()-1).elements.size()-1).pointType = Integer.parseInt(value);
    		}
    	} else if(ckey.equals("L")){
    		depthStack.get(depthStack.size()-1).elements.get(depthStack.get(depthStack.size()-1).elements.size()-1).deletedLeft = Check(value);
    	} else if(ckey.equals("R")){
    		depthStack.get(depthStack.size()-1).elements.get(depthStack.get(depthStack.size()-1).elements.size()-1).deletedRight = Check(value);
    	} else if(ckey.equals("Key")){
    		depthStack.get(depthStack.size()-1).key = Integer.parseInt(value);
    	}
    }
    
	/**
	 * Case-insensitive: "true", "y" and "yes" give true; any other text gives false.
	 */
	public static boolean Check(String Chk) {
		return Chk.toLowerCase().equals("true") || Chk.toLowerCase().equals("y") || Chk.toLowerCase().equals("yes");
	}
    
    public static class Shape {
        String className;
        CGRect bounds;
        int key;
        ArrayList<BezierStr> elements;
        boolean close;
    }
    
    /**
     * pointType stays 0, the move-to code, when no T key is given; Input never sets isCorner or
     * isReverse.
     */
    public static class BezierStr{
    	CGPoint centerPoint;
        CGPoint cntlPoint1;
        CGPoint cntlPoint2;
        boolean isCorner = false;
        boolean deletedLeft = false, deletedRight = false;
        int pointType = 0; 
        boolean isReverse = false;
    }

}
