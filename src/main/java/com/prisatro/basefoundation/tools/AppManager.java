/*
 * Singleton holding the activities that called addActivity. finishActivity closes one activity and
 * removes it from the stack, and finishAllActivity closes every registered activity and then
 * empties the stack.
 */
package com.prisatro.basefoundation.tools;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中 Activity 的管理栈：加入、关闭单个、关闭全部
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        // A null activity is ignored; an activity that never registered is still finished.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
