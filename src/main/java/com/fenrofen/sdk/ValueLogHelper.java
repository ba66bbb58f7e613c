package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class ValueLogHelper {
    public static void logWithValue(StringBuilder stringBuilder, int value, String label, String message, String tag) {
        Logger.i(tag, stringBuilder.append(value).append(label).append(message).toString());
    }
}
