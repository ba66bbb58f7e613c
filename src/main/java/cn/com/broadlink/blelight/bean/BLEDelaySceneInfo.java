package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A brightness ramp: from start, count steps of step each interval seconds, with the cold and warm channels.
 */
public class BLEDelaySceneInfo implements Parcelable {
    public int time;
    public int start;
    public int interval;
    public int step;
    public int count;
    public int cold;
    public int warm;

    public BLEDelaySceneInfo() {
    }

    protected BLEDelaySceneInfo(Parcel in) {
        time = in.readInt();
        start = in.readInt();
        interval = in.readInt();
        step = in.readInt();
        count = in.readInt();
        cold = in.readInt();
        warm = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeInt(start);
        dest.writeInt(interval);
        dest.writeInt(step);
        dest.writeInt(count);
        dest.writeInt(cold);
        dest.writeInt(warm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BLEDelaySceneInfo> CREATOR = new Creator<BLEDelaySceneInfo>() {
        @Override
        public BLEDelaySceneInfo createFromParcel(Parcel in) {
            return new BLEDelaySceneInfo(in);
        }

        @Override
        public BLEDelaySceneInfo[] newArray(int size) {
            return new BLEDelaySceneInfo[size];
        }
    };
}
