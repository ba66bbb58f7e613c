/*
 * Drives a Bluetooth LE session with one device at a time. It scans for advertisers whose name
 * starts with the prefix and whose manufacturer data the native parser accepts, then moves
 * mState.mode from 0 through connect (1), token (2), MTU (3), notify subscription (4) and auth
 * handshake (5). Requests go through commonRequest, which checks connection and mode, has
 * MrNativeBle build a sequenced packet, slices it into MTU-sized chunks with a four-byte header
 * and hands them to BleWriteHelper. Incoming data is parsed on the main thread: Wi-Fi lists and
 * data-point uploads are consumed directly, and other packets are matched by sequence number
 * against requestCallbackMap. stopConnect tears all of this down and runs before every new scan or
 * connect, because connectDevice only proceeds from mode 0.
 */
package com.fenrofen.sdk.ble;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.fenrofen.ble.MrNativeBle;
import com.fenrofen.ble.MrNativeBleAd;
import com.fenrofen.ble.MrNativeBlePacket;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.BuilderLogUtils;
import com.fenrofen.sdk.ble.callback.FenrofenBleCommonDataListener;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.ArraysUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.MySynchronizedHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FenrofenBleCommon {
    /**
     * Only devices whose advertised name starts with this prefix pass checkDevice.
     */
    public static final String DEV_BLE_NAME_PREFIX = "STRN_BLE_";
    /**
     * Default scan duration of 10 000 ms, also used when setScanDeviceTimeoutMs gets zero or a
     * negative value.
     */
    public static final int DEFAULT_SCAN_DEVICE_TIMEOUT_MS = 1000 * 10;
    /**
     * Passed to onFail by commonRequest when there is no bleDevice or BleManager reports it
     * disconnected; ERROR_NOT_AUTH is used when mState.mode does not allow the command.
     */
    public static final int ERROR_NOT_CONNECTED = -2;
    public static final int ERROR_NOT_AUTH = -3;

    static final String DEV_SERVICE_UUID = "00005656-0000-1000-8000-00805f9b34fb";
    static final String DEV_WRITE_UUID = "00005658-0000-1000-8000-00805f9b34fb";
    static final String DEV_NOTIFY_UUID = "00005657-0000-1000-8000-00805f9b34fb";//notify_characteristic

    private static final int REQUEST_RESPONSE_TIMEOUT_MS = 1000 * 6;
    /**
     * Added to the expected size when asking for the MTU, so the requested value is 255 + 4 + 4 =
     * 263.
     */
    private static final int MTU_PACKET_DIFF = 4;
    /**
     * Chunk size restored by resetState; commonRequest never slices below 20 bytes.
     */
    private static final int DEFAULT_BLE_PACKET_SIZE = 20;
    private static final int EXPECTED_BLE_PACKET_SIZE = 255 + MTU_PACKET_DIFF;

    boolean enableOfflineMode;
    final Handler mainHandler;

    private Disposable authDisposable;
    private OpNotifyCallback opNotifyCb;
    private DeviceWifiCallback bleScanWifiCallback;

    /**
     * Write subscriptions keyed by their callback's request id, so disposeWrite can cancel every
     * pending write during stopConnect.
     */
    private final LongSparseArray<Disposable> writeDisposable = new LongSparseArray<>();

    /**
     * Pending replies keyed by packet sequence number; handlePacket removes an entry when a packet
     * with that seq arrives.
     */
    final MySynchronizedHashMap<Long, RequestTimeoutCallback> requestCallbackMap = new MySynchronizedHashMap<>();

    private int scanDeviceTimeoutMs = DEFAULT_SCAN_DEVICE_TIMEOUT_MS;
    private final Charset CHARSET = StandardCharsets.UTF_8;

    MrNativeBlePacket parseOutMrNativeBlePacket = new MrNativeBlePacket();
    /**
     * Reused output buffer for MrNativeBle.createAppDataWithSeq; each commonRequest overwrites it,
     * so its seq and data are read right after creation.
     */
    private MrNativeBlePacket outCreatePacket = new MrNativeBlePacket();

    /**
     * Collects networks reported during a device Wi-Fi scan in arrival order; only
     * stopDeviceWifiScan clears it.
     */
    private final Set<DeviceWifi> wifiSet = new LinkedHashSet<>();
    /**
     * Copy-on-write, so the list can be iterated while addDataListener or removeDataListener
     * change it.
     */
    final List<FenrofenBleCommonDataListener> dataListenerList = new CopyOnWriteArrayList<>();

    /**
     * Set true by stopConnect and false again when a scan or connect starts.
     */
    boolean isStopped;

    FenrofenBleCallback mStateCallback;

    /**
     * Connection state: mode, both device objects, token, MTU chunk size and the native session
     * index lastIndex.
     */
    BleConnectParam mState = new BleConnectParam();

    public FenrofenBleCommon() {
        this(false);
    }

    public FenrofenBleCommon(boolean enableOfflineMode) {
        this.enableOfflineMode = enableOfflineMode;
        // Main-looper handler: packet parsing is posted here, and stopConnect clears every pending
        // message on it at once.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void clearAllCache() {
        // Destroys the shared BleManager singleton, which affects every FenrofenBleCommon
        // instance, not only this one.
        BleManager.getInstance().destroy();
    }

    public static void enable(boolean enable) {
        if (enable) {
            BleManager.getInstance().enableBluetooth();
        } else {
            BleManager.getInstance().disableBluetooth();
        }
    }

    public static boolean bleEnable() {
        return BleManager.getInstance().isBlueEnable();
    }

    public static void init(Application application) {
        // Sets up BleWriteHelper, which commonRequest uses for writes and startDataRecvListener
        // uses for its scheduler.
        BleWriteHelper.init(application);
    }

    private void addWriteDisposable(long cmd, Disposable disposable) {
        writeDisposable.put(cmd, disposable);
    }

    final void removeWriteDisposable(long cmd) {
        writeDisposable.remove(cmd);
    }

    private void disposeWrite() {
        Disposable disposable;
        // The size is read once; the loop only reads entries, so the count stays valid until clear
        // runs.
        int keySize = writeDisposable.size();
        for (int i = 0; i < keySize; i++) {
            disposable = writeDisposable.get(writeDisposable.keyAt(i));
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // Entries that were already disposed are dropped too, leaving the map empty for the next
        // session.
        writeDisposable.clear();
    }

    final void handleDataReceived(byte[] data) {
        // Data is dropped until mode reaches 5, that is until the auth handshake has started;
        // earlier notifications are only logged.
        if (mState.mode < 5) {
            Logger.i("ble-log", "state err! " + mState.mode);
            return;
        }
        final long delay = 100;
        // Parsing is deferred 100 ms onto the main thread. stopConnect removes all pending
        // messages, so data that arrives just before a stop is never parsed.
        mainHandler.postDelayed(new PacketParseTask(this, data), delay);
    }

    final void handlePacket(MrNativeBlePacket packet) {
        // Wi-Fi list (261) and data-point upload (1284) packets are consumed here. They never
        // reach the request map, even if their seq matches a pending request.
        if (handleWifi(packet) || handleDpUpload(packet)) {
            return;
        }
        // The entry is removed rather than read, so a second reply with the same seq finds no
        // callback and is ignored.
        RequestTimeoutCallback requestTimeoutCallback = requestCallbackMap.remove((long) packet.seq);
        if (requestTimeoutCallback != null) {
            // timeoutTaskRecord is used as the message token, so only messages posted with that
            // token are removed and other requests' messages stay.
            mainHandler.removeCallbacksAndMessages(requestTimeoutCallback.timeoutTaskRecord);
            boolean rspOk = false;
            String responseParam = null;
            byte[] data = packet.data;
            // A reply with no data counts as a failure.
            if (data != null) {
                try {
                    responseParam = new String(packet.data, CHARSET);
                    // Command 1283 succeeds as soon as its body decodes to a string. Every other
                    // command needs rsp equal to 200, so {"rsp":201}, a body without rsp, or a
                    // non-JSON body all end in handleFailure.
                    if (packet.cmd != 1283) {
                        // the device answers {"rsp":200} on success
                        Integer rsp = JSON.parseObject(responseParam).getInteger("rsp");
                        if (rsp != null && rsp == 200) {
                            rspOk = true;
                        }
                    } else {
                        rspOk = true;
                    }
                } catch (Exception e) {
                    // A parse failure leaves rspOk false, so the caller still gets handleFailure
                    // after this log.
                    BuilderLogUtils.logAppend(new StringBuilder("json data error! ").append(e.getMessage()).append("\n"),
                            new String(packet.data, CHARSET), "ble-log");
                }
            }
            if (rspOk) {
                requestTimeoutCallback.handleSuccess(responseParam);
            } else {
                requestTimeoutCallback.handleFailure(-1, "device rsp error");
            }
        }
    }

    private boolean handleDpUpload(MrNativeBlePacket packet) {
        if (packet.cmd != 1284) {
            return false;
        }
        String dpData;
        try {
            // Null data throws here and is handled like malformed JSON. An empty object {} also
            // becomes null, so both cases get a 201 reply.
            dpData = new String(packet.data, CHARSET);
            if (JSON.parseObject(dpData).getInnerMap().isEmpty()) {
                dpData = null;
            }
        } catch (Exception e) {
            BuilderLogUtils.logAppend(new StringBuilder("upload dp data error! ").append(e.getMessage()).append("\n"),
                    packet.data == null ? "" : new String(packet.data, CHARSET), "ble-log");
            dpData = null;
        }
        // Every upload is answered, valid or not, with the packet's seq carried along.
        responseAndCallbackDpUpload(packet.seq, dpData);
        return true;
    }

    private void responseAndCallbackDpUpload(int seq, String dpData) {
        // dpOk is simply whether dpData survived parsing.
        boolean dpOk;
        if (dpData != null) {
            dpOk = true;
        } else {
            dpOk = false;
        }
        // The acknowledgement is command 1285 with body {"rsp":200} or {"rsp":201}, sent through
        // the write-only path with seq in the subCmd position. Like any non-handshake command it
        // needs mode 6, otherwise onFail reports ERROR_NOT_AUTH. DpUploadCallback receives the
        // flag and the parsed data.
        commonRequestSuccessIfWriteOk(1285, seq,
                "{\"rsp\":" + (dpOk ? 200 : 201) + "}", new DpUploadCallback(this, dpOk, dpData));
    }

    private boolean handleWifi(MrNativeBlePacket packet) {
        if (packet.cmd != 261) {
            return false;
        }
        JSONObject jsonObject;
        try {
            // The body is a JSON array of objects with keys s (ssid), a, q and m (mac); null data
            // or a non-array body lands in the catch.
            JSONArray data = JSON.parseArray(new String(packet.data, CHARSET));
            for (int i = 0; i < data.size(); i++) {
                jsonObject = data.getJSONObject(i);
                String ssid = jsonObject.getString("s"); //ssid
                int ap = jsonObject.getIntValue("a");
                int quality = jsonObject.getIntValue("q");
                String mac = jsonObject.getString("m"); //mac
                if (TextUtils.isEmpty(ssid)) {
                    Logger.i("ble-log", "ssid empty! " + jsonObject.toString());
                }
                // Entries with an empty ssid are skipped. The callback fires only when the set
                // reports a new entry, and each time it gets a copy of everything collected so
                // far.
                if (!TextUtils.isEmpty(ssid) && wifiSet.add(new DeviceWifi(ssid, ap, quality, mac)) && bleScanWifiCallback != null) {
                    bleScanWifiCallback.callback(new LinkedHashSet<>(wifiSet));
                }
            }
            // If nothing has been collected, the callback still fires with an empty set, so the
            // caller learns the report was empty.
            if (wifiSet != null && wifiSet.size() == 0 && bleScanWifiCallback != null) {
                bleScanWifiCallback.callback(new LinkedHashSet<>(wifiSet));
            }
        } catch (Exception e) {
            BuilderLogUtils.logAppend(new StringBuilder("wifi data error! ").append(e.getMessage()).append("\n"),
                    packet.data == null ? "" : new String(packet.data, CHARSET), "ble-log");
            // On malformed data the caller still receives whatever was collected before.
            if (bleScanWifiCallback != null) {
                bleScanWifiCallback.callback(new LinkedHashSet<>(wifiSet));
            }
        }
        // Always true: a 261 packet never falls through to request matching, even when parsing
        // fails.
        return true;
    }

    private void setMtu(BleDevice bleDevice, BleMtuChangedCallback callback) {
        // Requests MTU 263; the outcome is delivered to callback.
        BleManager.getInstance().setMtu(bleDevice, EXPECTED_BLE_PACKET_SIZE + MTU_PACKET_DIFF, callback);
    }

    private void resetState() {
        // Mode 0 is the only mode connectDevice accepts. lastIndex goes back to -1, which is why
        // stopConnect destroys the native session before calling this.
        mState.mode = 0;
        mState.bleDevice = null;
        mState.fenrofenDevice = null;
        mState.token = null;
        mState.connected = false;
        mState.mtuSize = DEFAULT_BLE_PACKET_SIZE;
        mState.lastIndex = -1;
    }

    public void setScanDeviceTimeoutMs(int scanDeviceTimeoutMs) {
        // Zero or negative values fall back to 10 000 ms; the value takes effect on the next
        // scanDevice.
        this.scanDeviceTimeoutMs = scanDeviceTimeoutMs > 0 ? scanDeviceTimeoutMs : DEFAULT_SCAN_DEVICE_TIMEOUT_MS;
    }

    public int getScanDeviceTimeoutMs() {
        return scanDeviceTimeoutMs;
    }

    /**
     * A null password is sent as an empty string. The request is command 262 and expects a matched
     * reply.
     */
    public void setWifiInfo(String ssid, String password, String wifiType, FenrofenBleOpCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("s", ssid);
        jsonObject.put("p", password != null ? password : "");
        jsonObject.put("t", wifiType);
        commonRequest(262, jsonObject.toJSONString(), callback);
    }

    public void getSimInfo(FenrofenBleRequestCallback callback) {
        commonRequest(513, null, callback);
    }

    public void send4GInfo(String body, FenrofenBleOpCallback callback) {
        // An empty body is rejected locally with code -1, before any connection check.
        if (TextUtils.isEmpty(body)) {
            if (callback != null) {
                callback.onFail(-1, "empty params!");
            }
            return;
        }
        commonRequest(515, body, callback);
    }

    public void sendGetIp(FenrofenBleRequestCallback callback) {
        commonRequest(8192, null, callback);
    }

    public void sendSetIp(String body, FenrofenBleOpCallback callback) {
        if (TextUtils.isEmpty(body)) {
            if (callback != null) {
                callback.onFail(-1, "empty params!");
            }
            return;
        }
        commonRequest(8194, body, callback);
    }


    public void setFingerprint(String body, FenrofenBleRequestCallback callback) {
        if (TextUtils.isEmpty(body)) {
            if (callback != null) {
                callback.onFail(-1, "empty params!");
            }
            return;
        }
        commonRequest(1282, body, callback);
    }

    public void controlAuthReq(String body, FenrofenBleRequestCallback callback) {
        if (TextUtils.isEmpty(body)) {
            if (callback != null) {
                callback.onFail(-1, "empty params!");
            }
            return;
        }
        commonRequest(1288, body, callback);
    }

    public void getDeviceApWifiInfo(FenrofenBleRequestCallback callback) {
        commonRequest(268, null, callback);
    }

    /**
     * A null or empty list sends no body; otherwise the names go as a JSON array string, for
     * example ["a","b"].
     */
    public void getDp(List<String> dpList, FenrofenBleRequestCallback callback) {
        String body = null;
        if (dpList != null && !dpList.isEmpty()) {
            body = JSONArray.toJSONString(dpList);
        }
        commonRequest(268, body, callback);
    }

    public void scanDevice(DeviceScanCallback callback) {
        // stopConnect tears down any previous session and sets isStopped, so isStopped is cleared
        // only after it.
        stopConnect();
        isStopped = false;
        long timeoutMs = scanDeviceTimeoutMs;

        final ScanCallbackAdapter scanCallback = new ScanCallbackAdapter(this, callback);

        // autoConnect is off, and the scan ends on its own after timeoutMs; results go to
        // ScanCallbackAdapter.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)
                .setScanTimeOut(timeoutMs)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(scanCallback);
    }

    /**
     * Filters a scan result. It returns null unless the name has the prefix, a mac is present, the
     * scan record has manufacturer data, MrNativeBle.parseAd returns 0 and the ad carries a
     * non-empty sn. Only then does it build the device from name, mac, sn and Wi-Fi mode.
     */
    final FenrofenBleDevice checkDevice(BleDevice bleDevice) {
        String name = bleDevice.getName();
        String mac = bleDevice.getMac();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mac) || !name.startsWith(DEV_BLE_NAME_PREFIX)) {
            return null;
        }
        ManufacturerData manufacturerData = BleAdParser.getManufacturerData(bleDevice.getScanRecord());
        if (manufacturerData == null || manufacturerData.data == null) {
            return null;
        }
        MrNativeBleAd ad = new MrNativeBleAd();
        int rst = MrNativeBle.parseAd(ad, manufacturerData.data, manufacturerData.data.length);
        if (rst != 0) {
            return null;
        }
        if (TextUtils.isEmpty(ad.getSn())) {
            Logger.i("ble-log", "not fenrofen configWifi bleDevice. " + name + "_" + mac + "_" + ad.getSn());
            return null;
        }

        FenrofenBleDevice fenrofenBleDevice = new FenrofenBleDevice(name, mac, ad.getSn(), ad.getBtWifiMode(), ad);
        Logger.i("ble-log", "fenrofen bleDevice. " + fenrofenBleDevice);
        return fenrofenBleDevice;
    }

    public void stopScan() {
        // cancelScan runs only while a scan is in progress.
        if (BleManager.getInstance().getScanSate() != BleScanState.STATE_IDLE) {
            BleManager.getInstance().cancelScan();
        }
    }

    public void startConnectByDevice(FenrofenBleDevice device) {
        startConnectByDevice(device, null);
    }

    public void startConnectByDevice(FenrofenBleDevice fenrofenDevice, String deviceToken) {
        // This resets mode to 0, which connectDevice requires. A null token makes getDeviceToken
        // fetch one from FenrofenUser; a non-null one is used as is.
        stopConnect();
        isStopped = false;
        mState.token = deviceToken;
        connectDevice(fenrofenDevice);
    }

    public void reconnect() {
        // The device is read before startConnectByDevice resets state. The stored token is not
        // passed on, so a new one is fetched.
        if (mState != null && mState.fenrofenDevice != null) {
            startConnectByDevice(mState.fenrofenDevice);
        }
    }

    private void connectDevice(final FenrofenBleDevice fenrofenDevice) {
        // Only mode 0 may start a connection; a second call while connecting is logged and
        // ignored.
        if (mState.mode != 0) {
            Logger.i("ble-log", "not on [NO DEVICE state]");
            return;
        }
        mState.fenrofenDevice = fenrofenDevice;
        mState.mode = 1;
        String mac = fenrofenDevice.getMac();
        // GattCallbackAdapter receives the connection events for this mac.
        BleManager.getInstance().connect(mac, new GattCallbackAdapter(this));
    }

    /**
     * Step 1 to 2, which needs the device set by connectDevice. The token reaches
     * TokenResultCallback either asynchronously from FenrofenUser or directly from mState.token,
     * in which case the first argument is false.
     */
    final void getDeviceToken() {
        if (mState.mode != 1 || mState.fenrofenDevice == null) {
            Logger.i("ble-log", "not on [DEVICE CONNECTED] or [DEVICE NULL]");
            return;
        }
        mState.mode = 2;
        TokenResultCallback callback = new TokenResultCallback(this);
        if (mState.token == null) {
            // Registered under this instance, so stopConnect can cancel it with
            // cancelRequest(this).
            FenrofenUser.getInstance().getDeviceToken(this, mState.fenrofenDevice.getSn(), callback);
        } else {
            callback.handleToken(false, mState.token);
        }
    }

    /**
     * Step 2 to 3, which requires bleDevice to be set; MtuChangedAdapter receives the negotiation
     * result.
     */
    final void requestMtu() {
        if (mState.mode != 2 || mState.bleDevice == null) {
            Logger.i("ble-log", "[DEVICE NULL]");
            return;
        }
        mState.mode = 3;
        setMtu(mState.bleDevice, new MtuChangedAdapter(FenrofenBleCommon.this));
    }

    /**
     * Step 3 to 4: subscribes to notifications, with AuthAfterDataRecvCallback as the op callback.
     */
    final void startRecv() {
        if (mState.mode != 3 || mState.bleDevice == null) {
            Logger.i("ble-log", "[DEVICE TOKEN]");
            return;
        }
        mState.mode = 4;
        startDataRecvListener(mState.bleDevice, new AuthAfterDataRecvCallback(FenrofenBleCommon.this));
    }

    /**
     * Step 4 to 5. In mode 5 commonRequest accepts the handshake commands 256, 258 and 274, and
     * handleDataReceived starts passing data on.
     */
    final void auth() {
        if (mState.mode != 4 || mState.bleDevice == null) {
            Logger.i("ble-log", "[DEVICE NULL]");
            return;
        }
        mState.mode = 5;
        // An earlier handshake subscription is disposed, so only one runs. concat subscribes to
        // each source only after the previous one completes without emitting, firstElement stops
        // after the first value, and an error from any source goes to AuthErrorConsumer.
        if (authDisposable != null) {
            authDisposable.dispose();
            authDisposable = null;
        }
        // the first source that emits decides the auth result
        authDisposable = Observable
                .concat(
                        Observable.create(new CommonRequestSubscriber(FenrofenBleCommon.this)),
                        Observable.create(new LoginRequestSubscriber(FenrofenBleCommon.this)),
                        Observable.create(new TokenSubscriber(FenrofenBleCommon.this)))
                .firstElement()
                .subscribe(new ConnectOkConsumer(FenrofenBleCommon.this),
                        new AuthErrorConsumer(FenrofenBleCommon.this));
    }

    /**
     * One CharacteristicChangedAdapter is kept across sessions and only its opCallback is swapped.
     * The parser holder is new on each call, so no partial packet carries over.
     */
    private void startDataRecvListener(BleDevice bleDevice, FenrofenBleOpCallback callback) {
        if (opNotifyCb == null) {
            opNotifyCb = new CharacteristicChangedAdapter(FenrofenBleCommon.this);
        }
        opNotifyCb.opCallback = callback;
        final BleParserHolder parserHolder = new BleParserHolder();
        final ParsingNotifyCallback parseNotifyCallback = new ParsingNotifyCallback(parserHolder, opNotifyCb);
        NotifyTarget target = new NotifyTarget(parseNotifyCallback, bleDevice);
        OpToNotifyAdapter notifyAdapter = new OpToNotifyAdapter(opNotifyCb);
        // The notify subscription is retried once on error and set up on BleWriteHelper's
        // scheduler; its outcome is delivered on the main thread.
        Observable.create(new NotifySubscriber(target))
                .retry(1L)
                .subscribeOn(BleWriteHelper.bleScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(notifyAdapter), new ErrorConsumer(notifyAdapter));
    }

    /**
     * The Wi-Fi callback is stored before command 260 goes out, so 261 packets that follow find
     * it. 260 is sent without a RequestTimeoutCallback, so no reply is matched for it.
     */
    public void startDeviceWifiScan(FenrofenBleOpCallback callback, DeviceWifiCallback scanBleDeviceWifiCallback) {
        bleScanWifiCallback = scanBleDeviceWifiCallback;
        commonRequestSuccessIfWriteOk(260, null, callback);
    }

    public void stopDeviceWifiScan(FenrofenBleRequestCallback callback) {
        // Clearing the set means the next scan starts empty. With the callback null, later 261
        // packets are still parsed and collected but not reported.
        wifiSet.clear();
        bleScanWifiCallback = null;
    }

    public FenrofenBleDevice getDeviceInfo() {
        FenrofenBleDevice fenrofenDevice = null;
        if (mState != null && mState.fenrofenDevice != null) {
            fenrofenDevice = mState.fenrofenDevice;
        }
        return fenrofenDevice;
    }

    /**
     * In these overloads subCmd defaults to -1, and withCallbackData is true except in the
     * SuccessIfWriteOk variants.
     */
    public void commonRequest(int cmd, String body, FenrofenBleOpCallback opCallback) {
        commonRequest(cmd, -1, body, opCallback, true);
    }
    public void commonRequest(int cmd, String body, FenrofenBleRequestCallback requestCallback) {
        commonRequest(cmd, -1, body, requestCallback, true);
    }

    public void commonRequest(int cmd, int subCmd, String body, FenrofenBleOpCallback opCallback) {
        commonRequest(cmd, subCmd, body, opCallback, true);
    }

    public void commonRequest(int cmd, int subCmd, String body, FenrofenBleRequestCallback requestCallback) {
        commonRequest(cmd, subCmd, body, requestCallback, true);
    }

    public void commonRequestSuccessIfWriteOk(int cmd, String body, FenrofenBleOpCallback opCallback) {
        commonRequest(cmd, -1, body, opCallback, false);
    }

    public void commonRequestSuccessIfWriteOk(int cmd, int subCmd, String body, FenrofenBleOpCallback opCallback) {
        commonRequest(cmd, subCmd, body, opCallback, false);
    }

    /**
     * Checks run in this order: connection, then mode (5 for the handshake commands, 6 for
     * everything else), then native packet creation. Each failure calls onFail once, if a callback
     * was given, and returns without writing.
     */
    private void commonRequest(int cmd, int subCmd, String body, FenrofenBleFailCallback failCallback, boolean withCallbackData) {
        if (mState.bleDevice == null || !BleManager.getInstance().isConnected(mState.bleDevice)) {
            if (failCallback != null) {
                failCallback.onFail(ERROR_NOT_CONNECTED, "device not connected");
            }
            return;
        }
        // these commands are only allowed while the auth handshake is running
        if (cmd == 256
                || cmd == 258
                || cmd == 274) {
            if (mState.mode != 5) {
                if (failCallback != null) {
                    failCallback.onFail(ERROR_NOT_AUTH, "device not on auth ing");
                }
                return;
            }
        } else {
            if (mState.mode != 6) {
                if (failCallback != null) {
                    failCallback.onFail(ERROR_NOT_AUTH, "device not auth");
                }
                return;
            }
        }
        // lastIndex selects the native session, and the packet's seq and data are written into
        // outCreatePacket. A negative result is passed to onFail as the error code.
        int ret = MrNativeBle.createAppDataWithSeq(mState.lastIndex, cmd, subCmd, body, outCreatePacket);
        if (ret < 0) {
            if (failCallback != null) {
                failCallback.onFail(ret, "ble create app error!");
            }
            return;
        }
        byte[] dataByte = outCreatePacket.data;
        // Starts from the negotiated chunk size, then clamps it. With a protocol minimum of 10,
        // mtuSize 20 stays 20 and 300 becomes 255; a minimum above 255 makes it 0, and nothing is
        // sliced.
        int packetSize = mState.mtuSize;
        final MrNativeBlePacket mrPacket = outCreatePacket;

        DeviceList blePackets = new DeviceList();
        if (dataByte != null) {
            int packetType = BlePacketConfig.packetType;
            int length = dataByte.length;
            HashMap protocols = BlePacketProtocol.protocols;
            int packetIndex = 0;
            BlePacketProtocol protocol = (BlePacketProtocol) protocols.get(0);
            // clamp the packet size into [max(minPacketSize, 20), 255], 0 if impossible
            if (protocol != null) {
                int minSize = Math.max(protocol.minPacketSize, 20);
                if (255 >= minSize) {
                    if (packetSize < minSize) {
                        packetSize = minSize;
                    } else if (packetSize > 255) {
                        packetSize = 255;
                    }
                } else {
                    packetSize = 0;
                }
            } else {
                packetSize = 0;
            }
            List<byte[]> packetList;
            if (packetSize == 0) {
                Logger.i("ble-log", "ERROR! real packetSize = 0");
                packetList = null;
            } else {
                BlePacketProtocol currentProtocol = BlePacketProtocol.current;
                int headerSize = currentProtocol.headerSize;
                // each header is: flag, index, payload length, reserved
                List<byte[]> headers;
                // Empty data gives no headers and therefore no packets.
                if (length <= 0) {
                    headers = null;
                } else {
                    // Example with 50 bytes, packetSize 20 and headerSize 4: payloadSize is 16,
                    // the remainder 2, and packetCount 4. A remainder of 0 means the last chunk is
                    // full, so 48 bytes gives 3 chunks of 16.
                    int payloadSize = packetSize - headerSize;
                    int lastPayloadSize = length % payloadSize;
                    int packetCount = length / payloadSize + (lastPayloadSize == 0 ? 0 : 1);
                    if (lastPayloadSize == 0) {
                        lastPayloadSize = payloadSize;
                    }
                    // A single packet gets flag 0, index 0 and its payload length.
                    if (packetCount == 1) {
                        byte[][] parts = new byte[4][];
                        byte[] index = new byte[1];
                        byte[] reserved = new byte[1];
                        byte[] size = {(byte) lastPayloadSize};
                        parts[0] = new byte[]{0};
                        parts[1] = index;
                        parts[2] = size;
                        parts[3] = reserved;
                        headers = Collections.singletonList(ArraysUtil.concat(parts));
                    } else {
                        List<byte[]> headerList = new ArrayList<>();
                        int sequence = 0;
                        // Multi-packet headers: every packet but the last gets flag 1 and the last
                        // gets 3. The index byte counts 0, 1, 2 and wraps from 255 back to 0, and
                        // the size byte is payloadSize except for the last. In the 50-byte example
                        // the sizes are 16, 16, 16, 2 and the flags 1, 1, 1, 3.
                        for (; packetIndex < packetCount; packetIndex++) {
                            byte[] flag = new byte[1];
                            byte[] size = new byte[1];
                            byte[] reserved = new byte[1];
                            int lastIndex = packetCount - 1;
                            if (packetIndex == lastIndex) {
                                flag[0] = 3;
                            } else {
                                flag[0] = 1;
                            }
                            byte sequenceByte = (byte) sequence;
                            byte[] index = {sequenceByte};
                            if (sequence == 255) {
                                sequence = 0;
                            } else {
                                sequence++;
                            }
                            if (packetIndex == lastIndex) {
                                size[0] = (byte) lastPayloadSize;
                            } else {
                                size[0] = (byte) payloadSize;
                            }
                            headerList.add(ArraysUtil.concat(flag, index, size, reserved));
                        }
                        headers = headerList;
                    }
                }
                if (headers != null && !headers.isEmpty()) {
                    packetList = new ArrayList<>();
                    int headerCount = headers.size();
                    int offset = 0;
                    int chunkSize = packetSize - headerSize;
                    // Every chunk but the last fills packetSize; the last is cut to the bytes
                    // left, so the 50-byte example yields three 20-byte packets and one of 6
                    // bytes.
                    for (int i = 0; i < headerCount; i++) {
                        byte[] header = headers.get(i);
                        if (i == headerCount - 1) {
                            // This equals length - offset, the bytes not yet copied.
                            chunkSize = length - 1 - offset + 1;
                            packetSize = chunkSize + headerSize;
                        }
                        byte[] packet = new byte[packetSize];
                        System.arraycopy(header, 0, packet, 0, headerSize);
                        System.arraycopy(dataByte, offset, packet, headerSize, chunkSize);
                        offset += chunkSize;
                        packetList.add(packet);
                    }
                } else {
                    packetList = null;
                }
            }
            if (packetList != null) {
                for (byte[] bytes : packetList) {
                    Logger.i("ble-log", "----blePacket:" + Arrays.toString(bytes));
                }
            }
            // A copy of the list becomes the write payload; it is null when slicing produced
            // nothing.
            blePackets.devices = packetList == null ? null : new ArrayList<>(packetList);
        }

        RequestIdCallback callback;
        // When a reply is expected, RequestTimeoutCallback receives the packet's seq, the key
        // handlePacket looks up. Otherwise OpCallbackWrapper is used and no reply is matched.
        if (withCallbackData) {
            callback = new RequestTimeoutCallback(this, mrPacket.seq, cmd, failCallback);
        } else {
            callback = new OpCallbackWrapper(this, failCallback);
        }
        Disposable child = BleWriteHelper.writeData(mState.bleDevice, blePackets, callback);
        // Stored under the callback's requestId, so stopConnect can dispose it and
        // removeWriteDisposable can drop it early.
        addWriteDisposable(callback.requestId, child);
    }

    /**
     * Order matters here. The native session is destroyed while mState.lastIndex still holds it,
     * and both devices are captured before resetState clears them.
     */
    public void stopConnect() {
        isStopped = true;
        MrNativeBle.destroySession(mState.lastIndex);

        BleDevice lastConnectedDevice = mState.bleDevice;
        FenrofenBleDevice fenrofenBleDevice = mState.fenrofenDevice;
        resetState();

        if (authDisposable != null) {
            authDisposable.dispose();
            authDisposable = null;
        }
        if (BleManager.getInstance().getScanSate() != BleScanState.STATE_IDLE) {
            BleManager.getInstance().cancelScan();
        }
        // Cancels a token request from getDeviceToken that may still be in flight.
        FenrofenUser.getInstance().cancelRequest(FenrofenBleCommon.this);

        disposeWrite();
        // A null token removes every pending message on this handler, including deferred
        // PacketParseTasks.
        mainHandler.removeCallbacksAndMessages(null);

        // BleManager is destroyed only if a device had been chosen, so a stop before any connect
        // leaves it alone.
        if (fenrofenBleDevice != null) {
            Logger.i("ble-log", "clear all device...start");
            BleManager.getInstance().destroy();
            Logger.i("ble-log", "clear all device...end");
        }
    }

    /**
     * Only one state callback is held; registering replaces the previous one.
     */
    public void registerBlueStateCallback(FenrofenBleCallback callback) {
        mStateCallback = callback;
    }

    public void unregisterBlueStateCallback(FenrofenBleCallback callback) {
        // Clears the stored callback whichever argument is passed.
        mStateCallback = null;
    }

    /**
     * Notifies before tearing down, so the callback still sees mState as it was at the failure.
     */
    final void connectFail(String error) {
        if (mStateCallback != null) {
            mStateCallback.failed(error);
        }
        stopConnect();
    }

    final void connectOk() {
        if (mStateCallback != null) {
            mStateCallback.connect();
        }
    }

    public void addDataListener(FenrofenBleCommonDataListener callback) {
        // Compared by identity: adding the same object twice has no effect, while two distinct
        // listeners that are equal are both kept.
        for (FenrofenBleCommonDataListener item : dataListenerList) {
            if (callback == item) {
                return;
            }
        }
        dataListenerList.add(callback);
    }

    public void removeDataListener(FenrofenBleCommonDataListener callback) {
        int index = -1;
        // Removes only the first element identical to callback; an unknown listener is ignored.
        for (int i = 0, size = dataListenerList.size(); i < size; i++) {
            if (callback == dataListenerList.get(i)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            dataListenerList.remove(index);
        }
    }

    /**
     * Only notifies; it neither resets mState nor calls stopConnect.
     */
    final void disconnect() {
        if (mStateCallback != null) {
            mStateCallback.disconnect();
        }
    }

    public static void getCapabilityImpl(IGetCapabilityCallback callback) {
    }

    public static void getDpImpl(IGetDeviceParamsCallback callback) {
    }

    public static void setDpImpl(String params, ISetDeviceParamsCallback callback) {
    }
}
