/*
 * Picks a name to display for a device record from several optional fields. The first non-empty
 * one wins, in this order: devicename, the "name" property inside the extend JSON, detailaddress,
 * spacename, and finally the empty string.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ElevatorDevice {
    public String projectid;
    public String did;
    public String devicename;
    public String detailaddress;
    public String spacename;
    public String extend;

    public String getDisplayName() {
        if (!TextUtils.isEmpty(devicename)) {
            return devicename;
        }

        if (!TextUtils.isEmpty(extend)) {
            // Any parse failure of extend is swallowed so the lookup falls through to the address
            // and space fields instead of throwing.
            try {
                JSONObject extObj = JSON.parseObject(extend);
                if (extObj != null) {
                    String namePro = extObj.getString("name");
                    if (!TextUtils.isEmpty(namePro)) {
                        return namePro;
                    }
                }
            } catch (Exception e) {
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
}
