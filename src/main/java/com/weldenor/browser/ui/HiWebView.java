/*
 * Sets up a WebView for script-driven pages and attaches two clients. SafeWebViewClient injects
 * the HiInfo JSON when a page starts, on the first finished page and on each script load, and
 * turns load results into callback events. SafeWebChromeClient sends console output to MLog and,
 * below Android M, treats error-like titles as failures. Both clients share mWebClientCallback and
 * clear it after reporting, so a registered WebClientCallback hears at most one event. Native code
 * pushes messages into the page with runJavaScript, and onPause uses it to announce a lost call
 * before timers stop.
 */
package com.weldenor.browser.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldenor.browser.platform.Platform;
import com.weldenor.browser.update.HiInfo;
import com.weldenor.common.Logger.LogUtil;
import com.weldenor.media.log.MLog;

/**
 * WebView that injects window.weldenorInfo (from the HiInfo given to the constructor) and forwards
 * native events to the page through window.weldenorInfo.jsonrpc_event. Only the (Context, HiInfo)
 * constructor sets mHiInfo; the XML constructors leave it null, so nothing is injected.
 */
public class HiWebView extends WebView implements View.OnKeyListener {

    /**
     * One-shot listener: each path that invokes it sets it to null right after. To hear about a
     * later load, the caller must register again with setWebClientCallback.
     */
    WebClientCallback mWebClientCallback;
    private HiInfo mHiInfo;
    /**
     * Lets onPageFinished inject the info object only on the first finished page of this view.
     * Nothing in this class sets it back to false, so later pages get the object only from the
     * onPageStarted and script-load injections.
     */
    boolean isLayoutFinished = false;

    public HiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HiWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HiWebView(Context context, HiInfo hiInfo) {
        super(context);
        mHiInfo = hiInfo;
        init(context);
    }

