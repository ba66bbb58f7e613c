/*
 * Holds a gateway's mode, two port numbers and an address, and carries them across an Android
 * Parcel by writing the four fields in one fixed order and reading them back in that same order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VLanGwBean implements Parcelable {

    public int mode;
    public int port = 8090;
    public int sharePort = 51812;
    public String address;

    public VLanGwBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a null address survives the round trip as
     * null.
     */
    protected VLanGwBean(Parcel in) {
        mode = in.readInt();
        port = in.readInt();
        sharePort = in.readInt();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(port);
        dest.writeInt(sharePort);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VLanGwBean> CREATOR = new Creator<VLanGwBean>() {
        @Override
        public VLanGwBean createFromParcel(Parcel in) {
            return new VLanGwBean(in);
        }

        @Override
        public VLanGwBean[] newArray(int size) {
            return new VLanGwBean[size];
        }
    };
}
