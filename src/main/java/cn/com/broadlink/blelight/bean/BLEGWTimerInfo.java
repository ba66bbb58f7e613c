/*
 * Describes a gateway timer: id, enable value, name, type text, time text, and command text. Its
 * fields are passed through a Parcel in one fixed order. A new instance has id -1 and type
 * "period".
 */
package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * GW定时器相关信息
 */
public class BLEGWTimerInfo implements Parcelable {

    /**
     * id 默认-1
     */
    public int id = -1;

    /**
     * 是否使能
     */
    public int en;

    /**
     * 名称
     */
    public String name;

    /**
     * 类型
     */
    public String type = "period"; //once or period

    /**
     * 时间
     */
    public String time;

    /**
     * 指令
     */
    public String cmd;

    /*** 构造方法 ***/
    public BLEGWTimerInfo() {
    }

    /**
     * Reads the int fields and then the four strings in the same order writeToParcel writes them;
     * null strings come back as null.
     */
    protected BLEGWTimerInfo(Parcel in) {
        id = in.readInt();
        en = in.readInt();
        name = in.readString();
        type = in.readString();
        time = in.readString();
        cmd = in.readString();
    }

    public static final Creator<BLEGWTimerInfo> CREATOR = new Creator<BLEGWTimerInfo>() {
        @Override
        public BLEGWTimerInfo createFromParcel(Parcel in) {
            return new BLEGWTimerInfo(in);
        }

        @Override
        public BLEGWTimerInfo[] newArray(int size) {
            return new BLEGWTimerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written even when it is still -1, so an unset id survives a round trip.
        dest.writeInt(id);
        dest.writeInt(en);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(time);
        dest.writeString(cmd);
    }
}
