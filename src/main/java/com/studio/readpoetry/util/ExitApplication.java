/*
 * Keeps a process-wide list of activities registered through addActivity, so exitNow can finish
 * all of them at once and then empty the list.
 */
package com.studio.readpoetry.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出时全部关闭（不结束进程）
 */
public class ExitApplication {

    private static ExitApplication instance;
    private List<Activity> activityList = new LinkedList<Activity>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * The list is cleared after finishing, so a later exitNow does not finish the same activities
     * again.
     */
    public void exitNow() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
