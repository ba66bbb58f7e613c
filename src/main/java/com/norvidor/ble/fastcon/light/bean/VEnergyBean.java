/*
 * Holds a lower and a high threshold for voltage, current and power, each paired with its own
 * check field, plus two ints, light and child. All fourteen ints go through a Parcel in a fixed
 * order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VEnergyBean implements Parcelable {

    public VEnergyBean() {
    }


    public int lowerVoltage;
    public int lowerCurrent;
    public int lowerPower;
    public int lowerVoltageCheck;
    public int lowerCurrentCheck;
    public int lowerPowerCheck;

    public int highVoltage;
    public int highCurrent;
    public int highPower;
    public int highVoltageCheck;
    public int highCurrentCheck;
    public int highPowerCheck;

    public int light;
    public int child;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the reverse of the declaration order. It is child and light, then
        // power, current and voltage, each group written as the high check and value followed by
        // the lower check and value.
        dest.writeInt(this.child);
        dest.writeInt(this.light);

        dest.writeInt(this.highPowerCheck);
        dest.writeInt(this.highPower);
        dest.writeInt(this.lowerPowerCheck);
        dest.writeInt(this.lowerPower);

        dest.writeInt(this.highCurrentCheck);
        dest.writeInt(this.highCurrent);
        dest.writeInt(this.lowerCurrentCheck);
        dest.writeInt(this.lowerCurrent);

        dest.writeInt(this.highVoltageCheck);
        dest.writeInt(this.highVoltage);
        dest.writeInt(this.lowerVoltageCheck);
        dest.writeInt(this.lowerVoltage);
    }

    /**
     * Mirrors writeToParcel slot for slot. Adding a field means inserting it at the same position
     * in both methods, or every later value shifts into the wrong field.
     */
    protected VEnergyBean(Parcel in) {
        this.child = in.readInt();
        this.light = in.readInt();
        this.highPowerCheck = in.readInt();
        this.highPower = in.readInt();
        this.lowerPowerCheck = in.readInt();
        this.lowerPower = in.readInt();
        this.highCurrentCheck = in.readInt();
        this.highCurrent = in.readInt();
        this.lowerCurrentCheck = in.readInt();
        this.lowerCurrent = in.readInt();
        this.highVoltageCheck = in.readInt();
        this.highVoltage = in.readInt();
        this.lowerVoltageCheck = in.readInt();
        this.lowerVoltage = in.readInt();
    }

    public static final Creator<VEnergyBean> CREATOR = new Creator<VEnergyBean>() {
        @Override
        public VEnergyBean createFromParcel(Parcel source) {
            return new VEnergyBean(source);
        }

        @Override
        public VEnergyBean[] newArray(int size) {
            return new VEnergyBean[size];
        }
    };
}
