/*
 * Gathers one overview record with averages, min and max values and ranges kept as strings.
 * Breathing, heart, deep, light and sleep each get an int tag with max and min companions. It also
 * holds sleep stage strings, counts, ids and a list of BabyMovementData.Date entries. No method
 * derives one field from another, so consistency between, say, deepSleep and deepSleepPercent
 * rests with whoever fills the object. Several fields start at non-zero defaults that mark values
 * not yet set.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class BabyOverviewData {

    private int ageType;
    /**
     * Averages, min, max and range values are Strings, unlike the int averages in BabyMonitorData,
     * so callers must parse them and must handle null, which these fields hold until set.
     */
    private String avgBreathe;
    /**
     * A single String rather than a list; the class never splits or parses it.
     */
    private String avgDataList;
    private String avgHeartRate;
    private String avgSleep;
    private String bodyMove;
    private String breatheMax;
    private String breatheMin;
    private String breatheRange;
    /**
     * Each tag has Max and Min companions, all ints starting at 0. Nothing keeps a tag between its
     * min and max, so setters can store a tag outside its bounds.
     */
    private int breatheTag;
    private int breatheTagMax;
    private int breatheTagMin;
    /**
     * Uses the same element type as BabyMovementData, so that class's dateList can be handed to
     * setDateList without conversion; it stays null until set.
     */
    private List<BabyMovementData.Date> dateList;
    /**
     * day and startTime are free-form strings; no format is checked.
     */
    private String day;
    /**
     * deepSleep, lightSleep and awake start as "0" rather than null, so reading them before any
     * setter gives a parseable zero. The Percent fields have no such default and stay null.
     */
    private String deepSleep = "0";
    private String deepSleepPercent;
    private int deepTag;
    private int deepTagMax;
    private int deepTagMin;
    /**
     * deviceID, licenseId and userID are stored exactly as given, with no check.
     */
    private String deviceID;
    /**
     * downSleepCount, sleepTotal, bodyMoveCount and cryCount start at -1 rather than 0, so a
     * caller can tell a count never set (-1) from a real 0. Code that sums or shows them must
     * handle -1 first: adding an unset cryCount to 3 gives 2.
     */
    private int downSleepCount = -1;
    private String heartMax;
    private String heartMin;
    private String heartRange;
    private int heartTag;
    private int heartTagMax;
    private int heartTagMin;
    private String licenseId;
    private String lightSleep = "0";
    private String lightSleepPercent;
    private int lightTag;
    private int lightTagMax;
    private int lightTagMin;
    /**
     * Defaults to false; the name is kept as spelled, and its getter is isNoBabayTag.
     */
    private boolean noBabayTag;
    private int sleepTag;
    private int sleepTagMax;
    private int sleepTagMin;
    private String sleepTimeLine;
    private int sleepTotal = -1;
    private String startTime;
    private String userID;
    private String awake = "0";
    private int bodyMoveCount = -1;
    private int cryCount = -1;
    /**
     * Starts false; here the getter is isHasRawData while BabyMonitorData uses getHasRawData, so
     * code copying the flag between the two classes needs different method names.
     */
    private boolean hasRawData = false;

    public int getAgeType() {
        return ageType;
    }

    public String getAvgBreathe() {
        return avgBreathe;
    }

    public String getAvgDataList() {
        return avgDataList;
    }

    public String getAvgHeartRate() {
        return avgHeartRate;
    }

    public String getAvgSleep() {
        return avgSleep;
    }

    public String getAwake() {
        return awake;
    }

    public String getBodyMove() {
        return bodyMove;
    }

    public int getBodyMoveCount() {
        return bodyMoveCount;
    }

    public String getBreatheMax() {
        return breatheMax;
    }

    public String getBreatheMin() {
        return breatheMin;
    }

    public String getBreatheRange() {
        return breatheRange;
    }

    public int getBreatheTag() {
        return breatheTag;
    }

    public int getBreatheTagMax() {
        return breatheTagMax;
    }

    public int getBreatheTagMin() {
        return breatheTagMin;
    }

    public int getCryCount() {
        return cryCount;
    }

    public List<BabyMovementData.Date> getDateList() {
        return dateList;
    }

    public String getDay() {
        return day;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public String getDeepSleepPercent() {
        return deepSleepPercent;
    }

    public int getDeepTag() {
        return deepTag;
    }

    public int getDeepTagMax() {
        return deepTagMax;
    }

    public int getDeepTagMin() {
        return deepTagMin;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getDownSleepCount() {
        return downSleepCount;
    }

    public String getHeartMax() {
        return heartMax;
    }

    public String getHeartMin() {
        return heartMin;
    }

    public String getHeartRange() {
        return heartRange;
    }

    public int getHeartTag() {
        return heartTag;
    }

    public int getHeartTagMax() {
        return heartTagMax;
    }

    public int getHeartTagMin() {
        return heartTagMin;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getLightSleep() {
        return lightSleep;
    }

    public String getLightSleepPercent() {
        return lightSleepPercent;
    }

    public int getLightTag() {
        return lightTag;
    }

    public int getLightTagMax() {
        return lightTagMax;
    }

    public int getLightTagMin() {
        return lightTagMin;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public int getSleepTagMax() {
        return sleepTagMax;
    }

    public int getSleepTagMin() {
        return sleepTagMin;
    }

    public String getSleepTimeLine() {
        return sleepTimeLine;
    }

    /**
     * Returns -1 until set, so a check like sleepTotal > 0 treats unset and zero alike, while
     * sleepTotal >= 0 separates them.
     */
    public int getSleepTotal() {
        return sleepTotal;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isHasRawData() {
        return hasRawData;
    }

    public boolean isNoBabayTag() {
        return noBabayTag;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public void setAvgBreathe(String avgBreathe) {
        this.avgBreathe = avgBreathe;
    }

    public void setAvgDataList(String avgDataList) {
        this.avgDataList = avgDataList;
    }

    public void setAvgHeartRate(String avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setAvgSleep(String avgSleep) {
        this.avgSleep = avgSleep;
    }

    public void setAwake(String awake) {
        this.awake = awake;
    }

    public void setBodyMove(String bodyMove) {
        this.bodyMove = bodyMove;
    }

    public void setBodyMoveCount(int bodyMoveCount) {
        this.bodyMoveCount = bodyMoveCount;
    }

    public void setBreatheMax(String breatheMax) {
        this.breatheMax = breatheMax;
    }

    public void setBreatheMin(String breatheMin) {
        this.breatheMin = breatheMin;
    }

    public void setBreatheRange(String breatheRange) {
        this.breatheRange = breatheRange;
    }

    public void setBreatheTag(int breatheTag) {
        this.breatheTag = breatheTag;
    }

    public void setBreatheTagMax(int breatheTagMax) {
        this.breatheTagMax = breatheTagMax;
    }

    public void setBreatheTagMin(int breatheTagMin) {
        this.breatheTagMin = breatheTagMin;
    }

    public void setCryCount(int cryCount) {
        this.cryCount = cryCount;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getDateList.
     */
    public void setDateList(List<BabyMovementData.Date> dateList) {
        this.dateList = dateList;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDeepSleep(String deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setDeepSleepPercent(String deepSleepPercent) {
        this.deepSleepPercent = deepSleepPercent;
    }

    public void setDeepTag(int deepTag) {
        this.deepTag = deepTag;
    }

    public void setDeepTagMax(int deepTagMax) {
        this.deepTagMax = deepTagMax;
    }

    public void setDeepTagMin(int deepTagMin) {
        this.deepTagMin = deepTagMin;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDownSleepCount(int downSleepCount) {
        this.downSleepCount = downSleepCount;
    }

    public void setHasRawData(boolean hasRawData) {
        this.hasRawData = hasRawData;
    }

    public void setHeartMax(String heartMax) {
        this.heartMax = heartMax;
    }

    public void setHeartMin(String heartMin) {
        this.heartMin = heartMin;
    }

    public void setHeartRange(String heartRange) {
        this.heartRange = heartRange;
    }

    public void setHeartTag(int heartTag) {
        this.heartTag = heartTag;
    }

    public void setHeartTagMax(int heartTagMax) {
        this.heartTagMax = heartTagMax;
    }

    public void setHeartTagMin(int heartTagMin) {
        this.heartTagMin = heartTagMin;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    /**
     * Passing null replaces the "0" default, after which getLightSleep returns null.
     */
    public void setLightSleep(String lightSleep) {
        this.lightSleep = lightSleep;
    }

    public void setLightSleepPercent(String lightSleepPercent) {
        this.lightSleepPercent = lightSleepPercent;
    }

    public void setLightTag(int lightTag) {
        this.lightTag = lightTag;
    }

    public void setLightTagMax(int lightTagMax) {
        this.lightTagMax = lightTagMax;
    }

    public void setLightTagMin(int lightTagMin) {
        this.lightTagMin = lightTagMin;
    }

    public void setNoBabayTag(boolean noBabayTag) {
        this.noBabayTag = noBabayTag;
    }

    public void setSleepTag(int sleepTag) {
        this.sleepTag = sleepTag;
    }

    public void setSleepTagMax(int sleepTagMax) {
        this.sleepTagMax = sleepTagMax;
    }

    public void setSleepTagMin(int sleepTagMin) {
        this.sleepTagMin = sleepTagMin;
    }

    public void setSleepTimeLine(String sleepTimeLine) {
        this.sleepTimeLine = sleepTimeLine;
    }

    public void setSleepTotal(int sleepTotal) {
        this.sleepTotal = sleepTotal;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
