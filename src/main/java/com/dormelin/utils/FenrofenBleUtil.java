/*
 * Native byte-array encrypt and decode, usable once the static block has loaded the player library
 * chain.
 */
package com.dormelin.utils;

import com.dormelin.soloader.MrSoLoader;

public class FenrofenBleUtil {

    static {
        MrSoLoader.load("mrplayer");
    }

    public static native byte[] encrypt(byte[] data);

    public static native byte[] decode(byte[] data);

}
