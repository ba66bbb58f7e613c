package com.fenrofen.sdk.utils;

public class ZlibUtil {
    public static byte[] compress(byte[] bytes) { return null; }
    public static Object decompress(byte[] bytes) { return null; }
}
