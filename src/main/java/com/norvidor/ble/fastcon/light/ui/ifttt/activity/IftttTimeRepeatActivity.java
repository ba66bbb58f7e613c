/*
 * Lets the user choose which days of the week a timer repeats on, from a multi-select list of
 * seven localized day names. The launching intent's int array under FLAG_TIMER holds the row
 * positions to preselect. These are applied once the adapter exists. On Next, the adapter's
 * current selection positions are copied into a new int array and returned with RESULT_OK under
 * the same key. The adapter is built over mWeekList, the same list object that initData fills.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class IftttTimeRepeatActivity extends ETitleActivity {
    private TextView       mTvTip;
    private ClickTextView  mTvSelectAll;
    private RecyclerView   mRvContent;
    private ClickTextView  mTvNext;
    private MyAdapter      mAdapter;
    /**
     * Selected day positions (0–6 into mWeekList), first as received and later as returned; null
     * when the caller passed no array.
     */
    private int[]          mWeek;
    /**
     * Seven day labels whose list positions are the values stored in mWeek.
     */
    private List<String>   mWeekList = new ArrayList<>();

    /**
     * One extra key serves both the incoming preselection and the returned result.
     */
    public static final String FLAG_TIMER = "FLAG_TIMER";

    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_repeat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gateway_timer_repeat);
    }

    @Override
    protected void initData() {
        // getIntArrayExtra gives null when the extra is missing, and refreshView then preselects
        // nothing.
        mWeek = getIntent().getIntArrayExtra(FLAG_TIMER);
        // Clearing first keeps the list at exactly seven entries if initData runs again.
        mWeekList.clear();
        mWeekList.add(getString(R.string.common_week_0));
        mWeekList.add(getString(R.string.common_week_1));
        mWeekList.add(getString(R.string.common_week_2));
        mWeekList.add(getString(R.string.common_week_3));
        mWeekList.add(getString(R.string.common_week_4));
        mWeekList.add(getString(R.string.common_week_5));
        mWeekList.add(getString(R.string.common_week_6));
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mRvContent = findViewById(R.id.rv_content);
        mTvNext = findViewById(R.id.tv_next);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mWeekList, false, getResources().getColor(R.color.color_divide_line), 1, 0, 1, 1));
        mRvContent.setAdapter(mAdapter);

        // Preselection calls into mAdapter, so it must come after the adapter is created.
        refreshView();
    }

    @Override
    protected void setListener() {
        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Toggle: if every row is selected, all are cleared; otherwise all are selected,
                // so 3 of 7 selected becomes 7 of 7.
                if(mAdapter.getSelection().size() == mAdapter.getItemCount()){
                    mAdapter.selectAll(false);
                }else {
                    mAdapter.selectAll(true);
                }
            }
        });

        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Selected rows 1, 3 and 5 become the array {1, 3, 5}; an empty selection returns
                // an empty array rather than null.
                List<Integer> indexs = mAdapter.getSelectionIndex();
                mWeek = new int[indexs.size()];
                for(int i = 0; i < indexs.size(); i++){
                    mWeek[i] = indexs.get(i);
                }

                Intent data = new Intent();
                data.putExtra(FLAG_TIMER, mWeek);
                setResult(Activity.RESULT_OK, data);
                back();
            }
        });
    }

    private void refreshView() {
        if(mWeek != null){
            for(int index : mWeek){
                mAdapter.selectPosition(index);
            }
        }
    }

    /**
     * Multi-select list over mWeekList, with single-select mode turned off.
     */
    class MyAdapter extends EBaseRecyclerAdapter<String> {

        public MyAdapter() {
            super(mWeekList, R.layout.item_single_text_simple);
            setAutoSelect(true);
            setSingleSelectMode(false);
        }


        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            String item = getItem(position);
            holder.setText(R.id.tv_name, item);

            // The right-hand icon shows whether this row is selected.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
        }
    };
}
