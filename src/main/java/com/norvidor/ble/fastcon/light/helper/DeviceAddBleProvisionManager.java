/*
 * Runs one voice-driven device-add session at a time for the shared singleton. It builds a target
 * device context (MAC, short address, key) from a scan payload and from websocket frames, queues
 * hex command strings, and sends them one by one over the BLE UART pass-through at a set interval.
 * It also collects UART notifications, which it batches and reports back. Frames arrive through
 * onSocketBizEvent: control frames only queue commands, while provision frames need an active
 * session from beginSession and can also bind an appagent session id and enable reporting. Both
 * the command loop and the report loop run on the main-looper Handler; endSession and onAiUiClosed
 * stop receiving but let the queue drain before finishDrain.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.UartDevConfig;
import cn.com.broadlink.blelight.bean.UartDevDeviceInfo;
import cn.com.broadlink.blelight.bean.UartSendOptions;
import cn.com.broadlink.blelight.interfaces.OnUartDevReceiveCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * AI 语音绑定：蓝牙透传配网（UART）+ ble_cmd / 设备上报。
 * 首个 ble_cmd 为 a5a55a5a… 时：清空旧队列。
 * UART 寻址帧（头[4] 低 4 位=2）：发送时使用包内地址，否则使用 JSON 中的 a。
 */
public final class DeviceAddBleProvisionManager {

    private static final String TAG = "voiceAddDev-session";
    /**
     * Delay between report-loop ticks; each tick sends at most one batch.
     */
    private static final long REPORT_TICK_MS = 500L;
    /**
     * Cap on packets per report; with the 500 ms tick this drains at most 40 packets per second.
     */
    private static final int REPORT_BATCH_MAX = 20;

    /** 无 interval 时默认 1000ms */
    private static final long DEFAULT_INTERVAL_MS = 1000L;

    /**
     * Accepts "S-" followed by at least six hex digits: "S-1a2b3c" matches, "S-12345" does not;
     * CASE_INSENSITIVE also lets "s-" match.
     */
    private static final Pattern APPAGENT_SESSION =
            Pattern.compile("^S-[0-9a-fA-F]{6,}$", Pattern.CASE_INSENSITIVE);

    /**
     * Gate used by both the UART receive path and the report path; a report is built only while
     * the bound session id passes this check.
     */
    public static boolean isValidAppagentSession(String sessionId) {
        return !TextUtils.isEmpty(sessionId) && APPAGENT_SESSION.matcher(sessionId).matches();
    }

    /**
     * Outcome of applyShortAddr, used only for logging: present means some short-address key had a
     * non-null value, and applied means a positive int was written into mDeviceInfo.a.
     */
    private static final class ShortAddrApplyResult {
        final boolean present;
        final boolean applied;
        final Object raw;
        final Integer value;

        ShortAddrApplyResult(boolean present, boolean applied, Object raw, Integer value) {
            this.present = present;
            this.applied = applied;
            this.raw = raw;
            this.value = value;
        }

        @Override
        public String toString() {
            return "shortaddrPresent=" + present + " shortaddrApplied=" + applied
                    + " rawShortaddr=" + raw
                    + (value != null ? " appliedValue=" + value : "");
        }
    }

    /**
     * Keeps each command as its hex string, which is the dedup key in mCmdPendingHexSet, and as
     * the bytes passed to the UART send.
     */
    private static final class CmdItem {
        String hex;
        byte[] cmdArray;
    }

    /**
     * Lengths in hex characters that the second pass of extractBleCmdHexList accepts.
     */
    private static final int[] STRICT_HEX_LENS = {32, 44, 68};

    private static final DeviceAddBleProvisionManager INSTANCE = new DeviceAddBleProvisionManager();

    public static DeviceAddBleProvisionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Main-looper Handler, so every command send, inter-command delay and report tick runs
     * serially on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from beginSession until softEndProvision; provision frames, UART receives and report
     * ticks are ignored while it is false.
     */
    private final AtomicBoolean mActive = new AtomicBoolean(false);

    private String mClawSessionId;
    private String mTaskId;
    /**
     * Set only through bindAppagentSessionIfValid, so it is either null or matches
     * APPAGENT_SESSION; softEndProvision resets it to null.
     */
    private String mAppagentSessionId;
    /**
     * Turned on only by a provision ble_cmd frame, so set_short_addr and control frames alone
     * never start reporting.
     */
    private volatile boolean mReportEnabled = false;
    /** AI UI 是否打开 */
    private volatile boolean mAiUiOpen = false;
    /** 关闭后继续发完队列再清理 */
    private volatile boolean mDrainSendAfterEnd = false;
    /** 发完队列后是否解绑 WS 监听 */
    private volatile boolean mUnbindListenerAfterDrain = false;
    /** BLE 会话结束后需刷新主页设备列表 */
    private volatile boolean mNeedHomeRefresh = false;
    /** 每次新会话递增，清掉旧 Runnable */
    private int mCmdGeneration = 0;

