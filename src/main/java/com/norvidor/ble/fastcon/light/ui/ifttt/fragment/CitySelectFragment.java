/*
 * Shows the cities of one province of one country and hands the picked city back to the hosting
 * SelectCountryAndCityActivity. onCreate reads the country and province from the fragment
 * arguments. onViewCreated gets the CountryContentProvider singleton, wires the item click and
 * fills the list. The list holds the provider's cities followed by one extra "other" row.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.BaseFragment;
import com.norvidor.ble.fastcon.light.ui.ifttt.activity.SelectCountryAndCityActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CityInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CountryInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.ProvincesInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.CountryContentProvider;
import com.norvidor.ble.fastcon.light.view.OnSingleItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CitySelectFragment extends BaseFragment {

    /**
     * Both come from the arguments under "INTENT_COUNTRY" and "INTENT_PROVINCES". initView reads
     * the code of each, so both must be supplied.
     */
    private CountryInfo mCountryInfo;
    private ProvincesInfo mProvinceInfo;

    private ListView mCityListView;
    private CityAdapter mCityAdapter;
    /**
     * The same list backs the adapter and the click handler, so a clicked position indexes it
     * directly.
     */
    private List<CityInfo> mCityList = new ArrayList<CityInfo>();
    private CountryContentProvider mCountryContentProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCountryInfo  = bundle.getParcelable("INTENT_COUNTRY");
            mProvinceInfo = bundle.getParcelable("INTENT_PROVINCES");
        }
    }

    @Override
    public int provideLayout() {
        // Shares its layout with ProvinceSelectFragment; only the listview id is looked up from
        // it.
        return R.layout.province_selsect_layout;
    }

    /**
     * Left empty; the list is set up from onViewCreated through the no-argument initView.
     */
    @Override
    protected void initView(View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be assigned before initView, which queries the provider for cities.
        mCountryContentProvider = CountryContentProvider.getInstance();
        mCityListView = (ListView) view .findViewById(R.id.listview);
        setListener();
        initView();
    }

    private void setListener() {
        // The reported position includes the trailing "other" row, which is passed on like any
        // real city.
        mCityListView.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                ((SelectCountryAndCityActivity)getActivity()).onAddressSelected(mCountryInfo, mProvinceInfo, mCityList.get(position));
            }
        });
    }

    private void initView(){
        // Cities are looked up by both the country code and the province code.
        List<CityInfo> cityInfos = mCountryContentProvider.queryCityList(mCountryInfo.getCode(), mProvinceInfo.getCode());
        mCityList.addAll(cityInfos);

        // The extra row has code "Other areas" and the localized dev_type_other label. It always
        // sits last, so with three cities it is at position 3.
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCode("Other areas");
        cityInfo.setCity(getString(R.string.dev_type_other));
        mCityList.add(cityInfo);

        // ArrayAdapter keeps this list itself rather than a copy, so the rows and mCityList stay
        // aligned.
        mCityAdapter = new CityAdapter(getActivity(), mCityList);
        mCityListView.setAdapter(mCityAdapter);
    }

    @Override
    protected void initData() {

    }

    private class CityAdapter extends ArrayAdapter<CityInfo>{

        public CityAdapter(Context context, List<CityInfo> list) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each row is inflated once and its TextView is cached in the tag; recycled views
            // reuse the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_country_list_layout, null);
                holder.addressView = convertView.findViewById(R.id.address_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            CityInfo info = getItem(position);
            holder.addressView.setText(info.getCity());
            return convertView;
        }

        private class ViewHolder{
            TextView addressView;
        }
    }

}
