/*
 * Defines the callback that ISystemAidl.registerIMICStateChangeListener takes for microphone on
 * and off changes. The client subclasses Stub. Incoming transactions reach onTransact, which lets
 * BinderCalls try first and otherwise uses Binder's default handling.
 */
package xbh.platform.middleware.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when the microphone is switched on or off.
 */
public interface IMICStateChangeListener extends IInterface {

    /**
     * The single boolean carries the new microphone state.
     */
    void onMICStateChanged(boolean enable) throws RemoteException;

    abstract class Stub extends Binder implements IMICStateChangeListener {
        private static final String DESCRIPTOR = "xbh.platform.middleware.callback.IMICStateChangeListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMICStateChangeListener asInterface(IBinder b) {
            return (IMICStateChangeListener) xbh.platform.middleware.BinderCalls.asInterface(b, DESCRIPTOR, IMICStateChangeListener.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return xbh.platform.middleware.BinderCalls.onTransact(this, IMICStateChangeListener.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
