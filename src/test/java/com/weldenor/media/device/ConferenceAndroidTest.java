package com.weldenor.media.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.google.gson.Gson;
import com.weldenor.browser.device.MediaProxy;
import com.weldenor.browser.mode.PlayVideoParam;
import com.weldenor.browser.mode.UpVideoParam;

import com.weldenor.media.capture.VideoCapture;
import com.weldenor.media.info.StreamInfo;
import com.weldenor.media.net.NetRakNet2Server;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.ui.HiStreamLayout;
import com.weldenor.media.ui.Rect;
import com.weldenor.media.utils.DHMedia;
import com.weldenor.raknet2.RaknetDataSD;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetInitInfo;
import com.weldenor.raknetbase.NetReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * Conference_Android joined to the RakNet stand-in: a NetRakNet2Server on 127.0.0.1 is the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceAndroidTest {
    /**
     * MID_UP is the media id the conference sends on and the server's receiver listens to;
     * MID_DOWN is the id the server sends on and the page plays.
     */
    private static final long MID_UP = 101, MID_DOWN = 202;
    /** What the codec stand-ins hand on: a 4-byte start code, NAL type 5 (IDR), then the input's first bytes. */
    private static final byte[] IDR = {0, 0, 0, 1, 0x65};

    /**
     * Each entry is one packet seen by the MID_UP receiver: its payload value as byte 0, then the
     * packet's bytes. It is a blocking queue so the receiver callback and the test thread can
     * share it.
     */
    private final BlockingQueue<byte[]> serverGot = new LinkedBlockingQueue<>();
    /**
     * Each entry is one buffer the decoder codec was given, so a test can compare it with what the
     * server sent.
     */
    private final BlockingQueue<byte[]> decoded = new LinkedBlockingQueue<>();
    /**
     * One-element array so the anonymous codec can store the Surface it was configured with; it
     * stays null until the decoder is configured.
     */
    private final Surface[] decoderSurface = new Surface[1];
    private NetRakNet2Server server;
    private Conference_Android conference;
    /**
     * Null until the conference first reports its link state, which is why the wait compares with
     * Boolean.TRUE rather than unboxing.
     */
    private final Boolean[] connected = new Boolean[1];
    /**
     * The server's host and port, handed to MediaProxy.setCookie and Conference_HISI.createNet so
     * they reach this server.
     */
    private String cookie;

    @Before
    public void setUp() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 gets a default CameraInfo, whose facing of 0 is CAMERA_FACING_BACK; camera 1 is
        // front-facing.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, info);
        // Each encoded output is the 5 IDR bytes followed by the first 8 bytes of the input frame,
        // 13 bytes in all, so later asserts can tell which frame bytes reached the codec;
        // in.get(head) needs at least 8 input bytes.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(2_000_000, 2_000_000, (in, out) -> {
            out.put(IDR);
            byte[] head = new byte[8];
            in.get(head);
            out.put(head);
        }));
        // The decoder copies every input buffer unchanged to its output and records it in decoded.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(2_000_000, 2_000_000,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        byte[] b = new byte[in.remaining()];
                        in.get(b);
                        decoded.add(b);
                        out.put(b);
                    }

                    @Override
                    public void onConfigured(android.media.MediaFormat format, Surface surface, android.media.MediaCrypto crypto, int flags) {
                        // Kept so the test can check that the decoder was configured with the play
                        // view's surface.
                        decoderSurface[0] = surface;
                    }
                }));

        // Binding port 0 makes the system pick a free port; the socket is closed before the server
        // takes that port.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new NetRakNet2Server();
        server.setEventSubscriber(new java.lang.ref.WeakReference<>((type, json) -> { }));
        // init returns 0 on success, so the test stops here if the server cannot start.
        assertEquals(0, server.init(new NetInitInfo("127.0.0.1", port)));
        NetReceiver up = server.createReceiver(MID_UP);
        up.setCallback(new NetDataCallback() {
            @Override
            public void onData(ByteBuffer buf, int len, int payload) {
                // One extra byte in front holds the payload value: for example, a 42-byte packet
                // with payload 105 becomes a 43-byte entry starting with 105.
                byte[] b = new byte[len + 1];
                b[0] = (byte) payload;
                buf.get(b, 1, len);
                serverGot.add(b);
                up.addCallback(buf);
            }
        });
        server.addNetReceiver(up);

        Context context = RuntimeEnvironment.getApplication();
        conference = new Conference_Android(context);
        conference.setIConferenceCb(new IConferenceCb() {
            @Override
            public void onNetConnectState(boolean isConnect) {
                connected[0] = isConnect;
            }

            @Override
            public void onEventNotify(int type, String json) {
            }
        });
        cookie = "127.0.0.1:" + port;
    }

    @After
    public void tearDown() {
        conference.release();
        server.release();
        // The encoder and decoder registrations are cleared so setUp can register them afresh for
        // the next test.
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void pageOpensLocalAndRemoteStreams() throws Exception {
        conference.setNetCalculate(true);
        Gson gson = new Gson();
        HiStreamLayout layout = new HiStreamLayout(RuntimeEnvironment.getApplication());
        layout.setUseTexture(true);
        com.weldenor.browser.module.Camera cameras = new com.weldenor.browser.module.Camera(gson);
        MediaProxy proxy = new MediaProxy(layout, conference, cameras);
        proxy.setCookie(cookie);
        // setCookie is what starts the connection here; the wait lasts until onNetConnectState has
        // reported true.
        waitFor(() -> Boolean.TRUE.equals(connected[0]));
        // Audio upload is expected to be on as soon as the link is up, before any upVideo call.
        assertTrue(conference.isUpAudio());

        // local camera up to the server
        proxy.upVideo(gson.fromJson("{\"mid\":" + MID_UP + ",\"bitrate\":500}", UpVideoParam.class));
        // upVideo with a nonzero bitrate creates the output stream for the main camera, which is
        // looked up by camera id.
        VideoOutputStream out = conference.getConfOutputStream(cameras.getMainCameraID());
        // The preview view's surface is made available here; the next wait expects the camera to
        // be open and previewing after it.
        surfaceReady((TextureView) out.getTextureView());
        // mCapture, mCamera and cameraThread are private fields read by name, so renaming them
        // breaks this test.
        VideoCapture capture = ReflectionHelpers.getField(out, "mCapture");
        waitFor(() -> ReflectionHelpers.getField(capture, "mCamera") != null && shadowOf((Camera) ReflectionHelpers.getField(capture, "mCamera")).isPreviewing());
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame holds width*height luma bytes plus half that again for chroma: for
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The pattern makes the first 8 bytes 0, 7, 14, 21, 28, 35, 42, 49, which the last assert
        // of this part looks for after the IDR bytes.
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) (i * 7);
        // the camera delivers frames on its own thread until the encoder is running
        Handler cameraThread = new Handler(((HandlerThread) ReflectionHelpers.getField(capture, "cameraThread")).getLooper());
        // A frame is posted on every poll, 20 ms apart, until the server has received a packet, so
        // frames that yield no packet are simply followed by more.
        waitFor(() -> {
            cameraThread.post(() -> shadowOf(camera).invokePreviewCallback(frame));
            return serverGot.peek() != null;
        });
        byte[] got = serverGot.poll();
        // once encoder and capture are done with it, the frame's buffer goes back to the camera
        waitFor(() -> shadowOf(camera).getAddedCallbackBuffers().contains(frame));
        // Byte 0 is the payload value the MID_UP receiver recorded.
        assertEquals(105, got[0] & 0xff);
        // DHAV key frame around the encoded frame, which starts with the IDR start code
        assertEquals("DHAV", new String(got, 1, 4, "ISO-8859-1"));
        assertEquals(0xFD, got[5] & 0xff);
        // Offset 1 skips that payload byte; the encoder output starts 24 bytes after the start of
        // the DHAV marker.
        assertArrayEquals(IDR, Arrays.copyOfRange(got, 1 + 24, 1 + 24 + IDR.length));
        // the codec was fed the camera's Y plane
        assertArrayEquals(Arrays.copyOf(frame, 8), Arrays.copyOfRange(got, 1 + 24 + IDR.length, 1 + 24 + IDR.length + 8));

        // remote stream from the server decoded onto its view
        Rect rect = proxy.createRect(new Rect(0, 0, 1, 0.5, 0.5, 0));
        proxy.playVideo(new PlayVideoParam(MID_DOWN, rect));
        TextureView playView = (TextureView) layout.getStreamViewByRect(rect);
        surfaceReady(playView);
        // The sender for MID_DOWN is cast to RaknetDataSD to reach setStreamInfo and sendData.
        RaknetDataSD down = (RaknetDataSD) server.createSender(MID_DOWN);
        down.setStreamInfo(1);
        byte[] h264 = {0, 0, 0, 1, 0x65, 9, 8, 7, 6, 5};
        // The packager is a handle held as a long and is freed by destroyDHFramePackager once the
        // frame has been decoded.
        long pkg = DHMedia.createDHFramePackager(DHMedia.DAHUA_VIDEO_ENCODE_TYPE.H264.getValue(), 25, 640, 480);
        // 200 bytes leaves room for the 10 H.264 bytes plus a 24-byte header and an 8-byte tail,
        // 42 bytes in all, the sizes the second test's offsets use.
        byte[] dh = new byte[200];
        waitFor(() -> {
            // The frame is rebuilt and sent again on each poll until the decoder has been given
            // input; makeDHFrame returns the packed length that is sent.
            int len = DHMedia.makeDHFrame(pkg, h264, 0, h264.length, 0, dh);
            down.sendData(dh, 0, len, 40, 105);
            return decoded.peek() != null;
        });
        DHMedia.destroyDHFramePackager(pkg);
        // The decoder was given exactly the H.264 bytes, without the DHAV header and tail.
        assertArrayEquals(h264, decoded.poll());
        assertNotNull(decoderSurface[0]);

        // stats polled at an interval under a second
        ArrayList<StreamInfo> video = new ArrayList<>(), audio = new ArrayList<>();
        conference.getAVStreamInfoGroup(video, audio, 500);
        // Both video streams are listed, the played MID_DOWN stream before the up stream.
        assertEquals(2, video.size());
        assertEquals(MID_DOWN, video.get(0).getMid());
        assertEquals("up", video.get(1).getDirection());
        // The up stream's frame rate is at least 2, from the frames posted while waiting above.
        assertTrue(((com.weldenor.media.info.StreamInfoVideo) video.get(1)).getFps() >= 2);

        // the page closes both
        proxy.destroyRect(rect);
        // A bitrate of 0 stops the upload on MID_UP.
        proxy.upVideo(gson.fromJson("{\"mid\":" + MID_UP + ",\"bitrate\":0}", UpVideoParam.class));
        // After destroyRect and the zero-bitrate upVideo, the conference holds neither stream and
        // the layout has no child views left.
        assertNull(conference.getConfInputStream(MID_DOWN));
        assertNull(conference.getConfOutputStream(cameras.getMainCameraID()));
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void boxStreamIsDecodedAtTheFarEnd() throws Exception {
        // the box's encoder channel up to the server, as the service stand-in packs it
        Conference_HISI box = new Conference_HISI(RuntimeEnvironment.getApplication());
        // The box connects to the same server through the shared cookie and sends capture channel
        // 0 on MID_UP at bitrate 2000, with no camera frames posted by the test.
        box.createNet(cookie);
        box.createOutStream(box.createOutStreamCapture(0, null), MID_UP, 2000, null, true);
        // Only the first received packet is used; the box is released right after, before the far
        // end starts playing.
        waitFor(() -> serverGot.peek() != null);
        byte[] got = serverGot.poll();
        box.release();
        assertEquals(105, got[0] & 0xff);

        // the server hands it on to the far end, which decodes it
        HiStreamLayout layout = new HiStreamLayout(RuntimeEnvironment.getApplication());
        layout.setUseTexture(true);
        MediaProxy proxy = new MediaProxy(layout, conference, new com.weldenor.browser.module.Camera(new Gson()));
        proxy.setCookie(cookie);
        Rect rect = proxy.createRect(new Rect(0, 0, 1, 0.5, 0.5, 0));
        proxy.playVideo(new PlayVideoParam(MID_DOWN, rect));
        surfaceReady((TextureView) layout.getStreamViewByRect(rect));
        RaknetDataSD down = (RaknetDataSD) server.createSender(MID_DOWN);
        down.setStreamInfo(1);
        waitFor(() -> {
            // The box's packet is sent without its leading payload byte (offset 1, one byte
            // shorter), again on each poll until the decoder has input.
            down.sendData(got, 1, got.length - 1, 40, 105);
            return decoded.peek() != null;
        });
        // the H.264 unit between the DHAV header and tail, starting with the IDR start code
        assertArrayEquals(Arrays.copyOfRange(got, 1 + 24, got.length - 8), decoded.poll());
        assertArrayEquals(IDR, Arrays.copyOfRange(got, 1 + 24, 1 + 24 + IDR.length));
    }

    /** What the system does once a view's surface exists. */
    private static void surfaceReady(TextureView view) {
        // The view's listener must already have been set by the stream that owns the view, or
        // getSurfaceTextureListener gives null and the call below throws; 640x360 is the size
        // reported to it.
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 360);
    }

    /**
     * Up to 250 rounds of 20 ms, about 5 seconds plus looper work. Each round runs the main
     * looper's pending tasks before checking again, and a final check fails the test with "timed
     * out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
