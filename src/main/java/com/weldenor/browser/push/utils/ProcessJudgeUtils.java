/*
 * Singleton holding one AtomicBoolean flag. The flag starts false, and init sets it to true once.
 * isThreadRun returns the flag object itself, so callers can read or change it directly.
 */
package com.weldenor.browser.push.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProcessJudgeUtils {


    static class Instance{
        static ProcessJudgeUtils instance = new ProcessJudgeUtils();
    }
    public static ProcessJudgeUtils getInstance() {
        return ProcessJudgeUtils.Instance.instance;
    }

    private ProcessJudgeUtils() {
    }

    private AtomicBoolean mIsThreadRun = new AtomicBoolean(false);
    public void init(){
        if(!mIsThreadRun.get()){
            // compareAndSet makes concurrent init calls settle on a single switch from false to
            // true.
            mIsThreadRun.compareAndSet(false,true);
        }
    }


    public AtomicBoolean isThreadRun(){
        return mIsThreadRun;
    }

}
