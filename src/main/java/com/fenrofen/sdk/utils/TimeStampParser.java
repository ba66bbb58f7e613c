package com.fenrofen.sdk.utils;

public class TimeStampParser {
    public static int parseField(String str, int i, int i1) { return 0; }
}
