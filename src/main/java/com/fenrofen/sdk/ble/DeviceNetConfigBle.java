/*
 * Wraps one FenrofenBleCommon and forwards scan, connect, Wi-Fi, 4G, IP, SIM, auth and fingerprint
 * requests to it. Connection events come back through onDeviceConnect, onDeviceDisconnect and
 * onDeviceConnectFailed. When autoConnect is on and BLE is enabled, a disconnect or failed connect
 * triggers a reconnect. When the matching option is on, a new connection reads dp "1028". Dp
 * uploads arrive through onDpDataUpload only while an error listener is set. handleNetConfigError
 * reads "1028" from them and reports each new error code once. stopConnect turns off these options
 * and callbacks before stopping the connection.
 */
package com.fenrofen.sdk.ble;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenrofen.sdk.bean.GetApnInfoBean;
import com.fenrofen.sdk.ble.callback.FenrofenBleDpUploadListener;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * BLE network-setup facade over one FenrofenBleCommon. It also listens for dp uploads so it can
 * report network-config error codes.
 */
public class DeviceNetConfigBle implements FenrofenBleDpUploadListener {

    private static final String TAG = DeviceNetConfigBle.class.getSimpleName();
    private FenrofenBleCommon fenrofenBleCommon;
    FenrofenBleCallback fenrofenBleCallback;
    /**
     * Last network-config error code seen; 0 means none. It suppresses repeat reports of the same
     * code, and it is reset to 0 when a different listener is set.
     */
    private int lastConfigErrorCode = 0;
    private boolean autoConnect = false;
    private boolean autoGetLastErrorOnConnect = false;
    private DeviceNetConfigErrorListener configErrorListener;

    /**
     * Set by scanDevice and cleared by stopScan.
     */
    DeviceScanCallback mDeviceScanCallback = null;

    /**
     * Each instance owns its own FenrofenBleCommon and registers an adapter that sends its connect
     * and disconnect events back here.
     */
    public DeviceNetConfigBle() {
        fenrofenBleCommon = new FenrofenBleCommon(true);
        fenrofenBleCommon.registerBlueStateCallback(new NetConfigCallbackAdapter(this));
    }

    public static void clearAllCache() {
        FenrofenBleCommon.clearAllCache();
    }

    public void enableAutoConnect(boolean autoConnect) {
        Logger.i(TAG, "enableAutoConnect " + autoConnect);
        this.autoConnect = autoConnect;
    }

    public void enableGetLastSetWifiResultOnConnect(boolean autoGetLastError) {
        this.autoGetLastErrorOnConnect = autoGetLastError;
    }

    /**
     * Reconnects only when autoConnect is on and BLE is enabled; otherwise it only logs or does
     * nothing.
     */
    final void onDeviceDisconnect() {
        if (autoConnect) {
            if (FenrofenBleCommon.bleEnable()) {
                Logger.i(TAG, "device disconnect. will reconnect!");
                fenrofenBleCommon.reconnect();
            } else {
                Logger.i(TAG, "disconnect. ble not enable. do not reconnect...");
            }
        }
    }

    final void onDeviceConnectFailed() {
        if (autoConnect) {
            if (FenrofenBleCommon.bleEnable()) {
                Logger.i(TAG, "device connect failed. will reconnect!");
                fenrofenBleCommon.reconnect();
            } else {
                Logger.i(TAG, "connect failed. ble not enable. do not reconnect...");
            }
        }
    }

    /**
     * Reads dp "1028", the same code handleNetConfigError looks for, when a connection is made.
     */
    final void onDeviceConnect() {
        if (autoGetLastErrorOnConnect) {
            Logger.i(TAG, "device connect. auto get last error!");
            List<String> dpCodes = Arrays.asList(new String[]{"1028"});
            fenrofenBleCommon.getDp(dpCodes, new NetConfigRequestCallback(this));
        }
    }

    /**
     * Rejects a device only when its ad data marks it as owned or as not supporting BT add. A null
     * device or null ad data passes.
     */
    private boolean check(FenrofenBleDevice device) {
        if (device != null && device.getAd() != null
                && (device.getAd().isHasOwner() || !device.getAd().isSupportBtAddDevice())) {
            Logger.i("ble-log", "ble add, not available! " + device);
            return false;
        } else {
            return true;
        }
    }

    boolean filter(FenrofenBleDevice device) {
        return check(device);
    }

