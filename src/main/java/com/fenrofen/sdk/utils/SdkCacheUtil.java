/*
 * Keeps process-wide SDK state in memory in one eagerly created singleton. The state covers device
 * lists, an NVR QR-code key, per-device status codes, a raw 4G-status JSON string, and generic
 * boolean, string and int maps keyed by caller-chosen strings. Callers write through setters and
 * read back through getters on getInstance(). Nothing is persisted, so every value resets when the
 * process restarts. isStandardCard reads whatever JSON setStatus4gList last stored.
 */
package com.fenrofen.sdk.utils;

import android.text.TextUtils;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.Get4GStatusBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkCacheUtil {
    /**
     * Created when the class loads, so every getInstance call returns the same object.
     */
    private static final SdkCacheUtil instance = new SdkCacheUtil();
    private List<CameraInfo> myDevices = new ArrayList<>();
    private List<CameraInfo> nvrList = new ArrayList<>();
    /**
     * Starts as the empty string, and setNvrQrcodeKey ignores null or empty input, so this field
     * never becomes null.
     */
    private String nvrQrcodeKey = "";
    /**
     * Held as raw JSON and parsed again on every isStandardCard call rather than once when stored.
     */
    private String status4gList;
    private boolean comStatus;
    private String comStr;
    private int comInt;
    private String addToBaseToken;

    private Map<String, Integer> statusMap = new HashMap<>();

    private final Map<String, Boolean> booleanMap = new HashMap<>();
    private final Map<String, String> stringMap = new HashMap<>();
    private final Map<String, Integer> intMap = new HashMap<>();
    private boolean deleteChannelDevice;

    public static SdkCacheUtil getInstance() {
        return instance;
    }

    public String getAddToBaseToken() {
        return addToBaseToken;
    }

    /**
     * A key that was never set reads as false, because Boolean.TRUE.equals treats the missing null
     * as not true.
     */
    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(booleanMap.get(key));
    }

    public int getComInt() {
        return comInt;
    }

    public String getComStr() {
        return comStr;
    }

    /**
     * Both the containsKey check and the lookup use SdkUtils.formatSn(s), so keys in statusMap
     * must already be in that formatted form. An unknown device reads as 0.
     */
    public Integer getDeviceStatus(String s) {
        if (statusMap.containsKey(SdkUtils.formatSn(s))) {
            return statusMap.get(SdkUtils.formatSn(s));
        }
        return 0;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {

        Integer integer = intMap.get(key);
        if (integer != null) {
            return integer;
        } else {
            return defaultValue;
        }
    }

    public List<CameraInfo> getMyDevices() {
        return myDevices;
    }

    public List<CameraInfo> getNvrList() {
        return nvrList;
    }

    public String getNvrQrcodeKey() {
        return nvrQrcodeKey;
    }

    public String getString(String key) {
        return stringMap.get(key);
    }

    public boolean isComStatus() {
        return comStatus;
    }

    public boolean isDeleteChannelDevice() {
        return deleteChannelDevice;
    }

    public boolean isStandardCard(String deviceID) {
        Get4GStatusBean get4GStatusBean = GsonUtil.fromJson(status4gList, Get4GStatusBean.class);
        if (get4GStatusBean!=null&&get4GStatusBean.getStatusList()!=null &&!get4GStatusBean.getStatusList().isEmpty()){
            for (Get4GStatusBean.StatusListDTO statusListDTO : get4GStatusBean.getStatusList()){
                // Only the first entry whose device ID matches is checked. It counts as a standard
                // card when its SIM status is the string "1"; any other status, or no matching
                // entry, gives false.
                if (deviceID.equals(statusListDTO.getDeviceID())){
                    return "1".equals(statusListDTO.getSimCardStatus());
                }
            }
        }
        return false;
    }

    public void setAddToBaseToken(String addToBaseToken) {
        this.addToBaseToken = addToBaseToken;
    }

    public void setBoolean(String key, boolean value) {
        booleanMap.put(key, value);
    }

    public void setComInt(int comInt) {
        this.comInt = comInt;
    }

    public void setComStatus(boolean comStatus) {
        this.comStatus = comStatus;
    }

    public void setComStr(String comStr) {
        this.comStr = comStr;
    }

    public void setDeleteChannelDevice(boolean deleteChannelDevice) {
        this.deleteChannelDevice = deleteChannelDevice;
    }

    public void setInt(String key, int value) {
        intMap.put(key, value);
    }

    public void setMyDevices(List<CameraInfo> cameras) {
        if (cameras == null || cameras.isEmpty()) {
            // Null or empty input stores the immutable Collections.emptyList(). Otherwise a copy
            // is kept, so later changes to the caller's list don't show up here.
            myDevices = Collections.emptyList();
        } else {
            this.myDevices = new ArrayList<>(cameras);
        }
    }

    public void setNvrList(List<CameraInfo> nvrList) {
        // Unlike setMyDevices, this stores the given list as is, including null.
        this.nvrList = nvrList;
    }

    public void setNvrQrcodeKey(String nvrQrcodeKey) {
        if (!TextUtils.isEmpty(nvrQrcodeKey)) {
            this.nvrQrcodeKey = nvrQrcodeKey;
        }

    }

    public void setStatus4gList(String data) {
        this.status4gList = data;
    }
    public void setStatusMap(Map<String, Integer> statusMap) {
        this.statusMap = statusMap;
    }

    public void setString(String key, String value) {
        stringMap.put(key, value);
    }

    public boolean jumpToDataManager(String s) {
        return false;
    }
}
