package com.minotia.player

// Default no-op click callback.
internal object ScaleXCVideoPlayerClickClosure : () -> Unit {
    /**
     * Does nothing.
     */
    override fun invoke() {

    }
}
