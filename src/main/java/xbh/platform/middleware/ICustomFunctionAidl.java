/*
 * Declares two board functions, routed through BinderCalls like the other middleware interfaces.
 * Sorting by return type puts isListenAloneState at code 1 and registerListenAloneStateListener at
 * code 2.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import xbh.platform.middleware.callback.IListenAloneStateListener;

/**
 * Board-specific functions of the middleware service.
 */
public interface ICustomFunctionAidl extends IInterface {

    /**
     * The listener crosses as a binder; the service side rebuilds it through
     * IListenAloneStateListener's nested Stub.asInterface, which read looks up by name.
     */
    void registerListenAloneStateListener(IListenAloneStateListener listener) throws RemoteException;

    boolean isListenAloneState() throws RemoteException;

    abstract class Stub extends Binder implements ICustomFunctionAidl {
        private static final String DESCRIPTOR = "xbh.platform.middleware.ICustomFunctionAidl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICustomFunctionAidl asInterface(IBinder b) {
            return (ICustomFunctionAidl) BinderCalls.asInterface(b, DESCRIPTOR, ICustomFunctionAidl.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A false result, for codes beyond these two methods, hands the call to Binder's own
            // handling.
            return BinderCalls.onTransact(this, ICustomFunctionAidl.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
