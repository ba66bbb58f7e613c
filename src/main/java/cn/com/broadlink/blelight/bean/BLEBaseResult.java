/*
 * Carries a status code and a message as the shared base of the result types. Subclasses write
 * these two fields first and then append their own data to the same Parcel.
 */
package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BLEBaseResult implements Parcelable {

    //状态码
    public int status;

    //状态信息
    public String msg;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.msg);
    }

    public BLEBaseResult() {
    }

    public BLEBaseResult(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /**
     * Reads status before msg, matching writeToParcel; subclass Parcel constructors call this
     * before reading their own fields.
     */
    protected BLEBaseResult(Parcel in) {
        this.status = in.readInt();
        this.msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
