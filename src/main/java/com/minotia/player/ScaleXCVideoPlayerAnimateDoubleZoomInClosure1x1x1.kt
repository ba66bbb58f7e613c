package com.minotia.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Raises the render scale step by step up to targetScale, one step every 5 ms.
internal class ScaleXCVideoPlayerAnimateDoubleZoomInClosure1x1x1(
    private val player: ScaleXCVideoPlayer,
    private val targetScale: Float,
    private val oncePro: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (player.render.scale < targetScale) {
            val f1 = targetScale - player.render.scale
            // The last step is shrunk to the remaining gap, so the loop ends with scale at
            // targetScale and does not pass it.
            if(f1 < oncePro){
                player.render.scaleAndTranslate(f1)
            }else{
                player.render.scaleAndTranslate(oncePro)
            }
            player.requestRender()
            delay(5)
        }
    }
}
