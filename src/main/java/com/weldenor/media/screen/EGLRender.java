/*
 * Copies frames from a producer into a recordable EGL window surface at a fixed rate. The
 * constructor builds the EGL display, context and window surface on the calling thread. It also
 * compiles a shader that samples an external OES texture and wraps that texture in a
 * SurfaceTexture, whose Surface getDecodeSurface hands out. onFrameAvailable only sets a flag
 * under mFrameLock. start, run on the constructing thread where the context is current, waits for
 * that flag, latches the frame, draws a full-screen quad, swaps and reports each frame. stop ends
 * the loop, and start then releases everything.
 */
package com.weldenor.media.screen;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 屏幕画面经 SurfaceTexture（decode surface）进来，用 GLES 画到编码器的输入 Surface 上，
 * 每画一帧回调 onUpdate。start() 阻塞直到 stop()。
 */
public class EGLRender implements SurfaceTexture.OnFrameAvailableListener {

    public interface onFrameCallBack {
        void onUpdate();

        void onCutScreen(Bitmap bitmap);
    }

    /**
     * The vertex shader passes positions through unchanged and multiplies texture coordinates by
     * the SurfaceTexture transform. The fragment shader samples the external texture, which needs
     * the OES extension line.
     */
    private static final String VERTEX = "uniform mat4 uTex;attribute vec4 aPos;attribute vec4 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=aPos;vTex=(uTex*aTex).xy;}";
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;varying vec2 vTex;uniform samplerExternalOES sTex;"
            + "void main(){gl_FragColor=texture2D(sTex,vTex);}";

    private final int mWidth, mHeight, mFps;
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private SurfaceTexture mSurfaceTexture;
    private Surface mDecodeSurface;
    private int mProgram, mTexture;
    private final float[] mTexMatrix = new float[16];
    /**
     * The four viewport corners in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right. mTex maps each corner to the matching texture corner.
     */
    private final FloatBuffer mPos = floatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private final FloatBuffer mTex = floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    private final Object mFrameLock = new Object();
    /**
     * Guarded by mFrameLock. onFrameAvailable sets it, and start clears it when it latches the
     * image.
     */
    private boolean mFrameAvailable = false;
    /**
     * Volatile because stop and cutScreen are called from threads other than the render loop.
     */
    private volatile boolean mRunning = false;
    private volatile boolean mCutScreen = false;
    private onFrameCallBack mCallBack;

    public EGLRender(Surface surface, int width, int height, int fps) {
        mWidth = width;
        mHeight = height;
        // A non-positive fps falls back to 15.
        mFps = fps > 0 ? fps : 15;
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mDisplay, version, 0, version, 1);
        // EGL_RECORDABLE_ANDROID requests a config whose surface can feed a video encoder; the
        // first matching config is used.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, num, 0);
        mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        mEGLSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        // Made current on the constructing thread, so the GL calls below and the whole render loop
        // must run on this thread.
        EGL14.eglMakeCurrent(mDisplay, mEGLSurface, mEGLSurface, mContext);

        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(mProgram);
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mTexture = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        mSurfaceTexture = new SurfaceTexture(mTexture);
        // The buffer size matches the output size, so produced frames are width by height.
        mSurfaceTexture.setDefaultBufferSize(width, height);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mDecodeSurface = new Surface(mSurfaceTexture);
    }

    public void setCallBack(onFrameCallBack callBack) {
        mCallBack = callBack;
    }

    public Surface getDecodeSurface() {
        return mDecodeSurface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (mFrameLock) {
            mFrameAvailable = true;
            mFrameLock.notifyAll();
        }
    }

    /**
     * 按帧率绘制：没有新画面时重复上一帧
     */
    public void start() {
        mRunning = true;
        // Frame period in milliseconds. For example, 15 fps gives 1000 / 15 = 66 ms, so the loop
        // draws about every 66 ms even with no new frame, repeating the last image.
        long interval = 1000 / mFps;
        long start = System.nanoTime();
        while (mRunning) {
            synchronized (mFrameLock) {
                // Waits at most one period for a new frame; a notify from onFrameAvailable or stop
                // wakes it earlier. Interruption ends the loop.
                if (!mFrameAvailable) {
                    try {
                        mFrameLock.wait(interval);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                if (mFrameAvailable) {
                    mFrameAvailable = false;
                    // updateTexImage must run on the thread whose context owns the texture, which
                    // is this one.
                    mSurfaceTexture.updateTexImage();
                }
            }
            // Rechecked after the wait, so stop takes effect before another frame is drawn.
            if (!mRunning) break;
            draw();
            // A screenshot request is served from the frame just drawn, before the swap, so
            // readBitmap reads that frame.
            if (mCutScreen) {
                mCutScreen = false;
                if (mCallBack != null) mCallBack.onCutScreen(readBitmap());
            }
            // Timestamps are nanoseconds since start began, which gives the encoder increasing
            // presentation times.
            EGLExt.eglPresentationTimeANDROID(mDisplay, mEGLSurface, System.nanoTime() - start);
            EGL14.eglSwapBuffers(mDisplay, mEGLSurface);
            if (mCallBack != null) mCallBack.onUpdate();
        }
        // Release runs on the render thread once the loop exits, whether by stop or by
        // interruption.
        release();
    }

    public void stop() {
        // Clearing the flag alone could leave the loop waiting up to one period; the notify wakes
        // it at once.
        mRunning = false;
        synchronized (mFrameLock) {
            mFrameLock.notifyAll();
        }
    }

    public void cutScreen() {
        mCutScreen = true;
    }

    private void draw() {
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTex"), 1, false, mTexMatrix, 0);
        int pos = GLES20.glGetAttribLocation(mProgram, "aPos");
        int tex = GLES20.glGetAttribLocation(mProgram, "aTex");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, mPos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, mTex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private Bitmap readBitmap() {
        // Four bytes per RGBA pixel. For example, 720 by 1280 needs 3686400 bytes.
        ByteBuffer buf = ByteBuffer.allocateDirect(mWidth * mHeight * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        int rowBytes = mWidth * 4;
        byte[] line = new byte[rowBytes];
        ByteBuffer flipped = ByteBuffer.allocateDirect(mWidth * mHeight * 4).order(ByteOrder.LITTLE_ENDIAN);
        // glReadPixels returns rows bottom-up, so the rows are copied in reverse to get a top-down
        // image. The RGBA byte order is what copyPixelsFromBuffer expects for ARGB_8888.
        for (int y = mHeight - 1; y >= 0; y--) {
            buf.position(y * rowBytes);
            buf.get(line);
            flipped.put(line);
        }
        flipped.position(0);
        bitmap.copyPixelsFromBuffer(flipped);
        return bitmap;
    }

    private void release() {
        if (mDecodeSurface != null) mDecodeSurface.release();
        if (mSurfaceTexture != null) mSurfaceTexture.release();
        // Unbinds before destroying the surface and context, then terminates the display.
        // Resetting mDisplay makes a second call do nothing.
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mDisplay, mEGLSurface);
            EGL14.eglDestroyContext(mDisplay, mContext);
            EGL14.eglTerminate(mDisplay);
            mDisplay = EGL14.EGL_NO_DISPLAY;
        }
    }

    private static int shader(int type, String code) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, code);
        GLES20.glCompileShader(s);
        return s;
    }

    private static FloatBuffer floatBuffer(float[] a) {
        // A direct buffer in native order, as glVertexAttribPointer reads client arrays in place.
        // The position is reset to 0 so reading starts at the first value.
        FloatBuffer b = ByteBuffer.allocateDirect(a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(a).position(0);
        return b;
    }
}
