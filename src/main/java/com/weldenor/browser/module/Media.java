/*
 * Exposes media requests: rectangles on the stream layout, camera, video and audio playback and
 * upload, muting, cookies and screen sharing. Each request's "params" is decoded with Gson and
 * forwarded to a MediaProxy that ConHelper picks for the given layout, conference and camera. Most
 * operations are posted to the UI handler and run later, so they return null at once and report
 * nothing about the outcome. createRect, speakerManExcit, the status queries, playMic,
 * getMicIntensity, playSpeaker, videoCapture and clickShareScreen call the proxy directly on the
 * caller's thread.
 */
package com.weldenor.browser.module;

import android.os.Handler;

import com.google.gson.Gson;
import com.weldenor.browser.device.MediaProxy;
import com.weldenor.browser.mode.AdjustRectParam;
import com.weldenor.browser.mode.ForceIFrameParam;
import com.weldenor.browser.mode.PlayAudioParam;
import com.weldenor.browser.mode.PlayCameraParam;
import com.weldenor.browser.mode.PlaySpeakerParam;
import com.weldenor.browser.mode.PlayVideoParam;
import com.weldenor.browser.mode.Result;
import com.weldenor.browser.mode.SetFillColorParam;
import com.weldenor.browser.mode.SpeakManExcit;
import com.weldenor.browser.mode.Status;
import com.weldenor.browser.mode.UpAudioParam;
import com.weldenor.browser.mode.UpVideoParam;
import com.weldenor.browser.mode.VideoCaptureParam;
import com.weldenor.browser.platform.ConHelper;
import com.weldenor.media.device.IConference;
import com.weldenor.media.ui.HiStreamLayout;
import com.weldenor.media.ui.Rect;

import org.json.JSONObject;

public class Media extends BaseModule {
    private final String TAG = getClass().getSimpleName();

    /**
     * Handed to the proxy through setMediaCallback; the proxy decides when each method is called.
     */
    public interface MediaCallback {
        void onStartPushStream(long m_NativeID, int m_RecordType);

        void onStopRecrod();

        void onShowFloatView(long m_NativeID, String name);

        void onRequestScreenCapture();

        void onRequestScreenCapture(long m_NativeID, int m_RecordType);

        void onRecordState(boolean success);
    }

    private Gson mGson = new Gson();
    private Handler mUIHandler;
    private MediaProxy mediaInner;

    /**
     * Every posted Runnable runs on mHandler's thread. The callback is attached to the proxy right
     * away, so it can receive events from construction on.
     */
    public Media(IConference mConference, HiStreamLayout mCanvasLayout, Handler mHandler, Camera camera, MediaCallback mediaCallback) {
        mUIHandler = mHandler;
        mediaInner = ConHelper.getMediaProxyImpl(mCanvasLayout, mConference, camera);
        mediaInner.setMediaCallback(mediaCallback);
    }

