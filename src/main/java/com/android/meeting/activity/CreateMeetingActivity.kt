/*
 * Runs a screen for creating a meeting: it collects the creator, meeting name, member count,
 * password, start time and duration, then posts them as JSON to a create-meeting URL. initData
 * fills in defaults from the current user and the current time and builds the picker option lists.
 * initView wires two option pickers and the create button. Picker selections and the network reply
 * are passed as message codes to mHandler, which updates the labels, dismisses the progress dialog
 * and shows toasts. beginTime and stopTime are shared state: every change to the start time or the
 * duration recomputes stopTime from beginTime plus meetingLongTime hours.
 */
package com.android.meeting.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.app.global.UrlData
import com.android.app.manager.UserInfoManager
import com.android.app.ui.activity.MyBaseActivity
import com.android.common.http.HttpHandler
import com.android.common.http.okhttp.OkHttpAnsy
import com.android.custom.BaseApp
import com.android.custom.util.AssetsConfigHelper
import com.android.custom.util.TitleNavigationColorUtil
import com.android.logger.activeandroid.util.Log
import com.android.meeting.entity.DateEntity
import com.android.meeting.utils.DateUtils
import com.android.meeting.utils.MeetingSharedPreferences
import com.android.util.MapUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.flaginfo.umsapp.aphone.appid301.R
import kotlinx.android.synthetic.main.activity_create_meeting.*
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

class CreateMeetingActivity : MyBaseActivity() {
    /**
     * Built on first access, which is the token lookup in createMeeting.
     */
    private val preferences by lazy { MeetingSharedPreferences(this@CreateMeetingActivity) }

    private val TAG = "CreateMeeting："

    private var progressDialog: ProgressDialog? = null //进度条
    private var editMeetingName = ""//会议名称
    private var etName = ""//创建人
    /**
     * Current user's info map. It supplies the default creator name and the spId and memberId
     * request fields.
     */
    private lateinit var user: Map<String, String>
    private var maxCount = 0
    private var useCount = 0
    private var memberCount = ""

    private lateinit var userInfo: JSONObject
    var startSelectCalendar // 开始时间的时间选择器
            : Calendar? = null
    var endSelectCalendar // 结束时间的时间选择器
            : Calendar? = null
    var startCalendar // 开始时间边界
            : Calendar? = null
    var stopCalendar // 结束时间边界
            : Calendar? = null
    /**
     * Start and end as formatted strings. They are what the create request sends, and they are
     * parsed back to milliseconds whenever the end is recomputed or checked.
     */
    var beginTime = ""
    var stopTime = ""


    private val UTCFlag = false

    private var userCountList = mutableListOf("10", "20", "30", "50", "100")
    /**
     * Passed to the start picker builder, but setSelectOptions(ymdIndex, hourIndex, minuteIndex)
     * after setNPicker sets the initial columns for that picker.
     */
    var userIndex = 0 //人数select索引值
    var ymdIndex = 0 //日期select索引值
    var hourIndex = 0 //时分partIndex
    var minuteIndex = 0
    var meetingLongIndex = 0//会议时长
    var meetingLongOption: MutableList<String> =
        mutableListOf("1", "2", "3", "4", "5", "6", "7", "8") //会议时长选项（小时）
    var startTimeOption: MutableList<String> = ArrayList() //创建会议日期
    /**
     * Parallel to startTimeOption. The picker's first-column index is used to read fmtDate from
     * this list, so both lists must have the same order and length.
     */
    var startTimeValueOption: MutableList<DateEntity> = ArrayList() //创建会议日期
    var hourTimeOption: MutableList<String> = ArrayList() //小时选项
    var minuteTimeOption: MutableList<String> = ArrayList() //分钟选项
    var meetingLongTime = 1 //会议时长（小时）

    private var accountCode = ""
    private var orgId = ""

