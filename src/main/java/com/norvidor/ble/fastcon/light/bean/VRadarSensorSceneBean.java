/*
 * Holds an on/off flag, three scene IDs and two delays, carries them through an Android Parcel,
 * and renders them as text by looking up each scene in storage.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.Locale;

public class VRadarSensorSceneBean implements Parcelable {

    public int onoff = 1;
    public int high_sceneId;
    public int mid_sceneId;
    public int low_sceneId;
    public int delay_time1 = 60;
    public int delay_time2 = 60;

    /**
     * The no-argument form leaves all three scene IDs at 0.
     */
    public VRadarSensorSceneBean() {
    }

    /**
     * Puts roomId in the upper 16 bits and a fixed low value per level, so for roomId 2 the IDs
     * are 0x20003, 0x20005 and 0x20007. Both delays keep their defaults of 60.
     */
    public VRadarSensorSceneBean(int roomId) {
        this.high_sceneId = (roomId << 16) | 3;
        this.mid_sceneId = (roomId << 16) | 5;
        this.low_sceneId = (roomId << 16) | 7;
    }

    protected VRadarSensorSceneBean(Parcel in) {
        onoff = in.readInt();
        high_sceneId = in.readInt();
        mid_sceneId = in.readInt();
        low_sceneId = in.readInt();
        delay_time1 = in.readInt();
        delay_time2 = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onoff);
        dest.writeInt(high_sceneId);
        dest.writeInt(mid_sceneId);
        dest.writeInt(low_sceneId);
        dest.writeInt(delay_time1);
        dest.writeInt(delay_time2);
    }

    /**
     * Splits a count by 60 into two zero-padded fields followed by a trailing space: 60 gives
     * "01:00 " and 125 gives "02:05 ".
     */
    private String formatDelayTime(Integer delayTime) {
        return String.format(Locale.ENGLISH, "%02d:%02d ", delayTime / 60, delayTime % 60);
    }

    /**
     * When onoff is 0, only the close text is returned and storage is not queried. Otherwise three
     * lookups run, and any scene with no match shows the not-bound text in its slot.
     */
    @Override
    public String toString() {
        if (onoff == 0) {
            return EAppUtils.getString(R.string.cmd_motor_close);
        }
        RoomSceneInfo highScene = StorageHelper.queryRoomSceneById(high_sceneId);
        RoomSceneInfo midScene = StorageHelper.queryRoomSceneById(mid_sceneId);
        RoomSceneInfo lowScene = StorageHelper.queryRoomSceneById(low_sceneId);
        String highName = highScene == null ? EAppUtils.getString(R.string.common_not_bond) : highScene.name;
        String midName = midScene == null ? EAppUtils.getString(R.string.common_not_bond) : midScene.name;
        String lowName = lowScene == null ? EAppUtils.getString(R.string.common_not_bond) : lowScene.name;
        // The result has the shape high-delay1-mid-delay2-low, for example "A-01:00 -B-01:00 -C".
        return String.format(Locale.ENGLISH, "%s-%s-%s-%s-%s", highName, formatDelayTime(delay_time1), midName, formatDelayTime(delay_time2), lowName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VRadarSensorSceneBean> CREATOR = new Creator<VRadarSensorSceneBean>() {
        @Override
        public VRadarSensorSceneBean createFromParcel(Parcel in) {
            return new VRadarSensorSceneBean(in);
        }

        @Override
        public VRadarSensorSceneBean[] newArray(int size) {
            return new VRadarSensorSceneBean[size];
        }
    };
}
