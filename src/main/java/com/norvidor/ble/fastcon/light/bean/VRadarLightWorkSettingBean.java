/*
 * Holds ten integer work settings, several with non-zero defaults, and moves them through an
 * Android Parcel as ten ints in declaration order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VRadarLightWorkSettingBean implements Parcelable {

    /**
     * A new instance uses these defaults, for example radarLimitSet 25, highMS 300, advertiseCount
     * 6, sendCount 2 and closeFilterMS 800; the rest start at 0.
     */
    public int workMode = 0;
    public int lightSwitch = 0;
    public int radarLimitSet = 25;
    public int highMS = 300;
    public int filterMS = 0;
    public int advertiseCount = 6;
    public int sendCount = 2;
    public int lightLimitSet = 0;
    public int closeFilterMS = 800;
    public int hz = 0;

    public VRadarLightWorkSettingBean() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; because the Parcel carries
     * no names, reordering one side alone would put, for instance, highMS into radarLimitSet.
     */
    protected VRadarLightWorkSettingBean(Parcel in) {
        workMode = in.readInt();
        lightSwitch = in.readInt();
        radarLimitSet = in.readInt();
        highMS = in.readInt();
        filterMS = in.readInt();
        advertiseCount = in.readInt();
        sendCount = in.readInt();
        lightLimitSet = in.readInt();
        closeFilterMS = in.readInt();
        hz = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(workMode);
        dest.writeInt(lightSwitch);
        dest.writeInt(radarLimitSet);
        dest.writeInt(highMS);
        dest.writeInt(filterMS);
        dest.writeInt(advertiseCount);
        dest.writeInt(sendCount);
        dest.writeInt(lightLimitSet);
        dest.writeInt(closeFilterMS);
        dest.writeInt(hz);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the content flags are 0.
        return 0;
    }

    public static final Creator<VRadarLightWorkSettingBean> CREATOR = new Creator<VRadarLightWorkSettingBean>() {
        @Override
        public VRadarLightWorkSettingBean createFromParcel(Parcel in) {
            return new VRadarLightWorkSettingBean(in);
        }

        @Override
        public VRadarLightWorkSettingBean[] newArray(int size) {
            return new VRadarLightWorkSettingBean[size];
        }
    };
}
