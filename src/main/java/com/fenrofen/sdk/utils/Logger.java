/*
 * Level-specific logging front end: each public method passes a level, tag and optional prefix to
 * log, which discards everything unless the SDK runs in debug mode or the stored OPEN_LOG_COLLECT
 * flag is set. Long messages are split into chunks, and each chunk goes to logcat only while the
 * imported log singleton reports encryption disabled. Each chunk is also appended to the log file
 * through LoggerUtil. The static block registers a callback, so every file line is written as that
 * singleton's encryptedLog bytes.
 */
package com.fenrofen.sdk.utils;

import android.util.Log;

import com.fenrofen.sdk.FenrofenSdk;
import com.dormelin.ppsplayer.fenrofenLog;

import java.nio.charset.StandardCharsets;

public class Logger {

    static {
        LoggerUtil.setLogCallback(new LoggerUtil.LogCallback() {
            @Override
            public byte[] callback(final String content) {
                return fenrofenLog.getInstance().encryptedLog(content.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static final boolean LOG_ENABLE = true;

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            log(Log.DEBUG, tag, null, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            log(Log.ERROR, tag, null, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) {
            log(Log.INFO, tag, null, msg);
        }
    }

    private static void log(int logLevel, String tag, String profix, String msg) {
        // A null message is logged as the literal text "null", so the length checks below never
        // fail.
        if (msg == null) {
            msg = "null";
        }
        boolean collectLog = MMKVUtil.getDataBool("OPEN_LOG_COLLECT");
        if (!FenrofenSdk.getInstance().isDebug() && !collectLog) {
            return;
        }
        // For example, a 7000-character message gives chunks of 3000 and 3000 in the loop and a
        // final 1000 after it, and the prefix is repeated on every chunk.
        while (msg.length() > 3000) {
            String logStr = msg.substring(0, 3000);
            if (profix != null) {
                logStr = profix + logStr;
            }
            realLog(logLevel, tag, logStr);
            msg = msg.substring(3000);
        }
        if (profix != null) {
            msg = profix + msg;
        }
        realLog(logLevel, tag, msg);
    }

    private static void realLog(int logLevel, String tag, String msg) {
        // With encryption enabled, nothing reaches logcat, but the line is still saved to the
        // file.
        if (!fenrofenLog.getInstance().isEnableEnc()) {
            Log.println(logLevel, tag, msg);
        }
        LoggerUtil.saveLog(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (!LOG_ENABLE) {
            return;
        }
        log(Log.VERBOSE, tag, null, msg);
    }

    public static void w(String tag, String msg) {
        if (!LOG_ENABLE) {
            return;
        }
        log(Log.WARN, tag, null, msg);
    }


    public static void i(String tag, String profix, String msg) {
        if (LOG_ENABLE) {
            log(Log.INFO, tag, profix, msg);
        }
    }

}
