/*
 * Bundles a name, an integer type, a list of DeviceInfo entries and an optional RoomInfo so they
 * can be passed between Android components as a Parcelable. writeToParcel writes the four fields
 * in a fixed order. Both the Parcel constructor, reached through CREATOR, and readFromParcel read
 * them back in that same order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class AggBean implements Parcelable{
    public String name;
    public int type;
    public List<DeviceInfo> list;
    public RoomInfo roomInfo;

    public AggBean() {
        list = new ArrayList<>();
    }

    protected AggBean(Parcel in) {
        list = new ArrayList<>();
        name = in.readString();
        type = in.readInt();
        list = in.createTypedArrayList(DeviceInfo.CREATOR);
        roomInfo = in.readParcelable(RoomInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout: name, type, list, roomInfo. The Parcel
        // constructor and readFromParcel must read in exactly this sequence, or every later field
        // is misread.
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeTypedList(list);
        dest.writeParcelable(roomInfo, flags);
    }

    public void readFromParcel(Parcel dest){
        name = dest.readString();
        type = dest.readInt();
        list = dest.createTypedArrayList(DeviceInfo.CREATOR);
        roomInfo = dest.readParcelable(RoomInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AggBean> CREATOR = new Creator<AggBean>() {
        @Override
        public AggBean createFromParcel(Parcel in) {
            return new AggBean(in);
        }

        @Override
        public AggBean[] newArray(int size) {
            return new AggBean[size];
        }
    };

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller show up
     * here; roomInfo stays null.
     */
    public AggBean(String name, int type, List<DeviceInfo> list) {
        this.name = name;
        this.type = type;
        this.list = list;
    }

    public AggBean(String name, int type, List<DeviceInfo> list, RoomInfo roomInfo) {
        this.name = name;
        this.type = type;
        this.list = list;
        this.roomInfo = roomInfo;
    }
}
