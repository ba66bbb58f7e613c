/*
 * Lets the user view and edit a 2.4G radar's work-time setting, meaning its on/off switch, two
 * time spans and an out scene, for one device or for the devices of a group, and then writes the
 * setting back over BLE. initData works out the target devices and reads the cached work_time from
 * the main device's extend info. initView starts the BLE receive service and runs
 * GetTimerListTask, which keeps asking the main device for its setting until mOnTimerCallback
 * delivers one; if none arrives, initByCache rebuilds the setting from the cache. refreshView
 * copies the setting into mSchedInfoList, which MyAdapter shows. Edits come back through
 * EventRadar24gTimeSpanSettingChanged and scene picks through onActivityResult. doSave sends
 * mTimeSpanSetting to every target address and then saveCache writes the same values into local
 * storage.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLERadar24GAllInfo;
import cn.com.broadlink.blelight.bean.BLEWorkTimeInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.On24gWorkTimeCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VRadarWorkTimeBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.IntentBigDataHolder;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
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

public class Radar24gTimeSpanSettingActivity extends ETitleActivity {

    /**
     * FLAG_DEV and FLAG_GROUP are read as parcelable intent extras, while FLAG_CONTAIN_LIST is a
     * key into IntentBigDataHolder rather than the intent.
     */
    public static final String FLAG_DEV          = "FLAG_DEV";
    public static final String FLAG_GROUP        = "FLAG_GROUP";
    public static final String FLAG_CONTAIN_LIST = "FLAG_CONTAIN_LIST";

    private ImageView                     mIvState;
    private RecyclerView                  mRvContent;
    /**
     * This is the same list instance that MyAdapter and the divider decoration hold, so it is
     * always cleared and refilled in place, never replaced.
     */
    public  List<BLEWorkTimeInfo>         mSchedInfoList   = new ArrayList<>();
    /**
     * Setting being edited. It stays null until the callback, initByCache or a change event
     * assigns it, and the click handlers, doSave and saveCache all read it.
     */
    private BLERadar24GAllInfo            mTimeSpanSetting;
    /**
     * Locally cached work time. It is the fallback source for initByCache and the object saveCache
     * overwrites and stores on each device.
     */
    private VRadarWorkTimeBean            mRadarWorkTime;
    private DeviceInfo                    mDevInfo;
    private FixedGroupInfo                mGroupInfo;
    private List<DeviceInfo>              mContainDevList  = new ArrayList<>();
    private MyAdapter                     mAdapter;
    private TextView                      mTvTip;
    private TextView                      mTvOutTip;
    private TextView                      mTvOutScene;
    private LinearLayout                  mLlOutScene;
    private LinearLayout                  mLlContent;
    /**
     * Set when initData finds no target device; initView then returns early so nothing is set up
     * for an activity that is already finishing.
     */
    private boolean                       mDataMissing     = false;
    /**
     * Out scene id that doSave writes into outSceneId; it starts at 1 and initScene replaces it.
     */
    private int                           mScene           = 1;
    private final On24gWorkTimeCallback   mOnTimerCallback = new On24gWorkTimeCallback() {
        @Override
        public void onCallback(int code, BLERadar24GAllInfo timer) {
            // Only replies from the main device's address are accepted. refreshView touches views,
            // so it is posted through mHandler instead of running inside the callback.
            if (timer != null && timer.addr == getMainDev().addr) {
                mIsLoadSuccess = true;
                mTimeSpanSetting = timer;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                    }
                });
            }
        }
    };
    /**
     * Reset in onPreExecute and set by mOnTimerCallback; doInBackground stops polling as soon as
     * it reads true.
     */
    private boolean                       mIsLoadSuccess   = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_radar_24g_time_span_setting;
    }

    @Override
    protected void initData() {
        setTitle(R.string.time_span_setting);
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        List<DeviceInfo> list = (List<DeviceInfo>) IntentBigDataHolder.get(FLAG_CONTAIN_LIST);
        // A missing list becomes an empty one so the isEmpty checks below can run.
        if (list == null) {
            list = new ArrayList<>();
        }
        mContainDevList = list;

        // For a room group with no list supplied, the member devices are looked up from the group
        // itself.
        if (null != mGroupInfo && NewFixedGroupHelper.isRoomGroup(mGroupInfo)
                && mContainDevList.isEmpty()) {
            mContainDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
        }

        // Without a single device or any contained device there is no address to query or send to.
        if (null == mDevInfo && mContainDevList.isEmpty()) {
            mDataMissing = true;
            finish();
            return;
        }

        // getMainDev reloads the device from storage; a null work_time becomes a default bean so
        // initByCache and saveCache always have an object.
        mRadarWorkTime = getMainDev().parseExtendInfo().work_time;

        if (null == mRadarWorkTime) {
            mRadarWorkTime = new VRadarWorkTimeBean();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receive service started in initView and drops the callback so the helper no
        // longer references this activity's mOnTimerCallback.
        BLSBleLight.stopBleReceiveServiceDelay();
        BLEFastconHelper.getInstance().setOn24gTimeCallback(null);
    }

    @Override
    protected void initView() {
        if (mDataMissing) {
            return;
        }

        mLoadingDialog = BLProgressDialog.createDialog(mActivity);

        EventBus.getDefault().register(this);
        mIvState = findViewById(R.id.iv_state);
        mRvContent = findViewById(R.id.rv_content);
        mTvTip = findViewById(R.id.tv_tip);
        mTvOutTip = findViewById(R.id.tv_out_bri);
        mTvOutScene = findViewById(R.id.tv_scene);
        mLlOutScene = findViewById(R.id.ll_scene);
        mLlContent = findViewById(R.id.ll_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSchedInfoList, true, 0,
                EConvertUtils.dip2px(EAppUtils.getApp(), 10), 0, 1, 1));
        mRvContent.setAdapter(mAdapter);

        // The receive service is started before the task so replies to its get requests can be
        // received.
        BLSBleLight.startBleReceiveService();
        new GetTimerListTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Reads schedInfoList.get(0) and get(1), so the setting must hold at least two spans. For
     * example, hourStart 8, minStart 5, hourEnd 18, minEnd 30 becomes "08:05-18:30", the form
     * initByCache parses back.
     */
    private void saveCache() {
        mRadarWorkTime.enable = mTimeSpanSetting.onOff == 1;
        mRadarWorkTime.out = mTimeSpanSetting.outSceneId;
        mRadarWorkTime.time1 = String
                .format(Locale.ENGLISH, "%02d:%02d-%02d:%02d", mTimeSpanSetting.schedInfoList.get(0).hourStart,
                        mTimeSpanSetting.schedInfoList.get(0).minStart,
                        mTimeSpanSetting.schedInfoList.get(0).hourEnd,
                        mTimeSpanSetting.schedInfoList.get(0).minEnd);
        mRadarWorkTime.time2 = String
                .format(Locale.ENGLISH, "%02d:%02d-%02d:%02d", mTimeSpanSetting.schedInfoList.get(1).hourStart,
                        mTimeSpanSetting.schedInfoList.get(1).minStart,
                        mTimeSpanSetting.schedInfoList.get(1).hourEnd,
                        mTimeSpanSetting.schedInfoList.get(1).minEnd);

        // A single device is updated alone; in the group case every contained device gets the same
        // work_time and an EventDevChange is posted.
        if (null != mDevInfo) {
            DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
            devExtendInfoBean.work_time = mRadarWorkTime;
            mDevInfo.modifyExtend(devExtendInfoBean);
            StorageHelper.devUpdate(mDevInfo);
        } else {
            for (DeviceInfo info : mContainDevList) {
                DevExtendInfoBean devExtendInfoBean = info.parseExtendInfo();
                devExtendInfoBean.work_time = mRadarWorkTime;
                info.modifyExtend(devExtendInfoBean);
            }
            StorageHelper.devCreateOrUpdate(mContainDevList);
            EventBus.getDefault().post(new EventDevChange(null));
        }
    }

    private void initScene(int scene) {
        // A positive id shows the scene's name; a failed lookup is logged and leaves the label as
        // it was. mScene is set even for ids of zero or below.
        if (scene > 0) {
            try {
                RoomSceneInfo sceneInfo = StorageHelper.queryRoomSceneById(scene);
                mTvOutScene.setText(sceneInfo.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mScene = scene;
    }

    @Override
    protected void setListener() {
        // 保存
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doSave();
            }
        });

        mIvState.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The tag holds the state last set by changeViewByPwr. If it is currently on, this
                // sets onOff to 0 and shows the off layout, and the reverse when it is off.
                Boolean isOn = true;
                try {
                    isOn = (Boolean) mIvState.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTimeSpanSetting.onOff = isOn ? 0 : 1;
                changeViewByPwr(!isOn);
            }
        });

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int type) {
                // Opens the span editor with the tapped row and the whole setting object.
                Radar24gTimeSpanSettingHelper.show(mActivity, mAdapter.getItem(position), mTimeSpanSetting);
            }
        });

        mLlOutScene.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Request code 111 opens a single-choice scene picker; onActivityResult handles
                // the result without checking the code.
                EActivityStartHelper
                        .build(mActivity, CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .navigation(111);
            }
        });
    }

    /**
     * The off branch hides the tip, the list, the scene row and the out tip and stores false in
     * the tag. It runs only while mTvTip is not already GONE; otherwise the on branch runs.
     */
    private void changeViewByPwr(boolean isOn) {
        if (!isOn && mTvTip.getVisibility() != View.GONE) {
            mIvState.setTag(false);
            mIvState.setImageResource(R.mipmap.icon_switch_off);
            mTvTip.setVisibility(View.GONE);
            mRvContent.setVisibility(View.GONE);
            mLlOutScene.setVisibility(View.GONE);
            mTvOutTip.setVisibility(View.GONE);
        } else {
            mIvState.setTag(true);
            mIvState.setImageResource(R.mipmap.icon_switch_on);
            mTvTip.setVisibility(View.VISIBLE);
            mRvContent.setVisibility(View.VISIBLE);
            mLlOutScene.setVisibility(View.VISIBLE);
            mTvOutTip.setVisibility(View.VISIBLE);
        }
    }

    private void doSave() {
        // onExe sends one or more BLE commands with a 1 second pause after each, so the loading
        // dialog stays up while they run. onResult ignores the outcome and leaves the screen.
        BLEHeartBeatTaskHelper.sendNorHeartbeat(mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public boolean onExe() {
                if (null != mDevInfo) {
                    // A single device is addressed directly with addrType 0.
                    mTimeSpanSetting.addr = mDevInfo.addr;
                    mTimeSpanSetting.addrType = 0;
                    mTimeSpanSetting.outSceneId = mScene;
                    BLEFastconHelper.getInstance().control24gWorkTimerSet(mTimeSpanSetting);
                    SystemClock.sleep(1000);
                } else {
                    // A radar default group gets one command sent to its roomId with addrType 1.
                    if (NewFixedGroupHelper.isRadarDefaultGroup(mGroupInfo)) {
                        mTimeSpanSetting.addr = mGroupInfo.roomId;
                        mTimeSpanSetting.addrType = 1;
                        mTimeSpanSetting.outSceneId = mScene;
                        BLEFastconHelper.getInstance().control24gWorkTimerSet(mTimeSpanSetting);
                        SystemClock.sleep(1000);
                    } else {
                        // Any other group gets one command per device; for example, three devices
                        // take about three seconds of pauses. The same object is reused, and only
                        // addr changes between sends.
                        for (DeviceInfo info : mContainDevList) {
                            mTimeSpanSetting.addr = info.addr;
                            mTimeSpanSetting.addrType = 0;
                            mTimeSpanSetting.outSceneId = mScene;
                            BLEFastconHelper.getInstance().control24gWorkTimerSet(mTimeSpanSetting);
                            SystemClock.sleep(1000);
                        }
                    }

                }
                // The local cache is written after the sends, whatever they returned.
                saveCache();
                return false;
            }

            @Override
            public void onResult(boolean isSucc) {
                back();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRadar24gTimeSpanSettingChanged event) {
        // A null payload is ignored. Otherwise the edited setting replaces the current one,
        // refills the list and goes into the cache right away, before anything is sent to the
        // device.
        if (event.timerAllInfo == null) {
            return;
        }
        mTimeSpanSetting = event.timerAllInfo;
        mSchedInfoList.clear();
        mSchedInfoList.addAll(mTimeSpanSetting.schedInfoList);
        saveCache();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call re-reads storage. In the single-device case it also refreshes mDevInfo, so later
     * saves use the stored copy. In the group case the first contained device serves as the main
     * device.
     */
    private DeviceInfo getMainDev() {
        DeviceInfo info;
        if (null != mDevInfo) {
            info = StorageHelper.devQueryById(mDevInfo.did);
            mDevInfo = info;
        } else {
            info = StorageHelper.devQueryById(mContainDevList.get(0).did);
        }
        return info;
    }

    private void refreshView() {
        mLlContent.setVisibility(View.VISIBLE);
        // Points the setting at the main device with addrType 0; doSave overwrites both before
        // sending.
        mTimeSpanSetting.addr = getMainDev().addr;
        mTimeSpanSetting.addrType = 0;
        changeViewByPwr(mTimeSpanSetting.onOff == 1);
        initScene(mTimeSpanSetting.outSceneId);
        mSchedInfoList.clear();
        mSchedInfoList.addAll(mTimeSpanSetting.schedInfoList);

        try {
            // Sorting by index puts the span with index 0 first, whatever order the device or
            // cache gave.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned TAG_SCENE updates the scene. Data without a scene shows the content and
        // re-saves the cache. A null data intent is ignored.
        if (data != null) {
            RoomSceneInfo sceneInfo = data.getParcelableExtra("TAG_SCENE");
            if (sceneInfo != null) {
                initScene(sceneInfo.sceneId);
            } else {
                mLlContent.setVisibility(View.VISIBLE);
                saveCache();
            }
        }
    }

    class GetTimerListTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the flag first keeps a reply from an earlier run from ending this run's
            // polling.
            mIsLoadSuccess = false;
            mLoadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The callback is registered only for the life of this task; onPostExecute removes it.
            BLEFastconHelper.getInstance().setOn24gTimeCallback(mOnTimerCallback);
            // Up to 15 rounds, each sending a get request and then waiting up to 10 × 50 ms = 500
            // ms for a reply, which is about 7.5 s of waiting in total. A request that fails to
            // send ends the task at once with false.
            for (int i = 0; i < 15; i++) {
                if (!BLEFastconHelper.getInstance().control24gWorkTimerGet(getMainDev().addr)) {
                    return false;
                }
                for (int j = 0; j < 10; j++) {
                    SystemClock.sleep(50);
                    if (mIsLoadSuccess) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSucc) {
            super.onPostExecute(isSucc);
            // On success the callback has already posted refreshView; on failure the cached values
            // are shown instead.
            mLoadingDialog.dismiss();
            BLEFastconHelper.getInstance().setOn24gTimeCallback(null);
            if (!isSucc) {
                initByCache();
            }
        }
    }

    /**
     * Builds a two-span setting from the cache. For example, "08:05-18:30" becomes "08:05:18:30"
     * after the replace and splits into 8, 5, 18, 30. A string that does not split into four parts
     * leaves that span's times as constructed. Both spans take the single cached enable flag.
     */
    private void initByCache() {
        BLEWorkTimeInfo timeSpan1 = new BLEWorkTimeInfo();
        BLEWorkTimeInfo timeSpan2 = new BLEWorkTimeInfo();
        mTimeSpanSetting = new BLERadar24GAllInfo();
        mTimeSpanSetting.outSceneId = mRadarWorkTime.out;
        try {
            timeSpan1.index = 0;
            timeSpan1.enable = mRadarWorkTime.enable ? 1 : 0;
            if (!TextUtils.isEmpty(mRadarWorkTime.time1)) {
                String[] times = mRadarWorkTime.time1.replace("-", ":").split(":");
                if (times.length == 4) {
                    timeSpan1.hourStart = (Integer.parseInt(times[0]));
                    timeSpan1.minStart = (Integer.parseInt(times[1]));
                    timeSpan1.hourEnd = (Integer.parseInt(times[2]));
                    timeSpan1.minEnd = (Integer.parseInt(times[3]));
                }
            }

            timeSpan2.index = 1;
            timeSpan2.enable = mRadarWorkTime.enable ? 1 : 0;
            if (!TextUtils.isEmpty(mRadarWorkTime.time2)) {
                String[] times = mRadarWorkTime.time2.replace("-", ":").split(":");
                if (times.length == 4) {
                    timeSpan2.hourStart = (Integer.parseInt(times[0]));
                    timeSpan2.minStart = (Integer.parseInt(times[1]));
                    timeSpan2.hourEnd = (Integer.parseInt(times[2]));
                    timeSpan2.minEnd = (Integer.parseInt(times[3]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTimeSpanSetting.onOff = mRadarWorkTime.enable ? 1 : 0;
        mTimeSpanSetting.schedInfoList.add(timeSpan1);
        mTimeSpanSetting.schedInfoList.add(timeSpan2);
        refreshView();
    }

    /**
     * Rows show "time span n" using index + 1. The state column shows parseTime when the span is
     * enabled and the not-set text otherwise.
     */
    class MyAdapter extends EBaseRecyclerAdapter<BLEWorkTimeInfo> {

        public MyAdapter() {
            super(mSchedInfoList, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int posi) {
            super.onBindViewHolder(holder, posi);
            BLEWorkTimeInfo item = getItem(posi);
            holder.setText(R.id.tv_name, getString(R.string.fmt_time_span, item.index + 1));
            if (item.enable == 1) {
                holder.setText(R.id.tv_state, item.parseTime());
            } else {
                holder.setText(R.id.tv_state, getString(R.string.group_not_settled_short));
            }
        }
    }

}
