/*
 * Queries the sub-radars attached to a radar device, decodes their uploaded replies, and packs
 * radar settings into a bit-field command. A 0x08 upload fills a shared static map of sub-radar
 * addresses in arrival order. A later 0x09 upload maps its presence and online bitmasks onto that
 * order, so the address list has to arrive before status can be decoded. querySync drives this: it
 * asks for addresses only while the map is empty, then asks for status, sleeping after each send.
 * RadarParam.parseCmd joins its BitParamBean fields into bytes, least-significant bit first.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import android.os.SystemClock;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 人体雷达协议相关定义。
 */
public class BLERadarHelper {

    public static final int BLE_FASTCON_TYPE_UPLOAD_ADDRESS = 0x08;
    public static final int BLE_FASTCON_TYPE_UPLOAD_STATUS = 0x09;

    private static int BLE_FASTCON_CONTROL_HEADER_SUB_SENSOR_STATUS_QUERY = 0x34;

    private static int CODE_ADDRESS = 0x01;
    private static int CODE_STATUS = 0x02;

    /**
     * Keyed by sub-radar address in the order the 0x08 upload listed them. That order is the bit
     * index used to decode 0x09 status, and every result hands out this same map object.
     */
    private static Map<Integer, SensorStatus> mSensorStatusMap = new LinkedHashMap<>();

    /**
     * Clears the address list, so the next querySync asks for addresses again before it asks for
     * status.
     */
    public static void init() {
        mSensorStatusMap.clear();
    }

    /**
     * Blocks the calling thread for one second, or two when the address list is empty, so the
     * replies can come back through dealWithUploadData before the next step. The send results are
     * ignored.
     */
    public static void querySync(int addr) {
        if (mSensorStatusMap.isEmpty()) {
            controlQuerySubSensorAddress(addr);
            SystemClock.sleep(1000);
        }
        controlQuerySubSensorStatus(addr);
        SystemClock.sleep(1000);
    }

    private static boolean controlQuerySubSensorAddress(int addr) {
        return controlQuerySubSensorStatus(addr, CODE_ADDRESS);
    }

    /**
     * 查询子雷达状态。查询到的状态会在{@link #dealWithUploadData( int, byte[])}({@link #BLE_FASTCON_TYPE_UPLOAD_STATUS})中返回。
     */
    public static boolean controlQuerySubSensorStatus(int addr) {
        return controlQuerySubSensorStatus(addr, CODE_STATUS);
    }

    /**
     * The payload is three bytes: 0, the low byte of addr, then the query code (1 for addresses, 2
     * for status). An addr above 255 is cut to its low byte by the cast. Returns whatever the
     * pass-through send reports.
     */
    private static boolean controlQuerySubSensorStatus(int addr, int code) {
        byte[] data = new byte[] { 0, (byte) addr, (byte) code };
        return BLEFastconHelper.getInstance().controlPassThroughWithType(BLE_FASTCON_CONTROL_HEADER_SUB_SENSOR_STATUS_QUERY, data, true, 0, false,
                                                                         true);
    }

