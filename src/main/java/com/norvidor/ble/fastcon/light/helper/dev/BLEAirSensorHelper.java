/*
 * Builds threshold commands for an air sensor and keeps six threshold settings in the device's
 * flutterData JSON. Types 0–5 stand for high/low temperature, high/low humidity and high/low
 * light: AirSensorData turns a type into its display name, parseData reads all six from storage,
 * and saveData writes one back and saves the device. setThreshold encodes a single threshold as
 * type, length, value.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.util.EAppUtils;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import java.util.ArrayList;
import java.util.List;

public class BLEAirSensorHelper {


    public static String setThreshold(int type, int value) {
        // Types 4 and 5, the light thresholds, take a 2-byte big-endian value: setThreshold(4,
        // 1000) gives 04 02 03 E8.
        if (type == 4 || type == 5) {
            byte[] b = new byte[4];
            b[0] = (byte) type;
            b[1] = (byte) 0x02;
            b[2] = (byte) ((value>>8)&0xff);
            b[3] = (byte) (value&0xff);
            return EConvertUtils.bytes2HexStr(b);
        } else {
            byte[] b = new byte[3];
            b[0] = (byte) type;
            b[1] = (byte) 0x01;
            if (value < 0) {
                b[2] = (byte) (value + 255);
            } else {
                // The byte cast keeps only the low 8 bits, so 300 is sent as 0x2C.
                b[2] = (byte) value;
            }
            return EConvertUtils.bytes2HexStr(b);
        }
    }

    public static List<AirSensorData> parseData(DeviceInfo info) {
        List<AirSensorData> list = new ArrayList<>();
        if (info != null) {
            try {
                // The list always follows type order 0–5. A missing key gives val 0 with exist
                // false.
                JSONObject dataJson = JSON.parseObject(info.parseExtendInfo().flutterData);
                if (dataJson != null) {

                    list.add(new AirSensorData(0, dataJson.containsKey("highTemp") ? dataJson.getInteger("highTemp") : 0, dataJson.containsKey("highTemp")));
                    list.add(new AirSensorData(1, dataJson.containsKey("lowTemp") ? dataJson.getInteger("lowTemp") : 0, dataJson.containsKey("lowTemp")));

                    list.add(new AirSensorData(2, dataJson.containsKey("highHumidity") ? dataJson.getInteger("highHumidity") : 0, dataJson.containsKey("highHumidity")));
                    list.add(new AirSensorData(3, dataJson.containsKey("lowHumidity") ? dataJson.getInteger("lowHumidity") : 0, dataJson.containsKey("lowHumidity")));

                    list.add(new AirSensorData(4, dataJson.containsKey("highLux") ? dataJson.getInteger("highLux") : 0, dataJson.containsKey("highLux")));
                    list.add(new AirSensorData(5, dataJson.containsKey("lowLux") ? dataJson.getInteger("lowLux") : 0, dataJson.containsKey("lowLux")));
                } else {
                    list.add(new AirSensorData(0, 0, false));
                    list.add(new AirSensorData(1, 0, false));

                    list.add(new AirSensorData(2, 0, false));
                    list.add(new AirSensorData(3, 0, false));

                    list.add(new AirSensorData(4, 0, false));
                    list.add(new AirSensorData(5, 0, false));
                }

            } catch (Exception e) {
                // An exception here returns whatever entries were added before it, which can be
                // fewer than six.
                e.printStackTrace();
            }
            return list;
        } else {
            // A null device gives an empty list.
            return list;
        }
    }

    public static void saveData(DeviceInfo info, AirSensorData data) {
        if (info != null) {
            try {
                DevExtendInfoBean extendInfoBean = info.parseExtendInfo();

                // Empty data is replaced with "{}" so that the parse below returns an object the
                // new key can be added to.
                if (TextUtils.isEmpty(extendInfoBean.flutterData)) {
                    extendInfoBean.flutterData = "{}";
                }

                JSONObject dataJson = JSON.parseObject(extendInfoBean.flutterData);

                // The key is chosen by type and must match the key parseData reads for that type.
                // An unknown type changes no key but still rewrites and saves the data.
                switch (data.type) {
                    case 0:
                        dataJson.put("highTemp", data.val);
                        break;
                    case 1:
                        dataJson.put("lowTemp", data.val);
                        break;
                    case 2:
                        dataJson.put("highHumidity", data.val);
                        break;
                    case 3:
                        dataJson.put("lowHumidity", data.val);
                        break;
                    case 4:
                        dataJson.put("highLux", data.val);
                        break;
                    case 5:
                        dataJson.put("lowLux", data.val);
                        break;
                    default:
                        break;
                }

                // The updated JSON has to be written back into the extend info before it is saved
                // with devUpdate; otherwise the device is saved without the change.
                extendInfoBean.flutterData = dataJson.toJSONString();
                info.modifyExtend(extendInfoBean);
                StorageHelper.devUpdate(info, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One threshold row. exist tells whether its key was present in the stored JSON, and val is 0
     * when it was not.
     */
    public static class AirSensorData {
        public boolean exist;
        public String name;
        public int type;
        public int val;

        public AirSensorData(int type, int val, boolean exist) {
            this.type = type;
            this.val = val;
            this.exist = exist;
            // High thresholds (even types) get a "≥" suffix and low thresholds (odd types) get
            // "≤". A type outside 0–5 leaves name null.
            switch (type) {
                case 0:
                    this.name = EAppUtils.getString(R.string.common_high_temperature) + "(\u2265)";
                    break;
                case 1:
                    this.name = EAppUtils.getString(R.string.common_low_temperature) + "(\u2264)";
                    break;
                case 2:
                    this.name = EAppUtils.getString(R.string.common_high_humidity) + "(\u2265)";
                    break;
                case 3:
                    this.name = EAppUtils.getString(R.string.common_low_humidity) + "(\u2264)";
                    break;
                case 4:
                    this.name = EAppUtils.getString(R.string.common_light_strong) + "(\u2265)";
                    break;
                case 5:
                    this.name = EAppUtils.getString(R.string.common_light_weak) + "(\u2264)";
                    break;
            }
        }
    }
}
