/*
 * Shows a progress-bar notification built from a custom layout and updates it in place.
 * showCustomizeNotification must be called first. It creates the builder and the RemoteViews that
 * changeProgressStatus later changes and posts again under the same id. removeNotification cancels
 * that id.
 */
package com.android.app.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * 带进度条的自定义通知（下载更新）
 */
public class MyNotification {
    /**
     * On Android 8.0 (API 26) and later, notifications have to be posted on a channel, and this id
     * names that channel.
     */
    private static final String CHANNEL_ID = "download";
    private final Context mContext;
    private final PendingIntent pendingIntent;
    private final int notificationId;
    private final NotificationManager manager;
    private Notification.Builder builder;
    private RemoteViews contentView;

    public MyNotification(Context context, PendingIntent pendingIntent, int id) {
        mContext = context;
        this.pendingIntent = pendingIntent;
        notificationId = id;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The layout must hold views with the ids notification_icon, notification_title,
     * notification_progress and notification_percent, which are set here and in
     * changeProgressStatus.
     */
    public void showCustomizeNotification(int icon, String title, int layout) {
        contentView = new RemoteViews(mContext.getPackageName(), layout);
        contentView.setImageViewResource(R.id.notification_icon, icon);
        contentView.setTextViewText(R.id.notification_title, title);
        contentView.setProgressBar(R.id.notification_progress, 100, 0, false);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists does no harm. Low importance posts it without
            // sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // Ongoing means the user cannot swipe it away; only removeNotification clears it.
        builder.setSmallIcon(icon).setContent(contentView).setContentIntent(pendingIntent).setOngoing(true);
        manager.notify(notificationId, builder.build());
    }

    /**
     * progress is a percent, because the bar's maximum is 100. For example, 42 puts the bar at
     * 42/100 and shows "42%".
     */
    public void changeProgressStatus(int progress) {
        // Calls made before showCustomizeNotification are ignored.
        if (builder == null) {
            return;
        }
        contentView.setProgressBar(R.id.notification_progress, 100, progress, false);
        contentView.setTextViewText(R.id.notification_percent, progress + "%");
        // The same id replaces the posted notification instead of adding another.
        manager.notify(notificationId, builder.build());
    }

    public void removeNotification() {
        manager.cancel(notificationId);
    }
}
