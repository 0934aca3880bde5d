/*
 * Hosts a web page whose script calls native modules through a bridge object named "android", and
 * passes conference, media and lifecycle events back into the page as JSON "method" messages
 * through runJavaScript. init inflates the layout, creates the conference object, registers the
 * modules with the WebInterface and adds the web view hidden until its first page finishes. It
 * then applies an optional stream config file and registers three broadcast receivers. loadUrl
 * either loads at once or, on the LangGuo platform, first runs a retrying network SDK login that
 * loads the page when it ends. Screen capture runs in two steps: a request launches the system
 * consent screen, and onActivityResult turns the answer into a MediaProjection for the conference.
 * destroy undoes what init set up.
 */
package com.weldenor.browser.ui;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldenor.browser.R;
import com.weldenor.browser.WebInterface;
import com.weldenor.browser.broadcast.DebugReceiver;
import com.weldenor.browser.broadcast.HeadsetPlugReceiver;
import com.weldenor.browser.broadcast.PhoneStateReceiver;
import com.weldenor.browser.module.BaseModule;
import com.weldenor.browser.module.Camera;
import com.weldenor.browser.module.Db;
import com.weldenor.browser.module.Debug;
import com.weldenor.browser.module.Media;
import com.weldenor.browser.module.Mic;
import com.weldenor.browser.module.Monitor;
import com.weldenor.browser.module.Network;
import com.weldenor.browser.module.Notify;
import com.weldenor.browser.module.Ptz;
import com.weldenor.browser.module.Sys;
import com.weldenor.browser.platform.ConHelper;
import com.weldenor.browser.platform.Platform;
import com.weldenor.browser.update.HiInfo;
import com.weldenor.common.Logger.LogUtil;
import com.weldenor.dahuanet.EncodeModule;
import com.weldenor.dahuanet.NetSDKLib;
import com.weldenor.dahuanet.OSDModule;
import com.weldenor.langguo.DeviceType;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.device.IConference;
import com.weldenor.media.device.IConferenceCb;
import com.weldenor.media.floatingView.FloatUtil;
import com.weldenor.media.floatingView.floatwindow.FloatWindowManager;
import com.weldenor.media.log.MLog;
import com.weldenor.media.ui.HiStreamLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the IWebEvent sink the modules push page events through, as the conference callback for
 * stream and bandwidth notices, and as the media callback for screen capture and floating window
 * requests.
 */
public class HiWebLayout extends RelativeLayout implements IWebEvent, IConferenceCb ,Media.MediaCallback{

    private static final String TAG = HiWebLayout.class.getSimpleName();
    /**
     * Shared by several modules built in init, so it must exist before they are created; destroy
     * releases it and sets it to null, which is why later uses check for null.
     */
    private IConference mConference;

    /**
     * onSuccess fires on every finished page load, not only the first one; onFailed gets the
     * failing URL and the error text from the web view.
     */
    public interface OnConnectionListener {
        void onSuccess();
        void onFailed(String url, String errorMsg);
    }

    private HiWebView mWebView;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private PhoneStateReceiver mPhoneStateReceiver;
    private DebugReceiver mDebugReceiver;
    private TextView mMegText;

    /**
     * Maps each key such as "media" or "sys" to a module instance and is exposed to the page as
     * the "android" object.
     */
    private WebInterface mWebInterface = new WebInterface();

    private OnConnectionListener onConnectionListener;
    private String loadUrl;
    /**
     * Created only on the HISI3798 platform, so it stays null elsewhere.
     */
    private HiTS2000Event mEvent;
    /**
     * Bound to the main looper; delayed SDK retries and script calls from other threads run
     * through it, and destroy clears all of its pending work.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private Gson gson = new Gson();

    /**
     * The two request codes tell onActivityResult which capture flow asked for consent: this one
     * only reports status to the page, the other also starts screen video.
     */
    private final static int RECORD_REQUEST_CODE = 201;
    private final static int RECORD_REQUEST_CODE_WELDENOR = 301;
    /**
     * Stays null when the layout is not built from an Activity; screen capture requests then do
     * nothing, and Sys receives null.
     */
    private Activity mLocalActivity = null;

