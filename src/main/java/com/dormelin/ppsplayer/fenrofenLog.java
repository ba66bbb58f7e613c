/*
 * Wraps a native logger from the mrplayer library as a singleton that is created lazily. print and
 * its v, d, i, w and e shortcuts drop messages below a Java-side threshold, and setlevel moves
 * that threshold and the native level together. createlibrarylog runs once: it makes a log
 * directory under the app's external files folder, sets level LEVEL_E and points the native logger
 * at that directory. The class also passes log encryption and buried-log reporting switches to
 * native code.
 */
package com.dormelin.ppsplayer;

import android.util.Log;

import com.dormelin.DeviceSdkContext;
import com.dormelin.soloader.MrSoLoader;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class fenrofenLog {
    /**
     * 日志级别
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FenrofenLogLevel {
    }

    private static String Tag = "mrsdk-java";
    public static final int LEVEL_V = 0;
    public static final int LEVEL_D = 1;
    public static final int LEVEL_I = 2;
    public static final int LEVEL_W = 3;
    public static final int LEVEL_E = 4;
    /**
     * Starts at 0 (LEVEL_V), so every message passes until setlevel is called.
     */
    private static int printlevel;

    private static fenrofenLog instance;
    /**
     * Set before the directory check, so if getExternalFilesDir returns null, setup is skipped and
     * not tried again.
     */
    public static int inited = 0;

    static {
        MrSoLoader.load("mrplayer");
    }

    private fenrofenLog() {
    }

    public native int Print(@FenrofenLogLevel int level, String tag, String msg);

    public void v(String tag, String msg) {
        print(LEVEL_V, tag, msg);
    }

    public void i(String tag, String msg) {
        print(LEVEL_I, tag, msg);
    }

    public void d(String tag, String msg) {
        print(LEVEL_D, tag, msg);
    }

    public void w(String tag, String msg) {
        print(LEVEL_W, tag, msg);
    }

    public void e(String tag, String msg) {
        print(LEVEL_E, tag, msg);
    }

    public static fenrofenLog getInstance() {
        if (instance == null) {
            instance = new fenrofenLog();
        }
        return instance;
    }

    public void print(@FenrofenLogLevel int level, String tag, String msg) {
        // With printlevel at LEVEL_E (4), a LEVEL_D (1) call is dropped here and never reaches
        // native code.
        if (level >= printlevel) {
            Print(level, tag, msg);
        }
    }
    public void setlevel(@FenrofenLogLevel int level) {
        printlevel = level;
        setLogLevel(level);

    }

    /**
     * 启/禁用数据上报
     */
    public native int setBuriedLogSwitch(int enabled);

    /**
     * 立即上报数据
     */
    public native int pushBuriedLogNow();

    /**
     * 上报数据
     */
    public native int insertBuriedLog(String data);

    public native String getSupportedBuriedLogCaps();

    public native int setLogPath(String path);

    public static void createlibrarylog() {
        if (inited == 0) {
            inited = 1;
            if (DeviceSdkContext.getInstance().getContext().getExternalFilesDir("") != null) {
                String path = DeviceSdkContext.getInstance().getContext().getExternalFilesDir("").getAbsolutePath() + File.separator + "AndroidJNI/";

                File pathFile = new File(path);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }
                // Checked again after mkdirs. If the directory is still missing, only an error is
                // logged, and setup goes on with the same path.
                if (!pathFile.exists()) {
                    Log.e(Tag, "create log failed:" + path);
                }
                fenrofenLog.getInstance().setlevel(fenrofenLog.LEVEL_E);
                fenrofenLog.getInstance().setLogPath(path);
            }

        }
    }

    /**
     * Java-side copy of the last value set through setLogEncrypt, returned by isEnableEnc.
     */
    private boolean enableEnc;

    public boolean isEnableEnc() {
        return enableEnc;
    }

    public void setLogEncrypt(boolean enable) {
        enableEnc = enable;
        enableLogEncrypt(enable);
    }

    private native byte[] encLog(byte[] buf);

    public byte[] encryptedLog(byte[] buf) {
        return encLog(buf);
    }

    private native int setLogLevel(@FenrofenLogLevel int level);

    private native int enableLogEncrypt(boolean enable);

}
