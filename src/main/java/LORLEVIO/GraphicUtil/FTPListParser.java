/*
 * Reads an XML property list from the app's assets into nested Android Bundles. parse opens the
 * asset through the cocos2d director's activity, walks to the first dict directly under the root
 * element and hands one shared pull parser to parseDictNode. parseDictNode, parseArrayNode and
 * parseSingleNode all advance that same parser, so each one returns only after it has consumed its
 * element. Scalars are stored as strings, dicts as child Bundles and arrays as numbered Bundles
 * plus a count. Errors inside the helpers are logged, and the part built so far is returned.
 */
package LORLEVIO.GraphicUtil;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FTPListParser {
    public static final String STR_INT = "integer";
    public static final String STR_REAL = "real";
    public static final String STR_STRING = "string";
    public static final String STR_DICT = "dict";
    public static final String STR_ARRAY = "array";
    public static final String STR_KEY = "key";

    /**
     * Depth of a dict that sits directly inside the root element: XmlPullParser gives the root
     * start tag depth 1 and its first child depth 2.
     */
    private final int _ROOT_ARRAY_DEPTH = 2;

    /**
     * Returns null when the asset cannot be opened or parsed, or when no dict at depth 2 exists.
     * Dicts at other depths are passed over.
     */
    public Bundle parse(String plistUrl)
    {
        Context _con = CCDirector.sharedDirector().getActivity()
                .getApplicationContext();

        try {
            
            AssetManager assetManager = _con.getAssets();
            InputStream plistStream = assetManager.open(plistUrl);
            
            XmlPullParserFactory factory;
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(plistStream, null);

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_TAG:
                    String textStart = parser.getName();
                    int depthStart = parser.getDepth();
    
                    if (textStart.equalsIgnoreCase(STR_DICT) && depthStart == _ROOT_ARRAY_DEPTH){
                        // Passes the dict's own start depth, because END_TAG reports the same
                        // depth as its START_TAG; this is how parseDictNode finds its closing tag.
                        return parseDictNode(parser, depthStart);
                    }
    
                    break;
                }
                eventType = parser.next();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Its start tag is already consumed. Every start tag met at this level is taken to open a dict
     * and is handed whole to parseDictNode. The method stops at the </array> whose depth equals
     * depth, which is the depth of the preceding key.
     */
    private ArrayList<Bundle> parseArrayNode(XmlPullParser parser, int depth)
    {
        ArrayList<Bundle> bundleArr = new ArrayList<Bundle>();
        
        try {
            int eventType = parser.next();

            while (eventType != XmlPullParser.END_DOCUMENT){
                String tagName = null;
                int currentDepth = parser.getDepth();
                switch(eventType){
                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    Log.e("###", tagName + " : " + currentDepth);
                    // parseDictNode reads through the matching </dict>, so the next event here is
                    // a sibling or the closing </array>.
                    bundleArr.add(parseDictNode(parser, currentDepth));
    
                    break;
    
                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
    
                    if (tagName.equalsIgnoreCase(STR_ARRAY) && currentDepth == depth){
                        return bundleArr;
                    }
    
                    break;
                }
    
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.i("temp", "getBundleArrayWithParserAndDepth error " + e.toString());
        }
        
        return bundleArr;
    }

    /**
     * Reads pairs of a <key> and the next start tag until the </dict> at depth; that start tag has
     * already been consumed. string, real and integer values all go in through putString, so
     * callers must parse numbers themselves. A key followed by any other tag, such as true or
     * false, stores nothing, and the loop moves past that tag.
     */
    private Bundle parseDictNode(XmlPullParser parser, int depth)
    {
        Bundle bundle = new Bundle();
        try {
            int eventType = parser.next();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                int currentDepth = parser.getDepth();

                switch(eventType){
                case XmlPullParser.START_TAG:
                    {
                        String tag = parser.getName();
                        String key;
                        String nextTag;
                        
                        if (tag.equalsIgnoreCase(STR_KEY)){
                            key = parseSingleNode(parser, currentDepth, tag);
        
                            // The value element is a sibling of <key> and has the same depth, so
                            // currentDepth is the right end-tag depth for the readers below.
                            nextTag = getNextTagNameWithParserAndDepth(parser, currentDepth);
        
                            if (nextTag.equalsIgnoreCase(STR_STRING) ||
                                    nextTag.equalsIgnoreCase(STR_REAL) ||
                                    nextTag.equalsIgnoreCase(STR_INT) 
                                    ){
        
                                String value = parseSingleNode(parser, currentDepth, nextTag);
        
                                bundle.putString(key, value);
        
                            }
                            else if (nextTag.equalsIgnoreCase(STR_DICT))
                            {
                                bundle.putBundle(key, parseDictNode(parser, currentDepth));
                            }
                            else if (nextTag.equalsIgnoreCase(STR_ARRAY))
                            {
                                addArrayToBundle(bundle, parseArrayNode(parser, currentDepth), key);
                            }
                        }
                    }

                    break;

                case XmlPullParser.END_TAG:
                {
                    String tag = parser.getName();

                    // A </dict> at any other depth does not end this call.
                    if (tag.equalsIgnoreCase(STR_DICT) && currentDepth == depth){
                        return bundle;
                    }
                }    
                    break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.i("temp", "getBundleWithParser error " + e.toString());
        }

        return bundle;
    }

    /**
     * Returns the trimmed text of the element just opened, or "" if its end tag at depth comes
     * first, as in <string></string>. After it returns text, the parser is still on the TEXT
     * event, and the caller's loop later meets the end tag and ignores it.
     */
    private String parseSingleNode(XmlPullParser parser, int depth, String tag)
    {
        try {
            int eventType = parser.next();
            
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                int currentDepth = parser.getDepth();
                switch(eventType){
                case XmlPullParser.END_TAG:
    
                    String endTag = parser.getName();
                    
                    if (endTag.equalsIgnoreCase(tag) && currentDepth == depth){
                        return "";
                    }
    
                    break;
                    
                case XmlPullParser.TEXT:
                    return parser.getText().trim();
                }
                
                eventType = parser.next();
            }   
        } catch (Exception e) {
            Log.i("temp", "parseSingleNode error " + e.toString() );
        }

        return "";
    }

    /**
     * Returns the name of the next start tag; depth is not used. At the end of the document or on
     * error it returns the literal "null", so the caller's equalsIgnoreCase checks still run and
     * match nothing.
     */
    private String getNextTagNameWithParserAndDepth(XmlPullParser parser,
            int depth)
    {
        try {
            int eventType = parser.next();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch(eventType){
                case XmlPullParser.START_TAG:
    
                    return parser.getName();
                }
    
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.i("temp", "getNextTagNameWithParserAndDepth error " + e.toString() );
        }

        return "null";
    }

    /**
     * Example: a key frames holding two dicts gives frames_count = 2, frames_0 and frames_1. An
     * empty array stores only key_count = 0.
     */
    private void addArrayToBundle( Bundle bundle, ArrayList<Bundle> bundleArr, String key)
    {
        int count = bundleArr.size();

        bundle.putInt(key + "_count" , count);

        for (int i = 0; i < count; i++) {
            bundle.putBundle(key + "_" + i , bundleArr.get(i));
        }
    }
}
