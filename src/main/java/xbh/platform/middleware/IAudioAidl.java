/*
 * Declares the audio calls of the middleware service; the nested Stub hands proxying and dispatch
 * to BinderCalls. Codes follow the sorted method list, booleans first: getMuteState is 1,
 * setAudioOutputState 2, setBalance 3, and so on through setVolume 9, then the int getters 10 to
 * 13, and the three enum getters 14 to 16, ending with getPreset.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import xbh.platform.middleware.enums.EnumAudioLineOutItem;
import xbh.platform.middleware.enums.EnumAudioOutputItem;
import xbh.platform.middleware.enums.EnumAudioPresetItem;

/**
 * Audio API of the middleware service.
 */
public interface IAudioAidl extends IInterface {

    boolean setBalance(int value) throws RemoteException;

    int getBalance() throws RemoteException;

    boolean setBass(int value) throws RemoteException;

    int getBass() throws RemoteException;

    boolean setTreble(int value) throws RemoteException;

    int getTreble() throws RemoteException;

    boolean setMuteState(boolean mute) throws RemoteException;

    boolean getMuteState() throws RemoteException;

    boolean setPreset(EnumAudioPresetItem preset) throws RemoteException;

    EnumAudioPresetItem getPreset() throws RemoteException;

    boolean setVolume(int value) throws RemoteException;

    int getVolume() throws RemoteException;

    boolean setLineOutState(EnumAudioLineOutItem value) throws RemoteException;

    EnumAudioLineOutItem getLineOutState() throws RemoteException;

    boolean setAudioOutputState(EnumAudioOutputItem value) throws RemoteException;

    EnumAudioOutputItem getAudioOutputState() throws RemoteException;

    abstract class Stub extends Binder implements IAudioAidl {
        /**
         * Sent as the interface token by the proxy and checked by enforceInterface on receipt, so
         * both sides need this exact string.
         */
        private static final String DESCRIPTOR = "xbh.platform.middleware.IAudioAidl";

        public Stub() {
            // Registering this object lets queryLocalInterface return it, so in-process callers
            // get it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAudioAidl asInterface(IBinder b) {
            return (IAudioAidl) BinderCalls.asInterface(b, DESCRIPTOR, IAudioAidl.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return BinderCalls.onTransact(this, IAudioAidl.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
