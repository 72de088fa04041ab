package unnamed;

/**
 * Map kept in insertion-ordered slots; a removed slot keeps its place with presence -1 until the
 * store is rebuilt.
 */
public final class HashMapStore {
    public Object[] keys;
    public Object[] values;
    public int[] presence;
    public int length;
    public int modCount;
    public boolean readOnly;

    public final void checkMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public final void removeAt(int index) {
        this.keys[index] = null;
        this.values[index] = null;
        this.presence[index] = -1;
        this.modCount++;
    }
}
