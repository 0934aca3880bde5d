/*
 * Holds the process-wide handle to the middleware interface and fans its callbacks out to SDK
 * listener lists. onCreate or init first looks the handle up as a system service; failing that,
 * the middleware service is started and bound, and mConn stores the proxy, links a death watch,
 * drains queued ServiceConnectListeners and registers iNotifyListener. getApi hands the handle to
 * a caller at once, or queues the caller until the bind finishes. iNotifyListener routes each
 * incoming message to the general, audio, source or system listener list by message ID or callback
 * type. All state is static, so onCreate or init must run before getApi.
 */
package com.talrarex.sdk.client;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.talrarex.sdk.Audio.AudioNotifyListener;
import com.talrarex.sdk.Source.SourceNotifyListener;
import com.talrarex.sdk.System.SystemErrorEvent;
import com.talrarex.sdk.System.SystemNotifyListener;
import com.talrarex.sdk.System.SystemRS232Event;
import com.talrarex.sdk.System.SystemRS232Item;

import java.util.ArrayList;
import java.util.List;

import xbh.platform.middleware.IMiddleWareAidlInterface;
import xbh.platform.middleware.IMiddlewareListener;
import xbh.platform.middleware.entity.EntitySystemErrorEvent;
import xbh.platform.middleware.entity.EntitySystemRS232Event;

public class ApiApplication extends Application {
    /**
     * Name passed to getSystemService; a non-null result there skips starting and binding the
     * middleware service.
     */
    public static final String SERVICE_XBH_API = "SERVICE_XBH_API";
    /**
     * Action plus package make serviceIntent an explicit intent for the middleware service; the
     * package is set on this shared intent before each start and bind.
     */
    private static final String MIDDLEWARE_ACTION = "xbh.platform.middleware.MiddleWareService";
    private static final String MIDDLEWARE_PACKAGE = "xbh.platform.middleware";
    /**
     * Set by onCreate or init; getApi and the death handler dereference it, so one of those must
     * run first.
     */
    private static Context mContext;
    private static Intent serviceIntent = new Intent(MIDDLEWARE_ACTION);
    /**
     * Shared middleware handle, filled either from the system service or by mConn on bind; a
     * disconnect does not clear it.
     */
    private static IMiddleWareAidlInterface apiObj;
    /**
     * Callers that asked for the handle before it existed; guarded by its own monitor and emptied
     * after one delivery in onServiceConnected.
     */
    private static final List<ServiceConnectListener> M_CONNECTED_LISTENERS = new ArrayList<>();

    private static final String TAG = "sdk-application";
    /**
     * One list per notification kind; every register, unregister and dispatch synchronizes on the
     * list object it touches.
     */
    private static List<NotifyListener> mNotifyHandleList = new ArrayList<>();
    private static List<AudioNotifyListener> mAudioNotifyHandleList = new ArrayList<>();
    private static List<SourceNotifyListener> mSourceNotifyListener = new ArrayList<>();
    private static List<SystemNotifyListener> mSystemNotifyListener = new ArrayList<>();

