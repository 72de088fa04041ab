/*
 * Steps through the backing map's entries and yields each key, keeping the current entry so that
 * remove can drop it along with its values.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/** Walks the keys of a MultimapKeyView; remove clears that key's values and lowers the total. */
public final class KeyViewIterator implements Iterator {
    public final MultimapKeyView view;
    public final Iterator entryIterator;
    /**
     * The entry last returned by next; it is null before the first next and after each remove.
     */
    public Map.Entry entry;

    public KeyViewIterator(MultimapKeyView view, Iterator entryIterator) {
        this.view = view;
        this.entryIterator = entryIterator;
    }

    @Override
    public boolean hasNext() {
        return this.entryIterator.hasNext();
    }

    @Override
    public Object next() {
        this.entry = (Map.Entry) this.entryIterator.next();
        return this.entry.getKey();
    }

    @Override
    public void remove() {
        // Calling remove twice in a row, or before next, throws IllegalStateException.
        Checks.checkState(this.entry != null);
        // The collection is taken before the entry leaves the map and is cleared only after the
        // total is lowered; for example, a key with 3 values lowers totalSize by 3.
        Collection collection = (Collection) this.entry.getValue();
        this.entryIterator.remove();
        this.view.owner.totalSize -= collection.size();
        collection.clear();
        this.entry = null;
    }
}
