/*
 * Window helpers: one makes the status bar translucent, and the other keeps a ScrollView's bottom
 * padding equal to the soft keyboard's height.
 */
package com.prisatro.basefoundation.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ScrollView;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtils {

    /**
     * 状态栏透明
     */
    public static void setActivityTranslucent(Activity activity) {
        // Lets content draw behind the status bar.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 软键盘弹出时，ScrollView 底部留出键盘高度，使输入框可滚动到键盘上方
     */
    public static void linearScrollviewTranslucent(Activity activity, final ScrollView scrollView, final View decorView) {
        // The listener stays registered on the view tree and runs on every global layout pass.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(visibleRect);
                // The keyboard height is the root height below the visible frame; for example, a
                // root of 1920 with a visible bottom of 1200 gives 720 px of padding.
                int keyboardHeight = decorView.getRootView().getHeight() - visibleRect.bottom;
                int bottomPadding = keyboardHeight > 0 ? keyboardHeight : 0;
                // Padding is set only when it changes, because setPadding triggers another layout
                // that calls this listener again.
                if (scrollView.getPaddingBottom() != bottomPadding) {
                    scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(),
                            scrollView.getPaddingRight(), bottomPadding);
                }
            }
        });
    }
}
