/*
 * Wraps a remote middleware service in plain Java calls for device control: shell commands,
 * firmware and APK installs, screenshots, touch, RS232, locks, power, sleep, microphone, sensor
 * and temperature settings. The constructor asks ApiApplication for the service and stores the
 * handle when onConnected fires, and the methods that reach the service all read that one shared
 * field. Most of them check the handle for null, forward to getSystemAPI() (a few use
 * getAudioAPI(), getCustomFunctionAPI() or the manager itself), and on RemoteException print the
 * stack trace and return a fixed default such as false, 0, an empty string, null or a chosen enum
 * constant. Enum arguments and results are translated between this package's types and the
 * middleware's enums, by name in switch statements or, for RS232 items, by ordinal.
 */
package com.talrarex.sdk.System;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.RemoteException;

import com.talrarex.sdk.client.ApiApplication;
import com.talrarex.sdk.client.ServiceConnectListener;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import xbh.platform.middleware.IMiddleWareAidlInterface;
import xbh.platform.middleware.callback.IListenAloneStateListener;
import xbh.platform.middleware.callback.IMICStateChangeListener;
import xbh.platform.middleware.entity.EntitySystemInformation;
import xbh.platform.middleware.entity.EntitySystemRS232Event;
import xbh.platform.middleware.enums.EnumSystemActivePenChargingMode;
import xbh.platform.middleware.enums.EnumSystemPowerLossItem;
import xbh.platform.middleware.enums.EnumSystemRS232Item;
import xbh.platform.middleware.enums.EnumSystemTouchItem;
import xbh.platform.middleware.enums.EnumSystemUpgradeItem;

public class SystemHelper {
    /**
     * Service handle shared by every forwarding method; it stays null until onConnected runs, and
     * while it is null the guarded methods skip the remote call and return their defaults.
     */
    private IMiddleWareAidlInterface mSDKManager;

    //region Public Functions
    public SystemHelper(Context context) {
        // The listener is registered once per helper; until its callback runs, a freshly built
        // helper answers every guarded call with its default value, so code that needs real
        // answers must wait for the connection.
        ApiApplication.getApi(new ServiceConnectListener() {
            @Override
            public void onConnected(IMiddleWareAidlInterface sdkManager) {
                // This is the only write to the field, so later calls use whichever handle the
                // callback delivered last.
                mSDKManager = sdkManager;
            }
        });
    }

