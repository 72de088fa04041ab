package unnamed;

/** A mutable holder. */
public final class ValueHolder {
    public Object value;
}
