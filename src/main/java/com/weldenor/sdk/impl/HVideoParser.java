/*
 * Reads and writes named video configuration sections and the HDMI audio input format on a device
 * by exchanging JSON messages through VideoControlImpl. Each method fills a BaseRequest with a
 * method string and a params object, serializes it with the shared Gson, and passes it to sendMsg
 * along with a listener or null. For configuration calls, the params object's name field selects
 * the section: getters send a blank model that carries only that name, and setters stamp the name
 * onto the caller's model. Replies are parsed as BaseResponse<BaseResult<T>>. The callback gets
 * the params, or null (false for the Boolean setters) when the reply has no result.
 */
package com.weldenor.sdk.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldenor.sdk.model.AVEncode;
import com.weldenor.sdk.model.AVEncode2;
import com.weldenor.sdk.model.BaseRequest;
import com.weldenor.sdk.model.BaseResponse;
import com.weldenor.sdk.model.BaseResult;
import com.weldenor.sdk.model.HDMIAudioParam;
import com.weldenor.sdk.model.VideoColor;
import com.weldenor.sdk.model.VideoInDenoise;
import com.weldenor.sdk.model.VideoInExposure;
import com.weldenor.sdk.model.VideoInFocus;
import com.weldenor.sdk.model.VideoInOption;
import com.weldenor.sdk.model.VideoInSharpness;
import com.weldenor.sdk.model.VideoInWhiteBalance;
import com.weldenor.sdk.model.VideoWidget;
import com.weldenor.sdk.video.IVideoControl;

/**
 *  获取参数，设置参数都需要指定Name
 *  getConfig的应该携带上name
 */
public class HVideoParser {

    /**
     * Single shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static HVideoParser ins;
    /**
     * One Gson serves every call, both to serialize outgoing requests and to parse replies inside
     * the listeners.
     */
    private static Gson mGson = new Gson();
    /**
     * The HDMI audio method names go straight into the request's method field, not through
     * configManager, so their params carry no section name.
     */
    private static final String AI_GETFROMAT = "AI.GetFormat";
    private static final String AI_SETFROMAT = "AI.SetFormat";

    /**
     * These values are written into the params object's name field. The device reads that name to
     * choose which configuration section getConfig or setConfig acts on.
     */
    private static final String CONFIG_VIDEOWIDGET = "VideoWidget";
    private static final String CONFIG_VIDEOCOLOR = "VideoColor";
    private static final String CONFIG_ENCODE = "Encode";
    private static final String CONFIG_VIDEOINSHARPNESS = "VideoInSharpness";
    private static final String CONFIG_VIDEOINEXPOSURE = "VideoInExposure";
    private static final String CONFIG_VIDEOINWHITEBALANCE = "VideoInWhiteBalance";
    private static final String CONFIG_VIDEOINOPTIONS = "VideoInOptions";
    private static final String CONFIG_VIDEOINFOCUS = "VideoInFocus";
    private static final String CONFIG_VIDEOINDENOISE = "VideoInDenoise";
    private static final String GET_CONFIG = "configManager.getConfig";
    private static final String SET_CONFIG = "configManager.setConfig";
    /**
     * SET_CONFIG2 is used only by setVideoEncode2; every other setter sends SET_CONFIG.
     */
    private static final String SET_CONFIG2 = "configManager.setConfig2";

    /**
     * The second null check runs inside the class lock. A caller that waited on the lock therefore
     * does not replace an instance that another caller has just created.
     */
    public static HVideoParser getInstance() {
        if (ins == null) {
            synchronized (HVideoParser.class) {
                if (ins == null) {
                    ins = new HVideoParser();
                }
            }
        }
        return ins;
    }

    /**
     * The private constructor means instances come only from getInstance.
     */
    private HVideoParser() {
    }


    //编码
    public void getVideoEncode(final IVideoControl.CallBack<AVEncode> mCallBack) {
        // The fresh AVEncode exists only to carry the section name. Gson's default settings leave
        // out null fields, so any unset object fields are not sent.
        BaseRequest<AVEncode> mRequest = new BaseRequest<>();
        mRequest.setMethod(GET_CONFIG);
        AVEncode tmp = new AVEncode();
        tmp.name = CONFIG_ENCODE;
        mRequest.setParams(tmp);

        // The method returns nothing. Its result reaches mCallBack only from onMsgReceive,
        // whenever sendMsg delivers the reply.
        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String msg) {
                    // The anonymous TypeToken subclass keeps the full nested generic type. Without
                    // it Gson would build generic maps instead of an AVEncode inside BaseResult.
                    BaseResponse<BaseResult<AVEncode>> base = mGson.fromJson(msg, new TypeToken<BaseResponse<BaseResult<AVEncode>>>() {
                    }.getType());
                    // A reply without a result member parses with getResult() null, so callers of
                    // every getter must expect callback(null).
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }

