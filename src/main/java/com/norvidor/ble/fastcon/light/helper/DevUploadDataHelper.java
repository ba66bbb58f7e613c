/*
 * Tracks status reports from one device at a time and caches the latest report for each device id
 * as a string. startListen starts the BLE scan and installs a callback. For beacon types an upload
 * callback caches (did, status). For other types a state callback forwards matching reports to the
 * caller, and a timer polls the device until a report arrives or 30 s pass. clearAndSingleQuery
 * sends one query and polls the cache for the answer; reports reach the cache only through
 * callbacks that startListen installs. stopListen removes both callbacks and the polling timer.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.util.Log;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevStateCallback;
import cn.com.broadlink.blelight.interfaces.OnDevUploadCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.dev.BLECampLampHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DevUploadDataHelper {

    private static volatile DevUploadDataHelper instance = null;

    /**
     * Keyed by did; values are hex strings of state payloads or beacon status strings, and ""
     * marks a single query still waiting for its answer.
     */
    private final Map<String, String> mCacheData = new HashMap<>();
    /**
     * Polling window in milliseconds, measured from mTimeStamp, which startListen sets.
     */
    private final long mTimeout = 30 * 1000;
    private long mTimeStamp = 0;
    private Timer mQueryDevStateTimer;

    private SimpleCallback<String> mDevStatusCallback;
    /**
     * Device awaiting a clearAndSingleQuery answer; the state callback caches its next report and
     * then clears this field.
     */
    private DeviceInfo mSingleQueryDev;

    /**
     * When true, timer ticks skip sending queries but still count toward the timeout.
     */
    private AtomicBoolean mPauseTimer = new AtomicBoolean(false);

    private DevUploadDataHelper() {
    }

    public static DevUploadDataHelper getInstance() {
        if (instance == null) {
            synchronized (DevUploadDataHelper.class) {
                if (instance == null) {
                    instance = new DevUploadDataHelper();
                }
            }
        }
        return instance;
    }

    public void startListen(DeviceInfo dev, SimpleCallback<String> devStatusCallback) {
        if (dev == null) {
            return;
        }
        mTimeStamp = System.currentTimeMillis();
        mDevStatusCallback = devStatusCallback;
        BLEFastconHelper.getInstance().startScanBLEDevices();
        // Beacon branch starts no timer and never calls the caller's callback; reports only reach
        // the cache.
        if (BLEFastconHelper.isBeaconDev(dev.getType())) { // 信标数据接收
            BLEFastconHelper.getInstance().setOnDevUploadCallback(new OnDevUploadCallback() {
                @Override
                public void onCallback(String did, String status) {
                    mCacheData.put(did, status);
                }
            });
        } else { // 设备类型数据接收
            Log.w("jyq_dev_status", String.format(Locale.ENGLISH, "start listen[addr=%d]", dev.addr));
            BLEFastconHelper.getInstance().setOnDevStateCallback(new OnDevStateCallback() {
                @Override
                public void onCallback(int addr, int type, byte[] data) {
                    Log.w("jyq_dev_status", String.format(Locale.ENGLISH, "onCallback[addr=%d][type=%d]: %s", addr, type, EConvertUtils.bytes2HexStr(data)));
                    // Reports for the listened device are forwarded only while a caller callback
                    // is set.
                    if (addr == dev.addr && mDevStatusCallback != null) {
                        // For type 45814, only 14-byte payloads stop polling and get cached; a
                        // shorter report such as 10 bytes is still forwarded, but the timer keeps
                        // querying.
                        if (dev.getType() == 45814) {
                            if (data.length == 14) {
                                stopTimer();
                                mCacheData.put(dev.did, EConvertUtils.bytes2HexStr(data));
                            }
                            mDevStatusCallback.onCallback(EConvertUtils.bytes2HexStr(data));
                        } else {
                            stopTimer();
                            mCacheData.put(dev.did, EConvertUtils.bytes2HexStr(data));
                            mDevStatusCallback.onCallback(EConvertUtils.bytes2HexStr(data));
                        }
                    }
                    // Checked independently of the branch above, so one report can both reach the
                    // listener and answer a single query.
                    if (mSingleQueryDev != null && addr == mSingleQueryDev.addr) {
                        mCacheData.put(mSingleQueryDev.did, EConvertUtils.bytes2HexStr(data));
                        mSingleQueryDev = null;
                    }
                }
            });
            startTimer(dev);
        }
    }

    public void stopListen() {
        Log.i("jyq_dev_status", "stopListen");
        BLSBleLight.stopBleReceiveServiceDelay();
        BLEFastconHelper.getInstance().setOnDevUploadCallback(null);
        BLEFastconHelper.getInstance().setOnDevStateCallback(null);
        stopTimer();
    }

    private void startTimer(DeviceInfo dev) {
        // Clears any earlier pause and cancels an earlier timer, so only one polling timer runs
        // and it starts unpaused.
        mPauseTimer.set(false);
        stopTimer();
        mQueryDevStateTimer = new Timer();
        // Ticks fall at about 100 ms, 900 ms, 1.7 s and so on; the first tick more than 30 s after
        // startListen, near 30.5 s, cancels the timer instead of querying.
        mQueryDevStateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - mTimeStamp > mTimeout) {
                    stopTimer();
                    return;
                }
                if (mPauseTimer.get()) {
                    Log.i("jyq_dev_status", "paused.");
                    return;
                }

                doSendQueryCmd(dev);
                Log.i("jyq_dev_status", String.format(Locale.ENGLISH, "queryDeviceStatusWithAddrs[addr=%d]", dev.addr));
            }
        }, 100, 800);
    }

    private static void doSendQueryCmd(DeviceInfo dev) {
        // Type 44483 gets the BLECampLampHelper status command sent as a control payload; every
        // other type gets a status query for this single address.
        if (dev.getType() == 44483) {
            BLSBleLight.controlWithDevice(dev.addr, BLECampLampHelper.getStatus());
        } else {
            BLEFastconHelper.getInstance().queryDeviceStatusWithAddrs(new int[]{dev.addr}, (byte) 0, true);
        }
    }

    /**
     * Safe to call repeatedly: it cancels and drops the timer only when one exists.
     */
    private void stopTimer() {
        if (mQueryDevStateTimer != null) {
            mQueryDevStateTimer.cancel();
            mQueryDevStateTimer = null;
        }
    }

    /**
     * Returns null for an unknown did, and "" while a single query for it is pending.
     */
    public String getDevCache(String did) {
        if (mCacheData != null) {
            return mCacheData.get(did);
        }
        return "";
    }


    /**
     * 暂停定时器
     *
     * @param pause true：暂停；false：不暂停（继续）
     */
    public void pauseTimer(boolean pause) {
        mPauseTimer.set(pause);
    }

    /**
     * Does nothing unless both dev and callback are set. The entry is reset to "" first so an
     * older report is not taken as the answer. The check timer starts before the query goes out.
     * Example: with a 1000 ms timeout, checks run at about 0, 200, ... 1000 ms, and the last one
     * calls back with null.
     */
    public void clearAndSingleQuery(DeviceInfo dev, final int timetoutInMs, final SimpleCallback<String> callback) {
        if (dev != null && callback != null) {
            mCacheData.put(dev.did, "");
            mSingleQueryDev = dev;
            final long start = System.currentTimeMillis();
            final String did = dev.did;
            final Timer singleQueryTimer = new Timer();
            singleQueryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    String value = mCacheData.get(did);
                    // An empty string still counts as no answer yet.
                    if (value != null && !value.isEmpty()) {
                        callback.onCallback(value);
                        // 读到数据后结束定时器
                        mSingleQueryDev = null; // 清空单独查询的设备信息，后面不进行单独数据返回
                        singleQueryTimer.cancel();
                        return;
                    }

                    // 超时后直接返回
                    if (System.currentTimeMillis() - start >= timetoutInMs) {
                        callback.onCallback(null);
                        // 结束定时器
                        mSingleQueryDev = null; // 清空单独查询的设备信息，后面不进行单独数据返回
                        singleQueryTimer.cancel();
                    }
                }
            }, 0, 200);

            doSendQueryCmd(dev);
        }
    }
}
