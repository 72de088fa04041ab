package unnamed;

/** A pair of values; used for map entries built by Lists. */
public final class NamedValue {
    public final Object first;
    public final Object second;

    public NamedValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
