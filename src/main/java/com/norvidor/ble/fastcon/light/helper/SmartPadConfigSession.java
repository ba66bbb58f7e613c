package com.norvidor.ble.fastcon.light.helper;

import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The smart pad's configuration (its mtag entries) pulled by the data-sync page and shared with its
 * child pages (door intercom, developer settings) until that page finishes.
 */
public final class SmartPadConfigSession {
    private static DeviceInfo sDevice;
    private static boolean sSlave;
    private static ArrayList<NameValueBean<String>> sMTags;

    private SmartPadConfigSession() {
    }

    public static synchronized void bind(DeviceInfo device, boolean isSlave, List<NameValueBean<String>> mtags) {
        sDevice = device;
        sSlave = isSlave;
        sMTags = new ArrayList<>(mtags);
    }

    public static synchronized boolean isReady() {
        return sDevice != null && sMTags != null;
    }

    public static synchronized boolean isSlave() {
        return sSlave;
    }

    /** The session's entries (the session's own list; copy it before editing). */
    public static synchronized ArrayList<NameValueBean<String>> getMTags() {
        return sMTags;
    }

    public static synchronized void setMTags(List<NameValueBean<String>> mtags) {
        sMTags = new ArrayList<>(mtags);
    }

    public static synchronized void clear() {
        sDevice = null;
        sSlave = false;
        sMTags = null;
    }
}
