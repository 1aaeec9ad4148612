/*
 * Click listener base that forwards a click to onMultiClick only when at least
 * MIN_CLICK_DELAY_TIME ms have passed since the last forwarded click.
 */
package com.prisatro.basefoundation.utility;

import android.view.View;

/**
 *
 *   防重复点击监听封装类
 */

public abstract class ButtonOnMultiClick implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Static, so one timestamp is shared by every subclass instance: a forwarded click on any
     * button blocks all others for 1000 ms.
     */
    private static long lastClickTime;
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        //防重复点击
        if ((currentTime - lastClickTime)>=MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    /**
     * 在这方法中实现自己的点击事件
     * @param view
     */
    public abstract void onMultiClick(View view);

}
