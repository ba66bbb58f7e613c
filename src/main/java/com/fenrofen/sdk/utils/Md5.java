package com.fenrofen.sdk.utils;

public class Md5 {
    public static String getInstance() { return null; }
}
