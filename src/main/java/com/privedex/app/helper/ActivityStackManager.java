/*
 * A process-wide singleton that, once registered as lifecycle callbacks, keeps live activities in
 * creation order. Only onActivityCreated and onActivityDestroyed change the list; the other
 * callbacks are empty. finishAllActivities finishes and drops every tracked activity except those
 * whose exact class is in the keep list.
 */
package com.privedex.app.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity 栈管理：通过 Application 的生命周期回调记录打开的 Activity
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityStackManager sInstance;

    /** 打开中的 Activity，按打开顺序 */
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityStackManager() {
    }

    /**
     * Double-checked locking. The volatile field ensures a thread that sees a non-null instance
     * sees it fully built.
     */
    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 销毁所有的 Activity
     */
    public void finishAllActivities() {
        // An empty keep list matches no class, so every tracked activity is finished.
        finishActivities(new ArrayList<>());
    }

    /**
     * 销毁所有的 Activity，除了这些 Class 之外的 Activity
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        finishActivities(Arrays.asList(classArray));
    }

    private void finishActivities(List<Class<? extends Activity>> keep) {
        // Iterates over a copy because the loop removes from mActivities. Classes are compared
        // exactly, so a subclass of a kept class is still finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (keep.contains(activity.getClass())) {
                continue;
            }
            // Removed at once rather than waiting for onActivityDestroyed, which will then find
            // nothing to remove.
            mActivities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 新的 Application（新进程）里，上一个 Application 的 Activity 已不再有效
        if (!mActivities.isEmpty() && mActivities.get(0).getApplication() != activity.getApplication()) {
            mActivities.clear();
        }
        // Removing before adding keeps each instance in the list at most once, at the end.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
