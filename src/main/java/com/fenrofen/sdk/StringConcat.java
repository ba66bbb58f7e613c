package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class StringConcat {
    public static String appendAll(StringBuilder stringBuilder, String first, String second) {
        return stringBuilder.append(first).append(second).toString();
    }
    public static String concat(StringBuilder stringBuilder, String first, String second) {
        return stringBuilder.append(first).append(second).toString();
    }
}
