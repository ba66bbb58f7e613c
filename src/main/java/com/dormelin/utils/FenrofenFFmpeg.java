/*
 * Static native entry points that take command arrays or thread values, all usable only after the
 * static block has loaded the player library chain.
 */
package com.dormelin.utils;

import com.dormelin.soloader.MrSoLoader;

public class FenrofenFFmpeg {

    static {
        MrSoLoader.load("mrplayer");
    }

    public static native int ffmpegCmd(int cmd_type, String[] cmd);

    public static native int ffprobeCmd(int cmd_type, String[] cmd);

    public static native long getPthreadt();

    public static native int sendSignalInterrupt(long pthreadt);

    public static native int sigtermHandlerCurrentThread();

    public static native int detachCurrentThread();
}
