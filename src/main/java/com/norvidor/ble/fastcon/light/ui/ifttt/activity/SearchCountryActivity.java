/*
 * Lets the user search countries by keyword and returns the chosen CountryInfo to the caller as an
 * activity result. Each text change runs refreshView, which refills mCountryList from
 * CountryContentProvider.searchCountry and switches between the empty hint and the list. Tapping a
 * row calls selectCountry. A country with no provinces is returned at once under "INTENT_COUNTRY".
 * Otherwise SelectCountryAndCityActivity is opened to pick a province and city, and its OK result
 * is passed back unchanged.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.CountryInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.ProvincesInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.CountryContentProvider;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchCountryActivity extends ETitleActivity {

    /**
     * Request code for the nested SelectCountryAndCityActivity; onActivityResult forwards only
     * results that carry this code.
     */
    private static final int REQ_SELECT_COUNTRY = 120;

    private LinearLayout mLlSearchBar;
    private TextView mTvSerarchEmpty;
    private BLInputTextView mEtSearchContent;
    private TextView mBtnCancel;
    private RecyclerView mRcvSearchProduct;
    private SearchCountryAdapter mSearchCountryAdapter;

    private CountryContentProvider mCountryContentProvider;

    /**
     * Current search hits. refreshView clears and refills this same list object rather than
     * assigning a new one, and the click handler indexes into it, so a tap maps to the rows from
     * the last refresh.
     */
    private List<CountryInfo> mCountryList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_account_country_search;
    }

    @Override
    protected void initData() {
        mCountryContentProvider = CountryContentProvider.getInstance();
        // Prepares the provider that both searchCountry and queryProvinceList later read from.
        mCountryContentProvider.initData(null);
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.ifttt_select_country_or_regin));
        mLlSearchBar = findViewById(R.id.ll_search_bar);
        mEtSearchContent = findViewById(R.id.et_search_content);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mTvSerarchEmpty = findViewById(R.id.tv_serarch_empty);
        mRcvSearchProduct = findViewById(R.id.rcv_search_product);

        mRcvSearchProduct.setLayoutManager(new LinearLayoutManager(this));
        mSearchCountryAdapter = new SearchCountryAdapter(mCountryList);
        mRcvSearchProduct.setAdapter(mSearchCountryAdapter);
    }

    @Override
    protected void setListener() {
        mBtnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
        mEtSearchContent.addTextChangedListener(new BLInputTextView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshView(s.toString());
            }
        });
        mSearchCountryAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int pos, int position) {
                // The first index argument picks the tapped country out of mCountryList.
                selectCountry(mCountryList.get(pos));
            }
        });
    }

    /**
     * An empty keyword shows no rows and hides the "no results" hint, since no search was made. A
     * non-empty keyword with no matches shows the hint and hides the list. For example, a keyword
     * with two matches leaves the hint hidden and the list visible with two rows.
     */
    private void refreshView(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mCountryList.clear();
            mTvSerarchEmpty.setVisibility(View.GONE);
        } else {
            ArrayList<CountryInfo> arrayList = mCountryContentProvider.searchCountry(keyword);
            mCountryList.clear();
            mCountryList.addAll(arrayList);
            mTvSerarchEmpty.setVisibility(mCountryList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Runs after both branches, so the list is visible only when it holds at least one row.
        mRcvSearchProduct.setVisibility(mCountryList.isEmpty() ? View.GONE : View.VISIBLE);
        mSearchCountryAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each CountryInfo to item_search_country_list. Only the country name is shown, because
     * the code view in that layout is always hidden here.
     */
    public class SearchCountryAdapter extends EBaseRecyclerAdapter<CountryInfo> {

        public SearchCountryAdapter(List<CountryInfo> list) {
            super(list);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.item_search_country_list;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CountryInfo info = getItem(position);
            holder.setText(R.id.address_view, info.getCountry());
            holder.setVisible(R.id.address_code_view,false);
        }
    }

    /**
     * A null info is ignored. Provinces are looked up by the country's code, and a null or empty
     * list means the country is the final choice, so it is returned directly. Otherwise the
     * country goes to SelectCountryAndCityActivity, which opens straight onto its province page
     * because INTENT_COUNTRY is set.
     */
    private void selectCountry(CountryInfo info) {
        if (info != null) {
            List<ProvincesInfo> list = mCountryContentProvider.queryProvinceList(info.getCode());
            if (list == null || list.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_COUNTRY", info);
                setResult(RESULT_OK, intent);
                back();
            } else {
                Intent intent = new Intent();
                intent.putExtra("INTENT_COUNTRY", info);
                intent.setClass(SearchCountryActivity.this, SelectCountryAndCityActivity.class);
                startActivityForResult(intent, REQ_SELECT_COUNTRY);
            }
        }
    }

    /**
     * Hands the nested screen's result Intent through as this activity's own result, so the caller
     * receives whatever country, province and city extras were set there, and then closes. A
     * cancelled nested screen leaves this search open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_COUNTRY && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            back();
        }
    }
}
