/*
 * Carries four numeric JSON values mapped by Gson through @SerializedName: "bt", "cr" and "wifi"
 * as int and "t" as long, each reading as 0 when its key is absent.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class BatteryManagerItemInfoBean {

    @SerializedName("bt")
    private int bt;

    @SerializedName("cr")
    private int cr;

    /**
     * Declared long, unlike the int fields, so values beyond the int range parse without failing.
     */
    @SerializedName("t")
    private long t;

    @SerializedName("wifi")
    private int wifi;

    public int getBt() {
        return bt;
    }

    public int getCr() {
        return cr;
    }

    public long getT() {
        return t;
    }

    public int getWifi() {
        return wifi;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public void setCr(int cr) {
        this.cr = cr;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }
}
