package cn.com.broadlink.blelight.bean;

import java.util.Locale;

/**
 * One work-time span (start to end, daily) of a radar light or 2.4G radar.
 */
public class BLEWorkTimeInfo {
    public int index;
    public int enable;
    public int hourStart;
    public int minStart;
    public int hourEnd;
    public int minEnd;

    public String parseTime() {
        return String.format(Locale.ENGLISH, "%02d:%02d-%02d:%02d", hourStart, minStart, hourEnd, minEnd);
    }
}
