/*
 * This screen edits a radar light's two working time spans, their on/off switch and the "out"
 * brightness. At start it registers a work-time callback and polls the device from a background
 * task. The device's reply fills mTimeSpanSetting and refreshes the views; if no reply comes, the
 * setting is rebuilt from the work_time cached in the device's extend info. The switch, the
 * minus/plus buttons and the seek bar change the pending setting and send a live light control,
 * while tapping a span opens an editor whose result comes back as an EventBus event. Save sends
 * the whole setting to the device, writes it back to the cache and storage, then leaves.
 */
package com.norvidor.ble.fastcon.light.ui.radar;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLETimeLcInfo;
import cn.com.broadlink.blelight.bean.BLEWorkTimeInfo;
import cn.com.broadlink.blelight.bean.BLEWorkTimerAllInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnWorkTimeCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VRadarWorkTimeBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClick100Listener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadarLightTimeSpanSettingActivity extends ETitleActivity {

    /**
     * Intent key for the parcelable DeviceInfo that initData reads; the device must be present,
     * since it is dereferenced at once.
     */
    public static final String FLAG_DEV   = "FLAG_DEV";
    public static final String FLAG_GROUP = "FLAG_GROUP";

    private LinearLayout mLlContent;
    private TextView mTvLightness;
    private ImageView mIvMin;
    private ImageView mIvPlus;
    private SeekBar mSkLightness;
    private LinearLayout mLlOutBri;
    private TextView mTvOutBri;

    /**
     * Pending setting shared by every handler. It stays null until a device reply, an editor event
     * or initByCache fills it, and doControl, doSave and saveCache all dereference it.
     */
    private BLEWorkTimerAllInfo mTimeSpanSetting;
    /**
     * The adapter and the divider decoration both hold this same list, so refreshView clears and
     * refills it in place rather than replacing it.
     */
    public List<BLEWorkTimeInfo> mSchedInfoList = new ArrayList<>();

    /**
     * Raw brightness sent to the device: getBleLightnessMin() plus seek progress, so 0..127 while
     * the minimum is 0.
     */
    private int   mBrightnessValue = 5;
    /**
     * Seek units per percent, for example 127 / 100 = 1.27.
     */
    private float mBrightnessStep  = 0;
    /**
     * Percent (0..100) shown in the label and stepped by the minus/plus buttons.
     */
    private int   mBrightnessProgress = 0;

    private DeviceInfo mDevInfo;
    private ImageView mIvState;
    private MyAdapter mAdapter;
    private RecyclerView mRvContent;
    private TextView mTvTip;
    private VRadarWorkTimeBean mRadarWorkTime;

    @Override
    protected int provideLayout() {
        return R.layout.activity_time_span_setting;
    }

    @Override
    protected void initData() {
        setTitle(R.string.time_span_setting);
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
        // Cached work time: saveCache writes into it and initByCache falls back to it.
        mRadarWorkTime = extendInfoBean.work_time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLSBleLight.stopBleReceiveServiceDelay();
        // Clears the static BLE hook so later replies no longer reach this finished screen's
        // callback.
        BLSBleLight.setOnWorkTimeCallback(null);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        mIvState = findViewById(R.id.iv_state);
        mRvContent = findViewById(R.id.rv_content);
        mTvTip = findViewById(R.id.tv_tip);
        mTvLightness = findViewById(R.id.tv_lightness);
        mIvMin = findViewById(R.id.iv_min);
        mIvPlus = findViewById(R.id.iv_plus);
        mSkLightness = findViewById(R.id.sk_lightness);
        mTvOutBri = findViewById(R.id.tv_out_bri);
        mLlOutBri = findViewById(R.id.ll_out_bri);
        mLlContent = findViewById(R.id.ll_content);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(),
            mSchedInfoList,
            true,
            0,
            EConvertUtils.dip2px(EAppUtils.getApp(), 10),
            0,
            1,
            1));
        mRvContent.setAdapter(mAdapter);

        // With a minimum of 0 the bar spans 0..127 and mBrightnessStep becomes 1.27.
        mSkLightness.setMax(127 - getBleLightnessMin());
        mBrightnessStep = mSkLightness.getMax() / 100f;

        BLSBleLight.startBleReceiveService();
        new GetTimerListTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                RadarLightTimeSpanSettingActivity.this.doSave();
            }
        });

        mIvState.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Boolean open = true;
                try {
                    // The tag holds the switch state last set by changeViewByPwr; if the cast
                    // fails, the state defaults to open.
                    open = (Boolean)mIvState.getTag();
                } catch (Exception e) {

                }
                changeViewByPwr(!open, true);
            }
        });

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int v, int position) {
                BLEWorkTimeInfo item = mAdapter.getItem(v);
                // The editor gets the tapped span and the whole setting; its result arrives in
                // onEvent.
                RadarLightTimeSpanSettingHelper.show(mActivity, item, mTimeSpanSetting);
            }
        });

        mIvMin.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View view) {
                // Minus steps the percent and maps it to seek units. For example, 50 becomes 49,
                // and 49 × 1.27 = 62.23 rounds to 62. When the bar is already at 0, only the value
                // is reset to the minimum and the label clamps at 0.
                if (mSkLightness.getProgress() > 0) {
                    mBrightnessProgress--;

                    int p = Math.max(0, Math.round(mBrightnessProgress * mBrightnessStep));
                    mSkLightness.setProgress(p);
                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                } else {
                    mBrightnessValue = getBleLightnessMin();
                }

                mTvLightness.setText(getString(R.string.fmt_out_lightness, Math.max(0, mBrightnessProgress)));
                // Any brightness change also sends res = 1, marking the spans as enabled.
                doControl(true);
            }
        });

        mIvPlus.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View view) {
                // Plus only acts below the bar's max. For example, 99 becomes 100, and round(100 ×
                // 1.27) = 127 is then clamped to the max.
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mBrightnessProgress++;

                    int p = Math.min(mSkLightness.getMax(), Math.round(mBrightnessProgress * mBrightnessStep));
                    mSkLightness.setProgress(p);
                    mTvLightness.setText(getString(R.string.fmt_out_lightness, mBrightnessProgress));

                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                    doControl(true);
                }
            }
        });

        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mBrightnessValue = getBleLightnessMin() + progress;

                    // Ceil makes any non-zero position show at least 1%, for example progress 1
                    // gives ceil(0.79) = 1.
                    mBrightnessProgress = (int)Math.max(0, Math.ceil(progress * 100f / mSkLightness.getMax()));
                    mTvLightness.setText(getString(R.string.fmt_out_lightness, mBrightnessProgress));
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The control is sent once on release, not on every drag step.
                doControl(true);
            }
        });
    }

    /**
     * Shows or hides the span list and brightness rows. refreshView passes sendControl false, so
     * displaying device data does not echo a command back.
     */
    private void changeViewByPwr(boolean open, boolean sendControl) {
        if (open) {
            mIvState.setTag(true);
            mIvState.setImageResource(R.mipmap.icon_switch_on);
            mTvTip.setVisibility(View.VISIBLE);
            mRvContent.setVisibility(View.VISIBLE);
            mLlOutBri.setVisibility(View.VISIBLE);
            mTvOutBri.setVisibility(View.VISIBLE);
        } else {
            mIvState.setTag(false);
            mIvState.setImageResource(R.mipmap.icon_switch_off);
            mTvTip.setVisibility(View.GONE);
            mRvContent.setVisibility(View.GONE);
            mLlOutBri.setVisibility(View.GONE);
            mTvOutBri.setVisibility(View.GONE);
        }

        if (sendControl) {
            doControl(open);
        }
    }

    /**
     * Stamps the device address on the setting before sending it, then caches it through
     * saveCache, which needs at least two schedule entries.
     */
    private void doSave() {
        if (mDevInfo != null) {
            mTimeSpanSetting.addr = mDevInfo.addr;
            mTimeSpanSetting.addrType = 0;
        }
        BLEFastconHelper.getInstance().controlParkWorkTimerSet(mTimeSpanSetting);
        saveCache();
        back();
    }

    /**
     * Writes res and outBri into the pending setting, so a later Save carries them, and pushes the
     * brightness to the light at once.
     */
    private void doControl(boolean res) {
        mTimeSpanSetting.lcTime.res = res ? 1 : 0;
        mTimeSpanSetting.outBri = mBrightnessValue;
        mDevInfo.lightness = mBrightnessValue;
        BLEControlHelper.getInstance().controlLightSingle(mDevInfo, 16, 100);
    }

    /**
     * Mirrors the setting into the cached work time. Each of the first two spans is formatted as
     * "HH:mm-HH:mm", for example 7, 5, 22, 30 gives "07:05-22:30". get(1) requires at least two
     * entries.
     */
    private void saveCache() {
        mRadarWorkTime.enable = mTimeSpanSetting.lcTime.res == 1;
        mRadarWorkTime.out = mTimeSpanSetting.outBri;

        BLEWorkTimeInfo workTimeInfo1 = mTimeSpanSetting.schedInfoList.get(0);
        mRadarWorkTime.time1 = String.format(Locale.ENGLISH, "%02d:%02d-%02d:%02d", workTimeInfo1.hourStart,
            workTimeInfo1.minStart, workTimeInfo1.hourEnd, workTimeInfo1.minEnd);

        BLEWorkTimeInfo workTimeInfo2 = mTimeSpanSetting.schedInfoList.get(1);
        mRadarWorkTime.time2 = String.format(Locale.ENGLISH, "%02d:%02d-%02d:%02d", workTimeInfo2.hourStart,
            workTimeInfo2.minStart, workTimeInfo2.hourEnd, workTimeInfo2.minEnd);

        // The extend info is parsed fresh, so its other fields are kept and only work_time is
        // replaced before persisting.
        DevExtendInfoBean infoBean = mDevInfo.parseExtendInfo();
        infoBean.work_time = mRadarWorkTime;
        mDevInfo.modifyExtend(infoBean);

        StorageHelper.devUpdate(mDevInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRadarLightTimeSpanSettingChanged e) {
        // An edit is cached and stored at once, but it reaches the device only on Save.
        if (e.timerAllInfo != null) {
            mTimeSpanSetting = e.timerAllInfo;
            saveCache();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Redraws everything from mTimeSpanSetting and also stamps the device address on it.
     */
    private void refreshView() {
        mLlContent.setVisibility(View.VISIBLE);

        mTimeSpanSetting.addr = mDevInfo.addr;
        mTimeSpanSetting.addrType = 0;
        changeViewByPwr(mTimeSpanSetting.lcTime.res == 1, false);

        int outBri = mTimeSpanSetting.outBri;
        int process = Math.max(0, outBri - getBleLightnessMin());
        mSkLightness.setProgress(process);
        // The percent is derived back from the device value. For example, outBri 64 gives progress
        // 64 and ceil(64 × 100 / 127) = ceil(50.39) = 51.
        mBrightnessProgress = (int)Math.max(0, Math.ceil(process * 100f / mSkLightness.getMax()));
        mTvLightness.setText(getString(R.string.fmt_out_lightness, mBrightnessProgress));
        mBrightnessValue = outBri;

        mSchedInfoList.clear();
        // A copy is sorted by index so rows follow span order; the setting's own list keeps its
        // order.
        mSchedInfoList.addAll(mTimeSpanSetting.schedInfoList);
        try {
            Collections.sort(mSchedInfoList, new Comparator<BLEWorkTimeInfo>() {
                @Override
                public int compare(BLEWorkTimeInfo o1, BLEWorkTimeInfo o2) {
                    return o1.index - o2.index;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private final OnWorkTimeCallback mOnTimerCallback = new OnWorkTimeCallback() {
        @Override
        public void onCallback(int status, BLEWorkTimerAllInfo timerAllInfo) {
            if (timerAllInfo != null) {
                // Runs on the BLE receive thread, so replies for other devices are ignored by
                // matching addr and the views are refreshed on the UI thread. Setting
                // mIsLoadSuccess here is what ends the polling loop in GetTimerListTask.
                if (timerAllInfo.addr == mDevInfo.addr) {
                    mIsLoadSuccess = true;
                    mTimeSpanSetting = timerAllInfo;

                    runOnUiThread(RadarLightTimeSpanSettingActivity.this::refreshView);
                }
            }
        }
    };

    /**
     * Set by the callback and reset in onPreExecute; the polling loop reads it.
     */
    private boolean mIsLoadSuccess = false;

    class GetTimerListTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Created together with the task, before onPreExecute shows it.
         */
        private BLProgressDialog mProgressDialog = BLProgressDialog.createDialog(mActivity);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIsLoadSuccess = false;
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            BLSBleLight.setOnWorkTimeCallback(mOnTimerCallback);

            boolean ret = false;
            // Up to 15 requests, each followed by up to 10 × 50 ms of waiting, so about 7.5 s at
            // most. Polling stops early once a reply is seen or a request fails to send.
            outer:
            for (int i = 0; i < 15; i++) {
                if (!BLEFastconHelper.getInstance().controlParkWorkTimerGet(mDevInfo.addr)) {
                    break;
                }

                for (int j = 0; j < 10; j++) {
                    SystemClock.sleep(50);
                    if (mIsLoadSuccess) {
                        ret = true;
                        break outer;
                    }
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            super.onPostExecute(ret);
            mProgressDialog.dismiss();

            if (!ret) {
                // 获取失败，使用旧的业务
                initByCache();
                return;
            }

            // The content stays hidden until a load succeeds or the cache fallback runs
            // refreshView.
            mLlContent.setVisibility(View.VISIBLE);
            // On success the callback has already taken the device reply and posted refreshView,
            // and the reply is now written into the cached extend info.
            saveCache();
        }
    }

    /**
     * Always 0, so the raw brightness equals the seek progress.
     */
    private int getBleLightnessMin() {
        return 0;
    }

    private void initByCache() {
        // 使用本地缓存的工作时段
        BLEWorkTimeInfo timeInfo1 = new BLEWorkTimeInfo();
        BLEWorkTimeInfo timeInfo2 = new BLEWorkTimeInfo();
        mTimeSpanSetting = new BLEWorkTimerAllInfo();
        mTimeSpanSetting.outBri = mRadarWorkTime.out;

        try {
            timeInfo1.index = 0;
            timeInfo1.enable = mRadarWorkTime.enable ? 1 : 0;
            if (!TextUtils.isEmpty(mRadarWorkTime.time1)) {
                // Turning '-' into ':' makes one split yield four parts, for example "07:05-22:30"
                // gives 07, 05, 22, 30. Any other shape leaves that span's times at their
                // defaults.
                String[] split = mRadarWorkTime.time1.replace("-", ":").split(":");
                if (split.length == 4) {
                    timeInfo1.hourStart = Integer.parseInt(split[0]);
                    timeInfo1.minStart = Integer.parseInt(split[1]);
                    timeInfo1.hourEnd = Integer.parseInt(split[2]);
                    timeInfo1.minEnd = Integer.parseInt(split[3]);
                }
            }

            timeInfo2.index = 1;
            // Both spans take their enable flag from the single cached flag.
            timeInfo2.enable = mRadarWorkTime.enable ? 1 : 0;
            if (!TextUtils.isEmpty(mRadarWorkTime.time2)) {
                String[] split = mRadarWorkTime.time2.replace("-", ":").split(":");
                if (split.length == 4) {
                    timeInfo2.hourStart = Integer.parseInt(split[0]);
                    timeInfo2.minStart = Integer.parseInt(split[1]);
                    timeInfo2.hourEnd = Integer.parseInt(split[2]);
                    timeInfo2.minEnd = Integer.parseInt(split[3]);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // lcTime is created here because refreshView and saveCache read lcTime.res.
        mTimeSpanSetting.lcTime = new BLETimeLcInfo();
        mTimeSpanSetting.lcTime.res = mRadarWorkTime.enable ? 1 : 0;

        mTimeSpanSetting.schedInfoList.add(timeInfo1);
        mTimeSpanSetting.schedInfoList.add(timeInfo2);
        refreshView();
    }

    /**
     * Binds rows over mSchedInfoList. Each row is labelled index + 1 and shows parseTime() when
     * the span is enabled, otherwise the not-set text.
     */
    class MyAdapter extends EBaseRecyclerAdapter<BLEWorkTimeInfo> {
        public MyAdapter() {
            super(mSchedInfoList, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            BLEWorkTimeInfo item = getItem(position);
            holder.setText(R.id.tv_name, String.format(getString(R.string.fmt_time_span), item.index + 1));

            if (item.enable == 1) {
                holder.setText(R.id.tv_state, item.parseTime());
            } else {
                holder.setText(R.id.tv_state, getString(R.string.group_not_settled_short));
            }
        }
    }
}
