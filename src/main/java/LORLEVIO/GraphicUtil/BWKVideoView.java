/*
 * Plays a chain of movies in a screen-sized frame. Each movie is fetched to a local file by a
 * DownloadAndEncryptFileTask while an ExoPlayer reads that file back through an
 * EncryptedFileDataSourceFactory. The constructor picks the current entry from parallel
 * comma-separated path and url lists and calls mediaplayerCreate, which shows the loading dialog
 * and starts the download. The download then calls CanStart, which builds and starts the player
 * through setPlayer. While playing, a 90 ms timer reports position and duration to timeHandle. The
 * ended state moves to the next movie through videocomplete, and EXIT tears everything down and
 * puts a Splash back on the shared frame.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.PowerControl;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.GetSizeResolution;
import Bluepin.lib.NativeMethod;
import Bluepin.lib.encrypt;

import IU.Util.IU_Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import billing.db.DbAdapter;

import taltemex.cont.lava_tv.R;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DownloadAndEncryptFileTask;
import com.google.android.exoplayer2.upstream.EncryptedFileDataSourceFactory;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.nodes.CCDirector;

/**
 * Receives three streams of events: player state changes from ExoPlayer, download progress, start
 * and error callbacks from the download task, and button events from the loading dialog.
 */
public class BWKVideoView extends FrameLayout implements ExoPlayer.EventListener,
		DownloadAndEncryptFileTask.OnDownloadCallback,
		BWKVideoDialog.EventListener {

	public SimpleExoPlayerView mExoPlayerView;
	public SimpleExoPlayer mExoPlayer;
	public MediaSource ExoVideoSource;
	public DownloadAndEncryptFileTask DownloadModule;

	/**
	 * Overlay with the on-screen controls and seek bar, added above the player view by
	 * setExoPlayer.
	 */
	Video_Control_Frame mVideoControlFrame;

	/**
	 * resumePosition and resumeWindow are reset to 0 whenever the download is released;
	 * resumeWindow is the window index doseek passes to seekTo.
	 */
	long resumePosition;
	int resumeWindow;
	
	private Context context = null;

	/**
	 * Must be set by other code before playback starts; the timer task sends it messages with arg1
	 * as the position and arg2 as the duration, both in milliseconds.
	 */
	public Handler timeHandle;

	boolean isexception = false;

	public TimerTask updateTimerTask = null;

	public Timer timer = null;


	AudioManager Audio_Manager = null;

	final long preplaytimelimit = 1000 * 16;

	static public String moveUrl;

	/**
	 * Delay of 60 000 ms for message 0 on buffendHandler, posted on each mediaplayerCreate and
	 * each buffering start, and removed on release, end and idle.
	 */
	final long buffendtimer = 1000 * 60;

	/**
	 * The callback returns false, so message 0 falls through to the Handler's own handleMessage.
	 */
	public Handler buffendHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	boolean isWaitingPlay = false;

	public static String MoviePath;
	public static String StartMoviePath;

	public boolean isBackKeyPress = false;

	long preplaymsgchecktime = 0;
	/**
	 * Set by Error for any code but -999 and cleared by videocomplete; while set, a buffering
	 * event checks that the next 10 seconds are downloaded.
	 */
	boolean isErrorInput = false;
	boolean isAddBlackView = false;
	/**
	 * While true, the timer task stops adding to play_time.
	 */
	boolean isNowBuffering = false;
	/**
	 * Chooses which of the two native keys setPlayer hands to the data source; checkxorandorig
	 * decides it before each download.
	 */
	boolean isXorContents = false;

	/**
	 * Stays true from construction until startVideo; while true, Seek_Position and videocomplete
	 * do nothing.
	 */
	public boolean nowLoading = true;

	public long totaltime = 0;

	/**
	 * A value of -1 makes videocomplete return at once; startVideo resets it to 0.
	 */
	int recount;

	int cur_time;
	
	/**
	 * Grows by 0.1 on each timer tick while playback is wanted and not buffering; videocomplete
	 * zeroes it when a movie ends before it was marked finished.
	 */
	float play_time;

	Activity Ac;
	ArrayList<String> PathList;
	ArrayList<String> UrlList;
	public String url_path;
	public String video_Path;
	BWKVideoDialog dialog;
	FrameLayout BlackView;

	/**
	 * Error code ranges used by ErrorAlert: 0 to 99 is a movie file error, 100 and above a
	 * streaming server error, and negative codes a network error.
	 */
	public final static int MOVIE_FILE_ERROR = 0;
	public final static int NETWORK_CONNECT_ERROR = -2;
	public final static int STREAMINGSERVER_ERROR = 100;
	/**
	 * True while no movie is playing; startVideo clears it and every exit path sets it again.
	 */
	boolean isFinish;

    /**
     * multipath and Totalurl are parallel comma lists; path_ and url pick the current entry. For
     * example, multipath "m/1.mp4,m/2.mp4" with path_ "m/2.mp4" gives a two-entry PathList and
     * video_Path "m/2.mp4". If the chosen entry is absent, indexOf gives -1 and get throws, so
     * both selections must be in their lists.
     */
    public BWKVideoView(Context context, String path, String multipath,
			String Totalurl, String path_, String url) {
		super(context);
		this.context = context;
		recount = 0;
		cur_time = 0;
		play_time = 0;
		Ac = ((Activity) context);
		PathList = new ArrayList<String>();
		UrlList = new ArrayList<String>();

		String[] url_totalarray = path.split(",");
		String[] url_array = Totalurl.split(",");
		url_path = "";
		video_Path = "";

		// file paths of all movies, current one selected by path_
		String[] array = multipath.split(",");
		PathList = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			PathList.add(array[i]);
		}
		if (PathList.size() != 0)
			video_Path = PathList.get(PathList.indexOf(path_));

		// download urls of all movies, current one selected by url
		array = Totalurl.split(",");
		for (int i = 0; i < array.length; i++) {
			UrlList.add(array[i]);
		}
		if (UrlList.size() != 0)
			url_path = UrlList.get(UrlList.indexOf(url));

		if (url_path.length() == 0 || video_Path.length() == 0) {
			if (UrlList.size() != 0)
				url_path = UrlList.get(UrlList.indexOf(url));
			if (PathList.size() != 0) {
				video_Path = PathList.get(PathList.indexOf(path_));
			}
		}

		Audio_Manager = ((AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE));
		// Unmutes the music stream, which is the stream setPlayer assigns to the player's audio.
		Audio_Manager.setStreamMute(AudioManager.STREAM_MUSIC, false);

		// Centered layout sized to the screen width and height reported by GetSizeResolution.
		LayoutParams lp = (LayoutParams) new WeakReference<FrameLayout.LayoutParams>(
				new FrameLayout.LayoutParams((int) GetSizeResolution
						.getinstance().screenWidth,
						(int) GetSizeResolution.getinstance().screenHeight))
				.get();
		lp.gravity = Gravity.CENTER;
		lp.setMargins(0, 0, 0, 0);
		this.setLayoutParams(lp);

		// create Exoplayer
		setExoPlayer();

		// create Dialog
		dialog = new BWKVideoDialog(Ac, this);
		dialog.setEventListener(this);

		BlackView = new FrameLayout(context);
		BlackView.setBackgroundColor(Color.BLACK);
		LayoutParams BlackLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		BlackLp.gravity = Gravity.CENTER;
		BlackView.setLayoutParams(BlackLp);

		// Start PlayMovie
		isFinish = true;
		mediaplayerCreate();
	}

	/**
	 * The player view is added before the control frame, so the control frame, as the later child
	 * of this FrameLayout, draws on top. The built-in controller is turned off because the control
	 * frame supplies the controls.
	 */
	public void setExoPlayer() {
		mExoPlayerView = new SimpleExoPlayerView(context);
		mExoPlayerView.setUseController(false);
		FrameLayout.LayoutParams ExoLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ExoLp.gravity = Gravity.CENTER;
		mExoPlayerView.setLayoutParams(ExoLp);
		addView(mExoPlayerView);

		mVideoControlFrame = (Video_Control_Frame) new WeakReference<Video_Control_Frame>(
				new Video_Control_Frame(Ac, this)).get();
		addView(mVideoControlFrame);
	}

	/**
	 * Starts one movie. It releases the previous player and download, re-arms the 60 s message and
	 * decides isXorContents from any existing local file. It then creates the target folder, shows
	 * the loading dialog and starts the download task. The player itself is built later, in
	 * CanStart. video_Path must contain a "/" or the substring call throws.
	 */
	public void mediaplayerCreate() {
		releasevideo(true);
		if (buffendHandler != null) {
			buffendHandler.removeMessages(0);
			buffendHandler.sendEmptyMessageDelayed(0, buffendtimer);
		}
		isXorContents = checkxorandorig();

		File makeFolder = new File(video_Path.substring(0,
				video_Path.lastIndexOf("/")));

		if (!makeFolder.exists())
			makeFolder.mkdirs();

		dialog.ShowDialog(Ac.getResources().getText(R.string.nowloading)
				.toString());

		DownloadModule = new DownloadAndEncryptFileTask(url_path, new File(
				video_Path), Ac, (int) GetSizeResolution.getinstance().screenWidth, (int) GetSizeResolution.getinstance().screenHeight);
		DownloadModule.SetDownloadCallBack(this);

		DownloadModule.execute();
	}

	/**
	 * Allows a seek only into data already on disk. The time is multiplied by 1000 because the
	 * seek map takes microseconds. Example: moviefilesize 50 000 000 with 20 000 000 bytes local
	 * and a target byte of 18 000 000. The sizes differ by far more than 100 bytes, and 20 000 000
	 * > 18 000 000 + 1 048 576, so the seek is allowed.
	 */
	public boolean iscanseek(long ms) {

		long curseekByte = 0;
		long totalfilelength = 0;
		long downloadedfilelength = 0;
		if (ExoVideoSource == null) {
			return false;
		}

		EncryptedFileDataSourceFactory makeSeekMap = (EncryptedFileDataSourceFactory) ExoVideoSource
				.getDataSource();
		if (makeSeekMap.MainData == null) {
			return false;
		}

		if(makeSeekMap.MainData.seekMap == null){
			return false;
		}
		
		curseekByte = makeSeekMap.MainData.seekMap.getPosition(ms * 1000);

		downloadedfilelength = 0;

		try {
			// If the file length cannot be read, the downloaded length stays 0 and only a target
			// below that fails the margin test.
			downloadedfilelength = DownloadModule.DownloadAccessFile.length();
		} catch (Exception e) {

		}

		long dif = 0;

		try {
			totalfilelength = DownloadModule.moviefilesize
					- DownloadModule.DownloadAccessFile.length();
			// A gap of under 100 bytes between the expected size and the local length counts as
			// complete.
			dif = Math.abs(totalfilelength);
		} catch (Exception e) {
			return false;
		}

		// fully downloaded, or at least 1 MB downloaded beyond the seek target
		if (dif < 100) {
			return true;
		} else {
			return (downloadedfilelength > curseekByte + (1024 * 1024)) ? true
					: false;
		}
	}
	
	public void SoundUpDown(){
		mVideoControlFrame.set_Sound_For_Device();
	}

	/**
	 * Reads the first line of an existing local file. If it contains "ftyp", encrypt.movie is run
	 * on the file and the result is true; if it contains "kyc", the result is true. Any other
	 * content, a missing file or a read failure gives false. An empty file makes readLine return
	 * null, and the resulting exception also yields false.
	 */
	public boolean checkxorandorig() {
		boolean returnvalue = false;
		File file = new File(video_Path);
		if (file.exists()) {
			try {
				String s = new RandomAccessFile(video_Path, "r").readLine();
				if (s.contains("ftyp")) {
					try {
						// The folder argument is the path with the file name removed.
						encrypt.movie(file.getPath().replace(file.getName(), ""),
								file.getName(), file.getName(), 0);
					} catch (Exception e) {

					}
					returnvalue = true;
				} else if (s.contains("kyc")) {
					returnvalue = true;
				} else
					returnvalue = false;
			} catch (Exception e) {
				return returnvalue;
			}

		}

		return returnvalue;
	}

	/**
	 * Always releases the player and the media source. Only with releaseDownload true does it stop
	 * the download, delete its temp file, close the connection and file, and reset the resume
	 * window and position; CanStart passes false so the running download survives.
	 */
	public void releasevideo(boolean releaseDownload) {

		if (buffendHandler != null) {
			buffendHandler.removeMessages(0);
		}
		if (mExoPlayer != null)
			mExoPlayer.release();
		
		if (DownloadModule != null && releaseDownload) {
			DownloadModule.isCanRunning = false;
			DownloadModule.deletetempfile();
			if (DownloadModule.DownloadConnect != null) {
				final HttpURLConnection connect = DownloadModule.DownloadConnect;
				// The disconnect runs on its own thread so the caller, often the UI thread, does
				// not block on network teardown.
				new Thread(new Runnable() {
					public void run() {
						try{
							connect.disconnect();
						}catch(Exception e){
							
						}
					}
				}).start();
			}
			DownloadModule.closeDownloadFile();
			DownloadModule = null;
		}
		if (ExoVideoSource != null) {
			ExoVideoSource.releaseSource();
			ExoVideoSource = null;
		}
		FileWriteRead.Log("i", "!!!!!!!!", "!!!!!!!! RELEASE VIDEO COMPLETE");
		if (releaseDownload) {
			resumeWindow = 0;
			resumePosition = 0;
		}
	}

	/**
	 * Builds a SimpleExoPlayer with adaptive track selection, attaches it to the view and feeds it
	 * the download's local file through the encrypted data source. prepare resets both position
	 * and state. start then turns playback on and starts the timer. An exception here is
	 * swallowed, which leaves nowLoading true.
	 */
	public void setPlayer(DownloadAndEncryptFileTask _download) {

		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
		TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(
				bandwidthMeter);
		TrackSelector trackSelector = new DefaultTrackSelector(
				videoTrackSelectionFactory);
		LoadControl loadControl = new DefaultLoadControl();

		mExoPlayer = ExoPlayerFactory.newSimpleInstance(Ac, trackSelector,
				loadControl);

		mExoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mExoPlayer.addListener(this);

		mExoPlayerView.setPlayer(mExoPlayer);

		// The key comes from NativeMethod using the app hash, with a different getter when
		// isXorContents is true.
		String mKey = isXorContents ? NativeMethod.getAESKey(DbAdapter
				.getInstance().AppHashKey()) : NativeMethod
				.getMovieKey(DbAdapter.getInstance().AppHashKey());

		EncryptedFileDataSourceFactory ExoDataSourceFactory = new EncryptedFileDataSourceFactory(
				bandwidthMeter, mKey, NativeMethod.getaesiv().getBytes(),
				_download);

		DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

		try {
			Uri dataUri = Uri.fromFile(_download.DownloadFile);

			ExoVideoSource = new ExtractorMediaSource(dataUri,
					ExoDataSourceFactory, extractorsFactory, null, null);

			mExoPlayer.prepare(ExoVideoSource, true, true);
			mExoPlayer.setPlayWhenReady(false);
			start();
		} catch (Exception e) {

		}
	}

	/**
	 * Moves to the neighbouring movie or exits. go is true when moving forward from any entry but
	 * the last, or back from any entry but the first. For example, with three movies and the
	 * current index 2, a forward call makes go false and leads to EXIT. Both lists are shifted by
	 * the same step, so UrlList and PathList must stay index-aligned.
	 */
	public void videocomplete(boolean forward) {
		isErrorInput = false;
		try {

			if (recount == -1)
				return;

			if (nowLoading)
				return;

			StopUpdateTimer();

			if (DownloadModule != null) {
				DownloadModule.isCanRunning = false;
			}

			if (!isFinish) {
				play_time = 0;
			}

			cur_time = 0;
			isFinish = true;

			boolean go = (forward && PathList.size() - 1 > PathList
					.indexOf(video_Path)) ? true
					: (!forward && PathList.indexOf(video_Path) != 0) ? true
							: false;

			int cul = 1;

			if (forward) {
				cul = 1;
			} else
				cul = -1;

			if (go) {

				url_path = UrlList.get(UrlList.indexOf(url_path)
						+ cul);
				video_Path = PathList.get(PathList.indexOf(video_Path)
						+ cul);

				// Offline, the next movie plays only if its file already exists; otherwise the
				// view exits.
				if (!IU_Tools.getinstance().networkConnect(false)) {
					File moviefile = new File(video_Path);
					if (moviefile.exists()) {
						NextMovie(video_Path);
					} else {
						EXIT();
						isFinish = true;
					}
				} else if (!new File(video_Path).exists()) {
					isFinish = true;
					if (!IU_Tools.getinstance().networkConnect())
						EXIT();
					else
						NextMovie(video_Path);
				} else {
					isFinish = true;
					NextMovie(video_Path);
				}

			} else {
				isFinish = true;
				EXIT();
			}
		} catch (IllegalStateException e) {
			isFinish = true;
			EXIT();
		} catch (Exception e) {
			e.printStackTrace();
			isFinish = true;
			EXIT();
		}
	}

	/**
	 * Ignored while the loading dialog is showing or when the current movie is the first.
	 */
	public void PreMovie() {
		if (dialog != null && dialog.isShowing())
			return;
		if (PathList.indexOf(video_Path) == 0)
			return;
		videocomplete(false);
	}

	/**
	 * Restarts creation with the current url_path and video_Path, which videocomplete has already
	 * advanced; it does nothing while the dialog is showing.
	 */
	public void NextMovie(String _path) {
		if (dialog != null && dialog.isShowing())
			return;
		mediaplayerCreate();

	}

	/**
	 * Stops the timer and player, clears both lists and drops the dialog. If no shared splash
	 * exists, it also stops the download, adds a new Splash to the shared frame and sends message
	 * 1 to the main handler. The catch block repeats the splash steps, so a failure part way, such
	 * as a second EXIT finding dialog already null, still returns to the splash.
	 */
	public void EXIT() {

		try{
		StopUpdateTimer();
		releasevideo(false);
		PathList.clear();
		UrlList.clear();

		dialog.Clean();
		dialog = null;

		if (BmaPageOption.getinstance().shareSplash == null) {

			releasevideo(true);
			BmaManager.frame
					.addView(BmaPageOption.getinstance().shareSplash = (Splash) new WeakReference<Splash>(
							new Splash(BmaPageOption.getinstance().shareActivity
									.getApplicationContext())).get());
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(1);
			}
		}catch(Exception e){
			if (BmaPageOption.getinstance().shareSplash == null) {

				releasevideo(true);
				BmaManager.frame
						.addView(BmaPageOption.getinstance().shareSplash = (Splash) new WeakReference<Splash>(
								new Splash(BmaPageOption.getinstance().shareActivity
										.getApplicationContext()))
								.get());
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(1);
			}
		}
	}

	public void start() {
		startVideo();
	}

	public void onExit() {

	}

	/**
	 * Clears recount and isFinish, turns playback on, starts the timer, then clears nowLoading,
	 * which unlocks seeking and completion.
	 */
	public void startVideo() {
		totaltime = mExoPlayer.getDuration();
		recount = 0;
		isFinish = false;
		mExoPlayer.setPlayWhenReady(true);
		startUpdateTimer();
		nowLoading = false;
	}

	/**
	 * Only one timer can exist, so a call while one is running only disables sleep again. The task
	 * runs on the Timer's thread, which is why results go out through timeHandle, and any
	 * exception inside it is dropped.
	 */
	public void startUpdateTimer() {

		PowerControl.disableSleep(true);

		if (updateTimerTask == null && timer == null) {
			updateTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (mExoPlayer == null)
						return;
					try {
						if (mExoPlayer.getPlayWhenReady())
							if (!isNowBuffering){
								long pt = SystemClock.elapsedRealtime();
								play_time+=0.1f;
							}
						try {
							cur_time = (int) mExoPlayer.getCurrentPosition();
						} catch (IllegalStateException e) {
						}
						Message msg = new Message();
						msg.arg1 = cur_time;
						msg.arg2 = (int) mExoPlayer.getDuration();
						timeHandle.sendMessage(msg);
					} catch (Exception e) {

					}
				}
			};
			timer = new Timer();
			timer.schedule(updateTimerTask, 0, 90);
		} else {
			return;
		}
	}

	/**
	 * Both fields are nulled so a later startUpdateTimer can create a fresh timer.
	 */
	public void StopUpdateTimer() {

		PowerControl.enableSleep();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (updateTimerTask != null) {
			updateTimerTask.cancel();
			updateTimerTask = null;
		}
	}

	/**
	 * The offset is added to the player's millisecond position and clamped. For example, position
	 * 5 000 with offset -10 000 gives 0, and position 55 000 with offset 10 000 and duration 60
	 * 000 gives 59 999. Playback is paused first and is not resumed here.
	 */
	public boolean Seek_Position(int sec) {

		if(nowLoading) return false;
		
		try {
			mExoPlayer.setPlayWhenReady(false);
			if (sec < 0) {
				if (mExoPlayer.getCurrentPosition() + sec < 0) {
					cur_time = 0;
				} else {
					cur_time = (int) mExoPlayer.getCurrentPosition() + sec;
				}
			} else {
				if (mExoPlayer.getCurrentPosition() + sec >= mExoPlayer
						.getDuration()) {
					cur_time = (int) mExoPlayer.getDuration() -1 ;
				} else {
					cur_time = (int) mExoPlayer.getCurrentPosition() + sec;
				}
			}

			return doseek(cur_time);

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Seeks only when iscanseek allows the target, and reports whether it did.
	 */
	public boolean doseek(long timeMs) {
		boolean cando = iscanseek(timeMs);
		if (cando)
			mExoPlayer.seekTo(resumeWindow, timeMs);
		return cando;
	}

	public void onResume() {
			mVideoControlFrame.btnResume();
			PowerControl.disableSleep(true);
	}

	public void onPause() {
			mVideoControlFrame.btnPause();
			PowerControl.enableSleep();
	}

	public boolean isBackPress() {

		boolean result = false;

		if (mVideoControlFrame.onBackPressed())
			result = true;

		if (result) {
			return true;
		} else {
			return mVideoControlFrame.onBackPressed();
		}
	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest) {

	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups,
			TrackSelectionArray trackSelections) {

	}

	@Override
	public void onLoadingChanged(boolean isLoading) {

	}

	/**
	 * ExoPlayer reports 1 for idle, 2 for buffering, 3 for ready and 4 for ended. Once the back
	 * key is flagged, state changes are ignored.
	 */
	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!!!!!! PLAYBACKSTATE : "
				+ playbackState);

		if (isBackKeyPress)
			return;
		switch (playbackState) {
		case 3:
			break;
		case 2:
			FileWriteRead.Log("i", "!!!!!", "!!!!!!!! BUFF START");
			buffendHandler.removeMessages(0);
			buffendHandler.sendEmptyMessageDelayed(0, buffendtimer);
			isNowBuffering = true;
			// after a download error, leave if the next 10 seconds are not downloaded
			if (isErrorInput) {
				if (mExoPlayer != null) {

					if(mExoPlayer.getCurrentPosition()>0)
					{
						// Only checked once playback has moved past position 0.
						boolean cando = iscanseek(mExoPlayer
								.getCurrentPosition() + (10 * 1000));
						if (!cando) {
							isFinish = true;
							EXIT();
						}
					}
				}

			}
			break;
		// Ending a movie advances to the next one, or exits after the last.
		case 4:
			FileWriteRead.Log("i", "!!!!!", "!!!!!!!! BUFF END2");
			buffendHandler.removeMessages(0);
			videocomplete(true);
			break;
		case 1:
			buffendHandler.removeMessages(0);

		default:
			break;

		}
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
	}

	@Override
	public void onPositionDiscontinuity() {

	}

	@Override
	public void DownloadComplete(String filepath) {

	}

	/**
	 * Runs on the UI thread because it changes views and builds the player. It hides the dialog,
	 * releases any old player while keeping the download, and then builds the new player on the
	 * downloading task.
	 */
	@Override
	public void CanStart(final DownloadAndEncryptFileTask _download) {
		Ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {


				if (dialog != null && dialog.isShowing()) {
					dialog.Gone();
				}
				releasevideo(false);
				setPlayer(_download);
			}
		});
	}

	/**
	 * Progress text covers only the first 3 MB (3 145 728 bytes). Example: 1 572 864 bytes of a
	 * 100 MB file shows 50%, and 500 000 of a 2 000 000 byte file shows 25%. Once the download
	 * fraction reaches 1.0, the suffix is empty.
	 */
	@Override
	public void SetDownloadPer(float downloadper, final long totalsize,
			long currentsize_) {

		final float _downloadper = downloadper;
		final long _totalsize = totalsize;
		final long currentsize = currentsize_;
		Ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					float cur = 0;
					String s = "";

					// loading percentage of the first 3 MB
					if (currentsize <= 3145728L ) {
						if (_downloadper == 1.0f) {
							s = "";
						} else if (3145728L < _totalsize) {
							cur = (float) currentsize
									/ (float) 3145728L;
							cur *= 100;
							s = cur + "%";
						} else {
							cur = ((float) currentsize / (float) _totalsize) * 100;
							s = cur + "%";
						}

						// Cuts the float text at the decimal point, so "50.0%" becomes "50%".
						if (s.contains(".")) {
							s = s.substring(0, s.indexOf(".")) + "%";
						}
						if (dialog.getTv() != null) {
							dialog.getTv().setText(
									Ac.getResources().getText(
											R.string.nowloading)
											+ " " + s);
						}
					}
					// The seek bar receives the raw download fraction on every call, beyond the
					// first 3 MB as well.
					if (mVideoControlFrame != null && mVideoControlFrame.mMovie_Progress_SeekBar != null) {
							mVideoControlFrame.mMovie_Progress_SeekBar
									.setdownloadper(_downloadper);
					}
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	public void showmessage(String msg) {
		Ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Code -999 clears isErrorInput and shows nothing; any other code sets it and shows the alert
	 * on the UI thread.
	 */
	@Override
	public void Error(final int errorcode, boolean isfatal) {
		Ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Ac.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(errorcode == -999){
							isErrorInput = false;
							 return;
						}
						else
							 isErrorInput = true;
						ErrorAlert(errorcode);
							}
						});
			}
		});
	}

	/**
	 * Chooses the message by code range, for example 0 gives the movie file message and -2 the
	 * network message. The alert cannot be cancelled; its confirm button deletes the local movie
	 * file and exits.
	 */
	public void ErrorAlert(int code) {
		String message = "";

		if (code >= 0 && STREAMINGSERVER_ERROR > code) {
			message = Ac.getResources().getString(R.string.moviefileerror);
		} else if (STREAMINGSERVER_ERROR <= code) {
			message = Ac.getResources().getString(R.string.streamingservererror);
		} else {
			message = Ac.getResources().getString(R.string.network_check_2);
		}

		AlertDialog.Builder builder2 = new AlertDialog.Builder(
				CCDirector.sharedDirector().getActivity());
		builder2.setCancelable(false);
		builder2.setMessage(message).setPositiveButton(R.string.Confirm,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						File f = new File(video_Path);

						if (f.exists())
							f.delete();

						EXIT();

					}
				});
		builder2.show();
	}

	/**
	 * At position 0 a retry is always allowed; later, it is allowed only when the next 10 seconds
	 * are already downloaded.
	 */
	@Override
	public boolean iscanretry() {
		if (mExoPlayer == null)
			return false;
		boolean cando = (mExoPlayer.getCurrentPosition() > 0) ? iscanseek(mExoPlayer
				.getCurrentPosition() + (10 * 1000)) : true;

		return cando;
	}

	public Video_Control_Frame getVideoControlFrame() {
		return mVideoControlFrame;
	}
	
	/**
	 * Returns the live list, so changes made by a caller affect navigation here.
	 */
	public ArrayList<String> getPathList(){
		return PathList;
	}
	
	public ArrayList<String> getUrlList(){
		return UrlList;
	}

	/**
	 * Dialog event 0 exits, 1 hides the controls and 2 shows them; every event first turns off the
	 * control frame's layout timer.
	 */
	@Override
	public void EventCall(int event) {
		mVideoControlFrame.set_layout_Timer(false);

		switch (event) {
		case 0:
			EXIT();
			break;
		case 1:
			mVideoControlFrame.Set_all_Visible(View.GONE);
			break;
		case 2:
			mVideoControlFrame.Set_all_Visible(View.VISIBLE);
			break;
		}

	}

}
