package com.norvidor.ble.fastcon.light.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public final class BLRegexUtils {
    private static final Pattern IP = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^[1]\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    private BLRegexUtils() {
    }

    private static boolean matches(Pattern pattern, CharSequence input) {
        return input != null && input.length() > 0 && pattern.matcher(input).matches();
    }

    /** Dotted IPv4 address. */
    public static boolean isIP(CharSequence input) {
        return matches(IP, input);
    }

    /** 11 digits starting with 1 (mainland mobile number). */
    public static boolean isMobileSimple(CharSequence input) {
        return matches(MOBILE_SIMPLE, input);
    }

    public static boolean isEmail(CharSequence input) {
        return matches(EMAIL, input);
    }
}
