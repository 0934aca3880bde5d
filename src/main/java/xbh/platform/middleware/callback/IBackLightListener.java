/*
 * Defines the callback a client implements to hear backlight level changes from the middleware
 * service. The client subclasses Stub and passes it over Binder. Incoming transactions go to
 * onTransact, which lets BinderCalls handle them first and otherwise falls back to Binder's
 * default handling.
 */
package xbh.platform.middleware.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when the backlight level changes.
 */
public interface IBackLightListener extends IInterface {

    /**
     * The level arrives as a plain int, and the interface sets no range for it.
     */
    void onBackLightChanged(int level) throws RemoteException;

    abstract class Stub extends Binder implements IBackLightListener {
        private static final String DESCRIPTOR = "xbh.platform.middleware.callback.IBackLightListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBackLightListener asInterface(IBinder b) {
            return (IBackLightListener) xbh.platform.middleware.BinderCalls.asInterface(b, DESCRIPTOR, IBackLightListener.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return xbh.platform.middleware.BinderCalls.onTransact(this, IBackLightListener.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
