/*
 * Lists the provinces of one country received in the fragment arguments, followed by an extra
 * "other" row. A tap either opens the city page for that province or returns the country and
 * province to SelectCountryAndCityActivity as the chosen address. onCreate reads the country.
 * onViewCreated gets the CountryContentProvider singleton, wires the click listener and fills the
 * list. Both the list contents and the tap branch depend on the provider's data for the country's
 * code.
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
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CountryInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.ProvincesInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.CountryContentProvider;
import com.norvidor.ble.fastcon.light.view.OnSingleItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectFragment extends BaseFragment {

    /**
     * Read from the "INTENT_ADDRESS" argument key. The listener and initView both use its code, so
     * it must be present.
     */
    private CountryInfo mCountryInfo;
    private ListView mProviceListView;
    private ProvinceAdapter mProvinceAdapter;
    /**
     * Shared by the adapter and the click handler, so the clicked position indexes this list
     * directly.
     */
    private List<ProvincesInfo> mProvincesList = new ArrayList<ProvincesInfo>();
    private CountryContentProvider mCountryContentProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCountryInfo = bundle.getParcelable("INTENT_ADDRESS");
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.province_selsect_layout;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before initView and before any click, since both query the provider.
        mCountryContentProvider = CountryContentProvider.getInstance();

        mProviceListView = view.findViewById(R.id.listview);
        setListener();

        initView();
    }

    private void setListener() {
        mProviceListView.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                // containCityList chooses the branch. If it returns true, the city page opens for
                // this province. If not, the province is final and the city is null. The appended
                // row goes through the same check with the code "Other areas".
                if (mCountryContentProvider.containCityList(mCountryInfo.getCode(), mProvincesList.get(position).getCode())) {
                    ((SelectCountryAndCityActivity)getActivity()).toSelectCityPageFragment(mCountryInfo, mProvincesList.get(position));
                } else {
                    ((SelectCountryAndCityActivity)getActivity()).onAddressSelected(mCountryInfo, mProvincesList.get(position), null);
                }
            }
        });
    }

    private void initView() {

        // Provinces are looked up by the country code alone.
        List<ProvincesInfo> province = mCountryContentProvider.queryProvinceList(mCountryInfo.getCode());
        mProvincesList.addAll(province);

        // The extra row has no cities, the code "Other areas" and the localized dev_type_other
        // label. It is always last, so with five provinces it sits at position 5.
        ProvincesInfo provincesInfo = new ProvincesInfo();
        provincesInfo.setCitys(null);
        provincesInfo.setCode("Other areas");
        provincesInfo.setProvince(getString(R.string.dev_type_other));
        mProvincesList.add(provincesInfo);

        // ArrayAdapter keeps this list itself, so the adapter rows and mProvincesList stay
        // aligned.
        mProvinceAdapter = new ProvinceAdapter(getActivity(),mProvincesList);
        mProviceListView.setAdapter(mProvinceAdapter);
    }

    @Override
    protected void initData() {

    }

    private class ProvinceAdapter extends ArrayAdapter<ProvincesInfo>{
        public ProvinceAdapter(Context context, List<ProvincesInfo> list) {
            // Resource id 0 is passed because getView inflates item_country_list_layout itself.
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when there is no view to recycle, and its TextView is cached
            // in the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_country_list_layout, null);
                holder.addressView = convertView.findViewById(R.id.address_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            ProvincesInfo info = getItem(position);
            holder.addressView.setText(info.getProvince());
            return convertView;
        }

        private class ViewHolder{
            TextView addressView;
        }
    }
}
