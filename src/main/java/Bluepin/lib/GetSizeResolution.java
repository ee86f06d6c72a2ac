/*
 * A lazily created singleton turns the display size into scale factors for layouts drawn against
 * fixed reference sizes. setDisplay must run first: it stores landscape-oriented dimensions,
 * forces a 16:9 height on screens narrower than 1.5:1, shrinks by 3% in television UI mode, and
 * trims an indicator bar on Android 3.0/3.1. It then derives the rates that the getters multiply
 * by. getFontsize uses its own rate from the default display and does not depend on the singleton.
 */
package Bluepin.lib;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class GetSizeResolution {
	static GetSizeResolution singleton = null;
	private final float val_requler = 1.7f;
	/**
	 * Reference sizes: heightrate divides by val_height, viewer-based width rates divide by
	 * val_width, and menu scaling divides by val_menu.
	 */
	private final int val_height 	= 768;
	public final int val_width 		= 1024;
	private final int val_Indicator = 48;
	private final float val_menu 	= 140.f;
	
	public final  float MINRATIO 	= 1.5f;
	public final int WIDTHRATIO 	= 16;
	public final int HEIGHTRATIO 	= 9;
	public float bsc_widthrate;
	public float bsc_heightrate;
	private float widthrate 		= 0;
	private float heightrate		= 0;

	private int viewerWidth			= 0;
	private int menuWidth			= 0;
	
	public  float screenWidth 		= 0;
	public  float screenHeight 		= 0;
	
	public  boolean isNonWideDevice = false;

	public static GetSizeResolution getinstance(){
		if(singleton == null){
			singleton = new WeakReference<GetSizeResolution>(new GetSizeResolution()).get();
			singleton.isNonWideDevice = false;
		}
		return singleton;
	}
	
	public void setDisplay(Display display) {
		DisplayMetrics metrics 	= new DisplayMetrics();
		display.getMetrics(metrics);
		// The larger side always becomes screenWidth, so portrait and landscape give the same
		// result.
		if(metrics.heightPixels < metrics.widthPixels){
			screenWidth 	= metrics.widthPixels;
			screenHeight 	= metrics.heightPixels;
		}else{
			screenWidth 	= metrics.heightPixels;
			screenHeight 	= metrics.widthPixels;
		}
		
		float SCREEN_RT	= screenWidth / screenHeight;
		FileWriteRead.Log("i", "!!!!!", "!!!!!!!!!!!! SCREEN RT : " + SCREEN_RT);
		
		if(SCREEN_RT < MINRATIO)	{
			isNonWideDevice = true;
		}
		
		if(isNonWideDevice) {
			// E.g. 1024x768 (ratio 1.33, below MINRATIO) gets height 1024 / 16 * 9 = 576.
			screenHeight		= (screenWidth / 16.f) * 9.f;
		}
		
		// shrink the usable area slightly on TV devices
		if(NDKActivity.BSC_Activity != null){
			UiModeManager manager  = (UiModeManager) NDKActivity.BSC_Activity.getSystemService(NDKActivity.BSC_Activity.UI_MODE_SERVICE);
			int currentModeType = manager.getCurrentModeType();
			if(currentModeType == Configuration.UI_MODE_TYPE_TELEVISION){
				screenWidth		= screenWidth * 0.97f;
				screenHeight 	= screenHeight * 0.97f;
			}
		}
		
		try {
			FileWriteRead.Log("d", "System Info", "HARDWARE :" + Build.HARDWARE);
			FileWriteRead.Log("d", "System Info", "MANUFACTURER :" + Build.MANUFACTURER);
			FileWriteRead.Log("d", "System Info", "DEVICE :" + Build.DEVICE);
			FileWriteRead.Log("d", "System Info", "BOARD :" + Build.BOARD);
			FileWriteRead.Log("d", "System Info", "HARDWARE :" + Build.HARDWARE);
			FileWriteRead.Log("d", "System Info", "SCREEN WIDTH :" + screenWidth);
			FileWriteRead.Log("d", "System Info", "SCREEN HEIGHT :" + screenHeight);
		} catch(Exception ex) {			
		}
		
		
		String ver = Build.VERSION.RELEASE;
		// Keeps the major version plus one more char, e.g. "3.1.2" becomes "3.1"; a version with
		// no dot becomes its first character.
		ver = ver.substring(0, ver.indexOf(".") + 2);
		if(ver.equals("3.0") || ver.equals("3.1")) screenHeight = (float) (screenHeight - val_Indicator);
		
		
		FileWriteRead.Log("d","GetSizeResolution", "width :"+  this.screenWidth + "height :"+ this.screenHeight);

		widthrate 		= SetWidthRate();
		// The bsc rates scale against a separate 1280x752 reference.
		bsc_widthrate 	= screenWidth / 1280.f;
		bsc_heightrate 	= screenHeight / 752.f;
		heightrate 		= SetHeightRate();
	}
	
	/**
	 * Splits the width into a viewer 1.3 times the screen height wide and two menus scaled from
	 * 140 at width 1304. A nonzero leftover adds 20% of it to each menu, and the viewer takes the
	 * rest. E.g. 1280x720: temp 0.9816, viewer 936, menu 137, leftover 70, menu 151, viewer 978,
	 * rate 978/1024 ≈ 0.955.
	 */
	private float SetWidthRate(){
		float adjust_sizeWidth = 1304;
		float temp;
		float weight = 0;
		
		
		temp 		= screenWidth / adjust_sizeWidth;
		viewerWidth = (int)(screenHeight * 1.3f);
		menuWidth	= Math.round(val_menu * temp);
		weight 		= ((int)screenWidth - (viewerWidth+ menuWidth*2));
		
		if(weight == 0){
			FileWriteRead.Log("d","GetSizeResolution.GetWidth()", ""+temp);
			return temp;
		}else{
			menuWidth	= (int) (menuWidth + (weight * 0.2f));
			viewerWidth = (int) (screenWidth - (menuWidth * 2));
			temp = (float) viewerWidth / (float) val_width;
		}
		
		FileWriteRead.Log("d","GetSizeResolution.GetWidth()", ""+temp);
		return temp;
	}
	
	private float SetHeightRate(){
		float temp;
		temp 	= (float) screenHeight / (float) val_height;
		FileWriteRead.Log("d","GetSizeResolution.GetHeight()", ""+temp);
		return temp;
		
	}

	public int GetViewerWidth(){
		return viewerWidth;
	}
	public int GetViewerHeight(){
		return Math.round(screenHeight);
	}
	
	public float get_BSC_width(float value){
		return value * bsc_widthrate;
	}

	public float get_BSC_height(float value){
		return value * bsc_heightrate;
	}
	
	public float GetOperaterWidth(float size){
		return (float) (size * widthrate);
	}
	
	public float GetOperaterWidth_Menu(float size){
		// The rate is the final menuWidth over its 140 reference.
		float rate = (float)(menuWidth / val_menu);
		return (float) (size * rate);
	}
	
	public float GetOperaterHeight(float size){
		return (float) (size * heightrate);
	}
	
	public float GetOperaterWidth_byViewer(float size) {
		// Scales by the viewer's share of the 1024 reference width, not by widthrate.
		float rate = (viewerWidth / (float)val_width);
		return (float)(size * rate);
	}
	
	/**
	 * Multiplies by the display density and rounds to whole pixels.
	 */
	public static int convertDipsToPixels(Context contexts,float dips) {
		final float scale = contexts.getResources().getDisplayMetrics().density;
		return Math.round(dips * scale);
	}
	
	/**
	 * Averages the width and height ratios to 1280x752 for the default display's current
	 * orientation, e.g. 1920x1080 gives (1.5 + 1.436) / 2 ≈ 1.468.
	 */
	private static float getRate(Context contexts) {
		final int val_width		= 1280;
		final int val_Height	= 752;
		
		Display Display = (Display) ((WindowManager)contexts.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		DisplayMetrics metrics 	= new DisplayMetrics();
		Display.getMetrics(metrics);
		float targetRateWidth 	= (float)metrics.widthPixels / (float)val_width;
		float targetRateHeight 	= (float)metrics.heightPixels / (float)val_Height;
		float averageRate = (targetRateWidth + targetRateHeight) / (float)2;
		
		return averageRate;
	}

	public static int getFontsize(Context contexts,float size){
		int fontSize = Math.round(getRate(contexts)*size);
		return fontSize;
	}
	
}
