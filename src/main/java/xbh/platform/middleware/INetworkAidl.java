/*
 * Declares the network calls of the middleware service, dispatched by BinderCalls. Codes sort by
 * return type: the six boolean methods take 1 to 6 from getEthernetInterfaceState to
 * setWiFiInterfaceState, getMacAddress 7 since java.lang.String sorts next, closeGlobalProxy 8,
 * setGlobalProxy 9 and getNetworkDetails 10.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;
import xbh.platform.middleware.entity.EntityNetworkSettings;
import xbh.platform.middleware.enums.EnumNetworkInterfaceItem;

/**
 * Network API of the middleware service.
 */
public interface INetworkAidl extends IInterface {

    EntityNetworkSettings getNetworkDetails() throws RemoteException;

    boolean setNetworkSettings(EntityNetworkSettings settings) throws RemoteException;

    boolean getWiFiInterfaceState() throws RemoteException;

    boolean setWiFiInterfaceState(boolean enable) throws RemoteException;

    boolean hasWiFiModule() throws RemoteException;

    boolean getEthernetInterfaceState() throws RemoteException;

    boolean setEthernetInterfaceState(boolean enable) throws RemoteException;

    String getMacAddress(EnumNetworkInterfaceItem item) throws RemoteException;

    /**
     * Each argument is parcelled in order behind its own tag int; the list goes through writeValue
     * and is read back as a List by readValue.
     */
    void setGlobalProxy(String ip, int port, List<String> exclList) throws RemoteException;

    void closeGlobalProxy() throws RemoteException;

    abstract class Stub extends Binder implements INetworkAidl {
        /**
         * Must match on both sides: the proxy writes it and onTransact enforces it.
         */
        private static final String DESCRIPTOR = "xbh.platform.middleware.INetworkAidl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INetworkAidl asInterface(IBinder b) {
            return (INetworkAidl) BinderCalls.asInterface(b, DESCRIPTOR, INetworkAidl.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return BinderCalls.onTransact(this, INetworkAidl.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
