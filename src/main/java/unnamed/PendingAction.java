/*
 * Wraps a Runnable to hold it for later, without running it.
 */
package unnamed;

public final class PendingAction {
    public final Runnable runnable;

    public PendingAction(Runnable runnable) {
        this.runnable = runnable;
    }
}
