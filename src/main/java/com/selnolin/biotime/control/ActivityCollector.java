/*
 * Tracks open activities in one static list, so any code can ask whether a page of a given class
 * is still alive or close every page at once.
 */
package com.selnolin.biotime.control;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的页面（BaseActivity 在 onCreate / onDestroy 中加入、移除）
 */
public class ActivityCollector {

    /**
     * Static, so it lives as long as the process; it is a plain ArrayList with no locking.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Skips duplicates, so one removeActivity always drops the entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 该类的页面是否还开着（尚未销毁） */
    public static boolean isContainsActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Matches the exact class only; an instance of a subclass does not count.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /** 关闭所有页面 */
    public static void finishAll() {
        // Loops over a copy, because finish can lead to removeActivity changing the list mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the list even for pages whose onDestroy has not run yet.
        activities.clear();
    }
}
