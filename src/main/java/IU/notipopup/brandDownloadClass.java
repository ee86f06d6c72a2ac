/*
 * Extends DownloadClass with a text fetch and an image fetch, each run on its own thread and
 * reported through a MessageListener. networkFiledata reads the whole reply line by line and posts
 * it, or an empty text on timeout or error, through the inherited instance with what 0.
 * handleMessage passes String payloads on to sendMessage. The TimeOut flag, set by NotiAdapter's
 * watchdog, is checked between lines and before the image is saved.
 */
package IU.notipopup;

import LORLEVIO.Util.DownloadClass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class brandDownloadClass extends DownloadClass
{
	/**
	 * Gates UnZip; the parent's unzip runs only while this is true.
	 */
	boolean is_unzip = false;
	/**
	 * Set by the timer callback and read on the worker thread.
	 */
	boolean TimeOut = false;
	/**
	 * Receives the results of the latest fetch; each fetch method replaces it.
	 */
	MessageListener messageListener = null;
	public brandDownloadClass(boolean is_unzip)
	{
		super();
		this.is_unzip = is_unzip;
	}
	
	@Override
	public void UnZip(String Zip, String out) {
		if(is_unzip)
			super.UnZip(Zip, out);
	}
	
	public boolean isTimeOut()
	{
		return TimeOut;
	}
	public void setTimeOut(boolean timeOut)
	{
		TimeOut = timeOut;
	}
	public void networkFiledata(final String datafile, MessageListener message_Listener)
	{
		messageListener = message_Listener;
		try
		{
			new Thread()
			{
				public void run()
				{
					try {
						String controller = new String();
						URL url = new URL(datafile);
						
						URLConnection connection = url.openConnection();
						connection.connect();
						connection.setConnectTimeout(3000);
						InputStream is = connection.getInputStream();
						
						InputStreamReader isr = new InputStreamReader(is);
						
						BufferedReader brReader = new BufferedReader(isr);
						
						// 읽은 내용을 저장할 객체
						StringBuilder strBuilder = new StringBuilder();
						
				
						String line = null;
						
						// A timeout stops reading and posts an empty text, which the JSON parse on
						// the receiving side rejects.
						while( (line = brReader.readLine()) != null )
						{
							if(isTimeOut())
							{
								Message msgstr = Message.obtain(instance,0,"");
								instance.sendMessage(msgstr);
								return;
							}
							strBuilder.append(line);
						}
						
						controller = strBuilder.toString(); 
						Message msgstr = Message.obtain(instance, 0, controller);
						instance.sendMessage(msgstr);
						is.close();
						isr.close();
					} catch (Exception e) {
						e.printStackTrace();
						// Any network or read error also posts an empty text.
						Message msgstr = Message.obtain(instance, 0, "");
						instance.sendMessage(msgstr);
					}
				}	
			}.start();
		}
		catch (Exception e) 
		{
			Message msgstr = Message.obtain(instance, 0, "");
			instance.sendMessage(msgstr);
		}
	}
	
	public void Imgdownload(final String imgUrl, final String saveDir, final String filename, MessageListener imgListener)
	{
		try
		{
			messageListener = imgListener;
			new Thread()
			{
				public void run()
				{
					super.run();

					try
					{
						URL url = new URL(imgUrl);
						URLConnection connection = url.openConnection();
						connection.connect();
						connection.setConnectTimeout(3000);

						InputStream is = url.openStream();
						Bitmap get_bitmap = BitmapFactory.decodeStream(is);
						
						// The image is decoded before the timeout check, so a timeout only skips
						// saving and reports an empty path.
						if(!isTimeOut())
						{
							File file = new File(saveDir,filename);
							File path = new File(saveDir);
							if(!path.exists())
								path.mkdirs();

							FileOutputStream fout = new FileOutputStream(file);
							get_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
							fout.flush();
							fout.close();
							is.close();
							String CompleteFile = saveDir+filename;
							
							// Forces the unzip on, with the saved file used as both the archive
							// and the output path.
							is_unzip = true;
							UnZip(CompleteFile,CompleteFile);
						}
						else
							messageListener.sendImgPath("");
					}
					catch (Exception e)
					{
						e.printStackTrace();
						messageListener.sendImgPath("");
					}
				}
			}.start();
		}
		catch (Exception e) {
			e.printStackTrace();
			messageListener.sendImgPath("");
		}
	}
	
	public void handleMessage(Message msg)
	{
		// Payloads that are not Strings are ignored.
		if(msg.obj instanceof String)
		{
			String message = (String)msg.obj;
			messageListener.sendMessage(message);
		}
	}
}
