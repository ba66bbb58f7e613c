/*
 * Holds the Wi-Fi ssid and password, a host, device info and a family key as input to the config
 * start methods. It is Parcelable, so it can be passed inside an Intent or Bundle. The
 * constructors fill only some fields: familyKey is set only by its setter or by reading a parcel,
 * and fields left unset stay null. writeToParcel and the Parcel constructor must list the fields
 * in the same order.
 */
package cn.com.broadlink.bleconfig.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BLEConfigInfo implements Parcelable {
    private String ssid;
    private String password;
    private String devInfo;
    private String familyKey;
    private String host;

    public BLEConfigInfo() {
    }

    /**
     * devInfo and familyKey stay null after this constructor.
     */
    public BLEConfigInfo(String ssid, String password, String host) {
        this.ssid = ssid;
        this.password = password;
        this.host = host;
    }

    public BLEConfigInfo(String ssid, String password, String host, String devInfo) {
        this.ssid = ssid;
        this.password = password;
        this.host = host;
        this.devInfo = devInfo;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDevInfo() {
        return devInfo;
    }

    public String getFamilyKey() {
        return familyKey;
    }

    public void setFamilyKey(String familyKey) {
        this.familyKey = familyKey;
    }

    public void setDevInfo(String devInfo) {
        this.devInfo = devInfo;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    // ***************Parcelable implement start****************

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings in a fixed order that the Parcel constructor reads back one for one.
        // Adding a field means inserting it at the same position in both methods, or every later
        // field shifts.
        dest.writeString(this.ssid);
        dest.writeString(this.password);
        dest.writeString(this.devInfo);
        dest.writeString(this.familyKey);
        dest.writeString(this.host);
    }

    /**
     * Used by CREATOR to rebuild the object; null strings come back as null.
     */
    protected BLEConfigInfo(Parcel in) {
        this.ssid = in.readString();
        this.password = in.readString();
        this.devInfo = in.readString();
        this.familyKey = in.readString();
        this.host = in.readString();
    }

    /**
     * Android finds this by the exact name CREATOR, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<BLEConfigInfo> CREATOR = new Parcelable.Creator<BLEConfigInfo>() {
        @Override
        public BLEConfigInfo createFromParcel(Parcel source) {
            return new BLEConfigInfo(source);
        }

        @Override
        public BLEConfigInfo[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable requires.
            return new BLEConfigInfo[size];
        }
    };

    // ***************Parcelable implement end****************
}
