/*
 * Watches the device's tilt through the orientation sensor and turns it into portrait, landscape
 * or reverse landscape for a weakly held Activity. The result goes to a registered listener, or is
 * applied to the Activity when no listener is set. Sensor readings are acted on only while the
 * system auto-rotate setting is on, and that setting is re-read at most once every five seconds.
 * setPortrait and setLandscape force an orientation and store it in the same current value the
 * sensor path compares against, so a later matching reading triggers nothing. Callbacks start only
 * after enable() is called.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.lang.ref.WeakReference;

public class ScreenOrientationWatcher extends OrientationEventListener {

    private static final String TAG                = "ScreenOrientationWatcher";
    /**
     * Milliseconds between re-reads of the auto-rotate setting; inside this window the cached
     * mIsSupportGravity is reused.
     */
    private static final long   MAX_CHECK_INTERVAL = 5000;

    /**
     * Last orientation applied or reported; it starts as portrait, so a first portrait reading
     * from the sensor causes no change.
     */
    private int                        mCurrOrientation     = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean                    mIsSupportGravity    = false;
    private long                       mLastCheckTimestamp  = 0;
    private OnChangeListener           mChangeListener;
    /**
     * Weak reference so the watcher does not hold the Activity; every method that needs it returns
     * quietly once it has been collected.
     */
    private WeakReference<Activity>    mContextRef;

    public interface OnChangeListener {
        /**
         * Called when the sensed orientation changes
         *
         * @param orientation
         */
        void onChanged(int orientation);
    }

    public ScreenOrientationWatcher(Activity context) {
        super(context);
        this.mContextRef = new WeakReference<Activity>(context);
    }

    public ScreenOrientationWatcher(Activity context, int rate) {
        super(context, rate);
        this.mContextRef = new WeakReference<Activity>(context);
    }

    public int getCurrOrientation() {
        return mCurrOrientation;
    }

    public void setPortrait() {
        Activity context = mContextRef.get();
        // Does nothing when the current value is already portrait or the Activity is gone.
        if (context != null && mCurrOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ELogUtils.d(TAG, "主动切换竖屏");
            mCurrOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setLandscape() {
        Activity context = mContextRef.get();
        // Switches only from portrait or unspecified; if either landscape value is current, the
        // call is ignored.
        if (context != null
                && (mCurrOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || mCurrOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)) {
            ELogUtils.d(TAG, "主动切换横屏");
            mCurrOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The listener reports ORIENTATION_UNKNOWN when no angle can be measured, so there is
        // nothing to map.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        Activity context = mContextRef.get();
        if (context == null) {
            return;
        }

        long currTimestamp = System.currentTimeMillis();
        // Example: with the last check at 0, the first callback reads the setting; a callback 3000
        // ms later reuses the cached value, and one 5001 ms later reads it again.
        if (currTimestamp - mLastCheckTimestamp > MAX_CHECK_INTERVAL) {
            mIsSupportGravity = isScreenAutoRotate(context);
            mLastCheckTimestamp = currTimestamp;
        }

        if (mIsSupportGravity) {

            int newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Only readings within 10 degrees of 0, 90 or 270 count; 95 maps to reverse landscape,
            // while 45 or 180 return early, so upside-down portrait is never chosen and the
            // previous value holds between bands.
            if ((orientation > 350 || orientation < 10)) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if ((orientation > 80 && orientation < 100)) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if ((orientation > 260 && orientation < 280)) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                return;
            }

            if (mCurrOrientation != newOrientation) {
                mCurrOrientation = newOrientation;
                // A registered listener alone decides what to do; the Activity's requested
                // orientation changes only when there is no listener.
                if (mChangeListener != null) {
                    mChangeListener.onChanged(newOrientation);
                } else {
                    context.setRequestedOrientation(newOrientation);
                }
            }

        } else {
            ELogUtils.d(TAG, "用户系统设置未开启自动旋转屏幕");
        }
    }

    public boolean isPortrait() {
        return mCurrOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void setChangeListener(OnChangeListener listener) {
        this.mChangeListener = listener;
    }


    /**
     * Indicates whether the screen rotation is enabled by user settings
     * @param context
     * @return boolean Return true if enabled and false if not enabled
     */
    public static boolean isScreenAutoRotate(Context context) {

        // Starts at 0, so a missing setting counts as auto-rotate off.
        int isUserAutoRotateOn = 0;
        try {
            isUserAutoRotateOn = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isUserAutoRotateOn == 1;
    }
}
