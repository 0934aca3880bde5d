/*
 * Places children left to right and wraps to a new line when the next child would not fit, then
 * centres each line horizontally. Both passes add SPACE pixels after each child's width and after
 * its height.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件自动换行，每行居中
 */
public class CenterFlowLayout extends ViewGroup {
    /**
     * Gap in pixels added to each child's width and to each line's height.
     */
    private static final int SPACE = 10;

    public CenterFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit nothing wraps, and the measured width becomes the total width of all
        // children.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, lineHeight = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + SPACE;
            // The x > 0 check lets a child wider than the limit take a line by itself instead of
            // producing an empty line.
            if (x + w > maxWidth && x > 0) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + SPACE);
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(maxWidth == Integer.MAX_VALUE ? x : maxWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int start = 0, y = 0;
        while (start < getChildCount()) {
            int end = start, lineWidth = 0, lineHeight = 0;
            while (end < getChildCount()) {
                View c = getChildAt(end);
                int w = c.getMeasuredWidth() + SPACE;
                // The same break rule as in onMeasure, applied to the laid-out width.
                if (lineWidth + w > width && lineWidth > 0) break;
                lineWidth += w;
                lineHeight = Math.max(lineHeight, c.getMeasuredHeight() + SPACE);
                end++;
            }
            // A width of 300 with children 80 and 100 wide gives lineWidth 90 + 110 = 200, so the
            // line starts at x = 50 and the second child starts at 140.
            int x = (width - lineWidth) / 2;
            for (int i = start; i < end; i++) {
                View c = getChildAt(i);
                c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
                x += c.getMeasuredWidth() + SPACE;
            }
            y += lineHeight;
            start = end;
        }
    }
}
