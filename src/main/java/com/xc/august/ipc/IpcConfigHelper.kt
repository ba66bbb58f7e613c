/*
 * Provides one shared entry point for device connections and for cloud or file playback. It
 * forwards calls to an IpcConfig held in config, to a CloudsOss held in cloudOss, and to static
 * helpers on User. init must run first, because it creates both config and cloudOss. Before init,
 * the config wrappers do nothing or return a default value, except a few that throw
 * NullPointerException. The cloud wrappers use !! and throw if cloudOss is null. Playback and
 * download calls get a JSON string back from CloudsOss, parse it with the shared Gson into a
 * CloudFileFormat, and replace its audio rate and depth codes with real values through
 * conversionAudioParam.
 */
package com.xc.august.ipc

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xc.august.ipc.bean.UserIotgwStopInterface
import com.xc.august.ipc.bean.XCAVInterface
import com.xc.august.ipc.bean.XCCmdConnPpiot
import com.xc.august.ipc.bean.XCCmdConnPpiotSrc
import com.xc.august.ipc.bean.XCCmdInterface
import com.xc.august.ipc.bean.XCCustomerInterface
import com.xc.august.ipc.bean.XCDPData
import com.xc.august.ipc.bean.XCDevWlan
import com.xc.august.ipc.bean.XCFileInterface
import com.xc.august.ipc.bean.XCFileReceiveInterface
import com.xc.august.ipc.bean.XCFirmwareRateInterface
import com.xc.august.ipc.bean.XCPush
import com.xc.august.ipc.bean.XCPushInterface
import com.xc.august.ipc.bean.XCStorageFormatRateInterface

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import user.CloudsOss
import user.User

class IpcConfigHelper {

