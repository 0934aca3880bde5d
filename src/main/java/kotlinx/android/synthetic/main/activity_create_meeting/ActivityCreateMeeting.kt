// View properties of layout activity_create_meeting (what the Kotlin Android Extensions plugin generated).
@file:JvmName("ActivityCreateMeetingKt")

package kotlinx.android.synthetic.main.activity_create_meeting

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.flaginfo.umsapp.aphone.appid301.R

/**
 * Each property calls findViewById on every read, with no caching, and the view type is inferred
 * from the declared property type, so a different view class under that id fails with a
 * ClassCastException.
 */
val Activity.et_name: EditText get() = findViewById(R.id.et_name)
val Activity.et_meeting_Name: EditText get() = findViewById(R.id.et_meeting_Name)
val Activity.et_meeting_count: EditText get() = findViewById(R.id.et_meeting_count)
val Activity.et_meeting_pwd: EditText get() = findViewById(R.id.et_meeting_pwd)
val Activity.startTime: TextView get() = findViewById(R.id.startTime)
val Activity.meetingTimes: TextView get() = findViewById(R.id.meetingTimes)
