/*
 * Collection builders for read-only lists, insertion-ordered sets and maps, and the hash capacity
 * for an expected size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Lists {
    private Lists() {
    }

    public static List listOf(Object... items) {
        // Cloning the varargs array keeps later writes to the caller's array out of the list.
        return Collections.unmodifiableList(Arrays.asList(items.clone()));
    }

    public static Set setOf(Object... items) {
        // A duplicate item keeps the position of its first occurrence.
        return new LinkedHashSet(Arrays.asList(items));
    }

    public static Map mapOf(NamedValue... pairs) {
        Map map = new LinkedHashMap(capacityFor(pairs.length));
        putAll(map, pairs);
        return map;
    }

    public static List copyOf(Collection c) {
        return new ArrayList(c);
    }

    public static Set toSet(Iterable it) {
        Set set = new LinkedHashSet();
        for (Object item : it) {
            set.add(item);
        }
        return set;
    }

    public static void putAll(Map m, NamedValue[] pairs) {
        for (NamedValue pair : pairs) {
            // A repeated key keeps its first position but takes the later value.
            m.put(pair.first, pair.second);
        }
    }

    public static Map toMap(Iterable<NamedValue> pairs) {
        Map map = new LinkedHashMap();
        for (NamedValue pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    public static int capacityFor(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            // Small sizes get one extra slot, so 2 gives 3.
            return expectedSize + 1;
        }
        if (expectedSize < 1 << 30) {
            // Sized so the default 0.75 load factor isn't passed: 12 gives 12 / 0.75 + 1 = 17.
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        // Any size from 2^30 up is capped at the largest int.
        return Integer.MAX_VALUE;
    }
}
