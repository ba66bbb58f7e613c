package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class StringConcat {
    public static String appendAll(StringBuilder stringBuilder, String str, String str1) {
        return stringBuilder.append(str).append(str1).toString();
    }
    public static String concat(StringBuilder stringBuilder, String str, String str1) {
        return stringBuilder.append(str).append(str1).toString();
    }
}
