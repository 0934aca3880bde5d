/*
 * Draws a horizontal line of a chosen colour under each RecyclerView item, inside a gap of the
 * same height reserved below it; the setters return this so they can be chained.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分隔线（颜色、高度 dp、左右边距 dp）
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint();
    /**
     * height starts at 1 pixel, not 1 dp, until height() is called; both margins default to 0.
     */
    private int height = 1, marginLeft, marginRight;

    public LinearItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public LinearItemDecoration color(int color) {
        paint.setColor(color);
        return this;
    }

    public LinearItemDecoration height(int dp) {
        // Converted to pixels, truncated and never below 1: 1 dp at density 2.75 gives 2 pixels,
        // and 0 dp gives 1.
        height = Math.max(1, (int) (dp * density));
        return this;
    }

    public LinearItemDecoration margin(int leftDp, int rightDp) {
        marginLeft = (int) (leftDp * density);
        marginRight = (int) (rightDp * density);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the line's height below each item so the line does not cover item content.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans the parent's inner width minus both margins and fills the reserved gap.
            c.drawRect(parent.getPaddingLeft() + marginLeft, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - marginRight, child.getBottom() + height, paint);
        }
    }
}
