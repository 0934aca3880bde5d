/*
 * Plays the default notification sound once while the service runs and stops it when the service
 * is destroyed.
 */
package com.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * 提醒铃声：启动时播放一次默认提醒铃声，停止服务时停止
 */
public class PlayAlertMusic extends Service {
    private Ringtone ringtone;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while the service is alive does not play again, because the ringtone is
        // already set.
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // getRingtone can give null, for example when no default sound is set, and then
            // nothing plays.
            if (ringtone != null) {
                ringtone.play();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stopping on destroy cuts off a sound that is still playing when the service is stopped.
        if (ringtone != null) {
            ringtone.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
