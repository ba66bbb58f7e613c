package com.norvidor.ble.fastcon.light.ui.rtc;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.blelight.bean.BLEAppTimeInfo;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the hour, minute and second of an RTC timer and opens the repeat-day picker. The timer
 * comes in FLAG_TIMER and goes back under the same key with RESULT_OK.
 */
public class RtcTimerTimeActivity extends ETitleActivity {

    public static final String FLAG_TIMER = "FLAG_TIMER";
    private static final int REQ_REPEAT = 111;

    private RtcTimerBean   mTimerBean;
    private NumberPicker   mWheelHour;
    private NumberPicker   mWheelMin;
    private NumberPicker   mWheelSec;
    private RelativeLayout mRlSec;
    private LinearLayout   mLlRepeat;
    private TextView       mTvRepeat;
    private ClickTextView  mTvNext;

    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_time;
    }

    @Override
    protected void initData() {
        mTimerBean = getIntent().getParcelableExtra(FLAG_TIMER);
        if (mTimerBean == null) {
            mTimerBean = new RtcTimerBean();
        }
        if (mTimerBean.timeInfo == null) {
            mTimerBean.timeInfo = BLEAppTimeInfo.createDefault();
            mTimerBean.timeInfo.week = 0;
            mTimerBean.timeInfo.sec = 0;
        }
        setTitle(R.string.device_fun_timer);
    }

    @Override
    protected void initView() {
        mWheelHour = findViewById(R.id.wheel_hour);
        mWheelMin = findViewById(R.id.wheel_min);
        mWheelSec = findViewById(R.id.wheel_sec);
        mRlSec = findViewById(R.id.rl_sec);
        mLlRepeat = findViewById(R.id.ll_name);
        mTvRepeat = findViewById(R.id.tv_repeat);
        mTvNext = findViewById(R.id.tv_next);

        mRlSec.setVisibility(View.VISIBLE);
        mWheelSec.setVisibility(View.VISIBLE);
        initWheel(mWheelHour, 23, mTimerBean.timeInfo.hour);
        initWheel(mWheelMin, 59, mTimerBean.timeInfo.min);
        initWheel(mWheelSec, 59, mTimerBean.timeInfo.sec);
        refreshView();
    }

    private void initWheel(NumberPicker wheel, int max, int value) {
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format(Locale.ENGLISH, "%d", v);
            }
        });
        wheel.setValue(Math.max(0, Math.min(max, value)));
    }

    @Override
    protected void setListener() {
        mLlRepeat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, RtcTimerRepeatActivity.class)
                        .withParcelable(RtcTimerRepeatActivity.FLAG_TIMER, mTimerBean).navigation(REQ_REPEAT);
            }
        });

        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLEAppTimeInfo time = mTimerBean.timeInfo;
                time.hour = mWheelHour.getValue();
                time.min = mWheelMin.getValue();
                time.sec = mWheelSec.getValue();
                if (time.week == 0) {
                    setOnceDate(time);
                }
                Intent intent = new Intent();
                intent.putExtra(FLAG_TIMER, mTimerBean);
                setResult(RESULT_OK, intent);
                back();
            }
        });
    }

    /**
     * A one-shot timer runs on a calendar date: today when the time is still ahead, else tomorrow.
     * The year is kept in the device's two-digit form.
     */
    private void setOnceDate(BLEAppTimeInfo time) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, time.hour);
        at.set(Calendar.MINUTE, time.min);
        at.set(Calendar.SECOND, time.sec);
        if (!at.after(now)) {
            at.add(Calendar.DATE, 1);
        }
        time.year = at.get(Calendar.YEAR) - 2000;
        time.month = at.get(Calendar.MONTH) + 1;
        time.day = at.get(Calendar.DATE);
    }

    private void refreshView() {
        mTvRepeat.setText(mTimerBean.parseWeekSingle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_REPEAT && resultCode == RESULT_OK && data != null) {
            RtcTimerBean bean = data.getParcelableExtra(RtcTimerRepeatActivity.FLAG_TIMER);
            if (bean != null) {
                mTimerBean = bean;
                refreshView();
            }
        }
    }
}
