/*
 * Carries three string fields of an upgrade package across a Parcel. writeToParcel and the
 * protected constructor must use the same field order, or the values come back in the wrong
 * fields.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartPadUpgradePackage implements Parcelable {

    public String id;
    public String versioncode;
    public String packagename;

    public SmartPadUpgradePackage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is id, versioncode, packagename, and the Parcel constructor reads them by
        // that position. Null strings pass through writeString and readString unchanged.
        dest.writeString(this.id);
        dest.writeString(this.versioncode);
        dest.writeString(this.packagename);
    }


    protected SmartPadUpgradePackage(Parcel in) {
        this.id = in.readString();
        this.versioncode = in.readString();
        this.packagename = in.readString();
    }

    /**
     * Parcel readers rebuild single instances and arrays through this, and it delegates to the
     * protected constructor.
     */
    public static final Creator<SmartPadUpgradePackage> CREATOR = new Creator<SmartPadUpgradePackage>() {
        @Override
        public SmartPadUpgradePackage createFromParcel(Parcel source) {
            return new SmartPadUpgradePackage(source);
        }

        @Override
        public SmartPadUpgradePackage[] newArray(int size) {
            return new SmartPadUpgradePackage[size];
        }
    };
}
