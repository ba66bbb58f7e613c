package com.norvidor.ble.fastcon.light.ui.rtc;

import android.os.Parcel;
import android.os.Parcelable;

/** A visual RTC time slot kept with the device: its index and name (RtcTimerBean adds the timer itself). */
public class VRtcTimerBean implements Parcelable {
    public int idx;
    public String name;

    public VRtcTimerBean() {
    }

    protected VRtcTimerBean(Parcel in) {
        idx = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VRtcTimerBean> CREATOR = new Creator<VRtcTimerBean>() {
        @Override
        public VRtcTimerBean createFromParcel(Parcel in) {
            return new VRtcTimerBean(in);
        }

        @Override
        public VRtcTimerBean[] newArray(int size) {
            return new VRtcTimerBean[size];
        }
    };
}
