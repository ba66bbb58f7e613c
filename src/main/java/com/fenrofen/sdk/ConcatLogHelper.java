package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class ConcatLogHelper {
    public static void logMessage(String str, String str1, String str2) {
        Logger.i(str2, "" + str + str1);
    }
}
