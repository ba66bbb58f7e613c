/*
 * Device state codes; DeviceStatusChecker reports REMOTE (2) for online devices and OFFLINE (3)
 * otherwise.
 */
package cn.com.broadlink.sdk.constants.controller;

public class BLDeviceState {
    public static final int LOCAL = 1;
    public static final int NOT_ADDED = 4;
    public static final int OFFLINE = 3;
    public static final int REMOTE = 2;
    public static final int UNKNOWN = 0;
}
