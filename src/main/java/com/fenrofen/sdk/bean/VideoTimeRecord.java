package com.fenrofen.sdk.bean;

public class VideoTimeRecord {
    public Object EndHour;
    public Object EndMinute;
    public Object EndSecond;
    public int StartHour;
    public int StartMinute;
    public int StartSecond;
    public static Object TYPE_CALL;
    public static Object TYPE_CRY;
    public static Object TYPE_NOISE;
    public static Object TYPE_PET_BARK;
    public static Object TYPE_PIR;
    public static Object TYPE_TEAR;
    public static Object TYPE_VISIT;
    public Object aiList;
    public boolean bInit;
    public Object eventList;
    public Object recordType;
    public int compareTo(VideoTimeRecord videoTimeRecord) { return 0; }
}
