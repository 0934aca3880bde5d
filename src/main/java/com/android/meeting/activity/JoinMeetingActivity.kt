/*
 * Lets a user join an existing meeting by ID, with an optional password, a display name and
 * camera, microphone and loudspeaker switches. initData pre-fills the name from the logged-in
 * user's info. initView tints the window and wires the join button: its listener hides the
 * keyboard, reads and checks the inputs, then passes them with the stored token to
 * KhbManager.startConf. A Handler maps result codes to toasts, dismissing the progress dialog
 * first and finishing the screen for one code. onDestroy asks KhbManager to dismiss its progress
 * display.
 */
package com.android.meeting.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.android.app.manager.UserInfoManager
import com.android.app.ui.activity.MyBaseActivity
import com.android.custom.util.TitleNavigationColorUtil
import com.android.meeting.utils.KhbManager
import com.android.meeting.utils.MeetingSharedPreferences
import com.android.meeting.views.SwitchButton
import com.flaginfo.umsapp.aphone.appid301.R

/**
 * These codes are the message.what values matched by mHandle below; because they are private, they
 * don't clash with same-named constants in other files.
 */
private const val NET_ERROR_CODE = 1000001 //网络请求错误
private const val MEETING_NUMBER_MAX = 1000004 //会议已超过最大人数
private const val MEETING_NO_START = 1000002 //会议未开始
private const val MEETING_STOP_CODE = 1000003 //会议已失效
private const val MEETING_JOIN_ERROR_CODE = 1000006 //入会失败
private const val MEETING_PWD_ERROR_CODE = 1000005 //入会密码错误
private const val ERROR_MEETING_CODE = 100000 // 会议口令错误

class JoinMeetingActivity : MyBaseActivity() {
    private var userInfo: JSONObject? = null    //用户数据
    private var timeDiff: Long = 0          //会议时间
    private var progressDialog: ProgressDialog? = null
    /**
     * lazy defers construction until the join click first reads the token, by which point the
     * Activity is attached and usable as a Context.
     */
    private val preferences: MeetingSharedPreferences by lazy {
        MeetingSharedPreferences(this)
    }

    private var TAG = "JoinMeeting："
    private var meetingId = ""
    private var meetingPwd = ""

    private var name = ""
    private var messageToastStr = ""
    private var maxCount = ""

    override fun initData(savedInstanceState: Bundle?) {
        userInfo = JSONObject(UserInfoManager.getInstance().userInfo as Map<String, Any>)
        var nameEt: EditText = findViewById(R.id.et_name)
        // Pre-fills the editable name field with the "name" entry from the user info map.
        nameEt.setText(userInfo!!.getString("name"))
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        // mContext is set to this Activity so the TitleNavigationColorUtil calls below act on this
        // window.
        mContext = this

        TitleNavigationColorUtil.Translucent(mContext)
        TitleNavigationColorUtil.initWindow(mContext, R.color.color_ed4040)

        findViewById<Button>(R.id.joinMeeting).setOnClickListener {
            // The keyboard is hidden before validation, so it closes whether or not the inputs
            // pass.
            closePan()

            // The ID and name are trimmed, but the password is not, so spaces typed around it are
            // sent unchanged.
            meetingId = findViewById<EditText>(R.id.editMeetingCode).text.toString().trim()
            meetingPwd = findViewById<EditText>(R.id.meetingPassword).text.toString()
            name = findViewById<EditText>(R.id.et_name).text.toString().trim()

            // The name is checked before the ID; the first empty one shows its toast and returns
            // without calling startConf. An empty password is allowed through.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this@JoinMeetingActivity, "姓名不能为空!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(meetingId)) {
                Toast.makeText(this@JoinMeetingActivity, "会议ID不能为空!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // initConfig is given this Activity on every click, before startConf. The switch
            // states are read at click time, in the order camera, mic, loudspeaker.
            KhbManager.getInstance().initConfig(this@JoinMeetingActivity).startConf(
                preferences.token,
                meetingPwd,
                meetingId,
                findViewById<SwitchButton>(R.id.sb_cameraVideo).isChecked,
                findViewById<SwitchButton>(R.id.sb_mic).isChecked,
                false,
                name,
                true,
                findViewById<SwitchButton>(R.id.sb_loudspeaker).isChecked
            )
        }

        findViewById<View>(R.id.meeting_init_join_back).setOnClickListener {

            finish()
        }

    }

    /**
     * Built with no Looper argument, the Handler binds to the Looper of the thread that constructs
     * the Activity. Each matching branch dismisses progressDialog through ?., so nothing happens
     * when it is null, and then shows its toast.
     */
    private val mHandle = Handler(Handler.Callback { message ->
        if (message!!.what == ERROR_MEETING_CODE) {
            progressDialog?.dismiss()
            Toast.makeText(this, "会议口令不存在!", Toast.LENGTH_SHORT).show()
        }
        if (message!!.what == MEETING_STOP_CODE) {
            progressDialog?.dismiss()
            Toast.makeText(this, "会议已失效!", Toast.LENGTH_SHORT).show()
        }

        // This is the only branch that finishes the Activity; the other codes leave the screen
        // open for another attempt.
        if (message!!.what == MEETING_NO_START) {
            progressDialog?.dismiss()
            Toast.makeText(this, "加入成功!", Toast.LENGTH_SHORT).show()
            finish()
        }

        if (message!!.what == NET_ERROR_CODE) {
            progressDialog?.dismiss()
            Toast.makeText(this, "网络错误!", Toast.LENGTH_SHORT).show()
        }

        if (message!!.what == MEETING_JOIN_ERROR_CODE) {
            progressDialog?.dismiss()
            Toast.makeText(this, "入会失败请重试!", Toast.LENGTH_SHORT).show()
        }
        if (message!!.what == MEETING_NUMBER_MAX) {
            progressDialog?.dismiss()
            Toast.makeText(this, "入会人数已满!", Toast.LENGTH_SHORT).show()
        }
        if (message!!.what == MEETING_PWD_ERROR_CODE) {
            progressDialog?.dismiss()
            Toast.makeText(this, "会议密码错误!", Toast.LENGTH_SHORT).show()
        }
        // Returning false tells Handler the message was not fully consumed, so its own
        // handleMessage still runs afterwards.
        false
    })


    override fun getRootViewId(): Int {
        return R.layout.activity_join_meeting
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so KhbManager's progress display doesn't outlive this screen.
        KhbManager.getInstance().dismissPg()
    }


    /**
     * peekDecorView returns null when the window's decor hasn't been created yet; in that case
     * there is no window token and nothing is hidden.
     */
    private fun closePan() {
        val view: View? = this.window.peekDecorView()
        if (view != null) {
            val inputmanger: InputMethodManager =
                this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputmanger.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

}
