// Stand-in for the media engine's array-backed immutable list.
package unnamed;

public final class ArrayBackedList extends FixedList {
    public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0]);

    public ArrayBackedList(Object[] items) {
        super(items);
    }
}
