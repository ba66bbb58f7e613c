/*
 * Builds short hex command frames for a light's white level and scene, and sends them through
 * BLEFastconHelper's pass-through call to either one device address or a group. Each control
 * method picks a frame builder, then atByPassControl turns the hex back into bytes, adds a
 * two-byte header and sends the result. Both builders share a fixed ten-byte layout whose last
 * byte is a checksum from crc.
 */
package com.norvidor.ble.fastcon.light.ui.fsl;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

public class FslLightHelper {

    public static boolean controlDevCw(int addr, int w) {
        String cmd = getCmdDevCw(w);
        return atByPassControl(0, addr, cmd);
    }
    public static boolean controlGroupCw(int groupId, int w) {
        String cmd = getCmdDevCw(w);
        return atByPassControl(1, groupId, cmd);
    }

    public static boolean controlDevScene(int addr, int scene, boolean isnew) {
        String cmd = getCmdScene(scene, isnew);
        return atByPassControl(0, addr, cmd);
    }
    public static boolean controlGroupScene(int groupId, int scene, boolean isnew) {
        String cmd = getCmdScene(scene, isnew);
        return atByPassControl(1, groupId, cmd);
    }

    /**
     * ctrlType 0 targets one device address and 1 targets a group id. Only the low byte of tagId
     * goes into the header; for devices the higher part travels as pid, so address 300 gives pid 1
     * and header byte 44. Returns the helper's success flag.
     */
    public static boolean atByPassControl(int ctrlType, int tagId, String cmdHex) {
        byte[] bytes = EConvertUtils.hexStr2Bytes(cmdHex);

        int pid = 0;
        if (ctrlType == 0) {
            pid = tagId / 256;
        } else {
            pid = 0;
        }
        /**
         * 控制字类型：
         * 0 ：表示单播（按设备地址）
         * 1：表示广播（按组编号）
         */
        byte[] buff = new byte[bytes.length + 2];
        buff[0] = (byte) ctrlType;
        buff[1] = (byte) tagId;
        System.arraycopy(bytes, 0, buff, 2, bytes.length);
        boolean isSuccess = BLEFastconHelper.getInstance().controlPassThroughWithType(
                0x2E,
                buff,
                true,
                pid,
                false,
                true
        );
        return isSuccess;
    }

    public static String getCmdDevCw(int w) {
        byte[] bytes = new byte[10];
        bytes[0] = 0x01;
        bytes[1] = 0x00;
        bytes[2] = 0x07;
        bytes[3] = 0x55;
        bytes[4] = (byte) 0xAA;
        bytes[5] = 0x01;
        bytes[6] = 0x00;
        bytes[7] = 0x01;
        // Only the low byte of w is kept, so 300 is sent as 44.
        bytes[8] = (byte) (w&0xFF);
        // The checksum covers bytes 3 through 8, so it has to be computed after byte 8 is set.
        bytes[9] = crc(bytes, 3, 6);
        return EConvertUtils.bytes2HexStr(bytes);
    }
    public static String getCmdScene(int scene, boolean isnew) {
        byte[] bytes = new byte[10];
        bytes[0] = 0x01;
        bytes[1] = 0x00;
        bytes[2] = 0x07;
        bytes[3] = 0x55;
        bytes[4] = (byte) 0xAA;
        // Besides the value byte, this is the only byte that differs from the white-level frame:
        // isnew picks 0x11, otherwise 0x03.
        bytes[5] = (byte) (isnew?0x11:0x03);
        bytes[6] = 0x00;
        bytes[7] = 0x01;
        bytes[8] = (byte) (scene&0xFF);
        bytes[9] = crc(bytes, 3, 6);
        return EConvertUtils.bytes2HexStr(bytes);
    }

    /**
     * CRC-8 with polynomial 0x07 and a zero start value, taken most significant bit first over len
     * bytes beginning at start.
     */
    private static byte crc(byte[] data, int start, int len) {
        byte crc = 0;
        for (int i = start; i < start + len; i++) {
            crc ^= data[i];
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x80) != 0) {
                    crc = (byte) ((crc << 1) ^ 7);
                } else {
                    crc <<= 1;
                }
            }
        }
        return crc;
    }
}
