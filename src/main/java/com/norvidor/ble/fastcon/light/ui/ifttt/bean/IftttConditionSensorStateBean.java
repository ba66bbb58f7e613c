/*
 * Describes a condition on a sensor's state. It records the device (did, dName, pid), a cmd value,
 * desc, ikey, a delay and the isOpt flag. It extends IftttBaseCondition, so the id is parcelled
 * first and these fields follow.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IftttConditionSensorStateBean extends IftttBaseCondition {

    public boolean isOpt;
    public String did;
    public String dName;
    public int cmd;
    public String desc;
    public String ikey;
    public String pid;
    public int delay;

    public IftttConditionSensorStateBean() {
    }

    /**
     * Sets only the flag. The id still comes from the base constructor, and every other field
     * keeps its default.
     */
    public IftttConditionSensorStateBean(boolean isOpt) {
        this.isOpt = isOpt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag travels as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        // The order of writes here must match the Parcel constructor field by field.
        dest.writeByte(this.isOpt ? (byte) 1 : (byte) 0);
        dest.writeString(this.did);
        dest.writeString(this.dName);
        dest.writeInt(this.cmd);
        dest.writeString(this.desc);
        dest.writeString(this.ikey);
        dest.writeString(this.pid);
        dest.writeInt(this.delay);
    }

    protected IftttConditionSensorStateBean(Parcel in) {
        super(in);
        this.isOpt = in.readByte() != 0;
        this.did = in.readString();
        this.dName = in.readString();
        this.cmd = in.readInt();
        this.desc = in.readString();
        this.ikey = in.readString();
        this.pid = in.readString();
        this.delay = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IftttConditionSensorStateBean> CREATOR = new Parcelable.Creator<IftttConditionSensorStateBean>() {
        @Override
        public IftttConditionSensorStateBean createFromParcel(Parcel source) {
            return new IftttConditionSensorStateBean(source);
        }

        @Override
        public IftttConditionSensorStateBean[] newArray(int size) {
            return new IftttConditionSensorStateBean[size];
        }
    };
}
