/*
 * Holds one binding entry, made of a string id, an index and two int type codes, that Android can
 * pass between components as a Parcel. Objects are built empty, from all four values, or by the
 * CREATOR from a Parcel; writeToParcel and the Parcel constructor share one field order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VThermostatBindBean implements  Parcelable {
    public String did;
    public int index;
    public int devType;
    public int productType;


    public VThermostatBindBean() {
    }

    /**
     * Copies the four values as given, without checking them, so a null did stays null and is
     * written to the Parcel as a null string.
     */
    public VThermostatBindBean(String did, int index, int devType, int productType) {
        this.did = did;
        this.index = index;
        this.devType = devType;
        this.productType = productType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.did);
        dest.writeInt(this.index);
        dest.writeInt(this.devType);
        dest.writeInt(this.productType);
    }

    /**
     * Reads did, index, devType and productType in the same order writeToParcel writes them;
     * changing one side alone shifts every later field.
     */
    protected VThermostatBindBean(Parcel in) {
        this.did = in.readString();
        this.index = in.readInt();
        this.devType = in.readInt();
        this.productType = in.readInt();
    }

    public static final Creator<VThermostatBindBean> CREATOR = new Creator<VThermostatBindBean>() {
        @Override
        public VThermostatBindBean createFromParcel(Parcel source) {
            return new VThermostatBindBean(source);
        }

        @Override
        public VThermostatBindBean[] newArray(int size) {
            return new VThermostatBindBean[size];
        }
    };
}
