/*
 * Binds a device id string to an int key. SiteListBean in TempInfo resolves each did to a site
 * address and writes the pair into its bindDevices JSON.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VBIndBean implements Parcelable {

    public String did;
    public int key;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // did goes before key. The Parcel constructor reads them in that order, and a null did
        // passes through as null.
        dest.writeString(this.did);
        dest.writeInt(this.key);
    }

    public VBIndBean() {
    }

    protected VBIndBean(Parcel in) {
        this.did = in.readString();
        this.key = in.readInt();
    }

    public VBIndBean(String did, int key) {
        this.did = did;
        this.key = key;
    }

    public static final Creator<VBIndBean> CREATOR = new Creator<VBIndBean>() {
        @Override
        public VBIndBean createFromParcel(Parcel source) {
            return new VBIndBean(source);
        }

        @Override
        public VBIndBean[] newArray(int size) {
            return new VBIndBean[size];
        }
    };
}
