package cn.com.broadlink.blelight.helper;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import cn.com.broadlink.blelight.bean.BLEAppTimeInfo;
import cn.com.broadlink.blelight.bean.BLEBatchQueryParam;
import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.bean.BLERadar24GAllInfo;
import cn.com.broadlink.blelight.bean.BLETimeInfo;
import cn.com.broadlink.blelight.bean.BLETimerAllInfo;
import cn.com.broadlink.blelight.bean.BLEWorkTimeInfo;
import cn.com.broadlink.blelight.bean.BLEWorkTimerAllInfo;
import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.bean.UartDevConfig;
import cn.com.broadlink.blelight.interfaces.On24gWorkTimeCallback;
import cn.com.broadlink.blelight.interfaces.OnAlexaStateCallback;
import cn.com.broadlink.blelight.interfaces.OnBLEReceiveCallback;
import cn.com.broadlink.blelight.interfaces.OnBLESendCallback;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.interfaces.OnDevRtcTimerCallback;
import cn.com.broadlink.blelight.interfaces.OnDevScanCallback;
import cn.com.broadlink.blelight.interfaces.OnDevStateCallback;
import cn.com.broadlink.blelight.interfaces.OnDevStateRssiCallback;
import cn.com.broadlink.blelight.interfaces.OnDevTimerCallback;
import cn.com.broadlink.blelight.interfaces.OnDevUploadCallback;
import cn.com.broadlink.blelight.interfaces.OnGatewayConfigCallbackV2;
import cn.com.broadlink.blelight.interfaces.OnUartDevReceiveCallback;
import cn.com.broadlink.blelight.interfaces.OnWorkTimeCallback;
import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fastcon engine: builds each command frame from the target address and the state asked for, sends it as a
 * BLE advertisement (manufacturer data, company id 0xFFF0, whitened with BLEUtil.header_encrypt), and parses the
 * devices' advertisements that BluetoothLeScanner hands back into the registered callbacks.
 * <p>
 * Frame: [0] forward(bit7) | primary cmd(bits 6-4) | address bits 11-8, [1] sequence, [2..3] family key tag
 * (key[0]^key[2], key[1]^key[3]); control frames then carry [4] body length(high nibble) | op(low nibble) and the
 * body (single: addr low + command; group: device type LE, group low + command; scene: id LE 3 bytes). Device
 * reports are 22 bytes: [0] 0x40 | addr bits 11-8, [1] seq, [2..3] key tag, [4] addr low, [5] report kind,
 * [6] data length << 4, [7..] data.
 */
public class BLEFastconHelper {
    private static final String TAG = "BLEFastcon";
    public static final int COMPANY_ID = 0xFFF0;

    public static final int PRI_CTRL = 1;
    public static final int PRI_REPORT = 4;
    public static final int PRI_DISCOVER = 5;
    public static final int PRI_UPLOAD = 6;

    public static final int OP_SINGLE = 2;
    public static final int OP_GROUP = 3;
    public static final int OP_SCENE = 4;
    public static final int OP_MGMT = 5;
    public static final int OP_MGMT_GROUP = 6;
    public static final int OP_QUERY = 7;
    public static final int OP_BROADCAST = 8;
    public static final int OP_SEGMENT = 0xF;

    /** Report kinds (byte 5 of a device report). */
    public static final int RPT_STATE = 0;
    public static final int RPT_HEARTBEAT = 1;
    public static final int RPT_TIMER = 2;
    public static final int RPT_WORK_TIME = 3;
    public static final int RPT_24G_TIME = 4;
    public static final int RPT_RTC = 5;
    public static final int RPT_ALEXA = 6;
    /** One stored RTC timer: id, status, flag, year - 2000, month, day, week, hour, minute, second, then the ids of all stored timers. */
    public static final int RPT_RTC_TIMER = 7;
    public static final int RPT_GW_TOKEN = 8;
    public static final int RPT_GW_STATE = 9;

    /** Management sub-commands (first body byte after the address of an OP_MGMT / OP_MGMT_GROUP frame). */
    public static final int SUB_DISC_RES = 0x01, SUB_SET_ADDR = 0x02, SUB_SET_GROUP = 0x03, SUB_FIXED_GROUP = 0x04,
            SUB_SCENE_ADD = 0x06, SUB_SCENE_DEL = 0x07, SUB_PANEL_SCENE = 0x08, SUB_PANEL_BIND = 0x09,
            SUB_TIMER = 0x0A, SUB_RTC = 0x0B, SUB_PASS = 0x0C, SUB_DELETE = 0x0D, SUB_CFG = 0x0E, SUB_RADAR = 0x0F,
            SUB_SENSOR_GROUP = 0x10, SUB_VIR_BIND = 0x11, SUB_OTA = 0x12, SUB_GW = 0x13, SUB_KEY_NAME = 0x14,
            SUB_WORK_TIME = 0x15, SUB_DELAY_SCENE = 0x16, SUB_SOUND = 0x17, SUB_RM = 0x18, SUB_PACKET = 0x19;
    /** Broadcast sub-commands. */
    public static final int BC_DISCOVER = 0x01, BC_TIME_SYNC = 0x02, BC_TEMP_GROUP = 0x03, BC_HUMAN = 0x04;

    private static final int MAX_BODY = 15;
    private static final int SEG_CHUNK = 12;

    private static volatile BLEFastconHelper sInstance;

    public int mSendCnt;
    private int mSeq;
    private final byte[] mKey = new byte[4];
    private static int sSendRepeat = 1;
    private static int sSendDurationMs = 3000;
    private int mTxMode = 3;
    private boolean mCheckPermBeforeSendCmd;
    private boolean mGatewayRemoteDebugMode;
    private boolean mGatewayRemoteDebugModeSendBLE;
    private boolean mNeedRemoteCtrl = true;
    private boolean mFrameLog;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdvertiseCallback mAdvCallback;
    private BluetoothLeAdvertiser mAdvertiser;
    private final Runnable mStopAdvRunnable = this::stopSending;
    private ScanCallback mScanCallback;
    private BluetoothLeScanner mScanner;
    private final Runnable mCloseRunnable = this::stopBleReceiveService;

    private OnDevStateCallback mOnDevStateCallback;
    private OnDevStateRssiCallback mOnDevStateRssiCallback;
    private OnDevHeartBeatCallback mOnHeartBeatCallback;
    private OnDevTimerCallback mOnTimerCallback;
    private OnWorkTimeCallback mOnWorkTimeCallback;
    private On24gWorkTimeCallback mOn24gTimeCallback;
    private OnDevRtcTimerCallback mOnDevRtcTimerCallback;
    private OnDevScanCallback mOnDevScanCallback;
    private OnAlexaStateCallback mOnAlexaStateCallback;
    private OnBLEReceiveCallback mOnBLEReceiveCallback;
    private OnBLESendCallback mOnBLESendCallback;
    private OnDevUploadCallback mOnDevUploadCallback;
    private OnGatewayConfigCallbackV2 mGatewayConfigCallback;
    private OnUartDevReceiveCallback mUartCallback;
    private UartDevConfig mUartConfig;

