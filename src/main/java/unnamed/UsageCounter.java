/*
 * A mutable count of active users that starts at zero.
 */
package unnamed;

public final class UsageCounter {
    public int activeCount;
}
