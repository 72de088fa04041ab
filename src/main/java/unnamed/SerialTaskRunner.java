/*
 * Bundles an executor with a lock-free concurrent task queue and an atomic boolean running flag,
 * which starts false.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SerialTaskRunner {
    public final Executor executor;
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    public final AtomicBoolean running = new AtomicBoolean();

    public SerialTaskRunner(Executor executor) {
        this.executor = executor;
    }
}
