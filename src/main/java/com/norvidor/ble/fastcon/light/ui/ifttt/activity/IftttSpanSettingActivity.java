/*
 * Lets the user pick an interval as minutes, seconds and tenths of a second, stored as a count of
 * 100 ms units. The value and an index from the intent are split across three wheels. Next joins
 * the wheels back into units, rejects anything under 200 ms and returns the value with the
 * unchanged index as an OK result.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class IftttSpanSettingActivity extends ETitleActivity {
    
    /**
     * Holds the interval in 100 ms units, both in the incoming intent and in the result.
     */
    public static final String FLAG_DATA  = "FLAG_DATA";
    /**
     * The caller's index is passed back unchanged so the caller knows which entry the result
     * belongs to; it is -1 if missing.
     */
    public static final String FLAG_INDEX = "FLAG_INDEX";
    
    private NumberPicker mWheelMin;
    private NumberPicker mWheelSec;
    private NumberPicker mWheelMilSec;
    
    private ClickTextView mTvNext;
    
    private int mVal;
    private int mIndex;
    
    @Override
    protected int provideLayout() {
        return R.layout.activity_cycle_scene_span_setting;
    }
    
    @Override
    protected void initData() {
        mVal = getIntent().getIntExtra(FLAG_DATA, 0);
        mIndex = getIntent().getIntExtra(FLAG_INDEX, -1);
        setTitle(R.string.gateway_cycle_scene_interval_set);
    }
    
    @Override
    protected void initView() {
        mWheelMin = findViewById(R.id.wheel_min);
        mWheelSec = findViewById(R.id.wheel_sec);
        mWheelMilSec = findViewById(R.id.wheel_mil_sec);
        mTvNext = findViewById(R.id.tv_next);
        
        mWheelMin.setMaxValue(59);
        mWheelMin.setMinValue(0);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so the
        // wheel is scrolled and not typed into.
        mWheelMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelMin.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        mWheelSec.setMaxValue(59);
        mWheelSec.setMinValue(0);
        mWheelSec.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelSec.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });
        // The tenths wheel holds positions 0 to 9 but shows them as 000 to 900 milliseconds.
        String[] milSec = new String[10];
        for (int i = 0; i < 10; i++) {
            milSec[i] = i + "00";
        }
        mWheelMilSec.setDisplayedValues(milSec);
        mWheelMilSec.setMaxValue(9);
        mWheelMilSec.setMinValue(0);
        mWheelMilSec.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelMilSec.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        // mVal is stored in units of 100 ms
        int val = mVal * 100;
        // Worked example: mVal=753 gives 75300 ms. That is min 1, leaving 15300, then sec 15,
        // leaving 300, then mSec 3.
        int min = val / (60 * 1000);
        val = val % (60 * 1000);
        int sec = val / 1000;
        val = val % 1000;
        int mSec = val / 100;
        
        // Minutes are capped at the wheel's maximum of 59, but seconds and tenths still come from
        // the remainder.
        mWheelMin.setValue(Math.min(min, 59));
        mWheelSec.setValue(sec);
        mWheelMilSec.setValue(mSec);
    }
    
    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // One minute is 600 units and one second is 10, so 1 min 15 s 3 tenths gives
                // 600+150+3=753. This undoes the split in initView.
                mVal = mWheelMin.getValue() * 600 + mWheelSec.getValue() * 10 + mWheelMilSec.getValue();
                // Values of 0 or 1 unit, below 200 ms, only show a toast, and the page stays open.
                if (mVal < 2) {
                    EToastUtils.show(getString(R.string.gateway_cycle_scene_interval_too_short, 200));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_DATA, mVal);
                    intent.putExtra(FLAG_INDEX, mIndex);
                    setResult(Activity.RESULT_OK, intent);
                    back();
                }
            }
        });
    }
    
}
