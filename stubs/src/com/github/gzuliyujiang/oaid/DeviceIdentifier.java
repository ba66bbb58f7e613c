// Stand-in for the Android_CN_OAID library's DeviceIdentifier: remembers the application for DeviceID.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    static Application application;

    public static void register(Application app) {
        application = app;
    }
}
