/*
 * Coordinates screen capture and its delivery. prepare turns HDMI output off and configures the
 * screen recorder at the given frame rate, and start begins recording and then launches a
 * SocketThread that feeds the callback. stop reverses those steps, and release turns HDMI output
 * back on. stop relies on the thread that start creates.
 */
package com.weldenor.langguo;

import android.content.Context;
import android.util.Log;

import com.talrarex.sdk.Display.DisplayHelper;
import com.talrarex.sdk.Source.SourceHelper;

/**
 * 屏幕流采集
 */
public class StreamSocket {

    private String TAG = getClass().getSimpleName();

    private DisplayHelper mDisplayHelper;
    private SourceHelper mSourceHelper;
    private StreamCallback mStreamCallback;
    private SocketThread mSocketThread;
    private int mFPS;
    private boolean bStart = false;

    public StreamSocket(Context context, int fps, StreamCallback callback) {
        mDisplayHelper = new DisplayHelper(context);
        mSourceHelper = new SourceHelper(context);
        mStreamCallback = callback;
        mFPS = fps;
    }

    public void prepare() {
        mSourceHelper.enableHdmiOut(false);
        try {
            // Waits 50 ms between steps; an interruption is printed and the sequence carries on.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mDisplayHelper.prepareScreenRecorder(mFPS);
    }

    public void start() {
        // bStart is set before recording begins and cleared only after the socket stops, so
        // isbStart reports true throughout the transitions.
        bStart = true;
        mDisplayHelper.startScreenRecorder();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        startSocket();
    }

    public void stop() {
        mDisplayHelper.stopScreenRecorder();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        stopSocket();
        bStart = false;
    }

    public void release() {
        mSourceHelper.enableHdmiOut(true);
    }

    private void startSocket() {
        Log.e(TAG, "startSocket start");
        mSocketThread = new SocketThread(this.mStreamCallback);
        mSocketThread.isRun = true;
        mSocketThread.start();
        Log.e(TAG, "startSocket end");
    }

    private void stopSocket() {
        Log.e(TAG, "stopSocket start");
        // Clearing isRun and closing the socket makes the thread's blocked read fail, after which
        // its loop sees isRun false and exits; the thread is not joined.
        mSocketThread.isRun = false;
        mSocketThread.close();
        mSocketThread = null;
        Log.e(TAG, "stopSocket end");
    }

    public boolean isbStart() {
        return bStart;
    }
}
