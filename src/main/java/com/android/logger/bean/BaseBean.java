/*
 * Carries the shared part of a tracking record: app, device, network and signed-in member fields.
 * TrackerDataManager.fill sets most of these fields, and EventBean extends the class with the
 * details of one event.
 */
package com.android.logger.bean;

/**
 * 埋点公共信息（应用、设备、用户）
 */
public class BaseBean {
    private String appId;
    private String appName;
    /**
     * fill joins brand and model with an underscore, so brand "X" and model "Y" give "X_Y".
     */
    private String brand;
    private String deviceId;
    private String netType;
    /**
     * fill always writes the literal "Android" here.
     */
    private String os;
    private String osVersion;
    private String pixel;
    private String version;
    /**
     * userId and the four fields after it are set only when user info exists, so they stay null
     * for a signed-out user.
     */
    private String userId;
    private String spId;
    private String spName;
    private String memberId;
    private String memberName;
    /**
     * fill takes this from the device unique id, not from any service list.
     */
    private String serviceId;
    /**
     * fill never sets this, so it stays 0 unless a caller sets it.
     */
    private int logType;

    public void setAppId(String appId) { this.appId = appId; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setBrand(String brand) { this.brand = brand; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setNetType(String netType) { this.netType = netType; }
    public void setOs(String os) { this.os = os; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public void setPixel(String pixel) { this.pixel = pixel; }
    public void setVersion(String version) { this.version = version; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setSpId(String spId) { this.spId = spId; }
    public void setSpName(String spName) { this.spName = spName; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public void setMemberName(String memberName) { this.memberName = memberName; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public void setLogType(int logType) { this.logType = logType; }
}
