/*
 * Encodes radar sensor settings as tag-length-value frames, decodes a 12-byte status report, and
 * reads or merges custom settings kept as JSON in a device's extend info. encode uses a two-byte
 * little-endian value for the tags listed in isLe16 and a single byte for the rest. parseStatus
 * unpacks fixed byte offsets and a packed flag byte, and applyStatus then copies the configuration
 * fields into a VRadar60gCustomBean. The JSON helpers fall back to a new empty bean on missing or
 * unreadable data, so each of their paths returns a bean.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import android.text.TextUtils;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VRadar60gCustomBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

public class BLERadar60GHelper {
    /**
     * Tag codes that encode writes as the first byte of each frame.
     */
    public static final int TAG_LUX_THRESHOLD = 0x00;
    public static final int TAG_DELAYTIME = 0x01;
    public static final int TAG_REPORT_FREQ = 0x02;
    public static final int TAG_DETECT_HIGH = 0x03;
    public static final int TAG_DETECT_LOW = 0x04;
    public static final int TAG_INSTALL_HEIGHT = 0x05;
    public static final int TAG_LUX_DIFF = 0x06;
    public static final int TAG_LUX_COMP = 0x07;
    public static final int TAG_FALL_SENSITIVITY = 0x08;
    public static final int TAG_AREA = 0x09;
    public static final int TAG_PRESENCE_ENABLE = 0x0A;
    public static final int TAG_RADAR_ENABLE = 0x0B;
    public static final int TAG_PRESENCE_SENSITIVITY = 0x0C;
    public static final int TAG_RADIUS = 0x0D;
    public static final int TAG_LUX_HIGH = 0x0E;
    public static final int TAG_LUX_LOW = 0x0F;
    public static final int TAG_SELF_LEARN_ENABLE = 0x10;
    public static final int TAG_FACTORY_RESET = 0x11;
    public static final int TAG_SELF_LEARN_TIME = 0x12;
    public static final int TAG_INDICATOR = 0x13;

    /**
     * Decoded status report. lux and delaytime span 0 to 65535, the other numbers 0 to 255, and
     * posture takes 0, 1, 3 or 4.
     */
    public static class Status {
        public int lux;
        public int delaytime;
        public int detectHigh;
        public int detectLow;
        public int installHeight;
        public int fallSensitivity;
        public int presenceSensitivity;
        public int radius;
        public int luxComp;
        public int area;
        public int posture;
        public boolean occupied;
        public boolean selfLearn;
        public boolean presenceEnable;
        public boolean radarEnable;
    }

    public static byte[] encode(int tag, int value) {
        // The frame is the tag, the value length, then the value low byte first;
        // encode(TAG_DELAYTIME, 300) gives 01 02 2C 01. Single-byte tags keep only the low eight
        // bits.
        if (isLe16(tag)) {
            return new byte[]{(byte) tag, 0x02, (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
        }
        return new byte[]{(byte) tag, 0x01, (byte) (value & 0xFF)};
    }

    public static String encodeHex(int tag, int value) {
        return EConvertUtils.bytes2HexStr(encode(tag, value));
    }

    public static Status parseStatus(byte[] data) {
        if (data == null || data.length < 12) {
            return null;
        }
        Status status = new Status();
        // Two-byte fields are little-endian, so bytes 0x2C 0x01 give 300.
        status.lux = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
        status.delaytime = (data[2] & 0xFF) | ((data[3] & 0xFF) << 8);
        status.detectHigh = data[4] & 0xFF;
        status.detectLow = data[5] & 0xFF;
        status.installHeight = data[6] & 0xFF;
        status.fallSensitivity = data[7] & 0xFF;
        status.presenceSensitivity = data[8] & 0xFF;
        status.radius = data[9] & 0xFF;
        status.luxComp = data[10] & 0xFF;
        // Byte 11 packs bit 7 radar enable, bits 6 and 5 area, bits 4 and 3 posture, bit 2
        // occupied, bit 1 presence enable and bit 0 self-learn. For example, 0xB5 gives radar on,
        // area 1, raw posture 2, occupied, presence off and self-learn on.
        int flag = data[11] & 0xFF;
        status.radarEnable = ((flag >> 7) & 0x01) == 1;
        status.area = (flag >> 5) & 0x03;
        int posture = (flag >> 3) & 0x03;
        // Raw posture codes 2 and 3 are stored as 3 and 4, so the value 2 never appears in the
        // field.
        if (posture == 0) {
            status.posture = 0;
        } else if (posture == 1) {
            status.posture = 1;
        } else if (posture == 2) {
            status.posture = 3;
        } else {
            status.posture = 4;
        }
        status.occupied = ((flag >> 2) & 0x01) == 1;
        status.presenceEnable = ((flag >> 1) & 0x01) == 1;
        status.selfLearn = (flag & 0x01) == 1;
        return status;
    }

    public static Status parseStatusHex(String statusHex) {
        // Null or empty input returns null, as does a decoded array shorter than 12 bytes.
        if (TextUtils.isEmpty(statusHex)) {
            return null;
        }
        return parseStatus(EConvertUtils.hexStr2Bytes(statusHex));
    }

    public static void applyStatus(VRadar60gCustomBean bean, Status status) {
        if (bean == null || status == null) {
            return;
        }
        // Only configuration fields are copied; lux, posture, occupied, presenceEnable and
        // radarEnable are left out of the bean.
        bean.delaytime = status.delaytime;
        bean.detect_high = status.detectHigh;
        bean.detect_low = status.detectLow;
        bean.install_height = status.installHeight;
        bean.fall_sensitivity = status.fallSensitivity;
        bean.presence_sensitivity = status.presenceSensitivity;
        bean.radius = status.radius;
        bean.lux_comp = status.luxComp;
        bean.area = status.area;
        bean.self_learn_enable = status.selfLearn;
    }

    public static VRadar60gCustomBean parseCustomSet(DeviceInfo device) {
        if (device == null) {
            return new VRadar60gCustomBean();
        }
        // Settings already parsed into the extend info take priority; otherwise the raw JSON
        // string is read.
        DevExtendInfoBean extend = device.parseExtendInfo();
        if (extend != null && extend.radar60gSet != null) {
            return extend.radar60gSet;
        }
        return parseCustomSetFromRaw(device.extendInfo);
    }

    public static VRadar60gCustomBean parseCustomSetFromRaw(String extendInfo) {
        if (TextUtils.isEmpty(extendInfo)) {
            return new VRadar60gCustomBean();
        }
        try {
            JSONObject root = JSON.parseObject(extendInfo);
            if (root == null || !root.containsKey("customSet")) {
                return new VRadar60gCustomBean();
            }
            // customSet may be stored as a JSON string or as a nested object, so the object form
            // is serialised again before binding to the bean.
            Object customSetObj = root.get("customSet");
            VRadar60gCustomBean bean;
            if (customSetObj instanceof String) {
                bean = JSON.parseObject((String) customSetObj, VRadar60gCustomBean.class);
            } else {
                bean = JSON.parseObject(JSON.toJSONString(customSetObj), VRadar60gCustomBean.class);
            }
            return bean != null ? bean : new VRadar60gCustomBean();
        } catch (Exception e) {
            return new VRadar60gCustomBean();
        }
    }

    public static VRadar60gCustomBean mergeCustomSet(VRadar60gCustomBean current, String customSetStr) {
        // An empty patch returns current itself, or a new bean when current is null.
        VRadar60gCustomBean bean = current != null ? current : new VRadar60gCustomBean();
        if (TextUtils.isEmpty(customSetStr)) {
            return bean;
        }
        try {
            // Keys in the patch overwrite the same keys of the current bean, and keys the patch
            // lacks keep their current values. On a parse or conversion error the unmerged bean is
            // returned.
            JSONObject currentJson = (JSONObject) JSON.toJSON(bean);
            JSONObject patchJson = JSON.parseObject(customSetStr);
            if (patchJson != null) {
                currentJson.putAll(patchJson);
            }
            VRadar60gCustomBean merged = currentJson.toJavaObject(VRadar60gCustomBean.class);
            return merged != null ? merged : bean;
        } catch (Exception e) {
            return bean;
        }
    }

    private static boolean isLe16(int tag) {
        return tag == TAG_LUX_THRESHOLD
                || tag == TAG_DELAYTIME
                || tag == TAG_REPORT_FREQ
                || tag == TAG_LUX_HIGH
                || tag == TAG_LUX_LOW;
    }

    /**
     * Three levels map to raw values 80, 160 and 250; anything at or below 0 is treated as level
     * 0, and anything above 1 as level 2.
     */
    public static int levelToRaw(int level) {
        if (level <= 0) {
            return 80;
        }
        if (level == 1) {
            return 160;
        }
        return 250;
    }

    /**
     * Thresholds 120 and 200 sit between those raw values, so 80, 160 and 250 each map back to the
     * level that produced them.
     */
    public static int rawToLevel(int raw) {
        if (raw <= 120) {
            return 0;
        }
        if (raw <= 200) {
            return 1;
        }
        return 2;
    }
}
