/*
 * Lets the user choose the weekdays on which a timer repeats and returns the edited timer to the
 * caller. The CloudTimerBean arrives under FLAG_TIMER, and its week array preselects rows of a
 * seven-row multi-select list. Next writes the chosen row indices back into week, then finishes
 * with RESULT_OK and the bean under the same key.
 */
package com.norvidor.ble.fastcon.light.ui.cloudtimer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudTimerRepeatActivity extends ETitleActivity {

    /**
     * Key for both the incoming and the returned CloudTimerBean.
     */
    public static final String           FLAG_TIMER    = "FLAG_TIMER";
    private             TextView         mTvTip;
    private             ClickTextView    mTvSelectAll;
    private             RecyclerView     mRvContent;
    private             ClickTextView    mTvNext;
    /**
     * Row order defines the day codes: the row at index i, built from common_week_i, is stored in
     * week as i.
     */
    private             List<String>     mWeekList     = new ArrayList<>();
    private             MyAdapter        mAdapter;
    private             CloudTimerBean   mTimerBean;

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
        mTimerBean = getIntent().getParcelableExtra(FLAG_TIMER);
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
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mWeekList, false, getColor(R.color.color_divide_line), 1, 0, 1, 1));
        mRvContent.setAdapter(mAdapter);

        // Needs mTimerBean from initData and the adapter attached just above, since it marks
        // selections on that adapter.
        refreshView();
    }

    @Override
    protected void setListener() {

        // 全选或取消全选
        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // When every row is already selected this clears all; otherwise it selects all, so
                // a partial selection becomes full.
                if (mAdapter.getSelection().size() == mAdapter.getItemCount()) {
                    mAdapter.selectAll(false);
                    return;
                }
                mAdapter.selectAll(true);
            }
        });

        // 下一步
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // 星期
                List<Integer> selectWeeks = mAdapter.getSelectionIndex();
                // week is replaced by a new array sized to the selection; choosing rows 1 and 3
                // gives {1, 3}, and choosing none gives an empty array rather than null.
                mTimerBean.week = new int[selectWeeks.size()];
                for (int i = 0; i < selectWeeks.size(); i++) {
                    mTimerBean.week[i] = selectWeeks.get(i);
                }

                Intent intent = new Intent();
                intent.putExtra(FLAG_TIMER, mTimerBean);
                setResult(RESULT_OK, intent);

                back();
            }
        });
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // Each stored value is used directly as a row position, so the values are expected to run
        // from 0 to 6; a null week leaves nothing selected.
        if (mTimerBean.week != null) {
            for (int week : mTimerBean.week) {
                mAdapter.selectPosition(week);
            }
        }
    }

    class MyAdapter extends EBaseRecyclerAdapter<String> {

        public MyAdapter() {
            super(mWeekList, R.layout.item_single_text_simple);
            // Taps toggle selection by themselves, and several rows may be selected at once.
            setAutoSelect(true);
            setSingleSelectMode(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position));
            // The tick icon follows isSelected for this row, so the shown state matches the
            // adapter's selection.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
        }
    }

}