    //调焦
    public void getVideoInFocus(final IVideoControl.CallBack<VideoInFocus> mCallBack) {
        // This follows the same round trip as getVideoEncode, only with the VideoInFocus section
        // and model.
        BaseRequest<VideoInFocus> mRequest = new BaseRequest<>();
        mRequest.setMethod(GET_CONFIG);
        VideoInFocus tmp = new VideoInFocus();
        tmp.name = CONFIG_VIDEOINFOCUS;
        mRequest.setParams(tmp);

        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String msg) {
                    // The TypeToken type argument must match the callback's type, or the callback
                    // receives a model of the wrong shape.
                    BaseResponse<BaseResult<VideoInFocus>> base = mGson.fromJson(msg, new TypeToken<BaseResponse<BaseResult<VideoInFocus>>>() {
                    }.getType());
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }

    //视频输入选项
    public void getVideoInOption(final IVideoControl.CallBack<VideoInOption> mCallBack) {
        // This follows the same round trip, with the section name taken from CONFIG_VIDEOINOPTIONS
        // and parsed into VideoInOption.
        BaseRequest<VideoInOption> mRequest = new BaseRequest<>();
        mRequest.setMethod(GET_CONFIG);
        VideoInOption tmp = new VideoInOption();
        tmp.name = CONFIG_VIDEOINOPTIONS;
        mRequest.setParams(tmp);

        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String msg) {
                    BaseResponse<BaseResult<VideoInOption>> base = mGson.fromJson(msg, new TypeToken<BaseResponse<BaseResult<VideoInOption>>>() {
                    }.getType());
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }

    //锐度
    public void getVideoInSharpness(final IVideoControl.CallBack<VideoInSharpness> mCallBack) {
        // This follows the same round trip for the sharpness section.
        BaseRequest<VideoInSharpness> mRequest = new BaseRequest<>();
        mRequest.setMethod(GET_CONFIG);
        VideoInSharpness tmp = new VideoInSharpness();
        tmp.name = CONFIG_VIDEOINSHARPNESS;
        mRequest.setParams(tmp);

        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String msg) {
                    BaseResponse<BaseResult<VideoInSharpness>> base = mGson.fromJson(msg, new TypeToken<BaseResponse<BaseResult<VideoInSharpness>>>() {
                    }.getType());
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }

    //降噪
    public void getVideoInDenoise(final IVideoControl.CallBack<VideoInDenoise> mCallBack) {
        // This follows the same round trip for the denoise section.
        BaseRequest<VideoInDenoise> mRequest = new BaseRequest<>();
        mRequest.setMethod(GET_CONFIG);
        VideoInDenoise tmp = new VideoInDenoise();
        tmp.name = CONFIG_VIDEOINDENOISE;
        mRequest.setParams(tmp);

        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String msg) {
                    BaseResponse<BaseResult<VideoInDenoise>> base = mGson.fromJson(msg, new TypeToken<BaseResponse<BaseResult<VideoInDenoise>>>() {
                    }.getType());
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }

    //色彩
    public void getVideoColor(final IVideoControl.CallBack<VideoColor> mCallBack) {
        //这里使用的是getConfig
        BaseRequest<VideoColor> mRequest = new BaseRequest<>();
        // The shape matches the other getters: the blank VideoColor is used only to carry the
        // section name.
        mRequest.setMethod(GET_CONFIG);
        VideoColor mCamParams = new VideoColor();
        mCamParams.name = CONFIG_VIDEOCOLOR;
        mRequest.setParams(mCamParams);

        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String data) {
                    // The listener's parameter is named data here but plays the same role as msg
                    // in the other getters.
                    BaseResponse<BaseResult<VideoColor>> base = mGson.fromJson(data, new TypeToken<BaseResponse<BaseResult<VideoColor>>>() {
                    }.getType());
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }

