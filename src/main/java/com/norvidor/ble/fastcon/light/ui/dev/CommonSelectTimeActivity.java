/*
 * Picks a time as hour and minute wheels and returns it to the caller as a total number of minutes
 * under FLAG_TIME_MIN. initData reads the starting minutes and an optional upper limit. initView
 * splits the start value across the two wheels. On save the wheels are joined again and checked
 * against the limit, and RESULT_OK is returned only when the value is within it.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class CommonSelectTimeActivity extends ETitleActivity {
    public static final String FLAG_TIME_MIN = "FLAG_TIME_MIN";
    public static final String FLAG_TIME_LIMIT = "FLAG_TIME_LIMIT";

    private NumberPicker mWheelHour;
    private NumberPicker mWheelMin;
    private ClickTextView mTvNext;
    private LinearLayout mLlRepeat;

    private int mLimit;
    private int mMin;

    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_time;
    }

    @Override
    protected void initData() {
        mMin = getIntent().getIntExtra(FLAG_TIME_MIN, 0);
        // The default of -1 means no limit; the save check ignores any limit of 0 or below.
        mLimit = getIntent().getIntExtra(FLAG_TIME_LIMIT, -1);
        setTitle(R.string.common_time_select);
    }

    @Override
    protected void initView() {
        mWheelHour = findViewById(R.id.wheel_hour);
        mWheelMin = findViewById(R.id.wheel_min);
        mTvNext = findViewById(R.id.tv_next);
        mLlRepeat = findViewById(R.id.ll_name);

        mWheelHour.setMaxValue(23);
        mWheelHour.setMinValue(0);
        mWheelHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        mWheelMin.setMaxValue(59);
        mWheelMin.setMinValue(0);
        mWheelMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelMin.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        // The minute total is split across the wheels, for example 135 gives hour 2 and minute 15.
        mWheelHour.setValue(mMin / 60);
        mWheelMin.setValue(mMin % 60);

        // The ll_name row from the shared layout is hidden because this screen uses only the two
        // wheels.
        mLlRepeat.setVisibility(View.GONE);

        mTvNext.setText(R.string.common_save);
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Hour 2 and minute 15 give 2 * 60 + 15 = 135 minutes.
                mMin = mWheelHour.getValue() * 60 + mWheelMin.getValue();
                // With a limit of 120, 135 shows the dialog and the screen stays open, while
                // exactly 120 is accepted.
                if (mLimit > 0 && mLimit < mMin) {
                    EAlertUtils.showSimpleDialog(getString(R.string.common_time_reach_limit, String.valueOf(mLimit)), null);
                } else {
                    Intent intent = new Intent();
                    // The result uses the same key as the input extra, so a caller can pass a
                    // value in and read the edited value back under one name.
                    intent.putExtra(FLAG_TIME_MIN, mMin);
                    setResult(Activity.RESULT_OK, intent);
                    back();
                }
            }
        });
    }
}
