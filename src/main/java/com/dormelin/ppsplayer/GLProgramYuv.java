package com.dormelin.ppsplayer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Draws soft-decoded I420 frames: Y, U and V planes as three luminance textures, converted to RGB
 * (BT.601) in the fragment shader.
 */
public class GLProgramYuv extends GLProgram {
    private static final String FRAGMENT = fragment("", "uniform sampler2D uY;uniform sampler2D uU;uniform sampler2D uV;",
            "float y=texture2D(uY,t).r;float u=texture2D(uU,t).r-0.5;float v=texture2D(uV,t).r-0.5;"
                    + "return vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);");
    private final int[] textures = new int[3];

    public boolean isProgramBuilt() {
        return program > 0;
    }

    public void buildProgram() {
        program = build(VERTEX, FRAGMENT);
        GLES20.glGenTextures(3, textures, 0);
    }

    @Override
    public void glDeleteProgram() {
        if (program > 0) {
            GLES20.glDeleteTextures(3, textures, 0);
        }
        super.glDeleteProgram();
    }

    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        upload(0, y, width, height);
        upload(1, u, width / 2, height / 2);
        upload(2, v, width / 2, height / 2);
    }

    private void upload(int i, ByteBuffer plane, int w, int h) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
    }

    /**
     * Draws the uploaded frame; the timestamp overlay follows the frame only while rendering is
     * live, a frozen frame keeps no overlay.
     */
    public void drawFrame(boolean enableRender, long timestamp) {
        if (program <= 0) {
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        for (int i = 0; i < 3; i++) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, new String[]{"uY", "uU", "uV"}[i]), i);
        }
        drawQuad(null);
        if (enableRender) {
            drawTimestamp(timestamp);
        }
    }

    public int zoom2(float factor, float width, float height) {
        return zoom(factor, width, height);
    }

    public int move2(float dtx, float dty, float width, float height) {
        return move(dtx, dty, width, height);
    }
}
