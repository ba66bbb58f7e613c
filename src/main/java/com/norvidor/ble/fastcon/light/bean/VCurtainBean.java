/*
 * Holds two curtain flags, up and down. The int constructor can preset them from a device type,
 * and both flags travel through a Parcel as single bytes.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;

public class VCurtainBean implements Parcelable {

    public boolean up = false;
    public boolean down = false;

    public VCurtainBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // up is written before down, each as 1 or 0. The Parcel constructor reads them in that
        // order and treats nonzero as true.
        dest.writeByte(this.up ? (byte) 1 : (byte) 0);
        dest.writeByte(this.down ? (byte) 1 : (byte) 0);
    }

    /**
     * Both flags become true only when BLEControlHelper.isCurtainNoLimit returns true for the
     * type. Otherwise both stay false.
     */
    public VCurtainBean(int type) {
        if (BLEControlHelper.isCurtainNoLimit(type)) {
            up = true;
            down = true;
        }
    }

    protected VCurtainBean(Parcel in) {
        this.up = in.readByte() != 0;
        this.down = in.readByte() != 0;
    }

    public static final Creator<VCurtainBean> CREATOR = new Creator<VCurtainBean>() {
        @Override
        public VCurtainBean createFromParcel(Parcel source) {
            return new VCurtainBean(source);
        }

        @Override
        public VCurtainBean[] newArray(int size) {
            return new VCurtainBean[size];
        }
    };
}
