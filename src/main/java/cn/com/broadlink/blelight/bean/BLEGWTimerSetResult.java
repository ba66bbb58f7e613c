/*
 * Result of a gateway timer save: the base status and message, a version string, and a list of
 * integer ids. Parcel writing sends the base fields, then the version, then the id list, and
 * reading follows that order.
 */
package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BLEGWTimerSetResult extends BLEBaseResult implements Parcelable {

    /**
     * 版本
     */
    public String ver;

    /**
     * ids
     */
    public List<Integer> idlist = new ArrayList<>();

    /*** 构造方法 ***/

    public BLEGWTimerSetResult() {
    }

    public BLEGWTimerSetResult(int status, String msg) {
        super(status, msg);
    }

    /*** Parcelable ***/

    protected BLEGWTimerSetResult(Parcel in) {
        super(in);
        ver = in.readString();
        // readList adds into an existing list, so a new ArrayList is created first; reading into
        // the field's initial list would work the same way.
        idlist = new ArrayList<Integer>();
        // Integer's class loader lets each value written by writeList be read back as an Integer.
        in.readList(idlist, Integer.class.getClassLoader());
    }

    public static final Creator<BLEGWTimerSetResult> CREATOR = new Creator<BLEGWTimerSetResult>() {
        @Override
        public BLEGWTimerSetResult createFromParcel(Parcel in) {
            return new BLEGWTimerSetResult(in);
        }

        @Override
        public BLEGWTimerSetResult[] newArray(int size) {
            return new BLEGWTimerSetResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.ver);
        // writeList writes the size and then each element as a generic value, which readList
        // decodes in the same order.
        dest.writeList(this.idlist);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
