/*
 * Loads the native library when the class is first initialised and hands out a new client or
 * server wrapper on each call.
 */
package com.weldenor.raknet2;

public class RaknetJni2 {

    static {
        System.loadLibrary("raknet_origin");

    }


    public static RaknetClient getRaknetClient() {
        return new RaknetClient();
    }

    public static RaknetServer getRaknetServer() {
        return new RaknetServer();
    }


    public static native int _playOutMute(boolean isMute);
}
