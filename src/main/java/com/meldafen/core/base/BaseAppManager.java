/*
 * Keeps a process-wide list of open activities in the order they were added, so the last entry is
 * the top one; every access goes through one lock.
 */
package com.meldafen.core.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用中打开的Activity栈
 */
public class BaseAppManager {
    private static final BaseAppManager INSTANCE = new BaseAppManager();
    private final List<Activity> activities = new LinkedList<>();

    private BaseAppManager() {
    }

    public static BaseAppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public synchronized void clear() {
        finishAllBut(0);
    }

    /**
     * 只留下最上面的Activity，其余都关闭
     */
    public synchronized void clearToTop() {
        finishAllBut(1);
    }

    private void finishAllBut(int keep) {
        while (activities.size() > keep) {
            // Each pass takes the entry just below the kept ones; with three activities and keep 1
            // it removes index 1 then 0, leaving the top.
            activities.remove(activities.size() - 1 - keep).finish();
        }
    }
}
