/*
 * Reverses a byte array in place by swapping ends toward the middle, and returns the same array;
 * an odd length keeps its middle byte.
 */
package com.autonavi.aps.protocol.aps.common.util;

public class ByteReverser {

    public static byte[] reverse(byte[] buffer) {
        for (int i = 0; i < buffer.length / 2; i++) {
            byte b = buffer[buffer.length - i - 1];
            buffer[buffer.length - i - 1] = buffer[i];
            buffer[i] = b;
        }
        return buffer;
    }

}
