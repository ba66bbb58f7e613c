/*
 * Wraps a native muxer from opengl-lib that is addressed by the handle in sink. initMuxer must run
 * first. Until the handle is non-zero, write, setFps and flush do nothing. releaseMuxer stops the
 * native muxer and clears the handle, so a later initMuxer opens a fresh one.
 */
package com.minotia.player

class Muxer {

    /**
     * Native handle; 0 means no muxer is open.
     */
    private var sink: Long = 0

    init {
        System.loadLibrary("opengl-lib")
    }

    fun initMuxer(
        path: String,
        videoType: Int,
        audioType: Int,
        audioRate: Int,
        channel: Int,
        fps: Int,
        scaleWidth: Int = 0
    ) {
        // While a muxer is open, calling this again is ignored, even with different arguments.
        if (sink == 0L) {
            sink = initMux(path, videoType, audioType, audioRate, channel, fps, scaleWidth)
        }
    }

    fun createNewPath(path: String) {
        createNewPath(path, sink)
    }

    fun write(type: Int, data: ByteArray, iFrame: Int) {
        if (sink != 0L) {
            // Type 4 data always goes out with the key-frame flag 1. For example, write(4, d, 0)
            // passes iFrame 1.
            writeData(sink, type, data, if (type == 4) 1 else iFrame)
        }
    }

    fun write(type: Int, data: ByteArray, iFrame: Int, time: Long) {
        if (sink != 0L) {
            writeDataWithTime(sink, type, data, if (type == 4) 1 else iFrame, time)
        }
    }

    fun setFps(fps: Int) {
        if (sink != 0L) {
            setFps(sink, fps)
        }
    }

    fun releaseMuxer(): Int {
        // Returns -1 if no muxer was open; otherwise it returns the native stop result.
        var stopRes = -1
        if (sink != 0L) {
            stopRes = stopMux(sink)
            sink = 0L
        }
        return stopRes
    }

    fun flush(time: Long) {
        if (sink != 0L) {
            flush(sink, time)
        }
    }

    // ************ native ******************

    private external fun initMux(
        path: String,
        videoType: Int,
        audioType: Int,
        audioRate: Int,
        channel: Int,
        fps: Int,
        scaleWidth: Int
    ): Long

    private external fun createNewPath(path: String, sink: Long)

    private external fun writeData(sink: Long, type: Int, data: ByteArray, iFrame: Int)

    private external fun writeDataWithTime(
        sink: Long,
        type: Int,
        data: ByteArray,
        iFrame: Int,
        time: Long
    )

    private external fun setFps(sink: Long, fps: Int)

    private external fun stopMux(sink: Long): Int

    private external fun flush(sink: Long, time: Long)
}
