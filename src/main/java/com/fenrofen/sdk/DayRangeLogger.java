package com.fenrofen.sdk;

public class DayRangeLogger {
    public static StringBuilder logDayRange(Object obj, String str, String str1, String str2, String str3) { return null; }
}
