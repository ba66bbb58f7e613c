/*
 * IR code device categories, where 0 means all and 1 to 3 select TV, TV box or AC.
 */
package cn.com.broadlink.sdk.constants.controller;

public class BLIRCodeDeviceType {
    public static final int BL_IRCODE_DEVICE_AC = 3;
    public static final int BL_IRCODE_DEVICE_ALL = 0;
    public static final int BL_IRCODE_DEVICE_TV = 1;
    public static final int BL_IRCODE_DEVICE_TV_BOX = 2;
}
