/*
 * Debug helpers that log messages, pop up alert dialogs and dump Java and native heap sizes, each
 * doing nothing unless the shared BmaPageOption instance has isDebug set.
 */
package LORLEVIO.Util;

import android.app.AlertDialog;
import android.os.Debug;
import android.util.Log;

import taltemex.cont.lava_tv.R;

public class _Debug
{
	static public void Log(String strMsg)
	{
		if(BmaPageOption.getinstance().isDebug) {
			Log.d("!", strMsg);
		}
	}

	static public void Alert(String msg){
		if(BmaPageOption.getinstance().isDebug) {
			// The dialog is shown at once on the shared activity, so this must run where that
			// activity can show windows, normally its UI thread; the OK button only dismisses it.
			AlertDialog.Builder exitdialog_builder = new AlertDialog.Builder(
					BmaPageOption.getinstance().shareActivity);
			exitdialog_builder
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.app_name)
					.setMessage(msg)
					.setPositiveButton(android.R.string.ok, null)
					.create().show();
		}
	}


	static public void SHOW_MEMORYSIZE()
	{
		if(BmaPageOption.getinstance().isDebug){
			Log.i("!", "----------------------< MemoryStatus >-------------------------");
			// All of these values are logged in bytes.
			Log.i("!", "< Runtime.freeMemory() >" + Runtime.getRuntime().freeMemory());
			Log.i("!", "< Runtime.maxMemory() >" + Runtime.getRuntime().maxMemory());
			Log.i("!", "< Runtime.totalMemory() >" + Runtime.getRuntime().totalMemory());
			Log.i("!", "< Debug.getNativeHeapSize() >" + Debug.getNativeHeapSize());
			Log.i("!", "< Debug.getNativeHeapFreeSize() >" + Debug.getNativeHeapFreeSize());
			Log.i("!", "< Debug.getNativeHeapAllocatedSize() >" + Debug.getNativeHeapAllocatedSize());
			Log.i("!", "----------------------< MemoryStatus >-------------------------");
		}
	}

}
