/*
 * Collects items in insertion order and builds an ImmutableSeq from an array snapshot of them.
 */
package unnamed;

import java.util.ArrayList;

public final class SeqBuilder {
    private final ArrayList items = new ArrayList();

    public SeqBuilder add(Object item) {
        this.items.add(item);
        return this;
    }

    public ImmutableSeq build() {
        return new ImmutableSeq(this.items.toArray());
    }
}
