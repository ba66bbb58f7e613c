/*
 * Result of saving a cycle scene: the base status and message plus the index of the scene
 * involved. Parcel writing and reading put the base fields first and the index last.
 */
package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BLECycleSceneSetResult extends BLEBaseResult implements Parcelable {

    /**
     * 索引 循环情景下标
     */
    public int cscene_idx;

    /*** 构造方法 ***/

    public BLECycleSceneSetResult() {
    }

    public BLECycleSceneSetResult(int status, String msg) {
        super(status, msg);
    }

    /*** Parcelable ***/

    protected BLECycleSceneSetResult(Parcel in) {
        super(in);
        // The index is read only after super(in) has consumed status and msg, matching
        // writeToParcel.
        cscene_idx = in.readInt();
    }

    public static final Creator<BLECycleSceneSetResult> CREATOR = new Creator<BLECycleSceneSetResult>() {
        @Override
        public BLECycleSceneSetResult createFromParcel(Parcel in) {
            return new BLECycleSceneSetResult(in);
        }

        @Override
        public BLECycleSceneSetResult[] newArray(int size) {
            return new BLECycleSceneSetResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields so the Parcel constructor finds it in the same position.
        dest.writeInt(this.cscene_idx);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
