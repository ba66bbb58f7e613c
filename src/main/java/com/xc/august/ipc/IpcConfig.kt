/*
 * Runs one session of the native SDK: init builds a Config around the xcsdkcbb callback object,
 * creates and starts a ConnCache from it, and, if asked, starts a PPMQClient; most other methods
 * forward to config. SDK callbacks go to listeners held by IpcConfigHelper.INSTANCE, except
 * audio/video packets, which are sorted into two blocking queues. startThread drains those queues
 * on two coroutines in mScope and paces video by packet timestamps. The play flag controls both
 * the enqueueing in audioVideoCB and the drain loops, so packets are queued only between
 * startThread and stopThread. init must run first, because config, cache and the PPMQClient exist
 * only after it.
 */
package com.xc.august.ipc

import android.util.Log
import com.google.gson.Gson
import com.xc.august.ipc.bean.AVPacket
import com.xc.august.ipc.bean.PpiotCmdExec
import com.xc.august.ipc.bean.XCCustom
import com.xc.august.ipc.bean.XCDPData
import com.xc.august.ipc.bean.XCDevWlan
import com.xc.august.ipc.bean.XCPush
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import user.CallAVPacket
import user.CallFilePacket
import user.Config
import user.ConnCache
import user.PPMQClient
import user.User
import user.XCSdkCB
import user.Xcdp
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

class IpcConfig {
    /**
     * Set through setFps. The video loop reads it to size the pre-buffer (fps/3) and to shorten or
     * lengthen each wait by how far the queue is from that size.
     */
    var fps = 0
        private set
    /**
     * Created by init from config and started there; natDetect and fastNatDetect pass it to User.
     */
    var cache: ConnCache? = null

    /**
     * 是否已经初始化过 config
     */
    private var initConfig = false
    /**
     * Shared converter between SDK JSON strings and XCCustom, XCPush, PpiotCmdExec and XCDPData.
     */
    private val gson = Gson()
    /**
     * Set by init. restartPpmq and setUserPass create a new PPMQClient only while it is true.
     */
    private var usePpmq = true

    /**
     * DP 数据点解析
     */
    private val xcDP = Xcdp()
    /**
     * Reset to empty by every init, and kept only when init gets a non-empty value with PPMQ on,
     * so restartPpmq and setUserPass can apply it to each new PPMQClient.
     */
    private var hwStr = ""
    private var nowPass = ""

