/*
 * Edits the time of day and the weekday repeat of an IFTTT time condition passed in the intent.
 * The hour, minute and second wheels start from the condition's values. The repeat row opens a
 * weekday picker, and its result replaces the condition's week array. Next writes the wheels back
 * to the condition, moves executeAtMillis onto the new time, caches the condition and then
 * navigates according to a static flag in the cache helper.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;

public class IftttTimeActivity extends ETitleActivity {
    /**
     * Intent key for the time condition on entry, and also for the week array sent to and returned
     * from the repeat picker.
     */
    public static final String           FLAG_TIMER   = "FLAG_TIMER";

    private NumberPicker                 mWheelHour;
    private NumberPicker                 mWheelMin;
    private NumberPicker                 mWheelSec;
    private LinearLayout                 mLlRepeat;
    private ClickTextView                mTvNext;
    private TextView                     mTvRepeat;

    private IftttConditionTimeBean mTimeCondition;

    private RelativeLayout               mRlSec;


    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_time;
    }

    @Override
    protected void initData() {
        mTimeCondition = getIntent().getParcelableExtra(FLAG_TIMER);
    }

    @Override
    protected void initView() {
        setTitle(R.string.linkage_duration_custom);
        mWheelHour = findViewById(R.id.wheel_hour);
        mWheelMin = findViewById(R.id.wheel_min);
        mLlRepeat = findViewById(R.id.ll_name);
        mTvNext = findViewById(R.id.tv_next);
        mTvRepeat = findViewById(R.id.tv_repeat);
        mRlSec = findViewById(R.id.rl_sec);
        mWheelSec = findViewById(R.id.wheel_sec);
        // The seconds row and wheel are made visible so the condition's sec field can be edited.
        mRlSec.setVisibility(View.VISIBLE);
        mWheelSec.setVisibility(View.VISIBLE);

        mWheelHour.setMaxValue(23);
        mWheelHour.setMinValue(0);
        mWheelHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelHour.setValue(1);

        mWheelMin.setMaxValue(59);
        mWheelMin.setMinValue(0);
        mWheelMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelMin.setValue(0);

        mWheelSec.setMaxValue(59);
        mWheelSec.setMinValue(0);
        mWheelSec.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelSec.setValue(0);

        // These values replace the defaults set above, so mTimeCondition must be present in the
        // intent.
        mWheelHour.setValue(mTimeCondition.hour);
        mWheelMin.setValue(mTimeCondition.min);
        mWheelSec.setValue(mTimeCondition.sec);

        refreshView();
    }

    @Override
    protected void setListener() {
        mLlRepeat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Sends the current week array and waits for a result under request code 111.
                EActivityStartHelper.build(mActivity, IftttTimeRepeatActivity.class)
                                             .withArray(FLAG_TIMER, mTimeCondition.week)
                                             .navigation(111);
            }
        });
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mTimeCondition.hour = mWheelHour.getValue();
                mTimeCondition.min = mWheelMin.getValue();
                mTimeCondition.sec = mWheelSec.getValue();
                // A one-time timestamp keeps its day but takes the new hour, minute and second,
                // with milliseconds set to 0. For example, 08:00:00.500 becomes 21:30:15.000 on
                // the same day.
                if (mTimeCondition.executeAtMillis > 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mTimeCondition.executeAtMillis);
                    calendar.set(Calendar.HOUR_OF_DAY, mTimeCondition.hour);
                    calendar.set(Calendar.MINUTE, mTimeCondition.min);
                    calendar.set(Calendar.SECOND, mTimeCondition.sec);
                    calendar.set(Calendar.MILLISECOND, 0);
                    mTimeCondition.executeAtMillis = calendar.getTimeInMillis();
                }
                BLIftttCacheHelper.updateCondition(mTimeCondition);
                // When the cache helper's static flag is set, the next page is the condition
                // picker with FLAG_TYPE 1. Otherwise the user returns to the existing detail page,
                // and CLEAR_TOP drops the pages above it.
                if(BLIftttCacheHelper.sNeedAutoGotoConditionPage) {
                    EActivityStartHelper.build(mActivity, IftttSelectConditionActivity.class)
                            .withInt("FLAG_TYPE", 1)
                            .navigation();
                }else {
                    EActivityStartHelper.build(mActivity, IftttDetailActivity.class)
                            .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation();
                }
            }
        });
    }

    /**
     * Shows the week array as text built by BLEControlHelper.
     */
    private void refreshView() {
        mTvRepeat.setText(BLEControlHelper.parseWeekSingle(mTimeCondition.week));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result that carries data replaces the week
        // array and refreshes the label.
        if (resultCode == Activity.RESULT_OK && null != data) {
            mTimeCondition.week = data.getIntArrayExtra(FLAG_TIMER);
            refreshView();
        }
    }
}
