/*
 * Declares the input source calls of the middleware service, with marshalling done by BinderCalls
 * via the nested Stub. Its 38 methods are coded in toGenericString order: boolean methods first,
 * where changeSource gets 1 and changeSourceAndSetWindow 2 because the opening parenthesis sorts
 * before a letter, then int, List and void methods, then the entity getter, and the enum getters
 * last, ending with getUSBSource at 38. Any added or renamed method shifts the codes sorted after
 * it, so client and service need the same declaration.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;
import xbh.platform.middleware.entity.EntitySourceInformation;
import xbh.platform.middleware.enums.EnumSourceItem;
import xbh.platform.middleware.enums.EnumSourcePCItem;
import xbh.platform.middleware.enums.EnumSourcePowerOnItem;
import xbh.platform.middleware.enums.EnumSourceUSBItem;

/**
 * Input source API of the middleware service.
 */
public interface ISourceAidl extends IInterface {

    /**
     * The enum return value travels through writeValue and back through readValue, decoded with
     * the return type's class loader.
     */
    EnumSourceItem getAtiveSource() throws RemoteException;

    EnumSourceItem getPreviousSource() throws RemoteException;

    boolean hasSourceSignal(EnumSourceItem source) throws RemoteException;

    boolean changeSource(EnumSourceItem source) throws RemoteException;

    EntitySourceInformation getSourceInformation(EnumSourceItem source) throws RemoteException;

    boolean setSourceName(EnumSourceItem source, String name) throws RemoteException;

    List<EnumSourceItem> getAvailableSourceList() throws RemoteException;

    List<EnumSourceItem> getAvailableSignalSourceList() throws RemoteException;

    List<EntitySourceInformation> getAllSourceSignalList() throws RemoteException;

    EnumSourcePowerOnItem getPowerOnnSourceState() throws RemoteException;

    boolean setPowerOnSourceState(EnumSourcePowerOnItem value) throws RemoteException;

    EnumSourceItem getPowerOnChannel() throws RemoteException;

    boolean setPowerOnChannel(EnumSourceItem source) throws RemoteException;

    EnumSourceUSBItem getUSBSource() throws RemoteException;

    boolean setUSBSource(EnumSourceUSBItem value) throws RemoteException;

    EnumSourcePCItem getPCState() throws RemoteException;

    int getNoSignalStandby() throws RemoteException;

    boolean setNoSignalStandby(int minutes) throws RemoteException;

    boolean disableInput(EnumSourceItem source) throws RemoteException;

    boolean enableInput(EnumSourceItem source) throws RemoteException;

    /**
     * The five arguments are written in declaration order, each behind its own tag int, and read
     * back in that order by onTransact.
     */
    boolean changeSourceAndSetWindow(EnumSourceItem source, int x, int y, int w, int h) throws RemoteException;

    /**
     * Void calls still block until the reply, which holds only the exception header.
     */
    void setAutoSourceSwitch(boolean enable) throws RemoteException;

    boolean getAutoSourceSwitch() throws RemoteException;

    int enableHdmiOut(boolean enable) throws RemoteException;

    boolean isHdmiOutEnable() throws RemoteException;

    int setHdmiOutTimmingFormat(int format) throws RemoteException;

    int getHdmiOutTimmingFormat() throws RemoteException;

    int autoAdjust() throws RemoteException;

    int setHPosition(int value) throws RemoteException;

    int getHPosition() throws RemoteException;

    int setVPosition(int value) throws RemoteException;

    int getVPosition() throws RemoteException;

    int setClock(int value) throws RemoteException;

    int getClock() throws RemoteException;

    int setPhase(int value) throws RemoteException;

    int getPhase() throws RemoteException;

    boolean getLastSourceState() throws RemoteException;

    boolean setLastSourceState(boolean enable) throws RemoteException;

    abstract class Stub extends Binder implements ISourceAidl {
        /**
         * The same token must be used by both sides, since onTransact enforces it before reading
         * any argument.
         */
        private static final String DESCRIPTOR = "xbh.platform.middleware.ISourceAidl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISourceAidl asInterface(IBinder b) {
            return (ISourceAidl) BinderCalls.asInterface(b, DESCRIPTOR, ISourceAidl.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Returns false only for codes outside 1 to 38, which then fall to Binder's own
            // handling.
            return BinderCalls.onTransact(this, ISourceAidl.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
