/*
 * Runs a background thread that connects to a local TCP port, reads bytes into a fixed buffer and
 * passes them to the native parseBuffer, handing each extracted chunk to a StreamCallback. The
 * loop reconnects whenever the socket is missing, has ended or has failed, and it stops once isRun
 * is cleared. Calling close() from another thread makes a pending read fail.
 */
package com.weldenor.langguo;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SocketThread extends Thread {
    private String TAG = "SocketThread";

    private Socket client = null;
    private InputStream in;
    public boolean isRun = true;

    private String ip = "127.0.0.1";
    private int port = 19716;


    /**
     * This is the read timeout in milliseconds, and a timeout only logs, so the loop reads again
     * on the same connection.
     */
    private final int timeout = 10000;
    /**
     * The input buffer holds 300000 bytes, and bytes the parser leaves at its front stay there
     * while the next read appends after them.
     */
    private final int BUFFERSSIZE = 300 * 1000;
    private StreamCallback mCallback;

    public SocketThread(StreamCallback callback) {
        mCallback = callback;
    }

    public void conn() {
        try {
            Log.e(TAG, "\u8fde\u63a5\u4e2d\u2026\u2026");
            client = new Socket(ip, port);
            client.setSoTimeout(timeout);
            Log.e(TAG, "\u8fde\u63a5\u6210\u529f");
            in = client.getInputStream();
            Log.e(TAG, "\u8f93\u5165\u8f93\u51fa\u6d41\u83b7\u53d6\u6210\u529f");

        } catch (UnknownHostException e) {
            Log.e(TAG, "\u8fde\u63a5\u9519\u8befUnknownHostException \u91cd\u65b0\u83b7\u53d6");
            e.printStackTrace();
            conn();
        } catch (IOException e) {
            Log.e(TAG, "\u8fde\u63a5\u670d\u52a1\u5668io\u9519\u8bef");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "\u8fde\u63a5\u670d\u52a1\u5668\u9519\u8befException" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        Log.i(TAG, "\u7ebf\u7a0bsocket\u5f00\u59cb\u8fd0\u884c");
        conn();
        byte[] buf = new byte[BUFFERSSIZE];
        byte[] h264_out = new byte[500 * 1000];
        int len, real_len;
        int offset = 0;
        Log.i(TAG, "1.run\u5f00\u59cb");
        while (isRun) {
            try {
                if (client == null) {
                    Log.e(TAG, "\u6ca1\u6709\u53ef\u7528\u8fde\u63a5");
                    conn();
                    continue;
                }

                // Each read starts after any retained bytes, and real_len counts everything held.
                // For example, with offset 0 and a 1000-byte read, real_len is 1000; if
                // parseBuffer returns 400, the callback gets 600 bytes of h264_out, real_len
                // becomes 400 and parsing repeats on that prefix. This continues until parseBuffer
                // returns 0 or a value not below real_len.
                while ((len = in.read(buf, offset, buf.length - offset)) != -1) {
                    real_len = offset + len;
                    offset = parseBuffer(buf, real_len, h264_out);
                    do {
                        if (offset >= real_len) {
                            break;
                        }

                        if (mCallback != null) {
                            mCallback.onData(h264_out, real_len - offset);
                        }

                        if (offset == 0) {
                            break;
                        }

                        real_len = offset;
                        offset = parseBuffer(buf, real_len, h264_out);
                    } while (true);
                    // This check runs after each read, so a stop request ends reading without
                    // waiting for the stream to end.
                    if (!isRun) {
                        break;
                    }
                }
                // Stream ended: drop the socket so the next pass reconnects.
                close();
                client = null;
                offset = 0;
            } catch (SocketTimeoutException e) {
                Log.e(TAG, "\u6570\u636e\u63a5\u6536\u9519\u8bef" + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "\u6570\u636e\u63a5\u6536\u9519\u8bef" + e.getMessage());
                e.printStackTrace();
                close();
                client = null;
                offset = 0;
            }
        }
    }

    //处理网络接收数据
    public static native int parseBuffer(byte[] buf, int real_len, byte[] h264_out);

    /**
     * Closes the stream first and then the socket, does nothing when client is null, and only logs
     * errors.
     */
    public void close() {
        try {
            if (client != null) {
                Log.e(TAG, "close in");
                in.close();
                Log.e(TAG, "close client");
                client.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "close err");
            e.printStackTrace();
        }
    }

    static {
        System.loadLibrary("langguo_jni");
    }
}
