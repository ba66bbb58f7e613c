// Stand-in for the native BLE library's advertisement record (com.fenrofen.ble, libMrNativeBle): filled by MrNativeBle.parseAd.
package com.fenrofen.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class MrNativeBleAd implements Parcelable {
    int version;
    String sn;
    int btWifiMode;
    byte[] reserved;
    boolean hasOwner;
    boolean supportBtAddDevice;

    public MrNativeBleAd() {
    }

    protected MrNativeBleAd(Parcel in) {
        version = in.readInt();
        sn = in.readString();
        btWifiMode = in.readInt();
        reserved = in.createByteArray();
        hasOwner = in.readInt() != 0;
        supportBtAddDevice = in.readInt() != 0;
    }

    public int getVersion() {
        return version;
    }

    public String getSn() {
        return sn;
    }

    public int getBtWifiMode() {
        return btWifiMode;
    }

    public byte[] getReserved() {
        return reserved;
    }

    public boolean isHasOwner() {
        return hasOwner;
    }

    public boolean isSupportBtAddDevice() {
        return supportBtAddDevice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(sn);
        dest.writeInt(btWifiMode);
        dest.writeByteArray(reserved);
        dest.writeInt(hasOwner ? 1 : 0);
        dest.writeInt(supportBtAddDevice ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MrNativeBleAd> CREATOR = new Creator<MrNativeBleAd>() {
        @Override
        public MrNativeBleAd createFromParcel(Parcel in) {
            return new MrNativeBleAd(in);
        }

        @Override
        public MrNativeBleAd[] newArray(int size) {
            return new MrNativeBleAd[size];
        }
    };
}
