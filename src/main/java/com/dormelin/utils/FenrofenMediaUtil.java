/*
 * Static native media helpers that become usable after the player libraries load. Each takes byte
 * arrays, keys or file paths and returns bytes, an int status, a string or an array of
 * MrNativeAlarmImage.
 */
package com.dormelin.utils;

import com.dormelin.soloader.MrSoLoader;

public class FenrofenMediaUtil {

    static {
        MrSoLoader.load("mrplayer");
    }

    public static native byte[] getVideoFirstFrame(byte[] src, int target_width);

    public static native int checkVideoPwd(String sourcePath, String readPassword);

    public static native int decodePic(String cachePath, String videoPath, byte[] keys);

    public static native int regenPetVideoByScoreAndDuration(String sourcePath, String cachePath, int duration);

    public static native String regenPetVideoByScoreAndDuration1(String sourcePath, String cachePath, int duration);

    public static native MrNativeAlarmImage[] parseMrAvAlarmImages(byte[] data);
}
