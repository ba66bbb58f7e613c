/*
 * Appends timestamped log lines to a text file in an AndroidLog folder under the app's external
 * files directory. saveLog rebuilds that path on every call and keeps writing to the current file
 * until the file is gone or two hours old, then creates a new file named from the current second.
 * Each line holds the time, the process and thread ids, the tag and the content. It is passed
 * through the registered callback when one is set, otherwise written as UTF-8. All state lives in
 * static fields shared by every caller.
 */
package com.fenrofen.sdk.utils;

import android.content.Context;
import android.os.Process;

import com.fenrofen.sdk.FenrofenSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoggerUtil {

    private static String LOG_PATH = null;
    private static final String formatTime = "yyyy-MM-dd HH:mm:ss.SSS";
    private static SimpleDateFormat sdf;
    private static File logFile;
    private static long currentFileTime;
    private static LogCallback callback;

    /**
     * The name is log- followed by 14 digits running from year to second, then .txt, and the
     * formatter is created once and cached.
     */
    private static String getFileName() {
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        }
        return "log-" + sdf.format(new Date()) + ".txt";
    }


    /**
     * True when no file has been created yet, when the file was deleted, or when more than 7200000
     * ms (two hours) have passed since creation; for example, 7200001 ms later gives true.
     */
    private static boolean needNewFile() {
        if (currentFileTime != 0 && logFile != null && logFile.exists()) {
            long intervalTime = System.currentTimeMillis() - currentFileTime;
            return intervalTime > 7200000;
        }
        return true;
    }

    public static void saveLog(String tag, String content) {
        Context context = FenrofenSdk.getInstance().getContext();
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // the line is silently dropped.
        File filesDir = context.getExternalFilesDir("");
        if (filesDir != null) {
            LOG_PATH = filesDir.getAbsolutePath() + File.separator + "AndroidLog/";
            if (!needNewFile()) {
                setAppendFile(tag, content);
                return;
            }
            File file = new File(LOG_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            logFile = new File(file, getFileName());
            if (!logFile.exists()) {
                try {
                    // The creation time is set only when a fresh file is made, which restarts the
                    // two-hour window.
                    currentFileTime = System.currentTimeMillis();
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            setAppendFile(tag, content);
        }
    }

    private static void setAppendFile(String tag, String content) {
        // If file creation failed, the line is skipped rather than throwing to the logging caller.
        if (logFile == null || !logFile.exists()) {
            return;
        }
        try {
            // The stream is opened in append mode and closed after each line, so earlier content
            // is kept.
            try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
                SimpleDateFormat timeFormat = new SimpleDateFormat(formatTime, Locale.CHINA);
                String time = timeFormat.format(new Date());
                String pid = Process.myPid() + "-" + Process.myTid();
                String log = time + " : " + pid + " : " + tag + " :" + content + System.lineSeparator();
                if (callback != null) {
                    // The callback's bytes are written unchanged, with no UTF-8 encoding applied
                    // here.
                    fos.write(callback.callback(log));
                } else {
                    fos.write(log.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This replaces any earlier callback, and passing null makes lines be written as plain UTF-8.
     */
    public static void setLogCallback(LogCallback callback) {
        LoggerUtil.callback = callback;
    }

    /**
     * Turns a fully formatted line, including its trailing line separator, into the exact bytes
     * appended to the file.
     */
    public interface LogCallback {
        byte[] callback(String content);
    }
}
