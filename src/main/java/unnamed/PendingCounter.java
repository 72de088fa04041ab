package unnamed;

/** Counts down pending parts; completes when the last one reports, records an error past zero. */
public final class PendingCounter {
    public final Object lock = new Object();
    public boolean cancelled;
    public long remaining;
    public Exception error;
    public boolean completed;

    public PendingCounter(long remaining) {
        this.remaining = remaining;
    }

    public final void complete() {
        this.completed = true;
    }
}
