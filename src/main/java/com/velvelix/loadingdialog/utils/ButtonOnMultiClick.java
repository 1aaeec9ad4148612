/*
 * Click listener that passes a click on to onMultiClick only when at least 1000 ms have passed
 * since the last click it passed on; ignored clicks do not move that time.
 */
package com.velvelix.loadingdialog.utils;

import android.view.View;

/**
 * 防止快速点击
 */
public abstract class ButtonOnMultiClick implements View.OnClickListener {

    /**
     * 两次点击按钮之间的点击间隔不能少于1000毫秒
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the window is shared by every instance: clicks at 0, 600 and 1000 ms on any
     * guarded buttons run only at 0 and 1000.
     */
    private static long lastClickTime;

    public abstract void onMultiClick(View view);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }
}
