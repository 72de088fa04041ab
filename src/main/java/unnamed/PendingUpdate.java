/*
 * A single deferred change, carried out by calling apply.
 */
package unnamed;

public interface PendingUpdate {
    void apply();
}
