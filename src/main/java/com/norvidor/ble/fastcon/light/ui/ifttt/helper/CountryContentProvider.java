package com.norvidor.ble.fastcon.light.ui.ifttt.helper;

import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CityInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CountryInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.MatchCountryProvinceInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.ProvincesInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EAssetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Country / province / city data (for the sunrise-sunset location of automations), read once from the asset
 * i18n/country_city_zh or i18n/country_city_en: a JSON array of
 * {"country","code","provinces":[{"province","code","citys":[{"city","code"}]}]}. Countries are grouped A-Z by pinyin.
 */
public class CountryContentProvider {
    private static volatile CountryContentProvider mInstance;
    private volatile List<CountryInfo> mCountryList;
    private volatile HashMap<String, ArrayList<CountryInfo>> mGroupedData;
    private final List<OnCountryDataLoadLister> mWaiting = new ArrayList<>();
    private boolean mLoading;

    public interface OnCountryDataLoadLister {
        void onStartLoadData();

        void onLoadSuccess(HashMap<String, ArrayList<CountryInfo>> data);
    }

    private CountryContentProvider() {
    }

    public static CountryContentProvider getInstance() {
        if (mInstance == null) {
            synchronized (CountryContentProvider.class) {
                if (mInstance == null) mInstance = new CountryContentProvider();
            }
        }
        return mInstance;
    }

    /** Loads the data off the main thread (once); the listener, if any, hears on the main thread. */
    public void initData(final OnCountryDataLoadLister listener) {
        synchronized (this) {
            if (mGroupedData != null) {
                if (listener != null) {
                    final HashMap<String, ArrayList<CountryInfo>> data = mGroupedData;
                    EAppUtils.runOnUiThread(() -> listener.onLoadSuccess(data));
                }
                return;
            }
            if (listener != null) {
                mWaiting.add(listener);
                EAppUtils.runOnUiThread(listener::onStartLoadData);
            }
            if (mLoading) return;
            mLoading = true;
        }
        new Thread(() -> {
            load();
            final List<OnCountryDataLoadLister> waiting;
            synchronized (CountryContentProvider.this) {
                mLoading = false;
                waiting = new ArrayList<>(mWaiting);
                mWaiting.clear();
            }
            final HashMap<String, ArrayList<CountryInfo>> data = mGroupedData;
            for (final OnCountryDataLoadLister l : waiting) EAppUtils.runOnUiThread(() -> l.onLoadSuccess(data));
        }, "CountryData").start();
    }

    private synchronized void load() {
        if (mGroupedData != null) return;
        String lang = StorageHelper.readLang();
        String file = !TextUtils.isEmpty(lang) && lang.equals("zh-cn") ? "i18n/country_city_zh" : "i18n/country_city_en";
        List<CountryInfo> countries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(EAssetUtils.readJsonFromAssets(EAppUtils.getApp(), file));
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                CountryInfo country = new CountryInfo();
                country.setCountry(c.optString("country"));
                country.setCode(c.optString("code"));
                country.setPinyin(BLHanziToPinyin.getInstance().pinyin(country.getCountry()));
                List<ProvincesInfo> provinces = new ArrayList<>();
                JSONArray pa = c.optJSONArray("provinces");
                for (int j = 0; pa != null && j < pa.length(); j++) {
                    JSONObject p = pa.getJSONObject(j);
                    ProvincesInfo province = new ProvincesInfo();
                    province.setProvince(p.optString("province"));
                    province.setCode(p.optString("code"));
                    List<CityInfo> cities = new ArrayList<>();
                    JSONArray ca = p.optJSONArray("citys");
                    for (int k = 0; ca != null && k < ca.length(); k++) {
                        CityInfo city = new CityInfo();
                        city.setCity(ca.getJSONObject(k).optString("city"));
                        city.setCode(ca.getJSONObject(k).optString("code"));
                        cities.add(city);
                    }
                    province.setCitys(cities);
                    provinces.add(province);
                }
                country.setProvinces(provinces);
                countries.add(country);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, ArrayList<CountryInfo>> grouped = new LinkedHashMap<>();
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            ArrayList<CountryInfo> group = new ArrayList<>();
            for (CountryInfo c : countries) {
                String py = c.getPinyin();
                if (!TextUtils.isEmpty(py) && Character.toUpperCase(py.charAt(0)) == letter) group.add(c);
            }
            if (!group.isEmpty()) grouped.put(String.valueOf(letter), group);
        }
        mCountryList = countries;
        mGroupedData = grouped;
    }

    private List<CountryInfo> countries() {
        if (mCountryList == null) load();
        return mCountryList;
    }

    /** Countries whose name or pinyin contains the text (case-insensitive). */
    public ArrayList<CountryInfo> searchCountry(String search) {
        ArrayList<CountryInfo> result = new ArrayList<>();
        if (TextUtils.isEmpty(search)) return result;
        String s = search.replace(" ", "").toUpperCase();
        for (CountryInfo c : countries()) {
            if ((c.getCountry() != null && c.getCountry().toUpperCase().contains(s))
                    || (c.getPinyin() != null && c.getPinyin().toUpperCase().contains(s))) result.add(c);
        }
        return result;
    }

    private CountryInfo findCountry(String countryCode) {
        for (CountryInfo c : countries()) if (TextUtils.equals(c.getCode(), countryCode)) return c;
        return null;
    }

    private static ProvincesInfo findProvince(CountryInfo country, String provinceCode) {
        if (country == null || country.getProvinces() == null) return null;
        for (ProvincesInfo p : country.getProvinces()) if (TextUtils.equals(p.getCode(), provinceCode)) return p;
        return null;
    }

    public List<ProvincesInfo> queryProvinceList(String countryCode) {
        CountryInfo c = findCountry(countryCode);
        return c == null || c.getProvinces() == null ? new ArrayList<>() : c.getProvinces();
    }

    public List<CityInfo> queryCityList(String countryCode, String provinceCode) {
        ProvincesInfo p = findProvince(findCountry(countryCode), provinceCode);
        return p == null || p.getCitys() == null ? new ArrayList<>() : p.getCitys();
    }

    public boolean containCityList(String countryCode, String provinceCode) {
        return !queryCityList(countryCode, provinceCode).isEmpty();
    }

    /** The country and, where the codes match, its province and city; null if the country is unknown. */
    public MatchCountryProvinceInfo findCountryInfoByCode(String countryCode, String provinceCode, String cityCode) {
        CountryInfo country = findCountry(countryCode);
        if (country == null) return null;
        ProvincesInfo province = findProvince(country, provinceCode);
        CityInfo city = null;
        if (province != null && province.getCitys() != null) {
            for (CityInfo c : province.getCitys()) if (TextUtils.equals(c.getCode(), cityCode)) city = c;
        }
        return new MatchCountryProvinceInfo(country, province, city);
    }
}
