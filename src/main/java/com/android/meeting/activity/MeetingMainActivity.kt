/*
 * Hosts MeetingFragment in fl_meeting_main as the whole screen; all setup happens in initView and
 * initData does nothing.
 */
package com.android.meeting.activity

import android.os.Bundle
import android.view.View

import com.android.app.ui.activity.MyBaseActivity
import com.android.meeting.fragment.MeetingFragment
import com.flaginfo.umsapp.aphone.appid301.R

class MeetingMainActivity : MyBaseActivity() {
    /**
     * Either the fragment restored by the manager or the one added on first creation.
     */
    private var meetingFragment: MeetingFragment? = null
    override fun getRootViewId(): Int {
        return R.layout.activity_meeting_main
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * is_show_back_bot tells the fragment it is hosted standalone here. The fragment is added once;
     * after recreation the restored instance is reused.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        meetingFragment = supportFragmentManager.findFragmentById(R.id.fl_meeting_main) as? MeetingFragment
        // Adding again here would stack a second fragment over the restored one.
        if (meetingFragment != null) return
        meetingFragment = MeetingFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_show_back_bot", true)
        meetingFragment!!.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.fl_meeting_main, meetingFragment!!)
            .commit()

    }


}
