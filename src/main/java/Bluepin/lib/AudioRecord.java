/*
 * Records microphone audio to a file path through a MediaRecorder, driven by messages posted to a
 * Handler so that starting and stopping run on that Handler's thread. SendRcMessage stores the
 * path in Current_Path before posting. The handler then either stops all sounds and any running
 * recording before starting a new one, or just stops. NDKActivity.locksleep is called when a
 * recording actually starts, and unlocksleep when it is stopped.
 */
package Bluepin.lib;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public class AudioRecord {
	/**
	 * Message type codes read from the RCTYPE bundle entry by rcHandler; Play_Sound and
	 * Pause_Sound are accepted but do nothing.
	 */
	public static int Start_Record = 0;
	public static int Play_Sound = 1;
	public static int Pause_Sound = 2;
	public static int Stop_Record = 3;
	
	public static String RCPATH = "PATH";
	public static String RCTYPE = "RCTYPE";
	
	public static int RECORDER_KEY = -100;
	public static int RECORDER_STOPRECORD = -101;
	MediaRecorder recorder = null;
	public String Current_Path = "";
	HSSoundManager SoundManager;
	
	
	Handler rcHandler;
	
	public void SendRcMessage(int pType, String pPath){
		Current_Path = pPath;
		
		Bundle data = new Bundle();
		data.putInt(RCTYPE, pType);
		data.putString(RCPATH, pPath);
		Message msg = new Message();
		msg.setData(data);
		rcHandler.sendMessage(msg);  
	}
	public void stop_sound(){
		SoundManager.stopSound_for_path(Current_Path);
	}
	/**
	 * stop() can throw, for example when nothing was recorded, so its exception is swallowed and
	 * reset/release still run. Setting recorder to null makes a repeated call return early.
	 */
	public void stop_record() {
		if (recorder == null)
			return;
		try {
			recorder.stop();
		} catch (Exception e) {
		} finally {
			recorder.reset();
			recorder.release();
		}
		recorder = null;
		NDKActivity.unlocksleep();
	}
	public void start_record() {
		String Path = Current_Path;
		recorder = new MediaRecorder();
		// MediaRecorder requires this order: audio source, then output format, then encoder and
		// output file, all before prepare().
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(Path);
		// Caps a recording at 600000 ms (10 minutes). When that limit is reached, the listener
		// reports RECORDER_KEY to native code and stops the recording.
		recorder.setMaxDuration(600000);
		recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					NativeMethod.audioPlayerDidFinishPlaying(RECORDER_KEY);
					stop_record();
				}
			}
		});

		boolean success = false;
		try {
			recorder.prepare();
			success = true;

		} catch (IllegalStateException e) {
			success = false;
			e.printStackTrace();
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		} catch (Exception e) {

		}
		// If prepare fails, the recorder stays assigned but unstarted, and a later stop_record
		// still resets and releases it.
		if (success) {
			NDKActivity.locksleep();
			recorder.start();
		}
	}

	public AudioRecord(HSSoundManager SoundManager) {
		this.SoundManager = SoundManager;
		
		
		// A Handler created without arguments binds to the constructing thread's Looper, so this
		// constructor must run on a thread that has one.
		rcHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				if(data.getInt(RCTYPE) == Start_Record) {
					AudioRecord.this.SoundManager.stopAllSound(1);
					
					stop_record();
					start_record();
				} else if(data.getInt(RCTYPE) == Play_Sound) {
					
				} else if(data.getInt(RCTYPE) == Pause_Sound) {
					
				} else if(data.getInt(RCTYPE) == Stop_Record) {
					stop_record();
				} 
			}
		};
	
	}
}
