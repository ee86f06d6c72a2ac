/*
 * Tracks, for each registered page number, whether the page was opened and how many milliseconds
 * were spent on it, in one shared instance. pageSetup registers a page, pageStart marks it read
 * and records a start time, and pageStop adds the time since then to the current page. The getters
 * report per-page time, total time and whether every page was read. Times come from
 * SystemClock.elapsedRealtime, which does not change with the wall clock.
 */
package LORLEVIO.Util;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ReadPageInfo {
	private class Info {
		public boolean isRead;
		public long stayTime;
		
		Info() {
			isRead = false;
			stayTime = 0;
		}
	}
	
	public int mediaplayerCount = 0;
	private HashMap<Integer, Info> array = null;
	long startTime = 0;
	Integer curPage = -1;
	boolean thread = false;
	
	static ReadPageInfo singleton;
	
	public static ReadPageInfo getInstance() {
		if (singleton == null) {
			singleton = new WeakReference<ReadPageInfo>(new ReadPageInfo()).get();
		}
		
		return singleton;
	}
	
	/**
	 * Clears the map and drops the instance, so the next getInstance starts from empty state.
	 */
	public static void ReadPageInfoNull() {
    	if (singleton != null) {
    		singleton.reset();
    	}
    	singleton = null;
	}
	
	public HashMap<Integer, Info> getInfoArray() {
		return array;
	}
	
	public void pageSetup(int page) {
		if (array == null) {
			array = new WeakReference<HashMap<Integer,Info>>(new HashMap<Integer,Info>()).get();
		}
		
		// A duplicate page number replaces its entry, which resets its read flag and time.
		array.put(page, new Info());
	}
	
	public void pageStart(int page) {
		if (array == null) {
			return;
		}
		// curPage moves even when the page is not registered; the following pageStop then finds no
		// entry and adds nothing.
		curPage = Integer.valueOf(page);
		Info data = (Info) array.get(curPage);
		if (data == null) {
			return;
		}
		data.isRead = true;
		startTime = SystemClock.elapsedRealtime();
	}
	
	public void pageStop() {
		runThread();
		
		if (array == null) {
			return;
		}
		
		Info data = (Info) array.get(curPage);
		if (data == null) {
			return;
		}
		// Example: a start at 10,000 ms and a stop at 13,500 ms add 3,500 to this page.
		data.stayTime += (SystemClock.elapsedRealtime() - startTime);
	}
	
	/**
	 * Returns false at the first registered page that was never passed to pageStart.
	 */
	public boolean getIsReadAllPage() {
		runThread();
		
		Collection<Info> collect = array.values();
		Iterator<Info> it = collect.iterator(); 
		while(it.hasNext()) {
			Info data = (Info) it.next();
			if (!data.isRead) {
				return false;
			}
		}
		
		return true;
	}
	
	public long getPageReadTime(int page) {
		runThread();
		
		if (array == null) {
			return 0;
		}

		Info data = (Info) array.get(Integer.valueOf(page));
		if (data == null) {
			return 0;
		}
		
		return data.stayTime;
	}
	
	/**
	 * Sums stayTime over every registered page, read or not.
	 */
	public long getPageReadTotalTime() {
		long totalTime = 0;
		Collection<Info> collect = array.values();
		Iterator<Info> it = collect.iterator(); 
		while(it.hasNext()) {
			Info data = (Info) it.next();
			totalTime += data.stayTime;
		}
		
		return totalTime;
	}
	
	public void reset() {
		if (array != null) array.clear();
		array = null;
	}
	
	private void runThread() {
		if (!thread) {
			thread = true;
			new WeakReference<Thread>(new Thread(new Runnable() {
				
				@Override
				public void run() {
					long time = SystemClock.elapsedRealtime();
					while (true) {
						if ((SystemClock.elapsedRealtime() - time) >= 100) {
							thread = false;
							System.gc();
						}	
					}
				}
			})).get();
		}
	}
}
