/*
 * Manages two overlay windows on the application context's WindowManager: a share control bar at
 * the bottom-left and a video tile at the bottom-right. start creates each window once, then shows
 * or hides the tile by mid. stop releases the tile's stream and removes both windows. As the bar's
 * ClickListener, it hides or shows the tile when the bar is expanded or collapsed, and sends a
 * share-stopped JSON-RPC event into the WebView given to start.
 */
package com.weldenor.media.floatingView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.weldenor.media.device.IConference;

import org.webrtc.ContextUtils;

/**
 * 悬浮窗
 */

public class FloatUtil implements FloatWindowShareView.ClickListener {

    private Context context;
    private boolean isShowOwn = false;
    private WindowManager windowManager;
    private FloatWindowShareView shareView;
    private WindowManager.LayoutParams videoLayoutParm;
    private FloatVideoView videoView;
    private WebView webView;

    /**
     * Cached after the first lookup, so later calls ignore their context argument.
     */
    private WindowManager getWindowManager(Context context) {

        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 创建悬浮窗
     */
    private void createFloatWindow(Context context, long mid,String mname,IConference iConference) {
        // A non-null shareView means the bar already exists, so repeated start calls reuse it
        // rather than add another window.
        if (shareView == null) {

            shareView = new FloatWindowShareView(context,this);
            WindowManager windowManager = getWindowManager(context);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The overlay window type depends on API level, so this window needs the overlay
            // permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.format = PixelFormat.RGBA_8888;
            // Touches outside the window reach the windows behind it, and the window never takes
            // key focus.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


            // 悬浮窗对齐方式
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;

            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Pixel offsets from the bottom-left corner chosen by gravity.
            params.x = 10;
            params.y = 50;
            Log.d("screenHeight", screenHeight / 8 + "");
            if (shareView.getParent() == null) {
                windowManager.addView(shareView, params);
            }
        }

        if (videoView == null) {
            videoView = new FloatVideoView(context,mid,mname,iConference);
            WindowManager windowManager = getWindowManager(context);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


            // 悬浮窗对齐方式
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = 10;
            params.y = 50;
            videoLayoutParm = params;
            if (videoView.getParent() == null) {
                windowManager.addView(videoView, params);
            }
        }
    }

    public void start(long mid,IConference iConference,String name,WebView webView) {
        createFloatWindow(ContextUtils.getApplicationContext(),mid,name,iConference);
        this.webView = webView;
        // mid 0 means no video to show: the tile stays added but hidden.
        if (mid == 0 ){
            videoView.setVisibility(View.GONE);
        }else {
            videoView.setVisibility(View.VISIBLE);
            videoView.setNameText(name);
        }
    }

    /**
     * The tile's stream is released before its view is removed; removal errors are caught so stop
     * also works when windows were never added.
     */
    public void stop() {
        if (videoView != null) {
            videoView.stop();
            try {
                getWindowManager(ContextUtils.getApplicationContext()).removeView(videoView);
            }catch (Exception e){
                e.printStackTrace();
            }
            videoView = null;
        }

        try{
            getWindowManager(ContextUtils.getApplicationContext()).removeView(shareView);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Cleared so the next start builds the bar again.
        shareView = null;
    }

    @Override
    public void onOpenBtnClick(boolean isOpen) {
        // isOpen true means the bar is expanded, so the video tile is hidden to make room.
        if (isOpen){
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
        }else{
            videoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopShareClick() {
        // Posted to the WebView so the script runs on its thread; start must have set webView
        // first.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // JSON-RPC event with status 0, passed to the page's jsonrpc_event function.
                String event = "{\n" +
                        "  \"method\":\"event.media.shareScreenStatusChange\",\n" +
                        "  \"params\":{\n" +
                        "    \"status\":0\n" +
                        "  }\n" +
                        "}";
                webView.evaluateJavascript("javascript:window.weldenorInfo.jsonrpc_event(" + event + ")", null);
            }
        });
    }
}
