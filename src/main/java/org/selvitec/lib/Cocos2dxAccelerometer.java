/*
 * Wraps the default accelerometer for native code: enable, setInterval and disable register or
 * unregister this listener, and each reading is remapped to the screen before going to the native
 * onSensorChanged. The remapping combines the display's current rotation, the screen orientation
 * from NDKActivity and its surface rotation, swapping or negating x and y. z and the event
 * timestamp pass through unchanged.
 */
package org.selvitec.lib;

import Bluepin.lib.NDKActivity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class Cocos2dxAccelerometer implements SensorEventListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = Cocos2dxAccelerometer.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================

	private final Context mContext;
	private final SensorManager mSensorManager;
	private final Sensor mAccelerometer;

    /**
     * Holds the display rotation, one of the Surface.ROTATION_* values, read at the latest sensor
     * event; it is overwritten on every event.
     */
    private int mNaturalOrientation;
	// ===========================================================
	// Constructors
	// ===========================================================

	public Cocos2dxAccelerometer(final Context pContext) {
		this.mContext = pContext;
		this.mSensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
		this.mAccelerometer = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void enable() {
	    // Uses the preset game rate; setInterval re-registers with a chosen period.
	    this.mSensorManager.registerListener(this, this.mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
	}
	
	public void setInterval(final float pInterval) {
	    // Before Honeycomb the interval is ignored and the game rate used; otherwise
	    // pInterval*100000 is passed as the sampling period in microseconds, e.g. 0.02 gives 2000.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	        this.mSensorManager.registerListener(this, this.mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
	    } else {
	        this.mSensorManager.registerListener(this, this.mAccelerometer, (int)(pInterval * 100000));
	    }
	}

	public void disable() {
		// Unregisters this listener from every sensor it was registered for.
		this.mSensorManager.unregisterListener(this);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {

    }

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onSensorChanged(final SensorEvent pSensorEvent) {
		// Only accelerometer events are remapped and forwarded.
		if (pSensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
		    return;
        }

        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mNaturalOrientation = display.getOrientation();

		float lx = pSensorEvent.values[0];
        float ly = pSensorEvent.values[1];
        final float lz = pSensorEvent.values[2];

        NDKActivity.setCameraOrientation();

        int surfaceRotation = NDKActivity.getSurfaceRotation();
        // Only the three landscape orientation constants are handled in each branch; any other
        // value leaves x and y as read.
        int orientation = NDKActivity.GetScreenOrientation();

        /* Change the x and y values according to the screen orientation */
        if (mNaturalOrientation == Surface.ROTATION_0) {

            switch (orientation) {

                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    /* Do Nothing */
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    lx = -lx;
                    ly = -ly;
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    // With natural rotation 0, sensor landscape negates both axes only when the
                    // surface is turned 180 or 270, matching reverse landscape.
                    if (surfaceRotation != Surface.ROTATION_0 && surfaceRotation != Surface.ROTATION_90) {
                        lx = -lx;
                        ly = -ly;
                    }
                    break;
            }

        } else if (mNaturalOrientation == Surface.ROTATION_90 || mNaturalOrientation == Surface.ROTATION_270) {

            float temp;
            switch (orientation) {

                // For example x=1, y=2 becomes x=-2, y=1.
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    /* "x" becomes "-y" and "y" becomes "x" */
                    temp = -ly;
                    ly = lx;
                    lx = temp;
                    break;

                // For example x=1, y=2 becomes x=2, y=-1.
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    /* "x" becomes "y" and "y" becomes "-x" */
                    temp = -lx;
                    lx = ly;
                    ly = temp;
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    // Surface rotation 0 or 90 takes the landscape mapping, 180 or 270 the reverse
                    // landscape one.
                    if (surfaceRotation == Surface.ROTATION_0 || surfaceRotation == Surface.ROTATION_90) {
                        temp = -ly;
                        ly = lx;
                        lx = temp;
                    } else {
                       /* Need to change "x" to "y" and "y" to "-x"
                           i.e. swap x and y. */
                        temp = -lx;
                        lx = ly;
                        ly = temp;
                    }
                    break;
            }
        } else if (mNaturalOrientation == Surface.ROTATION_180) {

            // Reverse landscape has no case here, so in that orientation the values pass through
            // unchanged.
            switch (orientation) {

                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    lx = -lx;
                    ly = -ly;
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    if (surfaceRotation == Surface.ROTATION_0 || surfaceRotation == Surface.ROTATION_90) {
                        lx = -lx;
                        ly = -ly;
                    }
                    break;
            }
        }

        // The four-argument call resolves to the static native overload, not to this listener
        // method.
        Cocos2dxAccelerometer.onSensorChanged(lx, ly, lz, pSensorEvent.timestamp);
	}

	// ===========================================================
	// Native
	// ===========================================================

	public static native void onSensorChanged(float x, float y, float z, long timestamp);
}
