// Stand-in for the media engine's immutable list iterator.
package unnamed;

public final class FixedListIterator extends IndexedListIterator {
    public FixedListIterator(FixedList list) {
        super(list);
    }
}
