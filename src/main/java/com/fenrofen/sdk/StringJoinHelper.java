package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class StringJoinHelper {
    public static String join(StringBuilder stringBuilder, String str, String str1) {
        return stringBuilder.append(str).append(str1).toString();
    }
}
