/*
 * Runs periodic notifications to the web page on mUIHandler's thread: stream status from this
 * object's run, and microphone level from MicVolumeRunnable. attach parses the requested item
 * names and posts the matching runnables, and detach removes them. Each runnable reposts itself,
 * so a loop lasts until it is removed. timeStep is shared between attach, detach and run: a
 * positive value keeps run repeating and also sets the window passed to getAVStreamInfoGroup.
 */
package com.weldenor.browser.module;

import android.os.Handler;

import com.google.gson.Gson;
import com.weldenor.browser.mode.NotifyBParam;
import com.weldenor.browser.mode.NotifyBaseParam;
import com.weldenor.browser.mode.NotifyDetach;
import com.weldenor.browser.mode.NotifyDetachParam;
import com.weldenor.browser.mode.NotifyParam;
import com.weldenor.browser.mode.NotifyResult;
import com.weldenor.browser.mode.StreamStatusParam;
import com.weldenor.browser.ui.IWebEvent;
import com.weldenor.media.device.IConference;
import com.weldenor.media.log.MLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class Notify extends BaseModule implements Runnable{

    private Handler mUIHandler;
    private Gson gson;
    private IConference mConference;
    private WeakReference<IWebEvent> mWebEvent;
    /**
     * Stream status period in ms; 0 means run does not repost. attach sets it and detach clears
     * it.
     */
    private long timeStep;
    /**
     * Created by the first run and reused afterwards; mResult wraps mStreamParam, so refilling its
     * lists changes the event that is sent.
     */
    private NotifyResult mResult;
    private StreamStatusParam mStreamParam;
    /**
     * Mic level period in ms, at least 200 once attach has set it.
     */
    private int micVolumeInterval = 100;
    private MicVolumeRunnable mMicVolumeRunnable;

    public Notify(IConference iConference, IWebEvent iWebEvent, Handler handler, Gson gson) {
        mConference = iConference;
        mWebEvent = new WeakReference<>(iWebEvent);
        this.mUIHandler = handler;
        this.gson = gson;
    }


    public String attach(JSONObject jsonObject) {
        NotifyBParam mBase = gson.fromJson(jsonObject.toString(), NotifyBParam.class);
        NotifyBaseParam mParamBase = mBase.getParams();
        ArrayList<NotifyParam> arrayList = mParamBase.getItems();
        if (arrayList.isEmpty()) {
            return null;
        }
        for (NotifyParam mParam : arrayList) {
            if ("notify.media.streamStatus".equals(mParam.getName())) {
                // Drops any queued snapshot or loop first, so repeated attach calls never stack
                // extra loops.
                mUIHandler.removeCallbacks(this);
                if (mParam.isGet()) {
                    // One snapshot after a second; it repeats only if timeStep is positive when
                    // run executes, and that includes a value left by an earlier attach.
                    mUIHandler.postDelayed(this, 1000);
                }
                if (mParam.isUpdate()) {
                    // Example: interval 500 becomes 1000, while 3000 stays 3000.
                    if (mParam.getInterval() < 1000) {
                        // 间隔至少为1秒
                        mParam.setInterval(1000);
                    }
                    this.timeStep = mParam.getInterval();

                    // Network figures stay on while stream status is attached; detach turns them
                    // off.
                    mConference.setNetCalculate(true);
                    if(!mParam.isGet()){ // 无论是否get数据都会获取音视频通道信息
                        // With get set, the snapshot's run goes on posting itself every timeStep, so
                        // a second loop is not started.
                        mUIHandler.postDelayed(this, timeStep);
                    }
                }
            } else if ("notify.sys.status".equals(mParam.getName())) {
                MLog.e("no support");
            } else if ("notify.media.streamContentChange".equals(mParam.getName())) {
            }else if ("notify.mic.realtimeVolumeChanged".equals(mParam.getName())){
                if(mMicVolumeRunnable == null){
                    mMicVolumeRunnable = new MicVolumeRunnable();
                }else{
                    // A runnable that is still queued is removed first, so only one mic loop runs.
                    mUIHandler.removeCallbacks(mMicVolumeRunnable);
                }
                // Example: interval 150 gives 200, while 500 stays 500.
                micVolumeInterval = mParam.getInterval() < 200 ? 200 : mParam.getInterval();
                mUIHandler.postDelayed(mMicVolumeRunnable, micVolumeInterval);
            }
        }
        return null;
    }

    public String detach(JSONObject jsonObject) {
        NotifyDetach mBase = gson.fromJson(jsonObject.toString(), NotifyDetach.class);
        NotifyDetachParam mParamBase = mBase.getParams();
        ArrayList<String> arrayList = mParamBase.getItems();
        if (arrayList.isEmpty()) {
            return null;
        }
        for (String method : arrayList) {
            if ("notify.media.streamStatus".equals(method)) {
                // With timeStep at 0 and the callbacks removed, run neither stays queued nor
                // reposts.
                timeStep = 0;
                mConference.setNetCalculate(false);
                mUIHandler.removeCallbacks(this);
            }else if ("notify.sys.status".equals(method)) {
                MLog.e("no support");
            }else if ("notify.media.streamContentChange".equals(method)) {
            }else if ("notify.mic.realtimeVolumeChanged".equals(method)){
                if(mMicVolumeRunnable != null){
                    mUIHandler.removeCallbacks(mMicVolumeRunnable);
                }
            }
        }
        return null;
    }

    @Override
    public void run() {
        if (mStreamParam == null) {
            mStreamParam = new StreamStatusParam();
            mStreamParam.setAudio(new ArrayList<>());
            mStreamParam.setVideo(new ArrayList<>());
            mResult = new NotifyResult("notify.media.streamStatus", mStreamParam);
        }
        mStreamParam.video.clear();
        mStreamParam.audio.clear();
        // The window is timeStep, or 1000 ms for a one-off get with no update loop.
        mConference.getAVStreamInfoGroup(mStreamParam.video, mStreamParam.audio, timeStep > 0 ? timeStep : 1000);
        IWebEvent iWebEvent = mWebEvent.get();
        if(iWebEvent != null){
            iWebEvent.pushEvent(gson.toJson(mResult),false);
        }

        // This repost is what makes the status notification periodic.
        if(timeStep > 0){
            mUIHandler.postDelayed(this, timeStep);
        }
    }

    /**
     * Builds the mic level event as a hand-written JSON string and reposts itself every
     * micVolumeInterval ms until detach removes it. The interval is read on each run, so a new
     * attach interval applies from the next post.
     */
    private class MicVolumeRunnable implements Runnable{

        @Override
        public void run() {
            String result = "{\n" +
                    "\"method\":\"notify.mic.realtimeVolumeChanged\",\n" +
                    "\"params\":{\n" +
                    "    \"volume\":"+mConference.getMicIntensity()+"\n" +
                    "}\n" +
                    "}";

            IWebEvent iWebEvent = mWebEvent.get();
            if(iWebEvent != null){
                iWebEvent.pushEvent(result,false);
            }

            mUIHandler.postDelayed(mMicVolumeRunnable, micVolumeInterval);
        }
    }


}
