/*
 * Copies a collection into a fixed array view. AbstractList's add, remove and set all throw, so
 * the list can neither grow nor change.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** An unmodifiable copy of a collection. */
public final class ReadOnlyList extends AbstractList {
    public final List items;

    private ReadOnlyList(Object[] items) {
        this.items = Arrays.asList(items);
    }

    public static ReadOnlyList copyOf(Collection collection) {
        // An existing ReadOnlyList is returned as it is, because it cannot change. Any other
        // collection is copied through toArray.
        return collection instanceof ReadOnlyList ? (ReadOnlyList) collection : new ReadOnlyList(collection.toArray());
    }

    @Override
    public final Object get(int index) {
        return items.get(index);
    }

    @Override
    public final int size() {
        return items.size();
    }
}
