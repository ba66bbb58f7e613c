/*
 * Holds the device id, family id and fcble string decoded from a device push, and can travel
 * through an Android Parcel. Its fields are public so a JSON parser can fill them.
 */
package com.norvidor.ble.fastcon.light.websocket.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DataDevReceive implements Parcelable {
    public String did;
    public String fcble;
    public String familyid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as did, familyid, fcble; the Parcel constructor must read in this same order or
        // the values land in the wrong fields.
        dest.writeString(this.did);
        dest.writeString(this.familyid);
        dest.writeString(this.fcble);
    }

    public DataDevReceive() {
    }

    protected DataDevReceive(Parcel in) {
        this.did = in.readString();
        this.familyid = in.readString();
        this.fcble = in.readString();
    }

    public static final Parcelable.Creator<DataDevReceive> CREATOR = new Parcelable.Creator<DataDevReceive>() {
        @Override
        public DataDevReceive createFromParcel(Parcel source) {
            return new DataDevReceive(source);
        }

        @Override
        public DataDevReceive[] newArray(int size) {
            return new DataDevReceive[size];
        }
    };
}
