package com.norvidor.ble.fastcon.light.helper.recorder.utils;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * printf-style logging on top of ELogUtils: Logger.i(tag, "state %s", state).
 */
public final class Logger {
    private Logger() {
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(Locale.ENGLISH, message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }

    public static void i(String tag, String message, Object... args) {
        ELogUtils.i(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        ELogUtils.w(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        ELogUtils.e(tag, format(message, args));
    }
}
