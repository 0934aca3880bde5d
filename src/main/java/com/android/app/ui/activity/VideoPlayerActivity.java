/*
 * Runs a full-screen video player screen that returns the viewing position to its caller. initView
 * wires the views and gestures, and initData reads the video id, URL and start offset from the
 * intent. When the surface is created, initPlayer hands the URL, the surface and both message
 * handlers to the player; playerHandler then drives sizing, playback and completion, and
 * timeUpdateHandler refreshes the time labels and seek bar once a second. Horizontal swipes step
 * the position, and vertical swipes change volume on the right side or brightness on the left. The
 * back button, the back layout and playback completion all set result code 21 with id, position,
 * duration and state before finishing.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.app.manager.media.IPlayer;
import com.android.app.manager.media.MediaUtils;
import com.android.app.manager.media.SystemPlayer;
import com.android.app.ui.view.MediaSurfaceView;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

public class VideoPlayerActivity extends MyBaseActivity implements SurfaceHolder.Callback, View.OnTouchListener,
        GestureDetector.OnGestureListener {
    private static final String TAG = "VideoPlayerActivity";
    /**
     * Delay in milliseconds before a posted FADE_OUT tries to hide the control pad.
     */
    private static final long VIEW_TIMEOUT = 5000L;
    private MediaSurfaceView surface;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout playerBaseLayout; // 播放器的外层布局
    private IPlayer mPlayer;
    private DisplayMetrics dm;
    private Context context;
    private RelativeLayout controlPad;
    private SeekBar mProgress;
    private TextView mTotalTime;
    private TextView mCurrentTime;
    private ImageView mPlayButton;
    /**
     * Last known position on the 0..MAX_LENGTH seek bar scale; it stays -1 until the first timer
     * tick or seek-bar release sets it.
     */
    private float currentProgress = -1;

    public static final int FADE_OUT = 1;
    /**
     * isControlPadShow mirrors the pad's visibility, and isControlPadAlive blocks hideControlPad
     * while the user is interacting with the pad.
     */
    private boolean isControlPadShow = false;
    private boolean isControlPadAlive = false;

    private String videoId;
    /**
     * Copied into the result intent as the "state" extra.
     */
    private String playState; // 0 not playing,1 playing 2 over
    /**
     * Playback position in milliseconds, seeded from offsetSecond * 1000 in initData and then
     * overwritten by timer ticks, swipes and completion.
     */
    private int currentPlayPostion = -1;
    /**
     * Total length in milliseconds; it stays 0 until the first timer tick, which is why every
     * division by it is guarded.
     */
    private long duration = 0;

    // 音量控制变量
    private AudioManager audiomanager;

    /**
     * Levels of STREAM_MUSIC; currentVolume is re-read from AudioManager at the start of each
     * right-side swipe event.
     */
    private int maxVolume;
    private int currentVolume;
    /**
     * -1 means the window brightness has not been read yet; the first left-side swipe reads it and
     * keeps it as the baseline.
     */
    private float mBrightness = -1f; // 亮度
    /**
     * Minimum scroll distance in dp, converted with dip2px, that one onScroll event needs to
     * change the volume by one level.
     */
    private static final float STEP_VOLUME = 2f;// 每次调整的音量幅度
    /**
     * Seek bar maximum; positions are mapped onto 0..1000, so 30000 ms of a 120000 ms video gives
     * 250.
     */
    private static final int MAX_LENGTH = (1000);
    private static final float STEP_PROGRESS = 2f;// 每次调整得进度条
    /**
     * Read by initData, onStopTrackingTouch and onScroll: "1" disables the seek bar and horizontal
     * swipes, and "2" rejects forward seeks.
     */
    private String progressMode;//手势滑动功能   0 可调节 1不可调节 2只能后退

    private GestureDetector gestrueDetector;
    private RelativeLayout volumeLayout;
    private RelativeLayout brightLayout;
    private RelativeLayout progressLayout;
    private TextView volumePercentage;
    private TextView progressTime;
    private TextView brightPercentage;
    private ImageView gesturePlayerVolume;
    private ImageView gesturePlayProgress;

    /**
     * Created on the main thread, so FADE_OUT messages run there and can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FADE_OUT) {
                hideControlPad();
            }
        }
    };
    /*********************
     * 系统Player相关 start
     */
    Handler playerHandler = new Handler() {// 播放器消息回调
        // Receives the player's callbacks, because this handler is passed to the player in
        // initPlayer.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1006:
                    int progress = (Integer) msg.obj;
                    break;
                // Resizes the surface, then consumes the one-shot isSeekableOnStart flag when a
                // start position exists; only otherwise does it show playerBaseLayout.
                case 1009:
                    setupVideoSize();
                    if (isSeekableOnStart && currentPlayPostion > 0) {
                        isSeekableOnStart = false;
                        break;
                    }
                    if (playerBaseLayout != null) {
                        playerBaseLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Starts playback from currentPlayPostion through doPlay.
                case 1002:
                    doPlay();
                    break;
                // Ends the screen through onComplete.
                case 1007:
                    onComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Also passed to the player in initPlayer; each 1010 message updates the UI and posts the next
     * one a second later.
     */
    private Handler timeUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1010) {
                // Time fields change only when the player reports status 2 and a positive
                // duration.
                if (mPlayer != null && mPlayer.getCurrentStatus() == 2 && mPlayer.duration() > 0) {
                    currentPlayPostion = mPlayer.getCurrentPosition();
                    duration = mPlayer.duration();
                    // Remaining time, shown in mTotalTime; at 30000 ms of 120000 ms it shows 90000
                    // ms.
                    long totalTime = duration - currentPlayPostion;
                    int currentPos = 0;
                    if (duration > 0) {
                        // The long cast keeps position * 1000 from overflowing int past 2147483
                        // ms; for example, 90000 ms of 360000 ms maps to 250.
                        currentPos = (int) ((long) currentPlayPostion * MAX_LENGTH / duration);
                    }
                    Log.i(TAG, "handleMessage: ---->111111---->" + currentPlayPostion);
                    mCurrentTime.setText(MediaUtils.stringForTime(currentPlayPostion));
                    mTotalTime.setText(MediaUtils.stringForTime(totalTime));
                    mProgress.setProgress(currentPos);
                    Log.i(TAG, "handleMessage: =====>" + currentPos);
                    // Stored so the seek bar listener can convert the bar position back to
                    // milliseconds.
                    currentProgress = currentPos;
                }
                // Rescheduled every second whatever the player status, so the loop keeps running
                // until onComplete or onDestroy removes message 1010.
                timeUpdateHandler.sendEmptyMessageDelayed(1010, 1000L);
            }
        }
    };
    /*********************
     * 系统Player相关end
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Click handling runs on the main thread, so isControlPadAlive is true only while this
        // method runs for a non-base view.
        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.player_base_layout) {
                isControlPadAlive = true;
            }
            switch (v.getId()) {
                case R.id.playPro:
                    // Resuming uses the position recorded by the last timer tick or swipe, not the
                    // player's own position.
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        mPlayButton.setBackgroundResource(R.drawable.btn_player_pause);
                    } else {
                        mPlayer.start(currentPlayPostion);
                        mPlayButton.setBackgroundResource(R.drawable.btn_player_play);
                    }
                    break;
                // Tapping the video area toggles the control pad.
                case R.id.player_base_layout:
                    if (!isControlPadShow) {
                        showControlPad();
                    } else {
                        hideControlPad();
                    }
                    break;
                // Builds the same result as onBackPressed, but leaves the player to be released in
                // onStop or onDestroy.
                case R.id.back_layout:
                    Intent intent = new Intent();
                    intent.putExtra("id", videoId);
                    // Integer division turns milliseconds into whole seconds, so 95500 becomes
                    // "95" and the initial -1 becomes "0".
                    intent.putExtra("position", String.valueOf(currentPlayPostion / 1000));
                    intent.putExtra("duration", String.valueOf(duration / 1000));
                    intent.putExtra("state", playState);
                    setResult(21, intent);
                    finish();
                    break;
            }
            isControlPadAlive = false;
        }
    };
    private String playUrl;
    /**
     * Set in onRestart, onStart and onPause, and cleared by the first 1009 message that finds a
     * saved position.
     */
    private boolean isSeekableOnStart = true; // 允许记忆播放

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // Screen size is captured once here and used for surface sizing and the gesture zones.
        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Keeps the display awake and hides the status bar while the video is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        gestrueDetector = new GestureDetector(context, this);
        playerBaseLayout = (RelativeLayout) findViewById(R.id.player_base_layout);
        // Touch events go to onTouch for gestures, and click handling still runs because onTouch
        // returns false for ACTION_UP.
        playerBaseLayout.setOnTouchListener(this);
        playerBaseLayout.setFocusable(true);
        playerBaseLayout.setLongClickable(true);
        playerBaseLayout.setClickable(true);
        playerBaseLayout.setOnClickListener(onClickListener);

        controlPad = (RelativeLayout) findViewById(R.id.player_control_pad);
        controlPad.setOnClickListener(onClickListener);
        mPlayButton = (ImageView) controlPad.findViewById(R.id.playPro);

        mProgress = (SeekBar) controlPad.findViewById(R.id.media_progress);
        mCurrentTime = (TextView) controlPad.findViewById(R.id.time_current);
        mTotalTime = (TextView) controlPad.findViewById(R.id.total_time);
        mPlayButton.setOnClickListener(onClickListener);
        // All position-to-bar conversions in this class assume this range of 0..MAX_LENGTH.
        mProgress.setMax(MAX_LENGTH);
        if (mProgress instanceof SeekBar) {
            mProgress.setOnSeekBarChangeListener(mSeekListener);
        }

        surface = (MediaSurfaceView) findViewById(R.id.player_view);
        surface.setZOrderOnTop(false);
        surfaceHolder = surface.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setFixedSize(dm.heightPixels, dm.widthPixels);
        // Registering the callback makes surfaceCreated start the player once the surface exists.
        surfaceHolder.addCallback(this);

        playerBaseLayout.setVisibility(View.VISIBLE);
        // "0" stays in place until doPlay starts playback.
        playState = "0";
        findViewById(R.id.back_layout).setOnClickListener(onClickListener);
        audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // 右边的音量进度条
        volumeLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        // 左边调节亮度
        brightLayout = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
        // 中间控制快进快退
        progressLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        volumePercentage = (TextView) findViewById(R.id.volume_percentage);
        brightPercentage = (TextView) findViewById(R.id.bright_percentage);

        gesturePlayerVolume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        gesturePlayProgress = (ImageView) findViewById(R.id.gesture_iv_progress);
        progressTime = (TextView) findViewById(R.id.progress_time);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The intent carries a map whose "progressBar" entry is a JSON string, and its
        // offsetSecond is scaled to milliseconds; for example, 42 becomes 42000.
        Map video = (Map) IntentUtil.getData(getIntent());
        String progressBarStr = MapUtil.getString(video, "progressBar");
        this.videoId = MapUtil.getString(video, "id");
        this.playUrl = MapUtil.getString(video, "url");
        Map progressBarMap = JSONObject.parseObject(progressBarStr, Map.class);
        currentPlayPostion = MapUtil.getInt(progressBarMap, "offsetSecond") * 1000;
        // progressMode is set to "0" here, so only the enabled seek bar branch runs.
        progressMode = "0";
        if ("0".equals(progressMode)) {
            mProgress.setEnabled(true);
        } else if ("1".equals(progressMode)) {
            mProgress.setEnabled(false);
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.p_player;
    }

    /**
     * Re-arms the saved-position handling for the next 1009 message after the activity comes back.
     */
    protected void onRestart() {
        isSeekableOnStart = true;
        super.onRestart();
    }

    /**
     * Takes the shared player only when none is held; onBackPressed sets mPlayer to null, and
     * initPlayer depends on this call having run first.
     */
    protected void onStart() {
        isSeekableOnStart = true;
        if (mPlayer == null) {
            mPlayer = SystemPlayer.getPlayerInstance();
        }
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Pauses on leaving the foreground and re-arms isSeekableOnStart for the next 1009 message.
     */
    protected void onPause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        isSeekableOnStart = true;
        super.onPause();
    }

    /**
     * onStop stops the player, while only onDestroy stops the timer loop and releases it.
     */
    protected void onStop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        super.onStop();
    }

    protected void onDestroy() {
        // Removing pending 1010 messages ends the self-rescheduling time update loop.
        timeUpdateHandler.removeMessages(1010);
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Hands the new surface to the player, hides the base layout until a 1009 message shows it
        // again, and sizes the surface.
        surface.setZOrderOnTop(false);
        this.surfaceHolder = holder;
        initPlayer(playUrl);
        if (mPlayer != null) {
            mPlayer.setHolder(holder);
        }
        playerBaseLayout.setVisibility(View.GONE);
        setupVideoSize();
    }

    private void initPlayer(String url) {
        Log.i(TAG, "initPlayer: =====>" + url);
        // Passes both handlers, so player events arrive in playerHandler and 1010 ticks in
        // timeUpdateHandler.
        mPlayer.initPlayer(Uri.parse(url), surfaceHolder, playerHandler, timeUpdateHandler, context);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Releasing and clearing mPlayer means the null checks in onStop and onDestroy skip it.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        Intent intent = new Intent();
        intent.putExtra("id", videoId);
        intent.putExtra("position", String.valueOf(currentPlayPostion / 1000));
        intent.putExtra("duration", String.valueOf(duration / 1000));
        intent.putExtra("state", playState);
        setResult(21, intent);
        finish();
    }

    /**
     * Shows the pad if it is hidden and restarts the 5 second FADE_OUT timer, so repeated calls
     * postpone hiding.
     */
    private void showControlPad() {
        if (controlPad.getVisibility() != View.VISIBLE) {
            isControlPadAlive = false;
            isControlPadShow = true;
            controlPad.setVisibility(View.VISIBLE);
        }
        mHandler.removeMessages(FADE_OUT);
        Message msg = mHandler.obtainMessage(FADE_OUT);
        mHandler.sendMessageDelayed(msg, VIEW_TIMEOUT);
    }

    private void hideControlPad() {
        // Hides only a shown pad that is not in use; in every other case, including an already
        // hidden pad, it posts FADE_OUT again for another check.
        if (isControlPadShow && !isControlPadAlive) {
            controlPad.setVisibility(View.GONE);
            isControlPadShow = false;
        } else {
            mHandler.removeMessages(FADE_OUT);
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, VIEW_TIMEOUT);
        }
    }

    /**
     * Keeps the video's aspect ratio by matching one screen side and scaling the other; on a
     * 1920x1080 screen, a 640x480 video takes the first branch and gets 1920x1440.
     */
    private void setupVideoSize() {
        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeigth();
        if (videoHeight > 0 && dm.heightPixels > 0) {
            float videoRatio = (float) videoWidth / videoHeight;
            float surfaceRatio = (float) dm.widthPixels / dm.heightPixels;
            int w;
            int h;
            if (videoRatio < surfaceRatio) {
                h = (dm.widthPixels * videoHeight / videoWidth);
                w = dm.widthPixels;
            } else {
                // For a wider video, height matches the screen, so 1920x800 on a 1920x1080 screen
                // gets 2592x1080.
                w = (dm.heightPixels * videoWidth / videoHeight);
                h = dm.heightPixels;
            }
            setVideoSize(surface, w, h);
        }
    }

    /**
     * Updates both the layout size and the size reported through MediaSurfaceView.setSurfaceSize.
     */
    private void setVideoSize(MediaSurfaceView surface, int videoWidth, int videoHeight) {
        ViewGroup.LayoutParams playLayoutParams = surface.getLayoutParams();
        playLayoutParams.width = videoWidth;
        playLayoutParams.height = videoHeight;
        surface.setLayoutParams(playLayoutParams);
        surface.setSurfaceSize(videoWidth, videoHeight);
    }

    private void doPlay() {
        // Status 0 only shows the error toast; status 6 calls prepare first, and every other
        // status starts straight from currentPlayPostion.
        if (mPlayer.getCurrentStatus() != 0) {
            if (mPlayer.getCurrentStatus() == 6) {
                mPlayer.prepare();
                mPlayer.start(currentPlayPostion);
            } else if (mPlayer.getCurrentStatus() == 3
                    || mPlayer.getCurrentStatus() == 5) {
                mPlayer.start(currentPlayPostion);
            } else {
                mPlayer.start(currentPlayPostion);
            }
            playState = "1";
        } else {
            Toast.makeText(VideoPlayerActivity.this, R.string.player_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the UI and position to 0, so the result reports position "0", stops the timer loop,
     * marks state "2" and returns to the caller.
     */
    private void onComplete() {
        mPlayButton.setBackgroundResource(R.drawable.btn_player_pause);
        mCurrentTime.setText(MediaUtils.stringForTime(0L));
        mProgress.setProgress(0);
        currentPlayPostion = 0;
        if (timeUpdateHandler != null) {
            timeUpdateHandler.removeMessages(1010);
        }
        playState = "2";
        playerBaseLayout.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("id", videoId);
        intent.putExtra("position", String.valueOf(currentPlayPostion / 1000));
        intent.putExtra("duration", String.valueOf(duration / 1000));
        intent.putExtra("state", playState);
        setResult(21, intent);
        finish();
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        // Marks the pad as in use during a drag so a pending FADE_OUT reschedules instead of
        // hiding it.
        public void onStartTrackingTouch(SeekBar bar) {
            isControlPadAlive = true;
            Log.i(TAG, "onStartTrackingTouch: ----->");
        }

        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromUser) {
            Log.i(TAG, "onProgressChanged: ------>" + progress);
            // Labels are computed from currentProgress, which timer ticks and onStopTrackingTouch
            // set, not from the progress argument.
            if (fromUser) {
                float pro = currentProgress / MAX_LENGTH;
                long current_pos = (long) (duration * pro);
                mCurrentTime.setText(MediaUtils.stringForTime(current_pos));
                mTotalTime.setText(MediaUtils.stringForTime(duration
                        - current_pos));
            }
        }

        // In mode "2" a forward drag is snapped back to the current position and currentProgress
        // is kept; otherwise the dropped bar value is adopted.
        public void onStopTrackingTouch(SeekBar bar) {
            Log.i(TAG, "onStopTrackingTouch: ---->currentProgress" + currentProgress);
            Log.i(TAG, "onStopTrackingTouch: ---->" + bar.getProgress());
            if ("2".equals(progressMode) && currentProgress < bar.getProgress()) {
                int progress = 0;
                if (duration > 0) {
                    progress = (int) ((long) currentPlayPostion * MAX_LENGTH / duration);
                }
                mProgress.setProgress(progress);
            } else {
                currentProgress = bar.getProgress();
            }
            // Converts the bar scale to milliseconds, so 250 of 1000 on a 200000 ms video seeks to
            // 50000, clamped at the duration.
            float pro = currentProgress / MAX_LENGTH;
            long current_pos = (long) (mPlayer.duration() * pro);
            Log.i(TAG, "onStopTrackingTouch: ---->111111----" + current_pos);
            if (current_pos >= mPlayer.duration()) {
                mPlayer.seekTo((int) mPlayer.duration());
            } else {
                mPlayer.seekTo((int) current_pos);
            }
            Log.i(TAG, "onStopTrackingTouch: ======>" + mPlayer.getCurrentPosition());

            // Releases the in-use flag and restarts the hide timer after the seek.
            isControlPadAlive = false;
            showControlPad();
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger lift, hides all gesture overlays after 1.5 seconds and returns false so the
        // view's own click handling still runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            new Handler().postDelayed(new Runnable() { // 延迟隐藏手势提示布局
                        @Override
                        public void run() {
                            brightLayout.setVisibility(View.GONE);
                            volumeLayout.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
            return false;
        }
        // Other events feed the detector, which calls onScroll during a drag.
        return gestrueDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * distanceX and distanceY are the previous point minus the current point, so positive values
     * mean the finger moved left or up.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float mOldX = e1.getX(), mOldY = e1.getY(); // 手势起始点

        int y = (int) e2.getRawY();

        // Treated as horizontal only when the X movement is at least twice the Y movement.
        if (Math.abs(distanceX) >= Math.abs(distanceY) * 2) { // X轴移动

            if ("1".equals(progressMode)) {
                return false;
            }

            if (Math.abs(distanceX) > Math.abs(distanceY)) {// 左右快进，快退
                brightLayout.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // Each scroll event past the dp threshold moves the position back 3 seconds,
                // stopping at 0.
                if (distanceX >= dip2px(this, STEP_PROGRESS)) {

                    gesturePlayProgress.setImageResource(R.drawable.player_backward);
                    if (currentPlayPostion > 3000) {
                        currentPlayPostion -= 3000;
                    } else {
                        currentPlayPostion = 0;
                    }

                } else if (distanceX <= -dip2px(this, STEP_PROGRESS)) {
                    if ("2".equals(progressMode)) {
                        return false;
                    }

                    gesturePlayProgress.setImageResource(R.drawable.player_forward);

                    // Forward steps add 3 seconds while more than 16 seconds remain; after that,
                    // the position jumps to 10 seconds before the end, so at 105000 of 120000 ms
                    // it becomes 110000.
                    if (currentPlayPostion < duration - 16000) {
                        currentPlayPostion += 3000;
                    } else {//停在倒数10秒
                        currentPlayPostion = (int) duration - 10000;
                    }
                }

                // Covers a zero duration before the first tick, where the forward branch would set
                // -10000.
                if (currentPlayPostion < 0) {
                    currentPlayPostion = 0;
                }
                progressTime.setText(MediaUtils.stringForTime(currentPlayPostion));
                // Seeking happens only while the pad is visible; otherwise only the overlay time
                // and currentPlayPostion change, and the next tick during playback overwrites it.
                if (controlPad.getVisibility() == View.VISIBLE) {
                    int progress = duration > 0 ? (int) ((long) currentPlayPostion * MAX_LENGTH / duration) : 0;
                    mProgress.setProgress(progress);
                    mPlayer.seekTo(currentPlayPostion);
                    mCurrentTime.setText(MediaUtils.stringForTime(currentPlayPostion));
                    mTotalTime.setText(MediaUtils.stringForTime(duration - currentPlayPostion));
                }
            }
        } else {// Y轴移动
            // Uses the gesture's start point: the right two fifths control volume, the left two
            // fifths brightness, and the middle fifth does nothing.
            if (mOldX > dm.widthPixels * 3.0 / 5) {// 音量调节

                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 判断是否是Y轴移动
                    brightLayout.setVisibility(View.GONE);
                    volumeLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    if (distanceY >= dip2px(this, STEP_VOLUME)) {// 音量增加
                        if (currentVolume < maxVolume) {// 为了避免调节过快，distanceY应大于一个设定值
                            currentVolume++;
                        }
                        gesturePlayerVolume.setImageResource(R.drawable.player_volume);
                    } else if (distanceY <= -dip2px(this, STEP_VOLUME)) {// 音量调小
                        if (currentVolume > 0) {
                            currentVolume--;
                            if (currentVolume == 0) {// 静音，设定静音独有的图片
                                gesturePlayerVolume
                                        .setImageResource(R.drawable.player_silence);
                            }
                        }
                    }
                    // Integer percentage of the maximum level, so 7 of 15 shows 46%.
                    int percentage = (currentVolume * 100) / maxVolume;
                    volumePercentage.setText(percentage + "%");
                    // Flags of 0 set the level without showing the system volume panel.
                    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentVolume, 0);
                }

            } else if (mOldX < dm.widthPixels * 2.0 / 5) {// 亮度调节
                brightLayout.setVisibility(View.VISIBLE);
                volumeLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);

                if (mBrightness < 0) {
                    // A window value of -1 means the system brightness is in use, so values of 0
                    // or below start from 0.5.
                    mBrightness = getWindow().getAttributes().screenBrightness;
                    if (mBrightness <= 0.00f) {
                        mBrightness = 0.50f;
                    }
                    if (mBrightness < 0.01f) {
                        mBrightness = 0.01f;
                    }
                }
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // Brightness is the saved baseline plus the finger's upward travel as a fraction
                // of screen height; for example, 0.5 plus 540 px on a 1080 px screen gives 1.0.
                // mBrightness itself is never updated afterwards.
                attributes.screenBrightness = mBrightness + (mOldY - y) / dm.heightPixels;
                if (attributes.screenBrightness > 1.0f) {
                    attributes.screenBrightness = 1.0f;
                } else if (attributes.screenBrightness < 0.01f) {
                    attributes.screenBrightness = 0.01f;
                }
                getWindow().setAttributes(attributes);
                // Truncated to a whole percent, so 0.737 shows 73%.
                int brightPer = (int) (attributes.screenBrightness * 100);
                brightPercentage.setText(brightPer + "%");
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        // Scales dp by screen density and rounds; 2 dp at density 2.75 gives 6 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
