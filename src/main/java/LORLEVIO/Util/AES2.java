/*
 * Runs AES/CBC through the BouncyCastle "BC" provider for streams, strings and files, with a few
 * text and date helpers. FileSave writes a decoded copy of a source to a new file named from a
 * timestamp, under a BMA directory on external storage. It AES-decrypts paths without .mp4 and
 * XORs the first chunk of .mp4 paths. encryptFile mirrors a directory tree into encrypted copies.
 * All four cipher routines share the static iv, and the AES streaming loops size their buffers
 * from BUFFER_SIZE, which getRambyRate fixes from total RAM when the class loads; the cipher
 * routines print or log failures instead of throwing.
 */
package LORLEVIO.Util;

import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES2{

    // buffer size은 기기 RAM 크기에 따라 결정된다.
    private static  int rambyrate;
    /**
     * Computed once during class setup as multiplier × 1024 bytes, e.g. a multiplier of 47 gives
     * 48,128 bytes; rambyrate has no initialiser, so the value cached by this call is not reset
     * afterwards.
     */
    public static final int BUFFER_SIZE =  getRambyRate() * 1024;
    /**
     * Used by every cipher here, so anything encrypted by this class decrypts only with this same
     * array; changing its contents affects all later calls.
     */
    static byte[] iv = {73, 118, 97, 110, 32, 77, 101, 100, 118, 101, 100, 101, 118, 100,101, 118};


    /**
     * Decrypts all of in, using KEY's default-charset bytes as the AES key (16, 24 or 32 bytes,
     * otherwise init throws), and returns the plaintext as an in-memory stream; memory grows with
     * the input size, and in is left open for the caller.
     */
    public static InputStream inputsreamcrypt(InputStream in,  String KEY) {
        ByteArrayOutputStream out = null;
        Cipher cipher = null;
        try {
            WeakReference wrkey = new WeakReference<SecretKeySpec>(new SecretKeySpec(KEY.getBytes(), "AES"));
            SecretKey key = (SecretKey) wrkey.get();
            WeakReference wriv = new WeakReference<IvParameterSpec>(new IvParameterSpec(iv));
            IvParameterSpec ivSpec = (IvParameterSpec) wriv.get();
            WeakReference wrcipher = new WeakReference<Cipher>(Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC"));
            cipher = (Cipher) wrcipher.get();
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            WeakReference buffer_wr = new WeakReference<byte[]>(new byte[BUFFER_SIZE]);
            byte[] buffer = (byte[]) buffer_wr.get();
            WeakReference out_wr = new WeakReference<ByteArrayOutputStream>(new ByteArrayOutputStream());
            out = (ByteArrayOutputStream) out_wr.get();
            int read;
            try {

                while( (read = in.read( buffer )) != -1 ) {
                    // update can return fewer bytes than it was given because the last block is
                    // held back until doFinal, which strips the PKCS7 padding and throws if that
                    // padding is malformed.
                    out.write( cipher.update( buffer, 0, read ) );
                }
                out.write( cipher.doFinal() ); // update에서 처리되지 않은 나머지 버퍼를 마무리
            }finally {
                if(out!=null)
                    try{out.close();}catch(IOException e){}
            }

        } catch (Exception e){
            System.out.println("NAME"+e);
        }
        WeakReference wrbatain = new WeakReference<ByteArrayInputStream>(new ByteArrayInputStream(out.toByteArray()));
        ByteArrayInputStream  bais = (ByteArrayInputStream)wrbatain.get();
        return  bais;
    }

    /**
     * Zero-fills a's default-charset bytes up to the next multiple of 32, which is also a multiple
     * of the 16-byte block that NoPadding requires: 10 bytes become 32 (10+32-10), 40 become 64
     * (40+32-8), and 64 stay 64.
     */
    public static byte[] padding(String a)
    {
        byte[] b = a.getBytes();

        if(b.length%32 != 0)
        {
            byte[] t = new byte[b.length+32-(b.length%32)];
            System.arraycopy(b, 0, t, 0, b.length);
            b = t;
        }
        return b;
    }

    /**
     * Encrypts the zero-padded bytes in a single doFinal and returns the result as single-line
     * Base64 (NO_WRAP); decrypting it gives str's bytes plus the added zeros, and any failure
     * returns an empty string.
     */
    public static String encryptString( String str, String KEY) {
        Cipher cipher = null;
        try {
            WeakReference wrkey = new WeakReference<SecretKeySpec>(new SecretKeySpec(KEY.getBytes(), "AES"));
            SecretKey key = (SecretKey) wrkey.get();
            WeakReference wriv = new WeakReference<IvParameterSpec>(new IvParameterSpec(iv));
            IvParameterSpec ivSpec = (IvParameterSpec) wriv.get();

            cipher = Cipher.getInstance("AES/CBC/NoPadding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            String a = new String(
                    Base64.encodeToString(cipher.doFinal(padding(str)), Base64.NO_WRAP)
            );

            return a;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 파일 decrypt.
     */
    public static String FileSave(String path  ){
        //decrypt 방식으로 Read
        FileWriteRead.pauseTime_start();



        // pauseTime_start here pairs with the pauseTime_stop at the end of whichever helper runs,
        // so the two must stay matched; the output path is fixed before decoding and is returned
        // even when decoding failed.
        WeakReference wrcacheDir_ = new WeakReference(new File( FileWriteRead.getExternalStorageDirectory() + "/" + "BMA" ));

        File cacheDir_ = (File)wrcacheDir_.get();
        cacheDir_.mkdirs();

        WeakReference wrfile_=new WeakReference(new File(cacheDir_, SystemClock.elapsedRealtime()+".BMA"));
        File file_ = (File)wrfile_.get();

        // contains matches .mp4 anywhere in the path, not only as the extension.
        if(!path.contains(".mp4"))
        {
            FileSave_(cacheDir_, file_ ,FileWriteRead.read(path), false);
        }
        else {
            InputStream decyrypt_INPUTSTREAM = FileWriteRead.read(path);
            Log.d("AES","FileSave Decrypt Thread Start !");

            FileSave__(cacheDir_, file_, decyrypt_INPUTSTREAM, true);

        }
        return file_.getAbsolutePath();

    }

    /**
     * Combines each byte with xor[i % xor.length] in place and returns the same array; the whole
     * buffer is processed, though only the bytes just read are written.
     */
    private static byte[] XOR(byte[] buf, byte[] xor)
    {
        int xorLen = xor.length;

        for (int i = 0; i < buf.length; i++)
        {
            buf[i] = (byte) (buf[i] ^ xor[(i % xorLen)]);
        }

        return buf;
    }


    private static void FileSave__(File cacheDir_, File file_, InputStream enc_fis, boolean isThread){

        /* xor start */
        try
        {
            WeakReference wrbout = new WeakReference(new FileOutputStream(file_));
            WeakReference wrbout2 = new WeakReference(new BufferedOutputStream((OutputStream)wrbout.get()));
            OutputStream bout = (OutputStream) wrbout2.get();

            int buf_size = 5 * 1024;

            WeakReference wrbbuffer = new WeakReference(new byte[buf_size]);
            byte[] buffer = (byte[]) wrbbuffer.get();
            int len;
            try
            {

                int idx = 0;
                while ((len = enc_fis.read(buffer)) != -1)
                {
                    // Only the first read is transformed, because idx counts reads and not bytes;
                    // if that read returns fewer than 5120 bytes, only those bytes change.
                    if (idx == 0)
                        bout.write(XOR(buffer, "".getBytes()), 0, len);
                    else
                        bout.write(buffer, 0, len);
                    idx++;
                }
            }
            finally
            {
                if (bout != null) {
                    try{bout.close();}catch(IOException e){}
                }

                if (enc_fis != null) {
                    try{enc_fis.close();}catch(IOException e){}
                }
            }
        }catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
            // no empty or partial file is left under the returned path
            file_.delete();
        }

        /* xor end */

        FileWriteRead.pauseTime_stop();

    }

    /**
     * Works like inputsreamcrypt but writes the plaintext to file_ and closes both streams; a
     * wrong key or damaged data makes doFinal throw, and the catch then deletes the partial file.
     */
    private static void FileSave_(File cacheDir_, File file_, InputStream enc_fis, boolean isThread){

        /* AES decrypt */
        try
        {
            WeakReference wrkey = new WeakReference<SecretKeySpec>(new SecretKeySpec("".getBytes(), "AES"));
            SecretKey key = (SecretKey) wrkey.get();
            WeakReference wriv = new WeakReference<IvParameterSpec>(new IvParameterSpec(iv));
            IvParameterSpec ivSpec = (IvParameterSpec) wriv.get();


            WeakReference wrcipher = new WeakReference(Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC"));
            Cipher cipher = (Cipher) wrcipher.get();
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);


            WeakReference wrbout = new WeakReference(new FileOutputStream(file_));
            WeakReference wrbout2 = new WeakReference(new BufferedOutputStream((OutputStream)wrbout.get()));
            OutputStream bout = (OutputStream) wrbout2.get();

            WeakReference wrbbuffer = new WeakReference(new byte[BUFFER_SIZE]);
            byte[] buffer = (byte[]) wrbbuffer.get();
            int len;
            try
            {
                while ((len = enc_fis.read(buffer)) != -1)
                {
                    bout.write(cipher.update(buffer, 0, len));

                }
                bout.write(cipher.doFinal());
            }
            finally
            {
                if (bout != null) {
                    try{bout.close();}catch(IOException e){}
                }

                if (enc_fis != null) {
                    try{enc_fis.close();}catch(IOException e){}
                }
            }
        }catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
            // no empty or partial file is left under the returned path
            file_.delete();
        }
        FileWriteRead.pauseTime_stop();

    }


    /**
     * 전체 파일 encrypt 처리 //디렉토리.
     */
    public static void encryptFile(File path){

        // Each file's output path swaps every "Normal" in its path for "Encrypt", e.g.
        // /x/Normal/a.png goes to /x/Encrypt/a.png; if path is not a directory, listFiles returns
        // null, the loop throws inside the try, and the error is only logged.
        File files[] = path.listFiles();

        try{

            WeakReference wrkey=new WeakReference(new SecretKeySpec("".getBytes(), "AES"));
            SecretKey key = (SecretKey) wrkey.get();
            IvParameterSpec ivSpec = (IvParameterSpec) new WeakReference(new IvParameterSpec(iv)).get();

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            // One cipher serves this level: doFinal resets it to its initialised state, so each
            // file restarts the CBC chain from the same IV, while each recursive call builds its
            // own cipher.
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);

            for(File file : files){
                if(file.isDirectory())
                {
                    encryptFile(file);
                }
                else if( file.isFile() )
                {
                    WeakReference wrout_path=new WeakReference(file.getAbsolutePath().replace("Normal","Encrypt"));
                    String file_path = (String) wrout_path.get();
                    String to_path = file.getParent().replace("Normal","Encrypt");
                    WeakReference wrfin = new WeakReference( new BufferedInputStream( new FileInputStream(file)) );
                    BufferedInputStream fin = (BufferedInputStream) wrfin.get();

                    //전체 path
                    WeakReference wrfout_path = new WeakReference(new File(to_path));
                    File foutpath = (File) wrfout_path.get();
                    foutpath.mkdirs();

                    WeakReference wrbuffer=new WeakReference(new byte[BUFFER_SIZE]);
                    byte[] buffer = (byte[]) wrbuffer.get();
                    FileOutputStream fout = (FileOutputStream) (new WeakReference(new FileOutputStream(new File(file_path) ) )).get();

                    try{
                        int len;
                        while((len = fin.read(buffer)) != -1){

                            fout.write(cipher.update(buffer, 0, len));
                        }
                        // PKCS7 adds 1 to 16 bytes, so a 100-byte file becomes 112 bytes and a
                        // 32-byte file becomes 48.
                        fout.write(cipher.doFinal());
                    }
                    finally{
                        if(fin!=null) fin.close();
                        if(fout!=null) { fout.flush(); fout.close();}
                    }

                }
            }

        }
        catch(Exception e){
            // A failure abandons the remaining entries at this level; files already written stay
            // in place.
            Log.d("!","encryptFile e : "+e.getMessage() );
        }
    }

    //시간 형식 포멧 함수.
    public static String parseDate(long l)
    {
        // Uses the device's default time zone and locale; building a new formatter on each call
        // means no formatter is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(l);

        return sdf.format(d);
    }



    /**
     * Reads is to the end as default-charset text in 1024-char chunks; is is closed even on
     * failure, and an IOException reaches the caller.
     */
    public static String writeF(InputStream is) throws IOException {
        final char[] buffer = new char[1024];
        Writer out = new StringWriter();
        Reader in;

        int read;
        try {

            WeakReference wrin = new WeakReference(new BufferedReader(new InputStreamReader(is)));
            in = (BufferedReader)wrin.get();

                do {
                    read = in.read(buffer, 0, buffer.length);
                    if (read>0) {
                        out.write(buffer, 0, read);
                    }
                } while (read>=0);
            }
        finally {
                is.close();
            }

        return out.toString();
    }

    // 전체 RAM(MB)을 기준으로 buffer 배율을 계산한다.
    public static int getRambyRate(){
        if(rambyrate!=0)return rambyrate;

        String line ;
        int ram = 1000;

        try {
            WeakReference wrbufferedReader = new WeakReference(new RandomAccessFile("/proc/meminfo", "r"));
            RandomAccessFile reader = (RandomAccessFile) wrbufferedReader.get();
            // Total RAM comes from the first line of /proc/meminfo, e.g. "MemTotal: 3903248 kB":
            // the text before " kB" is split on spaces, its last token is parsed, and integer
            // division turns it into 3811 MB.
            line = reader.readLine().split(" kB")[0];

            String[] kbs = line.split(" ");

            ram = Integer.parseInt(kbs[kbs.length-1]);

            ram = Math.round ( ram / 1024 );
            Log.i("!","< readTotalRam() >"+ram);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 3811 MB / 80.3 rounds to 47, and the 1000 MB fallback for an unreadable or unparsable
        // file gives 12; a result of zero is not cached, so a later call reads the file again.
        rambyrate = Math.round ( ram / 80.3f);
        return rambyrate;
    }
}
