/*
 * Defines the binder contract through which a client registers middleware listeners and obtains
 * the audio, display, network, source, system and time API binders from one service. Stub is the
 * service side. A concrete subclass implements the interface methods, and onTransact unpacks each
 * incoming call by its transaction code, invokes the matching method and writes the outcome back.
 * Proxy is the client side. Each of its methods writes the interface token and any arguments into
 * a parcel, sends it with the matching code and reads the reply. Stub.asInterface chooses between
 * the local object and a Proxy, so callers use the same interface either way.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Master AIDL interface. This interface is used to register for
 * middleware and to acquire all middleware APIs
 */
public interface IMiddlewareManager extends IInterface {
    /**
     * Base class for the service-side implementation; a subclass supplies the eight interface
     * methods while this class does the marshalling.
     */
    abstract class Stub extends Binder implements IMiddlewareManager {

        /**
         * Token that every Proxy call writes first and that enforceInterface checks in onTransact;
         * both ends must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "xbh.platform.middleware.IMiddlewareManager";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION, so registerMiddlewareListener is
         * FIRST_CALL_TRANSACTION and getTimeAPI is FIRST_CALL_TRANSACTION + 7; client and service
         * must agree on this numbering, and reordering or inserting an entry on one side routes
         * calls to the wrong method.
         */
        static final int TRANSACTION_registerMiddlewareListener = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_unregisterMiddlewareListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getAudioAPI = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getDisplayAPI = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getNetworkAPI = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getSourceAPI = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getSystemAPI = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getTimeAPI = (IBinder.FIRST_CALL_TRANSACTION + 7);


        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can hand it straight back to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder into an IMiddlewareManager if it is possible
         *
         * @param b binder to convert
         * @return IMiddlewareManager instance
         */
        public static IMiddlewareManager asInterface(IBinder b) {
            // A null binder maps to a null interface rather than to a Proxy wrapping nothing.
            if (b == null) {
                return null;
            }
            // When the binder lives in this process, the Stub itself is returned and calls become
            // plain method calls with no parcels.
            IInterface in = b.queryLocalInterface(DESCRIPTOR);
            if (in != null && in instanceof IMiddlewareManager) {
                return (IMiddlewareManager) in;
            }
            // Otherwise the binder belongs to another process, and every call is marshalled
            // through Proxy.
            return new Proxy(b);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the code. Each known case checks the interface token, reads any arguments,
         * calls the implementation and writes a no-exception marker ahead of any result. Returning
         * true tells the binder framework the call was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerMiddlewareListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IMiddlewareListener _arg0;
                    // The listener arrives as a binder and is turned back into an
                    // IMiddlewareListener, which may be a proxy to the caller's object.
                    _arg0 = IMiddlewareListener.Stub.asInterface(data
                            .readStrongBinder());
                    this.registerMiddlewareListener(_arg0);
                    // This reply carries only the no-exception marker, which the Proxy consumes
                    // with readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterMiddlewareListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IMiddlewareListener _arg0;
                    _arg0 = IMiddlewareListener.Stub.asInterface(data
                            .readStrongBinder());
                    this.unregisterMiddlewareListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAudioAPI: {
                    data.enforceInterface(DESCRIPTOR);
                    IAudioAidl _result = this.getAudioAPI();
                    // The marker goes ahead of the result because Proxy reads the exception status
                    // before it reads the binder.
                    reply.writeNoException();
                    // A null API object is sent as a null binder instead of calling asBinder on
                    // null.
                    reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getDisplayAPI: {
                    data.enforceInterface(DESCRIPTOR);
                    IDisplayAidl _result = this.getDisplayAPI();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getNetworkAPI: {
                    data.enforceInterface(DESCRIPTOR);
                    INetworkAidl _result = this.getNetworkAPI();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getSourceAPI: {
                    data.enforceInterface(DESCRIPTOR);
                    ISourceAidl _result = this.getSourceAPI();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getSystemAPI: {
                    data.enforceInterface(DESCRIPTOR);
                    ISystemAidl _result = this.getSystemAPI();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getTimeAPI: {
                    data.enforceInterface(DESCRIPTOR);
                    ITimeAidl _result = this.getTimeAPI();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles the framework's built-in codes
            // and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that forwards each call to the remote binder held in mRemote;
         * it keeps no other state.
         */
        private static class Proxy implements IMiddlewareManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; it reports the same token the Proxy writes into every
             * call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerMiddlewareListener(IMiddlewareListener listener) throws RemoteException {
                // Parcels come from a pool and must be returned with recycle, which the finally
                // block does even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder.
                    _data.writeStrongBinder((listener != null) ? (listener.asBinder())
                            : null);
                    // Flag 0 makes this a two-way call, so transact blocks until the service's
                    // onTransact has written the reply.
                    mRemote.transact(Stub.TRANSACTION_registerMiddlewareListener, _data,
                            _reply, 0);
                    // Rethrows, on this side, an exception that the service wrote into the reply
                    // in place of the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterMiddlewareListener(IMiddlewareListener listener) throws RemoteException {
                // Same sequence as registration, differing only in the transaction code.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((listener != null) ? (listener.asBinder())
                            : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterMiddlewareListener, _data,
                            _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IAudioAidl getAudioAPI() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAudioAidl _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAudioAPI, _data,
                            _reply, 0);
                    _reply.readException();
                    // The returned binder is wrapped by IAudioAidl.Stub.asInterface, which yields
                    // the object used for the audio API.
                    _result = IAudioAidl.Stub.asInterface(_reply
                            .readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The result is read before the parcels are recycled, so it remains usable after
                // the finally block.
                return _result;
            }

            @Override
            public IDisplayAidl getDisplayAPI() throws RemoteException {
                // Same sequence as getAudioAPI: token only, a two-way call, the exception check,
                // then the returned binder wrapped as IDisplayAidl.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IDisplayAidl _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDisplayAPI, _data,
                            _reply, 0);
                    _reply.readException();
                    _result = IDisplayAidl.Stub.asInterface(_reply
                            .readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public INetworkAidl getNetworkAPI() throws RemoteException {
                // Same sequence as getAudioAPI, with the network code and the INetworkAidl
                // wrapper.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                INetworkAidl _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNetworkAPI, _data,
                            _reply, 0);
                    _reply.readException();
                    _result = INetworkAidl.Stub.asInterface(_reply
                            .readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public ISourceAidl getSourceAPI() throws RemoteException {
                // Same sequence as getAudioAPI, with the source code and the ISourceAidl wrapper.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ISourceAidl _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSourceAPI, _data,
                            _reply, 0);
                    _reply.readException();
                    _result = ISourceAidl.Stub.asInterface(_reply
                            .readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public ISystemAidl getSystemAPI() throws RemoteException {
                // Same sequence as getAudioAPI, with the system code and the ISystemAidl wrapper.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ISystemAidl _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSystemAPI, _data,
                            _reply, 0);
                    _reply.readException();
                    _result = ISystemAidl.Stub.asInterface(_reply
                            .readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public ITimeAidl getTimeAPI() throws RemoteException {
                // Same sequence as getAudioAPI, with the time code and the ITimeAidl wrapper; it
                // is the last code in the table.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ITimeAidl _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTimeAPI, _data,
                            _reply, 0);
                    _reply.readException();
                    _result = ITimeAidl.Stub.asInterface(_reply
                            .readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Register listener in order to receive middleware events
     *
     * @param listener Interface to connect
     */
    void registerMiddlewareListener(IMiddlewareListener listener) throws RemoteException;

    /**
     * Unregister listener
     *
     * @param listener Interface to disconnect
     */
    void unregisterMiddlewareListener(IMiddlewareListener listener) throws RemoteException;

    /**
     * Getter for audio IAudioAidl API
     *
     * @return Audio IAudioAidl implementation
     */
    IAudioAidl getAudioAPI() throws RemoteException;

    /**
     * Getter for Display IDisplayAidl API
     *
     * @return Display IDisplayAidl implementation
     */
    IDisplayAidl getDisplayAPI() throws RemoteException;

    /**
     * Getter for network INetworkAidl API
     *
     * @return Network INetworkAidl implementation
     */
    INetworkAidl getNetworkAPI() throws RemoteException;

    /**
     * Getter for Source API
     *
     * @return Source ISourceAidl implementation
     */
    ISourceAidl getSourceAPI() throws RemoteException;

    /**
     * Getter for system ISystemAidl API
     *
     * @return System ISystemAidl implementation
     */
    ISystemAidl getSystemAPI() throws RemoteException;

    /**
     * Getter for time ITimeAidl API
     *
     * @return Time ITimeAidl implementation
     */
    ITimeAidl getTimeAPI() throws RemoteException;
}
