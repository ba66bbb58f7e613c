/*
 * Builds hex-string command frames for a lamp with solar and radar settings, and decodes its
 * status reply. Each setter fills a zeroed array with 0x8E in byte 0, a sub-command code in byte 6
 * (1 solar, 2 distance, 3 mode, 4 delay-off) and the value after it, then hex-encodes it.
 * getStatus builds a fixed query, and parseStatus reads the 11-byte answer into a VCampBean.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.bean.VCampBean;

/**
 * 露营灯协议
 */
public class BLECampLampHelper
{

    public static String getStatus()
    {
        // Bytes 1 to 5 and byte 9 stay zero, and only bytes 0 and 6 to 8 carry fixed values.
        byte[] stateByte = new byte[10];
        stateByte[0] = (byte)0x8E;
        stateByte[6] = (byte)0x5A;
        stateByte[7] = (byte)0x63;
        stateByte[8] = (byte)0x09;
        return EConvertUtils.bytes2HexStr(stateByte);
    }


    /**
     * @param mode 太阳能开关
     */
    public static String radarSolarEnable(boolean mode)
    {
        byte[] stateByte = new byte[8];
        stateByte[0] = (byte)0x8E;
        stateByte[6] = 1;
        stateByte[7] = (byte)(mode ? 1 : 0);
        return EConvertUtils.bytes2HexStr(stateByte);
    }

    /**
     *
     * @param distance 远距离、近距离
     */
    public static String radarRangeDistance(int distance)
    {
        byte[] stateByte = new byte[8];
        stateByte[0] = (byte)0x8E;
        stateByte[6] = 0x02;
        stateByte[7] = (byte)distance;
        return EConvertUtils.bytes2HexStr(stateByte);
    }

    /**
     *
     * @param mode 普通模式、舒缓、动感
     */
    public static String radarMode(int mode)
    {
        byte[] stateByte = new byte[8];
        stateByte[0] = (byte)0x8E;
        stateByte[6] = 0x03;
        stateByte[7] = (byte)mode;
        return EConvertUtils.bytes2HexStr(stateByte);
    }



    public static String radarNightLightDelayOff(int offTime)
    {
        byte[] stateByte = new byte[9];
        stateByte[0] = (byte)0x8E;
        stateByte[6] = 0x04;
        // The delay is written big-endian over two bytes, so only its low 16 bits are kept; for
        // example 300 (0x012C) gives 0x01 then 0x2C.
        stateByte[7] = (byte)((offTime >> 8) & 0xff);
        stateByte[8] = (byte)(offTime & 0xff);
        return EConvertUtils.bytes2HexStr(stateByte);
    }



    public static VCampBean parseStatus(String hexStatus)
    {
        VCampBean tempBean = new VCampBean();
        // 22 hex characters are 11 bytes, which is enough for indices 6 to 10; any other length
        // returns the bean with its default fields.
        if(hexStatus.length() == 22)
        {
            byte[] bytes = EConvertUtils.hexStr2Bytes(hexStatus);
            tempBean.solar = (bytes[6] == 1);
            tempBean.radarDistance = bytes[7];
            tempBean.radarMode = bytes[8];
            // Battery is masked so it reads 0 to 255 instead of a signed byte, while the other
            // fields keep the signed value.
            tempBean.battery = bytes[9] & 0XFF;
            tempBean.batteryStatus = bytes[10];

        }
        return tempBean;
    }




}
