package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class StringJoinHelper {
    public static String join(StringBuilder stringBuilder, String first, String second) {
        return stringBuilder.append(first).append(second).toString();
    }
}
