package com.fenrofen.sdk.utils;

/** Reads one numeric field (e.g. hour at [8,10)) out of a yyyyMMddHHmmss stamp; 0 when absent. */
public class TimeStampParser {
    public static int parseField(String stamp, int start, int end) {
        if (stamp == null || stamp.length() < end) return 0;
        try {
            return Integer.parseInt(stamp.substring(start, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
