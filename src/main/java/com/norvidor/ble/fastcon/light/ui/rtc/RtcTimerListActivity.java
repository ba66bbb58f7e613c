/*
 * Shows and manages the real-time-clock timers stored on one BLE device, using asynchronous
 * request and callback round trips through BLSBleLight. A refresh resets the shared flags, asks
 * the device for its timer id mask, and then polls until the timer callbacks have delivered every
 * id in that mask. Each received timer becomes a list row. Tapping a row fetches the stored
 * command in fragments and reassembles it, and parsePayload decodes it before the editor opens.
 * Delete and enable toggles wait for a heartbeat from the device, and after every change the timer
 * indexes and names are written back into the device's extend info.
 */
package com.norvidor.ble.fastcon.light.ui.rtc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLEAppTimeInfo;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.interfaces.OnDevRtcTimerCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevFuncSettingActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.CommonPopup;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class RtcTimerListActivity extends ETitleActivity {

    /**
     * Request code for the detail editor; onActivityResult accepts results only when it matches.
     */
    public static final       int            INTENT_REQ_CODE           = 111;
    public static final       String         FLAG_NEED_RECEIVE_SERVICE = "FLAG_NEED_RECEIVE_SERVICE";
    public static final       String         FLAG_DATA                 = "FLAG_DATA";
    private                   DeviceInfo     mDevInfo;
    private                   SwipeRefreshLayout mSwipeRefreshLayout;
    private                   LinearLayout   mLlEmpty;
    private                   TextView       mTvEmpty;
    private                   TextView       mTvTip;
    private                   ClickTextView  mBtAdd;
    private                   MyAdapter      mAdapter;
    private                   RecyclerView   mRvContent;
    /**
     * Command fragments for the timer being opened, keyed by fragment index. A TreeMap iterates
     * its keys in ascending order, so concatenating values() rebuilds the command in fragment
     * order whatever order the fragments arrived in. The field is static, so GetTimerPayloadTask
     * clears it before every request.
     */
    private static final      Map<Integer, String>     mTimerPayloadBuf      = new TreeMap<>();

    private final             ArrayList<RtcTimerBean>  mTimerList            = new ArrayList<>();
    /**
     * Index-to-name pairs loaded from the device's extend info; getNameById uses them to restore
     * names for timers the device reports.
     */
    private final             ArrayList<VRtcTimerBean> mCachedList           = new ArrayList<>();
    /**
     * Set by the first timer callback after a refresh. Only that callback's idMask is copied into
     * mListIdMask.
     */
    private                   AtomicBoolean  mGetMaskOk                     = new AtomicBoolean(false);
    /**
     * Becomes true once the received ids match the mask; the background loop in doGetTimerList
     * polls it.
     */
    private                   AtomicBoolean  mTimerAllReceived              = new AtomicBoolean(false);
    /**
     * Cleared before a delete or enable request and set by the heartbeat callback for this device,
     * which the tasks treat as the acknowledgement.
     */
    private                   AtomicBoolean  mTimerSetOk                    = new AtomicBoolean(false);
    /**
     * True once every fragment of the requested command is buffered; GetTimerPayloadTask polls it.
     */
    private                   AtomicBoolean  mTimerGetPayloadOk             = new AtomicBoolean(false);
    /**
     * Ids of the timers known to be on the device. This set drives the completion check, duplicate
     * filtering, and the choice of a free id in gotoAddTimer.
     */
    private                   Set<Integer>   mMapReceivedId                 = new CopyOnWriteArraySet<>();
    /**
     * Copy-on-write because the BLE callback writes it while the background loop reads it.
     */
    private                   List<Integer>  mListIdMask                    = new CopyOnWriteArrayList<>();
    /**
     * Row that the current task or editor acts on; -1 means a new timer is being added.
     */
    private                   int            mCurEditPos                    = -1;
    private boolean mIsNeedReceiveService = false;
    private                   ProgressBar    mPbInlineLoading;
    private                   AsyncTask<Void, Void, Boolean> mGetTimerTask = null;
    /**
     * Separate cancel flag, checked between 10 ms sleeps, so the get loop stops soon after
     * cancelGetTimerTask runs.
     */
    private final             AtomicBoolean  mGetTimerCanceled = new AtomicBoolean(false);


    /**
     * Any heartbeat whose did equals this device's address counts as success for the pending
     * delete or enable request.
     */
    private final OnDevHeartBeatCallback mHeatBeatCallback = new OnDevHeartBeatCallback() {
        @Override
        public void onCallback(int did, int subDid, String status) {
            if (did == mDevInfo.addr) {
                ELogUtils.d("jyq_rtc", "HeartBeat received!");
                mTimerSetOk.set(true);
            }
        }
    };

    /**
     * Receives the device's timer and command replies; the activity registers it in initData and
     * clears it in onDestroy.
     */
    private final OnDevRtcTimerCallback mOnDevRtcTimerCallback = new OnDevRtcTimerCallback() {
        @Override
        public void onTimerCallback(int addr, int id, List<Integer> idMask, int reqOpcode, int payloadLen,
                                    BLEAppTimeInfo timeinfo) {
            if (addr == mDevInfo.addr){

                // Only the first callback after a refresh supplies the mask. A null mask leaves
                // mListIdMask empty, which the get loop treats as a device with no timers.
                if (!mGetMaskOk.get()) {
                    ELogUtils.d("jyq_rtc", String.format(Locale.ENGLISH,
                            "onMaskCallback--> mask%s", JSON.toJSONString(idMask)));
                    mGetMaskOk.set(true);
                    mListIdMask.clear();
                    if(idMask != null){
                        mListIdMask.addAll(idMask);
                    }
                }

                ELogUtils.d("jyq_rtc", String.format(Locale.ENGLISH,
                        "onTimerCallback--> id[%d], status[%d], flag[%d], time[%s]",
                        id, reqOpcode, payloadLen, JSON.toJSONString(timeinfo)));
                ELogUtils.d("jyq_rtc", String.format(Locale.ENGLISH,
                        "onTimerCallback-->idMask: %s, ReceivedId: %s", JSON.toJSONString(mListIdMask),
                        JSON.toJSONString(mMapReceivedId)));
                // A row is added only for a positive id not seen before and a reqOpcode other than
                // 0xFF. reqOpcode 0x01 marks the timer enabled, and payloadLen is kept as the flag
                // that parsePayload later checks.
                if (id > 0 && !mMapReceivedId.contains(id) && reqOpcode != 0xFF) {
                    mMapReceivedId.add(id);
                    final RtcTimerBean timerBean = new RtcTimerBean();
                    timerBean.idx = id;
                    timerBean.name = getNameById(id);
                    timerBean.flag = payloadLen;
                    timerBean.enable = (reqOpcode == 0x01);
                    timerBean.timeInfo = timeinfo;
                    // mTimerList backs the adapter, so the row is appended on the UI thread. The
                    // destroyed check stops work after the activity is gone.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isDestroyed()){
                                return;
                            }
                            mTimerList.add(timerBean);
                            mAdapter.myNotifyDataSetChange(0);
                        }
                    });
                }

                // Runs on every callback, including filtered ones. areCollectionsEqual needs equal
                // sizes, so the mask must contain exactly the received ids; for example, mask
                // [2,5] matches once ids 5 and 2 have both arrived.
                if(areCollectionsEqual(mListIdMask, mMapReceivedId) && !mTimerAllReceived.get()) {
                    mTimerAllReceived.set(true);
                    ELogUtils.i("jyq_rtc", "\u5df2\u6536\u5b8c");
                }

            }
        }

        @Override
        public void onTimerCmdCallback(int addr, int id, int cmdTotalLen, int fragIndex,
                                       byte[] timerCommand) {
            // Fragments are accepted only while a valid row is selected, they come from this
            // device, their id matches that row's timer, and the command is not yet complete.
            if (mCurEditPos >= 0 && mCurEditPos < mTimerList.size()){
                RtcTimerBean rtcBean = mTimerList.get(mCurEditPos);
                if (addr == mDevInfo.addr && id == rtcBean.idx && !mTimerGetPayloadOk.get()) {
                    ELogUtils.w("jyq_rtc", String.format(Locale.ENGLISH,
                            "收到RTC定时指令,id[%d], blockCnt[%d], blockIdx[%d], cmd[%s]",
                            id, cmdTotalLen, fragIndex,
                            EConvertUtils.bytes2HexStr(timerCommand)));
                    if (timerCommand != null) {
                        // A fragment whose index is not below cmdTotalLen is dropped, and a
                        // repeated index overwrites its slot. Completion therefore needs
                        // cmdTotalLen distinct indexes; for example, with a total of 2, fragments
                        // 1 then 0 complete the buffer.
                        if (fragIndex < cmdTotalLen) {
                            mTimerPayloadBuf.put(fragIndex, EConvertUtils.bytes2HexStr(timerCommand));
                        }
                        mTimerGetPayloadOk.set(mTimerPayloadBuf.size() == cmdTotalLen);
                        if (mTimerGetPayloadOk.get()) {
                            StringBuilder payloadHex = new StringBuilder();
                            for (String v : mTimerPayloadBuf.values()) {
                                payloadHex.append(v);
                            }
                            final byte[] cmd = EConvertUtils.hexStr2Bytes(payloadHex.toString());
                            // The row position is captured now so the UI runnable decodes into the
                            // row that requested the command.
                            final int editPos = mCurEditPos;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDestroyed()) {
                                        return;
                                    }
                                    if (editPos >= 0 && editPos < mTimerList.size()) {
                                        RtcTimerBean rtcBean = mTimerList.get(editPos);
                                        parsePayload(mDevInfo, rtcBean, cmd);
                                        mAdapter.notifyItemChanged(editPos);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    };


    /**
     * Fills the display and target fields of rtcBean from its raw command bytes. A flag of 1 means
     * the command controls the device itself. Otherwise the low nibble of byte 4 selects group,
     * scene or single-device control, and the high nibble gives the length used to cut out the
     * payload. Any other type value leaves the bean undecoded.
     */
    private static void parsePayload(DeviceInfo device, RtcTimerBean rtcBean, byte[] cmdBuf) {
        // For this flag the whole buffer is the payload, and the target fields are copied from the
        // device being viewed.
        if (rtcBean.flag == 1) {
            //普通RTC命令
            rtcBean.type = 0;
            rtcBean.devAddr = device.addr;
            rtcBean.payload = EConvertUtils.bytes2HexStr(cmdBuf);
            rtcBean.icon = device.parseIcon();
            rtcBean.devType = device.getType();
            rtcBean.roomId = device.roomId;
            rtcBean.devDid = device.did;
            ELogUtils.i("jyq_rtc", String.format(
                    Locale.ENGLISH, "self cmd---> payload[%s]", rtcBean.payload));
        } else {
            // The group and scene branches read bytes up to index 7, so they also check that the
            // buffer holds at least 8 bytes.
            if (cmdBuf.length > 5) {
                // Supplies the high part of the target address; only case 2 uses it.
                int devAddrHigh = cmdBuf[0] & 0x0F;
                byte raw = cmdBuf[4];
                // cmdLen fixes the end of the payload slice at hex index cmdLen*2+10, which is
                // byte cmdLen+5. For example, byte 4 = 0x32 gives cmdLen 3 and cmdType 2.
                byte cmdLen = (byte) ((raw >> 4) & 0x0F);
                byte cmdType = (byte) (raw & 0x0F);
                switch (cmdType) {
                    case 3:
                        if (cmdBuf.length < 8) break;
                        //组控制
                        rtcBean.type = 1;
                        // Bytes 5 and 6 form a little-endian value. For example, 0x2A then 0xA8
                        // gives 0x2A + 0xA8*256 = 43050.
                        int groupId = (cmdBuf[5] & 0xff) + ((cmdBuf[6] & 0xff) << 8);
                        rtcBean.groupId = cmdBuf[7] & 0xff;
                        // The lookup first tries byte 7 alone. Only when that finds nothing is an
                        // offset of 256 or 512 added, chosen by the value in bytes 5 and 6; for
                        // example, byte 7 = 5 becomes group 261 in the first branch.
                        FixedGroupInfo fixedGroupInfo = StorageHelper.groupQueryById(rtcBean.groupId);
                        if (fixedGroupInfo == null) {
                            if (groupId == 43050) {
                                //灯的分组
                                rtcBean.groupId = (cmdBuf[7] & 0xff) + 256;
                                fixedGroupInfo = StorageHelper.groupQueryById(rtcBean.groupId);
                            } else if (groupId == 43499) {
                                //窗帘的分组
                                rtcBean.groupId = (cmdBuf[7] & 0xff) + 512;
                                fixedGroupInfo = StorageHelper.groupQueryById(rtcBean.groupId);
                            }
                        }
                        // An unknown group leaves roomId, payload and icon unset, but type and
                        // groupId are still kept.
                        if (null != fixedGroupInfo) {
                            rtcBean.roomId = fixedGroupInfo.roomId;
                            // Hex index 16 is byte 8, so the group payload is bytes 8 through
                            // cmdLen+5. For example, cmdLen 5 gives substring(16, 20), which is
                            // bytes 8 and 9.
                            rtcBean.payload = EConvertUtils.bytes2HexStr(cmdBuf).substring(16, cmdLen * 2 + 10);
                            rtcBean.groupKind = fixedGroupInfo.kind;
                            if (fixedGroupInfo.kind == 1) {
                                rtcBean.devType = 43050;
                                rtcBean.icon = R.mipmap.icon_device_cluster_light;
                            } else if (fixedGroupInfo.kind == 2) {
                                //窗帘
                                rtcBean.devType = 0xA9EB;
                                rtcBean.icon = R.mipmap.icon_device_cluster_curtains;
                            }
                        }
                        ELogUtils.i("jyq_rtc", String.format(Locale.ENGLISH,
                                "groupCtrl---> fixGroupId[%d], cmd[%s]",
                                rtcBean.groupId, EConvertUtils.bytes2HexStr(cmdBuf)));
                        break;
                    case 11:
                        if (cmdBuf.length < 8) break;
                        //调用情景
                        rtcBean.type = 2;
                        // A big-endian 24-bit id from bytes 5 to 7. For example, 01 02 03 gives
                        // 66051.
                        rtcBean.sceneId =
                                ((cmdBuf[5] & 0xff) << 16) + ((cmdBuf[6] & 0xff) << 8) + (cmdBuf[7] & 0xff);
                        RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(rtcBean.sceneId);
                        if (roomSceneInfo != null) {
                            rtcBean.icon = EAppUtils.getMipmapResId(roomSceneInfo.image);
                            rtcBean.roomId = roomSceneInfo.roomId;
                        }
                        ELogUtils.i("jyq_rtc", String.format(Locale.ENGLISH, "scene---> sceneId[%d], cmd[%s]", rtcBean.sceneId,
                                EConvertUtils.bytes2HexStr(cmdBuf)));
                        break;
                    case 2:
                        //单一控制
                        rtcBean.type = 0;
                        // For example, byte 0 = 0x13 and byte 5 = 0x40 give 3*256 + 64 = 832.
                        rtcBean.devAddr = (devAddrHigh * 256) + (cmdBuf[5] & 0xff);
                        // Hex index 12 is byte 6. For example, cmdLen 3 keeps hex 12 to 16, which
                        // is bytes 6 and 7.
                        rtcBean.payload = EConvertUtils.bytes2HexStr(cmdBuf).substring(12, cmdLen * 2 + 10);
                        // If the address is not known locally, only type, devAddr and payload are
                        // set.
                        DeviceInfo devInfo = BLEControlHelper.getInstance().getDevByAddr(rtcBean.devAddr);
                        if (null != devInfo) {
                            rtcBean.icon = devInfo.parseIcon();
                            rtcBean.devType = devInfo.getType();
                            rtcBean.roomId = devInfo.roomId;
                            rtcBean.devDid = devInfo.did;
                        }
                        ELogUtils.i("jyq_rtc", String.format(Locale.ENGLISH,
                                "singleCtrl---> addr[%d], payload[%s], cmd[%s]",
                                rtcBean.devAddr,
                                rtcBean.payload,
                                EConvertUtils.bytes2HexStr(cmdBuf)));
                        break;
                }
            } else {
                ELogUtils.w("jyq_rtc", String.format(Locale.ENGLISH, "cmd parse fail, cmd[%s]",
                        EConvertUtils.bytes2HexStr(cmdBuf)));
            }
        }
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_rtc_timer_list;
    }

    @Override
    protected void initData() {
        // The passed device is replaced by the stored record with the same did, so later code
        // works on the stored copy.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mIsNeedReceiveService = getIntent().getBooleanExtra(FLAG_NEED_RECEIVE_SERVICE, false);
        if (mIsNeedReceiveService) {
            BLSBleLight.startBleReceiveService();
        }
        if (mDevInfo != null) {
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
        }
        // The callback is registered before any request is sent, so no reply from the first mask
        // request is missed.
        BLSBleLight.setOnDevRtcTimerCallback(mOnDevRtcTimerCallback);
        // Paused here and resumed in onDestroy.
        DevUploadDataHelper.getInstance().pauseTimer(true);
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRvContent = findViewById(R.id.rv_content);
        mTvTip = findViewById(R.id.tv_tip);
        mLlEmpty = findViewById(R.id.ll_empty);
        mBtAdd = findViewById(R.id.bt_reload);
        mTvEmpty = findViewById(R.id.tv_empty);
        // INVISIBLE, unlike GONE, keeps the tip's layout space.
        mTvTip.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTimerList();
            }
        });
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(
                EDividerUtil.getDefault(EAppUtils.getApp(), mTimerList, true, true,
                        getResources().getColor(R.color.theme_normal), 1, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        //内嵌加载动画
        mPbInlineLoading = new ProgressBar(this);
        mPbInlineLoading.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) mSwipeRefreshLayout.getParent()).addView(mPbInlineLoading, params);
        setupRightButton();

        // Starts the first fetch once the views and adapter exist.
        getTimerList();
    }

    /**
     * Uses mIsNeedReceiveService, so it must run after initData. In service mode the title button
     * opens a menu; otherwise it adds a timer.
     */
    private void setupRightButton() {
        if (mIsNeedReceiveService) {
            setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    if (StorageHelper.isPhoneB()) {
                        EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                .withParcelable(FLAG_DATA, mDevInfo)
                                .navigation();
                    } else {
                        // The "add" entry appears only when timers exist. The click handler checks
                        // emptiness again to map positions: with timers, 0 is add, 1 is details
                        // and 2 is settings; without timers, 0 is details and 1 is settings.
                        List<String> list = new ArrayList<>();
                        if (!mTimerList.isEmpty()) {
                            list.add(getString(R.string.gateway_timer_add));
                        }
                        list.add(getString(R.string.device_detail));
                        list.add(getString(R.string.curtain_function_setting));
                        new CommonPopup(mActivity, list, new EBaseRecyclerAdapter.OnClickListener() {
                            @Override
                            public void onClick(int pos, int viewId) {
                                if (!mTimerList.isEmpty()) {
                                    if (pos == 0) {
                                        gotoAddTimer();
                                    } else if (pos == 1) {
                                        EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                                .withParcelable(FLAG_DATA, mDevInfo)
                                                .navigation();
                                    } else if (pos == 2) {
                                        EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class)
                                                .withParcelable(FLAG_DATA, mDevInfo)
                                                .navigation();
                                    }
                                } else {
                                    if (pos == 0) {
                                        EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                                .withParcelable(FLAG_DATA, mDevInfo)
                                                .navigation();
                                    } else if (pos == 1) {
                                        EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class)
                                                .withParcelable(FLAG_DATA, mDevInfo)
                                                .navigation();
                                    }
                                }
                            }
                        }).show(mTvRight);
                    }
                }
            });
        } else {
            setRightImgOnClickListener(R.mipmap.icon_title_right_add, new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    gotoAddTimer();
                }
            });
        }
    }

    private void getTimerList() {
        // Cached names are loaded first so that getNameById can name the timers as their callbacks
        // arrive.
        loadFromDevCache();
        doGetTimerList();
    }

    @Override
    protected void setListener() {
        // When isPhoneB returns true, no item, long-press or button listeners are attached, so the
        // list cannot be changed from here.
        if (!StorageHelper.isPhoneB()) {
            mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(int position, int viewType) {
                    mCurEditPos = position;
                    // The editor opens only after the command has been fetched and decoded for
                    // this row.
                    new GetTimerPayloadTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, mTimerList.get(mCurEditPos).idx);
                }
            });
            mAdapter.setOnItemLongClickListener(new EBaseRecyclerAdapter.OnLongClickListener() {
                @Override
                public boolean onLongClick(int position, int viewId) {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.gateway_timer_tip_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteTimer(position);
                        }
                    });

                    // Returning false reports that the long press was not consumed.
                    return false;
                }
            });
            mBtAdd.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // The same button reloads or adds. onLoadFail sets its text to common_reload,
                    // so that text selects reload and any other text selects add.
                    if (mBtAdd.getText().toString().equalsIgnoreCase(getString(R.string.common_reload))) {
                        getTimerList();
                    } else {
                        gotoAddTimer();
                    }
                }
            });
        }
    }

    /**
     * Needs a valid mCurEditPos, which is set by the item click that started GetTimerPayloadTask.
     */
    private void gotoEditTimer() {
        EActivityStartHelper.build(mActivity, RtcTimerDetailActivity.class)
                .withParcelable("FLAG_DEV", mDevInfo)
                .withParcelable("FLAG_TIMER", mTimerList.get(mCurEditPos))
                .navigation(INTENT_REQ_CODE);
    }

    private void gotoAddTimer() {
        // -1 makes onActivityResult treat the result as a new timer.
        mCurEditPos = -1;
        int id = -1;
        // Picks the lowest id from 1 to 16 not on the device. For example, received {1,2,4} gives
        // 3; if all 16 are used, the user sees a "full" toast.
        for (int i = 1; i <= 16; i++) {
            if (!mMapReceivedId.contains(i)) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            EToastUtils.show(R.string.gateway_timer_add_full);
            return;
        }
        RtcTimerBean timerBean = new RtcTimerBean();
        timerBean.idx = id;
        timerBean.name = getString(R.string.rtc_device_fun_timer) + id;
        timerBean.enable = true;
        EActivityStartHelper.build(mActivity, RtcTimerDetailActivity.class)
                .withParcelable("FLAG_DEV", mDevInfo)
                .withParcelable("FLAG_TIMER", timerBean)
                .navigation(INTENT_REQ_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the get loop before the callbacks are cleared, so it does not keep polling after
        // the activity is gone.
        cancelGetTimerTask();
        if (mIsNeedReceiveService) {
            BLSBleLight.stopBleReceiveServiceDelay();
        }
        BLSBleLight.setOnDevRtcTimerCallback(null);
        BLSBleLight.setOnHeartBeatCallback(null);
        DevUploadDataHelper.getInstance().pauseTimer(false);
    }

    private void deleteTimer(int position) {
        mCurEditPos = position;
        RtcTimerBean rtcTimerBean = mTimerList.get(position);
        // The index is passed as the task argument; mCurEditPos tells onPostExecute which row to
        // remove.
        new DeleteTimerTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, rtcTimerBean.idx);
    }

    private void setTimer(int position) {
        mCurEditPos = position;
        RtcTimerBean rtcTimerBean = mTimerList.get(position);
        // Sends the opposite of the current state, 0 when enabled and 1 when disabled.
        // onPostExecute flips the local flag only after acknowledgement.
        new SetTimerTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, rtcTimerBean.idx, rtcTimerBean.enable ? 0 : 1);
    }

    /**
     * Error view; the button text switches to reload.
     */
    private void onLoadFail(int errCode) {
        mRvContent.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText(EAppUtils.getErrStr(errCode, null));
        mTvEmpty.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.pic_default_error, 0, 0);
        mBtAdd.setText(R.string.common_reload);
    }

    /**
     * Empty view; the button text switches to add.
     */
    private void onEmpty() {
        mRvContent.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.gateway_timer_empty);
        mTvEmpty.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_timer_empty, 0, 0);
        mBtAdd.setText(R.string.gateway_timer_add);
    }

    private void onLoadSuccess() {
        mRvContent.setVisibility(View.VISIBLE);
        mLlEmpty.setVisibility(View.GONE);
    }


    /**
     * Starts a full refresh. Any previous task is cancelled before the flags and lists are reset,
     * so it cannot add stale results. The cancel flag is set back to false before the new task
     * starts. mListIdMask is not cleared here; the first callback replaces it.
     */
    private void doGetTimerList() {
        cancelGetTimerTask();
        mGetMaskOk.set(false);
        mTimerAllReceived.set(false);
        mMapReceivedId.clear();
        mTimerList.clear();
        mGetTimerCanceled.set(false);
        mPbInlineLoading.setVisibility(View.VISIBLE);
        mRvContent.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.GONE);
        // Makes up to 3 mask requests. After each, it polls for about 4 s (20 waits of 200 ms) for
        // all timers, so the whole fetch can take about 12 s. A request that fails to send, or a
        // cancellation, ends the loop with false.
        mGetTimerTask = new AsyncTask<Void, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Void... voids) {
                // The heartbeat callback is registered here as well as in the other tasks.
                BLSBleLight.setOnHeartBeatCallback(mHeatBeatCallback);
                for (int i = 0; i < 3; i++) {
                    if (isCancelled() || mGetTimerCanceled.get()) {
                        break;
                    }
                    ELogUtils.i("jyq_rtc", "获取定时mask");
                    if (BLSBleLight.controlRtcTimerGet(0, mDevInfo.addr, 0, true, true)) {
                        for (int j = 0; j < 20; j++) {
                            if(mTimerAllReceived.get()){
                                return true;
                            }
                            if (sleepWithCancel(200)) {
                                return false;
                            }
                        }
                        // A mask that arrived empty means the device has no timers, so an empty
                        // list counts as success.
                        if(mGetMaskOk.get() && mListIdMask.isEmpty()){
                            return true;
                        }
                    }else {
                        return false;
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean res) {
                if(isDestroyed() || isCancelled()){
                    return;
                }
                try {
                    mPbInlineLoading.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // -1004 is passed to myNotifyDataSetChange so an empty list shows the error
                    // view, not the empty view.
                    if(null == res || !res){
                        mAdapter.myNotifyDataSetChange(-1004);
                    }else {
                        // Callbacks arrive in any order, so the rows are sorted by idx before
                        // display and caching.
                        final ArrayList<RtcTimerBean> copyBeans = new ArrayList<>(mTimerList);
                        Collections.sort(copyBeans, new Comparator<RtcTimerBean>() {
                            @Override
                            public int compare(RtcTimerBean o1, RtcTimerBean o2) {
                                return o1.idx - o2.idx;
                            }
                        });
                        mTimerList.clear();
                        mTimerList.addAll(copyBeans);
                        mAdapter.myNotifyDataSetChange(0);
                        // Stores the fetched names and indexes so the next visit can show the same
                        // names.
                        save2DevCache();
                    }
                }catch (Throwable e){
                    ELogUtils.e("jyq_rtc", "doGetTimerList onPostExecute crash: " + e);
                    try {
                        mPbInlineLoading.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        try {
                            mAdapter.myNotifyDataSetChange(-1004);
                        }catch (Throwable ignored){
                            mRvContent.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.VISIBLE);
                        }
                    }finally {
                        // Clears the reference only if it still points at this task, so a newer
                        // task started meanwhile is kept.
                        if(mGetTimerTask == this){
                            mGetTimerTask = null;
                        }
                    }
                    return;
                }
                if(mGetTimerTask == this){
                    mGetTimerTask = null;
                }
            }

            @Override
            protected void onCancelled(Boolean res) {
                // Only stops the swipe spinner; the list stays as it was.
                mSwipeRefreshLayout.setRefreshing(false);
                if(mGetTimerTask == this){
                    mGetTimerTask = null;
                }
            }
        }.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Sets the flag polled by sleepWithCancel and also cancels the AsyncTask with interruption.
     */
    private void cancelGetTimerTask(){
        mGetTimerCanceled.set(true);
        if(null != mGetTimerTask){
            mGetTimerTask.cancel(true);
            mGetTimerTask = null;
        }
    }

    /**
     * Sleeps in 10 ms slices and returns true as soon as the cancel flag is seen. The count is
     * truncated, so 200 gives 20 slices and 205 also gives 20.
     */
    private boolean sleepWithCancel(int ms){
        int cnt = (int)(ms / 10.f);
        for(int i = 0 ; i < cnt ; ++i){
            SystemClock.sleep(10);
            if(mGetTimerCanceled.get()){
                return true;
            }
        }
        return false;
    }

    /**
     * Compares sorted copies, so order is ignored but repeats are not. For example, [3,1] equals
     * {1,3}, while a list holding a repeated id cannot equal a set of the same ids.
     */
    private boolean areCollectionsEqual(Collection<Integer> collection1, Collection<Integer> collection2) {
        if (collection1 == null || collection2 == null) {
            return false;
        }
        if (collection1.size() != collection2.size()) {
            return false;
        }
        Integer[] values1 = collection1.toArray(new Integer[0]);
        Integer[] values2 = collection2.toArray(new Integer[0]);
        Arrays.sort(values1);
        Arrays.sort(values2);
        for (int i = 0; i < values1.length; i++) {
            if (!values1[i].equals(values2[i])) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result replaces the edited row when mCurEditPos is valid; otherwise it is appended
        // as a new timer and its id is recorded so gotoAddTimer skips it.
        if (requestCode == INTENT_REQ_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                RtcTimerBean newTimer = data.getParcelableExtra("FLAG_TIMER");
                if (newTimer != null) {
                    if (mCurEditPos >= 0 && mCurEditPos < mTimerList.size()) {
                        mTimerList.remove(mCurEditPos);
                        mTimerList.add(mCurEditPos, newTimer);
                        mAdapter.notifyItemChanged(mCurEditPos);
                    } else {
                        mMapReceivedId.add(newTimer.idx);
                        mTimerList.add(newTimer);
                        // Keeps rows in idx order, the same order a full refresh produces.
                        Collections.sort(mTimerList, new Comparator<RtcTimerBean>() {
                            @Override
                            public int compare(RtcTimerBean o1, RtcTimerBean o2) {
                                return o1.idx - o2.idx;
                            }
                        });
                        mAdapter.myNotifyDataSetChange(0);
                    }
                    save2DevCache();
                }
            }
        }
    }

    /**
     * A null cached list leaves any previously loaded names in place.
     */
    private void loadFromDevCache() {
        DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
        if (extendInfoBean.rtcTimeList != null) {
            mCachedList.clear();
            mCachedList.addAll(extendInfoBean.rtcTimeList);
        }
    }

    /**
     * Only each timer's idx and name are persisted. Schedule and command are always read back from
     * the device.
     */
    private void save2DevCache() {
        DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
        extendInfoBean.rtcTimeList = new ArrayList<>();
        // Plain VRtcTimerBean copies: the extend bean parcels its list with VRtcTimerBean.CREATOR.
        for (RtcTimerBean bean : mTimerList) {
            VRtcTimerBean vBean = new VRtcTimerBean();
            vBean.idx = bean.idx;
            vBean.name = bean.name;
            extendInfoBean.rtcTimeList.add(vBean);
        }
        mDevInfo.modifyExtend(extendInfoBean);
        StorageHelper.devUpdate(mDevInfo, true);
    }

    /**
     * Falls back to the generic timer label plus the id; for example, id 3 with no cache entry
     * gets that label followed by "3".
     */
    private String getNameById(int id) {
        for (VRtcTimerBean vRtcTimerBean : mCachedList) {
            if (vRtcTimerBean.idx == id) {
                return vRtcTimerBean.name;
            }
        }
        return getString(R.string.rtc_device_fun_timer) + id;
    }


    /**
     * Adapter backed directly by mTimerList, so every change to that list needs a notify call.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RtcTimerBean> {

        public MyAdapter() {
            super(mTimerList, R.layout.item_cloud_timer);
        }

        @Override
        public void onBindViewHolder(final EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            // Binding reads the item at getAdapterPosition, and the switch click reads it again at
            // click time, so the position used is current at that moment.
            holder.setText(R.id.tv_name, getItem(holder.getAdapterPosition()).parseDisplayName());
            holder.setText(R.id.tv_time, getItem(holder.getAdapterPosition()).parseTime());
            holder.setText(R.id.tv_repeat, getItem(holder.getAdapterPosition()).parseWeek());
            holder.setImageResource(R.id.iv_right, getItem(holder.getAdapterPosition()).enable ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
            if (!StorageHelper.isPhoneB()) {
                holder.setOnClickListener(R.id.iv_right, new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        setTimer(holder.getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Refreshes all rows and then picks the screen state: rows present show the list; an empty
         * list shows the empty view for error 0 and the error view otherwise.
         */
        public void myNotifyDataSetChange(int error) {
            super.notifyDataSetChanged();
            if (mTimerList.isEmpty()) {
                if (error != 0) {
                    onLoadFail(error);
                } else {
                    onEmpty();
                }
            } else {
                onLoadSuccess();
            }
        }
    }

    /**
     * Deletes one timer by index. It retries the request up to 3 times and waits up to about 1 s
     * (20 waits of 50 ms) per try for the heartbeat acknowledgement.
     */
    class DeleteTimerTask extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
            // Reset before sending so an earlier heartbeat does not count as this request's
            // acknowledgement.
            mTimerSetOk.set(false);
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            BLSBleLight.setOnHeartBeatCallback(mHeatBeatCallback);
            for (int i = 0; i < 3; i++) {
                ELogUtils.i("jyq_rtc", "删除定时->" + integers[0]);
                if (BLSBleLight.controlRtcTimerDelete(0, mDevInfo.addr, integers[0], true, true)) {
                    for (int j = 0; j < 20; j++) {
                        SystemClock.sleep(50);
                        if (mTimerSetOk.get()) {
                            return true;
                        }
                    }
                } else {
                    // A request that fails to send ends the task at once without retrying.
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(isDestroyed()){
                return;
            }
            mLoadingDialog.dismiss();
            // The row is removed locally only after acknowledgement, and only if mCurEditPos is
            // still in range. Its id is freed for gotoAddTimer.
            if (aBoolean && mCurEditPos >= 0 && mCurEditPos < mTimerList.size()) {
                mMapReceivedId.remove(mTimerList.get(mCurEditPos).idx);
                mTimerList.remove(mCurEditPos);
                mAdapter.myNotifyDataSetChange(0);
                save2DevCache();
            }
        }
    }

    /**
     * Switches one timer on or off. Arguments are the index and the new state, with the same retry
     * and wait as DeleteTimerTask.
     */
    class SetTimerTask extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
            mTimerSetOk.set(false);
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            BLSBleLight.setOnHeartBeatCallback(mHeatBeatCallback);
            for (int i = 0; i < 3; i++) {
                ELogUtils.i("jyq_rtc", String.format(Locale.ENGLISH, "设置定时开关id[%d]-> %d", integers[0], integers[1]));
                if (BLSBleLight.controlRtcTimerEnable(0, mDevInfo.addr, integers[0], integers[1], true, true)) {
                    for (int j = 0; j < 20; j++) {
                        SystemClock.sleep(50);
                        if (mTimerSetOk.get()) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(isDestroyed()){
                return;
            }
            mLoadingDialog.dismiss();
            if (aBoolean && mCurEditPos >= 0 && mCurEditPos < mTimerList.size()) {
                // Flips the local flag to match the state the device has acknowledged.
                mTimerList.get(mCurEditPos).enable = !mTimerList.get(mCurEditPos).enable;
                mAdapter.notifyItemChanged(mCurEditPos);
                save2DevCache();
            }
        }
    }


    /**
     * Requests the stored command for one timer index. It succeeds once onTimerCmdCallback has
     * reassembled all fragments and decoded them into the row.
     */
    class GetTimerPayloadTask extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
            mTimerGetPayloadOk.set(false);
            // The shared fragment buffer is emptied before the request so fragments from an
            // earlier timer cannot mix in.
            mTimerPayloadBuf.clear();
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            BLSBleLight.setOnHeartBeatCallback(mHeatBeatCallback);
            for (int i = 0; i < 3; i++) {
                ELogUtils.i("jyq_rtc", "查询定时指令");
                if (BLSBleLight.controlRtcTimerGetCmd(0, mDevInfo.addr, integers[0], true, true)) {
                    for (int j = 0; j < 20; j++) {
                        SystemClock.sleep(50);
                        if (mTimerGetPayloadOk.get()) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(isDestroyed()){
                return;
            }
            mLoadingDialog.dismiss();
            if (aBoolean) {
                gotoEditTimer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the device so changes made in the detail or settings screens show on return.
        // The device name is used as the title only in service mode.
        mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
        setTitle(mIsNeedReceiveService ? mDevInfo.name : getString(R.string.rtc_timer_list));
    }
}
