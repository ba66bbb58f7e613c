package com.norvidor.ble.fastcon.light.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text in the device's zone.
 */
public final class EDateUtils {
    public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YMD = "yyyy-MM-dd";

    private EDateUtils() {
    }

    public static String getStringByFormat(long millis, String format) {
        return new SimpleDateFormat(TextUtils.isEmpty(format) ? FORMAT_FULL : format, Locale.ENGLISH).format(new Date(millis));
    }

    public static String getCurrentDate() {
        return getCurrentDate(FORMAT_FULL);
    }

    public static String getCurrentDate(String format) {
        return getStringByFormat(System.currentTimeMillis(), format);
    }

    public static String formatYmd(long millis) {
        return getStringByFormat(millis, FORMAT_YMD);
    }

    /** The time given in seconds since 1970 as yyyy-MM-dd HH:mm:ss. */
    public static String formatDate(long seconds) {
        return getStringByFormat(seconds * 1000, FORMAT_FULL);
    }

    /** The date the text names in the format, or null when it does not parse. */
    public static Date strToDate(String text, String format) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses yyyy-MM-dd HH:mm:ss (or yyyy-MM-dd); null when neither fits. */
    public static Date strToYearDate(String text) {
        Date date = strToDate(text, FORMAT_FULL);
        return date != null ? date : strToDate(text, FORMAT_YMD);
    }

    public static int getCurrrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrrentMin() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** Today at hour:min:sec, in milliseconds. */
    public static long dateToMillis(int hour, int min, int sec) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Seconds as HH:mm:ss. */
    public static String getHms(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** "[HH:]mm:ss" (or plain seconds) as milliseconds; 0 when it does not parse. */
    public static long time2Ms(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds * 1000;
    }
}
