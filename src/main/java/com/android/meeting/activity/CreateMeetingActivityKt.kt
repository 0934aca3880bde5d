/*
 * Defines file-private integer message codes for meeting create, join, sync and error outcomes;
 * being private, they are visible only to code in this file.
 */
package com.android.meeting.activity

private const val CREATE_MEETING_SUCCESS = 1000001 //创建会议成功
private const val CREATE_ERROR_CODE = 1000002 //创建失败
private const val JOIN_MEETING_ERROR_CODE = 1000003 // 加入会议失败
private const val SUCCESS_MEETING_CODE = 1000006 // 加入会议成功
private const val SYNC_UI_TIME = 1000007
private const val SYNC_COUNT_USER = 100008
private const val SYNC_MEETING_LONG = 100009
private const val SYNC_DATA_ERROR_CODE = 1000005 //请求数据异常
private const val NET_ERROR_CODE = 1000000 //网络请求错误
