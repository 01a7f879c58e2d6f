/*
 * Runs named repeating tasks on the main thread's Handler. Each name maps to at most one live
 * Runnable, and starting a name again removes the earlier one before scheduling.
 */
package com.pelbelia.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 在主线程定时执行任务：延时 delay 后执行，之后每隔 interval 执行一次，直到 cancelAllTasks
 */
public class TaskScheduler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mTasks = new HashMap<>();

    public void startTask(String name, long delay, long interval, Runnable task) {
        Runnable old = mTasks.remove(name);
        if (old != null) {
            mHandler.removeCallbacks(old);
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                task.run();
                // The identity check stops rescheduling once this Runnable has been replaced by
                // startTask or dropped by cancelAllTasks, even if it was mid-run at that moment.
                if (mTasks.get(name) == this) {
                    mHandler.postDelayed(this, interval);
                }
            }
        };
        mTasks.put(name, r);
        mHandler.postDelayed(r, delay);
    }

    public void cancelAllTasks() {
        for (Runnable r : mTasks.values()) {
            mHandler.removeCallbacks(r);
        }
        mTasks.clear();
    }
}
