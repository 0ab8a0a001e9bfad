/*
 * A singleton holding the FrameTasks that should run once per display frame. Each public method
 * only hands a task to Threads.schedule. AddPendingTask, RemovePendingTask and SchedulerResetTask
 * then change pending and posted, and FrameLoopTask reads them. The fields are package-private so
 * those task classes can use them directly.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.HashMap;

public final class FrameTaskScheduler {
    private static FrameTaskScheduler instance;
    HashMap<FrameTask, SafeRunnable> pending = new HashMap<>();
    /**
     * True while a FrameLoopTask chain is running; AddPendingTask sets it and ClearPendingTask
     * clears it.
     */
    boolean posted;
    /**
     * Bound to the main looper, so each pending runnable runs on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Choreographer.FrameCallback frameCallback;
    FrameObserver scheduler;

    private FrameTaskScheduler() {

    }

    public static synchronized FrameTaskScheduler getInstance() {
        if (instance == null) {
            instance = new FrameTaskScheduler();
        }
        return instance;
    }

    /**
     * The lock covers only the scheduling call; the reset itself happens later, when
     * SchedulerResetTask runs.
     */
    public synchronized void clearPending() {
        Threads.schedule(new SchedulerResetTask(this));
    }

    public void addPending(FrameTask task) {
        Threads.schedule(new AddPendingTask(this, task));
    }

    public void removePending(FrameTask task) {
        Threads.schedule(new RemovePendingTask(this, task));
    }
}
