/*
 * Displays decoded video through OpenGL ES 2.0 in two modes. In hardware mode it draws the
 * SurfaceTexture created by programMediacodec, whose Surface is exposed in the surface field. In
 * software mode it uploads Y, U and V planes that the caller fills through buffers returned by
 * reinited. The view owns the inner PPSRenderer and forwards layout, zoom, pan, rotation, fisheye,
 * timestamp overlay and snapshot requests to it, mostly guarded by checkReleased. The renderer
 * keeps the decode mode, frame buffers and viewport rectangle that onDrawFrame reads on the GL
 * thread, so the mutators that touch them synchronize on the renderer.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.PixelCopy;
import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PPSGLSurfaceView extends GLSurfaceView {
    private static final String TAG = PPSGLSurfaceView.class.getSimpleName();
    public PPSRenderer renderer;
    /**
     * Wraps texture. It is created together with texture in getSurfaceTexture and released when
     * the view detaches from the window.
     */
    public Surface surface;
    public SurfaceTexture texture;
    /**
     * The SurfaceTexture passed to onSurfaceTextureAvailable, which is separate from texture.
     * renderer.takephoto copies pixels from a Surface built on this one.
     */
    SurfaceTexture surfaceTexture;
    public int videoHeight;
    public int videoWidth;

    /**
     * The video size setters keep the view's copy and the renderer's copy in step. Before the
     * renderer exists, only the view field changes.
     */
    public void setVideoWidth(int w) {
        videoWidth = w;
        if (renderer != null) renderer.videoWidth = w;
    }

    public void setVideoHeight(int h) {
        videoHeight = h;
        if (renderer != null) renderer.videoHeight = h;
    }
    private String glRender;
    /**
     * surfaceAvailable follows the SurfaceTexture callbacks and surfaceRun follows onResume and
     * onPause. isSurfaceAvailable needs both to be true.
     */
    private boolean surfaceAvailable = false;
    private boolean surfaceRun = true;

    private int vId;
    private int ptz;

    public void setvId(int vId) {
        this.vId = vId;
    }
    public int getvId() {return this.vId; }

    public void setPtz(int pt) {
        this.ptz = pt;
    }
    public int getPtz() { return this.ptz; }

    PPSMediaCodec codec;
    private int streamTag = 0;

    public int getStreamTag() {
        return streamTag;
    }

    public void setStreamTag(int streamTag) {
        this.streamTag = streamTag;
    }

    /**
     * stream source for player. view bind with source,for some error cases
     */
    public interface IStreamSource {
        /**
         * Consulted on every translation made by the translator that enableDrawTime(boolean)
         * installs. It may return null.
         */
        TimestampTranslator getTimestampTranslator();

        String getName();
    }

    private IStreamSource streamSource = null;

    public void setStreamSource(IStreamSource source) {
        this.streamSource = source;
    }

    /**
     * view size with render
     */
    public int screenWidth;
    public int screenHeight;

    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 90;
    public static final int ROTATION_180 = 180;
    public static final int ROTATION_270 = 270;

    /**
     * 0 after a redraw request and 1 once the finish callback has forwarded it. Each
     * internalRequestRender therefore leads to at most one super.requestRender, even if the
     * callback runs more than once.
     */
    private int drawState = 0;
    private final Runnable myFinishDrawingRunnable = new Runnable() {
        @Override
        public void run() {
            if (drawState == 0) {
                drawState = 1;
                PPSGLSurfaceView.super.requestRender();
            }
        }
    };

    /**
     * Rearms drawState before asking the base class for an asynchronous redraw, so the callback
     * can forward the request exactly once.
     */
    private void internalRequestRender() {
        drawState = 0;
        super.surfaceRedrawNeededAsync(null, myFinishDrawingRunnable);
    }

    public void requestRender() {
        // Ignored while detached, so calls made before attach or after onDetachedFromWindow (which
        // releases the renderer) schedule nothing.
        if (!isAttachedToWindow()) return;
        internalRequestRender();
    }

    @Deprecated
    public PPSGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    /**
     * with fixed screen size, orientation
     *
     * @param context
     * @param w       width in current orientation
     * @param h       height in current orientation
     */
    public PPSGLSurfaceView(Context context, int w, int h) {
        super(context);
        init(context);
        // In edit mode init returns before creating the renderer, so this early return avoids
        // using a null renderer. The given size seeds layout until onSurfaceChanged reports the
        // real drawable size.
        if (isInEditMode()) {
            return;
        }
        screenWidth = w;
        screenHeight = h;
        renderer.programMediacodec.screenWidth = w;
        renderer.programMediacodec.screenHeight = h;
    }

    @Deprecated
    public PPSGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static void setForcedMediacodec(int index) {
        // Static, so it affects every PPSStreamDecoderCore, not only this view's.
        PPSStreamDecoderCore.forceIndex = index;
    }

    public void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        setEGLContextClientVersion(2);
        // The renderer must exist before getSurfaceTexture, which asks its programMediacodec for
        // the texture. The eager call makes texture and surface ready right after construction.
        renderer = new PPSRenderer();
        setRenderer(renderer);
        setRenderMode(0);
        getSurfaceTexture();
    }

    /**
     * maybe {@link #onSurfaceTextureAvailable} agin when this view return back to foreground
     * from background
     *
     * @return whether SurfaceTexture is available
     */
    public boolean isSurfaceAvailable() {
        return surfaceAvailable && surfaceRun;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Returns a texture created lazily by programMediacodec, not the one delivered to
        // onSurfaceTextureAvailable. release sets texture to null, so the next call builds a new
        // texture and Surface pair.
        if (texture == null) {
            texture = renderer.programMediacodec.createSurfaceTexture();
            surface = new Surface(texture);
        }
        return texture;
    }

    public void onResume() {
        super.onResume();
        surfaceRun = true;
    }

    public void onPause() {
        // The flag is cleared before the base pause runs, so isSurfaceAvailable already reports
        // false during the pause.
        surfaceRun = false;
        super.onPause();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Renderer buffers and GL programs are released first, then the surface.
        // onAttachedToWindow clears isReleased so the same renderer can draw again after
        // reattaching.
        stopRendering();
        surface.release();
    }

    @Override
    public void onAttachedToWindow() {
        renderer.isReleased = false;
        super.onAttachedToWindow();
    }

    /**
     * Synchronized on the view, not the renderer; renderer.release takes the renderer lock itself.
     */
    private synchronized void stopRendering() {
        if (renderer != null) {
            renderer.release();
            fenrofenLog.getInstance().i(TAG, "render [destroy]. will be NULL!." + this);
        }
        Memng.printMem();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        surfaceAvailable = true;
        surfaceTexture = surface;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.surfaceAvailable = false;
        return super.onSurfaceTextureDestroyed(surface);
    }

    private boolean checkReleased() {
        if (renderer == null) {
            return true;
        }
        return renderer.checkReleased();
    }

    /**
     * Switches the renderer to software mode, (re)allocates the planes for this size and returns
     * y, u, v and the 128-byte little-endian timestamp buffer at indexes 0 to 3. With no renderer
     * all four slots are null. After release the y, u and v slots come back null, because
     * updateSoftWidthHeight returns early.
     */
    public synchronized Object[] reinited(int videoWidth, int videoHeight) {
        Object[] arrayObjects = new Object[4];
        if (renderer != null) {
            renderer.updateSoftWidthHeight(videoWidth, videoHeight);
            arrayObjects[0] = renderer.y;
            arrayObjects[1] = renderer.u;
            arrayObjects[2] = renderer.v;
            arrayObjects[3] = renderer.longTsAddress;
        }
        return arrayObjects;
    }

    public void enableDrawTime(boolean enabled, TimestampTranslator translator) {
        // The same translator goes to both programs so the overlay survives a decode mode switch.
        // requestRender then redraws at once.
        if (checkReleased()) return;
        renderer.programMediacodec.enableDrawTime(enabled, translator);
        renderer.programYuv.enableDrawTime(enabled, translator);
        requestRender();
    }

    public void enableDrawTime(boolean enabled) {
        if (checkReleased()) return;
        // Resolves the stream source on every call, so a source set later is picked up. With no
        // source or no translator it returns null.
        TimestampTranslator translator = new TimestampTranslator() {
            @Override
            public String translate2string(long timestamp) {
                if (streamSource != null) {
                    TimestampTranslator timestampTranslator = streamSource.getTimestampTranslator();
                    if (timestampTranslator != null) {
                        return timestampTranslator.translate2string(timestamp);
                    }
                }
                return null;
            }
        };
        renderer.programMediacodec.enableDrawTime(enabled, translator);
        renderer.programYuv.enableDrawTime(enabled, translator);
        requestRender();
    }

    public void setFishEye(FishEyeParams params) {
        if (checkReleased()) return;
        // Enables fisheye in both programs with one shared translator. Unlike switchFishEye, it
        // keeps the current GL programs and requests no redraw.
        renderer.programMediacodec.enableFishEye = true;
        renderer.programYuv.enableFishEye = true;
        FishEyePramsTranslator translator = FishEyePramsTranslator.from(params);
        renderer.programMediacodec.setFishParams(translator);
        renderer.programYuv.setFishParams(translator);
    }

    public void switchFishEye(boolean isOpen, FishEyeParams params) {
        if (checkReleased()) return;
        renderer.switchFishEye(isOpen, params);
    }

    public void enableFishEyeCalibration(boolean enableCalibration) {
        if (checkReleased()) return;
        // draw_flag is the inverse of calibration mode. It is set in both programs so it holds
        // across decode mode switches.
        renderer.programMediacodec.draw_flag = !enableCalibration;
        renderer.programYuv.draw_flag = !enableCalibration;
        requestRender();
    }

    public synchronized void enableRender(boolean enable) {
        if (renderer != null)
            renderer.enableRender(enable);
    }

    public int zoom(float factor) {
        if (renderer != null) {
            // Returns -1 when there is no renderer or the view has not been laid out yet (width
            // 0). Otherwise it returns the renderer's result for the current view size; move
            // follows the same rule.
            if (getWidth() == 0) {
                return -1;
            }
            return renderer.zoom3(factor, getWidth(), getHeight());
        }
        return -1;
    }

    public int move(float dtx, float dty) {
        if (renderer != null) {
            if (getWidth() == 0) {
                return -1;
            }
            return renderer.move3(dtx, dty, getWidth(), getHeight());
        }
        return -1;
    }

    public void takephoto(String filepath, CameraPlayerListener listener) {
        // This failure reaches the listener synchronously on the calling thread. Failures from
        // renderer.takephoto arrive later on the main thread.
        if (!isSurfaceAvailable()) {
            if (listener != null) {
                listener.PPFailureError("surface not available now!");
            }
            Log.w(TAG, "takephoto. surface not available now!_" + PPSGLSurfaceView.this.hashCode());
            return;
        }
        renderer.takephoto(filepath, listener);
    }

    public void setImageType(int type) {
        if (renderer != null) renderer.setImageType(type);
    }

    public void setImageRotation(int rotation) {
        if (renderer != null) {
            renderer.setImageRotation(rotation);
        }
    }

    public String getMediacodecName() {
        // Each null level in the codec chain yields an empty name here, or zero in
        // getAvailableMediacodecSize.
        if (codec != null && codec.streamdecoder != null && codec.streamdecoder.mCodec != null)
            return codec.streamdecoder.mCodec.getName();
        return "";
    }

    public int getAvailableMediacodecSize() {
        if (codec != null && codec.streamdecoder != null)
            return codec.streamdecoder.availableSize;
        return 0;
    }

    public PPSRenderer getGLFrameRenderer() {
        return renderer;
    }

    public String getGlRender() {
        return glRender;
    }

    public PPSRenderer getRender() {
        return this.renderer;
    }

    @Deprecated
    public void clearblack() {
        if (renderer != null) {
            renderer.requestBlack();
        }
    }

    public void resetRender() {
        if (renderer == null) {
            return;
        }
        // Disabling rendering first lets enableRender freeze the last software frame. decode_mode
        // is then reset to 0 (hardware mode) without touching the GL programs.
        renderer.enableRender(false);
        renderer.decode_mode = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageType {
        /**
         * 0 stretches the frame over the whole view, 1 fills the view and crops the overflow, 2
         * shows the whole frame centred with bars; configImageType computes each case.
         */
        int TYPE_FIT_XY = 0;
        int TYPE_CENTER_CORP = 1;
        int TYPE_FIT_CENTER = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageRotation {
    }

    /**
     * cotrol surfaceview for gltexture
     */
    public class PPSRenderer implements android.opengl.GLSurfaceView.Renderer {
        private static final String TAG = "PPSRenderer";
        private CameraPlayerListener cameraPlayerListener;
        /**
         * Video size after rotation: width and height swap for 90 and 270 degrees.
         */
        private int realShowW, realShowH;
        /**
         * Size of the frame frozen by enableRender(false).
         */
        private int lastDrawW, lastDrawH;
        private GLProgramMediacodec programMediacodec = new GLProgramMediacodec();
        private GLProgramYuv programYuv = new GLProgramYuv();
        /**
         * Either HARD_DECODE_MODE or SOFT_DECODE_MODE. updateSoftWidthHeight sets it to soft;
         * resetRender and switchmode can set it to hard.
         */
        public int decode_mode = 0;
        /**
         * Mode recorded when rendering was last disabled. onDrawFrame uses it to decide whether to
         * draw the frozen frame.
         */
        private int lastDecodeMode = 0;
        public final static int HARD_DECODE_MODE = 0;
        public final static int SOFT_DECODE_MODE = 1;
        public int videoWidth;  //input image width
        public int videoHeight; //input image height
        boolean isTakePicture = false;
        public String filepath = null;
        /**
         * Software planes in 4:2:0 layout: y holds width*height bytes and u and v a quarter of
         * that each. longTsAddress is 128 bytes viewed through longTs as 16 little-endian longs;
         * slot 0 is the frame timestamp drawn by programYuv.
         */
        public ByteBuffer y, u, v, longTsAddress;
        public LongBuffer longTs;
        /**
         * Viewport rectangle computed by configImageType. Values can be negative or larger than
         * the view when cropping.
         */
        private int imageX = 0, imageY = 0, imageW = 0, imageH = 0;
        private int imageType = ImageType.TYPE_FIT_XY;
        private int imageRotation = ROTATION_0;
        /**
         * Passed to both programs' draw calls on every frame. Its change from true to false
         * freezes the current frame.
         */
        private boolean enableRender = false;
        private int changeVideo = 0;
        /**
         * Heap copies made by enableRender(false). They are null when no software planes existed
         * at that moment.
         */
        public ByteBuffer lastDrawY, lastDrawU, lastDrawV;
        public LongBuffer lastDrawTs;
        /**
         * Set on the GL thread by requestBlack and consumed by the next software-mode onDrawFrame.
         */
        private boolean requestBlackSurface = false;
        /**
         * Set once by release and cleared by onAttachedToWindow. Most entry points return early
         * while it is set.
         */
        private boolean isReleased = false;

        public boolean checkReleased() {
            if (isReleased) {
                Log.w(TAG, "checkReleased: has released");
                return true;
            }
            return false;
        }
        /**
         * clear black
         */
        public void clearblack() {
            GLES20.glClearColor(0f, 0f, 0f, 1f);

            // Builds a black 4:2:0 frame (Y 0, U and V 0x80) for the current size and pushes it
            // through update, which writes only in software mode. For example, 640x480 gives
            // 307200 Y bytes and 76800 bytes per chroma plane. Nothing is built before a size is
            // known.
            if (videoHeight > 0 && videoWidth > 0) {
                int framesize = videoWidth * videoHeight;
                int uvframesize = framesize / 4;
                synchronized (this) {
                    if (checkReleased()) return;
                    byte[] dafult_y = new byte[framesize];
                    byte[] dafult_u = new byte[uvframesize];
                    byte[] dafult_v = new byte[uvframesize];
                    for (int i = 0; i < uvframesize; i++) {
                        dafult_u[i] = (byte) 0x80;
                        dafult_v[i] = (byte) 0x80;
                    }
                    update(dafult_y, dafult_u, dafult_v);
                }
            }
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs on the GL thread once a context exists, and caches the renderer string returned
            // by getGlRender.
            glRender = gl.glGetString(GL10.GL_RENDERER);
        }

        public void requestBlack() {
            // The flag is set through queueEvent so it is written on the GL thread that reads it
            // in onDrawFrame.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    requestBlackSurface = true;
                }
            });
            requestRender();
        }

        private void fillBlackYuvData(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
            // Fills the backing arrays: Y with 0 and chroma with 0x80, a neutral chroma that shows
            // as black. Only y is null-checked; u and v are expected to exist whenever y does.
            if (y != null) {
                Arrays.fill(y.array(), (byte) 0x0);
                Arrays.fill(u.array(), (byte) 0x80);
                Arrays.fill(v.array(), (byte) 0x80);
            }
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Records the drawable size as the view's screen size and in programMediacodec.
            // configImageType lays out against these values.
            GLES20.glViewport(0, 0, width, height);
            if (programMediacodec != null) {
                programMediacodec.screenWidth = width;
                programMediacodec.screenHeight = height;
            }
            screenHeight = height;
            screenWidth = width;
        }

        /**
         * copies the Y, U and V planes into the soft decode buffers
         *
         * @param y Y plane
         * @param u U plane
         * @param v V plane
         */
        public void update(byte[] y, byte[] u, byte[] v) {
            // Ignored outside software mode. clear resets each buffer so every plane is written
            // from index 0. A source array longer than the buffer's capacity makes put throw
            // BufferOverflowException.
            if (decode_mode == SOFT_DECODE_MODE) {
                synchronized (this) {
                    if (checkReleased()) return;
                    this.y.clear();
                    this.u.clear();
                    this.v.clear();
                    this.y.put(y, 0, y.length);
                    this.u.put(u, 0, u.length);
                    this.v.put(v, 0, v.length);
                }
            }
        }

        private void configImageType() {
            // Before a video size is known, the image fills the view. Otherwise realShowW and
            // realShowH are refreshed and imageType chooses the viewport rectangle.
            if (videoHeight == 0 || videoWidth == 0) {
                imageX = imageY = 0;
                imageW = screenWidth;
                imageH = screenHeight;
                return;
            }

            getRealShowWidthHeight();
            switch (imageType) {
                case ImageType.TYPE_FIT_XY: {
                    imageX = imageY = 0;
                    imageW = screenWidth;
                    imageH = screenHeight;
                }
                break;
                case ImageType.TYPE_CENTER_CORP: {
                    int w, h;
                    // Compares the frame's height, scaled to the view width, with the view height.
                    // Example: view 1080x1920 and frame 1920x1080 at rotation 0 give
                    // 1080*1080/1920 = 607, not above 1920. So h = 1920, w = 1920*1920/1080 =
                    // 3413, and imageX = (1080-3413)>>1 = -1167, cropping left and right.
                    if (screenWidth * realShowH / realShowW > screenHeight) {
                        //Scale the picture width to the size of the screen and cut it up and down
                        w = screenWidth;
                        h = screenWidth * realShowH / realShowW;
                        imageX = 0;
                        // Unary minus binds before the shift, so this is (screenHeight - h) >> 1,
                        // a negative offset that centres the vertical overflow.
                        imageY = -(h - screenHeight) >> 1;
                    } else {
                        //Scale the picture height to the screen size and crop left and right
                        h = screenHeight;
                        w = realShowW * screenHeight / realShowH;
                        imageX = (screenWidth - w) >> 1;
                        imageY = 0;
                    }
                    imageW = w;
                    imageH = h;
                }
                break;
                case ImageType.TYPE_FIT_CENTER: {
                    int w, h;
                    // The same test picks the opposite axis from center crop. With view 1080x1920
                    // and frame 1920x1080: w = 1080, h = 607, imageY = (1920-607)>>1 = 656,
                    // leaving bars above and below.
                    if (screenWidth * realShowH / realShowW > screenHeight) {
                        h = screenHeight;
                        w = realShowW * screenHeight / realShowH;
                        imageX = (screenWidth - w) >> 1;
                        imageY = 0;
                    } else {
                        w = screenWidth;
                        h = screenWidth * realShowH / realShowW;
                        imageX = 0;
                        imageY = -(h - screenHeight) >> 1;
                    }
                    imageW = w;
                    imageH = h;
                }
                break;
            }
        }

        private void getRealShowWidthHeight() {
            // Quarter turns swap the axes, so a 1920x1080 frame at 90 degrees lays out as
            // 1080x1920.
            if (imageRotation == ROTATION_90 || imageRotation == ROTATION_270) {
                realShowW = videoHeight;
                realShowH = videoWidth;
            } else {
                realShowW = videoWidth;
                realShowH = videoHeight;
            }
        }

        /**
         * Runs on the GL thread and synchronizes with the renderer's mutators. Mode, size and
         * buffers are read into locals so one frame uses a consistent set.
         */
        public synchronized void onDrawFrame(GL10 gl) {
            if (isInEditMode() || checkReleased()) {
                return;
            }
            if (!checkReleased() && renderer.programMediacodec == null) {
                programMediacodec = new GLProgramMediacodec();
                programYuv = new GLProgramYuv();
                getSurfaceTexture();
            }

            int local_decode_mode = decode_mode;
            int local_videoWidth = videoWidth;
            int local_videoHeight = videoHeight;

            ByteBuffer local_y = y, local_u = u, local_v = v;
            LongBuffer local_longTs = longTs;

            // While rendering is disabled after a software frame was frozen, the frozen copies,
            // their size and their mode replace the live ones, so the view keeps showing the last
            // picture.
            if (!enableRender && lastDecodeMode == SOFT_DECODE_MODE && lastDrawY != null) {
                local_y = lastDrawY;
                local_u = lastDrawU;
                local_v = lastDrawV;
                local_longTs = lastDrawTs;
                local_videoWidth = lastDrawW;
                local_videoHeight = lastDrawH;
                local_decode_mode = lastDecodeMode;
            }
            if (checkReleased()) return;
            if (local_decode_mode == HARD_DECODE_MODE) {
                // A non-positive program id is treated as missing, so the hardware program and
                // texture are rebuilt here on the GL thread.
                if (programMediacodec != null && programMediacodec.program <= 0) {
                    fenrofenLog.getInstance().print(1, "PPSRenderer", "decode_hard... mediacodec-create-program");
                    programMediacodec.glDeleteProgram();
                    programMediacodec.initTexture();
                }
                if (programMediacodec != null) {
                    // The viewport is recomputed on every frame, so changes to image type,
                    // rotation or size take effect without extra calls.
                    configImageType();
                    gl.glViewport(imageX, imageY, imageW, imageH);
                    programMediacodec.draw(enableRender);
                    this.snapshot(gl);
                }
            } else if (local_decode_mode == SOFT_DECODE_MODE) {
                // The YUV program is built lazily, and only once a non-zero size is known.
                if (!programYuv.isProgramBuilt() && local_videoWidth != 0 && local_videoHeight != 0) {
                    programYuv.buildProgram();
                    fenrofenLog.getInstance().print(1, "PPSRenderer", "decode_soft... buildProgram " + local_videoWidth + " " + local_videoHeight);
                }
                // On a black request, both the live planes and the ones about to be drawn are
                // blanked and this frame draws nothing. Later frames then show the black data.
                if (requestBlackSurface) {
                    requestBlackSurface = false;
                    GLES20.glClearColor(0f, 0f, 0f, 1f);
                    fillBlackYuvData(y, u, v);
                    fillBlackYuvData(local_y, local_u, local_v);
                    return;
                }
                if (local_y == null) {
                    return;
                }
                // An IndexOutOfBoundsException during upload or drawing drops this frame silently.
                try {
                    local_y.position(0);
                    local_u.position(0);
                    local_v.position(0);
                    // Frames whose backing arrays have zero length are skipped.
                    if (local_y.array().length == 0 || local_u.array().length == 0 || local_v.array().length == 0) {
                        return;
                    }
                    programYuv.buildTextures(local_y, local_u, local_v, local_videoWidth, local_videoHeight);
                    configImageType();
                    gl.glViewport(imageX, imageY, imageW, imageH);
                    // Timestamp slot 0 is read with an absolute get and handed to the overlay.
                    local_longTs.rewind();
                    programYuv.drawFrame(enableRender, local_longTs.get(0));
                    this.snapshot(gl);
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }

        public void snapshot(GL10 gl) {
            // Called after every draw. It does work only while isTakePicture is set, reading
            // pixels back from the current GL framebuffer.
            if (isTakePicture && decode_mode == HARD_DECODE_MODE) {
                try {
                    File file = new File(filepath);
                    FileOutputStream fos = new FileOutputStream(file);
                    Bitmap b = programMediacodec.createBitmapFromGLSurface(0, 0,
                            screenWidth, screenHeight, gl);
                    // Unknown sizes and sizes above 3000 fall back to the screen size, which also
                    // overwrites the renderer's videoWidth and videoHeight. The readback is then
                    // scaled by video/screen: a 1280x720 video on a 1080x608 screen gives sx 1.185
                    // and sy 1.184, so the JPEG matches the video size.
                    if (videoWidth <= 0 || videoHeight <= 0) {
                        videoWidth = screenWidth;
                        videoHeight = screenHeight;
                    } else if (videoWidth > 3000 || videoHeight > 3000) {
                        videoWidth = screenWidth;
                        videoHeight = screenHeight;
                    }
                    float sx = videoWidth / (float) screenWidth;
                    float sy = videoHeight / (float) screenHeight;
                    Matrix matrix = new Matrix();
                    matrix.postScale(sx, sy);
                    Bitmap bmp = Bitmap.createBitmap(b, 0, 0, screenWidth, screenHeight, matrix, true);
                    boolean blnRet = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    // isTakePicture is cleared on success or on an exception, which ends the
                    // capture. A false return from compress leaves it set, so the next frame tries
                    // again.
                    if (blnRet) {
                        fos.flush();
                        fos.close();
                        cameraPlayerListener.PPSuccessHandler(filepath);
                        isTakePicture = false;
                    } else {
                        cameraPlayerListener.PPSuccessHandler("snapshot failed");
                    }
                } catch (FileNotFoundException e) {
                    cameraPlayerListener.PPFailureError(e.toString());
                    isTakePicture = false;
                } catch (IOException e) {
                    cameraPlayerListener.PPFailureError(e.toString());
                    isTakePicture = false;
                }

            } else if (isTakePicture && decode_mode == SOFT_DECODE_MODE) {
                try {
                    File file = new File(filepath);
                    FileOutputStream fos = new FileOutputStream(file);
                    // In software mode the readback is saved at screen size, without scaling.
                    Bitmap bmp = programYuv.createBitmapFromGLSurface(0, 0, screenWidth, screenHeight, gl);
                    boolean blnRet = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    if (blnRet) {
                        fos.flush();
                        fos.close();
                        cameraPlayerListener.PPSuccessHandler(filepath);
                        isTakePicture = false;
                    } else {
                        cameraPlayerListener.PPSuccessHandler("snapshot failed");
                    }
                } catch (FileNotFoundException e) {
                    cameraPlayerListener.PPFailureError(e.toString());
                    isTakePicture = false;
                } catch (IOException e) {
                    cameraPlayerListener.PPFailureError(e.toString());
                    isTakePicture = false;
                }
            }
        }

        public synchronized int zoom3(float factor, float width, float height) {
            // Dispatches on decode_mode; in software mode the YUV program's zoom2 and move2 do the
            // work.
            if (decode_mode == HARD_DECODE_MODE) {
                return programMediacodec.zoom3(factor, width, height);
            }
            return programYuv.zoom2(factor, width, height);
        }

        public synchronized int move3(float dtx, float dty, float width, float height) {
            if (decode_mode == HARD_DECODE_MODE) {
                return programMediacodec.move3(dtx, dty, width, height);
            }
            return programYuv.move2(dtx, dty, width, height);
        }

        public void takephoto(String filepath, CameraPlayerListener listener) {
            // Captures via PixelCopy from a Surface over surfaceTexture into a bitmap of the video
            // size, independently of isTakePicture and snapshot. The size is read under the
            // renderer lock, and a zero dimension is reported as a failure on the main thread.
            int w, h;
            synchronized (this) {
                w = videoWidth;
                h = videoHeight;
            }
            if (w == 0 || h == 0) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.PPFailureError("videoWidth=" + w + "_videoHeight=" + h);
                    }
                });
                return;
            }
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Surface surface = new Surface(surfaceTexture);
            // The copy result, the file write and the listener calls all run on the main looper.
            // The bitmap is recycled afterwards whatever the outcome.
            PixelCopy.request(surface, bmp, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        boolean saveSuccess = false;
                        String errmsg = null;
                        try (FileOutputStream out = new FileOutputStream(filepath)) {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            // saveSuccess only means no IOException occurred while opening or
                            // writing the file.
                            saveSuccess = true;
                        } catch (IOException e) {
                            errmsg = ("onPixelCopyFinished " + e.getMessage());
                        }
                        if (saveSuccess) {
                            if (listener != null) listener.PPSuccessHandler(filepath);
                        } else {
                            if (listener != null) listener.PPFailureError(errmsg);
                        }
                    } else {
                        if (listener != null) listener.PPFailureError("onPixelCopyFinished " + copyResult);
                    }

                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }, new Handler(Looper.getMainLooper()));

        }

        public synchronized void setImageType(int type) {
            imageType = type;
        }


        public synchronized void updateSoftWidthHeight(int width, int height) {
            // 避免清理过程中的重新初始化
            if (checkReleased()) return;
            // Software mode is selected even when the size is invalid and nothing else changes.
            decode_mode = SOFT_DECODE_MODE;
            if (width <= 0 || height <= 0) {
                return;
            }
            // An OutOfMemoryError ends the method quietly. Buffers not yet allocated stay null,
            // and onDrawFrame returns early while y is null.
            try {
                // Buffers are reallocated only on a size change, a missing y or a y that is too
                // small; otherwise the existing planes and timestamps are kept. Example: 1280x720
                // gives 921600 Y bytes and 230400 bytes per chroma plane.
                if ((width != videoWidth || height != videoHeight) || y == null || y.capacity() < width * height) {
                    videoWidth = width;
                    videoHeight = height;
                    int framesize = videoWidth * videoHeight;
                    int uvframesize = framesize / 4;
                    // Old buffers are unregistered from Memng before new direct buffers are
                    // allocated and registered under their own keys.
                    if (y != null) {
                        Memng.remove(y);
                        y = null;
                    }
                    if (u != null) {
                        Memng.remove(u);
                        u = null;
                    }
                    if (v != null) {
                        Memng.remove(v);
                        v = null;
                    }
                    y = ByteBuffer.allocateDirect(framesize);
                    Memng.insert("gl_y", y, framesize);
                    u = ByteBuffer.allocateDirect(uvframesize);
                    Memng.insert("gl_u", u, uvframesize);
                    v = ByteBuffer.allocateDirect(uvframesize);
                    Memng.insert("gl_v", v, uvframesize);
                    byte[] dafult_y = new byte[framesize];
                    byte[] dafult_u = new byte[uvframesize];
                    byte[] dafult_v = new byte[uvframesize];
                    for (int i = 0; i < uvframesize; i++) {
                        dafult_u[i] = (byte) 0x80;
                        dafult_v[i] = (byte) 0x80;
                    }
                    for (int i = 0; i < framesize; i++) {
                        dafult_y[i] = 0;
                    }
                    // The new planes start black through update, which writes because decode_mode
                    // is already soft.
                    update(dafult_y, dafult_u, dafult_v);
                    // 128 bytes hold 16 longs; slot 0 is the one onDrawFrame reads.
                    int tsSize = 128;
                    longTsAddress = ByteBuffer.allocateDirect(tsSize).order(ByteOrder.LITTLE_ENDIAN);
                    longTs = longTsAddress.asLongBuffer();
                    android.util.Log.e(TAG, "updateSoftWidthHeight: " + longTs.get(0));
                    Memng.insert("longTs", longTsAddress, longTsAddress.capacity());
                }
            } catch (OutOfMemoryError e) {
            }
        }

        public synchronized void release() {
            // Runs once; later calls return at checkReleased. Drops the planes and deletes both
            // programs, and clears texture so getSurfaceTexture creates a new one.
            if (checkReleased()) return;
            isReleased = true;
            Memng.remove(renderer.y);
            renderer.y = null;
            Memng.remove(renderer.u);
            renderer.u = null;
            Memng.remove(renderer.v);
            renderer.v = null;

            if (programYuv != null) {
                programYuv.glDeleteProgram();
                programYuv = null;
            }
            if (programMediacodec != null) {
                programMediacodec.glDeleteProgram();
                programMediacodec.release();
                programMediacodec = null;
                texture = null;
            }
        }

        public synchronized void setImageRotation(int rotation) {
            // Rotation goes to both programs and to imageRotation, which getRealShowWidthHeight
            // uses to swap axes for layout. Programs already removed by release are skipped.
            if (null != programYuv) {
                programYuv.setRotation(rotation);
            }
            imageRotation = rotation;
            if (null != programMediacodec) {
                programMediacodec.setRotation(rotation);
            }

        }

        public synchronized void enableRender(boolean enable) {
            fenrofenLog.getInstance().print(1, TAG, PPSGLSurfaceView.this + "__" + this + " enableRender: " + enable);
            // On the change from true to false, the current software planes and timestamps are
            // copied into heap buffers, so later writes into y, u and v leave the frozen picture
            // unchanged. Without planes, the old copies are cleared.
            if (enableRender && !enable) {
                if (y != null) {
                    // Each copy runs from arrayOffset to the end of the backing array.
                    byte[] yCopy = new byte[y.array().length - y.arrayOffset()];
                    System.arraycopy(y.array(), y.arrayOffset(), yCopy, 0, yCopy.length);
                    ByteBuffer yy = ByteBuffer.wrap(yCopy, 0, yCopy.length);

                    byte[] uCopy = new byte[u.array().length - u.arrayOffset()];
                    System.arraycopy(u.array(), u.arrayOffset(), uCopy, 0, uCopy.length);
                    ByteBuffer uu = ByteBuffer.wrap(uCopy, 0, uCopy.length);

                    byte[] vCopy = new byte[v.array().length - v.arrayOffset()];
                    System.arraycopy(v.array(), v.arrayOffset(), vCopy, 0, vCopy.length);
                    ByteBuffer vv = ByteBuffer.wrap(vCopy, 0, vCopy.length);

                    byte[] tsCopy = new byte[longTsAddress.array().length - longTsAddress.arrayOffset()];
                    System.arraycopy(longTsAddress.array(), longTsAddress.arrayOffset(), tsCopy, 0, tsCopy.length);
                    // The copy keeps the source byte order so the timestamps decode to the same
                    // longs.
                    LongBuffer tt = ByteBuffer.wrap(tsCopy, 0, tsCopy.length)
                            .order(longTsAddress.order())
                            .asLongBuffer();
                    lastDrawY = yy;
                    lastDrawU = uu;
                    lastDrawV = vv;
                    lastDrawTs = tt;
                    lastDrawW = videoWidth;
                    lastDrawH = videoHeight;
                    lastDecodeMode = decode_mode;
                } else {
                    lastDrawY = lastDrawU = lastDrawV = null;
                    lastDrawTs = null;
                }
            }
            enableRender = enable;
        }

        public synchronized void switchmode(int newmode) {
            fenrofenLog.getInstance().print(1, TAG, "call switchmode" + newmode);
            // Asking for the current mode does nothing. On a real change both programs are
            // deleted. Hardware mode recreates its texture at once, while the YUV program is
            // rebuilt lazily by onDrawFrame.
            if (newmode == decode_mode) {
                return;
            } else if (newmode == HARD_DECODE_MODE) {
                decode_mode = HARD_DECODE_MODE;
                programYuv.glDeleteProgram();
                programMediacodec.glDeleteProgram();
                programMediacodec.initTexture();
            } else if (newmode == SOFT_DECODE_MODE) {
                decode_mode = SOFT_DECODE_MODE;
                programMediacodec.glDeleteProgram();
                programYuv.glDeleteProgram();
            }
        }

        public synchronized void switchFishEye(boolean isOpen, FishEyeParams param) {
            if (isOpen) {
                programMediacodec.enableFishEye = true;
                programYuv.enableFishEye = true;
                FishEyePramsTranslator translator = FishEyePramsTranslator.from(param);
                programMediacodec.setFishParams(translator);
                programYuv.setFishParams(translator);
            } else {
                programMediacodec.enableFishEye = false;
                programYuv.enableFishEye = false;
                programMediacodec.fishEyeParams = null;
                programYuv.fishEyeParams = null;
            }
            // Both programs are deleted after the fisheye change so they are rebuilt with the new
            // state. Hardware mode reinitialises immediately; software mode rebuilds on its next
            // draw.
            programMediacodec.glDeleteProgram();
            programYuv.glDeleteProgram();
            if (decode_mode == HARD_DECODE_MODE) {
                programMediacodec.initTexture();
            }
        }

    }
}
