/*
 * Produces the heat and smoke sensor self-check command, the fixed bytes {0x00, 0x01, 0x01}, as a
 * hex string.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import cn.com.broadlink.blelight.util.EConvertUtils;

/**
 * 温感烟感相关功能处理。
 */
public class BLESmokeSensorHelper {

    /**
     * 生成自检命令。
     * @return  自检命令的十六进制字符串。
     */
    public static String genSelfCheckCommand() {
        return EConvertUtils.bytes2HexStr(new byte[] { 0x00, 0x01, 0x01 });
    }
}
