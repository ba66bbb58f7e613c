package com.fenrofen.sdk.utils;

public class HmacshaUtil {
    public static byte[] HmacSHA1Encrypt(String str, String str1) { return null; }
}
