/*
 * Adapts the native RakNet client from RaknetJni2 to the NetManager interface. init must run
 * first: it fetches the client, registers this object as its state listener and connects to the
 * given server. The methods that use the client check it for null and otherwise return -1, null or
 * nothing. Receivers and senders are keyed by their mid narrowed to int. Native state changes
 * reach the subscriber through a Handler built in setEventSubscriber, so callbacks run on that
 * handler's thread.
 */
package com.weldenor.media.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldenor.raknet2.RaknetClient;
import com.weldenor.raknet2.RaknetDataCB;
import com.weldenor.raknet2.RaknetJni2;
import com.weldenor.raknetbase.NetEventCallback;
import com.weldenor.raknetbase.NetInitInfo;
import com.weldenor.raknetbase.NetReceiver;
import com.weldenor.raknetbase.NetSender;
import com.weldenor.raknetbase.NetStateListener;

import java.lang.ref.WeakReference;

public class NetRakNet2Client extends NetManagerBase implements NetStateListener {
    private RaknetClient mRaknetClient = null;
    private WeakReference<NetEventCallback> mEventSubscriber = null;
    private Handler createHandler;

    @Override
    public int init(NetInitInfo netInitInfo) {
        mRaknetClient = RaknetJni2.getRaknetClient();
        mRaknetClient.setNetStateListener(this);
        // By this point the listener is already registered, but a missing server ip throws instead
        // of returning an error code.
        if (netInitInfo.server_ip != null) {
            return mRaknetClient.createClient(netInitInfo.local_ip, netInitInfo.local_port,
                    netInitInfo.server_ip, netInitInfo.server_port);
        } else
            throw new UnsupportedOperationException("Raknet client need server ip!");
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
    public String networkHole(String ip, int port) {
        if (mRaknetClient != null) {
            // Delegates to the native client; the base class's null result is used only before
            // init.
            return mRaknetClient.getNetServer(ip, port);
        } else {
            return super.networkHole(ip, port);
        }
    }

    @Override
    public int release() {
        if (mRaknetClient != null) {
            return mRaknetClient.releaseClient();
        }
        return -1;
    }

    @Override
    public void addNetReceiver(NetReceiver netReceiver) {
        if (mRaknetClient != null && netReceiver instanceof RaknetDataCB) {
            // The long mid is cast to int, so mids that differ only above the low 32 bits reach
            // the native side as the same key. Receivers that are not RaknetDataCB are ignored.
            mRaknetClient.addReceiveCB((int) netReceiver.getMid(), (RaknetDataCB) netReceiver);
        }
    }

    @Override
    public void removeNetReceiver(NetReceiver netReceiver) {
        if (mRaknetClient != null && netReceiver instanceof RaknetDataCB) {
            // Removal uses the same narrowed mid as the key that addNetReceiver registered.
            mRaknetClient.removeReceiveCB((int) netReceiver.getMid());
        }
    }

    @Override
    public NetReceiver createReceiver(long l) {
        return new RaknetDataCB(l);
    }

    @Override
    public NetSender createSender(long l) {
        if (mRaknetClient != null) {
            // Returns null before init; the id is narrowed to int in the same way as receiver
            // mids.
            return mRaknetClient.createSender((int) l);
        }
        return null;
    }

    @Override
    public void onNetStateChange(int i) {
        // Events are dropped until setEventSubscriber has created the handler. State 0 is posted
        // as what 1 and state 1 as what 0, and any other state posts nothing. obj is left unset,
        // so the subscriber receives a null string.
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
            // The handler is made only once and bound to the looper of the thread that first calls
            // this method. Later subscribers are still served on that thread.
            createHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Reads the field when the message is handled, so messages already queued go
                    // to whichever subscriber is current then; a referent that has been collected
                    // is skipped.
                    if (mEventSubscriber != null) {
                        NetEventCallback callback = mEventSubscriber.get();
                        if (callback != null)
                            callback.onEvent(msg.what, (String) msg.obj);
                    }
                }
            };
        }
        mEventSubscriber = weakReference;
    }
}
