// Stand-in for the Dahua NetSDK (com.company.NetSDK) talking to the IP camera: a plain in-process camera.
// Keeps the "Encode" config text per channel and the OSD titles it is given, and plays DHAV-framed H.264 per stream.
package com.company.NetSDK;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers from in-process maps instead of a device: logins accept any non-null user with any
 * password, configs are kept as Gson JSON text, and each stream is produced by its own thread.
 */
public class INetSDK {

    private static final Gson GSON = new Gson();
    private static boolean sInit;
    private static long sNextHandle = 1;
    private static final Map<Long, String> sLogins = new HashMap<>();
    private static final Map<String, String> sConfig = new HashMap<>();
    private static final Map<Long, Thread> sPlays = new HashMap<>();
    private static final Map<Long, int[]> sPlayChannel = new HashMap<>();

    public static synchronized boolean Init(Object disconnectCallback) {
        sInit = true;
        return true;
    }

    public static synchronized void Cleanup() {
        sInit = false;
        sLogins.clear();
    }

    /** Logs in to the camera at ip:port; 0 when the SDK is not initialised or the address is empty. */
    public static synchronized long LoginEx2(String ip, int port, String user, String password) {
        if (!sInit || ip == null || ip.isEmpty() || user == null) {
            return 0;
        }
        long h = sNextHandle++;
        sLogins.put(h, ip + ":" + port);
        return h;
    }

    public static synchronized boolean Logout(long loginHandle) {
        return sLogins.remove(loginHandle) != null;
    }

    /**
     * The error and wait arguments are ignored, and an unset Encode channel answers with the
     * defaults from defaultEncode where the real call reads the camera.
     */
    public static synchronized boolean GetNewDevConfig(long loginHandle, String cmd, int chn, char[] buf, int len, Object error, int waitMs) {
        if (!sLogins.containsKey(loginHandle)) {
            return false;
        }
        String text = sConfig.get(cmd + "/" + chn);
        if (text == null && "Encode".equals(cmd)) {
            text = GSON.toJson(defaultEncode());
        }
        if (text == null || text.length() >= len) {
            return false;
        }
        text.getChars(0, text.length(), buf, 0);
        buf[text.length()] = 0;
        return true;
    }

    public static synchronized boolean SetNewDevConfig(long loginHandle, String cmd, int chn, char[] buf, int len, Object error, Object restart, int waitMs) {
        if (!sLogins.containsKey(loginHandle)) {
            return false;
        }
        sConfig.put(cmd + "/" + chn, text(buf, len));
        return true;
    }

