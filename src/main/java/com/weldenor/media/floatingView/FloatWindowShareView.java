/*
 * Collapsible share bar inflated from floatview_share. It holds a toggle button and a stop-share
 * button that starts hidden. The toggle flips isOpen, swaps the icon, shows or hides the stop
 * button, and reports the new state. The stop button brings the app to the front and then reports
 * the stop. Only the constructor taking a ClickListener sets up this behavior; the attribute
 * constructors leave every field null.
 */
package com.weldenor.media.floatingView;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldenor.mediasdk.R;

import java.util.List;

/**
 *
 * 分享时的悬浮框
 */

public class FloatWindowShareView  extends LinearLayout {
    private ClickListener clickListener;
    private WindowManager windowManager;
    private View rootView;
    private Context context;
    private ImageButton open_btn;
    private TextView share_btn;
    /**
     * Starts false to match the collapsed look set up in the constructor: stop button gone and the
     * open icon shown.
     */
    boolean isOpen = false;

    public FloatWindowShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatWindowShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatWindowShareView(Context context,ClickListener clickListener) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.floatview_share, this);
        rootView = findViewById(R.id.share_view_layout);
        open_btn = (ImageButton)findViewById(R.id.open_btn);
        share_btn = (TextView)findViewById(R.id.share_btn);
        share_btn.setVisibility(GONE);
        open_btn.setImageDrawable(context.getResources().getDrawable(R.drawable.open));
        open_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse when open and expand when closed; the listener gets the state after the
                // flip.
                if (isOpen){
                    share_btn.setVisibility(GONE);
                    open_btn.setImageDrawable(context.getResources().getDrawable(R.drawable.open));
                    isOpen = false;
                    if (clickListener != null){
                        clickListener.onOpenBtnClick(false);
                    }
                }else{
                    share_btn.setVisibility(VISIBLE);
                    open_btn.setImageDrawable(context.getResources().getDrawable(R.drawable.hide));
                    isOpen = true;
                    if (clickListener != null){
                        clickListener.onOpenBtnClick(true);
                    }
                }
            }
        });
        share_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app is brought forward before the listener reacts to the stop request.
                moveToFront();
                if (clickListener != null){
                    clickListener.onStopShareClick();
                }
            }
        });
        // Set after the handlers are attached; they read it only at click time, and a null
        // listener just skips the callbacks.
        this.clickListener = clickListener;
        this.setClickable(true);
    }

    /**
     * Same task scan as in the video tile: each running task whose base activity's short name
     * contains this package is moved to the front with home.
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

    /**
     * onOpenBtnClick receives true when the bar has just been expanded and false when collapsed.
     */
    public interface ClickListener{
        void onOpenBtnClick(boolean isOpen);
        void onStopShareClick();
    }
}
