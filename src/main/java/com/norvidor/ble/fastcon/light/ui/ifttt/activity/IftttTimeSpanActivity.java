/*
 * Edits when an IFTTT condition is active: a daily time window, start and end dates, and repeat
 * days, all kept in one IftttConditionTimeSpanBean taken from the intent. Each picker writes
 * straight into that bean and then calls refreshView, which redraws the whole screen from it. "All
 * day" is not stored as a flag. It is inferred when the four hour and minute fields are all zero.
 * Repeat days are edited in IftttTimeRepeatActivity under request code 111, and its result
 * replaces the bean's week array. Save passes the bean to BLIftttCacheHelper.updateOptCondition
 * and returns to IftttDetailActivity.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeSpanBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.view.ESelectDateAlert;
import com.norvidor.ble.fastcon.light.view.ESelectTimeAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;

public class IftttTimeSpanActivity extends ETitleActivity {
    private LinearLayout                   mLlAllDay;
    private LinearLayout                   mLlCustom;
    private ImageView                      mIvAllDay;
    private ImageView                      mIvCustom;
    private LinearLayout                   mLlTimeSpanStart;
    private TextView                       mTvTimeSpanStart;
    private LinearLayout                   mLlTimeSpanEnd;
    private TextView                       mTvTimeSpanEnd;
    private LinearLayout                   mLlRepeat;
    private TextView                       mTvRepeat;
    private LinearLayout                   mLlActiveDate;
    private TextView                       mTvActiveDate;
    private LinearLayout                   mLlDateStart;
    private TextView                       mTvDateStart;
    private LinearLayout                   mLlDateEnd;
    private TextView                       mTvDateEnd;
    /**
     * The single mutable model for this screen; every listener edits it, and Save pushes this same
     * object. Code below uses it without null checks.
     */
    private IftttConditionTimeSpanBean     mTimeSpan;
    public static final String FLAG_DATA = "FLAG_DATA";

    @Override
    protected int provideLayout() {
        return R.layout.activity_ifttt_time_span;
    }

    @Override
    protected void initData() {
        // Read with no null check; refreshView dereferences it right away during initView.
        mTimeSpan = getIntent().getParcelableExtra(FLAG_DATA);
        setTitle(R.string.common_time_effective);
    }

    @Override
    protected void initView() {
        mLlAllDay = findViewById(R.id.ll_all_day);
        mLlCustom = findViewById(R.id.ll_custom);
        mIvAllDay = findViewById(R.id.iv_all_day);
        mIvCustom = findViewById(R.id.iv_custom);
        mLlTimeSpanStart = findViewById(R.id.ll_time_span_start);
        mTvTimeSpanStart = findViewById(R.id.tv_time_span_start);
        mLlTimeSpanEnd = findViewById(R.id.ll_time_span_end);
        mTvTimeSpanEnd = findViewById(R.id.tv_time_span_end);
        mLlRepeat = findViewById(R.id.ll_repeat);
        mTvRepeat = findViewById(R.id.tv_repeat);
        mLlActiveDate = findViewById(R.id.ll_active_date);
        mTvActiveDate = findViewById(R.id.tv_active_date);
        mLlDateStart = findViewById(R.id.ll_date_start);
        mTvDateStart = findViewById(R.id.tv_date_start);
        mLlDateEnd = findViewById(R.id.ll_date_end);
        mTvDateEnd = findViewById(R.id.tv_date_end);

        refreshView();
    }

    private void refreshView() {
        // All day means the four fields sum to zero. A 00:00–00:00 window is all day, while
        // 00:00–00:30 sums to 30 and shows the custom rows. A custom window picked as 00:00 to
        // 00:00 therefore reads back as all day.
        boolean isAllDay = mTimeSpan.hourStart + mTimeSpan.minStart + mTimeSpan.hourEnd + mTimeSpan.minEnd == 0;
        changeTimeView(isAllDay);

        mTvDateStart.setText(EDateUtils.formatYmd(mTimeSpan.dateStart));
        mTvDateEnd.setText(EDateUtils.formatYmd(mTimeSpan.dateEnd));

        // The week array is shown as text built by BLEControlHelper.parseWeekSingle.
        mTvRepeat.setText(BLEControlHelper.parseWeekSingle(mTimeSpan.week));
    }

    /**
     * Changes only the views, never the bean. After tapping Custom the times stay zero until one
     * is picked, so any later refreshView before that draws all day again.
     */
    private void changeTimeView(boolean isAllDay) {
        if(isAllDay){
            mIvAllDay.setImageResource(R.mipmap.icon_selected);
            mIvCustom.setImageResource(R.mipmap.icon_select_nor);
            mLlTimeSpanStart.setVisibility(View.GONE);
            mLlTimeSpanEnd.setVisibility(View.GONE);
        }else {
            mIvAllDay.setImageResource(R.mipmap.icon_select_nor);
            mIvCustom.setImageResource(R.mipmap.icon_selected);
            mLlTimeSpanStart.setVisibility(View.VISIBLE);
            mLlTimeSpanEnd.setVisibility(View.VISIBLE);

            // Locale.ENGLISH fixes the digits; hour 7 and minute 5 render as "07 : 05".
            mTvTimeSpanStart.setText(String.format(Locale.ENGLISH, "%02d : %02d", mTimeSpan.hourStart, mTimeSpan.minStart));
            mTvTimeSpanEnd.setText(String.format(Locale.ENGLISH, "%02d : %02d", mTimeSpan.hourEnd, mTimeSpan.minEnd));
        }
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Stores the edited bean, then opens the detail page; FLAG_ACTIVITY_CLEAR_TOP
                // removes activities above an existing detail instance.
                BLIftttCacheHelper.updateOptCondition(mTimeSpan);
                EActivityStartHelper.build(mActivity, IftttDetailActivity.class)
                        .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
            }
        });

        mLlAllDay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // All day is encoded by zeroing all four fields, which is the same test
                // refreshView applies.
                mTimeSpan.hourStart = 0;
                mTimeSpan.minStart = 0;
                mTimeSpan.hourEnd = 0;
                mTimeSpan.minEnd = 0;
                changeTimeView(true);
            }
        });
        mLlCustom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTimeView(false);
            }
        });

        mLlTimeSpanStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The picker opens on the current start time, and its result bundle carries the
                // "hour" and "min" ints.
                ESelectTimeAlert.show(mActivity, null, mTimeSpan.hourStart, mTimeSpan.minStart, new SimpleCallback<Bundle>() {
                    @Override
                    public boolean onCallback(Bundle re) {
                        mTimeSpan.hourStart = re.getInt("hour");
                        mTimeSpan.minStart = re.getInt("min");
                        // A full refresh also re-runs the all-day test, so picking 00:00 as the
                        // start while the end is 00:00 switches back to all day.
                        refreshView();
                        return false;
                    }
                });
            }
        });
        mLlTimeSpanEnd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ESelectTimeAlert.show(mActivity, null, mTimeSpan.hourEnd, mTimeSpan.minEnd, new SimpleCallback<Bundle>() {
                    @Override
                    public boolean onCallback(Bundle re) {
                        mTimeSpan.hourEnd = re.getInt("hour");
                        mTimeSpan.minEnd = re.getInt("min");
                        refreshView();
                        return false;
                    }
                });
            }
        });
        mLlDateStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Dates are long values, both passed to the picker and formatted by
                // EDateUtils.formatYmd.
                ESelectDateAlert.show(mActivity, null, mTimeSpan.dateStart, new SimpleCallback<Long>() {
                    @Override
                    public boolean onCallback(Long re) {
                        mTimeSpan.dateStart = re;
                        refreshView();
                        return false;
                    }
                });
            }
        });
        mLlDateEnd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ESelectDateAlert.show(mActivity, null, mTimeSpan.dateEnd, new SimpleCallback<Long>() {
                    @Override
                    public boolean onCallback(Long re) {
                        mTimeSpan.dateEnd = re;
                        refreshView();
                        return false;
                    }
                });
            }
        });

        mLlRepeat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Code 111 identifies this launch; a null week array reaches the repeat screen as
                // no preselection.
                EActivityStartHelper.build(mActivity, IftttTimeRepeatActivity.class)
                        .withArray(IftttTimeRepeatActivity.FLAG_TIMER, mTimeSpan.week)
                        .navigation(111);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked; the repeat screen is the only one this activity
        // launches with a code.
        if(resultCode == Activity.RESULT_OK && data != null) {
            mTimeSpan.week = data.getIntArrayExtra(IftttTimeRepeatActivity.FLAG_TIMER);
            refreshView();
        }
    }
}
