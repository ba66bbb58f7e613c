/*
 * Base for IFTTT conditions. It holds only an id, which is stamped at construction and written
 * first to a Parcel so that subclasses can append their own fields after it.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public class IftttBaseCondition implements Parcelable {
    public long id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
    }

    /**
     * Runs implicitly from subclass constructors, including
     * IftttConditionSensorStateBean(boolean), so those instances get an id too.
     */
    public IftttBaseCondition() {
        this.id = SystemClock.currentThreadTimeMillis();
    }

    protected IftttBaseCondition(Parcel in) {
        this.id = in.readLong();
    }

    public static final Parcelable.Creator<IftttBaseCondition> CREATOR = new Parcelable.Creator<IftttBaseCondition>() {
        @Override
        public IftttBaseCondition createFromParcel(Parcel source) {
            return new IftttBaseCondition(source);
        }

        @Override
        public IftttBaseCondition[] newArray(int size) {
            return new IftttBaseCondition[size];
        }
    };
}
