/*
 * Holds eight integer settings with non-zero defaults for a fresh instance and moves them through
 * an Android Parcel as eight ints in declaration order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VLightDazzleBean implements Parcelable {

    /**
     * These defaults apply only to the no-argument constructor; an instance rebuilt from a Parcel
     * takes every value from the Parcel instead.
     */
    public int ic_type = 1;
    public int beads_sort = 0;
    public int beads_number = 10;
    public int beads_type = 1;
    public int beads_speed = 50;
    public int mic_enable = 0;
    public int mic_type = 0;
    public int mic_speed = 50;

    public VLightDazzleBean() {
    }

    /**
     * Adding a field means adding it at the same position here and in writeToParcel, since the
     * Parcel holds no field names, only a sequence of ints.
     */
    protected VLightDazzleBean(Parcel in) {
        ic_type = in.readInt();
        beads_sort = in.readInt();
        beads_number = in.readInt();
        beads_type = in.readInt();
        beads_speed = in.readInt();
        mic_enable = in.readInt();
        mic_type = in.readInt();
        mic_speed = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ic_type);
        dest.writeInt(beads_sort);
        dest.writeInt(beads_number);
        dest.writeInt(beads_type);
        dest.writeInt(beads_speed);
        dest.writeInt(mic_enable);
        dest.writeInt(mic_type);
        dest.writeInt(mic_speed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VLightDazzleBean> CREATOR = new Creator<VLightDazzleBean>() {
        @Override
        public VLightDazzleBean createFromParcel(Parcel in) {
            return new VLightDazzleBean(in);
        }

        @Override
        public VLightDazzleBean[] newArray(int size) {
            return new VLightDazzleBean[size];
        }
    };
}
