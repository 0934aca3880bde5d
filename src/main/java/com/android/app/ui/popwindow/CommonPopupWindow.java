/*
 * Builds and shows a drop-down popup whose content is either the list from setItems or a view from
 * setView. The setters only record options. build creates the window, dims the host activity,
 * shows the popup at the anchor if one is set and marks the anchor selected; its dismiss listener
 * undoes the dimming and the selection. The builder keeps the last window it built so that
 * setDismiss can close it. Because build reads every option when it is called, all setters must
 * come first.
 */
package com.android.app.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 下拉菜单弹窗
 */
public class CommonPopupWindow {

    /**
     * Receives the zero-based position of the tapped list item.
     */
    public interface OnPopupClickListener {
        void onPopupClick(int position);
    }

    public static class Builder {
        private final Context context;
        private final ListView listView;
        /**
         * Alpha applied to the host activity's window while the popup is open; 1 means no dimming.
         */
        private float alpha = 1f;
        private boolean outsideTouchable;
        private Drawable background;
        private View anchor;
        private int xoff, yoff;
        private View content;
        private boolean iconBg;
        /**
         * The window from the latest build, used by setDismiss.
         */
        private PopupWindow window;

        public Builder(Context context) {
            this.context = context;
            listView = new ListView(context);
        }

        public Builder setItems(List<Map<String, Object>> items, int layout, String[] from, int[] to, final OnPopupClickListener listener) {
            // Each row map is bound through the from keys to the to view ids.
            listView.setAdapter(new SimpleAdapter(context, items, layout, from, to));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) listener.onPopupClick(position);
                }
            });
            return this;
        }

        public Builder setView(View view) {
            // A view set here replaces the list as popup content in build.
            content = view;
            return this;
        }

        /** The anchor shows its selected state while the popup is open. */
        public Builder setIconBg() {
            iconBg = true;
            return this;
        }

        public void setDismiss() {
            // Does nothing if build has not been called yet.
            if (window != null) window.dismiss();
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            outsideTouchable = touchable;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable drawable) {
            background = drawable;
            return this;
        }

        public Builder showAsDropDown(View anchor, int xoff, int yoff) {
            // Only records where to show the popup; it appears when build runs.
            this.anchor = anchor;
            this.xoff = xoff;
            this.yoff = yoff;
            return this;
        }

        public PopupWindow build() {
            // The last argument makes the popup focusable, so it receives key input such as back.
            final PopupWindow window = new PopupWindow(content != null ? content : listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setOutsideTouchable(outsideTouchable);
            window.setBackgroundDrawable(background);
            // The host is dimmed as soon as build runs; dismissal sets its alpha back to 1.
            setWindowAlpha(alpha);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                    if (iconBg && anchor != null) anchor.setSelected(false);
                }
            });
            // Reads the listener set by setItems and wraps it so each tap dismisses the popup
            // first; calling setItems after build would install an unwrapped listener.
            listView.setOnItemClickListener(wrap(listView.getOnItemClickListener(), window));
            // Without an anchor the window is created but not shown.
            if (anchor != null) window.showAsDropDown(anchor, xoff, yoff);
            if (iconBg && anchor != null) anchor.setSelected(true);
            this.window = window;
            return window;
        }

        private AdapterView.OnItemClickListener wrap(final AdapterView.OnItemClickListener inner, final PopupWindow window) {
            return new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissal runs first, so the dismiss listener has already restored the alpha
                    // and the anchor before the caller's handler runs.
                    window.dismiss();
                    if (inner != null) inner.onItemClick(parent, view, position, id);
                }
            };
        }

        private void setWindowAlpha(float a) {
            // Only an Activity context has a window to dim; any other context leaves the screen
            // unchanged.
            if (context instanceof Activity) {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = a;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        }
    }
}
