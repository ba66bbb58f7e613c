/*
 * Holds the fields its action subclasses share: delay, desc, roomId and id. Subclasses call
 * super.writeToParcel and super(in) first, so these four always lead the parcelled stream ahead of
 * subclass fields.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public class IftttBaseAction implements Parcelable {
    /**
     * Every newly built action starts with a delay of 3.
     */
    public int delay = 3;
    public CharSequence desc;
    public int roomId;
    public long id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(String.valueOf(this.desc));
        dest.writeInt(this.delay);
        dest.writeInt(this.roomId);
        dest.writeLong(this.id);
    }

    /**
     * Subclass no-arg constructors run this implicitly, so each new action gets its id here.
     */
    public IftttBaseAction() {
        this.id = SystemClock.currentThreadTimeMillis();
    }

    /**
     * delay and roomId are narrowed to short on read, so only values within the short range come
     * back unchanged. desc comes back as a String, whatever kind of CharSequence was written.
     */
    protected IftttBaseAction(Parcel in) {
        this.desc = in.readString();
        this.delay = (short) in.readInt();
        this.roomId = (short) in.readInt();
        this.id = in.readLong();
    }

    public static final Parcelable.Creator<IftttBaseAction> CREATOR = new Parcelable.Creator<IftttBaseAction>() {
        @Override
        public IftttBaseAction createFromParcel(Parcel source) {
            return new IftttBaseAction(source);
        }

        @Override
        public IftttBaseAction[] newArray(int size) {
            return new IftttBaseAction[size];
        }
    };
}
