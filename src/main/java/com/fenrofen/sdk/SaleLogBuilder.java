package com.fenrofen.sdk;

public class SaleLogBuilder {
    public static StringBuilder log(StringBuilder stringBuilder, String str, String str1, String str2, String str3) { return null; }
}
