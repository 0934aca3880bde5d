/*
 * Full-screen video player screen that starts playback at an offset passed in the launching intent
 * and, on leaving, hands the caller the video id, duration, reached position and a state code.
 * initData reads the intent map, converts the offset to milliseconds, then calls startPlay, which
 * builds the controller components and starts the VideoView. The lifecycle callbacks pause, resume
 * and release that same view. The back button, the title's back icon and the completion callback
 * all leave through back().
 */
package com.android.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.app.manager.media1.player.BaseVideoView;
import com.android.app.manager.media1.player.VideoView;
import com.android.app.manager.media1.util.PlayerUtils;
import com.android.app.manager.media1.videocontroller.StandardVideoController;
import com.android.app.manager.media1.videocontroller.component.CompleteView;
import com.android.app.manager.media1.videocontroller.component.ErrorView;
import com.android.app.manager.media1.videocontroller.component.GestureView;
import com.android.app.manager.media1.videocontroller.component.PrepareView;
import com.android.app.manager.media1.videocontroller.component.TitleView;
import com.android.app.manager.media1.videocontroller.component.VodControlView;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

/**
 * 在当前界面播放的视频播放器
 */
public class VideoPlayerActivity2 extends MyBaseActivity implements BaseVideoView.OnStateChangeListener {

    /**
     * 播放的状态   1stop  2播放完成
     */
    private int playState;

    /**
     * 视频的总时长长（毫秒）
     */
    private long duration;

    /**
     * Milliseconds; holds the start offset until back() replaces it with the live position, which
     * happens only when playback has not finished.
     */
    private long currentPlayPostion = 0;

    private String playUrl;

    private String videoId;

    private StandardVideoController mController;

    private VideoView vv;

    private DisplayMetrics dm;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Keeps the display awake and hides the status bar for the whole time this screen is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;

        vv = view.findViewById(R.id.vv);
        vv.startFullScreen();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Assumes the intent payload is a map; the cast is unchecked.
        Map<String, Object> dataAllMap = (Map<String, Object>) IntentUtil.getData(getIntent());

        String progressBar = MapUtil.getString(dataAllMap, "progressBar");
        videoId = MapUtil.getString(dataAllMap, "id");
        playUrl = MapUtil.getString(dataAllMap, "url");

        // The progressBar value is a JSON string, so it is parsed into a map before offsetSecond
        // is read.
        Map<String, Object> progressBarMap = JSONObject.parseObject(progressBar, Map.class);
        int offsetSecond = MapUtil.getInt(progressBarMap, "offsetSecond");//视频播放的开始位置 单位秒
        // For example, an offsetSecond of 90 becomes 90000 ms, which skipPositionWhenPlay uses
        // below.
        currentPlayPostion = offsetSecond * 1000;//视频播放的开始位置 单位毫秒

        startPlay();
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        mController = new StandardVideoController(this);
        CompleteView completeView = new CompleteView(this);

        ErrorView errorView = new ErrorView(this);
        PrepareView prepareView = new PrepareView(this);//准备播放界面

        mController.addControlComponent(completeView);
        mController.addControlComponent(errorView);
        mController.addControlComponent(prepareView);
        TitleView titleView = new TitleView(mContext);//标题
        View rlv = titleView.findViewById(R.id.back);
        rlv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                back();
            }
        });
        titleView.setTitle(getString(R.string.str_fullscreen_directly));
        mController.addControlComponent(titleView);

        VodControlView vodControlView = new VodControlView(this);
        // The fullscreen button is hidden because the player is already full screen.
        View imageView = vodControlView.findViewById(wd.android.framework.R.id.fullscreen);
        imageView.setVisibility(View.GONE);
        View totalTime = vodControlView.findViewById(R.id.total_time);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) totalTime.getLayoutParams();
        // dp2px converts 16dp to pixels for the current screen density, so the margin keeps the
        // same physical size on any device.
        layoutParams.rightMargin = PlayerUtils.dp2px(this, 16.0f);
        mController.addControlComponent(vodControlView);
        mController.addControlComponent(new GestureView(this));
        // The controller and all its components must be attached before start() so they receive
        // the first state changes.
        vv.setVideoController(mController);
        vv.setScreenScaleType(3);//画面缩放类型

        vv.setUrl(playUrl);//播放路径
        // The seek is applied once playback actually begins, not immediately.
        vv.skipPositionWhenPlay(currentPlayPostion);
        vv.setOnStateChangeListener(this);

        Log.i("TAG", "startPlay: ====>" + currentPlayPostion);
        vv.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vv.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vv.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vv.release();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 返回播放结果并关闭界面
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("id", videoId);

        // getDuration is in milliseconds; integer division sends whole seconds, so 125400 ms
        // becomes "125".
        duration = vv.getDuration();
        Log.i("duration", "back: ====>" + duration);
        intent.putExtra("duration", String.valueOf(duration / 1000));

        playState = vv.getCurrentPlayState();
        // State 5 is reported as 2. In that case currentPlayPostion keeps the value it already
        // had, so the returned position is still the starting offset.
        if (playState == 5) {//播放完成
            playState = 2;
        } else {
            playState = 1;
            // Any other state is reported as 1, with the position read from the player at this
            // moment.
            currentPlayPostion = vv.getCurrentPosition();
        }
        intent.putExtra("position", String.valueOf(currentPlayPostion / 1000));
        Log.i("currentPlayPostion", "back: ====>" + currentPlayPostion);
        intent.putExtra("state", String.valueOf(playState));
        // Result code 21 carries four extras, all as strings: id, duration, position and state.
        setResult(21, intent);
        Log.i("playState", "back: ====>" + playState);
        finish();
    }

    @Override
    public void onPlayerStateChanged(int state) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // On completion the screen closes by itself and returns state 2 without any user action.
        if (playState == 5) {//播放完成
            back();
        }
    }

    @Override
    public int getRootViewId() {
        // This layout must contain the view with id vv that initView looks up.
        return R.layout.p_player1;
    }
}
