/*
 * Builds the install-setting command for an air outlet device and converts its raw distance and
 * ceiling values to meters. Every method routes raw values through the same clamps, so inputs
 * outside the documented ranges are moved to the nearest end of their range before they are
 * encoded or converted.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import cn.com.broadlink.blelight.util.EConvertUtils;

/**
 * 蓝牙空气出口机指令拼装 + 安装数据解析 helper。
 * <p>
 * - 安装设置信令 `04`：`04 + distanceRaw + ceilingRaw`
 * <p>
 * 换算公式：
 * - `distanceRaw ∈ [1,21]`：米 = `(distanceRaw - 11) / 10`
 * - `ceilingRaw ∈ [1,9]`：米 = `(ceilingRaw - 1) / 10 + 2.50`
 */
public class BLEAirOutletHelper {

    public static final int REPORT_INDEX_DISTANCE = 4;

    public static final int REPORT_INDEX_CEILING = 5;

    public static final int DISTANCE_RAW_MIN = 1;
    public static final int DISTANCE_RAW_MAX = 21;
    public static final int CEILING_RAW_MIN = 1;
    public static final int CEILING_RAW_MAX = 9;

    private static final byte CMD_INSTALL_SETTING = 0x04;

    /**
     * @return 蓝牙自定义信令 hex：`04 + DD + CC`
     */
    public static String genInstallSettingCommand(int distanceRaw, int ceillingRaw) {
        // Both values are clamped before encoding, so genInstallSettingCommand(25, 0) packs the
        // bytes 0x04, 21, 1.
        byte[] payload = new byte[]{
                CMD_INSTALL_SETTING,
                (byte) (clampDistance(distanceRaw) & 0xFF),
                (byte) (clampCeiling(ceillingRaw) & 0xFF)
        };
        return EConvertUtils.bytes2HexStr(payload);
    }

    /**
     * 米 = `(distanceRaw - 11) / 10`
     */
    public static float distanceRawToMeter(int distanceRaw) {
        // Raw 11 is 0 m, 1 is -1.0 m and 21 is 1.0 m; raw 30 is clamped to 21 and also gives 1.0
        // m.
        return (clampDistance(distanceRaw) - 11) / 10.0f;
    }

    /**
     * 米 = `(ceillingRaw - 1) / 10 + 2.50`
     */
    public static float ceilingRawToMeter(int ceillingRaw) {
        // Raw 1 gives 2.5 m and raw 9 gives 3.3 m, in steps of 0.1 m.
        return (clampCeiling(ceillingRaw) - 1) / 10.0f + 2.50f;
    }

    public static int clampDistance(int raw) {
        return clamp(raw, DISTANCE_RAW_MIN, DISTANCE_RAW_MAX);
    }

    public static int clampCeiling(int raw) {
        return clamp(raw, CEILING_RAW_MIN, CEILING_RAW_MAX);
    }

    private static int clamp(int v, int min, int max) {
        if (v < min) {
            return min;
        }
        // Values below min return min; all other values are capped at max.
        return Math.min(v, max);
    }
}
