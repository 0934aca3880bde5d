/*
 * Runs the native RakNet server from RaknetJni2 behind the NetManager interface. init fetches the
 * server, registers this object as its state listener and binds only the local address; it needs
 * no server ip. Receiver and sender registration pass the mid narrowed to int and do nothing, or
 * return null or -1, until init has run. State changes are posted through a Handler made in
 * setEventSubscriber and delivered to the weakly held subscriber on that handler's looper thread.
 */
package com.weldenor.media.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldenor.raknet2.RaknetDataCB;
import com.weldenor.raknet2.RaknetJni2;
import com.weldenor.raknet2.RaknetServer;
import com.weldenor.raknetbase.NetEventCallback;
import com.weldenor.raknetbase.NetInitInfo;
import com.weldenor.raknetbase.NetReceiver;
import com.weldenor.raknetbase.NetSender;
import com.weldenor.raknetbase.NetStateListener;

import java.lang.ref.WeakReference;

public class NetRakNet2Server extends NetManagerBase implements NetStateListener {
    private RaknetServer mRaknetServer;
    private WeakReference<NetEventCallback> mEventSubscriber = null;
    private Handler createHandler;

    @Override
    public int init(NetInitInfo netInitInfo) {
        mRaknetServer = RaknetJni2.getRaknetServer();
        mRaknetServer.setNetStateListener(this);
        // Unlike the client, nothing here checks the init info; only local_ip and local_port are
        // read.
        return mRaknetServer.createServer(netInitInfo.local_ip, netInitInfo.local_port);
    }

    @Override
    public int init(String s) {
        return -1;
    }

    @Override
    public int init_re(String s) {
        return 0;
    }

    @Override
    public int release() {
        if (mRaknetServer != null) {
            // Returns -1 when init has never run, otherwise the native release result.
            return mRaknetServer.releaseServer();
        }
        return -1;
    }

    @Override
    public void addNetReceiver(NetReceiver netReceiver) {
        if (mRaknetServer != null && netReceiver instanceof RaknetDataCB) {
            // The cast to int means mids equal in their low 32 bits share a key; other receiver
            // types are ignored.
            mRaknetServer.addReceiveCB((int) netReceiver.getMid(), (RaknetDataCB) netReceiver);
        }
    }

    @Override
    public void removeNetReceiver(NetReceiver netReceiver) {
        if (mRaknetServer != null && netReceiver instanceof RaknetDataCB) {
            mRaknetServer.removeReceiveCB((int) netReceiver.getMid());
        }
    }

    @Override
    public NetReceiver createReceiver(long l) {
        return new RaknetDataCB(l);
    }

    @Override
    public NetSender createSender(long l) {
        if (mRaknetServer != null) {
            return mRaknetServer.createSender((int) l);
        }
        return null;
    }

    @Override
    public void onNetStateChange(int i) {
        // Maps state 0 to what 1 and state 1 to what 0. Other states, and any event before a
        // subscriber is set, produce no message.
        if (mEventSubscriber != null && createHandler != null) {
            Message msg = null;
            if (i == 0) {
                msg = createHandler.obtainMessage(1);
            } else if (i == 1) {
                msg = createHandler.obtainMessage(0);
            }
            if (msg != null) {
                createHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void playOutMute(boolean b) {
        RaknetJni2._playOutMute(b);
    }

    @Override
    public void setEventSubscriber(WeakReference<NetEventCallback> weakReference) {
        if (createHandler == null) {
            // Created once, on the first caller's looper; replacing the subscriber later keeps the
            // same handler and thread.
            createHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (mEventSubscriber != null) {
                        NetEventCallback callback = mEventSubscriber.get();
                        if (callback != null)
                            callback.onEvent(msg.what, (String) msg.obj);
                    }
                }
            };
        }
        // Set after the handler exists, and read again in handleMessage at delivery time.
        mEventSubscriber = weakReference;
    }
}
