/*
 * Holds an on/off value, three brightness levels and two timing values with defaults, and carries
 * the six ints through an Android Parcel in declaration order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VRadarLightBean implements Parcelable {

    /**
     * Defaults apply only to the no-argument constructor; a Parcel-built instance takes all six
     * values from the Parcel, in the order writeToParcel used.
     */
    public int onoff = 1; // 开关|1
    public int bri_high = 101;  //高亮度|1
    public int bri_mid = 38;  //中亮度|1
    public int bri_low = 12;  //低亮度|1
    public int nobody_keep_time = 20;  //无人保持时间|2
    public int bri_mid_timeout = 20;  //中亮度超时|2

    public VRadarLightBean() {
    }

    protected VRadarLightBean(Parcel in) {
        onoff = in.readInt();
        bri_high = in.readInt();
        bri_mid = in.readInt();
        bri_low = in.readInt();
        nobody_keep_time = in.readInt();
        bri_mid_timeout = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire order; the Parcel constructor reads it back field for field, so
        // the two lists must change together.
        dest.writeInt(onoff);
        dest.writeInt(bri_high);
        dest.writeInt(bri_mid);
        dest.writeInt(bri_low);
        dest.writeInt(nobody_keep_time);
        dest.writeInt(bri_mid_timeout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VRadarLightBean> CREATOR = new Creator<VRadarLightBean>() {
        @Override
        public VRadarLightBean createFromParcel(Parcel in) {
            return new VRadarLightBean(in);
        }

        @Override
        public VRadarLightBean[] newArray(int size) {
            return new VRadarLightBean[size];
        }
    };
}
