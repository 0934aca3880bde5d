/*
 * Wraps the display controls of a remote middleware service in plain getters and setters that
 * catch RemoteException instead of throwing it. The constructor asks ApiApplication for the
 * service and stores the handle in mSDKManager when onConnected fires. Every other method checks
 * that field, fetches the display API from it on each call, forwards its arguments unchanged and
 * returns the service's answer. When the handle is null or the remote call throws, methods fall
 * back to -1 for int reads, false for booleans, null for file descriptors and USER for the enum
 * reads. Color temperature and preset values cross between local and service enums by ordinal
 * position.
 */
package com.talrarex.sdk.Display;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.talrarex.sdk.client.ApiApplication;
import com.talrarex.sdk.client.ServiceConnectListener;

import xbh.platform.middleware.IMiddleWareAidlInterface;
import xbh.platform.middleware.callback.IBackLightListener;
import xbh.platform.middleware.enums.EnumDisplayColorTempItem;
import xbh.platform.middleware.enums.EnumDisplayPresetItem;

/**
 * Shares one piece of state, mSDKManager, which the connection callback writes and every method
 * reads. Nothing in this class resets it to null, so once set it stays set for the life of the
 * object.
 */
public class DisplayHelper {

    /**
     * Stays null until onConnected runs. Requests made while it is null take the fallback path and
     * are not queued or replayed later.
     */
    private IMiddleWareAidlInterface mSDKManager;
    /**
     * Fallback for int readings and status codes. For example, getContrast called before
     * connection returns -1, so callers should read -1 as "no reading".
     */
    private static final int INVALID = -1;

    /**
     * Waits for nothing. A setter called right after construction returns false if the connection
     * has not yet been delivered to the listener.
     */
    public DisplayHelper(Context context) {
        ApiApplication.getApi(new ServiceConnectListener() {
            @Override
            public void onConnected(IMiddleWareAidlInterface sdkManager) {
                // The only place the handle is assigned. Until this line runs, every method
                // behaves as if the service were absent.
                mSDKManager = sdkManager;
            }
        });
    }

