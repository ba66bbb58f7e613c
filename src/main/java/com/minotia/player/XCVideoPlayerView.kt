/*
 * Plays a decoded video stream on a GL surface and sends audio to one of two decoders. Encoded
 * video frames go into videoDecode. Its FFYuv callback keeps the latest Y, U and V planes, hands
 * them to the GL renderer and asks for one redraw, so drawing follows decoding rather than a
 * timer. A change of frame size recomputes the letterboxed viewport and reports a value through
 * qosChange, while surfaceChanged supplies the other input, the surface size. Key-frame waiting,
 * holding audio until the first picture, and snapshot export all read state written by that
 * callback.
 */
package com.minotia.player

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import com.minotia.player.mediaCodec.AudioDecoder
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * xc player  player view
 */
open class XCVideoPlayerView
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : GLSurfaceView(context, attrs) {
    //gl 视频 render
    private val render: ViewportGlRender

    //视频解码
    private val videoDecode = VideoDecode(isInEditMode.not())

    // Latest decoded planes, replaced on each frame and set to null when the surface is destroyed;
    // getImage reads them.
    var y: ByteArray? = null
    var u: ByteArray? = null
    var v: ByteArray? = null

    //后台切换前台使用
    var yuvWidth = 0
    var yuvHeight = 0

    // mediaCodec
    private var audioMediaCodec: AudioDecoder? = null
    // Set by startAudioPlayer; decides whether playAudioFrame and release use audioMediaCodec or
    // videoDecode.
    private var useAudioMediaCodec = false

    private var waitKeyFrameFlag = false // 是否等待关键帧 true 则跳过这一帧否则正常使用
    // Time of the last accepted key frame; only read to log how long the current wait has lasted.
    private var lastKeyFrame = 0L

    init {
        setEGLContextClientVersion(2)
        render = ViewportGlRender()
        setRenderer(render)
        // Frames are drawn only when requestRender is called, which setYUVData does once per
        // decoded frame.
        renderMode = RENDERMODE_WHEN_DIRTY
        videoDecode.yuv = object : FFYuv {
            override fun callback(y: ByteArray, u: ByteArray, v: ByteArray, width: Int, height: Int) {
                //截图
                if (outImageFlag) {
                    // outImageFlag starts true, so outImage fires on the first decoded frame;
                    // clearing it also lets playAudioFrame start when audio waits for video.
                    outImageFlag = false
                    outImage()
                }
                if ((videoWidth != width) || videoHeight != height) {
                    videoHeight = height
                    videoWidth = width
                    // Maps the new size to the value passed to qosChange: 1920x1080 or 1280x720
                    // gives 20, 960x540 gives 10, 640x360 gives 5, any other size 0. This runs
                    // only when the size differs from the previous frame, so a steady stream
                    // reports once.
                    val newQos = if ((videoWidth == 1920 && videoHeight == 1080)
                        || (videoWidth == 1280 && videoHeight == 720)) {
                        20
                    } else if ((videoWidth == 960 && videoHeight == 540)) {
                        10
                    } else if ((videoWidth == 640 && videoHeight == 360)) {
                        5
                    } else {
                        0
                    }
                    glViewport()
                    qosChange(newQos)
                }
                setYUVData(width, height, y, u, v)
            }
        }
        lastKeyFrame = System.currentTimeMillis()
    }

    fun changeVideoWaitKeyFrame() {
        waitKeyFrameFlag = true
    }

    fun changeAudioWaitVideo(bool: Boolean) {
        waitVideoPlayAudioFlag = bool
    }

    // 截图 NV21
    @Throws(CloneNotSupportedException::class)
    fun getImage(): YuvImage? {
        // Copies are taken so a frame arriving on the decoder callback cannot change the planes
        // while they are being packed.
        val y = this.y?.clone()
        val u = this.u?.clone()
        val v = this.v?.clone()
        if (y == null || v == null || u == null) {
            return null
        }
        val length = yuvWidth * yuvHeight
        // Interleaves V then U into one buffer, the NV21 chroma order. With yuvWidth 4 and
        // yuvHeight 2 the buffer holds 4 bytes and u may hold at most 2, so each chroma plane is
        // expected to carry width*height/4 bytes.
        val uForV = ByteArray(length / 2)
        for (i in u.indices) {
            uForV[i * 2] = v[i]
            uForV[i * 2 + 1] = u[i]
        }
        // Y plane followed by the chroma buffer, 1.5 bytes per pixel; the result also stays in
        // nv21.
        nv21 = ByteArray(yuvWidth * yuvHeight * 3 / 2)
        System.arraycopy(y, 0, nv21, 0, y.size)
        System.arraycopy(uForV, 0, nv21, y.size, uForV.size)
        return YuvImage(nv21, ImageFormat.NV21, yuvWidth, yuvHeight, null)
    }

    var nv21: ByteArray? = null

    // Stores the planes and size for snapshots before the renderer gets them, then schedules one
    // redraw.
    private fun setYUVData(width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray) {
        this.y = y
        this.u = u
        this.v = v
        yuvHeight = height
        yuvWidth = width
        render.setYUVData(width, height, y, u, v)
        requestRender()
    }

    // Returns after logging when did is null. Otherwise it creates the folder if needed, writes a
    // JPEG at quality 80 under name inside it, closes the stream and passes the file to block.
    // When there is no frame, it only logs and block is not called.
    @Throws(FileNotFoundException::class, CloneNotSupportedException::class)
    fun saveImage(saveFile: File, did: String?, name: String = "${did}_${System.currentTimeMillis()}.jpg", block: ((File) -> Unit)? = null) {
        did ?: run {
            Log.d(this.javaClass.name, "saveImage fail because did is null")
            return
        }
        val image = getImage()
        if (image != null) {
            if (!saveFile.exists()) { //判断文件夹是否存在
                saveFile.mkdirs() //创建文件夹
            }
            val file = File(saveFile, name)
            FileOutputStream(file).use { stream ->
                image.compressToJpeg(Rect(0, 0, image.width, image.height), 80, stream)
            }
            block?.invoke(file)
        } else {
            Log.e("video_view", "截图失败")
        }
    }

    // Frees the decoder; the MediaCodec audio path is stopped only if startAudioPlayer selected
    // it.
    fun release() {
        videoDecode.free()
        if (useAudioMediaCodec) {
            audioMediaCodec?.stopAudio()
        }
    }

    // When glClear is false, the renderer's YUV data is not cleared.
    private fun clearYuv() {
        if (glClear) {
            render.clearYuv()
        }
    }

    private var outImageFlag = true

    /**
     * 音频播放 waitVideoPlayAudioFlag
     */
    private var waitVideoPlayAudioFlag = true // 是否等待视频播放一帧画面后在播放音频
    // When waitVideoPlayAudioFlag is true, audio frames are dropped, not queued, until the first
    // video frame or setOutImage(false) clears outImageFlag. Otherwise each frame goes straight to
    // the decoder chosen by startAudioPlayer.
    fun playAudioFrame(frame: ByteArray) {
        if (waitVideoPlayAudioFlag) {
            if (outImageFlag.not()) {
                if (!useAudioMediaCodec) {
                    videoDecode.audioDecode(frame)
                } else {
                    audioMediaCodec?.decode(frame)
                }
            }
        } else {
            if (!useAudioMediaCodec) {
                videoDecode.audioDecode(frame)
            } else {
                audioMediaCodec?.decode(frame)
            }
        }
    }

    fun initDecode(type: Int) {
        videoDecode.initDecode(type)
    }

    // While waiting for a key frame, every frame whose keyFrame is not 1 is dropped; the first key
    // frame ends the wait and is decoded.
    fun playVideoFrameCodec(frame: ByteArray, keyFrame: Int) {
        if (waitKeyFrameFlag) { //等待关键帧
            Log.e("msg", "wait keyFrame ,cur key is $keyFrame ${System.currentTimeMillis() - lastKeyFrame}")
            if (keyFrame == 1) { // 是关键帧
                lastKeyFrame = System.currentTimeMillis()
                waitKeyFrameFlag = false
                videoDecode.decode(frame)
            }
        } else {
            videoDecode.decode(frame)
        }
    }

    // Receives the value computed in the frame callback each time the decoded size changes.
    var qosChange: (Int) -> Unit = {}

    // Same gating as playVideoFrameCodec, but the keyFrame value is also passed on to the decoder.
    fun playVideoFrameCodecCheckKeyFrame(frame: ByteArray, keyFrame: Int) {
        if (waitKeyFrameFlag) { //等待关键帧
            Log.e("msg", "checkKeyFrame wait keyFrame ,cur key is $keyFrame ${System.currentTimeMillis() - lastKeyFrame}")
            if (keyFrame == 1) { // 是关键帧
                lastKeyFrame = System.currentTimeMillis()
                waitKeyFrameFlag = false
                videoDecode.decode(frame, keyFrame)
            }
        } else {
            videoDecode.decode(frame, keyFrame)
        }
    }

    // Selects the audio path for later playAudioFrame calls, so it should run before audio
    // arrives. Only the MediaCodec path gets a prepared AudioDecoder; the other initialises audio
    // inside videoDecode.
    fun startAudioPlayer(audioFormat: Int, sampleRate: Int, channelCount: Int, deep: Int, streamType: Int = 0, useMediaCodec: Boolean = false) {
        useAudioMediaCodec = useMediaCodec
        Log.e("msg", "sampleRate = $sampleRate channelCount=  $channelCount deep = $deep")
        if (useMediaCodec) {
            audioMediaCodec = AudioDecoder(audioFormat, sampleRate, channelCount, deep)
            audioMediaCodec?.prepare()
        } else {
            videoDecode.initAudioDecode(audioFormat, sampleRate, deep, channelCount, streamType)
        }
    }

    fun setOutImage(flag: Boolean) {
        outImageFlag = flag
    }

    // Invoked from the decoder callback when outImageFlag is set, before that frame is stored.
    var outImage: () -> Unit = {}
    private var rotateFlag = -1

    // Rotation values 1 and 3 swap width and height in glViewport; the viewport is only recomputed
    // on the next size change or surfaceChanged.
    fun rotate(rotate: Int) {
        rotateFlag = rotate
        render.rotate(rotate)
    }

    // 是否改变宽高
    private var configSize = true

    fun disableSizeConfig() {
        configSize = false
    }


    private var size: Size = Size(0, 0)
    private var videoWidth = 0
    private var videoHeight = 0

    // Fits the video inside the surface, keeping its aspect ratio, and centres it. Example: a
    // 1920x1080 surface with a 640x480 frame gives scaleWidth 1440, narrower than 1920, so the
    // viewport is (240, 0, 1440, 1080). A 1080x1920 surface with a 1920x1080 frame gives
    // scaleWidth 3413, too wide, so scaleHeight is 607 and the viewport is (0, 656, 1080, 607).
    private fun glViewport() {
        Log.e("msg", "glViewport qos $videoWidth  $videoHeight")
        Log.e("msg", "glViewport surface size ${size.width}  ${size.height}")
        // Nothing is set until both the surface size and a first frame size are known; whichever
        // arrives second triggers the calculation.
        if (size.width == 0) return
        if (videoWidth == 0) return
        if (configSize) {
            var reality_height = videoHeight
            var real_width = videoWidth
            if (rotateFlag == 1 || rotateFlag == 3) {
                val tmp = real_width
                real_width = reality_height
                reality_height = tmp
            }
            val scaleWidth = (size.height * 1.0 * real_width / reality_height).toInt()
            if (scaleWidth < size.width) {
                val x = (size.width - scaleWidth) / 2
                Log.e("msg", "glViewport realWidth $scaleWidth bottomX = $x")
                render.setGlViewport(x, 0, scaleWidth, size.height)
                return
            }
            val scaleHeight = (size.width * 1.0 / (real_width * 1.0 / reality_height)).toInt()
            val y = (size.height - scaleHeight) / 2
            Log.e("msg", "glViewport realHeight $scaleHeight bottomY = $y")
            render.setGlViewport(0, y, size.width, scaleHeight)
        } else {
            // With size config disabled, the frame fills the whole surface whatever its aspect
            // ratio.
            render.setGlViewport(0, 0, size.width, size.height)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        super.surfaceChanged(holder, format, w, h)
        Log.e("msg", "surfaceChanged")
        // Stores the size that glViewport fits the video into.
        size = Size(w, h)
        glViewport()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
        Log.e("msg", "surfaceCreated")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        // holder 销毁后等待下一个关键帧
        if (waitKeyFrame) {
            waitKeyFrameFlag = true
        }
        // Dropping the planes makes getImage return null until a new frame arrives.
        y = null
        u = null
        v = null
        clearYuv()
        Log.e("msg", "surfaceDestroyed")
    }

    // Read only in surfaceDestroyed; when true, video frames after a destroy are dropped until a
    // key frame.
    var waitKeyFrame = false // 为 true 时 surface 销毁后需等待关键帧
    // When false, surfaceDestroyed leaves the renderer's YUV data in place.
    var glClear = true

}
