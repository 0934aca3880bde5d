/*
 * Bridges Java callers to the native hitvjni library. The singleton loads the library, registers
 * itself with native code and hands out the feature interfaces as singletons from the impl
 * package. Commands go out through native_invoke as a Parcel holding an int command id followed by
 * its arguments; the excuteCommand helpers build that Parcel, run the call and recycle both
 * Parcels. Events come back through postEventFromNative, which queues a Message on EventHandler,
 * and the handler passes it to the ITVListeners registered for that message type, on the looper
 * chosen at construction.
 */
package com.selnelor.android.tvapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import com.selnelor.android.tvapi.impl.AtvChannelImpl;
import com.selnelor.android.tvapi.impl.AudioImpl;
import com.selnelor.android.tvapi.impl.CusExImpl;
import com.selnelor.android.tvapi.impl.FactoryImpl;
import com.selnelor.android.tvapi.impl.HdmiCECImpl;
import com.selnelor.android.tvapi.impl.HdmiTxImpl;
import com.selnelor.android.tvapi.impl.PCSettingImpl;
import com.selnelor.android.tvapi.impl.PictureImpl;
import com.selnelor.android.tvapi.impl.SourceManagerImpl;
import com.selnelor.android.tvapi.impl.SystemSettingImpl;
import com.selnelor.android.tvapi.impl.Video3DImpl;
import com.selnelor.android.tvapi.listener.ITVListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HitvManager
{
    public final static String TAG = "HiMW@HitvManager";

    private static HitvManager hitvManager = null;
    /**
     * Never assigned in this class; getNativeContext returns it unchanged.
     */
    public  long     mNativeContext;

    private EventHandler        mEventHandler;
    /**
     * Maps a message type (Message.what) to its listeners in registration order; handleMessage
     * drops a type with no entry without any notice.
     */
    private SparseArray<List<ITVListener>> mListnerMap;

    static {
            System.loadLibrary("hitvjni");
            native_init();
    }

    /**
     * Creates the one instance lazily; synchronized so concurrent first calls cannot build two
     * instances, which would run native_setup twice.
     */
    public static synchronized HitvManager getInstance() {
            if (hitvManager == null) {
                    hitvManager = new HitvManager();
            }
            return hitvManager;
    }

    private HitvManager() {

            // Events are delivered on the calling thread's looper if it has one, else on the main
            // looper; with neither, mEventHandler stays null and postEventFromNative only logs an
            // error.
            Looper looper;
            if ((looper = Looper.myLooper()) != null) {
                    mEventHandler = new EventHandler(this, looper);
            }
            else {
                    if ((looper = Looper.getMainLooper()) != null) {
                            mEventHandler = new EventHandler(this, looper);
                    }
                    else {
                            mEventHandler = null;
                    }
            }
            // Passes a WeakReference rather than this; postEventFromNative receives it as hitv_ref
            // but reads the static singleton instead.
            native_setup(new WeakReference<HitvManager>(this));

            mListnerMap = new  SparseArray<List <ITVListener>>();
    }

    /**
     * Duplicates are not checked, so registering the same listener twice gets it notified twice
     * per event. SparseArray.append suits keys added in rising order and places any other key in
     * its sorted position.
     */
    public void registerListener(int messageType, ITVListener listener) {
            List <ITVListener> list = mListnerMap.get(messageType);
            if (list == null) {
                    list = new ArrayList <ITVListener>();
                    list.add(listener);
                    mListnerMap.append(messageType, list);
            } else {
                    list.add(listener);
            }
    }

    /**
     * List.remove drops only the first match, so a listener registered twice needs two calls; an
     * emptied list stays in the map.
     */
    public void unregisterListener(int messageType, ITVListener listener) {
            List <ITVListener> list = mListnerMap.get(messageType);
            if (list != null && list.contains(listener)) {
                list.remove(listener);
            }
    }

    public long getNativeContext() {
            return mNativeContext;
    }

    public Video3D getVideo3D() {
            return Video3DImpl.getInstance();
    }

    public Audio getAudio() {
            return AudioImpl.getInstance();
    }

    public Factory getFactory() {
            return FactoryImpl.getInstance();
    }

    public HdmiCEC getHdmiCEC() {
            return HdmiCECImpl.getInstance();
    }

    public PCSetting getPCSetting() {
            return PCSettingImpl.getInstance();
    }

    public Picture getPicture() {
            return PictureImpl.getInstance();
    }

    public SourceManager getSourceManager() {
            return SourceManagerImpl.getInstance();
    }

    public SystemSetting getSystemSetting() {
            return SystemSettingImpl.getInstance();
    }

    public AtvChannel getAtvChannel() {
            return AtvChannelImpl.getInstance();
    }

    public HdmiTx getHdmiTx() {
            return HdmiTxImpl.getInstance();
    }

    public CusEx getCusEx() {
            return CusExImpl.getInstance();
    }

    /**
     * Called from native code, since no Java code here calls it. It uses the static singleton
     * rather than hitv_ref, so getInstance must have finished first, and the Parcel travels
     * unchanged as msg.obj.
     */
    private static void postEventFromNative(Object hitv_ref,
            int what, int arg1, int arg2, Parcel obj)
    {
            EventHandler mEventHandler = hitvManager.mEventHandler;
            if (mEventHandler != null) {
                    Message m = mEventHandler.obtainMessage(what, arg1, arg2, obj);
                    hitvManager.mEventHandler.sendMessage(m);
                    Log.d(TAG, "postEventFromNative: sendMessage what=" + what);
            }
            else {
                    Log.e(TAG, "postEventFromNative:mEventHandler is null");
            }
    }

    private class EventHandler extends Handler
    {
            /**
             * As an inner class, the handler reads the mListnerMap of its enclosing HitvManager.
             */
            public EventHandler(HitvManager hiTv, Looper looper) {
                    super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                    // Runs on the looper thread, calling listeners in registration order with the
                    // raw what, arg1 and arg2 and the Parcel from native code.
                    List<ITVListener> list = mListnerMap.get(msg.what);
                    if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                    ITVListener listener = list.get(i);
                                    listener.notifyMessage(msg.what, msg.arg1, msg.arg2, (Parcel)(msg.obj));
                            }
                    }
            }
    }

    private final native static void native_init();

    private final native void native_setup(Object hitvRef);

    public final native int
    native_setVideoDisplay(Surface surface);

    public final native int
    native_clearVideoDisplay(Surface surface);

    public final native int
    native_invoke (Parcel request, Parcel reply);

    /**
     * Single entry point for every command helper; the request must start with the command id int.
     */
    public final int invoke (Parcel request, Parcel reply) {
        return native_invoke(request, reply);
    }

    /**
     * Set variants write cmd_id and then each argument as ints, and return invoke's status without
     * reading the reply. Example: excuteCommandSet(5, 1, 2) sends the ints 5, 1, 2 and returns
     * whatever native_invoke returns.
     */
    public int excuteCommandSet (final int cmd_id) {

        int ret = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();

        return ret;
    }

    public int excuteCommandSet (final int cmd_id, final int arg1) {

        int ret = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        request.writeInt(arg1);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();

        return ret;
    }

    public int excuteCommandSet (final int cmd_id, final int arg1, final int arg2) {

        int ret = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        request.writeInt(arg1);
        request.writeInt(arg2);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();

        return ret;
    }

    public int excuteCommandSet (final int cmd_id, final int arg1, final int arg2, final int arg3) {

        int ret = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        request.writeInt(arg1);
        request.writeInt(arg2);
        request.writeInt(arg3);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();
        return ret;
    }

    /**
     * Same as the int setters, except the argument goes in with writeString after the command id.
     */
    public int excuteCommandSetStr (final int cmd_id, final String str) {

        int ret = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        request.writeString(str);
        ret = invoke(request, reply);
        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * Get variants discard invoke's status and return the int read from the reply instead, so the
     * result is the queried value rather than a success code.
     */
    public int excuteCommandGet (final int cmd_id) {

        int ret = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        ret = invoke(request, reply);
        ret = reply.readInt();
        request.recycle();
        reply.recycle();

        return ret;
    }

    public int excuteCommandGet (final int cmd_id, final int arg1) {

        int ret = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        request.writeInt(arg1);
        ret = invoke(request, reply);
        ret = reply.readInt();
        request.recycle();
        reply.recycle();

        return ret;
    }

    public int excuteCommandGet (final int cmd_id, final int arg1, final int arg2) {

        int ret = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        request.writeInt(arg1);
        request.writeInt(arg2);
        ret = invoke(request, reply);
        ret = reply.readInt();
        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * Reads the reply string only when invoke does not return -1; a status of -1 yields the empty
     * string.
     */
    public String excuteCommandGetStr (final int cmd_id) {

        int ret = -1;
        String str = "";
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        ret = invoke(request, reply);
        if (ret != -1) {
            str = reply.readString();
        }
        request.recycle();
        reply.recycle();

        return str;
    }

    /**
     * Sends the command id followed by arg1 as a string, then applies the same rule: any status
     * except -1 reads the reply string, and -1 returns the empty string.
     */
    public String excuteCommandGetStr (final int cmd_id, final String arg1) {

        int ret = -1;
        String str_res = "";
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        request.writeString(arg1);
        ret = invoke(request, reply);
        if (ret != -1) {
            str_res = reply.readString();
        }
        request.recycle();
        reply.recycle();

        return str_res;
    }

    /**
     * Sends cmd_id, two ints, a string and an int in that order, and returns true only when invoke
     * returns exactly 1; a status of 0, -1 or any other value gives false.
     */
    public boolean excuteCommandGetScreenShot (final int cmd_id, final int arg1, final int arg2, final String arg3, final int arg4) {

        int ret = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(cmd_id);
        request.writeInt(arg1);
        request.writeInt(arg2);
        request.writeString(arg3);
        request.writeInt(arg4);
        ret = getInstance().invoke(request, reply);
        request.recycle ();
        reply.recycle();

        return (ret == 1) ? true : false;
    }
}