    /**
     * 处理上报的数据。
     * @param type  上报类型。0x08:{@link #BLE_FASTCON_TYPE_UPLOAD_ADDRESS}, 0x09:{@link #BLE_FASTCON_TYPE_UPLOAD_STATUS}
     * @param data  数据部分
     * @return  [0x08]处理完成后返回null，应用侧根据需要上报状态。[0x09]返回{@link SensorStatusResult}
     */
    public static SensorStatusResult dealWithUploadData(int type, byte[] data) {
        if (data == null) {
            return null;
        }

        switch (type) {
            case BLE_FASTCON_TYPE_UPLOAD_ADDRESS:
                // A new address list replaces the old one and drops any statuses decoded from it.
                mSensorStatusMap.clear();

                int len = Math.min(data.length, 15);  // 最多15个从设备；

                // Each byte is one address from 0 to 255. A repeated address keeps a single entry
                // at its first position, so the map can end up shorter than len.
                for (int i = 0; i != len; i++) {
                    SensorStatus sensorStatus = new SensorStatus();
                    mSensorStatusMap.put(data[i] & 0xff, sensorStatus);  // key: 从设备地址；
                }

                break;
            case BLE_FASTCON_TYPE_UPLOAD_STATUS:
                // Needs one master byte and two 16-bit bitmasks. Shorter data returns null and
                // leaves the map untouched.
                if (data.length < 5) {
                    return null;
                }
                SensorStatusResult sensorStatusResult = new SensorStatusResult();
                sensorStatusResult.masterStatus = (data[0] & 0x01);  // 1: 有人; 0: 无人。

                // Both bitmasks are little-endian. For data {0x01, 0x05, 0x00, 0x07, 0x00} and
                // addresses [0x10, 0x20, 0x30], status is 5 (0b101), so 0x10 and 0x30 report
                // presence; online is 7, so all three are online.
                int status = (data[1] & 0xff) + ((data[2] & 0xff) << 8);
                int online = (data[3] & 0xff) + ((data[4] & 0xff) << 8);

                int index = 0;
                // Bit i belongs to the i-th address in map order, and with at most 15 addresses
                // the 16-bit masks cover them all. If no address list has arrived yet, the loop
                // does nothing and the result holds an empty map.
                for (int addr : mSensorStatusMap.keySet()) {
                    SensorStatus sensorStatus = mSensorStatusMap.get(addr);
                    if (sensorStatus != null) {
                        sensorStatus.addr = addr;
                        sensorStatus.status = status >> index & 0x01;  // 0: 无人; 1: 有人
                        sensorStatus.online = online >> index & 0x01;  // 0:离线 1:在线
                    }
                    index++;
                }

                // The result shares the static map, so its entries change on the next 0x09 upload
                // and are cleared by a 0x08 upload or by init.
                sensorStatusResult.slaveStatusList = mSensorStatusMap;  // 当前，各个子雷达的状态。
                return sensorStatusResult;
            default:
                break;
        }

        // Reached after a 0x08 upload and for any unknown type.
        return null;
    }

    /**
     * 从设备的状态。
     */
    public static class SensorStatus {
        public int addr;
        public int status;
        public int online;  //  0:离线  1:在线
    }

    /**
     * 各个雷达（主和从）的状态。
     */
    public static class SensorStatusResult {
        public int masterStatus;  // 主设备状态  1：有人  0：无人
        public Map<Integer, SensorStatus> slaveStatusList;  // 各个子雷达的状态。
    }


    /**
     * 人体雷达数据类型相关定义。
     */
    public static class BitParamBean {
        /**
         * parseCmd packs only the low bitLen bits of val and drops any higher bits.
         */
        public int val;
        public int bitLen;

        public BitParamBean(int val, int bitLen) {
            this.val = val;
            this.bitLen = bitLen;
        }

        /**
         * val stays 0 until it is set, so an unset field packs as zero bits.
         */
        public BitParamBean(int bitLen) {
            this.bitLen = bitLen;
        }

        public BitParamBean() {
        }
    }

    /**
     * 人体雷达配置参数。
     * 默认bit数参考各字段的初始化。
     */
    public static class RadarParam {
        public BitParamBean par_radar_detected = new BitParamBean(2);  // 2 bit
        public BitParamBean proximity_away = new BitParamBean(2);  // 默认 2 bit

