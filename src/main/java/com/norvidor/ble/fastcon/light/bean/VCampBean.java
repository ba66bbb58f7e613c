/*
 * Holds a solar flag, battery level and status, and three radar settings. It carries them across a
 * Parcel as one byte followed by five ints.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VCampBean implements Parcelable {

    public boolean solar;
    public int battery;
    public int batteryStatus;
    public int radarMode;
    public int radarDistance;
    public int radarDelayOff;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.solar ? (byte) 1 : (byte) 0);
        // The five ints follow in declaration order, and the Parcel constructor must read them in
        // that same order.
        dest.writeInt(this.battery);
        dest.writeInt(this.batteryStatus);
        dest.writeInt(this.radarMode);
        dest.writeInt(this.radarDistance);
        dest.writeInt(this.radarDelayOff);
    }

    public VCampBean() {
    }

    protected VCampBean(Parcel in) {
        this.solar = in.readByte() != 0;
        this.battery = in.readInt();
        this.batteryStatus = in.readInt();
        this.radarMode = in.readInt();
        this.radarDistance = in.readInt();
        this.radarDelayOff = in.readInt();
    }

    public static final Creator<VCampBean> CREATOR = new Creator<VCampBean>() {
        @Override
        public VCampBean createFromParcel(Parcel source) {
            return new VCampBean(source);
        }

        @Override
        public VCampBean[] newArray(int size) {
            return new VCampBean[size];
        }
    };
}
