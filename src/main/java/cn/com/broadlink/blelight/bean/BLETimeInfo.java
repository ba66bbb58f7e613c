package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One light timer slot: at hour:min switch on (onoff 1) or off, once or every day (repeat 1).
 */
public class BLETimeInfo implements Parcelable {
    public int enable;
    public int onoff;
    public int repeat;
    public int hour;
    public int min;

    public BLETimeInfo() {
    }

    protected BLETimeInfo(Parcel in) {
        enable = in.readInt();
        onoff = in.readInt();
        repeat = in.readInt();
        hour = in.readInt();
        min = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enable);
        dest.writeInt(onoff);
        dest.writeInt(repeat);
        dest.writeInt(hour);
        dest.writeInt(min);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BLETimeInfo> CREATOR = new Creator<BLETimeInfo>() {
        @Override
        public BLETimeInfo createFromParcel(Parcel in) {
            return new BLETimeInfo(in);
        }

        @Override
        public BLETimeInfo[] newArray(int size) {
            return new BLETimeInfo[size];
        }
    };
}
