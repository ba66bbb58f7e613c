package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class IntLogUtils {
    public static void logConcat(int i, String str, String str1) {
        Logger.i(str1, "" + i + str);
    }
}
