/*
 * Restarts the frame loop once its outer task has run: when the scheduler has nothing posted and a
 * copy of its pending map is not empty, it sets posted and schedules a FrameLoopTask.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import java.util.HashMap;

final class ResumeLoopAfterStartTask extends SafeRunnable {
    private ResetStartTask outer;

    ResumeLoopAfterStartTask(ResetStartTask task) {
        this.outer = task;

    }

    @Override
    public final void runSafely() {
        FrameTaskScheduler scheduler = this.outer.outer.owner;
        if (!scheduler.posted && !(new HashMap<>(scheduler.pending)).isEmpty()) {
            scheduler.posted = true;
            Threads.schedule(new FrameLoopTask(scheduler));

        }

    }
}
