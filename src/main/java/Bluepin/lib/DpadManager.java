/*
 * Forwards D-pad and Enter key events and shows a native D-pad overlay that hides itself after a
 * delay. One lazily created instance is shared through createinstance and getinstance. Each key
 * event restarts a visibility timer: the overlay is shown on the GL thread, and a TimerTask hides
 * it and clears the timer. Where a key goes depends on the display status: 1001 goes to
 * sendDpadEvent, 1002 to videoFrameHandler, and anything else to the container.
 */
package Bluepin.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class DpadManager extends ImageView {

	private Timer m_Visibletimer;
	private TimerTask m_Visibletimertask;

	private static DpadManager m_instance = null;

	/**
	 * Receives "action" and "keycode" in a Bundle while the status is 1002; while it is null,
	 * those events are dropped.
	 */
	public Handler videoFrameHandler;

	public DpadManager(Context context) {
		super(context);
	}

	public static DpadManager createinstance(Context context) {
		FileWriteRead.Log("d", "remotecontroll", "createinstance");
		if (m_instance == null) {
			m_instance = new DpadManager(context);
		}
		return m_instance;
	}

	public static DpadManager getinstance() {
		return m_instance;
	}

	private void setVisibleTimer(boolean show, final int time) {
		if (show) {
			m_Visibletimertask = new TimerTask() {
				public void run() {
					NDKActivity.BSC_Activity.runOnGLThread(new Runnable() {
						public void run() {
							NativeMethod.setDpadVisible(false);
						}
					});

					setVisibleTimer(false, time);
				}
			};

			NDKActivity.BSC_Activity.runOnGLThread(new Runnable() {
				public void run() {
					NativeMethod.setDpadVisible(true);
				}
			});

			m_Visibletimer = new Timer();
			m_Visibletimer.schedule(m_Visibletimertask, time);
		} else if (m_Visibletimer != null && m_Visibletimertask != null) {
			m_Visibletimer.cancel();
			m_Visibletimer = null;
			m_Visibletimertask.cancel();
			m_Visibletimertask = null;
		}
	}

	public void stopVisibleTimer() {
		if (m_Visibletimer != null && m_Visibletimertask != null) {
			m_Visibletimer.cancel();
			m_Visibletimer = null;
			m_Visibletimertask.cancel();
			m_Visibletimertask = null;
		}
	}

	public void sendDispatchKeyEvent(final KeyEvent e) {
		if (NDKActivity.BSC_Activity == null)
			return;

		// Cancelling first keeps only one timer pending, so the overlay hides 10000 ms after the
		// last key.
		setVisibleTimer(false, 10000);
		setVisibleTimer(true, 10000);

		NDKActivity.BSC_Activity.runOnGLThread(new Runnable() {
			public void run() {
				FileWriteRead
						.Log("d", "BMA", "KeyCode : " + e.getKeyCode() + " Action : " + e.getAction());
				if (NDKVarDefine.CUR_DISPLAY_STATUS == 1001) {
					NativeMethod.sendDpadEvent(e.getKeyCode(), e.getAction());
				} else if (NDKVarDefine.CUR_DISPLAY_STATUS == 1002) {
					if (videoFrameHandler != null) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("action", e.getAction());
						bundle.putInt("keycode", e.getKeyCode());
						message.setData(bundle);

						// dispatchMessage runs the handler at once on the GL thread instead of
						// queueing the message.
						videoFrameHandler.dispatchMessage(message);
					}
				} else {
					NativeMethod.sendDpadEventToContainer(e.getKeyCode(), e.getAction());
				}
			}
		});
	}
}
