/*
 * Scanned device value holding name, MAC, serial, a mode number and optional advertisement data,
 * with Serializable, Parcelable and clone support. equals and hashCode use all five fields, so two
 * devices match only when every field matches. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and the two must change together.
 */
package com.fenrofen.sdk.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrofen.ble.MrNativeBleAd;

import java.io.Serializable;
import java.util.Objects;

public class FenrofenBleDevice implements Serializable, Parcelable, Cloneable {
    /**
     * Android looks up this static field named CREATOR to rebuild instances; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<FenrofenBleDevice> CREATOR = new FenrofenBleDeviceCreator();
    private int btWifiMode;
    private String sn;
    private String name;
    private String mac;
    /**
     * Advertisement data that may be null; FenrofenBleDeviceUtils reads its version and reserved
     * bytes.
     */
    private MrNativeBleAd ad;

    public FenrofenBleDevice(String name, String mac, String sn) {
        // Delegates with btWifiMode -1 and a null ad.
        this(name, mac, sn, -1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            FenrofenBleDevice device = (FenrofenBleDevice) o;
            // Compares the same five fields that hashCode hashes, so equal devices hash alike.
            if (btWifiMode == device.btWifiMode && Objects.equals(sn, device.sn) && Objects.equals(name, device.name)
                    && Objects.equals(mac, device.mac) && Objects.equals(ad, device.ad)) {
                return true;
            }
        }
        return false;
    }

    public MrNativeBleAd getAd() {
        return ad;
    }

    public int getBtWifiMode() {
        return btWifiMode;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sn, name, mac, btWifiMode, ad);
    }

    @Override
    public String toString() {
        return "FenrofenBleDevice{sn='" + sn + "', name='" + name + "', mac='" + mac + "', btWifiMode=" + btWifiMode
                + ", ad=" + ad + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(sn);
        parcel.writeString(name);
        parcel.writeString(mac);
        parcel.writeInt(btWifiMode);
        parcel.writeParcelable(ad, flags);
    }

    public FenrofenBleDevice(String name, String mac, String sn, int btWifiMode) {
        this(name, mac, sn, btWifiMode, null);
    }

    @Override
    public FenrofenBleDevice clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same ad object as the
            // original.
            return (FenrofenBleDevice) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable.
            throw new AssertionError();
        }
    }

    public FenrofenBleDevice(String name, String mac, String sn, int btWifiMode, MrNativeBleAd ad) {
        this.sn = sn;
        this.name = name;
        this.mac = mac;
        this.btWifiMode = btWifiMode;
        this.ad = ad;
    }

    public FenrofenBleDevice(Parcel parcel) {
        // The -1 is overwritten straight away by the value read from the parcel.
        btWifiMode = -1;
        sn = parcel.readString();
        name = parcel.readString();
        mac = parcel.readString();
        btWifiMode = parcel.readInt();
        // MrNativeBleAd's class loader is needed so the parcel can rebuild the ad object.
        ad = (MrNativeBleAd) parcel.readParcelable(MrNativeBleAd.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parceled content holds no file descriptors.
        return 0;
    }
}
