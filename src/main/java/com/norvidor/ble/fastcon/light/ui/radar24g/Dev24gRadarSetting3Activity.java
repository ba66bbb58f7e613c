/*
 * Edits the working parameters of a 2.4G radar sensor, either for one device or for every device
 * in a fixed group, depending on which intent extra is present. initData loads the stored
 * parameter bean through readParam before initView fills the widgets from it. Widget clicks, the
 * seek bar and the input dialogs change that single shared bean in place. Pressing Next sends the
 * bean as a pass-through command, writes it into each affected device's extended info, and closes
 * the screen.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

import android.content.DialogInterface;
import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VRadar24gCustomBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 雷达灵敏度设置
 */
public class Dev24gRadarSetting3Activity extends ETitleActivity {

    /**
     * Intent extra keys; the caller supplies one of them, and the device extra wins when both are
     * present because every branch tests mDevInfo first.
     */
    public static final String FLAG_DEV   = "FLAG_DEV";
    public static final String FLAG_GROUP = "FLAG_GROUP";

    private DeviceInfo     mDevInfo;
    private FixedGroupInfo mGroupInfo;

    private TextView    mTv11;
    private TextView    mTv12;
    private TextView    mTv13;
    private TextView    mTv31;
    private TextView    mTv32;
    private TextView    mTv33;
    private TextView    mTv41;
    private TextView    mTv42;
    private TextView    mTv51;
    private ClickTextView mTvNext;
    private LinearLayout mLlSelfLearnTime;
    private TextView     mTvSelfLearnTime;
    private TextView     mTvSelfLearnTimeEnd;
    private ImageView    mIvSelfLearnStatus;
    /**
     * Single working copy of the radar parameters, edited in place by all the listeners and later
     * both encoded for sending and stored.
     */
    private VRadar24gCustomBean mRadarParam;
    private TextView            mTvRang;
    private SeekBar             mSkRang;
    private LinearLayout        mLlIllumSettings;
    private LinearLayout        mLlIllumVariation;
    private TextView            mTvIllumVariation;
    private LinearLayout        mLlCompensateMultiple;
    private TextView            mTvCompensateMultiple;
    /**
     * Devices belonging to the group; filled only on the group path and reused by saveParam and
     * isSupportIllumSetting.
     */
    protected List<DeviceInfo> mContainDevList = new ArrayList<>();


    @Override
    protected int provideLayout() {
        return R.layout.activity_24g_sensor_setting;
    }

    @Override
    protected void initData() {
        setTitle(R.string.radar_work_setting);
        // Either extra may be null here, and readParam then replaces whichever one is present with
        // the freshly stored record.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        // Must run before initView, which reads mRadarParam straight away; if neither extra is
        // present, readParam leaves mRadarParam unset.
        readParam();
    }

