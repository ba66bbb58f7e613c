/*
 * Lets the user choose which weekdays a timer repeats on and returns the edited timer to the
 * caller. The timer arrives as a parcelable extra under FLAG_TIMER. initData builds seven weekday
 * labels, and initView wraps them in a multi-select adapter and preselects the days the timer
 * already holds. The next button writes the chosen positions back into the timer and finishes with
 * RESULT_OK. initView and refreshView read mWeekList and mTimerBean, so initData must have run
 * before initView.
 */
package com.norvidor.ble.fastcon.light.ui.rtc;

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

public class RtcTimerRepeatActivity extends ETitleActivity {

    /**
     * Intent extra key used both to receive the timer and to hand the edited timer back in the
     * result.
     */
    public final static  String FLAG_TIMER = "FLAG_TIMER";
    private TextView             mTvTip;
    private ClickTextView        mTvSelectAll;
    private RecyclerView         mRvContent;
    private ClickTextView        mTvNext;
    private MyAdapter            mAdapter;
    /**
     * Weekday labels; each label's list position is the day index exchanged with the timer, so
     * position 0 is common_week_0.
     */
    private List<String>         mWeekList = new ArrayList<>();
    private RtcTimerBean mTimerBean;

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

        // Cleared first so a repeated initData call does not append a second set of seven days.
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
        refreshView();
    }

    @Override
    protected void setListener() {
        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Toggles the whole list: if every day is already selected, all are cleared;
                // otherwise, even with a partial selection, all are selected.
                if (mAdapter.getSelection().size() == mAdapter.getItemCount()) {
                    mAdapter.selectAll(false);
                } else {
                    mAdapter.selectAll(true);
                }
            }
        });

        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Selected row positions (0 to 6) are copied into a primitive array for putWeek;
                // with nothing selected, an empty array is stored.
                List<Integer> selectionIndex = mAdapter.getSelectionIndex();
                int [] weeks = new int[selectionIndex.size()];
                for (int i = 0; i < selectionIndex.size(); i++) {
                    weeks[i] = selectionIndex.get(i);
                }
                mTimerBean.putWeek(weeks);
                Intent intent = new Intent();
                intent.putExtra(FLAG_TIMER, mTimerBean);
                setResult(RESULT_OK,intent);
                back();
            }
        });

    }

    private void refreshView() {
        // Each day index from the timer marks the matching row, so days {1, 3} preselect the
        // second and fourth labels; this relies on mAdapter already existing.
        int[] weeks = mTimerBean.parseWeek2Days();
        for (int week:weeks) {
            mAdapter.selectPosition(week);
        }
    }

    class MyAdapter extends EBaseRecyclerAdapter<String> {

        public MyAdapter() {
            super(mWeekList, R.layout.item_single_text_simple);
            // Tapping a row toggles its selection, and with single-select mode off, several days
            // can be chosen at once.
            setAutoSelect(true);
            setSingleSelectMode(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position));
            // The right-hand drawable shows whether this day is selected, so toggles and
            // select-all only show up once rows are rebound.
            holder.setTextViewDrawable(R.id.tv_state, 0,0, isSelected(position) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
        }
    }

}
