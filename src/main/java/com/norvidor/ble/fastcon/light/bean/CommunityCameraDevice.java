/*
 * Camera entry whose display name falls back in order: devicename, then the "name" key inside the
 * extend JSON string, then detailaddress, then spacename, and otherwise an empty string. isValid
 * requires both a did and a non-empty display name, so an entry with no usable name is rejected.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CommunityCameraDevice {
    public String did;
    public String pid;
    public String spacename;
    public String detailaddress;
    public String devicename;
    public String extend;
    public String projectid;

    public String getDisplayName() {
        if (!TextUtils.isEmpty(devicename)) {
            return devicename;
        }
        if (!TextUtils.isEmpty(extend)) {
            // Malformed extend JSON is swallowed, so the lookup moves on to the address fields
            // instead of throwing.
            try {
                JSONObject extendJson = JSON.parseObject(extend);
                if (null != extendJson) {
                    String displayName = extendJson.getString("name");
                    if (!TextUtils.isEmpty(displayName)) {
                        return displayName;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (!TextUtils.isEmpty(detailaddress)) {
            return detailaddress;
        }
        if (!TextUtils.isEmpty(spacename)) {
            return spacename;
        }
        return "";
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(did) && !TextUtils.isEmpty(getDisplayName());
    }
}
