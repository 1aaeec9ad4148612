/*
 * Calls a listener once a second on a Handler, from construction until removeRunnableCallBack is
 * called.
 */
package com.prisatro.basefoundation.utility;

import android.os.Handler;

/**
 * 自定义延时 runnable 类
 *
 * 使用方法 类实现接口后 需调用 removeRunnableCallBack() 释放执行
 */

public class CustomTimer {

    /**
     * Built without a Looper argument, so a CustomTimer must be created on a thread that has one.
     */
    Handler handler = new Handler();
    private CustomTimerListener customTimerListener;

    public CustomTimer(CustomTimerListener object)
    {
        customTimerListener = object;

        // Field initializers run before the constructor body, so runnable is already set when it
        // is posted here.
        handler.postDelayed(runnable, 1000);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run()
        {
            // Reposting before the callback keeps the 1000 ms cycle going until removeCallbacks
            // drops the pending post.
            handler.postDelayed(this, 1000);

            customTimerListener.startCustomTimerAction();
        }
    };

    public void removeRunnableCallBack()
    {
        handler.removeCallbacks(runnable);
    }


    public interface CustomTimerListener {
        void startCustomTimerAction();
    }
}
