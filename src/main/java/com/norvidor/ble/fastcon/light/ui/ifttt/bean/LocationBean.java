/*
 * Stores a country, province and city, each as a name plus a code, copied from the matching info
 * objects. It builds a dash-joined display name and carries all six strings through a Parcel.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocationBean implements Parcelable {
    public String city;
    public String province;
    public String country;

    public String cityCode;
    public String provinceCode;
    public String countryCode;


    /**
     * The country always comes first, and province and city are added only when non-empty. For
     * example, country "A", province "B" and an empty city give "A-B".
     */
    public String getShowName() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(country);
        // A null or empty part adds neither its name nor its dash.
        if(!TextUtils.isEmpty(province)){
            stringBuilder.append("-").append(province);
        }
        if(!TextUtils.isEmpty(city)){
            stringBuilder.append("-").append(city);
        }
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is city, province, country, then the three codes, and the Parcel
        // constructor must read in that same order.
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.country);
        dest.writeString(this.cityCode);
        dest.writeString(this.provinceCode);
        dest.writeString(this.countryCode);
    }

    public LocationBean() {
    }

    /**
     * Any argument may be null, and the fields for a null argument stay null. So a country-only
     * selection gives getShowName just the country name.
     */
    public LocationBean(CountryInfo countryInfo, ProvincesInfo provincesInfo, CityInfo cityInfo) {
        if(countryInfo != null){
            country = countryInfo.getCountry();
            countryCode = countryInfo.getCode();
        }

        if(provincesInfo != null){
            province = provincesInfo.getProvince();
            provinceCode = provincesInfo.getCode();
        }

        if(cityInfo != null){
            city = cityInfo.getCity();
            cityCode = cityInfo.getCode();
        }
    }

    protected LocationBean(Parcel in) {
        this.city = in.readString();
        this.province = in.readString();
        this.country = in.readString();
        this.cityCode = in.readString();
        this.provinceCode = in.readString();
        this.countryCode = in.readString();
    }

    public static final Parcelable.Creator<LocationBean> CREATOR = new Parcelable.Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
