package com.dormelin.ppsplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shared part of the GL ES 2 video programs: one full-view quad drawn through a zoom/move/rotation
 * matrix, optional fish-eye dewarp in the fragment shader, the timestamp overlay and read-back.
 */
abstract class GLProgram {
    static final String VERTEX = "uniform mat4 uMVP;uniform mat4 uTex;attribute vec4 aPos;attribute vec4 aTex;"
            + "varying vec2 vTex;void main(){gl_Position=uMVP*aPos;vTex=(uTex*aTex).xy;}";
    private static final String OVERLAY_FRAGMENT = "precision mediump float;varying vec2 vTex;uniform sampler2D uText;"
            + "void main(){gl_FragColor=texture2D(uText,vTex);}";
    private static final float MAX_SCALE = 4f;
    private static final FloatBuffer QUAD = floats(-1, -1, 1, -1, -1, 1, 1, 1);
    private static final FloatBuffer TEX = floats(0, 1, 1, 1, 0, 0, 1, 0);
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    public int program;
    public boolean enableFishEye;
    /** False while the fish-eye calibration view is shown: the raw image is drawn. */
    public boolean draw_flag = true;
    public FishEyePramsTranslator fishEyeParams;
    private float scale = 1f, dx, dy;
    private int rotation;
    private boolean drawTime;
    private TimestampTranslator timeTranslator;
    private int overlayProgram, overlayTexture;

    static String fragment(String header, String uniforms, String sample) {
        return header + "precision mediump float;varying vec2 vTex;uniform float uFish;uniform float uZoom;" + uniforms
                + "vec4 pick(vec2 t){" + sample + "}void main(){vec2 c=vTex-0.5;float k=uFish*uZoom;"
                + "gl_FragColor=pick(k==0.0?vTex:0.5+c*(1.0+k*dot(c,c))/(1.0+k*0.5));}";
    }

    private static FloatBuffer floats(float... v) {
        FloatBuffer b = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(v).position(0);
        return b;
    }

    static int build(String vertex, String fragment) {
        int p = GLES20.glCreateProgram();
        if (p <= 0) {
            return 0;
        }
        GLES20.glAttachShader(p, shader(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(p, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(p);
        int[] status = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            fenrofenLog.getInstance().print(3, "GLProgram", "link failed: " + GLES20.glGetProgramInfoLog(p));
            GLES20.glDeleteProgram(p);
            return 0;
        }
        return p;
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    public void enableDrawTime(boolean enabled, TimestampTranslator translator) {
        drawTime = enabled;
        timeTranslator = translator;
    }

    public void setFishParams(FishEyePramsTranslator translator) {
        fishEyeParams = translator;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void glDeleteProgram() {
        if (program > 0) {
            GLES20.glDeleteProgram(program);
        }
        program = 0;
        if (overlayProgram > 0) {
            GLES20.glDeleteProgram(overlayProgram);
            GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
        }
        overlayProgram = overlayTexture = 0;
    }

    /** Multiplies the zoom by factor within 1..4; -1 when already at that limit. */
    int zoom(float factor, float width, float height) {
        float s = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (s == scale) {
            return -1;
        }
        scale = s;
        clampOffset();
        return 0;
    }

    /** Moves a zoomed image by view pixels; -1 when not zoomed or nothing moved. */
    int move(float dtx, float dty, float width, float height) {
        if (scale <= 1f || width <= 0 || height <= 0) {
            return -1;
        }
        float ox = dx, oy = dy;
        dx += 2f * dtx / width;
        dy -= 2f * dty / height;
        clampOffset();
        return ox == dx && oy == dy ? -1 : 0;
    }

    private void clampOffset() {
        float m = scale - 1f;
        dx = Math.max(-m, Math.min(m, dx));
        dy = Math.max(-m, Math.min(m, dy));
    }

    /** Draws the quad with the current program, whose textures are already bound. */
    void drawQuad(float[] texMatrix) {
        float[] mvp = new float[16];
        Matrix.setIdentityM(mvp, 0);
        Matrix.translateM(mvp, 0, dx, dy, 0f);
        Matrix.scaleM(mvp, 0, scale, scale, 1f);
        Matrix.rotateM(mvp, 0, -rotation, 0f, 0f, 1f);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVP"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix == null ? IDENTITY : texMatrix, 0);
        boolean fish = enableFishEye && draw_flag && fishEyeParams != null;
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uFish"), fish ? fishEyeParams.getParams().a : 0f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uZoom"), fish ? fishEyeParams.getZoom() : 0f);
        attributes(program);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static void attributes(int p) {
        int pos = GLES20.glGetAttribLocation(p, "aPos");
        int tex = GLES20.glGetAttribLocation(p, "aTex");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, TEX);
    }

    /** Draws the translated timestamp over the frame's top-left corner, when enabled. */
    void drawTimestamp(long timestamp) {
        String text = drawTime && timeTranslator != null ? timeTranslator.translate2string(timestamp) : null;
        if (text == null) {
            return;
        }
        if (overlayProgram <= 0) {
            overlayProgram = build(VERTEX, OVERLAY_FRAGMENT);
            int[] t = new int[1];
            GLES20.glGenTextures(1, t, 0);
            overlayTexture = t[0];
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28f);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) paint.measureText(text) + 8), 36, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 4f, 28f, paint);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        GLES20.glViewport(viewport[0], viewport[1] + viewport[3] - bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight());
        GLES20.glUseProgram(overlayProgram);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(overlayProgram, "uMVP"), 1, false, IDENTITY, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(overlayProgram, "uTex"), 1, false, IDENTITY, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(overlayProgram, "uText"), 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        attributes(overlayProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        bitmap.recycle();
    }

    /** Reads the given area of the current frame buffer into an upright ARGB bitmap. */
    public Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl) {
        IntBuffer buffer = IntBuffer.allocate(w * h);
        gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        int[] rgba = buffer.array();
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int p = rgba[row * w + col];
                argb[(h - 1 - row) * w + col] = (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }
}
