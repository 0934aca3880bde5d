/*
 * Binds one meeting row of a list. Each call to convert takes the row's views from the holder and
 * fills the title, start time and duration from the bean. It then uses the meeting's goingtype to
 * pick the status label, its colour and which action buttons show. The invite, delete and join
 * buttons are registered as nested views, so their taps reach the adapter's child click listener
 * rather than the row. setMeetingStatus is the shared helper that writes the label text and
 * resolves its colour resource against the adapter's context.
 */
package com.android.meeting.adapter

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.android.meeting.beans.MeetListBean.DataBean.ListBean
import com.android.meeting.utils.MeetingSharedPreferences
import com.android.meeting.utils.MeetingStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flaginfo.umsapp.aphone.appid301.R

/**
 * The list handed in is cast to ArrayList before it reaches the base adapter, so callers must pass
 * null or an ArrayList.
 */
class MeetingAdapter(layoutResId: Int, data: List<ListBean>?) : BaseQuickAdapter<ListBean, BaseViewHolder>(layoutResId, data as ArrayList<ListBean>?) {
    private val preferences by lazy { MeetingSharedPreferences(mContext) }
    override fun convert(holder: BaseViewHolder, item: ListBean) {
        val tvMeetingTitle: TextView = holder.getView(R.id.tv_meeting_Name)
        val tvMeetingStatus: TextView = holder.getView(R.id.tv_meeting_status)
        val tvStartTime: TextView = holder.getView(R.id.tv_start_time)
        val tvDuration: TextView = holder.getView(R.id.tv_meeting_time)
        val llMeetingListBottom: LinearLayout = holder.getView(R.id.ll_meeting_list_bottom)
        val tvInviteMeeting: Button = holder.getView(R.id.inviteMeeting)
        val tvDeleteMeeting: Button = holder.getView(R.id.deleteMeeting)
        val bt_meet_play: Button = holder.getView(R.id.joinMeeting)
        val viewLine: View = holder.getView(R.id.view_line_10)
        val position = getParentPosition(item)
        // Whatever the list size or the row's position, every branch leaves the divider visible.
        if (data!!.size > 2) {
            if (data!!.size - 1 == position) {
                viewLine.visibility = View.VISIBLE
            } else {
                viewLine.visibility = View.VISIBLE
            }
        } else {
            viewLine.visibility = View.VISIBLE
        }
        // the item's buttons forward their clicks to the adapter's child click listener
        holder.setNestView(R.id.inviteMeeting, R.id.deleteMeeting, R.id.joinMeeting)
        tvMeetingTitle.text = item.name
        tvStartTime.text = "开始时间：" + item.startTime
        tvDuration.text = "会议时长：" + MeetingStatus.getTimeDistance(item.startTime, item.stopTime)
        val status = item.goingtype
        // Not started shows invite and delete and hides join; in progress shows invite and join
        // and hides delete.
        if (status == MeetingStatus.TYPE_NOT_START) {
            setMeetingStatus(tvMeetingStatus, "未开始", R.color.color_F67A17)
            llMeetingListBottom.visibility = View.VISIBLE
            tvInviteMeeting.visibility = View.VISIBLE
            tvDeleteMeeting.visibility = View.VISIBLE
            bt_meet_play.visibility = View.GONE
        } else if (status == MeetingStatus.TYPE_START) {
            setMeetingStatus(tvMeetingStatus, "进行中", R.color.color_41BAAD)
            llMeetingListBottom.visibility = View.VISIBLE
            tvInviteMeeting.visibility = View.VISIBLE
            tvDeleteMeeting.visibility = View.GONE
            bt_meet_play.visibility = View.VISIBLE
        } else if (status == MeetingStatus.TYPE_END) {
            setMeetingStatus(tvMeetingStatus, "已结束", R.color.color_C0C4CC)
            // An ended meeting hides the whole bottom bar, so the three buttons inside it need no
            // visibility of their own.
            llMeetingListBottom.visibility = View.GONE
        }
    }

    private fun setMeetingStatus(tvMeetingStatus: TextView?, s: String, id: Int) {
        tvMeetingStatus?.text = s
        tvMeetingStatus!!.setTextColor(mContext.resources.getColor(id))
    }
}