    private void init(Context context) {
        // A color of 0 is fully transparent, so whatever sits behind the view shows through until
        // the page paints its own background.
        setBackgroundColor(0);
        setWebViewClient(new SafeWebViewClient());
        setWebChromeClient(new SafeWebChromeClient());
        // This is a static switch that covers every WebView in the process, and it is on only when
        // the app is marked debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        final WebSettings webSettings = getSettings();
        if (webSettings != null) {
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptEnabled(true);
            //添加localStorage支持
            webSettings.setDomStorageEnabled(true);
            //添加database支持
            webSettings.setDatabaseEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);

            // cache
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            webSettings.setSavePassword(false);
            webSettings.setSupportZoom(true);

            webSettings.setUserAgentString("");

            webSettings.setAllowFileAccess(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);

        }
    }

    @Override
    public void onResume() {
        // resumeTimers and pauseTimers act on every WebView in the process, not just this one, so
        // pausing one HiWebView also stalls timers in all the others.
        resumeTimers();
    }

    @Override
    public void onPause() {
        // notify the page that the media call is lost, then pause timers
        LogUtil.d("HiWebView", "hangupDial  --- native");
        // The page is told the call was lost before timers pause, so its handler still runs. The
        // page must already define window.weldenorInfo.jsonrpc_event or the script fails.
        runJavaScript("{\n" +
                "  \"method\":\"notify.media.hangup\",\n" +
                "  \"params\":{\n" +
                "    \"status\":\"lost\"\n" +
                "  }\n" +
                "}");
        pauseTimers();
    }

    /**
     * Wraps fmt as the argument of window.weldenorInfo.jsonrpc_event, so fmt must be a complete
     * JavaScript expression, such as the JSON object onPause sends. The leading javascript: is
     * parsed as a statement label, so the call still runs. No result callback is passed, so any
     * return value is dropped.
     */
    public void runJavaScript(String fmt) {
        MLog.d("runJavaScript=" + fmt);
        evaluateJavascript("javascript:window.weldenorInfo.jsonrpc_event(" + fmt + ")", null);
    }

    /**
     * Runs the same script as the one-argument form; flag only decides whether the script text is
     * logged first.
     */
    public void runJavaScript(String fmt, boolean flag) {
        if (flag) {
            MLog.d("runJavaScript=" + fmt);
        }
        evaluateJavascript("javascript:window.weldenorInfo.jsonrpc_event(" + fmt + ")", null);
    }

    /**
     * Consumes BACK only while there is history to go back through; otherwise it returns false and
     * the key passes on. init does not register this listener, so it acts only once something
     * passes this view to setOnKeyListener.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    private class Console {
        private static final String TAG = "[WebView]";

        public void log(String info) {
        }
    }


    public class SafeWebViewClient extends WebViewClient {

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        /**
         * Returning false lets the WebView load the URL itself. Favicon requests take that path
         * directly, and every other URL gets the base class answer.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("webrequest", "shouldOverrideUrlLoading: " + url);
            if (url.endsWith("favicon.ico")) {
                return false;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d("HiWebView", "onPageStarted url:" + url);

            // inject weldenorInfo
            setWeldenorInfo(view);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d("HiWebView", "onPageFinished url:" + url);
            // 仅在第一次页面加载完成时注入 mWeldenorInfo
            if (!isLayoutFinished) {
                isLayoutFinished = true;
                setWeldenorInfo(view);
            }
            // Reaching this point with a callback set means no error was reported first. The
            // callback is then dropped, so a later finish or error on the same view does not reach
            // it.
            if (mWebClientCallback != null) {
                mWebClientCallback.onPageFinished();
                mWebClientCallback = null;
            }
        }

        /**
         * Called from onPageStarted, the first onPageFinished and every .js resource load. The
         * !window.weldenorInfo guard turns each call after the first into a no-op for the current
         * document, and nothing is injected while mHiInfo is null.
         */
        private void setWeldenorInfo(WebView view) {
            MLog.e("setWeldenorInfo 1111111111111111111111111");
            if (mHiInfo != null) {
                // Gson produces a JSON object, which is also a valid JavaScript object literal, so
                // it is assigned as is. The assignment has no var, so in non-strict script it
                // creates a global on window.
                String infoJs = "javascript:if(!window.weldenorInfo){weldenorInfo=" + mHiInfo.getWeldenorInfoJson() + "}";

                MLog.d(infoJs);
                view.evaluateJavascript(infoJs, null);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // 当加载到js文件时，将mHitryinfo 注入
            MLog.d("onLoadResource url =" + url);
            // Matches on the raw URL ending, so app.js triggers injection but app.js?v=2 does not.
            if (!TextUtils.isEmpty(url) && url.endsWith(".js")) {
                setWeldenorInfo(view);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view,
                                        WebResourceRequest request, WebResourceResponse errorResponse) {
            LogUtil.d("webrequest", "onReceivedHttpError called");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtil.d("webrequest", "onReceivedHttpError request:" + request.getUrl() + "errorResponse: " + errorResponse.getReasonPhrase());
                // Only request URLs containing type= are reported. An HTTP error on a URL without
                // it, such as /page.html, is just logged, and the callback stays registered.
                if (mWebClientCallback != null && request.getUrl().toString().contains("type=")) {
                    LogUtil.d("webrequest", "onReceivedHttpError request:" + request.getUrl() + "errorResponse: " + errorResponse.getReasonPhrase());
                    mWebClientCallback.onPageLoadError(request.getUrl().toString(), errorResponse.getReasonPhrase());
                    mWebClientCallback = null;
                }
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d("webrequest", "onReceivedError request:" + description + "failingUrl: " + failingUrl);
            // Reports every failure that reaches this older overload, using the platform's
            // description as the error text.
            if (mWebClientCallback != null) {
                mWebClientCallback.onPageLoadError(failingUrl, description);
                mWebClientCallback = null;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);

        }

        /**
         * 接收Web请求错误信息
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            LogUtil.d("webrequest", "onReceivedError WebResourceRequest");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtil.d("webrequest", "onReceivedError" + request.getUrl().toString());
                // Unlike the older overload, this one fires for subresources too and passes an
                // empty error string. The callback is cleared before super runs, so when the base
                // class forwards a main-frame error to the older overload, that overload finds
                // nothing to report.
                if (mWebClientCallback != null) {
                    mWebClientCallback.onPageLoadError(request.getUrl().toString(), "");
                    mWebClientCallback = null;
                }
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base implementation cancels the load on any certificate error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    public class SafeWebChromeClient extends WebChromeClient {


        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // On TV devices, console output goes to the default handling. Elsewhere the message is
            // logged, and returning true tells the WebView it was handled.
            if (consoleMessage != null && !Platform.isTV()) {
                // LOG and ERROR both log at error level; WARNING, DEBUG and TIP go to debug level.
                switch (consoleMessage.messageLevel()) {
                    case LOG:
                        MLog.e("weldenor_chromium", consoleMessage.message());
                        break;
                    case ERROR:
                        MLog.e("weldenor_chromium", consoleMessage.message());
                        break;
                    default:
                        MLog.d("weldenor_chromium", consoleMessage.message());
                        break;
                }
                return true;
            } else {
                return super.onConsoleMessage(consoleMessage);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        /**
         * 接收Icon
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }


        /**
         * 接收标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.d("webrequest", "onReceivedTitle");
            // 仅在 Android M 以下根据标题判断加载错误
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // These are plain substring checks. A title such as 404 Not Found matches, and so
                // does any title that merely contains 500 or Error. The page is replaced with
                // about:blank, and the callback gets an empty URL with the text title as its
                // error.
                if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                    view.loadUrl("about:blank");
                    if (mWebClientCallback != null) {
                        mWebClientCallback.onPageLoadError("", "title");
                        mWebClientCallback = null;
                    }
                }
            }

        }
    }

    /**
     * onPageFinished means the page finished with no error reported before it. onPageLoadError may
     * get an empty url or an empty error string, depending on which path found the failure.
     */
    public interface WebClientCallback {
        void onPageFinished();

        void onPageLoadError(String url, String error);
    }

    /**
     * Replaces any pending callback. Register before starting a load, because events that fire
     * before registration are not queued or replayed.
     */
    public void setWebClientCallback(WebClientCallback webClientCallback) {
        mWebClientCallback = webClientCallback;
    }

}