    /**
     * Template for the target device; its a field is the fallback short address when a command
     * carries none. Sends use a per-command copy.
     */
    private UartDevDeviceInfo mDeviceInfo;
    /**
     * Not reset by beginSession, so an interval from an earlier frame stays in effect until a new
     * positive interval arrives.
     */
    private long mSendIntervalMs = DEFAULT_INTERVAL_MS;

    /** 按 interval 匀速发送的指令队列 */
    private final LinkedList<CmdItem> mCmdQueue = new LinkedList<>();
    /**
     * Hex strings currently waiting in mCmdQueue. A hex is removed when it is polled, so the same
     * command can be queued again after it has been sent.
     */
    private final Set<String> mCmdPendingHexSet = new HashSet<>();

    /**
     * fcble strings already queued for reporting in this session, so repeated notifications are
     * reported once; softEndProvision clears it.
     */
    private final Set<String> mReceiveHexSet = new HashSet<>();
    private final LinkedList<JSONObject> mReportQueue = new LinkedList<>();

    /**
     * True from the moment ensureCmdSendLoop posts the first send until the loop finds the queue
     * empty; it stops a second concurrent loop from starting.
     */
    private boolean mCmdSending = false;

    /**
     * Kept as one Runnable instance so removeCallbacks can cancel a pending tick before a new one
     * is posted.
     */
    private final Runnable mReportTick = this::flushReportBatch;

    public boolean isActive() {
        return mActive.get();
    }

    /**
     * Read-and-clear: returns true once for each markNeedHomeRefresh or beginSession, then false
     * until the flag is set again.
     */
    public boolean consumeNeedHomeRefresh() {
        boolean need = mNeedHomeRefresh;
        mNeedHomeRefresh = false;
        return need;
    }

    public void markNeedHomeRefresh() {
        mNeedHomeRefresh = true;
    }

    /** 进入 AI UI 时绑定 WS 配网监听 */
    public synchronized void onAiUiOpened() {
        // Clearing the unbind flag means a drain still running from an earlier close keeps the
        // listener bound now that the UI is back.
        mAiUiOpen = true;
        mUnbindListenerAfterDrain = false;
        BLWebSocketHelper.ensureFamilyLink();
        BLWebSocketService.setAiProvisionListener(this::onSocketBizEvent);
        Log.i(TAG, "aiUiOpened listener on");
    }

    /** 关闭 AI UI：停会话、继续匀速发完队列，再清理（不中断发送） */
    public synchronized void onAiUiClosed() {
        mAiUiOpen = false;
        mReportEnabled = false;
        mHandler.removeCallbacks(mReportTick);
        // Passing false stops receiving and reporting but keeps queued commands, so they are still
        // sent.
        if (mActive.get()) {
            softEndProvision(false);
        }
        // With both flags set, the last send ends in finishDrain, which unbinds the listener
        // because mAiUiOpen is now false.
        mDrainSendAfterEnd = true;
        mUnbindListenerAfterDrain = true;
        Log.i(TAG, "aiUiClosed drain queueSize=" + mCmdQueue.size()
                + " sending=" + mCmdSending);
        // Nothing is queued or in flight, so cleanup happens at once instead of waiting for the
        // loop.
        if (mCmdQueue.isEmpty() && !mCmdSending) {
            finishDrain();
        } else {
            ensureCmdSendLoop();
        }
    }

