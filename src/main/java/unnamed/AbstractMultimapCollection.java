package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the multimap views. Built with a key, it is the view of that key's values: adding
 * counts in the multimap's total and puts a first value's list into the map.
 */
public abstract class AbstractMultimapCollection extends AbstractCollection<Object> {
    public final BackingMultimap multimap;
    public final Object key;
    public final List delegate;
    public final AbstractMultimapCollection ancestor;

    protected AbstractMultimapCollection() {
        this(null, null, null, null);
    }

    protected AbstractMultimapCollection(BackingMultimap multimap, Object key, List delegate, AbstractMultimapCollection ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
    }

    public final void addToMap() {
        if (this.ancestor != null) {
            this.ancestor.addToMap();
        } else {
            this.multimap.map.put(this.key, this.delegate);
        }
    }

    @Override
    public boolean add(Object value) {
        boolean wasEmpty = this.delegate.isEmpty();
        boolean changed = this.delegate.add(value);
        if (changed) {
            this.multimap.totalSize++;
            if (wasEmpty) {
                this.addToMap();
            }
        }
        return changed;
    }

    public Object get(int index) {
        return this.delegate.get(index);
    }

    @Override
    public Iterator iterator() {
        return this.delegate.iterator();
    }

    @Override
    public int size() {
        return this.delegate.size();
    }
}
