/*
 * Parses text as a 32-bit unsigned value and returns its bit pattern in an int, so values above
 * Integer.MAX_VALUE come back negative.
 */
package com.norvidor.ble.fastcon.light.helper;

public class UnsignedIntegerHelper {

    public static int parseUnsignedInt(String s) {
        return parseUnsignedInt(s, 10 /* radix */);
    }

    public static int parseUnsignedInt(String s, int radix)
            throws NumberFormatException {
        if (s == null) {
            throw new NumberFormatException("null");
        }
        int len = s.length();
        if (len > 0) {
            char firstChar = s.charAt(0);
            if (firstChar == '-') {
                throw new NumberFormatException(
                        String.format("Illegal leading minus sign on unsigned string %s.", s));
            } else {
                // Fast path taken for in-range values.
                if (len <= 5 || (radix == 10 && len <= 9)) {
                    return Integer.parseInt(s, radix);
                }
                long l = Long.parseLong(s, radix);
                // Example: "4294967295" parses to 0xFFFFFFFF with no upper bits set and returns
                // -1; "4294967296" sets bit 32 and throws.
                if ((l & 0xffff_ffff_0000_0000L) == 0) {
                    return (int) l;
                } else {
                    throw new NumberFormatException(String.format("String value %s exceeds range of unsigned int.", s));
                }
            }
        } else {
            throw new NumberFormatException(s);
        }
    }

}
