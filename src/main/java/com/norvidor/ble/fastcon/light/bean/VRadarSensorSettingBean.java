/*
 * Holds seventeen integer sensor settings with defaults and moves them through an Android Parcel
 * as seventeen ints in declaration order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VRadarSensorSettingBean implements Parcelable {

    /**
     * Though upper-case, these are ordinary mutable instance fields, not constants; each instance
     * has its own copy, and the Parcel round trip overwrites them.
     */
    public int TAGOUT = 0x02;
    public int HOLD = 100;

    /**
     * The MR group defaults rise in steps of 150 (150, 300, 450) with thresholds of 9; the R group
     * below uses the same distances with thresholds of 8.
     */
    public int MR1 = 150;
    public int MR2 = 300;
    public int MR3 = 450;
    public int MR1TH = 9;
    public int MR2TH = 9;
    public int MR3TH = 9;
    public int TRITH = 2;

    public int R1 = 150;
    public int R2 = 300;
    public int R3 = 450;
    public int R1TH = 8;
    public int R2TH = 8;
    public int R3TH = 8;

    public int CFAR = 15;
    public int CALI = 0;


    public VRadarSensorSettingBean() {
    }

    /**
     * Reads mirror writeToParcel field for field. Because both groups share types and have similar
     * values, a swapped pair would go unnoticed at runtime, so keep both lists in the same order.
     */
    protected VRadarSensorSettingBean(Parcel in) {
        TAGOUT = in.readInt();
        HOLD = in.readInt();
        MR1 = in.readInt();
        MR2 = in.readInt();
        MR3 = in.readInt();
        MR1TH = in.readInt();
        MR2TH = in.readInt();
        MR3TH = in.readInt();
        TRITH = in.readInt();
        R1 = in.readInt();
        R2 = in.readInt();
        R3 = in.readInt();
        R1TH = in.readInt();
        R2TH = in.readInt();
        R3TH = in.readInt();
        CFAR = in.readInt();
        CALI = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TAGOUT);
        dest.writeInt(HOLD);
        dest.writeInt(MR1);
        dest.writeInt(MR2);
        dest.writeInt(MR3);
        dest.writeInt(MR1TH);
        dest.writeInt(MR2TH);
        dest.writeInt(MR3TH);
        dest.writeInt(TRITH);
        dest.writeInt(R1);
        dest.writeInt(R2);
        dest.writeInt(R3);
        dest.writeInt(R1TH);
        dest.writeInt(R2TH);
        dest.writeInt(R3TH);
        dest.writeInt(CFAR);
        dest.writeInt(CALI);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VRadarSensorSettingBean> CREATOR = new Creator<VRadarSensorSettingBean>() {
        @Override
        public VRadarSensorSettingBean createFromParcel(Parcel in) {
            return new VRadarSensorSettingBean(in);
        }

        @Override
        public VRadarSensorSettingBean[] newArray(int size) {
            return new VRadarSensorSettingBean[size];
        }
    };
}
