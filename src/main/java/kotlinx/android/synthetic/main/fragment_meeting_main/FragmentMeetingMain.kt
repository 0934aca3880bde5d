// View properties of layout fragment_meeting_main (what the Kotlin Android Extensions plugin generated).
@file:JvmName("FragmentMeetingMainKt")

package kotlinx.android.synthetic.main.fragment_meeting_main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.flaginfo.umsapp.aphone.appid301.R

/**
 * Looks the id up in the fragment's root view on every call; view!! throws NullPointerException
 * whenever the fragment has no view, such as before onCreateView returns or after onDestroyView.
 */
private fun <T : View> Fragment.v(id: Int): T = view!!.findViewById(id)

/**
 * Properties typed View accept any view class under their id.
 */
val Fragment.meeting_list_main_back: View get() = v(R.id.meeting_list_main_back)
val Fragment.top_layout: ViewGroup get() = v(R.id.top_layout)
val Fragment.createMeeting: View get() = v(R.id.createMeeting)
val Fragment.addMeeting: View get() = v(R.id.addMeeting)
val Fragment.tv_check_organization: TextView get() = v(R.id.tv_check_organization)
/**
 * The view under refreshLayout must be a RecyclerView; any other class fails the cast when read.
 */
val Fragment.refreshLayout: RecyclerView get() = v(R.id.refreshLayout)
val Fragment.swipeRefresh: SwipeRefreshLayout get() = v(R.id.swipeRefresh)
val Fragment.menu_tab: View get() = v(R.id.menu_tab)
val Fragment.empty_meeting: View get() = v(R.id.empty_meeting)
val Fragment.rl_no_open: View get() = v(R.id.rl_no_open)
