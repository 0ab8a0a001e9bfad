/*
 * One tick of the scheduler's frame loop. While posted is set, it posts every pending runnable to
 * the main-thread handler and re-registers itself with Choreographer for the next frame. It does
 * this through a FrameCallbackImpl created once and reused. Once posted is cleared, it drops that
 * callback and the chain ends.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.view.Choreographer;

import java.util.HashMap;

final class FrameLoopTask extends SafeRunnable {
    private FrameTaskScheduler outer;

    FrameLoopTask(FrameTaskScheduler scheduler) {
        this.outer = scheduler;

    }

    @Override
    public final void runSafely() {
        if (this.outer.posted) {
            // Iterating over a copy lets tasks be added or removed during this tick without
            // breaking the loop. HashMap order means the runnables are posted in no fixed order.
            HashMap<FrameTask, SafeRunnable> snapshot = new HashMap<>(this.outer.pending);
            for(FrameTask task : snapshot.keySet()) {
                this.outer.handler.post(snapshot.get(task));
            }

            if (this.outer.frameCallback == null) {
                this.outer.frameCallback = new FrameCallbackImpl(this);
            }

            // Choreographer.getInstance() belongs to the calling thread, which must have a Looper.
            Choreographer.getInstance().postFrameCallback(this.outer.frameCallback);

        } else {
            this.outer.frameCallback = null;

        }

    }
}
