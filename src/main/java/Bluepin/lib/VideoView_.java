/*
 * Plays a video from a file path or an app asset into a GL surface placed at pixel margins, and
 * reports progress, completion and errors to native code through NativeMethod. The constructor
 * sets the layout and registers the surface callback. The first surfaceCreated then runs
 * mediaplayerCreate, which builds the player and prepares it, and onPrepared calls start. start
 * seeks, plays and launches a timer that every 200 ms sends position and duration through
 * timeHandle to NativeMethod.getseekbarPosition. surfaceDestroyed stops the timer and releases the
 * player; if FileWriteRead.m_isPause is set, it first saves the position in
 * FileWriteRead.videoseek so start can resume from it.
 */
package Bluepin.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VideoView_ extends GLSurfaceView implements OnPreparedListener, OnCompletionListener ,SurfaceHolder.Callback
{
	public MediaPlayer mPlayer;
	public String video_Path;
	public int videokey;
	/**
	 * A value of 0, the same as REPEAT_MODE, requests repeat. With isexception clear,
	 * mediaplayerCreate uses setLooping; with isexception set, runpost reloads the video instead.
	 */
	public int videolooping = 0;
	public final int REPEAT_MODE = 0;
	public final int NON_REPEAT_MODE = 1;
	boolean m_seekMode;
	public Handler timeHandle = null;
	int play_time = 0;
	int cur_time;
	boolean isexception = false;
	public TimerTask updateTimerTask = null;
	public Timer timer = null;
	private Context context = null;
	FrameLayout.LayoutParams param = null;

	final String exception = "SHW-M250, ";
	public VideoView_( Context _context, int left, int top, int width, int height,
			String vid_Path, int looping, boolean seekmode_, int vid_key)
	{
		super(_context);
		setZOrderMediaOverlay(false);

		FileWriteRead.Log("d", "cocos2d", "VideoView_ create");

		context = _context;
		video_Path = vid_Path;
		videokey = vid_key;
		videolooping = looping;

		param = new WeakReference<FrameLayout.LayoutParams>(new FrameLayout.LayoutParams( width, height)).get();
		param.gravity = Gravity.TOP | Gravity.LEFT;
		param.setMargins(left, top, 0, 0);
		setLayoutParams(param);

		// For example, "/sdcard/a.mp4" becomes "/mnt/sdcard/a.mp4", while a path already
		// containing "/mnt" is left alone.
		if(!video_Path.contains("/mnt"))
		{
			if(video_Path.contains("/sdcard/"))
				video_Path = "/mnt"+vid_Path;
		}
		setHolder();
	}

	/**
	 * Reuses this view for another video. Resetting play_time makes the timer read the new
	 * duration, and the player is rebuilt at once, which does nothing until the first surface has
	 * been created.
	 */
	public void setVideo( int left, int top, int width, int height,
		 String vid_Path, int looping, boolean seekmode, int vid_key){
		video_Path = vid_Path;
		videokey = vid_key;
		videolooping = looping;
		play_time = 0;
		param = new WeakReference<FrameLayout.LayoutParams>(new FrameLayout.LayoutParams( width, height)).get();
		param.gravity = Gravity.TOP | Gravity.LEFT;
		param.setMargins(left, top, 0, 0);
		setLayoutParams(param);

		if(!video_Path.contains("/mnt"))
		{
			if(video_Path.contains("/sdcard/"))
				video_Path = "/mnt"+vid_Path;
		}
		this.setVisibility(View.VISIBLE);
		mediaplayerCreate();
	}

	private void setHolder()
	{
		try{
			// The EGL config asks for 8-bit RGBA, a 16-bit depth buffer and no stencil. The second
			// setFormat overrides the first, so RGB_888 is the format that remains.
			this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			getHolder().addCallback(this);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
			getHolder().setFormat(PixelFormat.RGB_888);
		}catch (Exception e) {
			;
		}
	}

	/**
	 * Each step has its own try, so a step that throws, for example stop in a state that does not
	 * allow it, still lets the later steps and release run.
	 */
	public static void release(final MediaPlayer mp) {
	    if (mp == null) {
	        return;
	    }

	    try {
	        mp.stop();
	    } catch (final Exception ex) {
			;
	    }
	    try {
	        mp.setOnPreparedListener(null);
	    } catch (final Exception ex) {
			;
	    }
	    try {
	        mp.setOnCompletionListener(null);
	    } catch (final Exception ex) {
			;
	    }
	    try {
	        mp.setOnBufferingUpdateListener(null);
	    } catch (final Exception ex) {
			;
	    }
	    try {
	        mp.setOnErrorListener(null);
	    } catch (final Exception ex) {
			;
	    }
	    try {
        	mp.setDisplay(null);
    	}catch(Exception e) {
			;
		}
	    try {
	        mp.release();
	    } catch (final Exception ex) {
			;
	    }    
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		StopUpdateTimer();
		try{
			// When paused, the position is saved 500 ms earlier so the resume repeats a little.
			// For example, 12,300 becomes 11,800, while 500 or less is kept unchanged. Otherwise
			// native code is told that video videokey finished.
			if(FileWriteRead.m_isPause) {
				if(mPlayer != null) {
					FileWriteRead.videoseek = mPlayer.getCurrentPosition();
					if(FileWriteRead.videoseek > 500)
						FileWriteRead.videoseek -= 500;
				}
			}
			else NativeMethod.audioPlayerDidFinishPlaying(videokey);
		}catch (Exception e) {;}
		
		try{
			holder.removeCallback(this);
			if (  mPlayer != null ) {
				release(mPlayer);
				mPlayer = null;
			}
			
		}catch(Exception e){;}
		System.gc();
	}
	
	/**
	 * mediaplayerCreate returns early until this is cleared, and only the first surfaceCreated
	 * builds the player; later surfaces do not rebuild it.
	 */
	boolean isfirstsurfaceCreated = true;
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
			
		if(isfirstsurfaceCreated) 
		{
			isfirstsurfaceCreated = false;
			mediaplayerCreate();		
		}

	}
	
	// mediaplayer create
	public void mediaplayerCreate() {
		
		FileWriteRead.Log("d", "cocos2d", "mediaplayerCreate");	
		if(isfirstsurfaceCreated) return;

		if (  mPlayer != null ) {
			release(mPlayer);
			mPlayer= null;
		}

		if ( mPlayer == null)
		{
			mPlayer = new WeakReference<MediaPlayer>(new MediaPlayer()).get();

		}

		try {
			
			if(videolooping == 0 && !isexception)
			{
				mPlayer.setLooping(true);
			}
			
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
	
			// Seek_Position stops the timer and may pause playback, so this restarts progress
			// updates after 20 ms. If the seek paused playback, it resumes play 200 ms later.
			// delayedStartRunnable is assigned further down this method, before any seek can
			// complete.
			mPlayer.setOnSeekCompleteListener(new WeakReference<OnSeekCompleteListener>(new OnSeekCompleteListener() {

				@Override
				public void onSeekComplete(MediaPlayer mp) {
					startUpdateTimer(20);
					if(isPausedBySeek) {
						delayedStartHandler.postDelayed(delayedStartRunnable, 200);
					}
				}
				
			}).get());
			
			// Returning false leaves the error unhandled, and MediaPlayer then calls onCompletion.
			mPlayer.setOnErrorListener(new WeakReference<OnErrorListener>(new OnErrorListener(){

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					
					// -38: invalid operation on the player
					if(what == -38)
					{
						FileWriteRead.Log("d", "VideoView_", "MediaPlayer.onError : " + video_Path);
					}
					
                    return false;					
				}
				
			}).get());

			
			mPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC);
			mPlayer.setDisplay( getHolder());
		
			// Paths under external storage, the app data directory or a non-empty external sdcard
			// path are opened as files; anything else is treated as an asset name. The empty check
			// matters because every path contains "".
			if(video_Path.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) ||
			video_Path.startsWith("/data/data/") || 
			(video_Path.contains(NDKActivity.getNDKPathinfo().getExsdcard()) && !NDKActivity.getNDKPathinfo().getExsdcard().equals(""))){
				FileInputStream ffd = new WeakReference<FileInputStream>(new FileInputStream(video_Path)).get();
				// The caller owns the descriptor and may close it once setDataSource returns.
				mPlayer.setDataSource(ffd.getFD());
				ffd.close();
				mPlayer.prepare();
			}else{
				AssetManager am = context.getAssets();
				AssetFileDescriptor vFD = am.openFd(video_Path);
				mPlayer.setDataSource(vFD.getFileDescriptor(), vFD.getStartOffset(), vFD.getLength());
				vFD.close();
				mPlayer.prepare();
			}
		} catch(Exception e)
		{
			NDKActivity.unlocksleep();
			NativeMethod.onerrorPrepare();
		}

		// Created on the thread that runs mediaplayerCreate, so timer messages from the background
		// Timer thread are handled there. arg1 and arg2 carry milliseconds.
		timeHandle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				float cur_pos = msg.arg1 / 1000;
				float play_dur = msg.arg2 / 1000;
				NativeMethod.getseekbarPosition(play_dur, cur_pos);
			}
		};
		
		delayedStartHandler = new Handler();
		delayedStartRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					if(mPlayer != null) {
						isPausedBySeek = false;
						mPlayer.start();
					}
				}catch(Exception e) {
					// If starting fails, the video is reloaded at once through runpost.
					runpost(0);
				}
			}
		};
	}

	// Completion play
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Completions are ignored while paused or without audio focus. When looping is emulated,
		// the video is reloaded; otherwise native code is told it finished.
		if(FileWriteRead.m_isPause)	return;
		if(!NDKActivity.isAudioFocus) return;
		StopUpdateTimer();
		try{
			FileWriteRead.Log("d", "test", "onCompletion");
			
			if(videolooping == 0 && isexception)
			{
				isplaying = 0;
				runpost(0);
			}else{
				NDKActivity.unlocksleep();
				NativeMethod.audioPlayerDidFinishPlaying(videokey);			
			}
		}catch(Exception e)
		{
			
		}
	}



	boolean prepared = false;
	boolean entertransitiondidfinish = false;

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		start();
	}
	
	public void onEnterTransitionDidFinish() { entertransitiondidfinish = true; }
	
	
	// Seek_play
	public void start()
	{
		FileWriteRead.Log("d", "test", "MediaPlayer Start ! seek : " + FileWriteRead.videoseek);
		NativeMethod.videoOnPrepare();
		NativeMethod.onPrepare();

		// The saved position is used only when resuming from a pause. The pause flag is cleared
		// afterwards so the next start begins at 0.
		if(FileWriteRead.videoseek > 0 && FileWriteRead.m_isPause) mPlayer.seekTo(FileWriteRead.videoseek);
		else mPlayer.seekTo(0);
		mPlayer.start();	
		FileWriteRead.m_isPause = false;
		isplaying = 1;

		// With emulated looping, a reload is scheduled 10 ms past the duration; for example, a
		// 30,000 ms video reloads after 30,010 ms.
		if(videolooping == 0 && isexception) 
			runpost(mPlayer.getDuration()+10);

		startUpdateTimer(100);

	}

	// If the seek play
	private boolean isPausedBySeek = false;	
	Handler delayedStartHandler = null;
	Runnable delayedStartRunnable = null;
	/**
	 * position is a percentage of the duration. For example, 25 on a 60,000 ms video seeks to
	 * 15,000. 100 gives 60,000, which is clamped to 59,999. A pending delayed start from an
	 * earlier seek is cancelled first so it cannot resume play mid-seek.
	 */
	public void Seek_Position(float position){	
		StopUpdateTimer();
		if(delayedStartHandler != null) {
			delayedStartHandler.removeCallbacks(delayedStartRunnable);
		}		
		boolean playing = false;
		
		if(mPlayer != null) playing = mPlayer.isPlaying();
		else playing = false;
		
		if(playing) {
			mPlayer.pause();
			isPausedBySeek = true;
		}
		
		int seek = Math.round((position * mPlayer.getDuration())/100);
	
		if(seek >= mPlayer.getDuration()) seek = mPlayer.getDuration() -1;
		mPlayer.seekTo(seek);
	}
	
	// Start Update
	public void startUpdateTimer(int tm)
	{
		// Only one timer task exists at a time; a second call returns until StopUpdateTimer clears
		// it.
		if(updateTimerTask != null) return;

		updateTimerTask = new TimerTask(){
			
			@Override
			public void run() {
				
				if(mPlayer == null) return;
				
				try{
					try{
						// If the player is in a state that rejects this call, cur_time keeps its
						// previous value.
						cur_time = mPlayer.getCurrentPosition();
					}catch(IllegalStateException e) {
						;
					}
					Message m = new Message();
					m.arg1 = cur_time;
					// The duration is read once per video and then cached in play_time.
					if(play_time <= 0) play_time = mPlayer.getDuration();
					m.arg2 = play_time;
					timeHandle.sendMessage(m);
				}catch(Exception e) {
					;
				}
				
			}

		};

		timer = new Timer();
		// The first report comes after tm milliseconds, then one every 200 ms.
		timer.schedule(updateTimerTask, tm, 200);	
	}
	
	// Stop Update
	public void StopUpdateTimer()
	{
		try{
			if(timer != null)
			{
				timer.cancel();
				timer = null;
			}
			
			if(updateTimerTask != null)
			{
				updateTimerTask.cancel();
				updateTimerTask = null;
			}
		}catch(Exception e) {
			
		}
	}
	
	/**
	 * 0 means idle or completed, 1 means started by start(), and 2 means a reload from runpost is
	 * in progress.
	 */
	int isplaying = 0;
	public void runpost(long time)
	{
		android.os.Handler poster = new android.os.Handler();
		poster.postDelayed(new Runnable() {
			public void run() {
				try{
					// A zero delay always reloads. A timed reload fires only if the player is
					// still in state 1, so it is skipped after another reload or a completion.
					// After prepareAsync, onPrepared calls start again, which closes the loop.
					if(mPlayer != null && ( time == 0 || isplaying == 1) ) {
						isplaying = 2;
						mPlayer.stop();
						mPlayer.reset();
						mPlayer.setDataSource( video_Path);
						mPlayer.prepareAsync();
					}
				}catch(Exception e) {
					runpost(0);
				}
			}
		}, time);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}
	
}
