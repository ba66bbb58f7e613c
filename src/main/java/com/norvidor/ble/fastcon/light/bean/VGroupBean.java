/*
 * Holds a single group name and carries it across a Parcel as one string.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VGroupBean implements Parcelable {

    public String name;


    public VGroupBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name is written and read back as null by writeString and readString.
        dest.writeString(this.name);
    }

    public VGroupBean(String name) {
        this.name = name;
    }

    protected VGroupBean(Parcel in) {
        this.name = in.readString();
    }

    public static final Creator<VGroupBean> CREATOR = new Creator<VGroupBean>() {
        @Override
        public VGroupBean createFromParcel(Parcel source) {
            return new VGroupBean(source);
        }

        @Override
        public VGroupBean[] newArray(int size) {
            return new VGroupBean[size];
        }
    };
}
