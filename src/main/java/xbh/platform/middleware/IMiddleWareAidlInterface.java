/*
 * Entry interface of the middleware service, routed through BinderCalls. Sorted codes run
 * powerOnLater 1, restoreSystemSettings 2, registerMiddlewareListener 3,
 * unregisterMiddlewareListener 4, then the six API getters 5 to 10 in type-name order, IAudioAidl
 * first and ISystemAidl last.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Master interface of the middleware service: registers for notifications and hands out the APIs.
 */
public interface IMiddleWareAidlInterface extends IInterface {

    void registerMiddlewareListener(IMiddlewareListener listener) throws RemoteException;

    /**
     * Across processes each read builds a fresh proxy around the listener's binder, so the service
     * cannot match it to the registered listener by object identity; compare asBinder instead.
     */
    void unregisterMiddlewareListener(IMiddlewareListener listener) throws RemoteException;

    /**
     * The IAudioAidl result returns as a binder and the client rebuilds it with
     * IAudioAidl.Stub.asInterface, giving a proxy, or the Stub itself in the same process.
     */
    IAudioAidl getAudioAPI() throws RemoteException;

    IDisplayAidl getDisplayAPI() throws RemoteException;

    INetworkAidl getNetworkAPI() throws RemoteException;

    ISourceAidl getSourceAPI() throws RemoteException;

    ISystemAidl getSystemAPI() throws RemoteException;

    ICustomFunctionAidl getCustomFunctionAPI() throws RemoteException;

    boolean powerOnLater(int seconds) throws RemoteException;

    boolean restoreSystemSettings() throws RemoteException;

    abstract class Stub extends Binder implements IMiddleWareAidlInterface {
        private static final String DESCRIPTOR = "xbh.platform.middleware.IMiddleWareAidlInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMiddleWareAidlInterface asInterface(IBinder b) {
            return (IMiddleWareAidlInterface) BinderCalls.asInterface(b, DESCRIPTOR, IMiddleWareAidlInterface.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return BinderCalls.onTransact(this, IMiddleWareAidlInterface.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
