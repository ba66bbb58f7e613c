/*
 * Describes one selectable server entry: an external host, a comma-separated list of local
 * addresses, license and company strings, a region id, a UI-visibility flag and a tip. parseLocal
 * turns the local string into a list of trimmed addresses. The same nine fields go through a
 * Parcel in one fixed order. writeToParcel writes them in that order. The protected constructor
 * and readFromParcel both read them back in that order. readFromParcel refills an existing
 * instance, and the constructor builds a new one for CREATOR.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerInfo implements Parcelable {

    /**
     * 服务器名
     */
    public int name;
    /**
     * 外网
     */
    public String host;
    /**
     * 内网
     */
    public String local;
    /**
     * 授权
     */
    public String license;
    /**
     * licenseId
     */
    public String licenseId;
    /**
     * 产商ID
     */
    public String companyId;

    /**
     * 区域ID
     */
    public int hostId;
    /**
     * 是否在UI展示
     */
    public boolean showInUI;
    /**
     * 区域提示
     */
    public String tip;


    /**
     * Splits local on commas and trims each piece. A null or empty local gives an empty list,
     * never null. For example, "a, b" gives ["a", "b"]. String.split drops trailing empty pieces,
     * so "a,b," also gives two entries, while an inner empty piece, as in "a,,b", stays as "".
     */
    public List<String> parseLocal() {
        ArrayList<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(local)) {
            String[] split = local.split(",");
            for (String string : split) {
                result.add(string.trim());
            }
        }
        return result;
    }

    public ServerInfo() {
    }

    /**
     * Reads the same fields as the Parcel constructor, in the same order, ending after tip's
     * slot.
     */
    public void readFromParcel(Parcel source) {
        name = source.readInt();
        host = source.readString();
        local = source.readString();
        license = source.readString();
        licenseId = source.readString();
        companyId = source.readString();
        hostId = source.readInt();
        // The flag travels as one byte, and any nonzero byte reads back as true.
        showInUI = source.readByte() != 0;
        tip = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout. The constructor and readFromParcel read the slots back
        // by position, so reordering or adding a field here needs the same change in both readers.
        dest.writeInt(this.name);
        dest.writeString(this.host);
        dest.writeString(this.local);
        dest.writeString(this.license);
        dest.writeString(this.licenseId);
        dest.writeString(this.companyId);
        dest.writeInt(this.hostId);
        dest.writeByte(this.showInUI ? (byte) 1 : (byte) 0);
        dest.writeString(this.tip);
    }

    /**
     * Used only through CREATOR, and it assumes the layout that writeToParcel produces.
     */
    protected ServerInfo(Parcel in) {
        this.name = in.readInt();
        this.host = in.readString();
        this.local = in.readString();
        this.license = in.readString();
        this.licenseId = in.readString();
        this.companyId = in.readString();
        this.hostId = in.readInt();
        this.showInUI = in.readByte() != 0;
        this.tip = in.readString();
    }

    public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
        @Override
        public ServerInfo createFromParcel(Parcel source) {
            return new ServerInfo(source);
        }

        @Override
        public ServerInfo[] newArray(int size) {
            return new ServerInfo[size];
        }
    };
}
