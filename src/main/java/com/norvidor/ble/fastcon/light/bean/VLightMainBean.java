/*
 * Wraps a single int, main, so it can be passed through an Android Parcel; the Parcel holds just
 * that one int.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VLightMainBean implements Parcelable {

    public int main;

    public VLightMainBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.main);
    }

    /**
     * Rebuilds the bean for CREATOR; a no-argument instance leaves main at 0.
     */
    protected VLightMainBean(Parcel in) {
        this.main = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<VLightMainBean> CREATOR = new Creator<VLightMainBean>() {
        @Override
        public VLightMainBean createFromParcel(Parcel source) {
            return new VLightMainBean(source);
        }

        @Override
        public VLightMainBean[] newArray(int size) {
            return new VLightMainBean[size];
        }
    };
}
