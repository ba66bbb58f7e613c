package com.minotia.player

import android.content.Context
import android.graphics.Point
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import kotlin.math.abs
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Zoomable XC video view: pinch zooms around the fingers, double tap animates between 1x and 2x,
 * a drag pans a zoomed picture, a fling on the unzoomed picture asks for a PTZ move and a single
 * tap reports a click.
 */
open class ScaleXCVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GLSurfaceView(context, attrs) {
    val render = ScaleGlRender()
    var click: () -> Unit = ScaleXCVideoPlayerClickClosure
    var outImage: () -> Unit = ScaleXCVideoPlayerOutImageClosure
    var ptz: (Int) -> Unit = ScaleXCVideoPlayerPtzClosure
    var scaleChange: (String) -> Unit = ScaleXCVideoPlayerScaleChangeClosure
    private val scope = MainScope()
    private var firstFrame = true

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            render.calMargin(Point(detector.focusX.toInt(), detector.focusY.toInt()))
            render.scaleAndTranslate(detector.scaleFactor - 1f)
            requestRender()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            click()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            render.calMargin(Point(e.x.toInt(), e.y.toInt()))
            render.doubleClick(e)
            val player = this@ScaleXCVideoPlayer
            scope.launch(block = if (render.scale < 2f) ScaleXCVideoPlayerZoomInAnimation(player, 2f, 0.05f)
            else ScaleXCVideoPlayerZoomOutAnimation(player, 1f, -0.05f))
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (render.initial) return false
            render.moveX(-distanceX)
            render.moveY(-distanceY)
            requestRender()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (!render.initial) return false
            val type = if (abs(velocityX) > abs(velocityY)) {
                if (velocityX > 0) InnerPtzCtrlType.E_FUNC_VIDEO_PTZ_CTRL_MOVE_RIGHT else InnerPtzCtrlType.E_FUNC_VIDEO_PTZ_CTRL_MOVE_LEFT
            } else {
                if (velocityY > 0) InnerPtzCtrlType.E_FUNC_VIDEO_PTZ_CTRL_MOVE_DOWN else InnerPtzCtrlType.E_FUNC_VIDEO_PTZ_CTRL_MOVE_UP
            }
            ptz(type.type)
            return true
        }
    })

    init {
        setEGLContextClientVersion(2)
        setRenderer(render)
        renderMode = RENDERMODE_WHEN_DIRTY
        render.scaleChange = { scaleChange(it) }
    }

    /** Shows one decoded frame; the first one is announced through outImage. */
    fun setYUVData(width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray) {
        render.setYUVData(width, height, y, u, v)
        requestRender()
        if (firstFrame) {
            firstFrame = false
            post { outImage() }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }
}
