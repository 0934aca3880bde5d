/*
 * Shows the details of a booked meeting that arrives as JSON in the intent extra "meeting_json".
 * initData parses that extra with Gson into a ListBean. It then fills the name, ID, start time,
 * duration and password views, and wires the back and copy-info buttons. initView only tints the
 * window and status bar, and getRootViewId supplies the layout.
 */
package com.android.meeting.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.android.app.manager.UserInfoManager
import com.android.app.ui.activity.MyBaseActivity
import com.android.custom.util.TitleNavigationColorUtil
import com.android.meeting.beans.MeetListBean
import com.android.meeting.utils.MeetingStatus
import com.flaginfo.umsapp.aphone.appid301.R
import com.google.gson.Gson

//预定会议详情
class InviteMeetingActivity : MyBaseActivity() {
    private var userInfo: JSONObject? = null
    private var meeting: MeetListBean.DataBean.ListBean? = null

    override fun initData(savedInstanceState: Bundle?) {
        userInfo = JSONObject(UserInfoManager.getInstance().userInfo as Map<String, Any>)
        var  meetingStr = intent.getStringExtra("meeting_json")
        // The extra must hold non-empty meeting JSON: Gson returns null for a null or empty
        // string, and the !! accesses below would then throw.
        meeting = Gson().fromJson(meetingStr, MeetListBean.DataBean.ListBean::class.java)
        var meetingName: TextView = findViewById(R.id.tv_meeting_Name)
        meetingName.text = meeting!!.name
        var meetingId: TextView? = findViewById(R.id.tv_meeting_id)
        meetingId?.text = meeting?.cid
        var meetingStartTime: TextView? = findViewById(R.id.tv_meeting_start_time)
        meetingStartTime?.text = meeting!!.startTime
        var meetingDuration: TextView? = findViewById(R.id.tv_meeting_duration)
        // The duration text is derived from the start and stop strings by
        // MeetingStatus.getTimeDistance rather than read from a field.
        meetingDuration?.text =
            MeetingStatus.getTimeDistance(meeting!!.startTime, meeting!!.stopTime)
        // Stays an empty string when normalPassword is null or empty; in that case the password
        // TextView is left with its layout text.
        var pwdStr: String = ""
        if (!TextUtils.isEmpty(meeting!!.normalPassword)) {
            var meetingPwd: TextView? = findViewById(R.id.tv_meeting_pwd)
            pwdStr = meeting!!.normalPassword
            meetingPwd!!.text = meeting!!.normalPassword
        }
        var back: View = findViewById(R.id.meeting_details_back)
        back?.setOnClickListener { finish() }
        // The listener captures pwdStr as set during initData, but recomputes the duration from
        // the meeting on every click.
        findViewById<TextView>(R.id.tv_copy_info).setOnClickListener {
            MeetingStatus.copyMeetingInfo(
                this@InviteMeetingActivity,
                MeetingStatus.getTimeDistance(meeting!!.startTime, meeting!!.stopTime),
                meeting,
                pwdStr
            )
        }
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        TitleNavigationColorUtil.Translucent(mContext)
        TitleNavigationColorUtil.initWindow(
            mContext,
            R.color.color_ed4040
        )
    }

    override fun getRootViewId(): Int {
        return R.layout.activity_meeting_invite
    }
}
