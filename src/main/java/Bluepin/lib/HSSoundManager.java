/*
 * Plays page audio and video for a viewer that runs over a native Cocos2d-x layer, and reports
 * finished sounds back to native code through NativeMethod. Looping background tracks, tagged BGM,
 * narration and other sounds each get their own MediaPlayer_ held in a field or list, while short
 * effects go through a SoundPoolManager that plays a sample as soon as it finishes loading. Video
 * work is posted as messages to a handler that creates, hides or removes a VideoView_ in the main
 * FrameLayout, using the geometry that playVideo stores before it sends the message. Lifecycle
 * calls (pause, resume) and page calls (nextPage, endViewer) release players and rebuild the sound
 * pool, and purgeHSSoundManager nulls the context and lists at the end.
 */
package Bluepin.lib;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.selvitec.lib.Cocos2dxRenderer;

public class HSSoundManager {
	/**
	 * Key given to the player made by playSingleSound(String), so its completion callback reports
	 * this value rather than a caller tag.
	 */
	public final int RETURN_CALLBACK_IN_NDK = -999;
	/**
	 * Maximum stream count passed to every SoundPoolManager this class creates.
	 */
	public final int MAX_PLAY_COUNT = 5;
	/**
	 * Message codes for videohandler: VIDEO_PLAY builds or reconfigures the view from the stored
	 * fields, VIDEO_INVISIBLE hides it, and VIDEO_DESTROY queues it for removal.
	 */
	public final int VIDEO_PLAY 				= 1000;
	public final int VIDEO_INVISIBLE 			= 1001;
	
	public final int VIDEO_DESTROY 			= 1003;
	/**
	 * The current video view, set back to null by VIDEO_DESTROY so the next VIDEO_PLAY builds a
	 * new one.
	 */
	public VideoView_ videoview_ 			= null;
	public Handler videohandler 			= null;
	
	/**
	 * Null from pause until resume; loadEffect and playEffect use it without a null check.
	 */
	public SoundPoolManager soundpoolmanager= null;
	public MediaPlayer_ singlesound 		= null;
	private Context	context 				= null;
	/**
	 * Players from playBGM; the completion listener removes finished ones through
	 * releaseMediaPlayer.
	 */
	private ArrayList<MediaPlayer_> bgmList = null;
	/**
	 * Players from playSound and the three-argument playSingleSound; the narration and stop
	 * methods search it by SoundType, key or path.
	 */
	private ArrayList<MediaPlayer_> mentList= null;
	public HashMap<String, Object> customButtonList = null;
	public AudioRecord audiorecordManager = null;
	/**
	 * Set by nextPage and endViewer; the next loadEffect rebuilds the sound pool first and clears
	 * the flag.
	 */
	boolean isNewPageLoad = false;
	
	/**
	 * backgroundmusic is a single looping track; backgroundmusicforpath is the latest path track
	 * and is also added to bglist, which stopBackgroundMusicForPath empties.
	 */
	MediaPlayer_ backgroundmusic = null;
	MediaPlayer_ backgroundmusicforpath = null;
	
