/*
 * A horizontal five-step picker, drawn as a line with tick circles and a larger blue knob at the
 * selected step. pointX maps a step index to an x position, and onTouchEvent does the reverse,
 * snapping any touch to the nearest step and redrawing; the step is reported to the listener only
 * on finger up.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字号选择条：五个刻度，点击或拖动选择，松手回调刻度位置（0 起）
 */
public class SetTextSizeView extends View {
    public interface OnPointResultListener {
        void onPointResult(int position);
    }

    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private OnPointResultListener listener;

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitPosition(int position) {
        // Clamps out-of-range input: 7 becomes 4 and -1 becomes 0.
        this.position = Math.max(0, Math.min(COUNT - 1, position));
        invalidate();
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        this.listener = listener;
    }

    private float pointX(int i) {
        // Each end is inset by half the height so the knob stays inside the view; for width 500
        // and height 40 the pad is 20 and the steps fall at 20, 135, 250, 365 and 480.
        float pad = getHeight() / 2f;
        return pad + i * (getWidth() - 2 * pad) / (COUNT - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pad = getHeight() / 2f;
        float step = (getWidth() - 2 * pad) / (COUNT - 1);
        // A zero or negative step, before layout or when the view is narrower than it is tall,
        // keeps the current position instead of dividing by it; otherwise x 200 with the numbers
        // above gives round(180 / 115) = 2.
        int p = step <= 0 ? position : Math.round((event.getX() - pad) / step);
        position = Math.max(0, Math.min(COUNT - 1, p));
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onPointResult(position);
        }
        // Every event is consumed so the down is followed by the moves and the up.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        canvas.drawLine(pointX(0), y, pointX(COUNT - 1), y, paint);
        for (int i = 0; i < COUNT; i++) canvas.drawCircle(pointX(i), y, 6, paint);
        paint.setColor(Color.rgb(0x3a, 0x8e, 0xe6));
        canvas.drawCircle(pointX(position), y, y * 0.6f, paint);
    }
}
