/*
 * Checks collection helper classes directly on hand-built state. It covers a key view and a list
 * view over a multimap whose owner keeps a running total of values, and an array-backed map
 * iterator over key, value and presence arrays. It also covers holder classes whose clone returns
 * a new holder that shares the same contents.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import org.junit.Test;

public class CollectionsLibraryTest {
    private static List list(Object... items) {
        // Copies into an ArrayList so the value lists can grow and shrink; Arrays.asList alone is
        // fixed-size.
        return new ArrayList(Arrays.asList(items));
    }

    private static BackingMultimap multimap() {
        Map map = new LinkedHashMap();
        map.put("a", list(1, 2));
        map.put("b", list(3));
        map.put("c", list());
        BackingMultimap owner = new BackingMultimap(map);
        // The total is set by hand to the three values held under a and b; c's list is empty.
        owner.totalSize = 3;
        return owner;
    }

    @Test
    public void keyViewFollowsKeySet() {
        BackingMultimap owner = multimap();
        MultimapKeyView view = new MultimapKeyView(owner, owner.map);
        assertTrue(view.contains("a") && view.containsAll(Set.of("b", "c")) && !view.contains("x"));
        assertEquals(3, view.size());
        assertFalse(view.isEmpty());
        assertTrue(view.equals(Set.of("a", "b", "c")));
        assertEquals(Set.of("a", "b", "c").hashCode(), view.hashCode());
    }

    @Test
    public void keyViewRemovalsLowerTheTotal() {
        BackingMultimap owner = multimap();
        MultimapKeyView view = new MultimapKeyView(owner, owner.map);
        List a = (List) owner.map.get("a");
        // Removing a clears its list and subtracts its two values, 3 to 1; removing c answers
        // false since it held none, yet its key still goes.
        assertTrue(view.remove("a"));
        assertEquals(1, owner.totalSize);
        assertTrue(a.isEmpty());
        assertFalse(view.remove("c"));
        assertFalse(owner.map.containsKey("c"));
        assertFalse(view.remove("x"));
        assertEquals(1, owner.totalSize);

        owner = multimap();
        view = new MultimapKeyView(owner, owner.map);
        Iterator it = view.iterator();
        // The iterator refuses remove before the first next.
        assertThrows(IllegalStateException.class, it::remove);
        assertEquals("a", it.next());
        it.remove();
        assertEquals(1, owner.totalSize);
        assertEquals(Set.of("b", "c"), owner.map.keySet());
        // clear empties every list, so the total falls to 0 and the map loses all keys.
        view.clear();
        assertEquals(0, owner.totalSize);
        assertTrue(owner.map.isEmpty());
    }

    @Test
    public void randomAccessListIsTheKeysListView() {
        BackingMultimap owner = new BackingMultimap(new LinkedHashMap());
        List values = new ArrayList();
        // The map has no entry for k at first; the first add puts the given list into the map, and
        // the total counts each add.
        RandomAccessList view = new RandomAccessList(owner, "k", values, null);
        view.add("x");
        view.add("y");
        assertSame(values, owner.map.get("k"));
        assertEquals(2, owner.totalSize);
        assertEquals("y", view.get(1));
        assertEquals(List.of("x", "y"), new ArrayList(view));
    }

    private static HashMapStore store() {
        HashMapStore store = new HashMapStore();
        store.keys = new Object[] {"a", "b", "c", null};
        store.values = new Object[] {1, 2, 3, null};
        // Slots 0 to 2 hold a, b and c, and the last slot is spare; removeAt(1) then takes b out,
        // leaving slots 0 and 2 filled.
        store.presence = new int[] {0, 1, 2, 0};
        store.length = 3;
        store.removeAt(1);
        return store;
    }

    private static List walk(int kind) {
        List out = new ArrayList();
        // Kind 0 yields entries, 1 keys and 2 values; entries are rendered as key=value for
        // comparison.
        for (Iterator it = new ArrayMapIterator(store(), kind); it.hasNext(); ) {
            Object next = it.next();
            out.add(next instanceof Map.Entry ? ((Map.Entry) next).getKey() + "=" + ((Map.Entry) next).getValue() : next);
        }
        return out;
    }

    @Test
    public void arrayMapIteratorWalksFilledSlots() {
        assertEquals(List.of("a=1", "c=3"), walk(0));
        assertEquals(List.of("a", "c"), walk(1));
        assertEquals(List.of(1, 3), walk(2));
    }

    @Test
    public void arrayMapIteratorRules() {
        HashMapStore store = store();
        ArrayMapIterator it = new ArrayMapIterator(store, 1);
        assertEquals("Call next() before removing element from the iterator.",
                assertThrows(IllegalStateException.class, it::remove).getMessage());
        it.next();
        it.remove();
        // Removing through the iterator marks the slot's presence as -1.
        assertEquals(-1, store.presence[0]);
        assertThrows(IllegalStateException.class, it::remove);
        assertEquals("c", it.next());
        assertThrows(NoSuchElementException.class, it::next);

        ArrayMapIterator stale = new ArrayMapIterator(store, 2);
        // Bumping modCount after creating the iterator makes both next and remove throw.
        store.modCount++;
        assertThrows(ConcurrentModificationException.class, stale::next);
        assertThrows(ConcurrentModificationException.class, stale::remove);
    }

    @Test
    public void holdersCloneThroughCopy() {
        NodeData root = new NodeData();
        CloneableNode node = new CloneableNode(root);
        Object copy = node.clone();
        // The clones are new holders but keep the same root or value object, so the copy is
        // shallow.
        assertNotSame(node, copy);
        assertSame(root, ((CloneableNode) copy).getRoot());
        NodeValue value = new NodeValue();
        assertSame(value, ((CloneableValueHolder) new CloneableValueHolder(value).clone()).getValue());
        assertSame(value, ((CloneableValueHolderAlt) new CloneableValueHolderAlt(value).clone()).getValue());
    }
}