    private boolean isInRecordScreenState = false;

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;

    public HiWebLayout(Context context) {
        super(context);
        init(context);
    }

    public HiWebLayout(Context context, AttributeSet atts) {
        super(context, atts);
        init(context);
    }

    public HiWebLayout(Context context, AttributeSet atts, int style) {
        super(context, atts, style);
        init(context);
    }

    private void init(Context context) {

        // The layout must be inflated before the stream layout can be found and handed to the
        // Media module.
        LayoutInflater.from(context).inflate(R.layout.view_web, this);
        HiStreamLayout mStreamLayout = (HiStreamLayout) findViewById(R.id.stream_layout);

        HiInfo mHiInfo = new HiInfo(context);

        // Camera, Media, Debug, Notify and Mic take this conference object, so it is created
        // before any module.
        mConference = ConHelper.getIConferenceImpl(context);
        mConference.setIConferenceCb(this);

        Camera camera = new Camera(gson);

        // Only this platform gets the PTZ and monitor modules and the HiTS2000Event helper that
        // shares the same Ptz and Camera objects.
        if (Platform.isHISI3798()) {
            Ptz ptz = new Ptz(gson);
            mWebInterface.addWebClass("ptz", ptz);
            mWebInterface.addWebClass("monitor", new Monitor(gson));
            mEvent = new HiTS2000Event(this, ptz, camera);
            mEvent.init();
        } 
        if (context instanceof Activity) {
            mLocalActivity = (Activity) context;
            mLocalActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            MLog.e("context is not Activity!!!");
        }

        mWebInterface.addWebClass("camera", camera);
        mWebInterface.addWebClass("media", new Media(mConference, mStreamLayout, mUIHandler, camera, this));
        mWebInterface.addWebClass("db", new Db(context.getApplicationContext()));
        mWebInterface.addWebClass("debug", new Debug(mConference));
        mWebInterface.addWebClass("notify", new Notify(mConference, this, mUIHandler, gson));
        mWebInterface.addWebClass("sys", new Sys(context.getApplicationContext(), this, mHiInfo, mUIHandler, mLocalActivity));
        mWebInterface.addWebClass("mic", new Mic(mConference, mUIHandler, gson));
        mWebInterface.addWebClass("network", new Network(this));

        // Built with the application context rather than the Activity, and sized to fill the whole
        // layout.
        mWebView = new HiWebView(getContext().getApplicationContext(), mHiInfo);
        addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView.addJavascriptInterface(mWebInterface, "android");
        // Kept hidden until onPageFinished shows it, so nothing appears before the first page is
        // drawn.
        mWebView.setVisibility(INVISIBLE);
        // Drops objects that some older system WebView builds inject into pages by themselves.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        // The message label exists only on LangGuo, so mMegText stays null elsewhere and every use
        // of it checks for null.
        if (Platform.isLangGuo()) {
            mMegText = new TextView(context);
            mMegText.setTextColor(Color.WHITE);
            mMegText.setTextSize(20);
            mMegText.setVisibility(View.GONE);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which centres the label in the parent.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            addView(mMegText, params);
        }

        mWebView.setWebClientCallback(new HiWebView.WebClientCallback() {
            @Override
            public void onPageFinished() {
                if (mWebView.getVisibility() == INVISIBLE) {
                    showView();
                }

                if (onConnectionListener != null) {
                    onConnectionListener.onSuccess();
                }
            }

            @Override
            public void onPageLoadError(String url, String errorMsg) {
                if (onConnectionListener != null) {
                    onConnectionListener.onFailed(url, errorMsg);
                }
            }
        });
        // Runs after the conference is created, because the file's levels are passed to it.
        initStreamConfig();

        registerDebugReceiver();
        registerHeadsetPlugReceiver();
        registerPhoneStateReceiver();
    }

