/*
 * A thread-safe FIFO of runnables tied to a dispatcher; pollTask takes the oldest task, or null
 * when the queue is empty.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LimitedTaskQueue {
    public final TaskDispatcher dispatcher;
    public final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public LimitedTaskQueue(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final Runnable pollTask() {
        return tasks.poll();
    }
}
