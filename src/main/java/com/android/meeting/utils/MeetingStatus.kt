/*
 * Stateless helpers for meeting screens. One classifies the current time against a start and end
 * timestamp into one of three status strings, one turns hour and minute counts from DateUtils into
 * a readable duration, and one copies a meeting invitation to the system clipboard and shows a
 * toast.
 */
package com.android.meeting.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.android.meeting.beans.MeetListBean
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MeetingStatus {
    fun getNowDataStatus(starTime: String, endTime: String): String {
        var type = ""
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        try {
            val dateStarTime: Long = simpleDateFormat.parse(starTime).time
            val dateEndTime: Long = simpleDateFormat.parse(endTime).time
            val nowTime = Date().time
            // Both bounds count as started: with start 10:00:00 and end 11:00:00, a clock reading
            // of exactly 11:00:00 gives TYPE_START. If either string fails to parse, the
            // ParseException is caught and the empty string is returned.
            type = if (dateStarTime > nowTime) {
                TYPE_NOT_START
            } else if (nowTime in dateStarTime..dateEndTime) {
                TYPE_START
            } else {
                TYPE_END
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return type
    }

    /**
     * 获取会议时长 --时分小时
     *
     * @param starTime
     * @param endTime
     * @return
     */
    fun getTimeDistance(starTime: String, endTime: String): String {
        val hour = DateUtils.getTimeHourDistance(starTime, endTime)
        val min = DateUtils.getTimeMinDistance(starTime, endTime)
        var math = ""
        // With hour 0 only minutes show, so hour 0 and min 0 yields 0分钟. Hour 2 with min 0 gives
        // 2小时, and hour 1 with min 30 gives 1小时30分钟.
        if (hour == 0) {
            math = "${min.toString()}分钟"
        } else {
            math = if (min == 0) {
                "${hour.toString()}小时"
            } else {
                "${hour.toString()}小时${min.toString()}分钟"
            }
        }
        return math
    }

    /**
     * 复制会议信息
     *
     * @param context
     */
    fun copyMeetingInfo(
        context: Context?,
        dau: String?,
        meeting: MeetListBean.DataBean.ListBean?, normalPassword: String?
    ) {
        // Callers must pass a non-null context and meeting, since the !! assertions throw
        // otherwise.
        val clipboard = (context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        val clip = ClipData.newPlainText(
            "meeting", "会议主题：${meeting!!.name}\n" +
                    "会议编号：${meeting.cid}\n" +
                    "开始时间：${meeting.startTime}\n" +
                    "会议时长：${dau}\n" +
                    "请您准时参加会议"
        )
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "邀请信息复制成功!", Toast.LENGTH_SHORT).show()
    }

    val TYPE_NOT_START = "未开始"
    val TYPE_END = "已结束"
    val TYPE_START = "已开始未结束"

}