    /**
     * Chooses from DeviceType.isUseNetSDK: below zero shows the USB message and retries after
     * 10000 ms; 1 starts the SDK and logs in, loading the page after setup on success, or showing
     * the link message, cleaning up and retrying after 3000 ms on failure; any other value cleans
     * up and loads the page directly. For example, a result of -1 keeps the page unloaded and
     * repeats the check every 10 seconds until the value changes.
     */
    private void netSDKInit() {
        LogUtil.d(TAG, "NetSDKLib");
        int device_ret = DeviceType.isUseNetSDK(getContext());
        if (device_ret < 0) {
            if (mMegText != null){
                mMegText.setVisibility(View.VISIBLE);
                mMegText.setText(R.string.usb_change);
            }
            // Retries are posted on mUIHandler, so destroy's removeCallbacksAndMessages cancels
            // any pending one.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    netSDKInit();
                }
            }, 10000);
        } else if (device_ret == 1) {
            NetSDKLib.getInstance().init();
            boolean ret = NetSDKLib.getInstance().doLoginDefault();
            if (ret == true) {
                if (mMegText != null){
                    mMegText.setVisibility(View.GONE);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Locks the same SDK instance that netSDKRelease locks, so this setup and
                        // logout with cleanup cannot interleave; if the SDK reports it is no
                        // longer initialised, the page is not loaded from here.
                        synchronized (NetSDKLib.getInstance()){
                            if (NetSDKLib.getInstance().isInit() == false){
                                return;
                            }
                            EncodeModule encodeModule = NetSDKLib.getInstance().getEncodeModule();
                            if (encodeModule != null){
                                encodeModule.initEncodeData();
                            }
                            OSDModule osdModule = NetSDKLib.getInstance().getOSDModule();
                            if (osdModule != null){
                                osdModule.setChannelTitle(0, false);
                                osdModule.setTimeTitle(0, false,false);
                            }

                            // Web view and conference calls go back to the main thread; both are
                            // checked for null because destroy may have run while the setup was
                            // still running.
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mConference != null){
                                        mConference.getConfig().setLimit1080P();
                                    }
                                    if (mWebView != null) {
                                        mWebView.loadUrl(loadUrl);
                                    }
                                }
                            });
                        }
                    }
                },"NetSDKInit").start();
            } else {
                if (mMegText != null){
                    mMegText.setVisibility(View.VISIBLE);
                    mMegText.setText(R.string.ipc_link);
                }
                NetSDKLib.getInstance().cleanup();
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netSDKInit();
                    }
                }, 3000);
            }
        } else {
            // Reached for any result other than below zero or 1; the SDK is cleaned up and the
            // stored URL is loaded without login.
            LogUtil.d(TAG, "NetSDKLib cleanup");
            NetSDKLib.getInstance().cleanup();

            if (mWebView != null) {
                mWebView.loadUrl(loadUrl);
            }
            if (mMegText != null){
                mMegText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing off LangGuo, where netSDKInit is never run.
     */
    private void netSDKRelease() {
        if (Platform.isLangGuo()) {
            synchronized (NetSDKLib.getInstance()){
                NetSDKLib.getInstance().logout();
                NetSDKLib.getInstance().cleanup();
            }
        }
    }

    private void showView() {
        if (mWebView != null && mWebView.getVisibility() != VISIBLE) {
            mWebView.setVisibility(VISIBLE);
        }
    }

    /**
     * Reuses an existing receiver object but registers it again on each call.
     */
    private void registerHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        getContext().registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    /**
     * Clearing the field makes a second call do nothing instead of unregistering twice.
     */
    private void unregisterHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver != null) {
            getContext().unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
        }
    }

    private void registerDebugReceiver() {
        if (mDebugReceiver == null) {
            mDebugReceiver = new DebugReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("debug");
        // From API 33 a receiver of a non-system broadcast must say whether other apps may send it.
        if (Build.VERSION.SDK_INT >= 33) getContext().registerReceiver(mDebugReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        else getContext().registerReceiver(mDebugReceiver, intentFilter);
    }

    private void unregisterDebugReceiver() {
        if (mDebugReceiver != null) {
            getContext().unregisterReceiver(mDebugReceiver);
            mDebugReceiver = null;
        }
    }

    private void registerPhoneStateReceiver() {
        if (mPhoneStateReceiver == null) {
            mPhoneStateReceiver = new PhoneStateReceiver(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        getContext().registerReceiver(mPhoneStateReceiver, filter);
    }

    private void unregisterPhoneStateReceiver() {
        if (mPhoneStateReceiver != null) {
            getContext().unregisterReceiver(mPhoneStateReceiver);
        }
    }

    /**
     * Reads video_resolution.json from the external storage root in 1024-byte chunks, parses it
     * with Gson as a list of StreamLevel and hands it to the conference. A missing file skips this
     * step; any read or parse exception is printed and the conference keeps its current config.
     */
    private void initStreamConfig() {
        File mFile = new File(Environment.getExternalStorageDirectory().getPath() + "/video_resolution.json");
        if (mFile.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(mFile);
                byte[] temp = new byte[1024];
                StringBuilder sb = new StringBuilder();
                int len;
                while ((len = fileInputStream.read(temp)) > 0) {
                    sb.append(new String(temp, 0, len));
                }
                String mContext = sb.toString();
                ArrayList<StreamLevel> mLevel = new Gson().fromJson(mContext, new TypeToken<ArrayList<StreamLevel>>() {
                }.getType());
                if (mConference != null) {
                    mConference.updateConfig(mLevel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The URL is stored first because the LangGuo path loads it later, after the SDK login or from
     * a retry.
     */
    public void loadUrl(String url) {
        LogUtil.d(TAG, "loadUrl:" + url);
        loadUrl = url;
        if (Platform.isLangGuo()) {
            netSDKInit();
        } else {
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Does nothing when there is no web view or no earlier page in its history.
     */
    public void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    public void setWebViewConnectListener(OnConnectionListener l) {
        this.onConnectionListener = l;
    }

    public HiWebView getWebView() {
        return mWebView;
    }

    /**
     * Pending handler work is removed first so SDK retries and posted script calls cannot run
     * after the web view and conference are released.
     */
    public void destroy() {
        mUIHandler.removeCallbacksAndMessages(null);
        if (Platform.isHISI3798() && mEvent != null) {
            mEvent.release();
        }

        if (mWebView != null) {
            removeView(mWebView);
            mWebView.stopLoading();
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        if (mConference != null) {
            mConference.release();
            mConference = null;
        }

        unregisterHeadsetPlugReceiver();
        unregisterPhoneStateReceiver();
        unregisterDebugReceiver();
        netSDKRelease();
    }

    @Override
    public void pushEvent(final String event) {
        pushEvent(event,true);
    }

    @Override
    public void pushEvent(final String event,final boolean log) {
        if (mWebView != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.runJavaScript(event,log);
                        }
                    }
                });
            } else {
                if (mWebView != null) {
                    mWebView.runJavaScript(event,log);
                }
            }
        }
    }

    public void setWebOperator(WebInterface.WebOperator mWebOperator) {
        mWebInterface.setWebOperator(mWebOperator);
    }

    public void addWebClass(String key, BaseModule module) {
        mWebInterface.addWebClass(key, module);
    }

    /**
     * Only types 6 and 3 are forwarded, and any other type is ignored. body is inserted as raw
     * text, so it must be valid JSON: type 3 with body {"a":1} becomes
     * {"method":"notify.media.netBandwidthChange","params":{"a":1}}.
     */
    @Override
    public void onEventNotify(int type, String body) {
        switch (type) {
            case 6:
                pushEvent("{\n" +
                        "    \"method\": \"notify.media.streamContentChange\",\n" +
                        "    \"params\": " + body + "}",true);
                break;
            case 3:
                pushEvent("{\n" +
                        "    \"method\": \"notify.media.netBandwidthChange\",\n" +
                        "    \"params\": " + body + "}",true);
                break;
        }
    }

    @Override
    public void onNetConnectState(boolean connect) {

    }

    /**
     * Starts the system consent screen; the answer comes back through onActivityResult with the
     * same request code.
     */
    public void requestScreenCapture(int requestCode){
        if (mLocalActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager)
                    mLocalActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (null != projectionManager) {
                Intent captureIntent = projectionManager.createScreenCaptureIntent();
                mLocalActivity.startActivityForResult(captureIntent, requestCode);
            }
        }
    }

    /**
     * For the WELDENOR code with consent, it gets the projection and starts screen video with the
     * stored mid and bitrate. For RECORD_REQUEST_CODE it only stores the projection and tells the
     * page status 1 on consent or 0 on cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECORD_REQUEST_CODE_WELDENOR && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 21 && mConference != null ) {
                if (null != projectionManager) {
                    mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    mConference.startUpScreenVideo(mediaProjection, mid, bitrate);
                }
            } 
        } 

        if (requestCode == RECORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mConference != null ){
                    if (null != projectionManager) {
                        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    }
                }
                mWebView.runJavaScript("{\n" +
                "  \"method\":\"event.media.shareScreenStatusChange\",\n" +
                "  \"params\":{\n" +
                "    \"status\":1\n" +
                "  }\n" +
                "}");
            }
        } else if (requestCode == RECORD_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            mWebView.runJavaScript("{\n" +
                    "  \"method\":\"event.media.shareScreenStatusChange\",\n" +
                    "  \"params\":{\n" +
                    "    \"status\":0\n" +
                    "  }\n" +
                    "}");
        }
    }

    /**
     * Set by onStop and cleared by onStart; floating view requests are acted on only while it is
     * true.
     */
    private boolean isBackGround = false;

    public void onStop() {
        isBackGround = true;
        mWebView.runJavaScript("{\n" +
                "  \"method\":\"event.sys.intoBackgroundWithExcit\"\n" +
                "}");
    }

    /**
     * Returning to the foreground stops and discards any floating window started while in the
     * background.
     */
    public void onStart() {
        isBackGround = false;
        if (util != null) {
            util.stop();
        }
        util = null;
        mWebView.runJavaScript("{\n" +
                "  \"method\":\"event.sys.didBecomeActive\"\n" +
                "}");
    }

    /**
     * Saved so the consent result, which arrives later in onActivityResult, can start the stream
     * with these values.
     */
    private long mid;
    private int bitrate;
    @Override
    public void onRequestScreenCapture(long mid,int bitrate) {
        this.mid = mid;
        this.bitrate = bitrate;
        requestScreenCapture(RECORD_REQUEST_CODE_WELDENOR);
    }

    @Override
    public void onRequestScreenCapture() {
        requestScreenCapture(RECORD_REQUEST_CODE);
    }

    @Override
    public void onStartPushStream(long mid,int bitrate) {
        this.mid = mid;
        this.bitrate = bitrate;
        if (mConference != null && mediaProjection !=null ){
            mConference.startUpScreenVideo(mediaProjection, mid, bitrate);
        }
    }

    @Override
    public void onStopRecrod() {
        if (null != mediaProjection) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        isInRecordScreenState = false;
    }

    @Override
    public void onRecordState(boolean state) {
        isInRecordScreenState = state;
    }

    @Override
    public void onShowFloatView(final long mid, final String name) {
        if (isBackGround) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (FloatWindowManager.getInstance().isAllowed(getContext())){
                        if (util == null){
                            util = new FloatUtil();
                        }
                        util.start(mid,mConference,name,mWebView);
                    }else {
                        Toast.makeText(getContext(), R.string.no_floating_permission,1).show();
                    }
                }
            });
        }
    }

    /**
     * Created lazily by onShowFloatView and stopped and cleared in onStart.
     */
    FloatUtil util;

}