    /**
     * Removes rejected devices from the caller's set in place. They are first gathered in a
     * separate set, because removing from a HashSet while iterating it throws
     * ConcurrentModificationException. The method returns true in every case.
     */
    boolean filter(Set<FenrofenBleDevice> set) {
        if (set != null && !set.isEmpty()) {
            Set<FenrofenBleDevice> removeSet = null;

            for(FenrofenBleDevice device : set) {
                if (!this.filter(device)) {
                    if (removeSet == null) {
                        removeSet = new HashSet();
                    }

                    removeSet.add(device);
                }
            }

            if (removeSet != null) {
                set.removeAll(removeSet);
            }
        }

        return true;
    }

    public void scanDevice(final DeviceScanCallback callback) {
        this.mDeviceScanCallback = callback;
        fenrofenBleCommon.scanDevice(new NetConfigScanCallback(this));
    }

    /**
     * A null callback keeps whatever callback was registered before.
     */
    public void startConnectByDevice(FenrofenBleDevice device, final FenrofenBleCallback callback) {
        if (callback != null) {
            this.registerStateCallback(callback);
        }

        fenrofenBleCommon.startConnectByDevice(device);
    }

    public void controlAuthReq(String authText, FenrofenBleRequestCallback callback) {
        this.fenrofenBleCommon.controlAuthReq(authText, callback);
    }

    public void setScanDeviceTimeoutMs(int timeoutMs) {
        fenrofenBleCommon.setScanDeviceTimeoutMs(timeoutMs);
    }

    public int getScanDeviceTimeoutMs() {
        return fenrofenBleCommon.getScanDeviceTimeoutMs();
    }

    public FenrofenBleDevice getDevice() {
        return fenrofenBleCommon.getDeviceInfo();
    }

    /**
     * Returns -1 when no device info is available.
     */
    public int getDeviceBtWifiMode() {
        FenrofenBleDevice device = fenrofenBleCommon.getDeviceInfo();
        if (device != null) {
            return device.getBtWifiMode();
        }
        return -1;
    }

    public void registerStateCallback(FenrofenBleCallback callback) {
        this.fenrofenBleCallback = callback;
    }

    /**
     * Clears the callback only if it is the same instance, so a newer registration is not dropped.
     */
    public void unregisterStateCallback(FenrofenBleCallback callback) {
        if (fenrofenBleCallback == callback) {
            fenrofenBleCallback = null;
        }
    }

    public void sendGetIp(final FenrofenBleRequestCallback callback) {
        this.fenrofenBleCommon.sendGetIp(callback);
    }

    public void sendSetIp(String ip, final FenrofenBleOpCallback callback) {
        this.fenrofenBleCommon.sendSetIp(ip, callback);
    }

    public void setWifiInfo(String ssid, String pass, String acode, final FenrofenBleOpCallback callback) {
        fenrofenBleCommon.setWifiInfo(ssid, pass, acode, callback);
    }

    /**
     * Options and callbacks are cleared before the connection stops. Any disconnect event that
     * follows then finds autoConnect off and does not reconnect. Clearing the error listener also
     * detaches this object from dp uploads.
     */
    public void stopConnect() {
        enableAutoConnect(false);
        enableGetLastSetWifiResultOnConnect(false);
        setNetConfigErrorListener(null);
        this.fenrofenBleCallback = null;

        if (fenrofenBleCommon != null) {
            fenrofenBleCommon.stopConnect();
        }
    }

    public void stopScan() {
        mDeviceScanCallback = null;
        if (fenrofenBleCommon != null) {
            fenrofenBleCommon.stopScan();
        }

    }

    public void send4GInfo(String type, String mc, String mn, String ap, final FenrofenBleOpCallback callback) {

        // The short form sends empty strings for pt, au, u and pw, so the JSON still carries all
        // eight keys.
        JSONObject jo = new JSONObject();
        jo.put("t", type);
        jo.put("mc", mc);
        jo.put("mn", mn);
        jo.put("ap", ap);
        jo.put("pt", "");
        jo.put("au", "");
        jo.put("u", "");
        jo.put("pw", "");
        String encode = jo.toJSONString();

        fenrofenBleCommon.send4GInfo(encode, callback);
    }

