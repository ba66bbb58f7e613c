/*
 * Lets the user pick a cycle-scene interval on three wheels (minutes, seconds, tenths of a second)
 * and either saves it as the default or hands it back to the caller. initData reads the starting
 * value and the mode from the intent, initView spreads that value across the wheels, and the Next
 * click puts the wheels back together, checks the result and finishes. An index of -1 selects
 * default-interval mode, which ignores the passed value and reads and writes StorageHelper instead
 * of returning a result.
 */
package com.norvidor.ble.fastcon.light.ui.cyclescene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class CycleSceneSpanSettingActivity extends ETitleActivity {
    public static final String FLAG_DATA            = "FLAG_DATA";
    /**
     * Index of the entry being edited, sent back in the result so the caller knows which entry
     * changed; -1 means default-interval mode.
     */
    public static final String FLAG_INDEX           = "FLAG_INDEX";
    /**
     * When true, intervals below 3 tenths (0.3 s) are refused on confirm.
     */
    public static final String FLAG_IS_FORWARD      = "FLAG_IS_FORWARD";
    private NumberPicker                  mWheelMin;
    private NumberPicker                  mWheelSec;
    private NumberPicker                  mWheelMilSec;
    private int                           mVal;  //单位0.1秒
    private ClickTextView mTvNext;
    private int                mIndex;
    private boolean            mForwardFlag;

    @Override
    protected int provideLayout() {
        return R.layout.activity_cycle_scene_span_setting;
    }

    @Override
    protected void initData() {
        mVal = getIntent().getIntExtra(FLAG_DATA, 0);
        mIndex = getIntent().getIntExtra(FLAG_INDEX, -1);
        mForwardFlag = getIntent().getBooleanExtra(FLAG_IS_FORWARD, false);
        if (mIndex == -1) {
            setTitle(R.string.gateway_cycle_scene_default_interval);
            // Replaces the intent value, so in default mode the wheels start from the saved
            // default.
            mVal = StorageHelper.readCycleTimerDefaultInterval();
        } else {
            setTitle(R.string.gateway_cycle_scene_interval_set);
        }
    }

    @Override
    protected void initView() {
        mWheelMin = findViewById(R.id.wheel_min);
        mWheelSec = findViewById(R.id.wheel_sec);
        mWheelMilSec = findViewById(R.id.wheel_mil_sec);
        mTvNext = findViewById(R.id.tv_next);

        // The minutes wheel allows 0–60, the seconds wheel 0–59 and the tenths wheel 0–9.
        mWheelMin.setMaxValue(60);
        mWheelMin.setMinValue(0);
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

        // Labels the tenths wheel in milliseconds, so index 3 shows "300" while the picker value
        // itself stays within 0–9.
        String[] milSecs = new String[10];
        for (int i = 0; i < 10; i++) {
            milSecs[i] = i + "00";
        }
        mWheelMilSec.setDisplayedValues(milSecs);
        mWheelMilSec.setMaxValue(9);
        mWheelMilSec.setMinValue(0);
        mWheelMilSec.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelMilSec.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });


        // Turns tenths of a second into ms and splits them; e.g. mVal 755 → 75500 ms → 1 min, 15
        // s, tenths 5.
        int spanMs = mVal * 100;
        int min = spanMs / 1000 / 60;
        int sec = spanMs % 60000 / 1000;
        int milSec = spanMs % 60000 % 1000 / 100;
        mWheelMin.setValue(min);
        mWheelSec.setValue(sec);
        mWheelMilSec.setValue(milSec);
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Rebuilds the value in tenths of a second as minutes×600 + seconds×10 + tenths;
                // e.g. 1 min, 15 s, 500 → 755.
                mVal =
                        mWheelMin.getValue() * 60 * 10 +
                                mWheelSec.getValue() * 10 +
                                mWheelMilSec.getValue();

                // All wheels at zero give 0; the message is formatted with 100 (ms), the smallest
                // step that is accepted.
                if (mVal <= 0) {
                    EAlertUtils.showSimpleDialog(getString(R.string.gateway_cycle_scene_interval_error, 100),
                            null);
                } else if (mForwardFlag && mVal < 3) {
                    EAlertUtils.showSimpleDialog(getString(R.string.gateway_cycle_scene_interval_error, 300),
                            null);
                } else {
                    if (mIndex == -1) {
                        StorageHelper.saveCycleTimerDefaultInterval(mVal);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(FLAG_DATA, mVal);
                        intent.putExtra(FLAG_INDEX, mIndex);
                        // Only edit mode returns RESULT_OK; default mode goes back without setting
                        // a result.
                        setResult(Activity.RESULT_OK, intent);
                    }
                    back();
                }
            }
        });
    }
}
