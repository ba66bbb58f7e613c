/*
 * Holds three ints, minBright, delta and sample, and passes them through an Android Parcel in that
 * order; a new instance starts at 1, 0 and 0.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VRadarLightSelfCheckBean implements Parcelable {

    public int minBright = 1;
    public int delta = 0;
    public int sample = 0;

    public VRadarLightSelfCheckBean() {
    }

    /**
     * Reads must match writeToParcel one for one, as the Parcel keeps only the sequence of ints
     * and no names.
     */
    protected VRadarLightSelfCheckBean(Parcel in) {
        minBright = in.readInt();
        delta = in.readInt();
        sample = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minBright);
        dest.writeInt(delta);
        dest.writeInt(sample);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are carried.
        return 0;
    }

    public static final Creator<VRadarLightSelfCheckBean> CREATOR = new Creator<VRadarLightSelfCheckBean>() {
        @Override
        public VRadarLightSelfCheckBean createFromParcel(Parcel in) {
            return new VRadarLightSelfCheckBean(in);
        }

        @Override
        public VRadarLightSelfCheckBean[] newArray(int size) {
            return new VRadarLightSelfCheckBean[size];
        }
    };
}
