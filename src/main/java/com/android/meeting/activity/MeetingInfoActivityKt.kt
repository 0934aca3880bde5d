package com.android.meeting.activity
