/*
 * Declares the middleware service's timer interface, which has no methods of its own, with a
 * Binder Stub. The constructor attaches the stub under the descriptor, asInterface converts a
 * binder through BinderCalls, and onTransact lets BinderCalls try each call before Binder's
 * default handling.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Timer API of the middleware service.
 */
public interface ITimeAidl extends IInterface {

    abstract class Stub extends Binder implements ITimeAidl {
        /**
         * The constructor, asInterface and onTransact all use this string.
         */
        private static final String DESCRIPTOR = "xbh.platform.middleware.ITimeAidl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITimeAidl asInterface(IBinder b) {
            return (ITimeAidl) BinderCalls.asInterface(b, DESCRIPTOR, ITimeAidl.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return BinderCalls.onTransact(this, ITimeAidl.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
