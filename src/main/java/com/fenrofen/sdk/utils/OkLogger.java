package com.fenrofen.sdk.utils;

/** Logs caught exceptions of the network/MQTT layer. */
public class OkLogger {
    public static void e(Throwable t) {
        Logger.e("OkLogger", android.util.Log.getStackTraceString(t));
    }
}
