/*
 * Wraps android.util.Log behind four static flags, one per level, all on at start. Each method
 * logs only when its level's flag is set, and the one-argument overloads use the fixed tag
 * "ELogUtils". The flags are shared across the process, so setLogLevel changes logging for every
 * caller.
 */
package com.norvidor.ble.fastcon.light.util;

import android.util.Log;

public final class ELogUtils {
    private static boolean DEBUG = true;
    private static boolean INFO = true;
    private static boolean WARN = true;
    private static boolean ERROR = true;
    private static final String TAG = "ELogUtils";

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        if (INFO) {
            Log.i(tag, message);
        }
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (ERROR) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable e) {
        if (ERROR) {
            Log.e(tag, message, e);
        }
    }

    public static void w(String message) {
        w(TAG, message);
    }

    public static void w(String tag, String message) {
        if (WARN) {
            Log.w(tag, message);
        }
    }

    /**
     * Zero or less turns all four flags off. A positive level only switches flags on and never
     * off, so setLogLevel(2) enables DEBUG and INFO but leaves WARN and ERROR as they were.
     */
    public static void setLogLevel(int logLevel) {
        if (logLevel <= 0) {
            DEBUG = false;
            INFO = false;
            WARN = false;
            ERROR = false;
        }
        if (logLevel > 0) {
            DEBUG = true;
        }
        if (logLevel > 1) {
            INFO = true;
        }
        if (logLevel > 2) {
            WARN = true;
        }
        if (logLevel > 3) {
            ERROR = true;
        }
    }
}
