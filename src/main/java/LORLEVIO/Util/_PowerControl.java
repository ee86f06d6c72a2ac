/*
 * Keeps the screen awake by holding at most one wake lock, bright or dim depending on the
 * argument, until enableSleep releases it.
 */
package LORLEVIO.Util;

import android.content.Context;
import android.os.PowerManager;

class _PowerControl
{
    private PowerManager pm;
    private PowerManager.WakeLock wl;

    _PowerControl()
    {
        pm = null;
        wl = null;
    }

    public void disableSleep(boolean alwaysON)
    {
        if (pm == null)
        {
            // The manager is fetched lazily from the shared activity's application context, so
            // that activity must be set before the first call.
            pm = (PowerManager) BmaPageOption.getinstance().shareActivity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        }

        // A lock already held is released first, so only one is ever held.
        enableSleep();

        if (alwaysON)
        {
            // ON_AFTER_RELEASE keeps the screen on a little longer after the lock is released.
            wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Power");
        }
        else
        {
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Power");
        }

        wl.acquire();
    }

    public void enableSleep()
    {
        if (wl == null)
        {
            return;
        }

        wl.release();
        // Clearing the field turns repeated calls into no-ops instead of releasing the same lock
        // twice.
        wl = null;
    }
}