    /**
     * Each call is a separate remote round trip through getDisplayAPI(). Nothing is cached here,
     * so two calls can disagree if the value changes on the service side.
     */
    public int getBrightness() {
        int brightness = INVALID;
        try {
            if (mSDKManager != null) {
                brightness = mSDKManager.getDisplayAPI().getBrightness();
            }
        } catch (RemoteException e) {
            // Only RemoteException is caught, and it is only printed. Any unchecked exception from
            // the service call still reaches the caller.
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * Passes the value through without any range check. Any limits on brightness are applied by
     * the service, not here.
     */
    public boolean setBrightness(int value) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setBrightness(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returns false when the manager is still null or the remote call threw, so a true result
        // confirms the service accepted the value. The other setters in this class follow the
        // same rule.
        return false;
    }


    /**
     * Same read pattern as getBrightness: the service's sharpness value, or -1 when it cannot be
     * reached.
     */
    public int getSharpness() {
        int brightness = INVALID;
        try {
            if (mSDKManager != null) {
                brightness = mSDKManager.getDisplayAPI().getSharpness();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    public boolean setSharpness(int brightness) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setSharpness(brightness);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the service's own backlight-level call, which is separate from getBrightness. This
     * class does not relate the two values.
     */
    public int getBacklightLevel() {
        int backlight = INVALID;
        try {
            if (mSDKManager != null) {
                backlight = mSDKManager.getDisplayAPI().getBacklightLevel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return backlight;
    }

    public boolean setBacklightLevel(int backlight) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setBacklightLevel(backlight);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Unlike the setters, this method gives no result. If the handle is still null, the listener
     * is silently dropped and is not kept for later, so register only after the connection exists.
     */
    public void registerBackLightListener(IBackLightListener iBackLightListener){
        try {
            if (mSDKManager != null) {
                mSDKManager.getDisplayAPI().registerBackLightListener(iBackLightListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the int-getter rule: the service's contrast, or -1 when disconnected or when the
     * remote call fails.
     */
    public int getContrast() {
        int contrast = INVALID;
        try {
            if (mSDKManager != null) {
                contrast = mSDKManager.getDisplayAPI().getContrast();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return contrast;
    }

    public boolean setContrast(int value) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setContrast(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    public int getHue() {
        int hue = INVALID;
        try {
            if (mSDKManager != null) {
                hue = mSDKManager.getDisplayAPI().getHue();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return hue;
    }

    /**
     * The hue value is forwarded unchanged; true only when the service reports success.
     */
    public boolean setHue(int value) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setHue(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    public int getSaturation() {
        int saturation = INVALID;
        try {
            if (mSDKManager != null) {
                saturation = mSDKManager.getDisplayAPI().getSaturation();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return saturation;
    }

    /**
     * Saturation here is a separate service call from setGraphicSaturation further down.
     */
    public boolean setSaturation(int value) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setSaturation(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean getNightMode() {
        return false;
    }

    public boolean setNightMode(boolean enable) {
        return false;
    }

    public int getNightModeLevel() {
        return 0;
    }

    public boolean setNightModeLevel(int level) {
        return false;
    }


    /**
     * A false result covers both "mode off" and "service unreachable", so callers cannot tell the
     * two apart from this value.
     */
    public boolean getEnergyStarMode() {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().getEnergyStarMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean setEnergyStarMode(boolean enable) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setEnergyStarMode(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts from USER, so USER is returned both when the service reports USER and when no answer
     * arrives.
     */
    public DisplayColorTempItem getColorTemp() {
        DisplayColorTempItem colorTemp = DisplayColorTempItem.USER;
        try {
            if (mSDKManager != null) {
                // Maps by position: if the service enum's ordinal is 2, the result is
                // DisplayColorTempItem.values()[2]. The local enum therefore needs at least as
                // many constants, in the same order.
                int temp = mSDKManager.getDisplayAPI().getColorTemp().ordinal();
                colorTemp = DisplayColorTempItem.values()[temp];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return colorTemp;
    }

    public boolean setColorTemp(DisplayColorTempItem colorTemp) {
        try {
            if (mSDKManager != null) {
                // Converts by ordinal in the other direction, so the two enums must stay in step.
                // A null colorTemp throws NullPointerException here, but only while connected;
                // before connection the method returns false without reading it.
                EnumDisplayColorTempItem enumColorTemp = EnumDisplayColorTempItem.values()[colorTemp.ordinal()];
                return mSDKManager.getDisplayAPI().setColorTemp(enumColorTemp);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirrors getColorTemp for picture presets, with USER as the fallback when disconnected or
     * when the call fails.
     */
    public DisplayPresetItem getPreset() {
        DisplayPresetItem picMode = DisplayPresetItem.USER;
        try {
            if (mSDKManager != null) {
                int temp = mSDKManager.getDisplayAPI().getPreset().ordinal();
                picMode = DisplayPresetItem.values()[temp];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return picMode;
    }

    public boolean setPreset(DisplayPresetItem picMode) {
        try {
            if (mSDKManager != null) {
                // Maps back by ordinal, as setColorTemp does. A null picMode throws
                // NullPointerException only while connected; before connection the method returns
                // false without reading it.
                EnumDisplayPresetItem enumPicMode = EnumDisplayPresetItem.values()[picMode.ordinal()];
                return mSDKManager.getDisplayAPI().setPreset(enumPicMode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The graphic brightness, contrast and saturation getters and setters reach separate service
     * calls from the plain brightness, contrast and saturation ones.
     */
    public int getGraphicBrightness() {
        int brightness = INVALID;
        try {
            if (mSDKManager != null) {
                brightness = mSDKManager.getDisplayAPI().getGraphicBrightness();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    public boolean setGraphicBrightness(int brightness) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setGraphicBrightness(brightness);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    public int getGraphicContrast() {
        int contrast = INVALID;
        try {
            if (mSDKManager != null) {
                contrast = mSDKManager.getDisplayAPI().getGraphicContrast();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return contrast;
    }

    public boolean setGraphicContrast(int value) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setGraphicContrast(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getGraphicSaturation() {
        int saturation = INVALID;
        try {
            if (mSDKManager != null) {
                saturation = mSDKManager.getDisplayAPI().getGraphicSaturation();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return saturation;
    }

    public boolean setGraphicSaturation(int value) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().setGraphicSaturation(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Returns the service's int status code rather than a boolean. The value is -1 when
     * unreachable, so compare the result only against codes the service defines.
     */
    public int enableDCR(boolean enable){
        int rel = INVALID;
        try {
            if (mSDKManager != null) {
                rel = mSDKManager.getDisplayAPI().enableDCR(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rel;
    }

    /**
     * Returns false both when DCR is off and when the service cannot be reached.
     */
    public boolean isDCREnable(){
        boolean rel = false;
        try {
            if (mSDKManager != null) {
                rel = mSDKManager.getDisplayAPI().isDCREnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rel;
    }




    /**
     * Both offsets go to the service in one call; this method does not check their range or sign.
     */
    public boolean setDisplayOffset(int offsetX, int offsetY) {
        boolean rel = false;
        try {
            if (mSDKManager != null) {
                rel = mSDKManager.getDisplayAPI().setDisplayOffset(offsetX,offsetY);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rel;
    }

    /**
     * Switching the offset feature on or off is a separate call from setting the offsets and the
     * interval.
     */
    public boolean enableDisplayOffset(boolean enable) {
        boolean rel = false;
        try {
            if (mSDKManager != null) {
                rel = mSDKManager.getDisplayAPI().enableDisplayOffset(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rel;
    }

    public boolean isDisplayOffsetEnable(){
        boolean rel = false;
        try {
            if (mSDKManager != null) {
                rel = mSDKManager.getDisplayAPI().isDisplayOffsetEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rel;
    }

    public boolean setDisplayOffsetInterval(int interval) {
        boolean rel = false;
        try {
            if (mSDKManager != null) {
                rel = mSDKManager.getDisplayAPI().setDisplayOffsetInterval(interval);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rel;
    }

    public int getDisplayOffsetInterval(){
        // Uses a literal -1, which equals INVALID, so this getter's fallback matches the others.
        int rel = -1;
        try {
            if (mSDKManager != null) {
                rel = mSDKManager.getDisplayAPI().getDisplayOffsetInterval();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rel;
    }

    /**
     * Returns the service's descriptor as is, or null when disconnected or when the call fails.
     * Callers must null-check before reading from it.
     */
    public ParcelFileDescriptor getScreenCaptureParcelFileDescriptor() {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().getScreenCaptureParcelFileDescriptor();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Same null fallback as getScreenCaptureParcelFileDescriptor, but through the service's
     * screenshot call.
     */
    public ParcelFileDescriptor getScreenShotParcelFileDescriptor() {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getDisplayAPI().getScreenShotParcelFileDescriptor();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Returns an int status from the service, while isBacklightEnable reports the state as a
     * boolean. -1 means no answer was received.
     */
    public int enableBacklight(boolean enable){
        int result = INVALID;
        try {
            if (mSDKManager != null) {
                result = mSDKManager.getDisplayAPI().enableBacklight(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    public boolean isBacklightEnable(){
        boolean result = false;
        try {
            if (mSDKManager != null) {
                result = mSDKManager.getDisplayAPI().isBacklightEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }




    /**
     * The mode is an int code passed through unchanged. getAspectMode returns the same kind of
     * code, or -1.
     */
    public boolean setAspectMode(int mode){
        boolean rel = false;
        try {
            if (mSDKManager != null) {
                rel = mSDKManager.getDisplayAPI().setAspectMode(mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return rel;
    }

    public int getAspectMode(){
        int result = INVALID;
        try {
            if (mSDKManager != null) {
                result = mSDKManager.getDisplayAPI().getAspectMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The type is forwarded as is. False means either the service refused or it could not be
     * reached.
     */
    public boolean prepareScreenRecorder(int type){
        boolean result = false;
        try {
            if (mSDKManager != null) {
                result = mSDKManager.getDisplayAPI().prepareScreenRecorder(type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns nothing, so a call made before connection, or one whose remote call fails, gives the
     * caller no signal. The same is true of stopScreenRecorder.
     */
    public void startScreenRecorder(){
        try {
            if (mSDKManager != null) {
                mSDKManager.getDisplayAPI().startScreenRecorder();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void stopScreenRecorder(){
        try {
            if (mSDKManager != null) {
                mSDKManager.getDisplayAPI().stopScreenRecorder();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike startScreenRecorder, this method reports its outcome: false when disconnected, when
     * the remote call fails, or when the service declines.
     */
    public boolean startLocalScreenRecorder(){
        boolean result = false;
        try {
            if (mSDKManager != null) {
                result = mSDKManager.getDisplayAPI().startLocalScreenRecorder();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


}
