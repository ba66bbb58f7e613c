/*
 * Polls gateway devices in the background and keeps a per-device cache of their online state.
 * start replaces any running timer with a new one. It first fires after 2 seconds and then every
 * 60 seconds. Each run loads the gateway list from StorageHelper and queries each device through
 * GatewayOtaHelper. It pushes the returned state into BLSBleLight, stores it in the cache by did,
 * and posts an EventGatewayOnlineStateChange on EventBus. stop clears a shared flag that the timer
 * task checks between slow steps. getCachedGwOnlineState reads the cache from any caller.
 */
package com.norvidor.ble.fastcon.light.helper;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.bean.OtaVersionBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGatewayOnlineStateChange;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class GatewayOnlineStateHelper {

    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a
     * half-built instance.
     */
    private static volatile GatewayOnlineStateHelper instance = null;

    private HashMap<String, Integer> mGwOnlineStateCache = new HashMap<>();
    /**
     * The flag is shared between stop() and the timer thread, letting a run already in progress
     * quit early.
     */
    private AtomicBoolean mIsStart = new AtomicBoolean(false);

    private Timer mTimer;

    private GatewayOnlineStateHelper() {
    }

    public static GatewayOnlineStateHelper getInstance() {
        if (instance == null) {
            synchronized (DataUploadHelper.class) {
                if (instance == null)
                    instance = new GatewayOnlineStateHelper();
            }
        }
        return instance;
    }

    public void start(String tag) {
        // Calling stop first cancels any earlier timer, so repeated start calls leave just one
        // polling task.
        stop();

        mIsStart.set(true);

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The flag is checked again after each storage query and each device query, since
                // these calls can be slow and stop may have run meanwhile.
                if (!mIsStart.get()) {
                    ELogUtils.w("jyq_gateway", tag + ", 000 query->quit.");
                    return;
                }

                List<DeviceInfo> mGwDevList = StorageHelper.devQueryGatewayList();
                if (!mIsStart.get()) {
                    ELogUtils.w("jyq_gateway", tag + ", 111 query->quit.");
                    return;
                }

                if (!mGwDevList.isEmpty()) {
                    for (DeviceInfo deviceInfo : mGwDevList) {
                        ELogUtils.d("jyq_gateway", tag + ", 222 query->did: " + deviceInfo.did);
                        OtaVersionBean otaVersionBean = GatewayOtaHelper.getInstance().query(deviceInfo);
                        if (!mIsStart.get()) {
                            ELogUtils.w("jyq_gateway", tag + ", 333 query->quit.");
                            return;
                        }

                        // The state is pushed to BLSBleLight before it is cached and broadcast, so
                        // listeners that get the event already see the updated state.
                        BLSBleLight.updateOnlineState(deviceInfo.did, otaVersionBean.state);
                        if (mGwOnlineStateCache == null) {
                            mGwOnlineStateCache = new HashMap<>();
                        }
                        mGwOnlineStateCache.put(deviceInfo.did, otaVersionBean.state);
                        EventBus.getDefault().post(new EventGatewayOnlineStateChange(deviceInfo, otaVersionBean.state));
                    }
                }
            }
        }, 2000, 60 * 1000);
    }

    public void stop() {
        mIsStart.set(false);
        if (mTimer != null) {
            // Cancelling the Timer ends future runs; a run already in progress stops at its next
            // flag check.
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Unknown gateways, including any not yet seen by a timer run, return -3 rather than throwing.
     */
    public int getCachedGwOnlineState(String gwDid) {
        if (mGwOnlineStateCache != null && mGwOnlineStateCache.containsKey(gwDid)) {
            return mGwOnlineStateCache.get(gwDid);
        }
        // 无缓存时的默认状态
        return -3;
    }

}
