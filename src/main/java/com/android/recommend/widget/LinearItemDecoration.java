/*
 * Draws a solid divider after every list item in a RecyclerView, vertical or horizontal. The
 * Builder collects dp sizes and a color; the constructor turns the sizes into pixels once,
 * getItemOffsets reserves a gap of dividerHeight after each child, and onDraw paints a rectangle
 * exactly into that gap, inset by the parent's padding plus the margins.
 */
package com.android.recommend.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.recommend.utils.DensityUtils;

/**
 * 列表分割线
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int marginStart, marginEnd;
    private final int dividerHeight;
    private final Paint paint = new Paint();

    private LinearItemDecoration(Builder b) {
        orientation = b.orientation;
        marginStart = DensityUtils.dp2px(b.context, b.marginStart);
        marginEnd = DensityUtils.dp2px(b.context, b.marginEnd);
        // Never below 1 px: 0.3 dp at density 2 gives (int)(0.6 + 0.5) = 1, and 0 dp is raised to
        // 1.
        dividerHeight = Math.max(1, DensityUtils.dp2px(b.context, b.dividerHeight));
        paint.setColor(b.dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is laid out as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Every child that is currently attached is visited, including the last, so a divider
        // follows the last visible item too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect(parent.getPaddingLeft() + marginStart, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight() - marginEnd, child.getBottom() + dividerHeight, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop() + marginStart, child.getRight() + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int orientation = RecyclerView.VERTICAL;
        private int marginStart, marginEnd;
        /**
         * Height is in dp; the color defaults to 0, which is fully transparent.
         */
        private float dividerHeight = 1;
        private int dividerColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Margins are in dp and shorten the line at both of its ends.
         */
        public Builder margin(int start, int end) {
            marginStart = start;
            marginEnd = end;
            return this;
        }

        public Builder dividerHeight(float height) {
            dividerHeight = height;
            return this;
        }

        public Builder dividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public LinearItemDecoration build() {
            return new LinearItemDecoration(this);
        }
    }
}
