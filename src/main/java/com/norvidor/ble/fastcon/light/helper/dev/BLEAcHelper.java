/*
 * Builds AC control commands as byte arrays and turns an AC state into display text and icon
 * resource ids. BLESceneAcStatus holds one complete state (power, mode, temperature, speed); its
 * parseDesc variants format it through the string lookups, and the genCommand methods pack it into
 * a 4-byte or a 9-byte TLV command. Two sets of mode values exist, ACModelEnum and ACModelEnumRm,
 * and each lookup method expects the set it names, because the same number means a different mode
 * in each.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.Locale;

/**
 * 蓝牙 AC 指令生成与展示文案。
 * <p>
 * 集中维护 AC 的指令字节拼装，UI 展示文案 / 图标也统一在此。
 */
public class BLEAcHelper {

    // ========== AC 字段类型（传给 genCommandWithType） ==========

    /**
     * {@link #genCommandWithType(int, int)} 的字段类型。
     */
    public static class ACTypeEnum {
        /**
         * The field type is written as the first byte of the command from genCommandWithType, and
         * as the type byte of each field in the TLV command.
         */
        public static final int pwr = 0;
        public static final int model = 1;
        public static final int temperature = 2;
        public static final int speed = 3;
    }

    /**
     * AC 运行模式（{@link ACTypeEnum#model} 对应的值）。
     */
    public static class ACModelEnum {
        /**
         * These values are what genCommandWithStatus and genCommandWithStatusTlv write as the mode
         * byte.
         */
        public static final int auto = 0;
        public static final int hot = 1;
        public static final int cold = 2;
        public static final int wind = 4;
        public static final int dewet = 8;
    }

    /**
     * AC 运行模式（另一套取值，用于 getModeStrRm / getModeImgRm）。
     */
    public static class ACModelEnumRm {
        /**
         * The same number means a different mode here than in ACModelEnum: 4 is hot here but wind
         * there, and 2 is dewet here but cold there.
         */
        public static final int auto = 0;
        public static final int cold = 1;
        public static final int dewet = 2;
        public static final int wind = 3;
        public static final int hot = 4;
    }

    /**
     * AC 风速档位（{@link ACTypeEnum#speed} 对应的值）。
     */
    public static class ACSpeedEnum {
        public static final int auto = 0;
        public static final int low = 1;
        public static final int medium = 2;
        public static final int high = 3;
    }

    /**
     * AC 电源开关（{@link ACTypeEnum#pwr} 对应的值）。
     */
    public static class ACPwrEnum {
        public static final int close = 0;
        public static final int open = 1;
    }

    // ========== 场景状态 ==========

    /**
     * AC 场景的完整状态：电源 + 模式 + 温度 + 风速。
     * <p>
     * 留意默认值：{@code pwr = 1} 故新建实例默认开机。关机请显式设 {@code pwr = ACPwrEnum.close}。
     */
    public static class BLESceneAcStatus {
        /**
         * A new instance with no arguments is on, in wind mode, at 26, with low speed.
         */
        public int pwr = ACPwrEnum.open;
        public int mode = ACModelEnum.wind;
        public int temperature = 26;
        public int speed = ACSpeedEnum.low;

        public BLESceneAcStatus() {
            // 注意：默认开机。若需关机，调用方应先设 pwr = ACPwrEnum.close。
        }

        public BLESceneAcStatus(int pwr, int mode, int temperature, int speed) {
            this.pwr = pwr;
            this.mode = mode;
            this.temperature = temperature;
            this.speed = speed;
        }

        /** 展示文案：温度 + 模式 + 风速；关机返回「关」文案。 */
        public String parseDesc() {
            // Only the exact value open is shown as on; every other pwr value shows the off text.
            // With the defaults the text is "26℃", then the wind mode text, then the low speed
            // text. Locale.ENGLISH keeps the digits in ASCII.
            if (pwr == ACPwrEnum.open) {
                return String.format(Locale.ENGLISH, "%d℃ %s %s",
                        temperature,
                        EAppUtils.getString(BLEAcHelper.getModeStr((byte) mode)),
                        EAppUtils.getString(BLEAcHelper.getSpeedStr((byte) speed)));
            } else {
                return EAppUtils.getString(R.string.common_off);
            }
        }

