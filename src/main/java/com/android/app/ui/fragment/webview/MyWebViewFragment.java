/*
 * Shows a web page inside a fragment and connects it to the app's protocol and event system.
 * initData reads a protocol string from the "url" argument, splits it into a target and params,
 * sets the title, header and footer, registers with EventBus and loads the inner page URL with
 * client headers. A WebViewCallback keeps a stack of page titles for back navigation, requests
 * data after each page load, opens pdf and office resources in viewer activities and shows a
 * bundled error page when loading fails. Lifecycle and visibility changes tell the page
 * "becomeActive" or "resignActive" through UmsApp.receive. ActionViewSetting events rebuild the
 * header and its option button and popup menu.
 */
package com.android.app.ui.fragment.webview;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.event.action.ActionViewSetting;
import com.android.app.global.Protocol;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.app.ui.activity.OfficeOpenActivity;
import com.android.app.ui.activity.PdfReadActivity;
import com.android.app.ui.activity.SendRemindActivity;
import com.android.app.ui.fragment.MyBaseFragment;
import com.android.app.ui.fragment.dialog.DetailWebviewDialog;
import com.android.app.ui.popwindow.CommonPopupWindow;
import com.android.app.ui.webview.BaseWebView;
import com.android.app.ui.webview.WebViewCallback;
import com.android.common.http.HttpConfig;
import com.android.custom.MyManager;
import com.android.custom.util.FileUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWebViewFragment extends MyBaseFragment {

    private static final String TAG = "MyWebViewFragment";

    /**
     * Popup menu entries. setConfig replaces this list from style.header.optBtn.actionBtns, and
     * showConfigPopupWindow reads it by click position.
     */
    List<Map<String, Object>> menuItems = ObjectFactory.newArrayList();

    /**
     * Created in initView; showDetailWebviewDialog creates it again if it is null.
     */
    private DetailWebviewDialog webviewDialog;

    private BaseWebView mWebView;

    private RelativeLayout backLayout;
    private RelativeLayout titleMoreLayout;
    private ImageView titleMore;

    private TextView titleText;

    private Context mContext;

    /**
     * Titles are pushed in onReceivedTitle and popped in doWebViewBack, so the header can show the
     * previous page's title after going back.
     */
    private Stack<String> titleStack;

    private ImageView remindOperatorBtn;

    private ImageView popConfigBtn;

    private TextView popConfigTxt;

    private RelativeLayout topLayout;

    /**
     * Raw protocol string from the "url" argument, not a plain web address; getViewString returns
     * it.
     */
    private String viewString;

    private AudioManager audio;

    /**
     * Target part of the protocol. It selects the remind button, the data request name and the
     * refresh on resume for "me".
     */
    private String protocolTarget;

    private Map<String, String> protocolParam;

    /**
     * The inner "url" param: loaded at start and loaded again on a systemBack=1 back press.
     */
    private String workbenchDetailUrl;

    /**
     * Failing URL recorded by onReceivedError and reloaded by reloadURL; it stays empty until the
     * first error.
     */
    private String failUrl = "";

    @Override
    public int getRootViewId() {
        return R.layout.f_mys_web;
    }

    @Override
    public void initView(final View view, Bundle savedInstanceState) {

        // The host activity. Later casts to HomeActivity and MyBaseActivity assume the host is one
        // of those types.
        mContext = getActivity();

        titleStack = new Stack<>();

        mWebView = (BaseWebView) view.findViewById(R.id.webview);

        topLayout = (RelativeLayout) view.findViewById(R.id.url_linlayout);

        backLayout = (RelativeLayout) view.findViewById(R.id.title_left);
        titleMoreLayout = (RelativeLayout) view.findViewById(R.id.title_right);
        titleMore = (ImageView) view.findViewById(R.id.title_more);


        titleText = (TextView) view.findViewById(R.id.workbench_detail_title);

        webviewDialog = new DetailWebviewDialog();

        backLayout.setOnClickListener(onClickListener);
        titleMoreLayout.setOnClickListener(onClickListener);

        remindOperatorBtn = (ImageView) view.findViewById(R.id.add_remind);
        remindOperatorBtn.setOnClickListener(onClickListener);

        popConfigBtn = (ImageView) view.findViewById(R.id.pop_btn_config);
        popConfigBtn.setOnClickListener(onClickListener);
        popConfigTxt = (TextView) view.findViewById(R.id.pop_btn_text);
        popConfigTxt.setOnClickListener(onClickListener);

        // Applies the base fragment's header colour before initData decides whether the header is
        // visible.
        setBackColor(mContext, topLayout);

        // A transparent web view background lets the animated background set just below show
        // through.
        mWebView.setBackgroundColor(0);
        // Runs while topLayout still has its layout-default visibility, which decides the vertical
        // offset used by the animation.
        setWebbgAnimate();
    }

    /**
     * Builds a looping 10-frame background in which a tip bitmap slides behind a slot the size of
     * the themed web_bg.png. The slot is scaled to half the screen width and centred horizontally.
     * Example: 1080 px screen and a 400 px bitmap give halfWidth 540, factor 1.35, a 540 px wide
     * slot and left x = 1080/4 = 270.
     */
    private void setWebbgAnimate() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final Bitmap resizeBmp = FileUtil.getBitmapFromTheme(mContext, "web_bg.png");
        final Bitmap resizeBmpAnimation = FileUtil.getBitmapFromTheme(mContext, "web_bg_tip.png");
        // If either theme bitmap is missing, the web view keeps its plain transparent background.
        if (resizeBmp == null || resizeBmpAnimation == null) {
            return;
        }
        final Paint paint = new Paint();
        final int halfWidth =  dm.widthPixels / 2;
        int width=resizeBmp.getWidth();
        float scaleWidth = ((float) halfWidth) / width;
        // Rounds the scale to two decimals, so the scaled width can differ from exactly half the
        // screen by a pixel or so.
        DecimalFormat df = new DecimalFormat("0.00");
        String scale = df.format(scaleWidth);
        float factor = Float.parseFloat(scale);
        Matrix mx = new Matrix();
        mx.postScale(factor, factor);
        final Bitmap resizeBmp1 = Bitmap.createBitmap(resizeBmp, 0, 0, width, resizeBmp.getHeight(), mx, true);
        // The tip bitmap is scaled to the unscaled size of web_bg.png, not to the scaled slot.
        Bitmap resizeBmpAnimation1 = Bitmap.createScaledBitmap(resizeBmpAnimation, width, resizeBmp.getHeight(), true);
        int x, y;
        x =dm.widthPixels/4;
        // Puts the slot's centre 24 dp above the screen middle without a header, or 68 dp above
        // with one. Example: height 1920, density 3, slot height 300 and no header give 960 - 72 -
        // 150 = 738.
        if (topLayout.getVisibility() == View.GONE) {
            y = dm.heightPixels/2 - (int) (24 * dm.density) - resizeBmp1.getHeight()/2;
        } else {
            y = dm.heightPixels/2 - (int) (68 * dm.density) - resizeBmp1.getHeight()/2;
        }
        final int left = x;
        final int top = y;
        //背景view
        Paint paint1 = new Paint();
        paint1.setColor(0xFFEAEAEA);
        paint1.setStyle(Paint.Style.FILL);
        final Paint paint2 = new Paint();
        paint2.setColor(0xFFF4F5F6);
        paint2.setStyle(Paint.Style.FILL);
        // Each frame moves the tip 25 dp further right. At density 3, frame i draws it at x = 75 *
        // i, and frame 9 at 675 px.
        final int size=25;
        int speed=100;
        AnimationDrawable anim=new AnimationDrawable();
        int howmoreFram=10;
        final Paint finalPaint1 = paint1;
        final Paint finalPaint2 = paint2;
        final Drawable[] drawables=new Drawable[howmoreFram];
        for(int i=0;i<howmoreFram;i++){//帧数
            final  int index=i;
            drawables[i]=new Drawable() {
                @Override
                public void draw(Canvas canvas) {
                    // Draw order matters: a grey fill, the moving tip, the slot bitmap on top, and
                    // then page-coloured rectangles left of, right of and above the slot that
                    // cover the tip there.
                    canvas.drawRect(left, top, left + resizeBmp1.getWidth(), top + resizeBmp1.getHeight(), finalPaint1);
                    canvas.drawBitmap(resizeBmpAnimation1, 0 + index*size*dm.density, top, paint);
                    canvas.drawBitmap(resizeBmp1, left, top, paint);
                    canvas.drawRect(0, 0, left, top + resizeBmp1.getHeight(), finalPaint2);
                    canvas.drawRect(left + resizeBmp1.getWidth(), 0, dm.widthPixels, top + resizeBmp1.getHeight(), finalPaint2);
                    canvas.drawRect(left, 0, left + resizeBmp1.getWidth(), top, finalPaint2);
                }
                @Override
                public void setAlpha(int alpha) { }

                @Override
                public void setColorFilter(ColorFilter cf) { }

                @Override
                public int getOpacity() { return 0; }
            };
            //每桢停留时闻100ms
            anim.addFrame(drawables[i],speed);
        }
        // AnimationDrawable loops by default, so the frames keep cycling for as long as this stays
        // the background.
        mWebView.setBackground(anim);
        anim.start();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Requires fragment arguments. The "url" value is a protocol string that BasicProtocol
        // parses into a target and params.
        viewString = getArguments().getString("url");

        BasicProtocol protocol = new BasicProtocol(viewString);
        protocolTarget = protocol.getTarget();

        protocolParam = protocol.getParams();
        workbenchDetailUrl = MapUtil.getString(protocolParam, "url");
        if (workbenchDetailUrl.trim().contains(" ")) {
            workbenchDetailUrl = workbenchDetailUrl.trim().replace(' ', '+');
        }
        // This title shows until the page sends its own title through onReceivedTitle.
        titleText.setText(MapUtil.getString(protocolParam, "title"));

        initViewTitle();

        initWebView();

        // Volume handling in onKeyDown depends on this field, which is set only here.
        audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

    }

    public String getViewString() {
        return viewString;
    }

    /**
     * Needs the views from initView. The remind button shows only for target "alert-list", and the
     * header and footer follow the boolean "header" and "footer" params. The footer flag is
     * forwarded to HomeActivity's radio group.
     */
    public void initViewTitle() {

        if ("alert-list".equals(protocolTarget)) {
            remindOperatorBtn.setVisibility(View.VISIBLE);
        } else {
            remindOperatorBtn.setVisibility(View.INVISIBLE);
        }

        boolean header = MapUtil.getBoolean(protocolParam, "header");
        boolean footer = MapUtil.getBoolean(protocolParam, "footer");

        setTitleLayoutVisible(topLayout, header);

        ((HomeActivity) mContext).setRadiogroupVisible(footer);

        // ActionViewSetting events reach onEvent and onEventMainThread only after this
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown, the fragment gives its web view back to HomeActivity, requests data and
        // tells the page it is active; when hidden, it tells the page it resigned.
        LogUtil.d(TAG, "onHiddenChanged: hidden:" + hidden + "  " + protocolTarget);
        if ((!hidden)) {

            //初始化webview配置
            try {
                ((HomeActivity) getActivity()).setWebView(mWebView);
            } catch (Exception e) {

            }
            // Uses the global Protocol.currentTarget rather than this fragment's protocolTarget,
            // so the request follows whichever target is current.
            String dataRequest = "umsapp://data/" + Protocol.currentTarget + "-request";
            LogUtil.d(TAG, "onHiddenChanged: -----dataRequest = " + dataRequest);
            EventProcessor.getInstance().addAction(dataRequest, mContext);
            Map<String, String> m = ObjectFactory.newHashMap();
            m.put("eventName", "screen");
            m.put("eventValue", "becomeActive");
            mWebView.loadUrl("javascript:UmsApp.receive('umsapp://data/events', " + JSON.toJSON(m) + ")");

        } else {

            Map<String, String> m = ObjectFactory.newHashMap();
            m.put("eventName", "screen");
            m.put("eventValue", "resignActive");
            mWebView.loadUrl("javascript:UmsApp.receive('umsapp://data/events', " + JSON.toJSON(m) + ")");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // Clearing isBackground lets setConfig apply settings again. Target "me" reloads its data
        // on every resume.
        super.onResume();
        isBackground = false;
        if ("me".equals(protocolTarget)) {
            requestData();
        }
        Map<String, String> m = ObjectFactory.newHashMap();
        m.put("eventName", "screen");
        m.put("eventValue", "becomeActive");
        mWebView.loadUrl("javascript:UmsApp.receive('umsapp://data/events', " + JSON.toJSON(m) + ")");
    }

    @Override
    public void onPause() {
        // While paused, isBackground makes setConfig ignore incoming header settings.
        super.onPause();
        isBackground = true;
        Map<String, String> m = ObjectFactory.newHashMap();
        m.put("eventName", "screen");
        m.put("eventValue", "resignActive");
        mWebView.loadUrl("javascript:UmsApp.receive('umsapp://data/events', " + JSON.toJSON(m) + ")");
    }

    private boolean isBackground = false;

    /**
     * 接收到EventBus的通知，当前显示的是本页面时应用页面配置
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionViewSetting event) {

        // Compares by identity: only the fragment stored at Protocol.currentFragment in
        // Protocol.fragmentList applies the settings, and every other registered fragment ignores
        // the event.
        Fragment curFragment = Protocol.fragmentList.get(Protocol.currentFragment);
        LogUtil.e("MyWebFragment", "curFragment = " + curFragment.hashCode());
        LogUtil.e("MyWebFragment", "this = " + this.hashCode());
        if (curFragment == this) {
            setConfig(event);
        }

    }

    /**
     * Reads configData.style.header.optBtn. menuItems is replaced before the hide check, so the
     * popup contents change even when the header is hidden. Settings are ignored entirely while
     * paused.
     */
    public void setConfig(ActionViewSetting event) {

        if (isBackground)
            return;
        Map<String, Object> styleConfigMap = MapUtil.getMap(event.getconfigData(), "style");

        Map<String, Object> headerConfigMap = MapUtil.getMap(styleConfigMap, "header");

        Map<String, Object> optBtn = MapUtil.getMap(headerConfigMap, "optBtn");

        menuItems = MapUtil.getList(optBtn, "actionBtns");

        if (MapUtil.getBoolean(headerConfigMap, "hide")) {
            topLayout.setVisibility(View.GONE);
            return;
        }
        topLayout.setVisibility(View.VISIBLE);
        // This only ever shows the back button; onPageFinished and doWebViewBack hide it.
        if (mWebView.canGoBack()) {
            backLayout.setVisibility(View.VISIBLE);
        }

        LogUtil.d(TAG, "CCC=opt=styleConfigMap=" + styleConfigMap);
        LogUtil.d(TAG, "CCC=opt=headerConfigMap=" + headerConfigMap);
        LogUtil.d(TAG, "CCC=opt=btnConfigMap=" + optBtn);
        LogUtil.d(TAG, "CCC=opt=menuItems=" + menuItems);

        String text = MapUtil.getString(optBtn, "text");
        String btn_icon = MapUtil.getString(optBtn, "icon");
        // If both are non-empty, the icon wins. Example: text "More" with icon "" shows the text;
        // text "More" with a non-empty icon hides the text and loads the icon into popConfigBtn.
        if (!"".equals(text)) {
            popConfigTxt.setText(text);
            popConfigTxt.setVisibility(View.VISIBLE);
        } else {
            popConfigTxt.setVisibility(View.GONE);
        }
        if (!"".equals(btn_icon)) {
            popConfigTxt.setVisibility(View.GONE);
            popConfigBtn.setVisibility(View.VISIBLE);
            MyManager.getAsyncImageManager().loadImage(btn_icon, popConfigBtn);
        } else {
            popConfigBtn.setVisibility(View.GONE);
        }


        final String optionAction = MapUtil.getString(optBtn, "action");
        // With no menu entries and no action there is nothing to click, so both variants are
        // hidden.
        if (menuItems.size() == 0 && "".equals(optionAction)) {
            popConfigTxt.setVisibility(View.GONE);
            popConfigBtn.setVisibility(View.GONE);
        }

        // A non-empty action replaces the popup listeners set in initView, so clicks send the
        // action to the page through requestTOJs and no menu opens.
        if (!"".equals(optionAction)) {
            popConfigBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyBaseActivity) mContext).requestTOJs(optionAction, "");
                }
            });
            popConfigTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyBaseActivity) mContext).requestTOJs(optionAction, "");
                }
            });
        }
        boolean hide_btns = MapUtil.getBoolean(optBtn, "hide");
        // "hide" on optBtn overrides the earlier choices. titleMore is only ever hidden here,
        // never shown again.
        if (hide_btns) {
            titleMore.setVisibility(View.GONE);
            popConfigTxt.setVisibility(View.GONE);
            popConfigBtn.setVisibility(View.GONE);
        }

    }

    public void initWebView() {

        // The callback is attached before the first load so that title, finish and error events of
        // that load are handled. The fragment is exposed to page script as "android"; reloadURL is
        // its only @JavascriptInterface method.
        setWebViewCallback();
        mWebView.addJavascriptInterface(this, "android");

        ((HomeActivity) getActivity()).setWebView(mWebView);
        mWebView.loadUrl(workbenchDetailUrl,HttpConfig.clientHeaderMap);

    }

    private void setWebViewCallback() {

        mWebView.setWebViewCallback(new WebViewCallback() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.d(TAG, "onReceivedTitle: title = " + title);
                // Each title callback pushes one entry, and doWebViewBack pops one per back step.
                titleStack.push(title);
                titleText.setText(title);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d(TAG, "onPageFinished: onPageFinished");

                // After every load, the back button follows the web view's history, and the data
                // request for this fragment's target is sent.
                if (!mWebView.canGoBack()) {
                    backLayout.setVisibility(View.INVISIBLE);
                } else {
                    backLayout.setVisibility(View.VISIBLE);
                }

                requestData();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Every loaded resource is checked by file extension. Example: a URL ending in
                // ".docx" opens OfficeOpenActivity with url and type "remote"; ".pdf" opens
                // PdfReadActivity.
                Map<String, Object> intentData = ObjectFactory.newHashMap();
                intentData.put("url", url);
                intentData.put("type", "remote");
                if ("pdf".equals(FileUtil.getFileExtension(url))) {
                    IntentUtil.startActivity(mContext, PdfReadActivity.class, intentData);
                } else if ("doc".equals(FileUtil.getFileExtension(url)) || "docx".equals(FileUtil.getFileExtension(url)) ||
                        "ppt".equals(FileUtil.getFileExtension(url)) || "pptx".equals(FileUtil.getFileExtension(url)) ||
                        "xls".equals(FileUtil.getFileExtension(url)) || "xlsx".equals(FileUtil.getFileExtension(url)) ||
                        "txt".equals(FileUtil.getFileExtension(url))) {
                    IntentUtil.startActivity(mContext, OfficeOpenActivity.class, intentData);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Keeps the failing URL for reloadURL and shows the bundled error page in place of
                // the failed one.
                failUrl = failingUrl;
                view.loadUrl("file:///android_asset/web_delay.html");
            }

            @Override
            public boolean onShowFileChooser(WebView view, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Stores the callback until onActivityResult. Returning true means this code takes
                // on the duty to call it.
                fileChooserHightCallback = filePathCallback;
                chooseAlbumPicture();
                return true;
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // Older single-Uri path. Its callback is used only when no multi-Uri callback is
                // pending.
                fileChooserCallback = uploadFile;
                chooseAlbumPicture();
            }

        });

    }

    private ValueCallback<Uri> fileChooserCallback;
    private ValueCallback<Uri[]> fileChooserHightCallback;
    /**
     * Request code that ties the image chooser's result to the pending file callbacks.
     */
    private final static int CODE_REQUEST_CHOOSE_PICTURE = 32;

    /**
     * 从相册选取图片
     */
    private void chooseAlbumPicture() {
        // Lets the user pick an openable image of any type through a system chooser; the result
        // comes back with code 32.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"),
                CODE_REQUEST_CHOOSE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or with no pending callback, are ignored. resultCode
        // -1 is Activity.RESULT_OK.
        if (requestCode == CODE_REQUEST_CHOOSE_PICTURE) {
            if (fileChooserCallback == null && fileChooserHightCallback == null) {
                return;
            }

            Uri result = null;
            if (data != null && resultCode == -1) {
                result = data.getData();
            }
            // The multi-Uri callback takes precedence. Each callback gets null when the pick is
            // cancelled, and is then cleared so the next chooser starts fresh.
            if (fileChooserHightCallback != null) {
                onActivityResultHight(requestCode, resultCode, data);
            } else if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(result);
                fileChooserCallback = null;
            }

        }
    }

    /**
     * Fills the array from ClipData when several items were picked. A non-null data string then
     * replaces that array with a single Uri. Example: two clip items and a null data string give
     * an array of 2. Cancelling delivers null.
     */
    protected void onActivityResultHight(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (data != null && resultCode == -1) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        fileChooserHightCallback.onReceiveValue(results);
        fileChooserHightCallback = null;
    }

    private void requestData() {
        String dataRequest = "umsapp://data/" + protocolTarget + "-request";
        LogUtil.d(TAG, "onPageFinished: dataRequest = " + dataRequest);
        EventProcessor.getInstance().addAction(dataRequest, mContext);
    }

    //网页加载失败重新加载
    @JavascriptInterface
    public void reloadURL() {

        // Bridge calls from script do not run on the UI thread, so the work is posted to the web
        // view. goBack removes the error page before failUrl is loaded with
        // HttpConfig.getHeaderMap().
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.goBack();
                mWebView.loadUrl(failUrl, HttpConfig.getHeaderMap());
            }
        });
    }


    private void doWebViewBack() {
        // When the original URL contains systemBack=1, the header is hidden, the start URL is
        // loaded without client headers and the history is cleared. Otherwise the fragment does a
        // normal history step.
        String url = mWebView.getOriginalUrl();
        LogUtil.d(TAG, "doWebViewBack: url  =" + url);
        if (!TextUtils.isEmpty(url) && url.contains("systemBack=1")) {         //table回退事件
            setTitleLayoutVisible(topLayout, false);
            mWebView.loadUrl(workbenchDetailUrl);
            mWebView.clearHistory();
        } else {
            if (mWebView.canGoBack()) {
                keyBoardCancle();
                mWebView.goBack();
                // Pops the leaving page's title and shows the new top. Example: [A, B] becomes
                // [A], and the title becomes A.
                if (!titleStack.isEmpty()) {     //根据跳转的历史回退到title
                    titleStack.pop();
                }
                if (!titleStack.isEmpty()) {
                    String mtitle = titleStack.peek();
                    titleText.setText(mtitle);
                }
                // The button hides once the first history entry is reached, so the user cannot go
                // back further.
                if (!mWebView.canGoBack()) {
                    backLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                backLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes header clicks by view id. setConfig may later replace the listeners of the
            // two option buttons.
            switch (v.getId()) {
                case R.id.add_remind:
                    IntentUtil.startActivity(mContext, SendRemindActivity.class);
                    break;
                case R.id.title_left:
                    doWebViewBack();
                    break;
                case R.id.title_right:
                    showDetailWebviewDialog();
                    break;
                case R.id.pop_btn_config:
                    showConfigPopupWindow(popConfigBtn);
                    break;
                case R.id.pop_btn_text:
                    showConfigPopupWindow(popConfigTxt);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The volume keys change the media stream with the system UI shown and a sound played, and
        // return true so the event stops here. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void showConfigPopupWindow(View anchor) {
        // Binds each menu item's "icon" and "text" to the row views. A click sends that item's
        // "action" to the page through requestTOJs. The popup opens below the anchor button.
        new CommonPopupWindow.Builder(mContext)
                .setItems(menuItems, R.layout.l_menu_bar_item, new String[]{"icon", "text"},
                        new int[]{R.id.menu_icon, R.id.menu_text}, new CommonPopupWindow.OnPopupClickListener() {
                            @Override
                            public void onPopupClick(int position) {
                                Map<String, Object> mapItem = menuItems.get(position);
                                String action = MapUtil.getString(mapItem, "action");
                                ((MyBaseActivity) mContext).requestTOJs(action, "");
                            }
                        })
                .setAlpha(0.6F)
                .setOutsideTouchable(true)
                .setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dropdown_button_bg))
                .showAsDropDown(anchor, 0, 0)
                .build();

    }

    private void showDetailWebviewDialog() {
        if (webviewDialog == null) {
            webviewDialog = new DetailWebviewDialog();
        }
        ((HomeActivity) mContext).getFragmentHelper().showDialog(null, webviewDialog);
    }

    /**
     * Without a thread mode, EventBus delivers on the posting thread. The method returns unless
     * event.equals(Protocol.currentFragment). It then sets only header and back-button visibility,
     * with no isBackground check. onEvent also receives the same event.
     */
    @Subscribe
    public void onEventMainThread(ActionViewSetting event) {
        if (!(event.equals(Protocol.currentFragment)))
            return;
        Map<String, Object> styleConfigMap = MapUtil.getMap(event.getconfigData(), "style");
        Map<String, Object> headerConfigMap = MapUtil.getMap(styleConfigMap, "header");
        if (MapUtil.getBoolean(headerConfigMap, "hide")) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            if (mWebView.canGoBack()) {
                backLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
