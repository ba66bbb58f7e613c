package com.minotia.player

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * YUV renderer of XCVideoPlayerView: draws like ScaleGlRender but into a fixed viewport that the view
 * fits to the video's aspect; the viewport is applied on the GL thread at each frame.
 */
class ViewportGlRender : GLSurfaceView.Renderer {
    private val base = ScaleGlRender()

    @Volatile
    private var viewport: IntArray? = null

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) = base.onSurfaceCreated(gl, config)

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) = base.onSurfaceChanged(gl, width, height)

    override fun onDrawFrame(gl: GL10) {
        viewport?.let { GLES20.glViewport(it[0], it[1], it[2], it[3]) }
        base.onDrawFrame(gl)
    }

    fun setYUVData(width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray) = base.setYUVData(width, height, y, u, v)

    fun clearYuv() = base.clearYuv()

    fun rotate(rotate: Int) = base.rotate(rotate)

    fun setGlViewport(x: Int, y: Int, width: Int, height: Int) {
        viewport = intArrayOf(x, y, width, height)
    }
}
