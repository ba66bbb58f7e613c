/*
 * Lets the user pick a country from a grouped list filled by CountryContentProvider. onViewCreated
 * finds the views, creates the progress dialog and the search click listener, then asks the
 * provider to load its data. The dialog appears when loading starts. The list is built only when
 * the data arrives and the fragment still has an activity. A tapped country with provinces opens
 * the province page; otherwise the country alone is returned as the address.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.BaseFragment;
import com.norvidor.ble.fastcon.light.ui.ifttt.activity.SelectCountryAndCityActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CountryInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.ProvincesInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.CountryContentProvider;
import com.norvidor.ble.fastcon.light.ui.ifttt.view.fastslideview.FastSlideGroupListView;
import com.norvidor.ble.fastcon.light.ui.ifttt.view.fastslideview.FastSlideListView;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountrySelectFragment extends BaseFragment implements FastSlideListView.OnItemClickListener{

    private BLProgressDialog mProgressDialog;
    private FastSlideGroupListView mCountryListView;
    private CountryContentProvider mCountryContentProvider;

    private TextView mETSearchContent;

    @Override
    public int provideLayout() {
        return R.layout.country_select_layout;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView(view);
        // The dialog has to exist before initData runs, because onStartLoadData shows it.
        mProgressDialog = BLProgressDialog.createDialog(getActivity());
        setListener();

        mCountryContentProvider = CountryContentProvider.getInstance();
        mCountryContentProvider.initData(new CountryContentProvider.OnCountryDataLoadLister() {

            @Override
            public void onStartLoadData() {
                mProgressDialog.show();
            }

            @Override
            public void onLoadSuccess(HashMap<String, ArrayList<CountryInfo>> data) {
                // getActivity is null once the fragment is detached; in that case the callback
                // neither dismisses the dialog nor builds the list.
                if(getActivity() != null){
                    mProgressDialog.dismiss();
                    initView(data);
                }
            }
        });
    }

    private void findView(View view){
        mCountryListView = view.findViewById(R.id.fast_slide_list_view);
        mETSearchContent = view.findViewById(R.id.et_search_content);
    }

    private void setListener() {
        mETSearchContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ((SelectCountryAndCityActivity)getActivity()).onSearchCountryActivity();
            }
        });
    }

    private void initView(HashMap<String, ArrayList<CountryInfo>> data){
        mCountryListView.setShowScroll(false);
        // itemText gives each row its visible label, and matchSearch decides whether a country
        // passes the current search text.
        mCountryListView.init(getActivity(), data, new FastSlideGroupListView.OnFastSlideDataLister<CountryInfo>() {
            @Override
            public String itemText(CountryInfo info) {
                return info.getCountry();
            }

            @Override
            public boolean matchSearch(CountryInfo info, String search) {
                // The match is a case-insensitive substring test on the pinyin or the country
                // name. For example, "fra" becomes "FRA", which is contained in "FRANCE". A null
                // or empty search matches every country.
                if (!TextUtils.isEmpty(search)) {
                    return (info.getPinyin() != null && info.getPinyin().toUpperCase().contains(search.toUpperCase())) ||
                            (info.getCountry() != null && info.getCountry().toUpperCase().contains(search.toUpperCase()));
                }
                return true;
            }
        });

        // The fragment itself handles item clicks through onItemClick.
        mCountryListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(FastSlideListView listView, View view, int groupPosition, int childPosition) {
        // A negative childPosition is ignored, so only child rows select a country.
        if(childPosition >= 0){
            CountryInfo countryInfo = (CountryInfo) mCountryListView.getItem(groupPosition, childPosition);
            if (countryInfo != null) {
                // A non-null, non-empty province list opens the province page. Otherwise the
                // country is returned with a null province and a null city.
                List<ProvincesInfo> provincesInfos = mCountryContentProvider.queryProvinceList(countryInfo.getCode());
                if(provincesInfos != null && !provincesInfos.isEmpty()){
                    ((SelectCountryAndCityActivity)getActivity()).toSelectProvincePageFragment(countryInfo);
                }else{
                    ((SelectCountryAndCityActivity)getActivity()).onAddressSelected(countryInfo, null, null);
                }
            }
        }
    }

    @Override
    protected void initData() {

    }
}
