/*
 * Builds eight-byte hex-string commands for a light with a fan: a combined power switch and
 * fan-only settings. Byte 0 is 0x8C or 0x8D for the combined switch and 0x8E for every fan
 * command; byte 6 holds a sub-code and byte 7 its value.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import cn.com.broadlink.blelight.util.EConvertUtils;

public class BLELightFanHelper
{

    public static String allSwitch(boolean isOn)
    {

        byte[] modeByte = new byte[8];
        // On and off differ in both byte 0 and byte 7.
        modeByte[0] = isOn?(byte)0x8C:(byte)0x8D;
        modeByte[6] = 0X01;
        modeByte[7] = isOn?(byte)0x80:(byte)0;

        return EConvertUtils.bytes2HexStr(modeByte);
    }


    /**
     * 风扇开关
     */
    public static String fanSwitch(boolean isOn)
    {

        byte[] modeByte = new byte[8];
        modeByte[0] = (byte)0X8E;
        modeByte[6] = 0X01;
        modeByte[7] = isOn?(byte)0x80:(byte)0;

        return EConvertUtils.bytes2HexStr(modeByte);
    }


    /**
     * 风扇旋转方向
     */
    public static String fanRotateDir(boolean isLeftDir)
    {
        byte[] modeByte = new byte[8];
        modeByte[0] = (byte)0X8E;
        modeByte[6] = 0X02;
        // Sub-code 0x02 is shared with fanNaturalWind, which sends 0x01 where direction sends 0x02
        // or 0x03.
        modeByte[7] = isLeftDir ? (byte)0x02 : (byte)0x03;

        return EConvertUtils.bytes2HexStr(modeByte);
    }

    /**
     * 风扇风速
     */
    public static String fanSpeed(int speed)
    {
        byte[] modeByte = new byte[8];
        modeByte[0] = (byte)0x8E;
        modeByte[6] = 0X01;
        // Speed 0 to 100 is scaled up to 0 to 127, rounding up, so 50 gives 64. It shares sub-code
        // 0x01 with fanSwitch, whose on value 0x80 sits above that range.
        modeByte[7] =  (byte)Math.ceil(speed * 1.27);

        return EConvertUtils.bytes2HexStr(modeByte);
    }

    /**
     * 定时关闭风扇
     */
    public static String fanDelayOff(int closeTime)
    {
        byte[] modeByte = new byte[8];
        modeByte[0] = (byte)0x8E;
        modeByte[6] = 0X03;
        // closeTime keeps only its low eight bits.
        modeByte[7] =  (byte)closeTime;

        return EConvertUtils.bytes2HexStr(modeByte);
    }

    /**
     * 自然风
     */
    public static String fanNaturalWind()
    {
        byte[] modeByte = new byte[8];
        modeByte[0] = (byte)0x8E;
        modeByte[6] = 0X02;
        modeByte[7] =  0X01;

        return EConvertUtils.bytes2HexStr(modeByte);
    }
}
