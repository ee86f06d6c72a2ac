/*
 * Copies and extracts zip assets into the app's external cache directory on background threads and
 * reports to a CopyListener. AssetFileCopy copies the asset byte for byte and then calls UnZip,
 * which starts its own thread, reopens the same asset by name and writes each entry under the
 * destination. Progress is reported straight from the worker thread, while completion is posted as
 * a Complete message so that listener.Complete runs on this handler's looper. Both methods need
 * BmaPageOption's shareActivity to be set first.
 */
package LORLEVIO.Util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Built with Handler's no-argument constructor, so an instance must be created on a thread that
 * has a Looper.
 */
public class CopySDcard_UnZip extends Handler {
    private CopyListener listener = null;
    private Data data;
    private static final int Complete = 0 ;

    private static final int Process=1;

    private class Data {
        int Size=0;
        int progress=0;

        public int getSize(){return Size;}
        public void setSize(int Size){this.Size = Size;};

        public int getProgress(){return progress;}
        public void setProgress(int progress){this.progress = progress;}

    }
    public CopySDcard_UnZip(CopyListener listener) {
        this.listener = listener;
        data = new Data();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Complete:
                listener.Complete();
                break;
            case Process:
                listener.progress(data.getSize(),data.getProgress());
                break;
        }
    }

    public void AssetFileCopy(final String ZipName, final String DirName){
        new Thread(){
            public void run() {
                try {
                    InputStream is = BmaPageOption.getinstance().shareActivity.getResources().getAssets().open(ZipName);
                    File PathDir = new File(BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsoluteFile() + "/");
                    PathDir.mkdirs();
                    File file = new File(PathDir, ZipName);
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int read = 0 ;
                    while ((read = is.read(buf)) > 0) {
                        fos.write(buf, 0, read);
                    }
                    is.close();
                    fos.close();

                    // UnZip opens ZipName from the assets again, not the copy just written, and
                    // returns at once because it runs on its own thread.
                    UnZip(ZipName,  BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath() +"/"+ DirName);
                }catch(Exception e)
                {
                    // As UnZip does, the listener hears Complete whether or not the copy worked.
                    sendEmptyMessage(CopySDcard_UnZip.Complete);
                }
            }
        }.start();
    }

    public void UnZip(final String src, final String dest){

        new Thread(){
            @Override
            public void run() {
                try {
                    InputStream in = BmaPageOption.getinstance().shareActivity.getResources().getAssets().open(src);

                    ZipInputStream zin = new ZipInputStream(in);

                    // available() is read before decompression, so the size is roughly a
                    // compressed byte count, while progress sums decompressed bytes and can exceed
                    // it.
                    data.setSize(in.available());
                    int progress=0;
                    String destPath = new File(dest).getCanonicalPath() + File.separator;

                    ZipEntry zipen = null;
                    while ((zipen = zin.getNextEntry()) != null) {
                        boolean isAble = true;
                        String filename = zipen.getName();
                        // An entry is kept only if its canonical path starts with destPath, so a
                        // name like "../x" is skipped; the trailing separator keeps a sibling such
                        // as dest2 from matching dest.
                        if (!new File(dest, filename).getCanonicalPath().startsWith(destPath)) {
                            Log.d("Download","Unziper skipped entry outside destination : /"+filename);
                            continue;
                        }

                        int start = 0;
                        int length = 0;
                        // Makes each parent directory named before a slash: "a/b/" yields dest/a
                        // and then dest/a/b, and because the last slash ends the name, isAble
                        // turns false so directory entries are not written as files.
                        while ((length = filename.indexOf("/", start)) != -1) {
                            String tempFileName = filename.substring(0, length);
                            File dirs = new WeakReference<File>(new File(dest + "/" + tempFileName)).get();
                            if (!dirs.exists())
                                dirs.mkdirs();
                            start = length + 1;
                            if (start == filename.length()) {
                                isAble = false;
                            }
                        }

                        if (isAble) {
                            try {
                                byte[] a = new byte[4096];
                                File Dirs = new WeakReference<File>(new File(dest)).get();
                                Dirs.mkdirs();
                                FileOutputStream out = new WeakReference<FileOutputStream>( new FileOutputStream((Dirs.getAbsoluteFile()+"/"+filename) )).get();
                                try {
                                    int read=0;
                                    // zin.read returns -1 at the end of the current entry, so this
                                    // loop copies exactly one entry.
                                    while ((read=zin.read(a)) > 0) {
                                        out.write(a, 0, read);
                                        progress+=read;
                                        data.setProgress(progress);
                                        // Runs on the worker thread for every chunk rather than
                                        // through a Process message.
                                        listener.progress(data.getSize(),data.getProgress());

                                    }
                                    out.flush();
                                } finally {
                                    if (out != null) {
                                        out.close();
                                    }
                                }
                            } catch (OutOfMemoryError e) {
                                // An OutOfMemoryError skips only this entry, and extraction
                                // continues with the next one.
                                Log.d("Download","Unziper OutOfMemoryError : /"+filename);
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted on every outcome, so the listener cannot tell success from failure.
                    sendEmptyMessage(CopySDcard_UnZip.Complete);
                }
            }
        }.start();

    }
}
