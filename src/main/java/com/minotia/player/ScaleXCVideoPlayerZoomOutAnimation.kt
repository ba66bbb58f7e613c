package com.minotia.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Lowers the render scale step by step down to targetScale, one step every 5 ms.
internal class ScaleXCVideoPlayerZoomOutAnimation(
    private val player: ScaleXCVideoPlayer,
    private val targetScale: Float,
    private val oncePro: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The step is not clamped, so the scale can end below targetScale by up to one step;
        // oncePro must lower the scale or the loop never ends.
        while (player.render.scale > targetScale) {
            player.render.scaleAndTranslate(oncePro)
            player.requestRender()
            delay(5)
        }
    }
}
