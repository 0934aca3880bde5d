/*
 * Frame layout for the floating video tile: a 300×169 HiSurfaceView with a 150×50 name label at
 * its bottom-left. The constructor asks the conference to play stream mid into the surface. stop
 * releases that stream's input stream again. A tap brings this app's task to the front.
 */
package com.weldenor.media.floatingView;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldenor.media.device.IConference;
import com.weldenor.media.log.MLog;
import com.weldenor.media.stream.VideoInputStream;
import com.weldenor.media.ui.HiSurfaceView;

import java.util.List;

/**
 * 悬浮窗
 */

public class FloatVideoView  extends FrameLayout {
    IConference mConference;
    HiSurfaceView videoView;
    TextView nameText;
    private Context context;

    public FloatVideoView(Context context,long mid,String name,IConference iConference) {
        super(context);
        this.context = context;
        videoView = new HiSurfaceView(context);
        videoView.setOutput(false);
        videoView.setMid(mid);
        mConference = iConference;
        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(10);
        nameText.setBackgroundColor(Color.argb(205,99,99,99));
        nameText.setGravity(Gravity.CENTER);
        nameText.setMaxEms(4);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setText(name);
        // Shown only while the name is empty; setNameText replaces the name later.
        nameText.setHint("用户123");
        addView(videoView);
        addView(nameText);
        // addView gave each child a default FrameLayout.LayoutParams, so the cast holds and only
        // the size is changed.
        FrameLayout.LayoutParams mLayoutParams = (LayoutParams) videoView.getLayoutParams();
        mLayoutParams.width = 300;
        mLayoutParams.height = 169;
        videoView.setLayoutParams(mLayoutParams);

        // With a null conference nothing is played, and stop also does nothing.
        if (mConference != null) {
            mConference.playVideo(mid,videoView);
        }
        FrameLayout.LayoutParams mLayoutParams2 = (LayoutParams) nameText.getLayoutParams();
        mLayoutParams2.width = 150;
        mLayoutParams2.height = 50;
        mLayoutParams2.gravity = Gravity.BOTTOM | Gravity.LEFT;
        nameText.setLayoutParams(mLayoutParams2);
        nameText.setGravity(Gravity.CENTER);
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                moveToFront();

            }
        });
    }


    /**
     * Looks up the input stream by the surface's mid and releases it; a missing stream is only
     * logged.
     */
    public void stop() {
        MLog.d("video view  stop");
        if (videoView != null && mConference != null) {

            VideoInputStream in = mConference.getConfInputStream(videoView.getMid());
            if (in != null) {
                mConference.releaseInStream(in);
            } else {
                MLog.e("destroyRect Rect no found InputStream");
            }
        }
    }

    public void setNameText(String text){
        if (nameText != null){
            nameText.setText(text);
            // An empty or null name hides the label completely instead of showing the hint.
            if (TextUtils.isEmpty(text)) {
                nameText.setVisibility(View.GONE);
            }else{
                nameText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scans running tasks and moves to the front, with home behind it, each task whose base
     * activity's short name contains this package name.
     */
    private void moveToFront() {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(Integer.MAX_VALUE);
            for (int i = 0; i < recentTasks.size(); i++) {
                Log.e("xk", "  " + recentTasks.get(i).baseActivity.toShortString() + "   ID: " + recentTasks.get(i).id);
                Log.e("xk", "@@@@  " + recentTasks.get(i).baseActivity.toShortString());
                if (recentTasks.get(i).baseActivity.toShortString().contains(context.getPackageName())) {
                    am.moveTaskToFront(recentTasks.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }
}
