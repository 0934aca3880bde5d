/*
 * A horizontal list row that lays out a content view beside a menu view and shows the menu after a
 * leftward swipe. dispatchTouchEvent watches each gesture before the children see it: it records
 * the down x, marks the row as moving once the finger has travelled more than 20 px, and on
 * release opens the menu for a long enough leftward swipe or closes it otherwise. shrink is the
 * shared way back to the closed state.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 提醒列表行：左滑露出删除按钮。状态 0 关闭 1 滑动中 2 打开
 */
public class RemindSlideView extends LinearLayout {
    public static final int SLIDE_CLOSED = 0, SLIDE_MOVING = 1, SLIDE_OPEN = 2;
    private int slideState = SLIDE_CLOSED;
    private float downX;
    private View menu;

    public RemindSlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public RemindSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** 设置内容和右侧的删除按钮 */
    public void setContentView(View content, View menu) {
        removeAllViews();
        // Zero width with weight 1 lets the content take all the width the menu leaves.
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        this.menu = menu;
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public int getSlideState() {
        return slideState;
    }

    public void shrink() {
        slideState = SLIDE_CLOSED;
        if (menu != null) menu.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the down x as well, but returns false so the children keep receiving the
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel over 20 px in either direction counts as a slide; for example, down at
                // 100 and move to 75 gives 25, so the state becomes moving.
                if (Math.abs(ev.getX() - downX) > 20) slideState = SLIDE_MOVING;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up. A leftward swipe from 200 to 150 gives 50 > 40 and
                // opens the menu, which needs setContentView to have run first.
                if (menu != null && downX - ev.getX() > 40) {
                    slideState = SLIDE_OPEN;
                    menu.setVisibility(VISIBLE);
                } else if (slideState == SLIDE_MOVING || ev.getX() - downX > 40) {
                    // Reached after any slide, or after a rightward move over 40 px; a plain tap
                    // leaves an open menu open.
                    shrink();
                }
                break;
        }
        // This view consumes nothing itself, so clicks and child touches still work.
        return super.dispatchTouchEvent(ev);
    }
}
