/*
 * Declares the camera control surface: listener types for stream data, text messages, HDMI events
 * and I-frame requests, stream start and stop by id, zoom, focus and move calls, video-in and
 * video-out format settings, and get and set pairs for the model config classes. The config
 * getters return nothing and deliver their value through a CallBack, while the zoom, focus and
 * move calls return an int directly. Some setters exist both with and without a CallBack<Boolean>.
 */
package com.weldenor.sdk.video;

import com.weldenor.sdk.model.AVEncode;
import com.weldenor.sdk.model.AVEncode2;
import com.weldenor.sdk.model.VideoColor;
import com.weldenor.sdk.model.VideoInDenoise;
import com.weldenor.sdk.model.VideoInExposure;
import com.weldenor.sdk.model.VideoInFocus;
import com.weldenor.sdk.model.VideoInOption;
import com.weldenor.sdk.model.VideoInSharpness;
import com.weldenor.sdk.model.VideoInWhiteBalance;
import com.weldenor.sdk.model.VideoOutMode;
import com.weldenor.sdk.model.VideoWidget;

/**
 * 视频控制接口
 */
public interface IVideoControl {

    interface IStreamListener {
        /**
         * Length comes before offset in this signature, so implementations must take them in that
         * order, not as offset then length.
         */
        void onStreamData(int channel, byte[] data, int length, int offset, int flag);
    }

    interface IMsgListener {
        void onMsgReceive(String msg);
    }

    /**
     * An IEventListener is also an IMsgListener, so it receives onMsgReceive alongside the HDMI
     * callbacks.
     */
    interface IEventListener extends IMsgListener {
        void onHDMIEvent(int state);

        void onHDMIExtEvent(int state);
    }

    interface I3519aMsgListener {
        void onRequestIFrame();
    }

    interface CallBack<T> {
        void callback(T t);
    }

    void setStreamListener(IStreamListener listener);

    void addCameraChannel(int channel, IStreamListener listener);

    void removeCameraChannel(int channel);

    void setMsgListener(IMsgListener listener);

    /**
     * When the argument's static type is IEventListener, Java picks this overload over the
     * IMsgListener one at compile time; passing it as IMsgListener selects the other.
     */
    void setEventListener(IEventListener listener);

    void setEventListener(IMsgListener listener);

    void set3519aEventListener(I3519aMsgListener listener);

    void startStream(int id);

    void stopStream(int id);

    int zoomIn(float targetL);

    int zoomOut(float targetL);

    int zoomStop();

    void sendVOBindVI(int chn);

    void setVOMode(int chn, int width, int height, int fps);

    VideoOutMode getVOMode(int chn);

    int sendMsg(String msg, IMsgListener msgListener);

    void getAVEncode(CallBack<AVEncode> callBack);

    void getVideoInFocus(CallBack<VideoInFocus> callBack);

    void getVideoInOption(CallBack<VideoInOption> callBack);

    void getVideoInSharpness(CallBack<VideoInSharpness> callBack);

    void getVideoInDenoise(CallBack<VideoInDenoise> callBack);

    void getVideoColor(CallBack<VideoColor> callBack);

    void getVideoInExposure(CallBack<VideoInExposure> callBack);

    void getVideoWidget(CallBack<VideoWidget> callBack);

    void getVideoInWhiteBalance(CallBack<VideoInWhiteBalance> callBack);

    void setAVEncode(AVEncode videoEncode);

    void setAVEncode(AVEncode videoEncode, CallBack<Boolean> callBack);

    /**
     * Takes the single-channel AVEncode2, and is declared only in this CallBack form.
     */
    void setAVEncode2(AVEncode2 videoEncode2, CallBack<Boolean> callBack);

    void setVideoInFocus(VideoInFocus videoInFocus);

    void setVideoInOption(VideoInOption videoInOption);

    void setVideoInSharpness(VideoInSharpness videoInSharpness);

    void setVideoInDenoise(VideoInDenoise videoInDenoise);

    void setVideoColor(VideoColor videoColor);

    void setVideoInExposure(VideoInExposure videoInExposure);

    void setVideoWidget(VideoWidget videoWidget);

    void setVideoInWhiteBalance(VideoInWhiteBalance videoInWhiteBalance);

    int setVIFormat(int channel, int width, int height, int fps);

    int setVIMove(int x_action, int y_action, int speed_x, int speed_y);

    int getHDMIStatus();

    int adjustFocus(float focus, float zoom);

    void autoFocus();

    void forceIFrame(int channel);
}
