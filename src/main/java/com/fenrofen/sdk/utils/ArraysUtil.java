package com.fenrofen.sdk.utils;

import java.util.ArrayList;

public class ArraysUtil {
    public static byte[] concat(ArrayList<byte[]> arrayList) { return null; }
    public static byte[] concat(byte[] bytes, byte[] bytes1, byte[] bytes2, byte[] bytes3) { return null; }
    public static byte[] concat(byte[][] bytess) { return null; }
    public static byte[] concat(double[] doubles, double[] doubles1) { return null; }
}
