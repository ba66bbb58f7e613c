/*
 * Exposes the commands of one camera connection, an FTConn held in conn, as Kotlin calls that turn
 * request beans into JSON with Gson before each call and parse the JSON text or native result
 * objects that come back into XC beans. Most commands come in three forms: a blocking call, an
 * ...Asy variant that wraps the same work in Flowable.create, emitting at most one value and never
 * calling onComplete, and an overload taking a DisposableSubscriber that runs that Flowable on the
 * RxJava io scheduler and delivers on the Android main thread. A connect variant, newOutsideConn
 * or newOutfd must assign conn before any command runs, since most commands dereference it with
 * !!. The callback attached to each newly built connection clears conn and then notifies
 * connListener, so once that callback fires, commands fail until a connect variant runs again. The
 * talkback calls also drive the shared Coding encoder: talkbackPlay sets it up, writeAVData
 * encodes through it, and talkbackPause releases it.
 */
package com.xc.august.ipc

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xc.august.ipc.bean.AppVideoInfo
import com.xc.august.ipc.bean.AttrSetReq
import com.xc.august.ipc.bean.DirList
import com.xc.august.ipc.bean.Encrypt
import com.xc.august.ipc.bean.FileAddReq
import com.xc.august.ipc.bean.FileStartResp
import com.xc.august.ipc.bean.PpiotCmdExec
import com.xc.august.ipc.bean.XCAlarmInfo
import com.xc.august.ipc.bean.XCAudioInfo
import com.xc.august.ipc.bean.XCChanState
import com.xc.august.ipc.bean.XCConfigInfo
import com.xc.august.ipc.bean.XCConnInfo
import com.xc.august.ipc.bean.XCConnectStateInterface
import com.xc.august.ipc.bean.XCCustom
import com.xc.august.ipc.bean.XCHistoryDayListReq
import com.xc.august.ipc.bean.XCHistoryDayListResp
import com.xc.august.ipc.bean.XCHistoryDays
import com.xc.august.ipc.bean.XCHistoryPlan
import com.xc.august.ipc.bean.XCMotionZone
import com.xc.august.ipc.bean.XCNetWorkInfo
import com.xc.august.ipc.bean.XCPir
import com.xc.august.ipc.bean.XCPspList
import com.xc.august.ipc.bean.XCPtzInfo
import com.xc.august.ipc.bean.XCScreenshotInfo
import com.xc.august.ipc.bean.XCStorageInfo
import com.xc.august.ipc.bean.XCThumInfo
import com.xc.august.ipc.bean.XCTime
import com.xc.august.ipc.bean.XCTimeTask
import com.xc.august.ipc.bean.XCTimeZone
import com.xc.august.ipc.bean.XCTimedcruise
import com.xc.august.ipc.bean.XCVideoChanChange
import com.xc.august.ipc.bean.XCVideoInfo
import com.xc.august.ipc.bean.XCWifiList
import com.xc.august.ipc.util.Coding
import com.xc.august.ipc.util.FileEncryptLevel
import com.xc.august.ipc.util.ThumMode

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

import user.AlarmInfo
import user.CallAVPacket
import user.FTConn
import user.OutsideConn
import user.PtzInfo
import user.ThumInfo
import user.User

class Ipc {
    /**
     * Receives the (code, ret) pair from the callback that connect, connectAsy, newOutsideConn and
     * newOutfd attach to a new connection; that callback clears conn first, so conn is already
     * null when connCallback runs.
     */
    var connListener: XCConnectStateInterface? = null
    /**
     * A single Gson instance handles every conversion in both directions, for request beans going
     * out and JSON replies coming back.
     */
    val gson = Gson()

    /**
     * The live connection that every command uses. Most methods dereference it with !!, so calling
     * them before a connect variant has assigned it, or after the connection callback has cleared
     * it, throws NullPointerException; inside an Async flowable, RxJava turns that into onError. A
     * few readers use ?. and return a fallback instead.
     */
    var conn: FTConn? = null

    companion object {
        /**
         * Created on first access under a lock, so every caller of INSTANCE shares one conn and
         * one connListener.
         */
        @Deprecated("兼容旧代码，不推荐使用")
        val INSTANCE: Ipc by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { Ipc() }
    }

    /**
     * Copies only the connection reference, so both Ipc objects then drive the same FTConn. The
     * callback built by the other object clears only that object's conn field, so this copy keeps
     * its reference after that callback fires.
     */
    fun setNewIpc(ipc: Ipc) {
        this.conn = ipc.conn
    }

    /**
     * Tries to reuse a connection the SDK config already holds for did, and builds and dials a new
     * one only if that lookup fails. wakeupTimeMs, spec and local affect only that second path.
     * Errors from building or dialing are not caught here and reach the caller.
     */
    fun connect(did: String, wakeupTimeMs: Long, spec: Int = 0, local: Boolean = false) {
        try {
            Log.e("msg", "connect- getConn start")
            // A null config or a null result from getConn makes the Elvis throw. That lands in the
            // catch below together with any exception from getConn itself, so both cases fall
            // through to building a fresh connection.
            this.conn = IpcConfigHelper.INSTANCE.config?.config?.getConn(did) ?: throw Exception("ipc sdk not init")
            Log.e("msg", "connect- getConn complete")
        } catch (e: Exception) {
            Log.e("msg", "connect- getConn error: ${e}")
            // The lambda given here is the connection callback: it drops the reference held in
            // conn and then forwards code and ret to connListener, if one is set.
            this.conn = User.newFTConn(IpcConfigHelper.INSTANCE.config?.config, IpcConfigHelper.INSTANCE.config?.cache, did) { code, ret ->
                this.conn = null
                this.connListener?.connCallback(code, ret)
            }
            // The wakeup time is applied only when it is positive, and only to a freshly built
            // connection, before dialing. A connection reused through getConn never receives it.
            if (wakeupTimeMs > 0 && this.conn != null) {
                this.conn!!.setWakeupMs(wakeupTimeMs)
            }
            Log.e("msg", "connect- dail start")
            // local selects the LAN dial by did. Otherwise spec is widened to Long for dailSpec;
            // with the default spec of 0, that is dailSpec(0L).
            if (local) {
                this.conn?.lanDailByDid()
            } else {
                this.conn?.dailSpec(spec.toLong())
            }
            Log.e("msg", "connect- dail complete")
        }
    }

    /**
     * Builds the connection around a caller-supplied OutsideConn instead of looking one up, with
     * the same clear-then-notify callback as connect. It then sets the salt and dials, in that
     * order.
     */
    fun newOutsideConn(did: String, salt: String, outsideConn: OutsideConn) {
        this.conn = User.newOutsideConn(IpcConfigHelper.INSTANCE.config?.config, IpcConfigHelper.INSTANCE.config?.cache, did, outsideConn) { code, ret ->
            this.conn = null
            this.connListener?.connCallback(code, ret)
        }
        this.conn?.setLSlat(salt)
        this.conn?.dail()
    }

    /**
     * Same sequence as newOutsideConn, but the connection is built from an already open descriptor
     * fd, widened to Long for the SDK call.
     */
    fun newOutfd(did: String, salt: String, fd:Int) {
        this.conn = User.newOutfd(IpcConfigHelper.INSTANCE.config?.config, IpcConfigHelper.INSTANCE.config?.cache, did, fd.toLong()) { code, ret ->
            this.conn = null
            this.connListener?.connCallback(code, ret)
        }
        this.conn?.setLSlat(salt)
        this.conn?.dail()
    }

    /**
     * Shorthand that passes a wakeup time of 0. For example, connect("id") becomes connect("id",
     * 0, 0, false), and because 0 is not greater than 0, setWakeupMs is never called.
     */
    fun connect(did: String, spec: Int = 0, local: Boolean = false) {
        connect(did, 0, spec, local)
    }

