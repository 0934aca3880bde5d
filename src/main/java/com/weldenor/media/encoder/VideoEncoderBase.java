/*
 * Runs a video encoder on its own worker thread while still passing every input frame through.
 * Frames admitted by a FrameRateController are queued in inputList. The thread creates the
 * encoder, encodes queued frames one at a time and forwards each raw frame on output 1, while
 * subclasses publish encoded results on output 0 through putOutData. canEncode, guarded by
 * inputList's monitor, decides whether onDataIn queues or forwards a frame; start and stop create
 * and join the thread.
 */
package com.weldenor.media.encoder;

import com.weldenor.media.base.impl.OutDataVideo;
import com.weldenor.media.log.MLog;
import com.weldenor.media.utils.FrameRateController;

import java.util.LinkedList;

public abstract class VideoEncoderBase extends VideoEncoder<OutDataVideo, OutDataVideo> {
    private final String TAG = getClass().getSimpleName();
    private Thread mThread = null;
    private EncoderRunnable mRunnable = null;
    protected final LinkedList<OutDataVideo> inputList = new LinkedList<>();
    private boolean canEncode = false;
    /**
     * Output index for raw frames; encoded frames go out on index 0.
     */
    private int mCaptureIndex = 1;

    public VideoEncoderBase(int width, int height, int bitrate, int frameRate){
        super(width, height, bitrate, frameRate);
        frameRateController = new FrameRateController(frameRate);
    }

    private FrameRateController frameRateController;

    @Override
    public void onCreate() {
        super.onCreate();
        start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    @Override
    public void onDataIn(OutDataVideo data) {
        if (canEncode) {
            if(frameRateController.IsValidFrame(data.time)){
                synchronized (inputList) {
                    // Rechecked under the lock: if the thread cleared canEncode meanwhile, the
                    // frame is forwarded instead of being stranded after the final flush.
                    if (canEncode) {
                        inputList.add(data);
                        return;
                    }
                }
                putOut(data, mCaptureIndex);
            }
            else
                putOut(data, mCaptureIndex);
        }
        else {
            putOut(data, mCaptureIndex);
        }
    }

    public abstract void onCreateEncoder();

    public abstract void onEncode(OutDataVideo data);

    public abstract void onReleaseEncoder();

    public void putOutData(OutDataVideo outData) {
        putOut(outData, 0);
    }

    protected void start() {
        MLog.d(TAG, "start");
        if(mThread==null) {
            mRunnable = new EncoderRunnable();
            // A finished Thread cannot be restarted; stop sets mThread to null, so the next start
            // builds a fresh one.
            mThread = new Thread(mRunnable);
        }
        if(!mThread.isAlive()) {
            mRunnable.isRunning = true;
            mThread.start();
        }
        MLog.d(TAG, "start end");
    }

    protected void stop() {
        MLog.d(TAG, "stop");
        if (mThread != null) {
            if(mRunnable!=null){
                mRunnable.isRunning = false;
            }
            try {
                // Blocks until the loop sees the cleared flag, flushes the queue and releases the
                // encoder, which can take up to one sleep period plus an encode.
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
        MLog.d(TAG, "stop end");
    }

    private class EncoderRunnable implements Runnable {
        private volatile boolean isRunning = false;

        @Override
        public void run() {
            Thread.currentThread().setName("encoder-thread");
            if (!isRunning) {
                return;
            }
            // The encoder is created here and later released on this same thread.
            onCreateEncoder();
            synchronized (inputList) {
                // Frames queued before the encoder existed are forwarded raw, and then queuing is
                // enabled, all under one lock so none slip between.
                while (!inputList.isEmpty())
                    putOut(inputList.removeFirst(), mCaptureIndex);
                canEncode = true;
            }
            while (isRunning) {
                OutDataVideo outData = null;
                synchronized (inputList) {
                    if (!inputList.isEmpty()) {
                        outData = inputList.removeFirst();
                    }
                }
                if(outData!=null) {
                    onEncode(outData);
                    // The raw frame is still forwarded after encoding, so output 1 sees every
                    // frame.
                    putOut(outData, mCaptureIndex);
                }
                if(isRunning){
                    try {
                        // Sleeps half a frame period in whole milliseconds: 25 fps gives 20 ms, 30
                        // fps gives 16.
                        Thread.sleep(500 / m_encoder_frameRate);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Queuing is turned off before the flush, so leftover frames go out raw and later
            // frames bypass the queue.
            synchronized (inputList) {
                canEncode = false;
                while (!inputList.isEmpty())
                    putOut(inputList.removeFirst(), mCaptureIndex);
            }
            onReleaseEncoder();
            MLog.d(TAG, "encoder put thread end");
        }
    }

    @Override
    public void changeFormat(int videoWidth, int videoHeight, int bitrate, int frameRate){
        super.changeFormat(videoWidth, videoHeight, bitrate, frameRate);
        // Built from the updated rate, so frame admission follows the new fps.
        frameRateController = new FrameRateController(m_encoder_frameRate);
    }
}
