package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public class ConcatLogHelper {
    public static void logMessage(String label, String message, String tag) {
        Logger.i(tag, "" + label + message);
    }
}
