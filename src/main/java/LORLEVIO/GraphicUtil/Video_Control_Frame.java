/*
 * Builds a full-screen overlay of playback controls for a BWKVideoView: play/pause, previous/next
 * with hold-to-seek, a movie progress bar, an inverted volume bar, time labels, and home and
 * screen-lock buttons. The constructor installs timeHandle as vdo.timeHandle, so position and
 * duration updates from the view refresh the labels and bars. Auto-hide runs on a java.util.Timer
 * whose ticks post to layouthandler, which hides the children on the handler's thread. Almost
 * every interaction calls set_layout_Timer(false) then set_layout_Timer(true) to restart that
 * countdown. Progress-bar and volume drags are passed through lazily created handlers, and
 * m_isScreenLock decides which children Set_all_Visible may change.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Util.GetSizeResolution_mini;

import Bluepin.lib.FileWriteRead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import taltemex.cont.lava_tv.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sizes and margins below are raw values passed through fix_x and fix_y, which scale them with
 * GetSizeResolution_mini before they are used as pixels.
 */
public class Video_Control_Frame extends FrameLayout {
	Button prev;
	Button next;
	Button play;

	Button Mute;
	Button home;
	Button sizeChange;
	Button lock;
	/**
	 * Signed step in milliseconds handed to vdo.Seek_Position on each seek-timer tick: negative
	 * for prev, positive for next, and doubled after each tick.
	 */
	int SEEK_TIMER;
	/**
	 * Set by the prev and next long-click listeners; while it is true the seek timer seeks, and
	 * ACTION_UP skips the track change.
	 */
	boolean islongPush;
	TextView txt_curTime;
	TextView txt_totalTime;
	CustomSeekbar mMovie_Progress_SeekBar;
	CustomSeekbar mSoundseekbar;
	float FONT_SCALE;
	Context context;
	public boolean m_isScreenLock;
	/**
	 * When true and the screen is unlocked, Set_all_Visible leaves the hide timer stopped, so the
	 * controls stay on screen.
	 */
	public boolean is_pause = false;
	boolean isopensoundbar;
	private TimerTask seekTimerTask = null;
	private Timer Seektimer = null;
	private TimerTask layoutTimerTask = null;
	private Timer layoutTimer = null;
	/**
	 * Flipped by each hide-timer tick; the tick that finds it already true triggers the hide.
	 */
	boolean toggle_task;
	BWKVideoView vdo;
	Activity Ac;
	/**
	 * Read by mPlayerHandler when it handles a message: only if it is true then does the handler
	 * seek and resume playback.
	 */
	boolean isstoptracking;
	int REVISION;
	boolean isFirstInit;