    /**
     * The params are decoded now on the caller's thread and only the proxy call is deferred, so
     * malformed params throw here and not on the handler.
     */
    public String setFillColor(JSONObject data) {
        final SetFillColorParam mColor = mGson.fromJson(getParamStr(data), SetFillColorParam.class);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.setFillColor(mColor);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    /**
     * Runs synchronously because the reply must carry the Rect that the proxy returns.
     */
    public String createRect(JSONObject data) {
        Rect mRect = mGson.fromJson(getParamStr(data), Rect.class);
        final Rect result = mediaInner.createRect(mRect);
        return mGson.toJson(new Result(result));
    }

    /**
     * The request carries an existing rect plus new x, y, z, w, h and screen id, which are copied
     * onto that rect. The reply echoes the updated rect at once, while the proxy applies it later
     * on the handler thread.
     */
    public String adjustRect(JSONObject data) {
        final AdjustRectParam mAdjustRectParam = mGson.fromJson(getParamStr(data), AdjustRectParam.class);
        final Rect mRectOld = mAdjustRectParam.getRect();
        mRectOld.setX(mAdjustRectParam.getX());
        mRectOld.setY(mAdjustRectParam.getY());
        mRectOld.setZ(mAdjustRectParam.getZ());
        mRectOld.setW(mAdjustRectParam.getW());
        mRectOld.setH(mAdjustRectParam.getH());
        mRectOld.setScreenId(mAdjustRectParam.getScreenId());
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.adjustRect(mRectOld);
            }
        };
        mUIHandler.post(mRunnable);
        return mGson.toJson(new Result(mRectOld));
    }

    /**
     * nid arrives as a string and is parsed to a long, so a non-numeric value throws
     * NumberFormatException back to the caller.
     */
    public String speakerManExcit(JSONObject data) {
        final SpeakManExcit param = mGson.fromJson(getParamStr(data), SpeakManExcit.class);
        mediaInner.showFloatView(Long.parseLong(param.getNid()), param.getName());
        return null;
    }

    public String destroyRect(JSONObject data) {
        final Rect mRect = mGson.fromJson(getParamStr(data), Rect.class);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.destroyRect(mRect);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    public String playCamera(JSONObject data) {
        final PlayCameraParam mRect = mGson.fromJson(getParamStr(data), PlayCameraParam.class);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.playCamera(mRect);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    public String playExtraCamera(JSONObject data) {
        final PlayCameraParam mRect = mGson.fromJson(getParamStr(data), PlayCameraParam.class);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.playExtraCamera(mRect);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    /**
     * Unlike most handlers here, this one reads the params text inside the Runnable, from the
     * captured data object, when the handler runs it.
     */
    public String setCookie(JSONObject data) {

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.setCookie(getParamStr(data));
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    /**
     * Expects params {"cookie": text}. Parsing happens on the handler thread, and a missing cookie
     * or malformed params means resetCookie is never called.
     */
    public String resetCookie(JSONObject data) {
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                String cookie = null;
                try {
                    if (data.has("params")) {
                        JSONObject param = data.getJSONObject("params");
                        if (param.has("cookie"))
                            cookie = param.getString("cookie");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cookie != null) {
                    mediaInner.resetCookie(cookie);
                }
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }


    public String upVideo(JSONObject data) {
        final UpVideoParam mParam = mGson.fromJson(getParamStr(data), UpVideoParam.class);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.upVideo(mParam);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    public String upVideoExtra(JSONObject data) {
        final UpVideoParam mParam = mGson.fromJson(getParamStr(data), UpVideoParam.class);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.upVideoExtra(mParam);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    /**
     * Another name for upVideoExtra; shareScreen maps there as well, so three request names reach
     * the same proxy call.
     */
    public String upExtraVideo(JSONObject data) {
        return upVideoExtra(data);
    }

    public String forceIFrame(JSONObject data) {
        final ForceIFrameParam mParam = mGson.fromJson(getParamStr(data), ForceIFrameParam.class);

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.forceIFrame(mParam);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    public String playVideo(JSONObject data) {
        final PlayVideoParam mParam = mGson.fromJson(getParamStr(data), PlayVideoParam.class);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.playVideo(mParam);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    public String playAudio(JSONObject data) {
        final PlayAudioParam mParam = mGson.fromJson(getParamStr(data), PlayAudioParam.class);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.playAudio(mParam);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    public String upAudio(JSONObject data) {
        final UpAudioParam mParam = mGson.fromJson(getParamStr(data), UpAudioParam.class);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.upAudio(mParam);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    /**
     * Accepts the request but does nothing and replies null.
     */
    public String upExtraAudio(JSONObject data) {
        return null;
    }


    public String clear(JSONObject data) {
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.clear();
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }


    /**
     * setMicState(false) mutes and true unmutes; the speaker methods below follow the same pattern
     * with setSpeakerState.
     */
    public String muteMic(JSONObject data) {
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.setMicState(false);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    public String unmuteMic(JSONObject data) {
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.setMicState(true);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }


    public String muteSpeaker(JSONObject data) {
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.setSpeakerState(false);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }


    public String unmuteSpeaker(JSONObject data) {
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mediaInner.setSpeakerState(true);
            }
        };
        mUIHandler.post(mRunnable);
        return null;
    }

    public String shareScreen(JSONObject data) {
        return upVideoExtra(data);
    }

    /**
     * The reply is fixed text. It is "ready" when the proxy returns true and "lost" otherwise,
     * including when mediaInner is null.
     */
    public String getCameraInfo(JSONObject data) {
        if (mediaInner != null && mediaInner.getCameraInfo()) {
            return "{\"result\":{\"status\":\"ready\"}}";
        } else
            return "{\"result\":{\"status\":\"lost\"}}";
    }

    public String getCameraExtraInfo(JSONObject data) {
        if (mediaInner != null && mediaInner.getCameraExtraInfo()) {
            return "{\"result\":{\"status\":\"ready\"}}";
        } else
            return "{\"result\":{\"status\":\"lost\"}}";
    }

    /**
     * Another name for getCameraExtraInfo, giving the same ready/lost reply.
     */
    public String getExtraCameraInfo(JSONObject data) {
        return getCameraExtraInfo(data);
    }


    /**
     * params must be a bare boolean such as {"params":true}. Any other type makes getBoolean
     * throw, and the error is only printed.
     */
    public String playMic(JSONObject data) {
        try {
            if (data.has("params")) {
                boolean param = data.getBoolean("params");
                if (mediaInner != null)
                    mediaInner.playMic(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splices the proxy's intensity value straight into {"result":...}; with no proxy the reply is
     * null.
     */
    public String getMicIntensity(JSONObject data) {
        if (mediaInner != null)
            return "{\"result\":" + mediaInner.getMicIntensity() + "}";
        else
            return null;
    }

    /**
     * Decodes the file path and loop flag and starts playback synchronously; nothing happens when
     * mediaInner is null.
     */
    public String playSpeaker(JSONObject data) {
        if (mediaInner != null) {
            final PlaySpeakerParam param = mGson.fromJson(getParamStr(data), PlaySpeakerParam.class);
            String filepath = param.getPath();
            boolean isLoop = param.isLoop();
            mediaInner.playSpeaker(filepath, isLoop);
        }
        return null;
    }

    public String videoCapture(JSONObject data) {
        if (mediaInner != null) {
            final VideoCaptureParam param = mGson.fromJson(getParamStr(data), VideoCaptureParam.class);
            mediaInner.videoCapture(param.getW(), param.getH());
        }
        return null;
    }

    /**
     * Screen recording is requested only when the params status equals 1; any other value is
     * ignored.
     */
    public String clickShareScreen(JSONObject data) {
        final Status param = mGson.fromJson(getParamStr(data), Status.class);
        if (mediaInner != null && param.getStatus() == 1) {
            mediaInner.requestRecordScreen();
        }
        return null;
    }

    /**
     * Replaces the callback that the constructor attached to the proxy.
     */
    public void setMediaCallback(MediaCallback mMediaCallback) {
        if (mediaInner != null)
            mediaInner.setMediaCallback(mMediaCallback);
    }
}
