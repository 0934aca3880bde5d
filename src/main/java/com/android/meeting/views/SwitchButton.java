/*
 * Toggle button built on CompoundButton that adds no behavior of its own.
 */
package com.android.meeting.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮
 */
public class SwitchButton extends CompoundButton {
    /**
     * This is the only constructor, so the view can be created from XML layouts but not from code
     * with a context alone.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
