package com.dormelin;

import android.content.Context;

/**
 * Application context and debug flag shared by the device/player layer; set by FenrofenSdk init.
 */
public final class DeviceSdkContext {
    private static final DeviceSdkContext INSTANCE = new DeviceSdkContext();
    private Context context;
    private boolean debug;

    public static DeviceSdkContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
