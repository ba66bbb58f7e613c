/*
 * Lets the user pick a validity period as days, hours and minutes, or mark it as forever. It then
 * saves the period or returns it to the caller. mType, read from the intent in initData, picks the
 * source and the target: 0 is the stored share time, 1 is the stored code time, and any other
 * value is a time passed in the intent and returned via setResult. Whether the tip text is visible
 * doubles as the "limited" flag: initView sets it from the loaded value, the name row toggles it,
 * and save reads it. Stored periods use the text form "day,hour,min", and an empty value means
 * forever.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class MeShareDevTimeActivity extends ETitleActivity {

    /**
     * Intent keys. TAG_TYPE is read as the mode on entry and also reused as the key for the result
     * value.
     */
    public static String TAG_TITLE = "TAG_TITLE";
    public static String TAG_TIME  = "TAG_TIME";
    public static String TAG_TYPE  = "TAG_TYPE";

    private LinearLayout       mLlName;
    private ImageView          mIvPwr;
    private NumberPicker       mWheelDay;
    private NumberPicker       mWheelHour;
    private NumberPicker       mWheelMin;
    private ClickTextView      mTvSave;
    private TextView           mTvTipShareTime;
    private RelativeLayout     mRlSelector;
    /**
     * Defaults to 0, the share-time mode, when the intent carries no type.
     */
    private int                mType = 0;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_share_time;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TAG_TITLE));
    }

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra(TAG_TYPE, 0);
    }

    @Override
    protected void initView() {
        mLlName = findViewById(R.id.ll_name);
        mIvPwr = findViewById(R.id.iv_pwr);
        mWheelDay = findViewById(R.id.wheel_day);
        mWheelHour = findViewById(R.id.wheel_hour);
        mWheelMin = findViewById(R.id.wheel_min);
        mTvSave = findViewById(R.id.tv_save);
        mTvTipShareTime = findViewById(R.id.tv_tip_share_time);
        mRlSelector = findViewById(R.id.rl_selector);

        // Hour wheel runs 0 to 23 and starts at 1, so a fresh limited period defaults to 0 days, 1
        // hour, 0 minutes.
        mWheelHour.setMaxValue(23);
        mWheelHour.setMinValue(0);
        mWheelHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelHour.setValue(1);
        // Uses an English-locale formatter so the digits stay ASCII whatever the device locale.
        mWheelHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        mWheelMin.setMaxValue(59);
        mWheelMin.setMinValue(0);
        mWheelMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelMin.setValue(0);
        mWheelMin.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        // Day wheel allows 0 to 29 days.
        mWheelDay.setMaxValue(29);
        mWheelDay.setMinValue(0);
        mWheelDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelDay.setValue(0);
        mWheelDay.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        String shareTime = null;
        switch (mType) {
            case 0:
                shareTime = StorageHelper.readShareTime();
                break;
            case 1:
                shareTime = StorageHelper.readCodeTime();
                break;
            case 2:
            default:
                // Mode 2 and any unknown mode read the current time from the intent instead of
                // storage.
                shareTime = getIntent().getStringExtra(TAG_TIME);
                break;
        }
        // Both an empty value and the localized "forever" string count as forever. In that case
        // the switch shows on and the pickers are hidden.
        if (TextUtils.isEmpty(shareTime) || getString(R.string.common_forever).equals(shareTime)) {
            // 永久
            mIvPwr.setImageResource(R.mipmap.icon_switch_on);
            mTvTipShareTime.setVisibility(View.GONE);
            mRlSelector.setVisibility(View.GONE);
        } else {
            mIvPwr.setImageResource(R.mipmap.icon_switch_off);
            mTvTipShareTime.setVisibility(View.VISIBLE);
            mRlSelector.setVisibility(View.VISIBLE);
            // Only a three-part value is applied; for example, "2,5,30" sets 2 days, 5 hours, 30
            // minutes. A value with another number of parts, or one that fails to parse, leaves
            // the wheel defaults.
            String[] times = shareTime.split(",");
            if (times.length == 3) {
                try {
                    int day = Integer.parseInt(times[0]);
                    int hour = Integer.parseInt(times[1]);
                    int min = Integer.parseInt(times[2]);
                    mWheelDay.setValue(day);
                    mWheelHour.setValue(hour);
                    mWheelMin.setValue(min);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void setListener() {
        mLlName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Flips between forever and limited by toggling the views that save later reads.
                // The wheel values are kept while hidden.
                if (mTvTipShareTime.getVisibility() == View.VISIBLE) {
                    mIvPwr.setImageResource(R.mipmap.icon_switch_on);
                    // 永久
                    mTvTipShareTime.setVisibility(View.GONE);
                    mRlSelector.setVisibility(View.GONE);
                } else {
                    mIvPwr.setImageResource(R.mipmap.icon_switch_off);
                    mTvTipShareTime.setVisibility(View.VISIBLE);
                    mRlSelector.setVisibility(View.VISIBLE);
                }
            }
        });

        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (mTvTipShareTime.getVisibility() == View.VISIBLE) {
                    int day = mWheelDay.getValue();
                    int hour = mWheelHour.getValue();
                    int min = mWheelMin.getValue();
                    // A limited period of 0 days, 0 hours, 0 minutes is rejected with a toast, and
                    // the screen stays open.
                    if (day == 0 && hour == 0 && min == 0) {
                        EToastUtils.show(getString(R.string.toast_share_time_0));
                        return;
                    }
                    if (mType == 0) {
                        StorageHelper.saveShareTime(String.format(Locale.ENGLISH, "%d,%d,%d", day, hour, min));
                    } else if (mType == 1) {
                        StorageHelper.saveCodeTime(String.format(Locale.ENGLISH, "%d,%d,%d", day, hour, min));
                    } else {
                        long curTime = System.currentTimeMillis();
                        // Adds the period in milliseconds to now. The largest case is 29 days, 23
                        // hours, 59 minutes = 2,505,600 + 82,800 + 3,540 = 2,591,940 seconds,
                        // which fits in an int before the 1000L multiply widens it to long.
                        curTime += ((day * 86400) + (hour * 3600) + (min * 60)) * 1000L;
                        // Converts to epoch seconds, rounding up. For example, 1,000,000,001 ms
                        // gives (1,000,000,001 + 999) / 1000 = 1,000,001 seconds.
                        curTime = (curTime + 999) / 1000;
                        Intent intent = new Intent();
                        // Returns the absolute expiry time in seconds, not the period itself.
                        intent.putExtra(TAG_TYPE, curTime);
                        setResult(RESULT_OK, intent);
                    }
                } else {
                    if (mType == 0) {
                        // An empty string stores "forever", matching the empty check in initView.
                        StorageHelper.saveShareTime("");
                    } else if (mType == 1) {
                        StorageHelper.saveCodeTime("");
                    } else {
                        Intent intent = new Intent();
                        // A result value of 0 tells the caller the time is forever.
                        intent.putExtra(TAG_TYPE, 0);
                        setResult(RESULT_OK, intent);
                    }
                }
                // Closes the screen after any successful save. Only the zero-period case returns
                // earlier.
                back();
            }
        });
    }
}
