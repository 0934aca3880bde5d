/*
 * Popup window built through its nested Builder: the builder collects a root view, size,
 * background, touch settings, dim alpha and clickable ids, and the constructor applies them in one
 * pass. While it exists it sets the host Activity window's alpha and restores it to 1.0 on
 * dismiss. Each registered child view routes clicks to onClick, which forwards the view id to the
 * listener and then closes the popup. Builder.layout must be called before setTextView or build,
 * since both read the root view.
 */
package com.android.recommend.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class TopPopupWindow extends PopupWindow implements View.OnClickListener {
    private final View view;
    private Context mContext;
    private OnItemClickListener listener;

    public TopPopupWindow(Builder builder) {
        super();
        this.mContext = builder.mContext;
        this.listener = builder.listener;
        view = builder.rootView;
        view.setBackgroundResource(builder.backgroundResId);
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size before
        // being shown.
        view.measure(0, 0);
        setContentView(view);
        // Unset builder fields keep Java defaults, so without size() the popup is 0 by 0 and
        // without setAlpha the window alpha becomes 0.
        setWidth(builder.width);
        setHeight(builder.height);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(builder.outsideTouchable);
        // A plain ColorDrawable is transparent, giving the popup a non-null background without
        // visible color.
        setBackgroundDrawable(new ColorDrawable());
        // Dims the host window at construction rather than when shown; the dismiss listener puts
        // alpha back to 1.0.
        setAlpha(builder.alpha);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1.0f);
            }
        });
        if (builder.resIds != null) {
            for (int i = 0; i < builder.resIds.length; i++) {
                // Every id in resIds must exist in the root view, otherwise findViewById returns
                // null and this call throws.
                view.findViewById(builder.resIds[i]).setOnClickListener(this);
            }
        }
    }

    public void setWindowBackground(int backgroundRes) {
        view.setBackgroundResource(backgroundRes);
    }

    private void setAlpha(float alpha) {
        // Casts the context to Activity, so a non-Activity context throws ClassCastException here.
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v.getId(), v);
        }
        dismiss();
    }

    /**
     * Fields are package-visible so the outer constructor reads them directly; build creates a new
     * popup on each call.
     */
    public static class Builder {
        Context mContext;
        View anchorView;
        int offsetX;
        int offsetY;
        OnItemClickListener listener;
        int width;
        int height;
        boolean outsideTouchable;
        int[] resIds;
        int layoutId;
        int backgroundResId;
        float alpha;
        private View rootView;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder layout(View view) {
            rootView = view;
            return this;
        }

        public Builder layout(int layoutId) {
            // Inflates with a null parent, so layout params from the XML root are not applied to
            // the inflated view.
            rootView = LayoutInflater.from(mContext).inflate(layoutId, null);
            return this;
        }

        public Builder anchor(View anchorView, int offsetX, int offsetY) {
            this.anchorView = anchorView;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * Ids and listener are set together; with resIds null no child gets a click handler.
         */
        public Builder setOnItemClickListener(int[] resIds, OnItemClickListener listener) {
            this.resIds = resIds;
            this.listener = listener;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder background(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        public Builder setTextView(int id, String text) {
            // Ids that are missing or not TextViews are ignored, but rootView must already be set.
            View view = rootView.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        public Builder setTextView(int id, int textRes) {
            View view = rootView.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(textRes);
            }
            return this;
        }

        public TopPopupWindow build() {
            return new TopPopupWindow(this);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int id, View view);
    }

}
