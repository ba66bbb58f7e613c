/*
 * Holds the same Wi-Fi and device fields as BLEConfigInfo plus an int hostId, as input to the V2
 * config start methods. Constructors set either hostId or the host string, never both, and
 * familyKey is filled only by its setter or a parcel. hostId is a primitive, so it reads 0 when
 * the constructor used does not set it. The object round-trips through a Parcel with five strings
 * first and hostId last.
 */
package cn.com.broadlink.bleconfig.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BLEConfigInfoV2 implements Parcelable {
    private String ssid;
    private String password;
    private String devInfo;
    private String familyKey;
    private String host;
    /**
     * A primitive int, so it cannot be null and defaults to 0.
     */
    private int hostId;

    public BLEConfigInfoV2() {
    }

    /**
     * host, devInfo and familyKey stay null here.
     */
    public BLEConfigInfoV2(String ssid, String password, int hostId) {
        this.ssid = ssid;
        this.password = password;
        this.hostId = hostId;
    }

    public BLEConfigInfoV2(String ssid, String password, int hostId, String devInfo) {
        this.ssid = ssid;
        this.password = password;
        this.hostId = hostId;
        this.devInfo = devInfo;
    }

    /**
     * Sets host instead of hostId, which therefore stays 0.
     */
    public BLEConfigInfoV2(String ssid, String password, String host, String devInfo) {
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

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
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
        // The order is five strings, then the int. The Parcel constructor reads back in exactly
        // this order, so reordering either method corrupts every later value.
        dest.writeString(this.ssid);
        dest.writeString(this.password);
        dest.writeString(this.devInfo);
        dest.writeString(this.familyKey);
        dest.writeString(this.host);
        dest.writeInt(this.hostId);
    }

    /**
     * Reads hostId last with readInt to match the writeInt at the end of writeToParcel.
     */
    protected BLEConfigInfoV2(Parcel in) {
        this.ssid = in.readString();
        this.password = in.readString();
        this.devInfo = in.readString();
        this.familyKey = in.readString();
        this.host = in.readString();
        this.hostId = in.readInt();
    }

    /**
     * Android finds this by the exact name CREATOR, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<BLEConfigInfoV2> CREATOR = new Parcelable.Creator<BLEConfigInfoV2>() {
        @Override
        public BLEConfigInfoV2 createFromParcel(Parcel source) {
            return new BLEConfigInfoV2(source);
        }

        @Override
        public BLEConfigInfoV2[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new BLEConfigInfoV2[size];
        }
    };

    // ***************Parcelable implement end****************
}
