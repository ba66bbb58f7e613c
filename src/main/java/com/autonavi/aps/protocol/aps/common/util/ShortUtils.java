/*
 * Widens a short to int without sign extension, so -1 becomes 65535.
 */
package com.autonavi.aps.protocol.aps.common.util;

public class ShortUtils {

    public static int toUnsignedInt(short s) {
        return s & 0xffff;
    }

}