    /**
     * Handed to User.newConfig in init. Most methods forward to a listener on
     * IpcConfigHelper.INSTANCE and do nothing when that listener is null; audioVideoCB queues
     * packets instead.
     */
    private val xcsdkcbb = object : XCSdkCB {
        override fun storageFormatRateCB(did: String, channel: Int, rate: Int) {
            IpcConfigHelper.INSTANCE.storageRateListener?.rateCallback(did, channel, rate)
        }

        override fun firewareRateCB(did: String, channel: Int, rate: Int) {
            IpcConfigHelper.INSTANCE.firmwareRateListener?.rateCallback(did, channel, rate)
        }

        override fun customerCB(did: String, body: ByteArray) {
            if (log) {
                Log.e("XCLink", "customerCB did:$did body:$body")
            }
            IpcConfigHelper.INSTANCE.customerListener?.customerCallback(did, body)
        }

        // Answers a command synchronously. The request JSON is parsed to XCCustom, passed to
        // cmdListener, and the listener's reply is serialized back. With no cmdListener the answer
        // is "{}", and a null reply is serialized by Gson as the text null.
        override fun customerCmdCB(did: String, reqCmd: String): String {
            if (log) {
                Log.e("XCLink", "customerCmdCB did:$did reqCmd:$reqCmd")
            }
            val xcCustom = gson.fromJson(reqCmd, XCCustom::class.java)
            val result: XCCustom?
            if (IpcConfigHelper.INSTANCE.cmdListener != null) {
                result = IpcConfigHelper.INSTANCE.cmdListener?.cmdCallback(xcCustom)
                return gson.toJson(result)
            }
            return "{}"
        }

        override fun fileRecvRateCB(p0: String, p1: Long, p2: Long) {
            if (log) {
                Log.e("XCLink", "fileRecvRateCB p0:$p0 p1:$p1 p2:$p2")
            }
            IpcConfigHelper.INSTANCE.fileReceiveListener?.fileReceiveRateCallback(p0, p1, p2)
        }

        override fun fileCB(did: String, cp: CallFilePacket) {
            if (log) {
                Log.e("XCLink", "fileCB did:$did cp:${cp.payload}")
            }
            IpcConfigHelper.INSTANCE.fileListener?.fileCallback(did, cp.fileID, cp.offset, cp.payload)
        }

        override fun ppiotCmdCB(cmd: String) {
            if (log) {
                Log.e("XCLink", "ppiotCmdCB cmd:$cmd")
            }
            // The parsed XCPush is what the decode methods at the end of this class accept.
            val ppiotCmd = gson.fromJson(cmd, XCPush::class.java)
            IpcConfigHelper.INSTANCE.pushListener?.pushCallback(ppiotCmd)
        }

        override fun audioVideoCB(did: String, avp: CallAVPacket) {
            // Packets from sources 4 and 6 go straight to cloudAllDataListener, whatever play is,
            // and never enter either queue.
            when (avp.source) {
                4, 6 -> {
                    if (log) {
                        Log.e(
                            "XCLink",
                            "src = ${avp.source} avFormat:${avp.avFormat} timestamp:${avp.timestamp} play:$play size ${avp.payload?.size}"
                        )
                    }
                    val callAVPacket = AVPacket.copy(avp)
                    IpcConfigHelper.INSTANCE.cloudAllDataListener?.avCallback(callAVPacket)
                    return
                }
            }
            // All other packets are dropped until startThread sets play. A packet with a null
            // payload is dropped as well, except from source 5, which is queued even without a
            // payload.
            if (!play || (avp.payload == null && avp.source != 5)) {
                return
            }
            // Formats 1, 2, 4 and 10 go to the video queue and any other format goes to
            // audioQueue. Both queues are created without a capacity, so put does not block here.
            if (avp.avFormat != 1 && avp.avFormat != 2
                && avp.avFormat != 4 && avp.avFormat != 10
            ) {
                if (log) {
                    Log.e(
                        "XCLink", "audioVideoCB audio time = ${avp.timestamp}, diff = ${System.currentTimeMillis()
                                - if (avp.timestamp > 99999999999999L) avp.timestamp / 10000 else avp.timestamp} seq = ${avp.avSeq} fileId = ${avp.fileID}"
                    )
                }
                audioQueue.put(avp)
            } else {
                if (log) {
                    Log.e(
                        "XCLink", "audioVideoCB video time = ${avp.timestamp}, diff = ${System.currentTimeMillis()
                                - if (avp.timestamp > 99999999999999L) avp.timestamp / 10000 else avp.timestamp},is i = ${avp.aviFrame == 1},seq = ${avp.avSeq} fileId = ${avp.fileID} source = ${avp.source} channel = ${avp.avChannel} size = ${avp.payload?.size}"
                    )
                }
                queue.put(avp)
            }
        }

        override fun connPpiotCmdCB(did: String, reqCmd: String): String {
            if (log) {
                Log.e("XCLink", "connPpiotCmdCB did:$did reqJson:$reqCmd")
            }

            // connPpiotSrcListener gets the raw JSON first. Then connPpiotListener gets the parsed
            // PpiotCmdExec, and its result becomes the reply. A null result or a missing listener
            // answers "{}".
            if (IpcConfigHelper.INSTANCE.connPpiotSrcListener != null) {
                IpcConfigHelper.INSTANCE.connPpiotSrcListener?.cmdCallback(did, reqCmd)
            }

            val cmd = gson.fromJson(reqCmd, PpiotCmdExec::class.java)
            val result: PpiotCmdExec?
            return if (IpcConfigHelper.INSTANCE.connPpiotListener != null) {
                result = IpcConfigHelper.INSTANCE.connPpiotListener?.cmdCallback(did, cmd)
                return if (result == null) {
                    "{}"
                } else {
                    gson.toJson(result)
                }
            } else {
                "{}"
            }
        }
    }
    /**
     * True between startThread and stopThread. audioVideoCB and both drain loops check it.
     */
    private var play = false
    var config: Config? = null
    private var ppmq: PPMQClient? = null
    /**
     * The SupervisorJob keeps one drain job's failure from cancelling the other. After cancel()
     * the scope is finished, and jobs launched in it afterwards start already cancelled.
     */
    val mScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var log = false
    /**
     * Video packets from audioVideoCB, read only by the video loop in startThread.
     */
    val queue = LinkedBlockingQueue<CallAVPacket>()
    val audioQueue = LinkedBlockingQueue<CallAVPacket>()

    private var job: Job? = null
    private var audioJob: Job? = null
    private var seq = 0

    fun init(
        cid: String,
        cidkey: String,
        uid: String,
        pass: String,
        addr: Array<String>,
        iotgw: String,
        log: Boolean,
        usePpmq: Boolean = true
    ) {
        // Passes an empty hwStr, so no hardware string is set on the PPMQClient.
        init(cid, cidkey, uid, pass, addr, iotgw, log, usePpmq, "")
    }

    fun init(
        cid: String,
        cidkey: String,
        uid: String,
        pass: String,
        addr: Array<String>,
        iotgw: String,
        log: Boolean,
        usePpmq: Boolean = true,
        hwStr: String
    ) {
        // Order matters: config is built and filled before the ConnCache is created from it, and
        // the PPMQClient starts before cache.start(). initConfig is set last, so isInit stays
        // false if an earlier step throws.
        this.nowPass = pass
        //  获取系统的时区信息
        var timeZoneID = TimeZone.getDefault().id
        // The full zone ID is passed on as it is, so IDs without a '/' (such as "UTC") and IDs
        // with more than two parts are both handled.
        val timeZoneIDs = timeZoneID.split("/")
        // Both offsets are milliseconds for the current moment. Example: a zone at UTC+8 gives
        // ZONE_OFFSET 28800000, which is sent as 28800000 / 1000 / 60 = 480 minutes; any non-zero
        // DST_OFFSET turns daylight saving on.
        val cal = Calendar.getInstance()
        val dstOfs = cal.get(Calendar.DST_OFFSET)
        val zoneOfs = cal.get(Calendar.ZONE_OFFSET)

        // From here on, every SDK callback of this session reaches xcsdkcbb.
        config = User.newConfig(xcsdkcbb)
        config?.setUpnp(true)
        config?.setClientID(cid, cidkey)
        config?.setUserPass(uid, pass)
        config?.setAVQueue(false)
        //  是否开启夏令时功能
        //  zone_info: 是一个包含有关时区详细信息的对象字符串。例如，它可以是"Asia/Shanghai"这样的名称字符串，也可以是包含时区详细信息的字符串
        //  tz_offset: 表示相对于格林威治标准时间（GMT）的偏移量，单位是分钟
        config?.timeSet(dstOfs != 0, timeZoneID, zoneOfs / 1000 / 60)
        //  P2P和设备服务器是否带序列号
        config?.setFmtAvseq(false)

        //  添加 glbs 服务器地址
        for (item in addr) {
            // Addresses are added in array order; an empty array adds none.
            config?.addGlbsAddr(item)
        }
        this.config?.setIotgwAddr(iotgw)
        this.cache = User.newConnCache(config)
        this.usePpmq = usePpmq

        // Cleared before the check below, so calling init again with an empty hwStr drops the
        // value from an earlier call.
        this.hwStr = ""
        Log.e("XCLink", "hwStr: $hwStr usePpmq: $usePpmq")

        if (this.usePpmq) {
            this.ppmq = User.newMQ(config)
            if (hwStr.isNotEmpty()) {
                this.hwStr = hwStr
                ppmq?.setHw(hwStr)
            }
            // The stop callback is forwarded only while userIotgwStopListener is set. The same
            // wiring is repeated in restartPpmq and setUserPass.
            ppmq?.setStopCB { topic, broker ->
                if (IpcConfigHelper.INSTANCE.userIotgwStopListener != null) {
                    IpcConfigHelper.INSTANCE.userIotgwStopListener!!.stopCallback(topic, broker)
                }
            }
            ppmq?.start()
        }
        cache?.start()
        initConfig = true
    }

    /**
     * 判断config是否已经初始化
     */
    fun isInit(): Boolean {
        // Both conditions are needed: release clears initConfig but leaves config in place, so
        // this returns false after release.
        return this.config != null && initConfig
    }

    /**
     * 添加设备 did 对应的 salt
     */
    fun addDidSlat(did: String, salt: String) {
        this.config?.addDidSlat(did, salt)
    }

    /**
     * 获取 wifi 的密码，通过 ssid
     */
    fun getWifiPassBySSID(ssid: String) = this.config?.getWifiPassBySSID(ssid)

    /**
     * 释放与终止所有通道
     */
    fun release() {
        // Stops and drops the PPMQClient and shuts config down, but keeps the config and cache
        // references. The drain coroutines are stopped separately by stopThread or cancel.
        this.initConfig = false
        this.ppmq?.stop()
        this.config?.clearAllSlat()
        this.config?.closeAll()
        this.config?.deinit()
        this.ppmq = null
    }

    /**
     * 终止PPMQ线程
     */
    fun stopPpmq() {
        this.ppmq?.stop()
        this.ppmq = null
    }

    /**
     * 重开PPMQ线程
     */
    fun restartPpmq() {
        // Does nothing while a client exists, before init, or when init turned PPMQ off. Otherwise
        // it rebuilds the client the same way init does, reapplying the saved hwStr and the stop
        // callback.
        if (this.ppmq == null && this.config != null && this.usePpmq) {
            this.ppmq = User.newMQ(this.config)
            if (this.hwStr.isNotEmpty()) {
                this.ppmq?.setHw(hwStr)
            }
            this.ppmq?.setStopCB { topic, broker ->
                if (IpcConfigHelper.INSTANCE.userIotgwStopListener != null) {
                    IpcConfigHelper.INSTANCE.userIotgwStopListener!!.stopCallback(topic, broker)
                }
            }
            ppmq?.start()
        }
    }

    /**
     * 设置参数进行模式探测
     */
    fun natDetect(
        ssid: String,
        gateway: String,
        mac: String,
    ) {
        User.natDetect(this.cache, this.config, ssid, gateway, mac)
    }

    /**
     * 设置参数进行快速的模式探测
     */
    fun fastNatDetect(
        ssid: String,
        gateway: String,
        mac: String,
    ) {
        User.fastNatDetect(this.cache, this.config, ssid, gateway, mac)
    }

    /**
     * 进行网络探测
     */
    fun autoDetectNetwork(): Boolean {
        // Unlike the other forwarders, this throws NullPointerException when config is null
        // instead of returning a default.
        return this.config?.autoDetectNetwork()
            ?: throw NullPointerException("IpcConfig, config is null")
    }

    fun getWifiConf(did: String): XCDevWlan {
        // A missing config or missing fields become empty strings, so callers always get an
        // XCDevWlan.
        val devWlan = this.config?.getWifiConf(did)
        return XCDevWlan(
            devWlan?.ssid ?: "",
            devWlan?.pass ?: ""
        )
    }

    fun geWifiConf(did: String, sub: DisposableSubscriber<XCDevWlan?>) {
        // Runs the same lookup as getWifiConf on an io thread and delivers one item on the main
        // thread. An exception thrown by the lookup reaches the subscriber's onError.
        Flowable.create<XCDevWlan?>({
            val devWlan = this.config?.getWifiConf(did)
            val item = XCDevWlan(
                devWlan?.ssid ?: "",
                devWlan?.pass ?: ""
            )
            it.onNext(item)
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun setCacheMinLength(len: Int) {
        // Overrides the pre-buffer size until setFps or the video loop recomputes it.
        cacheMinLength = len
    }

    fun setFps(v: Int, flag: Boolean = true) {
        // Repeating the current value returns early and leaves the buffer state untouched.
        // Example: setFps(30) sets cacheMinLength to 10 and buffering to flag; setFps(0) or a
        // negative value turns buffering off with a threshold of 0.
        if (fps == v) {
            return
        }

        fps = v
        cacheMinLength = 0
        if (v > 0) {
            cacheBufferFlag = flag
            cacheMinLength = v / 3
        } else {
            cacheBufferFlag = false
            return
        }
    }

    /**
     * Turns on both the pre-buffer wait and the timestamp pacing delay in the video loop.
     */
    private var cacheBufferFlag = false

    fun startThread() {
        // Returns at once while already playing. Otherwise it launches two coroutines: one
        // delivers video from queue with pacing, the other delivers audioQueue. Both hand their
        // packets to avListener.
        if (play) return
        play = true
        seq = 0
        job = mScope.launch {
            // Per channel: the wall-clock time of the last delivery and that packet's timestamp.
            // Together they set the wait before the next packet.
            val sysTimeMap = HashMap<Int, Long>()
            val timestampMap = HashMap<Int, Long>()
            while (play && isActive) {
                // Pre-buffer: while buffering is on, wait until the queue holds at least fps/3
                // packets (about a third of a second) before delivering. Afterwards the threshold
                // drops to 1, so the wait only returns when the queue is fully drained. fps is
                // re-read into a local inside the loop and the wait ends if it is not positive,
                // which keeps 1000L / fps from dividing by zero.
                if (cacheBufferFlag) {
                    while (queue.size < cacheMinLength && play) {
                        if (log) Log.e("XCLink", "缓存数据 queue size ${queue.size} $play")
                        val curFps = fps
                        if (curFps <= 0) break
                        cacheMinLength = curFps / 3
                        val time = 1000L / curFps
                        delay(time)
                    }
                    cacheMinLength = 1
                }

                val data: CallAVPacket?
                if (queue.isNotEmpty()) {
                    // A poll that loses a race and gets null just restarts the loop.
                    data = queue.poll() ?: continue
                } else {
                    // An empty queue resets every channel to 0. After a gap, the next packet on
                    // each channel goes out without a wait and becomes the new reference.
                    sysTimeMap.forEach {
                        sysTimeMap[it.key] = 0L
                    }
                    timestampMap.forEach {
                        timestampMap[it.key] = 0L
                    }
                    //  队列为空时延时，避免空转占用 CPU
                    delay(10L)
                    continue
                }

                val timestampMs = timestampMap[data.avChannel] ?: 0L
                // The first packet on a channel only records its timestamp and is delivered at
                // once.
                if (timestampMs == 0L) {
                    timestampMap[data.avChannel] = data.timestamp
                } else {
                    val sysTime = System.currentTimeMillis()

                    val recordSysTime = sysTimeMap[data.avChannel] ?: 0L
                    val runtimeTime = sysTime - recordSysTime
                    // Timestamps above 99999999999999 and below AVPacket.START_TIME_MS_RTC use
                    // their remainder modulo 10000 as the interval. All others use the difference
                    // from the previous timestamp on this channel.
                    val fpsTime = if (data.timestamp > 99999999999999L && data.timestamp < AVPacket.START_TIME_MS_RTC) data.timestamp % 10000 else data.timestamp - timestampMs
                    // Example with fps 30: timestamps 40 apart, 25 ms since the last delivery and
                    // 12 packets queued give 40 - 25 - (12 - 10) = 13 ms. Each packet above fps/3
                    // shortens the wait by 1 ms, and each packet below it lengthens the wait.
                    var delayTime = fpsTime - runtimeTime - (queue.size - fps / 3)

                    if (log) Log.e(
                        "XCLink",
                        "channel ${data.avChannel} runtimeTime $runtimeTime fpsTime $fpsTime delayTime $delayTime"
                    )
                    // Non-positive waits, and waits of 600 ms or more, are skipped, so the packet
                    // is delivered at once.
                    if (cacheBufferFlag && delayTime > 0 && delayTime < 600) {
                        delay(delayTime)
                    }
                }
                sysTimeMap[data.avChannel] = System.currentTimeMillis()
                timestampMap[data.avChannel] = data.timestamp

                val buffer = AVPacket.copy(data)
                if (log) Log.e("XCLink", "queue size ${queue.size} seq ${buffer.avSeq}")

                IpcConfigHelper.INSTANCE.avListener?.avCallback(buffer)
            }
        }

        // If audioQueue holds 10 or more packets for over 3000 ms, counted from the first check
        // that saw it that full, every queued packet is discarded and the timer restarts. Dropping
        // below 10 resets the timer. Example: 12 packets at t=0 and still 11 at t=3100 empties the
        // queue.
        audioJob = mScope.launch {
            var startTime = 0L
            while (play && isActive) {
                if (audioQueue.isNotEmpty()) {
                    if (audioQueue.size >= 10) {
                        if (startTime == 0L) {
                            startTime = System.currentTimeMillis()
                        } else {
                            if (System.currentTimeMillis() - startTime > 3000) {
                                while (audioQueue.size > 0) {
                                    Log.e("XCLink", "audio packet loss ${audioQueue.size}")
                                    audioQueue.poll()
                                }
                                startTime = 0L
                            }
                        }
                    } else {
                        startTime = 0L
                    }
                    audioQueue.poll()?.let {
                        val data = AVPacket.copy(it)
                        IpcConfigHelper.INSTANCE.avListener?.avCallback(data)
                    }
                } else {
                    // Idle wait while the audio queue is empty, so the loop does not spin.
                    delay(20L)
                }
            }
        }
    }

    fun clearVideoQueue() {
        queue.clear()
    }

    fun clearAudioQueue() {
        audioQueue.clear()
    }

    fun clearQueue() {
        clearVideoQueue()
        clearAudioQueue()
    }

    @Synchronized
    fun startThread(level: Int) {
        if (play) return
        threadLevel = level
        startThread()
    }

    @Synchronized
    fun stopThread(level: Int) {
        // Level 0 always stops. Any other level that differs from threadLevel is logged and
        // ignored.
        if (level == 0) return stopThread()
        if (level == threadLevel) {
            stopThread()
        } else {
            Log.e("XCLink", "stopThread fail start_level $threadLevel stop_level $level")
        }
    }

    fun stopThread() {
        // play is cleared first, so audioVideoCB stops queuing before the jobs are cancelled and
        // both queues are emptied.
        if (!play) return
        play = false
        job?.cancel()
        queue.clear()
        audioJob?.cancel()
        audioQueue.clear()
    }

    private var cacheMinLength = 0
    fun cancel() {
        // Cancels mScope for good. Later startThread calls still set play, but their launched jobs
        // never run.
        mScope.cancel()
    }

    fun closeAll() {
        config?.closeAll()
    }

    fun closeByDid(did: String) {
        config?.closeByDid(did)
    }

    fun closeByDid(did: String, sub: DisposableSubscriber<Unit>) {
        closeByDidAsy(did)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun closeByDidAsy(did: String): Flowable<Unit> {
        // Cold: nothing is closed until subscription, and each new subscription closes the device
        // again.
        return Flowable.create({
            this.config?.closeByDid(did)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    val ver: String?
        get() = config?.ver

    fun clearGlbAddr() {
        config?.clearGlbsAddr()
    }

    fun isConnectByDid(did: String): Boolean {
        // Connection is judged only by whether getConn throws; its returned object is not used.
        return try {
            config?.getConn(did)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun setLogcat() {
        this.log = true
    }

    companion object {
        /**
         * Level recorded by startThread(level) and compared by stopThread(level).
         */
        var threadLevel = 0
    }

    /**
     *
     * 检测网络
     */
    fun checkInternet() = this.config?.checkInternet() ?: false

    /**
     *
     * 查询型号
     */
    fun getModelCode(did: String) = this.config?.getModelCode(did) ?: ""

    /**
     *
     * 获取 V2 版本的 wifi 配置
     */
    fun getWifiConfV2(did: String) : Pair<String, String> {
        val getWifiConfV2 = this.config?.getWifiConfV2(did)
        return Pair(getWifiConfV2?.ssid ?: "", getWifiConfV2?.pass ?: "")
    }

    /**
     * 设置uid和pass。目前
     * 1.先停止PPMQ
     * 2.关闭掉所有之前的用户还没有关闭的连接
     * 3.重新设置一下config里面的 uid 和 pass
     * 4.重新打开PPMQ
     */
    fun setUserPass(uid: String, pass: String) {
        // Closes all connections before the credentials change, so none stay open under the old
        // user. With PPMQ on, the old client is stopped first and a fresh one is built afterwards
        // with the saved hwStr and the stop callback.
        if (log) {
            Log.e("XCLink", "setUserPass 调用:$uid")
        }

        ppmq?.stop()
        if (log) {
            val sTag = "XCLink"
            if (log) {
                Log.e(sTag, "ppmqStop 执行")
            }
        }

        this.closeAll()
        if (log) {
            val sTag = "XCLink"
            if (log) {
                Log.e(sTag, "closeAll 执行")
            }
        }

        try {
            if (log) {
                val sTag = "XCLink"
                if (log) {
                    Log.e(sTag, "configInfo before:${config?.debugConfig()}")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (log) {
            nowPass = pass
        }


        // A null config makes this a no-op, while the new PPMQClient below is still built from
        // that null config.
        this.config?.setUserPass(uid, pass)

        if (usePpmq) {
            ppmq = User.newMQ(config)
            if (log) {
                val sTag = "XCLink"
                if (log) {
                    Log.e(sTag, "newMQ 执行")
                }
            }

            if (hwStr.isNotEmpty()) {
                this.ppmq?.setHw(hwStr)
                if (log) {
                    val sTag = "XCLink"
                    if (log) {
                        Log.e(sTag, "hwStr:$hwStr")
                    }
                }
            }
            ppmq?.setStopCB { topic, broker ->
                if (IpcConfigHelper.INSTANCE.userIotgwStopListener != null) {
                    IpcConfigHelper.INSTANCE.userIotgwStopListener!!.stopCallback(topic, broker)
                }
            }
            ppmq?.start()
            if (log) {
                val sTag = "XCLink"
                if (log) {
                    Log.e(sTag, "start")
                }
            }
        }
    }

    fun decodeDataPointCmd(ppiotCmd: XCPush): String? {
        // Only cids 1 and 3 are decoded here. Any other cid logs and returns null without calling
        // xcDP.
        val cid = ppiotCmd.cid
        // 检测 cid 是否 1 或 3
        if (cid != 1 && cid != 3) {
            Log.e("XCLink", "decodeDataPointCmd cid($cid) not match 1 or 3")
            return null
        }
        val decodeDataPointCmd = xcDP.decodeDataPointCmd(cid, ppiotCmd.pbsByte())
        return decodeDataPointCmd
    }

    fun decodeDataPointTimetaskCmd(ppiotCmd: XCPush): String? {
        // Only cids 2 and 4 are decoded as timed-task commands. Any other cid logs and returns
        // null.
        val cid = ppiotCmd.cid
        // 检测 cid 是否 2 或 4
        if (cid != 2 && cid != 4) {
            Log.e("XCLink", "decodeDataPointCmd cid($cid) not match 2 or 4")
            return null
        }
        val decodeDPTimetaskCmds = xcDP.decodeDPTimetaskCmds(cid, ppiotCmd.pbsByte())
        return decodeDPTimetaskCmds
    }

    fun decodeDataPointCmdToByte(ppiotCmd: XCPush): ByteArray? {
        // Same cid check as decodeDataPointCmd, but it returns bytes instead of a string.
        val cid = ppiotCmd.cid
        // 检测 cid 是否 1 或 3
        if (cid != 1 && cid != 3) {
            Log.e("XCLink", "decodeDataPointCmd cid($cid) not match 1 or 3")
            return null
        }
        val decodeDataPointCmd = xcDP.decodeDataPointCmdToByte(cid, ppiotCmd.pbsByte())
        return decodeDataPointCmd
    }

    fun decodeDPTimetaskCmdsToByte(ppiotCmd: XCPush): ByteArray? {
        // Same cid check as decodeDataPointTimetaskCmd, but it returns bytes instead of a string.
        val cid = ppiotCmd.cid
        // 检测 cid 是否 2 或 4
        if (cid != 2 && cid != 4) {
            Log.e("XCLink", "decodeDataPointCmd cid($cid) not match 2 or 4")
            return null
        }
        val decodeDPTimetaskCmds = xcDP.decodeDPTimetaskCmdsToByte(cid, ppiotCmd.pbsByte())
        return decodeDPTimetaskCmds
    }

    fun decodeDPData(dpTimems: Long, data: ByteArray): XCDPData {
        // xcDP returns JSON text, which is logged even when log is off and then parsed into
        // XCDPData.
        val it = xcDP.decodeDPData(dpTimems, data)
        // it 进行打印，TAG为XCLink
        Log.e("XCLink", "decodeDPData: $it")
        return gson.fromJson(it, XCDPData::class.java)
    }

}
