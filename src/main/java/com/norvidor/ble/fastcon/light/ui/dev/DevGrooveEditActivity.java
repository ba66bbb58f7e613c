/*
 * Lets the user place the lights of a room or group into one of eight channels, where a device's
 * channel is set by its address modulo 8. initData builds the eight channel beans and loads the
 * devices. refreshView sorts flagged devices into channels and fills three lists: the channel
 * grid, the selected channel's devices and the unflagged devices. Tapping an unflagged device
 * picks a free address in the selected channel, and SetDevAddrTask sends that address over BLE and
 * waits for a heartbeat from it, which the callback records in mIsOk. While the task runs,
 * mAsyncTaskFlag blocks channel changes and new assignments.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.AudioItemBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DevGrooveEditActivity extends ETitleActivity {

    /**
     * Intent extra key under which the caller passes the FixedGroupInfo (a Parcelable) whose
     * devices this screen shows.
     */
    public static final String FLAG_GROUP = "FLAG_GROUP";
    private                  FixedGroupInfo        mGroupInfo;
    private                  RecyclerView          mRvGroove;
    private                  RecyclerView          mRvCurrent;
    private                  RecyclerView          mRvOthers;
    private                  List<AudioItemBean>   mAudioList            = new ArrayList<>();
    private                  MyAdapter             mAdapter;
    private                  List<DeviceInfo>      mCurrentAudioDevList  = new ArrayList<>();
    private                  List<DeviceInfo>      mOtherAudioDevList    = new ArrayList<>();
    private                  AudioDeviceAdapter    mCurrentAdapter;
    private                  AudioDeviceAdapter    mOtherAdapter;
    private                  ArrayList<DeviceInfo> mDevListInRoom        = new ArrayList<>();
    private                  ArrayList<DeviceInfo> mDevAll               = new ArrayList<>();
    private                  RelativeLayout        mRlSingle;
    private                  TextView              mTvSingle;
    private                  RelativeLayout        mRlMulti;
    private                  TextView              mTvMulti;
    private                  LinearLayout          mNsvGroove;
    private                  ELightProgressDialog  mProgressDialog;
    /**
     * Set on the heartbeat callback when the device being reassigned answers from its address. It
     * is volatile so that the polling loop in SetDevAddrTask sees the change.
     */
    private volatile         boolean               mIsOk               = false;
    /**
     * The device being reassigned; the heartbeat check, SetDevAddrTask and both progress dialog
     * listeners all act on it.
     */
    private                  DeviceInfo            mDevInfo            = null;
    /**
     * True from onPreExecute to onPostExecute of SetDevAddrTask; while it is set, grid clicks and
     * further address assignments are ignored.
     */
    private volatile         boolean               mAsyncTaskFlag      = false;
    /**
     * Click gate for the others list; a Timer reopens it 500 ms after each accepted click.
     */
    private                  boolean               mEnable             = true;
    /**
     * Address slots per channel: 32 slots × 8 channels cover addresses below 256, and 512 × 8
     * cover addresses up to 4096.
     */
    public static final int FRAME_MAX         = 32;
    public static final int FRAME_MAX_4096    = 512;

    @Override
    protected int provideLayout() { return R.layout.activity_dev_groove_edit; }

    @Override
    protected void initData() {
        // The callback compares each heartbeat's address with mDevInfo.addr, which already holds
        // the new address while a task runs; onDestroy clears it.
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int type, String data) {
                if (mDevInfo != null && addr == mDevInfo.addr) {
                    mIsOk = true;
                }
            }
        });
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        mAudioList.clear();
        // Only the first and last of the eight entries carry a label. Index i holds devices whose
        // address mod 8 is i + 1, and index 7 holds those with mod 8 = 0.
        mAudioList.add(new AudioItemBean(getString(R.string.device_audio_lowest), R.mipmap.audio_1, R.mipmap.audio_pre_1));
        mAudioList.add(new AudioItemBean("", R.mipmap.audio_2, R.mipmap.audio_pre_2));
        mAudioList.add(new AudioItemBean("", R.mipmap.audio_3, R.mipmap.audio_pre_3));
        mAudioList.add(new AudioItemBean("", R.mipmap.audio_4, R.mipmap.audio_pre_4));
        mAudioList.add(new AudioItemBean("", R.mipmap.audio_5, R.mipmap.audio_pre_5));
        mAudioList.add(new AudioItemBean("", R.mipmap.audio_6, R.mipmap.audio_pre_6));
        mAudioList.add(new AudioItemBean("", R.mipmap.audio_7, R.mipmap.audio_pre_7));
        mAudioList.add(new AudioItemBean(getString(R.string.device_audio_highest), R.mipmap.audio_8, R.mipmap.audio_pre_8));
        refreshDataAndView();
    }

    private void refreshDataAndView() {
        reloadData();
        refreshView();
    }

    /**
     * For a room group, fixedId % 256 picks the room and 0 means every light; for example, fixedId
     * 259 loads room 3. Other groups use their member list. mDevAll holds every stored device, so
     * that address picks can avoid collisions with any of them.
     */
    private void reloadData() {
        mDevListInRoom.clear();
        mDevAll.clear();
        if (NewFixedGroupHelper.isRoomGroup(mGroupInfo)) {
            if (mGroupInfo.fixedId % 256 == 0) {
                StorageHelper.devQueryLightAll(mDevListInRoom);
            } else {
                StorageHelper.devLightQueryByRoom(mGroupInfo.fixedId % 256, mDevListInRoom);
            }
        } else {
            mDevListInRoom = new ArrayList<>(NewFixedGroupHelper.getContainDevList(mGroupInfo));
        }
        StorageHelper.devQueryAll(mDevAll);
    }

    /**
     * Rebuilds from the already loaded lists without reading storage again. The three adapters
     * hold these same list objects, so they only need notifying.
     */
    private void refreshView() {
        for (AudioItemBean audioItemBean : mAudioList) {
            audioItemBean.devList.clear();
        }
        for (DeviceInfo deviceInfo : mDevListInRoom) {
            // Only devices marked as edited (flag 1) that can change their address are placed in a
            // channel.
            if (deviceInfo.audioEditFlag == 1 && deviceInfo.supportChangeAddr()) {
                // 地址余数 1-7 对应第 0-6 路，余数 0 对应第 7 路
                int index = deviceInfo.addr % 8;
                // Example: addr 9 gives 9 % 8 = 1, so index 0; addr 16 gives 0, so index 7.
                if (index == 0) {
                    index = 7;
                } else {
                    index = index - 1;
                }
                mAudioList.get(index).devList.add(deviceInfo);
            }
        }
        mCurrentAudioDevList.clear();
        mOtherAudioDevList.clear();
        // Before initView creates the grid adapter, channel 0 is treated as selected.
        int currentIndex = mAdapter == null ? 0 : mAdapter.getCurrentIndex();
        mCurrentAudioDevList.addAll(mAudioList.get(currentIndex).devList);
        for (DeviceInfo deviceInfo : mDevListInRoom) {
            int addr = deviceInfo.addr % 8;
            // Unflagged devices go to the others list whatever their address.
            if (deviceInfo.audioEditFlag == 0 && deviceInfo.supportChangeAddr()) {
                mOtherAudioDevList.add(deviceInfo);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mCurrentAdapter != null) {
            mCurrentAdapter.notifyDataSetChanged();
        }
        if (mOtherAdapter != null) {
            mOtherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.tab_groove);
        mRvGroove = findViewById(R.id.rv_groove);
        mRvCurrent = findViewById(R.id.rv_current);
        mRvOthers = findViewById(R.id.rv_others);
        mRlSingle = findViewById(R.id.rl_single);
        mTvSingle = findViewById(R.id.tv_single);
        mRlMulti = findViewById(R.id.rl_multi);
        mTvMulti = findViewById(R.id.tv_multi);
        mNsvGroove = findViewById(R.id.ll_dev);

        mAdapter = new MyAdapter();
        // Eight columns put all eight channels in one row.
        mRvGroove.setLayoutManager(new GridLayoutManager(mActivity, 8));
        mRvGroove.setAdapter(mAdapter);

        // 当前列表
        mCurrentAdapter = new AudioDeviceAdapter(mCurrentAudioDevList, true);
        mRvCurrent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCurrent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mCurrentAudioDevList, false, getColor(R.color.theme_normal), 1, 0, 15, 0));
        mRvCurrent.setAdapter(mCurrentAdapter);

        // 其他列表
        mOtherAdapter = new AudioDeviceAdapter(mOtherAudioDevList, false);
        mRvOthers.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvOthers.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mOtherAudioDevList, true, false, Color.BLACK, 1, 0, 0, 0));
        mRvOthers.setAdapter(mOtherAdapter);

        // The first listener keeps the assignment: it flags mDevInfo, saves it with the address
        // already written to it, and reloads. The second listener reruns SetDevAddrTask with the
        // same address.
        mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mProgressDialog.dismiss();
                mDevInfo.audioEditFlag = 1;
                StorageHelper.devUpdate(mDevInfo);
                reloadData();
                refreshView();
            }
        }, new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mProgressDialog.dismiss();
                // 重试
                new SetDevAddrTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });
        // Not cancelable, so the dialog stays open until the task ends or a listener dismisses it.
        mProgressDialog.setCancelable(false);
        refreshMode(StorageHelper.readGrooveStyle());
    }

    /**
     * When style is true, the single option gets the tick and the channel grid and device area are
     * hidden; when false, they are shown. If StorageHelper.isPhoneB() is true, they stay hidden in
     * both modes.
     */
    private void refreshMode(boolean style) {
        mTvSingle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, style ? R.mipmap.icon_selected : 0, 0);
        mTvMulti.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, !style ? R.mipmap.icon_selected : 0, 0);
        if (StorageHelper.isPhoneB()) {
            mRvGroove.setVisibility(View.GONE);
            mNsvGroove.setVisibility(View.GONE);
            return;
        }
        mRvGroove.setVisibility(style ? View.GONE : View.VISIBLE);
        mNsvGroove.setVisibility(style ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setListener() {
        setRightImgOnClickListener(R.mipmap.icon_help, new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, DevGrooveEditHelpActivity.class).navigation();
            }
        });
        mCurrentAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int action) {
                // Removing a device from a channel only clears its flag and leaves its address as
                // is, so after the reload it shows in the others list.
                mCurrentAdapter.getItem(position).audioEditFlag = 0;
                StorageHelper.devUpdate(mCurrentAdapter.getItem(position));
                refreshDataAndView();
            }
        });
        mOtherAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int action) {
                doOnClick(position);
            }
        });
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int action) {
                // Channel selection is frozen while SetDevAddrTask runs. Selecting a channel only
                // redraws and does not reload storage.
                if (mAsyncTaskFlag) {
                    ELogUtils.d("jyq_throttle", "doAssignDeviceAddr doing, skip this time.");
                    return;
                }
                mAdapter.setCurrentIndex(position);
                refreshView();
            }
        });
        mTvMulti.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                StorageHelper.saveGrooveStyle(false);
                refreshMode(false);
            }
        });
        mTvSingle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                StorageHelper.saveGrooveStyle(true);
                refreshMode(true);
            }
        });
    }

    /**
     * Throttles taps on the others list. An accepted tap closes mEnable and a Timer thread reopens
     * it after 500 ms; taps in between are logged and dropped.
     */
    private void doOnClick(int position) {
        if (mEnable) {
            mEnable = false;
            mDevInfo = mOtherAdapter.getItem(position);
            doAssignDeviceAddr(mAdapter.getCurrentIndex());
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mEnable = true;
                }
            }, 500);
        } else {
            ELogUtils.w("jyq_throttle", "click throttle throw out.");
        }
    }

    /**
     * Asks the BLE library to stop its receive service after a delay; SetDevAddrTask starts the
     * service again when it runs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    /**
     * Finds a free address in the chosen channel and starts SetDevAddrTask. Index i maps to
     * residue i + 1 and index 7 maps to residue 0, matching refreshView. Devices with an address
     * above 256 search slots 32..511 (addresses 256+r to 4088+r); others search slots 0..31 (r to
     * 248+r). Addresses with a value mod 256 of 0 or 255 are skipped. For example, index 7 in the
     * low range gives r = 0: m = 0 is skipped, and m = 8 is taken if no stored device has it.
     */
    private void doAssignDeviceAddr(int indexSel) {
        if (mAsyncTaskFlag) {
            ELogUtils.d("doAssignDeviceAddr already doing, skip this time.");
            return;
        }

        int addr = 0;
        //1-8 分别代表 1-8路
        int newFrame;
        if (indexSel == 7) {
            newFrame = 0;
        } else {
            newFrame = indexSel + 1;
        }
        boolean is512Frame = mDevInfo.addr > 256;

        int  maxCount  = is512Frame ? FRAME_MAX_4096 : FRAME_MAX;
        int  minCount  = is512Frame ? FRAME_MAX : 0;

        List<DeviceInfo> newDevList = mAudioList.get(newFrame).devList;
        // Refuses the move when the list at index newFrame already holds maxCount devices, which
        // is the number of slots in the range.
        if (newDevList.size() >= maxCount) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_move_max_fail), null);
            return;
        }

        addr = -1;
        for (int i = minCount; i < maxCount; i++) {
            int m = i * 8 + newFrame;
            if ((m % 256 > 0) && (m % 256 < 255) && !isAddrUsed(m)) {
                addr = m;
                break;
            }
        }

        if (addr < 0) {
            // 没有可用地址
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_move_max_fail), null);
            return;
        }
        // Only the in-memory device changes here. Storage is updated when the task sees a
        // heartbeat, or when the first dialog listener keeps the assignment.
        mDevInfo.addr = addr;
        ELogUtils.w("jyq_set_addr", "new addr: " + mDevInfo.addr);
        new SetDevAddrTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Linear scan over mDevAll, so a candidate is rejected if any stored device holds it, whether
     * in this room or not.
     */
    private boolean isAddrUsed(int addr) {
        for (DeviceInfo deviceInfo : mDevAll) {
            if (deviceInfo.addr == addr) {
                return true;
            }
        }
        return false;
    }

    class MyAdapter extends EBaseRecyclerAdapter<AudioItemBean> {

        /**
         * Selected channel index; refreshView and doOnClick read it, and only grid clicks change
         * it.
         */
        private volatile int currentIndex = 0;

        public MyAdapter() { super(mAudioList, R.layout.item_dev_audio); }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int pos) {
            super.onBindViewHolder(holder, pos);
            holder.setText(R.id.tv_title, mBeans.get(pos).title);
            // The selected channel shows icon and the others show iconNor. The count label shows
            // how many devices that channel holds, for example (3).
            holder.setImageResource(R.id.iv_icon, currentIndex == pos ? mBeans.get(pos).icon : mBeans.get(pos).iconNor);
            holder.setText(R.id.tv_cnt, String.format(Locale.ENGLISH, "(%d)", mBeans.get(pos).devList.size()));
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }
    }

    class AudioDeviceAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        /**
         * True for the selected-channel list, which shows a remove icon; false for the others
         * list, which shows an add icon.
         */
        private final boolean isCurrent;

        public AudioDeviceAdapter(List<DeviceInfo> mBeans, boolean isCurrent) {
            super(mBeans, R.layout.item_audio_device);
            this.isCurrent = isCurrent;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int pos) {
            super.onBindViewHolder(holder, pos);
            holder.setText(R.id.tv_name, mBeans.get(pos).name);
            holder.setImageResource(R.id.iv_state, isCurrent ? R.mipmap.icon_dev_del : R.mipmap.icon_dev_add_green);
        }
    }

    /**
     * Sends the new short address to mDevInfo over BLE and waits for its heartbeat. onPreExecute
     * and onPostExecute run on the UI thread, and doInBackground runs on FULL_TASK_EXECUTOR.
     */
    class SetDevAddrTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // mIsOk is reset before the task starts, so a heartbeat from an earlier run cannot
            // count.
            mIsOk = false;
            mAsyncTaskFlag = true;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            BLSBleLight.startBleReceiveService();
            // Sends up to 5 times. After each accepted send, it checks mIsOk 9 times at 100 ms
            // intervals, about 0.9 s, before sending again, so a silent device takes roughly 4.5
            // s. A rejected send ends the task at once with false.
            for (int i = 0; i < 5; i++) {//轮询5次
                if (BLEControlHelper.getInstance().controlSetShortAddr(mDevInfo.did, mDevInfo.addr)) {
                    for (int j = 0; j < 9; j++) {
                        SystemClock.sleep(100);
                        if (mIsOk) {
                            mDevInfo.audioEditFlag = 1;
                            StorageHelper.devUpdate(mDevInfo);
                            reloadData();
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            }
            // No heartbeat after five tries: the task returns true with mIsOk still false, and
            // onPostExecute turns that into the fail view.
            reloadData();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            super.onPostExecute(ret);
            mAsyncTaskFlag = false;

            // Skips all UI work if the activity is gone, since the dialog and the lists belong to
            // it.
            if (mProgressDialog != null && null != mActivity && !mActivity.isDestroyed()) {
                // False means a send was rejected. The dialog closes with no retry offered, and
                // mDevInfo keeps the new address in memory only.
                if (!ret) {
                    mProgressDialog.dismiss();
                    refreshView();
                } else {
                    if (!mIsOk) {
                        mProgressDialog.showFailView(true);
                    } else {
                        mProgressDialog.dismiss();
                    }
                    refreshView();
                }
            }
        }
    }
}
