/*
 * Key view of a multimap whose backing map holds a collection of values for each key. Size,
 * emptiness, membership, equality and hashing go to the backing map's keys. Removing a key empties
 * its collection and subtracts the number of values from the owner's running total.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class MultimapKeyView extends AbstractMultimapCollection {

    public MultimapKeyView(final MultimapBase owner, final Map map) {
        this.owner = owner;
        this.map = Objects.requireNonNull(map);
    }

    public final MultimapBase owner;
    public final Map map;

    @Override
    public final void clear() {
        // Removal goes through the iterator one entry at a time, so each step uses
        // KeyViewIterator's remove and not the map directly.
        for (var it = this.iterator(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
    }

    @Override
    public final boolean contains(final Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public final boolean containsAll(final Collection<?> c) {
        return this.map.keySet().containsAll(c);
    }

    @Override
    public final boolean equals(final Object object) {
        return (this == object) || this.map.keySet().equals(object);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new KeyViewIterator(this, this.map.entrySet().iterator());
    }

    @Override
    public final boolean remove(final Object key) {
        // For a key with three values, the count is 3, the collection is emptied, owner.totalSize
        // drops by 3, and true is returned. An absent key, or a key with an empty collection,
        // gives 0 and false.
        final var collection = Optional.ofNullable((Collection<?>) this.map.remove(key));
        final var count = collection.map(Collection::size).orElse(0);
        collection.ifPresent(Collection::clear);
        this.owner.totalSize -= count;
        return count > 0;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