    /** 开始配网会话 */
    public synchronized void beginSession(JSONObject payload) {
        if (payload == null) {
            return;
        }
        // Incremented first so every send or delay runnable posted for the old session drops out
        // when it next runs.
        mCmdGeneration++;
        // Clearing mCmdSending lets ensureCmdSendLoop start a fresh loop; the old loop's pending
        // runnables are stopped by the generation check, not by this flag.
        stopCmdSendLoop();
        clearPendingCmdQueue();
        mDrainSendAfterEnd = false;
        mUnbindListenerAfterDrain = false;

        // Clears the previous session's receive state and queue; it also sets mActive to false, so
        // mActive must be set to true after this call.
        softEndProvision(true);
        mActive.set(true);
        mReportEnabled = false;
        mNeedHomeRefresh = true;
        mClawSessionId = payload.getString("clawSessionId");
        mTaskId = payload.getString("task_id");

        // ble_task may arrive as a nested object or as a JSON string; if parsing fails, bleTask
        // stays null and the session uses only the QR data.
        JSONObject bleTask = payload.getJSONObject("ble_task");
        if (bleTask == null) {
            Object raw = payload.get("ble_task");
            if (raw instanceof JSONObject) {
                bleTask = (JSONObject) raw;
            } else if (raw != null) {
                try {
                    bleTask = JSON.parseObject(String.valueOf(raw));
                } catch (Exception ignored) {
                }
            }
        }

        // The QR result can be null; the device then keeps only the defaults name "DeviceAdd" and
        // short address 1 until frames fill in more.
        UartDevQrParser.Result qr = UartDevQrParser.parse(payload.getString("scan_payload"));
        mDeviceInfo = new UartDevDeviceInfo();
        mDeviceInfo.n = "DeviceAdd";
        mDeviceInfo.a = 1;

        if (qr != null) {
            mDeviceInfo.d = qr.d;
            mDeviceInfo.wd = qr.wd;
            mDeviceInfo.t = qr.t;
            mDeviceInfo.v = qr.v;
            mDeviceInfo.k = qr.authCode;
        }

        // Values from ble_task override the QR values: a non-empty mac replaces d and a non-empty
        // provision_key replaces k.
        if (bleTask != null) {
            String mac = bleTask.getString("mac");
            if (!TextUtils.isEmpty(mac)) {
                mDeviceInfo.d = UartDevQrParser.normalizeMac(mac);
            }
            String provisionKey = bleTask.getString("provision_key");
            if (!TextUtils.isEmpty(provisionKey)) {
                mDeviceInfo.k = provisionKey;
            }
            // Session id keys are tried in this order; an id that fails the pattern leaves
            // mAppagentSessionId null as softEndProvision set it.
            bindAppagentSessionIfValid(firstNonEmpty(
                    bleTask.getString("sessionId"),
                    bleTask.getString("session_id"),
                    bleTask.getString("appagent_session_id")));
        }

        // The receive service is started with the MAC known so far; set_short_addr and provision
        // frames restart it once the MAC may have changed.
        startUartListen();
        onAiUiOpened();

        Log.i(TAG, "begin claw=" + mClawSessionId
                + " task=" + mTaskId
                + " mac=" + (mDeviceInfo != null ? mDeviceInfo.d : null)
                + " a=" + (mDeviceInfo != null ? mDeviceInfo.a : -1)
                + " appagent=" + mAppagentSessionId
                + " gen=" + mCmdGeneration);
    }

    /** 结束配网会话 */
    public synchronized void endSession() {
        // Nothing to end: no session, no bound id, and no queued or in-flight command.
        if (!mActive.get() && TextUtils.isEmpty(mAppagentSessionId)
                && mCmdQueue.isEmpty() && !mCmdSending) {
            return;
        }
        softEndProvision(false);
        mDrainSendAfterEnd = true;
        // AI UI 仍打开时保留监听，以便发完队列后 UI 仍可收后续 session
        if (!mAiUiOpen) {
            mUnbindListenerAfterDrain = true;
        }
        Log.i(TAG, "endSession drain queueSize=" + mCmdQueue.size()
                + " aiUiOpen=" + mAiUiOpen);
        if (mCmdQueue.isEmpty() && !mCmdSending) {
            finishDrain();
        } else {
            ensureCmdSendLoop();
        }
    }

    /**
     * @param clearPending true=begin 切会话时清队列；false=end 时保留队列继续发完
     */
    private void softEndProvision(boolean clearPending) {
        // getAndSet is used so the closing log line appears only when a session was actually
        // running.
        boolean wasActive = mActive.getAndSet(false);
        mReportEnabled = false;
        mHandler.removeCallbacks(mReportTick);
        mReceiveHexSet.clear();
        mReportQueue.clear();
        mAppagentSessionId = null;

        try {
            // Failures are logged and ignored so the rest of the cleanup still runs.
            BLSBleLight.stopUartDevReceiveService(false);
        } catch (Throwable e) {
            Log.w(TAG, "stopUartDev: " + e.getMessage());
        }

        // Only a session switch drops queued commands; an end lets them finish.
        if (clearPending) {
            stopCmdSendLoop();
            clearPendingCmdQueue();
        }
        if (wasActive) {
            Log.i(TAG, "softEndProvision clearSend=" + clearPending);
        }
    }

    /**
     * Unbinds only when an unbind was requested and the UI is still closed, so a UI reopened
     * during the drain keeps its listener.
     */
    private synchronized void finishDrain() {
        mDrainSendAfterEnd = false;
        mCmdSending = false;
        Log.i(TAG, "finishDrain unbind=" + mUnbindListenerAfterDrain + " aiUiOpen=" + mAiUiOpen);
        if (mUnbindListenerAfterDrain && !mAiUiOpen) {
            mUnbindListenerAfterDrain = false;
            BLWebSocketService.setAiProvisionListener(null);
        }
    }

    // ======================================================================
    // WS 下行分发
    // ======================================================================

    public void onSocketBizEvent(JSONObject frame) {
        if (frame == null) {
            return;
        }
        String type = frame.getString("type");
        boolean isControlFrame = "control".equalsIgnoreCase(type);
        String event = frame.getString("event");
        // A frame with no event but with a blecmdhexs key is treated as ble_cmd.
        if (TextUtils.isEmpty(event) && frame.containsKey("blecmdhexs")) {
            event = "ble_cmd";
        }
        Log.i(TAG, "ws event=" + event
                + " type=" + type
                + " active=" + mActive.get()
                + " aiUi=" + mAiUiOpen);

        // Control frames are handled even when no session is active and never enable reporting;
        // any other event on a control frame is ignored.
        if (isControlFrame) {
            if ("ble_cmd".equals(event) || frame.containsKey("blecmdhexs")) {
                handleControlBleCmd(frame);
            }
            return;
        }

        if (!mActive.get()) {
            Log.d(TAG, "drop provision event, session inactive");
            return;
        }

        if ("set_short_addr".equals(event)) {
            handleSetShortAddr(frame);
        } else if ("ble_cmd".equals(event)) {
            handleProvisionBleCmd(frame);
        }
    }

