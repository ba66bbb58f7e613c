package com.dormelin.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs native-thread results on the main thread: at once when already there, else posted.
 */
public final class FenrofenExecutors {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FenrofenExecutors() {
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
