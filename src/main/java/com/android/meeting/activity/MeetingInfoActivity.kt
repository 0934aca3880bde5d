/*
 * Shows one meeting's details and its participant list. The meeting comes in as JSON under the
 * "meeting_json" extra. initView builds the progress dialog, reads the user info, and then calls
 * initAdapter and initHeaderView in that order. initData fills the header views, sets the bottom
 * bar for the meeting status, wires the buttons and starts the HTTP fetch of participants.
 * getJoinUserList refills the shared userList and posts one of three codes to mHandler, which
 * dismisses the dialog and updates the count line, the list or a toast.
 */
package com.android.meeting.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.app.manager.UserInfoManager
import com.android.app.ui.activity.MyBaseActivity
import com.android.common.http.HttpHandler
import com.android.common.http.okhttp.OkHttpAnsy
import com.android.custom.util.TitleNavigationColorUtil
import com.android.meeting.adapter.UsersAdapter
import com.android.meeting.beans.MeetListBean
import com.android.meeting.beans.MeetingInfo
import com.android.meeting.utils.KhbManager
import com.android.meeting.utils.MeetingSharedPreferences
import com.android.meeting.utils.MeetingStatus
import com.flaginfo.umsapp.aphone.appid301.R
import com.google.gson.Gson

private const val TAG = "MeetingDetails"
/**
 * Result codes that getJoinUserList posts to mHandler; they only need to differ from each other.
 */
private const val NET_ERROR_CODE = 100001
private const val NOT_JOIN_USER = 100002
private const val GET_USER_LIST_SUCCESS = 100003

class MeetingInfoActivity : MyBaseActivity() {

    /**
     * Stays null until initData parses the intent extra; every later meeting!! relies on that
     * having run.
     */
    private var meeting: MeetListBean.DataBean.ListBean? = null
    /**
     * This and the other header TextViews are null until initHeaderView assigns them from the
     * inflated header.
     */
    private var tv_meeting_Name: TextView? = null
    private var tv_meeting_id: TextView? = null
    private var tv_meeting_start_time: TextView? = null
    private var tv_meeting_duration: TextView? = null
    private var tv_meeting_status: TextView? = null
    private var tv_meeting_count: TextView? = null
    /**
     * Only its "name" entry is read, and it is passed as the display name when entering the
     * conference.
     */
    private var userInfo: JSONObject? = null

    private var usersAdapter: UsersAdapter? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * The same list instance goes to UsersAdapter in initAdapter and is refilled in place by
     * getJoinUserList, so the adapter and the handler share it.
     */
    private var userList: MutableList<MeetingInfo.ZxlistBean> = mutableListOf()
    /**
     * Built on first access, once the activity can act as the context.
     */
    private val preferences by lazy {
        MeetingSharedPreferences(this)
    }
    /**
     * Each branch dismisses the progress dialog and rewrites tv_meeting_count, so the header must
     * already exist. On success the count comes from userList, so three participants give "总计：3人".
     */
    private val mHandler = Handler(Handler.Callback { msg: Message? ->
        if (msg?.what == NET_ERROR_CODE) {
            tv_meeting_count!!.text = "总计：0人"
            progressDialog?.dismiss()
            Toast.makeText(this@MeetingInfoActivity, "网络错误!", Toast.LENGTH_SHORT).show()
        }
        if (msg?.what == NOT_JOIN_USER) {
            progressDialog?.dismiss()
            tv_meeting_count!!.text = "总计：0人"
            Toast.makeText(this@MeetingInfoActivity, "当前会议暂无参会人员!", Toast.LENGTH_SHORT).show()
        }
        if (msg?.what == GET_USER_LIST_SUCCESS) {
            progressDialog?.dismiss()
            usersAdapter?.setNewData(userList as List<MeetingInfo.ZxlistBean?>)
            findViewById<TextView>(R.id.memberCount)?.text = "参会人员"
            tv_meeting_count!!.text = "总计：${userList.size}人"
        }
        // Returning false means the message is not consumed, so Handler's own handleMessage also
        // runs.
        false
    })


