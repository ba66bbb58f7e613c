/*
 * Lets the user pick how many times a cycle scene repeats, on a wheel from 0 to 255 where 0 is
 * labelled as unlimited. The scene info arrives as an intent extra, and the wheel starts at its
 * current count. On Next, the chosen count is written back into that object, the object is posted
 * on EventBus as an EventCycleSceneChange, and the screen closes.
 */
package com.norvidor.ble.fastcon.light.ui.cyclescene;

import android.view.View;

import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventCycleSceneChange;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CycleSceneCntSettingActivity extends ETitleActivity {
    /**
     * Intent extra key under which the caller passes the BLECycleSceneInfo to edit.
     */
    public static final String FLAG_TIMER = "FLAG_TIMER";
    private NumberPicker mWheel;
    private ClickTextView mTvNext;
    /**
     * Scene being edited, either read from the intent or created in initView; the Next handler
     * writes its cnt.
     */
    private BLECycleSceneInfo mTimerBean;


    @Override
    protected int provideLayout() {
        return R.layout.activity_cycle_scene_cnt_setting;
    }

    @Override
    protected void initData() {
        mTimerBean = getIntent().getParcelableExtra(FLAG_TIMER);
        setTitle(R.string.device_room_custom);
    }

    @Override
    protected void initView() {
        mWheel = findViewById(R.id.wheel_min);
        mTvNext = findViewById(R.id.tv_next);
        // 256 labels so that each wheel index equals the repeat count, e.g. index 5 shows "5".
        // Index 0 is relabelled with the unlimited text because the detail screen treats cnt 0 as
        // unlimited.
        String[] datas = new String[256];
        datas[0] = getString(R.string.gateway_cycle_scene_repeat_unlimited);
        for (int i = 1; i < datas.length; i++) {
            datas[i] = String.valueOf(i);
        }
        mWheel.setDisplayedValues(datas);
        // The range 0..255 has to match the 256 displayed labels.
        mWheel.setMaxValue(255);
        mWheel.setMinValue(0);
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });
        // Without an extra, a fresh object keeps setValue and the Next handler from dereferencing
        // null.
        if (mTimerBean == null) {
            mTimerBean = new BLECycleSceneInfo();
        }
        mWheel.setValue(mTimerBean.cnt);
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mTimerBean.cnt = mWheel.getValue();
                // The detail screen subscribes to this event and replaces its own scene object
                // with this one.
                EventBus.getDefault().post(new EventCycleSceneChange(mTimerBean));
                back();
            }
        });
    }


}
