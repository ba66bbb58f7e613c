/*
 * Finds a device on the local network over UDP, reads the Wi-Fi networks it reports, and sends
 * Wi-Fi credentials and time settings to it, through a WifiAP handle and the User bindings. Most
 * operations come in three forms: a blocking call, an ...Asy method that wraps the same work in a
 * Flowable, and an overload taking a DisposableSubscriber. That overload runs the Flowable on the
 * io scheduler and delivers results on the Android main thread. Most methods share the wifiAP
 * field, so initWifiAp must run before the URI, get and set calls, and closeWifiAp sets the field
 * back to null. JSON strings from WifiAP and User are turned into XCDevice and XCWifiList beans
 * with one shared Gson.
 */
package com.xc.august.ipc

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xc.august.ipc.bean.XCDevice
import com.xc.august.ipc.bean.XCWifiList
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.delay
import user.User
import user.WifiAP

class IpcAp {

    companion object{
        /**
         * Process-wide instance, created on first access under a lock so concurrent first reads
         * get the same object.
         */
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { IpcAp() }
    }

    /**
     * Null until initWifiAp and again after closeWifiAp; while it is null, the ?. calls below do
     * nothing.
     */
    var wifiAP: WifiAP? = null

    val gson = Gson()

    fun initWifiAp(){
            wifiAP = WifiAP()
    }

