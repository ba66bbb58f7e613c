/*
 * Holds a setting made of an on/off flag, two time strings and an int that starts at 32, and lets
 * Android carry it between components as a Parcel. The CREATOR rebuilds it through the protected
 * Parcel constructor, which reads fields in the same order writeToParcel writes them.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VRadarWorkTimeBean implements Parcelable {
    public boolean enable = false;
    public String time1;
    public String time2;
    public int out = 32;

    public VRadarWorkTimeBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.time1);
        dest.writeString(this.time2);
        dest.writeInt(this.out);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read byte, string, string, int in exactly the order writeToParcel wrote them, or each
     * later field picks up the wrong value.
     */
    protected VRadarWorkTimeBean(Parcel in) {
        this.enable = in.readByte() != 0;
        this.time1 = in.readString();
        this.time2 = in.readString();
        this.out = in.readInt();
    }

    public static final Creator<VRadarWorkTimeBean> CREATOR = new Creator<VRadarWorkTimeBean>() {
        @Override
        public VRadarWorkTimeBean createFromParcel(Parcel source) {
            return new VRadarWorkTimeBean(source);
        }

        @Override
        public VRadarWorkTimeBean[] newArray(int size) {
            return new VRadarWorkTimeBean[size];
        }
    };
}
