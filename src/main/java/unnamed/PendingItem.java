/*
 * Holds one value, fixed at construction, for later handling.
 */
package unnamed;

public final class PendingItem {
    public final Object value;

    public PendingItem(Object value) {
        this.value = value;
    }
}