    @Override
    protected void initView() {
        mTv11 = findViewById(R.id.tv_1_1);
        mTv12 = findViewById(R.id.tv_1_2);
        mTv13 = findViewById(R.id.tv_1_3);
        mTv31 = findViewById(R.id.tv_3_1);
        mTv32 = findViewById(R.id.tv_3_2);
        mTv33 = findViewById(R.id.tv_3_3);
        mTv41 = findViewById(R.id.tv_4_1);
        mTv42 = findViewById(R.id.tv_4_2);
        mTv51 = findViewById(R.id.tv_5_1);
        mTvNext = findViewById(R.id.tv_next);
        mLlSelfLearnTime = findViewById(R.id.ll_self_learn_time);
        mTvSelfLearnTime = findViewById(R.id.tv_selflearn_time);
        mTvSelfLearnTimeEnd = findViewById(R.id.tv_end_time);
        mIvSelfLearnStatus = findViewById(R.id.iv_switch_selflearn);
        mTvRang = findViewById(R.id.tv_rang);
        mSkRang = findViewById(R.id.sk_rang);
        mLlIllumSettings = findViewById(R.id.ll_illum_settings);
        mLlIllumVariation = findViewById(R.id.ll_illum_variation);
        mTvIllumVariation = findViewById(R.id.tv_illum_variation);
        mLlCompensateMultiple = findViewById(R.id.ll_compensate_multiple);
        mTvCompensateMultiple = findViewById(R.id.tv_compensate_multiple);

        // changeTag both highlights the matching view and writes the value back into the bean, so
        // feeding it the stored values leaves them unchanged.
        changeTag(0, mRadarParam.level_of_sensitivity);
        changeTag(2, mRadarParam.area);
        mTvRang.setText(String.valueOf(mRadarParam.range));
        // The seek bar is zero-based while range starts at 1, so a stored range of 5 puts the
        // thumb at progress 4.
        mSkRang.setProgress(mRadarParam.range - 1);
        mTv41.setSelected(mRadarParam.exist_enable != 0);
        mTv42.setSelected(mRadarParam.indicator != 0);
        mTv51.setText(mRadarParam.delaytime + getString(R.string.common_time_sec));
        mLlIllumSettings.setVisibility(isSupportIllumSetting() ? View.VISIBLE : View.GONE);
        mTvIllumVariation.setText(String.valueOf(mRadarParam.illumination_variation));
        mTvCompensateMultiple.setText(String.valueOf(mRadarParam.compensate_multiple));
        mIvSelfLearnStatus.setImageResource(mRadarParam.self_learn_enable == 0 ? R.mipmap.icon_switch_off : R.mipmap.icon_switch_on);
        // The time row is shown only when self_learn_enable equals exactly 1, so any other
        // non-zero value shows the "on" icon but hides the row.
        mLlSelfLearnTime.setVisibility(mRadarParam.self_learn_enable == 1 ? View.VISIBLE : View.GONE);
        mTvSelfLearnTimeEnd.setVisibility(mRadarParam.self_learn_endtime == 0 ? View.GONE : View.VISIBLE);
        // The stored end time is in seconds since the epoch, so it is multiplied by 1000L (long,
        // to avoid int overflow) before building a Date; the formatted text is still set when the
        // view is hidden.
        mTvSelfLearnTimeEnd.setText(new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(mRadarParam.self_learn_endtime * 1000L)));
    }

    /**
     * Section 0 is sensitivity and section 2 is area; the middle view (mTv12/mTv32) stands for
     * value 2 and the third view (mTv13/mTv33) for value 1, matching the click handlers below. An
     * index outside 0..2 is still stored but leaves the selection unchanged.
     */
    private void changeTag(int section, int index) {
        switch (section) {
            case 0:
                mRadarParam.level_of_sensitivity = index;
                if (index == 0) {
                    mTv11.setSelected(true);
                    mTv12.setSelected(false);
                    mTv13.setSelected(false);
                } else if (index == 1) {
                    mTv11.setSelected(false);
                    mTv12.setSelected(false);
                    mTv13.setSelected(true);
                } else if (index == 2) {
                    mTv11.setSelected(false);
                    mTv12.setSelected(true);
                    mTv13.setSelected(false);
                }
                break;
            case 2:
                mRadarParam.area = index;
                if (index == 0) {
                    mTv31.setSelected(true);
                    mTv32.setSelected(false);
                    mTv33.setSelected(false);
                } else if (index == 1) {
                    mTv31.setSelected(false);
                    mTv32.setSelected(false);
                    mTv33.setSelected(true);
                } else if (index == 2) {
                    mTv31.setSelected(false);
                    mTv32.setSelected(true);
                    mTv33.setSelected(false);
                }
                break;
            // Any other section is ignored without touching the bean.
            default:
        }
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The command is built before saveParam recomputes self_learn_endtime, so the end
                // time sent is the one held in the bean before saving.
                sendCmd();
                saveParam();
                EToastUtils.showSuccess();
                back();
            }
        });
        mSkRang.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverse of the mapping in initView: progress 0 gives range 1.
                mRadarParam.range = progress + 1;
                mTvRang.setText(String.valueOf(mRadarParam.range));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTv11.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(0, 0);
            }
        });
        mTv12.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Value 2 for the middle option, consistent with changeTag's mapping.
                changeTag(0, 2);
            }
        });
        mTv13.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(0, 1);
            }
        });
        mTv31.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(2, 0);
            }
        });
        mTv32.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(2, 2);
            }
        });
        mTv33.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(2, 1);
            }
        });
        mTv41.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The selected state is the source of truth here: it is flipped first, then copied
                // into the bean as 1 or 0.
                mTv41.setSelected(!mTv41.isSelected());
                mRadarParam.exist_enable = mTv41.isSelected() ? 1 : 0;
            }
        });
        mTv42.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                mTv42.setSelected(!mTv42.isSelected());
                mRadarParam.indicator = mTv42.isSelected() ? 1 : 0;
            }
        });
        mTv51.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the dialog seeded with the current value; the bean only changes if the
                // input passes validation.
                showEditDialog(mRadarParam.delaytime);
            }
        });
        mLlIllumVariation.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showIllumVariationDialog(mRadarParam.illumination_variation);
            }
        });
        mLlCompensateMultiple.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCompensateMultipleDialog(mRadarParam.compensate_multiple);
            }
        });
        mLlSelfLearnTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showSelfLearnTimeDialog(mRadarParam.self_learn_time);
            }
        });
        mIvSelfLearnStatus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The current state is captured when the icon is tapped, and the switch is flipped
                // only if the user confirms the dialog.
                final boolean open = mRadarParam.self_learn_enable == 1;
                EAlertUtils.showSimpleCancelDialog(getString(open ? R.string.tip_radar_selflearn_off : R.string.tip_radar_selflearn_on), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRadarParam.self_learn_enable = open ? 0 : 1;
                        mIvSelfLearnStatus.setImageResource(open ? R.mipmap.icon_switch_off : R.mipmap.icon_switch_on);
                        // Turning self-learning on shows the duration row; turning it off hides
                        // it.
                        mLlSelfLearnTime.setVisibility(open ? View.GONE : View.VISIBLE);
                    }
                });
            }
        });
    }

    private void sendCmd(){
        // Encodes the whole bean into one byte array; both addressing modes below send the same
        // bytes.
        byte[] cmd = mRadarParam.parseCmd(0, 0);
        if(mDevInfo != null){
            // Mode 0 addresses a single device by its address.
            BLEFastconHelper.getInstance().controlYedRadarPassThrough(0, mDevInfo.addr, cmd, true);
        }else {
            // Mode 1 addresses the group; only the low byte of the id is used, so a fixedId of 300
            // is sent as 44.
            BLEFastconHelper.getInstance().controlYedRadarPassThrough(1, mGroupInfo.fixedId % 256, cmd, true);
        }
    }

    private void saveParam() {
        // A zero end time means no learning period, which initView shows by hiding the end-time
        // text.
        if (mRadarParam.self_learn_enable == 0) {
            mRadarParam.self_learn_endtime = 0;
        } else {
            // End time in whole seconds: now plus the chosen minutes, so 10 minutes sets it 600
            // seconds after the current time before the cast to int.
            mRadarParam.self_learn_endtime = (int) ((System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(mRadarParam.self_learn_time)) / 1000);
        }

        if (mDevInfo != null) {
            DevExtendInfoBean infoBean = mDevInfo.parseExtendInfo();
            // Replaces the stored custom settings wholesale with the edited bean rather than
            // merging fields.
            infoBean.customSet = mRadarParam;
            mDevInfo.modifyExtend(infoBean);
            StorageHelper.devUpdate(mDevInfo);
        } else if (mGroupInfo != null) {
            // Every group member gets the same bean; with an empty list nothing is written to
            // storage, although sendCmd has already sent to the group.
            for (DeviceInfo deviceInfo : mContainDevList) {
                DevExtendInfoBean infoBean = deviceInfo.parseExtendInfo();
                infoBean.customSet = mRadarParam;
                deviceInfo.modifyExtend(infoBean);
            }
            StorageHelper.devUpdateList(mContainDevList, false);
        }
    }

    public void readParam() {
        if (mDevInfo != null) {
            // Reloads from storage so the screen starts from the saved extended info rather than
            // the copy carried in the intent.
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
            mRadarParam = mDevInfo.parseExtendInfo().customSet;
            if (mRadarParam == null) {
                // Falls back to a default bean when the device has no saved custom settings yet.
                mRadarParam = new VRadar24gCustomBean();
            }
        } else if (mGroupInfo != null) {
            mGroupInfo = StorageHelper.groupQueryById(mGroupInfo.fixedId);
            // The group's parameters are taken from its first member device; the other members'
            // stored values are not read.
            mContainDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            if (mContainDevList.isEmpty()) {
                mRadarParam = new VRadar24gCustomBean();
            } else {
                mRadarParam = mContainDevList.get(0).parseExtendInfo().customSet;
                if (mRadarParam == null) {
                    mRadarParam = new VRadar24gCustomBean();
                }
            }
        }
    }

    private void showEditDialog(int defaultValue) {
        // Seeds the input with the current delay and shows its allowed range as a hint.
        EEditAlert.show(mActivity, getString(R.string.delay_time), String.valueOf(defaultValue), 5, "5-3600", true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String s) {
                // Empty input returns false and changes nothing.
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
                int time = Integer.parseInt(s);
                // Bounds are inclusive: 5 and 3600 are accepted, while 4 shows the range alert and
                // returns false.
                if (time < 5 || time > 3600) {
                    EAlertUtils.showSimpleDialog(getString(R.string.delay_time) + ": 5-3600", null);
                    return false;
                }
                // The label and the bean are updated only after validation passes.
                mTv51.setText(time + getString(R.string.common_time_sec));
                mRadarParam.delaytime = time;
                return true;
            }
        });
    }

    /**
     * Uses the device's type on the single-device path, otherwise the first group member's type;
     * with neither available the illumination section stays hidden.
     */
    private boolean isSupportIllumSetting() {
        if (mDevInfo != null) {
            // Supported when the type equals this specific code or BLEControlHelper.is24gRadar2
            // accepts it.
            return mDevInfo.getType() == 45477 || BLEControlHelper.is24gRadar2(mDevInfo.getType());
        }
        if (mContainDevList != null && !mContainDevList.isEmpty()) {
            return mContainDevList.get(0).getType() == 45477 || BLEControlHelper.is24gRadar2(mContainDevList.get(0).getType());
        }
        return false;
    }

    private void showIllumVariationDialog(int defaultValue) {
        // Same validation pattern as the delay dialog, with an inclusive range of 0 to 100.
        EEditAlert.show(mActivity, getString(R.string.radar_illumination_variation), String.valueOf(defaultValue), 3, "0-100", true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String s) {
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
                int value = Integer.parseInt(s);
                // 0 is a valid value here, unlike the delay time.
                if (value < 0 || value > 100) {
                    EAlertUtils.showSimpleDialog(getString(R.string.radar_illumination_variation) + ": 0-100", null);
                    return false;
                }
                mRadarParam.illumination_variation = value;
                mTvIllumVariation.setText(String.valueOf(value));
                return true;
            }
        });
    }

    private void showCompensateMultipleDialog(int defaultValue) {
        // Inclusive range of 0 to 10.
        EEditAlert.show(mActivity, getString(R.string.radar_compensate_multiple), String.valueOf(defaultValue), 2, "0-10", true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String s) {
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
                int value = Integer.parseInt(s);
                // Out-of-range input shows the bounds and returns false, leaving the bean as it
                // was.
                if (value < 0 || value > 10) {
                    EAlertUtils.showSimpleDialog(getString(R.string.radar_compensate_multiple) + ": 0-10", null);
                    return false;
                }
                mRadarParam.compensate_multiple = value;
                mTvCompensateMultiple.setText(String.valueOf(value));
                return true;
            }
        });
    }

    private void showSelfLearnTimeDialog(int defaultValue) {
        // Duration in minutes, inclusive range of 1 to 30; saveParam turns it into the end time.
        EEditAlert.show(mActivity, getString(R.string.self_learn_time), String.valueOf(defaultValue), 2, "1-30", true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String s) {
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
                int time = Integer.parseInt(s);
                if (time < 1 || time > 30) {
                    EAlertUtils.showSimpleDialog(getString(R.string.self_learn_time) + ": 1-30", null);
                    return false;
                }
                // The label uses the minutes suffix, matching the TimeUnit.MINUTES conversion in
                // saveParam.
                mTvSelfLearnTime.setText(time + getString(R.string.common_time_min));
                mRadarParam.self_learn_time = time;
                // The old end time no longer matches the new duration, so it is hidden until
                // saveParam works out a new one.
                mTvSelfLearnTimeEnd.setVisibility(View.GONE);
                return true;
            }
        });
    }

}
