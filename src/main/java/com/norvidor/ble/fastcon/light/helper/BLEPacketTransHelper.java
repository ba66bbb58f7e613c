package com.norvidor.ble.fastcon.light.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevStateCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BLE 大数据块分包发送助手。
 *
 * <p>流程：
 * <ol>
 *   <li>调用 {@link #sendData(int, int, int, byte[], boolean, boolean, PacketTransCallback)} 启动会话。</li>
 *   <li>helper 注册 {@link BLEFastconHelper#setOnDevStateCallback(OnDevStateCallback)}，
 *       设备回包 type == {@link #TLV_TYPE_RECV_MASK} 时解析 mask，
 *       并按未置位报文自动重新发送。</li>
 *   <li>所有 packet 收齐时回调 onSuccess；若超时（默认 30s）
 *       则回调 onFailed(FAIL_TIMEOUT)；若入参非法（空数据、optType 非法、同一时刻已有运行中的会话）
 *       则直接回调 onFailed(FAIL_INVALID_PARAM)，不发起真正的发包请求。</li>
 * </ol>
 *
 * <p>注意事项：
 * <ul>
 *   <li>会话期间本类会占用 {@link BLEFastconHelper#setOnDevStateCallback(OnDevStateCallback)}，
 *       会话结束时置为 null。</li>
 *   <li>同一时刻只允许运行一个会话；调用前请先 {@link #cancel()} 或等待上一个会话结束，
 *       否则会直接回调 onFailed(FAIL_INVALID_PARAM)。</li>
 *   <li>一帧 mask 最多覆盖 112 个 packetNo（14 字节 ×
 *       8 bit），超过后设备可按 offset 分段上报，本类按 {@code offset + byteIdx*8 + bitIdx} 累加。</li>
 * </ul>
 */
public class BLEPacketTransHelper {

    /**
     * Tag shared by every log line of the packet-transfer session, so one filter shows sends,
     * masks and timeouts together.
     */
    private static final String TAG = "BLEPacketTrans";

    /**
     * 设备归属选项：通过短地址指定设备。
     * <p>{@link #sendData(int, int, int, byte[], boolean, boolean, long, PacketTransCallback)}
     * 中入参 optType 传值即为此处常量。
     */
    public static final int OPT_TYPE_SHORT_ADDR = 0;

    /**
     * 设备归属选项：通过组地址指定设备组。
     * <p>{@link #sendData(int, int, int, byte[], boolean, boolean, long, PacketTransCallback)}
     * 中入参 optType 传值即为此处常量。此时入参 addr 传组地址。
     */
    public static final int OPT_TYPE_GROUP = 1;

    // mask 长度 14 字节，每字节 8 bit 共 112 个 packetNo，超过时由设备按 offset 分段上报，
    // 会话内通过 received[offset + i*8 + j] 累加即可。当 total > 112 时打印警告日志。
    private static final int MASK_LEN = 14;

    // 设备回包中接收状态 mask 的类型
    private static final int TLV_TYPE_RECV_MASK = 4;

    // 每包最大 payload 长度（字节）。
    private static final int PACKET_SIZE = 10;

    /** 默认会话超时时间，可由调用方覆盖 */
    private static final long DEFAULT_TIMEOUT = 30 * 1000L;

    // 未收齐包的重发间隔（毫秒）
    private static final long RESEND_INTERVAL = 1500L;

    /**
     * Value passed through as dataType to controlPacketTrans; sendData does not check dataType
     * against these constants.
     */
    public static final int DATA_TYPE_WIFI_OTA = 1;
    // 快连 OTA 升级
    public static final int DATA_TYPE_FASTCON_OTA = 2;

    /** 失败原因：超时未收齐全部报文 */
    public static final int FAIL_TIMEOUT = 1;
    /** 失败原因：入参非法（data 为空、optType 非法、当前已有分包会话运行中） */
    public static final int FAIL_INVALID_PARAM = 2;

    /**
     * Volatile so the double-checked lazy init in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile BLEPacketTransHelper sInstance;

    /**
     * All timers and all user callbacks run on the main looper, so callbacks reach the caller on
     * the main thread whatever thread started the session.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Session lock: set by compareAndSet in sendData and cleared last in cleanup, so a second
     * sendData is refused until the previous session is fully torn down.
     */
    private final AtomicBoolean mRunning = new AtomicBoolean(false);

    private Session mSession;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Read once into a local; cleanup may null mSession, and a null here means the session
            // already ended.
            Session s = mSession;
            if (s == null) {
                return;
            }
            Log.w(TAG, "session timeout, received=" + countReceived(s) + "/" + s.total);
            // Take the callback before cleanup, because cleanup drops mSession and the callback
            // would be lost.
            PacketTransCallback cb = s.callback;
            cleanup();
            // Posted after cleanup, so onFailed can already start a new session without being
            // refused.
            notifyFail(cb, FAIL_TIMEOUT);
        }
    };

    private final Runnable mResendRunnable = new Runnable() {
        @Override
        public void run() {
            Session s = mSession;
            if (s == null) {
                return;
            }
            // Every tick resends all unacknowledged packets, not just one, so a lost mask frame
            // only costs one interval.
            sendAllPending(s);
            // Reposts itself indefinitely; only cleanup's removeCallbacks stops it, so every exit
            // path must go through cleanup.
            mMainHandler.postDelayed(this, RESEND_INTERVAL);
        }
    };

    /**
     * 获取单例实例。
     *
     * @return 全局唯一的 {@link BLEPacketTransHelper}
     */
    public static BLEPacketTransHelper getInstance() {
        // Double-checked locking: the outer check skips the lock after first creation, the inner
        // one stops two threads both creating an instance.
        if (sInstance == null) {
            synchronized (BLEPacketTransHelper.class) {
                if (sInstance == null) {
                    sInstance = new BLEPacketTransHelper();
                }
            }
        }
        return sInstance;
    }

    private BLEPacketTransHelper() {
    }

    /**
     * 启动分包发送会话（使用默认超时 {@link #DEFAULT_TIMEOUT}）。
     *
     * @param optType        设备归属选项，传 {@link #OPT_TYPE_SHORT_ADDR}（短地址）或
     *                       {@link #OPT_TYPE_GROUP}（组地址），其它取值会以
     *                       {@link #FAIL_INVALID_PARAM} 回调失败
     * @param addr           目标短地址 / 组地址
     * @param dataType       升级类型：{@link #DATA_TYPE_WIFI_OTA}
     *                       或 {@link #DATA_TYPE_FASTCON_OTA}
     * @param data           待发送数据，长度 0 时直接回调 {@link #FAIL_INVALID_PARAM}
     * @param needRemoteCtrl 是否需要远程控制
     * @param forward        是否转发
     * @param callback       回调
     */
    public void sendData(int optType, int addr,
                         int dataType, byte[] data, boolean needRemoteCtrl, boolean forward,
                         PacketTransCallback callback) {
        sendData(optType, addr, dataType, data, needRemoteCtrl, forward, DEFAULT_TIMEOUT, callback);
    }

    /**
     * 启动分包发送会话。本方法会完成以下动作：
     * <ol>
     *   <li>参数非法检查：{@code data} 为空、{@code optType} 不是 0/1 时，
     *       回调 {@link #FAIL_INVALID_PARAM} 后直接返回；</li>
     *   <li>尝试抢占会话锁 {@link #mRunning}：若已有运行中的会话，本次调用回调
     *       {@link #FAIL_INVALID_PARAM} 后返回；</li>
     *   <li>把 {@code data} 按 {@link #PACKET_SIZE} 切片并构造 {@link Session} 写入
     *       {@link #mSession}；</li>
     *   <li>向 {@code (optType, addr)} 全量下发一次 packet；</li>
     *   <li>挂起超时器与定时重发器（每 {@link #RESEND_INTERVAL} 毫秒补发未置位的 packetNo）；</li>
     *   <li>真正的成败在收到 mask 帧之后由 {@code handleDevState(int, int, byte[])} 触发，
     *       或由超时器触发。</li>
     * </ol>
     *
     * @param optType         设备归属选项：{@link #OPT_TYPE_SHORT_ADDR} 短地址 / {@link #OPT_TYPE_GROUP} 组地址；
     *                        其它取值回调 {@link #FAIL_INVALID_PARAM}
     * @param addr            目标短地址 / 组地址，由 optType 决定语义
     * @param dataType        升级类型：{@link #DATA_TYPE_WIFI_OTA}
     *                        或 {@link #DATA_TYPE_FASTCON_OTA}
     * @param data            待发送数据，null 或长度 0 回调 {@link #FAIL_INVALID_PARAM}
     * @param needRemoteCtrl  是否需要远程控制
     * @param forward         是否转发
     * @param timeoutMs       会话超时时长（毫秒），≤ 0 时取 {@link #DEFAULT_TIMEOUT}
     * @param callback        会话回调：进度回调 {@link PacketTransCallback#onProgress(int, int)} +
     *                        终态回调 {@link PacketTransCallback#onSuccess()} /
     *                        {@link PacketTransCallback#onFailed(int)}，二者只会触发其一，最多一次
     */
    public void sendData(int optType, int addr,
                         int dataType, byte[] data, boolean needRemoteCtrl, boolean forward,
                         long timeoutMs,
                         PacketTransCallback callback) {
        // 1. 入参非法：直接回调 FAIL_INVALID_PARAM，不发起真正发包请求
        if (data == null || data.length == 0) {
            Log.w(TAG, "sendData failed: data is empty");
            // Invalid input is reported asynchronously through the main handler, never thrown; a
            // null callback makes this a silent return.
            notifyFail(callback, FAIL_INVALID_PARAM);
            return;
        }
        if (optType != OPT_TYPE_SHORT_ADDR && optType != OPT_TYPE_GROUP) {
            Log.w(TAG, "sendData failed: invalid optType=" + optType);
            notifyFail(callback, FAIL_INVALID_PARAM);
            return;
        }

        // 2. 独占会话：同一时刻只允许运行一个会话
        if (!mRunning.compareAndSet(false, true)) {
            Log.w(TAG, "sendData failed: another session is running");
            notifyFail(callback, FAIL_INVALID_PARAM);
            return;
        }

        // Example: 25 bytes become 3 packets of 10, 10 and 5 bytes, so total = 3.
        byte[][] packets = splitData(data);

        Session session = new Session();
        session.optType = optType;
        session.addr = addr;
        session.dataType = dataType;
        session.needRemoteCtrl = needRemoteCtrl;
        session.forward = forward;
        session.packets = packets;
        session.total = packets.length;
        // All false at start; every packet counts as pending until a mask bit marks it received.
        session.received = new boolean[session.total];
        session.callback = callback;
        session.startTimeMs = System.currentTimeMillis();
        // Zero or negative means default, e.g. timeoutMs = 0 gives 30000 ms.
        session.timeoutMs = timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT;
        // Published before registering the state callback, so a mask frame arriving right after
        // registration finds the session.
        mSession = session;

        Log.i(TAG, String.format(Locale.ENGLISH,
                "sendData start. optType=%d addr=%d dataType=%d total=%d dataLen=%d",
                optType, addr, dataType, session.total, data.length));

        // 一帧 mask 覆盖 14 字节 = 112 个 packetNo，超过后按 offset 累加，
        // 这里只做日志警告方便排查端侧回包缺失。
        if (session.total > MASK_LEN * 8) {
            Log.w(TAG, "Total packets " + session.total
                    + " exceeds single mask range " + (MASK_LEN * 8)
                    + ", device may report mask in segments by offset.");
        }

        // 3. 注册设备状态回调，监听回包 type == TLV_TYPE_RECV_MASK
        //    收所有包是否成功的判定都在此回调里完成，详见 handleDevState 的状态分支
        registerStateCallback();
        // 4. 第一次全量下发，并按节奏启动重发与超时定时器
        sendAllPending(session);
        // Timeout runs from the start of the session and is not extended by progress; a slow but
        // advancing transfer can still fail with FAIL_TIMEOUT.
        mMainHandler.postDelayed(mTimeoutRunnable, session.timeoutMs);
        // First resend comes one interval after the initial burst, e.g. at 1500 ms, then every
        // 1500 ms.
        mMainHandler.postDelayed(mResendRunnable, RESEND_INTERVAL);
    }

    /**
     * 取消当前会话并清理相关回调/定时器。
     * <p>已注册的 {@link PacketTransCallback} 不会被回调，调用方应自管理 UI 反馈。
     */
    public void cancel() {
        Log.i(TAG, "cancel current session");
        // Does not call notifyFail; the pending callback is dropped, and it is a no-op when no
        // session is running.
        cleanup();
    }

    private static byte[][] splitData(byte[] data) {
        // Rounds up: (25 + 9) / 10 = 3; an exact multiple such as 20 gives (20 + 9) / 10 = 2, with
        // no empty trailing packet.
        int total = (data.length + PACKET_SIZE - 1) / PACKET_SIZE;
        byte[][] packets = new byte[total][];
        for (int i = 0; i < total; i++) {
            int start = i * PACKET_SIZE;
            // Only the last packet can be short, e.g. 25 - 20 = 5 bytes.
            int len = Math.min(PACKET_SIZE, data.length - start);
            byte[] part = new byte[len];
            // Each packet is its own copy, so later changes to the caller's array do not affect
            // resends.
            System.arraycopy(data, start, part, 0, len);
            packets[i] = part;
        }
        return packets;
    }

    /**
     * 把当前会话中所有尚未收到的包下发一遍（初始下发 / 定时重发 / 收到 mask 后补缺都走这里）。
     */
    private void sendAllPending(Session s) {
        if (s == null) {
            return;
        }
        int sent = 0;
        for (int i = 0; i < s.total; i++) {
            if (s.received[i]) {
                continue;
            }
            // Packets go out back to back in packetNo order; no pacing between packets inside one
            // round.
            doSendPacket(s, i);
            sent++;
        }
        Log.i(TAG, "sendAllPending: " + sent + "/" + s.total);
    }

    private void doSendPacket(Session s, int packetNo) {
        byte[] packet = s.packets[packetNo];
        try {
            // Every packet carries total and its own packetNo, so the device can place it and
            // build the mask.
            BLEFastconHelper.getInstance().controlPacketTrans(s.optType, s.addr, s.dataType,
                    s.total, packetNo, packet.length, packet, s.needRemoteCtrl, s.forward);
        } catch (Throwable t) {
            // 单包发送异常不影响整体重发循环；下一轮定时重发时仍会尝试该 packetNo。
            Log.e(TAG, "controlPacketTrans error[index=" + packetNo + "]: " + t);
        }
    }

    private void registerStateCallback() {
        BLEFastconHelper.getInstance().setOnDevStateCallback(new OnDevStateCallback() {
            @Override
            public void onCallback(int addr, int type, byte[] data) {
                // Runs on whatever thread BLEFastconHelper delivers on; the session state it
                // changes is also touched by main-thread timers.
                handleDevState(addr, type, data);
            }
        });
    }

    /**
     * 设备状态回调入口。
     * <p>仅处理 {@link #TLV_TYPE_RECV_MASK}（= 4）一种 type，其它 type 一律忽略。
     * <p>data 是接收状态 mask，至少 1 + {@link #MASK_LEN}（14）字节，
     * 结构为 1 字节 offset + 14 字节 mask。mask 中每个 bit 对应的
     * packetNo = {@code offset + byteIdx * 8 + bitIdx}，bit 置位表示该 packetNo 已被设备收到。
     * 当总包数超过当前 mask 范围（如 total > 112）时，设备可按 offset 增量上报后续 mask，
     * 与之前已收到的 received[] 累加即可，无需单独处理。
     *
     * <p>回调触发后按以下状态分支处理：
     * <ul>
     *   <li><b>跳过</b>：无活跃会话 / type 不匹配 / 短地址会话且 addr 不匹配 / data 字段非法
     *       （null 或 {@code data.length < MASK_LEN + 1}）。</li>
     *   <li>{@code countReceived(s) >= s.total}（已收齐）→ 移除定时器 →
     *       调用本次会话的 {@link PacketTransCallback#onSuccess()}。</li>
     *   <li>{@code countReceived(s) <  s.total}（还有未置位 packetNo）→ 立即调用
     *       {@link #sendAllPending(Session)} 重新下发所有未收齐的包；超时后回调 {@link #FAIL_TIMEOUT}；
     *       本次重发期间不走 cleanup，会话保留为运行态。</li>
     * </ul>
     *
     * @param addr 触发回调的设备地址
     * @param type 状态类型（仅 TLV_TYPE_RECV_MASK 走本类处理）
     * @param data 状态数据。TLV_TYPE_RECV_MASK 时为：1 字节
     *             offset + {@link #MASK_LEN} 字节的 mask 帧，bit 对齐 packetNo
     */
    private void handleDevState(int addr, int type, byte[] data) {
        Session s = mSession;
        if (s == null) {
            return;
        }
        if (type != TLV_TYPE_RECV_MASK) {
            return;
        }
        // Group sessions take masks from any address, so a mask from any group member can complete
        // the session.
        if (s.optType == OPT_TYPE_SHORT_ADDR && addr != s.addr) {
            // 仅在短地址（单播）会话时才校验 addr。
            return;
        }
        // Needs 15 bytes: 1 offset byte plus 14 mask bytes; longer frames are accepted and the
        // extra bytes are ignored.
        if (data == null || data.length < MASK_LEN + 1) {
            Log.w(TAG, "invalid mask data: " + (data == null ? "null" : EConvertUtils.bytes2HexStr(data)));
            return;
        }

        // mask 入参 data：首字节为 offset，接下来 14 字节按位表示 packetNo
        int offset = data[0] & 0xFF;
        Log.i(TAG, String.format(Locale.ENGLISH, "recv mask[addr=%d offset=%d]: %s",
                addr, offset, EConvertUtils.bytes2HexStr(data)));
        // 把 mask 解析进已收到包集合：bit 置位的 packetNo 标记为已收到（已置位不复写）。
        for (int i = 0; i < MASK_LEN; i++) {
            int b = data[i + 1] & 0xFF;
            for (int j = 0; j < 8; j++) {
                // Bit j of byte i is least-significant first, e.g. offset 112, byte 1, bit 3 gives
                // packetNo 112 + 8 + 3 = 123.
                int packetNo = i * 8 + offset + j;
                // Stops only this byte's bit loop; later bytes give even larger numbers, so they
                // are also skipped one by one.
                if (packetNo >= s.total) {
                    break;
                }
                // Bits only ever set received entries; a cleared bit never un-marks a packet, so
                // masks from different offsets add up.
                if ((b & (1 << j)) != 0 && !s.received[packetNo]) {
                    s.received[packetNo] = true;
                }
            }
        }

        // Counts over the whole array, so duplicate or repeated masks cannot push the count past
        // total.
        int currentCount = countReceived(s);
        // 进度回调：每收到一帧有效 mask 触发一次，UI 可直接刷新进度条
        notifyProgress(s.callback, currentCount, s.total);
        if (currentCount >= s.total) {
            // ===== 状态 a：所有 packetNo 均被置位 → 会话成功 =====
            // 1. 移除超时器与重发器，避免后续定时触发；
            // 2. cleanup 释放单例会话锁与状态回调引用，让下一次 sendData 能进入；
            // 3. 通知本次会话的 onSuccess。
            Log.i(TAG, "all packets acked, success.");
            PacketTransCallback cb = s.callback;
            // Cleanup before notify, so onSuccess can start the next sendData right away.
            cleanup();
            notifySuccess(cb);
        } else {
            // ===== 状态 b：仍存在未置位的 bit =====
            // 不重置会话、不取消定时器，仅立即补发一次未收齐的包，
            // 超时仍未收齐会回调 FAIL_TIMEOUT。
            sendAllPending(s);
        }
    }

    private static int countReceived(Session s) {
        int c = 0;
        // Linear in total; it runs once per mask frame and once on timeout.
        for (boolean b : s.received) {
            if (b) c++;
        }
        return c;
    }

    private void cleanup() {
        // Timers are removed first so neither runnable fires against a session being torn down.
        mMainHandler.removeCallbacks(mTimeoutRunnable);
        mMainHandler.removeCallbacks(mResendRunnable);
        // Clears the shared device-state callback even if another component registered one after
        // this session started.
        BLEFastconHelper.getInstance().setOnDevStateCallback(null);
        mSession = null;
        // Released last, so a new sendData cannot start while the old session's timers or callback
        // are still set.
        mRunning.set(false);
    }

    /**
     * Values are captured when posted; the UI sees the count at the time the mask was parsed.
     */
    private void notifyProgress(final PacketTransCallback cb, final int received, final int total) {
        if (cb == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onProgress(received, total);
            }
        });
    }

    private void notifySuccess(final PacketTransCallback cb) {
        if (cb == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    private void notifyFail(final PacketTransCallback cb, final int reason) {
        if (cb == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailed(reason);
            }
        });
    }

    /**
     * 单次会话上下文，仅在 {@link BLEPacketTransHelper} 内部使用。
     * <ul>
     *   <li>{@code received[]} 是会话级位图，由多轮 mask 帧累加，用于 {@link #handleDevState} 判定终态；</li>
     *   <li>一次 {@link Session} 对应一次会话：始于 {@link #sendData}，终于 {@link #cleanup}；</li>
     *   <li>同一时刻只允许存在一个非 null 的 {@link Session}（受 {@link #mRunning} 保护）。</li>
     * </ul>
     */
    private static class Session {
        /**
         * Copied from sendData arguments; addr is only compared against incoming frames when
         * optType is short address.
         */
        int optType;
        int addr;
        int dataType;
        boolean needRemoteCtrl;
        boolean forward;
        int total;
        byte[][] packets;
        /** 与 packets 同长度的位图，未置位 = 待发送/待确认 */
        boolean[] received;
        /**
         * Set at start but read nowhere in this class; the timeout uses timeoutMs through the
         * handler.
         */
        long startTimeMs;
        long timeoutMs;
        PacketTransCallback callback;
    }

    /**
     * {@link BLEPacketTransHelper#sendData} 启动会话事件回调，全部在主线程触发。
     * <p>每次会话最多触发一次终态回调。
     */
    public interface PacketTransCallback {

        /**
         * 进度回调。每收到一帧有效 mask 后都会触发一次，可在 UI 上刷新进度条。
         * @param current 当前已收到的 packet 数（含本轮新增）
         * @param total   总 packet 数（即会话开始时把数据切片后的结果）
         */
        void onProgress(int current, int total);

        /**
         * 会话成功：mask 已收齐全部 packet；终态回调触发前会话上下文已被 cleanup 释放。
         */
        void onSuccess();

        /**
         * 会话失败。{@code reason}:
         * <ul>
         *   <li>{@link BLEPacketTransHelper#FAIL_TIMEOUT}：超过 {@code timeoutMs} 仍未收齐全部 packet；</li>
         *   <li>{@link BLEPacketTransHelper#FAIL_INVALID_PARAM}：入参非法（data 为空 / optType 不合法 / 同一时刻已有运行中会话）。</li>
         * </ul>
         */
        void onFailed(int reason);
    }
}
