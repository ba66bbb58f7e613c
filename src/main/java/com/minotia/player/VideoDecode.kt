/*
 * Wraps a native decoder reached through a 64-bit handle, aVCodecContext, which the external
 * functions create, use and release; zero means no decoder exists. The decode calls check the
 * handle, then check it again under the read lock. Reset and free release it under the write lock,
 * so decoding does not run against a handle that is being released. Decoded YUV planes and PCM
 * come back through callback and callAudioBack, which forward them to the registered FFYuv and
 * PcmCallInterface listeners. The companion runs a CPU benchmark on a background thread and raises
 * cpuProportion on slow devices, which changes the thread count that initDecode passes to native
 * code.
 */
package com.minotia.player

import android.util.Log
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.thread
import kotlin.concurrent.withLock
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class VideoDecode(load: Boolean = true) : IDecode {
    /**
     * Native decoder handle. It is 0 until initDecode or initAudioDecode sets it, and it returns
     * to 0 after resetVideoDecode or free.
     */
    private var aVCodecContext:Long=0
    var yuv: FFYuv? = null
    private var y: ByteArray? = null
    private var u: ByteArray? = null
    private var v: ByteArray? = null
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var playAudio: Boolean = false
    private var pcmCallback: PcmCallInterface? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val audioQueue = LinkedBlockingQueue<ByteArray>()
    private val lock = ReentrantReadWriteLock()
    private val readLock = lock.readLock()
    private val writeLock = lock.writeLock()
    init {
        // Runs on every construction, so the native library is loaded before any external method
        // is called.
        System.loadLibrary("opengl-lib")
    }
    /**
     * Allocates one full-size Y plane and two quarter-size U and V planes. For example, 1920x1080
     * gives 2,073,600 bytes for Y and 518,400 each for U and V. Planes that already exist are
     * kept, so a caller must null them first to resize.
     */
    private fun allocateMemory(width: Int, height: Int) {
        if (y == null) {
            y = ByteArray(width * height)
        }
        if (u == null) {
            u = ByteArray(width * height / 4)
        }
        if (v == null) {
            v = ByteArray(width * height / 4)
        }
    }

    /**
     * The first call records the size and allocates. Later calls reallocate only when the width or
     * height changes, and they null the old arrays first because allocateMemory skips non-null
     * planes.
     */
    private fun configYuvSize(width: Int, height: Int) {
        if (videoWidth == 0 && videoHeight == 0) {
            Log.e("msg", "configYuvSize w = ${width}, h = ${height}")
            videoWidth = width
            videoHeight = height
            allocateMemory(width, height)
            return
        }
        if (videoWidth != width || videoHeight != height) {
            Log.e("msg", "reset and configYuvSize  w = ${width}, h = ${height}")
            y = null
            u = null
            v = null
            allocateMemory(width, height)
            videoWidth = width
            videoHeight = height
        }
    }
    fun callback(
        y: ByteArray,
        u: ByteArray,
        v: ByteArray,
        width: Int,
        height: Int
    ) {
        // Forwards a decoded frame to the current FFYuv listener. With no listener set, the frame
        // is dropped.
        yuv?.callback(y, u, v, width, height)
    }


    private fun renderOnce(width: Int, height: Int) {
        // Pushes this class's own plane buffers. The !! assertions throw if the planes were never
        // allocated or were cleared by free.
        yuv?.callback(this.y!!, this.u!!, this.v!!, width, height)
    }


    fun setPcmCallback(pcmCallback: PcmCallInterface) {
        this.pcmCallback = pcmCallback
    }

    fun callAudioBack(pcm: ByteArray) {
        // Forwards a PCM buffer to the registered listener, or drops it when none is set.
        pcmCallback?.pcmCallback(pcm)
    }

    /**
     * 释放缓存
     */
    fun releaseBuffer() {
        // Skipped when no decoder exists, so the native release is not called with a zero handle.
        if (aVCodecContext != 0L) {
            releaseBuffer(aVCodecContext)
        }
    }

    /**
     * 初始化视频解码器
     */
    override fun initDecode(format: Int) {
        // For example, 8 cores × 0.5 gives 4 threads, or 6 once the benchmark sets 0.75. Ties
        // round up, so 3 cores × 0.5 = 1.5 gives 2.
        val sz = (Runtime.getRuntime().availableProcessors() * cpuProportion).roundToInt(); // 按比例取CPU核心数
        // Passes in the current handle. A result of -1 means failure and leaves aVCodecContext
        // unchanged.
        var v = initVideoDecode(aVCodecContext, format, sz)
        if (v != -1L) {
            Log.d("ffmpeg", "initDecode success $v $sz");
            aVCodecContext = v;
        }
    }

    override fun initAudioDecode(audioFormat:Int,sampleRate: Int, bit: Int, channelCount: Int, streamType:Int){
        // A zero sample rate or bit depth is treated as having no audio to set up.
        if (sampleRate == 0 || bit == 0){
            return
        }
        // The value returned by the native call replaces the handle directly.
        aVCodecContext = initAudioDecode(audioFormat,aVCodecContext, sampleRate, bit, channelCount)
    }

    /**
     * 重置解码器，销毁之前码流,重新解码
     */
    fun resetVideoDecode(format: Int) {
        // The unlocked check avoids taking the lock when there is nothing to release. Afterwards,
        // initDecode runs outside the lock with a handle of 0 and creates a fresh decoder.
        if (aVCodecContext != 0L) {
            // The handle is cleared and released under the write lock, so decode and audio calls
            // holding the read lock finish first and later callers see 0.
            writeLock.withLock {
                // Checked again inside the lock because another thread may have cleared the handle
                // while this one waited.
                if (aVCodecContext != 0L) {
                    // The field is copied and zeroed before the native release, so no reader that
                    // takes the read lock later picks up the released handle.
                    var mAVCodecContext = aVCodecContext
                    aVCodecContext = 0
                    releaseVideoDecode(mAVCodecContext)
                }
            }
        }
        initDecode(format)
    }

    /**
     * 销毁
     */
    override fun free() {
        // Scope cancellation is permanent, so this instance's scope cannot start new work after
        // free.
        scope.cancel()
        playAudio = false
        Log.e("msg", "releaseVideoDecode $aVCodecContext")
        if (aVCodecContext != 0L) {
            writeLock.withLock {
                releaseVideoDecode(aVCodecContext)
                aVCodecContext=0;
            }
        }
        // After this, renderOnce would throw until the planes are allocated again.
        y = null
        u = null
        v = null
    }

    override fun decode(bytes: ByteArray) {
        // The unlocked check returns early without locking. Several readers may decode at the same
        // time, because only reset and free take the write lock.
        if (aVCodecContext == 0L) {
            return
        }else{
            readLock.withLock {
                if(aVCodecContext != 0L) {
                    videoDecode(bytes, aVCodecContext)
                }
            }
        }
    }

    /**
     * 解码，带关键帧标记
     */
    override fun decode(bytes: ByteArray,keyframe: Int) {
        if (aVCodecContext == 0L) {
            return
        }else{
            readLock.withLock {
                if(aVCodecContext != 0L) {
                    // The keyframe flag is passed to native code unchanged.
                    videoDecodeKeyFrame(bytes, keyframe, aVCodecContext)
                }
            }
        }
    }

    override fun audioPause() {
        if (aVCodecContext != 0L){
            audioPause(aVCodecContext)
        }
    }

    override fun audioDecode(bytes: ByteArray) {
        if (aVCodecContext == 0L) {
            return
        }else{
            readLock.withLock {
                if(aVCodecContext != 0L) {
                    audioDecode(bytes, aVCodecContext)
                }
            }
        }
    }

    override fun setYuvCallback(ffYuv: FFYuv) {
        // Replaces any previous listener. callback and renderOnce read this field each time they
        // run.
        yuv = ffYuv
    }

    /**
     * 粗解码
     */
    override fun decode(bytes: ByteArray, channel: Int, format: Int) {
        // This path calls native decode under the read lock, like the other decode overloads.
        if (aVCodecContext != 0L) {
            // Logs the size and format of each packet. The native call is the same one used by the
            // single-argument decode, so channel and format do not reach it.
            Log.e("msg", "decode true ${bytes.size} $format")
            readLock.withLock {
                if (aVCodecContext != 0L) {
                    videoDecode(bytes, aVCodecContext);
                }
            }
        }
    }
    private external fun initVideoDecode(aVCodecContext:Long,format: Int,sz:Int): Long
    private external fun initAudioDecode(audioFormat:Int,aVCodecContext:Long,sampleRate: Int, bit: Int,channel:Int): Long
    private external fun videoDecode(bytes: ByteArray, aVCodecContext:Long): Int
    private external fun videoDecodeKeyFrame(bytes: ByteArray, keyframe:Int, aVCodecContext:Long): Int
    private external fun audioDecode(bytes: ByteArray, aVCodecContext:Long): Int
    private external fun audioPause(aVCodecContext:Long):Int
    private external fun releaseVideoDecode(aVCodecContext:Long)
    private external fun releaseBuffer(aVCodecContext:Long)


    companion object {
        // A benchmark score below this value marks the device as slow.
        const val STANDARDS_SCORE: Int = 1200
        // Read by initDecode. It stays 0.5 until the benchmark thread finishes, so decoders
        // created before then use the lower proportion.
        var cpuProportion: Float = 0.5f

        fun measureCpuPerformance(): Pair<Int,Int> {
            val iterations = 5
            val warmupRounds = 3
            val fibonacciArg = 35

            // 预热阶段，不计入最终结果
            repeat(warmupRounds) {
                fibonacci(fibonacciArg)
            }

            val times = mutableListOf<Long>()

            // 正式测试阶段
            repeat(iterations) {
                val startTime = System.nanoTime()
                fibonacci(fibonacciArg)
                val endTime = System.nanoTime()
                // Integer division truncates to whole milliseconds.
                val duration = (endTime - startTime) / 1_000_000 // 转毫秒
                times.add(duration)
            }

            val averageTime = times.average()
            // The score is 100000 divided by the average milliseconds. For example, 80 ms gives
            // 1250, which passes, and 100 ms gives 1000, which counts as slow.
            val score = (100.0 / averageTime * 1000).roundToInt()

            return Pair(score,averageTime.roundToInt())
        }

        // Naive double recursion used only as CPU load; fibonacci(35) makes about 30 million
        // calls.
        private fun fibonacci(n: Int): Int {
            if (n <= 1) return n
            return fibonacci(n - 1) + fibonacci(n - 2)
        }

        init {
            // Starts once, when the companion is first initialized, on its own thread so that
            // initialization does not wait for the benchmark.
            thread {
                val (score, averageTime) = measureCpuPerformance()
                Log.d("cpu_performance", "score = ${score} averageTime = ${averageTime}")
                if(score < STANDARDS_SCORE){// 算力低于标准时把核心比例调为0.75
                    cpuProportion = 0.75f
                }
            }
        }
    }
}
