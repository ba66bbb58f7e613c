/*
 * Reverses the caller's array in place, then hands it to the shared ByteDecoder instance and
 * returns that instance's output.
 */
package com.autonavi.aps.protocol.aps.common.util;

public class PayloadCompressor {

    public static byte[] compress(byte[] buffer) {
        ByteReverser.reverse(buffer);
        return ByteDecoder.getInstance().decode(buffer);
    };

}
