/*
 * Holds string constants shared by the push code: push provider identifiers, tag codes, linkage
 * template type keys and Intent extra keys.
 */
package com.norvidor.ble.fastcon.light.ui.push;

public class BLPushConstant {

    /**
     * The provider constants come in ali and google pairs, a short type value and a longer system
     * value for each provider.
     */
    public static final String PUSH_TYPE_ALI = "alicloud";
    public static final String PUSH_TYPE_GOOGLE = "gcm";
    public static final String PUSH_SYSTEM_ALI = "android-alicloud";
    public static final String PUSH_SYSTEM_GOOGLE = "android-google";

    public static final String TAG_CODE_ALI = "BL_BLE-ali";
    public static final String TAG_CODE_FCM = "BL_BLE-google";

    // GA020Y/GA020Y-B 开门传感器(dk_pro_lock_sensor) GA001Y 门铃(dk_pro_ghk) GA006Y 24G感应(dk_pro_mmc) GA013Y 60G感应(dk_pro_millimeter_wave)
    public static final String TEMP_TYPE_DOOR = "TEMP_TYPE_DOOR";
    /**
     * Each template type value equals its constant's name, so the values are distinct and readable
     * wherever they are stored or logged.
     */
    public static final String TEMP_TYPE_RAIN = "TEMP_TYPE_RAIN"; // 门铃和无线开关的开门传感的雨滴联动
    public static final String TEMP_TYPE_SOS = "TEMP_TYPE_SOS"; // 无线开关 SOS 类型
    public static final String TEMP_TYPE_MMC = "TEMP_TYPE_MMC";
    public static final String TEMP_TYPE_HUMAN = "TEMP_TYPE_HUMAN";
    public static final String TEMP_TYPE_SCENE = "TEMP_TYPE_SCENE";
    public static final String TEMP_TYPE_SOUND_LIGHT = "TEMP_TYPE_SOUND_LIGHT";
    public static final String TEMP_TYPE_YTTN = "TEMP_TYPE_YTTN"; // 一体式探测器
    public static final String TEMP_TYPE_24G = "TEMP_TYPE_24G"; // 一体式探测器的24G雷达
    public static final String TEMP_TYPE_GAS = "TEMP_TYPE_GAS"; // 一体式探测器的可燃气体
    public static final String TEMP_TYPE_SMOKE = "TEMP_TYPE_SMOKE"; // 一体式探测器的烟雾
    public static final String TEMP_TYPE_WATER = "TEMP_TYPE_WATER";
    public static final String TEMP_TYPE_60G = "TEMP_TYPE_60G";


    /**
     * Intent extra keys, whose values also repeat their names; sender and receiver must use the
     * same constant.
     */
    public static final String INTENT_TITLE = "INTENT_TITLE";
    public static final String INTENT_VALUE = "INTENT_VALUE";
    public static final String INTENT_MESSAGE_ID = "INTENT_MESSAGE_ID";
}
