/*
 * Contract for a media player that reports its state by the STATE_ codes and sends events to the
 * handlers given to initPlayer.
 */
package com.android.app.manager.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * 播放器接口。状态：0 出错 1 空闲 2 播放中 3 暂停 4 已准备 5 播放完成 6 已停止
 * 消息：1002 准备完成 1006 缓冲进度 1007 播放完成 1009 视频尺寸 1010 时间刷新
 */
public interface IPlayer {
    int STATE_ERROR = 0, STATE_IDLE = 1, STATE_PLAYING = 2, STATE_PAUSED = 3, STATE_PREPARED = 4,
            STATE_COMPLETED = 5, STATE_STOPPED = 6;

    /**
     * playerHandler gets the event messages and timeHandler gets the time-refresh message,
     * following the codes in the comment above.
     */
    void initPlayer(Uri uri, SurfaceHolder holder, Handler playerHandler, Handler timeHandler, Context context);

    void setHolder(SurfaceHolder holder);

    /**
     * ms is a start position in milliseconds.
     */
    void start(int ms);

    void pause();

    void stop();

    void release();

    void prepare();

    void seekTo(int ms);

    boolean isPlaying();

    /**
     * Returns one of the STATE_ constants.
     */
    int getCurrentStatus();

    long duration();

    int getCurrentPosition();

    int getVideoWidth();

    int getVideoHeigth();
}
