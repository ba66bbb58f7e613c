/*
 * Runs as a suspend block inside a coroutine. Each step calls scaleAndTranslate and then
 * requestRender on the player.
 */
package com.minotia.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Raises the render scale step by step up to targetScale, one step every 5 ms.
internal class ScaleXCVideoPlayerZoomInAnimation(
    private val player: ScaleXCVideoPlayer,
    private val targetScale: Float,
    private val oncePro: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (player.render.scale < targetScale) {
            val remaining = targetScale - player.render.scale
            // The last step passes the remaining gap instead of oncePro. For example, scale 1.9,
            // target 2.0 and oncePro 0.25 pass 0.1.
            if(remaining < oncePro){
                player.render.scaleAndTranslate(remaining)
            }else{
                player.render.scaleAndTranslate(oncePro)
            }
            player.requestRender()
            // Cancelling the coroutine ends the loop at this suspension point.
            delay(5)
        }
    }
}