    /**
     * Set up the progress dialog now so the create button can show it and mHandler can dismiss it
     * later.
     */
    override fun initData(paramBundle: Bundle?) {
        user = UserInfoManager.getInstance().userInfo as Map<String, String>
        userInfo = JSONObject(user)
        et_name.setText(userInfo.getString("name"))

        progressDialog = ProgressDialog(mContext)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.setCancelable(false)
        progressDialog!!.setMessage("创建中……")
        //开始时间
        startSelectCalendar = Calendar.getInstance()
        //结束时间
        endSelectCalendar = Calendar.getInstance()

        startCalendar = Calendar.getInstance()
        stopCalendar = Calendar.getInstance()
        //默认开始时间（当前时间）
        val currentTime = Date()
        val calendar = Calendar.getInstance()
        calendar.time = currentTime
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // The indexed set becomes Calendar.set(year, month, day, hour, minute) with the values
        // just read. Seconds and milliseconds keep their current values.
        calendar[year, month, day, hour] = minute
        ymdIndex = if (hour > 23) {
            1
        } else {
            0
        }
        // Each hour option's index equals its hour, because hourTimeOption is built from 0 to 23
        // in order. That lets the raw hour be used as the initial picker index.
        hourIndex = if (hour > 23) {
            0
        } else {
            hour
        }
        minuteIndex = if (minute <= 0) {
            0
        } else {
            1
        }
        beginTime =
            DateUtils.formatTime(
                calendar.time
            )//开始时间
        // Default end time is the start plus the default duration. With meetingLongTime = 1 it
        // adds 1 * 60 * 60 * 1000 = 3,600,000 ms, so a start of 09:30 gives an end of 10:30.
        stopTime =
            DateUtils.LongToFormatTime(
                DateUtils.formatToLongTime(
                    beginTime
                ) + meetingLongTime * 60 * 60 * 1000
            )
        startSelectCalendar!!.time = DateUtils.getNowDate(60)
        startCalendar!!.time = DateUtils.getNowDate(65)
        stopCalendar!!.time = DateUtils.getNowDate(5)
        startTime.text = beginTime
        meetingTimes.text = "$meetingLongTime" + "小时"

        Log.d(TAG, beginTime)
        Log.d(TAG, stopTime)
        // Zero-padded so the picker shows two digits and the built time string looks like "HH:mm".
        // For example, 7 becomes "07" and 15 stays "15".
        for (i in 0..23) {
            hourTimeOption.add(if (i >= 10) "$i" else "0$i")
        }
        for (i in 0..59) {
            minuteTimeOption.add(if (i >= 10) "$i" else "0$i")
        }

        // getCalendars(12) is called once for the labels and once for the values. Both lists come
        // from separate calls, and the start picker relies on their indices matching.
        startTimeOption = DateUtils.getCalendars(12)["timeShow"] as MutableList<String>
        startTimeValueOption = DateUtils.getCalendars(12)["timeDefault"] as MutableList<DateEntity>
    }

