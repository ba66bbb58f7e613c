/*
 * Turns a push time string into a short label for a notification list. The first 19 characters are
 * parsed as a date and time in a fixed source zone, shifted to the device's zone and formatted as
 * yyyy.MM.dd HH:mm:ss. The label then depends on how many calendar days lie between that date and
 * now.
 */
package com.norvidor.ble.fastcon.light.ui.push.tools;

import cn.com.broadlink.base.BLDateUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import com.norvidor.ble.fastcon.light.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PushTimeTransferUtil {
    private static final String DATE_FORMAT_PATTERN_19 = "yyyy.MM.dd HH:mm:ss";
    private static final String SOURCE_TIME_ZONE = "Asia/Shanghai";
    /**
     * Filled once when the class loads, indexed 0 for Sunday through 6 for Saturday, matching
     * Calendar.DAY_OF_WEEK minus one.
     */
    private static String[] weekDays = new String[]{
            EAppUtils.getString(R.string.common_device_notification_center_sun)
            , EAppUtils.getString(R.string.common_device_notification_center_mon)
            , EAppUtils.getString(R.string.common_device_notification_center_tue)
            , EAppUtils.getString(R.string.common_device_notification_center_wed)
            , EAppUtils.getString(R.string.common_device_notification_center_thu)
            , EAppUtils.getString(R.string.common_device_notification_center_fri)
            , EAppUtils.getString(R.string.common_device_notification_center_sat)};
    private static TimeZone oldTimeZone = TimeZone.getTimeZone(SOURCE_TIME_ZONE);
    private static TimeZone newTimezone;


    public static String transferDate(String time) {
        if (time == null) {
            return null;
        }
        // The zone named by the date utility has its raw offset replaced by the default zone's
        // offset at this moment, which includes any daylight saving now in force.
        newTimezone = TimeZone.getTimeZone(BLDateUtils.getCurrentTimeZone());
        TimeZone tz = TimeZone.getDefault();
        int ret = tz.getOffset(System.currentTimeMillis());
        newTimezone.setRawOffset(ret);
        Date date = BLDateUtils.changeTimeZone(BLDateUtils.strToYearDate(time.substring(0, 19)), oldTimeZone, newTimezone);
        String result = BLDateUtils.getStringByFormat(date, DATE_FORMAT_PATTERN_19);
        String resultDay = result.substring(0, 10);
        // daysBetween sets the hours, minutes and seconds of both dates in place, so date's time
        // of day is lost after this call. result was formatted before that, so it is unaffected.
        long day = daysBetween(new Date(), date);
        // Day 0 gives characters 10 to 16, a space plus HH:mm. Day 1 gives the yesterday string,
        // days 2 to 6 give a weekday name or the full string, and 7 or more give the yyyy.MM.dd
        // part.
        switch ((int) day) {
            case 0:
                return result.substring(10, 16);

            case 1:
                String yesterday = EAppUtils.getString(R.string.common_device_notification_center_yesterday);
                return yesterday != null ? yesterday : result;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                String theweek = getWeekOfDate(date, result);
                // A length over ten means the full date-time string came back, so it is cut to its
                // yyyy.MM.dd part.
                return theweek.length() > 10 ? theweek.substring(0, 10) : theweek;

            default:
                return resultDay;

        }
    }

    /**
     * Returns the weekday name when today is Sunday. Otherwise it returns the full string when the
     * date fell on a Sunday, when today is Monday, or when the date's index is later than today's,
     * and the name in the remaining cases. Example: with today Wednesday (3), a Monday date (1)
     * gives the Monday name, while a Friday date (5) gives result.
     */
    private static String getWeekOfDate(Date dt, String result) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        int current = 0;
        cal.setTime(new Date());
        current = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (current < 0) {
            current = 0;
        }

        if (current == 0) {
            return weekDays[w];
        } else {
            if (w == 0 || current == 1 || w > current) {
                return result;
            } else {
                return weekDays[w];
            }
        }
    }

    private static long daysBetween(Date early, Date late) {
        setTimeZero(early);
        setTimeZero(late);
        return Math.abs((early.getTime() - late.getTime()) / 86400000);
    }

    private static void setTimeZero(Date date) {
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
    }
}
