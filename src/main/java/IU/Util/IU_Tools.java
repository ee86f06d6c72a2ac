/*
 * Singleton set of helpers: external-storage folder setup and recursive deletion, a digit filter
 * and hex colour channel extraction, network checks that toast a warning, file listing and
 * renaming, launching other apps or links, an alert dialog, and a nanoTime stopwatch logged to
 * Logcat. Methods that touch Android UI post their work to the cocos2d activity's UI thread, while
 * the network and install checks read BmaPageOption's shared activity instead. The stopwatch keeps
 * its start and end in static fields, so StartTime must precede EndTime, and overlapping timings
 * share one clock.
 */
package IU.Util;

import LORLEVIO.Util.BmaPageOption;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import taltemex.cont.lava_tv.R;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class IU_Tools {

	/**
	 * Right-shift amounts for HexRGB. With "FF8000", ColorNum_R gives 0xFF, ColorNum_G gives 0x80
	 * (128) and ColorNum_B gives 0x00.
	 */
	public final static int ColorNum_R = 16;
	public final static int  ColorNum_G = 8;
	public final static int  ColorNum_B = 0;
	private static IU_Tools tool;
	
	public static IU_Tools getinstance(){
		if(tool == null){
			tool = new IU_Tools();
		}
		return tool;
		
	}
	
	public void setContansDir(Activity mActivity){
		try{
			// Builds the sibling folder ".filedata" next to the external cache dir, so "/a/cache"
			// becomes "/a/.filedata". If that folder is missing, the cache dir is renamed to it
			// when present, otherwise the folder is created. Any exception, including one from a
			// null cache dir, is swallowed.
			String sName = mActivity.getExternalCacheDir().getAbsolutePath().substring(0,mActivity.getExternalCacheDir().getAbsolutePath().lastIndexOf("/"))+"/.filedata";
			File oldFile = new File(sName);
			File newFile = new File(mActivity.getExternalCacheDir().getAbsolutePath());
			if(!oldFile.exists()){
				if(newFile.exists()){
					newFile.renameTo(oldFile);
				}else{
					oldFile.mkdir();
				}
			}
		}catch(Exception e){}
	}
	
	public float getTimeX(CGPoint time1, CGPoint time2, int moveSeconds){
		// Float division, so a moveSeconds of 0 yields Infinity or NaN instead of an exception.
		return (time1.x - time2.x) / moveSeconds;		
	}
	
	public void setSDCard_ContansDir(Activity mActivity){
		final File folder = new File(Setting.SD_dirPath);
		// mkdir fails when parent folders are missing, so mkdirs is tried as a fallback.
		if(!folder.exists() && !folder.mkdir()){
			folder.mkdirs();
		}
	}
	
	public String number(String number){
		if(number==null || number.length()==0)
			return "";
		StringBuffer buffer = new StringBuffer();
		// Keeps digits, dots and, because the second caret is literal inside the class, carets;
		// "1,234.5 won" becomes "1234.5".
		Pattern pattern = Pattern.compile("[^\\d^\\.]");  
		Matcher  matcher = pattern.matcher(number);
		while(matcher.find()){  
			matcher.appendReplacement(buffer, "");  
		}  
		matcher.appendTail(buffer);  
		return buffer.toString();
	}
	
	public int HexRGB(String hex, int c){
		// Parses the whole string as base 16 before shifting, so a leading '#' or a value above
		// 7FFFFFFF throws NumberFormatException.
		return Integer.parseInt(hex,16)>>c&0xFF;
	}
	
	
	public boolean DeleteDir(String folderpath){
		File folder = new File(folderpath);
		if(folder.exists()) {
			// Recurses into subfolders and deletes files, ignoring each delete result; if listing
			// returns null, the folder is deleted directly.
			File[] files = folder.listFiles();
			try {
				if (files != null) {
					for(File c :files){
						if(c.isDirectory()){ 
							DeleteDir(c.getAbsolutePath()); 
						}else{
							c.delete();				
						}
					}
				}else{
					folder.delete();
				}

			}catch( NullPointerException e ) {
				e.printStackTrace();
				return false;
			}
		}
		
		// A sibling archive named folderpath plus ".zip" is removed too, even when the folder
		// itself did not exist.
		File mzipFile = new File(folderpath+".zip");
		if(mzipFile.exists()){
			mzipFile.delete();
		}
		
		// Success depends only on the top folder: true if it is already gone, otherwise the result
		// of deleting it, which is false while any child survived.
		if(folder.exists()){
			return folder.delete();
		}else{
			return true;
		}		
	}
	
	public boolean networkConnect(){
		ConnectivityManager connManager = (ConnectivityManager)BmaPageOption.getinstance().shareActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo(); 
		// No active network shows the network_check toast and returns false; an active network
		// that is not CONNECTED does the same below.
		if(info == null){
			ContainerMessage.getinstance().Toast(R.string.network_check);
			return false;
		}
		NetworkInfo.State mobile = connManager.getActiveNetworkInfo().getState();	
		if(mobile == NetworkInfo.State.CONNECTED){
			return true;
		}else{
			ContainerMessage.getinstance().Toast(R.string.network_check);
			return false;
		}
	}
	
	public boolean networkConnect(boolean is_Message){
		ConnectivityManager connManager = (ConnectivityManager)BmaPageOption.getinstance().shareActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo(); 
		if(info == null){
			// Same check as networkConnect(), but the toast is shown only when is_Message is true.
			if(is_Message){
				ContainerMessage.getinstance().Toast(R.string.network_check);
			}
			
			return false;
		}
		NetworkInfo.State mobile = connManager.getActiveNetworkInfo().getState();	
		if(mobile == NetworkInfo.State.CONNECTED){
			return true;
		}else{
			if(is_Message){
				ContainerMessage.getinstance().Toast(R.string.network_check);
			}
			
			return false;
		}		
	}
	
	//수량체크
	public boolean isContent(String  path){
		try{
			File file = new File(path);
			File[] flist = null;
			if(file.exists()){
				flist= file.listFiles();
			}
			// A plain file or a missing path yields a null list, so only a folder with at least
			// one entry returns true.
			if(flist != null && 0 < flist.length){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			return false;
		}		
	}
	
	public boolean FileMove(String path,String orderPath,String fileName){
		String after = path+"/"+fileName;
		try{
			File file = new File(path);
			if(!file.exists()){
				file.mkdirs();
			}
			File befFile = new File(orderPath);		
			// The destination folder is created first because renameTo does not create parents;
			// the result is only the rename's success.
			if(befFile.renameTo(new File(after))){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			return false;
		}	
	}
	
	public String RohAndMP4(String path){
		// String.replace swaps every occurrence, not only the extension. The .mp4 variant is
		// checked first: "v/a.roh" returns "v/a.mp4" if that file exists, else "v/a.roh" if it
		// exists, else the input.
		String  replaceStr1 = path.replace(".roh",".mp4");
		String  replaceStr2 = path.replace(".mp4",".roh"); 
		File file1 = new File(replaceStr1);
		File file2 = new File(replaceStr2);
		if(file1.exists()){
			return replaceStr1;
		}else if(file2.exists()){
			return replaceStr2;
		}{ 
			return path;
		}		
	}

	
	public void StartApp(final String packName){
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				Activity mActivity = CCDirector.sharedDirector().getActivity();
				final Intent i = mActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packName);
				// a package without a launcher screen has nothing to open
				if(i != null)
					mActivity.startActivity(new Intent(i));
			}
		});
	}
	
	
	public void Link(final String URL) {
		
		// The URL is parsed as given and handed to whichever app handles ACTION_VIEW for it.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			public void run() {
					Activity mActivity = CCDirector.sharedDirector().getActivity();
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
			}
		});
	}
	
	public boolean AppleInstallCheck(String name){
		PackageManager mPMgr = null;
		boolean result = false;
		mPMgr = BmaPageOption.getinstance().shareActivity.getPackageManager();   
		try {     
			// getApplicationInfo throws when the package is not installed, and any exception maps
			// to false.
			mPMgr.getApplicationInfo(name,PackageManager.GET_META_DATA );
			result = true;    
		    }catch(Exception e){      
		    	result = false;     
		    }return result;
	}
	
	public void showNoti(final String msg){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				// Outside touches and default back handling cannot close the dialog; the key
				// listener below dismisses it on back, and the empty Confirm handler still closes
				// it, as AlertDialog buttons do.
				alert_confirm.setCancelable(false);
				alert_confirm.setOnKeyListener(new DialogInterface.OnKeyListener() {	
					public boolean onKey(DialogInterface dialinterface, int keyCode, KeyEvent event) {
						if (KeyEvent.KEYCODE_BACK == keyCode) {
							dialinterface.dismiss();	
						}
					return false;
					//onKey 함수에서 true나 false를 반환하는데 이벤트 전달시엔 false 아니면 true로 계속 남아서 키버튼 안먹힘 ㅡㅡ;
					}
				});
					alert_confirm.setMessage(msg).setPositiveButton(R.string.Confirm,  
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,  int which) {
						
					}
				});
				 AlertDialog alert = alert_confirm.create();
				alert.show();
			}
		});
		
		
	}

	private static long mStartTime = 0; 
	private static long mEndTime = 0; 
	
	public void StartTime( String msg ){
		mStartTime = System.nanoTime(); 
		Log.d( "IU", "START__________________________START" );
		Log.d( "IU", "START______"+ msg +"____________START" );
	}
	public void EndTime( String msg ){
		mEndTime = System.nanoTime(); 
		Log.d( "IU", "END  :: "+ msg +"_________END" );
		Log.d( "IU", "END  :: START: TIME "+ mStartTime );
		Log.d( "IU", "END  :: END: TIME "+ mEndTime );
		// Elapsed time is truncated to whole milliseconds, so 250,400,000 ns logs 250. Without a
		// prior StartTime, mStartTime is 0 and the raw nanoTime value is logged.
		Log.d( "IU", "END TIME :: "+ TimeUnit.MILLISECONDS.convert(mEndTime - mStartTime, TimeUnit.NANOSECONDS)*1);  
		Log.d( "IU", "END__________________________END" );
		// Both stamps are reset, so a later EndTime without StartTime does not reuse the old
		// start.
		mStartTime = 0;
		mEndTime = 0; 
	}
}