    /**
     * type=control: event/field=ble_cmd
     * 拿到指令 → 更新设备上下文 → 入队 UART 匀速发送
     */
    private void handleControlBleCmd(JSONObject payload) {
        // Only a well-formed MAC replaces the device address here, unlike provision frames, which
        // also accept other ids.
        updateDeviceContextForControl(payload);
        applyInterval(payload);

        List<String> cmdHexArray = extractBleCmdHexList(payload.getJSONArray("blecmdhexs"));
        int before;
        // The queue is shared with the Handler-thread sender, so the size read and the enqueue
        // happen under the lock.
        synchronized (this) {
            before = mCmdQueue.size();
            enqueueCommandsLocked(cmdHexArray);
        }
        ensureCmdSendLoop();

        Log.i(TAG, "ble_cmd control enqueue=" + cmdHexArray.size()
                + " queue " + before + "->" + mCmdQueue.size()
                + " interval=" + mSendIntervalMs
                + " a=" + (mDeviceInfo != null ? mDeviceInfo.a : -1)
                + " did=" + (mDeviceInfo != null ? mDeviceInfo.d : null)
                + " gen=" + mCmdGeneration);
    }

    /**
     * Binds the session, updates the device context and restarts UART listening with the possibly
     * new MAC, without enabling reporting or queueing commands.
     */
    private void handleSetShortAddr(JSONObject payload) {
        bindAppagentSessionIfValid(firstNonEmpty(
                payload.getString("sessionId"),
                payload.getString("session_id")));
        ShortAddrApplyResult shortAddr = updateDeviceContext(payload);
        startUartListen();
        Log.i(TAG, "set_short_addr session=" + mAppagentSessionId
                + " did=" + (mDeviceInfo != null ? mDeviceInfo.d : null)
                + " a=" + (mDeviceInfo != null ? mDeviceInfo.a : -1)
                + " " + shortAddr
                + " reportEnabled=" + mReportEnabled);
    }

    private void handleProvisionBleCmd(JSONObject payload) {
        bindAppagentSessionIfValid(firstNonEmpty(
                payload.getString("sessionId"),
                payload.getString("session_id")));
        ShortAddrApplyResult shortAddr = updateDeviceContext(payload);
        // Reporting starts with the first provision ble_cmd; ensureReportLoop restarts the tick so
        // only one is pending.
        mReportEnabled = true;
        ensureReportLoop();

        applyInterval(payload);
        startUartListen();

        List<String> cmdHexArray = extractBleCmdHexList(payload.getJSONArray("blecmdhexs"));
        int before;
        synchronized (this) {
            // A batch whose first command starts with "a5a55a5a" replaces everything still
            // pending. For example, with 3 queued and a 2-command batch, the log shows "queue
            // 0->2" instead of "3->5".
            boolean lockedAddrFrame = !cmdHexArray.isEmpty()
                    && cmdHexArray.get(0).startsWith("a5a55a5a");
            if (lockedAddrFrame) {
                int n = mCmdQueue.size();
                Log.i(TAG, "provision a5 batch: clear pending queue size=" + n);
                mCmdQueue.clear();
                mCmdPendingHexSet.clear();
            }
            before = mCmdQueue.size();
            enqueueCommandsLocked(cmdHexArray);
        }
        ensureCmdSendLoop();

        Log.i(TAG, "ble_cmd provision session=" + mAppagentSessionId
                + " a=" + (mDeviceInfo != null ? mDeviceInfo.a : -1)
                + " interval=" + mSendIntervalMs
                + " enqueue=" + cmdHexArray.size()
                + " queue " + before + "->" + mCmdQueue.size()
                + " gen=" + mCmdGeneration
                + " " + shortAddr);
    }

    /**
     * Only a positive value is applied; a missing, zero, negative or unparsable interval keeps the
     * current one.
     */
    private void applyInterval(JSONObject payload) {
        Integer intervalMs = readPositiveInt(payload, "interval");
        if (intervalMs != null) {
            mSendIntervalMs = intervalMs;
        }
    }

