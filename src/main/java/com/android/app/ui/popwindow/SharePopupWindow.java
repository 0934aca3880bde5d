/*
 * A focusable popup panel that spans the full width and takes its content's height.
 */
package com.android.app.ui.popwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 底部弹出的分享面板
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With outside touch enabled and a background set, tapping outside closes the panel.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