    /**
     * Expects JSON keyed by the structure's field names, as PacketData writes it, rather than the
     * camera's own config layout.
     */
    public static boolean ParseData(String cmd, char[] buf, Object out, Object reserved) {
        try {
            copy(GSON.fromJson(text(buf, buf.length), out.getClass()), out);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean PacketData(String cmd, Object in, char[] buf, int len) {
        String text = GSON.toJson(in);
        if (text.length() >= len) {
            return false;
        }
        text.getChars(0, text.length(), buf, 0);
        buf[text.length()] = 0;
        return true;
    }

    public static synchronized boolean GetConfig(long loginHandle, int type, int chn, Object out, int waitMs, Object reserved) {
        if (!sLogins.containsKey(loginHandle)) {
            return false;
        }
        String text = sConfig.get(type + "/" + chn);
        if (text != null) {
            copy(GSON.fromJson(text, out.getClass()), out);
        }
        return true;
    }

    public static synchronized boolean SetConfig(long loginHandle, int type, int chn, Object in, int waitMs, Object restart, Object reserved) {
        if (!sLogins.containsKey(loginHandle)) {
            return false;
        }
        sConfig.put(type + "/" + chn, GSON.toJson(in));
        return true;
    }

    /** Opens a stream (rType SDK_RType_Realplay_0..2 = main, extra 1, extra 2); 0 if not logged in. */
    public static synchronized long RealPlayEx(long loginHandle, int chn, int rType) {
        if (!sLogins.containsKey(loginHandle)) {
            return 0;
        }
        long h = sNextHandle++;
        sPlayChannel.put(h, new int[]{chn, rType - SDK_RealPlayType.SDK_RType_Realplay_0});
        return h;
    }

    public static synchronized boolean SetRealDataCallBackEx(final long realHandle, final CB_fRealDataCallBackEx cb, final int param) {
        final int[] chnStream = sPlayChannel.get(realHandle);
        if (chnStream == null || sPlays.containsKey(realHandle)) {
            return false;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int seq = 0;
                while (isPlaying(realHandle)) {
                    CFG_VIDEO_FORMAT f = format(chnStream[0], chnStream[1]);
                    int fps = f.nFrameRate > 0 ? f.nFrameRate : 25;
                    byte[] frame = dhavFrame(seq, f, fps, seq % Math.max(1, f.nIFrameInterval) == 0);
                    cb.invoke(realHandle, 0, frame, frame.length, param);
                    seq++;
                    try {
                        Thread.sleep(1000 / fps);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "INetSDK-RealPlay");
        sPlays.put(realHandle, t);
        t.setDaemon(true);
        t.start();
        return true;
    }

    public static synchronized boolean StopRealPlayEx(long realHandle) {
        sPlayChannel.remove(realHandle);
        Thread t = sPlays.remove(realHandle);
        if (t != null) {
            t.interrupt();
        }
        return t != null;
    }

    private static synchronized boolean isPlaying(long realHandle) {
        return sPlays.containsKey(realHandle);
    }

    private static synchronized CFG_VIDEO_FORMAT format(int chn, int stream) {
        String text = sConfig.get("Encode/" + chn);
        CFG_ENCODE_INFO info = text != null ? GSON.fromJson(text, CFG_ENCODE_INFO.class) : defaultEncode();
        return stream == 0 ? info.stuMainStream[0].stuVideoFormat : info.stuExtraStream[Math.min(stream - 1, 1)].stuVideoFormat;
    }

    private static CFG_ENCODE_INFO defaultEncode() {
        CFG_ENCODE_INFO info = new CFG_ENCODE_INFO();
        int[][] size = {{1920, 1080, 4096}, {640, 360, 512}, {1280, 720, 1024}};
        CFG_VIDEO_FORMAT[] f = {info.stuMainStream[0].stuVideoFormat, info.stuExtraStream[0].stuVideoFormat,
                info.stuExtraStream[1].stuVideoFormat};
        for (int i = 0; i < f.length; i++) {
            f[i].emCompression = 7;
            f[i].nWidth = size[i][0];
            f[i].nHeight = size[i][1];
            f[i].nBitRate = size[i][2];
            f[i].nFrameRate = 25;
            f[i].nIFrameInterval = 50;
        }
        return info;
    }

    /** One DHAV packet: 24-byte header, an Annex-B H.264 access unit, 8-byte "dhav" tail. */
    private static byte[] dhavFrame(int seq, CFG_VIDEO_FORMAT f, int fps, boolean key) {
        byte[] nal = {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) seq, (byte) (seq >> 8), 0x10};
        int total = 24 + nal.length + 8;
        byte[] b = new byte[total];
        b[0] = 'D'; b[1] = 'H'; b[2] = 'A'; b[3] = 'V';
        b[4] = (byte) (key ? 0xFD : 0xFC);
        b[5] = 2;
        b[6] = (byte) fps;
        le(b, 8, seq, 4);
        le(b, 12, total, 4);
        le(b, 16, seq * 1000 / fps, 4);
        le(b, 20, f.nWidth, 2);
        le(b, 22, f.nHeight, 2);
        System.arraycopy(nal, 0, b, 24, nal.length);
        b[total - 8] = 'd'; b[total - 7] = 'h'; b[total - 6] = 'a'; b[total - 5] = 'v';
        le(b, total - 4, total, 4);
        return b;
    }

    private static void le(byte[] b, int off, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    private static String text(char[] buf, int len) {
        int n = 0;
        while (n < len && n < buf.length && buf[n] != 0) {
            n++;
        }
        return new String(buf, 0, n);
    }

    private static void copy(Object from, Object to) {
        try {
            for (Field f : to.getClass().getFields()) {
                f.set(to, f.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
