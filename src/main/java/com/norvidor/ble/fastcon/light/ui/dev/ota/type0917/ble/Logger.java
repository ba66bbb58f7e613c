package com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.ble;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

/** Log tag and shortcuts for the BLE OTA code. */
public class Logger {
    public static final String BLE_TAG = "ble_ota";

    public static void d(String tag, String msg) {
        ELogUtils.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        ELogUtils.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        ELogUtils.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        ELogUtils.e(tag, msg);
    }
}
