package unnamed;

/** A mutable holder; the constructor's arguments are its caller's default-argument mask and are not kept. */
public final class ValueHolder {
    public Object value;

    public ValueHolder(int mask, boolean unused) {
    }
}