	/**
	 * arg1 is the current position and arg2 the duration, both in ms. For example, arg1 = 125000
	 * gives 125 s and shows "02:05". The seek bar's maximum becomes the duration in ms, so
	 * progress and position share one scale.
	 */
	public Handler timeHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int cur_time = msg.arg1 / 1000;
			int total_time = msg.arg2 / 1000;
			txt_curTime.setText(String.format("%02d:%02d", cur_time / 60,
					cur_time % 60));
			txt_totalTime.setText(String.format("%02d:%02d", total_time / 60,
					total_time % 60));
			mMovie_Progress_SeekBar.setMaxValue(msg.arg2);
			mMovie_Progress_SeekBar.setProgress(msg.arg1);
			// Mute is visible only while the controls are shown, so the volume icon and bar are
			// refreshed only then. Bar progress is max minus volume: with max 15 and volume 5,
			// progress is 10.
			if (Mute.getVisibility() == View.VISIBLE) {
				set_btnsound_img();
				mSoundseekbar.setProgress(vdo.Audio_Manager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
						- vdo.Audio_Manager
								.getStreamVolume(AudioManager.STREAM_MUSIC));
			}

		}
	};

	public Handler layouthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stops any hide timer that is still present when the message arrives, then hides the
			// controls.
			if (layoutTimer != null && layoutTimerTask != null) {
				toggle_task = false;
				FileWriteRead.Log("i", "!!!!!!!!",
						"!!!!!! SET LAYOUT HANDLER2");
				layoutTimer.cancel();
				layoutTimer = null;
				layoutTimerTask.cancel();
				layoutTimerTask = null;
			}
			Set_all_Visible(View.GONE);
		}
	};

	/**
	 * The context is cast to Activity, so this frame must be built with an Activity.
	 */
	public Video_Control_Frame(Context context, BWKVideoView vdo) {
		super(context);
		this.context = context;
		this.vdo = vdo;
		FONT_SCALE = getResources().getDisplayMetrics().scaledDensity;
		islongPush = false;
		toggle_task = false;
		bringToFront();
		Ac = (Activity) Video_Control_Frame.this.context;
		DisplayMetrics dm = new DisplayMetrics();
		Ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (800 - dm.heightPixels != 0)
			REVISION = 800 - dm.heightPixels;
		else
			REVISION = 0;

		// The frame and its background are both sized to the screen dimensions held by
		// GetSizeResolution_mini and centred.
		LayoutParams mParam = new LayoutParams(
				(int) GetSizeResolution_mini.getInstance().screenWidth,
				(int) GetSizeResolution_mini.getInstance().screenHeight);
		mParam.gravity = Gravity.CENTER;
		ImageView backimage = new ImageView(Video_Control_Frame.this.context);
		LayoutParams backimageParam = new LayoutParams(
				(int) GetSizeResolution_mini.getInstance().screenWidth,
				(int) GetSizeResolution_mini.getInstance().screenHeight);
		backimageParam.gravity = Gravity.CENTER;
		backimage.setLayoutParams(backimageParam);
		backimage.setBackgroundResource(R.drawable.mov_control_back);
		// Added first, so FrameLayout draws it beneath every control added after it.
		addView(backimage);
		setLayoutParams(mParam);
		set_btn_play();
		set_btn_next();
		set_btn_prev();
		set_btn_sizeChange();
		set_Movie_SeekBar();
		set_Sound_SeekBar();
		set_Txt_time();
		set_btn_Mute();
		set_btn_home();
		set_btn_lock();
		// Makes the video view deliver its time updates to this frame's handler.
		vdo.timeHandle = timeHandle;
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing while the video view's dialog is showing.
				if (vdo.dialog.isShowing())
					return;

				// The controls count as shown if any child, the background included, is visible.
				// When locked, only the lock button can be visible.
				boolean is_visible = false;
				for (int i = 0; i < getChildCount(); i++) {
					if (getChildAt(i).getVisibility() == View.VISIBLE) {
						is_visible = true;
					}
				}

				// Set_all_Visible below resets the timer again, taking is_pause and the lock into
				// account.
				if (is_visible == true) {
					set_layout_Timer(false);
				} else {
					set_layout_Timer(false);
					set_layout_Timer(true);
				}

				if (is_visible == true)
					Set_all_Visible(View.GONE);
				else
					Set_all_Visible(View.VISIBLE);
			}
		});
		// Starts the first countdown, so the controls hide on their own after construction.
		set_layout_Timer(true);
	}

	/**
	 * Hides prev at the first path and next at the last. With a list of 3 at index 2, prev is
	 * shown and next is hidden; with one item, both are hidden. When video_Path is not in the
	 * list, indexOf gives -1.
	 */
	public void set_prev_next_ui() {
		int current_num = vdo.getPathList().indexOf(vdo.video_Path);
		int max_num = vdo.getPathList().size();
		if (current_num == 0) {
			PrevButtonVisible(false);
		} else {
			PrevButtonVisible(true);
		}

		if (current_num == (max_num - 1)) {
			NextButtonVisible(false);
		} else {
			NextButtonVisible(true);
		}

	}

	void set_btn_home() {
		home = new Button(context);
		LayoutParams params = new LayoutParams(fix_x(50), fix_y(80));
		params.gravity = Gravity.LEFT;
		params.leftMargin = fix_x(17);
		params.topMargin = fix_y(11);
		home.setLayoutParams(params);
		home.setBackgroundResource(R.drawable.btn_control_close);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// UrlList is cleared only under the same PathList null check.
				if (vdo.PathList != null) {
					vdo.PathList.clear();
					vdo.UrlList.clear();
				}
				vdo.EXIT();
			}
		});
		addView(home);
	}

	void set_btn_lock() {
		lock = new Button(context);
		LayoutParams params = new LayoutParams(fix_x(67), fix_y(81));
		params.gravity = Gravity.LEFT;
		params.leftMargin = fix_x(1196);
		params.topMargin = fix_y(13);
		lock.setLayoutParams(params);
		lock.setBackgroundResource(R.drawable.lock_off);
		lock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlocking shows every control again through Set_all_Visible.
				if (m_isScreenLock) {
					m_isScreenLock = !m_isScreenLock;
					lock.setBackgroundResource(R.drawable.lock_off);
					Set_all_Visible(View.VISIBLE);
				} else {
					lock.setBackgroundResource(R.drawable.lock_on);
					// Locking hides all children except the lock button, then restarts the
					// countdown. When it expires, the locked branch of Set_all_Visible hides the
					// lock button too.
					for (int i = 0; i < getChildCount(); i++) {
						if (getChildAt(i).equals(lock)) {
						} else {
							getChildAt(i).setVisibility(View.GONE);
						}
					}
					m_isScreenLock = !m_isScreenLock;
					set_layout_Timer(false);
					set_layout_Timer(true);
				}

			}
		});
		m_isScreenLock = false;
		addView(lock);
	}

	/**
	 * This button does not change the volume: it toggles the volume bar's visibility. Its icon
	 * shows whether the music stream volume is zero, through set_btnsound_img.
	 */
	void set_btn_Mute() {
		Mute = new Button(context);
		LayoutParams params = new LayoutParams(fix_x(62), fix_y(54));
		params.gravity = Gravity.LEFT;
		params.leftMargin = fix_x(1177);
		params.topMargin = fix_y(680);
		Mute.setLayoutParams(params);
		Mute.setBackgroundResource(R.drawable.btn_soundbar_open);
		set_btnsound_img();
		isopensoundbar = false;
		Mute.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isopensoundbar) {
					isopensoundbar = !isopensoundbar;
					mSoundseekbar.setVisibility(View.GONE);
				} else {
					mSoundseekbar.setVisibility(View.VISIBLE);
					isopensoundbar = !isopensoundbar;
				}
				set_layout_Timer(false);
				set_layout_Timer(true);
			}
		});
		addView(Mute);
	}

	/**
	 * Brings the icon and the inverted bar into line with the current stream volume. The countdown
	 * is restarted only when the controls are shown, as judged by play being visible.
	 */
	public void set_Sound_For_Device() {
		if (play != null && play.getVisibility() == View.VISIBLE) {

			FileWriteRead.Log("i", "!!!!!!!!",
					"!!!!!! SET LAYOUT FALSE true 13");
			set_layout_Timer(false);
			set_layout_Timer(true);
		}
		set_btnsound_img();
		mSoundseekbar.setProgress(vdo.Audio_Manager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				- vdo.Audio_Manager
						.getStreamVolume(AudioManager.STREAM_MUSIC));

	}

	/**
	 * Writes the same value to the bar and to the stream volume, with no inversion. Flags 0 means
	 * the system volume UI is not shown.
	 */
	public void set_soundseekbar(int position) {
		mSoundseekbar.setProgress(position);
		vdo.Audio_Manager.setStreamVolume(AudioManager.STREAM_MUSIC, position,
				0);
	}

	void set_btnsound_img() {
		// Does nothing until set_btn_Mute has created the button.
		if (Mute != null) {
			int vol = vdo.Audio_Manager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (vol > 0)
				Mute.setBackgroundResource(R.drawable.btn_soundbar_open);
			else
				Mute.setBackgroundResource(R.drawable.btn_soundbar_close);
		}

	}

	void set_Sound_SeekBar() {
		Bitmap timeline = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.sound_seekbar_timeline);
		Bitmap timeline_check = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.sound_seekbar_timeline_check);
		Bitmap head = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_sound_head);

		// The bitmaps are scaled by fix_x and fix_y without filtering.
		mSoundseekbar = new CustomSeekbar(context,
				Bitmap.createScaledBitmap(timeline, fix_x(timeline.getWidth()),
						fix_y(timeline.getHeight()), false),
				Bitmap.createScaledBitmap(timeline_check,
						fix_x(timeline_check.getWidth()),
						fix_y(timeline_check.getHeight()), false),
				Bitmap.createScaledBitmap(head, fix_x(head.getWidth()),
						fix_y(head.getHeight()), false), null, 20000);

		// The cast requires CustomSeekbar to have already set FrameLayout.LayoutParams on itself.
		LayoutParams params = (LayoutParams) mSoundseekbar.getLayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.leftMargin = fix_x(1183);
		params.topMargin = fix_y(333);
		addView(mSoundseekbar);
		// The bar runs inverted: with max 15 and volume 4, progress starts at 11.
		mSoundseekbar.setMaxValue(vdo.Audio_Manager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mSoundseekbar.setProgress(vdo.Audio_Manager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				- vdo.Audio_Manager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
		mSoundseekbar.setVisibility(View.GONE);
		mSoundseekbar.setOnSeekBarChangeListener(new CustomSeekbar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(CustomSeekbar seekBar) {
				// This message has no "seekto" entry, and mSoundHandler ignores messages without
				// one.
				if (mSoundHandler != null) {
					Message msg = new Message();
					Bundle dataBundle = new Bundle();
					dataBundle.putBoolean("layouttimer", true);
					msg.setData(dataBundle);
					mSoundHandler.sendMessage(msg);
				}
				FileWriteRead.Log("i", "!!!!!!!!",
						"!!!!!! SET LAYOUT FALSE true 14");
				set_layout_Timer(false);
				set_layout_Timer(true);
			}

			@Override
			public void onStartTrackingTouch(CustomSeekbar seekBar) {
				// Unmutes the stream before dragging when its volume is 0, so the new level can be
				// heard.
				if (vdo.Audio_Manager
						.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
					vdo.Audio_Manager.setStreamMute(AudioManager.STREAM_MUSIC,
							false);
				}

				// Created on the first touch; until then, progress changes send nothing.
				if (mSoundHandler == null) {
					mSoundHandler = new Handler() {
						@Override
						public void handleMessage(android.os.Message msg) {
							// The bar is inverted: progress counts down from the maximum volume
							if (msg.getData().getInt("seekto", -1) != -1) {
								vdo.Audio_Manager
										.setStreamVolume(
												AudioManager.STREAM_MUSIC,
												vdo.Audio_Manager
														.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
														- msg.getData()
																.getInt("seekto"),
												0);
								set_btnsound_img();
							}

						};
					};
				}
				if (mSoundHandler != null) {
					Message msg = new Message();
					Bundle dataBundle = new Bundle();
					dataBundle.putBoolean("layouttimer", false);
					dataBundle.putInt("seekto", seekBar.getProgress());
					msg.setData(dataBundle);
					mSoundHandler.sendMessage(msg);
					// Keeps the controls on screen while dragging; onStopTrackingTouch starts the
					// countdown again.
					set_layout_Timer(false);
				}
			}

			@Override
			public void onProgressChanged(CustomSeekbar seekBar, int progress,
					boolean fromUser) {

				if (mSoundHandler != null) {
					Message msg = new Message();
					Bundle dataBundle = new Bundle();
					dataBundle.putInt("seekto", seekBar.getProgress());
					msg.setData(dataBundle);
					mSoundHandler.sendMessage(msg);
				}

			}
		});
	}

	void set_Movie_SeekBar() {
		Bitmap timeline = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_movplayer_timeline);
		Bitmap timeline_check = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.btn_movplayer_timeline_check);
		Bitmap head = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_movplayer_head);
		Bitmap ref = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_movplayer_timeline_loading);

		// Unlike the volume bar, these bitmaps are scaled with filtering.
		mMovie_Progress_SeekBar = new CustomSeekbar(context,
				Bitmap.createScaledBitmap(timeline, fix_x(timeline.getWidth()),
						fix_y(timeline.getHeight()), true),
				Bitmap.createScaledBitmap(timeline_check,
						fix_x(timeline_check.getWidth()),
						fix_y(timeline_check.getHeight()), true),
				Bitmap.createScaledBitmap(head, fix_x(head.getWidth()),
						fix_y(head.getHeight()), true), Bitmap.createScaledBitmap(ref,
						fix_x(ref.getWidth()), fix_y(ref.getHeight()), true), 10000);

		LayoutParams params = (LayoutParams) mMovie_Progress_SeekBar
				.getLayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.leftMargin = fix_x(235);
		params.topMargin = fix_y(683);
		addView(mMovie_Progress_SeekBar);
		// A placeholder until the first timeHandle message sets the maximum to the duration in ms.
		mMovie_Progress_SeekBar.setMaxValue(100);
		mMovie_Progress_SeekBar
				.setOnSeekBarChangeListener(new CustomSeekbar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(CustomSeekbar seekBar) {
						// Touches during loading are ignored, and so is the countdown change that
						// follows them.
						if (vdo.nowLoading) {

							return;
						}
						if (vdo.mExoPlayer != null) {
							if (mPlayerHandler != null) {
								// This message carries only "seekto". The handler acts only on
								// "progress", so handling it just clears mPlayertask.
								mPlayertask = true;
								Message msg = new Message();
								Bundle dataBundle = new Bundle();
								dataBundle.putInt("seekto",
										seekBar.getProgress());
								isstoptracking = true;
								msg.setData(dataBundle);
								mPlayerHandler.sendMessage(msg);
							}
						}
						// Called without a preceding false. If a hide timer were still running,
						// set_layout_Timer(true) would stop it instead of restarting it.
						set_layout_Timer(true);
					}

					@Override
					public void onStartTrackingTouch(CustomSeekbar seekBar) {
						isFirstInit=false;
						if (vdo.nowLoading) {
							return;
						}
						// Dragging takes effect only once playback has a position above 0. It
						// pauses playback and the update timer so the bar is not moved under the
						// finger.
						if (vdo.mExoPlayer != null
								&& vdo.mExoPlayer.getCurrentPosition() > 0) {
							isstoptracking = false;
							vdo.StopUpdateTimer();
							vdo.mExoPlayer.setPlayWhenReady(false);
							if (mPlayerHandler == null) {
								mPlayerHandler = new Handler() {
									@Override
									public void handleMessage(
											android.os.Message msg) {
										if (vdo.mExoPlayer == null) {
											return;
										}
										// mPlayertask allows one pending progress message at a
										// time; it is cleared at the end of each handled message,
										// whatever its content.
										if (mPlayertask == true) {

											if (msg.getData().getInt(
													"progress", -1) != -1) {
												if (vdo.mExoPlayer
														.getPlayWhenReady()) {
													vdo.StopUpdateTimer();
													vdo.mExoPlayer
															.setPlayWhenReady(false);
												}
												FileWriteRead.Log("d","Progress"," 1");
												int cur_time = msg.getData()
														.getInt("progress") / 1000;
												if (isstoptracking == true) {
													vdo.doseek(msg.getData()
															.getInt("progress"));
													vdo.mExoPlayer.setPlayWhenReady(true);
													btnStart();
												}
												// Stores the dragged position in ms on the view and
												// shows it as mm:ss while paused.
												vdo.cur_time = msg.getData()
														.getInt("progress");
												txt_curTime.setText(String
														.format("%02d:%02d",
																cur_time / 60,
																cur_time % 60));
											}
										}
										mPlayertask = false;
									};
								};
							}
						}
						FileWriteRead.Log("i", "!!!!!!!!",
								"!!!!!! SET LAYOUT FALSE 17");
						set_layout_Timer(false);
					}

					@Override
					public void onProgressChanged(CustomSeekbar seekBar,
							int progress, boolean fromUser) {

						if (vdo.nowLoading) {
							return;
						}
						if (vdo.mExoPlayer != null) {
							// Messages are sent only while playback is paused and no earlier
							// message is pending; other changes are dropped.
							if (vdo.mExoPlayer.getPlayWhenReady()) {
							} else if (mPlayertask == false
									&& mPlayerHandler != null) {
								mPlayertask = true;
								Message msg = new Message();
								Bundle dataBundle = new Bundle();
								dataBundle.putInt("seekto",
										seekBar.getProgress());
								dataBundle.putInt("progress", progress);
								dataBundle.putBoolean("isstoptracking", false);
								msg.setData(dataBundle);
								isstoptracking = false;
								mPlayerHandler.sendMessage(msg);
							}

						}
					}
				});
	}

	/**
	 * Also refreshes the volume icon, the volume bar and prev/next visibility before looping over
	 * the children.
	 */
	void Set_all_Visible(int gone_os) {
		set_btnsound_img();
		mSoundseekbar.setProgress(vdo.Audio_Manager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				- vdo.Audio_Manager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
		set_prev_next_ui();
		for (int i = 0; i < getChildCount(); i++) {
			// When locked, only the lock button is changed; every other child keeps its current
			// visibility.
			if (m_isScreenLock == true && getChildAt(i).equals(lock)) {
				getChildAt(i).setVisibility(gone_os);
			} else if (m_isScreenLock != true) {
				// This can hide the volume bar but never shows it, and hiding it resets
				// isopensoundbar.
				if (getChildAt(i).equals(mSoundseekbar)) {
					// The sound bar is only ever hidden here; it is opened by the mute button
					if (gone_os == View.VISIBLE) {
					} else {
						if (getChildAt(i).isEnabled())
							getChildAt(i).setVisibility(gone_os);
						isopensoundbar = false;
					}
				} else {
					// Disabled children are skipped, so prev or next that set_prev_next_ui turned
					// off stay GONE when the controls are shown.
					if (getChildAt(i).isEnabled())
						getChildAt(i).setVisibility(gone_os);
				}
			}
		}
		// While paused and unlocked, the controls stay up with no countdown; otherwise the
		// countdown restarts.
		if (is_pause && m_isScreenLock != true) {
			set_layout_Timer(false);
		} else {
			set_layout_Timer(false);
			set_layout_Timer(true);
		}

	}

	void set_Txt_time() {
		float text_size = 30;
		// Takes the smaller scaled size so the text fits both axes: if fix_x(30) = 45 and
		// fix_y(30) = 36, the text is 36 px.
		if (fix_x(30) > fix_y(30)) {
			text_size = fix_y(30);
		} else {
			text_size = fix_x(30);
		}

		txt_curTime = new TextView(context);
		txt_curTime.setGravity(Gravity.LEFT);
		LayoutParams params = new LayoutParams(fix_x(200), fix_y(40));
		params.gravity = Gravity.LEFT;
		params.leftMargin = fix_x(155);
		params.topMargin = fix_y(695);
		txt_curTime.setTextColor(Color.WHITE);
		txt_curTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
		txt_curTime.setLayoutParams(params);
		txt_curTime.setGravity(Gravity.LEFT);
		txt_curTime.setIncludeFontPadding(false);
		txt_curTime.setPadding(0, 0, 0, 0);
		addView(txt_curTime);

		txt_totalTime = new TextView(context);
		txt_totalTime.setGravity(Gravity.LEFT);
		params = new LayoutParams(fix_x(200), fix_y(40));
		params.gravity = Gravity.LEFT;
		params.leftMargin = fix_x(1045);
		params.topMargin = fix_y(695);
		txt_totalTime.setTextColor(Color.WHITE);
		txt_totalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
		txt_totalTime.setLayoutParams(params);
		txt_totalTime.setGravity(Gravity.LEFT);
		txt_totalTime.setIncludeFontPadding(false);
		txt_totalTime.setPadding(0, 0, 0, 0);
		addView(txt_totalTime);
	}

	/**
	 * Sets the size in dip. Padding is rescaled through GetSizeResolution_mini only when the
	 * scaled left padding is nonzero; otherwise all four sides keep their current values.
	 */
	public static void setIncludePaddinginfo(TextView v, float fontsize) {
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
		v.setIncludeFontPadding(false);

		int Padding_left = v.getPaddingLeft();
		int Padding_top = v.getPaddingTop();
		int Padding_right = v.getPaddingRight();
		int Padding_bottom = v.getPaddingBottom();

		if (((int) GetSizeResolution_mini.getInstance().get_BSC_width(
				Padding_left)) != 0) {
			Padding_left = ((int) GetSizeResolution_mini.getInstance()
					.get_BSC_width(Padding_left));
			Padding_top = ((int) GetSizeResolution_mini.getInstance()
					.get_BSC_width(Padding_top));
			Padding_right = ((int) GetSizeResolution_mini.getInstance()
					.get_BSC_height(Padding_right));
			Padding_bottom = ((int) GetSizeResolution_mini.getInstance()
					.get_BSC_height(Padding_bottom));
		}

		v.setPadding(Padding_left, Padding_top, Padding_right, Padding_bottom);

	}

	void set_btn_sizeChange() {
		sizeChange = new Button(context);
		LayoutParams params = new LayoutParams(fix_x(79), fix_y(80));
		params.gravity = Gravity.LEFT;
		params.leftMargin = fix_x(1056);
		params.topMargin = fix_y(13);
		sizeChange.setLayoutParams(params);
		sizeChange.setBackgroundResource(R.drawable.screen_large);
		// Touching this button holds the hide countdown and releasing it restarts the countdown.
		// Returning false leaves the event to the button's other listeners.
		sizeChange.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					set_layout_Timer(false);
					break;
				case MotionEvent.ACTION_UP:
					set_layout_Timer(true);
					break;
				}
				return false;
			}
		});
	}

	void set_btn_prev() {
		prev = new Button(context);
		LayoutParams params = new LayoutParams(fix_x(91), fix_y(77));
		params.gravity = Gravity.LEFT;
		params.leftMargin = fix_x(187);
		params.topMargin = fix_y(338);
		prev.setLayoutParams(params);
		prev.setBackgroundResource(R.drawable.btn_control_backward);

		// ACTION_DOWN arms the seek timer with -1000, but its ticks do nothing until a long click
		// sets islongPush. Returning false lets the button still detect that long click.
		prev.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFirstInit=false;
				if (vdo.nowLoading) {

					return false;
				}
				if (vdo.mExoPlayer == null) {
					return false;
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					FileWriteRead.Log("i", "!!!!!!!!",
							"!!!!!! SET LAYOUT FALSE 1");
					set_layout_Timer(false);
					SEEK_TIMER = -1000;
					set_Seek_Timer(true);
					break;
				case MotionEvent.ACTION_UP:
					// A tap starts playback and goes to the previous movie. After a hold, only the
					// flag is cleared, since the seek timer has already moved the position.
					if (islongPush == true) {
						islongPush = false;
					} else {
						btnStart();
						vdo.PreMovie();
					}
					vdo.mExoPlayer.setPlayWhenReady(true);
					set_Seek_Timer(false);
					FileWriteRead.Log("i", "!!!!!!!!",
							"!!!!!! SET LAYOUT true 2");
					set_layout_Timer(true);
					v.playSoundEffect(SoundEffectConstants.CLICK);
					break;
				}
				return false;
			}
		});
		// Resumes playback and hands control to the seek timer, which from then on seeks backwards
		// on each tick.
		prev.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				btnStart();
				islongPush = true;
				return false;
			}
		});
		addView(prev);
	}

	/**
	 * The button is visible only when t is true and the screen is unlocked. Enabled mirrors t,
	 * which Set_all_Visible checks.
	 */
	public void PrevButtonVisible(boolean t) {

		if (t == true) {
			if (m_isScreenLock == true)
				prev.setVisibility(View.GONE);
			else
				prev.setVisibility(View.VISIBLE);
		} else
			prev.setVisibility(View.GONE);
		prev.setEnabled(t);
	}

	public void NextButtonVisible(boolean t) {
		if (t == true) {
			if (m_isScreenLock == true)
				next.setVisibility(View.GONE);
			else
				next.setVisibility(View.VISIBLE);
		} else
			next.setVisibility(View.GONE);
		next.setEnabled(t);
	}

	void set_btn_next() {
		next = new Button(context);
		LayoutParams params = new LayoutParams(fix_x(91), fix_y(77));
		params.gravity = Gravity.LEFT;
		params.leftMargin = fix_x(1000);
		params.topMargin = fix_y(338);
		next.setLayoutParams(params);
		next.setBackgroundResource(R.drawable.btn_control_forward);

		next.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFirstInit=false;
				if (vdo.nowLoading) {

					return false;
				}
				if (vdo.mExoPlayer == null) {
					return false;
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					SEEK_TIMER = 1000;
					set_Seek_Timer(true);
					FileWriteRead.Log("i", "!!!!!!!!",
							"!!!!!! SET LAYOUT FALSE 3");
					set_layout_Timer(false);
					break;
				case MotionEvent.ACTION_UP:
					// After a hold, playback resumes at the seeked position. A tap resumes and
					// calls vdo.videocomplete(true).
					if (islongPush == true) {
						islongPush = false;
						vdo.mExoPlayer.setPlayWhenReady(true);
					} else {
						btnResume();
						vdo.videocomplete(true);
					}
					set_Seek_Timer(false);
					FileWriteRead.Log("i", "!!!!!!!!",
							"!!!!!! SET LAYOUT true 4");
					set_layout_Timer(true);

					v.playSoundEffect(SoundEffectConstants.CLICK);
					break;
				}
				return false;
			}
		});
		next.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				btnResume();
				islongPush = true;
				return false;
			}
		});
		addView(next);
	}

	// Repeated seeking while a seek button is held down
	public void set_Seek_Timer(boolean t) {
		try {
			// A true request starts a timer only if none is running; any other call cancels.
			// Exceptions are swallowed, so a stop request with no timer has no effect.
			if (t == true && Seektimer == null) {

				seekTimerTask = new TimerTask() {
					@Override
					public void run() {
						// The first tick runs at once, before any long click, and does nothing.
						// While held, the step grows 1000, 2000, 4000 … 32000, then 64000 and
						// stays there, because only magnitudes up to 32000 are doubled.
						if (islongPush) {

							vdo.Seek_Position(SEEK_TIMER);
							if (Math.abs(SEEK_TIMER) <= 32000)
								SEEK_TIMER = SEEK_TIMER * 2;

						}
					}
				};
				Seektimer = new Timer();
				Seektimer.schedule(seekTimerTask, 0, 990); // 1초에 한번씩 진행
															// 4초간 지속된 경우 16배속
															// ffwd
			} else {
				Seektimer.cancel();
				Seektimer = null;
				seekTimerTask.cancel();
				seekTimerTask = null;
			}
		} catch (Exception e) {

		}
	}

	// Hides the controls after two timer ticks without interaction
	public void set_layout_Timer(boolean t) {
		// A true request while a timer is already running falls to the cancel branch, which is why
		// callers pair false with true to restart.
		if (t == true && layoutTimer == null) {

			layoutTimerTask = new TimerTask() {
				@Override
				public void run() {
					// The first tick, at 0 ms, sets the flag and the second, about 2990 ms later,
					// hides. This runs on the timer thread, so the hide is posted to layouthandler
					// instead of touching views here.
					if (toggle_task == true) {
						toggle_task = false;
						set_layout_Timer(false);
						layouthandler.sendEmptyMessage(0);
					} else {
						toggle_task = true;
					}
				}
			};
			layoutTimer = new Timer();
			layoutTimer.schedule(layoutTimerTask, 0, 2990);

		} else {
			if (layoutTimer != null && layoutTimerTask != null) {
				layoutTimer.cancel();
				layoutTimer = null;
				layoutTimerTask.cancel();
				layoutTimerTask = null;
			}
			toggle_task = false;

		}
	}

	/**
	 * While locked, it shows the lock button, restarts the countdown and returns false; it returns
	 * true only when unlocked.
	 */
	public boolean onBackPressed() {
		if (m_isScreenLock) {
			if (lock.getVisibility() == View.GONE){
				lock.setVisibility(View.VISIBLE);
			}
			set_layout_Timer(false);
			set_layout_Timer(true);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Created on the first progress-bar touch that passes the loading and position checks.
	 */
	Handler mPlayerHandler;
	Handler mSoundHandler;
	boolean mPlayertask = false;

	public void btnPause() {
		if (vdo.mExoPlayer != null) {
			vdo.mExoPlayer.setPlayWhenReady(false);
			vdo.StopUpdateTimer();
			play.setBackgroundResource(R.drawable.btn_control_play);

		}
		// The flag is set even when there is no player; the same holds for btnStart.
		is_pause = true;
	}

	public void btnResume() {
		btnStart();
	}

	public void btnStart() {
		if (vdo.mExoPlayer != null) {
			vdo.mExoPlayer.setPlayWhenReady(true);
			vdo.startUpdateTimer();
			// The icon shows pause while playing and play while paused.
			play.setBackgroundResource(R.drawable.btn_control_pause);
		}
		is_pause = false;
	}

	void set_btn_play() {
		play = new Button(context);
		LayoutParams params = new LayoutParams(fix_x(123), fix_y(133));
		params.gravity = Gravity.LEFT;
		params.leftMargin = fix_x(578);
		params.topMargin = fix_y(310);
		play.setLayoutParams(params);
		play.setBackgroundResource(R.drawable.btn_control_pause);

		play.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFirstInit=false;
				if (vdo.nowLoading) {
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					FileWriteRead.Log("i", "!!!!!!!!",
							"!!!!!! SET LAYOUT FALSE 5");
					set_layout_Timer(false);
					break;
				case MotionEvent.ACTION_UP:
					if (vdo.mExoPlayer != null) {
						// Pausing leaves the countdown stopped so the controls stay up; starting
						// restarts it.
						if (vdo.mExoPlayer.getPlayWhenReady()) {
							btnPause();
							set_layout_Timer(false);
						} else {
							btnStart();
							set_layout_Timer(true);
						}
						v.playSoundEffect(SoundEffectConstants.CLICK);
					}
					FileWriteRead.Log("i", "!!!!!!!!",
							"!!!!!! SET LAYOUT true 6");
					break;
				}
				return false;
			}

		});
		addView(play);
	}

	/**
	 * The scaled size is truncated to int; fix_y does the same using the height scale.
	 */
	public int fix_x(int size) {
		return (int) GetSizeResolution_mini.getInstance().get_BSC_width(size);
	}

	public int fix_y(int size) {
		return (int) GetSizeResolution_mini.getInstance().get_BSC_height(size);
	}

}
