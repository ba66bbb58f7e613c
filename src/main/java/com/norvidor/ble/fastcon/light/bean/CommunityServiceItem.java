/*
 * Serializable service entry with an id, int name and icon resource values, an isNative flag and
 * an h5Url string. The no-argument constructor leaves every field at its default.
 */
package com.norvidor.ble.fastcon.light.bean;

import java.io.Serializable;

public class CommunityServiceItem implements Serializable {
    public String id;
    public int nameRes;
    public int iconRes;
    public String h5Url;
    public boolean isNative;

    public CommunityServiceItem() {
    }

    public CommunityServiceItem(String id, int nameRes, int iconRes, boolean isNative, String h5Url) {
        this.id = id;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.isNative = isNative;
        this.h5Url = h5Url;
    }
}
