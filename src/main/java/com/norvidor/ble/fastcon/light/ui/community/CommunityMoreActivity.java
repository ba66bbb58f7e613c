/*
 * Shows the frequent services as a horizontal strip of icons and all services as a four-column
 * grid with icons and names, both read from CommunityServiceManager. Lists reload on every resume,
 * so changes saved in CommunityEditSortActivity appear on return. Taps from either list go through
 * onServiceClick. It opens a native screen for two service ids, or an H5Activity for items with an
 * h5Url, and otherwise does nothing.
 */
package com.norvidor.ble.fastcon.light.ui.community;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CommunityServiceItem;
import com.norvidor.ble.fastcon.light.helper.CommunityServiceManager;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.h5.H5Activity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommunityMoreActivity extends ETitleActivity {

    private RecyclerView mRvFrequent;
    private RecyclerView mRvAll;
    private FrequentAdapter mFrequentAdapter;
    private AllServiceAdapter mAllAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_community_more;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle(R.string.community_more_apps);

        mRvFrequent = findViewById(R.id.rv_frequent);
        mRvAll = findViewById(R.id.rv_all_services);

        mRvFrequent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mFrequentAdapter = new FrequentAdapter(new ArrayList<>());
        // The tapped item is resolved by position from this adapter's current data.
        mFrequentAdapter.setOnItemClickListener((position, itemId) -> {
            onServiceClick(mFrequentAdapter.getItem(position));
        });
        mRvFrequent.setAdapter(mFrequentAdapter);

        mRvAll.setLayoutManager(new GridLayoutManager(this, 4));
        mAllAdapter = new AllServiceAdapter(new ArrayList<>());
        mAllAdapter.setOnItemClickListener((position, itemId) -> {
            onServiceClick(mAllAdapter.getItem(position));
        });
        mRvAll.setAdapter(mAllAdapter);

        findViewById(R.id.tv_edit_sort).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the editor; the reload in onResume picks up whatever it saved.
                EActivityStartHelper.build(CommunityMoreActivity.this, CommunityEditSortActivity.class).navigation();
            }
        });

        // Fills both lists right away; onResume loads them again, so they also refresh after
        // returning from other screens.
        loadData();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        mFrequentAdapter.setData(CommunityServiceManager.getFrequentServices());
        mAllAdapter.setData(CommunityServiceManager.getAllServices());
    }

    private void onServiceClick(CommunityServiceItem item) {
        // The id checks come first, so these two services always open their native screens
        // whatever h5Url they carry.
        if ("angel_eye".equals(item.id)) {
            EActivityStartHelper.build(this, AngelEyeActivity.class).navigation();
            return;
        }
        if ("elevator".equals(item.id)) {
            EActivityStartHelper.build(this, ElevatorControlActivity.class).navigation();
            return;
        }
        // An item with no h5Url and no matching id does nothing when tapped; web items open with
        // the H5 page's title hidden.
        if (item.h5Url != null) {
            EActivityStartHelper.build(this, H5Activity.class)
                    .withString("FLAG_URL", item.h5Url)
                    .withBoolean("FLAG_HIDE_TITLE", true)
                    .navigation();
        }
    }

    private class FrequentAdapter extends EBaseRecyclerAdapter<CommunityServiceItem> {

        FrequentAdapter(List<CommunityServiceItem> data) {
            super(data, R.layout.item_community_frequent_service);
        }

        /**
         * Replaces the items in place and redraws the whole strip.
         */
        void setData(List<CommunityServiceItem> list) {
            mBeans.clear();
            mBeans.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CommunityServiceItem item = getItem(position);
            // The strip shows only the icon; the name appears only in the full grid.
            holder.setImageResource(R.id.iv_frequent_icon, item.iconRes);
        }
    }

    private class AllServiceAdapter extends EBaseRecyclerAdapter<CommunityServiceItem> {

        AllServiceAdapter(List<CommunityServiceItem> data) {
            super(data, R.layout.item_community_more_service);
        }

        /**
         * Same in-place replace and full redraw as the frequent strip.
         */
        void setData(List<CommunityServiceItem> list) {
            mBeans.clear();
            mBeans.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CommunityServiceItem item = getItem(position);
            holder.setImageResource(R.id.iv_service_icon, item.iconRes);
            holder.setText(R.id.tv_service_name, item.nameRes);
        }
    }
}
