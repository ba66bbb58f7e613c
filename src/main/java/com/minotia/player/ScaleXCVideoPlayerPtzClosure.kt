package com.minotia.player

// Default no-op ptz callback.
internal object ScaleXCVideoPlayerPtzClosure : (Int) -> Unit {
    /**
     * Ignores the value it is given.
     */
    override fun invoke(value: Int) {

    }
}
