package com.minotia.player

// Default no-op scale change callback.
internal object ScaleXCVideoPlayerScaleChangeClosure : (String) -> Unit {
    /**
     * Ignores the string it is given.
     */
    override fun invoke(it: String) {

    }
}
