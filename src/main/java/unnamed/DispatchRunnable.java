/*
 * Runs one of several small callbacks chosen by an integer code, each acting on a target object
 * given at construction and cast to the type that code expects. Codes 0 to 11 cover a countdown
 * step, a serial executor drain, an action queue flush, an analytics release, a periodic stats
 * flush, off-thread player message delivery and a few one-line forwards. Any other code drives
 * process lifecycle pause and stop events. An instance holds nothing beyond its code and target,
 * so the serial executor case reschedules by building a fresh instance. A target whose class does
 * not match the code fails with ClassCastException when run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run and is fixed at construction, so an instance does the same job
     * every time it runs.
     */
    public final int type;
    public final Object target;

    /**
     * Builds a code 5 instance that delivers the given queued message; the first argument is not
     * stored.
     */
    public DispatchRunnable(PlaybackLoop internals, QueuedPlayerMessage target) {
        this.type = 5;
        this.target = target;
    }

    private final void noOp() {}

    /**
     * Codes with no matching case, such as 12, fall through to the lifecycle branch.
     */
    public DispatchRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                final PendingCounter counter = (PendingCounter) this.target;
                synchronized (counter.lock) {
                    // A cancelled counter is left untouched, so late runs after cancellation
                    // neither complete it nor record an error.
                    if (!counter.cancelled) {
                        final long remaining = counter.remaining -= 1L;
                        // Example: remaining 2 drops to 1 and nothing happens; the next run takes
                        // it to 0 and completes; a further run takes it to -1 and records an
                        // IllegalStateException instead of completing a second time.
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                final IllegalStateException ex = new IllegalStateException();
                                // Re-entering the monitor already held on the same lock does not
                                // block.
                                synchronized (counter.lock) {
                                    counter.error = ex;
                                }
                            } else {
                                counter.complete();
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                final SerialTaskRunner runner = (SerialTaskRunner) this.target;
                final Executor executor = runner.executor;
                final ConcurrentLinkedQueue queue = runner.queue;
                final AtomicBoolean running = runner.running;
                // Only the thread that flips the flag from false to true runs a task; a concurrent
                // run finds it set and returns, leaving the winner to reschedule.
                if (running.compareAndSet(false, true)) {
                    try {
                        // Exactly one task is taken per run, and the rest go back to the executor
                        // so other work can interleave.
                        final Runnable runnable = (Runnable) queue.poll();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } finally {
                        // Because this runs in the finally block, a task that throws still
                        // releases the runner and still schedules the remaining queue.
                        running.set(false);
                        if (!queue.isEmpty()) {
                            executor.execute(new DispatchRunnable(1, runner));
                        }
                    }
                }
                return;
            }
            case 2: {
                final ActionQueue actionQueue = (ActionQueue) this.target;
                final ArrayList pendingActions = actionQueue.pendingActions;
                // Actions run strictly from the head; a non-null blocker halts the flush and
                // leaves the rest queued.
                while (!pendingActions.isEmpty() && actionQueue.blocker == null) {
                    ((PendingAction) pendingActions.get(0)).runnable.run();
                    // Removal follows the run, so the action is still at index 0 while it
                    // executes; if it sets a blocker, the loop stops right after removing it.
                    pendingActions.remove(0);
                }
                return;
            }
            case 3: {
                final AnalyticsHub dispatcher = (AnalyticsHub) this.target;
                // The event is sent before the listener set is released.
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1028, new ListenerCallback(25));
                dispatcher.listeners.release();
                return;
            }
            case 4: {
                final PlaybackSession session = (PlaybackSession) this.target;
                // 300000 ms is five minutes; once that much has accumulated, the stats are flushed
                // and the count restarts from zero.
                if (session.elapsedMs >= 300000L) {
                    session.stats.flush();
                    session.elapsedMs = 0L;
                }
                return;
            }
            case 5: {
                final QueuedPlayerMessage message = (QueuedPlayerMessage) this.target;
                try {
                    // acquire the message's monitor before delivering it
                    synchronized (message) {
                    }
                    try {
                        message.receiver.handleMessage(message.messageType, message.payload);
                    } finally {
                        // Called in the finally block, so the message is marked processed whether
                        // the receiver returns or throws.
                        message.markProcessed(true);
                    }
                    return;
                } catch (final PlayerError error) {
                    LogHelper.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error);
                    // The error is logged and then rethrown wrapped in a RuntimeException, so it
                    // still surfaces on the running thread.
                    throw new RuntimeException(error);
                }
            }
            case 6: {
                ((FontPrefetchTask) this.target).loader.flutterJNI.prefetchDefaultFontManager();
                return;
            }
            // Code 7 does nothing.
            case 7: {
                return;
            }
            case 8: {
                ((PendingUpdate) this.target).apply();
                return;
            }
            case 9: {
                ((ViewController) this.target).refresh();
                return;
            }
            case 10: {
                ((io.flutter.plugin.platform.c) this.target).d(false);
                return;
            }
            case 11: {
                ((UsageCounter) this.target).activeCount--;
                return;
            }
            default: {
                final ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) this.target;
                final LifecycleStateRegistry registry = tracker.registry;
                // Pause is sent only when no activity remains resumed, and pauseSent records it so
                // the stop check below can follow in the same run.
                if (tracker.resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                // Stop needs both zero started activities and a pause already sent, so it never
                // precedes pause; e.g. resumed 0 and started 0 send ON_PAUSE then ON_STOP in one
                // run, while resumed 1 and started 0 send nothing unless an earlier run left
                // pauseSent true.
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.handleEvent(LifecycleEvent.ON_STOP);
                    tracker.stopSent = true;
                }
                return;
            }
        }
    }
}
