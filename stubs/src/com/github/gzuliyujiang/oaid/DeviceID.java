// Stand-in for the Android_CN_OAID library's DeviceID. The OAID comes from a phone maker's system
// service; this host (the JVM under Robolectric) has none, so OAID is reported as unsupported and a
// request ends in onOAIDGetError, which the app handles by keeping its own id.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    public static boolean supportedOAID(Context context) {
        return false; // no vendor OAID service exists on the host
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device"));
    }
}
