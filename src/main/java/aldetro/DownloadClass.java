/*
 * Downloads a file from a URL on a background thread, appending to any partial file already on
 * disk by sending an HTTP Range request, then extracts it as a zip into the app's external cache
 * directory and deletes the archive. The class is itself the Handler. The worker thread posts
 * Messages that carry copies of the shared ProcessingDATA to instance, and handleMessage routes
 * each one by its result code to the DownloadListener on the handler's thread. ThreadStart is
 * shared between callers and the worker and acts as the loop's stop signal: Download() sets it,
 * while Cancel() and remove() clear it.
 */
package aldetro;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// 다운로드와 압축 해제를 백그라운드 스레드에서 수행하고, 진행 상태를 핸들러를 통해 메인스레드의 리스너로 전달합니다.
public class DownloadClass extends Handler {
	/**
	 * NullPointerException 발생 시 보내는 메세지 코드 (handleMessage에서 무시됨)
	 * */

	private static final int 			NULLPOINT 		= -32563654;

	/**
	 * 스레드간 통신을 통해 UI 처리를 메인스레드에서 처리하도록 메세지를 전달받는 핸들러 (자기 자신) */
	private DownloadClass 				instance 		= null;		

	/**
	 * 다운로드 된 파일의 내용이 담겨지는 객체
	 * ProcessingDATA.java 사용법 참고*/
	private ProcessingDATA 				downloadData 	= null;		
	private String 						SaveDirName		= "pororothecookie_1_kor";
	/**
	 * 다운로드 스레드 */
	private Thread 						Download 		= null;		
	private Thread 						t_ConLen 		= null;		
	/**
	 * 다운로드 결과를 전달받는 리스너 */ 
	private DownloadListener 			listner 		= null;		
	/**
	 * 스레드의 작동 여부 */
	private boolean ThreadStart = true;		

	/**
	 * The worker needs this after a completed download to reach
	 * getApplication().getExternalCacheDir() as the extraction target, so use the Activity
	 * constructor when unzipping is expected.
	 */
	private Activity context = null;

	private int datatotalSize = 0;
	
	/**
	 * A Handler built without a Looper binds to the Looper of the constructing thread, so create
	 * this on the main thread if listener callbacks must run there; instance points back here for
	 * the worker's Message.obtain calls.
	 */
	public DownloadClass(){
		instance = this;
	}

	public DownloadClass(Activity cont){
		instance = this;
		context = cont;
	}
	

	/**
	 * 다운로드의 성공 및 실패에 관한 내용을 반환하는 인터페이스 */
	public void setListner(DownloadListener set){						
		listner = set;
	}


	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 * 스레드들이 핸들링하며 전달된 메세지들은 이곳에서 처리된다*/

	@Override
	public void handleMessage(Message msg) {
		// NULLPOINT messages carry no ProcessingDATA, so they return before the cast below.
		switch(msg.what){
			case NULLPOINT :
				return;
		}

		if( null == listner ) return;

		// obj is a copy taken when the message was sent, so it reflects that moment even if the
		// worker has moved on since.
		ProcessingDATA cData 	= (ProcessingDATA)msg.obj;
		
		int _value = cData.getResult();
		switch(_value){								
			// Fatal results reach the listener and then Cancel(), which stops the worker and
			// clears downloadData; DOWNLOAD_STOP only notifies, because the stop has already
			// happened.
			case ProcessingDATA.INSTALL_ERROR : 
			case ProcessingDATA.INSTALL_STOP : 
			case ProcessingDATA.ERROR : 
				listner.ERROR(cData); 
				Cancel();
				break;
			case ProcessingDATA.DOWNLOAD_STOP : 
				listner.ERROR(cData); 
				break;
			case ProcessingDATA.DOWNLOADING : 
			case ProcessingDATA.INSTALL : 
				listner.Downloading(cData);				
				break;
			case ProcessingDATA.DOWNLOAD_COMPLETE :
			case ProcessingDATA.INSTALL_COMPLETE : 
				listner.Complete(cData);			
				break;
		}			
	}

