package unnamed;

import java.util.Map;

/** Multimap backed by a map from key to value collection. */
public class BackingMultimap extends MultimapBase {
    public final Map map;

    public BackingMultimap(Map map) {
        this.map = map;
    }
}
