/*
 * Keeps the camera devices the browser can report, which one is main and which is extra, and a
 * zoom value, and answers requests about them as Gson-encoded Result objects. The constructor
 * fills the list once according to the platform; later requests only choose among those entries or
 * change their status. Switching the main or extra camera notifies a registered CameraChange
 * listener with the old and new ids before the field is replaced. Zoom requests go straight to the
 * video control and are not recorded here; the reported zoom comes only from setZoom.
 */
package com.weldenor.browser.module;

import android.os.Build;

import com.google.gson.Gson;
import com.weldenor.browser.mode.CameraDeviceInfo;
import com.weldenor.browser.mode.Result;
import com.weldenor.browser.mode.SetCameraParam;
import com.weldenor.browser.platform.Platform;
import com.weldenor.media.log.MLog;
import com.weldenor.sdk.Weldenor;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Camera extends BaseModule {
    /**
     * Built once in the constructor. Its ids are the values that setMainCamera, setExtraCamera and
     * changeCameraStatus match against.
     */
    private ArrayList<CameraDeviceInfo> cameraDeviceInfos;
    private CameraChange cameraChange;
    /**
     * Written only by setZoom and read by getCurrentZoom; it starts at 0.
     */
    private double Zoom;
    private CameraDeviceInfo mMainCamera = null;
    private CameraDeviceInfo mSubCamera = null;

    private Gson mGson;

    public Camera(Gson gson) {
        cameraDeviceInfos = new ArrayList<>();
        mGson = gson;

        // HISI3798 gets front id 0 plus, unless it is TS1500, a sub input id 1 that is online only
        // when getHDMIStatus returns 1. KT8001-2F and TV builds get only id 0 and leave mSubCamera
        // null. Any other device gets front id 1 and back id 0.
        if (Platform.isHISI3798()) {
            mMainCamera = new CameraDeviceInfo(0, "build-in_front", "build-in", true, "online");
            cameraDeviceInfos.add(mMainCamera);

            if (!Platform.isTS1500())  {
                  int sdiStatus = Weldenor.getIVideoControl().getHDMIStatus();
                  if (sdiStatus == 1) {
                      mSubCamera = new CameraDeviceInfo(1, "build-in_sub", "build-in", true, "online");
                  } else{
                      mSubCamera = new CameraDeviceInfo(1, "build-in_sub", "build-in", true, "offline");
                  }
                
                  cameraDeviceInfos.add(mSubCamera);
            }
        } else if ("KT8001-2F".equals(Build.DEVICE)) {
            mMainCamera = new CameraDeviceInfo(0, "build-in_front", "build-in", true, "online");
            cameraDeviceInfos.add(mMainCamera);
        } else if (Platform.isTV()) {
            mMainCamera = new CameraDeviceInfo(0, "build-in_front", "build-in", true, "online");
            cameraDeviceInfos.add(mMainCamera);
        } else {
            mMainCamera = new CameraDeviceInfo(1, "build-in_front", "build-in", true, "online");
            mSubCamera = new CameraDeviceInfo(0, "build-in_back", "build-in", true, "online");

            cameraDeviceInfos.add(mMainCamera);
            cameraDeviceInfos.add(mSubCamera);
        }
    }

    /**
     * The sign of the integer "params" picks the action: negative zooms out and positive zooms in,
     * both by a fixed step of 0.036. Zero, or a missing or non-integer value, stops zooming.
     */
    public String zoom(JSONObject data) {
        int param = 0;
        try {
            if (data.has("params")) {
                param = data.getInt("params");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (param < 0) {
            Weldenor.getIVideoControl().zoomOut(0.036F);
        } else if (param > 0) {
            Weldenor.getIVideoControl().zoomIn(0.036F);
        } else {
            Weldenor.getIVideoControl().zoomStop();
        }
        return null;
    }

    public String getDeviceList(JSONObject data) {
        Result result = new Result(cameraDeviceInfos);
        return mGson.toJson(result);
    }

    public String getMainCamera(JSONObject data) {
        Result result = new Result(mMainCamera);
        return mGson.toJson(result);
    }

    public String getExtraCamera(JSONObject data) {
        Result result = new Result(mSubCamera);
        return mGson.toJson(result);
    }

    /**
     * Only an id present in cameraDeviceInfos is accepted, and an unknown id changes nothing. The
     * listener gets (old id, new id) before mMainCamera is switched. Choosing the current main
     * camera again fires nothing.
     */
    public String setMainCamera(JSONObject data) {
        SetCameraParam param = mGson.fromJson(getParamStr(data), SetCameraParam.class);

        for (CameraDeviceInfo cameraDeviceInfo : cameraDeviceInfos) {
            if (cameraDeviceInfo.getId() == param.getCameraID()) {
                MLog.d("setMainCamera=" + param.getCameraID());
                if (mMainCamera.getId() != param.getCameraID()) {
                    int oldcameraid = mMainCamera.getId();
                    if (cameraChange != null)
                        cameraChange.onMainCameraChange(oldcameraid, param.getCameraID());
                    mMainCamera = cameraDeviceInfo;
                }
                break;
            }
        }
        return null;
    }


    /**
     * Works like setMainCamera for the extra slot. The old id comes from getExtraCameraID, which
     * is -1 when no extra camera exists, so on a TV build selecting id 0 reports (-1, 0).
     */
    public String setExtraCamera(JSONObject data) {
        SetCameraParam param = mGson.fromJson(getParamStr(data), SetCameraParam.class);

        for (CameraDeviceInfo cameraDeviceInfo : cameraDeviceInfos) {
            if (cameraDeviceInfo.getId() == param.getCameraID()) {
                if (getExtraCameraID() != param.getCameraID()) {
                    int oldcameraid = getExtraCameraID();
                    if (cameraChange != null)
                        cameraChange.onExtraCameraChange(oldcameraid, param.getCameraID());
                    mSubCamera = cameraDeviceInfo;
                }
                break;
            }
        }
        return null;
    }

    public String getCurrentZoom(JSONObject data) {
        return mGson.toJson(new Result(Zoom));
    }


    public void setZoom(double zoom) {
        this.Zoom = zoom;
    }

    /**
     * A connectStats of 1 marks matching entries online; every other value marks them offline. The
     * loop does not stop at the first match, so every entry with that id changes.
     */
    public void changeCameraStatus(int cameraid, int connectStats) {
        for (CameraDeviceInfo cameraDeviceInfo : cameraDeviceInfos) {
            if (cameraDeviceInfo.getId() == cameraid) {
                if (connectStats == 1)
                    cameraDeviceInfo.setStatus("online");
                else
                    cameraDeviceInfo.setStatus("offline");
            }

        }
    }


    /**
     * -1 stands for no camera, so callers get a number instead of a null dereference.
     */
    public int getMainCameraID() {
        if (mMainCamera != null)
            return mMainCamera.getId();
        else
            return -1;
    }

    public int getExtraCameraID() {
        if(mSubCamera!=null){
            return mSubCamera.getId();
        }else{
            return -1;
        }
    }


    public void setCameraChange(CameraChange cameraChange) {
        this.cameraChange = cameraChange;
    }


    /**
     * Both callbacks receive the previous id first and the newly selected id second.
     */
    public interface CameraChange {
        void onMainCameraChange(int oldcameraid, int cameraid);

        void onExtraCameraChange(int oldcameraid, int cameraid);
    }

}
