/*
 * Downloads one URL into a freshly emptied folder on a background thread, unpacks it there and
 * relays progress and results to a DownloadListener. The worker thread never calls the listener
 * itself: it posts ProcessingDATA objects to this Handler, and handleMessage, running on the
 * looper that was current when the object was built, picks the listener call by result code and
 * then may call remove or Cancel. ThreadStart, the Download thread reference and downloadData are
 * shared by both threads; clearing ThreadStart or replacing Download is how a running transfer is
 * told to stop.
 */
package LORLEVIO.Util;

import LORLEVIO.Manager.BmaManager;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadClass extends Handler{

	/**
	 * handleMessage ignores messages whose what equals this value; every message this class sends
	 * uses what 0.
	 */
	protected static final int NULLPOINT = -32563654;
	
	protected DownloadClass instance = null;

	protected ProcessingDATA downloadData = null;
	protected Thread Download = null;
	protected Thread t_ConLen = null;
	
	protected DownloadListener listner = null;	
	
	protected boolean ThreadStart = true;
	
	public DownloadClass(){
		
		super();

		// Target of every message the worker thread posts, so those messages come back to
		// handleMessage.
		instance = this;
	}
	
	/*
	 * Listener
	 */
	public void setListner( DownloadListener l){
		
		this.listner = l;
	}
	
	/*
	 * Handler
	 */
	@Override
	public void handleMessage(Message msg) {
		
		if( msg.what != NULLPOINT){
			
			if( listner != null){

				ProcessingDATA UpdateData = (ProcessingDATA) msg.obj;
				
				// msg.obj is taken as a ProcessingDATA. Stop codes tear down with remove; error
				// codes and a finished install only clear ThreadStart through Cancel; progress and
				// download completion change no state; codes with no case are dropped.
				switch( UpdateData.getResult()){
				
					/*
					 * ERROR
					 */
					case ProcessingDATA.INSTALL_STOP:{
						listner.ERROR( UpdateData);
						remove();
						break;
					}
					case ProcessingDATA.INSTALL_ERROR:{
						listner.ERROR( UpdateData);
						Cancel();
						break;
					}
					case ProcessingDATA.ERROR:{
						listner.ERROR( UpdateData);
						Cancel();
						break;
					}
					case ProcessingDATA.DOWNLOAD_STOP:{
						listner.ERROR( UpdateData);
						remove();
						break;
					}
					
					/*
					 * Download Listener
					 */
					case ProcessingDATA.DOWNLOADING:{
						listner.Downloading( UpdateData);
						break;
					}						
					case ProcessingDATA.DOWNLOAD_COMPLETE:{
						listner.Complete( UpdateData);
						break;
					}					
					/*
					 * Unzip Listener
					 */
					case ProcessingDATA.INSTALL_COMPLETE:{
						listner.Complete( UpdateData);
						Cancel();
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * Thread, Class remove
	 **/
	protected void remove(){

		// Clearing ThreadStart and dropping the Download reference both end the worker's copy
		// loop, and its Download != this test then makes that thread return without reporting.
		ThreadStart = false;
		
		if( Download != null){
			
			Download = null;
		}
		
		if( downloadData != null){
			
			// The worker reads this field afresh, so once it is null no further progress is
			// posted.
			downloadData.setDownloadData(ProcessingDATA.DOWNLOAD_COMPLETE, 0, false);
			downloadData = null;
		}		
	}

	
	/**
	 * Directory Delete
	 **/
	public void DeleteDir( String sPath){
		
		// Deletes every plain file under sPath, recursing into subfolders, but leaves the folders
		// in place; sPath itself is deleted only when listFiles returns null, as for a plain file
		// or a folder that cannot be listed. A missing path is left alone.
		File file = new File( sPath);
		
	    if( file.exists() ){
	    	
	        File[ ] childFileList = file.listFiles( );
	        
	        try{
	   	        if( childFileList != null ){
	   	        	
   	        		for( File childFile : childFileList ){
	        		
			            if( childFile.isDirectory( ) ) {
			            	
			            	DeleteDir( childFile.getAbsolutePath( ) );
			            }
			            else {
			            	
			                childFile.delete( );
			            }
	        		}
			        
	   	        }
	   	        else {

	   	        	file.delete( );
	   	        }
	        }
	        catch( NullPointerException e) {
	        
	        	e.printStackTrace();
	        }
    	}
	}

	
	/**
	 * Thread Start
	 **/
	protected void Start( boolean start){

		ThreadStart = start;
	}

	
	/**
	 * Thread Cancel
	 **/
	public boolean Cancel(){

		// Only clears ThreadStart, which both the copy loop and the unzip loop check; the thread
		// reference and downloadData stay. The result is always false.
		ThreadStart = false;
		
		return false;
	}

	
	/**
	 * Download
	 **/
	public void Download( final String dirPath, final String URL, final String DownURL){
		
		// Stops any earlier transfer before starting a thread that downloads DownURL into dirPath
		// and then unpacks it there.
		remove();

		Download = new Thread(){

			@Override
			public void run(){

				try{

					// Sets the flag back, since remove above cleared it.
					Start( true);

					URLConnection conn = null;
					InputStream is = null;
					URL url = null;

					url = new URL( DownURL);
					conn = url.openConnection();
					conn.connect();
					
					// An existing folder is emptied by DeleteDir first; for a new folder, mkdirs
					// covers missing parents when mkdir fails.
					File file = new File( dirPath);
					if( file.exists())
					{
						DeleteDir( dirPath);
						
						if( !file.mkdir())
							file.mkdirs();
					}
					else
					{
						if( !file.mkdir())
							file.mkdirs();
					}

					is = conn.getInputStream();
					
					int filesize = -1;

					String strURL = DownURL;
					// The file takes the last path segment of DownURL, so a/b/data.zip gives
					// data.zip; an old copy of it is deleted first.
					String filename = strURL.substring( strURL.lastIndexOf( "/") + 1);
					
					downloadData = new ProcessingDATA();					
					downloadData.setSize(conn.getContentLength());
					downloadData.setPath(dirPath);
					downloadData.setFilename(filename);
	
					File down_File = new File( dirPath, filename);
					if( down_File.exists()){
						
						down_File.delete();
					}					
					down_File.createNewFile();
	
					FileOutputStream outputStream = new FileOutputStream( down_File);

					byte[ ] buffer = new byte[ 1024];
					int readBytes = 0;
					
					SystemClock.elapsedRealtime();
					
					// Besides end of stream, the loop ends when ThreadStart is cleared or a newer
					// Download call has replaced this thread.
					while( ( readBytes != -1) && ThreadStart && Download == this ){
						
						readBytes = is.read( buffer);
						if( readBytes <= 0){

							break;
						}
						
						try{
							
							outputStream.write( buffer, 0, readBytes);
						}
						catch( IOException e){
							
							ThreadStart = false;
							break;
						}
						// Progress is the file's length on disk after each write, not a count of
						// bytes read.
						filesize = (int) down_File.length( );
						
						if( downloadData != null){
							
							downloadData.setDownloadData( ProcessingDATA.DOWNLOADING, filesize, false);
							
							// Progress is posted only when BmaManager.CONTAINER_LOAD_TYPE equals
							// LOADTY_KEY_MAIN; downloadData is updated either way.
							if (BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_MAIN)){
								
								// The listener hears the progress on the handler's thread, from a
								// copy that later steps do not change.
								ProcessingDATA progress = new ProcessingDATA();
								progress.setSize(conn.getContentLength());
								progress.setDownloadData( ProcessingDATA.DOWNLOADING, filesize, false);
								instance.sendMessage( Message.obtain( instance, 0, progress));
							}
						}
					}
					
					is.close();
					
					outputStream.flush();
					outputStream.close();
					// A newer Download has replaced this thread; it reports nothing more.
					if( Download != this) return;
									
					// ThreadStart is still set only if no write failed and no stop or cancel
					// arrived; otherwise a DOWNLOAD_STOP message goes out, which makes
					// handleMessage call remove.
					if( true == ThreadStart){
						
						if( null == downloadData )
						{						
							downloadData = new ProcessingDATA();
						}
						
						// filesize becomes whole MiB by integer division, so 3,500,000 bytes gives
						// 3; completion and unpacking follow only when that is at least getSize(),
						// otherwise the thread ends with no message.
						if( ( filesize / 1048576) >= downloadData.getSize()){
							
							downloadData.setDownloadComplete( ProcessingDATA.DOWNLOAD_COMPLETE, dirPath, filename, true);							
							Message msg = Message.obtain( instance, 0, downloadData);
							instance.sendMessage( msg);					 
	
							// UNZIP
							UnZip( downloadData.getFilePath(), downloadData.getPath());
						}
					}
					else{
						
						if( null == downloadData )
						{
							downloadData = new ProcessingDATA();
						}
						
						downloadData.setDownloadComplete( ProcessingDATA.DOWNLOAD_STOP, dirPath, filename, true);
						Message msg = Message.obtain( instance, 0, downloadData);
						instance.sendMessage( msg);
					}

				} 
				catch( MalformedURLException e){
					
					// Every failure, including a null reference, ends in CallError, whose ERROR
					// result makes handleMessage call Cancel.
					e.printStackTrace();
					CallError();
				}
				catch( NullPointerException e) {
					
					CallError();
					e.printStackTrace();
				}
				catch( Exception e){
					
					e.printStackTrace();
					CallError();
				}
			}
		};

		Download.start();
	}

	public void CallError(){
		
		// Reuses the shared downloadData, so the listener gets the same object as earlier
		// messages; one is created only when the field is null.
		if( downloadData == null){

			downloadData = new ProcessingDATA();
		}
		downloadData.setDownloadData( ProcessingDATA.ERROR, 0, false);
		Message msg = Message.obtain( instance, 0, downloadData);
		instance.sendMessage( msg);
	}

	public void CallInstallError(){
		
		// Same as CallError with INSTALL_ERROR, which handleMessage answers the same way.
		if( downloadData == null){

			downloadData = new ProcessingDATA();
		}
		
		downloadData.setDownloadData( ProcessingDATA.INSTALL_ERROR, 0, false);
		Message msg = Message.obtain( instance, 0, downloadData);
		instance.sendMessage( msg);
	}		

	/**
	 * UnZip
	 **/
	protected void UnZip( String zFile, String dirPath){

		// Unpacks zFile into dirPath, deletes zFile and reports INSTALL_COMPLETE, or INSTALL_STOP
		// if ThreadStart was cleared; a path containing .roh is not unpacked and is reported
		// complete at once.
		if( zFile.contains( ".roh")){
			
			downloadData.setDownloadData( ProcessingDATA.INSTALL_COMPLETE, 0, false);
			Message msg = Message.obtain( instance, 0, downloadData);
			instance.sendMessage( msg);
		}
		else
		{
			FileInputStream fin = null;
			try {
				
				// A missing file is only logged; fin stays null, and when the loop reads from the
				// stream the failure reaches a catch below that sends INSTALL_ERROR.
				fin = new FileInputStream(zFile);  
				
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
			}
			
			ZipInputStream zin = new ZipInputStream( new BufferedInputStream(fin));
			
			ZipEntry ze = null;
	
			try{
				
				if( null == downloadData )
				{
					downloadData = new ProcessingDATA();
				}
				
				// Marks the data INSTALL before unpacking; before each entry the loop checks
				// ThreadStart and downloadData.is_install().
				downloadData.setDownloadData( ProcessingDATA.INSTALL, 0, true);
				
				if( true == ThreadStart)
				{
					while( (ze = zin.getNextEntry()) != null && ThreadStart && (downloadData == null || downloadData.is_install()) ){					
						
						String FilePath = ze.getName();
						
						File fm = new File(dirPath + File.separator + FilePath);
						
						// Entries that resolve outside dirPath are skipped, as are entries whose
						// target already exists, which are never overwritten.
						if( !isInside( new File( dirPath), fm)){
							
							continue;
						}
								
						if(!fm.exists()){
							
							// For a/b/c.txt this creates dirPath/a/b before the file is written.
							if(FilePath.contains("/"))
							{
								String path = FilePath.substring(0, FilePath.lastIndexOf("/"));
								
								File fmDir = new File(dirPath + File.separator + path);
								
								if(!fmDir.exists() && isInside( new File( dirPath), fmDir)){
									
									fmDir.mkdirs();
								}
							}
									
							if(ze.isDirectory()) {
								
								fm = new File(dirPath + File.separator + FilePath);
								
								if(!fm.exists()){
									
									fm.mkdirs();
								}
							}
							else {
								
								byte[] buffer = new byte[1024];
								
								FileOutputStream fout = new FileOutputStream( fm);
								BufferedOutputStream bufferout = new BufferedOutputStream( fout, 1024);
								
								int read = 0;
								while ((read = zin.read(buffer, 0, 1024)) != -1){									
									
									bufferout.write(buffer, 0, read);
								}							
								bufferout.flush();
								bufferout.close();
							}
						}
					}
				}
				
				zin.close();
				
				// The zip is deleted whether or not every entry was extracted.
				File temp = new File(zFile);
				if( true == temp.exists())
					temp.delete();
				
				if( true == ThreadStart )
				{
					downloadData.setDownloadData( ProcessingDATA.INSTALL_COMPLETE, 0, false);
					Message msg = Message.obtain( instance, 0, downloadData);
					instance.sendMessage( msg);				
				}				
				else {				
					
					downloadData.setDownloadData( ProcessingDATA.INSTALL_STOP, 0, false);
					Message msg = Message.obtain( instance, 0, downloadData);
					instance.sendMessage( msg);
				}
			}
			catch( FileNotFoundException e){
				
				e.printStackTrace();
				CallInstallError();
			}
			catch( IOException e){
				
				e.printStackTrace();
				CallInstallError();
			}
			catch( NullPointerException e){
				
				e.printStackTrace();
				CallInstallError();
			}	
		}
	}

	/**
	 * Canonical paths with a separator added, so /data/app2 is not inside /data/app; an
	 * IOException here is reported as an install error.
	 */
	private static boolean isInside( File base, File target) throws IOException{
		
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals( basePath) || targetPath.startsWith( basePath.endsWith( File.separator) ? basePath : basePath + File.separator);
	}
}
