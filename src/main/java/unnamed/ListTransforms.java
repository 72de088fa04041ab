package unnamed;

import java.util.AbstractList;
import java.util.List;

public final class ListTransforms {
    /** A live view of the list with each item passed through the function when read. */
    public static List transform(final List list, final ValueFunction function) {
        return new AbstractList() {
            @Override
            public Object get(int index) {
                return function.apply(list.get(index));
            }

            @Override
            public int size() {
                return list.size();
            }
        };
    }
}
