/*
 * Draws planar YUV frames with OpenGL ES 2.0, and lets gestures zoom and pan them by moving the GL
 * viewport rather than the geometry. A decoder thread hands over Y, U and V byte arrays through
 * setYUVData under this object's lock. onDrawFrame takes the same lock to snapshot them, uploads
 * three one-byte luminance textures and converts them to RGB in the fragment shader over a
 * full-screen quad. Zoom and pan state is the viewport rectangle (bottomX, bottomY, topX, topY),
 * seeded by calMargin and changed by scaleAndTranslate, moveX and moveY. onSurfaceCreated must
 * build the program and textures before drawing, calMargin must set center before
 * scaleAndTranslate zooms in, and rotate and picFlip swap texture coordinates to turn or mirror
 * the picture.
 */
package com.minotia.player

import android.graphics.Point
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class ScaleGlRender : GLSurfaceView.Renderer {
    /**
     * Luma size in pixels. U and V are uploaded as (width / 2) x (height / 2), so frames are
     * expected in a 4:2:0 planar layout. These are written only in setYUVData and read in
     * onDrawFrame, both under the lock on this.
     */
    private var yuv_width = 0
    private var yuv_height = 0
    private var u: ByteBuffer? = null
    private var v: ByteBuffer? = null
    private var y: ByteBuffer? = null

    var program = 0
    /**
     * Uniform locations that point the three samplers at texture units 0, 1 and 2. samplers holds
     * the matching texture names for Y, U and V, all filled in onSurfaceCreated.
     */
    var sampler_y = 0
    var sampler_u = 0
    var sampler_v = 0
    val samplers = IntArray(3)

    var vPosition = 0
    var fPosition = 0

    val vertex = "attribute vec4 v_Position;\n" +
            "attribute vec2 f_Position;\n" + "varying vec2 ft_Position;\n" +
            "void main() {\n" + "    ft_Position = f_Position;\n" +
            "    gl_Position = v_Position;\n" + "}"

    /**
     * Each plane is sampled as luminance, so .x holds the byte scaled to 0..1. Subtracting 0.5
     * centres U and V on zero before the YUV-to-RGB matrix, so a chroma byte of 128 adds no
     * colour.
     */
    val fragment = "precision mediump float;\n" +
            "varying vec2 ft_Position;\n" +
            "uniform sampler2D sampler_y;\n" +
            "uniform sampler2D sampler_u;\n" +
            "uniform sampler2D sampler_v;\n" +
            "void main() {\n" +
            "   float y,u,v;\n" +
            "   y = texture2D(sampler_y,ft_Position).x;\n" +
            "   u = texture2D(sampler_u,ft_Position).x - 0.5;\n" +
            "   v = texture2D(sampler_v,ft_Position).x - 0.5;\n" +
            "\n" +
            "   vec3 rgb;\n" +
            "   rgb.r = y + 1.403 * v;\n" +
            "   rgb.g = y - 0.344 * u - 0.714 * v;\n" +
            "   rgb.b = y + 1.770 * u;\n" +
            "\n" +
            "   gl_FragColor = vec4(rgb,1);\n" +
            "}"

    /**
     * Viewport rectangle in surface pixels. bottomX and bottomY are its lower-left corner, at or
     * below 0 when zoomed so the picture extends off screen. topX and topY are its width and
     * height, not a far corner. Zero width and height mean no viewport has been seeded yet.
     */
    private var bottomX = 0
    private var bottomY = 0
    private var topX = 0
    private var topY = 0
    /**
     * Current surface size, set in onSurfaceChanged; the pan and zoom clamps keep the viewport
     * covering this area.
     */
    private var dynamicWidth = 0
    private var dynamicHeight = 0
    lateinit var center: Point
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Ratio of viewport width to screen width. It is 0 rather than 1 at the unzoomed view, while
     * scaleChange reports "1.0" there.
     */
    var scale = 0f
    var initial = true
    private var maxScale = 8f

    /**
     * Stores the zoom centre and seeds the viewport to the full surface, but only while topX and
     * topY are both zero; later calls just move the centre. If this runs before onSurfaceChanged,
     * dynamicWidth is still 0, so seeding waits for a later call.
     */
    fun calMargin(value: Point) {
        center = value
        if (topX == 0 && topY == 0) {
            topX = dynamicWidth
            topY = dynamicHeight
        }
    }

    // s > 0 时放大，否则缩小，缩回原始尺寸时复位
    fun scaleAndTranslate(s: Float) {
        initial = false
        // Zooming in grows the viewport by (1 + s) and pushes the lower-left corner away from
        // center, so the point under center stays put. Example on a 1000x500 surface with center
        // (500, 250) and s = 0.1: topX goes 1000 -> 1100, topY 500 -> 550, bottomX 0 - 500*0.1 =
        // -50, bottomY 0 - (500 - 250)*0.1 = -25, and scale becomes 1.1.
        if (s > 0) {
            var newTopX = (topX * (1 + s)).toInt()
            var newTopY = (topY * (1 + s)).toInt()
            var newBottomX = bottomX - ((center.x - bottomX) * s).toInt()
            // The vertical distance is taken as dynamicHeight - center.y, flipping center.y
            // against glViewport's bottom-up y axis.
            var newBottomY = bottomY - ((dynamicHeight - center.y - bottomY) * s).toInt()
            if (newBottomX > 0) {
                newBottomX = 0
            }
            if (newBottomY > 0) {
                newBottomY = 0
            }
            // Handles a grown width that, counted from the old bottomX, falls short of the surface
            // width: the shortfall is added to the corner. If that would move the corner to 0 or
            // past it, the horizontal view snaps to the full surface width. Height is handled the
            // same way below.
            if (dynamicWidth - bottomX - newTopX >= 0) {
                val margin = dynamicWidth - bottomX - newTopX
                newBottomX += margin
                if (newBottomX < 0) {
                    newTopX = dynamicWidth - bottomX + margin
                } else {
                    newTopX = dynamicWidth
                    newBottomX = 0
                }
            }
            if (dynamicHeight - newBottomY - newTopY >= 0) {
                val margin = dynamicHeight - newBottomY - newTopY
                newBottomY += margin
                if (newBottomY < 0) {
                    newTopY += margin
                } else {
                    newTopY = dynamicHeight
                    newBottomY = 0
                }
            }
            // This local s shadows the parameter and holds the new width ratio. Above maxScale the
            // new rectangle is dropped, and only scale and the callback are pinned to maxScale.
            val s = newTopX * 1f / screenWidth
            if (s <= maxScale) {
                topY = newTopY
                topX = newTopX
                bottomX = newBottomX
                bottomY = newBottomY
                scale = s
                scaleChange(String.format("%.1f", s))
            } else {
                scale = maxScale
                scaleChange(String.format("%.1f", maxScale))
            }
        } else {
            // Zooming out applies only while the viewport is larger than the surface on both axes.
            // Otherwise, or when the shrunk width would fall below the surface width, the size
            // snaps back to the surface and initial turns true.
            val w = dynamicWidth
            val h = dynamicHeight
            if (topX > dynamicWidth && topY > dynamicHeight) {
                val absoluteDeltaX = -(topX * s).toInt()
                val absoluteDeltaY = -(topY * s).toInt()
                if (topX - absoluteDeltaX < w) {
                    bottomX = 0
                    bottomY = 0
                    topX = w
                    topY = h
                    initial = true
                    scale = 0f
                    scaleChange("1.0")
                    return
                }
                val offsetX = -bottomX
                // The shrink is split in proportion to how far each side hangs off screen; the
                // denominator reduces to topX - dynamicWidth, which is nonzero in this branch.
                // Example with width 1000, topX 2000, bottomX -400 and s = -0.1: delta is 200,
                // bottomX += 400*200/1000 gives -320, and topX becomes 1800. The left overhang
                // goes 400 -> 320 and the right 600 -> 480, both shrinking by 20%.
                bottomX += offsetX * absoluteDeltaX / (offsetX + topX - dynamicWidth + bottomX)
                topX = topX - absoluteDeltaX
                val offsetY = -bottomY
                bottomY += offsetY * absoluteDeltaY / (offsetY + (topY - dynamicHeight + bottomY))
                topY = topY - absoluteDeltaY
                val ss = topX * 1f / screenWidth
                scale = ss
                scaleChange(String.format("%.1f", ss))
                return
            }
            topX = w
            topY = h
            initial = true
            scale = 0f
            scaleChange(String.format("1.0"))
        }
    }

    /**
     * Pans by three surface pixels per unit of xMove. Moving right stops once bottomX reaches 0,
     * and moving left stops once the right edge bottomX + topX reaches dynamicWidth, so the
     * viewport always covers the surface. For example, bottomX -100 with xMove 50 gives -100 + 150
     * = 50, which is clamped to 0.
     */
    fun moveX(xMove: Float) {
        val newBottomX = (xMove * 3).toInt()
        if (newBottomX > 0) {
            val add = bottomX + newBottomX
            if (add > 0) {
                bottomX = 0
                return
            }
            bottomX = add
            return
        } else {
            val add = bottomX + newBottomX
            if (dynamicWidth - add > topX) {
                bottomX = dynamicWidth - topX
                return
            }
            bottomX = add
        }
    }

    /**
     * Works like moveX with the sign flipped for the bottom-up GL axis. A positive value lowers
     * bottomY until the top edge bottomY + topY meets dynamicHeight, and a negative one raises it
     * no higher than 0.
     */
    fun moveY(xMove: Float) {
        val newBottomY = (xMove * 3).toInt()
        if (newBottomY > 0) {
            val minus = bottomY - newBottomY
            if (dynamicHeight - minus > topY) {
                bottomY = dynamicHeight - topY
                return
            }
            bottomY = minus
            return
        } else {
            val minus = bottomY - newBottomY
            bottomY = if (minus > 0) {
                0
            } else {
                minus
            }
        }
    }

    /**
     * Receives the zoom factor as text with one decimal. String.format without a Locale uses the
     * default locale, so the separator may be a comma.
     */
    var scaleChange: ((String) -> Unit) = {

    }

    /**
     * Triangle strip corners in clip space: top-left, bottom-left, top-right, bottom-right.
     */
    var vertexData = floatArrayOf(
        -1f,
        1f,
        -1f,
        -1f,
        1f,
        1f,
        1f,
        -1f
    )
    /**
     * glVertexAttribPointer reads client arrays from a direct buffer in native byte order. put
     * leaves the position at the end, and init resets it to 0.
     */
    private val vertexBuffer: FloatBuffer = ByteBuffer.allocateDirect(vertexData.size * 4).order(
        ByteOrder.nativeOrder()
    )
        .asFloatBuffer()
        .put(vertexData)

    /**
     * One texture coordinate per vertex above. The top-left vertex gets (0,0), which is the first
     * uploaded row, so row 0 of the frame is drawn at the top with no flip.
     */
    var textureData = floatArrayOf(
        0f,
        0f,
        0f,
        1f,
        1f,
        0f,
        1f,
        1f
    )

    private var textureBuffer: FloatBuffer = ByteBuffer.allocateDirect(textureData.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(textureData)

    fun doubleClick(event: MotionEvent) {

    }

    init {
        vertexBuffer.position(0)
        textureBuffer.position(0)
    }

    /**
     * Clears to grey every frame, and draws only once a frame with nonzero size and all three
     * planes has been supplied; before that only the grey background shows.
     */
    override fun onDrawFrame(gl: GL10) {
        // The fields are read once, together, so the null checks and the three uploads use the
        // same buffers and sizes even if setYUVData replaces them meanwhile.
        val yBuffer: ByteBuffer?
        val uBuffer: ByteBuffer?
        val vBuffer: ByteBuffer?
        val w: Int
        val h: Int
        synchronized(this) {
            yBuffer = y
            uBuffer = u
            vBuffer = v
            w = yuv_width
            h = yuv_height
        }
        GLES20.glClearColor(0.2157f, 0.2157f, 0.2157f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Applies the zoom and pan rectangle every frame. Until calMargin seeds it, the viewport
        // set in onSurfaceChanged stays in effect.
        if (topX != 0 && topY != 0) {
            GLES20.glViewport(bottomX, bottomY, topX, topY)
        }
        if (w > 0 && h > 0 && yBuffer != null && uBuffer != null && vBuffer != null) {
            GLES20.glUseProgram(program)
            GLES20.glEnableVertexAttribArray(vPosition)
            // A stride of 8 bytes is two floats per vertex.
            GLES20.glVertexAttribPointer(vPosition, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer)
            GLES20.glEnableVertexAttribArray(fPosition)
            GLES20.glVertexAttribPointer(fPosition, 2, GLES20.GL_FLOAT, false, 8, textureBuffer)

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, samplers[0])
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_LUMINANCE,
                w,
                h,
                0,
                GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE,
                yBuffer
            )
            GLES20.glUniform1i(sampler_y, 0)

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, samplers[1])
            // Chroma planes are a quarter of the luma size. For a 1280x720 frame, U and V are each
            // 640x360 textures, so each array passed to setYUVData needs at least that many bytes.
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_LUMINANCE,
                w / 2,
                h / 2,
                0,
                GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE,
                uBuffer
            )
            GLES20.glUniform1i(sampler_u, 1)

            GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, samplers[2])
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_LUMINANCE,
                w / 2,
                h / 2,
                0,
                GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE,
                vBuffer
            )
            GLES20.glUniform1i(sampler_v, 2)

            // Four vertices as a strip make two triangles covering the viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            // clear() only resets position and limit, not the bytes, so the same frame can be
            // uploaded again on the next draw if no new one arrives.
            yBuffer.clear()
            uBuffer.clear()
            vBuffer.clear()
            GLES20.glDisableVertexAttribArray(vPosition)
            GLES20.glDisableVertexAttribArray(fPosition)
        }
    }

    /**
     * When a viewport exists, it is scaled by the new-to-old surface ratio on each axis so zoom
     * and pan carry over a resize. For example, going from 1000x500 to 500x1000 halves topX and
     * bottomX and doubles topY and bottomY. dynamicWidth is updated afterwards because the ratio
     * needs the old size.
     */
    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
        if (topX != 0 && topY != 0) {
            val xScale = width * 1f / dynamicWidth
            val yScale = height * 1f / dynamicHeight
            topX = (topX * xScale).toInt()
            val glViewportWidth = topX
            topY = (topY * yScale).toInt()
            val glViewportHeight = topY
            bottomX = (bottomX * xScale).toInt()
            val glViewportX = bottomX
            bottomY = (bottomY * yScale).toInt()
            val glViewportY = bottomY
            dynamicWidth = width
            dynamicHeight = height
            GLES20.glViewport(glViewportX, glViewportY, glViewportWidth, glViewportHeight)
        } else {
            dynamicWidth = width
            dynamicHeight = height
            GLES20.glViewport(0, 0, width, height)
        }
    }

    /**
     * Runs on the GL thread whenever the context is created, so the program, locations and texture
     * names are all rebuilt here.
     */
    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        program = createProgram()

        vPosition = GLES20.glGetAttribLocation(program, "v_Position")
        fPosition = GLES20.glGetAttribLocation(program, "f_Position")

        sampler_y = GLES20.glGetUniformLocation(program, "sampler_y")
        sampler_u = GLES20.glGetUniformLocation(program, "sampler_u")
        sampler_v = GLES20.glGetUniformLocation(program, "sampler_v")

        GLES20.glGenTextures(3, samplers, 0)

        // CLAMP_TO_EDGE lets non-power-of-two frame sizes be sampled in ES 2.0. LINEAR without
        // mipmaps keeps the textures complete, since no mipmap levels are uploaded.
        for (i in samplers.indices) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, samplers[i])
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR
            )
        }
    }

    /**
     * Returns the shader name without querying compile status. A shader that failed to compile
     * makes the link fail, which createProgram checks.
     */
    fun loadShader(shaderType: Int, code: String): Int {
        val shader = GLES20.glCreateShader(shaderType)
        GLES20.glShaderSource(shader, code)
        GLES20.glCompileShader(shader)
        return shader
    }

    /**
     * Returns 0 when either shader or the program can't be created, or when linking fails; in the
     * linking case the program is deleted first.
     */
    private fun createProgram(): Int {
        var program: Int
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, this.vertex)
        if (vertexShader == 0) {
            return 0
        }
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, this.fragment)
        if (fragmentShader == 0) {
            return 0
        }
        program = GLES20.glCreateProgram()
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            GLES20.glLinkProgram(program)
            var linkStatus = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
            if (linkStatus[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteProgram(program)
                program = 0
            }
        }
        return program
    }

    /**
     * ByteBuffer.wrap shares the arrays instead of copying them, so later writes by the caller
     * into these arrays show up in the next upload.
     */
    @Synchronized
    fun setYUVData(
        width: Int, height: Int, y: ByteArray, u: ByteArray,
        v: ByteArray
    ) {
        yuv_width = width
        yuv_height = height
        this.y = ByteBuffer.wrap(y)
        this.u = ByteBuffer.wrap(u)
        this.v = ByteBuffer.wrap(v)
    }

    /**
     * Sets only the clear colour, the same grey that onDrawFrame sets before each clear. It needs
     * the GL thread's current context.
     */
    fun clearYuv() {
        GLES20.glClearColor(0.2157f, 0.2157f, 0.2157f, 1f)
    }

    /**
     * Replaces the texture coordinates to turn the picture. Traced through the corners, 1 turns it
     * 90 degrees clockwise, 2 turns it 180 degrees and 3 turns it 90 degrees counterclockwise; 0
     * or any other value leaves the current mapping. rotate and picFlip each replace the whole
     * array, so the last call decides the picture, and a new buffer is built at position 0 for the
     * next draw.
     */
    fun rotate(rotate: Int) {
        when (rotate) {
            0 -> {

            }
            1 -> {
                textureData = floatArrayOf(
                    0f,
                    1f,
                    1f,
                    1f,
                    0f,
                    0f,
                    1f,
                    0f
                )
                textureBuffer = ByteBuffer.allocateDirect(textureData.size * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
                    .put(textureData)
                textureBuffer.position(0)
            }
            2 -> {
                textureData = floatArrayOf(
                    1f,
                    1f,
                    1f,
                    0f,
                    0f,
                    1f,
                    0f,
                    0f
                )
                textureBuffer = ByteBuffer.allocateDirect(textureData.size * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
                    .put(textureData)
                textureBuffer.position(0)
            }
            3 -> {
                textureData = floatArrayOf(
                    1f,
                    0f,
                    0f,
                    0f,
                    1f,
                    1f,
                    0f,
                    1f
                )
                textureBuffer = ByteBuffer.allocateDirect(textureData.size * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
                    .put(textureData)
                textureBuffer.position(0)
            }
        }
    }

    /**
     * Mirrors the picture: 2 flips left-right, 3 flips top-bottom, 4 does both, and any other
     * value restores the unflipped mapping.
     */
    fun picFlip(type: Int) {
        when (type) {
            2 -> {
                textureData = floatArrayOf(
                    1f,
                    0f,
                    1f,
                    1f,
                    0f,
                    0f,
                    0f,
                    1f
                )
            }
            3 -> {
                textureData = floatArrayOf(
                    0f,
                    1f,
                    0f,
                    0f,
                    1f,
                    1f,
                    1f,
                    0f
                )
            }
            4 -> {
                textureData = floatArrayOf(
                    1f,
                    1f,
                    1.0f,
                    0f,
                    0f,
                    1f,
                    0f,
                    0f
                )
            }
            else -> {
                textureData = floatArrayOf(
                    0f,
                    0f,
                    0f,
                    1f,
                    1f,
                    0f,
                    1f,
                    1f
                )
            }
        }
        textureBuffer = ByteBuffer.allocateDirect(textureData.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(textureData)
        textureBuffer.position(0)
    }
}
