/*
 * Holds three public string constants used as map keys; there is no logic.
 */
package com.fenrofen.sdk.utils;

public class DeviceConnectExtraParams {
    public static final String FORCE_DEVICE_ONLINE_MODE = "online_mode";

    public static final String JUST_AWAKEN_DEV_UNTIL_ONLINE_WITHOUT_CONNECT = "without_connect";

    public static final String PASSWORD = "pwd";
}
