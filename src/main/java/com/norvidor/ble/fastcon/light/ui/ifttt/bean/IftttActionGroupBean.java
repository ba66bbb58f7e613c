/*
 * Describes an action aimed at a group, adding gName, cmd, kind and groupId to the IftttBaseAction
 * fields and carrying all of them through a Parcel.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IftttActionGroupBean extends IftttBaseAction {

    public String gName;
    public String cmd;
    public int kind;
    public int groupId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first. The Parcel constructor reads them through super(in) and then reads
        // these four in this same order: two strings followed by two ints.
        super.writeToParcel(dest, flags);
        dest.writeString(this.gName);
        dest.writeString(this.cmd);
        dest.writeInt(this.kind);
        dest.writeInt(this.groupId);
    }

    public IftttActionGroupBean() {
    }

    protected IftttActionGroupBean(Parcel in) {
        super(in);
        this.gName = in.readString();
        this.cmd = in.readString();
        this.kind = in.readInt();
        this.groupId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IftttActionGroupBean> CREATOR = new Parcelable.Creator<IftttActionGroupBean>() {
        @Override
        public IftttActionGroupBean createFromParcel(Parcel source) {
            return new IftttActionGroupBean(source);
        }

        @Override
        public IftttActionGroupBean[] newArray(int size) {
            return new IftttActionGroupBean[size];
        }
    };
}
