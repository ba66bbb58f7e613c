/*
 * Lets the user pick an hour, minute and second for a cloud timer and a repeat pattern, then hands
 * the edited CloudTimerBean back to the caller as the activity result. The bean comes from the
 * FLAG_TIMER extra; when that extra is absent a new bean is created and the title switches to the
 * add-timer text. The repeat row opens CloudTimerRepeatActivity with the same bean, and
 * onActivityResult swaps in the bean that screen returns and redraws the repeat summary. The next
 * button copies the three wheel values into the bean, marks it enabled and returns it with
 * RESULT_OK.
 */
package com.norvidor.ble.fastcon.light.ui.cloudtimer;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class CloudTimerTimeActivity  extends ETitleActivity {

    private CloudTimerBean         mTimerBean;
    private NumberPicker           mWheelHour;
    private NumberPicker           mWheelMin;
    private LinearLayout           mLlRepeat;
    private ClickTextView          mTvNext;
    private TextView               mTvRepeat;
    private DeviceInfo             mGateway;
    /**
     * True only when no FLAG_TIMER bean came in the Intent; it only chooses between the add and
     * edit titles.
     */
    private boolean                mIsNew = false;
    private RelativeLayout         mRlSec;
    private NumberPicker           mWheelSec;

    public static final String FLAG_DEV   = "FLAG_DEV";

    /**
     * One key for three exchanges: the bean received from the caller, the bean sent to and
     * returned by the repeat screen, and the bean returned as this screen's result.
     */
    public static final String FLAG_TIMER = "FLAG_TIMER";

    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_time;
    }

    @Override
    protected void initData() {
        mGateway = getIntent().getParcelableExtra(FLAG_DEV);
        mTimerBean = getIntent().getParcelableExtra(FLAG_TIMER);

        if (mTimerBean == null) {
            mIsNew = true;
            mTimerBean = new CloudTimerBean();
        }

        if (mIsNew) {
            setTitle(R.string.gateway_timer_add);
        } else {
            setTitle(R.string.device_fun_timer);
        }
    }

    @Override
    protected void initView() {
        mWheelHour = findViewById(R.id.wheel_hour);
        mWheelMin = findViewById(R.id.wheel_min);
        mLlRepeat = findViewById(R.id.ll_name);
        mTvNext = findViewById(R.id.tv_next);
        mTvRepeat = findViewById(R.id.tv_repeat);
        mRlSec = findViewById(R.id.rl_sec);
        mWheelSec = findViewById(R.id.wheel_sec);

        // Shows the seconds row and wheel so the timer can be set to the second as well as hour
        // and minute.
        mRlSec.setVisibility(View.VISIBLE);
        mWheelSec.setVisibility(View.VISIBLE);

        // Hours run 0 to 23 and minutes and seconds 0 to 59. The formatters print plain digits
        // with the English locale, so 5 shows as "5", not "05", whatever the device locale is.
        mWheelHour.setMaxValue(23);
        mWheelHour.setMinValue(0);
        // Blocks focus from reaching the picker's child views, so the value changes by scrolling
        // the wheel.
        mWheelHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelHour.setValue(1);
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

        mWheelSec.setMaxValue(59);
        mWheelSec.setMinValue(0);
        mWheelSec.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelSec.setValue(0);
        mWheelSec.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        if (null == mTimerBean) {
            mTimerBean = new CloudTimerBean();
            mTimerBean.hour = EDateUtils.getCurrrentHour();
            mTimerBean.min = EDateUtils.getCurrrentMin();
            mTimerBean.sec = 0;
        }

        // The wheels start at the bean's stored time. From here on the pickers hold the chosen
        // time until Next copies it back.
        mWheelHour.setValue(mTimerBean.hour);
        mWheelMin.setValue(mTimerBean.min);
        mWheelSec.setValue(mTimerBean.sec);

        refreshView();
    }

    @Override
    protected void setListener() {
        mLlRepeat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Sends the current bean so the repeat screen starts from its existing days.
                // onActivityResult does not check request code 111, so any RESULT_OK result that
                // carries data replaces the bean.
                EActivityStartHelper.build(mActivity, CloudTimerRepeatActivity.class).withParcelable(FLAG_TIMER, mTimerBean).navigation(111);
            }
        });
        
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The bean only takes the wheel values here, so the time is not lost when the bean
                // is replaced after the repeat screen. enable is forced true, so a saved timer is
                // always switched on.
                mTimerBean.hour = mWheelHour.getValue();
                mTimerBean.min = mWheelMin.getValue();
                mTimerBean.sec = mWheelSec.getValue();
                mTimerBean.enable = true;
                Intent intent = new Intent();
                intent.putExtra(FLAG_TIMER, mTimerBean);
                setResult(RESULT_OK, intent);
                back();
            }
        });
    }

    private void refreshView() {
        // The repeat summary is whatever parseWeekSingle builds from the bean's repeat data.
        mTvRepeat.setText(mTimerBean.parseWeekSingle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(data != null){
                // The whole bean is replaced, not merged. Because the time still lives in the
                // wheels, only the repeat data that comes back matters.
                mTimerBean = data.getParcelableExtra(FLAG_TIMER);
                refreshView();
            }
        }
    }
}
