/*
 * Bridges device video and audio events from the Weldenor SDK into JSON messages pushed to a web
 * event sink. Zoom feedback from the SDK is fed back into the Ptz and Camera modules. init
 * registers this object as the video event, audio event and message listener, and release clears
 * all three, so the two should be paired. Mic plug events are sent only on the three TS2000-family
 * platforms checked, while HDMI events are sent on any platform.
 */
package com.weldenor.browser.ui;

import com.weldenor.browser.module.Camera;
import com.weldenor.browser.module.Ptz;
import com.weldenor.browser.platform.Platform;
import com.weldenor.media.log.MLog;
import com.weldenor.sdk.Weldenor;
import com.weldenor.sdk.audio.IAudioControl;
import com.weldenor.sdk.video.IVideoControl;

import org.json.JSONObject;

public class HiTS2000Event implements IVideoControl.IEventListener, IAudioControl.IAudioEventListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Nullable; when it is null, JSON events are dropped, but Ptz, Camera and camera-status
     * updates still run.
     */
    private IWebEvent callEvent;
    private Ptz mPtz;
    private Camera mCamera;
    public HiTS2000Event(IWebEvent callEvent, Ptz ptz, Camera camera){
        this.callEvent = callEvent;
        this.mPtz = ptz;
        mCamera = camera;
    }
    public void init(){
       Weldenor.getIVideoControl().setEventListener(this);
       Weldenor.getIAudioControl().setIAudioEventListener(this);
       Weldenor.getIVideoControl().setMsgListener(this);
    }
    public void release(){
        Weldenor.getIVideoControl().setEventListener(null);
        Weldenor.getIAudioControl().setIAudioEventListener(null);
        Weldenor.getIVideoControl().setMsgListener(null);
    }

    @Override
    public void onAudioEvent(int type, int state) {
        // On other platforms audio events are ignored entirely.
        if(Platform.isTS2000X3() || Platform.isTS2000() || Platform.isTS2000X10B()){
            if(callEvent != null){
                // A state of 0 reports the 3.5mm mic as unplugged; any other value reports it as
                // plugged in.
                if(state == 0){
                    callEvent.pushEvent("{\n    \"method\":\"event.device.plug\",\n    \"params\":{\n        \"type\":\"mic\",\n        \"status\":\"out\",\n        \"port\":\"3.5mm\"\n    }\n}");
                }else{
                    callEvent.pushEvent("{\n    \"method\":\"event.device.plug\",\n    \"params\":{\n        \"type\":\"mic\",\n        \"status\":\"in\",\n        \"port\":\"3.5mm\"\n    }\n}");
                }
            }
        }
    }


    @Override
    public void onMsgReceive(String message) {
        try {
            JSONObject msg = new JSONObject(message);
            if(msg.has("method")){
                String method = msg.getString("method");
                // Only the success reply to continuous focus adjustment is handled. Other methods,
                // and replies without result or zoom, are ignored.
                if("devVideoInput.adjustFocusContinuously.successResp".equals(method)) {
                    if(msg.has("result")){
                        JSONObject result  = msg.getJSONObject("result");
                        if(result.has("zoom")){
                            double zoom = result.getDouble("zoom");
                            if(mPtz != null){
                                // Ptz receives the complement of the zoom value: a zoom of 0.25
                                // gives 0.75, while Camera gets the raw 0.25.
                                mPtz.setXs(1-zoom);
                            }
                            if(mCamera != null){
                                mCamera.setZoom(zoom);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHDMIEvent(int state) {
        MLog.d(TAG, "onHDMIEvent state=" + state);
        if(callEvent != null){
            // A state of 0 reports the extra camera as lost; any other value reports it as ready.
            if(state == 0){
                callEvent.pushEvent("{\n  \"method\":\"event.media.extraCameraInfoChanged\",\n  \"params\":{\n    \"status\":\"lost\"\n  }\n}");
            }else{
                callEvent.pushEvent("{\n  \"method\":\"event.media.extraCameraInfoChanged\",\n  \"params\":{\n    \"status\":\"ready\"\n  }\n}");
            }
        }
    }

    @Override
    public void onHDMIExtEvent(int state) {
        MLog.d(TAG, "onHDMIExtEvent state=" + state);
        if(callEvent != null){
            // A state of 0 reports the hdmi-1 monitor as unplugged; any other value reports it as
            // plugged in.
            if(state == 0){
                callEvent.pushEvent("{\n  \"method\":\"event.device.plug\",\n  \"params\":{\n    \"type\":\"monitor\",\n    \"port\":\"hdmi-1\",\n    \"status\":\"out\"\n  }\n}");
            }else{
                callEvent.pushEvent("{\n  \"method\":\"event.device.plug\",\n  \"params\":{\n    \"type\":\"monitor\",\n    \"port\":\"hdmi-1\",\n    \"status\":\"in\"\n  }\n}");
            }
        }
        // Runs whether or not callEvent is set, passing the raw HDMI state with the constant 1 as
        // the first argument.
        if(mCamera != null){
            mCamera.changeCameraStatus(1, state);
        }
    }

}
