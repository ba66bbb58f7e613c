package com.fenrofen.sdk;

/**
 * String.format utility that appends formatted output to a StringBuilder and returns the result.
 */
public abstract class FormatUtil {
    /**
     * Formats with the default locale, appends to sb, and returns the full builder text.
     */
    public static String formatAppend(String fmt, Object[] args, StringBuilder sb) {
        return sb.append(String.format(fmt, args)).toString();
    }
}
