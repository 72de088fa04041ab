/*
 * Holds a fixed-length object array whose slots are all null at the start.
 */
package unnamed;

public final class SizedContainer {
    public final Object[] items;

    public SizedContainer(int size) {
        this.items = new Object[size];
    }
}
