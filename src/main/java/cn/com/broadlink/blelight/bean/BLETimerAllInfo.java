package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * All timer slots of one light, as read from it or to be written to it.
 */
public class BLETimerAllInfo implements Parcelable {
    public int addr;
    public List<BLETimeInfo> schedInfoList = new ArrayList<>();

    public BLETimerAllInfo() {
    }

    protected BLETimerAllInfo(Parcel in) {
        addr = in.readInt();
        schedInfoList = in.createTypedArrayList(BLETimeInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addr);
        dest.writeTypedList(schedInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BLETimerAllInfo> CREATOR = new Creator<BLETimerAllInfo>() {
        @Override
        public BLETimerAllInfo createFromParcel(Parcel in) {
            return new BLETimerAllInfo(in);
        }

        @Override
        public BLETimerAllInfo[] newArray(int size) {
            return new BLETimerAllInfo[size];
        }
    };
}
