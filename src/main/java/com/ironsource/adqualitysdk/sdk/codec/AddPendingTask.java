/*
 * Registers a FrameTask with the scheduler and starts its frame loop if it is not running. The
 * stored runnable just calls the task's onFrame. Because pending is keyed by the task, adding the
 * same task again replaces its entry instead of duplicating it.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import java.util.HashMap;

final class AddPendingTask extends SafeRunnable {
    private FrameTaskScheduler outer;
    final FrameTask key;

    AddPendingTask(FrameTaskScheduler scheduler, FrameTask key) {
        this.outer = scheduler;
        this.key = key;

    }

    @Override
    public final void runSafely() {
        this.outer.pending.put(this.key, new SafeRunnable() {
            @Override
            public final void runSafely() {
                key.onFrame();
            }
        });

        FrameTaskScheduler scheduler = this.outer;
        // The posted flag makes sure only one FrameLoopTask chain is started, however many tasks
        // are added.
        if (!scheduler.posted && !(new HashMap<>(scheduler.pending)).isEmpty()) {
            scheduler.posted = true;
            Threads.schedule(new FrameLoopTask(scheduler));
        }
    }
}
