// Stand-in for the media engine's immutable list: a list over a fixed array.
package unnamed;

import java.util.AbstractList;
import java.util.Collection;

public class FixedList extends AbstractList {
    public final Object[] items;

    public FixedList(Object[] items) {
        this.items = items;
    }

    public static FixedList of(Object... items) {
        return new FixedList(items.clone());
    }

    public static FixedList copyOf(Collection items) {
        return new FixedList(items.toArray());
    }

    @Override
    public Object get(int index) {
        return this.items[index];
    }

    @Override
    public int size() {
        return this.items.length;
    }
}
