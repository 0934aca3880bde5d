/*
 * A ListView subclass with no added behaviour and only the attribute-set constructor.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 提醒列表（行为 RemindSlideView）
 */
public class ListViewRemind extends ListView {
    public ListViewRemind(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
