/*
 * Wraps one cycle scene's details together with the base status and message. Parcel writing sends
 * the base fields first, then the nested scene, and reading follows the same order. The data field
 * may be null, for example after the status-only constructor.
 */
package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BLECycleSceneGetDetailResult extends BLEBaseResult implements Parcelable {

    public BLECycleSceneInfo data;

    /*** 构造方法 ***/
    public BLECycleSceneGetDetailResult() {
    }

    public BLECycleSceneGetDetailResult(BLECycleSceneInfo data) {
        this.data = data;
    }

    public BLECycleSceneGetDetailResult(int status, String msg) {
        super(status, msg);
    }

    /*** Parcelable ***/

    protected BLECycleSceneGetDetailResult(Parcel in) {
        // The base status and msg must be read first because writeToParcel writes them before the
        // nested scene.
        super(in);
        // The class loader lets the nested Parcelable be rebuilt; a null data that was written
        // comes back as null.
        data = in.readParcelable(BLECycleSceneInfo.class.getClassLoader());
    }

    public static final Creator<BLECycleSceneGetDetailResult> CREATOR = new Creator<BLECycleSceneGetDetailResult>() {
        @Override
        public BLECycleSceneGetDetailResult createFromParcel(Parcel in) {
            return new BLECycleSceneGetDetailResult(in);
        }

        @Override
        public BLECycleSceneGetDetailResult[] newArray(int size) {
            return new BLECycleSceneGetDetailResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable also handles a null data by writing a null marker that readParcelable
        // turns back into null.
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
