package com.dormelin.ppsplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView.Renderer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView's API on a TextureView: one render thread per available surface texture owns an
 * EGL context and calls the Renderer; render mode 0 draws only on request.
 */
public class GLSurfaceView extends TextureView implements TextureView.SurfaceTextureListener {
    private final Object lock = new Object();
    private final ArrayList<Runnable> events = new ArrayList<>();
    private Renderer renderer;
    private int clientVersion = 2;
    private int renderMode = 1;
    private boolean dirty = true;
    private boolean paused;
    private int width, height;
    private Runnable finishDrawing;
    private RenderThread thread;

    public GLSurfaceView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int mode) {
        synchronized (lock) {
            renderMode = mode;
            dirty = true;
            lock.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (lock) {
            dirty = true;
            lock.notifyAll();
        }
    }

    /** Draws one frame and then runs finishDrawing on the render thread. */
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        synchronized (lock) {
            this.finishDrawing = finishDrawing;
            dirty = true;
            lock.notifyAll();
        }
    }

    public void queueEvent(Runnable r) {
        synchronized (lock) {
            events.add(r);
            lock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            dirty = true;
            lock.notifyAll();
        }
    }

    public void onPause() {
        synchronized (lock) {
            paused = true;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            this.width = width;
            this.height = height;
            dirty = true;
        }
        if (renderer != null) {
            thread = new RenderThread(surface);
            thread.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            this.width = width;
            this.height = height;
            dirty = true;
            lock.notifyAll();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        RenderThread t = thread;
        thread = null;
        if (t != null) {
            synchronized (lock) {
                t.exit = true;
                lock.notifyAll();
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private final class RenderThread extends Thread {
        private final SurfaceTexture target;
        boolean exit;

        RenderThread(SurfaceTexture target) {
            super("GLThread");
            this.target = target;
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            EGLConfig[] configs = new EGLConfig[1];
            egl.eglChooseConfig(display, new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE}, configs, 1, new int[1]);
            EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                    new int[]{0x3098, clientVersion, EGL10.EGL_NONE});
            EGLSurface surface = egl.eglCreateWindowSurface(display, configs[0], target, null);
            egl.eglMakeCurrent(display, surface, surface, context);
            GL10 gl = (GL10) context.getGL();
            renderer.onSurfaceCreated(gl, configs[0]);
            int lastW = -1, lastH = -1;
            try {
                while (true) {
                    Runnable event = null, finish = null;
                    int w, h;
                    synchronized (lock) {
                        while (!exit && events.isEmpty() && (paused || !dirty)) {
                            lock.wait();
                        }
                        if (exit) {
                            break;
                        }
                        w = width;
                        h = height;
                        if (!events.isEmpty()) {
                            event = events.remove(0);
                        } else {
                            dirty = renderMode == 1;
                            finish = finishDrawing;
                            finishDrawing = null;
                        }
                    }
                    if (event != null) {
                        event.run();
                        continue;
                    }
                    if (w != lastW || h != lastH) {
                        renderer.onSurfaceChanged(gl, w, h);
                        lastW = w;
                        lastH = h;
                    }
                    renderer.onDrawFrame(gl);
                    egl.eglSwapBuffers(display, surface);
                    if (finish != null) {
                        finish.run();
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, surface);
                egl.eglDestroyContext(display, context);
                egl.eglTerminate(display);
            }
        }
    }
}
