/*
 * Describes a time-based condition. It holds a type, a time of day, weekdays, location codes with
 * an optional LocationBean, a time zone ID and an executeAtMillis value, all parcelled so it can
 * pass between screens.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.util.EDateUtils;

import java.util.TimeZone;

public class IftttConditionTimeBean extends IftttBaseCondition {

    public int type;
    public int hour, min, sec;
    public int[] week;
    public String countryCode;
    public String provinceCode;
    public String cityCode;
    public String zoneinfo;
    public LocationBean locationBean;

    public long executeAtMillis;

    /**
     * New conditions default to type 0 and the current hour and minute with zero seconds. They
     * also default to all seven weekdays, 0 to 6, and the device's default time zone ID. The base
     * constructor still assigns the id.
     */
    public IftttConditionTimeBean() {
        type = 0;
        hour = EDateUtils.getCurrrentHour();
        min = EDateUtils.getCurrrentMin();
        sec = 0;
        week = new int[]{0, 1, 2, 3, 4, 5, 6};
        zoneinfo = TimeZone.getDefault().getID();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written directly instead of through super.writeToParcel. This gives the same
        // leading long the base class writes, and the Parcel constructor reads it back the same
        // way.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.hour);
        dest.writeInt(this.min);
        dest.writeInt(this.sec);
        // writeIntArray and createIntArray carry a null week through as null. writeParcelable does
        // the same for a null locationBean.
        dest.writeIntArray(this.week);
        dest.writeString(this.countryCode);
        dest.writeString(this.provinceCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.zoneinfo);
        dest.writeParcelable(this.locationBean, flags);
        dest.writeLong(this.executeAtMillis);
    }

    protected IftttConditionTimeBean(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.hour = in.readInt();
        this.min = in.readInt();
        this.sec = in.readInt();
        this.week = in.createIntArray();
        this.countryCode = in.readString();
        this.provinceCode = in.readString();
        this.cityCode = in.readString();
        this.zoneinfo = in.readString();
        // LocationBean's class loader is passed so the nested Parcelable can be unmarshalled.
        this.locationBean = in.readParcelable(LocationBean.class.getClassLoader());
        this.executeAtMillis = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IftttConditionTimeBean> CREATOR = new Parcelable.Creator<IftttConditionTimeBean>() {
        @Override
        public IftttConditionTimeBean createFromParcel(Parcel source) {
            return new IftttConditionTimeBean(source);
        }

        @Override
        public IftttConditionTimeBean[] newArray(int size) {
            return new IftttConditionTimeBean[size];
        }
    };
}
