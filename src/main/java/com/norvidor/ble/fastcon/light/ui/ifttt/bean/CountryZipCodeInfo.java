/*
 * Holds one country entry as a bean with getters and setters: name, code, area code, pinyin, lid
 * and a limit flag. It can travel between components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the six fields in one fixed order, and CREATOR rebuilds instances from that
 * stream.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryZipCodeInfo implements Parcelable {

    private String countryName;
    private String countryCode;
    private String countryAreaCode;
    private String pinyin;
    private String lid;
    private boolean islimit;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryAreaCode() {
        return countryAreaCode;
    }

    public void setCountryAreaCode(String countryAreaCode) {
        this.countryAreaCode = countryAreaCode;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public boolean isIslimit() {
        return islimit;
    }

    public void setIslimit(boolean islimit) {
        this.islimit = islimit;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Adding a
     * field means adding it at the same position in both. The boolean is stored as an int, 1 for
     * true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryName);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryAreaCode);
        dest.writeString(this.pinyin);
        dest.writeString(this.lid);
        dest.writeInt(this.islimit ? 1 : 0);
    }

    public CountryZipCodeInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Any int other than 1 reads back as
     * false for islimit.
     */
    protected CountryZipCodeInfo(Parcel in) {
        this.countryName = in.readString();
        this.countryCode = in.readString();
        this.countryAreaCode = in.readString();
        this.pinyin = in.readString();
        this.lid = in.readString();
        this.islimit = in.readInt() == 1;
    }

    /**
     * Required by the Parcelable contract. newArray only allocates an empty array of the requested
     * size.
     */
    public static final Parcelable.Creator<CountryZipCodeInfo> CREATOR = new Parcelable.Creator<CountryZipCodeInfo>() {
        @Override
        public CountryZipCodeInfo createFromParcel(Parcel source) {
            return new CountryZipCodeInfo(source);
        }

        @Override
        public CountryZipCodeInfo[] newArray(int size) {
            return new CountryZipCodeInfo[size];
        }
    };
}
