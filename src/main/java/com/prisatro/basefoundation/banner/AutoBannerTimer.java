/*
 * Calls a listener every mSecondInt seconds on a Handler. startCustomTimerAction posts the
 * runnable once, and each run reposts itself before notifying the listener, so the cycle goes on
 * until removeAutoBannerRunnableCallBack clears the handler. The listener must be set before the
 * first run fires.
 */
package com.prisatro.basefoundation.banner;

import android.os.Handler;

public class AutoBannerTimer {

    Handler    handler  = new Handler();
    /**
     * 自动跳转的n秒
     */
    private int mSecondInt;
    /**
     * 自动跳转监听器
     */
    private AutoBannerTimerListener mAutoBannerTimerListener;

    /**
     * @param mSecondInt n秒间隔
     */
    public AutoBannerTimer(int mSecondInt) {
        this.mSecondInt = mSecondInt;
    }

    /**
     * 设置自动轮询跳转监听
     */
    public void setmAutoBannerTimerListener(AutoBannerTimerListener mAutoBannerTimerListener) {
        this.mAutoBannerTimerListener = mAutoBannerTimerListener;
    }

    /**
     * 开启自动跳读定时器
     */
    public void startCustomTimerAction() {
        // The delay is in milliseconds, so 3 seconds gives 3000; calling this twice without
        // removing first leaves two chains running.
        handler.postDelayed(runnable, mSecondInt * 1000);
    }

    /**
     * 移除自动轮询回调
     */
    public void removeAutoBannerRunnableCallBack(){
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 自动跳转的监听器
     */
    public interface AutoBannerTimerListener {
        void startAutoBannerTimerAction();
    }


    /**
     * 自动轮询任务
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before notifying lets a listener that clears and restarts the timer
            // replace this post instead of adding to it.
            handler.postDelayed(this, mSecondInt * 1000);
            mAutoBannerTimerListener.startAutoBannerTimerAction();
        }
    };

}
