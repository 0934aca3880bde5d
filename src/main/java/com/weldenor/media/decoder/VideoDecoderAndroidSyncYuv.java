/*
 * Decodes the same stream as VideoDecoderAndroidSync without rendering it to a Surface.
 * YUVInputThread configures the codec with no output surface and hands each decoded buffer to
 * native code through WeldenorJni._sendYuvBuffer. Whenever the output format changes, it sends the
 * decoded size through _sendYuvInfo. Queueing, I-frame waiting, pacing and codec release are
 * inherited unchanged. I-frame requests are posted to the main thread through mHandler, which is
 * created in onCreate, so onCreate must run before the thread can request one.
 */
package com.weldenor.media.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.weldenor.media.log.MLog;
import com.weldenor.media.utils.DHMedia;
import com.weldenor.sdk.WeldenorJni;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Variant that decodes without a Surface and passes each decoded YUV frame to native code through
 * WeldenorJni instead of rendering it.
 */
public class VideoDecoderAndroidSyncYuv extends VideoDecoderAndroidSync {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Closed in onDestroy if it was set.
     */
    private FileOutputStream fileOutputStream = null;
    private Handler mHandler;

    public VideoDecoderAndroidSyncYuv(final long streamId, final View textureView, final VideoDecoder.VideoDecoderCallback callback) {
        super(streamId, textureView, callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper so I-frame callbacks run on the main thread rather than the
        // input thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void startThread() {
        super.startThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileOutputStream = null;
        }
    }

    @Override
    protected InputThread createInputThread() {
        return new YUVInputThread();
    }

    @Override
    protected void requestIFrame() {
        // The runnable is built once and reused, so every request posts the same object.
        if (requestIRunnable == null) {
            requestIRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null)
                        mCallback.onNeedIFrame();
                }
            };
        }
        mHandler.post(requestIRunnable);
    }

    class YUVInputThread extends InputThread {
        YUVInputThread() {
            super();
        }

        @Override
        protected void createDecoder(int playLoad) {
            MLog.i(TAG,"start mediacodec mid=" + streamId +" playLoad"+playLoad);
            try {
                String decodeType = null;
                if (playLoad == DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H264.getValue())
                    decodeType = "video/avc";
                else if (playLoad == DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H264_DH.getValue())
                    decodeType = "video/avc";
                else if (playLoad == DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H264_GBE.getValue())
                    decodeType = "video/avc";
                else if (playLoad == DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H265.getValue())
                    decodeType = "video/hevc";
                else
                    return;

                MediaCodec mediaCodec_local = MediaCodec.createDecoderByType(decodeType);
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(decodeType, m_max_width, m_max_height);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, m_frameRate);
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 47);
                // With no Surface, decoded frames stay in the codec's output buffers for
                // dequeueOutput to read. If configure or start throws, mediaCodec stays null and
                // creation is retried later.
                mediaCodec_local.configure(mediaFormat, null, null, 0);
                mediaCodec_local.start();
                mediaCodec = mediaCodec_local;
                MLog.i(TAG,"start mediacodec success mid=" + streamId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected int doDecode(ByteBuffer data, int offset, int len, boolean end) {
            // Delegates unchanged, including the EOS flush and the input-failure handling.
            return super.doDecode(data, offset, len, end);
        }

        @Override
        protected int dequeueOutput() {
            int outputBufferIndex = -1;     //视频输出的buffer下标
            for (int i = 2; i > 0; i--) {
                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 100);
                if (outputBufferIndex >= 0) {
                    // The buffer goes back to the codec right after the native call returns, so
                    // its contents are only valid during that call.
                    ByteBuffer outputBuffer = mediaCodec.getOutputBuffers()[outputBufferIndex];
                    WeldenorJni._sendYuvBuffer(outputBuffer);
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    continue;//YUV数据交给native后归还缓冲区,不渲染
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
                            m_real_width = format.getInteger(MediaFormat.KEY_WIDTH);
                            m_real_height = format.getInteger(MediaFormat.KEY_HEIGHT);
                            // Reports the decoded width and height to native code each time the
                            // output format changes.
                            WeldenorJni._sendYuvInfo(m_real_width, m_real_height);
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


        @Override
        void onThreadStart() {
            super.onThreadStart();
        }

        @Override
        void onThreadStop() {
            super.onThreadStop();
        }
    }
}
