/*
 * Lets the user pick a duration as hours, minutes and seconds, and returns it as a total number of
 * seconds. The incoming seconds extra seeds the three wheels in initView. On save the wheels are
 * summed back into seconds and checked against an optional upper limit. If the check passes, the
 * total goes back as the activity result under the same key it arrived with.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

public class IftttCustomTimeActivity extends ETitleActivity {
    /**
     * The extra under this key holds a whole number of seconds, both on input and in the result.
     */
    public static final String FLAG_TIME_SEC   = "FLAG_TIME_MIN";
    public static final String FLAG_TIME_LIMIT = "FLAG_TIME_LIMIT";
    private NumberPicker mWheelHour;
    private NumberPicker mWheelMin;
    private NumberPicker mWheelSec;
    private ClickTextView mTvNext;
    private int mSec;
    private int mLimit;

    @Override
    protected int provideLayout() {
        return R.layout.activity_ifttt_custom_time;
    }

    @Override
    protected void initData() {
        // Negative or missing input becomes 0, so every wheel starts at zero.
        mSec = Math.max(0, getIntent().getIntExtra(FLAG_TIME_SEC, 0));
        // The default of -1, like any value of 0 or less, means there is no limit, because the
        // save check needs a positive limit.
        mLimit = getIntent().getIntExtra(FLAG_TIME_LIMIT, -1);
        setTitle(R.string.common_time_select);
    }

    @Override
    protected void initView() {
        mWheelHour = findViewById(R.id.wheel_hour);
        mWheelMin = findViewById(R.id.wheel_min);
        mWheelSec = findViewById(R.id.wheel_sec);
        mTvNext = findViewById(R.id.tv_next);

        mWheelHour.setMaxValue(23);
        mWheelHour.setMinValue(0);
        mWheelHour.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mWheelMin.setMaxValue(59);
        mWheelMin.setMinValue(0);
        mWheelMin.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mWheelSec.setMaxValue(59);
        mWheelSec.setMinValue(0);
        mWheelSec.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The seconds are split into three wheel values. For example, 3725 gives hour 1, minute 2
        // and second 5.
        mWheelHour.setValue(mSec / 60 / 60);
        mWheelMin.setValue((mSec / 60) % 60);
        mWheelSec.setValue(mSec % 60);

        mTvNext.setText(R.string.common_save);
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The total can be at most 23*3600 + 59*60 + 59 = 86399 seconds.
                mSec = mWheelHour.getValue() * 60 * 60 + mWheelMin.getValue() * 60 + mWheelSec.getValue();
                // Only a total strictly above a positive limit is refused. A total equal to the
                // limit is saved. When refused, the dialog shows the limit and the screen stays
                // open.
                if (mLimit > 0 && mLimit < mSec) {
                    EAlertUtils.showSimpleDialog(getString(R.string.common_time_reach_limit, String.valueOf(mLimit)), null);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_TIME_SEC, mSec);
                    setResult(RESULT_OK, intent);
                    IftttCustomTimeActivity.this.back();
                }
            }
        });
    }
}
