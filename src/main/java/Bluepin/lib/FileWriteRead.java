/*
 * Static file and storage helpers shared by the whole app. read and readFile open a stream from
 * the network, from disk or from the APK assets, and pass it through AES when aesstatus is set.
 * Other helpers copy asset trees into a hidden .file folder beside the external cache, extract
 * selected zip entries, trim a dated history file, and store strings and counters in
 * SharedPreferences through NDKActivity.BSC_Activity. All state lives in public static fields, so
 * aesstatus must be set before reading and before the first setBMA_PATH call fixes BMA_PATH.
 */
package Bluepin.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileWriteRead extends Activity{ 
	/**
	 * When true, readFile decrypts most streams through AES.inputsreamcrypt, and setBMA_PATH
	 * chooses the "Bluepin" folder instead of "Normal".
	 */
	public static boolean aesstatus;
	public static int videoseek;

	public static final String BUNDLENAME = "bundlename";
	public static final String SENDTOGALLERYFOLDERPATH = "sendtogalleryfolderpath";
	public static final String USESPENONSAMSUNGDISPLAY = "usespenonsamsungdisplay";
	public static final String ISWIDEVIEWERCONTENTS = "iswideviwercontents";
	
	public static String photosavefolderpath = "Kids WORLD";
	
	public static boolean Use_Spen_On_SamsungDisplay = false;
	
	//view data
	public static ArrayList<Integer> ViewPageList = null;
	public static int pageNumber;
	
	public static String SPLASHPATH = "Splash.jpg";
	public static String BMA_PATH	= "";
	static ZipFile zip;
	public static boolean m_isPause = false;
	
    //device delete info
    public static long DeleteTime  		   = 0;
    /**
     * Start mark taken from SystemClock.elapsedRealtime; with DeleteTime it bounds how long
     * deleteFolderForTime keeps deleting, and DeleteCount counts the files removed since the last
     * setDeleteTimeAndCurrentTime.
     */
    public static long Delete_Current_Time = 0;
    public static int DeleteCount  = 0;
    public static boolean isexit = false;
	

	//파일 읽는 함수
	public static InputStream read(String path){
		//Android 환경에서 사용할시
		if(InterfaceFrame.getinstance() != null)
			return readFile(path, InterfaceFrame.getinstance().getContext().getApplicationContext());
		//Viewer 환경에서 사용할시
		else if(Splash.getinstance() != null)
			return readFile(path, Splash.getinstance().getContext().getApplicationContext());
			
		// Reached when neither InterfaceFrame nor Splash has an instance, so callers must handle a
		// null stream.
		return null;
	}

	/**
	 * Lets callers that already hold a Context skip the InterfaceFrame/Splash lookup.
	 */
	public static InputStream read(String path, Context mcontext){
		return readFile(path,mcontext );
	}

	/**
	 * Returns null on any open failure. http paths are opened from the network; paths under
	 * external storage, /data/data/ or the extra sdcard root are opened from disk; everything
	 * else is opened from the APK assets.
	 */
	private static InputStream readFile(String path, Context mContext){
		InputStream is=null;
		try{	
			if(path.startsWith("http://")){
				URL url = new URL(path);
				URL url2 = new URL(url, path);
				path = url2.toString();
			    URL webUrl;
				webUrl = new URL(path);
				URLConnection conn;
				conn = webUrl.openConnection();
				conn.connect();
				is = conn.getInputStream();
			}
			else if(path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) || path.startsWith("/data/data/") || (path.contains(NDKActivity.getNDKPathinfo().getExsdcard()) && !NDKActivity.getNDKPathinfo().getExsdcard().equals(""))){
				// The stream is wrapped in a BufferedInputStream so decryption and callers read
				// from a buffer rather than straight from the file.
				is=new WeakReference<FileInputStream>(new FileInputStream(path)).get();
				is=new WeakReference<BufferedInputStream>(new BufferedInputStream(is)).get();
			}else{
				is=mContext.getAssets().open(path);
			}
		}catch(Exception e){
			// Any failure, including a null path or a missing asset, returns null before the
			// decryption step runs.
			return null;
		}
			
		// Decryption applies only when aesstatus is on and the path is not a .plist, the splash
		// image or button_push.png; those are always returned unchanged.
		if(!path.contains(".plist") && aesstatus && !path.contains(SPLASHPATH) && !path.contains("button_push.png")){
			InputStream crypt=AES.inputsreamcrypt(is);
			return crypt;
		}
		return is;
	}
	
	/**
	 * Does nothing when srcPath already exists under the external cache directory; otherwise it
	 * walks the asset listing, recursing into names that isDir treats as folders and copying the
	 * rest through writeFile.
	 */
	public static void assetsTosdcard(Context mContext, String srcPath){        
		File file = new WeakReference<File>(new File(mContext.getExternalCacheDir(), srcPath)).get();
		
		if(file.exists())
			return;
		
		try{
			String files[] = mContext.getAssets().list(srcPath);;
			for(String fileName : files){
				if(isDir(fileName)){
					recursive(mContext, srcPath+"/"+fileName);
				}else{
					writeFile(mContext, srcPath+"/"+fileName);
				}
			}
		}   catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same walk as assetsTosdcard but without the existence check; asset listings return bare
	 * names, so folders are told apart only by isDir's extension test.
	 */
	private static void recursive(Context mContext, String assetsPath) {
		try{
			String files[] = mContext.getAssets().list(assetsPath);;
			for(String fileName : files){
				if(isDir(fileName)){
					recursive(mContext, assetsPath+"/"+fileName);
				}else{
					writeFile(mContext, assetsPath+"/"+fileName);
				}
			}
		}   catch (IOException e) {
			e.printStackTrace();
		}
	}
	private static void writeFile(Context mContext, String filepath)  {
		// The destination root is the external cache path with "/cache" replaced by "/.file", e.g.
		// .../Android/data/pkg/cache becomes .../Android/data/pkg/.file; the asset's relative path
		// is kept beneath it.
		String path = mContext.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file");
		
		// A path whose name has no usable extension is treated as a folder and is not copied.
		if (isDir(filepath)) return;
		
		File file = new WeakReference<File>(new File(path, filepath)).get();
		// Creates parent folders so nested asset paths such as a/b/c.png can be written.
		file.getParentFile().mkdirs();
		
		try {
			InputStream in = mContext.getAssets().open(filepath);
			byte[] buffer = new WeakReference<byte[]>(new byte[5 * 1024]).get();
			FileOutputStream out = new WeakReference<FileOutputStream>(new FileOutputStream(file)).get();
			try {
				while(true) {
					int read = in.read(buffer);
					// read returns -1 at end of stream; a return of 0 also ends the copy.
					if(read <= 0) break;
					out.write(buffer, 0, read);
				}
				out.flush();
			}
			finally {
				if(in != null) in.close();
				if(out != null) out.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets BMA_PATH only while it is empty, to a folder under external storage named by aesstatus,
	 * with a trailing "/"; later calls keep the first value even if aesstatus changes.
	 */
	public static void setBMA_PATH() {
		if(BMA_PATH.length() <= 0){
			File fullbrandPath;
			if(aesstatus) fullbrandPath = new WeakReference<File>(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Bluepin")).get();
			else 		  fullbrandPath = new WeakReference<File>(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Normal")).get();
			fullbrandPath.mkdirs();
			BMA_PATH = fullbrandPath.getAbsolutePath() + "/";
		}
	}
	
	/**
	 * Same as the no-argument overload but roots the folder in the app's .file directory beside
	 * the external cache; whichever overload runs first decides BMA_PATH.
	 */
	public static void setBMA_PATH(Activity activity) {
		if(BMA_PATH.length() <= 0){
			File fullbrandPath;
			if(aesstatus) fullbrandPath = new WeakReference<File>(new File(activity.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file"), "Bluepin")).get();
			else		  fullbrandPath = new WeakReference<File>(new File(activity.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file"), "Normal")).get();
			fullbrandPath.mkdirs();
			BMA_PATH = fullbrandPath.getAbsolutePath() + "/";
		}
	}
	
	public static boolean Is_Exist_Check(String path){
		File file = new WeakReference<File>(new File(path)).get();
		if(file.exists())
			return true;
		return false;
	}

	/**
	 * A name counts as a folder when its last dot is missing or at index 0, or when the extension
	 * including the dot is 7 or more chars; e.g. "img" and "data.backup" are folders, "a.png" is
	 * not.
	 */
	private static boolean isDir(String fileName) {
		if(fileName.lastIndexOf(".") <= 0)	return true;
		if(fileName.substring(fileName.lastIndexOf("."),fileName.length()).length() >= 7)	return true;
		
		return false;
	}
	
	/**
	 * Keeps the file's leading lines and rewrites it. Copying stops before the first "Data : 201"
	 * line dated more than 89 days after the first such line, or once maxline*2 lines are copied
	 * and a blank line is reached.
	 */
	public static void ReWrite_userhistory(String DeviceFilePath, int maxline){
		FileInputStream is = null;
		try {
			is = new FileInputStream(DeviceFilePath);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		
		// The file could not be opened, so it is left untouched.
		if(is == null) return;
		
		BufferedReader reader 	= null;
		try{			reader = new BufferedReader(new InputStreamReader(is));}catch(Exception e){}
		
		boolean iswriteflag	= true;
		int lineCount		= 0;
		String line 		= "";
		String pastvalue	= "";
		String setFirst		= "";
		
		
		try {
			while(iswriteflag && ((line = reader.readLine()) != null)){

				if(line.contains("Data : 201")){
					// Expects the line to start with "Data : " so chars 7 to 16 hold a yyyy/mm/dd
					// date; a shorter line throws, the outer catch runs, and the file is not
					// rewritten.
					String DataValue	= line.substring(7, 17);

					// The first dated line becomes the reference that every later date is measured
					// against.
					if(setFirst.equals("")){
						setFirst = DataValue;
					}
					
					int val_year = Integer.parseInt(DataValue.split("/")[0].trim());
					int val_mon = Integer.parseInt(DataValue.split("/")[1].trim());
					int val_day = Integer.parseInt(DataValue.split("/")[2].trim());
					
					int val_year2 = Integer.parseInt(setFirst.split("/")[0].trim());
					int val_mon2 = Integer.parseInt(setFirst.split("/")[1].trim());
					int val_day2 = Integer.parseInt(setFirst.split("/")[2].trim());
					
					if(GetDifferenceOfDate( val_year,val_mon, val_day,val_year2, val_mon2, val_day2 ) > 89){
						break;
					}
				}
				pastvalue	+= line + "\r\n";
				lineCount++;
				
				// The count includes blank lines, and the loop ends only at a blank line after
				// reaching maxline*2.
				if(lineCount >= maxline * 2 && line.equals("")) iswriteflag = false;
			}
			// The file is deleted before the new text is written; a write failure after this point
			// is ignored.
			new File(DeviceFilePath).delete();

		
			File file = new File(DeviceFilePath);
			try {
				FileOutputStream fos=new FileOutputStream(file);
				fos.write(pastvalue.getBytes());
				fos.close();
			} catch (IOException e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			is.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
/**
 * Returns first date minus second date in days: each side gets its day of year, and the earlier
 * side's count is raised by the lengths of the whole years between them. c.set(i, 12, 0) is month
 * index 12, day 0, which lenient Calendar rolls to Dec 31 of year i, so DAY_OF_YEAR gives 365 or
 * 366. E.g. 2016/01/01 vs 2015/12/31: (365 + 1) - 365 = 1.
 */
public static int GetDifferenceOfDate(int year, int month, int day, int year2, int month2, int day2) {
		
		int nCount1 = 0;
		int nCount2 = 0;
		
		Calendar c = Calendar.getInstance();
		
		if( year > year2 ) {
			
			for( int i = year2 ; i < year ; i++ ) {
				c.set( i, 12, 0 );
				nCount1 += c.get( Calendar.DAY_OF_YEAR );
			}

			nCount1 += 0;
			nCount2 += 0;
		}
		else if( year < year2 ) {
			
			for( int i = year ; i < year2 ; i++ ) {
				c.set( i, 12, 0 );
				nCount2 += c.get( Calendar.DAY_OF_YEAR );
			}
			
			nCount1 += 0;
			nCount2 += 0;
		}

		// Months arrive as 1 to 12, while Calendar months are 0-based.
		c.set(year, month - 1, day);
		nCount1 += c.get( Calendar.DAY_OF_YEAR );
		
		c.set(year2, month2 - 1, day2);
		nCount2 += c.get( Calendar.DAY_OF_YEAR );

		return (nCount1 - nCount2);
	}
	
    /**
     * Extracts only entries whose name contains orderby into outtoPath and creates parent folders
     * as needed. An exception other than OutOfMemoryError stops the remaining entries without
     * reporting; the zip is closed in finally.
     */
    public static void unzip(String zipPath, String outtoPath, String orderby) {
		ZipFile zipFile = null;

		try {
			zipFile = new WeakReference<ZipFile>(new ZipFile(zipPath)).get();
			Enumeration<? extends ZipEntry> entries = zipFile.entries();

			while (entries.hasMoreElements()) {
				
				ZipEntry entry = entries.nextElement();
				String fileName = entry.getName();
				
				if(!fileName.contains(orderby)) continue;
				
				try {
					if(entry.isDirectory()){
						File dir = new WeakReference<File>(new File(outtoPath + "/" + fileName)).get();
						// Entries whose path resolves outside the output folder, e.g. "../x", are
						// skipped.
						if(!isInsideFolder(new File(outtoPath + "/"), dir)) continue;
						dir.mkdirs();
					}
					else if(!entry.isDirectory()){

							File outBase = new File(outtoPath).getAbsoluteFile();
							if(!isInsideFolder(outBase, new File(outBase + "/" + fileName))) continue;

							InputStream inputStream = zipFile.getInputStream(zipFile.getEntry(fileName));
							byte[] buf = new byte[ 4096];
							int read = 0;

							File file = new WeakReference<File>(new File(outtoPath)).get();
							new File(file, fileName).getParentFile().mkdirs();

							FileOutputStream fos = new WeakReference<FileOutputStream>(new FileOutputStream(file.getAbsoluteFile() + "/" + fileName)).get();
							
							try {
								while(true) {
									read = inputStream.read(buf);
									
									if(read <= 0) break;
									fos.write(buf, 0, read);
								}
								fos.flush();
							}finally {
								if(inputStream != null)  inputStream.close();
								if(fos != null)  fos.close();
							}
					}
				} catch (OutOfMemoryError e) {
					// An OutOfMemoryError on one entry is logged and extraction moves on to the
					// next entry.
					Log.d("Download","Unziper OutOfMemoryError : /" + fileName);
				}
		}
        } catch (Exception e) {	
        } finally{
            	if(zipFile != null) try { zipFile.close(); } catch(Exception ignored) {}
        }
    }
    
    /**
     * Compares canonical paths so ".." and symlinks are resolved; adding a separator to the prefix
     * stops "/out2/x" from matching base "/out".
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
    	String basePath = base.getCanonicalPath();
    	String targetPath = target.getCanonicalPath();
    	if(targetPath.equals(basePath)) return true;
    	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    	return targetPath.startsWith(prefix);
    }
    
    /**
     * An empty pref_name falls back to "kidsworld", and names are lowercased, so names that differ
     * only by case share one file; failures such as a null BSC_Activity are swallowed.
     */
    public static void writePreferences(String key,String value, String pref_name){
    	SharedPreferences pref = null;
    	if(pref_name.equals("") || pref_name.length() <= 0)	pref_name = "kidsworld";
    	try{
    		pref = NDKActivity.BSC_Activity.getSharedPreferences(pref_name.toLowerCase(),Activity.MODE_PRIVATE);
    		SharedPreferences.Editor editor = pref.edit();
    		editor.putString(key, value);editor.commit();
    	}catch(Exception e){
    		
    	}
    	
    }

    /**
     * Returns "" for a missing key or any failure; pref_name follows the same fallback and
     * lowercasing as writePreferences.
     */
    public static String getPreferences(String key, String pref_name){
    	String result = "";
    	if(pref_name.equals("") || pref_name.length() <= 0)	pref_name = "kidsworld";
    	try{
    		SharedPreferences pref 	= NDKActivity.BSC_Activity.getSharedPreferences(pref_name.toLowerCase(),Activity.MODE_PRIVATE);
    		result= pref.getString(key, "");
    	}catch(Exception e){
    		e.printStackTrace();
    		return result;
    	}
    	return result;
    }
    
    /**
     * Adds one to the key's counter in the "charginglist" preferences, starting from 0.
     */
    public static void writeOnChargingList(String key) {
    	try {
	    	SharedPreferences pref = NDKActivity.BSC_Activity.getSharedPreferences("charginglist",Activity.MODE_PRIVATE);
	    	int count = pref.getInt(key, 0);
			SharedPreferences.Editor editor = pref.edit();
	    	editor.putInt(key, count + 1);
			editor.commit();
    	} catch(Exception e) {}
    }
    
    /**
     * Each key with a positive count is parsed as JSON object text, given a "viewcount" field and
     * added to {"charginglist":[...]}; those counts are then reset to 0 and the JSON is sent with
     * getviewer to NativeMethod.invokeindexSTRING. A key that is not JSON text aborts the loop, so
     * "{}" is sent and no counts are reset.
     */
    public static void getChargingList(int getviewer) {
    	JSONArray array = new JSONArray();
    	JSONObject parent = new JSONObject();
    	try {
	    	SharedPreferences pref = NDKActivity.BSC_Activity.getSharedPreferences("charginglist", Activity.MODE_PRIVATE);
	    	Set<String> allentries = pref.getAll().keySet();
	    	for (String key : allentries) {
	    		int value = pref.getInt(key, 0);
	    		JSONObject obj = new JSONObject(key);
	    		obj.put("viewcount", value);
	    		if(value > 0) array.put(obj);
	    	}
	    	parent.put("charginglist", array);
	    	SharedPreferences.Editor editor = pref.edit();
	    	for (String key : allentries) {
	    		int value = pref.getInt(key, 0);
        		if(value > 0) editor.putInt(key, 0);
	    	}
	    	editor.commit();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	NativeMethod.invokeindexSTRING(getviewer, parent.toString());
    }
    
    /**
     * Deletes depth-first: files first, then subfolders, then the folder itself.
     */
    public static void deleteFolder(Context mContext, File file) {   	
    	if(file == null || !file.exists()) return;
		File[] files = file.listFiles();
		int size;
		if(files != null && (size = files.length) > 0) {
			for(int i = 0; i < size; i++) {
				if(files[i].isFile())
					files[i].delete();
				else 
					deleteFolder(mContext, files[i]);
			} 
		}
		file.delete();
    }

    /**
     * Starts a new deletion time budget and resets the counter.
     */
    public static void setDeleteTimeAndCurrentTime(long time, long current_time){
    	DeleteTime = time;
    	Delete_Current_Time = current_time;
    	DeleteCount = 0;
    }
    
    public static void deleteFolderForTime(Context mContext, File file) {   	

    	if(file == null || !file.exists()) return;
    	
    	// Once more than DeleteTime ms have passed since Delete_Current_Time, nothing more is
    	// deleted; the check is repeated before each child.
    	if((SystemClock.elapsedRealtime() - Delete_Current_Time) > DeleteTime) return;
    	
		File[] files = file.listFiles();
		int size;
		if(files != null && (size = files.length) > 0) {
			for(int i = 0; i < size; i++) {
				if((SystemClock.elapsedRealtime() - Delete_Current_Time) > DeleteTime) break;
				if(files[i].isFile()){ 
					files[i].delete();
					DeleteCount++;
				}
				else 
					deleteFolderForTime(mContext, files[i]);
			} 
		}
		// If the budget ran out before all children were removed, this fails, because File.delete
		// does not remove a non-empty directory.
		file.delete();
    }
   
    /**
     * Empty body, so every call to it, including those in GetSizeResolution, has no effect.
     */
    public static void Log(String l, String tag,String Msg){
    }
	
}
