/*
 * Renders planar YUV frames with OpenGL ES 2.0 and zooms and pans the picture by moving and
 * resizing the GL viewport, not by changing the geometry. A producer thread hands in full-size Y
 * and half-size U and V planes through setYUVData. onDrawFrame holds the same lock, uploads each
 * plane as a luminance texture, and a fragment shader converts them to RGB on a full-screen quad.
 * onSurfaceCreated must run first to build the program and textures. onSurfaceChanged records the
 * surface size that calMargin, scaleAndTranslate, moveX and moveY measure against. The viewport is
 * held as an origin (bottomX, bottomY) and a size (topX, topY).
 */
package com.minotia.player

import android.graphics.Point
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class GlRender : GLSurfaceView.Renderer{

    /**
     * Plane buffers that wrap the arrays passed to setYUVData; the arrays are shared, not copied,
     * and the GL thread reads them at draw time.
     */
    private var y: ByteBuffer? = null
    private var u: ByteBuffer? = null
    private var v: ByteBuffer? = null

    /**
     * Luma plane size in pixels, and the chroma planes are uploaded at half of each; while either
     * is 0, onDrawFrame only clears.
     */
    private var yuv_width = 0
    private var yuv_height = 0

    /**
     * Set by calMargin and read by zoom-in, which throws if this has not been initialised yet.
     */
    lateinit var center: Point // 绘图区中心点

    var mWidth = 0  //绘图区的宽/高
    var mHeight = 0

    /**
     * A size of 0 means no viewport was ever set; onDrawFrame and onSurfaceChanged both test for
     * this.
     */
    var topX = 0   // 视口宽/高
    var topY = 0
    var bottomX = 0   // 视口原点
    var bottomY = 0

    /**
     * Running sum of every delta passed to scaleAndTranslate, including deltas the size limit
     * rejects; it is reset to 0 when zoom-out snaps back to the surface.
     */
    var scale = 0F
    var initial = true  // 是否为初始状态

    /**
     * Full-screen quad in clip coordinates, ordered top-left, bottom-left, top-right, bottom-right
     * for a triangle strip.
     */
    var vertexData = floatArrayOf(
        -1f, 1f,
        -1f, -1f,
        1f, 1f,
        1f, -1f
    )

    /**
     * t is 0 at the top vertices, so the first row of each plane shows at the top of the screen.
     */
    var textureData = floatArrayOf(
        0f, 0f,
        0f, 1f,
        1f, 0f,
        1f, 1f
    )

    var vPosition: Int = 0
    var fPosition: Int = 0
    var sampler_y: Int = 0
    var sampler_u: Int = 0
    var sampler_v: Int = 0

    val samplers = IntArray(3)
    var program: Int = 0

    /**
     * GL reads these bytes directly, so the buffer is direct and in native byte order, with 4
     * bytes per float.
     */
    private val vertexBuffer: FloatBuffer = ByteBuffer.allocateDirect(vertexData.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(vertexData)
        .apply {
            // put leaves the position at the end, so rewinding to 0 lets glVertexAttribPointer
            // start at the first coordinate.
            position(0)
        }

    private val textureBuffer: FloatBuffer = ByteBuffer.allocateDirect(textureData.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(textureData)
        .apply {
            position(0)
        }

    val vertex = "attribute vec4 v_Position;\n" +
            "attribute vec2 f_Position;\n" +
            "varying vec2 ft_Position;\n" +
            "void main() {\n" +
            "    ft_Position = f_Position;\n" +
            "    gl_Position = v_Position;\n" +
            "}"

    /**
     * Reads one channel from each plane, shifts U and V by 0.5 so that mid-level chroma becomes
     * zero, then applies a fixed linear mix to get opaque RGB.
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
     * On the first call, when no viewport size exists, the size starts at the surface size; if
     * onSurfaceChanged has not run yet, the size stays 0.
     */
    fun calMargin(value: Point){
        this.center = value
        if (this.topX == 0 && this.topY==0) {
            this.topX = this.mWidth
            this.topY = this.mHeight
        }
    }

    /***
     * when scaling, the center point is not move
     */
    fun scaleAndTranslate(s: Float) {
        this.scale += s
        initial = false
        // Zoom-in scales the size by 1+s and moves the origin away from the centre by s times its
        // distance, so the centre stays in place. Example: surface 1000x500, full viewport, centre
        // (500,250), s 0.1 gives size 1100x550 and origin (-50,-25).
        if (s>0){ // zoom in
            val topXScale = (topX * (1+s)).toInt()   //新区域宽度
            val topYScale = (topY * (1+s)).toInt()
            // Growth stops once the area would reach three times the surface area; scale and
            // initial are already updated at this point.
            if (topXScale * topYScale >= this.mWidth * this.mHeight * 3){ // limit the scale value
                return
            }
            var bottomXScale = this.bottomX - ((center.x - bottomX) * s).toInt()
            // mHeight - center.y flips the centre into the bottom-left origin that glViewport
            // uses.
            var bottomYScale = this.bottomY - ((mHeight - center.y - bottomY) * s).toInt()
            // A positive origin would leave an uncovered strip on the left or bottom, so it is
            // pinned to 0.
            if (bottomXScale>0){
                bottomXScale = 0
            }
            if (bottomYScale>0){
                bottomYScale = 0
            }
            var tempTopX = topXScale
            var tempTopY = topYScale
            // fill the remaining gap at the right edge
            val rightSpace = mWidth - bottomXScale - topXScale
            // A non-negative gap means the enlarged viewport ends at or before the right edge. The
            // origin then shifts right by the gap, or, if that would pass 0, the viewport falls
            // back to origin 0 and the surface width.
            if (rightSpace >= 0){
                if (bottomXScale + rightSpace < 0){
                    tempTopX = (mWidth - bottomXScale) + rightSpace
                    bottomXScale += rightSpace
                }else{
                    bottomXScale = 0
                    tempTopX = mWidth
                }
            }
            // fill the remaining gap at the top edge
            val topSpace = mHeight - bottomYScale - topYScale
            // Same gap handling for the top edge, except that the height grows by the gap.
            if (topSpace >= 0){
                if (bottomYScale + topSpace < 0){
                    bottomYScale += topSpace
                    tempTopY += topSpace
                }else{
                    bottomYScale = 0
                    tempTopY = mHeight
                }
            }
            this.topY = tempTopY
            this.topX = tempTopX
            this.bottomX = bottomXScale
            this.bottomY = bottomYScale
        }else{ // zoom out
            // Shrinking happens only while the viewport exceeds the surface in both directions;
            // otherwise the size snaps back to the surface size.
            if (topX > mWidth && topY > mHeight){
                // With a negative s, these are the positive amounts by which the width and height
                // shrink.
                val bottomXScale = -(topX * s).toInt()
                val bottomYScale = -(topY * s).toInt()
                if (topX - bottomXScale < mWidth ){  // Maximum allowance when zoomed
                    this.bottomX = 0
                    this.bottomY = 0
                    this.topX = mWidth
                    this.topY = mHeight
                    initial = true
                    scale = 0f
                    return
                }
                // The denominator reduces to topX - mWidth, the total overflow, so the origin
                // takes the left side's share of the shrink. Example: width 1000, topX 1500,
                // bottomX -200, s -0.1 gives a shrink of 150, bottomX -200 + 200*150/500 = -140
                // and topX 1350, which keeps the left and right overflow at 2:3.
                this.bottomX = bottomX + (-bottomX) * bottomXScale / ((-bottomX) + (topX - mWidth + bottomX)) //按比例控制边缘
                this.topX = topX - bottomXScale
                this.bottomY = bottomY + (-bottomY) * bottomYScale / (topY - mHeight + bottomY + (-bottomY))
                this.topY = topY - bottomYScale
            }else{
                this.topX = mWidth
                this.topY = mHeight
                initial = true
                scale = 0f
            }
        }
    }

    /**
     * Each unit of xMove moves the view three pixels, truncated, and bottomX is clamped between
     * mWidth - topX and 0. Example: width 1000, topX 1200, bottomX -150, xMove -30 gives -90,
     * which would end 40 pixels short of the right edge, so bottomX becomes -200.
     */
    fun moveX(xMove: Float){
        val rPixel = (xMove * 3 ).toInt()
        if (rPixel>0){
            if (bottomX+rPixel > 0){
                bottomX = 0
            }else{
                bottomX += rPixel
            }
        }else{
            if (mWidth - (bottomX+rPixel) > topX){
                bottomX = mWidth - topX
            }else{
                bottomX += rPixel
            }
        }
    }

    /**
     * The sign is inverted for GL's bottom-up y: a positive move lowers the origin, and bottomY is
     * clamped between mHeight - topY and 0.
     */
    fun moveY(xMove: Float){
        val rPixel = (xMove * 3).toInt()
        if (rPixel>0){
            if (mHeight - (bottomY-rPixel) > topY){
                bottomY = mHeight - topY
            }else{
                bottomY -= rPixel
            }
        }else{
            if (bottomY-rPixel > 0){
                bottomY = 0
            }else{
                bottomY -= rPixel
            }
        }
    }

    /**
     * Shares this object's lock with setYUVData, so the dimensions and the three planes cannot
     * change partway through an upload.
     */
    @Synchronized
    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0f,0f,0f,0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        GLES20.glEnableVertexAttribArray(vPosition)
        // Stride 8 is two 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(vPosition,2,GLES20.GL_FLOAT,false,8,vertexBuffer)
        GLES20.glEnableVertexAttribArray(fPosition)
        GLES20.glVertexAttribPointer(fPosition,2,GLES20.GL_FLOAT,false,8,textureBuffer)
        // With no computed viewport, the one set by onSurfaceChanged stays in effect.
        if (topX != 0 && topY != 0){
            GLES20.glViewport(this.bottomX, this.bottomY, this.topX, this.topY)
        }
        if (yuv_width>0 && yuv_height>0){
            if (y != null){
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,samplers[0])
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_LUMINANCE,
                    yuv_width,yuv_height,0,GLES20.GL_LUMINANCE,GLES20.GL_UNSIGNED_BYTE, y)

                //bind sampler to texture unit 0
                GLES20.glUniform1i(sampler_y,0)
            }
            if (u != null){
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,samplers[1])
                // Chroma planes are half width and half height, so each U or V sample covers a 2x2
                // block of luma.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_LUMINANCE,
                    yuv_width/2,yuv_height/2,0,GLES20.GL_LUMINANCE,GLES20.GL_UNSIGNED_BYTE, u)

                //bind sampler to texture unit 1
                GLES20.glUniform1i(sampler_u,1)
            }
            if (v != null){
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,samplers[2])
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_LUMINANCE,
                    yuv_width/2,yuv_height/2,0,GLES20.GL_LUMINANCE,GLES20.GL_UNSIGNED_BYTE, v)

                //bind sampler to texture unit 2
                GLES20.glUniform1i(sampler_v,2)
            }

            //draw 4 vertexes
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4)

            //unbind texture
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0)

            //clear buffer
            y?.clear()
            // clear resets only the position and limit; the bytes remain, so frames without new
            // data redraw the same picture.
            u?.clear()
            v?.clear()

            GLES20.glDisableVertexAttribArray(vPosition)
            GLES20.glDisableVertexAttribArray(fPosition)
        }
    }

    /**
     * Scales the viewport by the ratio of new to old surface size so zoom and pan survive a
     * resize; 1000x500 to 2000x1000 doubles all four values. Before any viewport exists, the
     * ratios are unused and the full surface is applied.
     */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        val xRatio = (1.0f * width) / mWidth
        val yRatio = (1.0f * height) / mHeight
        if (this.topX != 0 && this.topY != 0){
            this.topX= (this.topX * xRatio).toInt()
            this.topY= (this.topY * yRatio).toInt()
            this.bottomX = (this.bottomX * xRatio).toInt()
            this.bottomY = (this.bottomY * yRatio).toInt()
            this.mWidth = width
            this.mHeight = height
            GLES20.glViewport(this.bottomX, this.bottomY, this.topX, this.topY)
        }else{
            this.mWidth = width
            this.mHeight = height
            GLES20.glViewport(0, 0, this.mWidth, this.mHeight)
        }
    }

    override fun onSurfaceCreated(gl: GL10?, eglConfig: EGLConfig?) {
        program = createProgram()

        //get param's location
        vPosition = GLES20.glGetAttribLocation(program,"v_Position")
        fPosition = GLES20.glGetAttribLocation(program,"f_Position")
        sampler_y = GLES20.glGetUniformLocation(program,"sampler_y")
        sampler_u = GLES20.glGetUniformLocation(program,"sampler_u")
        sampler_v = GLES20.glGetUniformLocation(program,"sampler_v")

        // Edge clamping and linear filtering without mipmaps keep textures of any size, including
        // non-power-of-two sizes, complete under OpenGL ES 2.0.
        GLES20.glGenTextures(3,samplers,0)

        for (sampler in samplers){
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,sampler)

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR)
        }
    }

    //create shader
    fun loadShader(shaderType: Int, code: String): Int {
        // Returns the handle without checking the compile status; a failed compile surfaces as a
        // link failure in createProgram.
        val shader = GLES20.glCreateShader(shaderType)
        GLES20.glShaderSource(shader, code)
        GLES20.glCompileShader(shader)
        return shader
    }

    /**
     * Returns 0 if either shader, the program object or the link fails, and deletes the program
     * when the link fails.
     */
    private fun createProgram(): Int {
        val vsh = loadShader(GLES20.GL_VERTEX_SHADER,vertex)
        if (vsh == 0) return 0
        val fsh = loadShader(GLES20.GL_FRAGMENT_SHADER,fragment)
        if (fsh == 0) return 0
        val proid = GLES20.glCreateProgram()
        if (proid != 0){
            GLES20.glAttachShader(proid,vsh)
            GLES20.glAttachShader(proid,fsh)
            GLES20.glLinkProgram(proid)
            val linsteStatus = IntArray(1)
            GLES20.glGetProgramiv(proid,GLES20.GL_LINK_STATUS,linsteStatus,0)
            if (linsteStatus[0] != GLES20.GL_TRUE){
                GLES20.glDeleteProgram(proid)
                return 0
            }
        }
        return proid
    }

    @Synchronized
    fun setYUVData(width: Int, height: Int,y: ByteArray, u: ByteArray, v: ByteArray){
        this.yuv_width = width
        this.yuv_height = height

        // wrap shares the arrays, so later writes to them show up in whatever frame draws next.
        this.y = ByteBuffer.wrap(y)
        this.u = ByteBuffer.wrap(u)
        this.v = ByteBuffer.wrap(v)
    }

    fun clearYuv(){
        // Only sets the clear colour to transparent black; it issues no glClear and leaves the
        // planes and dimensions unchanged.
        GLES20.glClearColor(0f, 0f, 0f, 0f)
    }
}
