package com.fenrofen.sdk;

public class SelectSongLogHelper {
    public static StringBuilder logSelectSong(String str, String str1, int i, String str2, String str3) { return null; }
}