        /**
         * 展示文案：温度 + 模式（不含风速）；关机返回「关」文案。
         */
        public String parseDescNoWind() {
            // Same on/off rule as parseDesc; the speed part is left out.
            if (pwr == ACPwrEnum.open) {
                return String.format(Locale.ENGLISH, "%d℃ %s",
                        temperature,
                        EAppUtils.getString(BLEAcHelper.getModeStr((byte) mode)));
            } else {
                return EAppUtils.getString(R.string.common_off);
            }
        }


        /**
         * 展示文案：温度 + 风速（不含模式）；关机返回「关」文案。
         */
        public String parseDescNoMode() {
            // Same on/off rule as parseDesc; the mode part is left out.
            if (pwr == ACPwrEnum.open) {
                return String.format(Locale.ENGLISH, "%d℃ %s",
                        temperature,
                        EAppUtils.getString(BLEAcHelper.getSpeedStr((byte) speed)));
            } else {
                return EAppUtils.getString(R.string.common_off);
            }
        }
    }

    // ========== 展示文案 / 图标 ==========

    /**
     * 模式文案资源（{@link ACModelEnum} 取值）
     */
    public static int getModeStr(byte mode) {
        // Takes ACModelEnum values; auto and any value not listed both give the auto text.
        switch (mode) {
            case ACModelEnum.hot:
                return R.string.device_ac_mode_hot;
            case ACModelEnum.cold:
                return R.string.device_ac_mode_cold;
            case ACModelEnum.wind:
                return R.string.device_ac_mode_wind;
            case ACModelEnum.dewet:
                return R.string.device_ac_mode_dewet;
            default:
                return R.string.device_ac_auto;
        }
    }
    /**
     * Takes ACModelEnumRm values. Passing 4 here gives the hot text, while getModeStr gives the
     * wind text for 4.
     */
    public static int getModeStrRm(byte mode) {
        switch (mode) {
            case ACModelEnumRm.hot:
                return R.string.device_ac_mode_hot;
            case ACModelEnumRm.cold:
                return R.string.device_ac_mode_cold;
            case ACModelEnumRm.wind:
                return R.string.device_ac_mode_wind;
            case ACModelEnumRm.dewet:
                return R.string.device_ac_mode_dewet;
            default:
                return R.string.device_ac_auto;
        }
    }

    /**
     * 模式图标（{@link ACModelEnum} 取值）
     */
    public static int getModeImg(byte mode) {
        // Takes ACModelEnum values; auto and any value not listed get the auto icon.
        switch (mode) {
            case ACModelEnum.hot:
                return R.mipmap.icon_hot_black;
            case ACModelEnum.cold:
                return R.mipmap.icon_cold_black;
            case ACModelEnum.wind:
                return R.mipmap.icon_supply_black;
            case ACModelEnum.dewet:
                return R.mipmap.icon_dehumid_black;
            default:
                return R.mipmap.icon_auto_black;
        }
    }

    /**
     * 模式图标（{@link ACModelEnumRm} 取值；blackBg 选择不同的资源组）
     */
    public static int getModeImgRm(byte mode, boolean blackBg) {
        // blackBg true picks icons from the icon_ac_mode group, false picks them from the
        // black_24px group. Auto and any value not listed get the group's _4 icon.
        if (blackBg) {
            switch (mode) {
                case ACModelEnumRm.cold:
                    return R.mipmap.icon_ac_mode;
                case ACModelEnumRm.dewet:
                    return R.mipmap.icon_ac_mode_2;
                case ACModelEnumRm.wind:
                    return R.mipmap.icon_ac_mode_3;
                case ACModelEnumRm.hot:
                    return R.mipmap.icon_ac_mode_1;
                default:
                    return R.mipmap.icon_ac_mode_4;
            }
        }
        switch (mode) {
            case ACModelEnumRm.cold:
                return R.mipmap.icon_ac_mode_black_24px;
            case ACModelEnumRm.dewet:
                return R.mipmap.icon_ac_mode_black_24px_2;
            case ACModelEnumRm.wind:
                return R.mipmap.icon_ac_mode_black_24px_3;
            case ACModelEnumRm.hot:
                return R.mipmap.icon_ac_mode_black_24px_1;
            default:
                return R.mipmap.icon_ac_mode_black_24px_4;
        }
    }

    /**
     * 风速文案
     */
    public static int getSpeedStr(byte windSpeed) {
        // Auto and any value not listed both give the same auto text used by getModeStr.
        switch (windSpeed) {
            case ACSpeedEnum.low:
                return R.string.device_ac_speed_low;
            case ACSpeedEnum.medium:
                return R.string.device_ac_speed_medium;
            case ACSpeedEnum.high:
                return R.string.device_ac_speed_high;
            default:
                return R.string.device_ac_auto;
        }
    }

