package com.norvidor.ble.fastcon.light.fenrofen.logic;

import com.norvidor.ble.fastcon.light.util.BLFileUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Camera helpers: play/record durations as UI text, day gaps between calendars, and the app's
 * capture and record folders (app-specific external storage, created on demand).
 */
public class OpenSDKUtil {

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour up; negative values show as 00:00. */
    public static String convert2UIDuration(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Whole calendar days from {@code to} to {@code from}, e.g. today and yesterday give 1; 0 for the same day. */
    public static int getGapCount(Calendar from, Calendar to) {
        return (int) TimeUnit.MILLISECONDS.toDays(startOfDay(from) - startOfDay(to));
    }

    public static String getCapturesFolder() {
        return folder("Captures");
    }

    public static String getRecordsFolder() {
        return folder("Records");
    }

    private static long startOfDay(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The zone offset keeps a daylight-saving change from cutting a day short.
        return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
    }

    private static String folder(String name) {
        File base = EAppUtils.getApp().getExternalFilesDir(null);
        if (base == null) {
            base = EAppUtils.getApp().getFilesDir();
        }
        String path = new File(base, name).getAbsolutePath();
        BLFileUtils.createOrExistsDir(path);
        return path;
    }
}
