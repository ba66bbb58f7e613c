/*
 * Hands YUV frames to native code that draws into a SurfaceView's surface. The native side returns
 * a handle when the surface is created, receives each size change, and frees the handle on
 * destroy. setYUVData uploads only while a handle is live.
 */
package com.minotia.player

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView

open class XcSurfaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SurfaceView(context, attrs) {

    /**
     * Native handle; 0 means there is no surface, and uploads are skipped.
     */
    private var nativePtr = 0L

    init {
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                onSurfaceChanged(nativePtr, width, height)
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                nativePtr = onSurfaceCreate(holder.surface)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Locks the view, the same monitor setYUVData uses, so an upload in progress
                // finishes before the handle is freed and zeroed.
                synchronized(this@XcSurfaceView) {
                    onSurfaceDestroyed(nativePtr)
                    nativePtr = 0L
                }
            }
        })
    }


    fun setYUVData(width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray) {
        if (nativePtr != 0L) {
            // Checked again under the lock because destroy may have run between the first check
            // and getting the lock.
            synchronized(this) {
                if (nativePtr != 0L) {
                    setYuv(nativePtr, y, u, v, width, height)
                }
            }
        }
    }


    private external fun onSurfaceCreate(surface: Surface): Long
    private external fun onSurfaceChanged(ptr: Long, width: Int, height: Int)

    private external fun setYuv(ptr: Long, y: ByteArray?, u: ByteArray?, v: ByteArray?, width: Int, height: Int)
    private external fun onSurfaceDestroyed(ptr: Long)
}
