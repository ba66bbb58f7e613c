package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class ConcatLogger {
    public static void log(String str, String str1, String str2) {
        Logger.i(str2, "" + str + str1);
    }
}
