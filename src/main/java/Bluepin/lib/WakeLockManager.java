/*
 * Turns nested keep-awake requests into acquiring and releasing two PowerManager wake locks: a
 * bright-screen lock for general use, and a partial lock plus the window's keep-screen-on flag for
 * downloads. Callers post one of the KEEP_SCREEN_* codes through sendMessage, and the Handler
 * applies them one at a time on the thread whose Looper it was built with, so the counts and lock
 * state change only there. One shared instance is made by createinstance or getinstance and
 * dropped by purgeWakeLockManager, which first posts a reset.
 */
package Bluepin.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class WakeLockManager {
	
	/**
	 * Message codes passed to sendMessage and compared with msg.what in the handler; any other
	 * code only reaches super.handleMessage.
	 */
	public static int KEEP_SCREEN_ON = 1000 ;
	public static int KEEP_SCREEN_OFF = 1001 ;
	public static int KEEP_SCREEN_RESET = 1002 ;
	public static int KEEP_SCREEN_ON_FOR_DOWNLOAD = 1003 ;
	public static int KEEP_SCREEN_OFF_FOR_DOWNLOAD = 1004 ;
	private static WakeLockManager singleton;
	
	private PowerManager powerMgr ;
    public PowerManager.WakeLock mWakeLock ;
    public PowerManager.WakeLock mWakeLockforDownload ;
    
    /**
     * Number of outstanding KEEP_SCREEN_ON requests; the screen lock is released only when this
     * falls back to 0.
     */
    public int Count ; 
    public int DownloadCount ; 
    
    public Window mWindow;
    
    public Handler lock_handler;
    public int callCount = 0 ;
    
    /**
     * Once an instance exists it is returned unchanged, so _act matters only on the first call.
     */
    public static WakeLockManager createinstance(Activity _act) {
        if (singleton == null) {
          singleton = new WeakReference<WakeLockManager>(new WakeLockManager(_act)).get();
        }
        return singleton;
    }
    
     public static WakeLockManager getinstance() {
        if (singleton == null) {
          singleton = new WeakReference<WakeLockManager>(new WakeLockManager(NDKActivity.BSC_Activity)).get();
        }
        return singleton;
    }
    
    
   private WakeLockManager(Activity _act){
        powerMgr = (PowerManager) _act.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is added to the bright-screen lock. The download lock is PARTIAL and
        // keeps only the CPU running, so the download path also sets the window flag to keep the
        // screen on.
        mWakeLock = powerMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
              											  	| PowerManager.ON_AFTER_RELEASE, 
              							 this.getClass().getName());

        mWakeLockforDownload = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK , this.getClass().getName());
     
        Count = 0 ;
        DownloadCount = 0 ;
        mWindow = _act.getWindow();
        

        lock_handler = new Handler(){
        @Override  public void handleMessage(Message msg){
        if(msg.what == KEEP_SCREEN_ON)
        {
            // Counts every request but acquires only when not held, so three ONs give Count 3 and
            // one acquire.
            Count++ ;
            Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_ON : " + Count) ;
            if(mWakeLock != null && !mWakeLock.isHeld() )
            	mWakeLock.acquire();
            
        }else if(msg.what == KEEP_SCREEN_OFF)
        {
            // Decrements only while the lock is held, so extra OFFs after a release cannot push
            // Count below zero. Example: Count 2, OFF gives 1 and the lock stays; a second OFF
            // gives 0 and it is released.
            if(mWakeLock != null && mWakeLock.isHeld())
            {
                Count-- ;
                Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_OFF : " + Count) ;
            }

            if(mWakeLock != null && mWakeLock.isHeld() && Count == 0)
            {
                mWakeLock.release() ;
                Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_OFF : RELEASE") ;
                
            }
        }else if(msg.what == KEEP_SCREEN_RESET)
        {
            // Drops every holder of both locks at once, whatever the counts were.
            Count = 0 ;
            DownloadCount = 0 ;
            if(mWakeLockforDownload != null && mWakeLockforDownload.isHeld())
            {
                // Clears the flag on the window captured at construction.
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mWakeLockforDownload.release() ;
            }
            if(mWakeLock != null && mWakeLock.isHeld())
            {
            	FileWriteRead.Log("d", "cocos2d", "KEEP_SCREEN_OFF");
                Log.i("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_RESET : " + Count) ;
                Log.i("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_RESET : RELEASE") ;

            	mWakeLock.release() ;
                
            }
        }else if(msg.what == KEEP_SCREEN_ON_FOR_DOWNLOAD)
        {
            DownloadCount++ ;
            Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_ON_FOR_DOWNLOAD : " + DownloadCount) ;
            if(mWakeLockforDownload != null && !mWakeLockforDownload.isHeld() )
            {
            	mWakeLockforDownload.acquire();
                // The window flag and download watch thread are switched on only by the request
                // that first acquires the lock.
                NDKActivity.BSC_Activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                NDKActivity.SetDownloadWatchThread(true);
            }
        }else if(msg.what == KEEP_SCREEN_OFF_FOR_DOWNLOAD)
        {
            if(mWakeLockforDownload != null && mWakeLockforDownload.isHeld())
            {
            	DownloadCount-- ;
                Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_OFF_FOR_DOWNLOAD : " + DownloadCount) ;
            }

            if(mWakeLockforDownload != null && mWakeLockforDownload.isHeld() && DownloadCount == 0)
            {
                NDKActivity.BSC_Activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mWakeLockforDownload.release() ;
                Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_OFF_FOR_DOWNLOAD : RELEASE") ;
            }
            // Runs on every download OFF, even while DownloadCount is still above zero.
            NDKActivity.SetDownloadWatchThread(false);
        }
        super.handleMessage(msg) ;
        }
        };
    }
    
    
    public boolean isHeld() {
        return mWakeLock.isHeld();
    }

    /**
     * Posting is asynchronous, so isHeld called right after may not yet reflect this message.
     */
    public void sendMessage(int _msg) {
        lock_handler.sendEmptyMessage(_msg);
    }
    
    public boolean isScreenOn()
    {
        return powerMgr.isScreenOn() ;
    }
    /**
     * If no instance exists, the resulting exception is swallowed; otherwise the reset goes to the
     * old handler and the next getinstance builds new locks.
     */
    public static void purgeWakeLockManager(){
    	try{
	        singleton.lock_handler.sendEmptyMessage(KEEP_SCREEN_RESET);
	        singleton = null ;
    	}
    	catch(Exception e){
    		
    	}
    }    
}
