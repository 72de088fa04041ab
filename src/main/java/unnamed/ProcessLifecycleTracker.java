package unnamed;

/** Counts started and resumed activities; the delayed check sends pause and stop once they reach zero. */
public final class ProcessLifecycleTracker {
    public final LifecycleStateRegistry registry = new LifecycleStateRegistry();
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;
}
