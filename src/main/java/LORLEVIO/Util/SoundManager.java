/*
 * Single shared manager for app audio: one looping background-music player and separate one-shot
 * players for button, main-action and scene-load sounds, each loaded from the app's assets through
 * the shared activity's context. Each *_play method stops and releases the previous player of its
 * kind, builds and synchronously prepares a new one, then starts it. Background music is prepared
 * asynchronously and starts only if the "BGPLAY" flag in the "sound" preferences is on; that flag
 * is true when absent.
 */
package LORLEVIO.Util;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SoundManager {
	private static SoundManager soundManager;
	private MediaPlayer bgm;
	private MediaPlayer button_mp;
	private MediaPlayer mainAction_mp;
	private MediaPlayer SeneLoad_mp;
	/**
	 * Mirrors the last value passed to setIs_play; it is not read back from preferences on
	 * creation.
	 */
	private boolean is_play; // default 값은 false

	public boolean Is_play() {
		return is_play;
	}



	/**
	 * Stores the flag and persists it under "BGPLAY" with a synchronous commit. Reading through
	 * getinstance gives the value just set when this is called on the shared instance.
	 */
	public void setIs_play(boolean temp) {
		this.is_play = temp;
		SharedPreferences pref = BmaPageOption
		.getinstance().shareActivity.getSharedPreferences("sound",0 );
		SharedPreferences.Editor editor =pref.edit();
		editor.putBoolean("BGPLAY",
		SoundManager.getinstance().Is_play());
		editor.commit();
		editor.clear();
		
	}
	public boolean check_bgm_on()
	{
		
		return BmaPageOption
		.getinstance().shareActivity.getSharedPreferences("sound",0 ).getBoolean("BGPLAY",true);
		
		
	}
	/**
	 * After removal, check_bgm_on falls back to its default of true.
	 */
	public void remove_check_bgm_value()
	{
		SharedPreferences pref = BmaPageOption
		.getinstance().shareActivity.getSharedPreferences("sound",0 );
		SharedPreferences.Editor editor =pref.edit();
		editor.remove("BGPLAY");
		editor.commit();
		editor.clear();
	}
	private SoundManager() {
		is_play=false;
	}

	public static SoundManager getinstance() {
		if (soundManager == null )
			soundManager = new SoundManager();

		return soundManager;
	}
	
	/**
	 * Only one background track exists at a time. While bgm is non-null this returns without
	 * loading, so ReleaseBGM must run before a different file can be used.
	 */
	public void bgm(String filename) {
		if(bgm!=null)
		{
			bgm.isPlaying();
			return;
		}
		bgm = new WeakReference<MediaPlayer>(new MediaPlayer()).get();
		try {
			AssetFileDescriptor assetFd = BmaPageOption.getinstance().shareActivity
					.getApplicationContext().getAssets().openFd(filename);						
			// The offset and length select the asset's bytes inside the package file; the
			// descriptor can be closed once setDataSource returns.
			bgm.setDataSource(assetFd.getFileDescriptor(),assetFd.getStartOffset(),assetFd.getLength());
			assetFd.close();		
			bgm.setLooping(true);
			bgm.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					
					return false;
				}
			});
			
		
		
			bgm.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				

				public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
					
				}
			});
	
			bgm.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				
				public void onPrepared(MediaPlayer arg0) {		
					// The preference is checked at prepare time, so turning it off before
					// preparation finishes keeps the music silent.
					if(check_bgm_on())
					{
					bgm.start();
					}
				
				}
			});
			
			// Returns at once and playback begins in onPrepared, so isPlay can report false right
			// after this call.
			bgm.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void button_mp(String file) {
		
		button_mp=null;

		button_mp = new WeakReference<MediaPlayer>(new MediaPlayer()).get();
		try {
			AssetFileDescriptor assetFd = BmaPageOption.getinstance().shareActivity
					.getApplicationContext().getAssets().openFd(file);			
			button_mp.setDataSource(assetFd.getFileDescriptor(),
					assetFd.getStartOffset(), assetFd.getLength());
			assetFd.close();
			button_mp.setLooping(false);
			button_mp.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void MainAction_mp(String file) {
		mainAction_mp = new WeakReference<MediaPlayer>(new MediaPlayer()).get();
		try {
			AssetFileDescriptor assetFd = BmaPageOption.getinstance().shareActivity
					.getApplicationContext().getAssets().openFd(file);			
			mainAction_mp.setDataSource(assetFd.getFileDescriptor(),
					assetFd.getStartOffset(), assetFd.getLength());
			assetFd.close();
			mainAction_mp.setLooping(false);
			mainAction_mp.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also releases any earlier scene player itself. The completion listener is attached before
	 * prepare so it fires when this sound ends.
	 */
	private void SeneLoad_mp(String file,MediaPlayer.OnCompletionListener listener) {
		if(SeneLoad_mp!=null)
		{
			SeneLoad_mp.reset();
			SeneLoad_mp.release();
			SeneLoad_mp=null;			
		}
		
		
		SeneLoad_mp = new WeakReference<MediaPlayer>(new MediaPlayer()).get();
		try {
			AssetFileDescriptor assetFd = BmaPageOption.getinstance().shareActivity
					.getApplicationContext().getAssets().openFd(file);
			SeneLoad_mp.setDataSource(assetFd.getFileDescriptor(),
					assetFd.getStartOffset(), assetFd.getLength());
			SeneLoad_mp.setOnCompletionListener(listener);

			assetFd.close();
			
			SeneLoad_mp.setLooping(false);
			SeneLoad_mp.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	
	public boolean is_SeneLoadCheck()
	{
		if(SeneLoad_mp==null)
			return false;
		
		return SeneLoad_mp.isPlaying();
	}

	public boolean is_buttonPlay()
	{
		if(button_mp==null)
			return false;
		
		return button_mp.isPlaying();
	}
	public void buttonStop()
	{
		if(button_mp==null)
		{
			return ;
		}
		// Pauses rather than stops, so the player stays prepared.
		button_mp.pause();
	}
	
	public void button_play(String file) {
		if (file==null) {
			return;
		}
		if (file.length() ==0) {
			return;
		}
		// Releasing before replacing keeps only one button player alive at a time.
		if (button_mp != null ) {
			button_mp.stop();
			button_mp.reset();
			button_mp.release();
			button_mp=null;
		}
		button_mp(file);
		button_mp.start();
	}

	public void MainAction_play(String file) {
		if (mainAction_mp != null)
		{
				mainAction_mp.stop();
				mainAction_mp.reset();
				mainAction_mp.release();
				mainAction_mp = null;
		}

		MainAction_mp(file);
		mainAction_mp.start();
	}

	public void SeneLoad_play(String file,MediaPlayer.OnCompletionListener listener) {
		if (SeneLoad_mp != null)
		{
				SeneLoad_mp.stop();
				SeneLoad_mp.reset();
				SeneLoad_mp.release();
				SeneLoad_mp = null;

		}
		
		SeneLoad_mp(file,listener);
		SeneLoad_mp.start();
	}

	public boolean isPlay() {
		if (_Exception()) {
			return false;
		}

		return bgm.isPlaying();
	}

	public void StopBGM() {
		if (_Exception()) {
			return;
		}
		
		bgm.pause();
	}

	/**
	 * Resumes after StopBGM's pause; starting is skipped while already playing.
	 */
	public void playBGM() {
		if(bgm == null)
		{
			return;
		}
		if (_Exception()) {
			return;
		}
		if (!bgm.isPlaying())
			bgm.start();
	}

	public void ReleaseBGM() {
		if (_Exception()) {
			return;
		}
		if (bgm.isPlaying()) {
			bgm.stop();
		}
		// reset then release frees the native player; setting bgm to null lets bgm() load a track
		// again.
		bgm.reset();
		bgm.release();
		bgm = null;
	}

	/**
	 * Returns true, after logging, when no background player exists, so the BGM methods stop
	 * before using it.
	 */
	public boolean _Exception() {
		if (bgm == null) {
			_Debug.Log("Null Point Exception");
			return true;
		}

		return false;
	}

	/**
	 * The next getinstance builds a fresh manager with is_play false.
	 */
	public static void destroy() {

		soundManager = null;
	}
}
