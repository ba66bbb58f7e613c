package com.norvidor.ble.fastcon.light.helper;

import com.norvidor.ble.fastcon.light.bean.NameValueBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Door intercom settings of a master smart pad. Unlike SmartPadMasterHelper's defaults (added only
 * when missing), these intercom keys of "common_conf" are forced to their fixed values.
 */
public final class SmartPadDoorIntercomHelper {
    private static final String MTAG_COMMON_CONF = "common_conf";
    private static final String[][] HARDCODED = {
            {"broadlink_intercom_type", "2"},
            {"intercom_package", "com.norvidor.intercom"},
    };

    private SmartPadDoorIntercomHelper() {
    }

    /** Sets the fixed intercom keys in the list's common_conf ("key=value" lines), adding the entry when missing. */
    public static void ensureDoorIntercomHardcodedSettings(List<NameValueBean<String>> list) {
        NameValueBean<String> conf = null;
        for (NameValueBean<String> item : list) {
            if (MTAG_COMMON_CONF.equals(item.name)) {
                conf = item;
                break;
            }
        }
        if (conf == null) {
            conf = new NameValueBean<>(MTAG_COMMON_CONF, "");
            list.add(conf);
        }
        Map<String, String> map = new LinkedHashMap<>();
        if (conf.val != null) {
            for (String line : conf.val.split("\\r?\\n")) {
                int idx = line.indexOf('=');
                if (idx > 0) {
                    map.put(line.substring(0, idx).trim(), line.substring(idx + 1).trim());
                }
            }
        }
        for (String[] kv : HARDCODED) {
            map.put(kv[0], kv[1]);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        conf.val = sb.toString();
    }
}