    /**
     * Like every subscriber overload here, it subscribes the matching Asy Flowable on
     * Schedulers.io and observes on the main thread, so the subscriber's callbacks run on the UI
     * thread.
     */
    fun initWifiAp(sub: DisposableSubscriber<Unit>){
        initWifiApAsy().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun initWifiApAsy(): Flowable<Unit> {
        // Emits one Unit after the handle is created; an exception thrown inside create reaches
        // the subscriber's onError.
        return Flowable.create({
            wifiAP = WifiAP()
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    fun addWifiApUri(did: String, ipaddr: String, port: Int){
            wifiAP?.let {
                it.setURI("udp://$ipaddr:$port")
            }
    }

    fun addWifiApUri(did: String, ipaddr: String, port: Int, sub: DisposableSubscriber<Unit>){
        addWifiApUriAsy(did, ipaddr, port).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun addWifiApUriAsy(did: String, ipaddr: String, port: Int): Flowable<Unit> {
        return Flowable.create({
            wifiAP?.let {
                it.setURI("udp://$ipaddr:$port")
            }
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    fun closeWifiAp(){
            wifiAP?.let {
                it.close()
            }
        // Cleared even when it was already null, so any later call must go through initWifiAp
        // again.
        wifiAP = null
    }

    fun closeWifiAp(sub: DisposableSubscriber<Unit>){
        closeWifiApAsy().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun closeWifiApAsy(): Flowable<Unit> {
        return Flowable.create({
            wifiAP?.let {
                it.close()
            }
            wifiAP = null
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    fun wifiAPSet(channel: Int, ssid:String, pwd:String){
            wifiAP?.wifiSet(channel, ssid, pwd)
    }

    fun wifiAPSet(channel: Int, ssid:String, pwd:String, sub: DisposableSubscriber<Unit>){
        wifiAPSetAsy(channel, ssid, pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun wifiAPSetAsy(channel: Int, ssid:String, pwd:String): Flowable<Unit> {
        return Flowable.create({
            // Unlike wifiAPSet, this needs an open handle: with wifiAP null the !! throws, and the
            // subscriber gets onError.
            wifiAP!!.wifiSet(channel, ssid, pwd)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Without a classCode, a plain discovery goes to the given address and port; with one,
     * discoveryAdv is used, and it gets an empty string when did is null.
     */
    fun discovery(did: String? = null, classCode:String? = null, timeOutMill: Long = 2000, ipaddr:String = "255.255.255.255", port:Long = 20190):List<XCDevice>{
        val devices = if (classCode.isNullOrEmpty()){
            wifiAP?.discovery(ipaddr, port, timeOutMill)
        }else{
            wifiAP?.discoveryAdv(ipaddr, if (did == null) "" else did, classCode, port, timeOutMill)
        }

        Log.d("ipcAp", "discoveryAsy: devices == $devices")
        // A null, empty or literal "null" reply becomes "[]", so finding no devices, or having no
        // open handle, yields an empty list instead of a null result.
        return gson
            .fromJson(
                if (devices.isNullOrEmpty() or (devices == "null")) "[]" else devices,
                object : TypeToken<List<XCDevice>>() {}.type
            )
    }

    fun linklemoSetwifi(ipaddr: String, port: Long, timeoutMS:Long, ssid:String, pass:String, vcode:String, timeZone:String, nowms: Long, offset: Long, dst: Boolean){
        // Calls User directly without the wifiAP handle, so it does not depend on initWifiAp.
        User.linklemoSetwifi(ipaddr, port, timeoutMS, ssid, pass, vcode, timeZone, nowms, offset, dst)
    }

    fun linklemoGetwifilist(ipaddr: String, port: Long, timeoutMS:Long): List<XCWifiList.XCWifi>{
        Log.e("msg", "linklemoGetwifilist start")
        // The reply is parsed as a bare JSON array of XCWifi entries; apply only logs the raw
        // string before parsing.
        return gson.fromJson(
            User.linklemoGetwifilist(ipaddr, port, timeoutMS).apply {
                Log.e("msg", "wifiList   $this")
            },
            object : TypeToken<List<XCWifiList.XCWifi>>() {}.type
        )
    }

    fun discovery(sub: DisposableSubscriber<List<XCDevice>>, timeOutMill: Long = 2000){
        discoveryAsy(timeOutMill).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun discoveryAsy(timeOutMill: Long = 2000): Flowable<List<XCDevice>> {
        return Flowable.create({
            // Always targets the IPv4 broadcast address and the fixed port, and offers no
            // classCode variant.
            val devices = wifiAP!!.discovery("255.255.255.255", 20190, timeOutMill)
            Log.d("ipcAp", "discoveryAsy: devices == $devices")
            it.onNext(gson.fromJson(if (devices.isNullOrEmpty() or (devices == "null")) "[]" else devices, object : TypeToken<List<XCDevice>>(){}.type))
        }, BackpressureStrategy.BUFFER)
    }

    fun wifiAPGet(channel: Int):XCWifiList{
            var cc: String? = null
            wifiAP?.let {
                cc = it.wifiAPGet(channel)
            }
        return gson.fromJson(cc, XCWifiList::class.java)
    }

    fun wifiAPGet(channel: Int, sub: DisposableSubscriber<XCWifiList>){
        wifiAPGetAsy(channel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun wifiAPGetAsy(channel: Int): Flowable<XCWifiList> {
        return Flowable.create({
            var cc: String? = null
            wifiAP?.let {
                cc = it.wifiAPGet(channel)
            }
            it.onNext(gson.fromJson(cc, XCWifiList::class.java))
        }, BackpressureStrategy.BUFFER)
    }

    fun timeSet(channel: Int, dst: Boolean, now_time: Long, timezone:String, zoneOffset:Int){
            wifiAP?.let {
                it.timeSet(channel, dst, now_time, timezone, zoneOffset)
            }
    }

    fun timeSet(channel: Int, dst: Boolean, now_time: Long, timezone:String, zoneOffset:Int, sub: DisposableSubscriber<Unit>){
        timeSetAsy(channel, dst, now_time, timezone, zoneOffset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun timeSetAsy(channel: Int, dst: Boolean, now_time: Long, timezone:String, zoneOffset:Int): Flowable<Unit> {
        return Flowable.create({
            wifiAP!!.timeSet(channel, dst, now_time, timezone, zoneOffset)
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    fun apSet(
        channel: Int, ssid: String, pwd: String,
        dst: Boolean, now_time: Long, timezone: String, zoneOffset: Int
    ) {
        // Time goes out before the Wi-Fi credentials, and the handle is closed last because
        // closeWifiAp nulls wifiAP; both set calls are skipped when no handle is open.
        timeSet(channel, dst, now_time, timezone, zoneOffset)
        wifiAPSet(channel, ssid, pwd)
        closeWifiAp()
    }

    fun apSet(
        channel: Int, ssid: String, pwd: String,
        dst: Boolean, now_time: Long, timezone: String, zoneOffset: Int,
        sub: DisposableSubscriber<Unit>
    ){
        apSetAsy(channel, ssid, pwd, dst, now_time, timezone, zoneOffset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    fun apSetAsy(
        channel: Int, ssid: String, pwd: String,
        dst: Boolean, now_time: Long, timezone: String, zoneOffset: Int
    ): Flowable<Unit> {
        // Runs the same three steps as apSet inside the emitter, so an exception from them reaches
        // onError.
        return Flowable.create({
            timeSet(channel, dst, now_time, timezone, zoneOffset)
            wifiAPSet(channel, ssid, pwd)
            closeWifiAp()
            it.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Opens a new handle, waits three seconds, then needs exactly one discovered device; it points
     * the handle at that device and reads the list for channel 0. For example, two replies and
     * then one reply succeed on the retry.
     */
    suspend fun apGet(timeOutMill:Long = 2000):XCWifiList{
            initWifiAp()
            delay(3000)
            var devices = discovery(timeOutMill = timeOutMill)
            // Zero or several devices trigger one retry after a second.
            if (devices.size != 1){
                delay(1000)
                devices = discovery(timeOutMill = timeOutMill)
            }
            if (devices.size == 1){
                addWifiApUri(devices[0].did, devices[0].ipaddr, devices[0].lis_port)
                val xcWifiList = wifiAPGet(0)
                // An empty first read gets one more read after a second, and that result is
                // returned whatever it holds.
                if (xcWifiList.wifis.isNullOrEmpty()){
                    delay(1000)
                    return wifiAPGet(0)
                }else
                    return xcWifiList
            }else {
            // Fails with this message when there is still not exactly one device after the retry.
            throw Exception("请连接设备Wi-Fi")
            }
    }

    /**
     * Blocking form of apGet, using Thread.sleep in place of delay; it holds the calling thread
     * for at least three seconds.
     */
    fun apGetSync(timeOutMill:Long = 2000):XCWifiList{
            initWifiAp()
            Thread.sleep(3000L)
            var devices = discovery(timeOutMill = timeOutMill)
            if (devices.size != 1){
                Thread.sleep(1000L)
                devices = discovery(timeOutMill = timeOutMill)
            }
            if (devices.size == 1){
                addWifiApUri(devices[0].did, devices[0].ipaddr, devices[0].lis_port)
                val xcWifiList = wifiAPGet(0)
                if (xcWifiList.wifis.isNullOrEmpty()){
                    Thread.sleep(1000L)
                    return wifiAPGet(0)
                }else
                    return xcWifiList
            }else {
                throw Exception("请连接设备Wi-Fi")
            }
    }

    @SuppressLint("SuspiciousIndentation")
    suspend fun linklemoApGet(did: String? = null, classCode:String? = null, timeOutMill:Long = 2000): List<XCWifiList.XCWifi> {
        // This local WifiAP is used only for discovery and leaves the shared wifiAP field
        // untouched.
        val wifiAP = WifiAP()
        delay(1000)
        // discoveryAdv runs only when both classCode and did are given; otherwise a plain
        // broadcast discovery runs.
        val devices = if (classCode.isNullOrEmpty() || did.isNullOrEmpty()){
            wifiAP.discovery("255.255.255.255", 20190L, timeOutMill)
        }else{
            wifiAP.discoveryAdv("255.255.255.255", if (did == null) "" else did, classCode, 20190L, timeOutMill)
        }.apply {
            Log.e("msg", "devices   $this")
        }
        // Returns the Wi-Fi list of the first device whose did equals the argument, queried with a
        // fixed 3000 ms timeout. If nothing matches, or Gson yields null, the result is an empty
        // list. With did null, only a device whose did is also null can match.
        gson.fromJson<List<XCDevice>>(devices, object:TypeToken<List<XCDevice>>(){}.type)?.apply {
            forEach {
                if (it.did == did){
                    return linklemoGetwifilist(it.ipaddr, it.lis_port.toLong(), 3000)
                }
            }
        }
        return ArrayList()
    }

    @SuppressLint("SuspiciousIndentation")
    fun linklemoApGetSync(did: String? = null, classCode:String? = null, timeOutMill:Long = 2000): List<XCWifiList.XCWifi> {
        // Blocking form of linklemoApGet, with Thread.sleep in place of delay.
        val wifiAP = WifiAP()
        Thread.sleep(1000L)
        val devices = if (classCode.isNullOrEmpty() || did.isNullOrEmpty()){
            wifiAP.discovery("255.255.255.255", 20190L, timeOutMill)
        }else{
            wifiAP.discoveryAdv("255.255.255.255", if (did == null) "" else did, classCode, 20190L, timeOutMill)
        }.apply {
            Log.e("msg", "devices   $this")
        }
        gson.fromJson<List<XCDevice>>(devices, object:TypeToken<List<XCDevice>>(){}.type)?.apply {
            forEach {
                if (it.did == did){
                    return linklemoGetwifilist(it.ipaddr, it.lis_port.toLong(), 3000)
                }
            }
        }
        return ArrayList()
    }

    fun apGet(timeOutMill:Long = 2000, sub: DisposableSubscriber<XCWifiList>){
            apGetAsy(timeOutMill).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub)
    }

    @SuppressLint("SuspiciousIndentation")
    fun apGetAsy(timeOutMill:Long = 2000): Flowable<XCWifiList> {
            // Opens the shared handle, waits two seconds, and discovers devices. It then reads the
            // Wi-Fi list of the single device found and emits it once before completing. Every
            // failure path ends in onError with a fixed message.
            return Flowable.create({
            initWifiAp()
            Thread.sleep(2000L)
            // A discovery that throws is retried once after a second; if the retry also throws,
            // devices is null.
            val devices = try {
                discovery(timeOutMill = timeOutMill)
            }catch ( e : Exception )  {
                Thread.sleep(1000L)
                try {
                    discovery(timeOutMill = timeOutMill)
                }catch (e : Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (null != devices) {
                if (devices.size == 1) {
                    try {
                        // Devices flagged iot_device are queried through User, and the result is
                        // wrapped as XCWifiList(1, list). Other devices are read through the
                        // shared handle on channel 0, with one retry after a second if the read
                        // throws.
                        val xcWifiList = if (devices[0].iot_device) {
                            Log.e("msg", "ipaddr = " + devices[0].ipaddr + " port = " + devices[0].lis_port)
                            XCWifiList(1, linklemoGetwifilist(devices[0].ipaddr, devices[0].lis_port.toLong(), 3000).toMutableList()
                        )
                        } else {
                            addWifiApUri(devices[0].did, devices[0].ipaddr, devices[0].lis_port)
                            try {
                                wifiAPGet(0)
                            }catch ( e : Exception ) {
                                Thread.sleep(1000L)
                                wifiAPGet(0)
                            }
                        }.apply {
                            // The found device is attached to the result in both branches.
                            iot_device = devices[0]
                        }
                        it.onNext(xcWifiList)
                        // Unlike the other Flowables here, this one completes after its single
                        // item.
                        it.onComplete()
                    }catch (e:Exception){
                        e.printStackTrace()
                        // Every failure while reading the list is reported with one fixed message;
                        // the original exception is only printed.
                        it.onError(
                            Exception("获取wifi信息错误")
                        )
                    }
                } else {
                    it.onError(
                        Exception("请连接设备Wi-Fi")
                    )
                }
            }else{
                it.onError(
                    Exception("未发现设备信息")
                )
            }
        }, BackpressureStrategy.BUFFER)
    }
}
