/*
 * Runs the add-device screen: it discovers nearby BLE devices, hands each a discovery response
 * with its address, and tracks which ones confirm through heartbeats. The scan callback filters
 * each report, then queues new devices in mScanQueue. A one-second Timer task sends queued devices
 * and moves them into mSentList, or resends address and group data to unconfirmed ones. The
 * heartbeat callback marks matching items STATE_SUCC, and mNotifyRunnable rebuilds the grouped
 * list and progress text. Scan callbacks, timer and worker threads all share mSentList and
 * mScanQueue. onResume starts the callbacks and timer, and onPause stops them. back() uploads the
 * successes and then finishes.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.interfaces.OnDevScanCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.BuildConfig;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.DevConvertHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.PidWhiteListHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEAcHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventLocChange;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.util.BLSpanUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevAddActivity extends ETitleActivity {

    /**
     * Intent extra holding the target room id; initData reads it with a default of 0, and the room
     * then goes onto every newly found device.
     */
    public static final  String FLAG_DATA             = "FLAG_DATA";
    /**
     * Intent extra holding the allowed device types; when absent the list stays null and the scan
     * callback applies no type filter.
     */
    public static final  String FLAG_FILTER_TYPE_LIST = "mFilterTypeList";
    private              int    mRoomId;
    private              MyAdapter mAdapter;
    private              Handler   mHandler;
    /**
     * Holds every device that has been sent a discovery response, plus devices already in the
     * family. It is copy-on-write because the timer thread, heartbeat threads and main thread
     * iterate it while items are added.
     */
    private final        List<MyDevWrapperBean> mSentList         = new CopyOnWriteArrayList<>();
    private              Timer    mTimer;
    /**
     * Holds discovered devices waiting for their first send; only the timer task polls it, and
     * items not in STATE_INIT are discarded when polled.
     */
    private final        Queue<MyDevWrapperBean> mScanQueue        = new ConcurrentLinkedQueue<>();
    /**
     * Set by onPause and onDestroy; mySleep checks it so a timer tick that is already running
     * stops early.
     */
    private              boolean  mIsStop           = false;
    /**
     * Set for two seconds after an on/off tap so the timer stops sending while the user controls a
     * device.
     */
    private              boolean  mIsPause          = false;
    private              List<Integer> mFilterTypeList    = null;
    // ---------------- 布局 ---------------
    private RecyclerView mRvContent;
    private ProgressBar  mProgressBar;
    private TextView mBtDone;
    private TextView mTvHint;
    private LinearLayout mLlScan;
    private LinearLayout mLlTip;
    private TextView mTvTip;
    private TextView mTvProgress;
    /**
     * Toggled by the header row; when false, devices already in the family are left out of the
     * adapter list and only the header is shown.
     */
    private boolean mIsPairedDevicesExpanded = false;
    /**
     * Marker object placed in the adapter list so that position renders as the collapsible header
     * row.
     */
    private static class PairedHeaderBean {}

    /**
     * Keeps retrying until the BLE receive service reports started, once every 3 s. In gateway
     * remote debug mode without BLE sending, it counts as started without calling the service.
     */
    private final Runnable mStartScanRunnable = new Runnable() {
        @Override
        public void run() {
            boolean ret = false;
            if (BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !(BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())) {
                ret = true;
            } else {
                ret  = BLSBleLight.startBleReceiveService();
            }
            ELogUtils.d("dev_leScan", "startBleReceiveService return -> " + ret);
            if (ret) {
                // On success any other pending copy of this runnable is dropped, so the retry loop
                // ends.
                mHandler.removeCallbacks(mStartScanRunnable);
            } else {
                mHandler.postDelayed(mStartScanRunnable,3000);
            }
        }
    };

    private final Runnable mResumeAddDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            pauseAddDevice(false);
        }
    };
    /**
     * Posted through mHandler so the list rebuild and text update run on the handler's looper, not
     * on the timer, scan or heartbeat threads.
     */
    private final Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            ELogUtils.e("dev_add", "mAdapter.notifyDataSetChanged()");

            if (mAdapter != null) {
                mAdapter.updateAdapterData();
            }
            // The progress counts skip devices already in the family. For example, three new items
            // with one confirmed give the rate label followed by "1/3".
            int total = 0;
            int succ = 0;
            for (MyDevWrapperBean bean : mSentList) {
                if (bean.alreadyInFamily) {
                    continue;
                }
                total++;
                if(bean.state == MyDevWrapperBean.STATE_SUCC){
                    succ++;
                }
            }
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            mTvProgress.setText(String.format(Locale.ENGLISH, "%s%d/%d", getString(R.string.device_searching_rate), succ, total));
        }
    };

    /**
     * Entry point for every scan report. Checks run in order: placeholder ids, the type filter and
     * the white list. The device is then either recorded as already in the family, queued for
     * sending, or accepted directly as a beacon.
     */
    private final OnDevScanCallback mOnDevScanCallback = new OnDevScanCallback() {
        @Override
        public void onCallback(BLEDeviceInfo dev) {
            // A device id ending in ten f characters, compared case-insensitively, is dropped
            // before any other check.
            if (dev.did.toLowerCase().endsWith("ffffffffff")) {
                return;
            }
            if (mFilterTypeList != null && !mFilterTypeList.contains(dev.type)) {
                ELogUtils.w("dev_add", String.format(Locale.ENGLISH, "not in filter list(%s), type=%d", JSON.toJSONString(mFilterTypeList), dev.type));
                return;
            }
            if(!PidWhiteListHelper.canAdd(dev.type)){
                ELogUtils.w("dev_add", String.format(Locale.ENGLISH, "not in white list(%s), did=%s, type=%d", BuildConfig.PID_WHITE_LIST, dev.did, dev.type));
                return;
            }
            // Linear search of the helper's family device list, which initData loaded from
            // storage.
            DeviceInfo previous = null;
            for (DeviceInfo s : BLEControlHelper.getInstance().getDevList()) {
                if (s.did.equals(dev.did)) {
                    previous = s;
                    break;
                }
            }
            boolean alreadyInFamily = previous != null;
            // A device already waiting in the queue or already in mSentList is not queued again,
            // so repeated scan reports of one device are ignored.
            boolean alreadyInSendQueue = isContain(mScanQueue, dev.did);
            MyDevWrapperBean existed = queryExisted(mSentList, dev.did);
            ELogUtils.w("dev_add", String.format(Locale.ENGLISH, "setOnDevScanCallback ---> did=%s, mScanQueue.size=%d, alreadyInFamily=%s, alreadyInSendList=%s", dev.did, mScanQueue.size(), alreadyInFamily, alreadyInSendQueue));

            // 已在家庭中的设备（网关、RM、魔棒除外）直接视为配网成功
            if (alreadyInFamily && !BLEControlHelper.isGateway(dev.type) && !BLEFastconHelper.isRm(dev.type) && !BLEControlHelper.isMagicWand(dev.type)) {
                // The existed check means an in-family device is inserted only once. It is added
                // at index 0 already marked successful, so it never enters the send pipeline.
                if (existed == null && previous != null) {
                    MyDevWrapperBean bean = new MyDevWrapperBean(previous);
                    bean.state = MyDevWrapperBean.STATE_SUCC;
                    bean.alreadyInFamily = true;
                    mSentList.add(0, bean);
                    mHandler.post(mNotifyRunnable);
                }
                return;
            }

            // In-family gateways, RM and magic-wand devices fall past the branch above but fail
            // this test, so their reports are ignored.
            if (!alreadyInFamily) {
                if (!alreadyInSendQueue && existed == null) {
                    DeviceInfo info = DevConvertHelper.sdkDev2AppDev(dev);
                    String typeName = BLEControlHelper.getTypeName(info);
                    // Devices whose type resolves to the name "unknown" are logged and never
                    // queued, so later reports of them are skipped the same way.
                    if (typeName.equalsIgnoreCase("unknown")) {
                        ELogUtils.w("dev_add", "found skip unknown device: " + dev.did + ", type=" + dev.type);
                    } else {
                        // A default name, the screen's room and a MAC derived from the did are
                        // filled in before the device enters the queue.
                        info.name = BLEControlHelper.genDefaultName(info);
                        info.roomId = mRoomId;
                        info.mac = EAppUtils.did2Mac(info.did);
                        MyDevWrapperBean item = new MyDevWrapperBean(info);

                        // Beacon devices never go through the timer. One with an assigned address
                        // (addr > 0) is recorded as succeeded at once. One without an address is
                        // not stored, so a later scan report is evaluated again.
                        if (BLEFastconHelper.isBeaconDev(info.getType())) {
                            if (info.addr > 0) {
                                item.state = MyDevWrapperBean.STATE_SUCC;
                                mSentList.add(item);
                                BLEControlHelper.getInstance().onAddSucc(info, true);
                                mHandler.postDelayed(mNotifyRunnable, 100);
                            }
                        } else {
                            // Non-beacon devices wait here until a timer slot sends their
                            // discovery response.
                            mScanQueue.offer(item);
                        }
                    }
                }
            }
        }
    };

    /**
     * Each heartbeat is handled on a new thread so the SDK callback returns at once. Repeats for
     * an already-confirmed address and room pair stop at isSucceed.
     */
    final OnDevHeartBeatCallback mHeartbeatCallback = new OnDevHeartBeatCallback() {
        @Override
        public void onCallback(final int addr, final int roomId, final String version) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!isSucceed(mSentList, addr, roomId)) {
                        ELogUtils.d("dev_add", "setOnHeartBeatCallback ---> " + addr + ", " + roomId + ", " + version);
                        saveDev(mSentList, addr, roomId, version);
                        // Queued items are updated too. A matching address with the same room, or
                        // a 4096 device, becomes STATE_SUCC. A room mismatch flags a group resend.
                        // Either way the item leaves STATE_INIT, so the timer's poll loop discards
                        // it instead of sending it.
                        for (MyDevWrapperBean dev : mScanQueue) {
                            if (dev.deviceInfo.addr == addr) {
                                if (dev.deviceInfo.is4096() || dev.deviceInfo.roomId == roomId) {
                                    dev.state = MyDevWrapperBean.STATE_SUCC;
                                } else if (!dev.deviceInfo.is4096() && dev.deviceInfo.roomId != roomId && dev.state != MyDevWrapperBean.STATE_SUCC) {
                                    dev.state = MyDevWrapperBean.STATE_NEED_SEND_GROUP;
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    };

    /**
     * Linear match on did; returns true for the first equal id.
     */
    private boolean isContain(Collection<MyDevWrapperBean> source, String did) {
        for (MyDevWrapperBean item : source) {
            if (item.deviceInfo.did.equals(did)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 家庭中是否已经有该设备
     */
    private boolean isAlreadyInFamily(Collection<DeviceInfo> allDevice, String did) {
        for (DeviceInfo dev : allDevice) {
            if (dev.did.equals(did)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first item with the same did, or null when none matches; the same item is
     * returned, not a copy.
     */
    private MyDevWrapperBean queryExisted(Collection<MyDevWrapperBean> source, String did) {
        for (MyDevWrapperBean item : source) {
            if (item.deviceInfo.did.equals(did)) {
                return item;
            }
        }
        return null;
    }

    /**
     * True only for a device that is not already in the family, has the same address and room, and
     * has already succeeded. The heartbeat handler uses it to skip duplicate heartbeats.
     */
    private boolean isSucceed(Collection<MyDevWrapperBean> source, int addr, int roomId) {
        for (MyDevWrapperBean item : source) {
            if (!item.alreadyInFamily) {
                if (item.deviceInfo.addr == addr && item.deviceInfo.roomId == roomId) {
                    if (item.state == MyDevWrapperBean.STATE_SUCC) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Marks the first new device matching addr and room as successful, stores it, and schedules
     * one throttled list refresh. While walking the list, non-4096 devices with this addr but a different room
     * that have not succeeded are flagged for a group resend. Items after the match are not
     * visited.
     */
    private MyDevWrapperBean saveDev(Collection<MyDevWrapperBean> source, int addr, int roomId, String version) {
        for (MyDevWrapperBean item : source) {
            if (!item.alreadyInFamily) {
                if (item.deviceInfo.addr == addr && item.deviceInfo.roomId == roomId) {
                    // A null version is stored as an empty string, so later readers of
                    // deviceInfo.version do not see null.
                    item.deviceInfo.version = version == null ? "" : version;
                    item.state = MyDevWrapperBean.STATE_SUCC;
                    // Removing before reposting coalesces a burst of confirmations into a single
                    // refresh 100 ms after the last one.
                    mHandler.removeCallbacks(mNotifyRunnable);
                    if (mSentList.isEmpty()) {
                        mHandler.post(mNotifyRunnable);
                    } else {
                        mHandler.postDelayed(mNotifyRunnable, 100);
                    }

                    // Hands the confirmed device to the helper; the list refresh above is
                    // independent of this call.
                    BLEControlHelper.getInstance().onAddSucc(item.deviceInfo, true);
                    return item;
                } else if (item.deviceInfo.addr == addr && !item.deviceInfo.is4096() && item.deviceInfo.roomId != roomId && item.state != MyDevWrapperBean.STATE_SUCC) {
                    item.state = MyDevWrapperBean.STATE_NEED_SEND_GROUP;
                }
            }
        }
        return null;
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_add_dev;
    }

    @Override
    protected void initData() {
        mHandler = new Handler();
        EventBus.getDefault().register(this);
        mRoomId = getIntent().getIntExtra(FLAG_DATA, 0);
        mFilterTypeList = getIntent().getIntegerArrayListExtra(FLAG_FILTER_TYPE_LIST);
        BLEControlHelper.getInstance().setDevList(StorageHelper.devQueryAll());
    }

    /**
     * With true, installs the scan and heartbeat callbacks; with false, clears both so reports
     * arriving while paused are not processed.
     */
    protected void initCallback(boolean add) {
        if (add) {
            BLSBleLight.setOnDevScanCallback(mOnDevScanCallback);
            BLSBleLight.setOnHeartBeatCallback(mHeartbeatCallback);
        } else {
            BLSBleLight.setOnDevScanCallback(null);
            BLSBleLight.setOnHeartBeatCallback(null);
        }
    }

    /**
     * Any previous timer is cancelled first, so only one send loop runs. The task starts
     * immediately and repeats every 1000 ms as fixed-delay work. A slow tick, which can last
     * several seconds of sleeps, delays the next one.
     */
    private void startTimer() {
        stopTimer();
        ELogUtils.d("dev_add", "startTimer ---> ");
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int taskCnt = 4;
                List<MyDevWrapperBean> tempAddrSendList = new LinkedList<>();

                // Counts new devices still waiting for confirmation; this decides how often the
                // start-scan command is sent.
                int needConfigCnt = 0;
                for (MyDevWrapperBean item : mSentList) {
                    if (!item.alreadyInFamily && item.state != MyDevWrapperBean.STATE_SUCC) {
                        needConfigCnt++;
                    }
                }
                // Sets how many ticks may skip start-scan. Below 5 pending it is sent every tick.
                // With 6 to 9 pending it alternates: unSendCnt goes 0 to 1 with a 6-slot tick,
                // then 1 ≥ 1 sends the scan. At exactly 5, or at 10 or more, it is sent every
                // third tick.
                int confuseConfigCnt = 2;
                if (needConfigCnt > 5 && needConfigCnt < 10) {
                    confuseConfigCnt = 1;
                }
                if (needConfigCnt < 5 || unSendCnt >= confuseConfigCnt) {
                    unSendCnt = 0;
                    BLEControlHelper.getInstance().sendStartScan();
                    // Waits about 300 ms after the scan command. Stop or pause abandons the whole
                    // tick.
                    if(mySleep(30)){
                        return;
                    }
                    // A tick that spends time on start-scan gets 4 send slots; a tick that skips
                    // it gets 6.
                    taskCnt = 4;
                } else {
                    unSendCnt++;
                    taskCnt = 6;
                }

                // Each slot sends at most one message, then sleeps about 150 ms; stop or pause
                // ends the slot loop early.
                for (int i = 0; i < taskCnt; i++) {
                    MyDevWrapperBean tempToSend = null;
                    // Items that are no longer STATE_INIT, such as those marked by a heartbeat
                    // while queued, are thrown away here.
                    do {
                        tempToSend = mScanQueue.poll();
                    } while (tempToSend != null && tempToSend.state != MyDevWrapperBean.STATE_INIT);

                    // With the queue empty, the slot is spent on one resend from mSentList: the
                    // first matching pending item is served, then the loop breaks.
                    if (tempToSend == null) {
                        for (MyDevWrapperBean sentItem : mSentList) {
                            MyDevWrapperBean sentItemInTempList = queryExisted(tempAddrSendList, sentItem.deviceInfo.did);

                            // Pending items without an address (addr ≤ 0) get no action and the
                            // walk continues. tempAddrSendList stops the same item being resent
                            // twice in one tick.
                            if (!sentItem.alreadyInFamily && sentItem.state == MyDevWrapperBean.STATE_INIT && sentItemInTempList == null) {
                                if (sentItem.deviceInfo.addr > 0) {
                                    // 只对已分配地址的设备重发地址
                                    DeviceInfo item = sentItem.deviceInfo;
                                    int ret = BLEControlHelper.getInstance().sendDiscRes(item, true);
                                    ELogUtils.d("dev_add", String.format(Locale.ENGLISH, "resend address: did[%s], addr[%d]", sentItem.deviceInfo.did, sentItem.deviceInfo.addr));
                                    // A result of -1 leaves the item out of the tick's list, so a
                                    // later slot in the same tick may try it again.
                                    if (ret != -1) {
                                        sentItem.reSendCnt = 0;
                                        tempAddrSendList.add(sentItem);
                                    }
                                    break;
                                }
                            } else if (!sentItem.alreadyInFamily && sentItem.deviceInfo.is4096()) {
                                continue;
                            } else if (!sentItem.alreadyInFamily && sentItem.state == MyDevWrapperBean.STATE_NEED_SEND_GROUP) {
                                // 群组不一致的设备，重新下发群组地址
                                BLEControlHelper.getInstance().controlSetGroupAddr(sentItem.deviceInfo.addr, sentItem.deviceInfo.roomId);
                                ELogUtils.d("dev_add", String.format(Locale.ENGLISH, "resend groupId: did[%s], addr[%d], group[%d]", sentItem.deviceInfo.did, sentItem.deviceInfo.addr, sentItem.deviceInfo.roomId));
                                break;
                            }
                        }
                    } else {
                        DeviceInfo item = tempToSend.deviceInfo;
                        MyDevWrapperBean existed = queryExisted(mSentList, item.did);
                        // First send for this device: the response goes out with the false flag,
                        // then the item joins mSentList and a coalesced refresh is scheduled.
                        if (existed == null) {
                            BLEControlHelper.getInstance().sendDiscRes(item, false);

                            mSentList.add(tempToSend);
                            ELogUtils.w("dev_add", String.format(Locale.ENGLISH, "send new: did[%s], addr[%d], createTime[%s]", item.did, item.addr, item.createTime));

                            mHandler.removeCallbacks(mNotifyRunnable);
                            if (mSentList.isEmpty()) {
                                mHandler.post(mNotifyRunnable);
                            } else {
                                mHandler.postDelayed(mNotifyRunnable, 100);
                            }
                        } else {
                            // The item is already in mSentList, as when the user re-pairs a device
                            // and it is queued again. With an assigned address the response is
                            // resent with the true flag; otherwise nothing is sent.
                            if (existed.deviceInfo.addr > 0) {
                                item = existed.deviceInfo;
                                BLEControlHelper.getInstance().sendDiscRes(item, true);
                                ELogUtils.w("dev_add", String.format(Locale.ENGLISH, "send old : did[%s], addr[%d], createTime[%s]", item.did, item.addr, item.createTime));
                            }
                        }
                    }
                    if(mySleep(15)){
                        break;
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     *
     * @return true 停止一切操作
     */
    private boolean mySleep(int millis){
        for (int i = 0; i < millis; i++) {
            SystemClock.sleep(10);
            if (mIsStop || mIsPause) {
                return true;
            }
        }
        return false;
    }

    private void pauseAddDevice(boolean pause) {
        mIsPause = pause;
    }

    /**
     * Counts consecutive ticks that skipped start-scan; only the timer task reads or changes it.
     */
    private int unSendCnt = 0;

    /**
     * Timer.cancel does not interrupt a tick that is already running, which is why callers also
     * set mIsStop for mySleep to see.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receive service starts 2 s after the screen resumes. The callbacks and the send
        // timer start right away, and mIsStop is cleared so ticks can run.
        mHandler.postDelayed(mStartScanRunnable,2000);

        initCallback(true);

        startTimer();
        mIsStop = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stop flag is set before the timer is cancelled so a tick that is mid-sleep stops at
        // its next 10 ms check.
        mIsStop = true;

        stopTimer(); // 保证pause后不会有配网操作

        // After this, scan reports and heartbeats are no longer delivered to this screen until
        // onResume.
        initCallback(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mIsStop = true;
        mHandler.removeCallbacks(mStartScanRunnable);
        BLSBleLight.stopBleReceiveServiceDelay();
        BLSBleLight.endAddSession();
    }

    @Override
    protected void initView() {
        // The loading dialog created here is the one uploadAndFinish shows while the heartbeat
        // task runs.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity, R.string.dialog_saving);
        mRvContent = findViewById(R.id.rv_content);
        mProgressBar = findViewById(R.id.progress_bar);
        mBtDone = findViewById(R.id.bt_done);
        mTvHint = findViewById(R.id.tv_hint);
        mLlScan = findViewById(R.id.ll_scan);
        mLlTip = findViewById(R.id.ll_tip);
        mTvProgress = findViewById(R.id.tv_progress);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        // The divider helper is given mSentList directly, while the adapter shows its own grouped
        // copy.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(this, mSentList, true, 0, EConvertUtils.dip2px(mApplication, 10), 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        if (mAdapter != null) {
            mAdapter.updateAdapterData();
        }

        setTitle(R.string.device_add_device);
        // Initial progress reads the rate label followed by "0/0" until mNotifyRunnable first
        // runs.
        mTvProgress.setText(String.format("%s0/0", getString(R.string.device_searching_rate)));
        mTvTip = findViewById(R.id.tv_tip);
        // The hint ends with an underlined, bold, clickable FAQ link that opens
        // DevGatewayHelpActivity.
        SpannableStringBuilder spanBuilder = new BLSpanUtils().append(getString(R.string.tip_dev_pwr_off_on_when_not_found))
                .appendSpace(5)
                .append(getString(R.string.device_tip_add_faq))
                .setUnderline()
                .setBold()
                .setForegroundColor(getColor(R.color.color_btn_light_normal))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EActivityStartHelper.build(mActivity, DevGatewayHelpActivity.class)
                                .navigation();
                    }
                })
                .create();

        mTvTip.setText(spanBuilder);
        // 使可点击文字生效
        mTvTip.setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉点击文字时的高亮背景
        mTvTip.setHighlightColor(getColor(android.R.color.transparent));
    }

    @Override
    protected void setListener() {
        // The done button goes through back(), so the upload and confirmation logic runs.
        mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int id) {
                // Only click id 1 is handled, and only a succeeded item opens its detail screen.
                // The null EventDevChange posted after it is ignored by this screen's onEvent.
                if (id == 1) {
                    MyDevWrapperBean dev = (MyDevWrapperBean) mAdapter.getItem(position);
                    if (dev.state == MyDevWrapperBean.STATE_SUCC) {
                        EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                .withParcelable("FLAG_DATA", dev.deviceInfo)
                                .withString("FLAG_FROM", "DevAddActivity")
                                .navigation();
                        EventBus.getDefault().post(new EventDevChange(null));
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventDevChange eventDevChange) {
        ELogUtils.w("dev_add", "onEvent ---> " + JSON.toJSONString(eventDevChange));
        if (eventDevChange == null || eventDevChange.mDevInfo == null) {
            return;
        }

        try {
            for (int i = 0; i < mSentList.size(); i++) {
                MyDevWrapperBean item = null;
                item = mSentList.get(i);
                if (item.state == MyDevWrapperBean.STATE_SUCC && item.deviceInfo.did.equals(eventDevChange.mDevInfo.did)) {
                    item.deviceInfo = eventDevChange.mDevInfo.clone();
                    mAdapter.notifyItemChanged(i);
                    ELogUtils.w("dev_add", "notifyItemChanged ---> " + JSON.toJSONString(item));
                    break;
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void back() {
        // Time sync is broadcast before the decision, whether or not anything was added.
        BLEFastconHelper.getInstance().broadcastAppTimeSync(false);

        // Devices already in the family are left out. With no new devices, allSucc stays true and
        // the screen finishes without uploading.
        boolean allSucc = true;
        boolean hasPushDev = false;
        List<DeviceInfo> succList = new ArrayList<>();
        for (MyDevWrapperBean item : mSentList) {
            if (item.alreadyInFamily) {
                continue;
            }
            if (item.state == MyDevWrapperBean.STATE_SUCC) {
                succList.add(item.deviceInfo);
            } else {
                allSucc = false;
            }
            if (BLEControlHelper.hasPush(item.deviceInfo)) {
                hasPushDev = true;
            }
        }

        if (allSucc) {
            uploadAndFinish(succList, hasPushDev);
        } else {
            // hasPushDev is reassigned in the loop, so it is not effectively final; this copy lets
            // the anonymous listener capture it.
            boolean finalHasSensor = hasPushDev;
            // Confirming the dialog saves only the confirmed devices; unconfirmed ones are
            // dropped.
            EAlertUtils.showSimpleCancelDialog(getString(R.string.alert_add_dev_not_completed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    uploadAndFinish(succList, finalHasSensor);
                }
            });
        }
    }

    private void uploadAndFinish(List<DeviceInfo> succList, boolean hasPushDev) {
        // With successes, upload, room group refresh, location event and push update all run
        // inside the heartbeat helper's task. onResult finishes the screen whether it succeeded or
        // not.
        if (!succList.isEmpty()) {
            BLEHeartBeatTaskHelper.sendNorHeartbeat(mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
                @Override
                public boolean onExe() {
                    DataUploadHelper.getInstance().uploadToCloud();
                    NewFixedGroupHelper.refreshRoomGroupAdd(succList, mRoomId);
                    // Room id 0 is the default when no room was passed in, so no location change
                    // is posted for it.
                    if (mRoomId != 0) {
                        EventBus.getDefault().post(new EventLocChange(mRoomId));
                    }
                    if (hasPushDev) {
                        BLPushHelper.getInstance().updatePush();
                    }
                    return false;
                }

                @Override
                public void onResult(boolean success) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Per-device state: STATE_INIT while waiting, STATE_NEED_SEND_GROUP after a heartbeat from a
     * different room, and STATE_SUCC once a heartbeat matches address and room. Re-pair sets it
     * back to STATE_INIT. clone is Object.clone, so deviceInfo stays shared with the copy.
     */
    public static class MyDevWrapperBean implements Cloneable {
        public static final int STATE_INIT       = 0;
        public static final int STATE_SUCC       = 2;
        public static final int STATE_NEED_SEND_GROUP = 3;
        public        DeviceInfo deviceInfo;
        boolean pwrState = true;
        /**
         * True for devices found already stored; they count as succeeded and are excluded from
         * progress, upload and resends.
         */
        public boolean alreadyInFamily = false;
        public int     state           = STATE_INIT;
        /**
         * Reset to 0 on an address resend and on re-pair.
         */
        public int     reSendCnt       = 0;

        public MyDevWrapperBean(DeviceInfo dev) {
            deviceInfo = dev;
        }

        @Override
        protected MyDevWrapperBean clone() throws CloneNotSupportedException {
            return (MyDevWrapperBean) super.clone();
        }
    }

    /**
     * Displays a list rebuilt from mSentList. It holds either PairedHeaderBean markers or
     * MyDevWrapperBean items, and view types come from the object's class.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Object> {
        private static final int TYPE_PAIRED_HEADER = 0;
        private static final int TYPE_DEVICE_ITEM = 1;

        public MyAdapter() {
            super(new ArrayList<>(), 0);
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            if (item instanceof PairedHeaderBean) {
                return TYPE_PAIRED_HEADER;
            } else {
                return TYPE_DEVICE_ITEM;
            }
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_PAIRED_HEADER:
                    return R.layout.item_paired_devices_header;
                case TYPE_DEVICE_ITEM:
                    return R.layout.item_dev_scan;
                default:
                    return R.layout.item_dev_scan;
            }
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            int viewType = getItemViewType(position);

            switch (viewType) {
                case TYPE_PAIRED_HEADER:
                    bindPairedHeader(holder);
                    break;
                case TYPE_DEVICE_ITEM:
                    bindDeviceItem(holder, position);
                    break;
            }
        }

        /**
         * Counts every in-family item, whether or not the section is expanded, so the header
         * always shows the full number.
         */
        private int getInFamilyCount() {
            int count = 0;
            for (Object item : mSentList) {
                if (item instanceof MyDevWrapperBean && ((MyDevWrapperBean) item).alreadyInFamily) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Binds the header count, arrow and label from mIsPairedDevicesExpanded. A tap flips the
         * flag and rebuilds the whole list.
         */
        private void bindPairedHeader(EBaseViewHolder holder) {
            int inFamilyCount = getInFamilyCount();
            holder.setText(R.id.tv_cnt, "" + inFamilyCount);

            // 设置展开/收起状态
            holder.setImageResource(R.id.iv_arrow,
                    mIsPairedDevicesExpanded ? R.mipmap.icon_arrow_up_small : R.mipmap.icon_arrow_down_small);
            holder.setText(R.id.tv_state,
                    mIsPairedDevicesExpanded ? R.string.collapse :  R.string.expand);

            // 点击切换展开/收起状态
            holder.setOnClickListener(R.id.ll_toggle, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mIsPairedDevicesExpanded = !mIsPairedDevicesExpanded;
                    updateAdapterData(); // 重新构建列表
                }
            });
        }

        /**
         * Pending items show a spinner and pairing label. Succeeded items show one of four
         * layouts: re-pair for in-family devices, a sub-device count for AC gateways, Wi-Fi
         * authorisation for IHG devices without a token, or on/off controls otherwise.
         */
        private void bindDeviceItem(EBaseViewHolder holder, int position) {
            MyDevWrapperBean item = (MyDevWrapperBean) getItem(position);
            DeviceInfo info = item.deviceInfo;

            holder.setText(R.id.tv_name, info.name);
            holder.setImageResource(R.id.iv_type, info.parseIcon());
            holder.setVisible(R.id.tv_ihg_wifi, false);

            if (item.state == MyDevWrapperBean.STATE_SUCC) {
                holder.setVisible(R.id.progress_bar, false);
                holder.setVisible(R.id.tv_pair, false);
                if (item.alreadyInFamily) {
                    // 已经在家庭的设备
                    holder.setVisible(R.id.rl_light, false);
                    holder.setVisible(R.id.tv_ihg_wifi, true);
                    holder.setText(R.id.tv_ihg_wifi, getString(R.string.device_repair));
                    holder.setOnClickListener(R.id.tv_ihg_wifi, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            EAlertUtils.showSimpleCancelDialog(getString(R.string.device_repair_confirm_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-pair deletes the stored record and re-initialises the
                                    // helper's device list. The item then goes back to STATE_INIT
                                    // in this screen's room.
                                    StorageHelper.devDelete(StorageHelper.devQueryById(info.did), true);
                                    BLEControlHelper.getInstance().initDevList(false);

                                    item.alreadyInFamily = false;
                                    item.state = MyDevWrapperBean.STATE_INIT;
                                    item.reSendCnt = 0;
                                    item.deviceInfo.roomId = mRoomId;
                                    // The queue check avoids a duplicate entry. When the timer
                                    // polls it, the item is already in mSentList, so an address
                                    // resend goes out only if addr > 0.
                                    if (!isContain(mScanQueue, info.did)) {
                                        mScanQueue.offer(item);
                                    }

                                    mHandler.removeCallbacks(mNotifyRunnable);
                                    // Posted directly without delay so the row switches to the
                                    // pending state immediately.
                                    mHandler.post(mNotifyRunnable);
                                }
                            });
                        }
                    });
                } else if (BLEControlHelper.isGatewayAc(info)) {
                    // 网关类型
                    holder.setVisible(R.id.rl_light, false);
                    holder.setVisible(R.id.tv_room, true);
                    holder.setText(R.id.tv_room, DevAddActivity.this.getString(R.string.ac_gateway_sub_cnt, info.cnt));
                } else if (info.isIhgType()) {
                    // IHG类型设备
                    holder.setVisible(R.id.rl_light, false);
                    // Only IHG devices with an empty or null token show the authorisation entry.
                    // Line-type devices open it with blank Wi-Fi credentials; others open it with
                    // the IHG config type.
                    if (TextUtils.isEmpty(info.token)) {
                        holder.setVisible(R.id.tv_ihg_wifi, true);
                        if (info.isLineIhg()) {
                            holder.setOnClickListener(R.id.tv_ihg_wifi, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    EActivityStartHelper.build(mActivity, DevAddIhgAuthActivity.class)
                                            .withString("TAG_WIFI_SSID", "")
                                            .withString("TAG_WIFI_PWD", "")
                                            .withParcelable("FLAG_DEV", info)
                                            .navigation();
                                }
                            });
                        } else {
                            holder.setOnClickListener(R.id.tv_ihg_wifi, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    EActivityStartHelper.build(mActivity, DevAddIhgAuthActivity.class)
                                            .withParcelable("FLAG_DEV", info)
                                            .withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_IHG")
                                            .navigation();
                                }
                            });
                        }
                    } else {
                        holder.setVisible(R.id.tv_ihg_wifi, false);
                    }
                } else {
                    // 普通设备
                    boolean isLight = BLEControlHelper.isLight(info.getType());
                    holder.setVisible(R.id.rl_light, isLight);

                    // Room 0 hides the room label. A failed room lookup, such as a null room, is
                    // caught and leaves the label as it was.
                    if (item.deviceInfo.roomId != 0) {
                        try {
                            String roomName = BLEControlHelper.getInstance().getRoomById(item.deviceInfo.roomId).getName();
                            holder.setText(R.id.tv_room, roomName);
                            holder.setVisible(R.id.tv_room, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.setVisible(R.id.tv_room, false);
                    }

                    // 设置开关按钮点击事件
                    holder.setOnClickListener(R.id.tv_on, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            // Each tap pauses sending and restarts the 2 s resume delay, so
                            // sending resumes 2 s after the last tap.
                            DevAddActivity.this.pauseAddDevice(true);
                            mHandler.removeCallbacks(mResumeAddDeviceRunnable);
                            mHandler.postDelayed(mResumeAddDeviceRunnable, 2000);
                            if (BLEControlHelper.isLight(info.getType())) {
                                BLEControlHelper.getInstance().controlLightSingle(info, true);
                            } else {
                                BLEControlHelper.getInstance().controlDevSingle(info.addr, BLEAcHelper.genCommandWithType(0, 1));
                            }
                        }
                    });

                    holder.setOnClickListener(R.id.tv_off, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            DevAddActivity.this.pauseAddDevice(true);
                            mHandler.removeCallbacks(mResumeAddDeviceRunnable);
                            mHandler.postDelayed(mResumeAddDeviceRunnable, 2000);
                            if (BLEControlHelper.isLight(info.getType())) {
                                BLEControlHelper.getInstance().controlLightSingle(info, false);
                            } else {
                                BLEControlHelper.getInstance().controlDevSingle(info.addr, BLEAcHelper.genCommandWithType(0, 0));
                            }
                        }
                    });
                }
            } else {
                // Unconfirmed items, including those flagged for a group resend, show the spinner
                // and pairing label.
                holder.setVisible(R.id.progress_bar, true);
                holder.setVisible(R.id.rl_light, false);
                holder.setVisible(R.id.tv_pair, true);
            }
        }

        /**
         * Order is new devices in mSentList order, then the header only if any in-family device
         * exists, then those devices only when expanded. For example, two new and three in-family
         * devices while collapsed give three rows.
         */
        private void updateAdapterData() {
            mBeans.clear();

            List<MyDevWrapperBean> pairedDevices = new ArrayList<>();
            List<MyDevWrapperBean> unPairedDevices = new ArrayList<>();

            // 分类设备：已配网和未配网
            for (MyDevWrapperBean item : mSentList) {
                if (item.alreadyInFamily) {
                    pairedDevices.add(item);
                } else {
                    unPairedDevices.add(item);
                }
            }

            // 添加未配网设备列表
            if (!unPairedDevices.isEmpty()) {
                mBeans.addAll(unPairedDevices);
            }

            // 如果有已配网设备，添加已配网标题和设备
            if (!pairedDevices.isEmpty()) {
                // 添加已配网标题（始终显示）
                mBeans.add(new PairedHeaderBean());

                // 如果展开状态，添加已配网设备
                if (mIsPairedDevicesExpanded) {
                    mBeans.addAll(pairedDevices);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mBeans.size();
        }

    }

}
