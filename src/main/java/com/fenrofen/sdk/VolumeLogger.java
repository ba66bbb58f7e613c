/*
 * Logs the volume appended to the message; for example, "vol: " with 5 gives "vol: 5".
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public abstract class VolumeLogger {
    public static void log(int volume, String msg, String tag) {
        Logger.i(tag, msg + volume);
    }
}
