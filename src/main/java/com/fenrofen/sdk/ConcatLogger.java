package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class ConcatLogger {
    public static void log(String label, String message, String tag) {
        Logger.i(tag, "" + label + message);
    }
}
