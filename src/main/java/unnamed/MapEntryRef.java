/*
 * Presents one slot of a HashMapStore as a Map.Entry. It reads and writes the store's keys and
 * values arrays directly at that index, so changes show on both sides.
 */
package unnamed;

import java.util.Map;

/** Live entry of one HashMapStore slot. */
public final class MapEntryRef implements Map.Entry {
    public final HashMapStore map;
    public final int index;

    public MapEntryRef(HashMapStore map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public Object getKey() {
        return this.map.keys[this.index];
    }

    @Override
    public Object getValue() {
        return this.map.values[this.index];
    }

    @Override
    public Object setValue(Object value) {
        // The store's mutability check runs before anything is read or written.
        this.map.checkMutable();
        Object old = this.map.values[this.index];
        this.map.values[this.index] = value;
        return old;
    }
}
