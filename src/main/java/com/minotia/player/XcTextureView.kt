/*
 * Does the same native YUV upload as XcSurfaceView, but onto a TextureView, listening for its
 * SurfaceTexture lifecycle. When the texture becomes available, it is wrapped in a Surface for
 * native setup and the starting size is passed at once, because later sizes come only through
 * onSurfaceTextureSizeChanged. Destroy frees the handle under the view's lock, the same monitor
 * setYUVData uses. Subclasses hear of each displayed frame through the protected
 * onSurfaceTextureUpdated hook.
 */
package com.minotia.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

open class XcTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener, SurfaceTexture.OnFrameAvailableListener {

    /**
     * Native handle; 0 until the texture is available and again after destroy.
     */
    private var nativePtr = 0L

    init {
        surfaceTextureListener = this
    }

    /**
     * The handle is read outside the lock and read again inside, so a destroy that interleaves
     * is seen before the upload.
     */
    protected open fun setYUVData(width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray) {
        if (nativePtr != 0L) {
            synchronized(this) { if (nativePtr != 0L) setYuv(nativePtr, y, u, v, width, height) }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        nativePtr = onSurfaceCreate(Surface(surface))
        onSurfaceChanged(nativePtr, width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Size changes before creation or after destroy are ignored.
        if (nativePtr != 0L) {
            onSurfaceChanged(nativePtr, width, height)
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (nativePtr != 0L) {
            synchronized(this) {
                onSurfaceDestroyed(nativePtr)
                nativePtr = 0L
            }
        }
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        onSurfaceTextureUpdated()
    }

    /**
     * Empty by default; override it to react after each frame is shown.
     */
    protected open fun onSurfaceTextureUpdated() {}

    private external fun onSurfaceCreate(surface: Surface): Long
    private external fun onSurfaceChanged(ptr: Long, width: Int, height: Int)
    private external fun setYuv(ptr: Long, y: ByteArray?, u: ByteArray?, v: ByteArray?, width: Int, height: Int)
    private external fun onSurfaceDestroyed(ptr: Long)
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        // 刷新了
    }
}
