package com.norvidor.ble.fastcon.light.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes uncaught exceptions to files/crash/crash_<time>.txt, then hands them on to the previous handler.
 */
public final class ECrashUtils {
    private static boolean sInited;

    private ECrashUtils() {
    }

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        sInited = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                save(t, e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    private static void save(Thread t, Throwable e) {
        try {
            File dir = new File(EAppUtils.getApp().getFilesDir(), "crash");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            File file = new File(dir, "crash_" + EDateUtils.getCurrentDate("yyyyMMdd_HHmmss") + ".txt");
            try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
                pw.println(EDateUtils.getCurrentDate() + " thread " + t.getName());
                e.printStackTrace(pw);
            }
        } catch (Throwable ignored) {
            // nothing more can be done while crashing
        }
    }
}
