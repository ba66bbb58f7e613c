/*
 * Supplies the country list used by the linkage screens, grouped by the first letter of each
 * name's pinyin and searchable by text. A lazily created single instance caches both the raw JSON
 * string and the grouped map. initData fills them on first use, reading a Chinese or English asset
 * chosen by isZh, and both getGroupedCountryMap and searchCountryList go through it.
 * updateCountryListZipCode replaces the JSON string with a caller's list and clears the map, so
 * the next build uses the new data.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CountryZipCodeInfo;
import com.norvidor.ble.fastcon.light.util.BLFileUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家区号数据提供
 */
public class CountryZipCodeProvider {
    /**
     * Created on the first call to getInstance; the double null check takes the class lock only
     * while it is still null.
     */
    private static CountryZipCodeProvider mInstance;

    /**
     * Raw JSON array text that every build parses; once it is non-empty it is not re-read from
     * assets.
     */
    private String mCountryDataString;

    private List<CountryZipCodeInfo> mCountryListZipCode;

    /**
     * Letter-keyed groups in A to Z order; null means the next initData call must rebuild them.
     */
    private HashMap<String, ArrayList<CountryZipCodeInfo>> mCountryData;

    private CountryZipCodeProvider() {

    }

    public static CountryZipCodeProvider getInstance() {
        if (null == mInstance) {
            synchronized (CountryZipCodeProvider.class) {
                if (null == mInstance) {
                    mInstance = new CountryZipCodeProvider();
                }
            }
        }
        return mInstance;
    }

    public void updateCountryListZipCode(List<CountryZipCodeInfo> countryListZipCode) {
        // Null or empty input keeps the current data instead of wiping it.
        if (null == countryListZipCode || countryListZipCode.isEmpty()) {
            return;
        }
        // The list is turned back into JSON text because initData and getArray both parse from
        // this string; clearing the map forces the rebuild at once.
        mCountryDataString = JSON.toJSONString(countryListZipCode);
        mCountryData = null;
        initData();
    }

    private HashMap<String, ArrayList<CountryZipCodeInfo>> initData() {
        if (mCountryData == null) {
            String filePath;
            // The language is only consulted while the string is empty, so after the first load a
            // language change does not pick a different asset.
            if (isZh()) {
                filePath = "i18n/country_info_zh";
            } else {
                filePath = "i18n/country_info_en";
            }
            if (TextUtils.isEmpty(mCountryDataString)) {
                mCountryDataString = BLFileUtils.readAssetsFile(EAppUtils.getApp(), filePath);
            }
            try {
                // A parse failure is only printed; the grouping below still runs, getArray then
                // yields empty groups, and the map ends up empty.
                JSONArray countryJsonArray = new JSONArray(mCountryDataString);
                mCountryListZipCode = new ArrayList<>();
                for (int i = 0; i < countryJsonArray.length(); i++) {
                    JSONObject dataJson = countryJsonArray.getJSONObject(i);
                    CountryZipCodeInfo CountryZipCodeInfo = new CountryZipCodeInfo();
                    CountryZipCodeInfo.setCountryName(dataJson.optString("countryName"));
                    CountryZipCodeInfo.setCountryCode(dataJson.optString("countryCode"));
                    CountryZipCodeInfo.setCountryAreaCode(dataJson.optString("countryAreaCode"));
                    CountryZipCodeInfo.setLid(dataJson.optString("lid"));
                    CountryZipCodeInfo.setIslimit(dataJson.optBoolean("islimit"));
                    mCountryListZipCode.add(CountryZipCodeInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each letter re-parses the whole JSON string in getArray, so one build makes 26
            // passes; countries whose pinyin starts outside A to Z land in no group and are also
            // missed by search.
            Character[] arrayOfAlphabet = new Character[]{'A', 'B', 'C', 'D', 'E', 'F', 'G',
                    'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
                    'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
            // LinkedHashMap keeps insertion order, so iteration yields letters alphabetically and
            // skips letters with no countries.
            mCountryData = new LinkedHashMap<>();
            for (Character c : arrayOfAlphabet) {
                final ArrayList<CountryZipCodeInfo> array = getArray(c + "");
                if (!array.isEmpty()) {
                    mCountryData.put(c + "", array);
                }
            }
        }
        return mCountryData;
    }

    public HashMap<String, ArrayList<CountryZipCodeInfo>> getGroupedCountryMap() {
        return initData();
    }

    public List<CountryZipCodeInfo> searchCountryList(String search) {
        List<CountryZipCodeInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(search)) {
            return list;
        }
        // Matching is a case-insensitive substring test on pinyin, name or area code, e.g. "chi"
        // matches a name "China"; an item is added once even when several fields match. A null or
        // empty search returns an empty list without loading data.
        initData();
        for (Map.Entry<String, ArrayList<CountryZipCodeInfo>> entry : mCountryData.entrySet()) {
            List<CountryZipCodeInfo> item = entry.getValue();
            if (item != null) {
                for (CountryZipCodeInfo info : item) {
                    if (info.getPinyin().toUpperCase().contains(search.toUpperCase()) ||
                            info.getCountryName().toUpperCase().contains(search.toUpperCase()) ||
                            info.getCountryAreaCode().toUpperCase().contains(search.toUpperCase())) {
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    private ArrayList<CountryZipCodeInfo> getArray(String alpha) {
        ArrayList<CountryZipCodeInfo> countries = new ArrayList<>();
        try {
            JSONArray countryJsonArray = new JSONArray(mCountryDataString);

            for (int i = 0; i < countryJsonArray.length(); i++) {
                JSONObject dataJson = countryJsonArray.getJSONObject(i);
                CountryZipCodeInfo CountryZipCodeInfo = new CountryZipCodeInfo();
                CountryZipCodeInfo.setCountryName(dataJson.optString("countryName"));
                CountryZipCodeInfo.setCountryCode(dataJson.optString("countryCode"));
                CountryZipCodeInfo.setCountryAreaCode(dataJson.optString("countryAreaCode"));
                CountryZipCodeInfo.setLid(dataJson.optString("lid"));
                CountryZipCodeInfo.setIslimit(dataJson.optBoolean("islimit"));
                String name = CountryZipCodeInfo.getCountryName();
                // The pinyin is stored on the item so searchCountryList can match it later; its
                // first character, upper-cased, decides the group.
                String result = BLHanziToPinyin.getInstance().pinyin(name);
                CountryZipCodeInfo.setPinyin(result);
                if (result.substring(0, 1).toUpperCase().equals(alpha)) {
                    countries.add(CountryZipCodeInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countries;
    }


    private ArrayList<CountryZipCodeInfo> getItemArray(List<CountryZipCodeInfo> countries, String alpha) {
        ArrayList<CountryZipCodeInfo> itemCountries = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            CountryZipCodeInfo country = countries.get(i);

            String name = country.getCountryName();
            String result = BLHanziToPinyin.getInstance().pinyin(name);
            country.setPinyin(result);

            if (result.substring(0, 1).toUpperCase().equals(alpha)) {
                itemCountries.add(country);
            }
        }
        return itemCountries;
    }

    public boolean isZh() {
        String lang = StorageHelper.readLang();
        // Only the exact stored value "zh-cn" selects the Chinese asset; any other value,
        // including none stored, selects English.
        return !TextUtils.isEmpty(lang) && lang.equals("zh-cn");
    }
}
