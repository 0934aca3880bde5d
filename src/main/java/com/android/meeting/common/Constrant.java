/*
 * Collects the meeting module's fixed values: one int code, several plain settings, and endpoint
 * URLs built by joining three base addresses with paths. Every String here is a compile-time
 * constant, so callers inline the values and must be recompiled for a change to take effect.
 */
package com.android.meeting.common;

public class Constrant {

    /**
     * The only int member, and not combined with any URL below.
     */
    public static final int CREATE_MEETING_SUCCEED = 5001;

    /**
     * DEFAULT_URL has no trailing slash, so each path joined to it begins with "/"; adding a
     * trailing slash would produce "//" in every derived URL.
     */
    public static final String DEFAULT_URL = "https://meet-service.example";
    // http接口  地址
    public static final String CREATE_MEETING_URL = DEFAULT_URL + "/api/conference/create";// 创建会议
    public static final String VERIFY_MEETING_URL = DEFAULT_URL + "/api/conference/verify";// 获取会议详情接口
    /**
     * The path is used as the request URL exactly as written.
     */
    public static final String DEL_MEETING_URL = DEFAULT_URL + "/api/conference/del";// 销毁会议
    public static final String MEETING_USER_LIST_URL = DEFAULT_URL + "/api/conference/info";// 获取会议状态
    public static final String GET_HOME_ALL_URL = DEFAULT_URL + "/api/conference/entered_all";// 访客入会接口  返回 会议的id 名称  验证密码
    public static final String GET_CONFIG_MEETING_URL = DEFAULT_URL + "/api/conference/config";// 创建会议时获取的一些默认配置，mode默认是 single 房间默认单频会议，websocket默认值
    /**
     * The address and port are kept as separate strings and are not joined into any URL in this
     * class.
     */
    public static final String MEETING_CONFIG_IP = "203.0.113.20";// 默认的ip
    public static final String MEETING_CONFIG_PORT = "3000";// 配置的默认的端口
    public static final String MEETING_PER_MOBILE = "meetingVideoMobile";// 用户手机号  存入sharePreference 标签
    public static final String MEETING_PER_NID = "meetingUserNid";// 用户id  存入sharePreference 标签
    public static final String MEETING_DEV_TYPE = "mobile";// 默认参数 mobile
    public static final String MEETING_USER_PWD = "MEETING_USER_PWD_PLACEHOLDER";// 默认参数
    // http 二次开发老版接入接口
    public static final String OLDKIDS_BASE_API = "http://legacy-api.example/Api/";
    public static final String OLDKIDS_KEY = "OLDKIDS_KEY_PLACEHOLDER";// 验证key
    /**
     * OLDKIDS_BASE_API ends in "/", so these paths are appended without a leading slash; for
     * example, OLDKIDS_SAVE_USER is the base followed directly by "createmember".
     */
    public static final String OLDKIDS_SAVE_USER = OLDKIDS_BASE_API + "createmember";//   保存成员接口
    public static final String OLDKIDS_USER_JOIN_MEETING = OLDKIDS_BASE_API + "createuser";// 用户接入接口
    public static final String OLDKIDS_GET_USER = OLDKIDS_BASE_API + "getmember";//   获取成员接口
    public static final String OLDKIDS_MEETING_UTC = OLDKIDS_BASE_API + "utc";//   获取当前时间接口
    public static final String OLDKIDS_MEETING_LIST = OLDKIDS_BASE_API + "mylists";//   获取我的会议列表
    public static final String OLDKIDS_MEETING_USER_LIST = OLDKIDS_BASE_API + "userlists";//   获取某一会议成员列表
    public static final String OLDKIDS_SET_MEETING_STATUS = OLDKIDS_BASE_API + "status";//   设置会议剩余时间
    public static final String OLDKIDS_SAVE_MEETING = OLDKIDS_BASE_API + "create";//   保存会议（创建会议）
    /**
     * This resolves to the same "mylists" URL as OLDKIDS_MEETING_LIST, so both names reach one
     * endpoint.
     */
    public static final String OLDKIDS_JOINED_MEETING_LIST = OLDKIDS_BASE_API + "mylists";//   获取已加入的会议列表
    public static final String OLDKIDS_MEETING_INFO = OLDKIDS_BASE_API + "getmeeting";//   获取会议信息
    public static final String DELETE_CACHE_MEETING = OLDKIDS_BASE_API + "delete";//   删除缓存的会议信息

    // http 会议后台编译项目接口
    public static final String MEETING_BASE_API = "http://203.0.113.10:3000/";
    /**
     * MEETING_BASE_API carries its own host, port and trailing slash, and does not depend on
     * DEFAULT_URL, MEETING_CONFIG_IP or MEETING_CONFIG_PORT.
     */
    public static final String CREATE_MEETING = MEETING_BASE_API + "meeting/create";// 创建会议接口
    public static final String DELETE_MEETING = MEETING_BASE_API + "meeting/delete";// 删除会议接口
    public static final String CREATE_USER = MEETING_BASE_API + "user/create";// 创建用户接口
    public static final String DELETE_USER = MEETING_BASE_API + "user/delete";// 删除用户接口
    public static final String UPDATE_USER = MEETING_BASE_API + "user/modify";// 修改用户接口
    public static final String LOGIN_KEY = MEETING_BASE_API + "user/getLoginKey";// 获取登录key


}
