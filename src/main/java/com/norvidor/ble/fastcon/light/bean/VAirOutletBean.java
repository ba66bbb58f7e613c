/*
 * Holds two int settings, distance and ceiling, and carries them across a Parcel in that order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VAirOutletBean implements Parcelable {

    /**
     * These defaults apply only to the no-argument constructor. The Parcel constructor overwrites
     * both values.
     */
    public int distance = 11;
    public int ceiling = 1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // distance is written before ceiling, and the Parcel constructor reads them in that order.
        dest.writeInt(this.distance);
        dest.writeInt(this.ceiling);
    }

    public VAirOutletBean() {
    }

    protected VAirOutletBean(Parcel in) {
        this.distance = in.readInt();
        this.ceiling = in.readInt();
    }

    public static final Creator<VAirOutletBean> CREATOR = new Creator<VAirOutletBean>() {
        @Override
        public VAirOutletBean createFromParcel(Parcel source) {
            return new VAirOutletBean(source);
        }

        @Override
        public VAirOutletBean[] newArray(int size) {
            return new VAirOutletBean[size];
        }
    };
}