    //曝光
    public void getVideoInExposure(final IVideoControl.CallBack<VideoInExposure> mCallBack) {
        // This follows the same round trip for the exposure section.
        BaseRequest<VideoInExposure> mRequest = new BaseRequest<>();
        mRequest.setMethod(GET_CONFIG);
        VideoInExposure tmp = new VideoInExposure();
        tmp.name = CONFIG_VIDEOINEXPOSURE;
        mRequest.setParams(tmp);

        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String msg) {
                    BaseResponse<BaseResult<VideoInExposure>> base = mGson.fromJson(msg, new TypeToken<BaseResponse<BaseResult<VideoInExposure>>>() {
                    }.getType());
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }

    //视频叠加
    public void getVideoWidget(final IVideoControl.CallBack<VideoWidget> mCallBack) {
        // This follows the same round trip for the VideoWidget section.
        BaseRequest<VideoWidget> mRequest = new BaseRequest<>();
        mRequest.setMethod(GET_CONFIG);
        VideoWidget tmp = new VideoWidget();
        tmp.name = CONFIG_VIDEOWIDGET;
        mRequest.setParams(tmp);

        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String msg) {
                    BaseResponse<BaseResult<VideoWidget>> base = mGson.fromJson(msg, new TypeToken<BaseResponse<BaseResult<VideoWidget>>>() {
                    }.getType());
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }

    //白平衡
    public void getVideoInWhiteBalance(final IVideoControl.CallBack<VideoInWhiteBalance> mCallBack) {
        // This follows the same round trip for the white-balance section; the reply is parsed into
        // VideoInWhiteBalance.
        BaseRequest<VideoInWhiteBalance> mRequest = new BaseRequest<>();
        mRequest.setMethod(GET_CONFIG);
        VideoInWhiteBalance tmp = new VideoInWhiteBalance();
        tmp.name = CONFIG_VIDEOINWHITEBALANCE;
        mRequest.setParams(tmp);

        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String msg) {
                    BaseResponse<BaseResult<VideoInWhiteBalance>> base = mGson.fromJson(msg, new TypeToken<BaseResponse<BaseResult<VideoInWhiteBalance>>>() {
                    }.getType());
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }

    //编码
    public void setVideoEncode(AVEncode mVideoEncode) {
        // The overload without a callback passes a null listener to sendMsg. Its outcome is never
        // reported back to the caller.
        BaseRequest<AVEncode> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        // This overwrites the name field on the caller's own object, so any name it held is
        // replaced. A null argument fails here with a NullPointerException before anything is
        // sent.
        mVideoEncode.name = CONFIG_ENCODE;
        mRequest.setParams(mVideoEncode);

        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }

