/*
 * Renders I420 frames with a GLES 2 shader. setFrameData copies the three planes into direct
 * buffers under the object lock. onDrawFrame, holding the same lock, uploads each plane as a
 * luminance texture and draws a full-screen quad. The fragment shader centers U and V by
 * subtracting 0.5 and converts to RGB with fixed coefficients. onSurfaceCreated must run on the GL
 * thread before any draw to build the program and textures, and nothing is drawn until the first
 * frame arrives.
 */
package com.weldenor.media.ui;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 用 GLES2 着色器绘制 I420（Y、U、V 三个平面）
 */
public class HiGlRender implements GLSurfaceView.Renderer {
    private static final String VERTEX = "attribute vec4 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=aPos;vTex=aTex;}";
    private static final String FRAGMENT = "precision mediump float;varying vec2 vTex;"
            + "uniform sampler2D sY;uniform sampler2D sU;uniform sampler2D sV;"
            + "void main(){float y=texture2D(sY,vTex).r;float u=texture2D(sU,vTex).r-0.5;float v=texture2D(sV,vTex).r-0.5;"
            + "gl_FragColor=vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);}";
    private static final float[] POS = {-1, -1, 1, -1, -1, 1, 1, 1};
    /**
     * Texture v is flipped against position y, so the first row of plane data, at v=0, shows at
     * the top of the screen.
     */
    private static final float[] TEX = {0, 1, 1, 1, 0, 0, 1, 0};

    private final FloatBuffer mPos = floatBuffer(POS);
    private final FloatBuffer mTex = floatBuffer(TEX);
    private int mProgram;
    private final int[] mTextures = new int[3];
    private int mWidth, mHeight;
    /**
     * Direct copies of the latest planes, reused while their sizes stay the same; null until the
     * first frame arrives.
     */
    private ByteBuffer mY, mU, mV;

    public HiGlRender(Context context) {
    }

    public synchronized void setFrameData(int w, int h, byte[] y, byte[] u, byte[] v) {
        setFrameData(w, h, ByteBuffer.wrap(y), ByteBuffer.wrap(u), ByteBuffer.wrap(v));
    }

    public synchronized void setFrameData(int w, int h, ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        mWidth = w;
        mHeight = h;
        // Chroma planes are a quarter the size of luma; for example, 640x480 gives 307200 Y bytes
        // and 76800 bytes each for U and V.
        mY = copy(mY, y, w * h);
        mU = copy(mU, u, w * h / 4);
        mV = copy(mV, v, w * h / 4);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(mProgram);
        GLES20.glGenTextures(3, mTextures, 0);
        for (int t : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mY == null) return;
        GLES20.glUseProgram(mProgram);
        ByteBuffer[] planes = {mY, mU, mV};
        String[] names = {"sY", "sU", "sV"};
        for (int i = 0; i < 3; i++) {
            // Luma uses the full size and chroma half the size on each axis, which matches the
            // quarter-size copies.
            int w = i == 0 ? mWidth : mWidth / 2, h = i == 0 ? mHeight : mHeight / 2;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            // Rewinds because glTexImage2D reads from the buffer's position, and copy leaves that
            // position at the end.
            planes[i].position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[i]);
            // Points each sampler at the texture unit its plane was bound to: sY to 0, sU to 1 and
            // sV to 2.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, names[i]), i);
        }
        int pos = GLES20.glGetAttribLocation(mProgram, "aPos");
        int tex = GLES20.glGetAttribLocation(mProgram, "aTex");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, mPos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, mTex);
        // Four vertices in strip order cover the viewport with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static ByteBuffer copy(ByteBuffer dst, ByteBuffer src, int len) {
        // Reallocates only when the needed length changes, such as after a resolution change.
        if (dst == null || dst.capacity() != len) dst = ByteBuffer.allocateDirect(len);
        dst.clear();
        // Works on a duplicate so the caller's buffer keeps its position and limit; a source
        // shorter than len copies only what it holds.
        ByteBuffer s = src.duplicate();
        s.position(0);
        s.limit(Math.min(len, s.capacity()));
        dst.put(s);
        return dst;
    }

    private static int shader(int type, String code) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, code);
        GLES20.glCompileShader(s);
        return s;
    }

    private static FloatBuffer floatBuffer(float[] a) {
        FloatBuffer b = ByteBuffer.allocateDirect(a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(a).position(0);
        return b;
    }
}
