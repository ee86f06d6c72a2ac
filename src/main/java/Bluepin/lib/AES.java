/*
 * Wraps AES/CBC encryption for the app. The static helpers read a key string and IV from the AES
 * instance held by NDKActivity.BSC_Activity, build a fresh Cipher on each call, and encrypt or
 * decrypt whole streams, byte arrays, files and Base64 strings. The setters on that shared
 * instance must run before any cipher helper, because each helper reads the key and IV anew.
 * Alongside these sit date formatting, reading a stream into a String, and a cached figure derived
 * from total RAM.
 */
package Bluepin.lib;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class AES {
	
	/**
	 * Chunk size in bytes (5120) for the streaming reads in inputsreamcrypt and encryptFile.
	 */
	public static final int BUFFER_SIZE = 1024 * 5;
	private static int rambyrate = 0;/// 기본메모리 비율
	private String m_bluepinAESKey = "";
	private String m_bluepinMovieAESkey = "";
	private String m_iv = "";
	
	public void setBluepinKey(String pKey){
		m_bluepinAESKey = pKey;
	}
	
	public void setMovieKey(String pKey){
		m_bluepinMovieAESkey = pKey;
	}
	
	public String getMovieKey(){
		return m_bluepinMovieAESkey;
	}
	
	public String getBluepinKey(){
		return m_bluepinAESKey;
	}
	
	public void setiv(String pIv){
		m_iv = pIv;
	}
	
	/**
	 * Converts the IV string using the platform default charset; AES/CBC needs exactly 16 bytes,
	 * or Cipher.init throws.
	 */
	public byte[] getiv(){
		return m_iv.getBytes();
	}
	
	/**
	 * Reads the stream to its end without closing it; any failure, including a wrong key or bad
	 * padding, makes it return null instead of throwing.
	 */
	public static InputStream inputsreamcrypt(InputStream inputstream){
		// Decrypts the whole stream into memory and returns it as a new stream
		ByteArrayOutputStream byteArrayOS = null ;
		try
		{
			String key = "";
			// The key string's default-charset bytes must total 16, 24 or 32 bytes for AES,
			// otherwise init throws and the method returns null.
			key = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
			SecretKey secureKey = new WeakReference<SecretKey>(new SecretKeySpec(key.getBytes(), "AES")).get();
			IvParameterSpec m_iv = new WeakReference<IvParameterSpec>(new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv())).get();
			Cipher c = new WeakReference<Cipher>(Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC")).get();
			c.init(Cipher.DECRYPT_MODE, secureKey, m_iv);

			byte[] buf = new WeakReference<byte[]>(new byte[BUFFER_SIZE]).get();
			int read;

			byte[] origin = null;
			try {
				byteArrayOS = new WeakReference<ByteArrayOutputStream>(new ByteArrayOutputStream()).get();
				while ((read = inputstream.read(buf)) != -1) {
					origin = c.update(buf, 0, read);
					byteArrayOS.write(origin);
				}

				// doFinal processes the last buffered block and strips the PKCS7 padding; it
				// throws if the total ciphertext is not a whole number of 16-byte blocks.
				origin = c.doFinal();
				byteArrayOS.write(origin);
			}
			finally
			{
				if( byteArrayOS != null )
				{
					try {
						byteArrayOS.close();
					} catch(IOException e) {
						
					}
				}
			}
		}
		catch(Exception exception)
		{
			System.out.println("NAME" + exception);
			return null;
		}
		
		// Closing a ByteArrayOutputStream has no effect, so its bytes can still be read here.
		return new WeakReference<InputStream>(new ByteArrayInputStream(byteArrayOS.toByteArray())).get();
	}
	
	/**
	 * Unlike the other helpers, this uses NoPadding with the default provider. The input length
	 * must be a multiple of 16, any padding bytes stay in the result, and errors propagate to the
	 * caller.
	 */
	public static byte[] decrypt(byte[] encryptedData) throws Exception {
		byte[] decryptedData = null;
		String key = "";

		key = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();

		SecretKey secrectKey = new SecretKeySpec(key.getBytes(), "AES");	
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		
		IvParameterSpec iv = new WeakReference<IvParameterSpec>(new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv())).get();
		

		c.init(Cipher.DECRYPT_MODE, secrectKey, iv);

		decryptedData = c.doFinal(encryptedData);

		return decryptedData;
	}

	/**
	 * Encrypts one file, or every file in a directory tree, and writes each result beside its
	 * source under a renamed file name. Nested directories recurse with deleteSource set to false,
	 * so only files directly inside the top-level target can be deleted. An exception is logged
	 * and stops the remaining files at that level.
	 */
	public static void encryptFile(File targetFile, String pRealFileKeyResource, String pRealFileKeyTarget, boolean deleteSource) {
		File[] files = null;
		int preFixLastIndex = 0;
		String fileName = "";
		
		if (targetFile.exists() && targetFile.isDirectory()){
			files = targetFile.listFiles();
		}
		
		// A plain file is wrapped in a one-element array so the loop below handles both cases the
		// same way.
		if (targetFile.isFile() &&  files == null ){
			files = new  File[]{targetFile};
		}
		
		FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! PHOTO SAVE1 : " +pRealFileKeyResource);
		FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! PHOTO SAVE2 : " +pRealFileKeyTarget);
	
		try {
			String key = "";
			key = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
			SecretKey secureKey = new WeakReference<SecretKey>(new SecretKeySpec(key.getBytes(), "AES")).get();
			IvParameterSpec m_iv = new WeakReference<IvParameterSpec>(new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv())).get();
			// One Cipher serves every file in this call: doFinal resets it to its initialized
			// state with the same key and IV, ready for the next file.
			Cipher c = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
			c.init(Cipher.ENCRYPT_MODE, secureKey, m_iv);
	
			for (File file : files) {
				if (file.isDirectory()) {
					encryptFile(file, pRealFileKeyResource, pRealFileKeyTarget , false);
				} else if (file.isFile()) {
					// Takes the name from the last '/' inclusive and replaces pRealFileKeyResource
					// with pRealFileKeyTarget. For example, /a/b/photo.jpg with ".jpg"→".dat"
					// gives "/photo.dat", so targetFileName becomes /a/b/photo.dat.
					preFixLastIndex = file.getAbsolutePath().lastIndexOf("/");
					fileName = file.getAbsolutePath().substring(preFixLastIndex, file.getAbsolutePath().length()).replace(pRealFileKeyResource, pRealFileKeyTarget);
				
					FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! PHOTO SAVE2-1 : " +fileName);
					
					String targetFileName = file.getParent() + fileName;
					String targetFilePath = file.getParent();
					
					FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! PHOTO SAVE3 : " +targetFileName);
					FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! PHOTO SAVE4 : " +targetFilePath);
					
					InputStream bluepinStream = null;
					FileOutputStream fOS = null;
					bluepinStream = new WeakReference<InputStream>(new BufferedInputStream(new WeakReference<InputStream>(new FileInputStream(file)).get())).get();
					
					File targetPath = new WeakReference<File>(new File(targetFilePath)).get();
					targetPath.mkdirs();
					
					byte[] buf = new WeakReference<byte[]>(new byte[BUFFER_SIZE]).get();
					int read;
					
					byte[] origin = null;

					fOS = new WeakReference<FileOutputStream>(new FileOutputStream(new WeakReference<File>(new File(targetFileName)).get())).get();
					try {
						while ((read = bluepinStream.read(buf)) != -1) {
							origin = c.update(buf, 0, read);
							fOS.write(origin);
						}

						origin = c.doFinal();
						fOS.write(origin);
					} finally {
						if (bluepinStream != null) {
							bluepinStream.close();
						}

						if (fOS != null) {
							fOS.flush();
							fOS.close();
						}
					}

					// The source is deleted only after its encrypted copy has been written and
					// closed without an exception.
					if (deleteSource) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			Log.d("!", "encryptFile e : " +e.getMessage());
		}
	}

	/**
	 * Encrypts the string's default-charset bytes and returns them Base64-encoded without line
	 * breaks; any failure returns an empty string. With 16-byte AES blocks, PKCS5Padding pads the
	 * same way as the PKCS7 that decryptString expects.
	 */
	public static String encryptString(String pBlueStr) {
		String key = "";
		byte[] mycode = null;
		String enStr = "";

		try {
			key = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
			SecretKey secureKey = new WeakReference<SecretKey>(new SecretKeySpec(key.getBytes(), "AES")).get();
			IvParameterSpec m_iv = new WeakReference<IvParameterSpec>(new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv())).get();
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
			
			c.init(Cipher.ENCRYPT_MODE, secureKey, m_iv);

			mycode = c.doFinal(pBlueStr.getBytes());

			enStr = Base64.encodeToString(mycode, Base64.NO_WRAP);
		} catch (Exception e) {

		}
		return enStr;
	}

	/**
	 * Reverses encryptString. If Base64 decoding or decryption fails, it returns pEnStr unchanged
	 * rather than throwing.
	 */
	public static String decryptString(String pEnStr) {
		String myString = "";

		try {
			byte[] decode = Base64.decode(pEnStr, Base64.NO_WRAP);
			String key = "";
			key = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
			SecretKey secureKey = new WeakReference<SecretKey>(new SecretKeySpec(key.getBytes(), "AES")).get();
			IvParameterSpec m_iv = new WeakReference<IvParameterSpec>(new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv())).get();
			Cipher c = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
			
			c.init(Cipher.DECRYPT_MODE, secureKey, m_iv);

			byte[] origin = null;
			origin = c.doFinal(decode);
			myString = new String(origin, 0, origin.length);

		} catch (Exception e) {
			myString = pEnStr;
		}
		return myString;
	}

	/**
	 * Formats epoch milliseconds in the device's default time zone; 0 gives 1970-01-01 00:00:00
	 * only when that zone is UTC.
	 */
	static public String parseDate(long pMilisecond) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String DateToStr = sdf.format(new Date(pMilisecond));
		return DateToStr;
	}

	/**
	 * Reads the whole stream as default-charset characters into one string, and closes the stream
	 * even if reading fails.
	 */
	public static String writeF(InputStream is) throws IOException {
		Writer writer = new StringWriter();

		char[] buffer = new char[1024];
		try {
			Reader reader = new BufferedReader(new InputStreamReader(is));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
		} finally {
			is.close();
		}
		return writer.toString();
	}

	/**
	 * Derives a figure from total RAM. The first line of /proc/meminfo, such as "MemTotal:
	 * 2048000 kB", yields 2048000, which becomes 2000 after dividing by 1024, and round(2000 /
	 * 80.3) gives 25. If reading or parsing fails, the default of 1000 gives 12.
	 */
	public static int getRambyRate() {
		// Only a non-zero result is reused, so a computed 0 leads to /proc/meminfo being read
		// again on the next call.
		if(rambyrate != 0){
			return rambyrate;
		}
		
		String str1 = "/proc/meminfo";
		RandomAccessFile localRandomAccessFile = null;
		String[] arrayOfString = null;
		int totalvalue = 1000;
		try {
			localRandomAccessFile = new WeakReference<RandomAccessFile>(new RandomAccessFile(str1, "r")).get();
			str1 = localRandomAccessFile.readLine();
			arrayOfString = str1.split(" kB")[0].split(" ");
			totalvalue = Integer.parseInt(arrayOfString[arrayOfString.length - 1]);
			// totalvalue / 1024 is integer division, so the value is already truncated before
			// Math.round sees it.
			totalvalue = Math.round((totalvalue / 1024));
			Log.i("!", "< readTotalRam() >" + totalvalue);
		} catch (Exception localIOException) {
			localIOException.printStackTrace();
		}
		rambyrate =  Math.round((totalvalue / 80.3f));
		
		return rambyrate;
	}

}
