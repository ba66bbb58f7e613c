package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A province with its cities. */
public class ProvincesInfo implements Parcelable {
    private String province;
    private String code;
    private List<CityInfo> citys;

    public ProvincesInfo() {
    }

    protected ProvincesInfo(Parcel in) {
        province = in.readString();
        code = in.readString();
        citys = in.createTypedArrayList(CityInfo.CREATOR);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CityInfo> getCitys() {
        return citys;
    }

    public void setCitys(List<CityInfo> citys) {
        this.citys = citys;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeString(code);
        dest.writeTypedList(citys);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProvincesInfo> CREATOR = new Creator<ProvincesInfo>() {
        @Override
        public ProvincesInfo createFromParcel(Parcel source) {
            return new ProvincesInfo(source);
        }

        @Override
        public ProvincesInfo[] newArray(int size) {
            return new ProvincesInfo[size];
        }
    };
}
