package com.weldenor.media.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.log.MLog;
import com.weldenor.media.utils.DHMedia;
import com.weldenor.raknetsdk.RakNet;
import com.weldenor.raknetsdk.RaknetDHData;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

public class VideoDecoderAndroidSync extends VideoDecoderAndroid {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Null whenever no decoding thread runs; onDataIn reads it and its exit flag from the caller's
     * thread to decide whether incoming buffers are recycled at once.
     */
    private volatile InputThread mInputThread;
    /**
     * Queue cap: once 12 buffers are pending, the whole backlog and the new arrival are recycled
     * together.
     */
    private static final int LIMIT = 12;
    /**
     * Pending packets shared between the thread calling onReceiveData and InputThread; every
     * access is synchronized on the list itself, and each removed buffer must be returned through
     * onAddCache.
     */
    protected final List<ByteBuffer> dataList = new LinkedList<>();
    /**
     * Reported by getFormat; startMediaCodec sets it to h264 or h265, or to empty for an
     * unsupported payload.
     */
    private String format = "";

    public VideoDecoderAndroidSync(final long streamId, final View textureView, final VideoDecoder.VideoDecoderCallback callback) {
        super(streamId, textureView, callback);
    }

    @Override
    protected void startThread() {
        // Recycles buffers left over from an earlier run before a new thread begins consuming.
        clearList();
        // Only one input thread exists at a time; a repeated start keeps the running thread.
        if (mInputThread == null) {
            mInputThread = createInputThread();
            // exit starts out true, so it has to be cleared before start or run would leave its
            // loop immediately.
            mInputThread.exit = false;
            mInputThread.start();
        }
        super.startThread();
    }

    /**
     * Factory hook so a subclass can supply its own InputThread, as the YUV variant does.
     */
    protected InputThread createInputThread() {
        return new InputThread();
    }


