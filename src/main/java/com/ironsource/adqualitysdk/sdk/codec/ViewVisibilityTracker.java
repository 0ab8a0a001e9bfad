/*
 * A singleton that tells registered ViewListeners when root views appear and disappear. Its
 * refreshTask runs each frame while registered with FrameTaskScheduler. It compares
 * ListenerInjector.getRootViews() with the views seen last time, then calls onViewAdded for new
 * views and onViewRemoved for views no longer listed. Adding a listener registers that task and
 * replays the current views to the new listener only; removing the last listener unregisters it.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewVisibilityTracker {
    private static ViewVisibilityTracker instance;


    /**
     * The root views as seen on the last frame.
     */
    private List<View> attachedViews = new ArrayList<>();
    private List<ViewListener> listeners = new ArrayList<>();
    /**
     * A scratch list reused each frame and cleared again at the end of the frame.
     */
    private List<View> staleViews = new ArrayList<>();
    private FrameTask refreshTask;

    private ViewVisibilityTracker() {
        this.refreshTask = new FrameTask() {
            @Override
            public final void onFrame() {
                List<View> rootViews = ListenerInjector.getRootViews();
                ViewVisibilityTracker.this.staleViews.clear();
                // Starts by treating every known view as gone, and each current root removed below
                // leaves only the detached ones. Example: with attached {A, B} and roots {B, C}, C
                // is added and notified, then A ends up stale and is removed and notified.
                ViewVisibilityTracker.this.staleViews.addAll(ViewVisibilityTracker.this.attachedViews);

                int position;
                View view;
                for(position = 0; position < rootViews.size(); ++position) {
                    view = rootViews.get(position);
                    ViewVisibilityTracker.this.staleViews.remove(view);
                    if (!ViewVisibilityTracker.this.attachedViews.contains(view)) {
                        ViewVisibilityTracker.this.attachedViews.add(view);
                        // notifyAttached holds the tracker's lock while calling the listeners.
                        ViewVisibilityTracker.this.notifyAttached(view);
                    }
                }

                for(position = 0; position < ViewVisibilityTracker.this.staleViews.size(); ++position) {
                    view = (View)ViewVisibilityTracker.this.staleViews.get(position);
                    ViewVisibilityTracker.this.attachedViews.remove(view);
                    ViewVisibilityTracker.this.notifyDetached(view);
                }

                ViewVisibilityTracker.this.staleViews.clear();
            }
        };
    }

    public static synchronized ViewVisibilityTracker getInstance() {
        if (instance == null) {
            instance = new ViewVisibilityTracker();
        }

        return instance;
    }

    public final void addListener(final ViewListener listener) {
        synchronized(this) {
            this.listeners.add(listener);
        }

        // The entry is keyed by the same refreshTask, so more listeners replace that entry rather
        // than adding frame work.
        Threads.schedule(new AddPendingTask(FrameTaskScheduler.getInstance(), this.refreshTask));

        // A listener added late still receives onViewAdded for each view already attached.
        Threads.runCallback(new SafeRunnable() {
            @Override
            public final void runSafely() {
                Iterator<View> iterator = attachedViews.iterator();

                while(iterator.hasNext()) {
                    View view = (View)iterator.next();
                    listener.onViewAdded(view);
                }

            }
        });
    }

    public final void removeListener(ViewListener listener) {
        synchronized(this) {
            this.listeners.remove(listener);
            // Frame work stops only once no listeners remain.
            if (this.listeners.size() == 0) {
                Threads.schedule(new RemovePendingTask(FrameTaskScheduler.getInstance(), this.refreshTask));
            }

        }
    }

    private synchronized void notifyAttached(View view) {
        Iterator<ViewListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ViewListener listener = (ViewListener)iterator.next();
            listener.onViewAdded(view);
        }

    }

    /**
     * Listeners are called in the order they were added.
     */
    private synchronized void notifyDetached(View view) {
        Iterator<ViewListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ViewListener listener = (ViewListener)iterator.next();
            listener.onViewRemoved(view);
        }
    }
}