    @Suppress("CheckResult")
    fun connect(did: String?, sub: DisposableSubscriber<Unit>) {
        this.connectAsy(did)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * Reuse-or-create logic like connect, but without a wakeup time, spec or LAN option: the
     * fallback always uses the plain dail().
     */
    fun connectAsy(did: String?): Flowable<Unit> {
        return Flowable.create({
            try {
                // Only an exception from getConn leads to the fallback. Here the chain has no
                // Elvis throw, so a null config simply leaves conn null and no new connection is
                // built.
                this.conn = IpcConfigHelper.INSTANCE.config?.config?.getConn(did)
            } catch (e: Exception) {
                this.conn = User.newFTConn(IpcConfigHelper.INSTANCE.config?.config, IpcConfigHelper.INSTANCE.config?.cache, did) { code, ret ->
                    this.conn = null
                    this.connListener?.connCallback(code, ret)
                }
                this.conn?.dail()
            }
            // Emits once after the lookup or dial returns. No onComplete follows, so the
            // subscriber never sees completion.
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Closes the connection but leaves the reference in conn, so later commands still reach the
     * closed FTConn rather than failing on null.
     */
    fun disConnect() {
        this.conn!!.close()
    }

    @Suppress("CheckResult")
    fun disConnect(sub: DisposableSubscriber<Unit>) {
        this.disConnectAsy()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * Closes the connection on whatever thread subscribes to the flowable, then emits Unit. A null
     * conn makes !! throw, and the subscriber gets onError.
     */
    fun disConnectAsy(): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.close()
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Parses the channel-state JSON through a TypeToken. XCChanState is not generic, so the
     * subscriber overload's plain class literal produces the same result.
     */
    fun chanState(): XCChanState {
        val ret: XCChanState = gson.fromJson(this.conn!!.chanState(), object : TypeToken<XCChanState>() {}.type)
        return ret
    }

    @Suppress("CheckResult")
    fun chanState(sub: DisposableSubscriber<XCChanState>) {
        // The flowable is built inline here rather than through an Asy method, so there is no
        // chanStateAsy to compose with.
        Flowable.create<XCChanState>({
            it.onNext(gson.fromJson(this.conn!!.chanState(), XCChanState::class.java))
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * Serializes the channel list as a JSON array; for example, listOf(0, 2) becomes [0,2]. It
     * logs both the request and the raw reply, then parses the reply into XCVideoChanChange.
     */
    fun videoChanChange(channel: List<Int>): XCVideoChanChange {
        val json = gson.toJson(channel)
        Log.e("msg", "json   $json")
        val ret = this.conn!!.videoChanChange(json)
        Log.e("msg", "ret    $ret")
        return gson.fromJson<XCVideoChanChange>(ret, XCVideoChanChange::class.java)
    }

    @Suppress("CheckResult")
    fun videoChanChange(channel: List<Int>, sub: DisposableSubscriber<XCVideoChanChange?>) {
        Flowable.create<XCVideoChanChange?>({
            val json = gson.toJson(channel)
            Log.e("msg", "json   $json")
            val ret = this.conn!!.videoChanChange(json)
            Log.e("msg", "ret    $ret")
            it.onNext(gson.fromJson(ret, XCVideoChanChange::class.java))
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * Copies the five fields of the SDK's play result into XCVideoInfo. Each field is unwrapped
     * with !!, so a missing field throws NullPointerException instead of producing a partial
     * result.
     */
    fun videoPlay(channel: Int, quality: Int, speed: Int): XCVideoInfo? {
        val ret = this.conn!!.videoPlay(channel, quality, speed)
        return XCVideoInfo(
            ret.code!!,
            ret.format!!,
            ret.fps!!,
            ret.qos!!,
            ret.render!!
        )
    }

    @Suppress("CheckResult")
    fun videoPlay(channel: Int, quality: Int, speed: Int, sub: DisposableSubscriber<XCVideoInfo?>) {
        // Delegates to videoPlayAsy, so play requests on the io thread and the XCVideoInfo arrives
        // on the main thread.
        this.videoPlayAsy(channel, quality, speed)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }


    /**
     * Same mapping as videoPlay, except that each field is converted with toInt() before it goes
     * into the constructor.
     */
    fun videoPlayAsy(channel: Int, quality: Int, speed: Int): Flowable<XCVideoInfo?> {
        return Flowable.create({
            val ret = this.conn!!.videoPlay(channel, quality, speed)
            it.onNext(
                XCVideoInfo(
                    ret.code!!.toInt(),
                    ret.format!!.toInt(),
                    ret.fps!!.toInt(),
                    ret.qos!!.toInt(),
                    ret.render!!.toInt()
                )
            )
        }, BackpressureStrategy.BUFFER)
    }

    fun videoPause(channel: Int) {
        this.conn!!.videoPause(channel)
    }

    @Suppress("CheckResult")
    fun videoPause(channel: Int, sub: DisposableSubscriber<Unit>) {
        this.videoPauseAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * Emits Unit only after videoPause returns; an exception from the connection skips onNext and
     * arrives as onError.
     */
    fun videoPauseAsy(channel: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.videoPause(channel)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Returns the format, the raw image body and the body passed through Encrypt.base64Encode.
     * When res or its body is null, the matching fields are null and the encode step is skipped.
     */
    fun screenshot(channel: Int): XCScreenshotInfo? {
        val res = this.conn!!.screenshot(channel)
        return XCScreenshotInfo(res?.format, res?.body, res?.body?.let { Encrypt.base64Encode(it) })
    }

    @Suppress("CheckResult")
    fun screenshot(channel: Int, sub: DisposableSubscriber<XCScreenshotInfo?>) {
        this.screenshotAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * Reads res.format and res.body without ?. on res, so a null screenshot result throws inside
     * the flowable and reaches the subscriber as onError.
     */
    fun screenshotAsy(channel: Int): Flowable<XCScreenshotInfo?> {
        return Flowable.create({
            val res = this.conn!!.screenshot(channel)
            it.onNext(
                XCScreenshotInfo(
                    res.format,
                    res.body,
                    res.body?.let { Encrypt.base64Encode(it) })
            )
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 阻塞式，可响应方式请用audioPlayAsy
     */
    fun audioPlay(channel: Int, sleep: Long = 300): XCAudioInfo? {
        // The delay blocks the calling thread before the request; the default is 300 ms. release
        // passes 0 to skip it.
        Thread.sleep(sleep)
        // The result is unwrapped with !!, so a null reply from audioPlay throws
        // NullPointerException.
        val info = this.conn!!.audioPlay(channel)!!
        if (info.track != 0 && info.rate != 0 && info.bit != 0) {
        }
        return XCAudioInfo(info.code, info.codec, info.rate, info.bit, info.track)

    }

    @Suppress("CheckResult")
    fun audioPlay(channel: Int, sub: DisposableSubscriber<XCAudioInfo>, sleep: Long = 300) {
        // Puts the sleep parameter last so it can keep its default value while sub is passed by
        // position.
        this.audioPlayAsy(channel, sleep)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * The sleep happens inside the flowable, on the thread that subscribes to it: the io scheduler
     * when called through the subscriber overload.
     */
    fun audioPlayAsy(channel: Int, sleep: Long = 300): Flowable<XCAudioInfo> {
        return Flowable.create<XCAudioInfo>({
            Thread.sleep(sleep)
            val info = this.conn!!.audioPlay(channel)!!

            it.onNext(
                XCAudioInfo(
                    info.code,
                    info.codec,
                    info.rate,
                    info.bit,
                    info.track
                )
            )
        }, BackpressureStrategy.BUFFER)
            .map {
                if (it.track != 0 && it.rate != 0 && it.bit != 0) {
                }
                // The map passes the info through unchanged.
                it
            }
    }

    /**
     * 阻塞式，可响应方式请用audioPauseAsy
     */
    fun audioPause(channel: Int, sleep: Long = 300) {
        // Waits for the given delay on the calling thread, then asks the connection to stop audio
        // on the channel.
        Thread.sleep(sleep)
        this.conn!!.audioPause(channel)
    }

    @Suppress("CheckResult")
    fun audioPause(channel: Int, sub: DisposableSubscriber<Unit>, sleep: Long = 300) {
        this.audioPauseAsy(channel, sleep)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * Same delay-then-pause order as audioPause, but performed on the subscribing thread; the
     * trailing map passes Unit through unchanged.
     */
    fun audioPauseAsy(channel: Int, sleep: Long = 300): Flowable<Unit> {
        return Flowable.create({
            Thread.sleep(sleep)
            this.conn!!.audioPause(channel)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
            .map {
                it
            }
    }

    /**
     * 获取下载速度
     */
    fun downSpeed(): Long {
        // Returns 0 when there is no connection or no connection info, so callers can poll this
        // without checking conn first.
        return this.conn?.connInfo?.downSpeed ?: 0
    }

    /**
     * 获取网络延迟
     */
    fun rtt(): Long {
        // Falls back to 1000 rather than 0 when conn or its connInfo is null, so a missing
        // connection reads as a slow one.
        return this.conn?.connInfo?.rtt ?: 1000
    }

    /**
     * 获取网络连接信息
     */
    fun connInfo(): XCConnInfo? {
        // Hands the possibly null connInfo to XCConnInfo.copy, so nothing is dereferenced here
        // when conn is null.
        return XCConnInfo.copy(this.conn?.connInfo)
    }

    @Suppress("CheckResult")
    fun connInfo(sub: DisposableSubscriber<XCConnInfo?>) {
        this.connInfoAsy()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun connInfoAsy(): Flowable<XCConnInfo?> {
        return Flowable.create({
            // Unlike connInfo, the async form dereferences conn with !!, so a missing connection
            // becomes onError instead of a copy made from null.
            it.onNext(XCConnInfo.copy(this.conn!!.connInfo))
        }, BackpressureStrategy.BUFFER)
    }

    @Suppress("CheckResult")
    fun downSpeed(sub: DisposableSubscriber<Long>) {
        this.downSpeedAsy()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun downSpeedAsy(): Flowable<Long> {
        return Flowable.create({
            // Uses the same ?. chain and 0 fallback as downSpeed, so this flowable emits 0 rather
            // than failing when no connection exists.
            it.onNext(this.conn?.connInfo?.downSpeed ?: 0)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Returns null when there is no connection, while upSpeedAsy emits 0 in the same case.
     */
    fun upSpeed(): Long? {
        return this.conn?.connInfo?.upSpeed
    }

    @Suppress("CheckResult")
    fun upSpeed(sub: DisposableSubscriber<Long>) {
        this.upSpeedAsy()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun upSpeedAsy(): Flowable<Long> {
        return Flowable.create({
            it.onNext(this.conn?.connInfo?.upSpeed ?: 0)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 读取配置参数ID
     */
    fun configGet(channel: Int): XCConfigInfo {
        // Parses the configuration JSON for the channel directly into XCConfigInfo.
        return gson.fromJson(this.conn!!.configGet(channel), XCConfigInfo::class.java)
    }

    @Suppress("CheckResult")
    fun configGet(channel: Int, sub: DisposableSubscriber<XCConfigInfo?>) {
        this.configGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun configGetAsy(channel: Int): Flowable<XCConfigInfo?> {
        return Flowable.create({
            val res = this.conn!!.configGet(channel)
            // Logs the raw configuration JSON before parsing, which the blocking configGet does
            // not do.
            Log.e("msg", res)
            it.onNext(gson.fromJson(res, XCConfigInfo::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 通道质量设置
     */
    fun videoQosSet(channel: Int, qos: Int, speed: Int) {
        // Passes channel, qos and speed through unchanged; no range check is done here.
        this.conn!!.videoQosSet(channel, qos, speed)
    }

    @Suppress("CheckResult")
    fun videoQosSet(channel: Int, qos: Int, speed: Int, sub: DisposableSubscriber<Unit>) {
        // The quality change runs on the io thread, and sub receives Unit on the main thread once
        // the device call returns.
        this.videoQosSetAsy(channel, qos, speed)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun videoQosSetAsy(channel: Int, qos: Int, speed: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.videoQosSet(channel, qos, speed)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }


    /**
     * 设置视频镜像
     */
    fun flipSet(channel: Int, flip: Int) {
        // flip reaches the connection exactly as given; this wrapper checks no range of values.
        this.conn!!.flipSet(channel, flip)
    }

    @Suppress("CheckResult")
    fun flipSet(channel: Int, flip: Int, sub: DisposableSubscriber<Unit>) {
        this.flipSetAsy(channel, flip)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun flipSetAsy(channel: Int, flip: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.flipSet(channel, flip)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 获取视频翻转
     */
    fun flipGet(channel: Int): Int {
        // Returns the device's integer unchanged, with no mapping to a named setting.
        return this.conn!!.flipGet(channel)
    }

    @Suppress("CheckResult")
    fun flipGet(channel: Int, sub: DisposableSubscriber<Int>) {
        this.flipGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun flipGetAsy(channel: Int): Flowable<Int> {
        return Flowable.create({
            it.onNext(this.conn!!.flipGet(channel))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 设置视频彩色、黑白
     */
    fun irCutSet(channel: Int, mode: Int) {
        // mode is passed through as is; ircutGet reads the same setting back as an Int.
        this.conn!!.irCutSet(channel, mode)
    }

    @Suppress("CheckResult")
    fun irCutSet(channel: Int, mode: Int, sub: DisposableSubscriber<Unit>) {
        this.irCutSetAsy(channel, mode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun irCutSetAsy(channel: Int, mode: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.irCutSet(channel, mode)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    fun ircutGet(channel: Int): Int {
        // Reads the current mode for the channel; the value is not decoded here.
        return this.conn!!.irCutGet(channel)
    }

    @Suppress("CheckResult")
    fun ircutGet(channel: Int, sub: DisposableSubscriber<Int>) {
        this.ircutGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun ircutGetAsy(channel: Int): Flowable<Int> {
        return Flowable.create({
            it.onNext(this.conn!!.irCutGet(channel))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 设置LED状态
     */
    fun ledSet(channel: Int, mode: Int) {
        // Forwards mode to the connection without checking its value.
        this.conn!!.ledSet(channel, mode)
    }

    @Suppress("CheckResult")
    fun ledSet(channel: Int, mode: Int, sub: DisposableSubscriber<Unit>) {
        this.ledSetAsy(channel, mode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun ledSetAsy(channel: Int, mode: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.ledSet(channel, mode)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)


    }

    fun ledGet(channel: Int): Int {
        // Returns the LED value the connection reports for the channel, unchanged.
        return this.conn!!.ledGet(channel)
    }

    @Suppress("CheckResult")
    fun ledGet(channel: Int, sub: DisposableSubscriber<Int>) {
        this.ledGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun ledGetAsy(channel: Int): Flowable<Int> {
        return Flowable.create({
            it.onNext(this.conn!!.ledGet(channel))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 自定义命令请求
     */
    fun customCmd(custom: XCCustom): XCCustom {
        // Round-trips the request: custom is serialized, sent, and the reply parsed into a new
        // XCCustom, so the returned object is never the argument itself.
        return gson.fromJson(
            this.conn!!.customCmd(gson.toJson(custom)),
            XCCustom::class.java
        )
    }

    @Suppress("CheckResult")
    fun customCmd(custom: XCCustom, sub: DisposableSubscriber<XCCustom>) {
        this.customCmdAsy(custom)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun customCmdAsy(custom: XCCustom): Flowable<XCCustom> {
        // The serialization and the device call both happen on the subscribing thread; any JSON or
        // connection error arrives as onError.
        return Flowable.create({
            it.onNext(
                gson.fromJson(
                    this.conn!!.customCmd(gson.toJson(custom)),
                    XCCustom::class.java
                )
            )
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 设置开机密码
     */
    fun secretSet(channel: Int, secret: Int) {
        // The secret goes to the connection as an Int; it is not logged or transformed here.
        this.conn!!.secretSet(channel, secret)
    }

    @Suppress("CheckResult")
    fun secretSet(channel: Int, secret: Int, sub: DisposableSubscriber<Unit>) {
        this.secretSetAsy(channel, secret)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun secretSetAsy(channel: Int, secret: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.secretSet(channel, secret)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)


    }

    /**
     * 获取开机密码
     */
    fun secretGet(channel: Int): Int {
        // Returns the stored secret for the channel as the connection reports it.
        return this.conn!!.secretGet(channel)
    }

    @Suppress("CheckResult")
    fun secretGet(channel: Int, sub: DisposableSubscriber<Int>) {
        this.secretGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun secretGetAsy(channel: Int): Flowable<Int> {
        return Flowable.create({
            it.onNext(this.conn!!.secretGet(channel))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * SD卡信息查询
     */
    fun storageInfo(channel: Int): XCStorageInfo {
        // Parses the storage JSON for the channel into XCStorageInfo.
        val res = this.conn!!.storageInfo(channel)
        return gson.fromJson(res, XCStorageInfo::class.java)
    }

    @Suppress("CheckResult")
    fun storageInfo(channel: Int, sub: DisposableSubscriber<XCStorageInfo>) {
        this.storageInfoAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun storageInfoAsy(channel: Int): Flowable<XCStorageInfo> {
        return Flowable.create({
            val res = this.conn!!.storageInfo(channel)
            it.onNext(gson.fromJson(res, XCStorageInfo::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 远程格式化
     */
    fun storageFormat(channel: Int) {
        // Blocks until the connection's format call returns, so callers on the main thread should
        // use the subscriber overload.
        this.conn!!.storageFormat(channel)
    }

    @Suppress("CheckResult")
    fun storageFormat(channel: Int, sub: DisposableSubscriber<Unit>) {
        this.storageFormatAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun storageFormatAsy(channel: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.storageFormat(channel)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)


    }

    /**
     * 远程复位
     */
    fun reset(channel: Int) {
        // Sends a reset for the channel and returns once the connection call does; no result is
        // reported.
        this.conn!!.reset(channel)
    }

    @Suppress("CheckResult")
    fun reset(channel: Int, sub: DisposableSubscriber<Unit>) {
        this.resetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun resetAsy(channel: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.reset(channel)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 远程重启
     */
    fun reboot(channel: Int) {
        // Sends a reboot for the channel. No reply value is returned, so success can only be
        // judged by the call returning without an exception.
        this.conn!!.reboot(channel)
    }

    @Suppress("CheckResult")
    fun reboot(channel: Int, sub: DisposableSubscriber<Unit>) {
        this.rebootAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun rebootAsy(channel: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.reboot(channel)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)


    }

    /**
     * 设置音量
     */
    fun volumeSet(channel: Int, volume: Int) {
        // Passes volume through unchanged; the range is whatever the device accepts.
        this.conn!!.volumeSet(channel, volume)
    }

    @Suppress("CheckResult")
    fun volumeSet(channel: Int, volume: Int, sub: DisposableSubscriber<Unit>) {
        this.volumeSetAsy(channel, volume)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun volumeSetAsy(channel: Int, volume: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.volumeSet(channel, volume)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    fun volumeGet(channel: Int): Int {
        // Returns the volume value for the channel from the connection.
        return this.conn!!.volumeGet(channel)
    }

    @Suppress("CheckResult")
    fun volumeGet(channel: Int, sub: DisposableSubscriber<Int>) {
        this.volumeGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun volumeGetAsy(channel: Int): Flowable<Int> {
        return Flowable.create({
            it.onNext(this.conn!!.volumeGet(channel))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 时区设置
     */
    fun timeSet(channel: Int, dst: Boolean, now_time: Long, timezone: String, offset: Int) {
        // All five values go straight to the connection; this wrapper does no unit or time zone
        // conversion.
        this.conn!!.timeSet(channel, dst, now_time, timezone, offset)
    }

    @Suppress("CheckResult")
    fun timeSet(
        channel: Int,
        dst: Boolean,
        now_time: Long,
        timezone: String,
        offset: Int,
        sub: DisposableSubscriber<Unit>
    ) {
        this.timeSetAsy(channel, dst, now_time, timezone, offset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun timeSetAsy(
        channel: Int,
        dst: Boolean,
        now_time: Long,
        timezone: String,
        offset: Int
    ): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.timeSet(channel, dst, now_time, timezone, offset)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    fun timeGet(channel: Int): XCTimeZone {
        val info = this.conn!!.timeGet(channel)
        // Each field is read through ?., so a null time result yields an XCTimeZone with all four
        // fields null rather than an exception.
        return XCTimeZone(info?.dst, info?.nowTime, info?.timeZone, info?.offset)
    }

    @Suppress("CheckResult")
    fun timeGet(channel: Int, sub: DisposableSubscriber<XCTimeZone>) {
        this.timeGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun timeGetAsy(channel: Int): Flowable<XCTimeZone> {
        return Flowable.create({
            // Same null-tolerant mapping as timeGet, run on the subscribing thread.
            val info = this.conn!!.timeGet(channel)
            it.onNext(
                XCTimeZone(
                    info?.dst,
                    info?.nowTime,
                    info?.timeZone,
                    info?.offset
                )
            )
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 设置摄像头频率
     */
    fun powerFreqSet(channel: Int, power_freq: Int) {
        // The frequency is passed through as given.
        this.conn!!.powerFreqSet(channel, power_freq)
    }

    @Suppress("CheckResult")
    fun powerFreqSet(channel: Int, power_freq: Int, sub: DisposableSubscriber<Unit>) {
        this.powerFreqSetAsy(channel, power_freq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun powerFreqSetAsy(channel: Int, power_freq: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.powerFreqSet(channel, power_freq)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 获取摄像头频率
     */
    fun powerFreqGet(channel: Int): Int {
        // Returns the frequency setting for the channel as an Int.
        return this.conn!!.powerFreqGet(channel)
    }

    @Suppress("CheckResult")
    fun powerFreqGet(channel: Int, sub: DisposableSubscriber<Int>) {
        this.powerFreqGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun powerFreqGetAsy(channel: Int): Flowable<Int> {
        return Flowable.create({
            it.onNext(this.conn!!.powerFreqGet(channel))
        }, BackpressureStrategy.BUFFER)
    }


    /**
     * 固件更新
     */
    fun firmwareNotify(channel: Int): Int {
        // Returns the connection's integer result for the firmware notification unchanged.
        return this.conn!!.firmwareNotify(channel)
    }

    @Suppress("CheckResult")
    fun firmwareNotify(channel: Int, sub: DisposableSubscriber<Int>) {
        this.firmwareNotifyAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun firmwareNotifyAsy(channel: Int): Flowable<Int> {
        return Flowable.create({
            it.onNext(this.conn!!.firmwareNotify(channel))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 查询录像日程表
     */
    fun historyPlanGet(channel: Int): XCHistoryPlan {
        // Logs the raw schedule JSON, then parses it into XCHistoryPlan.
        val ret = this.conn!!.historyPlanGet(channel)
        Log.e("msg", "historyPlanGet $ret")
        return gson.fromJson(ret, XCHistoryPlan::class.java)
    }

    @Suppress("CheckResult")
    fun historyPlanGet(channel: Int, sub: DisposableSubscriber<XCHistoryPlan>) {
        this.historyPlanGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun historyPlanGetAsy(channel: Int): Flowable<XCHistoryPlan> {
        return Flowable.create({
            val ret = this.conn!!.historyPlanGet(channel)
            it.onNext(gson.fromJson(ret, XCHistoryPlan::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    fun notifySet(t: XCTime) {
        // The whole XCTime bean is serialized and sent as one JSON string; no channel argument is
        // passed separately.
        this.conn!!.notifySet(gson.toJson(t))
    }

    @Suppress("CheckResult")
    fun notifySet(t: XCTime, sub: DisposableSubscriber<Unit>) {
        this.notifySetAsy(t)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun notifySetAsy(t: XCTime): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.notifySet(gson.toJson(t))
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 历史录像通知配置
     */
    fun notifyGet(channel: Int): XCTime? {
        // Parses the notification JSON for the channel into XCTime.
        val ret = this.conn!!.notifyGet(channel)
        return gson.fromJson(ret, XCTime::class.java)
    }

    @Suppress("CheckResult")
    fun notifyGet(channel: Int, sub: DisposableSubscriber<XCTime>) {
        this.notifyGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun notifyGetAsy(channel: Int): Flowable<XCTime> {
        return Flowable.create({
            val ret = this.conn!!.notifyGet(channel)
            it.onNext(gson.fromJson(ret, XCTime::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 时间段的录像参数设置
     */
    fun historyPlanSet(channel: Int, recordType: Int, enable: Boolean, tasks: Array<XCTimeTask>) {
        // The task array becomes a JSON array of serialized XCTimeTask objects, which is logged
        // and then sent with the channel, record type and enable flag.
        val json = gson.toJson(tasks)
        Log.e("msg", json)
        this.conn!!.historyPlanSet(channel, recordType, enable, json)
    }

    @Suppress("CheckResult")
    fun historyPlanSet(channel: Int, recordType: Int, enable: Boolean, tasks: Array<XCTimeTask>, sub: DisposableSubscriber<Unit>) {
        this.historyPlanSetAsy(channel, recordType, enable, tasks)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * Same request as historyPlanSet but without the log line.
     */
    fun historyPlanSetAsy(channel: Int, recordType: Int, enable: Boolean, tasks: Array<XCTimeTask>): Flowable<Unit> {
        return Flowable.create({
            val json = gson.toJson(tasks)
            this.conn!!.historyPlanSet(channel, recordType, enable, json)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }


    /**
     * 查询录像列表
     */
    fun historyDayList(dayList: XCHistoryDayListReq): XCHistoryDayListResp {
        // Serializes the request bean, logs the raw reply, and parses it into
        // XCHistoryDayListResp.
        val ret = this.conn!!.historyDayList(gson.toJson(dayList))
        Log.e("msg", "historyDayList $ret")
        return gson.fromJson(ret, XCHistoryDayListResp::class.java)
    }

    @Suppress("CheckResult")
    fun historyDayList(dayList: XCHistoryDayListReq, sub: DisposableSubscriber<XCHistoryDayListResp>) {
        this.historyDayListAsy(dayList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun historyDayListAsy(dayList: XCHistoryDayListReq): Flowable<XCHistoryDayListResp> {
        return Flowable.create({
            val ret = this.conn!!.historyDayList(gson.toJson(dayList))
            it.onNext(gson.fromJson(ret, XCHistoryDayListResp::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 查询哪些天有录像
     */
    fun historyDays(channel: Int, year: Int, month: Int): XCHistoryDays {
        // Year and month are passed through as given, and the reply is parsed into XCHistoryDays.
        val ret = this.conn!!.historyDays(channel, year, month)
        return gson.fromJson(ret, XCHistoryDays::class.java)
    }

    @Suppress("CheckResult")
    fun historyDays(channel: Int, year: Int, month: Int, sub: DisposableSubscriber<XCHistoryDays>) {
        this.historyDaysAsy(channel, year, month)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun historyDaysAsy(channel: Int, year: Int, month: Int): Flowable<XCHistoryDays> {
        return Flowable.create({
            val ret = this.conn!!.historyDays(channel, year, month)
            it.onNext(gson.fromJson(ret, XCHistoryDays::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 历史录像回放请求
     */
    fun historyPlay(channel: Int, fileID: Long, startTime: Long): XCAudioInfo {
        // Unwraps the playback info with !!, so a null reply throws NullPointerException.
        val info = this.conn!!.historyPlay(channel, fileID, startTime)!!
        Log.e("msg", "historyPlay $info")
        // The device's fps is used as given unless it is 0, in which case 15 is used instead; for
        // example, fps 25 stays 25 and fps 0 becomes 15.
        return XCAudioInfo(
            info.code, info.codec, info.rate, info.bit, info.track,
            info.render, if (info.fps != 0) info.fps else 15
        )
    }

    @Suppress("CheckResult")
    fun historyPlay(channel: Int, fileID: Long, startTime: Long, sub: DisposableSubscriber<XCAudioInfo>) {
        this.historyPlayAsy(channel, fileID, startTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun historyPlayAsy(channel: Int, fileID: Long, startTime: Long): Flowable<XCAudioInfo> {
        return Flowable.create<XCAudioInfo>({
            // Logs info.toString() before the !! check below, so a null result is logged as "null"
            // and then throws inside the flowable.
            val info = this.conn!!.historyPlay(channel, fileID, startTime)
            Log.e("msg", info.toString())
            it.onNext(
                XCAudioInfo(
                    info!!.code, info.codec, info.rate, info.bit, info.track,
                    info.render, if (info.fps != 0) info.fps else 15
                )
            )
        }, BackpressureStrategy.BUFFER)
            .map {
                // The map passes the info through unchanged.
                it
            }
    }

    /**
     * 历史录像暂停
     */
    fun historyPause(channel: Int, fileID: Long) {
        // Pauses playback of the given file on the channel and returns nothing.
        this.conn!!.historyPause(channel, fileID)
    }

    @Suppress("CheckResult")
    fun historyPause(channel: Int, fileID: Long, sub: DisposableSubscriber<Unit>) {
        this.historyPauseAsy(channel, fileID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun historyPauseAsy(channel: Int, fileID: Long): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.historyPause(channel, fileID)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
            .map {
                it
            }
    }

    /**
     * 缩略图请求
     */
    fun historyThumGet(channel: Int, thumID: Long): XCThumInfo? {
        // Same shape as screenshot: thumbnail file id, raw body, and the body passed through
        // Encrypt.base64Encode, with every field null when the result is null.
        val info = this.conn!!.historyThumGet(channel, thumID)
        return XCThumInfo(info?.thumFid, info?.thumBody, info?.thumBody?.let { Encrypt.base64Encode(it) })
    }

    @Suppress("CheckResult")
    fun historyThumGet(channel: Int, thumID: Long, sub: DisposableSubscriber<XCThumInfo?>) {
        this.historyThumGetAsy(channel, thumID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun historyThumGetAsy(channel: Int, thumID: Long): Flowable<XCThumInfo?> {
        return Flowable.create({
            // Uses the same null-tolerant mapping as historyThumGet, so a null result emits an
            // all-null XCThumInfo instead of failing.
            val info = this.conn!!.historyThumGet(channel, thumID)
            it.onNext(
                XCThumInfo(
                    info?.thumFid,
                    info?.thumBody,
                    info?.thumBody?.let { Encrypt.base64Encode(it) })
            )
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 录像文件删除
     */
    fun historyDel(channel: Int, fids: LongArray) {
        // The ids are sent as a JSON array; for example, longArrayOf(12, 34) is serialized as
        // [12,34].
        this.conn!!.historyDel(channel, gson.toJson(fids))
    }

    @Suppress("CheckResult")
    fun historyDel(channel: Int, fids: LongArray, sub: DisposableSubscriber<Unit>) {
        this.historyDelAsy(channel, fids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun historyDelAsy(channel: Int, fids: LongArray): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.historyDel(channel, gson.toJson(fids))
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)


    }

    /**
     * 音频播放
     */
    fun talkbackPlay(channel: Int, sleep: Long = 300): XCAudioInfo {
        // Waits for the given delay before opening talkback, as audioPlay does.
        Thread.sleep(sleep)
        val info = this.conn!!.talkbackPlay(channel)!!
        // Sets up the shared encoder only when track, rate and bit are all nonzero. If any of them
        // is 0, the setup is skipped and Coding keeps whatever encoder state it had before, which
        // writeAVData then encodes with.
        if (info.track != 0 && info.rate != 0 && info.bit != 0) {
            Coding.INSTANCE.initEncodeHandle(info.rate, info.track, info.bit, info.codec)
        }
        return XCAudioInfo(info.code, info.codec, info.rate, info.bit, info.track)

    }

    @Suppress("CheckResult")
    fun talkbackPlay(channel: Int, sub: DisposableSubscriber<XCAudioInfo>, sleep: Long = 300) {
        this.talkbackPlayAsy(channel, sleep)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * Unlike talkbackPlay, the result is not unwrapped with !!, and the encoder setup happens in
     * the map rather than inside the create block.
     */
    fun talkbackPlayAsy(channel: Int, sleep: Long = 300): Flowable<XCAudioInfo> {
        return Flowable.create<XCAudioInfo>({
            Thread.sleep(sleep)
            val info = this.conn!!.talkbackPlay(channel)
            it.onNext(
                XCAudioInfo(
                    info.code,
                    info.codec,
                    info.rate,
                    info.bit,
                    info.track
                )
            )
        }, BackpressureStrategy.BUFFER)
            .map {
                // This map is placed before the subscriber overload's observeOn, so the encoder
                // setup runs on the io thread, not the main thread.
                if (it.track != 0 && it.rate != 0 && it.bit != 0) {
                    Coding.INSTANCE.initEncodeHandle(it.rate, it.track, it.bit, it.codec)
                }
                it
            }
    }

    /**
     * 音频停止
     */
    fun talkbackPause(channel: Int, sleep: Long = 300) {
        // Order matters: talkback is stopped on the device first and the encoder released
        // afterwards. If talkbackPause throws, releaseEncode is never reached.
        Thread.sleep(sleep)
        this.conn!!.talkbackPause(channel)
        Coding.INSTANCE.releaseEncode()
    }

    @Suppress("CheckResult")
    fun talkbackPause(channel: Int, sub: DisposableSubscriber<Unit>, sleep: Long = 300) {
        this.talkbackPauseAsy(channel, sleep)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun talkbackPauseAsy(channel: Int, sleep: Long = 300): Flowable<Unit> {
        return Flowable.create({
            Thread.sleep(sleep)
            // The release is placed in the map below, so it runs only after the device pause
            // succeeds and onNext fires.
            this.conn!!.talkbackPause(channel)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
            .map {
                Coding.INSTANCE.releaseEncode()
                it
            }
    }

    /**
     * Encodes one block of PCM with the shared Coding encoder and sends it as one packet. All
     * exceptions are caught and logged, so callers never see a failure.
     */
    fun writeAVData(channel: Int, bytes: ByteArray, codec: Int) {
        try {
            // A null result from encodePcm means no packet is built or sent for this block.
            val payloadData = Coding.INSTANCE.encodePcm(bytes, codec)
            if (payloadData != null) {
                val callAVPacket = CallAVPacket()
                callAVPacket.payload = payloadData
                callAVPacket.setAVFormat(codec)
                // Every audio packet carries I-frame flag 0 and sequence 0, and a wall-clock
                // timestamp in milliseconds taken at send time.
                callAVPacket.setAVIFrame(0)
                callAVPacket.setAVChannel(channel)
                callAVPacket.setAVSeq(0)
                callAVPacket.timestamp = System.currentTimeMillis()
                // ?. makes a missing connection drop the packet silently, with no exception to
                // log.
                this.conn?.writeAVData(callAVPacket)
            }
        } catch (e: Exception) {
            Log.e("msg", "writeAVData exception = $e")
        }

    }

    // 不做编码，直接发送传入的数据
    fun writeAVDataV2(channel: Int, bytes: ByteArray, codec: Int) {
        try {
            val payloadData = bytes
            val callAVPacket = CallAVPacket()
            callAVPacket.payload = payloadData
            callAVPacket.setAVFormat(codec)
            callAVPacket.setAVIFrame(0)
            callAVPacket.setAVChannel(channel)
            callAVPacket.setAVSeq(0)
            callAVPacket.timestamp = System.currentTimeMillis()
            this.conn?.writeAVData(callAVPacket)
        } catch (e: Exception) {
            Log.e("msg", "writeAVData exception = $e")
        }

    }

    @Suppress("CheckResult")
    fun writeAVData(channel: Int, bytes: ByteArray, codec: Int, sub: DisposableSubscriber<Unit>) {
        Flowable.create<Unit>({
            val callAVPacket = CallAVPacket()
            val payloadData = Coding.INSTANCE.encodePcm(bytes, codec)
            if (payloadData != null) {
                callAVPacket.payload = payloadData
                callAVPacket.setAVChannel(channel)
                callAVPacket.setAVSeq(0)
                callAVPacket.setAVFormat(codec)
                callAVPacket.timestamp = System.currentTimeMillis()
                this.conn?.writeAVData(callAVPacket)
                it.onNext(Unit)
            }
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * 设置移动侦测区域
     */
    fun motionzoneSet(zone: XCMotionZone) {
        // The whole zone bean, channel included if the bean has one, is serialized and sent as one
        // JSON string.
        this.conn!!.motionzoneSet(gson.toJson(zone))
    }

    @Suppress("CheckResult")
    fun motionzoneSet(zone: XCMotionZone, sub: DisposableSubscriber<Unit>) {
        this.motionzoneSetAsy(zone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun motionzoneSetAsy(zone: XCMotionZone): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.motionzoneSet(gson.toJson(zone))
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 获取对应通道监测敏感度设置信息
     */
    fun motionzoneGet(channel: Int): XCMotionZone {
        // Parses the zone JSON for the channel back into XCMotionZone, the same type motionzoneSet
        // sends.
        return gson.fromJson(
            this.conn!!.motionzoneGet(channel),
            XCMotionZone::class.java
        )
    }

    @Suppress("CheckResult")
    fun motionzoneGet(channel: Int, sub: DisposableSubscriber<XCMotionZone>) {
        this.motionzoneGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun motionzoneGetAsy(channel: Int): Flowable<XCMotionZone> {
        return Flowable.create({
            it.onNext(
                gson.fromJson(
                    this.conn!!.motionzoneGet(channel),
                    XCMotionZone::class.java
                )
            )
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 某通道预置点列表
     */
    fun pspList(channel: Int): XCPspList {
        // Parses the preset list JSON for the channel into XCPspList.
        return gson.fromJson(
            this.conn!!.pspList(channel),
            XCPspList::class.java
        )
    }

    @Suppress("CheckResult")
    fun pspList(channel: Int, sub: DisposableSubscriber<XCPspList?>) {
        this.pspListAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun pspListAsy(channel: Int): Flowable<XCPspList?> {
        return Flowable.create({
            it.onNext(
                gson.fromJson(
                    this.conn!!.pspList(channel),
                    XCPspList::class.java
                )
            )
        }, BackpressureStrategy.BUFFER)
    }


    /**
     * 新增预置点
     */
    fun pspAdd(channel: Int, name: String, def: Boolean, pspId: Int): Int {
        // This blocking form takes (channel, name, def, pspId) and reorders them into the
        // connection's (channel, pspId, name, def) order; the subscriber and Asy forms already
        // take that order.
        return this.conn!!.pspAdd(channel, pspId, name, def)
    }

    @Suppress("CheckResult")
    fun pspAdd(channel: Int, pspId: Int, name: String, def: Boolean, sub: DisposableSubscriber<Int>) {
        this.pspAddAsy(channel, pspId, name, def)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun pspAddAsy(channel: Int, pspId: Int, name: String, def: Boolean): Flowable<Int> {
        return Flowable.create({
            it.onNext(this.conn!!.pspAdd(channel, pspId, name, def))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 观察预置点
     */
    fun pspCall(channel: Int, pspId: Int) {
        // Moves the channel to the stored preset pspId; nothing is returned.
        this.conn!!.pspCall(channel, pspId)
    }

    @Suppress("CheckResult")
    fun pspCall(channel: Int, pspId: Int, sub: DisposableSubscriber<Unit>) {
        this.pspCallAsy(channel, pspId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun pspCallAsy(channel: Int, pspId: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.pspCall(channel, pspId)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 删除预置点
     */
    fun pspDel(channel: Int, pspId: Int) {
        // Deletes preset pspId on the channel; no result is reported.
        this.conn!!.pspDel(channel, pspId)
    }

    @Suppress("CheckResult")
    fun pspDel(channel: Int, pspId: Int, sub: DisposableSubscriber<Unit>) {
        this.pspDelAsy(channel, pspId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun pspDelAsy(channel: Int, pspId: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.pspDel(channel, pspId)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 设置巡航参数
     */
    fun timedcruiseSet(time: XCTimedcruise) {
        // Serializes the whole cruise bean and sends it as one JSON string.
        this.conn!!.timedcruiseSet(gson.toJson(time))
    }

    @Suppress("CheckResult")
    fun timedcruiseSet(time: XCTimedcruise, sub: DisposableSubscriber<Unit>) {
        this.timedcruiseSetAsy(time)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun timedcruiseSetAsy(time: XCTimedcruise): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.timedcruiseSet(gson.toJson(time))
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 读取该通道的巡航参数
     */
    fun timedcruiseGet(channel: Int): XCTimedcruise {
        // Parses the cruise JSON for the channel into XCTimedcruise.
        return gson.fromJson(
            this.conn!!.timedcruiseGet(channel),
            XCTimedcruise::class.java
        )
    }

    @Suppress("CheckResult")
    fun timedcruiseGet(channel: Int, sub: DisposableSubscriber<XCTimedcruise>) {
        // Builds its flowable inline with the same body as timedcruiseGetAsy instead of calling
        // it.
        Flowable.create<XCTimedcruise>({
            it.onNext(
                gson.fromJson(
                    this.conn!!.timedcruiseGet(channel),
                    XCTimedcruise::class.java
                )
            )
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    @Suppress("CheckResult")
    fun timedcruiseGetAsy(channel: Int): Flowable<XCTimedcruise> {
        return Flowable.create({
            it.onNext(
                gson.fromJson(
                    this.conn!!.timedcruiseGet(channel),
                    XCTimedcruise::class.java
                )
            )
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 查询wifi热点列表
     */
    fun wifiAPGet(channel: Int): XCWifiList {
        // Logs the raw hotspot JSON before parsing it into XCWifiList.
        val ret = this.conn!!.wifiAPGet(channel)
        Log.e("msg", "wifiAPGet $ret")
        return gson.fromJson(ret, XCWifiList::class.java)
    }

    @Suppress("CheckResult")
    fun wifiAPGet(channel: Int, sub: DisposableSubscriber<XCWifiList>) {
        this.wifiAPGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun wifiAPGetAsy(channel: Int): Flowable<XCWifiList> {
        return Flowable.create({
            it.onNext(gson.fromJson(this.conn!!.wifiAPGet(channel), XCWifiList::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 获取当前连接wifi名称
     */
    fun wifiGet(channel: Int): XCWifiList.XCWifi {
        // The reply describes one network, so it is parsed into the nested XCWifiList.XCWifi type
        // rather than the list.
        val ret = this.conn!!.wifiGet(channel)
        Log.e("msg", "wifiGet $ret")
        return gson.fromJson(ret, XCWifiList.XCWifi::class.java)
    }

    @Suppress("CheckResult")
    fun wifiGet(channel: Int, sub: DisposableSubscriber<XCWifiList.XCWifi>) {
        this.wifiGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun wifiGetAsy(channel: Int): Flowable<XCWifiList.XCWifi> {
        return Flowable.create({
            it.onNext(gson.fromJson(this.conn!!.wifiGet(channel), XCWifiList.XCWifi::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 连接新的wifi
     */
    fun wifiSet(channel: Int, ssid: String, pwd: String) {
        // ssid and pwd go to the connection as given.
        this.conn!!.wifiSet(channel, ssid, pwd)
    }

    @Suppress("CheckResult")
    fun wifiSet(channel: Int, ssid: String, pwd: String, sub: DisposableSubscriber<Unit>) {
        this.wifiSetAsy(channel, ssid, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun wifiSetAsy(channel: Int, ssid: String, pwd: String): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.wifiSet(channel, ssid, pwd)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 触发PIR时录像时长设置
     */
    fun eventRecordSet(channel: Int, duration: Int) {
        // duration is passed through; no unit conversion happens here.
        this.conn!!.eventRecordSet(channel, duration)
    }

    @Suppress("CheckResult")
    fun eventRecordSet(channel: Int, duration: Int, sub: DisposableSubscriber<Unit>) {
        this.eventRecordSetAsy(channel, duration)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun eventRecordSetAsy(channel: Int, duration: Int): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.eventRecordSet(channel, duration)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 触发PIR时录像时长获取
     */
    fun eventRecordGet(channel: Int): Int {
        // Returns the duration setting for the channel unchanged.
        return this.conn!!.eventRecordGet(channel)
    }

    @Suppress("CheckResult")
    fun eventRecordGet(channel: Int, sub: DisposableSubscriber<Int>) {
        this.eventRecordGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun eventRecordGetAsy(channel: Int): Flowable<Int> {
        return Flowable.create({
            it.onNext(this.conn!!.eventRecordGet(channel))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 设置PIR开关
     */
    fun alarmSet(channel: Int, alarm: XCAlarmInfo) {
        // Copies the four switches from the Kotlin bean into the SDK's AlarmInfo, one field at a
        // time.
        val alarmInfo = AlarmInfo().also {
            it.motion = alarm.motion
            it.shadow = alarm.shadow
            it.smoke = alarm.smoke
            it.sound = alarm.sound
        }
        this.conn!!.alarmSet(channel, alarmInfo)
    }

    @Suppress("CheckResult")
    fun alarmSet(channel: Int, alarm: XCAlarmInfo, sub: DisposableSubscriber<Unit>) {
        this.alarmSetAsy(channel, alarm)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun alarmSetAsy(channel: Int, alarm: XCAlarmInfo): Flowable<Unit> {
        return Flowable.create({
            val alarmInfo = AlarmInfo().also {
                it.motion = alarm.motion
                it.shadow = alarm.shadow
                it.smoke = alarm.smoke
                it.sound = alarm.sound
            }
            this.conn!!.alarmSet(channel, alarmInfo)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 获取PIR开关
     */
    fun alarmGet(channel: Int): XCAlarmInfo {
        // The result is unwrapped with !!, and the values go into XCAlarmInfo in the order motion,
        // sound, smoke, shadow, which is the constructor's order and differs from the order
        // alarmSet copies them.
        val alarm = this.conn!!.alarmGet(channel)!!
        return XCAlarmInfo(alarm.motion, alarm.sound, alarm.smoke, alarm.shadow)
    }

    @Suppress("CheckResult")
    fun alarmGet(channel: Int, sub: DisposableSubscriber<XCAlarmInfo>) {
        this.alarmGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun alarmGetAsy(channel: Int): Flowable<XCAlarmInfo> {
        return Flowable.create({
            val alarm = this.conn!!.alarmGet(channel)
            it.onNext(XCAlarmInfo(alarm.motion, alarm.sound, alarm.smoke, alarm.shadow))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 云台控制
     */
    fun ptzCtrl(channel: Int, p: XCPtzInfo) {
        // Maps func_code to the SDK's funcCode and copies para1 and para2, then sends the command
        // for the channel.
        val ptz = PtzInfo().also {
            it.funcCode = p.func_code
            it.para1 = p.para1
            it.para2 = p.para2
        }
        this.conn!!.ptzCtrl(channel, ptz)
    }

    @Suppress("CheckResult")
    fun ptzCtrl(channel: Int, p: XCPtzInfo, sub: DisposableSubscriber<Unit>) {
        this.ptzCtrlAsy(channel, p)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun ptzCtrlAsy(channel: Int, p: XCPtzInfo): Flowable<Unit> {
        return Flowable.create({
            val ptz = PtzInfo().also {
                it.funcCode = p.func_code
                it.para1 = p.para1
                it.para2 = p.para2
            }
            this.conn!!.ptzCtrl(channel, ptz)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    @Deprecated(
        "release only pauseVideo and pauseAudio,cause ambiguity,will delete it later"
    )
    /**
     * Stops video first, then audio with no delay.
     */
    fun release(channel: Int) {
        try {
            this.videoPause(channel)
            // Passing 0 skips audioPause's default 300 ms sleep.
            this.audioPause(channel, 0)
        } catch (e: Exception) {
            // One catch covers both calls, so if videoPause throws, audioPause is skipped and the
            // error is only logged.
            Log.e("ipc", e.toString())

        }
    }

    /**
     * Pir事件接收
     */
    fun pirGet(channel: Int): XCPir {
        // Parses the PIR JSON for the channel into XCPir.
        return gson.fromJson(this.conn!!.pirGet(channel), XCPir::class.java)
    }

    @Suppress("CheckResult")
    fun pirGet(channel: Int, sub: DisposableSubscriber<XCPir>) {
        this.pirGetAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun pirGetAsy(channel: Int): Flowable<XCPir> {
        return Flowable.create({
            it.onNext(gson.fromJson(this.conn!!.pirGet(channel), XCPir::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Pir事件配置
     */
    fun pirSet(channel: Int, xcPir: XCPir.Pir) {
        // Wraps the serialized Pir in an outer object by hand. For example, channel 2 produces
        // {"channel":2,"pir":{...}} with the Pir's own JSON in place of the braces.
        val pir = "{\"channel\":$channel,\"pir\":${gson.toJson(xcPir)}}"
        this.conn!!.pirSet(pir)
    }

    @Suppress("CheckResult")
    fun pirSet(channel: Int, xcPir: XCPir.Pir, sub: DisposableSubscriber<Unit>) {
        this.pirSetAsy(channel, xcPir)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun pirSetAsy(channel: Int, xcPir: XCPir.Pir): Flowable<Unit> {
        return Flowable.create({
            val pir = "{\"channel\":$channel,\"pir\":${gson.toJson(xcPir)}}"
            // Logs the assembled JSON, which the blocking pirSet does not do.
            Log.e("msg", pir)
            this.conn!!.pirSet(pir)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }
    /**
     * 创建目录
     */
    fun dirCreate(dirPath: String, dirName: String) {
        // Creates dirName under dirPath; both strings are passed as given.
        this.conn!!.dirCreate(dirPath, dirName)
    }

    @Suppress("CheckResult")
    fun dirCreate(dirPath: String, dirName: String, sub: DisposableSubscriber<Unit>) {
        this.dirCreateAsy(dirPath, dirName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun dirCreateAsy(dirPath: String, dirName: String): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.dirCreate(dirPath, dirName)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 编辑目录
     */
    fun dirEdit(dirPath: String, oldDirName: String, newDirName: String) {
        // Renames oldDirName to newDirName within dirPath.
        this.conn!!.dirEdit(dirPath, oldDirName, newDirName)
    }

    @Suppress("CheckResult")
    fun dirEdit(dirPath: String, oldDirName: String, newDirName: String, sub: DisposableSubscriber<Unit>) {
        this.dirEditAsy(dirPath, oldDirName, newDirName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun dirEditAsy(dirPath: String, oldDirName: String, newDirName: String): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.dirEdit(dirPath, oldDirName, newDirName)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 删除目录
     */
    fun dirDel(dirPath: String, dirName: String) {
        // Removes dirName from dirPath; no result is returned.
        this.conn!!.dirDel(dirPath, dirName)
    }

    @Suppress("CheckResult")
    fun dirDel(dirPath: String, dirName: String, sub: DisposableSubscriber<Unit>) {
        this.dirDelAsy(dirPath, dirName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun dirDelAsy(dirPath: String, dirName: String): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.dirDel(dirPath, dirName)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 显示目录文件列表
     */
    fun dirList(dirPath: String, type: String, attr: String, page: Int, pageSize: Int): DirList {
        // The paging values go through unchanged, and the reply is parsed into DirList.
        return gson.fromJson(
            this.conn!!.dirList(dirPath, type, attr, page, pageSize),
            DirList::class.java
        )
    }

    @Suppress("CheckResult")
    fun dirList(dirPath: String, type: String, attr: String, page: Int, pageSize: Int, sub: DisposableSubscriber<DirList>) {
        this.dirListAsy(dirPath, type, attr, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun dirListAsy(dirPath: String, type: String, attr: String, page: Int, pageSize: Int): Flowable<DirList> {
        return Flowable.create({
            val res = this.conn!!.dirList(dirPath, type, attr, page, pageSize)
            Log.e("dirListAsy", "result: $res")
            it.onNext(gson.fromJson(res, DirList::class.java))
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 添加文件
     */
    fun fileAdd(req: FileAddReq): Int {
        // Serializes the request, logs the connection's integer result, and returns it unchanged.
        val res = this.conn!!.fileAdd(gson.toJson(req))
        Log.e("fileAdd", "result: $res")
        return res
    }

    @Suppress("CheckResult")
    fun fileAdd(req: FileAddReq, sub: DisposableSubscriber<Int>) {
        this.fileAddAsy(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun fileAddAsy(req: FileAddReq): Flowable<Int> {
        return Flowable.create({
            val res = this.conn!!.fileAdd(gson.toJson(req))
            Log.e("fileAddAsy", "result: $res")
            it.onNext(res)
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * 文件编辑
     */
    fun fileEdit(dirPath: String, fileName: String, fileId: Long) {
        // Passes path, new name and id through unchanged.
        this.conn!!.fileEdit(dirPath, fileName, fileId)
    }

    @Suppress("CheckResult")
    fun fileEdit(dirPath: String, fileName: String, fileId: Long, sub: DisposableSubscriber<Unit>) {
        this.fileEditAsy(dirPath, fileName, fileId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun fileEditAsy(dirPath: String, fileName: String, fileId: Long): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.fileEdit(dirPath, fileName, fileId)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 删除文件
     */
    fun fileDel(filePath: String, fileIds: List<String>) {
        // The ids are serialized as a JSON array and sent with the path.
        val json = gson.toJson(fileIds)
        this.conn!!.fileDel(filePath, json)
    }

    @Suppress("CheckResult")
    fun fileDel(filePath: String, fileIds: List<Long>, sub: DisposableSubscriber<Unit>) {
        this.fileDelAsy(filePath, fileIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun fileDelAsy(filePath: String, fileIds: List<Long>): Flowable<Unit> {
        return Flowable.create({
            val json = gson.toJson(fileIds)
            this.conn!!.fileDel(filePath, json)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)


    }

    /**
     * 获取缩略图列表
     */
    fun fileThumList(thumFid: Long, mode: ThumMode): ThumInfo {
        // Returns the SDK's ThumInfo object itself, whereas the async form wraps it in XCThumInfo
        // with an encoded body.
        val res = this.conn!!.fileThumList(thumFid, mode.type)
        return res
    }

    @Suppress("CheckResult")
    fun fileThumListAsy(thumFid: Long, mode: ThumMode): Flowable<XCThumInfo> {
        return Flowable.create({
            val res = this.conn!!.fileThumList(thumFid, mode.type)
            Log.e("fileThumListAsy", "result: $res")
            // Reads res.thumFid without ?., so a null result throws inside the flowable and
            // reaches the subscriber as onError.
            it.onNext(XCThumInfo(res.thumFid, res.thumBody, res.thumBody?.let { Encrypt.base64Encode(it) }))
        }, BackpressureStrategy.BUFFER)


    }

    @Suppress("CheckResult")
    fun fileThumList(thumFid: Long, mode: ThumMode, sub: DisposableSubscriber<XCThumInfo>) {
        this.fileThumListAsy(thumFid, mode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * 文件信息配置
     */
    fun fileAttrSet(req: AttrSetReq) {
        // Serializes the attribute request and sends it as one JSON string.
        val jsonStr = gson.toJson(req)
        this.conn!!.fileAttrSet(jsonStr)
    }

    fun fileAttrSetAsy(req: AttrSetReq): Flowable<Unit> {
        return Flowable.create({
            val jsonStr = gson.toJson(req)
            Log.e("fileAttrSetAsy", "jsonStr: $jsonStr")
            this.conn!!.fileAttrSet(jsonStr)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    @Suppress("CheckResult")
    fun fileAttrSet(req: AttrSetReq, sub: DisposableSubscriber<Unit>) {
        this.fileAttrSetAsy(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * 文件传输
     */
    fun writeFileData(fileid: Long, offset: Long, encryptLength: Long, buf: ByteArray) {
        // Each call sends one buffer for fileid at the given offset, together with encryptLength;
        // chunking and ordering of calls are left to the caller.
        this.conn!!.writeFileData(fileid, offset, encryptLength, buf)
    }

    fun writeFileDataAsy(fileid: Long, offset: Long, encryptLength: Long, buf: ByteArray): Flowable<Unit> {
        return Flowable.create({
            this.conn!!.writeFileData(fileid, offset, encryptLength, buf)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)


    }

    @Suppress("CheckResult")
    fun writeFileData(fileid: Long, offset: Long, encryptLength: Long, buf: ByteArray, sub: DisposableSubscriber<Unit>) {
        this.writeFileDataAsy(fileid, offset, encryptLength, buf)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)

    }

    /**
     * 设置文件加密等级
     */
    fun setFileEncrypt(level: FileEncryptLevel) {
        // Sends the enum's type value, not the enum itself, to the connection.
        this.conn!!.setFileEncryptClass(level.type)
    }

    fun getFileEncryptv(): Int {
        // Returns the raw class value from the connection; it is not mapped back to
        // FileEncryptLevel.
        return this.conn!!.getFileEncryptClass()
    }

    fun execIOTCMD(reqJson: String): String {
        // Passes the request JSON string through and returns the reply string unparsed.
        val res = this.conn!!.execIOTCMD(reqJson)
        return res
    }

    fun execIOTCMDAsy(reqJson: String): Flowable<String> {
        return Flowable.create({
            val res = this.conn!!.execIOTCMD(reqJson)
            it.onNext(res)
        }, BackpressureStrategy.BUFFER)

    }

    @Suppress("CheckResult")
    fun execIOTCMD(reqJson: String, sub: DisposableSubscriber<String>) {
        execIOTCMDAsy(reqJson)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * 获取网络信息
     */
    fun getNetworkInfo(channel: Int): XCNetWorkInfo {
        // Parses the network JSON for the channel into XCNetWorkInfo.
        val json = this.conn!!.getNetworkInfo(channel)
        return gson.fromJson(json, XCNetWorkInfo::class.java)
    }

    fun getNetworkInfoAsy(channel: Int): Flowable<XCNetWorkInfo> {
        return Flowable.create({
            val json = this.conn!!.getNetworkInfo(channel)
            it.onNext(gson.fromJson(json, XCNetWorkInfo::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    @Suppress("CheckResult")
    fun getNetworkInfo(channel: Int, sub: DisposableSubscriber<XCNetWorkInfo>) {
        this.getNetworkInfoAsy(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun forceIFrame(channel: Int) {
        // Widens channel to Long for the SDK call.
        this.conn!!.forceIFrame(channel.toLong())
    }

    /**
     * 获取/设置低电量状态
     */
    fun getlowpowerstate(channel: Int): Int {
        // The state comes back as a Long and is narrowed with toInt().
        return this.conn!!.getLowPowerState(channel.toLong()).toInt()
    }

    fun setlowpowerstate(channel: Int, state: Int) {
        // Both arguments are widened to Long before the call.
        this.conn!!.setLowPowerState(channel.toLong(), state.toLong())
    }

    fun lastCmd70(): PpiotCmdExec {
        // A null lastCmd70 is replaced by an empty string before parsing into PpiotCmdExec.
        return gson.fromJson(this.conn!!.lastCmd70 ?: "", PpiotCmdExec::class.java)
    }

    fun setAIAlermConf(channel: Int, pint: List<Int>) {
        // The integer list is sent as a JSON array; for example, listOf(1, 3) is serialized as
        // [1,3].
        this.conn!!.setAIAlermConf(channel.toLong(), gson.toJson(pint))
    }

    fun getAIAlermConf(channel: Int): List<Int> {
        // A TypeToken is needed because a class literal cannot express the element type of
        // List<Int>.
        return gson.fromJson(
            this.conn!!.getAIAlermConf(channel.toLong()),
            object : TypeToken<List<Int>>() {}.type
        )
    }

    /**
     * Copies channel, format, answer code and pixels from the SDK result into AppVideoInfo.
     */
    fun appVideoPlay(channel: Int): AppVideoInfo {
        val info = this.conn!!.appVideoPlay(channel.toLong())
        return AppVideoInfo(info.channel, info.getAVFormat(), info.ansCode, info.pixels)
    }

    /**
     * Returns the same four fields as appVideoPlay, taken from the pause reply.
     */
    fun appVideoPause(channel: Int): AppVideoInfo {
        val info = this.conn!!.appVideoPause(channel.toLong())
        return AppVideoInfo(info.channel, info.getAVFormat(), info.ansCode, info.pixels)
    }

    fun historyPlayFast(channel: Int, speed: Int): Int {
        // Both values are widened to Long, and the connection's Int result is returned as is.
        return this.conn!!.historyPlayFast(channel.toLong(), speed.toLong())
    }

    /**
     * Unlike the audio writers, this does no encoding, and the I-frame flag comes from the caller.
     * Sequence is still 0 and exceptions are only logged.
     */
    fun writeVideoData(channel: Int, iFrame: Int, bytes: ByteArray, format: Int) {
        try {
            val callAVPacket = CallAVPacket()
            callAVPacket.payload = bytes
            callAVPacket.setAVFormat(format)
            callAVPacket.setAVIFrame(iFrame)
            callAVPacket.setAVChannel(channel)
            callAVPacket.setAVSeq(0)
            callAVPacket.timestamp = System.currentTimeMillis()
            this.conn?.writeAVData(callAVPacket)
        } catch (e: Exception) {
            Log.e("msg", "writeAVData exception = $e")
        }
    }

    fun dpSet(bytes: ByteArray) {
        // Sends the byte array to the connection as given.
        this.conn!!.dpSet(bytes)
    }

    fun dpGet(channel: Int, dpIdJson: String, needDefault: Int): ByteArray {
        // The arguments are reordered for the SDK, with needDefault before dpIdJson, and both
        // numbers are widened to Long.
        return this.conn!!.dpGet(channel.toLong(), needDefault.toLong(), dpIdJson)
    }

    /**
     * 开始下载文件
     * @param offset 下载开始的偏移量，默认为0
     * @param length 长度，默认为0
     */
    fun fileStart(channel: Int, fileId: Long, offset: Long = 0L, length: Long = 0L): FileStartResp {
        // The raw response is logged at debug level, unlike the error-level logs used elsewhere,
        // and then parsed into FileStartResp.
        val json = this.conn!!.fileStart(channel, fileId, offset, length)
        Log.d("msg", "fileStart resp json = $json")
        return gson.fromJson(json, FileStartResp::class.java)
    }

    /**
     * 终止文件下载
     */
    fun fileStop(channel: Int, fileId: Long) {
        // Stops the transfer of fileId on the channel.
        this.conn!!.fileStop(channel, fileId)
    }

    fun osdSet(reqJSON: String): Boolean{
        // Returns true whenever the connection call returns without throwing; any exception
        // propagates to the caller.
        this.conn!!.osdSet(reqJSON)
        return true
    }

    fun osdGet(channel: Int): String {
        // Returns the OSD JSON text unparsed.
        val json = this.conn!!.osdGet(channel)
        return json
    }

}
