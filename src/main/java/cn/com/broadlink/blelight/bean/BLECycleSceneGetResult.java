/*
 * Wraps a list of cycle scenes with the base status and message. The list starts empty, and Parcel
 * writing sends the base fields followed by the typed scene list, with reading in the same order.
 */
package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BLECycleSceneGetResult extends BLEBaseResult implements Parcelable {

    /**
     * Starts as an empty list, so a new result can be iterated without a null check.
     */
    public List<BLECycleSceneInfo> list = new ArrayList<>();

    /*** 构造方法 ***/

    public BLECycleSceneGetResult() {
    }

    public BLECycleSceneGetResult(int status, String msg) {
        super(status, msg);
    }

    /*** Parcelable ***/

    protected BLECycleSceneGetResult(Parcel in) {
        super(in);
        // Rebuilds each entry with BLECycleSceneInfo.CREATOR. If a null list was written,
        // createTypedArrayList returns null, so the field can become null after unparcelling.
        list = in.createTypedArrayList(BLECycleSceneInfo.CREATOR);
    }

    public static final Creator<BLECycleSceneGetResult> CREATOR = new Creator<BLECycleSceneGetResult>() {
        @Override
        public BLECycleSceneGetResult createFromParcel(Parcel in) {
            return new BLECycleSceneGetResult(in);
        }

        @Override
        public BLECycleSceneGetResult[] newArray(int size) {
            return new BLECycleSceneGetResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes a count and then each scene's own writeToParcel output.
        dest.writeTypedList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