	/**
	 * 클래스 내에서 사용되는 객체들을 삭제하며 초기화
	 * */
	private void remove() {
		// Clearing the flag first makes a still-running loop exit at its next check, even when
		// interrupt and destroy have no effect.
		ThreadStart 	= false;
		if( Download != null ){
			if(true == Download.isAlive()){
				try{
					Download.interrupt();
					// The catch covers the errors thrown where destroy() is not supported, so the
					// reference below is still dropped.
					Download.destroy(); 
				} catch ( NoSuchMethodError | UnsupportedOperationException e){
					e.printStackTrace();
				}
			}
			Download = null;
		}
		if( null != downloadData ){
			// The old object is only marked, not posted, so no listener callback comes from it.
			downloadData.setDownloadData(ProcessingDATA.DOWNLOAD_COMPLETE, 0, false);
			downloadData = null;
		}
	}

	/**
	 * Deletes recursively, depth first, so children go before the directory itself. If listFiles
	 * returns null because the path is not a readable directory, the for loop throws
	 * NullPointerException, which is caught, and nothing is deleted.
	 */
	public void DeleteDir(String file_Path) {
		File file = new File(file_Path);
		File[] childFileList = file.listFiles();
		try{
			for(File childFile : childFileList)
			{
				if(childFile.isDirectory()) {
					DeleteDir(childFile.getAbsolutePath());   
				} else {
					childFile.delete();    
				}
			}
			file.delete();  
		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 다운로드 스레드의 동작여부 설정*/
	private void Start(boolean Flag) {							
		// Download() calls this after remove(), which leaves the flag false.
		ThreadStart = Flag;
	}

	/* 작동중인 다운로드 스레드를 중지하고 받던 파일을 삭제하는 메소드 */

	public boolean Cancel(){
		// Returns true only when downloadData was non-null, even if the cleanup below throws.
		ThreadStart 	= false;
		Log.d("!", " Download = " + Download );

		if( Download != null ){
			if(true == Download.isAlive()){
				try{
					Download.destroy();
				} catch ( NoSuchMethodError | UnsupportedOperationException e){
					e.printStackTrace();
				}
			}
			Download = null;
		}
		
		if( null != downloadData ){
			try {
				// getSize() is below zero until the size is known, so nothing is deleted before
				// then.
				if( downloadData.getSize() > 0 ){
					DeleteDir(downloadData.getFilePath());

					// This state is set on the shared object and not posted, so Cancel itself
					// causes no listener call.
					downloadData.setDownloadData(ProcessingDATA.DOWNLOAD_STOP, 0, false);
				}
				downloadData = null;
			}
			catch(Exception e)
			{

			}
			return true;
		}
		
		return false;
	}


	/***
	 * 다운로드 스레드 생성 */
	public void Download( final String dirPath , final String fileName , final String DownURL){

		// Stops and discards any earlier download before the new state object is created.
		remove();

		Start(true);


		downloadData = new ProcessingDATA();

		Download = new Thread() {

			/*
			 * URL을 통한 데이터 다운로드를 담당하는 스레드 */

			@Override
			public void run() {
				// Stays -1 when a failure comes before the first chunk is written, so the error
				// message then carries -1 as progress.
				int _sendPos = -1;
				try{
					URL url = new URL(DownURL);

					URLConnection Connection = url.openConnection();

					///////////////////////////////////////////////////////////////////////////////////////
					//이미 받은 파일이 있으면 이어받기
					File tmp_cnt	= new File(dirPath + "/" + fileName);

					if(tmp_cnt.exists()) {
						// The existing file length is the resume offset: a 300-byte partial file
						// asks for "bytes=300-". Reading the content length opens the connection,
						// so this header has to be set before that.
						Connection.setRequestProperty("Range", "bytes=" + String.valueOf(tmp_cnt.length()) + "-");
					}

					// With a Range request the server's length covers only the rest, so adding the
					// partial length gives the whole size: 300 bytes on disk plus 700 reported
					// makes 1000. An unknown length (-1) yields the partial length minus one.
					int conLen	= (int)(Connection.getContentLength()+tmp_cnt.length());
					downloadData.setSize(conLen);

					Connection.connect();
					InputStream is = Connection.getInputStream();
					String fName = fileName;
					String filePath = dirPath;

					downloadData.setPath(filePath);
					downloadData.setFilename(fName);
					///////////////////////////////////////////////////////////////////////////////////////


					///////////////////////////////////////////////////////////////////////////////////////
					//다운로드 시작
					File path = new File(filePath);
					path.mkdirs();				

					File tmp = new File(path, fName);
					if(tmp.exists() == false)tmp.createNewFile();

					// Append mode keeps the partial bytes and writes the new data after them.
					FileOutputStream SaveFile = new FileOutputStream(tmp, true);
					byte[] buf = new byte[1024];
					int read = 0;

					long t_now = SystemClock.elapsedRealtime();

					// The loop ends at end of stream or when Cancel() or remove() clear
					// ThreadStart.
					while ((read != -1) && (ThreadStart == true)) {

						read = is.read(buf);

						if(read <= 0)break;

						SaveFile.write(buf, 0, read);

						long t_recorded = SystemClock.elapsedRealtime();
						// Progress is the file's length on disk, which includes bytes from earlier
						// runs, so it lines up with the size computed above.
						_sendPos = (int)tmp.length();


						// Progress is posted at most once every 50 ms, each message with a copy
						// of downloadData as it is now.
						if(t_recorded - t_now > 50) {
							t_now = SystemClock.elapsedRealtime();
							//다운로드 수신부분
							downloadData.setDownloadData(ProcessingDATA.DOWNLOADING, _sendPos, false);
							Message msg = Message.obtain( instance , 0 , downloadData.copy());
							instance.sendMessage(msg);
						}

					}

					is.close();
					SaveFile.close();
					// Still true means the stream ran out rather than being stopped. No
					// DOWNLOAD_COMPLETE message is sent here; the listener next hears from UnZip's
					// INSTALL messages.
					if( true == ThreadStart ){

						_sendPos = (int)tmp.length();

						downloadData.setDownloadComplete(ProcessingDATA.DOWNLOAD_COMPLETE, filePath, fName, true);
						UnZip(downloadData.getFilePath(),context.getApplication().getExternalCacheDir()+"/");
					} else {
						_sendPos = (int)tmp.length();
						downloadData.setDownloadComplete(ProcessingDATA.DOWNLOAD_STOP, filePath, fName, true);
						Message msg = Message.obtain( instance , 0 , downloadData.copy());
						instance.sendMessage(msg);
					}
					//다운로드 완료
					///////////////////////////////////////////////////////////////////////////////////////
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
					if(downloadData == null){
						downloadData = new ProcessingDATA();
					}

					downloadData.setDownloadData( ProcessingDATA.ERROR , _sendPos , false );
					Message msg = Message.obtain( instance , 0 , downloadData.copy());
					instance.sendMessage(msg);

				} catch (IOException e) {

					e.printStackTrace();
					if(downloadData == null){
						downloadData = new ProcessingDATA();
					}

					downloadData.setDownloadData( ProcessingDATA.ERROR , _sendPos , false );
					Message msg = Message.obtain( instance , 0 , downloadData.copy());
					instance.sendMessage(msg);

				} catch (NullPointerException e){
					e.printStackTrace();

					if(downloadData == null){
						downloadData = new ProcessingDATA();
					}

					// This case posts only NULLPOINT, which handleMessage drops, so the listener
					// gets no callback for it.
					Message msg = Message.obtain( instance , NULLPOINT );
					instance.sendMessage(msg);
				}
			}
		};

		Download.start(); 
	}

	/**
	 * Extracts every entry under ExtractPath, posting INSTALL progress for each chunk, then
	 * INSTALL_COMPLETE, or INSTALL_ERROR on any exception. The archive is deleted afterwards
	 * whenever it was opened.
	 */
	public  void  UnZip(String ZipFileName,String ExtractPath)
	{

		WeakReference<ZipFile> wzFile = new WeakReference<ZipFile>(null);

		ZipFile zFile = null;

		Enumeration zFileEntry = null;

		try
		{
			wzFile = new WeakReference<ZipFile>(new ZipFile(ZipFileName));

			zFile = (ZipFile) wzFile.get();
			zFileEntry = zFile.entries();

			FileInputStream fStream = new FileInputStream(new File(ZipFileName));

			// For a local file, available() reports the bytes left to read, which is the
			// compressed size, and that becomes the progress total.
			int ExtractValue = fStream.available();

			if( downloadData == null){
				downloadData = new ProcessingDATA();
			}
			downloadData.setSize(ExtractValue);
			fStream.close();

			// Counts uncompressed bytes written across all entries, so it can exceed the
			// compressed total set above.
			int updateV = 0;

			File extractBase = new File(ExtractPath);

			while (zFileEntry.hasMoreElements())
			{

				ZipEntry entry  	= (ZipEntry) zFileEntry.nextElement();
				String currentEntry = entry.getName();

				// Entries whose name resolves outside the extraction directory, such as "../x",
				// are skipped.
				if (!isInsideDir(extractBase, new File(extractBase.getAbsoluteFile(), currentEntry))) {
					Log.d("Download","Unziper skipped entry : /" +  currentEntry);
					continue;
				}
				
				boolean isDirectory  	= false;
				
				// 경로에 포함된 디렉토리를 만들고, 이름이 '/'로 끝나면 디렉토리 항목으로 처리
				int currentIndex = currentEntry.indexOf("/", 0);

				// Walks each '/' in the name and creates the parent directories: "a/b/c.txt"
				// creates "a" and then "a/b". When a slash is the last character, as in "a/b/",
				// the entry is a directory and no file is written.
				for(; currentIndex != -1;){
					String tmpCPath = currentEntry.substring(0,currentIndex);
					File tmp2 = (File) new WeakReference<File>(new File(ExtractPath,tmpCPath)).get();
					if(!tmp2.exists() && isInsideDir(extractBase, tmp2)){
						tmp2.mkdirs();
					}

					currentIndex++;
					if(currentIndex == currentEntry.length()){
						isDirectory = true;
					}
					
					currentIndex = currentEntry.indexOf("/", currentIndex);
				}

				if (!isDirectory)	
				{

					InputStream 		istream = null;
					FileOutputStream 	fout 	= null;


					try
					{
						istream = zFile.getInputStream(zFile.getEntry(currentEntry));
						
						byte[] buffer = new byte[4096];
						int readL = 0;
						
						File destFile = (File) new WeakReference<File>(new File(ExtractPath)).get();
						destFile.mkdirs();
												
						fout = (FileOutputStream) new WeakReference<FileOutputStream>(new FileOutputStream(destFile.getAbsoluteFile() + "/" + currentEntry)).get();

						// Each chunk posts its message before its length is added, so a message
						// reports the bytes written before that chunk: the first 4096-byte chunk
						// reports 0 and the next reports 4096.
						while((readL = istream.read(buffer)) > 0){
							fout.write(buffer, 0, readL);
							downloadData.setDownloadData(ProcessingDATA.INSTALL, updateV, false);
							Message msg = Message.obtain( instance , 0 , downloadData.copy());
							instance.sendMessage(msg);

							updateV += readL;
						}
						fout.flush();

					}
					catch(OutOfMemoryError e)
					{
						// An entry that runs out of memory is logged, and extraction carries on
						// with the next entry.
						Log.d("Download","Unziper OutOfMemoryError : /" +  currentEntry);
					}
					finally
					{
						if (istream != null)
							istream.close();

						if(fout!=null)
							fout.close();
					}

				}
			}


			// isZip true marks extraction as finished for is_install().
			downloadData.setDownloadData( ProcessingDATA.INSTALL_COMPLETE , updateV ,true);
			Message msg = Message.obtain( instance , 0 , downloadData.copy());
			instance.sendMessage(msg);

		} catch(Exception e)
		{
			e.printStackTrace();
			if( downloadData == null){
				downloadData = new ProcessingDATA();
			}
			downloadData.setDownloadData( ProcessingDATA.INSTALL_ERROR , 0 , false );
			instance.sendMessage(Message.obtain( instance , 0 , downloadData.copy()));
		} finally {

			// 압축 해제가 끝나면 성공 여부와 관계없이 압축파일을 삭제
			if( zFile != null ){
				try{
					zFile.close();
					((File) new WeakReference<File>(new File(ZipFileName)).get()).delete();
				} catch(Exception e){}
			}

		}
	}

	/**
	 * Compares canonical paths so that ".." and symbolic links are resolved; the separator suffix
	 * keeps "/cache2/x" from matching a base of "/cache".
	 */
	private static boolean isInsideDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}
}
