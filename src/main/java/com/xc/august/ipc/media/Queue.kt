/*
 * Paces incoming audio and video packets so they reach a consumer at the spacing of their
 * timestamps. Producers call put, which sorts packets into send queues by isVideo. play starts
 * four IO coroutines: two move packets from the send queues to the receive queues, waiting out
 * each timestamp gap, and two hand receive-queue packets to cb. The play, playEnd and
 * oneHundredPercent flags are read and written from several threads. Set cb before play; stop ends
 * the loops, and release also empties the queues and cancels the scope.
 */
package com.xc.august.ipc.media

import android.util.Log
import com.xc.august.ipc.bean.AVPacket
import java.util.concurrent.LinkedBlockingQueue
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class Queue {

    /**
     * Set once setPercent reports progress of 1 or more; together with an empty video queue, it
     * tells the pacing loop that playback has finished.
     */
    private var oneHundredPercent = false
    private var play = false
    private var playEnd = false
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val sendVideoQueue = LinkedBlockingQueue<AVPacket>()
    private val sendAudioQueue = LinkedBlockingQueue<AVPacket>()
    private val receiveVideoQueue = LinkedBlockingQueue<AVPacket>()
    private val receiveAudioQueue = LinkedBlockingQueue<AVPacket>()
    var cb: ((AVPacket) -> Unit)? = null

    var playComplete: (() -> Unit) = {}

    fun end(): Boolean {
        return playEnd
    }

    fun resetPlayState() {
        playEnd = false
    }

    fun setPercent(per: Float) {
        if (per >= 1f) {
            oneHundredPercent = true
        }
    }

    fun play() {
        // Prevents repeated play calls from launching a second set of coroutines while play is
        // still true.
        if (play) return
        Log.e("msg", "进入 Queue play")
        play = true
        resetPlayState()
        scope.launch(Dispatchers.IO) {
            oneHundredPercent = false
            var ptsTime = System.currentTimeMillis()
            var ptsVal = 0L
            // Polls every 20 ms until the first video packet arrives.
            while (true) {
                if (sendVideoQueue.isEmpty()) delay(20) else break
            }
            while (play) {
                if (sendVideoQueue.isEmpty().not()) {
                    val packet = sendVideoQueue.poll()
                    if (packet != null) {
                        receiveVideoQueue.put(packet)
                        if (ptsVal != 0L) {
                            // Timestamp gap minus the time already spent since the last packet,
                            // e.g. 1000 then 1040 with 15 ms elapsed waits 25 ms. Waits over 1000
                            // ms become 0, and negative values are clamped to 0.
                            var delayMs = packet.timestamp - ptsVal - (System.currentTimeMillis() - ptsTime)
                            if (delayMs > 1000) {
                                delayMs = 0
                            }
                            delay(max(delayMs, 0L))
                        }
                        ptsTime = System.currentTimeMillis()
                        ptsVal = packet.timestamp
                    }
                } else {
                    // With no video queued, it rechecks every 500 ms. It calls playComplete only
                    // when all data is marked received, otherwise it keeps waiting for more
                    // packets.
                    delay(500)
                    if (sendVideoQueue.size <= 0 && oneHundredPercent) {//100%  播放完毕了
                        Log.d("Queue", "播放结束了")
                        playComplete()
                    } else {
                        Log.d("Queue", "播放重新开始")
                    }
                }
            }
        }
        scope.launch(Dispatchers.IO) {
            var ptsTime = System.currentTimeMillis()
            var ptsVal = 0L
            while (play) {
                if (sendAudioQueue.isEmpty().not()) {
                    val packet = sendAudioQueue.poll()
                    if (packet != null) {
                        receiveAudioQueue.put(packet)
                        if (ptsVal != 0L) {
                            // Waits one millisecond less than the gap and has no upper cap, e.g.
                            // 1000 then 1023 with 5 ms elapsed waits 17 ms.
                            val delayMs = max(packet.timestamp - ptsVal - 1 - (System.currentTimeMillis() - ptsTime), 0L)
                            delay(delayMs)
                        }
                        ptsVal = packet.timestamp
                        ptsTime = System.currentTimeMillis()
                    }
                }
            }
        }
        // Delivers each video packet to cb, sleeping 5 ms whenever the receive queue is empty.
        scope.launch(Dispatchers.IO) {
            while (play && isActive) {
                if (receiveVideoQueue.isEmpty().not()) {
                    val packet = receiveVideoQueue.poll()
                    if (packet != null) {
                        cb?.invoke(packet)
                    }
                } else {
                    delay(5)
                }
            }
        }
        scope.launch(Dispatchers.IO) {
            while (play && isActive) {
                if (receiveAudioQueue.isEmpty().not()) {
                    val packet = receiveAudioQueue.poll()
                    if (packet != null) {
                        cb?.invoke(packet)
                    }
                } else {
                    delay(5)
                }
            }
        }
    }

    fun put(avPacket: AVPacket) {
        if (avPacket.isVideo) {
            sendVideoQueue.put(avPacket)
        } else {
            sendAudioQueue.put(avPacket)
        }
    }


    /**
     * Sets playEnd, which end reports until resetPlayState or the next play. The coroutines keep
     * running.
     */
    fun clear() {
        playEnd = true
        sendVideoQueue.clear()
        sendAudioQueue.clear()
        receiveAudioQueue.clear()
        receiveVideoQueue.clear()
    }

    fun stop() {
        this.play = false
    }

    /**
     * After scope.cancel, further launches in this scope are cancelled immediately, so play cannot
     * restart this instance.
     */
    fun release() {
        stop()
        clear()
        scope.cancel()
    }
}
