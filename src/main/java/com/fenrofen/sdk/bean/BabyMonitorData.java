/*
 * Holds one baby monitoring summary: int averages, string ranges, sleep stage totals, a per-minute
 * list of MinuteData entries and a sleep timeline string anchored at a start time. It also carries
 * a raw-data flag. The class has no logic beyond getters and setters, and nested MinuteData stores
 * three ints per entry.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class BabyMonitorData {

    private int avgBreathe;
    private int avgHeartRate;
    private int awake;
    /**
     * breatheRange and heartRange are strings, not numeric pairs, so any split into lower and
     * upper bounds is left to callers.
     */
    private String breatheRange;
    private int deepSleep;
    private String heartRange;
    private int lightSleep;
    /**
     * Null until set; each entry carries its own index, so a position in the list and the stored
     * index need not match.
     */
    private List<MinuteData> minuteData;//每分钟的数据
    /**
     * sleepTimeLine and startTime are both strings; nothing here parses them or checks one against
     * the other.
     */
    private String sleepTimeLine;//睡眠状态阵列，从开始时间起始
    private String startTime;//睡眠状态阵列起始时间

    /**
     * Two values equal the MinuteData field names bav and hav, and the third is "sleepState"; no
     * method in this class uses any of them.
     */
    public static final String TYPE_NAME_HAV = "hav";
    public static final String TYPE_NAME_BAV = "bav";
    public static final String TYPE_NAME_SLEEP_STATE = "sleepState";

    /**
     * Defaults to false and is changed only by setHasRawData; no other field affects it.
     */
    private boolean hasRawData = false;
    public int getAvgBreathe() {
        return avgBreathe;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getAwake() {
        return awake;
    }

    public String getBreatheRange() {
        return breatheRange;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public boolean getHasRawData() {
        return hasRawData;
    }

    public String getHeartRange() {
        return heartRange;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public List<MinuteData> getMinuteData() {
        return minuteData;
    }

    public String getSleepTimeLine() {
        return sleepTimeLine;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAvgBreathe(int avgBreathe) {
        this.avgBreathe = avgBreathe;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public void setBreatheRange(String breatheRange) {
        this.breatheRange = breatheRange;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setHasRawData(boolean hasRawData) {
        this.hasRawData = hasRawData;
    }

    public void setHeartRange(String heartRange) {
        this.heartRange = heartRange;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public void setMinuteData(List<MinuteData> minuteData) {
        this.minuteData = minuteData;
    }

    public void setSleepTimeLine(String sleepTimeLine) {
        this.sleepTimeLine = sleepTimeLine;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Static nested entry whose three ints default to 0; index is stored as given, not derived
     * from the entry's position in minuteData.
     */
    public static class MinuteData {
        private int bav;
        private int hav;
        private int index;

        public int getBav() {
            return bav;
        }

        public int getHav() {
            return hav;
        }

        public int getIndex() {
            return index;
        }

        public void setBav(int bav) {
            this.bav = bav;
        }

        public void setHav(int hav) {
            this.hav = hav;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
