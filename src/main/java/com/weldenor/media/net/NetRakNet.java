/*
 * Adapts the static RakNetJni native client to NetManagerBase. init registers this object as the
 * global event callback before it starts the client with a cookie. Native events arrive in onEvent
 * on a native thread and are reposted to a handler bound to the thread that first called
 * setEventSubscriber, which passes them to the weakly held subscriber. Events that arrive before a
 * subscriber is set are dropped.
 */
package com.weldenor.media.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldenor.raknetbase.NetEventCallback;
import com.weldenor.raknetbase.NetInitInfo;
import com.weldenor.raknetbase.NetReceiver;
import com.weldenor.raknetbase.NetSender;
import com.weldenor.raknetsdk.RakNetJni;
import com.weldenor.raknetsdk.RaknetReceiver;
import com.weldenor.raknetsdk.RaknetSender;

import java.lang.ref.WeakReference;

/**
 * RakNet 客户端网络层（cookie 方式），事件转到订阅者所在线程
 */
public class NetRakNet extends NetManagerBase implements NetEventCallback {
    static {
        // RaknetSender/RaknetReceiver 的 native 方法也在此库中
        System.loadLibrary("raknet_origin");
    }

    private WeakReference<NetEventCallback> mEventSubscriber = null;
    private Handler createHandler;

    @Override
    public int init(String cookie) {
        RakNetJni.setEventCallback(this);
        return RakNetJni._init(cookie);
    }

    @Override
    public int init_re(String cookie) {
        RakNetJni._release();
        // Releases the native client first, so the new cookie replaces the old session.
        return init(cookie);
    }

    @Override
    public int init(NetInitInfo initInfo) {
        // The server address is passed as the cookie string; for example, ip host and port 7000
        // give "host:7000".
        return init(initInfo.server_ip + ":" + initInfo.server_port);
    }

    @Override
    public int release() {
        return RakNetJni._release();
    }

    @Override
    public void playOutMute(boolean toMute) {
        RakNetJni._playOutMute(toMute);
    }

    @Override
    public void setEventSubscriber(WeakReference<NetEventCallback> subscriber) {
        if (createHandler == null) {
            // Bound to the calling thread's looper, so the first call must come from a thread with
            // a Looper. Later calls only swap the subscriber and keep that first thread.
            createHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (mEventSubscriber != null) {
                        NetEventCallback callback = mEventSubscriber.get();
                        if (callback != null)
                            callback.onEvent(msg.what, (String) msg.obj);
                    }
                }
            };
        }
        mEventSubscriber = subscriber;
    }

    /**
     * native 线程回调，转到 handler 线程
     */
    @Override
    public void onEvent(int type, String json) {
        if (createHandler != null) {
            // The event type becomes msg.what and the JSON becomes msg.obj, which handleMessage
            // unpacks.
            createHandler.sendMessage(createHandler.obtainMessage(type, json));
        }
    }

    @Override
    public NetSender createSender(long mid) {
        return new RaknetSender(mid);
    }

    @Override
    public NetReceiver createReceiver(long mid) {
        return new RaknetReceiver(mid);
    }

    @Override
    public void addNetReceiver(NetReceiver receiver) {
        // Receivers of any other class are ignored without notice.
        if (receiver instanceof RaknetReceiver) {
            RakNetJni._addReceiver((RaknetReceiver) receiver, receiver.getMid());
        }
    }

    @Override
    public void removeNetReceiver(NetReceiver receiver) {
        if (receiver != null) {
            RakNetJni._removeReceiver(receiver.getMid());
        }
    }
}