    override fun getRootViewId(): Int {
        return R.layout.activity_meeting_info
    }

    /**
     * initAdapter must run before initHeaderView, because the header is attached through
     * usersAdapter!!.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        mContext = this
        TitleNavigationColorUtil.Translucent(mContext)
        TitleNavigationColorUtil.initWindow(mContext, R.color.color_ed4040)
        progressDialog = ProgressDialog(mContext)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.setMessage("加载中...")
        progressDialog!!.setCancelable(false)
        findViewById<View>(R.id.meeting_details_back).setOnClickListener {
            finish()
        }
        val userInfoJsonStr = UserInfoManager.getInstance().userInfo
        // The stored user info is cast to a Map, and that cast throws if it holds another type;
        // the map is then wrapped for keyed lookups.
        userInfo = JSONObject(userInfoJsonStr as Map<String, Any>)
        initAdapter()
        initHeaderView()

    }

    private fun initHeaderView() {
        val headerMeeting_info_view =
            View.inflate(this, R.layout.layout_meeting_info_header, null)
        tv_meeting_Name = headerMeeting_info_view.findViewById(R.id.tv_meeting_Name)
        tv_meeting_id = headerMeeting_info_view.findViewById(R.id.tv_meeting_id)
        tv_meeting_start_time = headerMeeting_info_view.findViewById(R.id.tv_meeting_start_time)
        tv_meeting_duration = headerMeeting_info_view.findViewById(R.id.tv_meeting_duration)
        tv_meeting_status = headerMeeting_info_view.findViewById(R.id.tv_meeting_status)
        tv_meeting_count = headerMeeting_info_view.findViewById(R.id.tv_meeting_count)
        // The header becomes the first row of the RecyclerView, above the participant rows.
        usersAdapter!!.addHeaderView(headerMeeting_info_view)
    }

    private fun initAdapter() {
        usersAdapter = UsersAdapter(R.layout.activity_meeting_info_item, userList)
        var layout = findViewById<SwipeRefreshLayout>(R.id.detailsSwipe)
        // Pull-to-refresh is switched off; participants load once, from initData.
        layout.isEnabled = false
        usersAdapter?.loadMoreEnd(false)
        var view = findViewById<RecyclerView>(R.id.detailsListLayout)
        view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        view = findViewById<RecyclerView>(R.id.detailsListLayout)
        view.adapter = usersAdapter

    }

    /**
     * Needs the header views from initView, since tv_meeting_Name!! throws otherwise. A missing
     * extra makes Gson return null, and meeting!! then throws.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val meetingJson = intent.getStringExtra("meeting_json")
        val gson = Gson()
        meeting = gson.fromJson(meetingJson, MeetListBean.DataBean.ListBean::class.java)
        tv_meeting_Name!!.text = meeting!!.name
        tv_meeting_id?.text = meeting!!.cid
        tv_meeting_start_time?.text = meeting!!.startTime
        tv_meeting_duration?.text =
            MeetingStatus.getTimeDistance(meeting!!.startTime, meeting!!.stopTime)
        // Not started shows the bottom bar with only the start button. Started shows the
        // ll_stats_not_start group and hides the start button. Ended hides the whole bar. Any
        // other value leaves the layout's default visibility.
        when (meeting!!.goingtype) {
            MeetingStatus.TYPE_NOT_START -> {
                tv_meeting_status?.text = "未开始"
                tv_meeting_status?.setTextColor(mContext.resources.getColor(R.color.color_F67A17))
                var layout = findViewById<RelativeLayout>(R.id.rl_bottom)
                layout.visibility = View.VISIBLE
                var view = findViewById<LinearLayout>(R.id.ll_stats_not_start)
                view.visibility = View.GONE
                var textView = findViewById<TextView>(R.id.tv_state_start)
                textView.visibility = View.VISIBLE
            }
            MeetingStatus.TYPE_START -> {
                tv_meeting_status?.text = "进行中"
                tv_meeting_status!!.setTextColor(mContext.resources.getColor(R.color.color_41BAAD))
                var layout = findViewById<RelativeLayout>(R.id.rl_bottom)
                layout.visibility = View.VISIBLE
                var view = findViewById<LinearLayout>(R.id.ll_stats_not_start)
                view.visibility = View.VISIBLE
                var textView = findViewById<TextView>(R.id.tv_state_start)
                textView.visibility = View.GONE
            }
            MeetingStatus.TYPE_END -> {
                tv_meeting_status?.text = "已结束"
                tv_meeting_status!!.setTextColor(mContext.resources.getColor(R.color.color_C0C4CC))
                var layout = findViewById<RelativeLayout>(R.id.rl_bottom)
                layout.visibility = View.GONE
            }
        }
        // The start-now and invite buttons both re-serialize the meeting with fastjson and open
        // InviteMeetingActivity under the same extra key.
        findViewById<TextView>(R.id.tv_state_start).setOnClickListener {
            //立即开始
            val json = JSON.toJSONString(meeting)
            val intent = Intent(mContext, InviteMeetingActivity::class.java)
            intent.putExtra("meeting_json", json)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_meeting_invite).setOnClickListener {
            val json = JSON.toJSONString(meeting)
            val intent = Intent(mContext, InviteMeetingActivity::class.java)
            intent.putExtra("meeting_json", json)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_meeting_enter).setOnClickListener {
            // Joins using the stored token, the meeting's cid and the current user's name; the
            // remaining arguments are fixed literals.
            KhbManager.getInstance().initConfig(this)
                .startConf(preferences.token, "", meeting!!.cid, true, true, true, userInfo?.getString("name"), false, true)
        }
        // The fetch starts only after every listener is wired; its result arrives later through
        // getJoinUserList.
        getJoinUser(meeting!!.cid)
    }

    private fun getJoinUser(cid: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["cid"] = cid
        // preferences.token!! throws when no token is stored. The token is sent as a query
        // parameter and also passed separately to doGet.
        hashMap["token"] = preferences.token!!
        OkHttpAnsy.getInstance(this@MeetingInfoActivity)
            .doGet("https://vmeet.example/api/conference/info", getJoinUserList, hashMap, preferences.token)
    }

    /**
     * msg.obj is assumed to be a Map. It is turned into a JSON string and parsed by Gson into
     * MeetingInfo. Code 1 with entries posts GET_USER_LIST_SUCCESS, code 1 with an empty zx_list
     * posts NOT_JOIN_USER, and any other code posts NET_ERROR_CODE.
     */
    private val getJoinUserList: HttpHandler = object : HttpHandler() {
            override fun handleMessage(msg: Message?) {
                val meetingInfo = msg!!.obj as Map<String, Any>
                val meetingInfoJson = JSON.toJSONString(meetingInfo)

                val gson = Gson()
                val meetingInfo1 =
                    gson.fromJson<MeetingInfo>(meetingInfoJson, MeetingInfo::class.java)

                if (meetingInfo1.code == 1) {
                    val meetingInfo2 = (meetingInfo1)
                    val list: List<MeetingInfo.ZxlistBean> = meetingInfo2.data.zx_list
                    if (list.size > 0) {
                        // Clearing first replaces any earlier result instead of appending, while
                        // the adapter keeps the same list instance.
                        userList.clear()
                        userList.addAll(list)
                        mHandler.sendEmptyMessage(GET_USER_LIST_SUCCESS)

                    } else {
                        mHandler.sendEmptyMessage(NOT_JOIN_USER)
                    }
                } else {
                    mHandler.sendEmptyMessage(NET_ERROR_CODE)

                }
            }
        }


}
