/*
 * Turns a three-letter model name into a series id, and a series id into a device type id.
 * getDeviceSeriesId and getDeviceTypeId both return -1 for null names or names not exactly three
 * characters long. Both then try getSeriesId and fall back to IPC_BLUE_TOOTH_5G when the second
 * letter is B or A. getDeviceTypeBySeriesId folds many series into shared type ids and gives 2 for
 * any series it does not list.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.sdk.LogUtils;

public class DeviceSeriesTypeHelper {

    /**
     * Series ids. Device type ids from getDeviceTypeBySeriesId reuse some of the same numbers,
     * such as 101, so keep the two kinds apart.
     */
    public static final int IPC_WIFI = 1;

    /**
     * Doorbell
     */
    public static final int DOORBELL = 2;

    public static final int BATTERY_CAMERA = 3;

    public static final int FLIGHT_CAMERA = 4;

    public static final int CAMERA_4G_BATTERY = 10;

    public static final int CAMERA_4G_IPC = 101;

    public static final int NVR_KITS = 11;

    public static final int DOORBELL_JINGLE4 = 12;

    /**
     * Baby Camera
     */
    public static final int BABY_CAMERA = 14;

    /**
     * Hunting camera
     */
    public static final int HUNTING_CAMERA = 18;

    /**
     * Pet Camera
     */
    public static final int PET_CAMERA = 17;

    public static final int BATTERY_CAMERA_BT = 33;

    public static final int DOORBELL_BT = 34;

    public static final int BASE_CAMERA = 21;

    public static final int CAMERA_4G_IPC_BT = 30;

    public static final int CAMERA_4G_BATTERY_BT = 29;

    public static final int FLIGHT_CAMERA_5G = 32;

    /**
     * Pet Locator
     */
    public static final int PET_LOCATOR = 31;

    public static final int PET_CAMERA_2 = 28;

    public static final int PET_LASER = 35;

    public static final int IPC_5G = 20;

    public static final int WIRE_POE_IPC = 19;
    public static final int IPC_BLUE_TOOTH = 23;
    public static final int IPC_BLUE_TOOTH_5G = 26;

    //灯泡
    public static final int IPC_BULB_5G = 24;
    public static final int IPC_BULB = 22;

    public static final int IPC_WIRED_WIFI_BLE = 27;
    public static final int BABY_CAMERA_5G = 25;

    /**
     * @param modelName 型号
     */
    public static int getDeviceSeriesId(String modelName) {
        LogUtils.logConcat("blue----", modelName, "TAG");
        if (modelName == null || modelName.length() != 3) {
            return -1;
        }
        int deviceSeriesId = -1;
        // -1 is passed as the default, so -1 comes back when no name branch matches.
        deviceSeriesId = getSeriesId(modelName, deviceSeriesId);

        // Fallback for unlisted names. "XBZ" matches no branch, and its second letter is B, so the
        // result is 26. "XZZ" stays -1.
        if (deviceSeriesId == -1) {
            // 第二个字母为 B 或 A 时按蓝牙 5G 摄像机处理
            if (modelName.substring(1, 2).equalsIgnoreCase("B") || modelName.substring(1, 2).equalsIgnoreCase("A")) {
                deviceSeriesId = IPC_BLUE_TOOTH_5G;
            }
        }
        return deviceSeriesId;
    }

    /**
     * @param modelName 型号
     */
    public static int getDeviceTypeId(String modelName) {
        LogUtils.logConcat("blue----", modelName, "TAG");
        if (modelName == null || modelName.length() != 3) {
            return -1;
        }
        int deviceTypeId;
        // Unlike getDeviceSeriesId, a name that matches nothing and has no B or A second letter
        // returns -1 here, not a type id. "XBZ" gives series 26 and so type 2.
        int deviceSeriesId = getSeriesId(modelName, -1);

        if (deviceSeriesId == -1) {
            if (modelName.substring(1, 2).equalsIgnoreCase("B") || modelName.substring(1, 2).equalsIgnoreCase("A")) {
                deviceSeriesId = IPC_BLUE_TOOTH_5G;
            } else {
                return -1;
            }
        }
        deviceTypeId = getDeviceTypeBySeriesId(deviceSeriesId);
        return deviceTypeId;
    }

    /**
     * Branch order decides overlaps. The first endsWith("C")/startsWith("B") test is
     * case-sensitive while equalsIgnoreCase is not, so "bxc" misses it but "BXC" matches. "LAD"
     * is a 5G bulb, as the other names ending in "D" are bulbs. Any name ending in "B" is a
     * doorbell and any ending in "M" is a baby camera, ahead of the later explicit names. No match
     * returns the passed-in default.
     */
    private static int getSeriesId(String modelName, int deviceSeriesId) {
        // && binds tighter than ||, so this is BWC, BBC, or any B?C name other than BSC, BEC and
        // BCC. "BLC" becomes BATTERY_CAMERA, while BSC, BEC and BCC fall through to 10, 29 and 27.
        if (modelName.equalsIgnoreCase("BWC") || modelName.equalsIgnoreCase("BBC")
                || modelName.endsWith("C") && modelName.startsWith("B") && !modelName.equalsIgnoreCase("BSC") && !modelName.equalsIgnoreCase("BEC") && !modelName.equalsIgnoreCase("BCC")) {
            deviceSeriesId = BATTERY_CAMERA;
        } else if (modelName.endsWith("B") || modelName.equalsIgnoreCase("LWB") || modelName.equalsIgnoreCase("BWB")) {
            //WiFi门铃
            deviceSeriesId = DOORBELL;
        } else if (modelName.equalsIgnoreCase("LWA") || modelName.equalsIgnoreCase("BWA")
                || modelName.equalsIgnoreCase("BBG")) {
            //门铃JINGLE
            deviceSeriesId = DOORBELL_JINGLE4;
        } else if (modelName.equalsIgnoreCase("LWC")) {
            deviceSeriesId = IPC_WIFI;
        } else if (modelName.equalsIgnoreCase("LBC")) {
            deviceSeriesId = IPC_BLUE_TOOTH;
        } else if (modelName.equalsIgnoreCase("LAC")
                || modelName.equalsIgnoreCase("LAH")) {
            deviceSeriesId = IPC_BLUE_TOOTH_5G;
        } else if (modelName.equalsIgnoreCase("LDC")) {
            deviceSeriesId = IPC_5G;
        } else if (modelName.equalsIgnoreCase("LLC") || modelName.equalsIgnoreCase("PLC")
                || modelName.equalsIgnoreCase("LFC") || modelName.equalsIgnoreCase("PFC")) {
            deviceSeriesId = WIRE_POE_IPC;
        } else if (modelName.equalsIgnoreCase("LWD")) {
            deviceSeriesId = IPC_BULB;
        } else if (modelName.equalsIgnoreCase("LDD")
                || modelName.equalsIgnoreCase("LBD") || modelName.equalsIgnoreCase("LAD")
                || modelName.equalsIgnoreCase("LCD") || modelName.equalsIgnoreCase("LFD")) {
            deviceSeriesId = IPC_BULB_5G;
        } else if (modelName.endsWith("M") || modelName.equalsIgnoreCase("LWM")
                || modelName.equalsIgnoreCase("LDM")
                || modelName.equalsIgnoreCase("LAM")
                || modelName.equalsIgnoreCase("LBM")) {
            //婴儿摄像机
            deviceSeriesId = BABY_CAMERA;
        } else if (modelName.equalsIgnoreCase("LWF")) {
            deviceSeriesId = FLIGHT_CAMERA;
        } else if (modelName.equalsIgnoreCase("LDF")) {
            deviceSeriesId = FLIGHT_CAMERA_5G;
        } else if (modelName.equalsIgnoreCase("BSC")) {
            //4g电池摄像头
            deviceSeriesId = CAMERA_4G_BATTERY;
        } else if (modelName.equalsIgnoreCase("LSC")) {
            //4gipc
            deviceSeriesId = CAMERA_4G_IPC;
        } else if (modelName.equalsIgnoreCase("BEC")) {
            deviceSeriesId = CAMERA_4G_BATTERY_BT;
        } else if (modelName.equalsIgnoreCase("LEC")) {
            deviceSeriesId = CAMERA_4G_IPC_BT;
        } else if (modelName.equalsIgnoreCase("LLA")) {
            //基础ipc
            deviceSeriesId = BASE_CAMERA;
        } else if (modelName.equalsIgnoreCase("LLR")) {
            //nvr套装
            deviceSeriesId = NVR_KITS;
        } else if (modelName.equalsIgnoreCase("BBE")) {
            //狩猎相机
            deviceSeriesId = HUNTING_CAMERA;
        } else if (modelName.equalsIgnoreCase("LDP") || modelName.equalsIgnoreCase("BBP")) {
            //宠物相机
            deviceSeriesId = PET_CAMERA;
        } else if (modelName.equalsIgnoreCase("LCC") || modelName.equalsIgnoreCase("BCC")
                || modelName.equalsIgnoreCase("PCC")) {
            deviceSeriesId = IPC_WIRED_WIFI_BLE;
        } else if (modelName.equalsIgnoreCase("BEI")) {
            //宠物追踪器
            deviceSeriesId = PET_LOCATOR;
        }
        return deviceSeriesId;
    }

    public static int getDeviceTypeBySeriesId(int series) {
        // Unlisted series, including -1, give type 2. The unnamed series values 8, 9, 13, 15 and
        // 16 map to 9, 2, 13, 15 and 14.
        int deviceTypeId = 2;
        switch (series) {
            case DeviceSeriesTypeHelper.IPC_WIFI:
                deviceTypeId = 2;
                break;
            case DeviceSeriesTypeHelper.DOORBELL:
                deviceTypeId = 4;
                break;
            case DeviceSeriesTypeHelper.BATTERY_CAMERA:
                deviceTypeId = 5;
                break;
            case DeviceSeriesTypeHelper.FLIGHT_CAMERA:
                deviceTypeId = 8;
                break;
            case 8:
                deviceTypeId = 9;
                break;
            case 9:
                deviceTypeId = 2;
                break;
            // All four 4G series (10, 29, 101, 30) share type 7.
            case DeviceSeriesTypeHelper.CAMERA_4G_BATTERY:
                deviceTypeId = 7;
                break;
            case CAMERA_4G_BATTERY_BT:
                deviceTypeId = 7;
                break;
            case CAMERA_4G_IPC:
                deviceTypeId = 7;
                break;
            case CAMERA_4G_IPC_BT:
                deviceTypeId = 7;
                break;
            case FLIGHT_CAMERA_5G:
                deviceTypeId = 8;
                break;
            case NVR_KITS:
                deviceTypeId = 11;
                break;
            case DOORBELL_JINGLE4:
                deviceTypeId = 12;
                break;
            case 13:
                deviceTypeId = 13;
                break;
            // Baby cameras 14 and 25 both give 101. The pet series 17, 28 and 35 give 103, and the
            // bulbs 22 and 24 give 105.
            case BABY_CAMERA:
                deviceTypeId = 101;
                break;
            case BABY_CAMERA_5G:
                deviceTypeId = 101;
                break;
            case 15:
                deviceTypeId = 15;
                break;
            case 16:
                deviceTypeId = 14;
                break;
            case HUNTING_CAMERA:
                deviceTypeId = 16;
                break;
            case BASE_CAMERA:
                deviceTypeId = 17;
                break;
            case PET_CAMERA:
            case PET_CAMERA_2:
            case PET_LASER:
                deviceTypeId = 103;
                break;

            case BATTERY_CAMERA_BT:
                deviceTypeId = 5;
                break;
            case DOORBELL_BT:
                deviceTypeId = 4;
                break;
            case IPC_BULB_5G:
            case IPC_BULB:
                deviceTypeId = 105;
                break;
            case IPC_BLUE_TOOTH:
                deviceTypeId = 2;
                break;
            case IPC_BLUE_TOOTH_5G:
                deviceTypeId = 2;
                break;
            case IPC_5G:
                deviceTypeId = 2;
                break;
            case WIRE_POE_IPC:
                deviceTypeId = 104;
                break;
            case IPC_WIRED_WIFI_BLE:
                deviceTypeId = 2;
                break;
            case PET_LOCATOR:
                deviceTypeId = 19;
                break;
            default:
        }
        return deviceTypeId;
    }

    /**
     * 是否是狩猎设备
     */
    public static boolean isHunting(int series) {
        // True only for 16, which is the type id that getDeviceTypeBySeriesId gives
        // HUNTING_CAMERA. The series constant HUNTING_CAMERA itself (18) returns false.
        return series == 16;
    }


}
