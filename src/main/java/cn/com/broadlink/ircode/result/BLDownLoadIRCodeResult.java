/*
 * Download result that adds a saved file path to BLBaseResult and makes it Parcelable.
 * writeToParcel writes the base fields and then savePath. The Parcel constructor reads them back
 * in that order, and CREATOR rebuilds instances from a Parcel.
 */
package cn.com.broadlink.ircode.result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public class BLDownLoadIRCodeResult extends BLBaseResult {
    private String savePath;

    public BLDownLoadIRCodeResult() {
    }

    /**
     * Must read in the same order writeToParcel writes, base fields via super and then savePath,
     * or the fields shift.
     */
    public BLDownLoadIRCodeResult(Parcel in) {
        super(in);
        this.savePath = in.readString();

    }

    public static final Parcelable.Creator<BLDownLoadIRCodeResult> CREATOR = new Parcelable.Creator<BLDownLoadIRCodeResult>() {
        public BLDownLoadIRCodeResult createFromParcel(Parcel in) {
            return new BLDownLoadIRCodeResult(in);
        }

        public BLDownLoadIRCodeResult[] newArray(int size) {
            return new BLDownLoadIRCodeResult[size];
        }
    };

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Returns 0 because no special objects such as file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.savePath);
    }
}
