package com.fenrofen.sdk.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a FenrofenBleDevice through its Parcel constructor, which reads fields in the order
 * writeToParcel writes them.
 */
public final class FenrofenBleDeviceCreator implements Parcelable.Creator {
    @Override
    public final FenrofenBleDevice createFromParcel(Parcel source) {
        return new FenrofenBleDevice(source);
    }

    @Override
    public final FenrofenBleDevice[] newArray(int size) {
        return new FenrofenBleDevice[size];
    }
}
