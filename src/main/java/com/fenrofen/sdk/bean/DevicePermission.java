/*
 * Carries one device permission entry for Gson. The @SerializedName keys match the field names,
 * and the no-argument constructor leaves all fields at their defaults.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class DevicePermission {
    @SerializedName("deviceID")

    public String deviceID;
    @SerializedName("permission")

    public int permission;
    @SerializedName("shareCustomerAccess")
    public String shareCustomerAccess;

    public DevicePermission(String deviceID, int permission, String shareCustomerAccess) {
        this.deviceID = deviceID;
        this.permission = permission;
        this.shareCustomerAccess = shareCustomerAccess;
    }

    public DevicePermission() {
    }
}