    public void send4GInfo(String type, String mc, String mn, String ap, String pt,
                           String au, String u, String pw, List<GetApnInfoBean.ApnsListDTO> arr, final FenrofenBleOpCallback callback) {
        JSONObject jo = new JSONObject();
        jo.put("t", type);
        jo.put("mc", mc);
        jo.put("mn", mn);
        jo.put("ap", ap);
        jo.put("pt", pt);
        jo.put("au", au);
        jo.put("u", u);
        jo.put("pw", pw);

        // The "arr" key is added only for a non-empty list; a null or empty list omits it.
        if (arr != null && arr.size() > 0) {
            JSONArray jsonArr = new JSONArray();
            jsonArr.addAll(arr);
            jo.put("arr", jsonArr);
        }

        String encode = jo.toJSONString();

        fenrofenBleCommon.send4GInfo(encode, callback);
    }

    public void startDeviceWifiScan(final FenrofenBleOpCallback opCallback, DeviceWifiCallback callback) {
        fenrofenBleCommon.startDeviceWifiScan(opCallback, callback);
    }

    public void stopDeviceWifiScan() {
        fenrofenBleCommon.stopDeviceWifiScan(null);
    }

    public void reconnect() {
        fenrofenBleCommon.reconnect();
    }

    public static boolean bleEnable() {
        return FenrofenBleCommon.bleEnable();
    }

    public static void enable(boolean enable) {
        FenrofenBleCommon.enable(enable);
    }

    public static void init(Application app) {
        FenrofenBleCommon.init(app);
    }

    /**
     * A different listener resets the stored code to 0, so its first error is reported even if it
     * matches the earlier code. A null listener also stops dp uploads from reaching this object.
     */
    public void setNetConfigErrorListener(DeviceNetConfigErrorListener configErrorListener) {
        if (this.configErrorListener != configErrorListener) {
            this.resetCallbackConfigError();
        }

        this.configErrorListener = configErrorListener;
        if (configErrorListener == null) {
            fenrofenBleCommon.removeDataListener(this);
        } else {
            fenrofenBleCommon.addDataListener(this);
        }

    }

    /**
     * Reports the stored code even when it is 0 (giving message "0"). The callback must not be
     * null.
     */
    public void getLastConfigErrorCode(DeviceNetConfigErrorListener callback) {
        int code = lastConfigErrorCode;
        callback.onError(code, this.toErrorMsg(code));
    }

    private boolean needCallbackConfigError(int errorCode) {
        return this.lastConfigErrorCode != errorCode;
    }

    private void resetCallbackConfigError() {
        this.lastConfigErrorCode = 0;
    }

    private void saveConfigError(int errorCode) {
        this.lastConfigErrorCode = errorCode;
    }

    /**
     * Codes 200 and 0 are ignored. Example: with 404 stored, an upload {"1028":404} is not
     * reported again unless force is set, while {"1028":500} is reported and stored. The listener
     * gets the raw upload text as its message. The code is stored even when no listener is set.
     */
    final void handleNetConfigError(boolean force, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            int errorCode;
            try {
                BaseJSONObject obj = new BaseJSONObject(msg);
                errorCode = obj.optInt("1028");
            } catch (Exception e) {
                Logger.i(TAG, "handleNetConfigError json error!. " + e.getMessage());
                return;
            }

            if (errorCode == 200 || errorCode == 0) {
                return;
            }

            if (force || this.needCallbackConfigError(errorCode)) {
                if (configErrorListener != null) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = this.toErrorMsg(errorCode);
                    }
                    configErrorListener.onError(errorCode, msg);
                }
                this.saveConfigError(errorCode);
            }
        }

    }

    public void getSimInfo(FenrofenBleRequestCallback callback) {
        fenrofenBleCommon.getSimInfo(callback);
    }

    /**
     * 404 gives "Password error:404", 500 gives "Connect server failed:500", and any other code,
     * such as 7, gives just "7".
     */
    private String toErrorMsg(int errorCode) {
        String msg = "";
        if (errorCode == 500) {
            msg = "Connect server failed:";
        } else if (errorCode == 404) {
            msg = "Password error:";
        }

        return msg + errorCode;
    }

    public FenrofenBleCommon getFenrofenBleCommon() {
        return this.fenrofenBleCommon;
    }

    /**
     * Uploads are never forced, so a repeated error code is reported only once.
     */
    @Override
    public void onDpDataUpload(String data) {
        this.handleNetConfigError(false, data);
    }

    //设置指纹
    public void setFingerprint(String pin, FenrofenBleRequestCallback callback) {
        this.fenrofenBleCommon.setFingerprint(pin, callback);
    }
}
