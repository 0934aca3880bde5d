/*
 * Declares the system-control calls a client makes to the middleware service across Binder: shell
 * commands, firmware and package installs, screenshots, paired getters and setters for device
 * switches, power and sleep, pen charging, serial data, HDMI EDID type and temperature. The nested
 * Stub is the base class for the service side. A service subclasses it and implements the methods,
 * while a client turns the IBinder it receives into this interface with Stub.asInterface. Every
 * call is declared to throw RemoteException, so callers must handle a failed or dead connection.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import xbh.platform.middleware.callback.IMICStateChangeListener;
import xbh.platform.middleware.entity.EntitySystemInformation;
import xbh.platform.middleware.entity.EntitySystemRS232Event;
import xbh.platform.middleware.enums.EnumSystemActivePenChargingMode;
import xbh.platform.middleware.enums.EnumSystemPowerLossItem;
import xbh.platform.middleware.enums.EnumSystemTouchItem;
import xbh.platform.middleware.enums.EnumSystemUpgradeItem;

/**
 * System API of the middleware service.
 */
public interface ISystemAidl extends IInterface {

    String executeCommandWithRoot(String cmd) throws RemoteException;

    String executeCommandWithUser(String cmd) throws RemoteException;

    /**
     * The item chooses what is upgraded and path names the file for it. The other file-based calls
     * below (installAPK, setBootLogo, setBootAnimation, getScreenShotByPath,
     * installPackageWithSdcard) also pass a path string rather than file contents.
     */
    boolean updateSystem(EnumSystemUpgradeItem item, String path) throws RemoteException;

    boolean installAPK(boolean silent, String path) throws RemoteException;

    boolean uninstallApk(String packageName) throws RemoteException;

    /**
     * Returns the image as a byte array across the connection. getScreenShotByPath instead takes a
     * destination path and answers only with a boolean.
     */
    byte[] getScreenShot() throws RemoteException;

    boolean stopVideoStream() throws RemoteException;

    boolean getBurnInModeState() throws RemoteException;

    boolean setBurnInModeState(boolean enable) throws RemoteException;

    boolean getFreezeControl() throws RemoteException;

    boolean setFreezeControl(boolean enable) throws RemoteException;

    boolean getFreezeState() throws RemoteException;

    boolean setFreezeState(boolean enable) throws RemoteException;

    boolean getTouchControl() throws RemoteException;

    boolean setTouchControl(boolean enable) throws RemoteException;

    boolean getRS232Control() throws RemoteException;

    boolean setRS232Control(boolean enable) throws RemoteException;

    boolean getRS232Status() throws RemoteException;

    boolean setRS232Status(boolean enable) throws RemoteException;

    boolean getWOLStatus() throws RemoteException;

    boolean setWOLStatus(boolean enable) throws RemoteException;

    boolean getIRLockState() throws RemoteException;

    boolean setIRLockState(boolean enable) throws RemoteException;

    boolean getKeyLockState() throws RemoteException;

    boolean setKeyLockState(boolean enable) throws RemoteException;

    boolean getMICEnable() throws RemoteException;

    boolean setMICEnable(boolean enable) throws RemoteException;

    boolean getLightSensorEnable() throws RemoteException;

    boolean setLightSensorEnable(boolean enable) throws RemoteException;

    boolean getAutoSourceSwitch() throws RemoteException;

    boolean setAutoSourceSwitch(boolean enable) throws RemoteException;

    boolean getCecEnable() throws RemoteException;

    boolean setCecEnable(boolean enable) throws RemoteException;

    /**
     * Touch state is read and set per EnumSystemTouchItem, so the getter and the setter take the
     * same item argument.
     */
    boolean getTouchState(EnumSystemTouchItem item) throws RemoteException;

    boolean setTouchState(EnumSystemTouchItem item, boolean enable) throws RemoteException;

    boolean getSourcOnHotPlugDetection() throws RemoteException;

    boolean setSourceHotPlugDetection(boolean enable) throws RemoteException;

    EntitySystemInformation getSystemInformation() throws RemoteException;

    boolean setSerialNumber(String serialNumber) throws RemoteException;

    boolean restoreDistributorMenuSettigns() throws RemoteException;

    /**
     * Both power calls take a delay as an int and return nothing, so the caller gets no
     * confirmation back.
     */
    void powerOff(int delayMs) throws RemoteException;

    void reboot(int delayMs) throws RemoteException;

    EnumSystemActivePenChargingMode getActivePenChargingMode() throws RemoteException;

    boolean setActivePenChargingMode(EnumSystemActivePenChargingMode mode) throws RemoteException;

    boolean getIsActivePenCharging() throws RemoteException;

    int getActivePenCharge() throws RemoteException;

    void sendDataToPC(byte[] data) throws RemoteException;

    void sendDataToRS232(EntitySystemRS232Event event) throws RemoteException;

    EnumSystemPowerLossItem getOnPowerLossState() throws RemoteException;

    boolean setOnPowerLossState(EnumSystemPowerLossItem value) throws RemoteException;

    void setBlankScreenState(boolean blank) throws RemoteException;

    void setBootLogo(String path) throws RemoteException;

    void setBootAnimation(String path) throws RemoteException;

    boolean getScreenShotByPath(String path) throws RemoteException;

    void setKepadLeftRightReverse(boolean reverse) throws RemoteException;

    boolean setNoActiveSleepTime(int minutes) throws RemoteException;

    void setSleepMode(int mode) throws RemoteException;

    int getSleepMode() throws RemoteException;

    void installPackageWithSdcard(String path) throws RemoteException;

    /**
     * The listener is itself a Binder interface, so the service can call its onMICStateChanged in
     * the client's process.
     */
    void registerIMICStateChangeListener(IMICStateChangeListener listener) throws RemoteException;

    void setForbidInstallApps(boolean forbid) throws RemoteException;

    boolean getForbidInstallAppsStatus() throws RemoteException;

    int getOtaTestMode() throws RemoteException;

    long getDeviceRunningTime() throws RemoteException;

    /**
     * Unlike the boolean setters, this setter and the EDID getter exchange plain int codes.
     */
    int setHdmirxEdidType(int type) throws RemoteException;

    int getHdmirxEdidType() throws RemoteException;

    int getEnvironmentTemperature() throws RemoteException;

    boolean setEnvironmentTemperature(int temperature) throws RemoteException;

    abstract class Stub extends Binder implements ISystemAidl {
        /**
         * Identifies the interface. The constructor registers the stub under it, and asInterface
         * and onTransact hand it to BinderCalls, so all three must keep the same string.
         */
        private static final String DESCRIPTOR = "xbh.platform.middleware.ISystemAidl";

        /**
         * Attaching this object under the descriptor lets a queryLocalInterface call in the same
         * process find it directly, without a transaction.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder obtained from a service connection into this interface by delegating to
         * BinderCalls with the descriptor and the interface class.
         */
        public static ISystemAidl asInterface(IBinder b) {
            return (ISystemAidl) BinderCalls.asInterface(b, DESCRIPTOR, ISystemAidl.class);
        }

        /**
         * The stub is itself the Binder, so it returns itself.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * BinderCalls gets the first try at each incoming call and is given this object, the
         * interface class and the descriptor. Only when it returns false does Binder's own
         * onTransact handle the code, which covers framework transactions such as interface
         * queries.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return BinderCalls.onTransact(this, ISystemAidl.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
