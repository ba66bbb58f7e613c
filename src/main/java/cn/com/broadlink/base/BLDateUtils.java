package cn.com.broadlink.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class BLDateUtils {

    private BLDateUtils() {
    }

    public static String getStringByFormat(Date date, String format) {
        if (date == null) return null;
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss" with '-', '.' or '/' between the date parts; null if it does not parse. */
    public static Date strToYearDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text.replace('.', '-').replace('/', '-'));
        } catch (Exception e) {
            return null;
        }
    }

    /** The device's current offset from GMT, DST included, as "GMT+08:00". */
    public static String getCurrentTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** The same wall-clock reading moved from one zone's raw offset to another's. */
    public static Date changeTimeZone(Date date, TimeZone oldZone, TimeZone newZone) {
        if (date == null) return null;
        return new Date(date.getTime() - oldZone.getRawOffset() + newZone.getRawOffset());
    }
}
