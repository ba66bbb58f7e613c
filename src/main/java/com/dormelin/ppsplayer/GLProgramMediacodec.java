package com.dormelin.ppsplayer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Draws hardware-decoded frames: MediaCodec renders into a SurfaceTexture that is attached to an
 * external OES texture of the GL thread and drawn through its transform matrix.
 */
public class GLProgramMediacodec extends GLProgram {
    private static final String FRAGMENT = fragment("#extension GL_OES_EGL_image_external : require\n",
            "uniform samplerExternalOES uOes;", "return texture2D(uOes,t);");
    public int screenWidth;
    public int screenHeight;
    private SurfaceTexture surfaceTexture;
    private int texture;
    private boolean attached;
    private final float[] texMatrix = new float[16];

    /** Created detached, so MediaCodec can get its Surface before the GL thread exists. */
    public SurfaceTexture createSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(false);
        }
        return surfaceTexture;
    }

    /** Builds the program on the GL thread and attaches the SurfaceTexture to a new OES texture. */
    public void initTexture() {
        program = build(VERTEX, FRAGMENT);
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        texture = t[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        createSurfaceTexture();
        if (attached) {
            surfaceTexture.detachFromGLContext();
        }
        surfaceTexture.attachToGLContext(texture);
        attached = true;
    }

    @Override
    public void glDeleteProgram() {
        if (attached) {
            try {
                surfaceTexture.detachFromGLContext();
                attached = false;
            } catch (RuntimeException e) {
                // Not on the GL thread: initTexture detaches it there.
            }
        }
        super.glDeleteProgram();
    }

    /** Latches the newest decoded frame when rendering is live, else redraws the last one. */
    public void draw(boolean enableRender) {
        if (program <= 0 || !attached) {
            return;
        }
        if (enableRender) {
            surfaceTexture.updateTexImage();
        }
        surfaceTexture.getTransformMatrix(texMatrix);
        // The quad's coordinates are flipped for top-down uploads; undo that before the transform.
        Matrix.translateM(texMatrix, 0, 0f, 1f, 0f);
        Matrix.scaleM(texMatrix, 0, 1f, -1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uOes"), 0);
        drawQuad(texMatrix);
        if (enableRender) {
            drawTimestamp(surfaceTexture.getTimestamp() / 1000000L);
        }
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        attached = false;
    }

    public int zoom3(float factor, float width, float height) {
        return zoom(factor, width, height);
    }

    public int move3(float dtx, float dty, float width, float height) {
        return move(dtx, dty, width, height);
    }
}
