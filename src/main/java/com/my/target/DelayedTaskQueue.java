/*
 * Runs registered tasks over and over on the main thread, one batch every delayMillis, until each
 * task is cancelled. schedule, cancel and the flush share one weakly keyed set, guarded by the
 * instance lock. The first task added to an empty set posts the flush. Each flush runs every
 * pending task and reposts itself while any task remains. Removing the last task withdraws the
 * posted flush.
 */
package com.my.target;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.WeakHashMap;

public class DelayedTaskQueue {

    /**
     * Shared queue that flushes once a second; create gives queues with other periods.
     */
    public final static DelayedTaskQueue defaultInstance = new DelayedTaskQueue(1000);

    public static final DelayedTaskQueue create(int delayMillis) {
        return new DelayedTaskQueue(delayMillis);
    }

    /**
     * One main-thread handler shared by every queue, so tasks always run on the UI thread whatever
     * thread calls schedule.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Weak keys let a task drop out once nothing else holds it, even without cancel; the Boolean
     * values carry no meaning.
     */
    private final WeakHashMap<Runnable, Boolean> pendingTasks = new WeakHashMap<>();
    private final int delayMillis;

    private DelayedTaskQueue(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void schedule(Runnable runnable) {

        synchronized (this) {
            final int size = pendingTasks.size();
            // size is read before put, so the flush is posted only when a new task enters an empty
            // set; scheduling a task already present changes nothing.
            if (pendingTasks.put(runnable, Boolean.TRUE) == null && size == 0) {
                // the first pending task starts the periodic flush
                scheduleFlush();
            }
        }
    }

    public void cancel(Runnable runnable) {
        synchronized (this) {
            pendingTasks.remove(runnable);
            if (this.pendingTasks.size() == 0) {
                handler.removeCallbacks(flushTask);
            }
        }
    }

    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            runPending();
        }
    };

    final void runPending() {
        final HashSet<Runnable> keys;
        synchronized (this) {
            // Iterating a copy lets a task cancel or reschedule itself without breaking the loop
            // over the live map.
            keys = new HashSet<>(pendingTasks.keySet());
            // Tasks run while the lock is held, so a task that calls schedule or cancel re-enters
            // the lock on the same thread.
            for (Runnable runnable : keys) {
                runnable.run();
            }
            if (pendingTasks.keySet().size() > 0) {
                scheduleFlush();

            }
        }
    }
    private void scheduleFlush() {
        handler.postDelayed(flushTask, delayMillis);
    }
}
