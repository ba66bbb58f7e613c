/*
 * Lets the user filter a list of brand entries received in the launching intent and return the one
 * they tap as the activity result. initData stores the full list, initView binds an adapter to
 * mCountryList, and setListener uses that adapter, so it depends on initView having run first.
 * Each text change runs refreshView, which refills mCountryList from searchCountry and notifies
 * the adapter. A row tap reads mCountryList at the tapped position and passes it to selectCountry,
 * which sets RESULT_OK and closes the screen.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmBrandBean;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RmAddSubBrandSearchActivity extends ETitleActivity {

    /**
     * One key serves both directions: the incoming list extra and the outgoing selected entry.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    private RecyclerView           mRcvSearchProduct;
    /**
     * The adapter holds this exact list instance, so refreshView changes it in place with clear
     * and addAll rather than assigning a new list.
     */
    private List<RmBrandBean.BrandBean> mCountryList   = new ArrayList<>();
    /**
     * Unfiltered source that searchCountry scans; initData replaces this empty list with the
     * intent's list.
     */
    private List<RmBrandBean.BrandBean> mCountryAllList = new ArrayList<>();
    private SearchCountryAdapter mSearchCountryAdapter;
    private BLInputTextView        mEtSearchContent;
    private TextView               mBtnCancel;
    private TextView               mTvSerarchEmpty;

    @Override
    protected int provideLayout() {
        return R.layout.activity_account_country_search;
    }

    @Override
    protected void initData() {
        mCountryAllList = getIntent().getParcelableArrayListExtra(FLAG_DATA);
    }

    @Override
    protected void initView() {
        setTitle(R.string.rmac_brand_search);
        mEtSearchContent = findViewById(R.id.et_search_content);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mTvSerarchEmpty = findViewById(R.id.tv_serarch_empty);
        mRcvSearchProduct = findViewById(R.id.rcv_search_product);
        mRcvSearchProduct.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mCountryList, so the rows it shows always match what the click
        // handler indexes.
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
            public void afterTextChanged(Editable editable) {
                refreshView(editable.toString());
            }
        });
        mSearchCountryAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int feedId) {
                // The position indexes the current filtered results, not mCountryAllList.
                selectCountry(mCountryList.get(position));
            }
        });
    }

    /**
     * An empty query clears the results and hides the no-match label. A query with zero matches
     * shows that label. The list is hidden whenever no rows remain, for example when typing "zz"
     * matches nothing.
     */
    private void refreshView(String content) {
        if (TextUtils.isEmpty(content)){
            mCountryList.clear();
            mTvSerarchEmpty.setVisibility(View.GONE);
        }else {
            mCountryList.clear();
            mCountryList.addAll(searchCountry(content));
            mTvSerarchEmpty.setVisibility(mCountryList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        mRcvSearchProduct.setVisibility(mCountryList.isEmpty() ? View.GONE : View.VISIBLE);
        mSearchCountryAdapter.notifyDataSetChanged();
    }

    /**
     * Matches are case-insensitive substrings of either the pinyin form or the display name, so
     * key "lp" becomes "LP" and matches "Alpha" through "ALPHA". An empty key returns an empty
     * list, not every entry.
     */
    public ArrayList<RmBrandBean.BrandBean> searchCountry(String key) {
        ArrayList<RmBrandBean.BrandBean> searchCountryOps = new ArrayList<>();
        if (!TextUtils.isEmpty(key)){
            for (RmBrandBean.BrandBean item : mCountryAllList){
                if (
                        item.parsePinyin().toUpperCase().contains(key.toUpperCase())
                    ||  item.parseDisplayName().toUpperCase().contains(key.toUpperCase()) ){
                    searchCountryOps.add(item);
                }
            }
        }

        return searchCountryOps;
    }

    private void selectCountry(RmBrandBean.BrandBean countryBean) {
        // Only a non-null entry sets a result; otherwise the screen stays open.
        if (countryBean != null) {
            Intent data = new Intent();
            data.putExtra(FLAG_DATA, countryBean);
            // The result is set before back() so the caller receives it when this screen closes.
            setResult(Activity.RESULT_OK, data);
            back();
        }
    }

    public class SearchCountryAdapter extends EBaseRecyclerAdapter<RmBrandBean.BrandBean> {

        public SearchCountryAdapter(List<RmBrandBean.BrandBean> commandOps) {
            super(commandOps);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.item_search_country_list;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int viewType) {
            super.onBindViewHolder(holder, viewType);

            // The viewType argument is passed to getItem, so here it serves as the row position.
            holder.setText(R.id.address_view, getItem(viewType).parseDisplayName());
            // Only the name is shown; the row layout's second text view stays hidden.
            holder.setVisible(R.id.address_code_view, false);
        }
    }
}
