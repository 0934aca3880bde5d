/*
 * Bridges app code and the native video layer reached through WeldenorJni. Commands are built as
 * JSON objects with a method and params. sendMsg stamps each one with a sequence, records its
 * reply listener and passes it to native code. Native code calls back into onReceiveMsgFromNative,
 * which moves each reply onto the main thread and routes it by sequence, then by event type.
 * postDataFromNative hands encoded stream data to listeners, postStateFromNative turns HDMI states
 * into event callbacks, and reading or writing encode and image settings is forwarded to the
 * shared HVideoParser.
 */
package com.weldenor.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import com.weldenor.sdk.WeldenorJni;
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
import com.weldenor.sdk.video.IVideoControl;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * video支持层
 */
public class VideoControlImpl implements IVideoControl {

    private static VideoControlImpl ins;
    private HVideoParser mHVideoParser;
    /**
     * Global stream listener. It gets data from every channel, in addition to any per-channel
     * listener.
     */
    private IStreamListener mIStreamListener;
    /**
     * Receives Event.Notify messages. postStateFromNative also casts it to IEventListener for HDMI
     * callbacks when it is one.
     */
    private IMsgListener mEventListener;
    /**
     * Receives messages that match neither a pending sequence nor Event.Notify, including ones
     * whose JSON could not be read.
     */
    private IMsgListener mIMsgListener;
    /**
     * Called only to request an I-frame, when an Event.Notify carries code VdecIFrame in its
     * params.
     */
    private I3519aMsgListener i3519aMsgListener;
    /**
     * Maps each sent sequence to its reply listener. An entry is removed when its reply arrives,
     * so each listener gets at most one reply.
     */
    private HashMap<Integer, IMsgListener> IMsgListeners = new HashMap<>();
    /**
     * Counter that sendMsg folds into each sequence. It starts at 1, so with a non-negative
     * WeldenorID no sent sequence is below 10.
     */
    private int mSeq = 1;
    private static final String EVENT_NOTIFY = "Event.Notify";
    private static final String SEQUENCE = "sequence";
    /**
     * Bound to the main looper, so every routed message callback runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One slot per camera channel, 0 to 5. The slots hold weak references, so registering a
     * listener here does not keep it alive, and a collected listener simply stops getting data.
     */
    private volatile VideoStream[] mIStreamList;

    private VideoControlImpl() {

        mIStreamList = new VideoStream[6];
        mHVideoParser = HVideoParser.getInstance();
    }

    private class VideoStream extends WeakReference<IVideoControl.IStreamListener> {
        public VideoStream(IVideoControl.IStreamListener listener) {
            super(listener);
        }
    }

    public static VideoControlImpl getInstance() {

        if (ins == null) {
            synchronized (VideoControlImpl.class) {
                if (ins == null) {
                    ins = new VideoControlImpl();
                }
            }
        }
        return ins;
    }


