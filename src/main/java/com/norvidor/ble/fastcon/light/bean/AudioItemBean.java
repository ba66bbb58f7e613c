/*
 * Holds a titled entry with two integer icon values and a devList of DeviceInfo that starts empty,
 * so callers can add devices without a null check.
 */
package com.norvidor.ble.fastcon.light.bean;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class AudioItemBean {
    public String title;
    public int icon;
    public int iconNor;
    public List<DeviceInfo> devList = new ArrayList<>();

    public AudioItemBean(String title, int icon, int iconNor) {
        this.title = title;
        this.icon = icon;
        this.iconNor = iconNor;
    }
}
