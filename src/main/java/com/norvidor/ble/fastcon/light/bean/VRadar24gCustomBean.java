/*
 * Holds sensor settings with defaults, moves all eleven through an Android Parcel in a fixed
 * order, and packs most of them with two caller-supplied flags into a 10-byte command through
 * parseCmd.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VRadar24gCustomBean implements Parcelable {

    public int exist_enable = 1; //inPositionDefault;
    public int indicator = 1; //indicator
    public int area = 0;//detecArea;
    public int level_of_sensitivity = 1;//radarLevel
    public int delaytime = 30; //offDelay
    public int range = 2;
    public int self_learn_enable = 0;
    public int self_learn_time = 5;
    public int self_learn_endtime = 0;
    public int illumination_variation = 100;
    public int compensate_multiple = 1;


    public VRadar24gCustomBean() {

    }

    protected VRadar24gCustomBean(Parcel in) {
        exist_enable = in.readInt();
        indicator = in.readInt();
        area = in.readInt();
        level_of_sensitivity = in.readInt();
        delaytime = in.readInt();
        range = in.readInt();
        self_learn_enable = in.readInt();
        self_learn_time = in.readInt();
        self_learn_endtime = in.readInt();
        illumination_variation = in.readInt();
        compensate_multiple = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(exist_enable);
        dest.writeInt(indicator);
        dest.writeInt(area);
        dest.writeInt(level_of_sensitivity);
        dest.writeInt(delaytime);
        dest.writeInt(range);
        dest.writeInt(self_learn_enable);
        dest.writeInt(self_learn_time);
        dest.writeInt(self_learn_endtime);
        dest.writeInt(illumination_variation);
        dest.writeInt(compensate_multiple);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a new 10-byte array on each call; bytes 2 and 3 are never written and stay zero.
     */
    public byte[] parseCmd(int dim_valid_delay_h, int dim_valid_delay_l) {
        byte[] customCmd = new byte[10];
        // Bit 1 is always set; exist_enable goes to bit 2, indicator to bit 3 and area to bits
        // 4-5. Defaults give 0x04|0x02|0x08 = 0x0E.
        customCmd[0] = (byte) ((exist_enable & 0x01) << 2 | 0x02 | (indicator & 0x01) << 3 | (area & 0x03) << 4);
        // Clears bits 6-7 and puts level_of_sensitivity there, so the default 1 turns 0x0E into
        // 0x4E.
        customCmd[0] = (byte) ((customCmd[0] & 0x3f) | (byte) ((level_of_sensitivity & 0x03) << 6));

        // Byte 1 starts at 0 and each line replaces one bit: dim_valid_delay_l in bit 0,
        // dim_valid_delay_h in bit 1, self_learn_enable in bit 2; any higher bits of the arguments
        // are dropped.
        customCmd[1] = (byte) ((customCmd[1] & 0xfe) | (byte) (dim_valid_delay_l & 0x01));
        customCmd[1] = (byte) ((customCmd[1] & 0xfd) | (byte) ((dim_valid_delay_h & 0x01) << 1));
        customCmd[1] = (byte) ((customCmd[1] & 0xfb) | (byte) ((self_learn_enable & 0x01) << 2));

        customCmd[4] = (byte) (illumination_variation & 0x00ff);
        customCmd[5] = (byte) (compensate_multiple & 0x00ff);
        // delaytime is split low byte first: the default 30 gives 0x1E then 0x00, and 300 gives
        // 0x2C then 0x01.
        customCmd[6] = (byte) (delaytime & 0x00ff);
        customCmd[7] = (byte) ((delaytime >> 8) & 0x00ff);
        customCmd[8] = (byte) (range & 0x00ff);
        customCmd[9] = (byte) (self_learn_time & 0x00ff);
        return customCmd;
    }

    public static final Creator<VRadar24gCustomBean> CREATOR = new Creator<VRadar24gCustomBean>() {
        @Override
        public VRadar24gCustomBean createFromParcel(Parcel in) {
            return new VRadar24gCustomBean(in);
        }

        @Override
        public VRadar24gCustomBean[] newArray(int size) {
            return new VRadar24gCustomBean[size];
        }
    };
}
