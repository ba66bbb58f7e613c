/*
 * Builds hex-string frames for lighting effect modes: one for single devices that includes an
 * interval, and one for groups without it. Byte 0 is 0xE3 when powerType is true and 0xE1
 * otherwise. Rate, brightness type and both mode values keep their low eight bits, and bytes 3 to
 * 5 stay zero.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import cn.com.broadlink.blelight.util.EConvertUtils;

public class BLELightDazzleHelper
{
    public static String dazzleMode(boolean powerType, int modeA, int modeB, int interval, int rate, int brigType)
    {
        byte[] modeByte = new byte[10];
        ///归零码
        modeByte[0] = powerType?(byte)0xE3:(byte)0xE1;
        modeByte[1] = (byte)(rate & 0xFF);
        modeByte[2] = (byte)(brigType & 0xFF);
        modeByte[6] = (byte)(modeA & 0xFF);
        modeByte[7] = (byte)(modeB & 0xFF);
        // interval is written big-endian in the last two bytes, so 1000 gives 0x03 then 0xE8.
        modeByte[8] = (byte)((interval & 0xFF00) >> 8);
        modeByte[9] = (byte)(interval & 0xFF);
        return EConvertUtils.bytes2HexStr(modeByte);
    }

    /**
     * Same layout as dazzleMode, but eight bytes long with no interval.
     */
    public static String dazzleModeGroup(boolean powerType, int modeA, int modeB, int rate, int brigType)
    {
        byte[] modeByte = new byte[8];
        ///归零码
        modeByte[0] = powerType?(byte)0xE3:(byte)0xE1;
        modeByte[1] = (byte)(rate & 0xFF);
        modeByte[2] = (byte)(brigType & 0xFF);
        modeByte[6] = (byte)(modeA & 0xFF);
        modeByte[7] = (byte)(modeB & 0xFF);
        return EConvertUtils.bytes2HexStr(modeByte);
    }
}
