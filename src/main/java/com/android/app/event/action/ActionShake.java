package com.android.app.event.action;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.listener.ShakeListener;

/**
 * 触发sensor
 *
 * 调用ShakeListener类的构造方法，参数是上下文context
 *
 * 调用ShakeListener的setOnListener()方法，该方法中要new一个ShakeListener。OnShakeListener()
 * 对象并实现接口OnShakeListener中的onShake()方法
 *
 * 重写ShakeListener的OnShakeListener接口中的onShake()方法，方法体就是当摇动手机触发该方法中改做的事
 */
public class ActionShake extends BaseAction {

    private ShakeListener mShakeListener = null;// 摇晃监听
    private Vibrator mVibrator;

    public ActionShake(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        // The global Protocol context is set to this action's context before the listener is
        // built.
        Protocol.setGlobalContext(mContext);

        menuShake();
    }

    private void menuShake() {
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        mShakeListener = new ShakeListener(mContext);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                // Stopping the listener first means one shake gives one vibration and one event,
                // instead of one per sensor reading while the phone keeps moving.
                mShakeListener.stop();
                // In a vibration pattern the values alternate off and on durations: wait 500 ms,
                // vibrate 200 ms, wait 500 ms, vibrate 200 ms. The -1 means no repeat.
                mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
                // A no-argument Handler posts to the Looper of the thread that runs onShake, so
                // the delayed code runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVibrator.cancel();
                        EventProcessor.getInstance().addAction("umsapp://data/shake", mContext);
                    }
                }, 1000);
            }
        });

    }
}