    //编码
    public void setVideoEncode(AVEncode mVideoEncode, final IVideoControl.CallBack<Boolean> mCallBack) {
        // This overload sends the same request as the one above but waits for the reply to report
        // the outcome.
        BaseRequest<AVEncode> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        mVideoEncode.name = CONFIG_ENCODE;
        mRequest.setParams(mVideoEncode);

        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),new IVideoControl.IMsgListener(){
            @Override
            public void onMsgReceive(String msg) {
                // The reply's result is parsed as a Boolean-bearing BaseResult, and isResult
                // supplies the value passed on.
                BaseResponse<BaseResult<Boolean>> base=mGson.fromJson(msg,new TypeToken<BaseResponse<BaseResult<Boolean>>>(){}.getType());
                // A missing result maps to false. The callback's false therefore covers both a
                // rejected setting and a reply with no result.
                if(base.getResult()==null){
                    mCallBack.callback(false);
                }else{
                    mCallBack.callback(base.getResult().isResult());
                }
            }
        });
    }


    /**
     * 方法设置成 SET_CONFIG2, 而不是 SET_CONFIG
     */
    public void setVideoEncode2(AVEncode2 mVideoEncode, final IVideoControl.CallBack<Boolean> mCallBack) {
        // This matches the callback overload of setVideoEncode except for the AVEncode2 model and
        // the SET_CONFIG2 method. The section name is still CONFIG_ENCODE.
        BaseRequest<AVEncode2> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG2);
        mVideoEncode.name = CONFIG_ENCODE;
        mRequest.setParams(mVideoEncode);

        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),new IVideoControl.IMsgListener(){
            @Override
            public void onMsgReceive(String msg) {
                BaseResponse<BaseResult<Boolean>> base=mGson.fromJson(msg,new TypeToken<BaseResponse<BaseResult<Boolean>>>(){}.getType());
                if(base.getResult()==null){
                    mCallBack.callback(false);
                }else{
                    mCallBack.callback(base.getResult().isResult());
                }
            }
        });
    }

    //调焦
    public void setVideoInFocus(VideoInFocus mVideoInFocus) {
        // Each of the following setters stamps its section name onto the caller's object and sends
        // it with a null listener, so none of them reports success or failure.
        BaseRequest<VideoInFocus> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        mVideoInFocus.name = CONFIG_VIDEOINFOCUS;
        mRequest.setParams(mVideoInFocus);
        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }

    //视频输入选项
    public void setVideoInOption(VideoInOption mVideoInOption) {
        // This stamps CONFIG_VIDEOINOPTIONS onto the caller's object and sends it without a
        // listener.
        BaseRequest<VideoInOption> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        mVideoInOption.name = CONFIG_VIDEOINOPTIONS;
        mRequest.setParams(mVideoInOption);
        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }

    //锐度
    public void setVideoInSharpness(VideoInSharpness mVideoInSharpness) {
        // This stamps the sharpness section name onto the caller's object.
        BaseRequest<VideoInSharpness> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        mVideoInSharpness.name = CONFIG_VIDEOINSHARPNESS;
        mRequest.setParams(mVideoInSharpness);
        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }

    //降噪
    public void setVideoInDenoise(VideoInDenoise mVideoInDenoise) {
        // This stamps the denoise section name onto the caller's object.
        BaseRequest<VideoInDenoise> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        mVideoInDenoise.name = CONFIG_VIDEOINDENOISE;
        mRequest.setParams(mVideoInDenoise);
        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }

    //色彩
    public void setVideoColor(VideoColor mVideoColor) {
        // This stamps CONFIG_VIDEOCOLOR onto the caller's object, the same name getVideoColor uses
        // to read it back.
        BaseRequest<VideoColor> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        mVideoColor.name = CONFIG_VIDEOCOLOR;
        mRequest.setParams(mVideoColor);
        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }

    //曝光
    public void setVideoInExposure(VideoInExposure mVideoInExposure) {
        // This stamps the exposure section name onto the caller's object.
        BaseRequest<VideoInExposure> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        mVideoInExposure.name = CONFIG_VIDEOINEXPOSURE;
        mRequest.setParams(mVideoInExposure);
        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }

    //视频叠加
    public void setVideoWidget(VideoWidget mVideoWidget) {
        // This stamps the VideoWidget section name onto the caller's object.
        BaseRequest<VideoWidget> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        mVideoWidget.name = CONFIG_VIDEOWIDGET;
        mRequest.setParams(mVideoWidget);
        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }

    //白平衡
    public void setVideoInWhiteBalance(VideoInWhiteBalance mVideoInWhiteBalance) {
        // This stamps the white-balance section name onto the caller's object.
        BaseRequest<VideoInWhiteBalance> mRequest = new BaseRequest<>();
        mRequest.setMethod(SET_CONFIG);
        mVideoInWhiteBalance.name = CONFIG_VIDEOINWHITEBALANCE;
        mRequest.setParams(mVideoInWhiteBalance);
        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }

    //HDMI 音频格式设置
    public void setHDMIAudioInputFormat(HDMIAudioParam audioParam) {
        // Unlike the config setters, this sends audioParam unchanged, with no name stamped on it.
        // The order of setParams and setMethod does not matter because serialization happens only
        // after both have run.
        BaseRequest<HDMIAudioParam> mRequest = new BaseRequest<>();
        mRequest.setParams(audioParam);
        mRequest.setMethod(AI_SETFROMAT);
        VideoControlImpl.getInstance().sendMsg(mGson.toJson(mRequest),null);
    }
    //HDMI 音频格式读取
    public void getHDMIAudioInputFormat(final IVideoControl.CallBack<HDMIAudioParam> mCallBack) {
        // The request's type argument is AVEncode but params is null. With Gson's default settings
        // the params member is left out, so the type argument has no effect on what is sent.
        BaseRequest<AVEncode> mRequest = new BaseRequest<>();
        mRequest.setMethod(AI_GETFROMAT);
        mRequest.setParams(null);
        VideoControlImpl.getInstance().sendMsg(
            mGson.toJson(mRequest),
            new IVideoControl.IMsgListener() {
                @Override
                public void onMsgReceive(String msg) {
                    // The reply is parsed as HDMIAudioParam, which is independent of the request's
                    // type argument.
                    BaseResponse<BaseResult<HDMIAudioParam>> base = mGson.fromJson(msg, new TypeToken<BaseResponse<BaseResult<HDMIAudioParam>>>() {
                    }.getType());
                    if (base.getResult() == null) {
                        mCallBack.callback(null);
                    } else {
                        mCallBack.callback(base.getResult().getParams());
                    }
                }
            }
        );
    }
}
