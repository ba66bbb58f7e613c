/*
 * Static helpers that pack bits and bytes into integers, parse a 12-digit hex string, and check
 * strings and byte arrays for null or empty.
 */
package com.autonavi.aps.protocol.aps.common.util;

import java.nio.charset.Charset;

public class ByteUtils {

    static {
        Charset.forName("UTF-8");
    }

    /**
     * Each argument is expected to be 0 or 1 and lands in bit 2, 1 or 0 in that order, so 1, 0, 1
     * packs to 5.
     */
    public static byte packBits(byte b1, byte b2, byte b3) {
        return (byte) ((b1 << 2) | (b2 << 1) | b3);
    }

    /**
     * b2 goes to bit 0, b1 to bit 1 and s3 from bit 4 up; the byte cast keeps only s3's low four
     * bits, so 1, 0, 3 gives 2 | 48 = 50.
     */
    public static byte packBitsShort(byte b1, byte b2, short s3) {
        return (byte) ((b1 << 1) | (s3 << 4) | b2);
    }

    public static long packLong(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7,
            byte b8) {
        // b1 needs no mask because its sign-extended bits shift out past bit 63; the other bytes
        // are masked with 0xff so a negative byte cannot fill the higher bytes with ones.
        return (((long) b1) << 56) | ((b2 & 0xffL) << 48) | ((b3 & 0xffL) << 40)
                | ((b4 & 0xffL) << 32) | ((b5 & 0xffL) << 24) | ((b6 & 0xffL) << 16)
                | ((b7 & 0xffL) << 8) | ((b8 & 0xffL));
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    public static boolean isNotEmptyBytes(byte[] bytes) {
        return !isNullOrEmptyBytes(bytes);
    }

    /**
     * Reads right to left, adding four bits per hex digit and skipping ':' and '|'. Any other
     * character, or a digit count other than 12, gives -1. For example "00:1A:2B:3C:4D:5E" gives
     * 0x001A2B3C4D5E. A valid result fits in 48 bits, so it never equals -1.
     */
    public static long parseHex(String s) {
        if (isNullOrEmpty(s)) {
            return -1;
        }

        long result = 0;
        int shift = 0;

        for (int i = s.length() - 1; i >= 0; i--) {
            long ch = s.charAt(i);

            if (ch >= '0' && ch <= '9') {
                result += (ch - '0') << shift;
                shift += 4;
            } else if (ch >= 'a' && ch <= 'f') {
                result += (ch - 'a' + 10L) << shift;
                shift += 4;
            } else if (ch >= 'A' && ch <= 'F') {
                result += (ch - 'A' + 10L) << shift;
                shift += 4;
            } else if (ch != ':' && ch != '|') {
                return -1;
            }
        }

        if (shift != 48) {
            return -1;
        }

        return result;
    }

    /**
     * Reads bytes 0 to 5 as a big-endian unsigned 48-bit value with the top two bytes zero; the
     * array needs at least six bytes.
     */
    public static long bytesToLong(byte[] bytes) {
        return ByteUtils.packLong((byte) 0, (byte) 0, bytes[0], bytes[1], bytes[2], bytes[3],
                bytes[4], bytes[5]);
    }

}
