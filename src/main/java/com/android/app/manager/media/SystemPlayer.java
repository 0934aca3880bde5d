/*
 * A single shared MediaPlayer wrapper. It tracks its own status, because MediaPlayer does not
 * expose its state. initPlayer releases any earlier player, wires the listeners and prepares in
 * the background. When preparing ends, a 1002 message goes to playerHandler, and start may be
 * called after that. start also starts the 1010 refresh on timeHandler, which release() cancels.
 */
package com.android.app.manager.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * 基于系统 MediaPlayer 的播放器
 */
public class SystemPlayer implements IPlayer {
    private static SystemPlayer instance;
    private MediaPlayer player;
    private Handler playerHandler, timeHandler;
    /**
     * Mirrors MediaPlayer's state so calls that would be illegal in the current state can be
     * skipped.
     */
    private int status = STATE_IDLE;

    public static synchronized IPlayer getPlayerInstance() {
        if (instance == null) {
            instance = new SystemPlayer();
        }
        return instance;
    }

    @Override
    public void initPlayer(Uri uri, SurfaceHolder holder, Handler playerHandler, Handler timeHandler, Context context) {
        // Releasing first frees the earlier MediaPlayer and resets status to IDLE before the new
        // one is built.
        release();
        this.playerHandler = playerHandler;
        this.timeHandler = timeHandler;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                status = STATE_PREPARED;
                send(1002, null);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = STATE_COMPLETED;
                send(1007, null);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                send(1009, null);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // percent is sent boxed as the message's obj; the 1009 size message carries
                // nothing, so readers ask getVideoWidth and getVideoHeigth.
                send(1006, percent);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status = STATE_ERROR;
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(context, uri);
            if (holder != null) player.setDisplay(holder);
            // Preparing in the background keeps network sources from blocking the caller; start
            // before the 1002 message comes is not guarded.
            player.prepareAsync();
        } catch (Exception e) {
            // A bad URI or setup failure leaves status ERROR, and duration and position then
            // report 0.
            status = STATE_ERROR;
        }
    }

    private void send(int what, Object obj) {
        if (playerHandler != null) playerHandler.obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public void setHolder(SurfaceHolder holder) {
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void start(int ms) {
        if (player == null) return;
        // Only a positive position seeks, so 0 starts from wherever the player stands.
        if (ms > 0) player.seekTo(ms);
        player.start();
        status = STATE_PLAYING;
        if (timeHandler != null) {
            // Removing before sending keeps a single refresh message queued, even when start is
            // called repeatedly.
            timeHandler.removeMessages(1010);
            timeHandler.sendEmptyMessage(1010);
        }
    }

    @Override
    public void pause() {
        // Pause is legal only while playing, so other states leave the player as it is.
        if (player != null && status == STATE_PLAYING) {
            player.pause();
            status = STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        // These are the states in which MediaPlayer permits stop. Afterwards it needs prepare()
        // before it can start again.
        if (player != null && (status == STATE_PLAYING || status == STATE_PAUSED || status == STATE_PREPARED || status == STATE_COMPLETED)) {
            player.stop();
            status = STATE_STOPPED;
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Cancels the queued time refresh so the handler stops ticking after release.
        if (timeHandler != null) timeHandler.removeMessages(1010);
        status = STATE_IDLE;
    }

    @Override
    public void prepare() {
        try {
            if (player != null) {
                // A synchronous prepare that blocks the calling thread until the source is ready.
                player.prepare();
                status = STATE_PREPARED;
            }
        } catch (Exception e) {
            status = STATE_ERROR;
        }
    }

    @Override
    public void seekTo(int ms) {
        if (player != null) player.seekTo(ms);
    }

    @Override
    public boolean isPlaying() {
        return player != null && status == STATE_PLAYING;
    }

    @Override
    public int getCurrentStatus() {
        return status;
    }

    @Override
    public long duration() {
        // MediaPlayer cannot report duration or position before setup or after an error, so these
        // states give 0.
        return player == null || status == STATE_ERROR || status == STATE_IDLE ? 0 : player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player == null || status == STATE_ERROR || status == STATE_IDLE ? 0 : player.getCurrentPosition();
    }

    @Override
    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeigth() {
        return player == null ? 0 : player.getVideoHeight();
    }
}
