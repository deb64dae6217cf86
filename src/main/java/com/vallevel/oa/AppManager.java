/*
 * Keeps a static stack of open activities that callers push and remove, with the top as the
 * current screen. Lookups scan from the top down. Exiting finishes every tracked activity and then
 * empties the stack.
 */
package com.vallevel.oa;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用Activity栈管理：打开的界面按顺序入栈，栈顶是当前界面
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除Activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 按类名（getSimpleName）查找栈中的Activity，没有则返回null
     */
    public Activity getActivity(String simpleName) {
        // Scans from the top down, so when several instances of one class are open, the most
        // recent one is returned.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return activity;
            }
        }
        return null;
    }

    public boolean isMainActivityExist() {
        return getActivity("MainTabActivity") != null;
    }

    public int getActivityNumber() {
        return activityStack.size();
    }

    /**
     * 栈顶Activity（当前界面）
     */
    public Activity getActivityTop() {
        // Returns null on an empty stack instead of the EmptyStackException that lastElement would
        // throw.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 栈顶下面一个Activity
     */
    public Activity getActivityUnderTop() {
        // With fewer than two entries there is nothing beneath the top, so the result is null.
        return activityStack.size() < 2 ? null : activityStack.get(activityStack.size() - 2);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Iterates over a copy, so removals from the stack while activities finish cannot disturb
        // the loop. The clear afterwards drops any entries still left.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
