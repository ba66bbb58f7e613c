package com.minotia.player.mediaCodec

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import com.xc.august.ipc.util.C_STREAM_TYPE

/**
 * Hardware audio path: decodes camera audio frames (C_STREAM_TYPE codes) with MediaCodec and plays
 * the PCM through an AudioTrack.
 */
class AudioDecoder(private val audioFormat: Int, private val sampleRate: Int, private val channelCount: Int, private val deep: Int) {
    private var codec: MediaCodec? = null
    private var track: AudioTrack? = null
    private val info = MediaCodec.BufferInfo()

    fun prepare() {
        val mime = when (audioFormat) {
            C_STREAM_TYPE.AAC -> MediaFormat.MIMETYPE_AUDIO_AAC
            C_STREAM_TYPE.G711A -> MediaFormat.MIMETYPE_AUDIO_G711_ALAW
            C_STREAM_TYPE.G711U, C_STREAM_TYPE.ULAW -> MediaFormat.MIMETYPE_AUDIO_G711_MLAW
            C_STREAM_TYPE.OPUS -> MediaFormat.MIMETYPE_AUDIO_OPUS
            else -> MediaFormat.MIMETYPE_AUDIO_RAW
        }
        try {
            val format = MediaFormat.createAudioFormat(mime, sampleRate, channelCount)
            if (audioFormat == C_STREAM_TYPE.AAC) {
                format.setInteger(MediaFormat.KEY_IS_ADTS, 1)
            }
            codec = MediaCodec.createDecoderByType(mime).apply {
                configure(format, null, null, 0)
                start()
            }
            val channelMask = if (channelCount == 2) AudioFormat.CHANNEL_OUT_STEREO else AudioFormat.CHANNEL_OUT_MONO
            val encoding = if (deep == 8 && mime == MediaFormat.MIMETYPE_AUDIO_RAW) AudioFormat.ENCODING_PCM_8BIT else AudioFormat.ENCODING_PCM_16BIT
            val size = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding)
            track = AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, encoding, size * 2, AudioTrack.MODE_STREAM).apply { play() }
        } catch (e: Exception) {
            Log.e("AudioDecoder", "prepare $mime failed", e)
            stopAudio()
        }
    }

    fun decode(frame: ByteArray) {
        val c = codec ?: return
        try {
            val inIndex = c.dequeueInputBuffer(10_000)
            if (inIndex >= 0) {
                c.getInputBuffer(inIndex)?.apply { clear(); put(frame) }
                c.queueInputBuffer(inIndex, 0, frame.size, System.nanoTime() / 1000, 0)
            }
            var outIndex = c.dequeueOutputBuffer(info, 0)
            while (outIndex >= 0) {
                val pcm = ByteArray(info.size)
                c.getOutputBuffer(outIndex)?.apply { position(info.offset); get(pcm) }
                track?.write(pcm, 0, pcm.size)
                c.releaseOutputBuffer(outIndex, false)
                outIndex = c.dequeueOutputBuffer(info, 0)
            }
        } catch (e: IllegalStateException) {
            Log.e("AudioDecoder", "decode failed", e)
        }
    }

    fun stopAudio() {
        codec?.run {
            try { stop() } catch (e: IllegalStateException) { }
            release()
        }
        codec = null
        track?.run {
            if (state == AudioTrack.STATE_INITIALIZED) stop()
            release()
        }
        track = null
    }
}
