package com.android.app.model.event;

/**
 * Tips：用户信息更新成功Event
 */
public class UserInfoRefreshEvent {
}
