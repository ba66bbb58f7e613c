package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class IntLogUtils {
    public static void logConcat(int value, String label, String tag) {
        Logger.i(tag, "" + value + label);
    }
}