        // send cmd
        public BitParamBean level_of_sensitivity = new BitParamBean(2);  // 默认 2 bit
        public BitParamBean indicator = new BitParamBean(1);  // 默认 1 bit
        public BitParamBean exist_enable = new BitParamBean(1);  // 默认 1 bit
        public BitParamBean mov_enable = new BitParamBean(1);  // 默认 1 bit
        public BitParamBean proximity_away_enable = new BitParamBean(1);  // 默认 1 bit
        public BitParamBean area = new BitParamBean(2);  // 默认 2 bit  // 00:50平米；01:100平米；02:150平米。
        public BitParamBean factoryreset = new BitParamBean(1);  // 默认 1 bit  // 是否恢复出厂设置。
        public BitParamBean find = new BitParamBean(1);  // 默认 1 bit   // 是否需要提醒找到该静默状态的雷达。1bit

        // 默认 2 bit
        public BitParamBean res = new BitParamBean(2);

        // illumination(s)
        public BitParamBean illumination = new BitParamBean(16);  // 默认 16 bit  // Illumination experience(lux)
        public BitParamBean illumination_variation = new BitParamBean(8);  // Illumination variation.
        public BitParamBean compensate_multiple = new BitParamBean(8);  // 补偿系数1-10

        // For the duration of the empty door(s)
        public BitParamBean delaytime = new BitParamBean(16);  // 默认 16 bit  // 对无人区域延时（单位秒）

        // Target tracking
        public BitParamBean range = new BitParamBean(8);  // default: 8 bit
        public BitParamBean target_distance = new BitParamBean(16);  // default 16 bit


        /**
         * 生成控制雷达配置时需要传入该处理方法生成的二进制数据。
         * <p>注意：res，par_radar_detected，proximity_away，这3个字段只读，无需设置。</p>
         */
        public byte[] parseCmd() {
            // The list order fixes the wire layout. With the default widths the 88 bits fill
            // exactly 11 bytes. Byte 0 holds par_radar_detected, proximity_away,
            // level_of_sensitivity, indicator and exist_enable from bit 0 up. Byte 1 holds the
            // remaining flags through res. Then come illumination (bytes 2-3),
            // illumination_variation, compensate_multiple, delaytime (bytes 6-7), range, and
            // target_distance (bytes 9-10).
            List<BitParamBean> bitParamBeanList = new ArrayList<>();
            bitParamBeanList.add(par_radar_detected);
            bitParamBeanList.add(proximity_away);
            bitParamBeanList.add(level_of_sensitivity);
            bitParamBeanList.add(indicator);
            bitParamBeanList.add(exist_enable);
            bitParamBeanList.add(mov_enable);
            bitParamBeanList.add(proximity_away_enable);
            bitParamBeanList.add(area);
            bitParamBeanList.add(factoryreset);
            bitParamBeanList.add(find);
            bitParamBeanList.add(res);
            bitParamBeanList.add(illumination);
            bitParamBeanList.add(illumination_variation);
            bitParamBeanList.add(compensate_multiple);
            bitParamBeanList.add(delaytime);
            bitParamBeanList.add(range);
            bitParamBeanList.add(target_distance);

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            long dat = 0;
            int bitLen = 0;

            for (BitParamBean bitParamBean : bitParamBeanList) {
                // Masks val to its width and places it above the bits still pending. For example,
                // level_of_sensitivity 3 lands at bits 4-5 and indicator 1 at bit 6, which gives
                // byte 0 = 0x70 when the other fields are 0.
                dat |= ((long) bitParamBean.val & ((1L << bitParamBean.bitLen) - 1)) << bitLen;
                bitLen += bitParamBean.bitLen;

                // Writes each completed byte low byte first, so 16-bit fields come out
                // little-endian (illumination 300 becomes 0x2C, 0x01). Fewer than 8 bits stay
                // pending, so with the default widths dat never holds more than 23 bits.
                while (bitLen >= 8) {
                    out.write((int) (dat & 0xFF));
                    dat = dat >>> 8;
                    bitLen -= 8;
                }
            }

            if (bitLen > 0) {
                out.write((int) (dat & 0xFF));  // 如果bit不是8的整数倍，再输出可能的剩余bit。
            }

            byte[] byteArray = out.toByteArray();

            return byteArray;
        }
    }

}
