/*
 * Times code with System.nanoTime and logs durations under tag "IU" through one shared instance. A
 * single running mark, startTime, is reset by every start and check, so check() logs nanoseconds
 * since the last of them; start(key) also records a per-key mark that check(key) measures from,
 * logging milliseconds.
 */
package IU.Util;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class NanoTimeChecker {

	private long startTime;
	private HashMap<String, Long> hStartTime;
	private static NanoTimeChecker singleton = null;
	public static NanoTimeChecker getInstance(){
		if(singleton==null){
			singleton = new WeakReference<NanoTimeChecker>(new NanoTimeChecker()).get();
		}
		return singleton;
	}
	public static void purge(){
		// The next getInstance then creates a fresh instance whose key map is empty.
		singleton = null;
	}
	private NanoTimeChecker()
	{
		start();
		hStartTime = new HashMap<String, Long>();
	}
	
	public void start()
	{
		startTime = System.nanoTime();
		Log.d("IU", "start NanoTimeChecker!!");
	}
	public void start(String key)
	{
		startTime = System.nanoTime();
		hStartTime.put(key, startTime);
	}
	
	public void check()
	{
		long endTime = System.nanoTime();
		long duration = endTime - startTime;
		startTime = endTime;
		Log.d("IU", "NanoTimeChecker Duration : " + duration);
	}
	
	public void check(String funcName)
	{
		if(!hStartTime.containsKey(funcName))
		{
			String result = funcName+"key not found";
			Log.d("IU", "NanoTimeChecker Duration : " + result);
		}
		else
		{
			long endTime = System.nanoTime();
			long duration = endTime - hStartTime.get(funcName);
			// TimeUnit.convert truncates, so 2,900,000 ns becomes 2 ms.
			duration = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.NANOSECONDS);
			startTime = endTime;
			Log.d("IU", "NanoTimeChecker Duration : " + duration + ", func Name : " + funcName);
		}

	}
}
