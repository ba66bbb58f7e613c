/*
 * Holds a single int type and carries it across a Parcel.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VHighVBean implements Parcelable {

    /**
     * The value 8 applies only to the no-argument constructor. Both the int constructor and the
     * Parcel constructor replace it.
     */
    public int type = 8;

    public VHighVBean() {
    }

    public VHighVBean(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }

    protected VHighVBean(Parcel in) {
        this.type = in.readInt();
    }

    public static final Creator<VHighVBean> CREATOR = new Creator<VHighVBean>() {
        @Override
        public VHighVBean createFromParcel(Parcel source) {
            return new VHighVBean(source);
        }

        @Override
        public VHighVBean[] newArray(int size) {
            return new VHighVBean[size];
        }
    };
}