    /**
     * Called from native code with JSON text; parsing and routing run later on the main thread. A
     * reply whose sequence is still pending goes only to its stored listener. An Event.Notify goes
     * to the event and 3519a listeners, and anything else goes to the general message listener.
     */
    public void onReceiveMsgFromNative(final String buffer) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                // If parsing fails, these defaults stay: sequence 0 is never sent and a null type
                // is not Event.Notify, so the text goes to the general listener. Sequence is read
                // first, so a message without a sequence field also keeps a null type even if it
                // names a method.
                int sequence = 0;
                String eventType = null;
                try {
                    object = new JSONObject(buffer);
                    sequence = object.getInt(SEQUENCE);
                    eventType = object.getString("method");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IMsgListener msgReceive = IMsgListeners.remove(sequence);
                if (msgReceive != null) {
                    msgReceive.onMsgReceive(buffer);
                } else if (EVENT_NOTIFY.equals(eventType)) {
                    if (mEventListener != null) {
                        mEventListener.onMsgReceive(buffer);
                    }
                    // object is non-null here, because eventType is only set after a successful
                    // parse.
                    if (i3519aMsgListener != null) {
                        try {
                            if (object.has("params")) {
                                JSONObject param = object.getJSONObject("params");
                                if (param.has("code") && param.getString("code").equals("VdecIFrame")) {
                                    i3519aMsgListener.onRequestIFrame();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (mIMsgListener != null) {
                        mIMsgListener.onMsgReceive(buffer);
                    }
                }

            }
        });
    }


    /**
     * Runs on the calling native thread and is not posted to the main thread like messages. data
     * must be a byte array and chn an index into the six slots. A listener registered both per
     * channel and globally is called twice with the same buffer.
     */
    public void postDataFromNative(int chn, Object data, int length, int raw_offset, int raw_len) {

        byte[] buffer = (byte[]) data;

        if (mIStreamList[chn] != null) {
            // The slot is copied to a local and checked again because removeCameraChannel may
            // clear it from another thread after the first check.
            VideoStream videoStream = mIStreamList[chn];
            if (videoStream != null) {
                // get() returns null once the listener has been collected.
                IStreamListener mIStreamListener = videoStream.get();
                if (mIStreamListener != null) {
                    mIStreamListener.onStreamData(chn, buffer, length, raw_offset, raw_len);
                }
            }
        }

        if (mIStreamListener != null) {
            mIStreamListener.onStreamData(chn, buffer, length, raw_offset, raw_len);
        }
    }

    /**
     * stateType 2 goes to onHDMIEvent and 3 to onHDMIExtEvent, and other types are ignored. All
     * states are dropped when the event listener is not an IEventListener, which can happen
     * through the IMsgListener overload of setEventListener.
     */
    public void postStateFromNative(int stateType, int state) {
        if (stateType == 2) {
            //hdmi 音视频状态回调
            if (mEventListener != null && mEventListener instanceof IEventListener) {
                ((IEventListener) mEventListener).onHDMIEvent(state);
            }
        } else if (stateType == 3) {
            //hdmi 音视频状态回调
            if (mEventListener != null && mEventListener instanceof IEventListener) {
                ((IEventListener) mEventListener).onHDMIExtEvent(state);
            }
        }
    }

    @Override
    public void setStreamListener(IStreamListener mIStreamListener) {
        this.mIStreamListener = mIStreamListener;
    }

    /**
     * 添加摄像头
     *
     * @param channel         表示通道id
     * @param mIStreamListener
     */
    @Override
    public void addCameraChannel(int channel, IStreamListener mIStreamListener) {

        // Channels of 6 and above are ignored, and a negative channel throws from the array
        // access. A new listener replaces any earlier one in that slot.
        if (channel < 6) {
            mIStreamList[channel] = new VideoStream(mIStreamListener);
        }
    }

    /**
     * 移除摄像头
     *
     * @param channel
     */
    @Override
    public void removeCameraChannel(int channel) {
        // Same bounds as addCameraChannel. Clearing the slot leaves the global stream listener
        // untouched.
        if (channel < 6) {
            mIStreamList[channel] = null;
        }
    }


    @Override
    public void setMsgListener(IMsgListener mIMsgListener) {
        this.mIMsgListener = mIMsgListener;
    }

    @Override
    public void setEventListener(IEventListener mEventListener) {
        // Both setEventListener overloads write the same field, so the last call wins.
        this.mEventListener = mEventListener;
    }

    @Override
    public void setEventListener(IMsgListener mIMsgListener) {

        this.mEventListener = mIMsgListener;
    }

    @Override
    public void set3519aEventListener(I3519aMsgListener mI3519aEventListener) {
        this.i3519aMsgListener = mI3519aEventListener;
    }


    @Override
    public void startStream(int id) {
        // Goes straight to native code by stream id, with no JSON message and no sequence.
        WeldenorJni._startEncodeStream(id);
    }

    @Override
    public void stopStream(int id) {
        WeldenorJni._stopEncodeStream(id);
    }

    @Override
    public int zoomOut(float targetL) {
        // Zooming out sends the negated value through zoomIn, and zoomStop sends 0 the same way,
        // so all three share one request.
        return zoomIn(-targetL);
    }

    @Override
    public int zoomIn(float targetL) {
        JSONObject objectParams = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            objectParams.put("channel", 0);
            // Continuous zoom always uses channel 0 with focus fixed at -1.
            objectParams.put("focus", -1);
            // Going through decimal text keeps the float's printed value: 0.1f becomes 0.1,
            // whereas plain widening would give 0.10000000149011612.
            objectParams.put("zoom", Double.parseDouble(String.valueOf(targetL)));

            object.put("method", "devVideoInput.adjustFocusContinuously");
            object.put("params", objectParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the send result, which is -1 if the JSON could not be stamped.
        return sendMsg(object, null);
    }

    @Override
    public int zoomStop() {
        return zoomIn(0);
    }

    @Override
    public void sendVOBindVI(int chn) {

        JSONObject object = new JSONObject();

        try {
            JSONObject objectParams = new JSONObject();
            objectParams.put("channel", chn);

            object.put("method", "VO.BindVi");
            object.put("params", objectParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendMsg(object, null);
    }


    @Override
    public void setVOMode(int chn, int width, int height, int fps) {

        JSONObject object = new JSONObject();

        try {
            JSONObject objectParams = new JSONObject();
            objectParams.put("channel", chn);
            objectParams.put("width", width);
            objectParams.put("height", height);
            objectParams.put("fps", fps);

            object.put("method", "VO.SetMode");
            object.put("params", objectParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendMsg(object, null);
    }

    @Override
    public VideoOutMode getVOMode(int chn) {
        // No query is sent; this always returns null.
        return null;
    }

    /**
     * Returns the native call's result, or -1 when the JSON cannot be stamped. The listener is
     * recorded before the native call so that the later reply, routed on the main thread, finds
     * it; this method itself may run on any thread.
     */
    public int sendMsg(JSONObject object, IMsgListener msg) {
        String sendBuffer;
        int ret = -1;
        try {
            // The sequence combines a running counter with this side's ID. For example, mSeq 3
            // with WeldenorID 2 gives 32. The last digit stays unique to the ID only while WeldenorID is
            // 0..9. A null listener is stored too; its reply then falls through to the other
            // routes.
            int sequence = mSeq * 10 + WeldenorJni.WeldenorID;
            object.put(SEQUENCE, sequence);
            IMsgListeners.put(sequence, msg);
            sendBuffer = object.toString();
            ret = WeldenorJni._getHis3519Params(sendBuffer);
            // The counter moves on only after the native call returns. A JSONException from
            // stamping leaves the counter unchanged.
            mSeq++;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int sendMsg(String msg, IMsgListener msgListener) {
        try {
            // Text that is not a JSON object gives -1, and nothing is sent or recorded.
            JSONObject jsonObject = new JSONObject(msg);
            return sendMsg(jsonObject, msgListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * 获取主机的录像参数
     *
     * @param callBack
     */
    @Override
    public void getAVEncode(CallBack<AVEncode> callBack) {
        // The getters and setters below only forward to the shared HVideoParser and do not use the
        // sequence map here.
        mHVideoParser.getVideoEncode(callBack);
    }

    /**
     * 获取主机视频输入信号对焦设备参数
     *
     * @param callBack
     */
    @Override
    public void getVideoInFocus(CallBack<VideoInFocus> callBack) {
        mHVideoParser.getVideoInFocus(callBack);
    }

    /**
     * 获取视频输入选项参数
     *
     * @param callBack
     */
    @Override
    public void getVideoInOption(CallBack<VideoInOption> callBack) {
        mHVideoParser.getVideoInOption(callBack);
    }

    /**
     * 获取视频锐化参数
     *
     * @param callBack
     */
    @Override
    public void getVideoInSharpness(CallBack<VideoInSharpness> callBack) {
        mHVideoParser.getVideoInSharpness(callBack);
    }

    /**
     * 获取视频去噪参数
     *
     * @param callBack
     */
    @Override
    public void getVideoInDenoise(CallBack<VideoInDenoise> callBack) {
        mHVideoParser.getVideoInDenoise(callBack);
    }

    /**
     * 获取主机的视频亮度对比度饱和度色度调节参数
     *
     * @param callBack
     */
    @Override
    public void getVideoColor(CallBack<VideoColor> callBack) {
        mHVideoParser.getVideoColor(callBack);
    }

    /**
     * 获取视频自动曝光增益参数
     *
     * @param callBack
     */
    @Override
    public void getVideoInExposure(CallBack<VideoInExposure> callBack) {
        mHVideoParser.getVideoInExposure(callBack);
    }

    /**
     * 获取视频叠加显示参数
     *
     * @param callBack
     */
    @Override
    public void getVideoWidget(CallBack<VideoWidget> callBack) {
        mHVideoParser.getVideoWidget(callBack);
    }

    /**
     * 获取摄像头白平衡参数
     *
     * @param callBack
     */
    @Override
    public void getVideoInWhiteBalance(CallBack<VideoInWhiteBalance> callBack) {
        mHVideoParser.getVideoInWhiteBalance(callBack);
    }


    /**
     * 设置录像参数
     *
     * @param mVideoEncode Video
     */
    @Override
    public void setAVEncode(AVEncode mVideoEncode) {
        // This form passes no callback; the overloads below take a Boolean callback.
        mHVideoParser.setVideoEncode(mVideoEncode);
    }

    @Override
    public void setAVEncode(AVEncode mVideoEncode, CallBack<Boolean> mCallBack) {
        mHVideoParser.setVideoEncode(mVideoEncode, mCallBack);
    }

    @Override
    public void setAVEncode2(AVEncode2 mVideoEncode2, CallBack<Boolean> mCallBack) {
        mHVideoParser.setVideoEncode2(mVideoEncode2, mCallBack);
    }


    /**
     * 设置摄像头焦距
     *
     * @param mVideoInFocus 焦距类
     */
    @Override
    public void setVideoInFocus(final VideoInFocus mVideoInFocus) {
        mHVideoParser.setVideoInFocus(mVideoInFocus);
    }

    /**
     * 设置图像倒转、镜像等
     *
     * @param mVideoInOption option bean
     */
    @Override
    public void setVideoInOption(final VideoInOption mVideoInOption) {
        mHVideoParser.setVideoInOption(mVideoInOption);
    }

    /**
     * 设置视频锐化参数
     *
     * @param mVideoInSharpness 锐化类
     */
    @Override
    public void setVideoInSharpness(VideoInSharpness mVideoInSharpness) {
        mHVideoParser.setVideoInSharpness(mVideoInSharpness);
    }

    /**
     * 设置视频去噪
     *
     * @param mVideoInDenoise 去噪类
     */
    @Override
    public void setVideoInDenoise(VideoInDenoise mVideoInDenoise) {
        mHVideoParser.setVideoInDenoise(mVideoInDenoise);
    }

    /**
     * 设置视频亮度等参数
     *
     * @param mVideoColor 亮度类
     */
    @Override
    public void setVideoColor(VideoColor mVideoColor) {
        mHVideoParser.setVideoColor(mVideoColor);
    }

    /**
     * 设置视频曝光
     *
     * @param mVideoInExposure 曝光类
     */
    @Override
    public void setVideoInExposure(VideoInExposure mVideoInExposure) {
        mHVideoParser.setVideoInExposure(mVideoInExposure);
    }

    /**
     * 设置视频叠加显示
     *
     * @param mVideoWidget 显示类
     */
    @Override
    public void setVideoWidget(VideoWidget mVideoWidget) {
        mHVideoParser.setVideoWidget(mVideoWidget);
    }

    /**
     * 设置视频白平衡
     *
     * @param mVideoInWhiteBalance 平衡类
     */
    @Override
    public void setVideoInWhiteBalance(VideoInWhiteBalance mVideoInWhiteBalance) {
        mHVideoParser.setVideoInWhiteBalance(mVideoInWhiteBalance);
    }

    /**
     * 设置视频输入格式
     *
     * @param channel 通道
     * @param width   宽度
     * @param height  高度
     * @param fps     帧率
     */
    @Override
    public int setVIFormat(int channel, int width, int height, int fps) {
        // Goes straight to native code rather than through the JSON message path.
        return WeldenorJni._setVIFormat(channel, width, height, fps);
    }

    /**
     * 设置视频移动
     *
     * @param x_action X轴方向动作
     * @param y_action Y轴方向动作
     * @param speed_x  X轴速度
     * @param speed_y  Y轴速度
     */
    @Override
    public int setVIMove(int x_action, int y_action, int speed_x, int speed_y) {
        JSONObject jsonObject = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("action_x", x_action);
            param.put("action_y", y_action);
            param.put("speed_x", speed_x);
            param.put("speed_y", speed_y);

            jsonObject.put("method", "devVideoInput.move");
            jsonObject.put("params", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The send result is dropped, so this always returns 0.
        sendMsg(jsonObject, null);

        return 0;
    }

    @Override
    public int getHDMIStatus() {
        return WeldenorJni._getHDMIStatus();
    }

    @Override
    public int adjustFocus(float focus, float zoom) {
        try {
            JSONObject objectParams = new JSONObject();
            JSONObject object = new JSONObject();
            objectParams.put("channel", 0);
            // Unlike zoomIn, focus and zoom are widened from float directly, so their JSON values
            // can carry float rounding digits.
            objectParams.put("focus", focus);
            objectParams.put("zoom", zoom);

            object.put("method", "devVideoInput.adjustFocus");
            object.put("params", objectParams);
            // Returns the send result, or -1 if building the JSON fails.
            return sendMsg(object, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void autoFocus() {
        JSONObject objectParams = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            objectParams.put("channel", 0);

            object.put("method", "devVideoInput.autoFocus");
            object.put("params", objectParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent with no reply listener, so a reply that is not an Event.Notify goes to the general
        // message listener.
        sendMsg(object, null);
    }

    @Override
    public void forceIFrame(int channel) {
        JSONObject objectParams = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            objectParams.put("channel", channel);

            object.put("method", "devVideoEncode.setIFrame");
            object.put("params", objectParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As with autoFocus, no reply listener is stored for this request.
        sendMsg(object, null);
    }
}
