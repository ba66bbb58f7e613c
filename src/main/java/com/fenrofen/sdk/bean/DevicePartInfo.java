/*
 * Groups per-device settings as a serializable bean: a device id, a single closePush int, and
 * three maps. All three maps start as empty HashMaps, and their getters return the live map.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DevicePartInfo implements Serializable {
    private String deviceId;
    private int closePush;

    public Map<String, Integer> getPermissionMap() {
        return permissionMap;
    }

    public void setPermissionMap(Map<String, Integer> permissionMap) {
        this.permissionMap = permissionMap;
    }

    /**
     * The map setters replace these references outright, so a later get returns whatever map was
     * passed in, including null.
     */
    private Map<String,Integer> permissionMap = new HashMap<>();
    private Map<String, Integer> closePushMap = new HashMap<>();
    private Map<String, String> shareCustomerAccessMap = new HashMap<>();

    public Map<String, String> getShareCustomerAccessMap() {
        return shareCustomerAccessMap;
    }

    public void setShareCustomerAccessMap(Map<String, String> shareCustomerAccessMap) {
        this.shareCustomerAccessMap = shareCustomerAccessMap;
    }



    public int getClosePush() {
        return closePush;
    }

    public void setClosePush(int closePush) {
        this.closePush = closePush;
    }

    public Map<String, Integer> getClosePushMap() {
        return closePushMap;
    }

    public void setClosePushMap(Map<String, Integer> closePushMap) {
        this.closePushMap = closePushMap;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
