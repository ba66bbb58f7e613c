package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

/** Result of a lookup by country/province/city codes; province and city may be null. */
public class MatchCountryProvinceInfo {
    private final CountryInfo countryInfo;
    private final ProvincesInfo provincesInfo;
    private final CityInfo cityInfo;

    public MatchCountryProvinceInfo(CountryInfo countryInfo, ProvincesInfo provincesInfo, CityInfo cityInfo) {
        this.countryInfo = countryInfo;
        this.provincesInfo = provincesInfo;
        this.cityInfo = cityInfo;
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    public ProvincesInfo getProvincesInfo() {
        return provincesInfo;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }
}
