package com.minotia.player

// Default no-op out-image callback.
internal object ScaleXCVideoPlayerOutImageClosure : () -> Unit {
    /**
     * Does nothing.
     */
    override fun invoke() {

    }
}