    /**
     * Passes the command string unchanged to the service's executeCommandWithRoot and returns its
     * string result; the empty default is returned both before connection and on RemoteException,
     * so an empty result cannot be told apart from a command with no output.
     */
    public String executeCommandWithRoot(String value) {
        String res = "";
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().executeCommandWithRoot(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same pattern as executeCommandWithRoot, but through the service's executeCommandWithUser;
     * the empty string again covers no connection and failure alike.
     */
    public String executeCommandWithUser(String value) {
        String res = "";
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().executeCommandWithUser(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Translates the caller's upgrade item into the middleware enum by constant name, then asks
     * the service to update that component from the payload at the given path; returns false
     * before connection or on RemoteException, otherwise the service's own result.
     */
    public boolean updateSystem(SystemUpgradeItem value, String absolutePayloadPath) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                EnumSystemUpgradeItem values;
                // The switch runs only once the handle is set; a null value then throws
                // NullPointerException, which is not caught here, so value must be non-null.
                switch(value){
                    case MCU:
                        values = EnumSystemUpgradeItem.MCU;
                        break;
                    case TOUCH:
                        values = EnumSystemUpgradeItem.TOUCH;
                        break;
                    case SCALER:
                        values = EnumSystemUpgradeItem.SCALER;
                        break;
                    case OVERLAYCHIP:
                        values = EnumSystemUpgradeItem.OVERLAYCHIP;
                        break;
                    case ANDROID_OTA:
                        values = EnumSystemUpgradeItem.ANDROID_OTA;
                        break;
                    case ANDROID_FULL:
                        values = EnumSystemUpgradeItem.ANDROID_FULL;
                        break;
                    case USB_UPDATE:
                        values = EnumSystemUpgradeItem.USB_UPDATE;
                        break;
                    // Any constant not listed above is sent as MCU rather than rejected, so a
                    // newly added upgrade item needs its own case here or the request will target
                    // MCU.
                    default:
                        values = EnumSystemUpgradeItem.MCU;
                        break;
                }
                res= this.mSDKManager.getSystemAPI().updateSystem(values,absolutePayloadPath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The silent flag and the APK path go to the service unchanged; false means no connection, a
     * RemoteException, or a failure reported by the service.
     */
    public boolean installAPK(boolean silentInstall, String AbsoluteAPKPath) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().installAPK(silentInstall,AbsoluteAPKPath);
            }
        }catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Forwards the package name as given; false covers no connection, RemoteException and a
     * service-reported failure alike.
     */
    public boolean uninstallApk(String packageName) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().uninstallApk(packageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Fetches encoded screen bytes from the service and decodes them, then re-encodes that bitmap
     * in the chosen format at quality 100 and decodes the result again, so the returned Bitmap
     * carries what that format keeps; with JPEG that means lossy compression and no alpha channel.
     * Returns null before connection, on RemoteException, or when the bytes cannot be decoded.
     */
    public Bitmap getScreenShot(SystemScreenshotEncoding encoding) {
        Bitmap bitmap = null;
        try {
            // Before the service connects, or when the service returns no bytes, nothing is
            // decoded and the method returns null. Only RemoteException is caught.
            byte[] data = mSDKManager != null ? mSDKManager.getSystemAPI().getScreenShot() : null;
            if (data != null) {
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which
                // skips the re-encoding step and ends in the null return at the bottom.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            // Only PNG selects PNG; every other value, null included, falls to the JPEG branch.
            if (encoding == SystemScreenshotEncoding.PNG) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, dataStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, dataStream);
            }
            byte[] data = dataStream.toByteArray();
            // The second decode builds a new Bitmap from the re-encoded bytes; this is the object
            // handed back to the caller.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        return null;
    }

    public MediaRecorder.VideoSource startVideoStream(int maxWidth, int maxHeight) {
        return null;
    }

    /**
     * Forwarded directly to the service; false before connection or on RemoteException.
     */
    public boolean stopVideoStream() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().stopVideoStream();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * The boolean getter and setter pairs from here on share one shape: false is returned before
     * connection and on RemoteException, so a false result by itself does not show whether the
     * service was reached.
     */
    public boolean getBurnInModeState() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getBurnInModeState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setBurnInModeState(boolean value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setBurnInModeState(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Freeze control and freeze state are two separate service flags with their own getters and
     * setters; this class keeps no link between them and caches neither.
     */
    public boolean getFreezeControl() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getFreezeControl();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setFreezeControl(boolean value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setFreezeControl(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean getFreezeState() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getFreezeState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setFreezeState(boolean state) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setFreezeState(state);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean getTouchControl() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getTouchControl();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setTouchControl(boolean value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setTouchControl(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Maps the touch item by name to the middleware enum before querying; a constant outside the
     * five listed is queried as ACTIVE_PEN, and a null item throws NullPointerException once the
     * handle is set.
     */
    public boolean getTouchState(SystemTouchItem value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                EnumSystemTouchItem values;
                switch(value){
                    case ACTIVE_PEN:
                        values = EnumSystemTouchItem.ACTIVE_PEN;
                        break;
                    case ALL:
                        values = EnumSystemTouchItem.ALL;
                        break;
                    case EMR_PEN:
                        values = EnumSystemTouchItem.EMR_PEN;
                        break;
                    case IR:
                        values = EnumSystemTouchItem.IR;
                        break;
                    case PC:
                        values = EnumSystemTouchItem.PC;
                        break;
                    default:
                        values = EnumSystemTouchItem.ACTIVE_PEN;
                        break;
                }

                res= this.mSDKManager.getSystemAPI().getTouchState(values);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Uses the same name mapping as getTouchState, so both switches must be changed together when
     * a touch item is added, or the getter and setter will address different items.
     */
    public boolean setTouchState(SystemTouchItem item, boolean state) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                EnumSystemTouchItem values;
                switch(item){
                    case ACTIVE_PEN:
                        values = EnumSystemTouchItem.ACTIVE_PEN;
                        break;
                    case ALL:
                        values = EnumSystemTouchItem.ALL;
                        break;
                    case EMR_PEN:
                        values = EnumSystemTouchItem.EMR_PEN;
                        break;
                    case IR:
                        values = EnumSystemTouchItem.IR;
                        break;
                    case PC:
                        values = EnumSystemTouchItem.PC;
                        break;
                    default:
                        values = EnumSystemTouchItem.ACTIVE_PEN;
                        break;
                }

                res= this.mSDKManager.getSystemAPI().setTouchState(values,state);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * RS232 control and RS232 status are separate service flags, each with its own getter and
     * setter in this class.
     */
    public boolean getRS232Control() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getRS232Control();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setRS232Control(boolean value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setRS232Control(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean getRS232Status() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getRS232Status();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setRS232Status(boolean value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setRS232Status(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Wake-on-LAN status is forwarded as a plain boolean flag, with the usual false default before
     * connection.
     */
    public boolean getWOLStatus() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getWOLStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setWOLStatus(boolean value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setWOLStatus(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public SystemWOLItem getWOLMode() {
        return null;
    }

    public boolean setWOLMode(SystemWOLItem value) {
        return false;
    }

    /**
     * Queries the service flag that setSourceHotPlugDetection below sets; false is also the
     * default before connection.
     */
    public boolean getSourcOnHotPlugDetection() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getSourcOnHotPlugDetection();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setSourceHotPlugDetection(boolean value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setSourceHotPlugDetection(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * auto source switch, get api
     */
    public boolean getAutoSourceSwitch() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getAutoSourceSwitch();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * auto source switch, set api
     * @param auto true on, false off
     */
    public boolean setAutoSourceSwitch(boolean auto){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setAutoSourceSwitch(auto);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }



    /**
     * IR lock and key lock below are independent flags, each forwarded to its own service getter
     * and setter.
     */
    public boolean getIRLockState() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getIRLockState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setIRLockState(boolean value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setIRLockState(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean getKeyLockState() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().getKeyLockState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean setKeyLockState(boolean value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setKeyLockState(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Copies thirteen fields of the service's information entity into a new SystemInformationObj
     * and returns it as a SystemInformation; returns null before connection or on RemoteException,
     * so callers must check for null before reading any version field.
     */
    public  SystemInformation getSystemInformation() {
        try {
            if(mSDKManager!= null){
                EntitySystemInformation iSystemInformation = this.mSDKManager.getSystemAPI().getSystemInformation();
                SystemInformationObj systemInformationObj = new SystemInformationObj();
                systemInformationObj.serialNumber = iSystemInformation.serialNumber;
                systemInformationObj.productVersion = iSystemInformation.productVersion;
                systemInformationObj.panelVersion = iSystemInformation.panelVersion;
                systemInformationObj.androidVersion = iSystemInformation.androidVersion;
                systemInformationObj.mainCodeVersion = iSystemInformation.mainCodeVersion;
                systemInformationObj.mcuVersion = iSystemInformation.mcuVersion;
                systemInformationObj.touchVersion = iSystemInformation.touchVersion;
                systemInformationObj.scalerVersion = iSystemInformation.scalerVersion;
                systemInformationObj.overlayVersion = iSystemInformation.overlayVersion;
                systemInformationObj.otherItems = iSystemInformation.otherItems;
                systemInformationObj.softwareVersion = iSystemInformation.softwareVersion;
                systemInformationObj.systemVersion = iSystemInformation.systemVersion;
                systemInformationObj.firmwareVersion = iSystemInformation.firmwareVersion;
                return  systemInformationObj;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The serial number string goes to the service unchanged; false before connection or on
     * RemoteException.
     */
    public boolean setSerialNumber(String value) {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().setSerialNumber(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Forwarded with no arguments; the boolean result comes from the service, or false before
     * connection.
     */
    public boolean restoreDistributorMenuSettigns() {
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res= this.mSDKManager.getSystemAPI().restoreDistributorMenuSettigns();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * delayInMS goes to the service unchanged, in milliseconds; nothing happens before connection.
     */
    public void powerOff(int delayInMS) {
        try {
            if(mSDKManager!= null){
                this.mSDKManager.getSystemAPI().powerOff(delayInMS);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts seconds to milliseconds and calls the same service method as powerOff; for example
     * sec 5 becomes 5000 ms. sec must stay at or below 2147483 for sec*1000 to fit in an int.
     */
    public void powerOffLater(int sec){
        try {
            if(mSDKManager!= null){
                this.mSDKManager.getSystemAPI().powerOff(sec*1000);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike powerOffLater, the seconds go straight to the manager's own powerOnLater, with no
     * conversion and not through getSystemAPI().
     */
    public void powerOnLater(int sec){
        try {
            if(mSDKManager!= null){
                this.mSDKManager.powerOnLater(sec);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The delay is passed through unchanged in milliseconds, the same unit powerOff takes.
     */
    public void reboot(int delayInMS) {
        try {
            if(mSDKManager!= null){
                this.mSDKManager.getSystemAPI().reboot(delayInMS);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from ON so that a missing connection or a RemoteException both report ON; the
     * service's STANDBY maps to STANDBY and every other value to ON.
     */
    public SystemActivePenChargingMode getActivePenChargingMode(){
        SystemActivePenChargingMode res = SystemActivePenChargingMode.ON;
        try {
            if(mSDKManager!= null){
                EnumSystemActivePenChargingMode value =  this.mSDKManager.getSystemAPI().getActivePenChargingMode();
                switch(value){
                    case ON:
                        res = SystemActivePenChargingMode.ON;
                        break;
                    case STANDBY:
                        res = SystemActivePenChargingMode.STANDBY;
                        break;
                    default:
                        res = SystemActivePenChargingMode.ON;
                        break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same two-value mapping in the other direction; any mode other than ON or STANDBY is sent as
     * ON, and a null mode throws NullPointerException once connected.
     */
    public boolean setActivePenChargingMode(SystemActivePenChargingMode mode){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                EnumSystemActivePenChargingMode values;
                switch(mode){
                    case ON:
                        values = EnumSystemActivePenChargingMode.ON;
                        break;
                    case STANDBY:
                        values = EnumSystemActivePenChargingMode.STANDBY;
                        break;
                    default:
                        values = EnumSystemActivePenChargingMode.ON;
                        break;
                }
                res = mSDKManager.getSystemAPI().setActivePenChargingMode(values);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
      return res;
    }

    /**
     * Returns the service's charging flag, or false before connection or on RemoteException.
     */
    public boolean getIsActivePenCharging(){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res = this.mSDKManager.getSystemAPI().getIsActivePenCharging();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns the service's int value, with 0 both before connection and on RemoteException, so a
     * 0 result does not show whether the service answered.
     */
    public int getActivePenCharge(){
        int res = 0;
        try {
            if(mSDKManager!= null){
                res = this.mSDKManager.getSystemAPI().getActivePenCharge();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Does nothing before connection; once connected, a null buffer throws NullPointerException,
     * and a buffer with nothing remaining sends a zero-length array.
     */
    public void sendDataToPC(ByteBuffer value){
        try {
            if(this.mSDKManager!= null){
                // The bytes from position to limit are sent, from any kind of buffer; the buffer's
                // own position is left as it is.
                byte[] data = new byte[value.remaining()];
                value.duplicate().get(data);
                this.mSDKManager.getSystemAPI().sendDataToPC(data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the middleware event from the caller's event field by field, copying all four payload
     * kinds whatever the item is.
     */
    public void sendDataToRS232(SystemRS232Event value){
        try {
            if(mSDKManager!= null){
                EntitySystemRS232Event event = new EntitySystemRS232Event();
                // Maps by ordinal, so EnumSystemRS232Item must list its constants in the same
                // order as the caller's item type; an ordinal at or beyond the middleware enum's
                // length throws ArrayIndexOutOfBoundsException, which is not caught.
                event.systemRS232Item = EnumSystemRS232Item.values()[value.systemRS232Item.ordinal()];
                event.booleanPayload = value.BooleanPayload;
                event.intPayload = value.IntPayload;
                event.floatPayload = value.FloatPayload;
                event.stringPayload = value.StringPayload;
                this.mSDKManager.getSystemAPI().sendDataToRS232(event);
            }
        }catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports LAST_STATE before connection, on RemoteException, and for any service value other
     * than the three listed.
     */
    public SystemPowerLossItem getOnPowerLossState(){
        SystemPowerLossItem res = SystemPowerLossItem.LAST_STATE;
        try {
            if(mSDKManager!= null){
                EnumSystemPowerLossItem value = this.mSDKManager.getSystemAPI().getOnPowerLossState();
                switch(value){
                    case LAST_STATE:
                        res = SystemPowerLossItem.LAST_STATE;
                        break;
                    case ON:
                        res = SystemPowerLossItem.ON;
                        break;
                    case OFF:
                        res = SystemPowerLossItem.OFF;
                        break;
                    default:
                        res = SystemPowerLossItem.LAST_STATE;
                        break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Maps the three power-loss items by name; anything else is sent as LAST_STATE, and a null
     * value throws NullPointerException once connected.
     */
    public boolean setOnPowerLossState(SystemPowerLossItem value){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                EnumSystemPowerLossItem values;
                switch(value){
                    case LAST_STATE:
                        values = EnumSystemPowerLossItem.LAST_STATE;
                        break;
                    case ON:
                        values = EnumSystemPowerLossItem.ON;
                        break;
                    case OFF:
                        values = EnumSystemPowerLossItem.OFF;
                        break;
                    default:
                        values = EnumSystemPowerLossItem.LAST_STATE;
                        break;
                }
                res = this.mSDKManager.getSystemAPI().setOnPowerLossState(values);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Only delegates to ApiApplication and does not touch the service handle, so it works before
     * connection; it returns true whenever that call returns normally.
     */
    public boolean registerNotifyListener(SystemNotifyListener listener){
        ApiApplication.registerSystemListener(listener);
        return  true;
    }

    /**
     * Mirrors registerNotifyListener: it delegates removal to ApiApplication and returns true once
     * that call returns.
     */
    public boolean unregisterNotifyListener(SystemNotifyListener listener){
        ApiApplication.unregisterSystemListener(listener);
        return  true;
    }

    /**
     * get mic enable
     * @return true or false
     */
    public boolean getMICEnable(){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                // Returns the service's flag; false before connection or on RemoteException.
                res = this.mSDKManager.getSystemAPI().getMICEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * set mic enable
     * @return ture or false
     */
    public boolean setMICEnable(boolean enable){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                // The boolean result is the service's, with false before connection or on
                // RemoteException.
                res = this.mSDKManager.getSystemAPI().setMICEnable(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * get light sensor enable
     * @return true or false
     */
    public boolean getLightSensorEnable(){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                // Same default rule as the MIC getter: false before connection or on
                // RemoteException.
                res = this.mSDKManager.getSystemAPI().getLightSensorEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * set light sensor enable
     * @return true or false
     */
    public boolean setLightSensorEnable(boolean enable){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res = this.mSDKManager.getSystemAPI().setLightSensorEnable(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * go to dormancy
     */
    public void goToDormancy(){
        try {
            if(mSDKManager!= null){
                // Blanks the screen through the system API first and then mutes through the audio
                // API; if the first call throws RemoteException the mute is skipped, and nothing
                // in this class undoes either step.
                this.mSDKManager.getSystemAPI().setBlankScreenState(true);
                this.mSDKManager.getAudioAPI().setMuteState(true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * set boot logo
     */
    public  void setBootLogo(String patch){
        try {
            if(mSDKManager!= null){
                // The path is forwarded as given; no check here that the file exists, and nothing
                // happens before connection.
                this.mSDKManager.getSystemAPI().setBootLogo(patch);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * set boot animation
     * @param patch (/sdcard/bootanimation/bootanimation.zip)
     */
    public  void setBootAnimation(String patch){
        try {
            if(mSDKManager!= null){
                // Forwarded unchanged to the service; the call is skipped while the handle is
                // null, and the method reports no result.
                this.mSDKManager.getSystemAPI().setBootAnimation(patch);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get screen shot , save to special path
     * @param path like /sdcard/screenshot.png
     */
    public boolean getScreenShotByPath(String path){
        boolean result = false;
        try {
            // false is returned when the service has not connected yet.
            result =  this.mSDKManager != null && this.mSDKManager.getSystemAPI().getScreenShotByPath(path);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return  result;
    }

    /**
     * set kepad left right  reverse
     */
    public  void setKepadLeftRightReverse(boolean enable){
        try {
            if(mSDKManager!= null){
                // The flag is passed through unchanged; there is no return value to show whether
                // the service applied it.
                this.mSDKManager.getSystemAPI().setKepadLeftRightReverse(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean setNoActiveSleepTime(int time){
        try {
            // This requires a connected service. Before connection it returns false.
            return  this.mSDKManager != null && this.mSDKManager.getSystemAPI().setNoActiveSleepTime(time);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * register ListenAlone State Listener
     */
    public  void registerListenAloneStateListener(IListenAloneStateListener.Stub iListenAloneStateListener){
        try {
            // Registers through getCustomFunctionAPI(), the same sub-API that isListenAloneState
            // queries, rather than through the system API.
            this.mSDKManager.getCustomFunctionAPI().registerListenAloneStateListener(iListenAloneStateListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * is ListenAlone State
     */
    public boolean isListenAloneState(){

        try {
            // Returns false when the remote call fails with RemoteException or before
            // connection.
            return  this.mSDKManager != null && this.mSDKManager.getCustomFunctionAPI().isListenAloneState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSleepMode(int mode){
        try {
            // The mode integer goes to the service unchanged; getSleepMode below queries the
            // matching service getter.
            this.mSDKManager.getSystemAPI().setSleepMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public int getSleepMode(){
        try {
            // 0 is returned both before connection and on RemoteException.
            return this.mSDKManager != null ? this.mSDKManager.getSystemAPI().getSleepMode() : 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return  0;
    }

    public void installPackageWithSdcard( String updatePath ){
        try {
            // The call is skipped when the service is not connected.
            if(mSDKManager!= null){
                this.mSDKManager.getSystemAPI().installPackageWithSdcard(updatePath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void restoreFactorySettings(){
        try {
            // This goes through the manager directly, not getSystemAPI(), and it does nothing
            // before the service has connected.
            if(mSDKManager!= null){
                this.mSDKManager.restoreSystemSettings();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void registerIMICStateChangeListener(IMICStateChangeListener imicStateChangeListener){
        try {
            // Registration goes through the system API; the listener object is handed to the
            // service as given.
            this.mSDKManager.getSystemAPI().registerIMICStateChangeListener(imicStateChangeListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean setCecEnable(boolean enable){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                // CEC enable is a boolean flag; false before connection or on RemoteException.
                res = this.mSDKManager.getSystemAPI().setCecEnable(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean getCecEnable(){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res = this.mSDKManager.getSystemAPI().getCecEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void setForbidInstallApps(boolean forbid){
        try {
            // Paired with getForbidInstallAppsStatus below, which returns false before connection
            // or on RemoteException.
            this.mSDKManager.getSystemAPI().setForbidInstallApps(forbid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean getForbidInstallAppsStatus(){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                res = this.mSDKManager.getSystemAPI().getForbidInstallAppsStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int getOtaTestMode(){
        int res = 0;
        try {
            if(mSDKManager!= null){
                // Returns the service's int value, or 0 before connection or on RemoteException.
                res = this.mSDKManager.getSystemAPI().getOtaTestMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public long getDeviceRunningTime(){
        long res = 0;
        try {
            if(mSDKManager!= null){
                // Returns the service's long value unchanged, or 0 before connection or on
                // RemoteException.
                res = this.mSDKManager.getSystemAPI().getDeviceRunningTime();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int setHdmirxEdidType(int type){
        int res = 0;
        try {
            if(mSDKManager!= null){
                // Returns the service's int result for the given type, with 0 both before
                // connection and on RemoteException, so a 0 result alone does not prove the call
                // reached the service.
                res = this.mSDKManager.getSystemAPI().setHdmirxEdidType(type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int getHdmirxEdidType(){
        int res = 0;
        try {
            if(mSDKManager!= null){
                // Same 0 default as the setter above when the service is missing or the call
                // fails.
                res = this.mSDKManager.getSystemAPI().getHdmirxEdidType();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    public int getEnvironmentTemperature(){
        int res = 0;
        try {
            if(mSDKManager!= null){
                // Returns the service's int reading; 0 before connection or on RemoteException.
                res = this.mSDKManager.getSystemAPI().getEnvironmentTemperature();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    public boolean  setEnvironmentTemperature(int temperature){
        boolean res = false;
        try {
            if(mSDKManager!= null){
                // The setter reports success as a boolean while the getter above returns an int;
                // both fall back to their zero values when the service is not connected.
                res = this.mSDKManager.getSystemAPI().setEnvironmentTemperature(temperature);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }
    //endregion
}
