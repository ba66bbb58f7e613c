/*
 * encryptQR turns a string into bytes and decodeQR takes bytes; both need the player libraries
 * loaded by the static block.
 */
package com.dormelin.utils;

import com.dormelin.soloader.MrSoLoader;

public class FenrofenQRUtil {

    static {
        MrSoLoader.load("mrplayer");
    }

    public static native byte[] encryptQR(String content);

    public static native byte[] decodeQR(byte[] data);

}
