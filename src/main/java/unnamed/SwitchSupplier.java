/*
 * A supplier that hands back the same stored value on every get; kind is stored, but get does not
 * read it.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * Kind 1 supplies the value it was given.
 */
public final class SwitchSupplier implements Supplier {
    public final int kind;
    public final Object value;

    public SwitchSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
