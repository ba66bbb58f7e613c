package com.norvidor.ble.fastcon.light.ui.scan.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scanner after five minutes without a scan while it is in the foreground. */
final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinish;
    private boolean mRunning;

    InactivityTimer(Activity activity) {
        mActivity = activity;
        mFinish = mActivity::finish;
    }

    void onActivity() {
        mHandler.removeCallbacks(mFinish);
        if (mRunning) mHandler.postDelayed(mFinish, INACTIVITY_DELAY_MS);
    }

    void onResume() {
        mRunning = true;
        onActivity();
    }

    void onPause() {
        mRunning = false;
        mHandler.removeCallbacks(mFinish);
    }

    void shutdown() {
        onPause();
    }
}
