/*
 * Fills one participant row from a ZxlistBean. The nickname and mobile go straight into their text
 * views, and the avatar either loads asynchronously from the bean's zx_avatar or falls back to a
 * bundled head image.
 */
package com.android.meeting.adapter

import android.text.TextUtils
import android.widget.TextView
import com.android.app.ui.view.CircleImageView
import com.android.custom.MyManager
import com.android.meeting.beans.MeetingInfo.ZxlistBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flaginfo.umsapp.aphone.appid301.R

class UsersAdapter(layoutResId: Int, data: List<ZxlistBean?>?) : BaseQuickAdapter<ZxlistBean?, BaseViewHolder>(layoutResId, data as MutableList<ZxlistBean?>?) {
    override fun convert(helper: BaseViewHolder, item: ZxlistBean?) {
        val userName = helper.getView<TextView>(R.id.userName)
        val userPhone = helper.getView<TextView>(R.id.userPhone)
        val ivUserIcon = helper.getView<CircleImageView>(R.id.iv_user_icon)
        userName.text = item?.nickname
        userPhone.text = item?.mobile
        // TextUtils.isEmpty counts null as empty, so a missing avatar also gets the default, and
        // setting it explicitly replaces any image left on a recycled view.
        if (!TextUtils.isEmpty(item!!.zx_avatar)){
            MyManager.getAsyncImageManager().loadImage(item.zx_avatar, ivUserIcon)
        } else {
            ivUserIcon.setImageResource(R.drawable.head_human)
        }

    }
}
