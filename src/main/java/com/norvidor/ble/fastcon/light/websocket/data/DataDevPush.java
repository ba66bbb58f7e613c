/*
 * Carries the four strings of a device push request and can be passed through an Android Parcel.
 * The DeviceInfo constructor fills the endpoint from the device and the gateway id and token from
 * the stored current family. The parcel constructor rebuilds an instance by reading back exactly
 * what writeToParcel wrote, in the same order.
 */
package com.norvidor.ble.fastcon.light.websocket.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

public class DataDevPush implements Parcelable {
    public String endpointId;
    public String pid;
    public String token;
    public String gatewayId;

    public DataDevPush(DeviceInfo info) {
        this.endpointId = BLEControlHelper.getGatewayDid(info);
        // A fixed product id is used for every device, whatever the DeviceInfo holds.
        this.pid = "000000000000000000000000eca90000";

        // A current family must already be stored, since both gatewayId and token are read from
        // it.
        FamilyBean currentFamily = StorageHelper.readCurrentFamilyGlobal();
        this.gatewayId = currentFamily.did;
        this.token = currentFamily.token;
    }

    /**
     * Leaves every field null, for callers that fill the fields themselves.
     */
    public DataDevPush() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is endpointId, gatewayId, pid, token, not the declaration order; the Parcel
        // constructor reads in this same order, so change both together.
        dest.writeString(this.endpointId);
        dest.writeString(this.gatewayId);
        dest.writeString(this.pid);
        dest.writeString(this.token);
    }

    protected DataDevPush(Parcel in) {
        this.endpointId = in.readString();
        this.gatewayId = in.readString();
        this.pid = in.readString();
        this.token = in.readString();
    }

    public static final Parcelable.Creator<DataDevPush> CREATOR = new Parcelable.Creator<DataDevPush>() {
        @Override
        public DataDevPush createFromParcel(Parcel source) {
            return new DataDevPush(source);
        }

        @Override
        public DataDevPush[] newArray(int size) {
            return new DataDevPush[size];
        }
    };
}
