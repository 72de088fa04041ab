/*
 * Adds the RandomAccess marker to the multimap-backed list view, passing every constructor
 * argument unchanged to AbstractMultimapCollection.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends AbstractMultimapCollection implements RandomAccess {
    public RandomAccessList(BackingMultimap multimap, Object key, List delegate, AbstractMultimapCollection ancestor) {
        super(multimap, key, delegate, ancestor);
    }
}
