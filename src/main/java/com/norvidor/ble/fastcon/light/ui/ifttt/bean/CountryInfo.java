package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A country with its provinces; pinyin is the Latin spelling used for grouping and search. */
public class CountryInfo implements Parcelable {
    private String country;
    private String code;
    private String pinyin;
    private List<ProvincesInfo> provinces;

    public CountryInfo() {
    }

    protected CountryInfo(Parcel in) {
        country = in.readString();
        code = in.readString();
        pinyin = in.readString();
        provinces = in.createTypedArrayList(ProvincesInfo.CREATOR);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public List<ProvincesInfo> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<ProvincesInfo> provinces) {
        this.provinces = provinces;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(code);
        dest.writeString(pinyin);
        dest.writeTypedList(provinces);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel source) {
            return new CountryInfo(source);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
}
