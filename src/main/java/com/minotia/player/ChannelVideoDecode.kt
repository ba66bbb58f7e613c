/*
 * Forwards every IDecode call to a VideoDecode. Only the three-argument decode adds anything: it
 * remembers the last channel and releases the decoder's buffer when the channel changes, before
 * decoding the new bytes.
 */
package com.minotia.player

class ChannelVideoDecode(val videoDecode: VideoDecode = VideoDecode()) : IDecode {
    /**
     * -1 means no channel seen yet, so the first call never releases.
     */
    private var channel = -1
    override fun decode(bytes: ByteArray, channel: Int, format: Int) {
        // Example: channel 1 then channel 2 releases once before channel 2 decodes; repeated
        // channel 2 calls do not. The other decode overloads leave channel untouched.
        if (this.channel != -1 && this.channel != channel) {
            videoDecode.releaseBuffer()
        }
        this.channel = channel
        videoDecode.decode(bytes)
    }

    override fun audioDecode(bytes: ByteArray) {
        videoDecode.audioDecode(bytes)
    }

    override fun audioPause() {
        videoDecode.audioPause()
    }

    override fun decode(bytes: ByteArray) {
        videoDecode.decode(bytes)
    }

    override fun decode(bytes: ByteArray, keyframe: Int) {
        videoDecode.decode(bytes, keyframe)

    }

    override fun free() {
        videoDecode.free()
    }

    override fun initAudioDecode(audioFormat: Int, sampleRate: Int, bit: Int, channelCount: Int, streamType: Int) {
        videoDecode.initAudioDecode(audioFormat, sampleRate, bit, channelCount, streamType)
    }

    override fun initDecode(format: Int) {
        videoDecode.initDecode(format)
    }

    override fun setYuvCallback(ffYuv: FFYuv) {
        videoDecode.setYuvCallback(ffYuv)
    }

}
