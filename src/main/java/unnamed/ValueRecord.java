/*
 * Immutable holder for one object value, fixed at construction.
 */
package unnamed;

public final class ValueRecord {
    public final Object value;

    public ValueRecord(Object value) {
        this.value = value;
    }
}
