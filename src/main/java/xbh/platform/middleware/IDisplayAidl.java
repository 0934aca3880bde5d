/*
 * Declares the display calls of the middleware service, with proxying and dispatch done by
 * BinderCalls through the nested Stub. Its 42 methods take codes 1 to 42 by sorted return type:
 * the ParcelFileDescriptor getters come first since android sorts before boolean,
 * getScreenCaptureParcelFileDescriptor at 1 and getScreenShotParcelFileDescriptor at 2, then the
 * boolean, int and void methods, and the two enum getters last, getColorTemp at 41 and getPreset
 * at 42. Adding or renaming a method shifts every code sorted after it.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ParcelFileDescriptor;
import xbh.platform.middleware.callback.IBackLightListener;
import xbh.platform.middleware.enums.EnumDisplayColorTempItem;
import xbh.platform.middleware.enums.EnumDisplayPresetItem;

/**
 * Display API of the middleware service.
 */
public interface IDisplayAidl extends IInterface {

    /**
     * Every method here declares RemoteException, so a transact failure such as a dead service
     * reaches the proxy's caller unwrapped rather than as UndeclaredThrowableException.
     */
    int getBrightness() throws RemoteException;

    boolean setBrightness(int value) throws RemoteException;

    int getSharpness() throws RemoteException;

    boolean setSharpness(int value) throws RemoteException;

    int getBacklightLevel() throws RemoteException;

    boolean setBacklightLevel(int value) throws RemoteException;

    int getContrast() throws RemoteException;

    boolean setContrast(int value) throws RemoteException;

    int getHue() throws RemoteException;

    boolean setHue(int value) throws RemoteException;

    int getSaturation() throws RemoteException;

    boolean setSaturation(int value) throws RemoteException;

    int getGraphicBrightness() throws RemoteException;

    boolean setGraphicBrightness(int value) throws RemoteException;

    int getGraphicContrast() throws RemoteException;

    boolean setGraphicContrast(int value) throws RemoteException;

    int getGraphicSaturation() throws RemoteException;

    boolean setGraphicSaturation(int value) throws RemoteException;

    /**
     * The listener is sent as a strong binder, tagged 1, and rebuilt by name through
     * IBackLightListener's nested Stub on the service side.
     */
    void registerBackLightListener(IBackLightListener listener) throws RemoteException;

    boolean getEnergyStarMode() throws RemoteException;

    boolean setEnergyStarMode(boolean enable) throws RemoteException;

    EnumDisplayColorTempItem getColorTemp() throws RemoteException;

    boolean setColorTemp(EnumDisplayColorTempItem value) throws RemoteException;

    EnumDisplayPresetItem getPreset() throws RemoteException;

    boolean setPreset(EnumDisplayPresetItem value) throws RemoteException;

    int enableDCR(boolean enable) throws RemoteException;

    boolean isDCREnable() throws RemoteException;

    boolean setDisplayOffset(int x, int y) throws RemoteException;

    boolean enableDisplayOffset(boolean enable) throws RemoteException;

    boolean isDisplayOffsetEnable() throws RemoteException;

    boolean setDisplayOffsetInterval(int minutes) throws RemoteException;

    int getDisplayOffsetInterval() throws RemoteException;

    /**
     * The returned descriptor goes through Parcel.writeValue as a Parcelable and comes back
     * through readValue.
     */
    ParcelFileDescriptor getScreenCaptureParcelFileDescriptor() throws RemoteException;

    ParcelFileDescriptor getScreenShotParcelFileDescriptor() throws RemoteException;

    int enableBacklight(boolean enable) throws RemoteException;

    boolean isBacklightEnable() throws RemoteException;

    boolean setAspectMode(int mode) throws RemoteException;

    int getAspectMode() throws RemoteException;

    boolean prepareScreenRecorder(int fps) throws RemoteException;

    /**
     * Void calls still wait for the reply, which carries only the exception header, so a failure
     * inside the service reaches the caller.
     */
    void startScreenRecorder() throws RemoteException;

    void stopScreenRecorder() throws RemoteException;

    boolean startLocalScreenRecorder() throws RemoteException;

    abstract class Stub extends Binder implements IDisplayAidl {
        /**
         * Token written by the proxy and checked by enforceInterface; a mismatch makes the
         * incoming call fail before any argument is read.
         */
        private static final String DESCRIPTOR = "xbh.platform.middleware.IDisplayAidl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDisplayAidl asInterface(IBinder b) {
            return (IDisplayAidl) BinderCalls.asInterface(b, DESCRIPTOR, IDisplayAidl.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return BinderCalls.onTransact(this, IDisplayAidl.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
