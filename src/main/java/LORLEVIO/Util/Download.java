/*
 * Fetches a named zip from a fixed server, writes it next to the folder named by
 * FileWriteRead.BMA_PATH, unpacks it into that folder, deletes the zip and reports through the
 * Handler: message 0 once unpacking ends, 1 on a failure. All of it runs synchronously inside the
 * constructor, which hands the stream to ZipWrite, which in turn calls Unziper, so the constructor
 * returns only after that chain ends. Each entry path is checked with isInside before anything is
 * written for it.
 */
package LORLEVIO.Util;

import Bluepin.lib.AES;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Download {

	/**
	 * Prefix of the download URL; the constructor appends a fixed folder path and the requested
	 * name plus .zip.
	 */
	public static String SERVER_URL = "ftp://203.0.113.10:9862";

	Handler handler = null;
	
	/**
	 * Copy buffer size: 1024 bytes times the factor from AES.getRambyRate(), so a factor of 8
	 * gives 8192-byte reads.
	 */
	private final int bufferSize = 1024 * AES.getRambyRate();
	
	public Download(Handler handler, String ftpfilename)
	{
		this.handler = handler;
		
		try {
			String urlp = "";
			
			if("".length() >= 1)
				urlp = SERVER_URL + "/disk4/test4/4.ANDROID/androidZip/Encrypt/"+ftpfilename+".zip";
			else
				urlp = SERVER_URL + "/disk4/test4/4.ANDROID/androidZip/"+ftpfilename+".zip";
			
			// A bad URL or failed connection lands in the catch below and sends message 1.
			URL url = new URL(urlp);
			URLConnection conn = url.openConnection();
			
			Log.d("Download", "URL : " + url);
			conn.connect();
			
			InputStream inputStream = conn.getInputStream();
			ZipWrite(Bluepin.lib.FileWriteRead.BMA_PATH , inputStream);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Download", "Exception : " + e.getMessage());
			handler.sendEmptyMessage(1);
		}
	}
	
	private void ZipWrite(String file, InputStream zipInputStream)
	{
		boolean unzipped = false;
		try
		{
			Log.d("Download", "ZipWrite write zip file.");
			
			// The zip path drops the last character of the target path and adds .zip; for a target
			// ending in a separator, such as /data/bma/, the zip is /data/bma.zip and Unziper
			// unpacks into /data/bma.
			File zipFile = (File) new WeakReference(new File(file.substring(0, file.length()-1) + ".zip")).get();
			zipFile.createNewFile();
			FileOutputStream fout = (FileOutputStream) new WeakReference(new FileOutputStream(zipFile)).get();
			
			byte[] buf = (byte[]) new WeakReference(new byte[this.bufferSize]).get();
			int len = 0;
			try
			{
				while( (len = zipInputStream.read(buf)) > 0) {
					fout.write(buf, 0, len);
				}
				zipInputStream.close();
				fout.close();
			}
			finally
			{
				// Unziper runs even when the copy threw; setting the flag first keeps the catch
				// below from adding message 1.
				unzipped = true;
				Unziper(file.substring(0, file.length()-1));
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Unziper reports its own result; a zip that could not be written is a failure.
			if(!unzipped) handler.sendEmptyMessage(1);
		}
	}

	private void Unziper(String dirPath)
	{
		
		Log.d("Download", "Unziper : unzip and delete zip file.");
		
		ZipFile zip = null;
		try {
			// The finally block closes and deletes this zip once it has been opened, whatever the
			// outcome.
			zip = (ZipFile) new WeakReference(new ZipFile( dirPath + ".zip")).get();
			
			Enumeration e = zip.entries();
			
			while(e.hasMoreElements()) {
        		
				ZipEntry z = (ZipEntry)e.nextElement();
        		
        		String itemName = z.getName();
        		
        		if( !isInside( new File( dirPath), new File( dirPath + "/" + itemName))){
        			continue;
        		}
        		
        		boolean isDirectory = false;

        		int indexPrev = 0;
            	int indexCurr = 0;

            	// Creates each parent folder in turn: for a/b/c.txt it makes a, then a/b; a name
            	// ending in a slash, like a/b/, is a directory entry and gets no file.
            	while( (indexCurr = itemName.indexOf( "/", indexPrev)) != -1){

            		String partDubPath = itemName.substring( 0, indexCurr);
            		File subDirectory = (File) new WeakReference( new File( dirPath + "/" + partDubPath)).get();
            		if( subDirectory.exists() == false && isInside( new File( dirPath), subDirectory)){
            			subDirectory.mkdirs();
            		}
            		if( (indexCurr+1) == itemName.length()){
            			isDirectory = true;
            		}
            		indexPrev = indexCurr+1;
            	}
            	
            	if( isDirectory == false){
            		
            		InputStream is = null;
            		FileOutputStream fos = null;
            		try{
            			is = zip.getInputStream( zip.getEntry( itemName));
            			byte[] buffer = new byte[this.bufferSize];
            			File file = (File) new WeakReference(new File( dirPath)).get();
            			file.mkdirs();
            			
            			fos = (FileOutputStream) new WeakReference(new FileOutputStream( file.getAbsoluteFile() + "/" + itemName)).get();
            			
            			try{
            				int len = 0;
            				while((len = is.read(buffer)) > 0){
            					fos.write(buffer, 0, len);
            				}
            				fos.flush();
            			}
            			finally{
            				if( is != null){
            					is.close();
            				}
            				if( fos != null){
            					fos.close();
            				}
            			}
            		}
            		catch(OutOfMemoryError e1){
            			// Only memory exhaustion is absorbed per entry; any other exception leaves
            			// the loop and reaches the outer catch, which sends 1.
            			Log.d("Download", "Unziper OutOfMemoryError : /" + itemName);
            		}
            	}			
        	} 
			handler.sendEmptyMessage(0);
        } 
        catch(Exception e){
        	handler.sendEmptyMessage(1);
        	
        } finally{
        	if( zip != null){
        		try{
        			zip.close();
        			
        			// delete zip file
        			File delFile = (File) new WeakReference(new File( dirPath + ".zip")).get();
        			delFile.delete();
        		} catch(Exception e){};
        	}
        }
	}

	/**
	 * Canonical paths resolve .. and symbolic links; the separator is added before the prefix test
	 * so /data/app2 does not count as inside /data/app. An IOException here ends Unziper with
	 * message 1.
	 */
	private static boolean isInside(File base, File target) throws java.io.IOException
	{
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}
}
