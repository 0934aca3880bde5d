/*
 * Callbacks from the middleware service: a client extends Stub and passes it to
 * registerMiddlewareListener, and the service calls it back through a BinderCalls proxy. Sorting
 * by name gives nofitySystemPenChargingMessage code 1, notifyMessage 2, notifySystemErrorMessage
 * 3, notifySystemOPSUartMessage 4 and notifySystemRS232Message 5.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import xbh.platform.middleware.entity.EntitySystemErrorEvent;
import xbh.platform.middleware.entity.EntitySystemRS232Event;

/**
 * Notifications from the middleware service.
 */
public interface IMiddlewareListener extends IInterface {

    void notifyMessage(int messageID, int param1, String param2) throws RemoteException;

    void notifySystemErrorMessage(EntitySystemErrorEvent errorEvent) throws RemoteException;

    void notifySystemRS232Message(EntitySystemRS232Event event) throws RemoteException;

    void nofitySystemPenChargingMessage(boolean isCharging) throws RemoteException;

    /**
     * The byte array and size travel as separate values; nothing here ties size to the array's
     * length.
     */
    void notifySystemOPSUartMessage(byte[] originData, int size) throws RemoteException;

    /**
     * Since Stub is a Binder and an IInterface, write sends an instance as a strong binder rather
     * than a value.
     */
    abstract class Stub extends Binder implements IMiddlewareListener {
        private static final String DESCRIPTOR = "xbh.platform.middleware.IMiddlewareListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMiddlewareListener asInterface(IBinder b) {
            return (IMiddlewareListener) BinderCalls.asInterface(b, DESCRIPTOR, IMiddlewareListener.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return BinderCalls.onTransact(this, IMiddlewareListener.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