	/**
	 * Views added to the layout but not yet removed; VIDEO_DESTROY removes the oldest one.
	 */
	public List<VideoView_> videoViewList = new ArrayList<VideoView_>();
	/**
	 * Set when pause destroys a playing video, so that resume replays it once the GL surface
	 * exists again.
	 */
	public boolean isVideoViewResetMode;
	ArrayList<MediaPlayer_> bglist = new ArrayList<MediaPlayer_>();
	/**
	 * Geometry and options from the last playVideo call; the handler reads them on VIDEO_PLAY, and
	 * resume reuses them for replay.
	 */
	float x,y,width,height;
	int isLoop, key;
	boolean seekMode;
	String path;
	public HSSoundManager(final Context context,final FrameLayout MainLayout) {
		super();
		this.context				= context;
		isVideoViewResetMode 		= false;
		bgmList						= new WeakReference<ArrayList<MediaPlayer_>>(new ArrayList<MediaPlayer_>()).get();
		mentList					= new WeakReference<ArrayList<MediaPlayer_>>(new ArrayList<MediaPlayer_>()).get();
		
		soundpoolmanager			= new SoundPoolManager(this.context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
		this.customButtonList 		= new WeakReference<HashMap<String, Object>>(new HashMap<String, Object>()).get();
		// Handler() binds to the Looper of the thread that runs the constructor, so all view
		// changes below run on that thread, and MainLayout is captured for adding and removing
		// views.
		videohandler				= new WeakReference<Handler>(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case VIDEO_PLAY:
						FileWriteRead.Log("d", "cocos2d", "VIDEO_PLAY");	
						
						try{
							if(videoview_ == null){
								/*
								 동영상의 PATH가 유효하지 않을 경우 
								 MainActivity에서 App이 죽지 않도록 하기 위해 
							     VideoView Create시 try-catch로 예외처리를 수행함.
								*/
								if(WakeLockManager.getinstance() != null)
									NDKActivity.locksleep();
								videoview_ = new WeakReference<VideoView_>(new VideoView_(HSSoundManager.this.context, 
										Math.round(HSSoundManager.this.x), 
										Math.round(HSSoundManager.this.y), 
										Math.round(HSSoundManager.this.width), 
										Math.round(HSSoundManager.this.height), 
										HSSoundManager.this.path, 
										HSSoundManager.this.isLoop, 
										HSSoundManager.this.seekMode,
										HSSoundManager.this.key)).get();
								if(videoview_ != null){
									// Index 0 puts the video first among MainLayout's children, so
									// it is drawn beneath views added later.
									MainLayout.addView(videoview_,0);
								}
							}else{
								videoview_.setVideo(
									Math.round(HSSoundManager.this.x), 
									Math.round(HSSoundManager.this.y), 
									Math.round(HSSoundManager.this.width), 
									Math.round(HSSoundManager.this.height), 
									HSSoundManager.this.path, 
									HSSoundManager.this.isLoop, 
									HSSoundManager.this.seekMode,
									HSSoundManager.this.key
								);
							}
						}catch(Exception e){
							FileWriteRead.Log("d", "test", "Exception : " + e.getMessage());
						}
						// Each VIDEO_PLAY appends videoview_ once and each VIDEO_DESTROY removes
						// index 0, so the list acts as a queue of views waiting to be removed.
						if(!videoViewList.contains(videoview_))
							videoViewList.add(videoview_);
						break;
					// Hides the view rather than removing it, and only while it is visible:
					// looping is turned off, the player is released and its videokey is reported
					// as finished.
					case VIDEO_INVISIBLE:
						if(videoview_ == null){
							return;
						}
						if(videoview_.mPlayer == null){
							return;
						}
						FileWriteRead.Log("d", "cocos2d", "VIDEO_INVISIBLE");	
						try{	
							if(WakeLockManager.getinstance() != null)
								NDKActivity.unlocksleep();
							if(videoview_ != null && videoview_.getVisibility() == View.VISIBLE){
								videoview_.mPlayer.setLooping(false);
								try{
									HSSoundManager.release(videoview_.mPlayer);
								}catch(Exception e){}
								NativeMethod.audioPlayerDidFinishPlaying(videoview_.videokey);
								videoview_.setVisibility(View.GONE);
							}
						}catch(Exception e){
						}
						break;
					case VIDEO_DESTROY:
						if(videoview_ == null){
							return;
						}
						
						FileWriteRead.Log("d", "soundManager", "!!!!!!!!!!!!!!!!! VIDEO DESTORY");
						try{	
							if(WakeLockManager.getinstance() != null)
								NDKActivity.unlocksleep();
							
							// Removal waits 600 ms on a second handler, and each VIDEO_DESTROY
							// removes only the oldest entry. videoview_ is cleared at once, so a
							// new VIDEO_PLAY can build a fresh view while the old one is still
							// waiting to go.
							if(videoViewList.size() > 0){
								Handler removeVideoHandler = new Handler(){
									@Override
									public void handleMessage(Message msg) {
										ViewUnbindHelper.unbindReferences(videoViewList.get(0));
										MainLayout.removeView(videoViewList.get(0));
										videoViewList.remove(0);
										
										FileWriteRead.Log("d", "", "!!!!!!!!!!! BACKGROUND REMAIN MOVIE : " + videoViewList.size());
									}};
								removeVideoHandler.sendEmptyMessageDelayed(0, 600);
							}
							videoview_ = null;
						}catch(Exception e){}
						
						break;
				}
			}}).get();
		
	}

	/**
	 * Releases the sleep lock once for each non-looping BGM that is still playing and once for
	 * each narration player; none of these players is stopped here.
	 */
	public void ViewerPageTransition(){
		try{
			for(MediaPlayer_ m : this.bgmList){
				try{
					if(!m.isLooping()){
						if(m.isPlaying()){
							NDKActivity.unlocksleep();
						}
					}
				}catch(Exception e){}
			}
		}catch(Exception e){}
		
		for(MediaPlayer_ m : this.mentList){
			if(m.SoundType.equals("narration")){
				NDKActivity.unlocksleep();
			}
		}
	}
	
	public void purgeHSSoundManager(FrameLayout MainLayout){
		// Teardown order: hide and unbind the video, clear the buttons, stop every player group,
		// then null the lists. stopAllSound runs before mentList is nulled because it walks that
		// list without a null check.
		context = null;
		try{
			if(videoview_ != null){
				videoview_.setVisibility(View.INVISIBLE);
				
				ViewUnbindHelper.unbindReferences(videoview_);
				MainLayout.removeView(videoview_);
				videoview_ = null;
			}
		}catch(Exception e){}
		try{
			customButtonList.clear();
			customButtonList = null;
		}catch(Exception e){}
		this.stopAllSound(0);
		this.stopAllBGM();
		this.stopBackgroundMusic();
		this.stopBackgroundMusicForPath();
		bgmList = null;
		mentList = null;
		try{
			if(soundpoolmanager != null)
				unloadAllEffect();
		}catch(Exception e){}
	}
	public void pause() {

		try{
			// The camera handler gets message 1 only when a preview camera is open and the current
			// page type is 14.
			if(NDKActivity.getNDKCamera().getPreView() != null && NDKActivity.getNDKCamera().getPreView().mCamera != null && NativeMethod.getCurrentPageType() == 14) {
				NDKActivity.getNDKCamera().getCameraHandler().sendEmptyMessage(1);
			}
		}catch(Exception e){}
		try{
			if(backgroundmusic != null)
				backgroundmusic.pause();
		}catch(Exception e){}
		try{
			for(int i=0;i<this.bglist.size();i++){
				MediaPlayer_ bgm = this.bglist.get(i);
				if(bgm != null){
					bgm.pause();
				}			
			}
		}catch(Exception e){}
	
		// The pool is released rather than paused; resume makes a new one.
		try{
			if(soundpoolmanager != null){
				soundpoolmanager .removeAll();
				soundpoolmanager.release();
				soundpoolmanager = null;
			}
		}catch(Exception e){}
		try{
			// Non-looping BGM gives up the sleep lock here, and resume takes it again for the same
			// players.
			for(MediaPlayer_ m : this.bgmList){
				try{
					m.pause();
					if(!m.isLooping()){
						NDKActivity.unlocksleep();
					}
				}catch(Exception e){}
			}
		}catch(Exception e){}
		try{
			this.stopSingleSound();
		}catch(Exception e){}
		try{
			this.stopSingleSound();
		}catch(Exception e){}
		try{
			stopAllSound(0);
		}catch(Exception e){}		
		
		// The saved seek point is 500 ms before the current position when that position is past
		// 500 ms, so 12,340 gives 11,840 and 400 stays 400.
		try{
			FileWriteRead.m_isPause = true;
			if(videoview_ != null && videoview_.mPlayer != null){
				FileWriteRead.videoseek = videoview_.mPlayer.getCurrentPosition();
				if(FileWriteRead.videoseek > 500){
					FileWriteRead.videoseek -= 500;
				}
				
				// Clearing this flag makes resume wait until the renderer reports a new GL surface
				// before it replays the video.
				Cocos2dxRenderer.isGLSurfaceCreated  = false;
				videoview_.mPlayer.setLooping(false);
				videohandler.sendEmptyMessage(VIDEO_DESTROY);
				
				isVideoViewResetMode = true;
			}	
		}catch(Exception e){}
	}
	
	public boolean isForeground() {
        // Matches when the top task's package name contains this app's package name; a null
        // context (after purge) throws here.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
        return componentInfo.getPackageName().indexOf(context.getPackageName()) > -1;
	}
	public void resume(){	

		try{
			if(backgroundmusic != null)
				backgroundmusic.start();
		}catch(Exception e){}
		try{
			if(backgroundmusicforpath != null)
				backgroundmusicforpath.start();
		}catch(Exception e){}
		try{
			// Rebuilds the pool that pause released, using the current context.
			if(soundpoolmanager == null){
				soundpoolmanager = new SoundPoolManager(context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
			}
		}catch(Exception e){}
		try{
			for(MediaPlayer_ m : this.bgmList){
				try{
					m.start();
					if(!m.isLooping()){
						NDKActivity.locksleep();
					}
				}catch(Exception e){}
			}
		}catch(Exception e){}
				
		// A Timer thread polls every 50 ms, starting after 50 ms, until the GL surface exists. It
		// then posts VIDEO_PLAY with a 1000 ms delay, which reuses the geometry from the last
		// playVideo, and cancels itself. Sending to a Handler from another thread is allowed.
		if(isVideoViewResetMode){
			final Timer timer = new Timer();
			TimerTask timerTask = new TimerTask(){
				@Override
				public void run() {
					if(Cocos2dxRenderer.isGLSurfaceCreated){
						videohandler.sendEmptyMessageDelayed(VIDEO_PLAY,1000);
						isVideoViewResetMode = false;
						this.cancel();
						timer.cancel();
					}
				}};
			timer.schedule(timerTask, 50, 50);
		}	
	}
	/*
	 * BGM 이나 Sound Effect 음량 조절이 필요할 때 
	 */
	public void setVolume(float volume,String name) {
		float volumes = 1.0f;
	
		if( volume >= 0 ){
			// A player's gain runs from 0 to 1 of the stream volume. The full gain is scaled by
			// volume when it is 0 or more, so 0.5 gives half and 0 mutes. A negative volume
			// leaves the full gain.
			volumes = volumes*volume;
		}
		try{
			if(backgroundmusic != null)
				backgroundmusic.setVolume(volumes,volumes);	
		}catch(Exception e){}
		
		try{
			int temp_position = 0;
			String temp_path = "";
			
			// An empty name restarts the current path track at its saved position; any other name
			// starts that file from the beginning.
			if(name.length()<=0){
				temp_path =  backgroundmusicforpath.path;
				temp_position = backgroundmusicforpath.getCurrentPosition();
				
			}else{
				temp_path = name;
			}
			// This releases every bglist player, including the current one, which is why the path
			// and position are read before it.
			stopBackgroundMusicForPath();

			backgroundmusicforpath = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
			backgroundmusicforpath.path = temp_path;
			setInitSound(backgroundmusicforpath, temp_path);
			backgroundmusicforpath.setVolume(volumes,volumes);
			backgroundmusicforpath.setLooping(true);
			this.bglist.add(backgroundmusicforpath);
			if(temp_position > 0)
				backgroundmusicforpath.seekTo(temp_position);
			backgroundmusicforpath.start();

		}catch(Exception e){
			FileWriteRead.Log("d", "cocos2d", "");
		}
	}
	
	private void setInitSound(MediaPlayer_ media,String path){
		System.gc();
		// The listener is set before the data source, so even a player that later fails to prepare
		// carries it; on completion it reports the key and removes the player from bgmList or
		// mentList.
		media.setOnCompletionListener(new WeakReference<MediaPlayer.OnCompletionListener>(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				NativeMethod.audioPlayerDidFinishPlaying(((MediaPlayer_) mp).key);
				releaseMediaPlayer(mp);
			}}).get());
		FileWriteRead.Log("d", "HSSoundManager", "setInitSound : " + path);	
		AssetFileDescriptor fileDescriptor = null;
		FileInputStream fis = null;
		try{
			// External storage, /data/data/ and the extra-card prefix (counted only when it is
			// non-empty) are read as files; any other path is read from assets with the leading
			// slash removed, so "/sound/a.mp3" opens asset "sound/a.mp3".
			if(path.contains(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()) || path.startsWith("/data/data/") || (path.contains(NDKActivity.getNDKPathinfo().getExsdcard()) && !NDKActivity.getNDKPathinfo().getExsdcard().equals("")) ){
				fis = new WeakReference<FileInputStream>(new FileInputStream(path)).get();
					media.setDataSource(fis.getFD());
					fis.close();
			}else{
				String tempPath = "";
				if(path.startsWith("/")){
					tempPath = path.substring(1);
				}else{
					tempPath = path;
				}
				fileDescriptor = context.getAssets().openFd(tempPath);
				media.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
							fileDescriptor.getLength());
					fileDescriptor.close();
			}
			media.prepare();
		}catch(Exception e){
			try {
				if(fileDescriptor != null)
					fileDescriptor.close();
				if(fis != null)
					fis.close();
				// On failure the player keeps "Exception error" as its path and is left
				// unprepared.
				media.path = "Exception error";
			} catch (Exception e1) {
				e1.printStackTrace();
				media.path = "Exception error";
			}
		}
	}
	
	/**
	 * Each step has its own try, so a failed stop (for example on an unprepared player) still lets
	 * reset and release run. Clearing the listener stops any later completion callback for this
	 * player.
	 */
	private static void release(MediaPlayer player){
	    if(player == null)
	        return;
		try{
			player.stop();
		}catch(Exception e){}
		try{
			player.setOnCompletionListener(null);
		}catch(Exception e){}
		try{
			player.reset();
		}catch(Exception e){}
		try{
			player.release();
		}catch(Exception e){}
	}

	/*
	 * BGM 같은 경우 looping이 필요하고 일반 sound(효과음등) 는 Single Play Sound 
	 * 이므로 MediaPlayer를 따로 관리해야함. 
	 */
	public void playBackgroundMusic(String path) {
		// The previous track is released first. The new one starts only when the app is in the
		// foreground; otherwise it waits prepared until resume starts it.
		stopBackgroundMusic();
		backgroundmusic = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();		
		this.setInitSound(backgroundmusic,path);
		backgroundmusic.setLooping(true);
		if(isForeground())
			backgroundmusic.start();
	}

	public void stopBackgroundMusic() {
		if(backgroundmusic != null){
			release(backgroundmusic);
			this.backgroundmusic = null;
		}
	}
	
	public void playBackgroundMusicForPath(String path) {
		if(backgroundmusicforpath != null){
			stopBackgroundMusicForPath();
		}
		// The path is set after setInitSound, so it stays the requested path even when loading
		// fails.
		backgroundmusicforpath = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		this.setInitSound(backgroundmusicforpath,path);
		backgroundmusicforpath.path = path;
		backgroundmusicforpath.setLooping(true);
		this.bglist.add(backgroundmusicforpath);
		if(isForeground())
			backgroundmusicforpath.start();
	}

	/**
	 * Releases every player ever added to bglist since the last clear, not only the current one.
	 */
	public void stopBackgroundMusicForPath() {
		for(int i=0;i<this.bglist.size();i++){
			MediaPlayer_ bgm = this.bglist.get(i);
			if(bgm != null){
				try{
					bgm.pause();
					release(bgm);
				}catch(Exception e){}
			}			
		}
		this.bglist.clear();
		this.backgroundmusicforpath= null;
	}
	
	
	public void resumeBackgroundMusicForPath() {
		if(backgroundmusicforpath != null)
			backgroundmusicforpath.start();
	}

	public void pauseBackgroundMusicForPath() {
		try{
			for(int i=0;i<this.bglist.size();i++){
				MediaPlayer_ bgm = this.bglist.get(i);
				if(bgm != null){
					bgm.pause();
				}			
			}
		}catch(Exception e){}
	}

	public void playBGM(String path, boolean loop, int tag) {
		// Starts right away whatever the foreground state; the tag becomes the key reported on
		// completion.
		MediaPlayer_ bgm = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		this.setInitSound(bgm, path);
		bgm.setLooping(loop);
		bgm.key = tag;
		bgm.path = path;
		this.bgmList.add(bgm);
		bgm.start();
	}
	
	public void stopAllBGM(){
		try{
			if(this.bgmList != null){
				// Released players send no completion callback, because release clears the
				// listener.
				for(MediaPlayer_ m : this.bgmList){
					release(m);
				}
				this.bgmList.clear();
			}
		}catch(Exception e){}
	}

	/**
	 * SoundType stays DEFAULT, so narration stops and stopAllSound(0) do not report this player as
	 * narration.
	 */
	public void playSingleSound(String path, int tag,boolean mute) {
		MediaPlayer_ bgm = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		this.setInitSound(bgm, path);
		if (mute){
			bgm.setVolume(0.0f, 0.0f);
		}
		bgm.key = tag;
		bgm.path = path;
		this.mentList.add(bgm);
		bgm.start();
	}

	/*
	 * path 뒤에 "**종류++동작" 형식이 붙어 있으면 사운드 종류와 동작을 분리한다.
	 */
	public void playSound(String path, int tag,boolean mute) {
		String contentPath = path;
		String killOption = "DEFAULT";
		String action = "DEFAULT";
		
		// For "a.mp3**narration++all stop", contentPath is "a.mp3", killOption is "narration" and
		// action is "all stop"; the parse expects "**" to come before "++".
		if(path.contains("++") && path.contains("**")){
			int temp_index = path.indexOf("**");
			int temp_index2 = path.indexOf("++");
			
			killOption = path.substring(("**").length() + temp_index, temp_index2);
			
			action = path.substring(temp_index2 + ("++").length(), path.length());
			contentPath = path.substring(0, temp_index);
		}
		MediaPlayer_ bgm = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		if (mute){
			bgm.setVolume(0.0f, 0.0f);
		}
		bgm.key = tag;
		bgm.path = contentPath;
		bgm.SoundType = killOption;
		// The stop actions run before the new player is added to mentList, so the new sound
		// survives them.
		if(action.equals("narration stop")){
			this.StopNarration();
		}else if(action.equals("all stop")){
			this.stopAllSound(1);
		}
		
		this.setInitSound(bgm, contentPath);
		
		this.mentList.add(bgm);
		bgm.start();
	}

	/*
	 * Sound의 Play time을 가지고 오기.
	 *
	 * MediaMetadataRetriever로 길이를 읽고, 500ms 이상 남으면 초 단위로 올림한다.
	 *
	 */
	public int getPlayTimeForSound(String path){
		File f = new File(path);
		// Only a real file on the file system is measured; asset names and missing files return 1.
		if(!f.isFile()){
			return 1;
		}
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(path);
		int ret_time = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		// A remainder of 500 ms or more rounds up to the next second: 2,500 becomes 3,000, while
		// 2,499 stays 2,499.
		if((ret_time%1000) > 499){
			ret_time = ret_time + (1000 -(ret_time%1000));
		}
		return ret_time;
	}
	
	/*
	 * narration 사운드를 모두 멈추고 NDK에 종료를 알린다.
	 */
	public void StopNarration() {
		  int p_key;
		  int i = 0;
		  ArrayList<Integer> action_arr = new ArrayList<Integer>();
		  ArrayList<Integer> deletedItem = new ArrayList<Integer>();
		  
		  // Keys are collected and the players released during the scan; the native side is told
		  // only after the list has been compacted.
		  if(mentList != null){
			  for( i=0;i < mentList.size();i++){
				  if(mentList.get(i).SoundType.equals("narration")){
				      p_key = mentList.get(i).key;
					  action_arr.add(p_key);
		              release(mentList.get(i));
					  deletedItem.add(i);
				  }
		  	  }
			  // 뒤에서부터 index로 삭제해야 앞의 index가 밀리지 않는다.
			  for( i=deletedItem.size()-1;i>=0;i--){
				  mentList.remove(deletedItem.get(i).intValue());
			  }
		  }
			 
		  // Each stopped narration is reported with flag 1, then the single-sound slot is cleared
		  // as well.
		  for(i=0;i<action_arr.size();i++){
			  NativeMethod.audioPlayerDidFinishPlayingWithTag(action_arr.get(i),1);
		  }
		  this.stopSingleSound();
	}
	
	/*
	 * Sound with PATH Stop
	 */
	public void stopSound_for_path(String a_path) {
		 int p_key;
		if(mentList == null)
			return;
		  for(int i=0;i < mentList.size();i++){
			  
			  String temp;
			  temp = mentList.get(i).path;
			  
			  // "_yckim" is stripped from both names, so a stored "x_yckim.mp3" matches a request
			  // for "x.mp3".
			  if(temp.contains("_yckim")){
				  temp = temp.replace("_yckim", "");
			  }
			  if(a_path.contains("_yckim")){
				  a_path = a_path.replace("_yckim", ""); 
			  }
			  // Only the first match is released and reported; any exception empties the whole
			  // list without releasing the remaining players.
			  if(temp.equals(a_path)){
				    if(mentList.size() > i){
				    	try{
							p_key = mentList.get(i).key;
				    		
				            release(mentList.get(i));
				            NativeMethod.audioPlayerDidFinishPlaying(p_key);
							mentList.remove(i);
				    	}catch (IndexOutOfBoundsException e) {
				            mentList.clear();
				        } catch (Exception ex) {
				        	mentList.clear();
				        }
				        
			        }
				    break;
			  }
		  }
	}
	/*
	 * Sound 모두 중단
	 */
	public void stopAllSound(int mode) {
		/*Mode 0 : 기존의 모드
		 *Mode 1 : Narration 모드
		 *Mode 2 : Fliping 될때의 모드
		 *Mode 3 : App Terminate 될때
		 */
		int i = 0;
		// Keys are recorded before release because they are needed for the mode-1 reports after
		// the list is cleared.
		ArrayList<Integer> action_arr = new ArrayList<Integer>();
		
		for( i=0;i < mentList.size();i++){
			action_arr.add(mentList.get(i).key);
			// Mode 0 reports only narration players; mode 1 reports every stopped key and clears
			// the single sound; mode 2 reports nothing; mode 3 also tells native code the manager
			// is released.
			if(mode == 0 &&  mentList.get(i).SoundType.equals("narration")){
				NativeMethod.audioPlayerDidFinishPlayingWithTag(mentList.get(i).key,1);
			}
			release(mentList.get(i));

		}
		
		mentList.clear();
		
		if(mode == 1){
			for(i=0;i < action_arr.size();i++){
				NativeMethod.audioPlayerDidFinishPlayingWithTag(action_arr.get(i),1);
			}
			this.stopSingleSound();
		}else if(mode == 3){
			NativeMethod.hssoundmanagerRelease();
		}

		// Every mode ends by unloading all effects and rebuilding the sound pool.
		if(soundpoolmanager != null)
			unloadAllEffect();
	}
	
	/*
	 * Sound with TAG Stop
	 */
	public void stopSoundWithKey(int key) {
      // Only the first player with this key is removed and released, and no finish is reported to
      // native code.
      MediaPlayer_ mp = null;
      if (mentList != null)
           for (MediaPlayer_ tmp : mentList)
                if (tmp.key == key) {
                    mp = tmp;
                    break;
                }

      if (mp != null) {
    	  mentList.remove(mp);
          release(mp);
      }
  
	}

	public void playSingleSound(String path) {
		// Uses the same "**option++action" suffix parse as playSound.
		String contentPath = path;
		String killOption = "DEFAULT";
		String action = "DEFAULT";
		if(path.contains("++") && path.contains("**")){
			int temp_index = path.indexOf("**");
			int temp_index2 = path.indexOf("++");
			killOption = path.substring(("**").length() + temp_index, temp_index2);
			action = path.substring(temp_index2 + ("++").length(), path.length());
			contentPath = path.substring(0, temp_index);
		}
		if(action.equals("narration stop")){
			this.StopNarration();
		}else if(action.equals("all stop")){
			this.stopAllSound(1);
		}	
		// There is a single slot: a new call releases the previous single sound first. This player
		// is never added to either list, so on completion releaseMediaPlayer only releases it, and
		// a later stopSingleSound releases it again inside its try blocks.
		if(singlesound != null){
			try{
				release(singlesound);
				singlesound = null;
			}catch(Exception e){}
		}
		singlesound = new WeakReference<MediaPlayer_>(new MediaPlayer_()).get();
		singlesound.key = RETURN_CALLBACK_IN_NDK;
		singlesound.SoundType = killOption;
		this.setInitSound(singlesound, contentPath);
	
		singlesound.start();
	}

 	/**
 	 * Description: 효과음을 SoundPool에 로드한다.
 	 * isNewPageLoad- 마지막 페이지, 혹은 이동되는 페이지에서 설정되고, 이때만 SoundPool을 destroy 후 재생성한다.
 	 * @param: filePath  
 	 * @return:  로드된 sound의 objectId 리턴
 	 */ 
 	public int loadEffect(String filePath, boolean autoPlay){
 		if(isNewPageLoad == true){
 			isNewPageLoad = false;
 			unloadAllEffect();
 		}
 		
 		// Returns the pool's id for the loaded sample, or 0 when loading threw.
 		return soundpoolmanager.addSound(filePath, autoPlay);
 	}
 	
 	/**
 	 * Description: 효과음을 로드하고 로드가 끝나면 play시킨다.
 	 * 
 	 * @param: filePath  
 	 */ 
 	public void playEffect(String filePath){
 		FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! BMA PLAY EFFECT PATH : " + filePath);
 		
 		String contentPath = filePath;
		String killOption = "DEFAULT";
		String action = "DEFAULT";
		if(filePath.contains("++") && filePath.contains("**")){
			int temp_index = filePath.indexOf("**");
			int temp_index2 = filePath.indexOf("++");
			killOption = filePath.substring(("**").length() + temp_index, temp_index2);
			action = filePath.substring(temp_index2 + ("++").length(), filePath.length());
			contentPath = filePath.substring(0, temp_index);
		
		}
 		// A sound file that is missing from the device is not played; asset paths are loaded by
 		// the sound pool.
 		File f = new File(contentPath);
 		if(!f.exists() && contentPath.contains(Environment.getExternalStorageDirectory().getAbsolutePath())){
 			return;
 		}
 		// Unloads the previously loaded effects before the new one is loaded, after the stop
 		// actions from the suffix have run.
 		soundpoolmanager.removeAll();
		if(action.equals("narration stop")){
			this.StopNarration();
		}else if(action.equals("all stop")){
			this.stopAllSound(1);
		}	
 		
 		loadEffect(contentPath, true);
 	}
 	
 	/**
 	 * Description: SoundPoolManager 관련 인스턴스 destroy 시키고 재생성하는 로직이 담긴 메소드.
 	 * 
 	 * @param: none  
 	 * @return:  none
 	 */ 	
 	public void unloadAllEffect(){
 		if(soundpoolmanager != null){
 			soundpoolmanager.removeAll();
 			soundpoolmanager.release();
 			soundpoolmanager = null;
 		}
		
 		// A new pool is made even when none existed before, using whatever context is current.
 		soundpoolmanager = new SoundPoolManager(context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
 	}

	public void playVideo(String path, float x, float y, float width, float height, int isLoop, boolean seekMode, int key){
		this.path = path;
		// Converts viewer coordinates to screen pixels: the non-wide layout adds the menu bar
		// width to x and uses the operator scale, while the wide layout uses the BSC scale. Width
		// is rounded up and the other values are rounded.
		if(!NDKActivity.isWideViewer){
			this.x = Math.round(InterfaceFrame.getinstance().getMenubarWidth()+
						GetSizeResolution.getinstance().GetOperaterWidth(x));
			this.y = Math.round(GetSizeResolution.getinstance().GetOperaterHeight(y));
		}else{
			this.x = GetSizeResolution.getinstance().GetOperaterWidth(x);
			this.y = Math.round(GetSizeResolution.getinstance().get_BSC_height(y));
		}

        if(!NDKActivity.isWideViewer){
			this.width = (float) Math.ceil(GetSizeResolution.getinstance().GetOperaterWidth_byViewer(width+0));
		}else{
			this.width = (float) Math.ceil(GetSizeResolution.getinstance().get_BSC_width(width+0));
		}
		
		if(!NDKActivity.isWideViewer){
			this.height = Math.round(GetSizeResolution.getinstance().GetOperaterHeight(height));
		}else{
			this.height = Math.round(GetSizeResolution.getinstance().get_BSC_height(height));
		}

		this.isLoop = isLoop;
		this.seekMode = seekMode;
		this.key = key;
		// The handler reads the fields set above, so they must be written before this message is
		// sent.
		videohandler.sendEmptyMessage(VIDEO_PLAY);
	}
	
		
	public void seekVideo(float time){
		try{
			if(videoview_ != null){
				videoview_.Seek_Position(time);
			}
		}catch(Exception e){}
	}
	public void playNpauseOfVideo(boolean isPlay){
		try{
			if(videoview_ != null){
				if(isPlay){
					videoview_.mPlayer.start();
					// Resumes playback together with the 50 ms progress timer; pausing stops both.
					videoview_.startUpdateTimer(50);//50ms 마다 비디오의 진행 상황을 알려준다.
	
				}else{
					videoview_.mPlayer.pause();
					videoview_.StopUpdateTimer();
				}
			}
		}catch(Exception e){}
	}
	
	public void addButton(String n, String s, float x, float y, String target_scheme, Object pushedbutton, int tag){
		
		NativeMethod.addButton(n, s, x, y, target_scheme, tag);
		// Keyed by target scheme, so a second button with the same scheme replaces the stored
		// object.
		customButtonList.put(target_scheme, pushedbutton);
		
	}
	
	public void onEnter(){};

	public void onEnterTransitionDidFinish(){};
	
	public void startPage(int index, int pagetype){};
	
	public void removeCurrentRes(){
		System.gc();
		ViewerPageTransition();
		
		
		// This keeps the major version plus one character after the first dot, so "4.4.2" gives
		// "4.4", "2.3.6" gives "2.3" and "15" gives "15.0". Those values are then compared as floats.
		String release = Build.VERSION.RELEASE + ".0";
		String version = release.substring(0, (release.indexOf(".")+2));
		FileWriteRead.Log("d", "cocos2d", "" + version);
		// Drops any pending VIDEO_PLAY, such as the delayed one posted by resume, so no view is
		// built for the page being left.
		videohandler.removeMessages(VIDEO_PLAY);
		
		if(Float.parseFloat(version) <= 2.3f){
			videohandler.sendEmptyMessage(VIDEO_INVISIBLE);
		}else{
			if(videoview_ != null && videoview_.mPlayer != null){
				videoview_.mPlayer.setLooping(false);
				videoview_.mPlayer.pause();
			}
			videohandler.sendEmptyMessage(VIDEO_DESTROY);
		}
		
		
		try{
			customButtonList.clear();
		}catch(Exception e){}
		// BGM, the single sound and effects are cleared here, while mentList is left to the
		// stopAllSound call made by nextPage or endViewer.
		this.stopAllBGM();

		this.stopSingleSound();
		try{
			unloadAllEffect();
		}catch(Exception e){}
	}
	
	public void nextPage(){
		// Order matters: page resources go first, then the mode-2 stop, and the flag then makes
		// the next loadEffect start from a fresh pool.
		removeCurrentRes();
		stopAllSound(2);
		isNewPageLoad = true;
	}
	
	public void endViewer(){
		removeCurrentRes();
		// Mode 3 adds the native release notice on top of the page teardown.
		stopAllSound(3);
		isNewPageLoad = true;
	}
	public void stopSingleSound(){
		if(singlesound != null){
			try{
				release(singlesound);
				singlesound = null;
			}catch(Exception e){}
		}
	}
	/**
	 * Called from the completion listener; it removes the player from whichever list holds it
	 * before releasing it.
	 */
	public void releaseMediaPlayer(MediaPlayer mp){
		if(mp == null){
			return;
		}
		if(this.bgmList != null && this.bgmList.contains(mp)){
			this.bgmList.remove(mp);
		}
		
		if(this.mentList != null && this.mentList.contains(mp)){
			this.mentList.remove(mp);
		}
		HSSoundManager.release(mp);
	}
	
	/**
	 * key is reported to native code on completion, path is matched by stopSound_for_path, and
	 * SoundType "narration" marks narration players.
	 */
	class MediaPlayer_ extends MediaPlayer {
		public int key = 0;
		public String path;
		public String SoundType = "DEFAULT";
	}
	
	/**
	 * Description: SoundPool 클래스를 Extend 시켜서 사용함. 
	 * 로드가 끝난 효과음 중 playnowId와 같은 것을 바로 play시킨다.
	 */ 
	private class SoundPoolManager extends SoundPool {
		private List<Integer> soundId;
		private Context mContext;
		/**
		 * Id of the sample to play as soon as it loads; -1 means no sample is waiting.
		 */
		public int playnowId;
		
		public SoundPoolManager(Context context, int maxStream, int strewamType, int srcQulity){
			super(maxStream, strewamType, srcQulity);
			this.soundId = new ArrayList<Integer>();
			this.mContext = context;
			playnowId = -1;	
			
			this.setOnLoadCompleteListener(new OnLoadCompleteListener() {	
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// Only the sample that addSound marked for auto-play is played, once, at the
					// music stream's current volume.
					if(playnowId == sampleId){
						AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
						float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						soundPool.play(sampleId, volume, volume, 1, 0, 1.0f);
					}
				}
			});
		}
			
		/**
		 * Description: assets 안에 들어있는지 persistence에 들어있는지 분기해서 load 함수를 태워줘야 한다.
		 * assets에 있을 경우 파일 이름에 "_yckim"을 붙여서 로드한다.
		 * @param: filePath
		 * @return: 				  Id 
		 */ 
		public int addSound(String fileName, boolean autoPlay) {
			// Reset before loading, so a sample from an earlier call that finishes loading now is
			// not played.
			playnowId = -1;
			int objectId = 0;
			try {
				if(fileName.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) || fileName.startsWith("/data/data/") || (fileName.contains(NDKActivity.getNDKPathinfo().getExsdcard()) && !NDKActivity.getNDKPathinfo().getExsdcard().equals("")) ){
					objectId = load(fileName, 1);
				}else{
					// An asset name gets "_yckim" before ".mp3" unless it already has it, so
					// "/sound/ding.mp3" opens asset "sound/ding_yckim.mp3".
					String assetName = fileName;
					if(!fileName.contains("_yckim")){
						assetName = fileName.replace(".mp3", "_yckim.mp3");
					}
					String tempPath = "";	
					if(assetName.startsWith("/")){
						tempPath = assetName.substring(1);
					}else{
						tempPath = assetName;
					}
					AssetFileDescriptor descriptor = context.getAssets().openFd(tempPath);
					objectId = load(descriptor, 1);	
				}						
				
				// Ids are recorded so that removeAll can unload them later.
				if (objectId >= 0) {
					this.soundId.add(objectId);
				}
			} catch(Exception e) {
				FileWriteRead.Log("d", "addSound.Sound : ", "" + fileName);
			} 
			
			// Set after load returns; a sample that finished loading before this assignment is not
			// auto-played.
			if (autoPlay) {
				playnowId = objectId;
			}
			
			return objectId;
		}
			
		/**
		 * Description:  SoundPool 전부 stop 시킨다.
		 * @param: none
		 * @return:  none
		 */ 
		public void stopAllSound() {
			removeAll();
		}
		

		/**
		 * Description: 로드된 sound를 각각 unload 시킨다.
		 * 
		 * @param: none
		 * @return: none
		 */ 
		public void removeAll() {
			// Unloads every recorded id and then forgets them; an empty or null list is a no-op.
			if (this.soundId == null || this.soundId.size() <= 0) return;

			for (int i = 0, size = this.soundId.size(); i < size; i++) {
				int id = this.soundId.get(i);
				unload(id);
			}
			this.soundId.clear();
		}
	}
	
}
