/*
 * Reads share parameters from the action string, shows a bottom popup offering WeChat chat, WeChat
 * moments or cancel, and sends a webpage message through the WeChat SDK. A target tap shows a
 * loading dialog, loads a thumbnail bitmap with Glide, recompresses it under a byte cap and then
 * calls share. render fills the text fields. initEvent creates wxAPI, so share depends on render
 * having taken the MyWebViewActivity branch. The dialog field is set in onClick and cleared in
 * share.
 */
package com.android.app.event.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.app.event.BasicProtocol;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.popwindow.SharePopupWindow;
import com.android.common.view.UmsLoadingDialog;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Description  微信分享
 */
public class ActionShareMessage extends BaseAction implements View.OnClickListener {
    /**
     * Byte cap of 32768 for the thumbnail JPEG, which getThumbData keeps recompressing until the
     * output fits.
     */
    public static final int IMAGE_SIZE = 1024*32;
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private SharePopupWindow shareWindow;
    // 自定义弹出框shareView
    private View shareView;
    private LayoutInflater inflater;
    private LinearLayout cancle, wxShare, wexFriendsShare;
    private UmsLoadingDialog dialog; //加载框

    private String title;
    private String descr;
    private String thumImage;
    private String webpageUrl;
    private IWXAPI wxAPI;

    public ActionShareMessage(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        // Each parameter missing from the action string is read into its field through MapUtil
        // before the popup is built.
        BasicProtocol protocol = new BasicProtocol(this.actionString);
        Map<String,String> parms = protocol.getParams();

        title = MapUtil.getString(parms,"title");
        descr = MapUtil.getString(parms,"descr");
        thumImage = MapUtil.getString(parms,"thumImage");
        webpageUrl = MapUtil.getString(parms,"webpageUrl");

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shareView = inflater.inflate(R.layout.share_view,null);

        wxShare = shareView.findViewById(R.id.wxShare);
        wexFriendsShare = shareView.findViewById(R.id.wexFriendsShare);
        cancle = shareView.findViewById(R.id.cancle);

        shareWindow = new SharePopupWindow(shareView);
        // Listeners and wxAPI are set up only inside this branch, so with any other context the
        // popup is never shown and no share can start.
        if (mContext instanceof MyWebViewActivity){

            initEvent();

            MyWebViewActivity activity = (MyWebViewActivity)mContext;
            shareWindow.showAtLocation((View) activity.findViewById(R.id.relativeLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initEvent() {

        cancle.setOnClickListener(ActionShareMessage.this);
        wxShare.setOnClickListener(ActionShareMessage.this);
        wexFriendsShare.setOnClickListener(ActionShareMessage.this);

        // The third argument asks the SDK to check the app signature, and registration must happen
        // before sendReq is used.
        wxAPI = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
        // 将该app注册到微信
        wxAPI.registerApp(WX_APP_ID);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.cancle:
                if (shareWindow != null && shareWindow.isShowing()) {
                    shareWindow.dismiss();
                }
                break;
            case R.id.wxShare:
                // Each tap creates a fresh dialog in the shared field, which share later dismisses
                // and clears.
                dialog = UmsLoadingDialog.newInstance("");
                // The dialog is shown only for an Activity context, but the thumbnail load starts
                // either way.
                if (mContext instanceof Activity){
                    dialog.show((Activity) mContext);
                }
                getShareImageBitmap(false);
                break;
            case R.id.wexFriendsShare:

                dialog = UmsLoadingDialog.newInstance("");
                if (mContext instanceof Activity){
                    dialog.show((Activity) mContext);
                }
                getShareImageBitmap(true);
                break;
        }
    }

    public void share(boolean isTimelineCb, byte[] thumbData) {
        // Dismissing first closes the loading dialog on every path, including the early return
        // when WeChat is missing.
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        if (!wxAPI.isWXAppInstalled()) {
            UIUtils.showToast(mContext,"未安装微信客户端");
            return;
        }

        // 初始化一个WXWebpageObject对象

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        // Longer descriptions keep only their first 100 characters, so a 150-character text is cut
        // to characters 0 to 99.
        if(descr.length() > 100) {
            msg.description = descr.substring(0,100);
        } else {
            msg.description = descr;
        }

        if (thumbData != null && !thumbData.equals("")) {
            msg.thumbData = thumbData;
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true sends to the moments timeline and false to a chat session.
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        wxAPI.sendReq(req);
    }


    public void getShareImageBitmap(boolean isTimelineCb) {
        // An empty thumbnail value or a data URI falls back to the bundled link drawable, so Glide
        // always gets a resource id or a URL string.
        if(TextUtils.isEmpty(thumImage)) {
            Glidemap(R.drawable.browser_link_unsel,isTimelineCb);
        }else {
            if(isBase64Img(thumImage)) {
                Glidemap(R.drawable.browser_link_unsel,isTimelineCb);
            } else {
                Glidemap(thumImage,isTimelineCb);
            }
        }
    }

    /**
     * 生成微信推送的thumbData（比如：缩略图，图标等）
     * @param bmp       图片bitmap格式
     * @param isTimelineCb  是否是朋友圈
     */
    private void getThumbData(Bitmap bmp,boolean isTimelineCb) {
        // The bitmap is first compressed at quality 100.
        Bitmap bitmap = bmp;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Quality drops by 10 per pass down to 10. If the output is still over the cap, the bitmap
        // is halved in each dimension, never below 1 pixel, and quality restarts at 100. For
        // example, an 800x600 image still too large at quality 10 becomes 400x300 and is retried
        // from 100.
        while (baos.toByteArray().length > IMAGE_SIZE) {
            if (options > 10) {
                options -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
                options = 100;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The bytes are copied out before the stream is closed.
        share(isTimelineCb,baos.toByteArray());
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isBase64Img(String imgUrl) {
        // Only these three data-URI prefixes are recognised, and any other string is handed to
        // Glide as a location.
        if(imgUrl.startsWith("data:image/*;base64,") || imgUrl.startsWith("data:image/png;base64,") || imgUrl.startsWith("data:image/jpg;base64,")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The object is either a drawable resource id or a URL string, and either way it is decoded as
     * a bitmap.
     */
    private void Glidemap(Object obj,boolean isTimelineCb) {
        Glide.with(mContext)
                .asBitmap()
                .load(obj)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        getThumbData(resource,isTimelineCb);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load still shares, just without a thumbnail, so the dialog is
                        // dismissed in this case too.
                        share(isTimelineCb, null);
                    }
                });

    }
}
