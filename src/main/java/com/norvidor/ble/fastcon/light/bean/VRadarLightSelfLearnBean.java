/*
 * Holds an enable flag and four int settings with defaults and moves them through an Android
 * Parcel, the flag as a byte and the rest as ints.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VRadarLightSelfLearnBean implements Parcelable {
    /**
     * Starts as true; the flag is written as 1 or 0, and any non-zero byte reads back as true.
     */
    public boolean enable = true;  //使能开关|1    0x00
    public int tx_pwr = 0;   //发送功率等级|1      0x01
    public int ttl = 1; //在网状网络模式下的广播次数|1  0x02
    public int weight_scale = 3; //在网状网络模式下的广播间隔|1   0x03
    public int timeout = 3; //仅在网状网络模式下广播的周期, 以秒为单位|1    0x04

    public VRadarLightSelfLearnBean() {
    }

    /**
     * The byte read must come first, matching writeToParcel; swapping it with an int read would
     * misalign every value after it.
     */
    protected VRadarLightSelfLearnBean(Parcel in) {
        enable = in.readByte() != 0;
        tx_pwr = in.readInt();
        ttl = in.readInt();
        weight_scale = in.readInt();
        timeout = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeInt(tx_pwr);
        dest.writeInt(ttl);
        dest.writeInt(weight_scale);
        dest.writeInt(timeout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VRadarLightSelfLearnBean> CREATOR = new Creator<VRadarLightSelfLearnBean>() {
        @Override
        public VRadarLightSelfLearnBean createFromParcel(Parcel in) {
            return new VRadarLightSelfLearnBean(in);
        }

        @Override
        public VRadarLightSelfLearnBean[] newArray(int size) {
            return new VRadarLightSelfLearnBean[size];
        }
    };
}
