package com.fenrofen.sdk.utils;

public class AesHelper {
    public static byte[] decrypt(String str, byte[] bytes) { return null; }
    public static byte[] decrypt(String str, byte[] bytes, int i, int i1) { return null; }
    public static String encrypt(String str, String str1, String str2) { return null; }
}