    /**
     * 风速图标
     */
    public static int getSpeedImg(byte windSpeed) {
        // Auto and any value not listed reuse the auto mode icon.
        switch (windSpeed) {
            case ACSpeedEnum.low:
                return R.mipmap.icon_wind_1_black;
            case ACSpeedEnum.medium:
                return R.mipmap.icon_wind_3_black;
            case ACSpeedEnum.high:
                return R.mipmap.icon_wind_5_black;
            default:
                return R.mipmap.icon_auto_black;
        }
    }

    /**
     * 风速图标（blackBg 选择不同的资源组）
     */
    public static int getSpeedImgRm(byte windSpeed, boolean blackBg) {
        // blackBg true picks the icon_ac_speed group, false picks the black_30px fan group. Auto
        // and any value not listed get that group's last icon.
        if (blackBg) {
            switch (windSpeed) {
                case ACSpeedEnum.low:
                    return R.mipmap.icon_ac_speed;
                case ACSpeedEnum.medium:
                    return R.mipmap.icon_ac_speed_1;
                case ACSpeedEnum.high:
                    return R.mipmap.icon_ac_speed_2;
                default:
                    return R.mipmap.icon_ac_speed_3;
            }
        }
        switch (windSpeed) {
            case ACSpeedEnum.low:
                return R.mipmap.icon_ac_fan_1_on_black_30px;
            case ACSpeedEnum.medium:
                return R.mipmap.icon_ac_fan_3_on_black_30px;
            case ACSpeedEnum.high:
                return R.mipmap.icon_ac_fan_5_on_black_30px;
            default:
                return R.mipmap.icon_ac_fan_auto_on_black_30px;
        }
    }

    // ========== 指令生成 ==========

    /**
     * 生成单字段 AC 指令：{@code type 01 value}。
     *
     * @param type  {@link ACTypeEnum}（0~3）
     * @param bytes 字段值
     */
    public static byte[] genCommandWithType(int type, int bytes) {
        // The middle byte 0x01 is the length of the value. Only the low 8 bits of value are kept:
        // type temperature with value 24 gives {0x02, 0x01, 0x18}.
        return new byte[]{(byte) type, (byte) 0x01, (byte) bytes};
    }

    /**
     * 生成 AC 状态指令（4 字节）：{@code pwr mode temperature speed}。
     * <p>
     * 关机时返回全 0 的 4 字节数组。
     *
     * @param status 字段取这里的值
     */
    public static byte[] genCommandWithStatus(BLESceneAcStatus status) {
        final int len = 4;
        byte b[] = new byte[len];
        // Any pwr other than close fills all four bytes, in the order pwr, mode, temperature,
        // speed. The defaults give {1, 4, 26, 1}; close leaves {0, 0, 0, 0}.
        if (status.pwr != ACPwrEnum.close) {
            b[0] = (byte) status.pwr;
            b[1] = (byte) status.mode;
            b[2] = (byte) status.temperature;
            b[3] = (byte) status.speed;
        }

        return b;
    }

    /**
     * 生成 AC 状态指令（TLV 格式，固定 9 字节）。
     * <pre>
     *   00 01 (开关)
     *   01 01 (模式)
     *   02 01 (温度)
     * </pre>
     * 关机时只填开关字段，其余字节为 0。
     *
     * @param status 字段取这里的值
     * @return 指令字节数组
     */
    public static byte[] genCommandWithStatusTlv(BLESceneAcStatus status) {
        // Each field is encoded as type, length 1, value. Speed is not included.
        final int len = status.pwr == ACPwrEnum.open ? 9 : 9;
        byte[] b = new byte[len];
        b[0] = 0;
        b[1] = (byte) 0x01;
        b[2] = (byte) status.pwr;
        // When on, the mode and temperature fields follow the power field: the defaults give 00 01
        // 01 01 01 04 02 01 1A. Any pwr other than open writes only the first three bytes, and the
        // last six stay 0.
        if(status.pwr == ACPwrEnum.open){
            b[3] = (byte) 0x01;
            b[4] = (byte) 0x01;
            b[5] = (byte) status.mode;
            b[6] = (byte) 0x02;
            b[7] = (byte) 0x01;
            b[8] = (byte) status.temperature;
        }

        return b;
    }
}
