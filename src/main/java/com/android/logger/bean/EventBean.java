/*
 * Adds what happened to the shared app and device fields: an event code and name, its target, an
 * optional error message and URL, and two time values.
 */
package com.android.logger.bean;

/**
 * 埋点事件
 */
public class EventBean extends BaseBean {
    private String eventCode;
    private String eventName;
    private String target;
    private String errorMsg;
    private String url;
    /**
     * createTime and timestamp are separate longs; either one stays 0 if its setter is never
     * called.
     */
    private long createTime;
    private long timestamp;

    public void setEventCode(String eventCode) { this.eventCode = eventCode; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public void setTarget(String target) { this.target = target; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public void setUrl(String url) { this.url = url; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