    private final Map<Integer, BLETimerAllInfo> mTimerCache = new HashMap<>();
    private final BLEBatchQueryEngine mBatchEngine = new BLEBatchQueryEngine();

    private int mFftGroup = -1;
    private List<Integer> mFftAddrs;
    private boolean mFftFlag;
    private int mLastVolume;

    public static BLEFastconHelper getInstance() {
        if (sInstance == null) {
            synchronized (BLEFastconHelper.class) {
                if (sInstance == null) {
                    sInstance = new BLEFastconHelper();
                }
            }
        }
        return sInstance;
    }

    private BLEFastconHelper() {
        mBatchEngine.setHal(new BLEBatchQueryEngine.Hal() {
            @Override
            public long getTicks() {
                return SystemClock.elapsedRealtime();
            }

            @Override
            public int getStatus(int delay, int addrH, int addrL, byte[] mask) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                body.write(delay);
                body.write(addrL);
                body.write(mask, 0, mask.length);
                return send(frame(PRI_CTRL, false, addrH << 8, OP_QUERY, body.toByteArray())) ? mask.length : -1;
            }
        });
    }

    // ---------------------------------------------------------------- device types

    private static boolean in(int type, int... types) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLightRGBCW(int type) {
        return in(type, 43050, 44235, 45510);
    }

    public static boolean isLightCW(int type) {
        return in(type, 45648);
    }

    public static boolean isLightW(int type) {
        return in(type, 44060, 44601, 45655);
    }

    public static boolean isQMLight(int type) {
        return in(type, 44876, 45559, 45776);
    }

    public static boolean isLight(int type) {
        // Lights with their own page, icon and group cases, outside the three colour lists.
        return isLightRGBCW(type) || isLightCW(type) || isLightW(type) || isQMLight(type)
                || in(type, 43168, 43169, 43709, 43745, 43754, 43759, 43990, 44493, 44495, 44935, 45712);
    }

    public static boolean isCurtain(int type) {
        return in(type, 43499, 44111, 44112, 44113, 44724, 44725, 44726, 45950);
    }

    public static boolean isGateway(int type) {
        return in(type, 10058, 21025, 43500, 44602, 44939, 45106, 46013);
    }

    public static boolean isRm(int type) {
        return in(type, 21025, 44939, 46013, 46060);
    }

    public static boolean isSmartPad(int type) {
        return type == 43981;
    }

    public static boolean isSupperPanel(int type) {
        return in(type, 43518, 44199, 44211);
    }

    public static boolean isPanel(int type) {
        return isSupperPanel(type) || in(type, 43459, 43461, 43462, 43463, 43472, 43473, 43474, 43525, 43733, 43734,
                45746, 45764, 45971);
    }

    public static boolean isRelayPanel(int type) {
        return in(type, 43680, 44063, 45853);
    }

    public static boolean isSocket(int type) {
        return in(type, 44164, 44165, 44166, 44167, 44180, 44181, 45814);
    }

    public static boolean isSensor(int type) {
        return in(type, 43505, 43516, 43808, 43951, 44207, 44571, 44619, 45477, 45652, 45659, 45836, 46055, 46228);
    }

    public static boolean isAc(int type) {
        return in(type, 43756, 43919, 44987);
    }

    public static boolean isBeaconDev(int type) {
        return type == 44274;
    }

    /** Battery devices sleep between reports and must be woken before they take a command. */
    public static boolean isNeedWakeUp(BLEDeviceInfo dev) {
        return dev != null && (isSensor(dev.type) || isBeaconDev(dev.type) || in(dev.type, 45764, 45971));
    }

    /** Group kind of a device type: 1 light (0xA82A), 2 curtain (0xA9EB), 0 other. */
    public static int getGroupKindByDevType(int type) {
        if (type == 0xA82A || isLight(type)) {
            return 1;
        }
        if (type == 0xA9EB || isCurtain(type)) {
            return 2;
        }
        return 0;
    }

    public static int getRelayKeyCnt(int type) {
        switch (type) {
            case 43680:
                return 4;
            case 45402:
                return 3;
            case 45401:
                return 2;
            case 44063:
            case 45399:
            case 45853:
            case 45814:
                return 1;
            default:
                return isSocket(type) ? 1 : isRelayPanel(type) ? 2 : 0;
        }
    }

    /** Sub-device kind an RM uses for an IR device type: 1 AC, 2 curtain, 3 thermostat/sensor, 4 TC relay, 0 other. */
    public static int getRmSubTypeByDevType(int type) {
        if (isAc(type)) {
            return 1;
        }
        if (isCurtain(type) || in(type, 45153, 45610)) {
            return 2;
        }
        if (type == 43951) {
            return 3;
        }
        if (in(type, 45399, 45401, 45402)) {
            return 4;
        }
        return 0;
    }

    public static String getTypeName(int type) {
        if (isLightRGBCW(type)) {
            return "RGBCW light";
        } else if (isLightCW(type)) {
            return "CW light";
        } else if (isLight(type)) {
            return "light";
        } else if (isCurtain(type)) {
            return "curtain";
        } else if (isGateway(type)) {
            return "gateway";
        } else if (isPanel(type) || isRelayPanel(type)) {
            return "panel";
        } else if (isSocket(type)) {
            return "socket";
        } else if (isSensor(type)) {
            return "sensor";
        } else if (isAc(type)) {
            return "ac";
        } else if (type == 45127) {
            return "door lock";
        }
        return "unknown";
    }

    /** Scene id: kind in bits 16-23, group kind in bits 8-15, address low byte. */
    public static int genSceneId(int kind, int groupKind, int addr) {
        return ((kind & 0xFF) << 16) | ((groupKind & 0xFF) << 8) | (addr & 0xFF);
    }

    /** Each command is advertised repeatCnt times, each time for durationMs. */
    public static void setSendParam(int repeatCnt, int durationMs) {
        sSendRepeat = Math.max(1, repeatCnt);
        sSendDurationMs = Math.max(100, durationMs);
    }

    // ---------------------------------------------------------------- frames

    public synchronized void setControlKey(byte[] key) {
        Arrays.fill(mKey, (byte) 0);
        if (key != null) {
            System.arraycopy(key, 0, mKey, 0, Math.min(4, key.length));
        }
    }

    public byte[] getPhoneKey() {
        return Arrays.copyOf(mKey, 4);
    }

    int keyTag() {
        return ((mKey[0] ^ mKey[2]) & 0xFF) << 8 | ((mKey[1] ^ mKey[3]) & 0xFF);
    }

    private byte[] head(int pri, boolean forward, int addr12) {
        byte[] h = new byte[4];
        h[0] = (byte) ((forward ? 0x80 : 0) | ((pri & 0x07) << 4) | ((addr12 >> 8) & 0x0F));
        synchronized (this) {
            h[1] = (byte) (mSeq++ & 0xFF);
        }
        int tag = keyTag();
        h[2] = (byte) (tag >> 8);
        h[3] = (byte) tag;
        return h;
    }

    byte[] frame(int pri, boolean forward, int addr12, int op, byte[] body) {
        byte[] f = new byte[5 + body.length];
        System.arraycopy(head(pri, forward, addr12), 0, f, 0, 4);
        f[4] = (byte) ((Math.min(body.length, MAX_BODY) << 4) | (op & 0x0F));
        System.arraycopy(body, 0, f, 5, body.length);
        return f;
    }

    private static byte[] cat(byte[] a, byte[] b) {
        byte[] x = a == null ? new byte[0] : a;
        byte[] y = b == null ? new byte[0] : b;
        byte[] out = Arrays.copyOf(x, x.length + y.length);
        System.arraycopy(y, 0, out, x.length, y.length);
        return out;
    }

    private static byte[] bytes(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            out[i] = (byte) v[i];
        }
        return out;
    }

    byte[] singleFrame(int addr, byte[] cmd, boolean forward) {
        return frame(PRI_CTRL, forward, addr, OP_SINGLE, cat(bytes(addr), cmd));
    }

    byte[] groupFrame(int groupId, int devType, byte[] cmd, boolean forward) {
        return frame(PRI_CTRL, forward, groupId, OP_GROUP, cat(bytes(devType, devType >> 8, groupId), cmd));
    }

    byte[] sceneFrame(int sceneId, boolean forward) {
        return frame(PRI_CTRL, forward, 0, OP_SCENE, bytes(sceneId, sceneId >> 8, sceneId >> 16));
    }

    /** addrType 0: device address, 1: group id. */
    byte[] mgmtFrame(int addrType, int addr, int sub, byte[] params) {
        return frame(PRI_CTRL, false, addr, addrType == 1 ? OP_MGMT_GROUP : OP_MGMT, cat(bytes(addr, sub), params));
    }

    byte[] broadcastFrame(int sub, byte[] params) {
        return frame(PRI_CTRL, false, 0, OP_BROADCAST, cat(bytes(sub), params));
    }

    public String getSingleControlPayload(int addr, byte[] cmd) {
        return getSingleControlPayload(addr, cmd, false);
    }

    public String getSingleControlPayload(int addr, byte[] cmd, boolean forward) {
        return EConvertUtils.bytes2HexStr(singleFrame(addr, cmd, forward));
    }

    public String getGroupControlPayload(int groupId, int devType, byte[] cmd) {
        return getGroupControlPayload(groupId, devType, cmd, false);
    }

    public String getGroupControlPayload(int groupId, int devType, byte[] cmd, boolean forward) {
        return EConvertUtils.bytes2HexStr(groupFrame(groupId, devType, cmd, forward));
    }

    public String getScenePayload(int sceneId) {
        return getScenePayload(sceneId, false);
    }

    public String getScenePayload(int sceneId, boolean forward) {
        return EConvertUtils.bytes2HexStr(sceneFrame(sceneId, forward));
    }

    /** A raw body (already carrying its own op byte) behind a frame head for the given address bits 11-8. */
    public String getFcPayloadWithHeader(byte[] payload, int addrHigh, boolean forward) {
        return EConvertUtils.bytes2HexStr(cat(head(PRI_CTRL, forward, addrHigh << 8), payload));
    }

    /** Gateway remote-control JSON: {"directive":{"payload":{"data": Base64(LAN header + frame)}}}. */
    public String getRemotePayload(String payloadHex) {
        byte[] frame = EConvertUtils.hexStr2Bytes(payloadHex);
        if (frame == null) {
            frame = new byte[0];
        }
        byte[] lan = new byte[frame.length + BLEUtil.LAN_HEADER_LEN];
        BLEUtil.package_lan_cmd(0x0002, mSeq & 0xFF, frame, frame.length, lan);
        JSONObject data = new JSONObject();
        data.put("data", Base64.encodeToString(lan, Base64.NO_WRAP));
        JSONObject directive = new JSONObject();
        directive.put("payload", data);
        JSONObject root = new JSONObject();
        root.put("directive", directive);
        return root.toJSONString();
    }

    // ---------------------------------------------------------------- sending

    public void setCheckPermBeforeSendCmd(boolean check) {
        mCheckPermBeforeSendCmd = check;
    }

    public void setFrameLog(boolean enable) {
        mFrameLog = enable;
    }

    public void setBleTxMode(int mode) {
        mTxMode = mode;
    }

    public void setNeedRemoteCtrl(boolean need) {
        mNeedRemoteCtrl = need;
    }

    /** In remote-debug mode commands are relayed through an online gateway instead of being advertised. */
    public void setGatewayRemoteDebugMode(boolean enable) {
        mGatewayRemoteDebugMode = enable;
        mGatewayRemoteDebugModeSendBLE = false;
    }

    public boolean isGatewayRemoteDebugMode() {
        return mGatewayRemoteDebugMode;
    }

    public boolean isGatewayRemoteDebugModeSendBLE() {
        return mGatewayRemoteDebugModeSendBLE;
    }

    public void resetSendCnt() {
        mSendCnt = 0;
    }

    static boolean hasPerm(String perm) {
        return EAppUtils.getApp() == null
                || EAppUtils.getApp().checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkBlePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return hasPerm(Manifest.permission.BLUETOOTH_ADVERTISE) && hasPerm(Manifest.permission.BLUETOOTH_SCAN);
        }
        return hasPerm(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void dismissPermDialog() {
        mCheckPermBeforeSendCmd = false;
    }

    /** Sends a frame through a gateway (the device list installs it); false when no gateway is online. */
    public interface Relay {
        boolean relay(byte[] frame);
    }

    private Relay mRelay;

    public void setRelay(Relay relay) {
        mRelay = relay;
    }

    boolean send(byte[] frame) {
        if (mGatewayRemoteDebugMode && !mGatewayRemoteDebugModeSendBLE) {
            return mRelay != null && mRelay.relay(frame);
        }
        if (frame.length - 5 > MAX_BODY) {
            return sendSegments(frame);
        }
        return advertise(frame);
    }

    /** Splits a long body into OP_SEGMENT frames: [4] len << 4 | 0xF, [5] index << 4 | count, then the chunk. */
    private boolean sendSegments(byte[] frame) {
        byte[] head = Arrays.copyOf(frame, 4);
        byte[] body = Arrays.copyOfRange(frame, 4, frame.length);
        int count = (body.length + SEG_CHUNK - 1) / SEG_CHUNK;
        if (count > 15) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            byte[] chunk = Arrays.copyOfRange(body, i * SEG_CHUNK, Math.min(body.length, (i + 1) * SEG_CHUNK));
            byte[] seg = cat(head, cat(bytes(((chunk.length + 1) << 4) | OP_SEGMENT, (i << 4) | count), chunk));
            if (i == 0) {
                if (!advertise(seg)) {
                    return false;
                }
            } else {
                mHandler.postDelayed(() -> advertise(seg), (long) i * sSendDurationMs);
            }
        }
        return true;
    }

    private boolean advertise(byte[] frame) {
        byte[] data = new byte[frame.length];
        BLEUtil.header_encrypt(frame, frame.length, data);
        return advertiseData(frame, data, false);
    }

    /** Advertises data as it is (e.g. a 55AA UART air packet); keep leaves it on air until the next command. */
    public boolean advertiseRaw(byte[] data, boolean keep) {
        return data != null && advertiseData(data, data, keep);
    }

    private synchronized boolean advertiseData(byte[] frame, byte[] data, boolean keep) {
        if (mCheckPermBeforeSendCmd && !checkBlePermission()) {
            ELogUtils.w(TAG, "no BLE permission, command dropped");
            return false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            ELogUtils.w(TAG, "bluetooth off, command dropped");
            return false;
        }
        BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            return false;
        }
        stopSending();
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(Math.max(0, Math.min(3, mTxMode)))
                .setConnectable(false)
                .setTimeout(0)
                .build();
        AdvertiseData advData = new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(false)
                .addManufacturerData(COMPANY_ID, data)
                .build();
        AdvertiseCallback callback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                ELogUtils.w(TAG, "advertise failed: " + errorCode);
            }
        };
        advertiser.startAdvertising(settings, advData, callback);
        mAdvertiser = advertiser;
        mAdvCallback = callback;
        mSendCnt++;
        if (mFrameLog) {
            ELogUtils.d(TAG, "send " + EConvertUtils.bytes2HexStr(frame));
        }
        if (!keep) {
            mHandler.postDelayed(mStopAdvRunnable, (long) sSendDurationMs * sSendRepeat);
        }
        if (mOnBLESendCallback != null) {
            Map<String, String> map = new HashMap<>();
            map.put("frame", EConvertUtils.bytes2HexStr(frame));
            map.put("payload", EConvertUtils.bytes2HexStr(data));
            map.put("fcPayload", map.get("payload")); // the name the app's send/receive debug dialog reads
            map.put("addr", String.valueOf(((frame[0] & 0x0F) << 8) | (frame.length > 5 ? frame[5] & 0xFF : 0)));
            map.put("time", String.valueOf(System.currentTimeMillis()));
            mOnBLESendCallback.onCallback(map);
        }
        return true;
    }

    public synchronized void stopSending() {
        mHandler.removeCallbacks(mStopAdvRunnable);
        if (mAdvertiser != null && mAdvCallback != null) {
            try {
                mAdvertiser.stopAdvertising(mAdvCallback);
            } catch (RuntimeException e) {
                ELogUtils.w(TAG, "stop advertise: " + e.getMessage());
            }
        }
        mAdvCallback = null;
    }

    public boolean sendFullFrame(byte[] head, byte[] content, boolean isMorePacket, boolean isSup) {
        byte[] h = Arrays.copyOf(head, 4);
        if (isSup) {
            h[0] |= (byte) 0x80;
        }
        byte[] f = cat(h, content);
        return isMorePacket ? sendSegments(f) : advertise(f);
    }

    // ---------------------------------------------------------------- control

    public boolean controlSingle(int addr, byte[] cmd) {
        return send(singleFrame(addr, cmd, mNeedRemoteCtrl && mGatewayRemoteDebugMode));
    }

    public boolean controlGroup(int groupType, int groupId, byte[] cmd) {
        return send(groupFrame(groupId, groupType, cmd, mNeedRemoteCtrl && mGatewayRemoteDebugMode));
    }

    public boolean controlScene(int sceneId) {
        return send(sceneFrame(sceneId, mNeedRemoteCtrl && mGatewayRemoteDebugMode));
    }

    public boolean mgmt(int addrType, int addr, int sub, byte[] params) {
        return send(mgmtFrame(addrType, addr, sub, params));
    }

    public boolean broadcast(int sub, byte[] params) {
        return send(broadcastFrame(sub, params));
    }

    public boolean controlLightGroup(int groupType, int groupId, byte[] cmd, int delay, boolean forward, boolean isCheckSpace) {
        if (isCheckSpace && cmd != null && cmd.length > MAX_BODY - 3) {
            return false;
        }
        byte[] f = groupFrame(groupId, groupType, cmd, forward && mNeedRemoteCtrl && mGatewayRemoteDebugMode);
        if (delay > 0) {
            mHandler.postDelayed(() -> send(f), delay);
            return true;
        }
        return send(f);
    }

    /** Light mode (dynamic colour effect) on one light: mode bytes with the speed id in front. */
    public boolean controlLightScene(int addr, int speed, byte[] mode) {
        return controlSingle(addr, cat(bytes(0x40 | (speed & 0x3F)), mode));
    }

    public boolean controlLightGroupScene(int groupId, int speed, byte[] mode) {
        return controlGroup(0xA82A, groupId, cat(bytes(0x40 | (speed & 0x3F)), mode));
    }

    public boolean controlWithSubType(int addrType, int addr, int subType, String commandHex, boolean needRemote, boolean forward) {
        byte[] command = EConvertUtils.hexStr2Bytes(commandHex);
        return command != null && mgmt(addrType, addr, SUB_PASS, cat(bytes(subType), command));
    }

    public boolean controlPassThroughWithType(int subType, byte[] data, boolean needRemote, int pid, boolean forward, boolean wait) {
        return broadcast(SUB_PASS, cat(bytes(subType, pid, pid >> 8), data));
    }

    public boolean controlYedRadarPassThrough(int addrType, int addr, byte[] cmd, boolean forward) {
        return mgmt(addrType, addr, SUB_RADAR, cat(bytes(0x01), cmd));
    }

    public boolean controlLightCfgLock(int addrType, int addr, boolean enable, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, SUB_CFG, bytes(0x01, enable ? 1 : 0));
    }

    public boolean controlLightPwrCut(int addrType, int addr, int mode, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, SUB_CFG, bytes(0x02, mode));
    }

    public boolean controlLightSlowRise(int addrType, int groupType, int addr, int value, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, SUB_CFG, bytes(0x03, value, groupType, groupType >> 8));
    }

    public boolean controlSetGroupMainDev(int addr, int groupId, boolean isMain, boolean needRemote, boolean forward) {
        return mgmt(0, addr, SUB_SET_GROUP, bytes(0x02, groupId, isMain ? 1 : 0));
    }

    public boolean controlSensorGroupSet(int mainAddr, int slaveAddr, int op, int timeoutSec, boolean needRemote, boolean forward) {
        return mgmt(0, mainAddr, SUB_SENSOR_GROUP, bytes(op, slaveAddr >> 8, slaveAddr, timeoutSec));
    }

    public boolean controlSet24gRadarParam(int addrType, int addr, int onoff, int highScene, int delay1, int midScene,
                                           int delay2, int lowScene) {
        byte[] buf = new byte[18];
        int len = BLEUtil.package_24g_radar_param(addrType, addr, onoff, (highScene >> 16) & 0xFF, highScene & 0xFF,
                delay1, (midScene >> 16) & 0xFF, midScene & 0xFF, delay2, (lowScene >> 16) & 0xFF, lowScene & 0xFF, buf);
        return len > 0 && mgmt(addrType, addr, SUB_RADAR, cat(bytes(0x02), Arrays.copyOf(buf, len)));
    }

    public boolean controlSetCarPartRadarParam(int addrType, int addr, int onoff, int briHigh, int briLow, int keepTime,
                                               int briMid, int midTimeout) {
        return mgmt(addrType, addr, SUB_RADAR, bytes(0x03, onoff, briHigh, briLow, keepTime >> 8, keepTime, briMid,
                midTimeout >> 8, midTimeout));
    }

    /** lightSwitchHz: light switch in bits 0-4, sampling rate code in bits 5-7. */
    public boolean controlCarParkRadarParam(int addrType, int addr, int workMode, int lightSwitchHz, int radarLimit,
                                            int highMs, int filterMs, int advCount, int sendCount, int lightLimit,
                                            int closeFilterMs, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, SUB_RADAR, bytes(0x04, workMode, lightSwitchHz, radarLimit >> 8, radarLimit,
                highMs >> 8, highMs, filterMs >> 8, filterMs, advCount, sendCount, lightLimit >> 8, lightLimit,
                closeFilterMs >> 8, closeFilterMs));
    }

    public boolean controlCarParkSelfLearnParam(int addrType, int addr, int enable, int txPwr, int ttl, int weightScale,
                                                int timeout, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, SUB_RADAR, bytes(0x05, enable, txPwr, ttl, weightScale, timeout >> 8, timeout));
    }

    public boolean controlCarParkSelfLearnParamClear(int addrType, int addr, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, SUB_RADAR, bytes(0x06));
    }

    public boolean controlCarParkHasHuman(byte[] mac, int sendCnt, int ttl, boolean forward) {
        return broadcast(BC_HUMAN, cat(mac, bytes(sendCnt, ttl)));
    }

    public boolean controlParkWorkTimerGet(int addr) {
        return mgmt(0, addr, SUB_WORK_TIME, bytes(0x00));
    }

    public boolean controlParkWorkTimerSet(BLEWorkTimerAllInfo info) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x01);
        out.write(info.outBri);
        out.write(info.lcTime == null ? 0 : info.lcTime.res);
        for (BLEWorkTimeInfo t : info.schedInfoList) {
            out.write(workTimeBytes(t), 0, 6);
        }
        return mgmt(info.addrType, info.addr, SUB_WORK_TIME, out.toByteArray());
    }

    public boolean control24gWorkTimerGet(int addr) {
        return mgmt(0, addr, SUB_WORK_TIME, bytes(0x02));
    }

    public boolean control24gWorkTimerSet(BLERadar24GAllInfo info) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x03);
        out.write(info.onOff);
        out.write(info.outSceneId >> 16);
        out.write(info.outSceneId);
        for (BLEWorkTimeInfo t : info.schedInfoList) {
            out.write(workTimeBytes(t), 0, 6);
        }
        return mgmt(info.addrType, info.addr, SUB_WORK_TIME, out.toByteArray());
    }

    private static byte[] workTimeBytes(BLEWorkTimeInfo t) {
        return bytes(t.index, t.enable, t.hourStart, t.minStart, t.hourEnd, t.minEnd);
    }

    public boolean controlSetGatewayUdpParam(int addrType, int addr, int mode, int port, int ip, boolean forward) {
        return mgmt(addrType, addr, SUB_GW, bytes(0x01, mode, port >> 8, port, ip >> 24, ip >> 16, ip >> 8, ip));
    }

    public boolean controlSetGroupAddr(int addr, int groupId) {
        return mgmt(0, addr, SUB_SET_GROUP, bytes(0x01, groupId >> 8, groupId));
    }

    public boolean controlSetShortAddr(String did, int addr) {
        byte[] didBytes = EConvertUtils.hexStr2Bytes(did);
        return broadcast(BC_DISCOVER, cat(bytes(SUB_SET_ADDR, addr >> 8, addr), didBytes == null ? new byte[0] : didBytes));
    }

    public boolean controlSetKeyName(int addrType, int addr, int key, byte[] name, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, SUB_KEY_NAME, cat(bytes(key), name));
    }

    public boolean controlTrigOta(int addr, String version, int type, boolean needRemote, boolean forward) {
        return mgmt(0, addr, SUB_OTA, cat(bytes(type, type >> 8), version == null ? new byte[0]
                : version.getBytes(StandardCharsets.UTF_8)));
    }

    public boolean controlVirDevBind(int panelAddr, int key, int devAddr, int groupId) {
        return mgmt(0, panelAddr, SUB_VIR_BIND, bytes(0x01, key, devAddr >> 8, devAddr, groupId));
    }

    public boolean controlVirDevUnBind(int panelAddr, int devAddr) {
        return mgmt(0, panelAddr, SUB_VIR_BIND, bytes(0x00, devAddr >> 8, devAddr));
    }

    public boolean controlPacketTrans(int optType, int addr, int dataType, int total, int packetNo, int len, byte[] packet,
                                      boolean needRemote, boolean forward) {
        return mgmt(optType, addr, SUB_PACKET, cat(bytes(dataType, total, packetNo), Arrays.copyOf(packet, len)));
    }

    /** Panel key bound to a device type: kind of the target, key index, sequence and control indexes. */
    public int supperPanelBindWithAddrAndKind(int targetType, int index, int ctlSeq, int ctlIndex1, int ctlIndex2,
                                              int panelProductType, String extStr) {
        byte[] ext = extStr == null ? new byte[0] : extStr.getBytes(StandardCharsets.UTF_8);
        boolean ok = broadcast(SUB_PANEL_BIND, cat(bytes(targetType, targetType >> 8, index, ctlSeq, ctlIndex1, ctlIndex2,
                panelProductType, panelProductType >> 8), ext));
        return ok ? genSceneId(index, ctlSeq, ctlIndex2) : -2;
    }

    public boolean broadcastAppTimeSync(boolean forward) {
        long now = System.currentTimeMillis() / 1000;
        int tz = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return broadcast(BC_TIME_SYNC, bytes((int) (now >> 24), (int) (now >> 16), (int) (now >> 8), (int) now, tz >> 8, tz));
    }

    public boolean queryDeviceStatusWithAddrs(int[] addrs, byte delay, boolean forward) {
        if (addrs == null || addrs.length == 0) {
            BLEBatchQueryParam param = new BLEBatchQueryParam();
            param.startAddr = 1;
            param.total = 255;
            if (mBatchEngine.start(param) != 0) {
                return false;
            }
            mHandler.post(mBatchPoll);
            return true;
        }
        boolean ok = true;
        for (int addr : addrs) {
            ok &= send(frame(PRI_CTRL, forward, addr, OP_QUERY, bytes(delay, addr)));
        }
        return ok;
    }

    private final Runnable mBatchPoll = new Runnable() {
        @Override
        public void run() {
            if (mBatchEngine.isRunning()) {
                mBatchEngine.handle();
                mHandler.postDelayed(this, 50);
            }
        }
    };

    // ---------------------------------------------------------------- light commands

    /** [0] power(bit7) | brightness(0-127), then blue, red, green, warm, cold; mode 1 RGB, mode 2 temperature/hue. */
    public String genSingleLightCommand(boolean isPower, int brightness, int red, int green, int blue, int temperature,
                                        int hue, int mode) {
        int p = (isPower ? 0x80 : 0) | (brightness & 0x7F);
        if (mode == 2) {
            return EConvertUtils.bytes2HexStr(bytes(p, 0, 0, 0, temperature, hue));
        }
        return EConvertUtils.bytes2HexStr(bytes(p, blue, red, green, temperature, hue));
    }

    /** As the 8-argument form; a rate other than 255 is appended as the fade speed byte. */
    public String genSingleLightCommand(boolean isPower, int brightness, int red, int green, int blue, int temperature,
                                        int hue, boolean keepRgb, int rate, int mode, boolean noPower, boolean noBri) {
        int p = (noPower ? 0 : (isPower ? 0x80 : 0)) | (noBri ? 0 : brightness & 0x7F);
        byte[] cmd = mode == 2 && !keepRgb ? bytes(p, 0, 0, 0, temperature, hue) : bytes(p, blue, red, green, temperature, hue);
        if (rate != 255) {
            cmd = cat(cmd, bytes(rate));
        }
        return EConvertUtils.bytes2HexStr(cmd);
    }

    // ---------------------------------------------------------------- music

    public void initFftParam(List<Integer> addrList, boolean useMic) {
        mFftAddrs = addrList;
        mFftGroup = -1;
        mFftFlag = useMic;
    }

    public void initFftParam(int groupId, boolean inlineMode) {
        mFftAddrs = null;
        mFftGroup = groupId;
        mFftFlag = inlineMode;
    }

    /**
     * Turns an FFT frame into a music light command: [0] power | loudness(0-127), [1..3] blue, red, green from the
     * low, mid and high bands, [4..5] warm/cold 0, [6] beat flag, [7] group (or the number of listed devices).
     * Mic/inline mode smooths the loudness over two frames.
     */
    public void parseDataFromFft(byte[] fft, byte[] out) {
        if (fft == null || out == null || out.length < 8) {
            return;
        }
        int n = fft.length / 2;
        long[] band = new long[3];
        for (int k = 1; k < n; k++) {
            int re = fft[2 * k];
            int im = fft[2 * k + 1];
            band[Math.min(2, k * 3 / Math.max(1, n))] += (long) Math.sqrt(re * re + im * im);
        }
        long total = band[0] + band[1] + band[2];
        int loud = (int) Math.min(127, total / Math.max(1, n / 4));
        if (mFftFlag) {
            loud = (loud + mLastVolume) / 2;
        }
        out[0] = (byte) (0x80 | loud);
        for (int i = 0; i < 3; i++) {
            out[1 + i] = (byte) (total == 0 ? 0 : band[2 - i] * 255 / total);
        }
        out[4] = 0;
        out[5] = 0;
        out[6] = (byte) (loud > mLastVolume + 16 ? 1 : 0);
        out[7] = (byte) (mFftGroup >= 0 ? mFftGroup : mFftAddrs == null ? 0 : mFftAddrs.size());
        mLastVolume = loud;
    }

    public void onVolumeChange() {
        mLastVolume = 0;
    }

    // ---------------------------------------------------------------- RM (IR hub) link frames

    /** RM link frames: [0] msg type, [1] frame index, [2] frame count, [3..4] total length LE, then data. */
    public byte[][] generateRmAcSendDataListWithCommand(byte[] command, int frameSize, int msgType) {
        byte[] data = command == null ? new byte[0] : command;
        int chunk = Math.max(1, frameSize - 5);
        int count = Math.max(1, (data.length + chunk - 1) / chunk);
        byte[][] frames = new byte[count][];
        for (int i = 0; i < count; i++) {
            byte[] part = Arrays.copyOfRange(data, Math.min(data.length, i * chunk), Math.min(data.length, (i + 1) * chunk));
            frames[i] = cat(bytes(msgType, i, count, data.length, data.length >> 8), part);
        }
        return frames;
    }

    /** Every caller passes RmBLEHelper.getFrameSize() second: the file is split into frames of that size. */
    public byte[][] generateRmAcSendDataListWithFileData(byte[] fileData, int frameSize, int stepId) {
        return generateRmAcSendDataListWithCommand(cat(bytes(stepId), fileData), frameSize, 2);
    }

    public byte[] generateRmAcAddSubDevWithIndex(int index, int subType, int devAddr) {
        return generateRmAcSendDataListWithCommand(bytes(index, subType, devAddr >> 8, devAddr), 64, 6)[0];
    }

    /** Answer frame: [0] msg type, [1] frame index, [2] frame count, [3] result code, [4..] data. */
    public RmSubDevRetInfo parseRmAcReturn(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        RmSubDevRetInfo info = new RmSubDevRetInfo();
        info.frameIndex = data[1] & 0xFF;
        info.frameSum = data[2] & 0xFF;
        info.code = data[3] & 0xFF;
        info.uploadData = Arrays.copyOfRange(data, 4, data.length);
        return info;
    }

    // ---------------------------------------------------------------- callbacks

    public void setOnDevStateCallback(OnDevStateCallback callback) {
        mOnDevStateCallback = callback;
        if (callback == null) {
            mOnDevStateRssiCallback = null;
        }
    }

    public void setOnDevStateRssiCallback(OnDevStateRssiCallback callback) {
        mOnDevStateRssiCallback = callback;
    }

    public void setOnHeartBeatCallback(OnDevHeartBeatCallback callback) {
        mOnHeartBeatCallback = callback;
    }

    public void setOnTimerCallback(OnDevTimerCallback callback) {
        mOnTimerCallback = callback;
    }

    public void setOnWorkTimeCallback(OnWorkTimeCallback callback) {
        mOnWorkTimeCallback = callback;
    }

    public void setOn24gTimeCallback(On24gWorkTimeCallback callback) {
        mOn24gTimeCallback = callback;
    }

    public void setOnDevRtcTimerCallback(OnDevRtcTimerCallback callback) {
        mOnDevRtcTimerCallback = callback;
    }

    public void setOnDevScanCallback(OnDevScanCallback callback) {
        mOnDevScanCallback = callback;
    }

    public void setOnAlexaStateCallback(OnAlexaStateCallback callback) {
        mOnAlexaStateCallback = callback;
    }

    public void setOnBLEReceiveCallback(OnBLEReceiveCallback callback) {
        mOnBLEReceiveCallback = callback;
    }

    public void setOnBLESendCallback(OnBLESendCallback callback) {
        mOnBLESendCallback = callback;
    }

    public void setOnDevUploadCallback(OnDevUploadCallback callback) {
        mOnDevUploadCallback = callback;
    }

    public void setGatewayConfigCallback(OnGatewayConfigCallbackV2 callback) {
        mGatewayConfigCallback = callback;
    }

    public void setUartReceive(OnUartDevReceiveCallback callback, UartDevConfig config) {
        mUartCallback = callback;
        mUartConfig = config;
    }

    /** Listener the device list (BLSBleLight) installs to keep each device's state and online flag. */
    public interface DeviceStore {
        void onState(int addr, byte[] data);

        void onHeartBeat(int addr, int groupId, String version);
    }

    private DeviceStore mDeviceStore;

    public void setDeviceStore(DeviceStore store) {
        mDeviceStore = store;
    }

    // ---------------------------------------------------------------- receiving

    public boolean startScanBLEDevices() {
        return startBleReceiveService();
    }

    public synchronized boolean startBleReceiveService() {
        mHandler.removeCallbacks(mCloseRunnable);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        if (mScanCallback != null && scanner == mScanner) {
            return true;
        }
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onScan(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult r : results) {
                    onScan(r);
                }
            }
        };
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(null, settings, callback);
        mScanCallback = callback;
        mScanner = scanner;
        return true;
    }

    public synchronized boolean stopBleReceiveService() {
        mHandler.removeCallbacks(mCloseRunnable);
        if (mScanCallback == null) {
            return true;
        }
        if (mScanner != null) {
            try {
                mScanner.stopScan(mScanCallback);
            } catch (RuntimeException e) {
                ELogUtils.w(TAG, "stop scan: " + e.getMessage());
            }
        }
        mScanCallback = null;
        mScanner = null;
        return true;
    }

    /** Closes the receive service after 3 s unless it is started again in between. */
    public void startCloseBLETimer() {
        mHandler.removeCallbacks(mCloseRunnable);
        mHandler.postDelayed(mCloseRunnable, 3000);
    }

    public void stopCloseBLETimer() {
        mHandler.removeCallbacks(mCloseRunnable);
    }

    private void onScan(ScanResult result) {
        if (result == null || result.getScanRecord() == null) {
            return;
        }
        String mac = result.getDevice() == null ? null : result.getDevice().getAddress();
        byte[] raw = result.getScanRecord().getBytes();
        if (raw == null) {
            byte[] data = result.getScanRecord().getManufacturerSpecificData(COMPANY_ID);
            raw = data == null ? null : cat(bytes(data.length + 3, 0xFF, COMPANY_ID, COMPANY_ID >> 8), data);
        }
        parseAdvertisement(raw, mac, result.getRssi());
    }

    /** Finds the 0xFFF0 manufacturer data in raw advertisement bytes and handles the frame inside. */
    public void parseAdvertisement(byte[] raw, String mac, int rssi) {
        if (raw == null) {
            return;
        }
        if (mUartCallback != null) {
            UartDevPacketCodec.DecodeResult r = UartDevPacketCodec.tryDecodeFromAdv(raw,
                    mUartConfig == null ? mac : mUartConfig.mac);
            if (r != null) {
                mUartCallback.onReceive(r.macSuffix, r.dataHex, r.packetHex, r.type, r.seq);
                return;
            }
        }
        int i = 0;
        while (i < raw.length) {
            int len = raw[i] & 0xFF;
            if (len == 0 || i + len >= raw.length) {
                break;
            }
            int type = raw[i + 1] & 0xFF;
            if (type == 0xFF && len >= 3 && ((raw[i + 2] & 0xFF) | (raw[i + 3] & 0xFF) << 8) == COMPANY_ID) {
                byte[] enc = Arrays.copyOfRange(raw, i + 4, i + 1 + len);
                byte[] frame = new byte[enc.length];
                if (BLEUtil.header_encrypt(enc, enc.length, frame) > 0) {
                    handleFrame(frame, rssi);
                }
            }
            i += len + 1;
        }
    }

    /** A frame relayed by a gateway (whitened, as advertised). */
    public void parseReceivePackage(String gatewayDid, byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        byte[] frame = new byte[data.length];
        if (BLEUtil.header_encrypt(data, data.length, frame) > 0) {
            handleFrame(frame, 0);
        }
    }

    void handleFrame(byte[] f, int rssi) {
        if (f.length < 7) {
            return;
        }
        if (mFrameLog) {
            ELogUtils.d(TAG, "receive " + EConvertUtils.bytes2HexStr(f));
        }
        if (mOnBLEReceiveCallback != null) {
            Map<String, String> map = new HashMap<>();
            map.put("frame", EConvertUtils.bytes2HexStr(f));
            map.put("rssi", String.valueOf(rssi));
            mOnBLEReceiveCallback.onCallback(map);
        }
        int pri = (f[0] >> 4) & 0x07;
        int len = Math.min((f[6] >> 4) & 0x0F, f.length - 7);
        byte[] data = Arrays.copyOfRange(f, 7, 7 + len);
        int seq = f[1] & 0xFF;
        if (pri == PRI_DISCOVER) {
            if (mOnDevScanCallback != null && len > 0) {
                BLEDeviceInfo dev = new BLEDeviceInfo();
                dev.did = EConvertUtils.bytes2HexStr(data);
                dev.type = (f[4] & 0xFF) | (f[5] & 0xFF) << 8;
                dev.version = "";
                mOnDevScanCallback.onCallback(dev);
            }
            return;
        }
        if (pri == PRI_UPLOAD) {
            if (mOnDevUploadCallback != null && len >= 3) {
                mOnDevUploadCallback.onCallback(EConvertUtils.bytes2HexStr(Arrays.copyOf(data, 3)),
                        EConvertUtils.bytes2HexStr(Arrays.copyOfRange(data, 3, len)));
            }
            return;
        }
        if (pri != PRI_REPORT) {
            return;
        }
        int tag = (f[2] & 0xFF) << 8 | (f[3] & 0xFF);
        boolean noKey = mKey[0] == 0 && mKey[1] == 0 && mKey[2] == 0 && mKey[3] == 0;
        if (!noKey && tag != keyTag()) {
            return;
        }
        int addr = (f[0] & 0x0F) << 8 | (f[4] & 0xFF);
        int kind = f[5] & 0xFF;
        if (mBatchEngine.isRunning() && kind == RPT_STATE) {
            byte[] buf = Arrays.copyOf(f, 22);
            mBatchEngine.recv(buf, buf.length);
            mBatchEngine.handle();
        }
        switch (kind) {
            case RPT_HEARTBEAT: {
                int groupId = len > 1 ? (data[0] & 0xFF) << 8 | (data[1] & 0xFF) : 0;
                String version = len > 2 ? new String(data, 2, len - 2, StandardCharsets.US_ASCII) : "";
                if (mDeviceStore != null) {
                    mDeviceStore.onHeartBeat(addr, groupId, version);
                }
                if (mOnHeartBeatCallback != null) {
                    mOnHeartBeatCallback.onCallback(addr, groupId, version);
                }
                break;
            }
            case RPT_TIMER:
                onTimerReport(addr, seq, data);
                break;
            case RPT_WORK_TIME:
                if (mOnWorkTimeCallback != null && len >= 2) {
                    BLEWorkTimerAllInfo info = new BLEWorkTimerAllInfo();
                    info.addr = addr;
                    info.outBri = data[0] & 0xFF;
                    info.lcTime.res = data[1] & 0xFF;
                    info.schedInfoList.addAll(parseSpans(data, 2));
                    mOnWorkTimeCallback.onCallback(addr, info);
                }
                break;
            case RPT_24G_TIME:
                if (mOn24gTimeCallback != null && len >= 3) {
                    BLERadar24GAllInfo info = new BLERadar24GAllInfo();
                    info.addr = addr;
                    info.onOff = data[0] & 0xFF;
                    info.outSceneId = (data[1] & 0xFF) << 16 | (data[2] & 0xFF);
                    info.schedInfoList.addAll(parseSpans(data, 3));
                    mOn24gTimeCallback.onCallback(addr, info);
                }
                break;
            case RPT_RTC:
                if (mOnDevRtcTimerCallback != null && len >= 2) {
                    mOnDevRtcTimerCallback.onTimerCmdCallback(addr, data[0] & 0xFF, seq, data[1] & 0xFF,
                            Arrays.copyOfRange(data, 2, len));
                }
                break;
            case RPT_RTC_TIMER:
                if (mOnDevRtcTimerCallback != null && len >= 10) {
                    BLEAppTimeInfo time = new BLEAppTimeInfo();
                    time.year = data[3] & 0xFF;
                    time.month = data[4] & 0xFF;
                    time.day = data[5] & 0xFF;
                    time.week = data[6] & 0xFF;
                    time.hour = data[7] & 0xFF;
                    time.min = data[8] & 0xFF;
                    time.sec = data[9] & 0xFF;
                    List<Integer> ids = new ArrayList<>();
                    for (int i = 10; i < len; i++) {
                        ids.add(data[i] & 0xFF);
                    }
                    mOnDevRtcTimerCallback.onTimerCallback(addr, data[0] & 0xFF, ids, data[1] & 0xFF, data[2] & 0xFF, time);
                }
                break;
            case RPT_ALEXA:
                if (mOnAlexaStateCallback != null) {
                    mOnAlexaStateCallback.onCallback(addr, seq, len > 0 ? data[0] & 0xFF : 0);
                }
                break;
            case RPT_GW_TOKEN:
                if (mGatewayConfigCallback != null) {
                    mGatewayConfigCallback.onTokenReturn(addr, EConvertUtils.bytes2HexStr(Arrays.copyOf(data, Math.min(1, len))),
                            EConvertUtils.bytes2HexStr(Arrays.copyOfRange(data, Math.min(1, len), len)), true);
                }
                break;
            case RPT_GW_STATE:
                if (mGatewayConfigCallback != null && len >= 2) {
                    mGatewayConfigCallback.onStateResult(seq, data[0] & 0xFF, data[1] & 0xFF);
                }
                break;
            default:
                if (mDeviceStore != null) {
                    mDeviceStore.onState(addr, data);
                }
                if (mOnDevStateCallback != null) {
                    mOnDevStateCallback.onCallback(addr, seq, data);
                }
                if (mOnDevStateRssiCallback != null) {
                    mOnDevStateRssiCallback.onCallback(addr, seq, data, rssi);
                }
                break;
        }
    }

    /** Six bytes a span: index, enable, start hour, start minute, end hour, end minute. */
    private static List<BLEWorkTimeInfo> parseSpans(byte[] data, int from) {
        List<BLEWorkTimeInfo> list = new ArrayList<>();
        for (int i = from; i + 6 <= data.length; i += 6) {
            BLEWorkTimeInfo t = new BLEWorkTimeInfo();
            t.index = data[i] & 0xFF;
            t.enable = data[i + 1] & 0xFF;
            t.hourStart = data[i + 2] & 0xFF;
            t.minStart = data[i + 3] & 0xFF;
            t.hourEnd = data[i + 4] & 0xFF;
            t.minEnd = data[i + 5] & 0xFF;
            list.add(t);
        }
        return list;
    }

    /** Timer report: [0] slot count, then per slot index, flags (enable | onoff << 1 | repeat << 2), hour, min. */
    private void onTimerReport(int addr, int seq, byte[] data) {
        if (data.length < 1) {
            return;
        }
        BLETimerAllInfo info = mTimerCache.get(addr);
        if (info == null) {
            info = new BLETimerAllInfo();
            info.addr = addr;
            mTimerCache.put(addr, info);
        }
        int count = data[0] & 0xFF;
        while (info.schedInfoList.size() < count) {
            info.schedInfoList.add(new BLETimeInfo());
        }
        for (int i = 1; i + 4 <= data.length; i += 4) {
            int idx = data[i] & 0xFF;
            if (idx >= info.schedInfoList.size()) {
                continue;
            }
            BLETimeInfo t = info.schedInfoList.get(idx);
            t.enable = data[i + 1] & 0x01;
            t.onoff = (data[i + 1] >> 1) & 0x01;
            t.repeat = (data[i + 1] >> 2) & 0x01;
            t.hour = data[i + 2] & 0xFF;
            t.min = data[i + 3] & 0xFF;
        }
        if (mOnTimerCallback != null) {
            mOnTimerCallback.onCallback(addr, info);
        }
    }

    public boolean sendTimerQuery(int addr) {
        mTimerCache.remove(addr);
        return mgmt(0, addr, SUB_TIMER, bytes(0x00));
    }

    public boolean sendTimerSetting(int addr, BLETimerAllInfo info) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x01);
        out.write(info.schedInfoList.size());
        for (int i = 0; i < info.schedInfoList.size(); i++) {
            BLETimeInfo t = info.schedInfoList.get(i);
            out.write(i);
            out.write((t.enable & 1) | (t.onoff & 1) << 1 | (t.repeat & 1) << 2);
            out.write(t.hour);
            out.write(t.min);
        }
        return mgmt(0, addr, SUB_TIMER, out.toByteArray());
    }
}
