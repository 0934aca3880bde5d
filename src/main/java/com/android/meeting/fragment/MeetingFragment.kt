/*
 * Drives a meeting list screen through a chain of asynchronous requests in a fixed order: first
 * the organization list is fetched, then the first organization (or one picked from the drop-down)
 * is used to log in to the meeting service, and only the token from that login lets the paged
 * meeting list be fetched. HTTP callbacks parse each response and either start the next request or
 * post a numeric code to mHandler, which updates the dialog, refresh spinner, empty view and
 * adapter paging. PAGE, PAGE_SIZE, TOTAL_COUNTER, mType and meetingList are shared between the
 * request, the response handler and the load-more listener. The stored token is also used to
 * delete meetings and to enter one directly.
 */
package com.android.meeting.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.app.global.UrlData
import com.android.app.manager.UserInfoManager
import com.android.app.ui.activity.MyBaseActivity
import com.android.app.ui.fragment.MyBaseFragment
import com.android.app.ui.popwindow.CommonPopupWindow
import com.android.common.http.HttpHandler
import com.android.common.http.okhttp.OkHttpAnsy
import com.android.custom.BaseApp
import com.android.custom.MyManager
import com.android.custom.http.BaseHttpHandler
import com.android.custom.util.AssetsConfigHelper
import com.android.custom.util.TitleNavigationColorUtil
import com.android.meeting.activity.CreateMeetingActivity
import com.android.meeting.activity.InviteMeetingActivity
import com.android.meeting.activity.JoinMeetingActivity
import com.android.meeting.activity.MeetingInfoActivity
import com.android.meeting.adapter.CheckOrganizationAdapter
import com.android.meeting.adapter.MeetingAdapter
import com.android.meeting.beans.MeetListBean
import com.android.meeting.utils.KhbManager
import com.android.meeting.utils.MeetingSharedPreferences
import com.android.meeting.utils.UidUtil
import com.android.util.MapUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flaginfo.umsapp.aphone.appid301.R
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_meeting_main.*

