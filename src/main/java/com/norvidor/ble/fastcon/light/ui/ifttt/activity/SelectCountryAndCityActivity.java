/*
 * Hosts the country, province and city picker as fragments in R.id.body and returns the final
 * choice as a result. Without an INTENT_COUNTRY extra it starts on CountrySelectFragment; with one
 * it starts on ProvinceSelectFragment for that country. Later pages are pushed by
 * toSelectProvincePageFragment and toSelectCityPageFragment onto the back stack, so back() steps
 * out one page at a time. onAddressSelected stores the choice through StorageHelper and finishes
 * with it. The choice can come from the fragments or from SearchCountryActivity, which
 * onSearchCountryActivity starts.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CityInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CountryInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.LocationBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.ProvincesInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.fragment.CitySelectFragment;
import com.norvidor.ble.fastcon.light.ui.ifttt.fragment.CountrySelectFragment;
import com.norvidor.ble.fastcon.light.ui.ifttt.fragment.ProvinceSelectFragment;

public class SelectCountryAndCityActivity extends ETitleActivity {

    /**
     * Request code for SearchCountryActivity; only results carrying this code reach
     * onAddressSelected.
     */
    protected static final int REQ_SELECT_COUNTRY = 100;

    @Override
    protected int provideLayout() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.ifttt_select_country_or_regin));
        FragmentManager fragmentManager = getSupportFragmentManager();
        CountryInfo countryInfo = getIntent().getParcelableExtra("INTENT_COUNTRY");
        // The first fragment is added without addToBackStack, so back() treats it as the bottom
        // page and closes the activity from it.
        if (countryInfo == null) {
            CountrySelectFragment countrySelectFragment = new CountrySelectFragment();
            fragmentManager.beginTransaction().add(R.id.body, countrySelectFragment).commit();
        } else {
            Bundle arguments = new Bundle();
            arguments.putParcelable("INTENT_ADDRESS", countryInfo);
            ProvinceSelectFragment countrySelectFragment = new ProvinceSelectFragment();
            countrySelectFragment.setArguments(arguments);
            fragmentManager.beginTransaction().add(R.id.body, countrySelectFragment).commit();
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * Pops one pushed fragment if any exist. With an empty back stack it falls through to the base
     * behaviour.
     */
    @Override
    protected void back() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.back();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_COUNTRY && resultCode == RESULT_OK) {
            // Extras missing from the result come back null. A country that the search returned
            // directly, with no provinces, arrives here with a null province and a null city.
            onAddressSelected((CountryInfo) data.getParcelableExtra("INTENT_COUNTRY"),
                    (ProvincesInfo) data.getParcelableExtra("INTENT_PROVINCES"),
                    (CityInfo) data.getParcelableExtra("INTENT_CITY"));
        }
    }

    public void onSearchCountryActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SearchCountryActivity.class);
        startActivityForResult(intent, REQ_SELECT_COUNTRY);
    }

    /**
     * Persists the choice before finishing, so the saved location changes even if the caller
     * ignores the result. It uses finish rather than back, so any pushed fragments are discarded.
     */
    public void onAddressSelected(CountryInfo countryInfo, ProvincesInfo provincesInfo, CityInfo cityInfo) {
        StorageHelper.saveIftttCurCity(new LocationBean(countryInfo, provincesInfo, cityInfo));
        Intent intent = new Intent();
        intent.putExtra("INTENT_COUNTRY", countryInfo);
        intent.putExtra("INTENT_PROVINCES", provincesInfo);
        intent.putExtra("INTENT_CITY", cityInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Passes the country under INTENT_ADDRESS, the same key initView uses. replace combined with
     * addToBackStack lets back() return to the page this one covers.
     */
    public void toSelectProvincePageFragment(CountryInfo countryInfo) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("INTENT_ADDRESS", countryInfo);
        ProvinceSelectFragment countrySelectFragment = new ProvinceSelectFragment();
        countrySelectFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.body, countrySelectFragment).commit();
    }

    /**
     * Passes both country and province under their INTENT_ keys and pushes the city page over the
     * current one in the same back-stack way.
     */
    public void toSelectCityPageFragment(CountryInfo countryInfo, ProvincesInfo provincesInfo) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("INTENT_COUNTRY", countryInfo);
        arguments.putParcelable("INTENT_PROVINCES", provincesInfo);
        CitySelectFragment countrySelectFragment = new CitySelectFragment();
        countrySelectFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.body, countrySelectFragment).commit();
    }
}
