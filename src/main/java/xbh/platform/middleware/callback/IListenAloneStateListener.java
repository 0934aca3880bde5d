/*
 * Defines the callback a client implements to hear listen-alone state changes from the middleware
 * service. The client subclasses Stub and hands it over Binder. Incoming transactions reach
 * onTransact, where BinderCalls gets the first try before Binder's default handling.
 */
package xbh.platform.middleware.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when the listen-alone (screen off, audio on) state changes.
 */
public interface IListenAloneStateListener extends IInterface {

    /**
     * The single boolean carries the new state, and no other data is passed.
     */
    void onListenAloneStateChanged(boolean listenAlone) throws RemoteException;

    /**
     * A call from another process arrives at this stub's onTransact, not at the listener method
     * directly.
     */
    abstract class Stub extends Binder implements IListenAloneStateListener {
        private static final String DESCRIPTOR = "xbh.platform.middleware.callback.IListenAloneStateListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IListenAloneStateListener asInterface(IBinder b) {
            return (IListenAloneStateListener) xbh.platform.middleware.BinderCalls.asInterface(b, DESCRIPTOR, IListenAloneStateListener.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return xbh.platform.middleware.BinderCalls.onTransact(this, IListenAloneStateListener.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
