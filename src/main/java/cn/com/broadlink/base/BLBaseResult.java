package cn.com.broadlink.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common result of every SDK call: status 0 means success, msg carries the server or local text.
 */
public class BLBaseResult implements Parcelable {

    private int status;
    private String msg;

    public BLBaseResult() {
    }

    public BLBaseResult(Parcel in) {
        this.status = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<BLBaseResult> CREATOR = new Creator<BLBaseResult>() {
        public BLBaseResult createFromParcel(Parcel in) {
            return new BLBaseResult(in);
        }

        public BLBaseResult[] newArray(int size) {
            return new BLBaseResult[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean succeed() {
        return status == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.msg);
    }
}