    companion object {
        /**
         * The instance is created on first access under a lock, so concurrent first callers all
         * get the same object. The class still has a public constructor, so other instances can be
         * made and they do not share this state.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IpcConfigHelper() }
    }

    /**
     * Stays null until init. Most wrappers below use ?. on it, so before init they silently return
     * 0, false, null or an empty value.
     */
    var config: IpcConfig? = null
    private var cacheDir = ""
    /**
     * Built by init or by checkCloudOss. Every cloud wrapper except ossConfig dereferences it with
     * !!.
     */
    private var cloudOss: CloudsOss? = null
    var avListener: XCAVInterface? = null
    var cloudAllDataListener: XCAVInterface? = null
    var cmdListener: XCCmdInterface? = null
    var fileListener: XCFileInterface? = null
    var fileReceiveListener: XCFileReceiveInterface? = null
    var customerListener: XCCustomerInterface? = null
    var connPpiotListener: XCCmdConnPpiot? = null
    var connPpiotSrcListener: XCCmdConnPpiotSrc? = null
    var firmwareRateListener: XCFirmwareRateInterface? = null
    var storageRateListener: XCStorageFormatRateInterface? = null
    var userIotgwStopListener: UserIotgwStopInterface? = null
    var pushListener: XCPushInterface? = null
    /**
     * Set only after ossConfig returns without throwing, cleared by resetOssConfig, and read by
     * getOssConfig. Nothing else in this class checks it before making a cloud call.
     */
    private var ossConfigFlag = false

    val gson: Gson = Gson()

    /**
     * These are the audio sample-rate codes found in the rate field of parsed CloudFileFormat
     * results. conversionAudioParam turns them into Hz; code 6 means 16000 even though it comes
     * after 44100.
     */
    private val e_cs_sound_frequeency_8k = 1
    private val e_cs_sound_frequeency_11025 = 2
    private val e_cs_sound_frequeency_22050 = 3
    private val e_cs_sound_frequeency_32000 = 4
    private val e_cs_sound_frequeency_44100 = 5
    private val e_cs_sound_frequeency_16000 = 6

    /**
     * These are the sample-depth codes from the bit field, which conversionAudioParam turns into a
     * bit count.
     */
    private val e_cs_sound_depth_8bit = 1
    private val e_cs_sound_depth_16bit = 2

    @Synchronized
    fun init(
        cid: String,
        cidkey: String,
        uid: String,
        pass: String,
        addr: Array<String>,
        iotgw: String,
        cacheDir: String,
        log: Boolean,
        usePpmq: Boolean = true,
    ) {
        init(cid, cidkey, uid, pass, addr, iotgw, cacheDir, log, usePpmq, "")
    }

    /**
     * Each call builds a new IpcConfig and CloudsOss and replaces the old ones without calling
     * release on the previous config.
     */
    fun init(
        cid: String,
        cidkey: String,
        uid: String,
        pass: String,
        addr: Array<String>,
        iotgw: String,
        cacheDir: String,
        log: Boolean,
        usePpmq: Boolean = true,
        hwStr: String,
    ) {
        // Reads the version through the singleton, so the logged text comes from INSTANCE even
        // when init runs on another instance.
        Log.e("XCLink", "IpcConfigHelper ver:${INSTANCE.ver()}")
        config = IpcConfig()
        config?.init(cid, cidkey, uid, pass, addr, iotgw, log, usePpmq, hwStr)
        this.cacheDir = cacheDir
        // Uses config?.config from the IpcConfig just built, so the cloud object depends on init
        // completing this step first.
        cloudOss =
            User.newCloudOss(cacheDir, 0, 0, 30, config?.config)
    }

    /**
     * Recreates the cloud object only when it is null. Before init, cacheDir is still empty and
     * config?.config is null, so those values are what the new object receives. Only ossConfig
     * calls this.
     */
    private fun checkCloudOss () {
        if (cloudOss == null) {
            cloudOss =
                User.newCloudOss(cacheDir, 0, 0, 30, config?.config)
        }
    }

    fun ver(): String {
        return "v1.0.22_260513"
    }

    fun isInit(): Boolean {
        return config?.isInit() ?: false
    }

    fun release() {
        config?.release()
    }

    fun natDetect(ssid: String, gateway: String, mac: String) {
        config?.natDetect(ssid, gateway, mac)
    }

    fun fastNatDetect(ssid: String, gateway: String, mac: String) {
        config?.fastNatDetect(ssid, gateway, mac)
    }

    fun autoDetectNetwork(): Boolean {
        // Unlike most wrappers here, this throws NullPointerException before init instead of
        // returning a default.
        return config?.autoDetectNetwork() ?: throw NullPointerException("IpcConfigHelper, config is null")
    }

    /**
     * 废弃
     * @see getWifiConfV2
     * @see config?.getWifiConfV2(did)
     * 获取设备的wifi配置
     * @param did: String 设备ID
     * @return XCDevWlan 设备wifi配置
     */
    @Deprecated("废弃", ReplaceWith("config?.getWifiConfV2(did)"))
    fun getWifiConf(did: String): XCDevWlan {
        // Before init this returns an XCDevWlan built from two empty strings rather than null.
        return config?.getWifiConf(did) ?: XCDevWlan("", "")
    }

    fun setFps(fps: Int, cacheBufferFlag: Boolean = true) {
        config?.setFps(fps, cacheBufferFlag)
    }

    fun getFps(): Int {
        return config?.fps ?: 0
    }

    fun startThread(level: Int) {
        config?.startThread(level)
    }

    fun stopThread(level: Int) {
        config?.stopThread(level)
    }

    fun startThread() {
        config?.startThread()
    }

    fun stopThread() {
        config?.stopThread()
    }

    fun closeAll() {
        config?.closeAll()
    }

    fun getWifiConfV2(did: String): Pair<String, String>? {
        return config?.getWifiConfV2(did)
    }

    fun addDidSlat(did: String, slat: String) {
        config?.addDidSlat(did, slat)
    }

    fun getWifiPassBySSID(ssid: String): String? {
        return config?.getWifiPassBySSID(ssid)
    }

    fun clearVideoQueue() {
        config?.clearVideoQueue()
    }

    fun clearAudioQueue() {
        config?.clearAudioQueue()
    }

    fun clearQueue() {
        config?.clearQueue()
    }

    fun stopPpmq() {
        config?.stopPpmq()
    }

    fun restartPpmq() {
        config?.restartPpmq()
    }

    fun closeByDid(did: String) {
        config?.closeByDid(did)
    }

    /**
     * Runs the close on the RxJava io scheduler and delivers the result to the subscriber on the
     * Android main thread. The subscriber gets one onNext(Unit); this emitter never calls
     * onComplete.
     */
    fun closeByDid(did: String, sub: DisposableSubscriber<Unit>) {
        closeByDidAsy(did)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    /**
     * The Flowable is cold: nothing closes until something subscribes, and every new subscription
     * runs closeByDid again. BUFFER keeps the single Unit if the downstream has not requested it
     * yet.
     */
    fun closeByDidAsy(did: String): Flowable<Unit> {
        return Flowable.create<Unit>({ emitter ->
            config?.closeByDid(did)
            emitter.onNext(Unit)
        }, BackpressureStrategy.BUFFER)
    }

    fun setLog(level: Int, path: String) {
        // Calls the three-argument form with pri set to false. User.setLogConf works without init.
        setLog(level, path, false)
    }

    fun setLog(level: Int, path: String, pri: Boolean) {
        User.setLogConf(level, path, pri)
    }

    fun getVer(): String? {
        return config?.ver
    }

    fun clearGlbAddr() {
        config?.clearGlbAddr()
    }

    fun isConnectByDid(did: String): Boolean {
        return config?.isConnectByDid(did) ?: false
    }

    fun cancel() {
        config?.cancel()
    }

    fun setLogcat() {
        config?.setLogcat()
    }

    /**
     * Runs on Dispatchers.IO, so it can be awaited from the main thread. checkInternetSync makes
     * the same check but blocks the calling thread.
     */
    suspend fun checkInternet(): Boolean = withContext(Dispatchers.IO) {
        config?.checkInternet() ?: false
    }

    fun checkInternetSync(): Boolean  {
        return config?.checkInternet() ?: false
    }

    /**
     * Serializes conf to JSON with Gson for the native call. If ossConfig throws, the flag is not
     * set.
     */
    fun ossConfig(did: String, conf: OssConfig) {
        checkCloudOss()
        cloudOss!!.ossConfig(did, gson.toJson(conf))
        ossConfigFlag = true
    }

    /**
     * Same pattern as the other playback methods: parse the JSON into CloudFileFormat, then copy
     * it with converted audio values. For example, rate 5 and bit 2 become 44100 and 16.
     */
    fun getCloudFileInfo(fileInfoPb: ByteArray): CloudFileFormat {
        val reStr = cloudOss!!.getCloudFileInfo(fileInfoPb)
        Log.e("XCLink", "getCloudFileInfo $reStr")
        var result = gson.fromJson(reStr, CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    fun alertFileGetImage(alert: String): String {
        return cloudOss!!.alertFileGetImage(alert)
    }

    fun alertFileGetImages(alert: String): List<String> {
        // The anonymous TypeToken subclass keeps the List<String> generic type, so Gson builds a
        // list of strings instead of a raw list.
        return gson.fromJson(cloudOss!!.alertFileGetImages(alert), object : TypeToken<List<String>>() {}.type)
    }

    fun alertFileGet(alert: String): String {
        return cloudOss!!.alertFileGet(alert)
    }

    fun cloudsPlay(alert: String, playTimeMs: Long): CloudFileFormat {
        var result = gson.fromJson(cloudOss!!.cloudsPlay(alert, playTimeMs), CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    fun cloudsPlayChannel(alert: String, playTimeMs: Long, channel: Long): CloudFileFormat {
        var result = gson.fromJson(cloudOss!!.cloudsPlayChannel(alert, playTimeMs, channel), CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    /**
     * Every code it does not recognise falls back to 8000 Hz and 8 bits. For example, (6, 2) gives
     * (16000, 16), (9, 0) gives (8000, 8), and (1, 1) also gives (8000, 8). The result is
     * Pair(frequency, depth), which callers destructure as rate then bit.
     */
    fun conversionAudioParam(sound_frequency: Int, sound_depth: Int): Pair<Int, Int> {
        var frequency = 8000
        if (sound_frequency == e_cs_sound_frequeency_8k) {
            frequency = 8000
        } else if (sound_frequency == e_cs_sound_frequeency_11025) {
            frequency = 11025
        } else if (sound_frequency == e_cs_sound_frequeency_22050) {
            frequency = 22050
        } else if (sound_frequency == e_cs_sound_frequeency_32000) {
            frequency = 32000
        } else if (sound_frequency == e_cs_sound_frequeency_44100) {
            frequency = 44100
        } else if (sound_frequency == e_cs_sound_frequeency_16000) {
            frequency = 16000
        }

        var depth = 8
        if (sound_depth == e_cs_sound_depth_8bit) {
            depth = 8
        } else if (sound_depth == e_cs_sound_depth_16bit) {
            depth = 16
        }
        return Pair(frequency, depth)
    }

    fun cloudsPlayNext(alert: String) {
        cloudOss!!.cloudsPlayNext(alert)
    }

    /**
     * Steps playback forward on the given channel through the shared cloudOss, which also handles
     * cloudsPause, cloudsContinue and cloudsStop.
     */
    fun cloudsPlayChannelNext(alert: String, channel: Long) {
        cloudOss!!.cloudsPlayChannelNext(alert, channel)
    }

    fun cloudsPause() {
        cloudOss!!.cloudsPause()
    }

    fun cloudsContinue() {
        cloudOss!!.cloudsContinue()
    }

    /**
     * The name cloudStop is singular, but it calls cloudsStop on the native object.
     */
    fun cloudStop() {
        cloudOss!!.cloudsStop()
    }

    fun playSpeed(speed: Int) {
        // Widens the Int to Long because the native setter takes a Long. No range check is done
        // here.
        cloudOss!!.setPlaySpeed(speed.toLong())
    }

    /**
     * Clears only the local flag. The configuration already handed to cloudOss is left as it is.
     */
    fun resetOssConfig() {
        ossConfigFlag = false
    }

    fun getOssConfig(): Boolean {
        return ossConfigFlag
    }
    /**
     * Gets every audio and video packet for the alert as JSON. Like the play methods, it converts
     * the audio codes.
     */
    fun cloudDownload(alert: String): CloudFileFormat {
        val reStr = cloudOss!!.getAllAVPacket(alert)
        Log.e("XCLink", "getAllAVPacket $reStr")
        var result = gson.fromJson(reStr, CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    fun setPlaySync(type: Int) {
        cloudOss!!.setPlaySync(type)
    }

    /**
     * Passes the device id and decryption key straight to cloudOss. It throws if cloudOss is null.
     */
    fun setDidAndKey(did: String, decKey: String) {
        cloudOss!!.setDidAndKey(did, decKey)
    }

    fun filePlay(fileInfoPb: ByteArray, playStartMs: Long, playEndMs: Long): CloudFileFormat {
        var result = gson.fromJson(cloudOss!!.filePlay(fileInfoPb, playStartMs, playEndMs), CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    /**
     * Same as filePlay, restricted to one channel, and it logs the raw JSON before parsing.
     */
    fun filePlayChannel(
        fileInfoPb: ByteArray,
        playStartMs: Long,
        playEndMs: Long,
        channel: Long,
    ): CloudFileFormat {
        val format = cloudOss!!.filePlayChannel(fileInfoPb, playStartMs, playEndMs, channel)
        Log.e("XCLink", "filePlayChannel $format")
        var result = gson.fromJson(format, CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    fun filePlayNext(fileInfoPb: ByteArray): CloudFileFormat {
        var result = gson.fromJson(cloudOss!!.filePlayNext(fileInfoPb), CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    fun filePlayChannelNext(fileInfoPb: ByteArray, channel: Long): CloudFileFormat {
        val format = cloudOss!!.filePlayChannelNext(fileInfoPb, channel)
        Log.e("XCLink", "filePlayChannelNext: $format")
        var result = gson.fromJson(format, CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    /**
     * Takes a file-info response buffer instead of a file-info buffer, and reads packets between
     * the two millisecond bounds.
     */
    fun getAllAVPacketByResp(
        fileInfoRespPb: ByteArray,
        playStartMs: Long,
        playEndMs: Long,
    ): CloudFileFormat {
        var result = gson.fromJson(cloudOss!!.getAllAVPacketByResp(fileInfoRespPb, playStartMs, playEndMs), CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    fun getAllAVPacketByFile(
        fileInfoPb: ByteArray,
        playStartMs: Long,
        playEndMs: Long,
    ): CloudFileFormat {
        val format = cloudOss!!.getAllAVPacketByFile(fileInfoPb, playStartMs, playEndMs)
        Log.e("XCLink", "getAllAVPacketByFile:$format")
        var result = gson.fromJson(format, CloudFileFormat::class.java)
        val (newRate, newBit) = conversionAudioParam(result.rate, result.bit)
        result = result.copy(rate = newRate, bit = newBit)
        return result
    }

    /**
     * Returns the native string unparsed, unlike fileGetImages and alertFileGetImages, which turn
     * their results into lists.
     */
    fun getImages(imgUrl: String, imgMS: Long, imgSize: Long): String {
        return cloudOss!!.getImages(imgUrl, imgMS, imgSize)
    }

    fun fileGetImages(fileInfoPb: ByteArray): List<String> {
        return gson.fromJson(cloudOss!!.fileGetImages(fileInfoPb), object : TypeToken<List<String>>() {}.type)
    }

    /**
     * Reads the model code straight from the id when the length is known. An 18-character id gives
     * characters 2 to 5 (four characters), so "AB1234…" gives "1234". A 24-character id gives
     * characters 6 to 11 (six characters). Any other length goes to config, or gives an empty
     * string before init.
     */
    fun getModelCode(did: String): String {
        return when {
            did.length == 18 -> did.substring(2, 6)
            did.length == 24 -> did.substring(6, 12)
            else -> {
                config?.getModelCode(did) ?: ""
            }
        }
    }

    fun setUserPass(uid: String, pass: String) {
        config?.setUserPass(uid, pass)
    }

    /**
     * Passes len through to User.lz4Uncompress unchanged. The compression helpers do not need
     * init.
     */
    fun lz4Uncompress(bytes: ByteArray , len: Long) : ByteArray {
        return User.lz4Uncompress(bytes, len)
    }

    fun lz4Compress(bytes: ByteArray) : ByteArray {
        return User.lz4Compress(bytes)
    }

    /**
     * Serializes ossConfig with Gson and uploads through User directly, without using cloudOss or
     * ossConfigFlag.
     */
    fun userLogFilePut(ossConfig: OssConfig, url: String, filePath: String) {
        User.userlogfilePut(gson.toJson(ossConfig), url, filePath)
    }

    fun sbmsDecodeToJson(data: ByteArray): String {
        return User.sbmsDecodeToJson(data)
    }

    /**
     * The sbms encoders and decoders below are stateless pass-throughs to User. The compress value
     * is passed on unchanged.
     */
    fun sbmsEncodeProHighParametersToCmdpbs(json: String, compress: Long) : ByteArray {
        return User.sbmsEncodeProHighParametersToCmdpbs(json, compress)
    }

    fun sbmsDecodeProHighParametersByCmdpbsToJson(data: ByteArray): String {
        return User.sbmsDecodeProHighParametersByCmdpbsToJson(data)
    }

    fun sbmsEncodeProLowParametersToCmdpbs(json: String, compress: Long) : ByteArray {
        return User.sbmsEncodeProLowParametersToCmdpbs(json, compress)
    }

    fun sbmsDecodeProLowParametersByCmdpbsToJson(data: ByteArray): String {
        return User.sbmsDecodeProLowParametersByCmdpbsToJson(data)
    }

    fun sbmsEncodeFuncHighParametersByJson(json: String): ByteArray {
        return User.sbmsEncodeFuncHighParametersByJson(json)
    }

    fun sbmsDecodeFuncHighParametersToJson(data: ByteArray): String  {
        return User.sbmsDecodeFuncHighParametersToJson(data)
    }

    fun sbmsEncodeFuncLowParametersByJson(json: String): ByteArray {
        return User.sbmsEncodeFuncLowParametersByJson(json)
    }

    fun sbmsDecodeFuncLowParametersToJson(data: ByteArray): String {
        return User.sbmsDecodeFuncLowParametersToJson(data)
    }

    fun decodeDataPointCmd(ppiotCmd: XCPush): String {
        // Throws NullPointerException before init. The same applies to the other decode wrappers
        // down to decodeDPData.
        return config?.decodeDataPointCmd(ppiotCmd)
            ?: throw NullPointerException("IpcConfigHelper, config is null")
    }

    fun decodeDataPointTimetaskCmd(ppiotCmd: XCPush): String {
        return config?.decodeDataPointTimetaskCmd(ppiotCmd)
            ?: throw NullPointerException("IpcConfigHelper, config is null")
    }

    fun decodeDataPointCmdToByte(ppiotCmd: XCPush): ByteArray {
        return config?.decodeDataPointCmdToByte(ppiotCmd)
            ?: throw NullPointerException("IpcConfigHelper, config is null")
    }

    fun decodeDPTimetaskCmdsToByte(ppiotCmd: XCPush): ByteArray {
        return config?.decodeDPTimetaskCmdsToByte(ppiotCmd)
            ?: throw NullPointerException("IpcConfigHelper, config is null")
    }

    /**
     * dpTimems is given to config together with the raw bytes. The result is an XCDPData built by
     * IpcConfig.
     */
    fun decodeDPData(dpTimems: Long, data: ByteArray): XCDPData {
        return config?.decodeDPData(dpTimems, data)
            ?: throw NullPointerException("IpcConfigHelper, config is null")
    }

    fun appConvertDpToDataPointDefine(data: ByteArray) : ByteArray {
        return User.appConvertDpToDataPointDefine(data)
    }

    /**
     * The wrapper name ends in Ut, but it calls User.rtcIntToUtc. utcToRtcInt does the reverse
     * conversion.
     */
    fun rtcIntToUt(rtc: Long): Long {
        return User.rtcIntToUtc(rtc)
    }

    fun utcToRtcInt(utc: Long): Long {
        return User.utcToRtcInt(utc)
    }
}
