/*
 * Downloads a URL into a local file on a background AsyncTask thread and tells an
 * OnDownloadCallback about progress, when playback can start, completion and errors. The
 * constructor chooses the target: a movie that already exists with content is used as it is,
 * otherwise a sibling ".temp" file is created. doInBackground runs downloadAndEncrypt, which
 * either reports the existing movie at once or calls startdownload, retrying it about once a
 * second while the callback allows. startdownload writes the HTTP body into the temp file, resumes
 * with a Range request after a failure, and copies the finished file to the movie path. Other
 * threads read the public flags and DownloadAccessFile, and set isPauseDownload or isCanRunning to
 * stop the read loop.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/*
 *Downloads a file in the background into a temporary file, resuming with HTTP range requests,
 *and reports the progress through OnDownloadCallback
 *
 */
public class DownloadAndEncryptFileTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Handle currently being written. Its length is the count of bytes on disk, used for progress,
     * for the 3 MB start threshold and by EncryptedFileDataSource to wait for data.
     * closeDownloadFile sets it to null.
     */
    public RandomAccessFile DownloadAccessFile;
    private String DownloadUrl;
    /**
     * File actually written: the ".temp" sibling while downloading, or the movie itself when it
     * already existed with content.
     */
    public File DownloadFile;
    public HttpURLConnection DownloadConnect;
    OnDownloadCallback DownloadCallback;
    long firsttime;
    /**
     * Set when CanStart is sent, so the later paths in startdownload do not send it again.
     */
    boolean isVideoPlay;
    public boolean isDownloadComplete;
    /**
     * Absolute path of the final movie; the finished temp file is copied here.
     */
    String MovieOriginPath;
    /**
     * Expected total size in bytes. A value other than 0 when downloadAndEncrypt runs means the
     * movie is already on disk; during a download it is the Content-Length, plus bytes already on
     * disk when resuming.
     */
    public long moviefilesize;
    /**
     * When set, startdownload refuses to start, and the read loop stops after the current chunk
     * and returns false.
     */
    public boolean isPauseDownload;
    /**
     * Set after the first failed attempt; later attempts pass it as isReset, so they resume with a
     * Range request and add the bytes already on disk to Content-Length.
     */
    public boolean isRetry;
    /**
     * Reported as error -998 when the callback is attached.
     */
    public boolean isCantCreateFolder;
    /**
     * Static, so every instance sees the values from the last constructed task.
     */
    public static int Devide_Width,Devide_Height;
    /**
     * False for the first HTTP error report and true for every later one; passed as isOpenmsg.
     */
    public boolean isErrorMsgprint;
    Context mContext;
    /**
     * Cancel flag: when false, startdownload returns true at once, which ends the retry loop, and
     * the read loop exits after its current read.
     */
    public boolean isCanRunning;

    public DownloadAndEncryptFileTask(String DownloadURL, File MoviePath, Context context, int Width, int Height)
    {
        // A URL is required even when the movie already exists and no download will happen.
        if ( DownloadURL == null || DownloadURL.isEmpty() )
        {
                throw new IllegalArgumentException("You need to supply a url to a clear MP4 file "
                                                  +"to download and encrypt, or modify the code "
                                                  +"to use a local encrypted mp4");
        }
        FileList = new ArrayList<RandomAccessFile>();
        isCantCreateFolder = false;
        isPauseDownload = false;
        firsttime =0;
        Devide_Width = Width;
        Devide_Height =Height;
        isErrorMsgprint = false;
        isCanRunning =true;
        MovieOriginPath = MoviePath.getAbsolutePath();
        this.mContext = context;
        File temp = new File(MovieOriginPath+".temp");
        // A missing movie makes the temp file the target. Any leftover temp file is deleted, so
        // each task's download starts from an empty file.
        if(!MoviePath.exists())
            MoviePath = temp;
        if(temp.exists())
                temp.delete();
        isRetry = false;
        DownloadCallback = null;
        DownloadUrl= DownloadURL;
        DownloadFile =MoviePath;
            // No movie on disk: create the parent folders and an empty temp file. Any failure sets
            // isCantCreateFolder.
            if(!new File(MovieOriginPath).exists()) {
                try {
                    String folder_path = DownloadFile.getAbsolutePath();
                    // Parent folder is the path up to the last "/", e.g. "/sdcard/a/b.mp4.temp"
                    // gives "/sdcard/a".
                    folder_path = folder_path.substring(0, DownloadFile.getAbsolutePath().lastIndexOf("/") );
                    if(!(new File(folder_path).exists()))
                        if (!(new File(folder_path).mkdirs()))
                            isCantCreateFolder = true;
                    DownloadFile.createNewFile();
                } catch (Exception e) {
                    isCantCreateFolder = true;
                    moviefilesize =0;
                }
                moviefilesize = 0;
        }
        else
            {
                    // Movie exists: its non-zero length marks it as downloaded. An empty movie is
                    // deleted and replaced by a fresh temp file, so it is downloaded again.
                    DownloadFile = new File(MovieOriginPath);
                    moviefilesize = DownloadFile.length();
                    if(moviefilesize == 0) {
                        File re = new File(MovieOriginPath + ".temp");
                        DownloadFile.delete();
                        DownloadFile = re;
                        try {
                            DownloadFile.createNewFile();
                        }catch (Exception e){

                        }
                    }
            }
    }

    /**
     * True only when an active network is connected or connecting. A missing service or a missing
     * active network gives false.
     */
    public boolean get_networkstate()
    {
        ConnectivityManager conManager = (ConnectivityManager)mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conManager == null)
        {
            return false;
        }
        NetworkInfo typemap = conManager.getActiveNetworkInfo();
        if(typemap == null)
        {
            return false;
        }
        return  typemap.isConnectedOrConnecting();

    }

    /**
     * Must be called before the task runs, because startdownload and downloadAndEncrypt call the
     * callback without null checks. A failed folder creation is reported here, right away.
     */
    public void SetDownloadCallBack(OnDownloadCallback CallBack)
    {
        DownloadCallback = CallBack;
        if(isCantCreateFolder)
            DownloadCallback.Error(-998,false);
    }


    /**
     * Returns true to stop: finished, cancelled, or an HTTP error status already reported. Returns
     * false to ask for a retry: no network, paused, a stream that ended short, or an exception.
     * While paused, every attempt returns false, so the retry loop keeps polling.
     */
    public boolean startdownload(boolean isReset)
    {


        if(!isCanRunning) {
            return true;
        }
        if(!get_networkstate() )
            return false;
        if(isPauseDownload)
           return false;

        try {
            // Closes the handles from the previous attempt before reopening. Each new handle is
            // recorded in FileList so that closeDownloadFile can close them all.
            closeDownloadFile();
            DownloadAccessFile = new RandomAccessFile(DownloadFile.getAbsolutePath(), "rw");
            FileList.add(DownloadAccessFile);
            DownloadConnect = (HttpURLConnection) new URL(DownloadUrl).openConnection();
            // Resuming asks only for the rest. For example, with 4,000,000 bytes on disk it sends
            // "bytes=4000000-" and writing continues at offset 4,000,000.
            if (isReset && DownloadAccessFile.length() > 0) {
                DownloadConnect.setRequestProperty("Range", "bytes=" + String.valueOf(DownloadAccessFile.length()) + "-");
                DownloadAccessFile.seek(DownloadAccessFile.length());
            }
            // A stall longer than 15 s throws into the catch below, which asks for a retry.
            DownloadConnect.setReadTimeout(1000 * 15);
            DownloadConnect.setConnectTimeout(1000 * 15);
            DownloadConnect.connect();
            int isOK = DownloadConnect.getResponseCode();

            if (isOK == HttpURLConnection.HTTP_OK || isOK == HttpURLConnection.HTTP_PARTIAL) {
                long downloadtime = SystemClock.elapsedRealtime();
                // a whole body (no range honoured) replaces what the file held
                if (isOK == HttpURLConnection.HTTP_OK) DownloadAccessFile.setLength(0);
                // The body length of a 206 is only the remainder, so on a retry the bytes on disk
                // are added: 6,000,000 + 4,000,000 gives 10,000,000. A 200 has already truncated
                // the file, so nothing is added. An unknown length is -1.
                moviefilesize = DownloadConnect.getContentLength();
                if(isRetry && DownloadAccessFile.length() > 0)
                    moviefilesize += DownloadAccessFile.length();
                InputStream downloadinput = DownloadConnect.getInputStream();
                byte[] byteBuffer = new byte[1024 * 1024];
                // Code -999 is sent each time a body starts streaming.
                DownloadCallback.Error(-999, false);
                int byteCount;
                while ((byteCount = downloadinput.read(byteBuffer)) != -1 && isCanRunning) {
                    DownloadAccessFile.write(byteBuffer, 0, byteCount);
                    // Checked after the chunk is written, so no bytes already read are lost.
                    if (isPauseDownload) { //if Pausing
                        break;
                    }

                    if (SystemClock.elapsedRealtime() - downloadtime > 10) { //if 10ms passed
                        downloadtime = SystemClock.elapsedRealtime();
                        //Update Download Percent
                        senddownloadper();
                    }
                    // More than 3,145,728 bytes on disk lets playback start while the download
                    // continues; isVideoPlay keeps this to a single CanStart.
                    if (DownloadAccessFile.length() > 1024 * 1024 * 3 && !isVideoPlay ) {
                        isVideoPlay = true;
                        DownloadCallback.CanStart(DownloadAndEncryptFileTask.this);
                    }
                }
                //if Canceling
                if (!isCanRunning) {
                    // Returning true ends the retry loop.
                    return true;
                }
                try {
                    downloadinput.close();
                }
                catch (Exception e)
                {

                }
                DownloadConnect.disconnect();
                if (isPauseDownload) {
                    return false;
                }
                // without a length the end of the stream is the end of the movie
                if (moviefilesize < 0) moviefilesize = DownloadAccessFile.length();
                // a stream that ended early is fetched on from where it stopped
                if (moviefilesize != DownloadAccessFile.length()) return false;
                // This flag lets EncryptedFileDataSource stop waiting and read straight through.
                isDownloadComplete = true;
                if (DownloadFile.exists() ) {
                    if (moviefilesize == DownloadAccessFile.length()) {
                        // copy deletes the destination on failure, so DownloadComplete is sent
                        // only when the copied movie exists.
                        copy(DownloadFile, new File(MovieOriginPath));
                        if (new File(MovieOriginPath).exists()) {
                            DownloadCallback.SetDownloadPer(1.0F, 0, 0);
                            DownloadCallback.DownloadComplete(MovieOriginPath);
                        }
                    }
                    // A file that never grew past 3 MB gets its CanStart here.
                    if(!isVideoPlay) {
                        isVideoPlay = true;
                        DownloadCallback.CanStart(DownloadAndEncryptFileTask.this);
                    }
                    return true;
                }
            } else {
                // Any other status is reported with the status as the error code, and the method
                // returns true, so no retry follows.
                DownloadConnect.disconnect();
                closeDownloadFile();
                DownloadCallback.Error(isOK, isErrorMsgprint);
                isErrorMsgprint = true;
            }
        } catch (Exception e)
        {
            // Timeout or I/O failure: clean up and ask for a retry, unless the task was cancelled.
            DownloadConnect.disconnect();
            closeDownloadFile();
            if(!isCanRunning)// if the user canceled
                return true;
            return false;
        }
        return true;
    }


    /**
     * Runs on the background thread. A non-zero moviefilesize means the movie is complete on disk:
     * it is opened so that DownloadAccessFile is set for readers, marked complete and stopped, and
     * reported as 100% and ready, with no network access.
     */
    private void downloadAndEncrypt()
    {
        //use the already downloaded file, or download it from the remote URL
        if(moviefilesize != 0)
        {
            try
            {
                DownloadAccessFile = new RandomAccessFile(DownloadFile.getAbsolutePath(), "rw");
                FileList.add(DownloadAccessFile);
            }catch (Exception e)
            {

            }
            // A later startdownload call then returns at once.
            isCanRunning =false;
            isDownloadComplete = true;
            DownloadCallback.SetDownloadPer(1.0F, 0, 0);
            DownloadCallback.CanStart(DownloadAndEncryptFileTask.this);
            return;
        }
        // The first attempt has isRetry false, so it sends no Range header.
        if( startdownload(isRetry) == false) {
            closeDownloadFile();
            long retrytime = SystemClock.elapsedRealtime();
            firsttime = retrytime;
            isRetry = true;
            // Polls the clock and makes at most one attempt per 1000 ms. The loop ends when an
            // attempt returns true, or when iscanretry returns false, which is reported as -2.
            while (true) {
                if (SystemClock.elapsedRealtime() - retrytime > 1000) {
                    retrytime = SystemClock.elapsedRealtime();
                    if (startdownload(isRetry)) {
                        break;
                    } else if (!DownloadCallback.iscanretry()) {
                        closeDownloadFile();
                        DownloadCallback.Error(-2, false);
                        break;
                    }
                }
            }
        }
    }




    /**
     * Called from the download thread, except for the -998 report from SetDownloadCallBack.
     * SetDownloadPer gets a fraction, the expected size and the bytes on disk.
     */
    public interface OnDownloadCallback
    {
         public void SetDownloadPer(float per,long totalBytes, long Download);
         public void showmessage(String title);
         public boolean iscanretry();
         public void CanStart(DownloadAndEncryptFileTask download);
         public void DownloadComplete(String Path);
         public void Error(int Errorcode,boolean isOpenmsg);
    }

    /**
     * Fraction is bytes on disk over expected size, e.g. 2,500,000 of 10,000,000 gives 0.25.
     * Exceptions, such as from a closed handle, are dropped.
     */
    public void senddownloadper()
    {
        try {
            double per1 = ((double) DownloadAccessFile.length() / moviefilesize);
            DownloadCallback.SetDownloadPer((float) per1,moviefilesize,DownloadAccessFile.length());
        }catch (Exception e)
        {

        }
    }
    /**
     * Every handle opened by the task, so closeDownloadFile also closes handles from earlier
     * attempts.
     */
    ArrayList<RandomAccessFile> FileList;

    /**
     * An exception from any close ends the call early.
     */
    public void closeDownloadFile()
    {
        try
        {
            if(FileList.size() > 0)
            {
                for(int i =0;i<FileList.size();i++)
                {
                    FileList.get(i).close();
                }
                FileList.clear();
                DownloadAccessFile = null;
            }
        }catch (Exception e)
        {

        }
    }

    /**
     * Copies src over dst in 1 KB chunks; the loop stops on a read of 0 or -1. Both streams are
     * closed afterwards, with errors ignored.
     */
    public void copy(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }catch (Exception e)
        {
            // no part of a movie is left in place
            dst.delete();
        }
        try
        {
            if(in !=null)
            in.close();
            if(out !=null)
            out.close();
        }catch (Exception e)
        {

        }
    }


    /**
     * Deletes only a ".temp" target, so a complete movie that was used directly is kept.
     */
    public void deletetempfile()
    {
        if(DownloadFile.getAbsolutePath().contains(".temp"))
        {
            DownloadFile.delete();
        }
    }
    /**
     * Any exception is printed and dropped; the result is always null.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try
        {
            downloadAndEncrypt();
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {

    }
}