    /**
     * Creates the device template if no session built one. did is tried before mac; a value that
     * is not a BLE MAC is still stored after normalizeMac. A non-empty bletoken replaces the key.
     */
    private ShortAddrApplyResult updateDeviceContext(JSONObject payload) {
        if (mDeviceInfo == null) {
            mDeviceInfo = new UartDevDeviceInfo();
            mDeviceInfo.a = 1;
            mDeviceInfo.n = "DeviceAdd";
        }

        // Precedence is did first here, but mac first in updateDeviceContextForControl.
        String did = firstNonEmpty(
                payload.getString("did"),
                payload.getString("mac"));
        String bleMac = extractBleMac(did);
        if (!TextUtils.isEmpty(bleMac)) {
            mDeviceInfo.d = bleMac;
        } else if (!TextUtils.isEmpty(did)) {
            mDeviceInfo.d = UartDevQrParser.normalizeMac(did);
        }

        ShortAddrApplyResult shortAddr = applyShortAddr(payload);

        String bleToken = payload.getString("bletoken");
        if (!TextUtils.isEmpty(bleToken)) {
            mDeviceInfo.k = bleToken;
        }
        return shortAddr;
    }

    /** type=control 帧：仅当 mac/did 为合法蓝牙 MAC 时更新设备地址 */
    private void updateDeviceContextForControl(JSONObject payload) {
        if (mDeviceInfo == null) {
            mDeviceInfo = new UartDevDeviceInfo();
            mDeviceInfo.a = 1;
            mDeviceInfo.n = "DeviceAdd";
        }
        String did = firstNonEmpty(payload.getString("mac"), payload.getString("did"));
        String bleMac = extractBleMac(did);
        if (!TextUtils.isEmpty(bleMac)) {
            mDeviceInfo.d = bleMac;
        }
        applyShortAddr(payload);
        String bleToken = payload.getString("bletoken");
        if (!TextUtils.isEmpty(bleToken)) {
            mDeviceInfo.k = bleToken;
        }
    }

    /** 12 位或 00000000000000000000<mac> 格式取蓝牙 MAC */
    private static String extractBleMac(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String clean = raw.replace(":", "").replace("-", "").replace(" ", "").toLowerCase(Locale.US);
        if (clean.length() == 12 && clean.matches("[0-9a-f]{12}")) {
            return clean;
        }
        if (clean.length() == 32 && clean.startsWith("00000000000000000000")) {
            String mac = clean.substring(20);
            if (mac.length() == 12 && mac.matches("[0-9a-f]{12}")) {
                return mac;
            }
        }
        return null;
    }

    /**
     * raw is the first non-null value among the keys, but the applied value is the first positive
     * one. For example, {"shortaddr":0,"a":5} logs raw 0 and applies 5. Both callers create
     * mDeviceInfo first, which this method needs.
     */
    private ShortAddrApplyResult applyShortAddr(JSONObject payload) {
        Object raw = firstNonNull(payload, "shortaddr", "shortAddr", "a");
        boolean shortaddrPresent = raw != null;

        Integer shortAddr = readPositiveInt(payload, "shortaddr", "shortAddr", "a");
        if (shortAddr != null) {
            mDeviceInfo.a = shortAddr;
            return new ShortAddrApplyResult(true, true, raw, shortAddr);
        }
        return new ShortAddrApplyResult(shortaddrPresent, false, raw, null);
    }