class MeetingFragment : MyBaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    // Created on first use, so mActivity must be attached by then; holds the meeting token that
    // every list, delete and direct-join request reads.
    private val preferences: MeetingSharedPreferences by lazy {
        MeetingSharedPreferences(mActivity)
    }

    private val TAG = "MeetingMain :"
    private var rv: RecyclerView? = null
    private var userId: String? = ""
    // Backing list shared with meetingAdapter; a refresh clears it and a load appends to it, so it
    // always holds every page fetched since the last refresh.
    private var meetingList: ArrayList<MeetListBean.DataBean.ListBean> = ArrayList()
    // Set by getMeetingList to "refresh" or "load"; meetingHomeAll reads it to decide between
    // replacing and appending the results.
    private var mType = ""//load;refresh
    private val delayMillis = 1000
    private var builder: CommonPopupWindow.Builder? = null
    private var meetingAdapter: MeetingAdapter? = null

    private var searchGroupsList: List<Map<String, Any>>? = null
    private var checkOrganizationAdapter: CheckOrganizationAdapter? = null

    private var progressDialog: ProgressDialog? = null

    // Only read as true in the shown code, so onLoadMoreRequested takes the request branch
    // whenever it gets that far.
    private var isErr = true

    private var mCurrentCounter = 0
    // Next page to request, starting at 1; mHandler increments it only after a full page (100002)
    // or a non-empty refresh (100005).
    private var PAGE = 1
    private var PAGE_SIZE = 15
    // Recomputed as PAGE * PAGE_SIZE on each request; onLoadMoreRequested ends paging once
    // meetingList grows beyond it.
    private var TOTAL_COUNTER = 5
    private var mLoadMoreEndGone = false
    private var isShowBackBot = false
    private val MIN_CLICK_DELAY_TIME = 1000//1s内不可连续点击
    // Shared by the create, join and meeting-item click handlers, so a click on any of them blocks
    // all three for MIN_CLICK_DELAY_TIME ms.
    private var lastClickTime: Long = 0//记录上一次点击时间

    var userInfo: JSONObject? = null
    //默认密码
    private val DEF_PWD = "DEFAULT_PASSWORD"
    private var name: String? = ""
    private var spId: String? = ""
    private var memberId: String? = ""
    private var organizationName = ""
    private var accountCode = ""
    private var orgId = ""
    private var businessType = ""

    private var uid = ""
    // Parsed from the selected organization; false makes the create button show a toast instead of
    // opening the create screen.
    private var hasAuthCreateVymeet = true//false是没有权限

    // Runs after the layout exists, so the synthetic view references used here are non-null; the
    // back button is shown only when the "is_show_back_bot" argument is true.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (arguments != null) {
            isShowBackBot = arguments!!.getBoolean("is_show_back_bot")
        }
        if (isShowBackBot) {
            meeting_list_main_back.visibility = View.VISIBLE
        } else {
            meeting_list_main_back.visibility = View.GONE
        }

        setBackColor(mActivity, top_layout)
        //创建预约会议
        createMeeting.setOnClickListener {
            if (hasAuthCreateVymeet) {//true有权限
                val currentClickTime = System.currentTimeMillis()
                // Debounce: with lastClickTime 10000 and a click at 10600, the difference 600 is
                // below 1000, so the click is ignored.
                if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentClickTime
                    val intent = Intent(mActivity, CreateMeetingActivity::class.java)
                    intent.putExtra("accountCode", accountCode)
                    intent.putExtra("orgId", orgId)
                    // The list screen reloads in onActivityResult when the returned result code is
                    // 5001.
                    startActivityForResult(intent, 5001)
                }
            } else {
                Toast.makeText(mActivity,
                    "对不起，您没有预约会议权限，如需使用预约功能，请联系区域管理员开通权限!",
                    Toast.LENGTH_SHORT).show()
            }
        }
        //快速加入
        addMeeting.setOnClickListener {
            val intent = Intent(mActivity, JoinMeetingActivity::class.java)
            intent.putExtra("MEETING_ID", "")
            intent.putExtra("MEETING_PASSWORD", "")
            // The intent is built first, but the same 1000 ms debounce decides whether it is
            // started.
            val currentClickTime2 = System.currentTimeMillis()
            if (currentClickTime2 - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentClickTime2
                startActivity(intent)
            }
        }
        //返回
        meeting_list_main_back.setOnClickListener {
            mActivity.finish()
        }
        // Must come after the click wiring uses nothing from the adapter, but before any response
        // arrives, because mHandler calls meetingAdapter methods.
        initAdapter()
        //选择组织查询会议列表
        tv_check_organization.setOnClickListener {
            // A new builder is made on every tap; rv, built once in initView, is reused as the
            // drop-down content, and builder is kept so onItemClick can dismiss it.
            builder = CommonPopupWindow.Builder(mActivity)
            builder?.apply {
                setView(rv)
                setIconBg()
                setAlpha(0.6f)
                setOutsideTouchable(true)
                setBackgroundDrawable(resources.getDrawable(R.drawable.dropdown_button_bg))
                showAsDropDown(tv_check_organization, 0, 0)
                build()
            }
        }
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        TitleNavigationColorUtil.Translucent(mActivity)
        TitleNavigationColorUtil.initWindow(mActivity, R.color.color_ed4040)

        // The organization list lives outside the fragment layout, so it is inflated with no
        // parent and handed to the popup later.
        rv = LayoutInflater.from(context)
            .inflate(R.layout.layout_content, null) as RecyclerView?
        rv?.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        checkOrganizationAdapter =
            CheckOrganizationAdapter(R.layout.layout_check_organization_item)
        rv?.adapter = checkOrganizationAdapter
        // The fragment's own onItemClick handles taps in the organization list; the meeting list
        // uses a separate lambda listener.
        checkOrganizationAdapter?.onItemClickListener = this

        // Non-cancelable spinner shown during login and refresh; it is dismissed by the response
        // handlers and the error codes in mHandler.
        progressDialog = ProgressDialog(mActivity)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog?.setMessage("加载中...")
        progressDialog?.setCancelable(false)
    }

    // Starts the request chain; no token exists yet, so the list cannot be fetched before the
    // organization and login steps finish.
    override fun initData(savedInstanceState: Bundle?) {
        getMeetingData()
    }

    override fun getRootViewId(): Int {
        return R.layout.fragment_meeting_main
    }

    /**
     * 获取会议组织列表
     */
    private fun getMeetingData() {
        // Stored in a field because getMeetingUser sends the same businessType with the login
        // request.
        businessType =
            AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId()

        val URL = MapUtil.getString(UrlData.getUrlData(), "meetingGetOrganization")
        val map = HashMap<String, Any>()
        map["businessType"] = businessType

        // The response goes to getMeetingOrganization, which picks an organization and continues
        // with meetingLogin.
        OkHttpAnsy.getInstance(mActivity)
            .doPostJson(URL, JSON.toJSONString(map), getMeetingOrganization)
    }

    /**
     * 登录会议并获取token
     */
    private fun meetingLogin() {
        // Cleared first, so onRefresh and onActivityResult skip list requests until the new login
        // stores a fresh token.
        preferences.token = ""

        // Cast to a String map, so userId, memberId and name come out as strings; getMeetingUser
        // later applies !! to them.
        val userInfo = UserInfoManager.getInstance().getUserInfo() as HashMap<String, String>
        this.userInfo = JSONObject(userInfo as Map<String, Any>)

        spId = this.userInfo!!.getString("spId")
        userId = userInfo["userId"]
        memberId = userInfo["memberId"]
        name = userInfo["name"]

        progressDialog?.show()
        // Read with an empty-string default, so a missing mobile is sent as an empty value.
        val mobile =
            MyManager.getMyPreference().read("mobile", "")
        getMeetingUser(mobile)
        this.userInfo!!.getString("userId")
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter() {
        // Wraps meetingList itself, so clearing or appending to it changes what the adapter shows
        // once notified.
        meetingAdapter = MeetingAdapter(R.layout.meeting_list_item, meetingList)
        // refreshLayout is the RecyclerView; the adapter calls onLoadMoreRequested when it scrolls
        // to the end.
        meetingAdapter?.setOnLoadMoreListener(this, refreshLayout)
        swipeRefresh.setOnRefreshListener(this)
        refreshLayout.layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        refreshLayout.adapter = meetingAdapter
        // Starts the counter at one page size.
        mCurrentCounter = PAGE_SIZE

        //会议item点击事件
        meetingAdapter?.setOnItemClickListener { adapter, view, position ->
            //会议列表点击事件（进入会议信息页面）
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentClickTime
                // The tapped row is serialized to JSON so the detail screen receives the whole row
                // as one string extra.
                val mListBean = adapter.getItem(position) as MeetListBean.DataBean.ListBean
                val json = JSON.toJSONString(mListBean)
                val intent = Intent(mActivity, MeetingInfoActivity::class.java)
                intent.putExtra("meeting_json", json)
                startActivity(intent)
            }
        }

        //会议item子控件点击事件
        meetingAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val mListBean = adapter.getItem(position) as MeetListBean.DataBean.ListBean
            //邀请成员
            if (view != null) {
                // Child views are told apart by id: invite opens the invite screen, delete asks
                // for confirmation, join enters the meeting directly with the stored token and the
                // user's name.
                if (view.id == R.id.inviteMeeting) {
                    val mListBean = adapter.getItem(position) as MeetListBean.DataBean.ListBean
                    val json = JSON.toJSONString(mListBean)
                    val intent = Intent(mActivity, InviteMeetingActivity::class.java)
                    intent.putExtra("meeting_json", json)
                    startActivity(intent)
                } else if (view.id == R.id.deleteMeeting) {
                    val mess = "会议名称：${mListBean.name}"
                    // Only the positive button calls deleteMeeting; its result comes back through
                    // delMeetingAll.
                    AlertDialog.Builder(mActivity)
                        .setMessage(mess)
                        .setTitle("是否确认删除此会议?")
                        .setPositiveButton("确定") { p0, p1 -> deleteMeeting(mListBean.cid) }
                        .setNeutralButton("取消", null)
                        .create()
                        .show()
                } else if(view.id == R.id.joinMeeting){
                    //直接进入
                    KhbManager.getInstance().initConfig((mActivity as MyBaseActivity)).startConf(preferences.token, "", mListBean.cid, true, true, false, userInfo?.getString("name"), false, true);
                }
            }
        }
    }


    /**
     * 登录会议并获取token
     */
    private val loginMeetingByOrganization: BaseHttpHandler = object : BaseHttpHandler() {
        // Dismisses the spinner first on every response, so it closes even when the body is not a
        // success.
        protected override fun onMessageHandle(msg: Message) {
            progressDialog?.dismiss()
            val data = msg.obj as Map<String, Any?>
            val errcode = MapUtil.getString(data, "errcode")
            if ("200" == errcode) {
                // The "data" value is itself a JSON string holding code and data, and that inner
                // data is again a JSON string with token and user_info, so three levels are
                // parsed.
                val json = MapUtil.getString(data, "data")
                if (json != null) {
                    val jsonObject1 = org.json.JSONObject(json)
                    val code = jsonObject1.getInt("code")
                    if (code == 1) {
                        //会议登录成功
                        val string = jsonObject1.getString("data")
                        // If the inner data is not a JSON object with token and user_info.uid, the
                        // raw text is shown as a toast and no list request is made.
                        try {
                            //登录成功，保存token，用于登录会议
                            val jsonObject2 = org.json.JSONObject(string)
                            val token = jsonObject2.getString("token")

                            //获取uid
                            val jsonObject3 = jsonObject2.getJSONObject("user_info")
                            // The uid is kept both in this fragment and in the UidUtil singleton
                            // for other screens.
                            uid = jsonObject3.getString("uid")
                            UidUtil.getInstance().uid = uid

                            // The token must be saved before getMeetingList, which reads it from
                            // preferences with !!.
                            preferences.token = token
                            menu_tab.visibility = View.VISIBLE
                            getMeetingList("refresh")
                        } catch (e: Exception) {
                            //提示信息
                            Toast.makeText(mActivity, string, Toast.LENGTH_SHORT).show()
                        }

                    } else {
                        // A non-1 inner code is reported as a network error; an errcode other than
                        // "200" shows nothing beyond closing the spinner.
                        mHandler.sendEmptyMessage(10000)//网络错误!!!
                    }
                }
            }
        }

        // Transport failures post 10000, which also stops the pull-to-refresh spinner.
        protected override fun onExceptionHandle(msg: Message) {
            super.onExceptionHandle(msg)
            mHandler.sendEmptyMessage(10000)//网络错误!!!
            progressDialog?.dismiss()
        }
    }

    // Central place for UI updates after responses; each code is checked on its own, and returning
    // false leaves the message unconsumed.
    private val mHandler = Handler(Handler.Callback { msg ->
        if (msg.what == 10000) {
            progressDialog?.dismiss()
            swipeRefresh.isRefreshing = false
            Toast.makeText(mActivity, "网络错误!", Toast.LENGTH_SHORT).show()
        }
        if (msg.what == 100001) {
            progressDialog?.dismiss()
            Toast.makeText(mActivity, "会议列表获取失败!", Toast.LENGTH_SHORT).show()
        }
        if (msg.what == 100003) {
            Toast.makeText(mActivity, "删除会议失败!", Toast.LENGTH_SHORT).show()
        }
        // A successful delete resets paging and reloads from page 1, replacing the list.
        if (msg.what == 100007) {
            Toast.makeText(mActivity, "会议删除成功!", Toast.LENGTH_SHORT).show()
            PAGE = 1
            getMeetingList("refresh")
        }
        // Full page appended during load-more: a new data set is set only when PAGE is 1,
        // otherwise the adapter is just notified, and PAGE advances.
        if (msg.what == 100002) {
            //成功
            progressDialog?.dismiss()
            swipeRefresh.isRefreshing = false
            if (PAGE == 1) {
                meetingAdapter?.setNewData(meetingList)
            }
            meetingAdapter?.setEnableLoadMore(true)
            meetingAdapter?.notifyDataSetChanged()
            PAGE++
        }
        // Non-empty refresh: shows the list, hides the empty view, sets the data and advances PAGE
        // from 1 to 2.
        if(msg.what == 100005){
            progressDialog?.dismiss()
            empty_meeting?.visibility = View.GONE
            swipeRefresh?.visibility = View.VISIBLE
            swipeRefresh.isRefreshing = false
            meetingAdapter?.setNewData(meetingList)
            meetingAdapter?.setEnableLoadMore(true)
            PAGE++
        }
        // Empty refresh: shows the empty view, hides the list and ends load-more without a footer;
        // PAGE stays at 1.
        if(msg.what == 100004){
            progressDialog?.dismiss()
            empty_meeting?.visibility = View.VISIBLE
            swipeRefresh?.visibility = View.GONE
            swipeRefresh.isRefreshing = false
            meetingAdapter?.loadMoreEnd(true)
        }
        // Short page: the appended rows are shown and load-more ends; PAGE is not advanced.
        if (msg.what == 100006) {
            //最后一页
            meetingAdapter?.notifyDataSetChanged()
            meetingAdapter?.loadMoreEnd(true)
        }
        false
    })

    private val meetingHomeAll: HttpHandler = object : HttpHandler() {
        // Runs for both refresh and load responses; returns early once the fragment view is gone,
        // because the synthetic views used below would be missing.
        override fun handleMessage(msg: Message) {
            progressDialog?.dismiss()
            if (this@MeetingFragment.view == null) return
            swipeRefresh.isRefreshing = false
            //JSON解析
            val map = msg.obj as Map<String?, Any?>
            val code: Int = MapUtil.getInt(map, "code")
            if (code == 1) {
                // The map is re-serialized with fastjson and parsed with Gson to get the typed
                // MeetListBean.
                val toJSONString: String = JSON.toJSONString(map)
                val meetListBean = Gson().fromJson<MeetListBean>(
                    toJSONString,
                    MeetListBean::class.java
                )
                val dataBean: MeetListBean.DataBean = meetListBean.getData()
                //会议列表
                val list: List<MeetListBean.DataBean.ListBean>? = dataBean.getList()
                if (list != null) {
                    // Refresh: with 0 items the list is cleared and 100004 shows the empty view;
                    // with 8 items they are stored and 100005 shows them.
                    if (mType == "refresh") {//刷新
                        meetingList.clear()
                        if(list.size<1){
                            mHandler.sendEmptyMessage(100004)//无会议
                        }else{
                            meetingList.addAll(list)
                            mHandler.sendEmptyMessage(100005)
                        }
                    } else {
                        meetingList.addAll(list)
                        // Load: with PAGE_SIZE 15, a page of 7 posts 100006 and ends paging; a
                        // page of 15 posts 100002 and allows another load.
                        if (list.size < PAGE_SIZE) {
                            mHandler.sendEmptyMessage(100006)//最后一页
                        } else {
                            mHandler.sendEmptyMessage(100002)
                        }
                    }
                }
            } else {
                // A failed first page shows no toast; later pages post 100001.
                if (PAGE == 1) {

                } else {
                    mHandler.sendEmptyMessage(100001)//会议列表获取失败!
                }
            }
        }
    }

    private val delMeetingAll: HttpHandler = object : HttpHandler() {
        override fun handleMessage(msg: Message) {
            val map = msg.obj as Map<String?, Any?>
            val code: Int = MapUtil.getInt(map, "code")
            // Only a code of 1 counts as a deleted meeting.
            if (code == 1) {
                mHandler.sendEmptyMessage(100007)//会议删除成功！
            } else {
                mHandler.sendEmptyMessage(100003)//删除会议失败!
            }
        }
    }


    /**
     * 获取会议列表
     */
    private fun getMeetingList(type: String) {
        // mType must be set before the request, because meetingHomeAll reads it when the response
        // arrives.
        mType = type
        if (mType == "refresh") {
            PAGE = 1
        }
        // Example: a load with PAGE 2 gives TOTAL_COUNTER 30, the most rows meetingList should
        // hold after this page.
        TOTAL_COUNTER = PAGE * PAGE_SIZE
        val map = HashMap<String, Any>()
        map["size"] = PAGE_SIZE
        map["page"] = PAGE

        // Throws if the token was never stored; callers reach this only after login succeeds or
        // after checking that the token is not empty.
        val token: String = preferences.token!!
        map["token"] = token

        val URL = "https://meeting.example/api/conference/entered_all"
        // The token goes both as the "token" parameter and as the separate token argument.
        OkHttpAnsy.getInstance(mActivity).doGet(URL, meetingHomeAll, map, preferences.token)

    }

    /**
     * 删除会议
     */
    fun deleteMeeting(cid: String){
        // The meeting id and the stored token are sent; the outcome is posted as 100007 or 100003.
        val map = HashMap<String, Any>()
        map["cid"] = cid
        val URL = "https://meeting.example/api/conference/del"
        OkHttpAnsy.getInstance(mActivity).doPost(URL, preferences.token, map, delMeetingAll)
    }

    /**
     * 获取会议组织列表回调
     */
    private val getMeetingOrganization: BaseHttpHandler = object : BaseHttpHandler() {
        // Runs after getMeetingData; on errcode "200" with a non-empty list it fills the
        // drop-down, takes the first organization's fields and logs in.
        protected override fun onMessageHandle(msg: Message) {
            val data = msg.obj as Map<String, Any?>
            val errcode = MapUtil.getString(data, "errcode")
            if ("200" == errcode) {
                searchGroupsList = MapUtil.getList(data, "data")
                if (searchGroupsList != null && searchGroupsList!!.isNotEmpty()) {
                    // The selector is hidden when only one organization exists, since there is
                    // nothing to pick.
                    if (searchGroupsList!!.size == 1) {
                        tv_check_organization.visibility = View.GONE
                    } else {
                        tv_check_organization.visibility = View.VISIBLE
                    }
                    checkOrganizationAdapter?.setNewData(searchGroupsList)
                    // The first organization is the default until the user picks another in
                    // onItemClick.
                    val mapItem = searchGroupsList!![0]
                    organizationName = "${mapItem["name"]}"
                    accountCode = "${mapItem["accountCode"]}"
                    orgId = "${mapItem["orgId"]}"

                    // String.toBoolean is true only for "true" in any letter case, so a missing
                    // key, rendered as "null", turns the create permission off.
                    hasAuthCreateVymeet = "${mapItem["hasAuthCreateVymeet"]}".toBoolean()

                    //登录会议
                    meetingLogin()
                } else {
                    // An empty or missing list shows the not-opened layout and skips login.
                    rl_no_open.visibility = View.VISIBLE
                }
            }
        }

        // Only the spinner is closed here, so a failed organization request starts no later step.
        protected override fun onExceptionHandle(msg: Message) {
            super.onExceptionHandle(msg)
            progressDialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells KhbManager to dismiss its progress indicator when the view is destroyed.
        KhbManager.getInstance().dismissPg()
    }

    /**
     * 会议用户登录
     */
    private fun getMeetingUser(strMobile: String) {
        // spId, memberId and userId are asserted non-null, so meetingLogin must fill them first.
        val URL = MapUtil.getString(UrlData.getUrlData(), "login_meeting")
        val map = HashMap<String, Any>()
        map["spId"] = spId!!
        map["businessType"] = businessType
        map["accountCode"] = accountCode
        map["accountName"] = organizationName
        map["mobile"] = strMobile
        map["memberId"] = memberId!!
        map["userId"] = userId!!

        OkHttpAnsy.getInstance(mActivity)
            .doPostJson(URL, JSON.toJSONString(map), loginMeetingByOrganization)
    }

    /**
     * 下拉刷新监听
     */
    override fun onRefresh() {
        // Load-more is disabled while refreshing; mHandler turns it back on after a successful
        // refresh.
        meetingAdapter?.setEnableLoadMore(false)
        PAGE = 1
        // Without a token nothing is requested, so a pull before login sends no list request.
        if(!TextUtils.isEmpty(preferences.token)){
            getMeetingList("refresh")
        }
    }

    /**
     * 加载更多监听
     */
    override fun onLoadMoreRequested() {
        // Pull-to-refresh is blocked while deciding, so a refresh cannot reset PAGE mid-decision.
        swipeRefresh.isEnabled = false
        val list: List<MeetListBean.DataBean.ListBean> = meetingAdapter!!.data
        // Fewer rows than one page means the first page was already the last one, so paging ends.
        if (list.size < PAGE_SIZE) {
            meetingAdapter?.loadMoreEnd(true)
            swipeRefresh.isEnabled = true
        } else {
            // Example: after refresh meetingList holds 15 and TOTAL_COUNTER is 15; 15 is not
            // greater, so page 2 is requested.
            if (meetingList.size > TOTAL_COUNTER) {
                meetingAdapter?.loadMoreEnd(mLoadMoreEndGone)
            } else {
                if (isErr) {
                    getMeetingList("load")
                    // Marks the footer complete right away; the real result arrives later through
                    // meetingHomeAll and mHandler.
                    meetingAdapter?.loadMoreComplete()
                } else {
                    isErr = false
                    mHandler.sendEmptyMessage(10000)//网络错误!
                    meetingAdapter?.loadMoreFail()
                }
            }
            swipeRefresh.isEnabled = true
        }
    }

    /**
     * 会议组织adapter item点击
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only fires for the organization list; the position indexes searchGroupsList, which is
        // the same list given to checkOrganizationAdapter.
        if (null != searchGroupsList && searchGroupsList!!.isNotEmpty()) {
            val map = searchGroupsList!![position]
            organizationName = "${map["name"]}"
            accountCode = "${map["accountCode"]}"
            orgId = "${map["orgId"]}"
            hasAuthCreateVymeet = "${map["hasAuthCreateVymeet"]}".toBoolean()
            // Switching organization repeats login, which clears the token and then reloads the
            // list for the new account.
            meetingLogin()
            builder?.setDismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the token is set, showing the spinner until meetingHomeAll dismisses
        // it.
        if (resultCode == 5001) {
            if(!TextUtils.isEmpty(preferences.token)){
                progressDialog?.show()
                getMeetingList("refresh")
            }
        }
    }
}
