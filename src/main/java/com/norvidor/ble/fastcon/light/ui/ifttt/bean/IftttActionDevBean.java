/*
 * Describes an action aimed at a single device, adding did, dName, cmd and type to the shared
 * IftttBaseAction fields and carrying all of them through a Parcel.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IftttActionDevBean extends IftttBaseAction {

    public String did;
    public String dName;
    public String cmd;
    public int type;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first. The Parcel constructor therefore calls super(in)
        // before reading these four fields in the same order: three strings, then one int.
        super.writeToParcel(dest, flags);
        dest.writeString(this.did);
        dest.writeString(this.dName);
        dest.writeString(this.cmd);
        dest.writeInt(this.type);
    }

    public IftttActionDevBean() {
    }

    protected IftttActionDevBean(Parcel in) {
        super(in);
        this.did = in.readString();
        this.dName = in.readString();
        this.cmd = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IftttActionDevBean> CREATOR = new Parcelable.Creator<IftttActionDevBean>() {
        @Override
        public IftttActionDevBean createFromParcel(Parcel source) {
            return new IftttActionDevBean(source);
        }

        @Override
        public IftttActionDevBean[] newArray(int size) {
            return new IftttActionDevBean[size];
        }
    };
}
