/*
 * Builds a nine-byte hex-string microphone command: 0xE2 in byte 0, the open flag in byte 6, then
 * maxYDB and emptyOffTime, each truncated to one byte.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import cn.com.broadlink.blelight.util.EConvertUtils;

public class BLELightMicHelper
{

    public static String lightMicOpen(boolean isOpenMic, int maxYDB, int emptyOffTime)
    {
        byte[] modeByte = new byte[9];
        modeByte[0] = (byte)0xE2;
        modeByte[6] = isOpenMic ? (byte)1 : (byte)0;
        modeByte[7] = (byte)maxYDB;
        modeByte[8] = (byte)emptyOffTime;
        return EConvertUtils.bytes2HexStr(modeByte);
    }

}
