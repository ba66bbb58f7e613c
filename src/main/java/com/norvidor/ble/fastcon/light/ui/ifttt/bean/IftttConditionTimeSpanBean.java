/*
 * Holds a time-span condition for an IFTTT rule: a date range in epoch milliseconds, a start and
 * end hour and minute, and a week int array. It carries all of these through a Parcel after
 * whatever IftttBaseCondition writes.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IftttConditionTimeSpanBean extends IftttBaseCondition {
    public long dateStart;
    public long dateEnd;

    /**
     * The hour and minute fields are never set by the no-argument constructor, so a new bean
     * starts at 0:00 to 0:00.
     */
    public int hourStart;
    public int minStart;
    public int hourEnd;
    public int minEnd;

    /**
     * A null array survives the Parcel round trip as null, since writeIntArray and createIntArray
     * both handle it.
     */
    public int[] week;

    public IftttConditionTimeSpanBean() {
        // A new condition spans one day from now: 24*60*60*1000 = 86,400,000 ms. The clock is read
        // twice, so the gap can be a few milliseconds more than a day.
        dateStart = System.currentTimeMillis();
        dateEnd   = System.currentTimeMillis() + 24*60*60*1000;
    }

    /**
     * Fields are read in the same order writeToParcel writes them, starting with super(in) for the
     * id; any reordering on one side must be mirrored on the other.
     */
    protected IftttConditionTimeSpanBean(Parcel in) {
        super(in);
        dateStart = in.readLong();
        dateEnd   = in.readLong();
        hourStart = in.readInt();
        minStart  = in.readInt();
        hourEnd   = in.readInt();
        minEnd    = in.readInt();
        week      = in.createIntArray();
    }

    public static final Parcelable.Creator<IftttConditionTimeSpanBean> CREATOR = new Parcelable.Creator<IftttConditionTimeSpanBean>() {
        @Override
        public IftttConditionTimeSpanBean createFromParcel(Parcel in) {
            return new IftttConditionTimeSpanBean(in);
        }

        @Override
        public IftttConditionTimeSpanBean[] newArray(int size) {
            return new IftttConditionTimeSpanBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.dateStart);
        dest.writeLong(this.dateEnd);
        dest.writeInt(this.hourStart);
        dest.writeInt(this.minStart);
        dest.writeInt(this.hourEnd);
        dest.writeInt(this.minEnd);
        dest.writeIntArray(this.week);
    }
}
