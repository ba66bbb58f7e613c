/*
 * Carries three integer settings through an Android Parcel; writeToParcel and the Parcel
 * constructor must keep the same field order, config_lock then pwr_cut then slow_rise, or values
 * land in the wrong fields.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VLightBean implements Parcelable {

    public int config_lock;
    public int pwr_cut;
    public int slow_rise;

    public VLightBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.config_lock);
        dest.writeInt(this.pwr_cut);
        dest.writeInt(this.slow_rise);
    }

    /**
     * Called by CREATOR when a Parcel is unpacked; each field is read in the order writeToParcel
     * wrote it.
     */
    protected VLightBean(Parcel in) {
        this.config_lock = in.readInt();
        this.pwr_cut = in.readInt();
        this.slow_rise = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VLightBean> CREATOR = new Creator<VLightBean>() {
        @Override
        public VLightBean createFromParcel(Parcel parcel) {
            return new VLightBean(parcel);
        }

        @Override
        public VLightBean[] newArray(int size) {
            return new VLightBean[size];
        }
    };
}