    /**
     * Tries the keys in order and returns the first value that is above zero. Numbers are cut by
     * intValue, so 2.9 gives 2; strings are trimmed and parsed, so " 300 " gives 300. Values like
     * "abc" or "-1" fall through to the next key, and null is returned when no key yields one.
     */
    private static Integer readPositiveInt(JSONObject json, String... keys) {
        if (json == null || keys == null) {
            return null;
        }
        for (String key : keys) {
            Object raw = json.get(key);
            if (raw == null) {
                continue;
            }
            if (raw instanceof Number) {
                int v = ((Number) raw).intValue();
                if (v > 0) {
                    return v;
                }
                continue;
            }
            try {
                int v = Integer.parseInt(String.valueOf(raw).trim());
                if (v > 0) {
                    return v;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static Object firstNonNull(JSONObject json, String... keys) {
        if (json == null || keys == null) {
            return null;
        }
        for (String key : keys) {
            Object raw = json.get(key);
            if (raw != null) {
                return raw;
            }
        }
        return null;
    }

    /**
     * An empty or non-matching id leaves the currently bound id unchanged instead of clearing it.
     */
    private void bindAppagentSessionIfValid(String sessionId) {
        if (!TextUtils.isEmpty(sessionId) && APPAGENT_SESSION.matcher(sessionId).matches()) {
            mAppagentSessionId = sessionId;
        }
    }

    // ======================================================================
    // UART
    // ======================================================================

    private void startUartListen() {
        // A null MAC is passed when no device context exists yet; start failures are logged and
        // not rethrown.
        String targetMac = mDeviceInfo != null ? mDeviceInfo.d : null;
        UartDevConfig config = new UartDevConfig(true, targetMac);
        try {
            BLSBleLight.startUartDevReceiveService(mUartCallback, config);
        } catch (Throwable e) {
            Log.e(TAG, "startUartListen fail: " + e.getMessage());
        }
    }

    /**
     * Drops the device-info argument; only the fcble hex, packet hex, RSSI and notify type are
     * used.
     */
    private final OnUartDevReceiveCallback mUartCallback =
            (fcBle, packetHex, devInfo, rssi, notifyType) ->
                    onUartReceive(fcBle, packetHex, rssi, notifyType);

    private void onUartReceive(String fcHex, String packetHex, int rssi, int notifyType) {
        if (TextUtils.isEmpty(fcHex)) {
            return;
        }
        synchronized (this) {
            // Receives can still arrive after the session ends because stopping the service is
            // best effort.
            if (!mActive.get()) {
                return;
            }
            // Packets are only queued once a provision ble_cmd has enabled reporting and a valid
            // session id is bound.
            if (!mReportEnabled || !isValidAppagentSession(mAppagentSessionId)) {
                Log.d(TAG, "rx drop reportEnabled=" + mReportEnabled
                        + " session=" + mAppagentSessionId
                        + " packetHex=" + packetHex);
                return;
            }
            // Dedup uses the raw fcHex string, while the reported fcble has its whitespace
            // removed.
            if (mReceiveHexSet.contains(fcHex)) {
                return;
            }
            mReceiveHexSet.add(fcHex);
            Log.i(TAG, "rx type=" + notifyType + " rssi=" + rssi
                    + " a=" + (mDeviceInfo != null ? mDeviceInfo.a : -1)
                    + " packetHex=" + packetHex
                    + " fcblePrefix=" + (fcHex.length() > 12 ? fcHex.substring(0, 12) : fcHex));

            JSONObject item = new JSONObject();
            item.put("fcble", fcHex.replaceAll("\\s+", ""));
            item.put("rssi", rssi);
            item.put("ts", System.currentTimeMillis());
            mReportQueue.add(item);
        }
    }

    /**
     * Returns true except when a frame starts with "55aa", has at least 12 characters and both
     * MACs are known. It then compares characters 6 to 11 with the last six of the target: target
     * "aabbccddeeff" matches "55aa00ddeeff…".
     */
    private boolean matchTargetMac(String mac) {
        if (mDeviceInfo == null || TextUtils.isEmpty(mDeviceInfo.d) || TextUtils.isEmpty(mac)) {
            return true;
        }
        String clean = mac.replace(" ", "").toLowerCase(Locale.US);
        if (clean.startsWith("55aa") && clean.length() >= 12) {
            String target = UartDevQrParser.normalizeMac(mDeviceInfo.d);
            if (target.length() < 6) {
                return true;
            }
            String suffix6 = target.substring(target.length() - 6);
            return suffix6.equals(clean.substring(6, 12));
        }
        return true;
    }

    // ======================================================================
    // device/report
    // ======================================================================

    private void ensureReportLoop() {
        // Removing first keeps exactly one tick scheduled, even when several provision frames
        // arrive in a row.
        mHandler.removeCallbacks(mReportTick);
        mHandler.postDelayed(mReportTick, REPORT_TICK_MS);
    }

    private void flushReportBatch() {
        if (!mActive.get() || !mReportEnabled) {
            return;
        }
        // Up to REPORT_BATCH_MAX packets are taken under the lock; the rest wait for later ticks.
        List<JSONObject> batch = new ArrayList<>();
        synchronized (this) {
            while (!mReportQueue.isEmpty() && batch.size() < REPORT_BATCH_MAX) {
                batch.add(mReportQueue.removeFirst());
            }
        }
        if (!batch.isEmpty() && isValidAppagentSession(mAppagentSessionId)) {
            sendBleReport(batch);
        }
        // The loop reschedules itself only while the session is active and reporting is on, so
        // softEndProvision stops it.
        if (mActive.get() && mReportEnabled) {
            mHandler.postDelayed(mReportTick, REPORT_TICK_MS);
        }
    }

    private void sendBleReport(List<JSONObject> packets) {
        // The websocket frame wraps the session id and packets in a one-element bodyList with a
        // header that identifies the family, user and login.
        JSONObject reportPayload = new JSONObject();
        reportPayload.put("sessionId", mAppagentSessionId);
        reportPayload.put("packets", packets);

        JSONObject bodyItem = new JSONObject();
        bodyItem.put("event", "ble_report");
        // Trace id: "t-", the current time in hex, then up to four random hex digits.
        bodyItem.put("traceid", "t-" + Long.toHexString(System.currentTimeMillis())
                + Integer.toHexString((int) (Math.random() * 0xFFFF)));
        bodyItem.put("ts", System.currentTimeMillis());
        bodyItem.put("payload", reportPayload);

        JSONArray bodyList = new JSONArray();
        bodyList.add(bodyItem);

        String gatewayDid = StorageHelper.readGatewayDidToken().did;

        JSONObject wsHeader = new JSONObject();
        wsHeader.put("familyid", gatewayDid);
        wsHeader.put("userid", BLAccountCacheHelper.userInfo().getUserId());
        wsHeader.put("loginsession", BLAccountCacheHelper.userInfo().getSession());

        JSONObject wsBody = new JSONObject();
        wsBody.put("header", wsHeader);
        wsBody.put("bodyList", bodyList);

        boolean wsOk = BLWebSocketService.sendTransitBleAiEvent(wsBody);
        // 日志只记 bodyList，避免输出 header 中的登录会话
        Log.i(TAG, "report ws=" + wsOk + " session=" + mAppagentSessionId
                + " count=" + packets.size() + " body=" + bodyList.toJSONString());
        // Only the inner payload is posted over HTTP when the websocket send reports failure.
        if (!wsOk) {
            httpReportFallback(reportPayload);
        }
    }

    /**
     * Runs on its own thread because OkHttp's execute blocks. A new client is built for each call
     * and failures are only logged.
     */
    private void httpReportFallback(JSONObject reportPayload) {
        new Thread(() -> {
            try {
                String url = String.format(Locale.US,
                        "https://app-service-%s/appagent/v1/device/report",
                        ServerHelper.getInstance().getCurrent().host);
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("blsource", "android")
                        .addHeader("transheaderjsonresp", "true")
                        .addHeader("familyid", StorageHelper.readGatewayDidToken().did)
                        .addHeader("mac", StorageHelper.readGatewayDidToken().did)
                        .addHeader("userid", BLAccountCacheHelper.userInfo().getUserId())
                        .addHeader("loginsession", BLAccountCacheHelper.userInfo().getSession())
                        .addHeader("apptype", "mofajia")
                        .post(RequestBody.create(reportPayload.toJSONString(),
                                MediaType.parse("application/json")))
                        .build();
                Log.i(TAG, "report http body=" + reportPayload.toJSONString());
                try (Response response = okHttpClient.newCall(request).execute()) {
                    Log.i(TAG, "report http code=" + (response != null ? response.code() : -1));
                }
            } catch (Exception e) {
                Log.w(TAG, "report http fail: " + e.getMessage());
            }
        }).start();
    }

    // ======================================================================
    // ble_cmd 匀速发送
    // ======================================================================

    private void clearPendingCmdQueue() {
        // The queue and its dedup set are cleared together so no hex stays marked as pending
        // without a queued item.
        synchronized (this) {
            mCmdQueue.clear();
            mCmdPendingHexSet.clear();
        }
    }

    /**
     * The caller must hold this object's lock. Empty strings, hex already pending and strings that
     * convert to no bytes are skipped; the remaining strings keep their order.
     */
    private void enqueueCommandsLocked(List<String> hexList) {
        if (hexList == null) {
            return;
        }
        for (String hex : hexList) {
            if (TextUtils.isEmpty(hex) || mCmdPendingHexSet.contains(hex)) {
                continue;
            }
            byte[] cmdArray = EConvertUtils.hexStr2Bytes(hex);
            if (cmdArray == null || cmdArray.length == 0) {
                continue;
            }
            mCmdPendingHexSet.add(hex);
            CmdItem item = new CmdItem();
            item.hex = hex;
            item.cmdArray = cmdArray;
            mCmdQueue.add(item);
        }
    }

    /** interval 间隔后发下一条，直至队列空；可在返回/关闭后继续调用清空堆积 */
    private void ensureCmdSendLoop() {
        // A loop already running will pick up newly queued items, so a second one is not started.
        if (mCmdSending) {
            return;
        }
        if (mCmdQueue.isEmpty()) {
            if (mDrainSendAfterEnd) {
                finishDrain();
            }
            return;
        }
        mCmdSending = true;
        // The captured generation ties this loop to the current session.
        final int generation = mCmdGeneration;
        mHandler.post(() -> sendOneQueuedCommand(generation));
    }

    private void sendOneQueuedCommand(int generation) {
        // A send posted before beginSession incremented the generation returns without polling.
        if (generation != mCmdGeneration) {
            Log.i(TAG, "send drop stale gen=" + generation + " cur=" + mCmdGeneration);
            return;
        }
        CmdItem item;
        synchronized (this) {
            item = mCmdQueue.poll();
            if (item != null) {
                mCmdPendingHexSet.remove(item.hex);
            }
        }
        // Nothing left: the loop ends, finishing a pending drain or restarting if items arrived
        // meanwhile.
        if (item == null) {
            mCmdSending = false;
            if (mDrainSendAfterEnd) {
                finishDrain();
                return;
            }
            synchronized (this) {
                if (!mCmdQueue.isEmpty()) {
                    ensureCmdSendLoop();
                }
            }
            return;
        }

        int remain;
        synchronized (this) {
            remain = mCmdQueue.size();
        }

        // A short address inside the command wins over the JSON one. For example, bytes 0x31 ?? ??
        // ?? 0x?2 0x0A give 0x10A = 266 even if mDeviceInfo.a is 1.
        int jsonAddr = mDeviceInfo != null ? mDeviceInfo.a : 0;
        int lockedAddr = parseUartControlShortAddr(item.cmdArray);
        int a = lockedAddr > 0 ? lockedAddr : jsonAddr;
        // 无有效短地址时不发送
        if (a <= 0) {
            Log.w(TAG, "skip send: no shortaddr hex=" + item.hex + " remain=" + remain);
        } else {
            // The first flag is true while more commands remain; the second is true for commands
            // of 22 or more bytes and is logged as newPassThrough.
            UartSendOptions options = new UartSendOptions(remain > 0, item.cmdArray.length >= 22);
            try {
                // A copy carries the chosen address so mDeviceInfo.a keeps the JSON value for
                // later commands.
                boolean sendOk = BLSBleLight.controlWithDeviceUart(
                        copyDeviceInfoWithAddr(mDeviceInfo, a),
                        item.cmdArray, options);
                Log.i(TAG, "ble_cmd send len=" + item.cmdArray.length
                        + " ok=" + sendOk
                        + " a=" + a
                        + (a != jsonAddr ? " jsonA=" + jsonAddr : "")
                        + " newPassThrough=" + options.newPassThrough
                        + " interval=" + mSendIntervalMs
                        + " remain=" + remain
                        + " hex=" + item.hex);
            } catch (Throwable e) {
                Log.e(TAG, "ble_cmd send fail: " + e.getMessage() + " hex=" + item.hex);
            }
        }

        continueCmdSendAfterOne(generation);
    }

    private void continueCmdSendAfterOne(int generation) {
        // At least 1 ms. With an interval of 1000 ms, each next command goes out about one second
        // after the previous send.
        long delay = Math.max(mSendIntervalMs, 1);
        mHandler.postDelayed(() -> {
            if (generation != mCmdGeneration) {
                Log.i(TAG, "ble_cmd done drop stale gen=" + generation);
                return;
            }
            boolean empty;
            // mCmdSending is cleared under the lock together with the emptiness check so a
            // concurrent enqueue can start a new loop.
            synchronized (this) {
                empty = mCmdQueue.isEmpty();
                if (empty) {
                    mCmdSending = false;
                }
            }
            Log.i(TAG, "ble_cmd done remain=" + (empty ? 0 : mCmdQueue.size())
                    + " drain=" + mDrainSendAfterEnd);
            if (!empty) {
                sendOneQueuedCommand(generation);
            } else if (mDrainSendAfterEnd) {
                finishDrain();
            } else {
                ensureCmdSendLoop();
            }
        }, delay);
    }

    /**
     * Only clears the flag; runnables that are already posted are disarmed by the generation
     * check.
     */
    private void stopCmdSendLoop() {
        mCmdSending = false;
    }

    /**
     * The first pass removes whitespace, lowercases, keeps only even-length hex and drops
     * duplicates while keeping order. For example, [" AB cd ", "abcd", "abc", null] gives
     * ["abcd"]. Only when it keeps nothing does a second pass accept items whose cleaned length is
     * 32, 44 or 68.
     */
    static List<String> extractBleCmdHexList(JSONArray array) {
        List<String> out = new ArrayList<>();
        if (array == null) {
            return out;
        }
        Set<String> dedup = new HashSet<>();
        for (int i = 0; i < array.size(); i++) {
            String item = array.getString(i);
            if (item == null) {
                continue;
            }
            String clean = item.replaceAll("\\s+", "").toLowerCase(Locale.US);
            if (clean.isEmpty() || clean.length() % 2 != 0 || !clean.matches("[0-9a-f]+")) {
                continue;
            }
            if (dedup.add(clean)) {
                out.add(clean);
            }
        }
        if (!out.isEmpty()) {
            return out;
        }
        dedup.clear();
        List<String> fallback = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            String item = array.getString(i);
            if (item == null) {
                continue;
            }
            String clean = item.replaceAll("\\s+", "").toLowerCase(Locale.US);
            for (int len : STRICT_HEX_LENS) {
                if (clean.length() == len && clean.matches("[0-9a-f]+") && dedup.add(clean)) {
                    fallback.add(clean);
                    break;
                }
            }
        }
        return fallback;
    }

    /**
     * UART 帧：头[4] 低 4 位=2 表示包内带短地址，取值为 头[0] 低 4 位 << 8 + 头[5]。
     */
    static int parseUartControlShortAddr(byte[] cmdArray) {
        if (cmdArray == null || cmdArray.length < 6) {
            return -1;
        }
        if ((cmdArray[4] & 0x0F) != 2) {
            return -1;
        }
        int high = cmdArray[0] & 0x0F;
        int low = cmdArray[5] & 0xFF;
        return (high << 8) + low;
    }

    /**
     * Copies the fields used for sending; a null source gives a copy with only a set.
     */
    private static UartDevDeviceInfo copyDeviceInfoWithAddr(UartDevDeviceInfo source, int addr) {
        UartDevDeviceInfo copy = new UartDevDeviceInfo();
        if (source != null) {
            copy.d = source.d;
            copy.wd = source.wd;
            copy.t = source.t;
            copy.v = source.v;
            copy.k = source.k;
            copy.n = source.n;
        }
        copy.a = addr;
        return copy;
    }

    /**
     * Returns the first non-empty argument in order, or null.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return null;
        }
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return null;
    }

    private DeviceAddBleProvisionManager() {
    }
}
