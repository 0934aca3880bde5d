/*
 * Records analytics events. Each event starts from an EventBean filled by TrackerDataManager, then
 * gets its code, target, log type and current time, and is saved as Gson JSON. Business events
 * store the params map as JSON in the event name; error events put the type there. A click named
 * app_login also starts the upload service.
 */
package com.android.logger;

import com.android.custom.BaseApp;
import com.android.logger.bean.EventBean;
import com.android.logger.db.TrackerContent;
import com.android.logger.db.TrackerDataManager;
import com.android.logger.tracker.TrackerUploadService;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 埋点：记录事件到本地，由 TrackerUploadService 上传
 */
public class Tracker {
    public static final int LOG_CLICK = 1;
    public static final int LOG_JSSDK = 2;
    public static final int LOG_BUSINESS = 3;
    public static final int LOG_ERROR = 5;

    private static Tracker instance;

    public static synchronized Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void addClickEvent(String event, String target) {
        EventBean bean = newEvent(LOG_CLICK, event, target);
        save(bean);
        // 登录进入首页时上传之前积累的记录
        if ("app_login".equals(event)) {
            TrackerUploadService.start(BaseApp.getApp());
        }
    }

    public void addJssdkEvent(String method) {
        // The method name serves as both code and target.
        save(newEvent(LOG_JSSDK, method, method));
    }

    public void addBusinessEvent(Map<String, String> params) {
        EventBean bean = newEvent(LOG_BUSINESS, "app_business", null);
        bean.setEventName(new Gson().toJson(params));
        save(bean);
    }

    public void addErrorEvent(String code, String type, String msg, String target, String url) {
        EventBean bean = newEvent(LOG_ERROR, code, target);
        bean.setEventName(type);
        bean.setErrorMsg(msg);
        bean.setUrl(url);
        save(bean);
    }

    private EventBean newEvent(int logType, String code, String target) {
        EventBean bean = TrackerDataManager.getInstance().fill(new EventBean());
        long now = System.currentTimeMillis();
        bean.setEventCode(code);
        bean.setTarget(target);
        bean.setLogType(logType);
        bean.setCreateTime(now);
        // Create time and timestamp come from one clock reading, so they are equal.
        bean.setTimestamp(now);
        return bean;
    }

    private void save(EventBean bean) {
        TrackerDataManager.getInstance().save(new TrackerContent(new Gson().toJson(bean)));
    }
}