    override fun initView(paramView: View, paramBundle: Bundle?) {
        mContext = this
        // Both extras are sent unchanged as accountCode and groupId in the create request.
        accountCode = intent.getStringExtra("accountCode")
        orgId = intent.getStringExtra("orgId")
        TitleNavigationColorUtil.Translucent(mContext)
        TitleNavigationColorUtil.initWindow(mContext, R.color.color_ed4040)
        findViewById<View>(R.id.title_back).setOnClickListener { finish() }
        //开始时间
        val rlStartTime = findViewById<View>(
            R.id.rl_start_time
        ) as RelativeLayout
        rlStartTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Hides the keyboard so it does not cover the picker.
                closePan()
                val pvOptions = OptionsPickerBuilder(
                    this@CreateMeetingActivity,
                    OnOptionsSelectListener { year, options1, options2, v ->
                        val timeTemp =
                            startTimeValueOption[year].fmtDate + " " + hourTimeOption[options1] + ":" + minuteTimeOption[options2]
                        val startTime = DateUtils.formatToLongTime(timeTemp)
                        val currentTime = DateUtils.DateToLongTime(
                            DateUtils.getNowDate(0)
                        )
                        // Rejects a start that is already past, comparing millisecond values. If
                        // the chosen time is earlier than the current time, nothing is changed and
                        // the picker's choice is dropped.
                        if (startTime - currentTime < 0) {
                            Toast.makeText(
                                this@CreateMeetingActivity,
                                "开始时间必须晚于当前时间!",
                                Toast.LENGTH_SHORT
                            ).show()
                            return@OnOptionsSelectListener
                        }
                        //开始时间校正
                        beginTime = timeTemp //开始时间
                        // The end is recomputed with the current duration, so the
                        // start-duration-end relation holds after every start change.
                        stopTime =
                            DateUtils.LongToFormatTime(
                                DateUtils.formatToLongTime(
                                    beginTime
                                ) + meetingLongTime * 60 * 60 * 1000
                            )
                        // The picked indices are stored so the picker reopens on the last valid
                        // choice.
                        ymdIndex = year
                        hourIndex = options1
                        minuteIndex = options2
                        // The label update goes through mHandler code 1000007, which writes
                        // beginTime into the startTime view.
                        mHandler.sendEmptyMessage(1000007)
                    }
                ).setItemVisibleCount(6) //设置可见选项数
                    .setLabels(
                        "", "时", "分"
                    ).setSelectOptions(userIndex).build<Any>()
                pvOptions.setNPicker(
                    startTimeOption,
                    hourTimeOption,
                    minuteTimeOption
                )
                pvOptions.setSelectOptions(ymdIndex, hourIndex, minuteIndex) //设置初始选项
                pvOptions.show()

            }
        })
        //会议时长
        val rlMeetingTime = findViewById<View>(
            R.id.rl_meeting_time
        ) as RelativeLayout
        rlMeetingTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closePan()
                val pvOptions = OptionsPickerBuilder(
                    this@CreateMeetingActivity,
                    OnOptionsSelectListener { year, options1, options2, v ->
                        meetingLongTime = meetingLongOption[year].toInt()
                        meetingLongIndex = year
                        // The end is only recomputed when a start exists. Otherwise stopTime keeps
                        // its previous value.
                        if (!TextUtils.isEmpty(beginTime)) {
                            stopTime =
                                DateUtils.LongToFormatTime(
                                    DateUtils.formatToLongTime(
                                        beginTime
                                    ) + meetingLongTime * 60 * 60 * 1000
                                )
                        }
                            // Code 100009 makes mHandler rewrite the duration label from
                            // meetingLongTime.
                            mHandler.sendEmptyMessage(100009)
                    }).setItemVisibleCount(5).setSelectOptions(meetingLongIndex).setLabels(
                        "小时", "", ""
                    ).build<Any>()
                pvOptions.setPicker(meetingLongOption)
                pvOptions.show()
            }
        })
        //创建会议
        val createMeetingBtn = findViewById<View>(
            R.id.createMeeting
        ) as Button
        createMeetingBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks run in a fixed order: creator, meeting name, member count, start time,
                // then end not before start. The first failure shows a toast and returns before
                // the dialog or request.
                etName = et_name!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(etName)) {
                    Toast.makeText(this@CreateMeetingActivity, "创建人不能为空!", Toast.LENGTH_SHORT).show()
                    return
                }
                editMeetingName = et_meeting_Name.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(editMeetingName)) {
                    Toast.makeText(this@CreateMeetingActivity, "会议名称不能为空!", Toast.LENGTH_SHORT).show()
                    return
                }
                // This local value, not the field of the same name, is what gets sent as entermax.
                val memberCount = et_meeting_count.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(memberCount)
                    || memberCount.toInt() == 0
                ) {
                    Toast.makeText(
                        this@CreateMeetingActivity,
                        "请设置会议人数!",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (TextUtils.isEmpty(
                        beginTime
                    )
                ) {
                    Toast.makeText(
                        this@CreateMeetingActivity,
                        "请选择会议开始时间",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                val endTime = DateUtils.formatToLongTime(stopTime)
                val startTime = DateUtils.formatToLongTime(beginTime)
                // Compares parsed millisecond values. It can only fail if stopTime was not
                // recomputed after a start change, because every recomputation adds a positive
                // duration.
                if (endTime - startTime < 0) {
                    Toast.makeText(
                        this@CreateMeetingActivity,
                        "结束时间不能早于开始时间!",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                val normalPassword =
                    et_meeting_pwd.text.toString().trim { it <= ' ' }
                // The dialog is not cancelable, so it stays until mHandler handles a reply code
                // and dismisses it.
                progressDialog!!.show()

                // The main password and detail are always sent as empty strings from this screen.
                createMeeting(editMeetingName, etName, beginTime, stopTime, memberCount, "", normalPassword, "")
            }
        })
    }

    fun closePan() {
        // peekDecorView returns null if the window decor has not been created yet. In that case
        // there is no token to hide the keyboard with, so the call is skipped.
        val view = window.peekDecorView()
        if (view != null) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }


    //创建会议
    private fun createMeeting(name: String, admin_name: String, startTime: String, stopTime: String, entermax: String, mainPassword: String, normalPassword: String, detail: String) {

        val instance = AssetsConfigHelper.getInstance(BaseApp.getApp())
        val isolationId = instance.isolationId

        // A LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are
        // put in.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["token"] = "${preferences.token}"
        map["name"] = name
        map["admin_name"] = admin_name
        map["startTime"] = startTime
        map["stopTime"] = stopTime
        map["entermax"] = entermax
        map["mainPassword"] = mainPassword
        map["normalPassword"] = normalPassword
        map["detail"] = detail
        // The string template turns a missing map value into the text "null" rather than failing.
        map["spId"] = "${user["spId"]}"
        map["businessType"] = isolationId
        map["groupId"] = orgId
        map["memberId"] = "${user["memberId"]}"
        map["accountCode"] = accountCode
        // Posts the map as a JSON body. The reply is delivered to creatMeeting, which translates
        // it into an mHandler code.
        OkHttpAnsy.getInstance(mContext).doPostJson(
            UrlData.getUrlData()["create_meeting_url"].toString(),
            JSON.toJSONString(map), creatMeeting
        )
    }

    /**
     * One callback dispatches on message.what. Codes 1000000 to 1000006 each dismiss the progress
     * dialog when one exists, and all except 1000006 show a toast. 1000001 also closes the screen.
     * 1000007 and 100009 only refresh labels. Returning false lets Handler's own handleMessage run
     * as well.
     */
    val mHandler: Handler = Handler(
        Handler.Callback { message ->
            if (message.what == 1000000) {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                Toast.makeText(this@CreateMeetingActivity, "网络错误!", Toast.LENGTH_SHORT).show()
            }
            if (message.what == 1000001) {
                if (progressDialog != null) {
                progressDialog!!.dismiss()
                }
                Toast.makeText(this@CreateMeetingActivity, "会议创建成功!", Toast.LENGTH_SHORT).show()
                // finish() runs only when this queued message is handled, after creatMeeting has
                // already called setResult.
                finish()
            }
            if (message.what == 1000002) {
                if (progressDialog != null) {
                progressDialog!!.dismiss()
                }
                Toast.makeText(this@CreateMeetingActivity, "创建会议失败!", Toast.LENGTH_SHORT).show()
            }
            if (message.what == 1000003) {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                Toast.makeText(this@CreateMeetingActivity, "加入会议失败!", Toast.LENGTH_SHORT).show()
            }
            if (message.what == 1000005) {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                Toast.makeText(this@CreateMeetingActivity, "会议同步失败!", Toast.LENGTH_SHORT).show()
            }
            if (message.what == 1000006) {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
            }
            if (message.what == 1000007) {
                val mcTime = findViewById<TextView>(R.id.startTime)
                mcTime.text = beginTime
            }
            val state = message.what
            if (message.what == 100009) {
                val meetingTimes = findViewById<TextView>(R.id.meetingTimes)
                meetingTimes.text = "$meetingLongTime" + "小时"
            }
            false
        }
    )

    private val creatMeeting: HttpHandler = object : HttpHandler() {
        override fun handleMessage(msg: Message) {
            // The reply map's errcode is compared as the string "200". Any other value, including
            // a missing one, is treated as failure.
            val map = msg.obj as Map<String?, Any?>
            val str_result = MapUtil.getString(map, "errcode")
            if ("200" == str_result) {
                mHandler.sendEmptyMessage(1000001)
                // Result code 5001 with an empty Intent tells the launching screen that a meeting
                // was created.
                setResult(5001, Intent())
            } else {
            mHandler.sendEmptyMessage(1000002)
            }
        }
    }

    /**
     * Layout inflated by the base class for this screen.
     */
    override fun getRootViewId(): Int {
        return R.layout.activity_create_meeting
    }
}
