/*
 * Edits a sunrise or sunset time condition as two rows, the current city and the chosen sun event,
 * plus a Next action. The condition comes from the intent, and its type picks sunrise (1) or
 * sunset (any other value) for the title and row. At start the location comes from the bean's
 * locationBean, else from its country, province and city codes via CountryContentProvider, else
 * from the city cached by StorageHelper. Any location found is written back so locationBean and
 * the codes agree. Next requires a location, stores the condition, then moves on according to
 * BLIftttCacheHelper.sNeedAutoGotoConditionPage.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttViewBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.LocationBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.MatchCountryProvinceInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.CountryContentProvider;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class IftttTimeSunActivity extends ETitleActivity {

    private TextView         mTvTip;
    private RecyclerView     mRvContent;
    private MyAdapter        mAdapter;
    /**
     * Row models in a fixed order, city at 0 and sun event at 1; onActivityResult and the
     * adapter's styling index them by position.
     */
    private List<IftttViewBean> mSettingList = new ArrayList<>();
    private IftttConditionTimeBean mTimeCondition;
    /**
     * 1 selects sunrise; any other value is shown as sunset.
     */
    private int mSunRiseOrSet = 0;
    public static final String FLAG_DATA = "FLAG_DATA";

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        mTimeCondition = getIntent().getParcelableExtra(FLAG_DATA);
        // The condition must be non-null here, because type is read before
        // resolveLocationForDisplay makes its null check.
        mSunRiseOrSet = mTimeCondition.type;

        // Besides returning the city to show, this may fill the condition's location fields and
        // persist the city.
        LocationBean display = resolveLocationForDisplay();

        mSettingList.add(new IftttViewBean(0, getString(R.string.common_current_city),
                display == null ? getString(R.string.common_not_yet_set) : display.getShowName()));

        String sunName = getString(mSunRiseOrSet == 1 ? R.string.linkage_mode_timer_sunrise : R.string.linkage_mode_timer_sunset);
        mSettingList.add(new IftttViewBean(0, getString(R.string.common_time_specified_time), sunName));
        setTitle(sunName);
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);

        mTvTip.setVisibility(View.GONE);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider decoration is built over the same row list the adapter shows.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettingList, true, false, 0, 1, 0, 15, 15));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.common_next_step, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Falls back to the cached city only when the condition has neither a locationBean
                // nor a countryCode, so codes that came with the intent are not replaced.
                if (mTimeCondition.locationBean == null) {
                    LocationBean welcome = StorageHelper.readIftttCurCity();
                    if (welcome != null && TextUtils.isEmpty(mTimeCondition.countryCode)) {
                        applyLocationToCondition(welcome);
                    }
                }
                // A countryCode alone is enough to continue, even if looking it up found no
                // LocationBean.
                if (mTimeCondition.locationBean == null && TextUtils.isEmpty(mTimeCondition.countryCode)) {
                    EToastUtils.show(getString(R.string.location_not_yet_set));
                    return;
                }
                BLIftttCacheHelper.updateCondition(mTimeCondition);
                // Decides whether Next leads to choosing a condition or straight back to the
                // detail page.
                if (BLIftttCacheHelper.sNeedAutoGotoConditionPage) {
                    EActivityStartHelper.build(mActivity, IftttSelectConditionActivity.class)
                            .withInt("FLAG_TYPE", 1).navigation();
                } else {
                    EActivityStartHelper.build(mActivity, IftttDetailActivity.class)
                            .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                }
            }
        });

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener(){
            @Override
            public void onClick(int position, int id) {
                switch (position){
                    case 0:
                        // Code 222 marks the city picker; its result is handled in
                        // onActivityResult.
                        EActivityStartHelper.build(mActivity, SelectCountryAndCityActivity.class)
                                .navigation(222);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Repeat-day result: the array is copied into the condition, and its text form is shown in
        // the first row.
        if(requestCode == 111 && resultCode == Activity.RESULT_OK && data != null){
            mTimeCondition.week = data.getIntArrayExtra(IftttTimeRepeatActivity.FLAG_TIMER);

            mSettingList.get(0).desc = BLEControlHelper.parseWeekSingle(mTimeCondition.week);
            mAdapter.notifyItemChanged(0);
        }else if (requestCode == 222) {
            LocationBean location = StorageHelper.readIftttCurCity();
            if (location != null) {
                applyLocationToCondition(location);
                mSettingList.get(0).desc = location.getShowName();
                mAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * 获取当前城市展示数据：
     * 1. 若 locationBean 非空，使用它，并持久化一份；
     * 2. 否则检查 countryCode 是否非空，若非空解析并赋值到 locationBean 进行展示，同时持久化；
     * 3. 若两者都为空，读持久化数据进行展示。
     */
    @Nullable
    private LocationBean resolveLocationForDisplay() {
        // Without a condition there is nothing to show or update.
        if (mTimeCondition == null) {
            return null;
        }
        // An existing locationBean is also saved as the cached city, so the fallback on Next and
        // later screens read the same one.
        if (mTimeCondition.locationBean != null) {
            StorageHelper.saveIftttCurCity(mTimeCondition.locationBean);
            return mTimeCondition.locationBean;
        }
        if (!TextUtils.isEmpty(mTimeCondition.countryCode)) {
            // Looks up by all three codes; when nothing matches it returns null and the condition
            // is left unchanged, so the row shows "not yet set".
            MatchCountryProvinceInfo info = CountryContentProvider.getInstance().findCountryInfoByCode(
                    mTimeCondition.countryCode, mTimeCondition.provinceCode, mTimeCondition.cityCode);
            if (info != null) {
                LocationBean lb = new LocationBean(info.getCountryInfo(), info.getProvincesInfo(), info.getCityInfo());
                applyLocationToCondition(lb);
                StorageHelper.saveIftttCurCity(lb);
                return lb;
            }
            return null;
        }
        // With neither a bean nor codes, the last cached city is used and copied into the
        // condition.
        LocationBean cached = StorageHelper.readIftttCurCity();
        if (cached != null) {
            applyLocationToCondition(cached);
        }
        return cached;
    }

    /**
     * Keeps locationBean and the three code fields together; a null location or condition leaves
     * everything unchanged.
     */
    private void applyLocationToCondition(LocationBean locationBean) {
        if (locationBean == null || mTimeCondition == null) {
            return;
        }
        mTimeCondition.locationBean = locationBean;
        mTimeCondition.countryCode = locationBean.countryCode;
        mTimeCondition.provinceCode = locationBean.provinceCode;
        mTimeCondition.cityCode = locationBean.cityCode;
    }

    class MyAdapter extends EBaseRecyclerAdapter<IftttViewBean> {

        public MyAdapter() {
            super(mSettingList, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            IftttViewBean item = getItem(position);
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_state, item.desc);

            // The first row gets rounded top corners and the second rounded bottom corners, and
            // the second row's compound drawables are cleared.
            if (position == 0) {
                holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white_round_top);
            } else if (position == 1) {
                holder.setTextViewDrawable(R.id.tv_state, 0,0,0,0);
                holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white_round_bottom);
            }
        }
    }
}
