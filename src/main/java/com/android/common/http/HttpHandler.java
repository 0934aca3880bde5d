/*
 * Android Handler that also acts as a request listener, showing a loading dialog while a request
 * runs. onHttpRequest creates the dialog and onHttpResponse dismisses it and drops the reference.
 */
package com.android.common.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.common.view.UmsLoadingDialog;

public class HttpHandler extends Handler implements IHttpListener{
    private static final String TAG = "HttpHandler";
    private Context mContext;
    private UmsLoadingDialog dialog;
    private String loadingText;
    /**
     * Without a context and loading text, onHttpRequest shows nothing.
     */
    public HttpHandler() {
        super();
    }

    public HttpHandler(Looper loop){
        super(loop);
    }

    public HttpHandler(Context context, String loadingText){
        super();
        this.mContext = context;
        this.loadingText = loadingText;
    }

    @Override
    public void onHttpRequest() {
        Log.d(TAG, "onHttpRequest: ");
        // No dialog is created when the text is null or empty, and it is only shown when the
        // context is an Activity.
        if (!TextUtils.isEmpty(loadingText)){
            dialog = UmsLoadingDialog.newInstance(loadingText);
            if (mContext instanceof Activity){
                dialog.show((Activity) mContext);
            }
        }
    }

    @Override
    public void onHttpResponse() {
        Log.d(TAG, "onHttpResponse: ");
        if (dialog != null){
            dialog.dismiss();
            // Clearing the reference makes later onHttpResponse calls do nothing.
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
