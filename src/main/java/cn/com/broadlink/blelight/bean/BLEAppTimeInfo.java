/*
 * Holds a device time as seven int fields: a two-digit year (calendar year minus 2000), a
 * one-based month, and a weekday from 0 to 6 with Sunday as 0. createDefault fills the fields from
 * the device clock in its default zone. createFromTime parses a "yyyy-MM-dd HH:mm:ss" string in a
 * chosen zone, then reads the fields back in Asia/Shanghai time. Parcel writing and reading use
 * the same seven-int order.
 */
package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App本地时间信息
 * 年份使用二位的(减去2000)
 *
 */
public class BLEAppTimeInfo implements Parcelable {

    //年
    public int year;
    //月
    public int month;
    //日
    public int day;
    //周几
    public int week;
    //时
    public int hour;
    //分
    public int min;
    //秒
    public int sec;

    /**
     * 获取当前时间
     */
    public static BLEAppTimeInfo createDefault() {
        BLEAppTimeInfo timeInfo = new BLEAppTimeInfo();
        Calendar cal = Calendar.getInstance();
        // Calendar gives the full year, so 2024 is stored as 24; years before 2000 would come out
        // negative.
        timeInfo.year  = cal.get(Calendar.YEAR) - 2000;
        timeInfo.month = cal.get(Calendar.MONTH) + 1;
        timeInfo.day   = cal.get(Calendar.DATE);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 for Sunday
        // and 6 for Saturday.
        timeInfo.week  = cal.get(Calendar.DAY_OF_WEEK) - 1;
        timeInfo.hour  = cal.get(Calendar.HOUR_OF_DAY);
        timeInfo.min   = cal.get(Calendar.MINUTE);
        timeInfo.sec   = cal.get(Calendar.SECOND);
        return timeInfo;
    }

    /**
     * 通过yyyy-MM-dd HH:mm:ss格式化时间
     * @param timeStr 格式化的字符串
     * @param tzId 时区id, 为空代表使用本地时区
     * @return 创建失败返回null
     */
    public static BLEAppTimeInfo createFromTime(String timeStr, String tzId) {
        // A null or empty string returns null before any zone lookup.
        if(TextUtils.isEmpty(timeStr)) return null;

        TimeZone tz;
        if(TextUtils.isEmpty(tzId)) {
            tz = TimeZone.getDefault();
        } else {
            // The ID must exactly match one of the platform's available IDs, so an unknown ID
            // returns null instead of getTimeZone silently falling back to GMT.
            List<String> availableIDs = Arrays.asList(TimeZone.getAvailableIDs());
            if(!availableIDs.contains(tzId)) return null;

            tz = TimeZone.getTimeZone(tzId);
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        formatter.setTimeZone(tz);
        // Strict parsing rejects impossible values such as "2024-02-30 10:00:00" or hour 25. These
        // throw ParseException and the method returns null.
        formatter.setLenient(false);

        Date date;
        try {
            date = formatter.parse(timeStr);
        } catch (ParseException e) {
            return null;
        }
        if(date == null) return null;

        // 强制使用固定时区, 从time解析得到的date定到目标时区
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        // The parsed Date is an instant, so its fields are converted into Shanghai wall time. For
        // example, "2024-01-01 00:00:00" with tzId "UTC" gives year 24, month 1, day 1, hour 8.
        cal.setTime(date);

        BLEAppTimeInfo timeInfo = new BLEAppTimeInfo();
        timeInfo.year  = cal.get(Calendar.YEAR) - 2000;
        timeInfo.month = cal.get(Calendar.MONTH) + 1;
        timeInfo.day   = cal.get(Calendar.DATE);
        timeInfo.week  = cal.get(Calendar.DAY_OF_WEEK) - 1;
        timeInfo.hour  = cal.get(Calendar.HOUR_OF_DAY);
        timeInfo.min   = cal.get(Calendar.MINUTE);
        timeInfo.sec   = cal.get(Calendar.SECOND);
        return timeInfo;
    }

    public BLEAppTimeInfo() {

    }

    /******************** 父类阻碍的Parcelable方法 *******************/

    protected BLEAppTimeInfo(Parcel in) {
        // Reads the fields in the exact order writeToParcel writes them; reordering either side
        // shifts every later value.
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        week = in.readInt();
        hour = in.readInt();
        min = in.readInt();
        sec = in.readInt();
    }

    public static final Creator<BLEAppTimeInfo> CREATOR = new Creator<BLEAppTimeInfo>() {
        @Override
        public BLEAppTimeInfo createFromParcel(Parcel in) {
            return new BLEAppTimeInfo(in);
        }

        @Override
        public BLEAppTimeInfo[] newArray(int size) {
            return new BLEAppTimeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order year, month, day, week, hour, min, sec must stay in step with the Parcel
        // constructor.
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(week);
        dest.writeInt(hour);
        dest.writeInt(min);
        dest.writeInt(sec);
    }

}
