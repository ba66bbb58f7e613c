/*
 * Builds the 14-byte payloads for a smart socket. Each one starts with byte 0 = 0 and byte 1 = 1.
 * In the option commands, byte 2 carries enable bits in its high nibble, which pick the options
 * being written, and a value bit below each one gives its new setting. The threshold command
 * instead puts a threshold enable mask in byte 3, followed by the values.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

/**
 * 智能插座相关协议命令生成。详见协议文档。
 */
public class BLESocketElecHelper {

    private static final int ENABLE_CHILD_LOCK = 1 << 7;  // 童锁开关
    private static final int ENABLE_INDICATOR = 1 << 6;  // 指示灯开关
    private static final int ENABLE_CLEAR = 1 << 5;  // 清除阈值

    private static final int VAL_CHILD_LOCK_ON = 1 << 3;  // 童锁开，关不用发送该标志。
    private static final int VAL_INDICATOR_ON = 1 << 2;  // 指示灯开，关不用发送该标志。
    private static final int VAL_CLEAR = 1 << 1;  // 清除阈值，默认保存阈值不用发送该标志。

    /**
     * Bits of the threshold enable byte (payload[3]); each set bit marks that its value was given.
     */
    private static final int THRESHOLD_HIGH_POWER = 1 << 4;  // 高功率阈值
    private static final int THRESHOLD_LOW_POWER = 1 << 5;  // 低功率阈值
    private static final int THRESHOLD_HIGH_VOLTAGE = 1 << 2;  // 高电压阈值
    private static final int THRESHOLD_LOW_VOLTAGE = 1 << 3;  // 低电压阈值
    private static final int THRESHOLD_HIGH_CURRENT = 1 << 0;  // 高电流阈值
    private static final int THRESHOLD_LOW_CURRENT = 1 << 1;  // 低电流阈值

    /**
     * 根据参数生成控制插座的全打包命令。详见协议文档。
     */
    public static byte[] genFullSettingCommand(boolean childLockOn, boolean indicatorOn, boolean thresholdClear) {
        byte[] payload = new byte[14];

        payload[0] = 0x00;
        payload[1] = 0x01;  // 业务类型。1：全打包。
        // All three enable bits are always set, so every call writes all three options. For
        // example, child lock on with the rest off gives byte 2 = 0xE8. Bytes 3 to 13 stay 0.
        payload[2] |= ENABLE_CHILD_LOCK;  // 使能。
        payload[2] |= ENABLE_INDICATOR;  // 使能。
        payload[2] |= ENABLE_CLEAR;  // 使能。

        if (childLockOn) {
            payload[2] |= VAL_CHILD_LOCK_ON;  // 具体参数。
        }
        if (indicatorOn) {
            payload[2] |= VAL_INDICATOR_ON;  // 具体参数。
        }
        if (thresholdClear) {
            payload[2] |= VAL_CLEAR;  // 具体参数。
        }

        return payload;
    }

    /**
     * 根据阈值参数生成阈值配置命令。详见协议文档。
     *
     * @param highCurrent  高电流值。-1：不设置。
     * @param lowCurrent  低电流值。-1：不设置。
     * @param highVoltage  高电压值。-1：不设置。
     * @param lowVoltage  低电压值。-1：不设置。
     * @param highPower  高功率值。-1：不设置。
     * @param lowPower  低功率值。-1：不设置。
     */
    public static byte[] genThresholdCommand(int highCurrent, int lowCurrent, int highVoltage, int lowVoltage, int highPower, int lowPower) {
        // A negative argument leaves its enable bit clear and writes zero into its value bytes.
        int thresholdEnableFlag = 0;

        if (highCurrent >= 0) {
            thresholdEnableFlag |= THRESHOLD_HIGH_CURRENT;
        }

        if (lowCurrent >= 0) {
            thresholdEnableFlag |= THRESHOLD_LOW_CURRENT;
        }

        if (highVoltage >= 0) {
            thresholdEnableFlag |= THRESHOLD_HIGH_VOLTAGE;
        }

        if (lowVoltage >= 0) {
            thresholdEnableFlag |= THRESHOLD_LOW_VOLTAGE;
        }

        if (highPower >= 0) {
            thresholdEnableFlag |= THRESHOLD_HIGH_POWER;
        }

        if (lowPower >= 0) {
            thresholdEnableFlag |= THRESHOLD_LOW_POWER;
        }

        // Currents go out in units of 100 in one byte: 1500 becomes 15, and anything from 25600 up
        // keeps only the low 8 bits.
        byte highCurrentVal = (byte) (highCurrent >= 0 ? (highCurrent / 100) & 0xff : 0);
        byte lowCurrentVal = (byte) (lowCurrent >= 0 ? (lowCurrent / 100) & 0xff : 0);

        int pos = 0;
        byte[] payload = new byte[14];
        payload[pos++] = 0x00;  // hdr
        payload[pos++] = 0x01;  // 业务类型
        // Byte 2 is 0 here, unlike the option commands, which put their flags in it.
        payload[pos++] = 0x00;  // 功能

        payload[pos++] = (byte) (thresholdEnableFlag & 0xff);

        payload[pos++] = highCurrentVal;
        payload[pos++] = lowCurrentVal;

        // Voltages and powers are sent as 16-bit little-endian values after negatives are clamped
        // to 0. For example, 250 becomes 0xFA, 0x00, and values above 65535 keep only the low 16
        // bits. The last pair fills byte 13, the end of the buffer.
        highVoltage = Math.max(highVoltage, 0);
        payload[pos++] = (byte) (highVoltage & 0xff);
        payload[pos++] = (byte) ((highVoltage >> 8) & 0xff);

        lowVoltage = Math.max(lowVoltage, 0);
        payload[pos++] = (byte) (lowVoltage & 0xff);
        payload[pos++] = (byte) ((lowVoltage >> 8) & 0xff);

        highPower = Math.max(highPower, 0);
        payload[pos++] = (byte) (highPower & 0xff);
        payload[pos++] = (byte) ((highPower >> 8) & 0xff);

        lowPower = Math.max(lowPower, 0);
        payload[pos++] = (byte) (lowPower & 0xff);
        payload[pos++] = (byte) ((lowPower >> 8) & 0xff);

        return payload;
    }

    /**
     * 清除阈值命令。详见协议文档。
     */
    public static byte[] genClearThresholdCommand() {
        // Unlike the full-setting command this sets only the clear enable bit, so the other
        // options are not changed.
        byte[] payload = new byte[14];

        // Byte 2 ends up as 0x22.
        payload[0] = 0x00;
        payload[1] = 0x01;  // 业务类型。1：全打包。
        payload[2] |= ENABLE_CLEAR;  // 使能。
        payload[2] |= VAL_CLEAR;  // 具体参数。

        return payload;
    }
}
