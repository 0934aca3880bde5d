@file:JvmName("MeetingFragmentKt")

package com.android.meeting.fragment

//会议列表网络请求错误
private const val NET_ERROR_CODE = 10000

//会议数据获取失败
private const val MEETING_LIST_ERROR_CODE = 100001

//会议数据获取成功
private const val MEETING_LOAD_SUCCESS = 100002

//会议删除失败
private const val MEETING_DELETE_ERROR = 100003

//会议没有数据
private const val MEETING_EMPTY_CODE = 100004

//会议刷新
private const val MEETING_REFRESH_CODE = 100005

//会议加载完毕
private const val MEETING_LOAD_END_CODE = 100006

//会议删除成功
private const val MEETING_DELETE_SUCCESS = 100007
