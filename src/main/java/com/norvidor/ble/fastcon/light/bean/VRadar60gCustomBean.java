/*
 * Holds presence-sensor settings with defaults and carries them through an Android Parcel as
 * fifteen ints and two booleans. The Parcel constructor and writeToParcel must walk the same
 * order, including where the two booleans sit between ints, since the Parcel stores no field
 * names.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VRadar60gCustomBean implements Parcelable {
    /**
     * These are the defaults of a new instance; a Parcel-built one overwrites all seventeen
     * fields.
     */
    public int presence_sensitivity = 250;//inpositionsens
    public int fall_sensitivity = 250; //fallingsens

    public int area = 0;
    public int radius = 30;
    public int delaytime = 30;
    public int report_freq = 0;
    public int install_height = 35;
    public int detect_high = 35;
    public int detect_low = 0;
    public int lux_comp = 10;
    public int lux_threshold = 0;
    public int lux_diff = 200;
    public int lux_high = 500;
    public int lux_low = 100;
    /**
     * Both booleans travel as one byte each: true is written as 1, false as 0, and any non-zero
     * byte reads back as true.
     */
    public boolean self_learn_enable = false;
    public int self_learn_time = 5;
    public boolean indicator = true;


    public VRadar60gCustomBean() {

    }

    protected VRadar60gCustomBean(Parcel in) {
        presence_sensitivity = in.readInt();
        fall_sensitivity = in.readInt();
        area = in.readInt();
        radius = in.readInt();
        delaytime = in.readInt();
        report_freq = in.readInt();
        install_height = in.readInt();
        detect_high = in.readInt();
        detect_low = in.readInt();
        lux_comp = in.readInt();
        lux_threshold = in.readInt();
        lux_diff = in.readInt();
        lux_high = in.readInt();
        lux_low = in.readInt();
        // This readByte pairs with the writeByte in writeToParcel; keeping the pair together keeps
        // self_learn_time and indicator aligned.
        self_learn_enable = in.readByte() != 0;
        self_learn_time = in.readInt();
        indicator = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(presence_sensitivity);
        dest.writeInt(fall_sensitivity);
        dest.writeInt(area);
        dest.writeInt(radius);
        dest.writeInt(delaytime);
        dest.writeInt(report_freq);
        dest.writeInt(install_height);
        dest.writeInt(detect_high);
        dest.writeInt(detect_low);
        dest.writeInt(lux_comp);
        dest.writeInt(lux_threshold);
        dest.writeInt(lux_diff);
        dest.writeInt(lux_high);
        dest.writeInt(lux_low);
        dest.writeByte((byte) (self_learn_enable ? 1 : 0));
        dest.writeInt(self_learn_time);
        // Written last, so a field added later can be appended here and at the end of the Parcel
        // constructor without moving anything.
        dest.writeByte((byte) (indicator ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VRadar60gCustomBean> CREATOR = new Creator<VRadar60gCustomBean>() {
        @Override
        public VRadar60gCustomBean createFromParcel(Parcel in) {
            return new VRadar60gCustomBean(in);
        }

        @Override
        public VRadar60gCustomBean[] newArray(int size) {
            return new VRadar60gCustomBean[size];
        }
    };
}
