/*
 * Integer codes for device kinds, a helper that groups the two 4G codes, and an IntDef annotation
 * so lint limits annotated int values to these codes.
 */
package com.fenrofen.sdk.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceType {
    /**
     * The codes are not contiguous: several kinds use the 100+ range, such as NVR_CHANNEL 102 and
     * DOOR_BELL_CHILD 107.
     */
    public static final int NVR = 1;
    public static final int IPC = 2;
    public static final int BABY_MONITOR = 3;
    public static final int DOORBELL = 4;
    public static final int BATTERY_CAMERA = 5;
    public static final int VOICEBELL = 6;
    public static final int CAMERA_4G = 7;
    public static final int FLIGHT_CAMERA = 8;
    public static final int CHIME = 9;
    public static final int JINGLE4 = 12;
    public static final int JINGLE5 = 13;
    public static final int JINGLE6 = 21;
    public static final int NVR_NEUTRAL = 11;
    public static final int NVR_NEUTRAL_ADD_DEVICE = 14;
    public static final int PET_CAMERA = 103;
    public static final int PICTURE_DOOR_BELL = 15;
    public static final int BULB_IPC = 105;
    public static final int WIRE_POE_IPC = 104;
    public static final int PAIR_VIDEO = 106;
    public static final int HUNTING_CAMERA = 16;
    public static final int BASE = 17;
    public static final int CELLULAR_4G = 18;
    /**
     * 无线插座
     */
    public static final int WIFI_RECEPTACLE = 14;
    /**
     * 定位器设备
     */
    public static final int LOCATOR = 19;
    /**
     * 智能门锁
     */
    public static final int DEVICE_SMART_LOCK = 20;

    /**
     * 子设备IPC
     */
    public static final int NVR_CHANNEL = 102;

    /**
     * 子设备门铃
     */
    public static final int DOOR_BELL_CHILD = 107;

    /**
     * Returns true only for CAMERA_4G (7) or CELLULAR_4G (18); for example, 7 gives true, while
     * NVR (1) or any unlisted value falls through to false.
     */
    public static boolean is4GCamera(int deviceType){
        if(deviceType == CAMERA_4G
                || deviceType == CELLULAR_4G){
            return true;
        }
        return false;
    }


    /**
     * SOURCE retention keeps the annotation out of compiled classes, so it only drives Android
     * lint checks; any new device constant must be added to this IntDef list, or lint will flag it
     * when it is passed to an annotated parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NVR, IPC, BABY_MONITOR, DOORBELL, BATTERY_CAMERA, VOICEBELL, CAMERA_4G, FLIGHT_CAMERA, CHIME,JINGLE4,NVR_NEUTRAL,JINGLE5,JINGLE6,NVR_NEUTRAL_ADD_DEVICE,PICTURE_DOOR_BELL,PET_CAMERA,BULB_IPC,WIRE_POE_IPC,PAIR_VIDEO,HUNTING_CAMERA,BASE,CELLULAR_4G,NVR_CHANNEL,WIFI_RECEPTACLE,LOCATOR,DEVICE_SMART_LOCK,DOOR_BELL_CHILD})
    public @interface Device{
    }
}
