package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Map kept in insertion-ordered slots; a removed slot keeps its place with presence -1 until the
 * store is rebuilt.
 */
public final class HashMapStore {
    public Object[] keys = new Object[8];
    public Object[] values = new Object[8];
    public int[] presence = new int[8];
    public int length;
    public int size;
    public int modCount;
    public boolean readOnly;

    public final void checkMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public final Object put(Object key, Object value) {
        checkMutable();
        for (int i = 0; i < this.length; i++) {
            if (this.presence[i] >= 0 && Objects.equals(this.keys[i], key)) {
                Object old = this.values[i];
                this.values[i] = value;
                return old;
            }
        }
        if (this.length == this.keys.length) {
            int capacity = this.length * 2;
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.values = Arrays.copyOf(this.values, capacity);
            this.presence = Arrays.copyOf(this.presence, capacity);
        }
        this.keys[this.length] = key;
        this.values[this.length] = value;
        this.presence[this.length] = this.length;
        this.length++;
        this.size++;
        this.modCount++;
        return null;
    }

    public final void removeAt(int index) {
        this.keys[index] = null;
        this.values[index] = null;
        this.presence[index] = -1;
        this.size--;
        this.modCount++;
    }
}
