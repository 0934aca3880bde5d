/*
 * Applies per-channel video encoder settings through the SDK's video control, which needs the
 * current encode table first. addRequest queues requests in EncoderDataList until the asynchronous
 * callback from getEncode caches the table in global_avEncode; that callback then sends and clears
 * every queued request. Once the table is cached, addRequest sends directly. sendRequest compares
 * each request with the cached channel entry and calls setAVEncode2 only when something would
 * change.
 */
package com.weldenor.media.utils;

import com.weldenor.media.log.MLog;
import com.weldenor.sdk.Weldenor;
import com.weldenor.sdk.model.AVEncode;
import com.weldenor.sdk.model.AVEncode2;
import com.weldenor.sdk.video.IVideoControl;

import java.util.LinkedList;

public class TS2000Helper {
    private final static String TAG = "TS2000";
    /**
     * 缓存从主控读取的编码设置
     */
    private volatile static AVEncode global_avEncode = null;
    /**
     * 编码设置请求列表
     */
    private final static LinkedList<EncoderData> EncoderDataList = new LinkedList<>();

    /**
     * One encoder change for a channel. A zero int or a null compression means that setting is
     * left as it is in the cached table.
     */
    public static class EncoderData {
        public final static String H264 = "H.264";
        public final static String H265 = "H.265";
        public int channel;
        public int width;
        public int height;
        public int frameRate;//帧率
        public int bitrate;
        public int GOP;
        public String compression = null;

        public EncoderData(int channel) {
            this.channel = channel;
        }

        public EncoderData(int channel, int width, int height, int bitrate, int frameRate, int GOP, String compression) {
            this.channel = channel;
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
            this.frameRate = frameRate;
            this.GOP = GOP;
            this.compression = compression;
        }
    }

    /**
     * 请求编码设置
     */
    public static void addRequest(EncoderData data) {
        if (null == global_avEncode) {
            synchronized (EncoderDataList) {
                EncoderDataList.add(data);
                // Only the first queued request starts a fetch, and later ones wait for the same
                // callback. If the callback leaves the cache null, the list is still cleared, so
                // the next request finds size 1 and fetches again.
                if (EncoderDataList.size() == 1) {
                    //只有第一次请求编码设置时尝试获取编码表
                    getEncode();
                }
            }
        }else{
            //编码表已缓存,直接设置
            sendRequest(data);
        }

    }

    public static void removeRequest(int channel){
        synchronized (EncoderDataList) {
            for (int i =0;i<EncoderDataList.size();i++) {
                if (EncoderDataList.get(i).channel == channel ){
                    EncoderDataList.remove(i);
                    // Stepping back keeps i on the element that moved into the removed slot, so
                    // adjacent entries for the same channel are all removed. Requests already sent
                    // are unaffected.
                    i--;
                }
            }
        }
    }


    private static void getEncode(){
        /*
            如global_avEncode对象为空可判定为第一次请求编码表
            那么向主控发出查询编码结构体的请求
         */

        Weldenor.getIVideoControl().getAVEncode(new IVideoControl.CallBack<AVEncode>() {

            @Override
            public void callback(AVEncode avEncode) {
                //缓存编码表到全局变量中
                MLog.d(TAG, "getAVEncode AVEncode" + avEncode);
                // Cached before the list is drained so that each sendRequest below sees it; a null
                // result makes every queued request log an error and be dropped.
                global_avEncode = avEncode;
                //由于请求编码表的过程较为耗时,
                // 使用同步机制读取EncoderDataList
                // 防止增删线程与这部分代码同时访问EncoderDataList引发数据错误
                synchronized (EncoderDataList) {
                    //遍历列表中的所有配置更改请求,依次调用设置命令
                    for (EncoderData data : EncoderDataList) {
                        // Runs while holding the list lock and then takes the class lock inside
                        // sendRequest, so the lock order is list, then class.
                        sendRequest(data);
                    }
                    //遍历完毕，清空列表
                    EncoderDataList.clear();

                }

            }
        });

    }

    private synchronized static void sendRequest(EncoderData mEncoderData) {
        if (global_avEncode == null) {
            MLog.e(TAG, "getAVEncode global_avEncode == null");
            return;
        }
        if (mEncoderData.channel < 0) {
            MLog.e(TAG, "mEncoderData.channel=" + mEncoderData.channel);
            return;
        }
        AVEncode.Video mVideo = null;
        try {
            // A missing channel or an empty MainFormat throws here. The exception is caught and
            // mVideo stays null, which ends in the error log at the bottom.
            mVideo = global_avEncode.table.get(mEncoderData.channel).MainFormat.get(0).Video;
        } catch (Exception e) {
            e.printStackTrace();

        }
        // A change is sent when any nonzero field differs, when a non-null compression differs, or
        // when the rate control is not CBR. A cached BitRate of 4096 with a request of bitrate
        // 4096, all else zero, null compression and CBR control sends nothing; the same request
        // against a VBR entry is sent.
        if (mVideo != null) {
            //如果原编码设置无一项改变,无需重新设置编码
            if (mVideo.BitRate != mEncoderData.bitrate && mEncoderData.bitrate != 0
                    || mVideo.FPS != mEncoderData.frameRate && mEncoderData.frameRate != 0
                    || mVideo.Height != mEncoderData.height && mEncoderData.height != 0
                    || mVideo.Width != mEncoderData.width && mEncoderData.width != 0
                    || mVideo.GOP != mEncoderData.GOP && mEncoderData.GOP != 0
                    || (mVideo.Compression == null || !mVideo.Compression.equals(mEncoderData.compression))
                    && mEncoderData.compression != null
                    || !"CBR".equals(mVideo.BitRateControl)) {

                // Values are written onto the Video object reached through the cached table.
                if (mEncoderData.bitrate != 0) {
                    mVideo.BitRate = mEncoderData.bitrate;
                }
                if (mEncoderData.frameRate != 0) {
                    mVideo.FPS = mEncoderData.frameRate;
                }
                if (mEncoderData.height != 0) {
                    mVideo.Height = mEncoderData.height;
                }
                if (mEncoderData.width != 0) {
                    mVideo.Width = mEncoderData.width;
                }
                if (mEncoderData.GOP != 0) {
                    mVideo.GOP = mEncoderData.GOP;
                }
                if (mEncoderData.compression != null) {
                    mVideo.Compression = mEncoderData.compression;
                }
                // Profile and rate control are forced on every send, whatever the request holds.
                mVideo.Profile = "High";
                mVideo.BitRateControl = "CBR";

                AVEncode2 mAVEncode2 = new AVEncode2();
                mAVEncode2.name = "Encode";
                mAVEncode2.Video = mVideo;
                mAVEncode2.channel = mEncoderData.channel;

                Weldenor.getIVideoControl().setAVEncode2(mAVEncode2, new IVideoControl.CallBack<Boolean>() {
                    @Override
                    public void callback(Boolean aBoolean) {
                        MLog.d("setAVEncode callback");
                    }
                });
            } else {
                MLog.d("getAVEncode() " + mEncoderData.channel + " same old, do nothing");
            }
        } else {
            MLog.e("AVEncode == null");
        }
    }

}
