/*
 * Clears the scheduler's posted flag, so the next FrameLoopTask run stops re-posting itself and
 * drops its frame callback.
 */
package com.ironsource.adqualitysdk.sdk.codec;

final class ClearPendingTask extends SafeRunnable {
    private FrameTaskScheduler outer;

    ClearPendingTask(FrameTaskScheduler scheduler) {
        this.outer = scheduler;

    }

    @Override
    public final void runSafely() {
        this.outer.posted = false;

    }
}
