/*
 * Builds hex-string light commands for a fixture with main, auxiliary and shared LED channels. The
 * methods return "00" for an off or all-zero request, and otherwise a frame encoded by
 * EConvertUtils. auxRgb hands off to BLEControlHelper, while togetherCwRgb and wideCw compute
 * their own channel bytes from colour, brightness and colour temperature.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;

public class BLECoexistenceLightHelper
{

    /**
     *
     * @param switchState ： 主灯开关
     * @param temp ： 色温 0-255
     * @param brig ： 亮度 0-255
     */
    public static String mainCw(boolean switchState, int temp, int brig)
    {
        if (!switchState)
        {
            // An off request is sent as the single byte "00" instead of a frame.
            return "00";
        }
        byte[] targetCmd = new byte[]{};
        return EConvertUtils.bytes2HexStr(targetCmd);
    }

    /**
     *
     * @param switchState ： 辅灯开关
     * @param temp ： 色温 0-255
     * @param brig ： 亮度 0-255
     */
    public static String auxCw(boolean switchState, int temp, int brig)
    {
        if (!switchState)
        {
            return "00";
        }
        byte[] targetCmd = new byte[]{};
        return EConvertUtils.bytes2HexStr(targetCmd);
    }

    /**
     * 冷暖同控
     *
     * @param switchState  共存灯珠开关
     * @param brig  2-134
     * @param temp
     * @param percent
     */
    public static String togetherCwCw(boolean switchState, int brig, int temp,  int percent)
    {
        if (!switchState)
        {
            return "00";
        }
        byte[] targetCmd = new byte[]{};
        return EConvertUtils.bytes2HexStr(targetCmd);
    }



    /**
     *
     * @param switchState  开关
     * @param brig  1-100
     * @param redVal    0-255
     * @param greenVal  0-255
     * @param blueVal   0-255
     */
    public static String auxRgb(boolean switchState, int redVal, int greenVal, int blueVal, int brig)
    {
        return BLEControlHelper.generateLightCommandWithState(switchState,redVal,greenVal,blueVal,brig);
    }


    /**
     *  同步RGB
     * @param switchState   共存灯珠开关
     * @param cwBrig        冷暖亮度 0-127
     * @param greenVal      0-255
     * @param blueVal       0-255
     * @param redVal        0-255
     * @param temp          色温 0-255
     * @param rgbBrig       RGB亮度 0-100
     */
    public static String togetherCwRgb(boolean switchState, int cwBrig, int greenVal, int blueVal, int redVal, int temp, int rgbBrig)
    {
        // factor rescales the three channels so they sum to 255, and rgbFactor then scales them by
        // rgbBrig as a percentage; for example 50, 50, 0 at rgbBrig 100 gives factor 2.55 and red
        // and green of 127 each.
        float factor = 255 / (float) (redVal + greenVal + blueVal);
        float rgbFactor = rgbBrig / (float) 100;

        // The float is narrowed through int to byte, so values from 128 to 255 are stored as
        // negative bytes with the same bit pattern.
        byte red = (byte) (redVal * factor *  rgbFactor);
        byte green = (byte) (greenVal * factor * rgbFactor);
        byte blue = (byte) (blueVal * factor * rgbFactor);

        // Returns "00" only when the summed RGB bytes and cwBrig are both zero.
        if (!(red + green + blue != 0 || cwBrig != 0)) {
            return "00";
        }


        byte[] targetCmd = new byte[6];

        // The frame is 0xFF in byte 0, then red, green, blue, warm and cold.
        targetCmd[0] = (byte)0xff;
        targetCmd[1] = red;
        targetCmd[2] = green;
        targetCmd[3] = blue;

        // cwBrig is scaled against 127, and temp splits that level between warm and cold; cwBrig
        // 127 with temp 255 gives warm 255 and cold 0, and cwBrig 64 with temp 128 gives warm 64
        // and cold 64.
        float fator = cwBrig / (float) 127;
        int warm = (int) (fator * temp);
        int cold = (int) (fator * (255 - temp));
        targetCmd[4] = (byte) warm;
        targetCmd[5] = (byte) cold;
        return EConvertUtils.bytes2HexStr(targetCmd);
    }

    /**
     *
     * @param brig  0-127
     * @param temp  0-255
     */
    public static String wideCw(int brig, int temp)
    {
        int warm,cold,extra;
        // There are three temp bands. Below 27, warm falls from 255 while cold stays 255 (temp 26
        // gives warm 10). From 27 to 64, cold rises from 0 (temp 64 gives 248). From 65 on, only
        // extra rises, reaching 255 at temp 90.
        if(temp < 27)
        {
            warm = 255 - (int) (temp * 9.444444444f);
            cold = 255;
            extra = 0;

        }else if(temp < 65){
            warm = 0;
            cold = (int) ((temp - 27) *  6.710526316f);
            extra = 0;

        }else{
            warm = 0;
            cold = 0;
            extra = (int) ((temp - 65) * 10.2f);
        }

        byte[] targetCmd = new byte[6];

        // The low seven bits carry brightness with the high bit set, so brig 100 gives 0xE4.
        targetCmd[0] = (byte) ((brig & 0x7F) + 0x80);
        targetCmd[1] = (byte) extra;

        targetCmd[2] = (byte) warm;
        targetCmd[3] = 0;
        targetCmd[4] = (byte) cold;
        // Bytes 4 and 5 always add up to 255 as unsigned values, and byte 3 is always zero.
        targetCmd[5] = (byte) (255 - cold);
        return EConvertUtils.bytes2HexStr(targetCmd);
    }



}
