/*
 * Stores string key/value pairs in an AES-encrypted XML file under external storage, with the key
 * bytes taken from the native "encrypt" library's getAESKey. SetValue reads the whole existing map
 * through LoadXMLinMap, which decrypts with decodeAES and then parses. It adds the pair, writes
 * plain XML to temp.xml, and has encryptFile encrypt that onto the data file and delete the temp.
 * getValue runs the same load path and looks up one key. Encryption and decryption share the
 * provider, mode and inline IV literal, so each reads what the other writes.
 */
package org.selvitec.lib;

import Bluepin.lib.encrypt;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class BluepinKeyChain {
	public final static String BLUEPINDATA_FOLDER;
	/**
	 * Runs once at class load: the native library must be loaded before encrypt.getAESKey is
	 * called, and the folder path is fixed from the external storage root at that moment.
	 */
	static
	{
		System.loadLibrary("encrypt");
		BLUEPINDATA_FOLDER = Environment.getExternalStorageDirectory() + "/data/buepin";
	}
	public final static String BLUEPINDATA_FILE = "BluepinData.xml";
	
	/**
	 * Returns the stored value, or an empty string when the data file is missing, cannot be
	 * decrypted or parsed, or lacks the key, so callers cannot tell these cases from a stored
	 * empty value; every call reads and decrypts the whole file.
	 */
	public String getValue(String key)
	{
		File file = new File(BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE);
		
		if (!file.exists())
			return "";
		
		HashMap<String, String> keyChain = new HashMap<String, String>();
		
		if (!LoadXMLinMap(keyChain, BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE))
			return "";
		
		String result = keyChain.get(key);
		if (result == null)
			return "";
		else
			return result;
	}
    
    /**
     * Encrypts src, a single file or a directory tree, writing each output to the path formed by
     * replacing srcLocationDir with dstLocationDir in the input's absolute path, e.g. /sd/a/x.txt
     * with /sd/a and /sd/b becomes /sd/b/x.txt.
     */
    public void encryptFile(File src, String srcLocationDir, String dstLocationDir, boolean deleteSrc)
    {
    	
    	byte[] ivFull = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    	
    	// listFiles returns null for a plain file, so a file argument is wrapped in a one-element
    	// array and handled like a directory with one entry.
    	File srcFiles[] = src.listFiles();
    	if (src.isFile() && srcFiles == null) {
    		srcFiles = new File[1];
    		srcFiles[0] = src;
    	}
    	
        try
        {
    		SecretKey key = new WeakReference<SecretKey>(new SecretKeySpec(encrypt.getAESKey().getBytes(), "AES")).get();
            IvParameterSpec iv = new WeakReference<IvParameterSpec>(new IvParameterSpec(ivFull)).get();
            // One cipher serves every file: doFinal at the end of each file resets it to the same
            // key and IV, so each output is encrypted on its own.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        	
        	for (File file : srcFiles) {
        		if (file.isDirectory()) {
        			// Subdirectories recurse with deleteSrc false, so only files directly under
        			// src are deleted after encryption.
        			encryptFile(file, srcLocationDir, dstLocationDir, false);
        			continue;
        		}
        		else if (!file.isFile())
        			continue;
        		
        		String dstFilePath = file.getAbsolutePath().replace(srcLocationDir, dstLocationDir);
        		// The target folder is derived the same way and created before the
        		// FileOutputStream opens the target file inside it.
        		String dstFileFolderPath = file.getParent().replace(srcLocationDir, dstLocationDir);
        		
        		InputStream is = new WeakReference<BufferedInputStream>(new BufferedInputStream(new WeakReference<FileInputStream>(new FileInputStream(file)).get())).get();
        		
        		File f = new WeakReference<File>(new File(dstFileFolderPath)).get();
        		f.mkdirs();
        		
        		byte[] buffer = new WeakReference<byte[]>(new byte[5120]).get();
        		FileOutputStream fos = new WeakReference<FileOutputStream>(new FileOutputStream(new WeakReference<File>(new File(dstFilePath)).get())).get();
        		
        		try
        		{
	        		int len;
	         		// Streams in 5120-byte chunks; doFinal afterwards emits the last padded block.
	         		while ((len = is.read(buffer)) != -1)
	         		{
	         			byte[] result = cipher.update(buffer, 0, len);
	         			fos.write(result);
	         		}
	         		
	         		fos.write(cipher.doFinal());
        		} finally {
        			if (is != null) is.close();
	         		if (fos != null) {
	         			fos.flush();
	         			fos.close();
	         		}
        		}
         		
         		if (deleteSrc)
         			file.delete();
        	}
        } catch (Exception e) {
        	Log.d("!", "encryptFile e : " + e.getMessage());
        }
    }

    /**
     * Decrypts the whole stream into memory with the same key, IV, mode and provider as
     * encryptFile and returns it as a ByteArrayInputStream; the input stream is not closed here,
     * so LoadXMLinMap closes its own file stream.
     */
    public InputStream decodeAES(InputStream inputStream)
    {         
        ByteArrayOutputStream baos = null;
        
        try
        {  
	        byte[] ivFull = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        	
        	SecretKey key = new WeakReference<SecretKey>(new SecretKeySpec(encrypt.getAESKey().getBytes(), "AES")).get();
            IvParameterSpec iv = new WeakReference<IvParameterSpec>(new IvParameterSpec(ivFull)).get();
            
            Cipher cipher = new WeakReference<Cipher>(Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC")).get();
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] buffer = new WeakReference<byte[]>(new byte[5120]).get();
     		int len;
     		baos = new WeakReference<ByteArrayOutputStream>(new ByteArrayOutputStream()).get();
     		
     		try
     		{
	     		while ((len = inputStream.read(buffer)) != -1)
	     		{
	     			byte[] result = cipher.update(buffer, 0, len);
	     			baos.write(result);
	     		}
	     		
	     		// doFinal checks and removes the PKCS7 padding from the final block.
	     		baos.write(cipher.doFinal());
     		} finally {
     			try {
					if (baos != null) baos.close();
				} catch (IOException e) {
				}
     		}
        } catch (Exception e) {
        	System.out.println("NAME" + e);
        }
        return new WeakReference<ByteArrayInputStream>(new ByteArrayInputStream(baos.toByteArray())).get();
    }
	
	/**
	 * Fills RefMap with the text of each element of the decrypted file, keyed by element name;
	 * existing entries stay and a repeated name overwrites earlier text. Returns false on any
	 * exception, and SetValue then aborts without writing.
	 */
	public boolean LoadXMLinMap(HashMap<String, String> RefMap, String FileName)
	{		
		try
		{
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
			XmlPullParser myparser = xmlFactoryObject.newPullParser();
			
			FileInputStream fis = new FileInputStream(FileName);
			myparser.setInput(decodeAES(fis), null);
			 
		    String key = "";
		    
			// key tracks the most recently opened element and closing it clears key, so whitespace
			// between sibling elements is not stored; text directly under the root wrapper is
			// skipped, so a pair stored under the key "root" is written but never read back.
			for (int event = myparser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = myparser.next()) {
				switch (event)
				{
					case XmlPullParser.START_TAG:
						key = myparser.getName();
				        break;
				        
					case XmlPullParser.END_TAG:
						if (key.equals(myparser.getName()))
							key = "";
						
						break;
						
					case XmlPullParser.TEXT:
						if (!key.equals("root") && key.length() > 0)
							RefMap.put(key, myparser.getText());
	
						break;
				}
			}
			
			fis.close();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Rewrites the whole store to add or replace one pair; an existing data file must load first,
	 * otherwise nothing is written.
	 */
	public void SetValue(String key, String value)
	{
		HashMap<String, String> keyChain = new HashMap<String, String>();

		File f = new File(BLUEPINDATA_FOLDER);
		if (!(new File(BLUEPINDATA_FOLDER).exists()))
			f.mkdirs();
		
		File file = new File(BLUEPINDATA_FOLDER + "/temp.xml");
		
		if ((new File(BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE)).exists())
		{
			if (!LoadXMLinMap(keyChain, BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE))
				return;
			
			// Removes any temp.xml left from an earlier run before it is recreated below.
			file.delete();
		}

		keyChain.put(key, value);
		
		try{
		     file.createNewFile();
		}   
		catch(IOException e)
		{   
		    Log.e("IOException", "exception in createNewFile() method");
		}
		
		FileOutputStream fileos = null;        
		try
		{
		  fileos = new FileOutputStream(file);
		}   
		catch(FileNotFoundException e)
		{   
		    Log.e("FileNotFoundException", "can't create FileOutputStream");
		}
		
		XmlSerializer serializer = Xml.newSerializer();
		try {
		  serializer.setOutput(fileos, "UTF-8");
		  serializer.startDocument(null, Boolean.valueOf(true));
		  serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		  serializer.startTag(null, "root");
		  
		  Set<Map.Entry<String, String>> set = keyChain.entrySet();
		  Iterator<Map.Entry<String, String>> iter = set.iterator();
		  while(iter.hasNext())  {
		       Map.Entry<String, String> me = iter.next();
		       // Each key becomes an element name and each value its text, giving the layout
		       // LoadXMLinMap parses: a root element with one child per pair.
		       serializer.startTag(null,  me.getKey());
		       serializer.text( me.getValue()  );
		       serializer.endTag( null, me.getKey() );
		  }
		  
		  serializer.endTag(null, "root");
		  serializer.endDocument();
		  serializer.flush();
		  fileos.close();
		} catch (Exception e) {
		  Log.e("Exception","error occurred while creating xml file");
		  return;
		}
		
		// Encrypts temp.xml onto BluepinData.xml and deletes temp.xml: the temp path is the whole
		// srcLocationDir, so replace maps it to the data file path, while the parent folder string
		// has no match and stays the same.
		encryptFile(file, BLUEPINDATA_FOLDER + "/temp.xml", BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE, true);
	}
}