    /**
     * Bind callback, used only when the system service lookup yields null.
     */
    private static ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "onServiceConnected");
            // The proxy is stored before anything else because the queued listeners and the
            // registration below both read apiObj.
            apiObj = IMiddleWareAidlInterface.Stub.asInterface(iBinder);
            try {
                // Links mDeathRecipient to this binder so that death of the middleware process
                // triggers the restart path.
                iBinder.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Each queued caller gets the handle once; one that throws is logged and the rest
            // still run, and clearing afterwards means a later reconnect does not deliver again.
            if (M_CONNECTED_LISTENERS.size() > 0) {
                synchronized (M_CONNECTED_LISTENERS) {
                    for (ServiceConnectListener listener : M_CONNECTED_LISTENERS) {
                        try {
                            Log.d(TAG, "Invoke listener");
                            listener.onConnected(apiObj);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    M_CONNECTED_LISTENERS.clear();
                }
            }

            // Notify Register.
            try {
                // The dispatcher is registered here only on the bind path; onCreate and init
                // register it themselves when the system service answers.
                apiObj.registerMiddlewareListener(iNotifyListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Removes the dispatcher from the middleware; apiObj keeps the old proxy afterwards.
            Log.d(TAG, "onServiceDisconnected");
            try {
                apiObj.unregisterMiddlewareListener(iNotifyListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives middleware callbacks over binder and routes them to the static lists, catching and
     * logging each listener's exception so one failure does not stop the others.
     */
    private static IMiddlewareListener iNotifyListener = new IMiddlewareListener.Stub() {
        // Every message goes to the general NotifyListener list first; IDs 1 to 4 then also go to
        // audio listeners and 11 to 14 to source listeners, and any other ID reaches only the
        // general list.
        @Override
        public void notifyMessage(int messageID, int param1, String param2) throws RemoteException {
            // This lock is released before the audio or source lock is taken, so no two list locks
            // are held at once.
            synchronized (mNotifyHandleList) {
                Log.d(TAG, "onNotify==>>messageID[" + messageID + "]param1[" + param1 + "]param2[" + param2 + "]");

                if (mNotifyHandleList != null && !mNotifyHandleList.isEmpty() && mNotifyHandleList.size() > 0) {
                    // Iterates a copy, so a listener may register or unregister general listeners
                    // from inside onNotify without disturbing this loop.
                    for (NotifyListener item : new ArrayList<>(mNotifyHandleList)) {
                        try {
                            item.onNotify(messageID, param1, param2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (messageID >= 1 && messageID <= 4) {
                synchronized (mAudioNotifyHandleList) {
                    // An empty audio list returns from the whole method; nothing is skipped
                    // because IDs 1 to 4 never fall in the source range.
                    if (mAudioNotifyHandleList == null || mAudioNotifyHandleList.isEmpty() || mAudioNotifyHandleList.size() <= 0) {
                        return;
                    }

                    for (AudioNotifyListener item : mAudioNotifyHandleList) {
                        try {
                            // IDs 1 and 2 both map to onLineOutDetected; param1 and param2 are not
                            // passed to audio listeners.
                            if (messageID == 1 || messageID == 2) {
                                item.onLineOutDetected();
                            } else if (messageID == 3) {
                                item.onMuteStateChanged();
                            } else if (messageID == 4) {
                                item.onVolumeChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Example: messageID 12 with param1 5 logs Sourceid 5 and calls onAfterSourceSwitch on
            // each source listener; param1 is only logged, never handed to the listener.
            if (messageID >= 11 && messageID <= 14) {
                synchronized (mSourceNotifyListener) {
                    if (mSourceNotifyListener == null || mSourceNotifyListener.isEmpty() || mSourceNotifyListener.size() <= 0) {
                        return;
                    }
                    for (SourceNotifyListener item : mSourceNotifyListener) {
                        try {
                            if (messageID == 11) {
                                Log.d(TAG,"onBeforeSourceSwitch Sourceid:" + param1);
                                item.onBeforeSourceSwitch();
                            } else if (messageID == 12) {
                                Log.d(TAG,"onAfterSourceSwitch Sourceid:" + param1);
                                item.onAfterSourceSwitch();
                            } else if (messageID == 13) {
                                Log.d(TAG,"onSourceSignalChanged state:" + param1);
                                item.onSourceSignalChanged();
                            } else if (messageID == 14) {
                                item.onAvailableInputsChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Builds a fresh SystemErrorEvent for each listener, so no listener sees another's
        // changes; a null errorEvent yields an event with default field values.
        @Override
        public void notifySystemErrorMessage(EntitySystemErrorEvent errorEvent) throws RemoteException {
            synchronized (mSystemNotifyListener) {

                if (mSystemNotifyListener == null || mSystemNotifyListener.isEmpty() || mSystemNotifyListener.size() <= 0) {
                    return;
                }

                for (SystemNotifyListener item : mSystemNotifyListener) {
                    try {
                        SystemErrorEvent Event = new SystemErrorEvent();
                        if(errorEvent != null) {
                            Event.errorCode = errorEvent.errorCode;
                            Event.errorDescription = errorEvent.errorDescription;
                            Event.errorTimeStamp = errorEvent.errorTimeStamp;
                            Event.errorStackTrace = errorEvent.errorStackTrace;
                        }
                        item.onErrorEvent(Event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // Like the error path, each listener gets its own SystemRS232Event, and a null event
        // delivers one with default fields.
        @Override
        public void notifySystemRS232Message(EntitySystemRS232Event event) throws RemoteException {
            synchronized (mSystemNotifyListener) {

                if (mSystemNotifyListener == null || mSystemNotifyListener.isEmpty() || mSystemNotifyListener.size() <= 0) {
                    return;
                }

                for (SystemNotifyListener item : mSystemNotifyListener) {
                    try {
                        SystemRS232Event rs232Event = new SystemRS232Event();
                        if(event != null) {
                            // Maps the enum by position, so SystemRS232Item must list its
                            // constants in the same order as the middleware enum: position 2 there
                            // becomes SystemRS232Item.values()[2] here, and a position past the
                            // end throws, is logged and skips that listener.
                            rs232Event.systemRS232Item = SystemRS232Item.values()[event.systemRS232Item.ordinal()];
                            rs232Event.StringPayload = event.stringPayload;
                            rs232Event.IntPayload = event.intPayload;
                            rs232Event.FloatPayload = event.floatPayload;
                            rs232Event.BooleanPayload = event.booleanPayload;
                        }
                        item.onRS232Event(rs232Event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The charging flag is passed unchanged to every system listener.
        @Override
        public void nofitySystemPenChargingMessage(boolean isCharging) throws RemoteException {
            synchronized (mSystemNotifyListener) {

                if (mSystemNotifyListener == null || mSystemNotifyListener.isEmpty() || mSystemNotifyListener.size() <= 0) {
                    return;
                }

                for (SystemNotifyListener item : mSystemNotifyListener) {
                    try {
                        item.onPenCharging(isCharging);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The buffer and size are forwarded exactly as the middleware sent them.
        @Override
        public void notifySystemOPSUartMessage(byte[] originData, int size) throws RemoteException {
            synchronized (mSystemNotifyListener) {

                if (mSystemNotifyListener == null || mSystemNotifyListener.isEmpty() || mSystemNotifyListener.size() <= 0) {
                    return;
                }

                for (SystemNotifyListener item : mSystemNotifyListener) {
                    try {
                        // Each listener receives the same originData array in turn, so a listener
                        // that changes it affects those after it.
                        item.onOPSUartEvent(originData, size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Runs when the linked middleware binder dies: schedules a relaunch of this package's launch
     * activity, then ends the process.
     */
    private static IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e(TAG, "enter Service binderDied ");
            Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            // FLAG_ONE_SHOT lets this pending intent fire once; FLAG_IMMUTABLE stops the receiver
            // from altering the launch intent.
            PendingIntent restartIntent = PendingIntent.getActivity(
                    mContext.getApplicationContext(), 0, i,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (mgr != null) {
                // RTC alarm set 500 ms after the current wall-clock time; RTC does not wake a
                // sleeping device.
                mgr.set(AlarmManager.RTC,
                        System.currentTimeMillis() + 500,
                        restartIntent); // 重启应用
            }
            // Exiting right after scheduling means the relaunch starts a new process, which looks
            // up or binds the middleware again from onCreate.
            System.exit(0);
        }
    };


    /**
     * Three outcomes: a cached handle or a system-service hit calls remote.onConnected on the
     * caller's thread before returning; otherwise remote is queued, the service is started and
     * bound, and onConnected comes later from mConn. A null remote only triggers the lookup or
     * bind.
     */
    public static void getApi(ServiceConnectListener remote) {
        if (null == apiObj) {
            // The system service lookup is retried on every call while apiObj is null.
            apiObj = (IMiddleWareAidlInterface) mContext.getSystemService(SERVICE_XBH_API);
            Log.d(TAG, "getApi getSystemService = " + (apiObj != null));
            if (null == apiObj) {
                if (remote != null) {
                    // Queued under the lock because onServiceConnected drains the same list.
                    synchronized (M_CONNECTED_LISTENERS) {
                        M_CONNECTED_LISTENERS.add(remote);
                    }
                }

                Log.d(TAG, "getApi startService");
                serviceIntent.setPackage(MIDDLEWARE_PACKAGE);
                mContext.startService(serviceIntent);
                // Repeated calls before the connection arrives each issue start and bind again,
                // and all their callers wait in the same queue.
                mContext.bindService(serviceIntent, mConn, Context.BIND_AUTO_CREATE);
            } else {
                if (remote != null) {
                    Log.d(TAG, "getApi from system service");
                    if (remote != null) {
                        remote.onConnected(apiObj);
                    }
                }
            }
        } else {
            if (remote != null) {
                Log.d(TAG, "getApi.");
                if (remote != null) {
                    remote.onConnected(apiObj);
                }
            }
        }
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Sets mContext before any helper in the process can call getApi; the lookup-or-bind sequence
     * here is the same as in init.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // When the system service is found, no bind happens, so mConn never runs and the
        // middleware listener is registered here instead.
        apiObj = (IMiddleWareAidlInterface) getSystemService(SERVICE_XBH_API);
        if (null == apiObj) {
            serviceIntent.setPackage(MIDDLEWARE_PACKAGE);
            startService(serviceIntent);
            bindService(serviceIntent, mConn, Context.BIND_AUTO_CREATE);
        } else {
            try {
                apiObj.registerMiddlewareListener(iNotifyListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the binding made through mConn.
        unbindService(mConn);
    }

    /**
     * Each register method removes before adding, so a listener appears at most once and a repeat
     * call moves it to the end: with list [A, B], registering A again gives [B, A].
     */
    public static void registerAudioListener(AudioNotifyListener mListener) {
        synchronized (mAudioNotifyHandleList) {
            mAudioNotifyHandleList.remove(mListener);
            mAudioNotifyHandleList.add(mListener);
            // A null listener is added and then throws here on toString.
            Log.d(TAG, "ADD Notify Listener[" + mListener.toString() + "]");
        }
    }

    /**
     * Removing a listener that was never registered leaves the list unchanged.
     */
    public static void unregisterAudioListener(AudioNotifyListener mListener) {
        synchronized (mAudioNotifyHandleList) {
            mAudioNotifyHandleList.remove(mListener);
        }
    }

    public static void registerSourceListener(SourceNotifyListener mListener) {
        synchronized (mSourceNotifyListener) {
            mSourceNotifyListener.remove(mListener);
            mSourceNotifyListener.add(mListener);
            Log.d(TAG, "ADD Source Notify Listener[" + mListener.toString() + "]");
        }
    }

    public static void unregisterSourceListener(SourceNotifyListener mListener) {
        synchronized (mSourceNotifyListener) {
            mSourceNotifyListener.remove(mListener);
        }
    }

    /**
     * General listeners receive every message ID with both parameters.
     */
    public static void registerNotifyListener(NotifyListener mNotifyHandle) {
        synchronized (mNotifyHandleList) {
            mNotifyHandleList.remove(mNotifyHandle);
            mNotifyHandleList.add(mNotifyHandle);
            Log.d(TAG, "ADD Notify Listener[" + mNotifyHandle.toString() + "]");
        }
    }

    public static void unregisterNotifyListener(NotifyListener mNotifyHandle) {
        synchronized (mNotifyHandleList) {
            mNotifyHandleList.remove(mNotifyHandle);
        }
    }

    /**
     * System listeners get the error, RS232, pen-charging and OPS UART callbacks.
     */
    public static void registerSystemListener(SystemNotifyListener mListener) {
        synchronized (mSystemNotifyListener) {
            mSystemNotifyListener.remove(mListener);
            mSystemNotifyListener.add(mListener);
            Log.d(TAG, "ADD System Notify Listener[" + mListener.toString() + "]");
        }
    }

    public static void unregisterSystemListener(SystemNotifyListener mListener) {
        synchronized (mSystemNotifyListener) {
            mSystemNotifyListener.remove(mListener);
        }
    }

    /**
     * For code that supplies its own Context instead of relying on onCreate; it overwrites
     * mContext and apiObj and, on a system-service hit, registers the dispatcher again.
     */
    public static void init(Context context) {
        mContext = context;
        apiObj = (IMiddleWareAidlInterface) mContext.getSystemService(SERVICE_XBH_API);
        if (null == apiObj) {
            serviceIntent.setPackage(MIDDLEWARE_PACKAGE);
            mContext.startService(serviceIntent);
            mContext.bindService(serviceIntent, mConn, Context.BIND_AUTO_CREATE);
        } else {
            try {
                apiObj.registerMiddlewareListener(iNotifyListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "init: " + mContext);
    }
}