    @Override
    protected void stopThread() {
        super.stopThread();
        if (mInputThread != null) {
            // Setting exit ends the loop; join then waits until the thread has released its codec,
            // so no decoding overlaps a later start.
            mInputThread.exit = true;
            try {
                mInputThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInputThread = null;
        }
        // Once the thread has stopped, nothing removes from the queue any more, so leftover
        // buffers are recycled here.
        clearList();
    }

    @Override
    public void onDataIn(InputBufferData data) {
        //输入线程没有启动或已经终止,直接回收缓冲区
        if (mInputThread == null) {
            if (mCallback != null)
                mCallback.onAddCache(data.buffer);
            return;
        }

        // Between exit being set and stopThread clearing mInputThread, arriving data is recycled
        // instead of queued.
        if (mInputThread.exit) {
            if (mCallback != null)
                mCallback.onAddCache(data.buffer);
            return;
        }

        super.onDataIn(data);
    }

    /**
     * Returns false when the packet was not kept. Example: with 12 buffers queued, the next
     * arrival recycles all 12 plus itself, leaving an empty queue.
     */
    @Override
    protected boolean onReceiveData(ByteBuffer data, int length, int playLoad) {
        //当队列数据量达到12就清空之前的数据并回收缓冲区
        synchronized (dataList) {
            if (dataList.size() >= LIMIT) {
                MLog.e(TAG, "dataList mid=" + streamId + " size > " + LIMIT);
                //当前这个数据也不留
                if (mCallback != null)
                    mCallback.onAddCache(data);

                while (!dataList.isEmpty()) {
                    ByteBuffer buffer = dataList.remove(0);
                    if (mCallback != null)
                        mCallback.onAddCache(buffer);
                }
                return false;
            }
            // The limit marks the end of valid bytes; InputThread later passes data.limit() to the
            // parser as the packet length.
            data.limit(length);
            dataList.add(data);
        }
        return true;
    }


    //清空队列并回收其中的缓冲区
    private void clearList() {
        synchronized (dataList) {
            while (!dataList.isEmpty()) {
                ByteBuffer buffer = dataList.remove(0);
                if (mCallback != null)
                    mCallback.onAddCache(buffer);
            }
        }
    }

    @Override
    public String getFormat() {
        return format;
    }

    /**
     * Owns the codec and all decode state; apart from exit, which onDataIn and stopThread touch
     * from outside, these fields are used only by this thread.
     */
    class InputThread extends Thread {
        protected MediaCodec mediaCodec = null;
        protected MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        private Surface mSurface;
        private volatile boolean exit = true;

        private FileOutputStream fileOutputStream = null;
        private FileChannel mFileChannel = null;

        /**
         * Parse result reused for every packet: frame type, frame rate, payload type, and offset
         * and length of the payload inside the buffer.
         */
        private RaknetDHData mDHData = new RaknetDHData();
        private boolean needIFrame = true;
        private int wait_for_I_index = 0;
        private int mPayLoad = -1;
        /**
         * Result of the last doDecode, which smartSleep uses to choose its pacing.
         */
        private int decode_result = 0;
        private long lastTime = 0;
        private int index = 0;
        private int m_frame_count = 0;
        /**
         * Target gap between decodes in ms, 1000 divided by the frame rate; 30 until a frame rate
         * is parsed.
         */
        private int sleep_time = 30;
        /**
         * Whether the last queued input carried END_OF_STREAM, which requires a flush before
         * ordinary input resumes.
         */
        private boolean isEnd = false;
        /**
         * Consecutive failures to obtain an input buffer; the codec is released on the third.
         */
        private int needRelease = 0;
        /**
         * Input-buffer wait in microseconds, set per codec: 200 ms for H.264, 300 ms for H.265.
         */
        private int dequeueInput_timeoutUs = 200000;
        @Override
        public void run() {
            MLog.d(TAG, "InputThread-" + streamId + " start");
            //线程优先级
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            setName("InputThread-" + streamId);
            onThreadStart();

            lastTime = System.currentTimeMillis();
            // Each pass takes at most one packet, then polls output and sleeps, so smartSleep
            // paces the decode rate.
            while (!exit) {
                ByteBuffer data = null;
                int size = 0;
                synchronized (dataList) {//当队列有数据才会取帧解码
                    // size is the queue length before removal; smartSleep uses it to judge the
                    // backlog.
                    size = dataList.size();
                    if (size > 0)
                        data = dataList.remove(0);
                }
                if (data != null) {
                    int result = RakNet.parseVideo(data, data.limit(), mDHData);
                    if (result < 0) {
                        if (!needIFrame) {//当正常解码时，出现丢帧就需要I帧
                            if (result == -2)
                                MLog.e(TAG, "onData seq lost " + streamId);
                            else
                                MLog.e(TAG, "onData data error " + streamId);
                            clearList();
                            requestIFrame();
                        }
                        needIFrame = true;
                    }

                    if (needIFrame) {
                        if (mDHData.frame_type == 1) {//解析到I帧
                            MLog.d(TAG, "InputThread get I frame mid=" + streamId);
                            wait_for_I_index = 0;
                            needIFrame = false;
                        } else {
                            wait_for_I_index++;
                            // Example: requests go out again after 100, 200, 300 non-I packets
                            // while still waiting.
                            if (wait_for_I_index % 100 == 0) { //等待I帧期间每100帧再请求一次
                                requestIFrame();
                            }
                        }
                    }

                    if (!needIFrame) {
                        // Example: a parsed rate of 25 gives sleep_time 1000 / 25 = 40 ms; a rate
                        // of 0 keeps the previous values.
                        if (mDHData.frame_rate > 0 && mDHData.frame_rate != m_frameRate) {
                            MLog.d(TAG, "streamId=" + streamId + " rate=" + mDHData.frame_rate);
                            m_frameRate = mDHData.frame_rate;
                            sleep_time = 1000 / m_frameRate;//大约一帧的时间 ms为单位
                        }
                        //解码器未创建或负载类型变化时,释放并重新创建解码器
                        if (mediaCodec == null || mPayLoad != mDHData.payload_type) {
                            mPayLoad = mDHData.payload_type;
                            releaseDecoder();
                            createDecoder(mPayLoad);
                        }

                        try {
                            if (mDHData.frame_type == 1 && mDHData.frame_rate == 0) {
                                decode_result = doDecode(data, mDHData.payload_off, mDHData.payload_len, true);
                            } else {
                                decode_result = doDecode(data, mDHData.payload_off, mDHData.payload_len, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();//解码出错,退出线程
                            // Any decode exception ends the loop; the codec is still released
                            // after it exits.
                            mInputThread.exit = true;
                        }
                    }
                    //回收缓冲区
                    if (mCallback != null)
                        mCallback.onAddCache(data);
                }

                // Output is polled on every pass, even without new input, so frames already inside
                // the codec still reach the Surface.
                if (!mInputThread.exit) {
                    if (mediaCodec != null)
                        dequeueOutput();
                    try {
                        smartSleep(size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // onThreadStop runs before the codec is released.
            onThreadStop();
            releaseDecoder();
            MLog.d(TAG, "InputThread-" + streamId + " end");
        }


        //根据View类型取得Surface后创建解码器
        protected void createDecoder(int playLoad) {
            if (textureView instanceof TextureView) {
                TextureView mHiVideoView = (TextureView) textureView;
                if (mHiVideoView.isAvailable()) {
                    // This Surface is kept in mSurface so releaseDecoder can release it; the
                    // SurfaceView holder's Surface is not stored and so is not released here.
                    mSurface = new Surface(mHiVideoView.getSurfaceTexture());
                    startMediaCodec(mSurface, playLoad);
                } else {
                    MLog.e(TAG, "createDecoder but Surface no ready ,mid=" + streamId);
                }
            } else if (textureView instanceof SurfaceView) {
                SurfaceView mSurfaceView = (SurfaceView) textureView;
                if (mSurfaceView.getHolder().getSurface().isValid()) {
                    startMediaCodec(mSurfaceView.getHolder().getSurface(), playLoad);
                } else {
                    MLog.e(TAG, "createDecoder but Surface no ready ,mid=" + streamId);
                }

            } else {
                MLog.e(TAG, "createDecoder but View not support");
            }
        }

        //根据负载类型选择编码格式,创建解码器 宽高传入
        private void startMediaCodec(Surface mDecodeSurface, int playLoad) {
            MLog.i(TAG,"start mediacodec mid=" + streamId +" playLoad"+playLoad);
            try {
                String decodeType = null;
                if (playLoad == DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H264.getValue()) {
                    decodeType = "video/avc";
                    format = "h264";
                    dequeueInput_timeoutUs = 200000;
                } else if (playLoad == DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H264_DH.getValue()) {
                    decodeType = "video/avc";
                    format = "h264";
                    dequeueInput_timeoutUs = 200000;
                } else if (playLoad == DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H264_GBE.getValue()) {
                    decodeType = "video/avc";
                    format = "h264";
                    dequeueInput_timeoutUs = 200000;
                } else if (playLoad == DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H265.getValue()) {
                    decodeType = "video/hevc";
                    format = "h265";
                    dequeueInput_timeoutUs = 300000;
                } else {
                    format = "";
                    return;
                }

                // The codec is assigned to the field only after configure and start succeed; on
                // failure the local instance is released, the outer catch logs the rethrown
                // exception, and the field stays null.
                MediaCodec mediaCodec_local = MediaCodec.createDecoderByType(decodeType);
                try {
                    // The maximum width and height size the configured format; the real size is
                    // read from the output format later.
                    MediaFormat mediaFormat = MediaFormat.createVideoFormat(decodeType, m_max_width, m_max_height);
                    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, m_frameRate);
                    mediaCodec_local.configure(mediaFormat, mDecodeSurface, null, 0);
                    mediaCodec_local.start();
                } catch (Exception e) {
                    mediaCodec_local.release();
                    throw e;
                }
                mediaCodec = mediaCodec_local;
                MLog.i(TAG,"start mediacodec success mid=" + streamId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //如果解码器有效,释放Surface和解码器
        private void releaseDecoder() {
            if (mediaCodec == null)
                return;
            MLog.i(TAG,"releaseDecoder start mid=" + streamId);
            if (mSurface != null) {
                MLog.i(TAG,"releaseDecoder mSurface release");
                mSurface.release();
                mSurface = null;
            }
            if (mediaCodec != null) {
                MLog.i(TAG,"releaseDecoder mediaCodec release");
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
            }
            MLog.i(TAG,"releaseDecoder end mid=" + streamId);
        }


        /**
         * Copies len bytes from offset in data into a codec input buffer. Returns the buffer index
         * when one was obtained, 0 with no codec, -1 on the first failure during normal decoding,
         * and otherwise the codec's negative index.
         */
        protected int doDecode(ByteBuffer data, int offset, int len, boolean end) {
            if (mediaCodec == null)
                return 0;

            //上一帧带EOS标记而本帧不带时，先flush解码器
            if (isEnd && end == false) {
                mediaCodec.flush();
            }
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(dequeueInput_timeoutUs);//H265等待300ms,H264等待200ms
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = Build.VERSION.SDK_INT >= 21 ? mediaCodec.getInputBuffer(inputBufferIndex) : mediaCodec.getInputBuffers()[inputBufferIndex];
                if (inputBuffer != null && DHMedia.putDataToByteBuffer(data, inputBuffer, offset, len) >= 0) {
                    inputBuffer.position(0);
                    inputBuffer.limit(len);
                    m_frame_count++;
                    // Presentation time in microseconds comes from the frame count: frame 50 at 25
                    // fps gives 1000000 * 50 / 25 = 2,000,000 us.
                    if (end)
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, len, 1000000l * m_frame_count / m_frameRate, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    else
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, len, 1000000l * m_frame_count / m_frameRate, 0);
                    isEnd = end;//输入为EOS时，下次来了数据需要flush解码器
                }

                needRelease = 0;//当且仅当输入缓冲区有效则清零
            } else {//取不到输入缓冲区时重新等待I帧,累加needRelease
                MLog.e(TAG, "dequeueInputBuffer "+inputBufferIndex +" mid=" + streamId);
                if (!needIFrame) {
                    needIFrame = true;
                    needRelease++;
                    if (needRelease > 2)
                        releaseDecoder();
                    //请求服务端发I帧
                    requestIFrame();
                    return -1;//表示 解码器有问题
                }
            }
            //调试的时候才进来
            if (MLog.isDebug()) {
                // While MLog.isDebug() is true the raw payload is appended to a per-stream file on
                // external storage; once it turns false the file is closed on the next decode.
                if (fileOutputStream == null) {
                    try {
                        fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/IN_" + streamId + "_decoder.h264", true);
                        mFileChannel = fileOutputStream.getChannel();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (mFileChannel != null) {
                    try {
                        // This moves position and limit of data itself; the caller recycles the
                        // buffer right after doDecode returns.
                        data.position(offset);
                        data.limit(offset + len);
                        mFileChannel.write(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (fileOutputStream != null) {
                if (mFileChannel != null) {
                    try {
                        mFileChannel.close();
                        mFileChannel = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    fileOutputStream.close();
                    fileOutputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return inputBufferIndex;
        }

        /**
         * Renders up to two decoded frames per call with a 100 us wait each; the first status code
         * is handled and ends the loop.
         */
        protected int dequeueOutput() {
            int outputBufferIndex = -1;     //视频输出的buffer下标

            for (int i = 2; i > 0; i--) {
                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 100);
                if (outputBufferIndex >= 0) {
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, true);//渲染到Surface
                    continue;
                }
                switch (outputBufferIndex) {
                    case MediaCodec.INFO_TRY_AGAIN_LATER:

                        break;
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        MLog.i(TAG,"INFO_OUTPUT_BUFFERS_CHANGED mid=" + streamId);
                        break;

                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MLog.i(TAG,"INFO_OUTPUT_FORMAT_CHANGED mid=" + streamId);
                        try {
                            MediaFormat format = mediaCodec.getOutputFormat();
                            // The actual decoded size, which can differ from the configured
                            // maximum.
                            m_real_width = format.getInteger(MediaFormat.KEY_WIDTH);
                            m_real_height = format.getInteger(MediaFormat.KEY_HEIGHT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        MLog.d(TAG,"H264Decode, outputBufferIndex" + outputBufferIndex + " mid=" + streamId);
                        break;
                }
                break;//只中断 for循环
            }
            return outputBufferIndex;//返回最后一次dequeueOutputBuffer的结果
        }



        /**
         * Paces the loop toward one decode per sleep_time ms, with lastTime as the schedule point.
         * Example: sleep_time 40 and 10 ms elapsed give 30 ms; with 2 queued that becomes 30 - 4 =
         * 26 ms, with 4 or more there is no sleep. An empty queue or an I-frame wait sleeps 10 ms,
         * and a decode result below -1 sleeps 5 ms.
         */
        private void smartSleep(final int remain) throws Exception {
            if (remain != 0 && !needIFrame) {
                if (decode_result >= -1) {
                    long nowTime = System.currentTimeMillis();

                    long change = nowTime - lastTime;
                    long sleepTime = sleep_time - change;
                    //距上次不足一帧时间时，休眠剩余时间
                    if (sleepTime > 0) {
                        if (remain > 1) {
                            //根据剩余包量微调休眠时间
                            if (remain > 3) {
                                // 大于3帧，说明耗时太长，不休眠
                                sleepTime = 0;
                                if (remain > 10) {
                                    MLog.w(TAG, "dataList mid=" + streamId + " size=" + remain);
                                }
                            } else {
                                sleepTime -= 2 * remain;
                            }
                        }
                        if (sleepTime > 0)
                            sleep(sleepTime);
                        // lastTime moves to the planned wake time rather than the measured one, so
                        // an overslept pass shortens the next sleep.
                        lastTime = nowTime + sleepTime;
                    } else {
                        // 直接sleep5ms继续下一个
                        sleep(5);
                        lastTime = nowTime + 5;
                    }

                    // Logs the queue length roughly once every 600 paced passes.
                    if (index > 600) {
                        index = 0;
                        MLog.d(TAG, "dataList mid=" + streamId + " size=" + remain);
                    }
                    index++;
                } else {
                    lastTime += 5;
                    sleep(5);
                }
            } else {
                lastTime += 10;
                sleep(10);
            }
        }

        /**
         * Hook run on the input thread before its loop starts; onThreadStop runs after the loop
         * ends.
         */
        void onThreadStart() {
        }

        void onThreadStop() {
        }
    }
}
