/*
 * Holds two fixed lookup tables, filled once when the class loads, that turn action names into
 * readable Chinese labels. Actions in bizServiceMapping count as business calls from the web page,
 * and those in eventMapping count as click events. An action found in neither map has no label
 * here.
 */
package com.android.logger.aspectj;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要埋点的 action：bizServiceMapping 记为 jssdk 业务调用，eventMapping 记为点击事件
 */
public class EventMapping {
    /**
     * Eight entries; "http-post" and "http-get" share one label. The map is a plain HashMap that
     * can still be changed, so a put anywhere alters the labels for every later lookup.
     */
    public static final Map<String, String> bizServiceMapping = new HashMap<>();
    /**
     * Twelve entries, keyed by the same kind of action string as bizServiceMapping.
     */
    public static final Map<String, String> eventMapping = new HashMap<>();

    static {
        bizServiceMapping.put("http-post", "webview请求");
        bizServiceMapping.put("http-get", "webview请求");
        bizServiceMapping.put("pay", "支付");
        bizServiceMapping.put("alipay", "支付宝支付");
        bizServiceMapping.put("share-message", "分享给指定的几个人");
        bizServiceMapping.put("point-send-message", "分享给指定的一个人");
        bizServiceMapping.put("upload-file", "上传文件");
        bizServiceMapping.put("file-down", "下载文件");

        eventMapping.put("login", "登录");
        eventMapping.put("logout", "退出");
        eventMapping.put("register", "注册");
        eventMapping.put("qr-scan", "扫二维码");
        eventMapping.put("photo", "从相册选择图片");
        eventMapping.put("dial", "拨号");
        eventMapping.put("send-sms", "发送短信");
        eventMapping.put("email", "发送邮件");
        eventMapping.put("share-app", "分享");
        eventMapping.put("launch-app", "应用启动");
        eventMapping.put("check-update", "版本更新");
        eventMapping.put("change-corp", "切换管理企业");
    }
}
